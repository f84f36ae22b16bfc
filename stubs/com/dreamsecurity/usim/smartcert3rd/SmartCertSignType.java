/*
 * Stand-in for the SmartCert client's enum of the kinds of signature.
 */
package com.dreamsecurity.usim.smartcert3rd;

public enum SmartCertSignType {
	SIGNEDDATA_CMS, SIGNEDDATA_PKCS7, SIGNEDDATA_KOSCOM, SIGNATURE
}
