package com.dralavan.kiosk.biometric.util;

/**
 * Base64 (RFC 4648, one line, no breaks) for the XML and JSON the AUA helpers build.
 */
public class Base64 {

	/** Null gives null. */
	public static String encode(byte[] data) {
		return data == null ? null : org.bouncycastle.util.encoders.Base64.toBase64String(data);
	}
}
