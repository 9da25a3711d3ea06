/*
 * Base SQLite helper for the KYC.sqlite file, which creates the tables when the file is first
 * made. It hands every subclass one shared static database handle and reopens it when a caller has
 * closed it. Subclasses add queries for their own tables and go through getReadableDatabase or
 * getWritableDatabase, which return the same object.
 */
package com.paytm.paytmwalletekyc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class AbstractDatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "KYC.sqlite";
    private static int DATABASE_VERSION = 1;
    private static SQLiteDatabase db = null;

    /**
     * The version argument is not passed on; the helper always receives DATABASE_VERSION.
     */
    public AbstractDatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, DATABASE_VERSION);
    }

    public AbstractDatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DATABASE_VERSION);
    }

    public AbstractDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the file does not exist yet. poapoi is created before documents, whose
        // foreign key names it.
        db.execSQL(UserTable.CREATE_USERS_TABLE);
        db.execSQL(VendorListTable.CREATE_VENDORLIST_TABLE);
        db.execSQL(POI_POA_Table.CREATE_POI_POA_DEMOGRAPHIC_TABLE);
        db.execSQL(DocumentsDatabaseHandler.CREATE_DOCUMENTS_TABLE);
        db.execSQL(TaskAssignedDatabaseHandler.CREATE_TASK_ASSIGNED_TABLE);
        db.execSQL(TnCListTable.CREATE_TnC_LIST_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // db is static, so the first handler to open the file fills it and every other handler
        // reuses it. A handle closed elsewhere, as the POI_POA_Table model readers do, is replaced
        // here on the next call.
        if (db == null) {
            db = super.getReadableDatabase();
        }
        if (!db.isOpen()) {
            db = null;
            db = super.getReadableDatabase();
        }
        return db;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (db == null) {
            db = super.getWritableDatabase();
        }
        if (!db.isOpen()) {
            db = null;
            db = super.getWritableDatabase();
        }
        return db;
    }

}
