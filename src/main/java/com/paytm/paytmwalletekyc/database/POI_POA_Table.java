package com.paytm.paytmwalletekyc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.paytm.paytmwalletekyc.bean.ContactDetailsBean;
import com.paytm.paytmwalletekyc.bean.PersonalDetailsBean;
import com.paytm.paytmwalletekyc.utility.Config;

public class POI_POA_Table extends AbstractDatabaseHandler {
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_FATHER_NAME = "user_fathername";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_MARITAL_STATUS = "user_marital_status";
    public static final String PINCODE = "pincode";
    public static final String ADDRESS_LINE_1 = "address_line_1";
    public static final String ADDRESS_lINE_2 = "address_line_2";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String MOBILE_NO = "mobile_no";
    public static final String DOB = "dob";
    public static final String SERVER_TXN_ID = "txn_id";
    public static final String CURRENT_TIMESTAMP = "timestamp";
    public static final String UPLOAD_TO_SERVER_STATUS = "status";

    public static final String TABLE_POA_POI = "poapoi";

    /**
     * user_id is the AUTOINCREMENT key that documents.cust_id references. Every other column, dob
     * and timestamp included, is TEXT, so values compare as strings.
     */
    public static String CREATE_POI_POA_DEMOGRAPHIC_TABLE = "CREATE TABLE IF NOT EXISTS poapoi(" + USER_ID
            + " integer primary key autoincrement," +
            USER_NAME + " TEXT" + "," +
            USER_FATHER_NAME + " TEXT" + "," +
            USER_GENDER + " TEXT" + "," +
            USER_MARITAL_STATUS + " TEXT" + "," +
            PINCODE + " TEXT" + "," +
            ADDRESS_LINE_1 + " TEXT" + "," +
            ADDRESS_lINE_2 + " TEXT" + "," +
            CITY + " TEXT" + "," +
            DOB + " TEXT" + "," +
            STATE + " TEXT" + "," +
            MOBILE_NO + " TEXT" + "," +
            SERVER_TXN_ID + " TEXT" + "," +
            CURRENT_TIMESTAMP + " TEXT" + "," +
            UPLOAD_TO_SERVER_STATUS + " TEXT)";

    public POI_POA_Table(Context context) {
        super(context);
    }

    /**
     * The upload status comes from the bean, so a row is pending only if the caller set it to
     * 'NI'. The insert result is not returned to the caller.
     */
    public void addPOA_POI_Demographic_Details(PersonalDetailsBean pd, ContactDetailsBean cd) {

        Log.v(Config.TAG, "========== add POI POA details !!!");


        ContentValues values = new ContentValues();

        values.put(USER_NAME, pd.getCust_Name());
        values.put(USER_FATHER_NAME, pd.getCust_Father_Name());
        values.put(USER_GENDER, pd.getGender());
        values.put(DOB, pd.getDOB());
        values.put(USER_MARITAL_STATUS, pd.getMarital_Status());
        values.put(SERVER_TXN_ID, pd.getTxn_id());
        values.put(UPLOAD_TO_SERVER_STATUS, pd.getUpload_status());
        values.put(CURRENT_TIMESTAMP, pd.getCurrentTimestamp());
        values.put(PINCODE, cd.getPincode());
        values.put(ADDRESS_LINE_1, cd.getAdd_Line_1());
        values.put(ADDRESS_lINE_2, cd.getAdd_Line_2());
        values.put(CITY, cd.getCity());
        values.put(STATE, cd.getState());
        values.put(MOBILE_NO, cd.getMobileNo());

        getWritableDatabase().insert(TABLE_POA_POI, null, values);

    }

    public long updateStatusAndTxnidByUserId(String txnId, String status, String user_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SERVER_TXN_ID, txnId);
        values.put(UPLOAD_TO_SERVER_STATUS, status);

        // Returns the number of rows changed, which is 0 when no row has this user_id.
        long id = db.update(TABLE_POA_POI, values,
                USER_ID + " = ?", new String[]{user_id});

