package com.jalravik.uidai.bfd;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The encryption steps of an Auth 1.6 request: a fresh 256-bit AES session key, the PID and its
 * SHA-256 hash encrypted with it (AES/ECB/PKCS7), and the session key encrypted with the RSA public
 * key of the server's certificate (RSA/ECB/PKCS1). The certificate's expiry date (yyyyMMdd, UTC) is the
 * certificate identifier "ci" that tells the server which of its keys to use.
 */
public class Encrypter {

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    private final PublicKey publicKey;
    private final String certificateExpiryDate;

    /**
     * Reads an X.509 certificate (DER or PEM) from the stream; an unreadable certificate throws an
     * IllegalArgumentException.
     */
    public Encrypter(InputStream x509Cert) {
        try {
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(x509Cert);
            publicKey = certificate.getPublicKey();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            certificateExpiryDate = format.format(certificate.getNotAfter());
        } catch (CertificateException e) {
            throw new IllegalArgumentException("Unreadable certificate", e);
        }
    }

    public String getCertificateExpiryDate() {
        return certificateExpiryDate;
    }

    public byte[] generateSessionKey() throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator generator = KeyGenerator.getInstance("AES", BC);
        generator.init(256);
        return generator.generateKey().getEncoded();
    }

    public byte[] encryptUsingPublicKey(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public byte[] encryptUsingSessionKey(byte[] key, byte[] data) throws InvalidCipherTextException {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(AESEngine.newInstance());
        cipher.init(true, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        cipher.doFinal(out, length);
        return out;
    }

    public byte[] generateSha256Hash(byte[] data) {
        SHA256Digest digest = new SHA256Digest();
        digest.update(data, 0, data.length);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return hash;
    }
}
