/*
 * Stand-in for the vendor-1 library's API (no registry serves it), written from SmartUsim's
 * calls. It works on the stand-ins of the USIM card, the subscriber servers and the vendor-1 app
 * (package standin). Errors are RaonExceptions with the library's own negative codes.
 */
package com.raonsecure.api;

import android.content.Context;

import com.raon.common.KSBase64;
import com.raon.common.KSHex;
import com.raonsecure.service.GetCertList;
import com.raonsecure.service.GetCertList_Parcel;
import com.raonsecure.service.IRemoteInterface;

import org.bouncycastle.pkcs.PKCSException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.SubscriberServers;
import standin.UsimCard;
import standin.VendorApps;

public final class Raon_Usim_Api {

	public static final int SUCCESS = 1;
	public static final int ERR_NO_SERVICE = -101;
	public static final int ERR_PIN_WRONG = -201;
	public static final int ERR_PIN_LENGTH = -202;
	public static final int ERR_KEY_PASSWORD = -203;
	public static final int ERR_CERT_READ = -204;
	public static final int ERR_NO_CERT = -213;
	public static final int ERR_PARAM = -231;
	public static final int ERR_NO_TOKEN = -240;
	public static final int ERR_APP = -250;

	private Raon_Usim_Api() {}

	/** Turns the library's codes into SmartUsim's; a code it does not know comes back unchanged. */
	public static int RaonHandleResultCode(int code) {
		switch (code) {
			case SUCCESS: return 0;
			case ERR_NO_SERVICE: return 1002;
			case ERR_PIN_WRONG: return 5001;
			case ERR_PIN_LENGTH: return 5004;
			case ERR_KEY_PASSWORD: return 5005;
			case ERR_NO_CERT:
			case ERR_PARAM: return 9001;
			default: return code;
		}
	}

	////////////////////////////////
	// the vendor-1 app and the subscriber servers
	////////////////////////////////

	public static int Raon_Check_Package(Context ctx) throws RaonException {
		return VendorApps.version(ctx, VendorApps.RAON_PACKAGE) >= 0 ? 1 : 0;
	}

	public static void Raon_Install_Package(Context ctx) throws RaonException {
		if (!VendorApps.openStore(ctx, VendorApps.RAON_PACKAGE)) throw new RaonException(ERR_APP, "no app store");
	}

	/** 0 when the installed app is recent enough, 1 when it is older. */
	public static int Raon_Check_Version(Context ctx, IRemoteInterface remote) throws RaonException {
		service(remote);
		long version = VendorApps.version(ctx, VendorApps.RAON_PACKAGE);
		if (version < 0) throw new RaonException(ERR_APP, "app not installed");
		return version >= VendorApps.REQUIRED_VERSION ? 0 : 1;
	}

	public static void Raon_Edit_PinNum(Context ctx) throws RaonException {
		if (!VendorApps.open(ctx, VendorApps.RAON_PACKAGE, VendorApps.RAON_PACKAGE + ".PIN", -1)) {
			throw new RaonException(ERR_APP, "no PIN screen");
		}
	}

	/** "usim_member" 12 and "service_vender" 1 for a vendor-1 subscriber, 15 and 2 for vendor 2, else 13 and 1. */
	public static Map<String, Object> checkService(int telecom, String phoneNo) throws RaonException {
		if (phoneNo == null) throw new RaonException(ERR_PARAM, "no phone number");
		int vendor = SubscriberServers.vendorOf(phoneNo);
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("usim_member", vendor == 1 ? 12 : vendor == 2 ? 15 : 13);
		result.put("service_vender", vendor == 2 ? 2 : 1);
		return result;
	}

	public static boolean Raon_Check_User_NoneApp(Context ctx, String s) throws RaonException {
		return SubscriberServers.vendorOf(line(ctx)) == 1;
	}

	public static void Raon_Service_Join(Context ctx, String appId) throws RaonException {
		SubscriberServers.join(line(ctx), 1);
	}

	public static String Raon_GetToken(Context ctx) throws RaonException {
		String iccid = UsimCard.iccid(ctx);
		if (iccid == null) throw new RaonException(ERR_NO_TOKEN, "no SIM serial");
		return iccid;
	}

	////////////////////////////////
	// certificates on the card
	////////////////////////////////

	public static int Raon_GetCertcount(Context ctx, IRemoteInterface remote) throws RaonException {
		return Raon_GetCertlist(ctx, remote).certlist.size();
	}

	public static GetCertList Raon_GetCertlist(Context ctx, IRemoteInterface remote) throws RaonException {
		return list(remote, null, null, null);
	}

	/** The certificate at this position in the list. */
	public static GetCertList Raon_GetCert(Context ctx, IRemoteInterface remote, int index) throws RaonException {
		GetCertList all = Raon_GetCertlist(ctx, remote);
		if (index < 0 || index >= all.certlist.size()) throw new RaonException(ERR_NO_CERT, "no certificate " + index);
		GetCertList one = new GetCertList();
		one.certlist.add(all.certlist.get(index));
		return one;
	}

	public static GetCertList Raon_GetCertlist_Filter_Serial(Context ctx, IRemoteInterface remote, String serial) throws RaonException {
		return list(remote, param(serial), null, null);
	}

