/*
 * Builds a Bfd request from two captures and the certificate in src/main/assets, then checks the
 * XML. The root carries the uid, and its txn is the given txn followed by a timestamp. It has
 * exactly four children: meta, session key, data and HMAC. The session key's ci is the
 * certificate's expiry as yyyyMMdd. The private key under stubs/server/data unwraps that session
 * key, so the two must be a pair. The decrypted PID holds one Bio per capture and its SHA-256
 * matches the HMAC. The second test parses a BfdRes and sorts its ranks by value.
 */
package com.jalravik.uidai.bfd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class) // Bfd logs through android.util.Log
public class BfdTest {

    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    /**
     * Every capture gets the same nfiq and na values; only the position and template differ.
     */
    private static Captureresult capture(String pos, String template) {
        Captureresult c = new Captureresult();
        c.nfiq = "2";
        c.na = "1";
        c.fpposition = pos;
        c.templatedata = template;
        return c;
    }

    @Test
    public void bfdXmlCarriesASessionKeyPidAndHmacTheServerKeyDecrypts() throws Exception {
        Bfd bfd = new Bfd();
        bfd.setTid("public");
        bfd.setAc("public");
        bfd.setVer("1.0");
        bfd.setTxn("T1");
        bfd.setMetaUdc("UDC001");
        List<Captureresult> captures = new ArrayList<>();
        captures.add(capture("LEFT_INDEX", "Rk1SAA=="));
        captures.add(capture("RIGHT_THUMB", "Rk1SAB=="));
        String xml;
        // try-with-resources closes the certificate stream once createBfdXml returns.
        try (FileInputStream cert = new FileInputStream("src/main/assets/uidai_auth_prod.cer")) {
            xml = bfd.createBfdXml(cert, captures, "999941057058");
        }

        Element root = parse(xml);
        assertEquals("Bfd", root.getNodeName());
        assertEquals("999941057058", root.getAttribute("uid"));
        // The txn is "T1" followed directly by a timestamp to the second.
        assertTrue(root.getAttribute("txn").matches("T1\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
        NodeList parts = root.getChildNodes();
        // getChildNodes also counts text nodes, so 4 means the four elements are written with no
        // whitespace between them.
        assertEquals(4, parts.getLength());
        Element meta = (Element) parts.item(0), skey = (Element) parts.item(1), data = (Element) parts.item(2),
                hmac = (Element) parts.item(3);
        assertEquals("UDC001", meta.getAttribute("udc"));
        X509Certificate cert;
        try (FileInputStream in = new FileInputStream("src/main/assets/uidai_auth_prod.cer")) {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        // ci is derived from the certificate, not fixed: its notAfter date formatted as yyyyMMdd.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(cert.getNotAfter()), skey.getAttribute("ci"));
        assertEquals("X", data.getAttribute("type"));

        String pem = new String(Files.readAllBytes(Paths.get("stubs/server/data/server_private_key.pem")), "US-ASCII");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "")))));
        // The session key element's text is Base64 of the RSA-wrapped key.
        byte[] sessionKey = rsa.doFinal(Base64.getDecoder().decode(skey.getTextContent()));
        // 32 bytes, so the data is encrypted with AES-256.
        assertEquals(32, sessionKey.length);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"));
        byte[] pid = aes.doFinal(Base64.getDecoder().decode(data.getTextContent()));
        // The HMAC is the SHA-256 of the plain PID, encrypted with the same session key.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(pid),
                aes.doFinal(Base64.getDecoder().decode(hmac.getTextContent())));

        Element pidEl = parse(new String(pid, "UTF-8"));
        assertEquals("Pid", pidEl.getNodeName());
        assertEquals("1.0", pidEl.getAttribute("ver"));
        NodeList bios = pidEl.getElementsByTagName("Bio");
        assertEquals(2, bios.getLength());
        Element first = (Element) bios.item(0);
        // Each Bio carries pos, nfiq and na as attributes, and the template text is kept as given.
        assertEquals("LEFT_INDEX", first.getAttribute("pos"));
        assertEquals("2", first.getAttribute("nfiq"));
        assertEquals("1", first.getAttribute("na"));
        assertEquals("Rk1SAA==", first.getTextContent());
        assertEquals("RIGHT_THUMB", ((Element) bios.item(1)).getAttribute("pos"));
    }

    @Test
    public void bfdResParsesAndItsRanksSortByValue() {
        BfdXMLparser parser = new BfdXMLparser();
        // The default namespace is set on the response, and the attributes are still read.
        parser.parsebfdresponse("<BfdRes xmlns=\"http://www.uidai.gov.in/auth/bfd/1.0\" txn=\"T9\" ts=\"2024-05-01T10:11:12\""
                + " err=\"\" code=\"c0de\" msg=\"done\" actn=\"A1\"><Ranks><Rank pos=\"LEFT_INDEX\" val=\"7\"/>"
                + "<Rank pos=\"RIGHT_THUMB\" val=\"2\"/><Rank pos=\"LEFT_THUMB\" val=\"5\"/></Ranks></BfdRes>");
        assertEquals("T9", parser.getTxn());
        assertEquals("2024-05-01T10:11:12", parser.getts());
        assertEquals("", parser.getErr());
        assertEquals("c0de", parser.getCode());
        assertEquals("done", parser.getMsg());

        RanksClass ranks = parser.getRanks();
        // sortRanks reorders rankClasses in place by val: the parsed order 7, 2, 5 becomes 2, 5,
        // 7.
        ranks.sortRanks();
        List<String> vals = new ArrayList<>();
        for (RankClass r : ranks.rankClasses) vals.add(r.getVal());
        assertEquals(List.of("2", "5", "7"), vals);
    }
}
