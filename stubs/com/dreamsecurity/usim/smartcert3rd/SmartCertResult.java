/*
 * Stand-in for the SmartCert client's result: the status of one call, 0 for success.
 */
package com.dreamsecurity.usim.smartcert3rd;

public class SmartCertResult {

	private final int resultCode;

	public SmartCertResult(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}
}
