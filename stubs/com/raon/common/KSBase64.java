/*
 * Stand-in for the vendor-1 library's Base64 codec (the library is not served by any registry).
 */
package com.raon.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class KSBase64 {

	private KSBase64() {}

	public static byte[] encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	public static byte[] decode(String data) {
		return Base64.getMimeDecoder().decode(data.getBytes(StandardCharsets.US_ASCII));
	}
}
