/*
 * Stand-in for the SmartCert client's install and membership calls, on the stand-ins of the
 * SmartCert app and the subscriber servers (package standin).
 */
package com.dreamsecurity.usim.smartcert3rd.client;

import android.content.Context;

import com.dreamsecurity.usim.smartcert3rd.SmartCertResult;

import java.util.HashMap;
import java.util.Map;

import standin.SubscriberServers;
import standin.VendorApps;

public class SmartCertInstall {

	private final Context context;
	private final SmartCertListener listener;

	public SmartCertInstall(Context context, SmartCertListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public boolean isSmartCertInstalled() {
		return VendorApps.version(context, VendorApps.DREAM_PACKAGE) >= 0;
	}

	/** Opens the app store's page, then reports 0 when it opened, 1 when nothing took it. */
	public void installSmartCert() {
		listener.onSmartCertIntalled(new SmartCertResult(VendorApps.openStore(context, VendorApps.DREAM_PACKAGE) ? 0 : 1));
	}

	/** "resultCode": "0000" vendor-2 subscriber, "0003" vendor-1, "0001" neither, "1001" no line number. */
	public Map<String, Object> isServiceState(String siteID) {
		String line = SubscriberServers.line(context);
		int vendor = line == null ? -1 : SubscriberServers.vendorOf(line);
		Map<String, Object> state = new HashMap<String, Object>();
		state.put("resultCode", vendor == -1 ? "1001" : vendor == 2 ? "0000" : vendor == 1 ? "0003" : "0001");
		state.put("resultMessage", "");
		return state;
	}

	/** The same lookup: 0 vendor-2 subscriber, 3002 vendor-1, 3001 neither, 1001 no line number. */
	public SmartCertResult isServiceVaild(String siteID) {
		String code = (String) isServiceState(siteID).get("resultCode");
		return new SmartCertResult(code.equals("0000") ? 0 : code.equals("0003") ? 3002 : code.equals("0001") ? 3001 : 1001);
	}
}
