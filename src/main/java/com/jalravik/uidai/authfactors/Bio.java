package com.jalravik.uidai.authfactors;

/**
 * One biometric record of a Pid: type, position and the raw bytes, which Pid writes as Base64.
 */
public class Bio
{
    private String type;
    private String posh;
    private byte[] bioData;

    public String getType(){
        return type;
    }
    public void setType(String type){
        this.type=type;
    }

    public String getPosh(){
        return posh;
    }
    public void setPosh(String posh){
        this.posh=posh;
    }

    public byte[] getBioData(){
        return bioData;
    }
    public void setBioData(byte[] bioData){
        this.bioData=bioData;
    }
}
