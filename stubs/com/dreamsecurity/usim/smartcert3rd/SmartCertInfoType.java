/*
 * Stand-in for the SmartCert client's enum of the token information that can be asked for.
 */
package com.dreamsecurity.usim.smartcert3rd;

public enum SmartCertInfoType {
	INFO_USIM_ICCID
}
