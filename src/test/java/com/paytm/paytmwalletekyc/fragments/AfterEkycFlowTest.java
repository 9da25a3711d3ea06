/*
 * Drives the steps that follow a confirmed eKYC, against the app's test server. toNationality goes
 * from sign-in to the nationality step. toPan continues through the address step, running a
 * caller-supplied action there. Each test then checks the screens and the state the server
 * recorded under Steps for the transaction. toNationality sets main and txnId, so it must run
 * before step, text, type or steps. The kyc.fp_template system property is cleared after each
 * test.
 */
package com.paytm.paytmwalletekyc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.OfflineRecordList;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;

/** After eKYC: nationality → correspondence address → PAN → T&C save → done screen. */
@RunWith(RobolectricTestRunner.class)
public class AfterEkycFlowTest {

    /**
     * Set by toNationality. Every helper below reads it, so the helpers only work after that
     * method has run.
     */
    private Activity main;
    /**
     * The server transaction id, saved once the KYC has started and used to fetch the server's
     * recorded steps.
     */
    private String txnId;
    /** The customer's mobile, fresh for each test, so that its dashboard row can be told apart. */
    private final String mobile = "97" + String.format("%08d", System.nanoTime() % 100000000L);

    @After
    public void detachSensor() {
        // Clears the sensor property so a later test does not start with this test's finger
        // attached.
        System.clearProperty("kyc.fp_template");
    }

