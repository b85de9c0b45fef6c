/*
 * Callback pair for HttpUtil.request. onComplete receives a 200 body; onError receives the status
 * code, or -1, with a message.
 */
package com.mellario.sdkproxy.net;

public interface HttpListener {

	void onComplete(String result);

	void onError(int result, String message);
}
