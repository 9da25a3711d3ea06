/*
 * Builds a Bfd request XML string from configured attribute values and a list of captured
 * fingerprints. createBfdXml drives the whole build. It wraps the supplied certificate in an
 * Encrypter, adds the optional root and Meta attributes, makes a new session key, and appends
 * Skey, Data and Hmac children in that order. Generate_RBD turns the captures into a Pid XML
 * string, which is stored in pidXML, encrypted for Data and hashed for Hmac. The sessionkey,
 * encrypt and pidXML fields carry state between these steps, so getSkeydata and getHmacData depend
 * on createBfdXml having set them first. Attribute setters must be called before createBfdXml; a
 * null field leaves its attribute out.
 */
package com.jalravik.uidai.bfd;

import android.util.Log;

import com.jalravik.uidai.authfactors.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Bfd {

    /**
     * Filled by generateSessionKey during createBfdXml. The same bytes encrypt the Pid data and
     * the hash in Hmac, and are themselves encrypted with the certificate's public key for Skey.
     */
    private byte[] sessionkey;

    /*Data element*/
    private Encrypter encrypt;
    /**
     * Set by createBfdXml from Generate_RBD. getHmacData hashes whatever this holds at call time,
     * so calling setPidXML before getHmacData changes the Hmac value.
     */
    private String pidXML; //the (final) pid XML data

    private String uid;
    private String tid;
    private String ac;
    private String sa;
    private String ver;
    private String txn;
    private String sid;
    private String opruid;
    private String rtype;
    private String xmlns_ns2;
    private String xmlns;
    private String lk;

 /*Meta element*/
    private String metaUdc;
    private String metaFdc;
    private String metaIdc;
    private String metaPip;
    private String metaLot;
    private String metaLov;

    private String tknType;
    private String tknValue;
    private String timeout;

    /*Singature element*/
    //xlmns
    private String signXlmns;
    //canonical algo
    private String canonicalAlgo;
    //Signature algo
    private String signAlgo;
    //transform algo
    private String transAlgo;
    //digest algo
    private String digestAlgo;

    private boolean usesBio;   //user choices
    private boolean usesPi;
    private boolean usesPa;
    private boolean usesPfa;
    private boolean usesOtp;
    private boolean usesPin;
    private String usesBt;

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////.
    /**
     * To create the final XML
     * @param uidaiPublicCertificate UIDAI public certificate used for encryption
     * @param objcapuresult captured fingerprints
     * @param uidNumber the uid
     * @return the Bfd XML, or null on failure
     */
    public String createBfdXml(InputStream uidaiPublicCertificate , List<Captureresult> objcapuresult,String uidNumber)
    {   String uidaiXml=null;
        try {
            // The certificate stream goes into a new Encrypter stored in encrypt, replacing any
            // earlier one; the Skey, Data and Hmac steps below all use this instance.
            encrypt = new Encrypter(uidaiPublicCertificate);

    // Create document
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder parser = factory.newDocumentBuilder();
    Document document = parser.newDocument();
    // Create root Bfd element
    Element bfdElement = document.createElement("Bfd");
    // uid always comes from the argument, not from the uid field. Every other root attribute below
    // is written only when its field is non-null.
    bfdElement.setAttribute("uid",uidNumber);
    if(tid !=null)
    {
        bfdElement.setAttribute("tid",tid);
    }
    if(ac !=null)
    {
        bfdElement.setAttribute("ac",ac);
    }
    if(sa !=null)
    {
        bfdElement.setAttribute("sa",sa);
    }
    if(ver !=null)
    {
        bfdElement.setAttribute("ver",ver);
    }
    if(txn !=null)
    {
        // The local timestamp is appended to the configured prefix. For example, txn "T1" becomes
        // "T1" followed by a value shaped yyyy-MM-ddTHH:mm:ss, so calls at different seconds give
        // different values.
        bfdElement.setAttribute("txn",(txn + timestamp()));
    }
    if(sid !=null)
    {
        bfdElement.setAttribute("sid",sid);
    }
    if(opruid !=null)
    {
        bfdElement.setAttribute("opruid",opruid);
    }
    if(rtype !=null)
    {
        bfdElement.setAttribute("rtype",rtype);
    }
    if(xmlns_ns2 !=null)
    {
        bfdElement.setAttribute("xmlns:ns2",xmlns_ns2);
    }
    if(xmlns !=null)
    {
        bfdElement.setAttribute("xmlns",xmlns);
    }
    if(lk !=null)
    {
        bfdElement.setAttribute("lk",lk);
    } 
    if(timeout !=null)
    {
        bfdElement.setAttribute("timeout",timeout);
    }
    // The root goes into the document before its children are added. Append order fixes the output
    // order Meta, Skey, Data, Hmac, all as direct children of Bfd.
    document.appendChild(bfdElement);

///////////////////////////////////////////////////////////////////////////////////////////////////.
    // Create Meta element
    Element metaElement = document.createElement("Meta");
    bfdElement.appendChild(metaElement);
    if(metaUdc!=null)
    {
        metaElement.setAttribute("udc",metaUdc);
    }
    if(metaFdc!=null)
    {
        metaElement.setAttribute("fdc",metaFdc);
    }
    if(metaPip!=null)
    {
        metaElement.setAttribute("pip",metaPip);
    }
    if(metaLot!=null)
    {
        metaElement.setAttribute("lot",metaLot);
    }
    if(metaLov!=null)
    {
        metaElement.setAttribute("lov",metaLov);
    }
///////////////////////////////////////////////////////////////////////////////////////////////////.
             // Create Skey element
    Element skeyElement = document.createElement("Skey");
    bfdElement.appendChild(skeyElement);
    // ci takes the expiry date string that the Encrypter reads from the certificate.
    skeyElement.setAttribute("ci",encrypt.getCertificateExpiryDate());
    // This has to run before getSkeydata, which encrypts sessionkey. If key generation throws,
    // sessionkey keeps its earlier value.
    generateSessionKey();
    
    skeyElement.setTextContent(getSkeydata());
////////////////////////////////////////////////////////////////////////////////////////////////.
    // Create Data element
    Element dataElement = document.createElement("Data");
    dataElement.setAttribute("type","X");
    bfdElement.appendChild(dataElement);

try
{

// pidXML has to be set here, before the Hmac step, because getHmacData hashes it. If Generate_RBD
// returns null, so does createBfdXml.
pidXML=Generate_RBD(objcapuresult);
if (pidXML == null) return null;
// The Pid XML bytes are encrypted with the session key, and the Base64 form becomes the Data text.
dataElement.setTextContent(Base64.encode(encrypt.encryptUsingSessionKey(sessionkey,pidXML.getBytes())));
}
catch(DOMException e)
{
    // Either failure stops the build and returns null instead of producing a Bfd without Data.
    e.printStackTrace();
    return null;
}
catch(InvalidCipherTextException e)
    {
        e.printStackTrace();
        return null;
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////.
    // Create Hmac element
Element hmacElement = document.createElement("Hmac");
bfdElement.appendChild(hmacElement);
// This has to come after pidXML is set above. The text is the Base64 form of the session-key
// encryption of the SHA-256 hash of the Pid XML.
hmacElement.setTextContent(getHmacData());

// All main elements above added to BfdElement ensures
            // no nesting of tags
/////////////////////////////////////////////////////////////////////////////////////////////////////////////.
// Serialize the Xml Document to a string
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        Properties outFormat = new Properties();
        // The output has no indentation. It starts with an XML declaration for version 1.0, UTF-8
        // and standalone yes, and only the root element is passed as the source.
        outFormat.setProperty( OutputKeys.INDENT, "no" );
        transformer.setOutputProperties( outFormat );
                Source input = new DOMSource(document.getDocumentElement());   // document

        // For String Output.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
        transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "no");
        transformer.setOutputProperty(OutputKeys.STANDALONE,"yes");
        OutputStream uidaiXMLString = new ByteArrayOutputStream();
        Result output = new StreamResult(uidaiXMLString);
        
                transformer.transform(input, output);
                // The collected bytes become the result only after the transform finishes, so a
                // failing transform leaves uidaiXml null.
                uidaiXml=(uidaiXMLString.toString());
       }
       catch (ParserConfigurationException pce) {

      } catch (TransformerConfigurationException tfe) {
        // Transformer could not be created
      } catch (TransformerException tce) {
        // Error during transformation
    }

        // Stays null when the parser or transformer cannot be built or the transform fails,
        // because those catches only swallow the exception.
        return uidaiXml;
    }

    /**
     *
     * @param objcapuresult captured fingerprints
     * @return The final pid xml
     */
    private String Generate_RBD(List<Captureresult> objcapuresult) {
        
        // Stays null if any parser or transformer step throws; createBfdXml then returns null.
        String pidXml=null;
        try {     // Create parse tools
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder parser = factory.newDocumentBuilder();

        // Create document
        Document document = parser.newDocument();

        // Create PID element
        Element rbdElement = document.createElement("Pid");
        // ts uses the same local timestamp format as the txn suffix.
        rbdElement.setAttribute("ts", timestamp());
        rbdElement.setAttribute("ver", "1.0");
        document.appendChild(rbdElement);

        // Create BIO element
        Element biosElement = document.createElement("Bios");
        rbdElement.appendChild(biosElement);
        Element bioElement = null;

            // Adds one Bio per capture result, in list order; an empty list yields an empty Bios
            // element. Fields are copied as they are, with pos taken from fpposition and the text
            // from templatedata.
            for (Captureresult objtemp : objcapuresult) {
                bioElement = document.createElement("Bio");
                biosElement.appendChild(bioElement);
                bioElement.setAttribute("nfiq", objtemp.nfiq);
                bioElement.setAttribute("na", objtemp.na);
                bioElement.setAttribute("pos", objtemp.fpposition);
                bioElement.setTextContent(objtemp.templatedata);
            }

        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        Properties outFormat = new Properties();
        outFormat.setProperty(OutputKeys.INDENT, "no");
        transformer.setOutputProperties(outFormat);
        Source input = new DOMSource(document.getDocumentElement());

        // For String Output.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
        transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "no");
        transformer.setOutputProperty(OutputKeys.STANDALONE,"yes");
        OutputStream fingerpirntXmlString = new ByteArrayOutputStream();
        Result output = new StreamResult(fingerpirntXmlString);
        transformer.transform(input, output);
        pidXml=fingerpirntXmlString.toString();
        // Only the length is logged, not the content.
        Log.i("RBD xml", "Xml output length:" + pidXml.length());
        }
        catch (ParserConfigurationException pce) {
                // Parser with specified options can't be built
        } catch (TransformerConfigurationException tfe) {
                // Transformer could not be created
        } catch (TransformerException tce) {
                // Error during transformation
        }

        return pidXml;
    }

    /**
     * Create the local time stamp
     * @return time stamp in the form yyyy-MM-ddTHH:mm:ss
     *
     */
    String timestamp() {
        // Formats with a space, then splits on that space to join date and time with a T, giving
        // yyyy-MM-ddTHH:mm:ss. It uses the device's default time zone and adds no offset.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        java.util.Date date = c.getTime();
        String local_time = fmt.format(date);
        String[] tmp = local_time.split(" ");
        return tmp[0] + "T" + tmp[1];
    }

   public String getSkeydata()

   {
       String base64_sessionkey=null;
       byte encrypt_sesskey[]=null;
       try{
           // Encrypts the raw session key with the certificate's public key. Any exception is
           // printed and the method returns null.
           encrypt_sesskey=encrypt.encryptUsingPublicKey(sessionkey);
           base64_sessionkey=Base64.encode(encrypt_sesskey);
       }
       catch(Exception e){
	   e.printStackTrace();
        }
       return base64_sessionkey;
	   }

    /**
     * generats session key
     */
    void generateSessionKey ()
    {
      try {
        // On either exception sessionkey is not assigned, so it keeps the key from an earlier
        // call, or null on first use.
        this.sessionkey = encrypt.generateSessionKey();
            } catch (NoSuchAlgorithmException e2) {

               e2.printStackTrace();
            } catch (NoSuchProviderException e2) {

                e2.printStackTrace();
            }

    }






    ////////////////////////////getter and setters/////////////////////////.
     private String getUid() {
        return uid;
    }

    private void setUid(String uid) {
        this.uid = uid;
    }
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTxn() {
        return txn;
    }

    /**
     * The value set here is a prefix; createBfdXml appends a timestamp to it.
     */
    public void setTxn(String txn) {
        this.txn = txn;
    }

    public String getLk() {
        return lk;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    private String getSid() {
        return sid;
    }

    private void setSid(String sid) {
        this.sid = sid;
    }

    private String getOpruid() {
        return opruid;
    }

    private void setOpruid(String opruid) {
        this.opruid = opruid;
    }

    private String getRtype() {
        return rtype;
    }

    private void setRtype(String rtype) {
        this.rtype = rtype;
    }

    private String getXmlns_ns2() {
        return xmlns_ns2;
    }

    private void setXmlns_ns2(String xmlns_ns2) {
        this.xmlns_ns2 = xmlns_ns2;
    }

    private String getXmlns() {
        return xmlns;
    }

    private void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public String getTknType() {
        return tknType;
    }

    public void setTknType(String tknType) {
        this.tknType = tknType;
    }

    public String getTknValue() {
        return tknValue;
    }

    public void setTknValue(String tknValue) {
        this.tknValue = tknValue;
    }

    public String getMetaUdc() {
        return metaUdc;
    }

    public void setMetaUdc(String metaUdc) {
        this.metaUdc = metaUdc;
    }

    public String getMetaFdc() {
        return metaFdc;
    }

    public void setMetaFdc(String metaFdc) {
        this.metaFdc = metaFdc;
    }

    private String getMetaIdc() {
        return metaIdc;
    }

    private void setMetaIdc(String metaIdc) {
        this.metaIdc = metaIdc;
    }

    public String getMetaPip() {
        return metaPip;
    }

    public void setMetaPip(String metaPip) {
        this.metaPip = metaPip;
    }

    public String getMetaLot() {
        return metaLot;
    }

    public void setMetaLot(String metaLot) {
        this.metaLot = metaLot;
    }

    public String getMetaLov() {
        return metaLov;
    }

    public void setMetaLov(String metaLov) {
        this.metaLov = metaLov;
    }

    private String getSignXlmns() {
        return signXlmns;
    }

    public void setSignXlmns(String signXlmns) {
        this.signXlmns = signXlmns;
    }

    public String getCanonicalAlgo() {
        return canonicalAlgo;
    }

    public void setCanonicalAlgo(String canonicalAlgo) {
        this.canonicalAlgo = canonicalAlgo;
    }

    public String getSignAlgo() {
        return signAlgo;
    }

    public void setSignAlgo(String signAlgo) {
        this.signAlgo = signAlgo;
    }

    public String getTransAlgo() {
        return transAlgo;
    }

    public void setTransAlgo(String transAlgo) {
        this.transAlgo = transAlgo;
    }

    public String getDigestAlgo() {
        return digestAlgo;
    }

    public void setDigestAlgo(String digestAlgo) {
        this.digestAlgo = digestAlgo;
    }

    public String getPidXML() {
        return pidXML;
    }

    public void setPidXML(String pidXML) {
        this.pidXML = pidXML;
    }

    public Encrypter getEncrypt() {
        return encrypt;
    }

    /**
     * createBfdXml builds its own Encrypter from the certificate and overwrites this value.
     */
    public void setEncrypt(Encrypter encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * Returns the field itself, so changing the array changes the key used by later encryption
     * calls.
     */
    public byte[] getSessionkey() {
        return sessionkey;
    }

    /**
     * A key set here is replaced when createBfdXml generates a new one.
     */
    public void setSessionkey(byte[] sessionkey) {
        this.sessionkey = sessionkey;
    }

    public String getHmacData() {
        // Hashes pidXML as it stands now, so both pidXML and sessionkey must be set. createBfdXml
        // meets this by calling generateSessionKey and Generate_RBD first.
        byte SHA256_hash_of_PidXML[] = encrypt.generateSha256Hash(pidXML.getBytes());
        byte encrptedHmac[] = null;
        try {
            encrptedHmac = encrypt.encryptUsingSessionKey(sessionkey, SHA256_hash_of_PidXML);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encode(encrptedHmac);
    }
}//end of Bfd.java
