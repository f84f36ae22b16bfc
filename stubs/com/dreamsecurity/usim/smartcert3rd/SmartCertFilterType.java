/*
 * Stand-in for the SmartCert client's enum of the kinds of certificate filter.
 */
package com.dreamsecurity.usim.smartcert3rd;

public enum SmartCertFilterType {
	FILTER_OFF, OID, SPECIFIC
}
