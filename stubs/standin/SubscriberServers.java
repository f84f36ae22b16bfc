/*
 * Stand-in for the two vendors' subscriber servers, which are not rebuilt here: which vendor each
 * phone line joined. No line has joined until a join call.
 */
package standin;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

public final class SubscriberServers {

	private static final Map<String, Integer> joined = new HashMap<String, Integer>();

	private SubscriberServers() {}

	public static synchronized void reset() {
		joined.clear();
	}

	public static synchronized void join(String line, int vendor) {
		joined.put(line, vendor);
	}

	/** The vendor (1 or 2) that the line joined, 0 for none. */
	public static synchronized int vendorOf(String line) {
		Integer vendor = joined.get(line);
		return vendor == null ? 0 : vendor;
	}

	/** This phone's line as the servers know it, "+82" read as "0"; null when the phone gives none. */
	public static String line(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String line = tm.getLine1Number();
		return line == null || line.isEmpty() ? null : line.replace("+82", "0");
	}
}
