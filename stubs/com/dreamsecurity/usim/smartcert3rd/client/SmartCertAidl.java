/*
 * Stand-in for the SmartCert client of the SmartCert app's service (no registry serves it),
 * written from SmartUsim's calls. It binds the stand-in app's service and works on the stand-ins
 * of the USIM card and the subscriber servers (package standin). Each call leaves its status for
 * getResultCode: 0 for success.
 */
package com.dreamsecurity.usim.smartcert3rd.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dreamsecurity.usim.smartcert3rd.SmartCertFilterType;
import com.dreamsecurity.usim.smartcert3rd.SmartCertInfoType;
import com.dreamsecurity.usim.smartcert3rd.SmartCertResult;
import com.dreamsecurity.usim.smartcert3rd.SmartCertSignOption;
import com.dreamsecurity.usim.smartcert3rd.SmartCertSignType;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.RFC4519Style;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.UserNotice;
import org.bouncycastle.pkcs.PKCSException;

import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.SubscriberServers;
import standin.UsimCard;
import standin.VendorApps;

public class SmartCertAidl {

	public static final int OK = 0;
	public static final int ERR_NO_LINE = 1001;
	public static final int ERR_NO_SERVICE = 1002;
	public static final int ERR_OUTDATED = 2002;
	public static final int ERR_PIN_LENGTH = 5001;
	public static final int ERR_PIN_WRONG = 5002;
	public static final int ERR_NOT_LOGGED_IN = 5010;
	public static final int ERR_KEY_PASSWORD = 6001;
	public static final int ERR_PARAM = 9001;
	public static final int ERR_FAIL = 9999;

	private final Context context;
	private final SmartCertListener listener;
	private int status = OK;
	private boolean loggedIn = false;
	private String filterSerial = null;
	private String filterOid = null;
	private String filterSubject = null;
	private String unsignedOid = null;
	private byte[] unsignedValue = null;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			listener.onSmartCertBind(new SmartCertResult(service != null ? OK : ERR_NO_SERVICE));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/** The stand-in talks to no SmartCert server, so the address and port are not used. */
	public SmartCertAidl(Context context, SmartCertListener listener, String serverAddress, int serverPort) {
		this.context = context;
		this.listener = listener;
	}

	////////////////////////////////
	// service
	////////////////////////////////

	public void disableVaccine() {
		Log.i("SmartCertAidl", "no anti-malware check runs here: disableVaccine changes nothing");
	}

	public void bindSmartCert(boolean autoCreate) {
		Intent intent = new Intent(VendorApps.DREAM_SERVICE).setPackage(VendorApps.DREAM_PACKAGE);
		if (!context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			listener.onSmartCertBind(new SmartCertResult(ERR_NO_SERVICE));
		}
	}

	public void unbindSmartCert() {
		context.getApplicationContext().unbindService(connection);
	}

	public SmartCertResult getResultCode() throws RemoteException {
		return new SmartCertResult(status);
	}

	/** 2002 for an outdated app; else 0 for a vendor-2 subscriber, 3002 for vendor 1, 3001 for neither. */
	public SmartCertResult isServiceValid() throws RemoteException {
		if (VendorApps.version(context, VendorApps.DREAM_PACKAGE) < VendorApps.REQUIRED_VERSION) {
			return result(ERR_OUTDATED);
		}
		return result(new SmartCertInstall(context, listener).isServiceVaild(null).getResultCode());
	}

	/** Joins this phone's line to the SmartCert service and opens the app's join screen. */
	public void startJoinMember(int requestCode) throws RemoteException {
		String line = SubscriberServers.line(context);
		if (line == null) {
			status = ERR_NO_LINE;
			return;
		}
		SubscriberServers.join(line, 2);
		VendorApps.open(context, VendorApps.DREAM_PACKAGE, VendorApps.DREAM_PACKAGE + ".JOIN", requestCode);
		status = OK;
	}

