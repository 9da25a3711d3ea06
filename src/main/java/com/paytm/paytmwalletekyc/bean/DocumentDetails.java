/*
 * Holds one document page's record fields and passes them between screens as a Parcelable. All
 * values except the integer customer id are strings, including the page count and page number, so
 * any arithmetic on them needs parsing by the caller. writeToParcel and the Parcel constructor
 * list the twelve fields in the same order, the int first, and must stay in step; a new field has
 * to go in at the same place in both.
 */
package com.paytm.paytmwalletekyc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One document page (POA, POI, customer photo or consent) as kept in the documents table; travels in bundles as "doc_M_details_poa" / "doc_M_details_poi".
 */
public class DocumentDetails implements Parcelable {

    /**
     * The one primitive field: it is 0 until set and travels with writeInt and readInt rather than
     * as a string.
     */
    private int custId;
    private String recordType;
    private String docType;
    private String docExpiryDate;
    private String docNo;
    private String doc_Pic_Path;
    /**
     * Kept as text, for example "2"; comparing it with doc_Page_No as strings would put "10"
     * before "2", so numeric checks need Integer.parseInt.
     */
    private String doc_No_of_Pages;
    private String doc_Page_No;
    private String custom_doc_Pic_Name;
    /**
     * Three image-path slots beside doc_Pic_Path; the bean does not tie how many are filled to the
     * page count.
     */
    private String doc_Image_1_Path;
    private String doc_Image_2_Path;
    private String doc_Image_3_Path;

    public DocumentDetails() {
    }

    /**
     * Reads in the order writeToParcel writes, the int first and then the eleven strings; a
     * mismatch shifts every later value into the wrong field without raising an error.
     */
    protected DocumentDetails(Parcel in) {
        custId = in.readInt();
        recordType = in.readString();
        docType = in.readString();
        docExpiryDate = in.readString();
        docNo = in.readString();
        doc_Pic_Path = in.readString();
        doc_No_of_Pages = in.readString();
        doc_Page_No = in.readString();
        custom_doc_Pic_Name = in.readString();
        doc_Image_1_Path = in.readString();
        doc_Image_2_Path = in.readString();
        doc_Image_3_Path = in.readString();
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocExpiryDate() {
        return docExpiryDate;
    }

    public void setDocExpiryDate(String docExpiryDate) {
        this.docExpiryDate = docExpiryDate;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getDoc_Pic_Path() {
        return doc_Pic_Path;
    }

    public void setDoc_Pic_Path(String doc_Pic_Path) {
        this.doc_Pic_Path = doc_Pic_Path;
    }

    public String getDoc_No_of_Pages() {
        return doc_No_of_Pages;
    }

    public void setDoc_No_of_Pages(String doc_No_of_Pages) {
        this.doc_No_of_Pages = doc_No_of_Pages;
    }

    public String getDoc_Page_No() {
        return doc_Page_No;
    }

    public void setDoc_Page_No(String doc_Page_No) {
        this.doc_Page_No = doc_Page_No;
    }

    public String getCustom_doc_Pic_Name() {
        return custom_doc_Pic_Name;
    }

    public void setCustom_doc_Pic_Name(String custom_doc_Pic_Name) {
        this.custom_doc_Pic_Name = custom_doc_Pic_Name;
    }

    public String getDoc_Image_1_Path() {
        return doc_Image_1_Path;
    }

    public void setDoc_Image_1_Path(String doc_Image_1_Path) {
        this.doc_Image_1_Path = doc_Image_1_Path;
    }

    public String getDoc_Image_2_Path() {
        return doc_Image_2_Path;
    }

    public void setDoc_Image_2_Path(String doc_Image_2_Path) {
        this.doc_Image_2_Path = doc_Image_2_Path;
    }

    public String getDoc_Image_3_Path() {
        return doc_Image_3_Path;
    }

    public void setDoc_Image_3_Path(String doc_Image_3_Path) {
        this.doc_Image_3_Path = doc_Image_3_Path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the counterpart of readInt in the constructor; writing the id in another form
        // would misalign every read after it.
        dest.writeInt(custId);
        dest.writeString(recordType);
        dest.writeString(docType);
        dest.writeString(docExpiryDate);
        dest.writeString(docNo);
        dest.writeString(doc_Pic_Path);
        dest.writeString(doc_No_of_Pages);
        dest.writeString(doc_Page_No);
        dest.writeString(custom_doc_Pic_Name);
        dest.writeString(doc_Image_1_Path);
        dest.writeString(doc_Image_2_Path);
        dest.writeString(doc_Image_3_Path);
    }

    /**
     * Required by Parcelable and found by the name CREATOR; createFromParcel hands the parcel to
     * the protected constructor.
     */
    public static final Creator<DocumentDetails> CREATOR = new Creator<DocumentDetails>() {
        @Override
        public DocumentDetails createFromParcel(Parcel in) {
            return new DocumentDetails(in);
        }

        @Override
        public DocumentDetails[] newArray(int size) {
            return new DocumentDetails[size];
        }
    };

}
