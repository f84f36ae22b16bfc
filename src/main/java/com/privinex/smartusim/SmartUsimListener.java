/*
 * Callback through which SmartUsim reports an event number with its result codes.
 */
package com.privinex.smartusim;

/**
 * Receives SmartUsim's events: 1 bind, 2 join done (vendor 1), 3 install, 4 join refused.
 */
public interface SmartUsimListener {

	void onSmartUsimResult(int event, SmartUsimResultCode resultCode);
}
