/*
 * Static helpers for the proxy. Data points are only written to the Android log, and the ids are
 * read from AppContext's settings as text.
 */
package com.mellario.sdkproxy.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.sdkproxy.entry.AppContext;

/**
 * Data points and the app's ids, from the proxy's settings.
 */
public class SdkTool {

	public static void setDataPoint(Context context, String event, String... values) {
		// Example: event login with values a and b logs "login:a|b" under the tag SdkTool; context
		// is unused.
		Log.i("SdkTool", event + ":" + TextUtils.join("|", values));
	}

	/** The machine's id; it needs no context. */
	public static String getMid(Context context) {
		// Derived from the build fingerprint, so every device with the same build gives the same
		// value. toHexString treats the hash as unsigned, giving up to eight hex digits.
		return Integer.toHexString(Build.FINGERPRINT.hashCode());
	}

	public static String getAppId() {
		// An unset key gives the text "null", not null.
		return String.valueOf(AppContext.get("appId"));
	}

	public static String getChannelId() {
		return String.valueOf(AppContext.get("channelId"));
	}

	public static String getAppVer() {
		return String.valueOf(AppContext.get("appVer"));
	}

	public static String getSAppId() {
		return String.valueOf(AppContext.get("sAppId"));
	}

	public static String getAppName() {
		return String.valueOf(AppContext.get("appName"));
	}
}
