/*
 * Carries a manual customer's personal details as ten nullable strings and flattens them into an
 * Android Parcel, so they can be put into a Bundle and read back on the next screen. writeToParcel
 * writes the fields in one fixed order and the Parcel constructor reads them back in that same
 * order; that order is the only link between the two. CREATOR is what the framework calls to
 * rebuild an instance.
 */
package com.paytm.paytmwalletekyc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Personal details of a manual POI/POA customer; travels in the bundle as "pd_BeanObject".
 */
public class PersonalDetailsBean implements Parcelable {

    /**
     * Every field is kept as text, including the date of birth, the timestamp and the page count,
     * so no parsing happens here and any of them may be null.
     */
    private String cust_Name;
    private String cust_Father_Name;
    private String gender;
    private String marital_Status;
    private String dob;
    private String txn_id;
    private String upload_status;
    private String currentTimestamp;
    private String cust_Photo_Path;
    private String doc_No_of_Pages;

    public PersonalDetailsBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or swapping a field on one
     * side only shifts every later value: a new field written after gender would land in
     * marital_Status here.
     */
    protected PersonalDetailsBean(Parcel in) {
        cust_Name = in.readString();
        cust_Father_Name = in.readString();
        gender = in.readString();
        marital_Status = in.readString();
        dob = in.readString();
        txn_id = in.readString();
        upload_status = in.readString();
        currentTimestamp = in.readString();
        cust_Photo_Path = in.readString();
        doc_No_of_Pages = in.readString();
    }

    public String getCust_Name() {
        return cust_Name;
    }

    public void setCust_Name(String cust_Name) {
        this.cust_Name = cust_Name;
    }

    public String getCust_Father_Name() {
        return cust_Father_Name;
    }

    public void setCust_Father_Name(String cust_Father_Name) {
        this.cust_Father_Name = cust_Father_Name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMarital_Status() {
        return marital_Status;
    }

    public void setMarital_Status(String marital_Status) {
        this.marital_Status = marital_Status;
    }

    public String getDOB() {
        return dob;
    }

    public void setDOB(String dob) {
        this.dob = dob;
    }

    public String getTxn_id() {
        return txn_id;
    }

    public void setTxn_id(String txn_id) {
        this.txn_id = txn_id;
    }

    public String getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(String upload_status) {
        this.upload_status = upload_status;
    }

    public String getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(String currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public String getCust_Photo_Path() {
        return cust_Photo_Path;
    }

    public void setCust_Photo_Path(String cust_Photo_Path) {
        this.cust_Photo_Path = cust_Photo_Path;
    }

    public String getDoc_No_of_Pages() {
        return doc_No_of_Pages;
    }

    public void setDoc_No_of_Pages(String doc_No_of_Pages) {
        this.doc_No_of_Pages = doc_No_of_Pages;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cust_Name);
        dest.writeString(cust_Father_Name);
        dest.writeString(gender);
        dest.writeString(marital_Status);
        dest.writeString(dob);
        dest.writeString(txn_id);
        dest.writeString(upload_status);
        dest.writeString(currentTimestamp);
        dest.writeString(cust_Photo_Path);
        dest.writeString(doc_No_of_Pages);
    }

    /**
     * Required by Parcelable: Bundle and Intent readers find this static field by name to rebuild
     * the bean. newArray only allocates an empty array of the given size.
     */
    public static final Creator<PersonalDetailsBean> CREATOR = new Creator<PersonalDetailsBean>() {
        @Override
        public PersonalDetailsBean createFromParcel(Parcel in) {
            return new PersonalDetailsBean(in);
        }

        @Override
        public PersonalDetailsBean[] newArray(int size) {
            return new PersonalDetailsBean[size];
        }
    };

}
