/*
 * Stand-in for the SmartCert client's screens: it opens the SmartCert app's PIN and certificate
 * screens (the app itself is not rebuilt).
 */
package com.dreamsecurity.usim.smartcert3rd.client;

import android.content.Context;

import standin.VendorApps;

public class SmartCertActivity {

	private final Context context;

	public SmartCertActivity(Context context) {
		this.context = context;
	}

	public void startChangePIN(int requestCode) {
		VendorApps.open(context, VendorApps.DREAM_PACKAGE, VendorApps.DREAM_PACKAGE + ".CHANGE_PIN", requestCode);
	}

	public void startManageCert(int requestCode) {
		VendorApps.open(context, VendorApps.DREAM_PACKAGE, VendorApps.DREAM_PACKAGE + ".MANAGE_CERT", requestCode);
	}
}
