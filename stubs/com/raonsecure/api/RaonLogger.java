/*
 * Stand-in for the vendor-1 library's logger.
 */
package com.raonsecure.api;

import android.util.Log;

import com.raon.common.KSHex;

public final class RaonLogger {

	private RaonLogger() {}

	public static void printHex(String label, byte[] data) {
		Log.d("RaonLogger", label + (data == null ? "null" : KSHex.encodeUpper(data)));
	}
}
