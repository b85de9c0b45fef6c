/*
 * Holds one process-wide map of named values. SdkProxyEntryBase.init fills it from the manifest
 * meta-data, and the other classes read their settings from it by name.
 */
package com.mellario.sdkproxy.entry;

import java.util.HashMap;
import java.util.Map;

/**
 * The proxy's settings and the session values that login leaves for pay.
 */
public class AppContext {

	private static final Map<String, Object> values = new HashMap<String, Object>();

	public static Object get(String name) {
		return values.get(name);
	}

	public static void put(String name, Object value) {
		values.put(name, value);
	}

	public int getSdkType() {
		// The Object overload of String.valueOf turns an unset sdkType into the text "null", which
		// parseInt rejects with NumberFormatException.
		return Integer.parseInt(String.valueOf(get("sdkType")));
	}
}
