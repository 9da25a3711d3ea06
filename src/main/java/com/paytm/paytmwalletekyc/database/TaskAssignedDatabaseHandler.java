/*
 * Caches the assigned-task list in the task_assigned table. addTask_Assigned_Details unpacks one
 * bean of parallel lists into one row per index, and getTaskAssignedListModel turns the rows back
 * into one bean per row. deleteAssignedTasksFromDB clears the table, and the count and cursor
 * methods read it whole.
 */
package com.paytm.paytmwalletekyc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.paytm.paytmwalletekyc.bean.Dash_TaskAssignedListBean;
import com.paytm.paytmwalletekyc.utility.Config;

import java.util.ArrayList;
import java.util.List;

public class TaskAssignedDatabaseHandler extends AbstractDatabaseHandler {


    public static final String ID = "id";
    public static final String CUSTOMER_NAME = "cutomer_name";
    public static final String VENDOR = "vendor_name";
    public static final String CUSTOMER_PHONE = "cutomer_phone";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String AREA = "area";
    public static final String CITY = "city";

    public static final String TABLE_TASK_ASSIGNED = "task_assigned";

    /**
     * addTask_Assigned_Details puts no city value, so the rows it inserts have city null.
     */
    public static String CREATE_TASK_ASSIGNED_TABLE = "CREATE TABLE IF NOT EXISTS task_assigned(" + ID
            + " integer primary key autoincrement," +
            CUSTOMER_NAME + " TEXT" + "," +
            CUSTOMER_PHONE + " TEXT" + "," +
            VENDOR + " TEXT" + "," +
            DATE + " TEXT" + "," +
            TIME + " TEXT" + "," +
            AREA + " TEXT" + "," +
            CITY + " TEXT)";


    public TaskAssignedDatabaseHandler(Context context) {
        super(context);
    }

    @Override
    public void onOpen(SQLiteDatabase _db) {
        _db.execSQL(CREATE_TASK_ASSIGNED_TABLE);
    }

    public long addTask_Assigned_Details(Dash_TaskAssignedListBean dta) {


        Log.v(Config.TAG, "========== ADD TASK ASSIGNED DETAILS  ======= !!!");

        SQLiteDatabase db = this.getWritableDatabase();

        // Stays -2 when dta is null or its customer-name list is empty. That differs from the -1
        // that insert returns on failure.
        long id = -2;

        if (dta != null) {

            ContentValues values = new ContentValues();

            // The customer-name list sets the row count. Each other list needs at least as many
            // entries or get(i) throws IndexOutOfBoundsException, and a null element makes
            // toString throw.
            for (int i = 0; i < dta.getCustomerNameList().size(); i++) {

                values.put(CUSTOMER_NAME, dta.getCustomerNameList().get(i).toString());
                values.put(CUSTOMER_PHONE, dta.getCutomerPhoneNoList().get(i).toString());
                values.put(VENDOR, dta.getVendorNameList().get(i).toString());
                values.put(DATE, dta.getDateList().get(i).toString());
                values.put(TIME, dta.getTimeList().get(i).toString());
                values.put(AREA, dta.getAreaList().get(i).toString());

                // The same ContentValues object is reused, which works because every row
                // overwrites the same six keys. The id returned belongs to the last row only.
                id = db.insert(TABLE_TASK_ASSIGNED, null, values);
            }
        }

        return id;

    }

    public long deleteAssignedTasksFromDB()
    {
        long id = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        // A null where clause deletes every row, and the count returned is how many were removed.
        id = db.delete(TABLE_TASK_ASSIGNED, null,null);

        return id;

    }

    public int getAssignedTaskCount() {
        int count = 0;
        // Gets the count by fetching all rows into a cursor and reading getCount.
        SQLiteDatabase db = this.getWritableDatabase();

        // Select All Query
        Cursor cursor = db.query(TABLE_TASK_ASSIGNED, null,
                null, null, null,
                null, null);


        count = cursor.getCount();

        cursor.close();

        return count;
    }

    public Cursor getAssignedTaskFromDB() {

        SQLiteDatabase db = this.getReadableDatabase();

        // The caller owns this cursor and must close it.
        Cursor cursor = db.query(TABLE_TASK_ASSIGNED, null,
                null, null,
                null, null, null);

        return cursor;

    }

    public List<Dash_TaskAssignedListBean> getTaskAssignedListModel() {

        SQLiteDatabase db = this.getWritableDatabase();
        List<Dash_TaskAssignedListBean> dash_taskAssignedListBeanList = new ArrayList<>();

        Cursor cursor = db.query(TABLE_TASK_ASSIGNED, null, null,
                null, null, null, null);
        cursor.getCount();
        cursor.moveToFirst();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Creates a fresh bean for each row and fills it with that row's single value per
                // field, so the list holds one bean per table row.
                Dash_TaskAssignedListBean dash_taskAssignedBean = new Dash_TaskAssignedListBean();
                dash_taskAssignedBean.setCustomerNameList(cursor.getString(cursor
                        .getColumnIndex(TaskAssignedDatabaseHandler.CUSTOMER_NAME)));
                dash_taskAssignedBean.setVendorNameList(cursor.getString(cursor
                        .getColumnIndex(TaskAssignedDatabaseHandler.VENDOR)));
                dash_taskAssignedBean.setCutomerPhoneNoList(cursor.getString(cursor
                        .getColumnIndex(TaskAssignedDatabaseHandler.CUSTOMER_PHONE)));
                dash_taskAssignedBean.setCityList(cursor.getString(cursor
                        .getColumnIndex(TaskAssignedDatabaseHandler.CITY)));
                dash_taskAssignedBean.setDateList(cursor.getString(cursor
                        .getColumnIndex(TaskAssignedDatabaseHandler.DATE)));
                dash_taskAssignedBean.setTimeList(cursor.getString(cursor
                        .getColumnIndex(TaskAssignedDatabaseHandler.TIME)));
                dash_taskAssignedBean.setAreaList(cursor.getString(cursor
                        .getColumnIndex(TaskAssignedDatabaseHandler.AREA)));

                dash_taskAssignedListBeanList.add(dash_taskAssignedBean);

            } while (cursor.moveToNext());
        }

        cursor.close();

        // Closes the shared static handle; the base class reopens it on the next get call.
        db.close();

        return dash_taskAssignedListBeanList;
    }

}
