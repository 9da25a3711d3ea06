/*
 * Holds the customer's eKYC details as plain strings, filled through setters and read back through
 * getters with no checks or conversion. Nothing here validates or formats a value, so a field that
 * was never set returns null and callers showing it must handle that.
 */
package com.paytm.paytmwalletekyc.bean;

/**
 * The customer's eKYC details from the answer, shown by the details and address screens.
 * Location (fingerprint path) and Area (OTP path) hold the same answer field.
 */
public class EkycResponseData {

    /**
     * Stored as given; the bean neither masks the number nor checks its length.
     */
    private String cust_AadhaarNo;
    private String name;
    private String careOf;
    private String gender;
    private String dob;
    private String house;
    private String street;
    private String landmark;
    /**
     * Location and area are separate fields, so a caller reading one gets null if only the other
     * was set.
     */
    private String location;
    private String vtc;
    private String area;
    private String city;
    private String district;
    private String state;
    private String pin;
    private String phone;
    private String emailId;
    /**
     * A string field that this class never decodes, so any conversion to an image happens in the
     * caller.
     */
    private String photo;

    public String getCust_AadhaarNo() {
        return cust_AadhaarNo;
    }

    public void setCust_AadhaarNo(String cust_AadhaarNo) {
        this.cust_AadhaarNo = cust_AadhaarNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCareOf() {
        return careOf;
    }

    public void setCareOf(String careOf) {
        this.careOf = careOf;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Date of birth is kept as text, with no format imposed here.
     */
    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVtc() {
        return vtc;
    }

    public void setVtc(String vtc) {
        this.vtc = vtc;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Pin is a string, so leading zeros survive and no numeric range is checked.
     */
    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Phone and email are stored as received, so empty and null are both possible values.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