	public String getTokenInfo(SmartCertInfoType type) throws RemoteException {
		String iccid = type == SmartCertInfoType.INFO_USIM_ICCID ? UsimCard.iccid(context) : null;
		status = iccid == null ? ERR_FAIL : OK;
		return iccid;
	}

	////////////////////////////////
	// certificates
	////////////////////////////////

	/**
	 * The client holds one filter, which each call replaces: OID filters on a policy OID; SPECIFIC
	 * takes "serial=…" or "subject=…"; FILTER_OFF clears it.
	 */
	public void setFilter(SmartCertFilterType type, String value) throws RemoteException {
		status = OK;
		filterSerial = filterOid = filterSubject = null;
		if (type == SmartCertFilterType.FILTER_OFF) return;
		if (value == null) {
			status = ERR_PARAM;
		} else if (type == SmartCertFilterType.OID) {
			filterOid = value;
		} else if (value.startsWith("serial=")) {
			filterSerial = value.substring(7);
		} else if (value.startsWith("subject=")) {
			filterSubject = value.substring(8);
		} else {
			status = ERR_PARAM;
		}
	}

	public int getCertCount() throws RemoteException {
		status = OK;
		return list().size();
	}

	public byte[] getCertificate(int index) throws RemoteException {
		X509Certificate c = certificate(index);
		try {
			return c == null ? null : c.getEncoded();
		} catch (Exception e) {
			return result(ERR_FAIL, null);
		}
	}

	public String getSerialNumber(int index) throws RemoteException {
		X509Certificate c = certificate(index);
		return c == null ? null : c.getSerialNumber().toString();
	}

	/** Most specific part first, keys in lower case: "cn=…,ou=…,o=…,c=KR". */
	public String getIssuerDN(int index) throws RemoteException {
		X509Certificate c = certificate(index);
		return c == null ? null : X500Name.getInstance(RFC4519Style.INSTANCE, c.getIssuerX500Principal().getEncoded()).toString();
	}

	public String getSubjectDN(int index) throws RemoteException {
		X509Certificate c = certificate(index);
		return c == null ? null : X500Name.getInstance(RFC4519Style.INSTANCE, c.getSubjectX500Principal().getEncoded()).toString();
	}

	/** "MM/dd/yyyy HH:mm:ss" */
	public String getValidStartDate(int index) throws RemoteException {
		X509Certificate c = certificate(index);
		return c == null ? null : new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(c.getNotBefore());
	}

	public String getExpiredDate(int index) throws RemoteException {
		X509Certificate c = certificate(index);
		return c == null ? null : new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(c.getNotAfter());
	}

	/** The policy OID, or with oid false the policy's user-notice text (the OID when it has none). */
	public String getCertificatePolicy(int index, boolean oid) throws RemoteException {
		X509Certificate c = certificate(index);
		if (c == null) return null;
		PolicyInformation policy = UsimCard.policy(c);
		if (policy == null) return result(ERR_FAIL, null);
		if (!oid && policy.getPolicyQualifiers() != null) {
			for (int i = 0; i < policy.getPolicyQualifiers().size(); i++) {
				PolicyQualifierInfo q = PolicyQualifierInfo.getInstance(policy.getPolicyQualifiers().getObjectAt(i));
				if (q.getPolicyQualifierId().equals(PolicyQualifierId.id_qt_unotice)
						&& UserNotice.getInstance(q.getQualifier()).getExplicitText() != null) {
					return UserNotice.getInstance(q.getQualifier()).getExplicitText().getString();
				}
			}
		}
		return policy.getPolicyIdentifier().getId();
	}

	/** The real name of the certificate's identifyData, null when it has none. */
	public String getSubjectAltName(int index) throws RemoteException {
		X509Certificate c = certificate(index);
		return c == null ? null : UsimCard.realName(c);
	}

	////////////////////////////////
	// PIN and key operations
	////////////////////////////////

	public SmartCertResult login(byte[] pin) throws RemoteException {
		loggedIn = false;
		if (pin == null || pin.length != UsimCard.PIN_LENGTH) return result(ERR_PIN_LENGTH);
		if (!UsimCard.isPin(pin)) return result(ERR_PIN_WRONG);
		loggedIn = true;
		return result(OK);
	}

