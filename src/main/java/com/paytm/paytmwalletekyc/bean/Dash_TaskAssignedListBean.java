package com.paytm.paytmwalletekyc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parallel per-row lists, one entry per assigned task. Every setter appends, so entry i of each list
 * belongs to one row only when each setter is called once per row, in the same order.
 */
public class Dash_TaskAssignedListBean {

    private List<String> customerNameList = new ArrayList<String>();
    private List<String> cutomerPhoneNoList = new ArrayList<String>();
    private List<String> vendorNameList = new ArrayList<String>();
    private List<String> dateList = new ArrayList<String>();
    private List<String> timeList = new ArrayList<String>();
    private List<String> areaList = new ArrayList<String>();
    private List<String> cityList = new ArrayList<String>();

    public List<String> getCustomerNameList() {
        return customerNameList;
    }

    public void setCustomerNameList(String customerName) {
        this.customerNameList.add(customerName);
    }

    public List<String> getCutomerPhoneNoList() {
        return cutomerPhoneNoList;
    }

    public void setCutomerPhoneNoList(String cutomerPhoneNo) {
        this.cutomerPhoneNoList.add(cutomerPhoneNo);
    }

    public List<String> getVendorNameList() {
        return vendorNameList;
    }

    public void setVendorNameList(String vendorName) {
        this.vendorNameList.add(vendorName);
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(String date) {
        this.dateList.add(date);
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public void setTimeList(String time) {
        this.timeList.add(time);
    }

    public List<String> getAreaList() {
        return areaList;
    }

    public void setAreaList(String area) {
        this.areaList.add(area);
    }

    /**
     * The task_assigned city column is kept here, but no screen shows it.
     */
    public void setCityList(String city) {
        this.cityList.add(city);
    }

}
