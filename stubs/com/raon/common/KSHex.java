/*
 * Stand-in for the vendor-1 library's hex codec (the library is not served by any registry).
 */
package com.raon.common;

public final class KSHex {

	private KSHex() {}

	public static String encodeUpper(byte[] data) {
		StringBuilder hex = new StringBuilder(data.length * 2);
		for (byte b : data) hex.append(String.format("%02X", b & 0xff));
		return hex.toString();
	}

	public static byte[] decode(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return data;
	}
}
