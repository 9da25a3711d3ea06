/*
 * Checks the data Authenticator.authenticate returns in PreProd mode against the private key under
 * stubs/server/data. RSA unwraps the session key, AES with that key opens the PID XML, and the
 * decrypted HMAC field must equal the SHA-256 of that XML. With no mode set there is no
 * certificate, and the call returns null.
 */
package com.dralavan.kiosk.biometric.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {

    /**
     * setup() runs the activity through its full lifecycle before it is used as a Context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void encryptedPidAndHmacDecryptWithTheServersPrivateKey() throws Exception {
        // The mode is stored in preferences before the call; the second test sets none.
        KYCSharedPreferences.setEkyc_Mode("PreProd", activity);
        AuthDataFromDeviceToAUA data = Authenticator.authenticate("234567890124", "", new byte[] { 1, 2, 3, 4, 5 }, activity);

        // The regex removes the PEM armour lines, and the MIME decoder skips the line breaks left
        // in the Base64 body.
        String pem = new String(Files.readAllBytes(Paths.get("stubs/server/data/server_private_key.pem")), "US-ASCII");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                java.util.Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "")))));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The session key is RSA-unwrapped and used for AES in ECB mode, so no IV is needed.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(data.getSessionKeyDetails().getSkeyValue()), "AES"));
        byte[] pid = aes.doFinal(data.getEncryptedPid());

        String xml = new String(pid, "UTF-8");
        // Authenticator.localTime holds the timestamp the call wrote, so the test can compare it
        // without knowing the clock.
        assertTrue(xml, xml.contains("ts=\"" + Authenticator.localTime + "\""));
        // The bytes 1 to 5 appear in Base64 as AQIDBAU=.
        assertTrue(xml, xml.contains("<Bio posh=\"RIGHT_THUMB\" type=\"FMR\">AQIDBAU=</Bio>"));
        // The HMAC field is the SHA-256 of the plain PID, encrypted with the same session key.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(pid), aes.doFinal(data.getEncrytpedHmac()));
        assertEquals("20361213", data.getCertificateIdentifier());
    }

    @Test
    public void noCertificateForTheModeGivesNoData() {
        assertNull(Authenticator.authenticate("234567890124", "", new byte[] { 1 }, activity));
    }
}
