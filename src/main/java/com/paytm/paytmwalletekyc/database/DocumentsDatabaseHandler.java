/*
 * Stores captured document records in the documents table, each linked to a poapoi row by cust_id,
 * and tracks their upload through a status column that starts at 'NI'. Rows are inserted first and
 * then completed by later updates keyed on cust_id or on the custom image name. A view joins each
 * poapoi row with its POA and POI document fields; createDocumentViewTable must run before
 * getDocumentViewReference can read it. Returned cursors stay open for the caller to close.
 */
package com.paytm.paytmwalletekyc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.paytm.paytmwalletekyc.bean.DocumentDetails;

public class DocumentsDatabaseHandler extends AbstractDatabaseHandler {

    /**
     * Assigned only inside createDocumentViewTable, so it is null until that method has run.
     */
    public static String CREATE_DOCUMENTS_TABLE_VIEW;

    public static String DOCUMENT_TABLE_VIEW_NAME = "Customer_POIPOAData";

    private static final String ID = "_id";

    public static final String TABLE_DOCUMENTS = "documents";

    public static final String CUSTOMER_ID = "cust_id";
    public static final String TXN_ID = "server_txn_id";
    public static final String RECORD_TYPE = "record_type";
    public static final String DOC_TYPE = "doc_type";
    public static final String DOC_EXPIRY_DATE = "doc_date";
    public static final String DOC_NO = "doc_no";
    public static final String DOC_IMAGE_PATH = "doc_image_path";
    public static final String DOC_IMAGE_NAME = "doc_image_name";
    public static final String CUSTOM_DOC_IMAGE_NAME = "custom_doc_image_name";
    public static final String DOC_NO_OF_PAGES = "doc_no_of_pages";
    public static final String DOC_PAGE_NO = "doc_page_no";
    public static final String UPLOAD_DOC_SERVER_STATUS = "upload_doc_status";

    public static final String POA_DOC_TYPE = "poa_doc_type";
    public static final String POA_DOC_DATE = "poa_doc_date";
    public static final String POA_DOC_NO = "poa_doc_no";

    public static final String POI_DOC_TYPE = "poi_doc_type";
    public static final String POI_DOC_DATE = "poi_doc_date";
    public static final String POI_DOC_NO = "poi_doc_no";


    /**
     * upload_doc_status defaults to 'NI', the value the pending-row queries filter on, so new rows
     * count as pending without setting it.
     */
    public static String CREATE_DOCUMENTS_TABLE = "CREATE TABLE IF NOT EXISTS documents(" + ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," +

            CUSTOMER_ID + " TEXT ," +
            TXN_ID + " TEXT ," +
            RECORD_TYPE + " TEXT ," +
            DOC_TYPE + " TEXT ," +
            DOC_EXPIRY_DATE + " TEXT ," +
            DOC_NO + " TEXT ," +
            DOC_IMAGE_PATH + " TEXT ," +
            DOC_IMAGE_NAME + " TEXT ," +
            CUSTOM_DOC_IMAGE_NAME + " TEXT ," +
            DOC_NO_OF_PAGES + " TEXT ," +
            DOC_PAGE_NO + " TEXT ," +
            UPLOAD_DOC_SERVER_STATUS + " TEXT  DEFAULT 'NI'," +

            " FOREIGN KEY (" + CUSTOMER_ID + ") REFERENCES "
            + POI_POA_Table.TABLE_POA_POI + "(" + POI_POA_Table.USER_ID + ")" + ")";


    public DocumentsDatabaseHandler(Context context) {
        super(context);
    }

    /**
     * Leaves server_txn_id and doc_image_name empty; updateTxnIdByCustId and
     * updateImageNameByCustomImageName set them afterwards. Returns the new row id, or -1 if
     * SQLite rejects the insert.
     */
    public long addDocumentDetails(DocumentDetails doc) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(CUSTOMER_ID, Integer.valueOf(doc.getCustId()));
        values.put(RECORD_TYPE, doc.getRecordType());
        values.put(DOC_TYPE, doc.getDocType());
        values.put(DOC_EXPIRY_DATE, doc.getDocExpiryDate());
        values.put(DOC_NO, doc.getDocNo());
        values.put(DOC_IMAGE_PATH, doc.getDoc_Pic_Path());
        values.put(DOC_NO_OF_PAGES, doc.getDoc_No_of_Pages());
        values.put(DOC_PAGE_NO, doc.getDoc_Page_No());
        values.put(CUSTOM_DOC_IMAGE_NAME, doc.getCustom_doc_Pic_Name());


