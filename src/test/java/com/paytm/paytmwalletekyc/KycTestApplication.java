package com.paytm.paytmwalletekyc;

import android.app.Application;

import com.paytm.paytmwalletekyc.database.UserTable;

/**
 * The application of every test (robolectric.properties). Each test gets a new app data folder, but
 * the table handlers share one static connection that would still point at the previous test's
 * database file: it is closed here, so that the first handler opens this test's file.
 */
public class KycTestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new UserTable(this).getWritableDatabase().close();
    }
}
