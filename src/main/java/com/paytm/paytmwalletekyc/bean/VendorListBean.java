/*
 * Collects vendor records as six parallel lists whose setters each append a single value, so one
 * vendor is the set of values sharing an index. Getters hand back the live lists, so changes made
 * through them alter this bean.
 */
package com.paytm.paytmwalletekyc.bean;

import java.util.ArrayList;
import java.util.List;

public class VendorListBean {

	private List<String> vendorCodeList = new ArrayList<String>();
	private List<String> vendorNameList = new ArrayList<String>();
	private List<String> vendorLogoPathList = new ArrayList<String>();
	private List<String> vendorLogoNameList = new ArrayList<String>();
	private List<String> postURLList = new ArrayList<String>();
	private List<String> haveKUAStatus = new ArrayList<String>();

	public List<String> getVendorCodeList() {
		return vendorCodeList;
	}

	/**
	 * Appends rather than assigns, so calling it twice for one vendor puts every later code out of
	 * line with the other lists.
	 */
	public void setVENDOR_CODE_LIST(String VENDOR_CODE) {
		this.vendorCodeList.add(VENDOR_CODE);
	}


	public List<String> getPostURLList() {
		return postURLList;
	}

	public void setPostURLList(String URL) {
		this.postURLList.add(URL);
	}

	public List<String> getHaveKUAStatus() {
		return haveKUAStatus;
	}

	/**
	 * Appends as well, so the order of calls decides which vendor each status belongs to.
	 */
	public void setHaveKUAStatus(
			String haveKUAStatus) {
		this.haveKUAStatus.add(haveKUAStatus);
	}
	public List<String> getVendorNameList() {
		return vendorNameList;
	}

	public void setVendorNameList(String VENDOR_NAME) {
		this.vendorNameList.add(VENDOR_NAME);
	}

	public List<String> getVendorLogoPathList() {
		return vendorLogoPathList;
	}

	public void setVendorLogoPathList(String VENDOR_LOGO) {
		this.vendorLogoPathList.add(VENDOR_LOGO);
	}

	public List<String> getVendorLogoNameList() {
		return vendorLogoNameList;
	}

	public void setVendorLogoNameList(String VENDOR_LOGO_NAME) {
		this.vendorLogoNameList.add(VENDOR_LOGO_NAME);
	}

}