    /**
     * The way the program gets there: sign in, start a KYC, the mobile's OTP, the Aadhaar method,
     * T&C consent, resident 234567890124 with her finger, her eKYC details confirmed.
     */
    private void toNationality() throws Exception {
        // The finger passed here matches the number typed below; a different finger is refused, as
        // EkycFlowTest shows.
        main = AppTestSupport.toAadhaarScreen("asha.bin", mobile);
        txnId = KYCSharedPreferences.geServerTxnID(main);
        // The twelve-digit number is split four, four and four across the three fields.
        type(R.id.editText_aadhaar1, "2345");
        type(R.id.editText_aadhaar2, "6789");
        type(R.id.editText_aadhaar3, "0124");
        main.findViewById(R.id.img_finger_scan).performClick();
        // The scan returns before the server answers, so the test polls for the details step.
        AppTestSupport.waitUntil(() -> step() instanceof Frag_AadharEkycDetails);
        ((CheckBox) main.findViewById(R.id.chk_ConfirmDetails)).setChecked(true);
        main.findViewById(R.id.btn_Continue_ekycdetails).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_Customer_Nationality);
    }

    /** From nationality (Indian) to the PAN screen, with the address typed by the given action. */
    private void toPan(Runnable address) throws Exception {
        toNationality();
        // Nationality is left at its default, which the server records as Indian.
        main.findViewById(R.id.btn_Next_Nationality).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_Confirm_Address);
        // Runs the caller's checks and edits while the address step is on screen, before Next is
        // tapped.
        address.run();
        main.findViewById(R.id.btn_CA_Next).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_Provide_Pan);
    }

    private Fragment step() {
        return AppTestSupport.step(main);
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** The PAN camera: writes its photo through the address the app gives, then answers RESULT_OK. */
    private void shootPan() throws Exception {
        main.findViewById(R.id.img_View_PAN_Take_Picture).performClick();
        // The PAN button starts the camera for a result. The test plays the camera's part by
        // taking that request.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a small PNG to the output URI the app put in the intent, so the app finds a photo
        // there when the result arrives.
        try (OutputStream out = main.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with no data intent, so the app must read the photo from its own URI.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private JSONObject steps() throws Exception {
        // Refetches on every call, so each call sees steps recorded after earlier reads.
        return AppTestSupport.serverState(txnId).getJSONObject("Steps");
    }

    @Test
    public void aadhaarAddressAndPanWithPhotoCompleteTheKycOnTheDashboard() throws Exception {
        toPan(() -> {
            // The address step shows the eKYC address split into a care-of line, a street line and
            // a state line.
            assertEquals("D/O Suresh Verma", text(R.id.txt_CA_Cust_CareOf));
            assertEquals("12 Janpath Road Near Central Park", text(R.id.txt_CA_Cust_Address));
            assertEquals("Delhi 110001", text(R.id.txt_CA_Cust_State));
            ((CheckBox) main.findViewById(R.id.chk_EmailID_eSign_Ad)).setChecked(true);
            type(R.id.etEmail_eSign_Ad, "asha.verma@example.in");
        });
        // The server has already recorded nationality and address by the time the PAN step is
        // shown.
        assertEquals("Indian", steps().getJSONObject("Nationality").getString("Nationality"));
        JSONObject address = steps().getJSONObject("CorrespondenceAddress");
        // With the eKYC address kept, IsAddressSame is true and the UID address is sent.
        assertTrue(address.getBoolean("IsAddressSame"));
        assertTrue(address.getString("UIDAddress").endsWith("New Delhi Delhi 110001"));
        assertEquals("asha.verma@example.in", address.getString("ESignEmail"));

        shootPan();
        // The photo is shown, and its remove button enabled, only after the camera result arrives.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_View_PAN).getVisibility());
        assertTrue(main.findViewById(R.id.btn_Remove_PAN_Pic).isEnabled());

        // The export file is deleted first, so its existence later proves the done screen wrote
        // it.
        File export = new File(Environment.getExternalStorageDirectory(), "KYC/KYC.sqlite");
        export.delete(); // as the dashboard may have exported it before
        type(R.id.et_PAN, "ABCDE1234F");
        main.findViewById(R.id.btn_Submit_PAN).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_Ekys_Done);
        assertEquals("ABCDE1234F", steps().getJSONObject("PANDetails").getString("PanNo"));
        // The accepted T&C codes are saved as part of the PAN submit.
        assertEquals("TC01", steps().getJSONObject("TnCs").getJSONArray("tnCList").getJSONObject(0).getString("Code"));
        // Status C is what the server holds once the whole KYC is complete.
        assertEquals("C", AppTestSupport.serverState(txnId).getString("Status"));

        // Done: the database exported, sync opens the offline records, another KYC the dashboard.
        assertTrue(export.exists());
        assertTrue(main.findViewById(R.id.btn_Action_Sync).isEnabled());
        // Sync leads to the offline record list.
        main.findViewById(R.id.btn_Action_Sync).performClick();
        assertEquals(OfflineRecordList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_Do_Another_Ekyc).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Dashboard_Main_View.class.getName(), next.getComponent().getClassName());

        // Opens the dashboard from the intent the done screen sent, then opens its completed-tasks
        // list.
        Dashboard_Main_View dash = Robolectric.buildActivity(Dashboard_Main_View.class, next).setup().get();
        AppTestSupport.idle();
        dash.findViewById(R.id.img_task_completed).performClick();
        // The list view exists only after the completed-tasks view loads, and its adapter only
        // after the data arrives.
        AppTestSupport.waitUntil(() -> dash.findViewById(R.id.lstView__TaskCompleted) != null
                && ((ListView) dash.findViewById(R.id.lstView__TaskCompleted)).getAdapter() != null);
        ListView done = (ListView) dash.findViewById(R.id.lstView__TaskCompleted);
        boolean listed = false;
        for (int i = 0; i < done.getAdapter().getCount(); i++) {
            // Binds each row straight from the adapter, so rows that are off screen are checked
            // too.
            View row = done.getAdapter().getView(i, null, done);
            // A row counts only when both the test's mobile and the resident's name match. The
            // mobile is 97 plus the nanosecond clock modulo 100000000, padded to eight digits; a
            // remainder of 4567, for example, gives 9700004567. This keeps rows from earlier runs
            // from matching.
            listed |= mobile.equals(((TextView) row.findViewById(R.id.textCustPh_TaskCompleted)).getText().toString())
                    && "Asha Verma".equals(((TextView) row.findViewById(R.id.textCustName_TaskCompleted)).getText().toString());
        }
        assertTrue(listed);
    }

    @Test
    public void manualAddressPincodeFillsCityAndStateAndAnUnknownOneLeavesThemEmpty() throws Exception {
        toPan(() -> {
            // Choosing a different correspondence address brings up the manual address fields.
            main.findViewById(R.id.rad_Corres_Add).performClick();
            type(R.id.et_Add_1, "7 Lake View");
            // An unknown pincode leaves city and state blank and asks for them in a toast.
            type(R.id.et_Pincode, "999999");
            assertEquals("", text(R.id.et_City));
            assertEquals("", text(R.id.et_State));
            assertEquals("Pincode not found. Enter city and state.", AppTestSupport.lastToast());

            // A known pincode fills both fields from the pincode database and locks the city
            // field.
            type(R.id.et_Pincode, "400001");
            assertEquals("Mumbai", text(R.id.et_City));
            assertEquals("Maharashtra", text(R.id.et_State));
            assertFalse(main.findViewById(R.id.et_City).isEnabled());
        });
        JSONObject address = steps().getJSONObject("CorrespondenceAddress");
        // For a manual address IsAddressSame is false, and the typed pincode and the looked-up
        // city are sent. With the email box unticked, ESignEmail is N/A.
        assertFalse(address.getBoolean("IsAddressSame"));
        assertEquals("400001", address.getString("Pin"));
        assertEquals("Mumbai", address.getString("City"));
        assertEquals("N/A", address.getString("ESignEmail"));
    }

    @Test
    public void malformedPanIsRefusedWithoutARequestAndSkipGoesOnWithoutPanToTheDashboard() throws Exception {
        toPan(() -> { });
        // ABCD12345F has four letters where the accepted ABCDE1234F has five. It is refused on the
        // device, so nothing reaches the server.
        type(R.id.et_PAN, "ABCD12345F");
        main.findViewById(R.id.btn_Submit_PAN).performClick();
        assertEquals("Enter a valid PAN number.", AppTestSupport.lastToast());
        assertFalse(steps().has("PANDetails"));

        // Skip still finishes the KYC: an empty PanNo and the T&Cs are both recorded.
        main.findViewById(R.id.btn_Skip).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_Ekys_Done);
        assertEquals("", steps().getJSONObject("PANDetails").getString("PanNo"));
        assertTrue(steps().has("TnCs"));
        main.findViewById(R.id.btn_Go_Dashboard).performClick();
        assertEquals(Dashboard_Main_View.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Going to the dashboard also finishes the stepper activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void panPhotoReachesTheServerAndNeitherPanNorAddressIsLogged() throws Exception {
        toPan(() -> {
            main.findViewById(R.id.rad_Corres_Add).performClick();
            type(R.id.et_Add_1, "7 Lake View");
            type(R.id.et_Pincode, "400001");
        });
        shootPan();
        type(R.id.et_PAN, "ABCDE1234F");
        main.findViewById(R.id.btn_Submit_PAN).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_Ekys_Done);

        // The server state holds the photo as a byte count. The pattern accepts any positive count
        // with no leading zero, such as 1234 bytes, so an empty upload fails.
        assertTrue(steps().getJSONObject("PANDetails").getString("fileContent").matches("[1-9][0-9]* bytes"));
        // Scans every captured log message for the PAN, the typed street and the eKYC street, none
        // of which may appear.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            String msg = String.valueOf(item.msg);
            assertFalse(msg, msg.contains("ABCDE1234F") || msg.contains("Lake View") || msg.contains("Janpath"));
        }
    }
}
