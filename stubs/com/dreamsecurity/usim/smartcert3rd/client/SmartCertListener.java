/*
 * Stand-in for the SmartCert client's listener.
 */
package com.dreamsecurity.usim.smartcert3rd.client;

import com.dreamsecurity.usim.smartcert3rd.SmartCertResult;

public interface SmartCertListener {

	void onSmartCertIntalled(SmartCertResult result);

	void onSmartCertBind(SmartCertResult result);
}
