/*
 * Keeps an auth server URI, a license key and a DigitalSigner, and signs auth XML by handing it to
 * that signer. setDigitalSignator must run before generateSignedAuthXML, because the signer field
 * starts null.
 */
package com.dralavan.kiosk.biometric.util;

import java.net.URI;

public class AuthClient
{
    private String asaLicenseKey = null;
    private DigitalSigner digitalSignator;
    private URI authServerURI = null;

    public AuthClient(URI authServerUri) {
        this.authServerURI = authServerUri;
    }

    private String generateSignedAuthXML(String authXml) throws Exception {
        return this.digitalSignator.signXML(authXml, true);
    }

    public void setDigitalSignator(DigitalSigner digitalSignator) {
        this.digitalSignator = digitalSignator;
    }

    public void setAsaLicenseKey(String asaLicenseKey) {
        this.asaLicenseKey = asaLicenseKey;
    }
}
