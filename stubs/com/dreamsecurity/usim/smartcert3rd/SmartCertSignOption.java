/*
 * Stand-in for the SmartCert client's enum of the signing options.
 */
package com.dreamsecurity.usim.smartcert3rd;

public enum SmartCertSignOption {
	OPTION_NONE
}
