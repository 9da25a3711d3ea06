package com.jalravik.uidai.authfactors;

/**
 * Demographic part of a Pid: language and the Pi, Pa and Pfa parts, each left out when null.
 */
public class Demo
{
    private String lang;
    private Pi pi;
    private Pa pa;
    private Pfa pfa;

    public String getLang(){
        return lang;
    }
    public void setLang(String lang){
        this.lang=lang;
    }

    public Pi getPi(){
        return pi;
    }
    public void setPi(Pi pi){
        this.pi=pi;
    }

    public Pa getPa(){
        return pa;
    }
    public void setPa(Pa pa){
        this.pa=pa;
    }

    public Pfa getPfa(){
        return pfa;
    }
    public void setPfa(Pfa pfa){
        this.pfa=pfa;
    }
}
