/*
 * Tests the vendor screen: vendors fetched from the server online, stored in the vendor table and
 * read back from it offline; Continue refusing until a vendor is chosen; the device id kept out of
 * the log; and the dashboard's vendor filter reading the stored vendors. openChooseVendor follows
 * the user's path from the older dashboard's Start KYC button and waits for the list to fill.
 * listed then reads each row's logo, whose content description carries the vendor name.
 */
package com.paytm.paytmwalletekyc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseVendorTest {

    /**
     * The names in the order the list shows them; the offline check compares against the same
     * list, so the table must give back the fetched order.
     */
    private static final List<String> VENDORS = Arrays.asList("Northwind Pay", "Bluejay Money", "Cedar Wallet");

    /** The handlers share one static connection, which an earlier test may leave open on its own file. */
    /** Start KYC on the older dashboard, then the vendor list as ChooseVendor shows it. */
    private ChooseVendor openChooseVendor() {
        DashBoardScreen dash = Robolectric.buildActivity(DashBoardScreen.class).setup().get();
        // ChooseVendor is built from the intent that the Start KYC click starts, so any extras
        // that button adds reach it as they would in the app.
        dash.findViewById(R.id.btn_Start_KYC).performClick();
        Intent next = shadowOf(dash).getNextStartedActivity();
        ChooseVendor cv = Robolectric.buildActivity(ChooseVendor.class, next).setup().get();
        ListView list = (ListView) cv.findViewById(R.id.vendor_ID);
        // The adapter is set only once the fetch or table read ends in the background, so the test
        // polls for it; populateItems then lays out the rows so that getChildAt can reach them.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return cv;
    }

    private static List<String> listed(ChooseVendor cv) {
        ListView list = (ListView) cv.findViewById(R.id.vendor_ID);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must hold a decoded logo bitmap, and its name comes from the logo's content
            // description, not from a text view.
            ImageView logo = (ImageView) list.getChildAt(i).findViewById(R.id.img_vendor_name);
            assertNotNull(((BitmapDrawable) logo.getDrawable()).getBitmap());
            names.add(logo.getContentDescription().toString());
        }
        return names;
    }

    @Test
    public void vendorsAreFetchedOnceSavedAndListedOfflineFromTheTable() {
        // The first opening fetches and stores the vendors; the second, offline, can only show
        // them by reading the table.
        AppTestSupport.setOnline(true);
        assertEquals(VENDORS, listed(openChooseVendor()));
        AppTestSupport.setOnline(false);
        assertEquals(VENDORS, listed(openChooseVendor()));
    }

    @Test
    public void continueNeedsAChosenVendorWhichOpensTheStepper() {
        AppTestSupport.setOnline(true);
        ChooseVendor cv = openChooseVendor();
        cv.findViewById(R.id.btn_Continue_Choose_Vendor).performClick();
        // The toast may be posted after the click returns, so the test waits for it before reading
        // its text view; until a vendor is chosen nothing may be started.
        AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Choose atleast one vendor.",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertNull(shadowOf(cv).getNextStartedActivity());

        ((ListView) cv.findViewById(R.id.vendor_ID)).getChildAt(1).performClick();
        cv.findViewById(R.id.btn_Continue_Choose_Vendor).performClick();
        // After the second row is clicked, Continue starts MainActivity, which must also set up
        // its main fragment.
        Intent next = shadowOf(cv).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(MainActivity.class, next).setup().get()
                .getFragmentManager().findFragmentById(R.id.fragment_mainfragment));
    }

    @Test
    public void theDeviceIdIsNotLoggedAndAReturnLeavesOneCopyOfTheScreen() {
        String imei = "356938035643809";
        // The read permission is granted and a device id set on the telephony shadow, so the
        // screen can read the id; every log line is then searched for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        AppTestSupport.setOnline(true);
        ActivityController<ChooseVendor> screen = Robolectric.buildActivity(ChooseVendor.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.vendor_ID);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, String.valueOf(item.msg).contains(imei));
        }

        // A return to the screen, replayed as pause, stop, restart, start and resume, must start a
        // new ChooseVendor and finish this one, leaving a single copy.
        screen.pause().stop().restart().start().resume();
        assertEquals(ChooseVendor.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void dashboardVendorFilterListsTheSavedVendors() {
        AppTestSupport.setOnline(true);
        openChooseVendor();
        AppTestSupport.setOnline(false);
        // The dashboard is built offline, so its spinner can only be filled from the table the
        // vendor screen stored; "All" is expected in front of the vendor names.
        Dashboard_Main_View dash = Robolectric.buildActivity(Dashboard_Main_View.class).setup().get();
        // The spinner appears only after the dashboard's first load, so the test waits for the
        // view itself before reading its adapter.
        AppTestSupport.waitUntil(() -> dash.findViewById(R.id.spinner_Vendor_TaskAssigned) != null);
        Spinner spinner = (Spinner) dash.findViewById(R.id.spinner_Vendor_TaskAssigned);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add((String) spinner.getAdapter().getItem(i));
        }
        List<String> expected = new ArrayList<>(VENDORS);
        expected.add(0, "All");
        assertEquals(expected, items);
    }
}
