/*
 * Holds twelve string fields, each with a getter and setter that store and return the value
 * exactly as given, with no checks, trimming or defaults.
 */
package com.jalravik.uidai.authfactors;

/**
 * Personal address attributes of Demo; a null value is left out of the Pa element.
 */
public class Pa
{
    /**
     * Every field starts null, and only a setter call changes it; nothing here resets one.
     */
    private String co;
    private String dist;
    private String lm;
    private String loc;
    /**
     * ms, also a field of Pi and Pfa, is held separately in each, so setting one leaves the others
     * unchanged.
     */
    private String ms;
    private String name;
    private String pc;
    private String po;
    private String state;
    private String street;
    private String subdist;
    private String vtc;

    public String getCo(){
        return co;
    }
    /**
     * An empty string is kept as an empty string; it is not turned into null.
     */
    public void setCo(String co){
        this.co=co;
    }

    public String getDist(){
        return dist;
    }
    public void setDist(String dist){
        this.dist=dist;
    }

    public String getLm(){
        return lm;
    }
    public void setLm(String lm){
        this.lm=lm;
    }

    public String getLoc(){
        return loc;
    }
    public void setLoc(String loc){
        this.loc=loc;
    }

    public String getMs(){
        return ms;
    }
    public void setMs(String ms){
        this.ms=ms;
    }

    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name=name;
    }

    public String getPc(){
        return pc;
    }
    public void setPc(String pc){
        this.pc=pc;
    }

    public String getPo(){
        return po;
    }
    public void setPo(String po){
        this.po=po;
    }

    public String getState(){
        return state;
    }
    public void setState(String state){
        this.state=state;
    }

    public String getStreet(){
        return street;
    }
    public void setStreet(String street){
        this.street=street;
    }

    public String getSubdist(){
        return subdist;
    }
    public void setSubdist(String subdist){
        this.subdist=subdist;
    }

    public String getVtc(){
        return vtc;
    }
    public void setVtc(String vtc){
        this.vtc=vtc;
    }
}
