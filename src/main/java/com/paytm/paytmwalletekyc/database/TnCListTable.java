/*
 * Stores a terms-and-conditions list as rows of code, version and text in a local SQLite table.
 * addOrUpdateTnCList replaces the stored rows with the entries of a TnCListBean, reading its three
 * lists side by side by index. getTnCInfo and getTnCListCount read the rows back, and onOpen
 * creates the table when the database is opened.
 */
package com.paytm.paytmwalletekyc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.paytm.paytmwalletekyc.bean.TnCListBean;
import com.paytm.paytmwalletekyc.utility.Config;

public class TnCListTable extends AbstractDatabaseHandler {

    // TnC table name
    public static final String TABLE_TnC_LIST = "tncList";

    // TnC table column names
    public static final String TnC_CODE = "tncCode";
    public static final String TnC_TEXT = "tncText";
    public static final String TnC_VERSION = "tncVersion";

    /**
     * All three columns are TEXT and there is no key, so the schema allows duplicate codes; only
     * the delete-before-insert in addOrUpdateTnCList stops rows from piling up across refreshes.
     */
    public static String CREATE_TnC_LIST_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_TnC_LIST
            + "(" + TnC_CODE + " TEXT," + TnC_VERSION + " TEXT," + TnC_TEXT + " TEXT" + ")";

    public TnCListTable(Context context) {
        super(context);
    }

    public void addOrUpdateTnCList(TnCListBean tncListBean) {
        Log.v(Config.TAG, "========== add tnc !!!");
        SQLiteDatabase db = this.getWritableDatabase();

            // replace any stored TnC entries with the new list
            if (tncListBean.getTnc_IDList().size() > 0) {
               // The wipe runs only when the incoming list has entries, so an empty bean leaves
               // the previously stored terms untouched.
               deleteTnCFromDB();
            }

                // The index walks the ID list, so the name and version lists must be at least as
                // long as it or get(i) throws.
                for (int i = 0; i< tncListBean.getTnc_IDList().size(); i++) {

                    ContentValues values = new ContentValues();
                    values.put(TnC_CODE, tncListBean.getTnc_IDList().get(i).toString());
                    values.put(TnC_TEXT, tncListBean.getTnc_NameList().get(i).toString());
                    values.put(TnC_VERSION, tncListBean.getTnc_VersionList().get(i).toString());
                    db.insert(TABLE_TnC_LIST, null, values);
                }

        db.close(); // Closing database connection
    }

    public long deleteTnCFromDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        String where_clause = null;
        // A null where clause makes delete remove every row, and the returned value is the number
        // of rows removed.
        long nor = db.delete(TABLE_TnC_LIST, where_clause,
                null);
        return nor;
    }

    public Cursor getTnCInfo() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Every column of every row, in no set order; the caller owns the returned cursor and must
        // close it.
        Cursor c = db.query(TABLE_TnC_LIST, null, null, null, null,
                null, null);
        return c;
    }

    public int  getTnCListCount() {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor=db.query(TABLE_TnC_LIST,null,null,null,null,null,null);

        int TnCSize = cursor.getCount();
        cursor.close();

        return TnCSize;
    }


    @Override
    public void onOpen(SQLiteDatabase _db){
        // IF NOT EXISTS makes this a no-op once the table exists, so running it on every open
        // keeps existing rows.
        _db.execSQL(CREATE_TnC_LIST_TABLE);
    }
}
