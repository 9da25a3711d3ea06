/*
 * Holds the four text fields of one pending offline record (customer mobile and name, location,
 * vendor name) behind plain getters and setters. Nothing is checked or converted, so any field
 * stays null until its setter is called.
 */
package com.paytm.paytmwalletekyc.bean;

/**
 * One pending offline record as listed by OfflineRecordList.
 */
public class OfflineRecordsBean {

    private String customerMobile;
    private String customerName;
    private String location;
    private String vendorName;

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

}
