/*
 * Carries the parts of one eKYC request as strings: certificate identifier, encrypted HMAC,
 * encrypted PID, session key, consent and PID timestamp.
 */
package com.paytm.paytmwalletekyc.bean;

/**
 * The encrypted PID block of one eKYC request, each part Base64 text.
 */
public class EKycRequestClass {

    /**
     * Certificate identifier, consent and timestamp have setters only, so they can be written here
     * but not read back through this class.
     */
    private String certificateIdentifier;
    private String encryptedHmac;
    private String encryptedPid;
    private String sessionKeyValue;
    private String userConcent;
    private String pidTimeStamp;

    public void setCertificateIdentifier(String certificateIdentifier) {
        this.certificateIdentifier = certificateIdentifier;
    }

    public String getEncryptedHmac() {
        return encryptedHmac;
    }

    public void setEncryptedHmac(String encryptedHmac) {
        this.encryptedHmac = encryptedHmac;
    }

    /**
     * Encrypted HMAC, encrypted PID and session key are the three parts with both getter and
     * setter.
     */
    public String getEncryptedPid() {
        return encryptedPid;
    }

    public void setEncryptedPid(String encryptedPid) {
        this.encryptedPid = encryptedPid;
    }

    public String getSessionKeyValue() {
        return sessionKeyValue;
    }

    public void setSessionKeyValue(String sessionKeyValue) {
        this.sessionKeyValue = sessionKeyValue;
    }

    public void setUserConcent(String userConcent) {
        this.userConcent = userConcent;
    }

    public void setPidTimeStamp(String pidTimeStamp) {
        this.pidTimeStamp = pidTimeStamp;
    }

}
