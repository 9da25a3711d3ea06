package com.jalravik.uidai.authfactors;

/**
 * OTP/PIN factor of a Pid; a null value is left out of the Pv element.
 */
public class Pv
{
    private String otp;
    private String pin;

    public String getOtp(){
        return otp;
    }
    public void setOtp(String otp){
        this.otp=otp;
    }

    public String getPin(){
        return pin;
    }
    public void setPin(String pin){
        this.pin=pin;
    }
}
