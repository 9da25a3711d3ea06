/*
 * Stand-in for UIDAI's eKYC service behind the middleware (api/KYC/eKYCServiceFP/v1), which can't
 * be had here. It does the real work on what the app sends: with the private key of the
 * certificate the app ships it decrypts the session key, the PID and its HMAC, checks the HMAC,
 * looks the Aadhaar number up in residents.json and compares the captured finger template with the
 * one enrolled there.
 */
package kycserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

public class Uidai {

    /** The keys of kycDetails, each copied from the resident's entry (photo and uid aside). */
    private static final String[] DETAILS = { "name", "co", "house", "street", "landMark", "location", "vtc",
            "vtcCode", "postOffice", "subdist", "district", "state", "postalCode", "dob", "gender", "phone",
            "emailAddress" };

    private final File dataDir;
    private final PrivateKey privateKey;
    private final Map<String, JSONObject> residents = new HashMap<>();

    /**
     * Reads dataDir/server_private_key.pem (PKCS8 PEM) and dataDir/residents.json, whose entries name
     * their photo and enrolled finger template files relative to dataDir. Unreadable files throw an
     * IllegalStateException.
     */
    public Uidai(File dataDir) {
        this.dataDir = dataDir;
        try {
            String pem = read(new File(dataDir, "server_private_key.pem"));
            byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            JSONArray list = new JSONObject(read(new File(dataDir, "residents.json"))).getJSONArray("residents");
            for (int i = 0; i < list.length(); i++)
                residents.put(list.getJSONObject(i).getString("uid"), list.getJSONObject(i));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("eKYC data not readable in " + dataDir, e);
        }
    }

    /** Answers the body the app posts to api/KYC/eKYCServiceFP/v1. */
    public JSONObject ekyc(JSONObject request) {
        try {
            JSONObject template = request.getJSONObject("eKYCRequestPacket").getJSONObject("template");
            Base64.Decoder base64 = Base64.getMimeDecoder();

            byte[] sessionKey;
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, privateKey);
                sessionKey = rsa.doFinal(base64.decode(template.getString("sKey")));
            } catch (GeneralSecurityException e) {
                return answer("500", "Invalid encryption of session key");
            }
            byte[] pid;
            byte[] hmac;
            try {
                pid = aes(sessionKey, base64.decode(template.getString("encryptedPID")));
                hmac = aes(sessionKey, base64.decode(template.getString("encHMac")));
            } catch (GeneralSecurityException e) {
                return answer("502", "Invalid encryption of PID");
            }
            if (!MessageDigest.isEqual(hmac, MessageDigest.getInstance("SHA-256").digest(pid)))
                return answer("503", "HMAC does not match the PID");

            JSONObject resident = residents.get(template.getString("uidNumber"));
            if (resident == null)
                return answer("998", "Aadhaar number not found");

            byte[] finger = capturedFinger(pid);
            byte[] enrolled = Files.readAllBytes(new File(dataDir, resident.getString("finger")).toPath());
            if (finger == null || !MessageDigest.isEqual(finger, enrolled))
                return answer("300", "Biometric data did not match");

            JSONObject details = new JSONObject();
            details.put("uid", resident.getString("uid"));
            for (String key : DETAILS)
                details.put(key, resident.getString(key));
            details.put("photo", Base64.getEncoder().encodeToString(
                    Files.readAllBytes(new File(dataDir, resident.getString("photo")).toPath())));
            return answer("100", "Success").put("eKYCResponsePacket", new JSONObject().put("kycDetails", details));
        } catch (JSONException | IllegalArgumentException e) {
            return answer("510", "Invalid eKYC request");
        } catch (IOException | GeneralSecurityException e) {
            return answer("999", "eKYC service error: " + e.getMessage());
        }
    }

    private static byte[] aes(byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /** The first Bio of the PID XML, decoded; null when the PID holds none or is not XML. */
    private static byte[] capturedFinger(byte[] pid) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            NodeList bios = factory.newDocumentBuilder().parse(new ByteArrayInputStream(pid))
                    .getElementsByTagName("Bio");
            return bios.getLength() == 0 ? null : Base64.getMimeDecoder().decode(bios.item(0).getTextContent().trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject answer(String resCode, String resMsg) {
        return new JSONObject().put("ResCode", resCode).put("ResMsg", resMsg);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
