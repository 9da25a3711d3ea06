/*
 * Caches a vendor list, with code, name, logo path, logo name, post URL and KUA status per vendor,
 * in a local SQLite table and rebuilds a VendorListBean from it. addOrUpdateVenodrList merges the
 * bean's parallel lists into the table keyed by vendor code, calling getVendorListCount first to
 * choose between merging and plain inserting. getVendorList and getVendorsInfo read every row
 * back, and onOpen creates the table when the database is opened.
 */
package com.paytm.paytmwalletekyc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.paytm.paytmwalletekyc.bean.VendorListBean;
import com.paytm.paytmwalletekyc.utility.Config;

public class VendorListTable extends AbstractDatabaseHandler {

    // Vendor table name
    public static final String TABLE_VENDOR_LIST = "vendorList";

    // Vendor Table Columns names

    private static final String VENDOR_CODELIST = "vendorCodeList";
    private static final String VENDOR_NAMELIST = "vendorNameList";
    private static final String VENDOR_LOGOLIST = "vendorLogoList";
    private static final String VENDOR_LOGONAMELIST = "vendorLogoNameList";
    private static final String VENDOR_POSTURLLIST = "vendorPostUrlList";
    private static final String VENDOR_HAVEKUASTATUS = "vendorHaveKUAStatus";

    /**
     * No column is a primary key; uniqueness of vendor codes rests only on the update-then-insert
     * logic in addOrUpdateVenodrList.
     */
    public static String CREATE_VENDORLIST_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_VENDOR_LIST
            + "("
            + VENDOR_CODELIST + " TEXT,"
            + VENDOR_NAMELIST + " TEXT,"
            + VENDOR_LOGOLIST + " TEXT,"
            + VENDOR_LOGONAMELIST + " TEXT,"
            + VENDOR_POSTURLLIST + " TEXT,"
            + VENDOR_HAVEKUASTATUS + " TEXT"
            + ")";

    public VendorListTable(Context context) {
        super(context);
    }

    public void addOrUpdateVenodrList(VendorListBean vendorListBean) {
        Log.v(Config.TAG, "========== add user !!!");
        SQLiteDatabase db = this.getWritableDatabase();

            // vendor list details already available in DB
            // so update each vendor's row by its code, adding a vendor not yet in it
            if (getVendorListCount() != 0) {
                for(int i=0; i<vendorListBean.getVendorCodeList().size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(VENDOR_CODELIST, vendorListBean.getVendorCodeList().get(i).toString());
                    values.put(VENDOR_NAMELIST, vendorListBean.getVendorNameList().get(i).toString());
                    values.put(VENDOR_LOGOLIST, vendorListBean.getVendorLogoPathList().get(i).toString());
                    values.put(VENDOR_LOGONAMELIST, vendorListBean.getVendorLogoNameList().get(i).toString());
                    values.put(VENDOR_POSTURLLIST, vendorListBean.getPostURLList().get(i).toString());
                    values.put(VENDOR_HAVEKUASTATUS, vendorListBean.getHaveKUAStatus().get(i).toString());
                    // update returns how many rows matched the code; zero means the vendor is new,
                    // so it is inserted instead. Example: stored codes A and B with incoming B and
                    // C updates B, inserts C and leaves A as it was, since nothing here deletes
                    // rows.
                    if (db.update(TABLE_VENDOR_LIST, values, VENDOR_CODELIST + " = ?", new String[]{vendorListBean.getVendorCodeList().get(i).toString()}) == 0) {
                        db.insert(TABLE_VENDOR_LIST, null, values);
                    }
                }
        }
        else {
                // The table is empty, so no row can match a code and each entry is inserted
                // directly without trying an update first.
                for(int i=0; i<vendorListBean.getVendorCodeList().size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(VENDOR_CODELIST, vendorListBean.getVendorCodeList().get(i).toString());
                    values.put(VENDOR_NAMELIST, vendorListBean.getVendorNameList().get(i).toString());
                    values.put(VENDOR_LOGOLIST, vendorListBean.getVendorLogoPathList().get(i).toString());
                    values.put(VENDOR_LOGONAMELIST, vendorListBean.getVendorLogoNameList().get(i).toString());
                    values.put(VENDOR_POSTURLLIST, vendorListBean.getPostURLList().get(i).toString());
                    values.put(VENDOR_HAVEKUASTATUS, vendorListBean.getHaveKUAStatus().get(i).toString());
                    db.insert(TABLE_VENDOR_LIST, null, values);
                }
            }
        db.close(); // Closing database connection
    }

    /**
     * Reads every stored row and passes each column value to the bean's setter once per row, in
     * query order; the setters decide how repeated calls build up the lists.
     */
    public VendorListBean getVendorList() {
        SQLiteDatabase db = this.getWritableDatabase();
        VendorListBean vendorListBean = new VendorListBean();

        Cursor cursor=db.query(TABLE_VENDOR_LIST,null,null,null,null,null,null);

        // moveToFirst returning false on an empty table skips the loop, so an empty table gives a
        // fresh bean with no setter called.
        if (cursor != null) { // found vendor rows

            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                do {
                   // Columns are looked up by the same names used in CREATE_VENDORLIST_TABLE, so
                   // renaming a column constant needs these strings changed too.
                   vendorListBean.setVENDOR_CODE_LIST(cursor.getString(cursor.getColumnIndex("vendorCodeList")));
                   vendorListBean.setVendorNameList(cursor.getString(cursor.getColumnIndex("vendorNameList")));
                   vendorListBean.setVendorLogoPathList(cursor.getString(cursor.getColumnIndex("vendorLogoList")));
                   vendorListBean.setVendorLogoNameList(cursor.getString(cursor.getColumnIndex("vendorLogoNameList")));
                   vendorListBean.setPostURLList(cursor.getString(cursor.getColumnIndex("vendorPostUrlList")));
                   vendorListBean.setHaveKUAStatus(cursor.getString(cursor.getColumnIndex("vendorHaveKUAStatus")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close(); // Closing database connection
        return vendorListBean;
    }

    public Cursor getVendorsInfo() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned cursor and must close it.
        Cursor c = db.query(TABLE_VENDOR_LIST, null, null, null, null,
                null, null);
        return c;
    }

    /**
     * Counts by fetching all rows and reading the cursor size; the result decides which branch
     * addOrUpdateVenodrList takes.
     */
    public int  getVendorListCount() {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor=db.query(TABLE_VENDOR_LIST,null,null,null,null,null,null);

        int vendorSize = cursor.getCount();
        cursor.close();

        return vendorSize;
    }

    @Override
    public void onOpen(SQLiteDatabase _db){
        // IF NOT EXISTS makes this a no-op after the first run, so executing it on every open
        // keeps stored vendors.
        _db.execSQL(CREATE_VENDORLIST_TABLE);
    }
}
