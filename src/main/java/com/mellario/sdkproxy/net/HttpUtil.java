/*
 * Sends requests to the proxy server with Android's bundled Apache HTTP client. The base URL comes
 * from AppContext's serverUrl setting. createHttpRequest picks POST or GET, and request runs the
 * call on a new thread and reports the result to an HttpListener.
 */
package com.mellario.sdkproxy.net;

import android.content.Context;

import com.mellario.sdkproxy.entry.AppContext;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	public static final int NETWORK_PROTOCOL_VER = 1;

	/** The proxy server's base URL, from the setting serverUrl. */
	public final String REQUEST_HOST_LOGIN;
	public final String REQUEST_HOST_PAY;

	public HttpUtil(Context context) {
		// Both hosts hold the same value. If serverUrl was never loaded, they hold the text
		// "null".
		REQUEST_HOST_LOGIN = REQUEST_HOST_PAY = String.valueOf(AppContext.get("serverUrl"));
	}

	/** method 2 is POST, any other GET. */
	public HttpUriRequest createHttpRequest(String url, int method) {
		return method == 2 ? new HttpPost(url) : new HttpGet(url);
	}

	/** Sends the request off the UI thread; the listener hears of it on that thread. */
	public void request(String url, final HttpUriRequest request, final HttpListener listener) {
		new Thread() {
			public void run() {
				try {
					HttpResponse response = new DefaultHttpClient().execute(request);
					int status = response.getStatusLine().getStatusCode();
					// The body is read for every status, so an error reply's text reaches onError.
					String body = EntityUtils.toString(response.getEntity(), "UTF-8");
					// Both callbacks run on the new thread, not the caller's, so a listener that
					// touches views must post back to the UI thread itself.
					if (status == 200)
						listener.onComplete(body);
					else
						listener.onError(status, body);
				} catch (IOException e) {
					// -1 marks a transport failure, since no HTTP status uses it. A null exception
					// message becomes "null".
					listener.onError(-1, String.valueOf(e.getMessage()));
				}
			}
		}.start();
	}
}
