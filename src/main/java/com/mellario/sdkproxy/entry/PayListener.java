/*
 * Forwards pay results to the game's listener through InitListener.call. onPaySuccess passes the
 * order object on unchanged.
 */
package com.mellario.sdkproxy.entry;

public class PayListener extends InitListener {

	public PayListener(Object obj) {
		super(obj);
	}

	public void onPaySuccess(Object order) {
		call("onPaySuccess", order);
	}

	public void onPayFailure(int errorCode, String errorMsg) {
		call("onPayFailure", errorCode, errorMsg);
	}
}
