/*
 * Stand-in for the phone's USIM card, a device that is not rebuilt here: numbered slots, each a
 * certificate, its private key and R, and the card's 8-byte PIN, which the phone's owner set.
 * What both vendors' libraries do on the card is written here once: storing a certificate with
 * its encrypted key, CMS signing, adding an unsigned attribute and the VID identity check.
 */
package standin;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class UsimCard {

	/** identifyData: the owner's real name and VID, an otherName of subjectAltName */
	public static final String IDENTIFY_DATA = "1.2.410.200004.10.1.1";
	/** The type of a UserInfo of identifyData whose value is a VID */
	public static final String VID = "1.2.410.200004.10.1.1.1";
	/** randomNum: R, an attribute of the PKCS#8 private key */
	public static final String RANDOM_NUM = "1.2.410.200004.10.1.1.3";
	public static final int PIN_LENGTH = 8;

	public static final class Slot {
		public final int number;
		public final X509Certificate certificate;
		public final byte[] random;
		private final PrivateKey key;

		private Slot(int number, X509Certificate certificate, PrivateKey key, byte[] random) {
			this.number = number;
			this.certificate = certificate;
			this.key = key;
			this.random = random;
		}
	}

	private static final Map<Integer, Slot> slots = new TreeMap<Integer, Slot>();
	private static int nextSlot = 1;
	private static byte[] pin = null;

	private UsimCard() {}

	/** A blank card whose owner set this PIN. */
	public static synchronized void reset(byte[] ownerPin) {
		slots.clear();
		nextSlot = 1;
		pin = ownerPin.clone();
	}

	public static synchronized boolean isPin(byte[] given) {
		return pin != null && Arrays.equals(pin, given);
	}

	/** The card's serial number (ICCID), as the phone gives it; null when there is none. */
	public static String iccid(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iccid = tm.getSimSerialNumber();
		return iccid == null || iccid.isEmpty() ? null : iccid;
	}

	/**
	 * Stores a certificate and its PKCS#8 EncryptedPrivateKeyInfo in a new slot. A wrong key
	 * password throws PKCSException; data that is no certificate or key throws another exception.
	 */
	public static synchronized Slot store(byte[] certificate, byte[] encryptedKey, byte[] password) throws Exception {
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(certificate));
		PKCS8EncryptedPrivateKeyInfo encrypted = new PKCS8EncryptedPrivateKeyInfo(encryptedKey);
		char[] chars = new String(password, StandardCharsets.UTF_8).toCharArray();
		PrivateKeyInfo info = encrypted.decryptPrivateKeyInfo(new JcePKCSPBEInputDecryptorProviderBuilder()
				.setProvider(new BouncyCastleProvider()).build(chars));
		byte[] random = null;
		if (info.getAttributes() != null) {
			for (ASN1Encodable a : info.getAttributes()) {
				Attribute attribute = Attribute.getInstance(a);
				if (attribute.getAttrType().getId().equals(RANDOM_NUM)) {
					random = DERBitString.getInstance(attribute.getAttrValues().getObjectAt(0)).getOctets();
				}
			}
		}
		PrivateKeyInfo bare = new PrivateKeyInfo(info.getPrivateKeyAlgorithm(), info.parsePrivateKey());
		PrivateKey key = KeyFactory.getInstance(cert.getPublicKey().getAlgorithm())
				.generatePrivate(new PKCS8EncodedKeySpec(bare.getEncoded()));
		Slot slot = new Slot(nextSlot++, cert, key, random);
		slots.put(slot.number, slot);
		return slot;
	}

	public static synchronized boolean delete(int number) {
		return slots.remove(number) != null;
	}

	public static synchronized Slot slot(int number) {
		return slots.get(number);
	}

	/**
	 * The slots in order whose certificate has this serial (decimal), this first policy OID and a
	 * subject DN that holds subjectPart, case aside; a null criterion takes every slot.
	 */
	public static synchronized List<Slot> find(String serial, String policyOid, String subjectPart) {
		List<Slot> found = new ArrayList<Slot>();
		for (Slot slot : slots.values()) {
			X509Certificate c = slot.certificate;
			if (serial != null && !c.getSerialNumber().toString().equals(serial)) continue;
			if (policyOid != null && !policyOid.equals(policyOid(c))) continue;
			if (subjectPart != null && !c.getSubjectX500Principal().getName().toLowerCase()
					.contains(subjectPart.toLowerCase())) continue;
			found.add(slot);
		}
		return found;
	}

	////////////////////////////////
	// certificate fields
	////////////////////////////////

	public static PolicyInformation policy(X509Certificate c) {
		byte[] ext = c.getExtensionValue(Extension.certificatePolicies.getId());
		if (ext == null) return null;
		try {
			return CertificatePolicies.getInstance(JcaX509ExtensionUtils.parseExtensionValue(ext)).getPolicyInformation()[0];
		} catch (Exception e) {
			return null;
		}
	}

	public static String policyOid(X509Certificate c) {
		PolicyInformation p = policy(c);
		return p == null ? null : p.getPolicyIdentifier().getId();
	}

	/** The first CN of a name, or null. */
	public static String cn(byte[] encodedName) {
		X500Name name = X500Name.getInstance(encodedName);
		return name.getRDNs(BCStyle.CN).length == 0 ? null
				: ((ASN1String) name.getRDNs(BCStyle.CN)[0].getFirst().getValue()).getString();
	}

	/** identifyData ::= SEQUENCE { realName UTF8String, userInfos SEQUENCE OF UserInfo }, or null without one. */
	private static ASN1Sequence identifyData(X509Certificate c) {
		byte[] ext = c.getExtensionValue(Extension.subjectAlternativeName.getId());
		if (ext == null) return null;
		try {
			for (GeneralName n : GeneralNames.getInstance(JcaX509ExtensionUtils.parseExtensionValue(ext)).getNames()) {
				if (n.getTagNo() != GeneralName.otherName) continue;
				OtherName other = OtherName.getInstance(n.getName());
				if (other.getTypeID().getId().equals(IDENTIFY_DATA)) return ASN1Sequence.getInstance(other.getValue());
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public static String realName(X509Certificate c) {
		ASN1Sequence id = identifyData(c);
		return id == null ? null : ((ASN1String) id.getObjectAt(0)).getString();
	}

	////////////////////////////////
	// card operations
	////////////////////////////////

	/** signTime as the libraries take it: Base64 of the epoch-milliseconds text; null is now. */
	public static Date signTime(String signTime) {
		if (signTime == null) return new Date();
		return new Date(Long.parseLong(new String(Base64.getDecoder().decode(signTime), StandardCharsets.US_ASCII).trim()));
	}

	/** A CMS SignedData over data, content attached, with the slot's certificate and this signing time. */
	public static byte[] signedData(Slot slot, byte[] data, Date signingTime) throws Exception {
		JcaSignerInfoGeneratorBuilder builder = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build());
		builder.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(
				new Attribute(CMSAttributes.signingTime, new DERSet(new Time(signingTime))))));
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addSignerInfoGenerator(builder.build(new JcaContentSignerBuilder("SHA256with"
				+ slot.key.getAlgorithm()).build(slot.key), slot.certificate));
		generator.addCertificate(new JcaX509CertificateHolder(slot.certificate));
		return generator.generate(new CMSProcessableByteArray(data), true).getEncoded(ASN1Encoding.DER);
	}

	public static byte[] signature(Slot slot, byte[] data) throws Exception {
		Signature signature = Signature.getInstance("SHA256with" + slot.key.getAlgorithm());
		signature.initSign(slot.key);
		signature.update(data);
		return signature.sign();
	}

	/** The signed data with an unsigned attribute (its value an OCTET STRING) added to each signer. */
	public static byte[] addUnsignedAttribute(byte[] signedData, String oid, byte[] value) throws Exception {
		CMSSignedData cms = new CMSSignedData(signedData);
		List<SignerInformation> signers = new ArrayList<SignerInformation>();
		for (SignerInformation signer : cms.getSignerInfos().getSigners()) {
			AttributeTable table = signer.getUnsignedAttributes();
			if (table == null) table = new AttributeTable(new DERSet());
			signers.add(SignerInformation.replaceUnsignedAttributes(signer,
					table.add(new ASN1ObjectIdentifier(oid), new DEROctetString(value))));
		}
		return CMSSignedData.replaceSigners(cms, new SignerInformationStore(signers)).getEncoded(ASN1Encoding.DER);
	}

	/**
	 * Whether idn is the certificate owner's: VID = h(h(DER of SEQUENCE { PrintableString idn,
	 * BIT STRING R })), where identifyData's UserInfo ::= SEQUENCE { type OBJECT IDENTIFIER, value }
	 * of type VID holds VID ::= SEQUENCE { hashAlg, virtualID [0] EXPLICIT OCTET STRING }.
	 */
	public static boolean verifyVid(Slot slot, String idn) throws Exception {
		ASN1Sequence id = identifyData(slot.certificate);
		if (id == null || slot.random == null) return false;
		ASN1Sequence vid = null;
		for (ASN1Encodable info : ASN1Sequence.getInstance(id.getObjectAt(1))) {
			ASN1Sequence userInfo = ASN1Sequence.getInstance(info);
			if (ASN1ObjectIdentifier.getInstance(userInfo.getObjectAt(0)).getId().equals(VID)) vid = ASN1Sequence.getInstance(userInfo.getObjectAt(1));
		}
		if (vid == null) return false;
		AlgorithmIdentifier hashAlg = AlgorithmIdentifier.getInstance(vid.getObjectAt(0));
		byte[] value = new DERSequence(new ASN1Encodable[] { new DERPrintableString(idn), new DERBitString(slot.random) }).getEncoded();
		for (int round = 0; round < 2; round++) {
			DigestCalculator digest = new JcaDigestCalculatorProviderBuilder().build().get(hashAlg);
			digest.getOutputStream().write(value);
			value = digest.getDigest();
		}
		return Arrays.equals(value, DEROctetString.getInstance(ASN1TaggedObject.getInstance(vid.getObjectAt(1)), true).getOctets());
	}
}
