/*
 * Mutable pair of a result code and a detail code, both 0 until setResultCode replaces them
 * together.
 */
package com.privinex.smartusim;

/**
 * The result of the last SmartUsim call: SmartUsim's own code, and beside it the detail code
 * that the vendor's library gave.
 */
public class SmartUsimResultCode {

	////////////////////////////////
	// member variable
	////////////////////////////////

	private int mResultCode = 0;
	/**
	 * One result can carry different details per vendor: a wrong key password gives 5005 with -203
	 * or 6001.
	 */
	private int mDetailCode = 0;

	////////////////////////////////
	// global method
	////////////////////////////////

	public void setResultCode(int resultCode, int detailCode) {
		mResultCode = resultCode;
		mDetailCode = detailCode;
	}

	public int getResultCode() {
		return mResultCode;
	}

	public int getDetailCode() {
		return mDetailCode;
	}
}
