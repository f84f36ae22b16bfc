/*
 * Stand-in for the vendor-1 library's exception: it carries the library's own (negative) code.
 */
package com.raonsecure.api;

public class RaonException extends Exception {

	private final int code;

	public RaonException(int code, String message) {
		super(message + " (" + code + ")");
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
