package com.jalravik.uidai.bfd;

/**
 * Store refactored output from capture result object
 */
public class Captureresult {
    
    /**
     * Each instance becomes one Bio element: nfiq, na and fpposition as attributes, and
     * templatedata as its text.
     */
    public String nfiq = null;
    public String na = null;
    public String templatedata = null;
    public String fpposition = null;
}
