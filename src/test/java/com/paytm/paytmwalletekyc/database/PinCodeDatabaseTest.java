/*
 * Checks the bundled pincode database after it is created and opened. A known pincode's row gives
 * its city and state, and an unknown pincode gives a cursor with no rows.
 */
package com.paytm.paytmwalletekyc.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinCodeDatabaseTest {

    @Test
    public void knownPincodeGivesCityAndStateUnknownGivesNoRow() throws Exception {
        PinCodeDatabase db = new PinCodeDatabase(RuntimeEnvironment.getApplication());
        // Both calls are made, in this order, before any query runs.
        db.createDataBase();
        db.openDataBase();

        Cursor known = db.getAdddressDetailsByPincoode("560001");
        // A new cursor sits before its first row, so reading a column without moving would throw.
        known.moveToFirst();
        assertEquals("Bengaluru", known.getString(known.getColumnIndex("CityName")));
        assertEquals("Karnataka", known.getString(known.getColumnIndex("StateName")));
        known.close();

        Cursor unknown = db.getAdddressDetailsByPincoode("999999");
        assertEquals(0, unknown.getCount());
        unknown.close();
    }
}
