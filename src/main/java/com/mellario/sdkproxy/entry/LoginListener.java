/*
 * Forwards login results to the game's methods through InitListener.call. errorCode is boxed to
 * Integer, and invoke unboxes it for an int parameter.
 */
package com.mellario.sdkproxy.entry;

public class LoginListener extends InitListener {

	public LoginListener(Object obj) {
		super(obj);
	}

	public void onLoginSuccess(String skyId, String userName, String nickName, String skyToken) {
		call("onLoginSuccess", skyId, userName, nickName, skyToken);
	}

	public void onLoginFailure(int errorCode, String errorMsg) {
		call("onLoginFailure", errorCode, errorMsg);
	}
}
