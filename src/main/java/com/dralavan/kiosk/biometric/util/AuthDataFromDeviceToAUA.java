package com.dralavan.kiosk.biometric.util;

import com.jalravik.uidai.bfd.Encrypter;

import java.io.InputStream;

/**
 * The encrypted PID block a device hands to the AUA: the PID and its SHA-256 HMAC encrypted with a
 * fresh session key, the session key encrypted with the certificate's public key, and the
 * certificate identifier.
 */
public class AuthDataFromDeviceToAUA {

	private final String certificateIdentifier;
	private final byte[] encryptedPid;
	private final byte[] encryptedHmac;
	private final SessionKeyDetails sessionKeyDetails;

	private AuthDataFromDeviceToAUA(String certificateIdentifier, byte[] encryptedPid, byte[] encryptedHmac,
			SessionKeyDetails sessionKeyDetails) {
		this.certificateIdentifier = certificateIdentifier;
		this.encryptedPid = encryptedPid;
		this.encryptedHmac = encryptedHmac;
		this.sessionKeyDetails = sessionKeyDetails;
	}

	/**
	 * Encrypts the PID for the given certificate. Returns null when there is no certificate or any
	 * step fails.
	 */
	public static AuthDataFromDeviceToAUA getData(String uid, String terminalId, byte[] pid, DataType dataType,
			InputStream certificate) {
		if (certificate == null)
			return null;
		try {
			Encrypter encrypter = new Encrypter(certificate);
			byte[] sessionKey = encrypter.generateSessionKey();
			byte[] encryptedPid = encrypter.encryptUsingSessionKey(sessionKey, pid);
			byte[] encryptedHmac = encrypter.encryptUsingSessionKey(sessionKey, encrypter.generateSha256Hash(pid));
			return new AuthDataFromDeviceToAUA(encrypter.getCertificateExpiryDate(), encryptedPid, encryptedHmac,
					new SessionKeyDetails(encrypter.encryptUsingPublicKey(sessionKey)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getCertificateIdentifier() {
		return certificateIdentifier;
	}

	public byte[] getEncryptedPid() {
		return encryptedPid;
	}

	public byte[] getEncrytpedHmac() {
		return encryptedHmac;
	}

	public SessionKeyDetails getSessionKeyDetails() {
		return sessionKeyDetails;
	}

	/** The session key as sent: encrypted with the certificate's public key. */
	public static class SessionKeyDetails {

		private final byte[] skeyValue;

		SessionKeyDetails(byte[] skeyValue) {
			this.skeyValue = skeyValue;
		}

		public byte[] getSkeyValue() {
			return skeyValue;
		}
	}
}