        long id = db.insert(TABLE_DOCUMENTS, null, values);
        return id;
    }

    public int updateTxnIdByCustId(String txnid, String custid) {

        int id = 0;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TXN_ID, txnid);

        // Stamps every document row of the customer at once and returns how many rows changed,
        // which is 0 when the customer has none.
        id = db.update(TABLE_DOCUMENTS, values,
                CUSTOMER_ID + " = ?", new String[]{custid});

        return id;
    }

    public int updateDocUploadStatusByImageName(String status, String imageName) {

        int id = 0;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(UPLOAD_DOC_SERVER_STATUS, status);

        // Matches on the custom image name, so every row sharing that name gets the new status.
        // The result is the number of rows changed.
        id = db.update(TABLE_DOCUMENTS, values,
                CUSTOM_DOC_IMAGE_NAME + " = ?", new String[]{imageName});

        return id;
    }
    public int updateImageNameByCustomImageName(String actualImageName, String cust_img_name) {

        int id = 0;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DOC_IMAGE_NAME, actualImageName);

        id = db.update(TABLE_DOCUMENTS, values,
                CUSTOM_DOC_IMAGE_NAME + " = ?", new String[]{cust_img_name});

        return id;
    }

    public Cursor getDocumentsTableInfo() {

        SQLiteDatabase db = this.getReadableDatabase();

        // Returns only rows still at status 'NI', and the caller must close the cursor.
        Cursor cursor = db.query(TABLE_DOCUMENTS, null, UPLOAD_DOC_SERVER_STATUS + " = ?", new String[]{"NI"},
                null, null, null);

        return cursor;

    }

    public Cursor getDocumentsInfoByCustID(String cust_Id) {

        Cursor cursor = null;

        SQLiteDatabase db = this.getReadableDatabase();

        cursor = db.query(TABLE_DOCUMENTS, null, CUSTOMER_ID + " = ?", new String[]{cust_Id},
                null, null, null);

        return cursor;

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // onCreate runs only when the file is new, so re-running CREATE TABLE IF NOT EXISTS on
        // each open keeps the table present in an existing file.
        db.execSQL(CREATE_DOCUMENTS_TABLE);

    }

    public int getRecordTypeCountByCustomerId(String custId) {

        int count = 0;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(TABLE_DOCUMENTS, new String[]{RECORD_TYPE},
                CUSTOMER_ID + "=?", new String[]{custId}, null,
                null, null);


        // Counts every document row for the customer, not distinct record types. For example, one
        // POA row plus one POI row gives 2.
        count = cursor.getCount();

        cursor.close();

        return count;

    }

    public void createDocumentViewTable()
    {
        // Each column is a scalar subquery that matches documents.cust_id to the poapoi row's
        // user_id. With no matching POA or POI row the column is null; with several matches SQLite
        // uses the first row returned. Because of IF NOT EXISTS, editing this SELECT has no effect
        // on a device where the view already exists.
        CREATE_DOCUMENTS_TABLE_VIEW = "CREATE VIEW IF NOT EXISTS  " + DOCUMENT_TABLE_VIEW_NAME +
                " AS SELECT * ," +
                "( select doc_type from documents  where record_type ='POA' and cust_id = user_id)poa_doc_type," +
                "( select doc_date from documents  where record_type ='POA' and cust_id = user_id)poa_doc_date," +
                "( select doc_no from documents  where record_type ='POA' and cust_id = user_id)poa_doc_no," +
                "( select doc_type from documents  where record_type ='POI' and cust_id = user_id)poi_doc_type," +
                "( select doc_date from documents  where record_type ='POI' and cust_id = user_id)poi_doc_date," +
                "( select doc_no from documents  where record_type ='POI' and cust_id = user_id)poi_doc_no" +
                " FROM " + POI_POA_Table.TABLE_POA_POI;

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(CREATE_DOCUMENTS_TABLE_VIEW);

    }

    public Cursor getDocumentViewReference() {

        Cursor cursor = null;

        SQLiteDatabase db = this.getReadableDatabase();


        // Filters on the poapoi status column carried through SELECT *, so only users still at
        // 'NI' appear. The query fails with "no such table" if the view was never created.
        cursor = db.query(DOCUMENT_TABLE_VIEW_NAME, null,
                POI_POA_Table.UPLOAD_TO_SERVER_STATUS + "=?", new String[]{"NI"}, null,
                null, null);

        return cursor;

    }


}
