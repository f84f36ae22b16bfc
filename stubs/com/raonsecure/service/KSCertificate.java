/*
 * Stand-in for the vendor-1 library's certificate reader, on java.security.cert.
 */
package com.raonsecure.service;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.UsimCard;

public class KSCertificate {

	private final X509Certificate certificate;

	public KSCertificate(byte[] der, String certpath) throws CertificateException {
		this.certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(der));
	}

	/** The serial number in decimal. */
	public String getSerialNumberInt() {
		return certificate.getSerialNumber().toString();
	}

	/** RFC 2253 */
	public String getIssuerDn() {
		return certificate.getIssuerX500Principal().getName();
	}

	public String getSubjectDn() {
		return certificate.getSubjectX500Principal().getName();
	}

	/** Form 1: "yyyy년 MM월 dd일" */
	public String getNotBefore(int form) throws ParseException {
		return format(certificate.getNotBefore(), form);
	}

	public String getNotAfter(int form) throws ParseException {
		return format(certificate.getNotAfter(), form);
	}

	/** The first certificate-policy OID. */
	public String getPolicy() {
		return UsimCard.policyOid(certificate);
	}

	/** The issuer's CN. */
	public String getIssuerName() throws UnsupportedEncodingException {
		return UsimCard.cn(certificate.getIssuerX500Principal().getEncoded());
	}

	/** The subject's CN. */
	public String getSubjectName() throws UnsupportedEncodingException {
		return UsimCard.cn(certificate.getSubjectX500Principal().getEncoded());
	}

	private static String format(Date date, int form) throws ParseException {
		if (form != 1) throw new ParseException("unknown date form " + form, 0);
		return new SimpleDateFormat("yyyy년 MM월 dd일").format(date);
	}
}
