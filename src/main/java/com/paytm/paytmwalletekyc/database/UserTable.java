package com.paytm.paytmwalletekyc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.paytm.paytmwalletekyc.bean.User;
import com.paytm.paytmwalletekyc.utility.Config;

/**
 * <h2>UserTable</h2><br/>
 * <p>
 * {@link UserTable} serves as a Data Access Object and database table schema for Users table of local database i.e. <b>users</b> table. The schema of this table is defined in this class.
 * This class provides static fields and methods used in CRUD operations of {@link User} object.
 * <p>
 * This class extends the {@link AbstractDatabaseHandler} class.
 *
 */
public class UserTable extends AbstractDatabaseHandler {

    // Users table name
    public static final String TABLE_USERS = "users";

    // Users Table Columns names
    private static final String USER_ID = "userid";
    private static final String PASSWORD = "password";
    private static final String IMEI = "imei";
    private static final String MAX_OFFLINE_RECORD = "maxofflinerecord";

    public static String CREATE_USERS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_USERS
			+ "(" + USER_ID + " TEXT PRIMARY KEY," + PASSWORD + " TEXT,"
			+ IMEI + " TEXT," +  MAX_OFFLINE_RECORD + " integer"
            + ")";
    /**
     * Constructs a new UserTable.
     *
     * @param context the context used to open the database
     */
    public UserTable(Context context) {
        super(context);
    }

    /**
     * Adds or Updates a User in local database. The correct method will be fired by the checking that user exists in local DB or not.
     *
     * @param user: the object of User that to be added or updated in database.
     */
    public void addOrUpdateUser(User user)
    {
        Log.v(Config.TAG, "========== add user !!!");
        ContentValues values = new ContentValues();
        values.put(USER_ID, user.getUserId());
        values.put(PASSWORD,user.getPassword());
        values.put(IMEI, user.getImei());
        values.put(MAX_OFFLINE_RECORD, Integer.parseInt(user.getMaxOfflineRecord()));

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_USERS, null, "userid = ?", new String[]{user.getUserId()}, null, null, null);
        int numOfUsers = cursor.getCount();
        cursor.close();
        if(numOfUsers != 0) {
            db.update(TABLE_USERS, values, "userid = ?", new String[]{user.getUserId()});
        }
        else {
            db.insert(TABLE_USERS, null, values);
        }
    }

    /**
     * Returns count of number of users with respect to userid and password given in function parameter in local database.
     *
     * @param userId the userid of user to check details
     * @param password the password of that user
     * @return count: number of users with respect to provided credentials
     */
    public int getUserDetails(String userId,String password)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.query(TABLE_USERS,null, "userid = ? AND password = ?", new String[]{userId,password},
                null, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Override
    public void onOpen(SQLiteDatabase _db)
    {
        _db.execSQL(CREATE_USERS_TABLE);
    }
}
