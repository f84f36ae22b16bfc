/*
 * Runs one scripted session of an app using SmartUsim under Robolectric, printing each call's
 * value with the result and detail codes from getLastError. phone() clears SmartUsim's shared
 * instance, the card and the subscriber joins. It then sets the telephony values, installs the
 * chosen vendor's app and registers a binder for its service. run() follows the order the calls
 * need: instance, membership and install checks, bind, service check and join, then certificate,
 * signing, VID and PIN calls, and finally unbind.
 */
package com.privinex.smartusim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.raonsecure.service.IRemoteInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import standin.SubscriberServers;
import standin.UsimCard;
import standin.VendorApps;

/**
 * An app's use of SmartUsim, run by Robolectric:
 * mvn -B test -Dtest=SmartUsimExample -Dvendor=1 (or 2).
 * It plays the phone and its owner, then calls each job in turn and prints what it gives.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartUsimExample {

	public static final String LINE = "+821012345674";
	public static final String SIM_SERIAL = "8982050000123456789";
	/**
	 * Eight bytes; pinRules expects a seven-byte PIN to be refused. Calls get clones because
	 * vendor 1 overwrites the array it is given with zeros.
	 */
	public static final byte[] PIN = "12345678".getBytes();
	public static final byte[] KEY_PASSWORD = "smartusim1".getBytes();
	/** The owner's identity number, whose VID the first certificate carries. */
	public static final String IDN = "8001011234567";

	////////////////////////////////
	// the phone and its owner
	////////////////////////////////

	/**
	 * A phone with a line number, an operator name that leads to the vendor, a SIM serial, the
	 * vendor's app installed at this version code with its service registered, and the card's
	 * PIN. Nothing has joined yet, and SmartUsim has no instance.
	 */
	public static Application phone(int vendor, String operator, long appVersion) throws Exception {
		// getInstance hands back the instance kept in the static mThis even when called with other
		// arguments, so it is cleared by reflection; without this a new phone would get the facade
		// built for the previous one.
		Field instance = SmartUsim.class.getDeclaredField("mThis");
		instance.setAccessible(true);
		instance.set(null, null);
		// Empties the card with this PIN and forgets every joined line, so nothing written or
		// joined earlier is seen.
		UsimCard.reset(PIN);
		SubscriberServers.reset();

		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		telephony.setLine1Number(LINE);
		telephony.setNetworkOperatorName(operator);
		telephony.setSimSerialNumber(SIM_SERIAL);

		String pkg = vendor == 1 ? VendorApps.RAON_PACKAGE : VendorApps.DREAM_PACKAGE;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// isPossibleService expects at least VendorApps.REQUIRED_VERSION; one below gives 3002.
		info.setLongVersionCode(appVersion);
		shadowOf(app.getPackageManager()).installPackage(info);

		Intent service = new Intent(vendor == 1 ? VendorApps.RAON_SERVICE : VendorApps.DREAM_SERVICE).setPackage(pkg);
		IBinder binder = vendor == 1 ? new IRemoteInterface.Stub() : new Binder();
		// Robolectric connects a bindService on this intent to the given binder but delivers
		// onServiceConnected through the main looper, so idle() must run after each bind.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(pkg, pkg + ".Service"), binder);
		return app;
	}

	public static byte[] resource(String name) throws Exception {
		try (InputStream in = SmartUsimExample.class.getResourceAsStream("/" + name)) {
			return in.readAllBytes();
		}
	}

	/** Lets the main looper deliver the service connection. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	////////////////////////////////
	// the app
	////////////////////////////////

	private SmartUsim usim;

	@Test
	public void run() throws Exception {
		int vendor = Integer.parseInt(System.getProperty("vendor", "1"));
		Application app = phone(vendor, vendor == 1 ? "SKTelecom" : "KT", VendorApps.REQUIRED_VERSION);
		System.out.println("== SmartUsim example, vendor " + vendor);

		usim = SmartUsim.getInstance(app, (event, code) -> System.out.println("   event " + event
				+ " [" + code.getResultCode() + "/" + code.getDetailCode() + "]"), "site01", "cp01", vendor);
		show("getInstance", usim != null);
		show("isMember", usim.isMember());
		show("isInstalled", usim.isInstalled());
		usim.install();
		show("install", null);
		bind();
		show("isPossibleService", usim.isPossibleService());
		show("joinService", usim.joinService(1).getResultCode());
		// Vendor 1's join leaves the service unusable until a new bind; vendor 2 goes on with the
		// old binding.
		if (vendor == 1) bind();
		show("isMember", usim.isMember());
		show("isPossibleService", usim.isPossibleService());

		// Stores cert1/key1 then cert2/key2; resource names count from 1 while card indexes count
		// from 0.
		for (int i = 1; i <= 2; i++) {
			show("writeCertUsim " + i, usim.writeCertUsim(PIN.clone(), resource("cert" + i + ".der"),
					resource("key" + i + ".der"), KEY_PASSWORD.clone()).getResultCode());
		}
		show("getCertCount", usim.getCertCount());
		show("getCertificate 0", usim.getCertificate(0));
		for (int a = 1; a <= 9; a++) show("getCertAttributes 0 " + a, usim.getCertAttributes(0, a));
		String serial = usim.getCertAttributes(1, 1);
		// Filter type 8 keeps only the certificate with this serial, so the next count is 1; type
		// 0 clears it back to 2.
		usim.setFilterCert(8, serial);
		show("setFilterCert 8 " + serial, null);
		show("getCertCount", usim.getCertCount());
		usim.setFilterCert(0, null);
		show("setFilterCert 0", null);
		show("getCertCount", usim.getCertCount());

		// sign(0, ...) uses the first certificate; the PIN is cloned again because the array may
		// come back zeroed.
		byte[] signed = usim.sign(0, PIN.clone(), 1, "to be signed".getBytes(), null);
		show("sign", signed);
		show("addUnSignedAttributeSignedData", usim.addUnSignedAttributeSignedData(signed, "1.2.410.200004.10.1.1.9", "value".getBytes()));
		show("getVIDRandom", usim.getVIDRandom(0, PIN.clone()));
		show("verifyVID", usim.verifyVID(0, PIN.clone(), IDN.getBytes()));
		show("getTokenInfo", usim.getTokenInfo());
		show("getErrorStatusContact", Arrays.toString(usim.getErrorStatusContact()));
		show("changePIN", usim.changePIN(2).getResultCode());
		show("initPIN", usim.initPIN().getResultCode());
		show("deleteCertUsim 1", usim.deleteCertUsim(1, PIN.clone()).getResultCode());
		show("getCertCount", usim.getCertCount());
		usim.unbindService();
		show("unbindService", null);
	}

	private void bind() {
		usim.bindService("127.0.0.1", 0);
		idle();
		show("bindService", null);
	}

	private void show(String call, Object value) {
		String text = String.valueOf(value);
		// Byte arrays print as their length plus up to eight leading bytes in hex, e.g. bytes
		// 0x30,0x82,0x05 give "3 bytes 308205…".
		if (value instanceof byte[]) {
			byte[] bytes = (byte[]) value;
			StringBuilder head = new StringBuilder();
			for (int i = 0; i < Math.min(8, bytes.length); i++) head.append(String.format("%02X", bytes[i]));
			text = bytes.length + " bytes " + head + "…";
		}
		// Read after the argument was evaluated, so it holds the code of the call being shown; for
		// show(..., null) that is the call on the line before.
		SmartUsimResultCode code = usim.getLastError();
		System.out.println(call + " -> " + text + " [" + code.getResultCode() + "/" + code.getDetailCode() + "]");
	}
}
