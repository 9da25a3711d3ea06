/*
 * Signs an Auth request with the certificate and private key under stubs/server/data, then
 * re-parses the output so every check runs on the serialised string. The signature must sit
 * directly under the Auth root, carry the signer's certificate in its KeyInfo, and verify with
 * that certificate. Changing one root attribute after signing must make the check fail. With the
 * second argument false, the signature has no KeyInfo and still verifies with the certificate.
 */
package com.dralavan.kiosk.biometric.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.utils.Constants;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class DigitalSignerTest {

    private static Element signatureOf(Document doc) {
        // Takes the first Signature element in the XML signature namespace. This lookup only works
        // on a document parsed with namespace awareness.
        return (Element) doc.getElementsByTagNameNS(Constants.SignatureSpecNS, "Signature").item(0);
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // Parsing from a StringReader reads the signed string as characters, with no byte encoding
        // step in between.
        return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void signedXmlVerifiesWithTheSignersCertificateAndNotOnceChanged() throws Exception {
        X509Certificate cert;
        try (FileInputStream in = new FileInputStream("stubs/server/data/server_certificate.pem")) {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        String pem = new String(Files.readAllBytes(Paths.get("stubs/server/data/server_private_key.pem")), "US-ASCII");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));
        DigitalSigner signer = new DigitalSigner(key, cert);
        String auth = "<Auth uid=\"999941057058\" tid=\"public\" ac=\"public\" txn=\"T1\" ver=\"2.0\"><Uses pi=\"n\" bio=\"y\"/>"
                + "<Data type=\"X\">cGlk</Data></Auth>";

        Document signed = parse(signer.signXML(auth, true));
        assertEquals("Auth", signed.getDocumentElement().getLocalName());
        // The signature element is a child of the signed root itself.
        assertEquals(signed.getDocumentElement(), signatureOf(signed).getParentNode());
        XMLSignature sig = new XMLSignature(signatureOf(signed), "");
        // With the first argument true, the KeyInfo carries the same certificate that verifies the
        // signature.
        assertEquals(cert, sig.getKeyInfo().getX509Certificate());
        assertTrue(sig.checkSignatureValue(cert));

        signed.getDocumentElement().setAttribute("txn", "T2");
        // The check fails once txn is changed, which shows the signed content covers the root's
        // attributes.
        assertFalse(new XMLSignature(signatureOf(signed), "").checkSignatureValue(cert));

        Document bare = parse(signer.signXML(auth, false));
        XMLSignature bareSig = new XMLSignature(signatureOf(bare), "");
        assertEquals(null, bareSig.getKeyInfo());
        assertTrue(bareSig.checkSignatureValue(cert));
    }
}
