package com.jalravik.uidai.authfactors;

/**
 * Base64 (RFC 4648, one line, no breaks) for the bio data and encrypted parts of the UIDAI XML.
 */
public class Base64 {

	/** Null gives null, so a part whose encryption failed is left empty. */
	public static String encode(byte[] data) {
		return data == null ? null : org.bouncycastle.util.encoders.Base64.toBase64String(data);
	}
}
