/*
 * Stand-in for the vendor-1 library's certificate entry: the DER certificate and its card slot.
 */
package com.raonsecure.service;

public class GetCertList_Parcel {

	public byte[] cert;
	/** The card slot's number as text. */
	public String certpath;

	public GetCertList_Parcel(byte[] cert, String certpath) {
		this.cert = cert;
		this.certpath = certpath;
	}
}
