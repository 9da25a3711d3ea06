/*
 * Holds terms-and-conditions entries as parallel lists whose setters each append one value instead
 * of replacing it. Index i across the ID, name and version lists describes one entry only if
 * callers append to all of them in the same order. A separate flag records overall consent.
 */
package com.paytm.paytmwalletekyc.bean;

import java.util.ArrayList;
import java.util.List;

public class TnCListBean {

    private List<String> tnc_SrList = new ArrayList<>();
    private List<String> tnc_NameList = new ArrayList<>();
    private List<String> tnc_VersionList = new ArrayList<>();
    private List<Integer> isCheckedList = new ArrayList<>();

    private boolean isConsentChecked;

    public List<Integer> getIsCheckedList() {
        return isCheckedList;
    }

    public void setIsCheckedList(Integer isCheckedList) {
        this.isCheckedList.add(isCheckedList);
    }

    public boolean isConsentChecked() {
        return isConsentChecked;
    }

    public void setIsConsentChecked(boolean isConsentChecked) {

        this.isConsentChecked = isConsentChecked;

    }

    public List<String> getTnc_IDList() {
        return tnc_SrList;
    }

    public void setTnc_ID(String tnc_ID) {
        this.tnc_SrList.add(tnc_ID);
    }

    public List<String> getTnc_VersionList() {
        return tnc_VersionList;
    }

    public void setTnc_Version(String tnc_Version) {
        this.tnc_VersionList.add(tnc_Version);
    }

    public List<String> getTnc_NameList() {
        return tnc_NameList;
    }

    public void setTnc_Name(String tnc_Name) {
        this.tnc_NameList.add(tnc_Name);
    }

    /**
     * Uses the int overload of List.remove, so it drops the entry at that index and shifts later
     * entries down. A position out of range throws IndexOutOfBoundsException.
     */
    public void removeTnC(int position) {
        isCheckedList.remove(position);
    }

}
