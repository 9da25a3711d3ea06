/*
 * Holds eleven string fields with plain getters and setters that store and return each value
 * exactly as passed, with no parsing or checks.
 */
package com.jalravik.uidai.authfactors;

/**
 * Personal identity attributes of Demo; a null value is left out of the Pi element.
 */
public class Pi
{
    /**
     * Every field is null until set; age is kept as text, so any string, numeric or not, is
     * accepted.
     */
    private String age;
    private String dob;
    private String dobt;
    /**
     * email and phone are stored without format checks, so malformed text passes through
     * unchanged.
     */
    private String email;
    private String emv;
    private String gender;
    private String lname;
    /**
     * ms and name are separate from the fields of the same names in Pa, and ms from the one in
     * Pfa.
     */
    private String ms;
    private String mv;
    private String name;
    private String phone;

    public String getAge(){
        return age;
    }
    public void setAge(String age){
        this.age=age;
    }

    public String getDob(){
        return dob;
    }
    public void setDob(String dob){
        this.dob=dob;
    }

    public String getDobt(){
        return dobt;
    }
    public void setDobt(String dobt){
        this.dobt=dobt;
    }

    public String getEmail(){
        return email;
    }
    public void setEmail(String email){
        this.email=email;
    }

    public String getEmv(){
        return emv;
    }
    public void setEmv(String emv){
        this.emv=emv;
    }

    public String getGender(){
        return gender;
    }
    public void setGender(String gender){
        this.gender=gender;
    }

    public String getLname(){
        return lname;
    }
    public void setLname(String lname){
        this.lname=lname;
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

    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name=name;
    }

    public String getPhone(){
        return phone;
    }
    public void setPhone(String phone){
        this.phone=phone;
    }
}
