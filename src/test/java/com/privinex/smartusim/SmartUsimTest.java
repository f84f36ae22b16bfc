/*
 * Drives SmartUsim through each public call for both vendors on a new Robolectric phone per test,
 * checking values, getLastError and the listener's events. start builds the phone with
 * SmartUsimExample.phone, can first join the line to a vendor, and gets the instance with a
 * listener that records each event as "event:result/detail". bound adds a bind and a passing
 * service check, and ready also writes both certificates. Loops over VENDORS call start again each
 * pass, which clears the events and replaces the instance, so nothing carries from vendor 1 to
 * vendor 2.
 */
package com.privinex.smartusim;

import static com.privinex.smartusim.SmartUsimExample.IDN;
import static com.privinex.smartusim.SmartUsimExample.PIN;
import static com.privinex.smartusim.SmartUsimExample.resource;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TimeZone;

import standin.SubscriberServers;
import standin.VendorApps;

/**
 * SmartUsim as an app calls it, on the stand-ins of stubs/. Each test starts from a new phone
 * (SmartUsimExample.phone), which also drops SmartUsim's shared instance.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartUsimTest {

	private static final int[] VENDORS = { 1, 2 };
	/**
	 * Local form of SmartUsimExample.LINE, under which start joins subscribers.
	 */
	private static final String LINE = "01012345674";
	private static final byte[] DATA = "to be signed".getBytes();

	private final List<String> events = new ArrayList<String>();
	private Application app;
	private SmartUsim usim;

	/**
	 * Validity dates are formatted in the default zone, and the expected date strings assume this
	 * one; another zone could move them by a day.
	 */
	@Before
	public void koreanTime() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
	}

	////////////////////////////////
	// the jobs
	////////////////////////////////

	@Test
	public void getInstanceGivesOneSharedFacadeAndNullOnBadArguments() throws Exception {
		start(1);
		SmartUsimListener listener = (event, code) -> { };
		// Each call breaks one rule: no listener, no site, an empty cp, or a vendor outside 1..2.
		// Each gives null although an instance already exists, so the checks run before the shared
		// instance is returned.
		assertNull(SmartUsim.getInstance(app, null, "site01", "cp01", 1));
		assertNull(SmartUsim.getInstance(app, listener, null, "cp01", 1));
		assertNull(SmartUsim.getInstance(app, listener, "site01", "", 1));
		assertNull(SmartUsim.getInstance(app, listener, "site01", "cp01", 0));
		assertNull(SmartUsim.getInstance(app, listener, "site01", "cp01", 3));
		assertSame(usim, SmartUsim.getInstance(app, listener, "site02", "cp02", 2));
	}

	@Test
	public void aLineThatJoinedNeitherIsNoMember() throws Exception {
		for (int vendor : VENDORS) {
			start(vendor);
			assertFalse(usim.isMember());
			assertResult(2001, 2001);
		}
	}

	@Test
	public void isMemberAsksTheOtherVendorThroughState15() throws Exception {
		// Vendor 1 is served and installed, but the line is joined to vendor 2.
		start(1, "SKTelecom", 2, VendorApps.REQUIRED_VERSION);
		assertTrue(usim.isMember());
		assertResult(0, 0);
		// vendor 2 serves now: only vendor 1's app is on the phone
		assertFalse(usim.isInstalled());
	}

	@Test
	public void installOpensTheStoreOnlyWhenTheAppIsMissing() throws Exception {
		for (int vendor : VENDORS) {
			start(vendor);
			assertTrue(usim.isInstalled());
			usim.install();
			// With the app present, install reports event 3 with result 0 (detail 1 for vendor 1)
			// and starts nothing.
			assertEquals("3:0/" + (vendor == 1 ? 1 : 0), events.get(0));
			assertNull(startedPackage());

			shadowOf(app.getPackageManager()).deletePackage(pkg(vendor));
			assertFalse(usim.isInstalled());
			usim.install();
			// Without the app it starts the store's details URI, which startedPackage reads from
			// the intent's data.
			assertEquals("market://details?id=" + pkg(vendor), startedPackage());
			assertResult(0, vendor == 1 ? 1 : 0);
		}
		// start cleared the events on the vendor-2 pass, so index 0 is that pass's first install
		// and index 1 its second.
		assertEquals("3:0/0", events.get(1));
	}

	@Test
	public void anOutdatedAppGives3002AndInstallReinstallsIt() throws Exception {
		for (int vendor : VENDORS) {
			// One version below the required one: membership holds, but the check fails with 3002
			// and install goes to the store though the app is there.
			start(vendor, operator(vendor), vendor, VendorApps.REQUIRED_VERSION - 1);
			assertTrue(usim.isMember());
			bind();
			assertFalse(usim.isPossibleService());
			assertEquals(3002, usim.getLastError().getResultCode());
			usim.install();
			assertEquals("market://details?id=" + pkg(vendor), startedPackage());
		}
	}

	@Test
	public void bindServiceReportsEvent1AndUnbindDropsTheService() throws Exception {
		for (int vendor : VENDORS) {
			start(vendor);
			usim.isMember();
			bind();
			assertEquals("1:0/" + (vendor == 1 ? 1 : 0), events.get(events.size() - 1));
			usim.unbindService();
			assertFalse(usim.isPossibleService());
			assertResult(1002, 9002);
		}
	}

	@Test
	public void bindServiceWithoutTheAppsServiceGives1002() throws Exception {
		for (int vendor : VENDORS) {
			start(vendor);
			usim.isMember();
			Intent service = new Intent(vendor == 1 ? VendorApps.RAON_SERVICE : VendorApps.DREAM_SERVICE).setPackage(pkg(vendor));
			// Replaces the binder phone() registered for this intent with null, so the connection
			// comes without a service and the first event is a bind with result 1002.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(pkg(vendor), "Service"), null);
			bind();
			assertEquals("1:1002/" + (vendor == 1 ? 1 : 1002), events.get(0));
		}
	}

	@Test
	public void vendor1DisconnectDropsTheService() throws Exception {
		ready(1);
		// Called directly as Android would when the service process dies; afterwards calls act as
		// if never bound.
		usim.onServiceDisconnected(null);
		assertEquals(-1, usim.getCertCount());
		assertResult(1002, 9002);
	}

	@Test
	public void vendor1JoinReportsEvent2AndNeedsANewBind() throws Exception {
		start(1);
		usim.isMember();
		bind();
		assertFalse(usim.isPossibleService());
		assertResult(2001, 1);
		usim.joinService(1);
		// Index 0 is the bind event; the join reports event 2 with 2/1, and the check stays false
		// until bind runs again.
		assertEquals("2:2/1", events.get(1));
		assertFalse(usim.isPossibleService());
		bind();
		assertTrue(usim.isMember());
		assertTrue(usim.isPossibleService());
	}

	@Test
	public void vendor2JoinStartsTheJoinScreen() throws Exception {
		start(2);
		usim.isMember();
		bind();
		assertFalse(usim.isPossibleService());
		assertResult(2001, 3001);
		// Vendor 2's join returns 0 at once and opens the vendor app's join screen; the existing
		// binding then passes the check without a new bind.
		assertEquals(0, usim.joinService(7).getResultCode());
		assertEquals(VendorApps.DREAM_PACKAGE, startedPackage());
		assertTrue(usim.isPossibleService());
		assertTrue(usim.isMember());
	}

	@Test
	public void tokenIsTheSimSerial() throws Exception {
		for (int vendor : VENDORS) {
			ready(vendor);
			assertEquals(SmartUsimExample.SIM_SERIAL, usim.getTokenInfo());
			assertEquals(0, usim.getLastError().getResultCode());
		}
	}

	@Test
	public void listsTheCertificatesWithTheirAttributes() throws Exception {
		for (int vendor : VENDORS) {
			ready(vendor);
			// Attribute 1 is the serial, 3 and 4 the validity start and end, 6 the policy OID,
			// alike for both vendors; a number outside 1..9 gives an empty string with 9001.
			assertEquals(2, usim.getCertCount());
			assertArrayEquals(resource("cert2.der"), usim.getCertificate(1));
			assertEquals("305441741", usim.getCertAttributes(0, 1));
			assertEquals("2026년 01월 01일", usim.getCertAttributes(0, 3));
			assertEquals("2029년 01월 01일", usim.getCertAttributes(0, 4));
			assertEquals("1.2.410.200005.1.1.1", usim.getCertAttributes(0, 6));
			assertEquals(0, usim.getLastError().getResultCode());
			assertEquals("", usim.getCertAttributes(0, 10));
			assertEquals(9001, usim.getLastError().getResultCode());
		}
	}

	@Test
	public void vendor1AttributesAreTheCertificatesOwnFields() throws Exception {
		ready(1);
		// Vendor 1 gives DN strings with upper-case keys, common names for 7 and 8, and the policy
		// OID for 9.
		assertEquals("CN=yessignCA Class 1,OU=AccreditedCA,O=yessign,C=KR", usim.getCertAttributes(0, 2));
		assertEquals("CN=KimCheolsu()0022,OU=Test,O=Example,C=KR", usim.getCertAttributes(1, 5));
		assertEquals("yessignCA Class 1", usim.getCertAttributes(0, 7));
		assertEquals("HongGildong()0011045202601010001", usim.getCertAttributes(0, 8));
		assertEquals("1.2.410.200005.1.1.1", usim.getCertAttributes(0, 9));
	}

	@Test
	public void vendor2NamesIssuersFromTheTableAndSubjectsByRealName() throws Exception {
		ready(2);
		// Vendor 2 keeps lower-case DN keys and maps a known issuer to a Korean name, falling back
		// to the issuer CN for an unknown one. For 8 it gives the subject alternative name's real
		// name, else the subject CN. For 9 it gives the policy's user-notice text, else the OID.
		assertEquals("cn=yessignCA Class 1,ou=AccreditedCA,o=yessign,c=KR", usim.getCertAttributes(0, 2));
		assertEquals("금융결제원", usim.getCertAttributes(0, 7));
		assertEquals("ExampleCA 2", usim.getCertAttributes(1, 7));
		assertEquals("홍길동", usim.getCertAttributes(0, 8));
		assertEquals("KimCheolsu()0022", usim.getCertAttributes(1, 8));
		assertEquals("Personal general-purpose", usim.getCertAttributes(0, 9));
		assertEquals("1.2.410.200005.1.1.5", usim.getCertAttributes(1, 9));
	}

	@Test
	public void filtersNarrowTheList() throws Exception {
		for (int vendor : VENDORS) {
			ready(vendor);
			// Type 2 is refused with 9001; 8 filters on serial, 1 on policy OID and 32 on part of
			// the subject, each leaving one certificate, and 0 restores both.
			usim.setFilterCert(2, "x");
			assertResult(9001, 9001);
			usim.setFilterCert(8, "7002");
			assertEquals(1, usim.getCertCount());
			assertEquals("7002", usim.getCertAttributes(0, 1));
			usim.setFilterCert(0, null);
			assertEquals(2, usim.getCertCount());
			usim.setFilterCert(1, "1.2.410.200005.1.1.5");
			assertEquals(1, usim.getCertCount());
			usim.setFilterCert(0, null);
			usim.setFilterCert(32, "HongGildong");
			assertEquals(1, usim.getCertCount());
			assertEquals("305441741", usim.getCertAttributes(0, 1));
		}
	}

	@Test
	public void signGivesSignedDataThatVerifies() throws Exception {
		// The sign time goes in as Base64 of the decimal millisecond string, and the same
		// millisecond value must come back as the signingTime attribute.
		String signTime = Base64.getEncoder().encodeToString("1767225600000".getBytes());
		for (int vendor : VENDORS) {
			ready(vendor);
			byte[] pin = pin();
			// Card index 1 is the second certificate, so it must verify against cert2;
			// assertSignedBy counts from 1.
			SignerInformation signer = assertSignedBy(usim.sign(1, pin, 1, DATA, signTime), 2);
			assertEquals(0, usim.getLastError().getResultCode());
			Attribute time = signer.getSignedAttributes().get(CMSAttributes.signingTime);
			assertEquals(1767225600000L, Time.getInstance(time.getAttrValues().getObjectAt(0)).getDate().getTime());
			assertSignedBy(usim.sign(0, pin(), 2, DATA, null, 0), 1);
			// Vendor 1 overwrites the caller's PIN array with zeros after use.
			if (vendor == 1) assertArrayEquals(new byte[8], pin);
		}
	}

	@Test
	public void vendor2SignsEachType() throws Exception {
		ready(2);
		// Types 1 and 3 give attached SignedData, 4 a bare SHA256withRSA signature over DATA, and
		// 5 is refused with 9001.
		assertSignedBy(usim.sign(0, pin(), 1, DATA, null), 1);
		assertSignedBy(usim.sign(0, pin(), 3, DATA, null), 1);
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initVerify(cert(1).getPublicKey());
		signature.update(DATA);
		assertTrue(signature.verify(usim.sign(0, pin(), 4, DATA, null)));
		assertNull(usim.sign(0, pin(), 5, DATA, null));
		assertResult(9001, 9001);
	}

	@Test
	public void addsAnUnsignedAttribute() throws Exception {
		for (int vendor : VENDORS) {
			ready(vendor);
			byte[] signed = usim.sign(0, pin(), 1, DATA, null);
			byte[] withAttribute = usim.addUnSignedAttributeSignedData(signed, "1.2.410.200004.10.1.1.9", "value".getBytes());
			assertEquals(0, usim.getLastError().getResultCode());
			// The signature still verifies because CMS unsigned attributes lie outside the signed
			// bytes; the value is stored as a DER OCTET STRING.
			Attribute attribute = assertSignedBy(withAttribute, 1).getUnsignedAttributes().get(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.9"));
			assertArrayEquals("value".getBytes(), DEROctetString.getInstance(attribute.getAttrValues().getObjectAt(0)).getOctets());
		}
	}

	@Test
	public void vidRandomAndIdentityCheck() throws Exception {
		for (int vendor : VENDORS) {
			ready(vendor);
			// Only the first certificate has a 20-byte VID random, so index 1 gives null; a wrong
			// identity number gives false with result 0, not an error.
			assertEquals(20, usim.getVIDRandom(0, pin()).length);
			assertTrue(usim.verifyVID(0, pin(), IDN.getBytes()));
			assertFalse(usim.verifyVID(0, pin(), "8001011234568".getBytes()));
			assertEquals(0, usim.getLastError().getResultCode());
			assertNull(usim.getVIDRandom(1, pin()));
		}
	}

	@Test
	public void writesAndDeletesCertificates() throws Exception {
		for (int vendor : VENDORS) {
			ready(vendor);
			assertEquals(0, usim.deleteCertUsim(0, pin()).getResultCode());
			assertEquals(1, usim.getCertCount());
			assertArrayEquals(resource("cert2.der"), usim.getCertificate(0));
			usim.writeCertUsim(pin(), resource("cert1.der"), resource("key1.der"), "wrong".getBytes());
			// A wrong key password fails with 5005 and stores nothing, so the count stays 1.
			assertResult(5005, vendor == 1 ? -203 : 6001);
			assertEquals(1, usim.getCertCount());
		}
	}

	@Test
	public void pinRules() throws Exception {
		for (int vendor : VENDORS) {
			ready(vendor);
			// A wrong PIN of the right length gives 5001, detail -201 or 5002; a seven-byte PIN
			// gives 5004 and nothing is deleted.
			assertNull(usim.sign(0, "87654321".getBytes(), 1, DATA, null));
			assertResult(5001, vendor == 1 ? -201 : 5002);
			usim.deleteCertUsim(0, "1234567".getBytes());
			assertResult(5004, vendor == 1 ? 5004 : 5001);
			assertEquals(2, usim.getCertCount());
		}
	}

	@Test
	public void changePinAndInitPinOpenTheVendorAppsScreens() throws Exception {
		for (int vendor : VENDORS) {
			ready(vendor);
			assertEquals(0, usim.changePIN(5).getResultCode());
			// startedPackage pops started activities one at a time, so each check sees the screen
			// of the call just made.
			assertEquals(pkg(vendor), startedPackage());
			assertEquals(0, usim.initPIN().getResultCode());
			assertEquals(pkg(vendor), startedPackage());
		}
	}

	@Test
	public void errorStatusContactNamesTheVendor() throws Exception {
		for (int vendor : VENDORS) {
			ready(vendor);
			assertArrayEquals(vendor == 1 ? new String[] { "RAON", "1500-0000" } : new String[] { "DREAM", "1500-0001" },
					usim.getErrorStatusContact());
		}
	}

	////////////////////////////////
	// the rules the jobs rest on
	////////////////////////////////

	@Test
	public void certificateCallsWait1004ForTheServiceCheck() throws Exception {
		for (int vendor : VENDORS) {
			start(vendor);
			usim.isMember();
			bind();
			// Bound but before isPossibleService, certificate calls give -1 with 1004/1004 and the
			// contact is two nulls. joinService is then refused with event 4 and 1004/1003. Once
			// the check has run, the count reads 0.
			assertEquals(-1, usim.getCertCount());
			assertResult(1004, 1004);
			assertArrayEquals(new String[2], usim.getErrorStatusContact());
			usim.joinService(1);
			assertEquals("4:1004/1003", events.get(events.size() - 1));
			usim.isPossibleService();
			assertEquals(0, usim.getCertCount());
		}
	}

	@Test
	public void vendor1CallsOnACardWithNoCertificateFailWithACode() throws Exception {
		bound(1);
		// On vendor 1 an empty card makes key calls fail with 9001/-213 and attribute reads give
		// an empty string with 7006/-204.
		assertNull(usim.sign(0, pin(), 1, DATA, null, 0));
		assertResult(9001, -213);
		assertEquals("", usim.getCertAttributes(0, 1));
		assertResult(7006, -204);
		assertNull(usim.sign(0, pin(), 1, DATA, null));
		assertNull(usim.getVIDRandom(0, pin()));
		assertFalse(usim.verifyVID(0, pin(), IDN.getBytes()));
		assertResult(9001, -213);
		// Writes cert2 and deletes index 0, leaving the card empty again, so the read fails as
		// before.
		usim.writeCertUsim(pin(), resource("cert2.der"), resource("key2.der"), password());
		usim.deleteCertUsim(0, pin());
		assertEquals("", usim.getCertAttributes(0, 1));
		assertResult(7006, -204);
	}

	@Test
	public void noVendorResolvedGives1001() throws Exception {
		// An operator name that matches no vendor: bind reports 1001/1002 and join gives event 4
		// with 1001/1003.
		start(1, "unknown", 0, VendorApps.REQUIRED_VERSION);
		assertFalse(usim.isMember());
		bind();
		assertEquals("1:1001/1002", events.get(0));
		usim.joinService(1);
		assertEquals("4:1001/1003", events.get(1));
	}

	@Test
	public void noServiceBoundGives1002() throws Exception {
		for (int vendor : VENDORS) {
			start(vendor, operator(vendor), vendor, VendorApps.REQUIRED_VERSION);
			assertTrue(usim.isMember());
			assertFalse(usim.isPossibleService());
			assertResult(1002, 9002);
			assertNull(usim.sign(0, pin(), 1, DATA, null));
			assertResult(1002, 9002);
		}
	}

	////////////////////////////////
	// helpers
	////////////////////////////////

	/** A new phone for the vendor, its line joined to vendor `joined` (0 for none). */
	private SmartUsim start(int vendor, String operator, int joined, long appVersion) throws Exception {
		// Cleared so that event indexes count from this phone.
		events.clear();
		app = SmartUsimExample.phone(vendor, operator, appVersion);
		if (joined != 0) SubscriberServers.join(LINE, joined);
		usim = SmartUsim.getInstance(app, (event, code) -> events.add(event + ":" + code.getResultCode() + "/" + code.getDetailCode()),
				"site01", "cp01", vendor);
		return usim;
	}

	private SmartUsim start(int vendor) throws Exception {
		return start(vendor, operator(vendor), 0, VendorApps.REQUIRED_VERSION);
	}

	private static String operator(int vendor) {
		return vendor == 1 ? "SKTelecom" : "KT";
	}

	/** A member of the vendor, bound and past the service check, with no certificate stored. */
	private SmartUsim bound(int vendor) throws Exception {
		start(vendor, operator(vendor), vendor, VendorApps.REQUIRED_VERSION);
		assertTrue(usim.isMember());
		bind();
		assertTrue(usim.isPossibleService());
		return usim;
	}

	/** bound, with both certificates stored. */
	private SmartUsim ready(int vendor) throws Exception {
		bound(vendor);
		for (int i = 1; i <= 2; i++) {
			assertEquals(0, usim.writeCertUsim(pin(), resource("cert" + i + ".der"), resource("key" + i + ".der"), password()).getResultCode());
		}
		return usim;
	}

	private void bind() {
		usim.bindService("127.0.0.1", 0);
		// Runs the connection Robolectric posted to the main looper; without it no bind event
		// arrives.
		SmartUsimExample.idle();
	}

	private static byte[] pin() {
		// A fresh copy per call, because vendor 1 zeroes the array it gets and PIN is shared.
		return PIN.clone();
	}

	private static byte[] password() {
		return SmartUsimExample.KEY_PASSWORD.clone();
	}

	private void assertResult(int code, int detail) {
		// Compared as one string so that a failure shows both codes.
		assertEquals(code + "/" + detail, usim.getLastError().getResultCode() + "/" + usim.getLastError().getDetailCode());
	}

	private static X509Certificate cert(int n) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(resource("cert" + n + ".der")));
	}

	private static SignerInformation assertSignedBy(byte[] signedData, int certificate) throws Exception {
		CMSSignedData cms = new CMSSignedData(signedData);
		// The content must be attached and equal DATA; the first signer must verify against cert
		// n.
		assertArrayEquals(DATA, (byte[]) cms.getSignedContent().getContent());
		SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
		assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert(certificate))));
		return signer;
	}

	private String startedPackage() {
		Intent started = shadowOf(app).getNextStartedActivity();
		// Pops the next started activity and returns its package, else its data string for a store
		// URI, or null when nothing was started.
		return started == null ? null : started.getPackage() != null ? started.getPackage() : started.getDataString();
	}

	private static String pkg(int vendor) {
		return vendor == 1 ? VendorApps.RAON_PACKAGE : VendorApps.DREAM_PACKAGE;
	}
}
