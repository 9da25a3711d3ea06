/*
 * Holds a customer's pincode, two address lines, city, state and mobile number as strings and lets
 * them pass between screens as a Parcelable. writeToParcel and the Parcel constructor must list
 * the six fields in the same order, because a parcel carries values without names.
 */
package com.paytm.paytmwalletekyc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contact details of a manual POI/POA customer; travels in the bundle as "cd_BeanObject".
 */
public class ContactDetailsBean implements Parcelable {

    private String pincode;
    private String add_Line_1;
    private String add_Line_2;
    private String city;
    private String state;
    private String mobileNo;

    public ContactDetailsBean() {
    }

    /**
     * Reads back in the exact order writeToParcel wrote; swapping two reads would silently put,
     * for example, the city into state.
     */
    protected ContactDetailsBean(Parcel in) {
        pincode = in.readString();
        add_Line_1 = in.readString();
        add_Line_2 = in.readString();
        city = in.readString();
        state = in.readString();
        mobileNo = in.readString();
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getAdd_Line_1() {
        return add_Line_1;
    }

    public void setAdd_Line_1(String add_Line_1) {
        this.add_Line_1 = add_Line_1;
    }

    public String getAdd_Line_2() {
        return add_Line_2;
    }

    public void setAdd_Line_2(String add_Line_2) {
        this.add_Line_2 = add_Line_2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed, since writeString and readString carry null through unchanged.
        dest.writeString(pincode);
        dest.writeString(add_Line_1);
        dest.writeString(add_Line_2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(mobileNo);
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the bean; newArray supplies
     * typed arrays for lists of beans.
     */
    public static final Creator<ContactDetailsBean> CREATOR = new Creator<ContactDetailsBean>() {
        @Override
        public ContactDetailsBean createFromParcel(Parcel in) {
            return new ContactDetailsBean(in);
        }

        @Override
        public ContactDetailsBean[] newArray(int size) {
            return new ContactDetailsBean[size];
        }
    };

}
