/*
 * Two helpers for the proxy protocol. encrypt masks a string with a seeded key stream and
 * Base64-encodes the result. makeSecKey returns the MD5 hex digest of data with salt appended.
 */
package com.mellario.sdkproxy.net;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The proxy protocol's body encoding and check key.
 */
public class SecTool {

	/** Each UTF-8 byte is XORed with a key stream seeded by k1 and stepped by k2; then Base64. */
	public static String encrypt(String data, int k1, int k2) {
		byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
		int key = k1;
		for (int i = 0; i < bytes.length; i++) {
			// The int overflows freely, and only bits 8 to 15 of each key reach the byte. Example:
			// k1 0 and k2 256 give key 256 for the first byte, which is XORed with 1.
			key = key * 31 + k2;
			bytes[i] ^= key >> 8;
		}
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/** The MD5 of data and salt, in hex. */
	public static String makeSecKey(String data, String salt) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((data + salt).getBytes(StandardCharsets.UTF_8));
			// %032x pads with leading zeros, so the result is always 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
