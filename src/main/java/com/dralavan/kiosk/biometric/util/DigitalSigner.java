/*
 * Parses the XML text into a namespace-aware DOM, attaches a signature element under the root,
 * signs the whole document with the held private key, and serialises the result back to text. The
 * key pair is fixed at construction, and each signXML call parses afresh, so calls share no
 * document state. Parsing, signing and serialising errors propagate to the caller.
 */
package com.dralavan.kiosk.biometric.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.MessageDigestAlgorithm;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Signs the Auth XML with the AUA's key: an enveloped XML signature (RSA-SHA256, SHA-256 digest,
 * inclusive canonicalisation) appended as the last child of the root element.
 */
public class DigitalSigner {

    private final PrivateKey privateKey;
    /**
     * Only read for KeyInfo; signing uses privateKey alone, so nothing here checks that the two
     * belong together.
     */
    private final X509Certificate certificate;

    public DigitalSigner(PrivateKey privateKey, X509Certificate certificate) {
        this.privateKey = privateKey;
        this.certificate = certificate;
        // Initialises the XML security library before any signature object is built in signXML.
        Init.init();
    }

    /**
     * With includeKeyInfo the signature carries a KeyInfo with the certificate's subject name and
     * the certificate itself.
     */
    public String signXML(String xml, boolean includeKeyInfo) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // The signature library works on namespace-qualified elements, so the DOM must be parsed
        // namespace-aware.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));

        XMLSignature sig = new XMLSignature(doc, "", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256,
                Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS);
        // Placed in the document before the reference is added and signed, so the enveloped
        // transform can drop it from the digest.
        doc.getDocumentElement().appendChild(sig.getElement());
        Transforms transforms = new Transforms(doc);
        transforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
        // The empty URI references the whole document.
        sig.addDocument("", transforms, MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA256);
        if (includeKeyInfo) {
            X509Data x509Data = new X509Data(doc);
            x509Data.addSubjectName(certificate);
            x509Data.addCertificate(certificate);
            sig.getKeyInfo().add(x509Data);
        }
        sig.sign(privateKey);

        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }
}