	public static GetCertList Raon_GetCertlist_Filter_OID(Context ctx, IRemoteInterface remote, String oid) throws RaonException {
		return list(remote, null, param(oid), null);
	}

	/** The certificates whose subject DN holds the value. */
	public static GetCertList Raon_GetCertlist_Opt(Context ctx, IRemoteInterface remote, String subject) throws RaonException {
		return list(remote, null, null, param(subject));
	}

	public static void Raon_CheckPin(Context ctx, IRemoteInterface remote, byte[] pin) throws RaonException {
		service(remote);
		if (pin == null || pin.length != UsimCard.PIN_LENGTH) throw new RaonException(ERR_PIN_LENGTH, "PIN is not 8 bytes");
		if (!UsimCard.isPin(pin)) throw new RaonException(ERR_PIN_WRONG, "wrong PIN");
	}

	/** Stores the certificate and its encrypted key, both in hex, in a new slot. */
	public static void Raon_PutCert(Context ctx, IRemoteInterface remote, String certificate, String priKey, byte[] priKeyPassword, byte[] pin) throws RaonException {
		Raon_CheckPin(ctx, remote, pin);
		try {
			UsimCard.store(KSHex.decode(certificate), KSHex.decode(priKey), priKeyPassword);
		} catch (PKCSException e) {
			throw new RaonException(ERR_KEY_PASSWORD, "wrong key password");
		} catch (Exception e) {
			throw new RaonException(ERR_PARAM, "not a certificate and key: " + e.getMessage());
		}
	}

	public static void Raon_Delete_Cert(Context ctx, IRemoteInterface remote, int slot, byte[] pin) throws RaonException {
		Raon_CheckPin(ctx, remote, pin);
		if (!UsimCard.delete(slot)) throw new RaonException(ERR_NO_CERT, "no slot " + slot);
	}

	/** The Base64 of a CMS SignedData over data, signed with the slot's key at signTime. */
	public static String Raon_Sign_P7_AddTime(Context ctx, IRemoteInterface remote, byte[] data, int slot, byte[] pin, String signTime) throws RaonException {
		UsimCard.Slot s = slot(ctx, remote, slot, pin);
		try {
			return new String(KSBase64.encode(UsimCard.signedData(s, data, UsimCard.signTime(signTime))));
		} catch (Exception e) {
			throw new RaonException(ERR_PARAM, "cannot sign: " + e.getMessage());
		}
	}

	public static String Raon_Sign_P7_AddTime(Context ctx, IRemoteInterface remote, byte[] data, int slot, byte[] pin, String signTime, int option) throws RaonException {
		return Raon_Sign_P7_AddTime(ctx, remote, data, slot, pin, signTime);
	}

	/** The Base64 signed data with the unsigned attribute added to its signer. */
	public static String Raon_Sign_P7_AddUnAuthAttr(Context ctx, IRemoteInterface remote, String signedData, String oid, byte[] value) throws RaonException {
		service(remote);
		try {
			return new String(KSBase64.encode(UsimCard.addUnsignedAttribute(KSBase64.decode(signedData), oid, value)));
		} catch (Exception e) {
			throw new RaonException(ERR_PARAM, "not signed data: " + e.getMessage());
		}
	}

	public static byte[] Raon_GetVidRandom(Context ctx, IRemoteInterface remote, int slot, byte[] pin) throws RaonException {
		UsimCard.Slot s = slot(ctx, remote, slot, pin);
		if (s.random == null) throw new RaonException(ERR_PARAM, "the key has no R");
		return s.random.clone();
	}

	public static boolean Raon_VerifyVID(Context ctx, IRemoteInterface remote, int slot, byte[] pin, String idn) throws RaonException {
		UsimCard.Slot s = slot(ctx, remote, slot, pin);
		try {
			return UsimCard.verifyVid(s, idn);
		} catch (Exception e) {
			throw new RaonException(ERR_PARAM, "cannot check the VID: " + e.getMessage());
		}
	}

	////////////////////////////////
	// helpers
	////////////////////////////////

	private static void service(IRemoteInterface remote) throws RaonException {
		if (remote == null) throw new RaonException(ERR_NO_SERVICE, "the service is not bound");
	}

	private static String param(String value) throws RaonException {
		if (value == null) throw new RaonException(ERR_PARAM, "no filter value");
		return value;
	}

	private static String line(Context ctx) throws RaonException {
		String line = SubscriberServers.line(ctx);
		if (line == null) throw new RaonException(ERR_PARAM, "no phone number");
		return line;
	}

	private static GetCertList list(IRemoteInterface remote, String serial, String oid, String subject) throws RaonException {
		service(remote);
		GetCertList list = new GetCertList();
		for (UsimCard.Slot slot : UsimCard.find(serial, oid, subject)) {
			try {
				list.certlist.add(new GetCertList_Parcel(slot.certificate.getEncoded(), String.valueOf(slot.number)));
			} catch (Exception e) {
				throw new RaonException(ERR_CERT_READ, "cannot read slot " + slot.number);
			}
		}
		return list;
	}

	private static UsimCard.Slot slot(Context ctx, IRemoteInterface remote, int slot, byte[] pin) throws RaonException {
		Raon_CheckPin(ctx, remote, pin);
		UsimCard.Slot s = UsimCard.slot(slot);
		if (s == null) throw new RaonException(ERR_NO_CERT, "no slot " + slot);
		return s;
	}
}
