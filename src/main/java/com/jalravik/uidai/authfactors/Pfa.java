/*
 * Holds five string fields with plain getters and setters; values are stored as given and never
 * checked or trimmed.
 */
package com.jalravik.uidai.authfactors;

/**
 * Full address attributes of Demo; a null value is left out of the Pfa element.
 */
public class Pfa
{
    /**
     * Each field is null until its setter is called, and an empty string stays empty rather than
     * becoming null.
     */
    private String av;
    private String lav;
    private String lmv;
    private String ms;
    private String mv;

    public String getAv(){
        return av;
    }
    public void setAv(String av){
        this.av=av;
    }

    public String getLav(){
        return lav;
    }
    public void setLav(String lav){
        this.lav=lav;
    }

    public String getLmv(){
        return lmv;
    }
    public void setLmv(String lmv){
        this.lmv=lmv;
    }

    public String getMs(){
        return ms;
    }
    public void setMs(String ms){
        this.ms=ms;
    }

    public String getMv(){
        return mv;
    }
    public void setMv(String mv){
        this.mv=mv;
    }
}
