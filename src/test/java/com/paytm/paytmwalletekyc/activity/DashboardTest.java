/*
 * Tests the agent dashboard against the test server: each tab's rows and all four counters, the
 * wallet balance, a connection drop, tabs left before their answer arrives, and the date and
 * vendor filters. TABS, LISTS, COUNTERS, STATUS and COUNTS are parallel arrays, one index per tab:
 * its icon, its list, its counter text, the status code sent to the server and the key of its
 * count in the server's answer. signedInDashboard reaches the dashboard through an online sign-in,
 * rows reads a list's adapter, and serverToday asks the server for the same data directly, so the
 * screen is compared with the server's own answer rather than with fixed values.
 */
package com.paytm.paytmwalletekyc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.database.VendorListTable;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static final int[] TABS = {R.id.img_task_assigned, R.id.img_task_completed, R.id.img_kyc_accepted, R.id.img_kyc_rejected};
    private static final int[] LISTS = {R.id.lstView_TaskAssigned, R.id.lstView__TaskCompleted, R.id.lstView_KYC_Accepted, R.id.lstView_KYC_Rejected};
    private static final int[] COUNTERS = {R.id.txt_task_assigned, R.id.txt_task_completed, R.id.txt_kyc_accepted, R.id.txt_kyc_rejected};
    /**
     * Index 0 is the assigned tab, the one the dashboard loads first, which is why
     * signedInDashboard waits on LISTS[0].
     */
    private static final String[] STATUS = {"S", "C", "A", "R"};
    private static final String[] COUNTS = {"Assigned", "Completed", "Accepted", "Rejected"};

    /** AGENT01 signs in online; the dashboard it opens, once its assigned tab has loaded. */
    private static Dashboard_Main_View signedInDashboard() {
        AppTestSupport.setOnline(true);
        Intent next = AppTestSupport.signIn("AGENT01", "agent01pass");
        assertEquals(Dashboard_Main_View.class.getName(), next.getComponent().getClassName());
        // The dashboard is built from the sign-in's intent, so it receives whatever extras the
        // sign-in screen passes on.
        Dashboard_Main_View dash = Robolectric.buildActivity(Dashboard_Main_View.class, next).setup().get();
        // The first tab loads in the background; until its adapter is set, rows gives null and the
        // wait goes on.
        AppTestSupport.waitUntil(() -> rows(dash, LISTS[0]) != null);
        return dash;
    }

    /** The customer names the list shows (null before it is filled). */
    private static List<String> rows(Dashboard_Main_View dash, int list) {
        ListView view = (ListView) dash.findViewById(list);
        // A list not yet inflated and a list not yet given an adapter both count as not filled.
        Adapter adapter = view == null ? null : view.getAdapter();
        if (adapter == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        // Items are read from the adapter rather than from laid-out rows, so rows off screen are
        // counted too.
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    private static String text(Dashboard_Main_View dash, int id) {
        return ((TextView) dash.findViewById(id)).getText().toString();
    }

    /** The server's own answer for today's rows of one status. */
    private static JSONObject serverToday(String status) throws Exception {
        String today = Config.getCurrentDate();
        // The request repeats the dashboard's default filters: every vendor, every task type and
        // today as both start and end date, with the UUID kept in the preferences.
        JSONObject request = new JSONObject().put("UserId", "AGENT01").put("VendorCode", "All").put("TaskType", "All")
                .put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(RuntimeEnvironment.getApplication()))
                .put("StartDt", today).put("EndDt", today).put("Status", status);
        // The answer is an array whose first object holds the four counts and KYCDetails, itself
        // an array whose first element is the list of rows.
        return new JSONArray(Config.sendJsonRequest(request.toString(), Config.BASE_URL + "api/DashboardData/v1")).getJSONObject(0);
    }

    @Test
    public void signInOnlineShowsTheServersCountsAndRowsOnEachTabAndTheBalance() throws Exception {
        Dashboard_Main_View dash = signedInDashboard();
        for (int tab = 0; tab < 4; tab++) {
            // Tab 0 is already loaded; each later tab is clicked and the main looper advanced one
            // second before the wait, so work the click posts with a delay also runs.
            if (tab > 0) {
                dash.findViewById(TABS[tab]).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                int list = LISTS[tab];
                AppTestSupport.waitUntil(() -> rows(dash, list) != null);
            }
            JSONObject server = serverToday(STATUS[tab]);
            List<String> names = new ArrayList<>();
            JSONArray rows = server.getJSONArray("KYCDetails").getJSONArray(0);
            for (int i = 0; i < rows.length(); i++) {
                String name = rows.getJSONObject(i).getString("Name");
                // The screen lists an empty name as N/A, so the expected list does the same.
                names.add(name.isEmpty() ? "N/A" : name);
            }
            assertEquals(names, rows(dash, LISTS[tab]));
            // All four counters are checked on every tab, so each tab's answer must be shown in
            // every counter, not only in the one of the open tab.
            for (int c = 0; c < 4; c++) {
                assertEquals(server.getString(COUNTS[c]), text(dash, COUNTERS[c]));
            }
        }
        // The balance arrives from its own request and may come after the tabs; it is expected
        // with two decimals.
        AppTestSupport.waitUntil(() -> dash.tv_action_wallet_balance.length() > 0);
        assertEquals("2500.00", dash.tv_action_wallet_balance.getText().toString());
    }

    @Test
    public void connectionDropOnTheCompletedTabShowsOfflineAndTheAssignedTabListsTheCachedRows() {
        Dashboard_Main_View online = signedInDashboard();
        List<String> cached = rows(online, LISTS[0]);
        // The completed tab is opened and loaded first, so the drop happens while it is shown.
        online.findViewById(TABS[1]).performClick();
        AppTestSupport.waitUntil(() -> rows(online, LISTS[1]) != null);
        AppTestSupport.setOnline(false);
        // what the system sends when the connection drops
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the dashboard, which must show OFFLINE
        // while keeping the completed list; the assigned counter then shows the number of cached
        // assigned rows, for example 2 for two names.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OFFLINE", text(online, R.id.tv_Connection_Status));
        assertNotNull(rows(online, LISTS[1]));
        assertEquals(String.valueOf(cached.size()), text(online, R.id.txt_task_assigned));

        // A new dashboard built offline, without a sign-in intent, must list the assigned rows
        // saved during the online load, in the same order.
        Dashboard_Main_View offline = Robolectric.buildActivity(Dashboard_Main_View.class).setup().get();
        AppTestSupport.waitUntil(() -> rows(offline, LISTS[0]) != null);
        assertEquals(cached, rows(offline, LISTS[0]));
    }

    @Test
    public void aTabLeftBeforeItsAnswerClosesItsDialogAndTheNextTabLoads() {
        Dashboard_Main_View dash = signedInDashboard();
        // Each pair taps a tab and at once the next one, before the first can answer; across the
        // four pairs every tab is left once and loaded once.
        for (int[] leftThenNext : new int[][]{{1, 2}, {3, 0}, {2, 1}, {0, 3}}) {
            dash.findViewById(TABS[leftThenNext[0]]).performClick();
            dash.findViewById(TABS[leftThenNext[1]]).performClick();
            AppTestSupport.waitUntil(() -> rows(dash, LISTS[leftThenNext[1]]) != null);
        }
        // After every load has ended, no progress dialog of a left tab may still be showing.
        AppTestSupport.idle();
        AppTestSupport.assertNoProgressDialogShowing();
    }

    @Test
    public void dateAndVendorFilterNarrowTheRows() {
        AppTestSupport.setOnline(true);
        // The vendor screen is opened only to fill the vendor table, which the dashboard's vendor
        // spinner reads.
        Robolectric.buildActivity(ChooseVendor.class).setup();
        AppTestSupport.waitUntil(() -> new VendorListTable(RuntimeEnvironment.getApplication()).getVendorListCount() > 0);
        Dashboard_Main_View dash = signedInDashboard();
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Joshi"), rows(dash, LISTS[0]));

        // The from date goes three days back through the date picker; updateDate takes a
        // zero-based month, hence the minus one, so March is passed as 2.
        LocalDate from = LocalDate.now().minusDays(3);
        dash.findViewById(R.id.img_FromDate_TaskAssigned).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        go(dash);
        // The wider range brings two older rows after the two of today, and the counter follows
        // the list.
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Joshi", "Arjun Rao", "Sunita Das"), rows(dash, LISTS[0]));
        assertEquals("4", text(dash, R.id.txt_task_assigned));

        ((Spinner) dash.findViewById(R.id.spinner_Vendor_TaskAssigned)).setSelection(1);
        // Position 0 is All, so position 1 is the first stored vendor; the from date chosen above
        // still applies to this filter.
        assertEquals("Northwind Pay", ((Spinner) dash.findViewById(R.id.spinner_Vendor_TaskAssigned)).getSelectedItem());
        go(dash);
        assertEquals(Arrays.asList("Ravi Kumar", "Sunita Das"), rows(dash, LISTS[0]));
        assertEquals("2", text(dash, R.id.txt_task_assigned));
    }

    /** Taps Go on the assigned tab and waits for the new list. */
    private static void go(Dashboard_Main_View dash) {
        // The adapter from before the tap is kept, so the wait ends only when Go has replaced it
        // and not on the old list.
        Adapter before = ((ListView) dash.findViewById(LISTS[0])).getAdapter();
        dash.findViewById(R.id.btn_Dash_Go_task_assigned).performClick();
        AppTestSupport.waitUntil(() -> ((ListView) dash.findViewById(LISTS[0])).getAdapter() != before);
    }
}
