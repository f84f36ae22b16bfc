/*
 * Stand-in for the two vendors' apps, which are not rebuilt here: their packages, the actions of
 * their services and screens, and the version code that the libraries need. An app-side run
 * installs them and registers their services with Robolectric.
 */
package standin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class VendorApps {

	public static final String RAON_PACKAGE = "com.raonsecure.Usim_Mobile";
	public static final String RAON_SERVICE = "com.raonsecure.Usim_Mobile.SERVICE";
	public static final String DREAM_PACKAGE = "com.dreamsecurity.usim.smartcert";
	public static final String DREAM_SERVICE = "com.dreamsecurity.usim.smartcert.SERVICE";
	/** The lowest version code of either app that its library works with. */
	public static final long REQUIRED_VERSION = 100;

	private VendorApps() {}

	/** The installed app's version code, -1 when it is not installed. */
	public static long version(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/** Opens one of the app's screens; false when no activity took the Intent. */
	public static boolean open(Context context, String packageName, String action, int requestCode) {
		return start(context, new Intent(action).setPackage(packageName), requestCode);
	}

	/** Opens the app-store page of the app; false when no activity took the Intent. */
	public static boolean openStore(Context context, String packageName) {
		return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), -1);
	}

	private static boolean start(Context context, Intent intent, int requestCode) {
		try {
			if (context instanceof Activity && requestCode >= 0) {
				((Activity) context).startActivityForResult(intent, requestCode);
			} else {
				context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