	public void logout() throws RemoteException {
		loggedIn = false;
		status = OK;
	}

	/** A CMS SignedData over data, content attached, for the SIGNEDDATA types; the bare signature for SIGNATURE. */
	public byte[] getSignedData(int index, SmartCertSignType type, SmartCertSignOption option, byte[] data, String signTime) throws RemoteException {
		UsimCard.Slot slot = keySlot(index);
		if (slot == null) return null;
		if (type == null || data == null) return result(ERR_PARAM, null);
		try {
			byte[] signed = type == SmartCertSignType.SIGNATURE ? UsimCard.signature(slot, data)
					: UsimCard.signedData(slot, data, UsimCard.signTime(signTime));
			status = OK;
			return signed;
		} catch (Exception e) {
			return result(ERR_FAIL, null);
		}
	}

	public void addUnSignedAttribute(String oid, byte[] value) throws RemoteException {
		try {
			new ASN1ObjectIdentifier(oid);
		} catch (Exception e) {
			status = ERR_PARAM;
			return;
		}
		unsignedOid = oid;
		unsignedValue = value == null ? new byte[0] : value.clone();
		status = OK;
	}

	public byte[] addUnSignedAttributeWithSignedData(byte[] signedData) throws RemoteException {
		if (unsignedOid == null) return result(ERR_PARAM, null);
		try {
			byte[] result = UsimCard.addUnsignedAttribute(signedData, unsignedOid, unsignedValue);
			status = OK;
			return result;
		} catch (Exception e) {
			return result(ERR_PARAM, null);
		}
	}

	public byte[] getVIDRandom(int index) throws RemoteException {
		UsimCard.Slot slot = keySlot(index);
		if (slot == null) return null;
		if (slot.random == null) return result(ERR_PARAM, null);
		status = OK;
		return slot.random.clone();
	}

	public boolean verifyID(int index, byte[] ssn) throws RemoteException {
		UsimCard.Slot slot = keySlot(index);
		if (slot == null) return false;
		try {
			boolean verified = UsimCard.verifyVid(slot, new String(ssn, StandardCharsets.US_ASCII));
			status = OK;
			return verified;
		} catch (Exception e) {
			status = ERR_FAIL;
			return false;
		}
	}

	public SmartCertResult writeCertAndPriKey(byte[] certificate, byte[] keyPassword, byte[] encryptedKey) throws RemoteException {
		if (!loggedIn) return result(ERR_NOT_LOGGED_IN);
		try {
			UsimCard.store(certificate, encryptedKey, keyPassword);
			return result(OK);
		} catch (PKCSException e) {
			return result(ERR_KEY_PASSWORD);
		} catch (Exception e) {
			return result(ERR_PARAM);
		}
	}

	public SmartCertResult deleteCertAndPriKey(int index) throws RemoteException {
		UsimCard.Slot slot = keySlot(index);
		if (slot == null) return result(status);
		UsimCard.delete(slot.number);
		return result(OK);
	}

	////////////////////////////////
	// helpers
	////////////////////////////////

	private List<UsimCard.Slot> list() {
		return UsimCard.find(filterSerial, filterOid, filterSubject);
	}

	private UsimCard.Slot slot(int index) {
		List<UsimCard.Slot> list = list();
		if (index < 0 || index >= list.size()) return result(ERR_PARAM, null);
		status = OK;
		return list.get(index);
	}

	private X509Certificate certificate(int index) {
		UsimCard.Slot slot = slot(index);
		return slot == null ? null : slot.certificate;
	}

	/** The slot at index, for a call that needs a login. */
	private UsimCard.Slot keySlot(int index) {
		return loggedIn ? slot(index) : result(ERR_NOT_LOGGED_IN, null);
	}

	private SmartCertResult result(int code) {
		status = code;
		return new SmartCertResult(code);
	}

	private <T> T result(int code, T value) {
		status = code;
		return value;
	}
}
