/*
 * Stand-in for the game-center SDK's entry (a sign-in and billing SDK that no registry serves).
 * Login (function_code 1) answers with an authorization code made from the request; pay
 * (function_code 2) answers unpaid unless a test's own call set it paid; the forum
 * (function_code 8) starts ContainerActivity. Keys and channel come from the app's meta-data.
 */
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {

	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity activity, boolean isLandscape, IDispatcherCallback callback) {
		callback.onFinished("{\"errno\":0}");
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		switch (intent.getIntExtra("function_code", 0)) {
		case 1:
			// No sign-in screen appears; the code is the hex hashCode of app_key plus app_imei, so
			// a given key and device always get the same code.
			String code = Integer.toHexString((intent.getStringExtra("app_key") + intent.getStringExtra("app_imei")).hashCode());
			callback.onFinished("{\"errno\":0,\"data\":{\"code\":\"" + code + "\"}}");
			break;
		case 2:
			// No payment screen runs; setPaid's static flag alone decides.
			callback.onFinished("{\"error_code\":" + (paid ? 0 : 1) + "}");
			break;
		case 8:
			context.startActivity(intent);
			break;
		}
	}

	public static String getAppKey(Context context) {
		return setting(context, "appKey");
	}

	public static String getPrivateKey(Context context) {
		return setting(context, "privateKey");
	}

	public static String getChannel(Context context) {
		return setting(context, "channelId");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void destroy(Context context) {
	}

	private static String setting(Context context, String name) {
		try {
			return String.valueOf(context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