        return id;
    }

    public String getTxnIdByUserId(String userid) {

        String txnid = "";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(TABLE_POA_POI, new String[]{SERVER_TXN_ID},
                USER_ID + "=?", new String[]{userid}, null,
                null, null);


        // Returns an empty string when no row matches, and null when the matching row's txn_id is
        // null.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            txnid = cursor.getString(cursor.getColumnIndex(SERVER_TXN_ID));
        }
        if (cursor != null) {
            cursor.close();
        }

        return txnid;

    }

    @Override
    public void onOpen(SQLiteDatabase _db) {
        // Recreates the table if it is missing each time the database opens, as the documents
        // handler does.
        _db.execSQL(CREATE_POI_POA_DEMOGRAPHIC_TABLE);
    }

    public int getUserListCount() {
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        // Select All Query
        Cursor cursor = db.query(TABLE_POA_POI, null,
                null, null, null,
                null, null);


        // Counts all rows whatever their status.
        count = cursor.getCount();

        cursor.close();

        return count;
    }

    public int getPendingUserCount()
    {

        int count = 0;

        SQLiteDatabase db = this.getWritableDatabase();

        // Counts only rows still at status 'NI', the same set that getPOAPOIInfo returns.
        Cursor cursor = db.query(TABLE_POA_POI, null,
                UPLOAD_TO_SERVER_STATUS + "=?", new String[]{"NI"}, null,
                null, null);


        count = cursor.getCount();

        cursor.close();

        return count;

    }

    /**
     * Returns 0 when no row has this number. AUTOINCREMENT ids start at 1, so 0 means not found.
     * With several matches, the newest row (the one just saved) wins.
     */
    public int getUserIdByPhone(String mobileNo) {

        int id = 0;

        SQLiteDatabase db = this.getWritableDatabase();
        // Only user_id is projected and the limit is null, so every match is fetched although just
        // the first is read.
        Cursor cursor = db.query(TABLE_POA_POI, new String[]{USER_ID}, MOBILE_NO + " = ?",
                new String[]{mobileNo}, null, null, USER_ID + " DESC", null);


        cursor.getCount();

        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(USER_ID));
        }

        cursor.close();

        return id;

    }

    public Cursor getPOAPOIInfo() {

        Cursor cursor = null;

        SQLiteDatabase db = this.getReadableDatabase();

        cursor = db.query(TABLE_POA_POI, null, UPLOAD_TO_SERVER_STATUS + " = ?",
                new String[]{"NI"}, null, null, null);

        return cursor;

    }

    public int deleteUploadedRecords() {

        int id = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        // Deletes only rows at status 'I' and returns how many were removed. The matching
        // documents rows are not deleted by this call.
        id = db.delete(TABLE_POA_POI, UPLOAD_TO_SERVER_STATUS + " = ?",
                new String[]{"I"});

        return id;

    }

    public PersonalDetailsBean getPersonalDetailModel() {

        SQLiteDatabase db = this.getWritableDatabase();
        PersonalDetailsBean pd_Bean = new PersonalDetailsBean();

        // Reads every row but writes each one into the same bean, so the values returned are those
        // of the last row read. An empty table returns a bean whose setters were never called.
        Cursor cursor = db.query(TABLE_POA_POI, null, null,
                null, null, null, null);
        cursor.getCount();
        cursor.moveToFirst();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                pd_Bean.setCust_Name(cursor.getString(cursor.getColumnIndex(POI_POA_Table.USER_NAME)));

                pd_Bean.setMarital_Status(cursor.getString(cursor.getColumnIndex(POI_POA_Table.USER_MARITAL_STATUS)));
                pd_Bean.setGender(cursor.getString(cursor.getColumnIndex(POI_POA_Table.USER_GENDER)));
                pd_Bean.setCust_Father_Name(cursor.getString(cursor.getColumnIndex(POI_POA_Table.USER_FATHER_NAME)));

            } while (cursor.moveToNext());
        }

        cursor.close();

        // Closes the static handle shared by all handlers; the next getReadableDatabase or
        // getWritableDatabase call reopens it through the isOpen check.
        db.close();

        return pd_Bean;
    }

    public ContactDetailsBean getContactDetailModel() {

        SQLiteDatabase db = this.getWritableDatabase();
        ContactDetailsBean cd_Bean = new ContactDetailsBean();

        // Runs the same loop as getPersonalDetailModel, in which the last row read wins, but fills
        // the contact fields instead.
        Cursor cursor = db.query(TABLE_POA_POI, null, null,
                null, null, null, null);
        cursor.getCount();
        cursor.moveToFirst();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                cd_Bean.setMobileNo(cursor.getString(cursor.getColumnIndex(POI_POA_Table.MOBILE_NO)));

                cd_Bean.setAdd_Line_1(cursor.getString(cursor.getColumnIndex(POI_POA_Table.ADDRESS_LINE_1))); //get address line 1
                cd_Bean.setState(cursor.getString(cursor.getColumnIndex(POI_POA_Table.STATE))); //get state
                cd_Bean.setCity(cursor.getString(cursor.getColumnIndex(POI_POA_Table.CITY))); //get city
                cd_Bean.setAdd_Line_2(cursor.getString(cursor.getColumnIndex(POI_POA_Table.ADDRESS_lINE_2)));
                cd_Bean.setPincode(cursor.getString(cursor.getColumnIndex(POI_POA_Table.PINCODE)));

            } while (cursor.moveToNext());
        }

        cursor.close();

        db.close();

        return cd_Bean;
    }
}
