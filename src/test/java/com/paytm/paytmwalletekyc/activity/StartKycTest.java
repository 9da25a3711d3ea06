/*
 * Drives the start of a KYC from the dashboard. startKyc signs in, taps the start button and opens
 * whatever activity the dashboard launched, which is either the stepper MainActivity or a tenant
 * chooser. sendOtp fills the mobile field and waits until no progress dialog is showing, so later
 * checks see the server's answer. The static Dashboard_Main_View.TENANT_NAME is shared by every
 * test and is reset before each one, because one test asserts the value that sign-in sets.
 */
package com.paytm.paytmwalletekyc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.fragments.Frag_Enter_Customer_Mobile_No;
import com.paytm.paytmwalletekyc.fragments.Frag_OTP_Verified;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Dashboard "Start KYC" → (tenant choice) → stepper with the customer mobile and OTP → method choice. */
@RunWith(RobolectricTestRunner.class)
public class StartKycTest {

    /** Signs in, taps Start KYC on the dashboard and opens the activity it started. */
    private static Activity startKyc(String agent, String password) throws Exception {
        Dashboard_Main_View dash = Robolectric.buildActivity(Dashboard_Main_View.class,
                AppTestSupport.signIn(agent, password)).setup().get();
        // Drops activities started while the dashboard was being set up, so the activity read
        // below is the one the button click launches.
        shadowOf(dash).clearNextStartedActivities();
        dash.findViewById(R.id.btn_Start_KYC).performClick();
        // The click may start the activity from background work, so the test polls instead of
        // reading the result at once.
        AppTestSupport.waitUntil(() -> shadowOf(dash).peekNextStartedActivity() != null);
        return open(shadowOf(dash).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        // Builds the class named in the intent rather than a fixed class, so the same helper opens
        // either the tenant chooser or the stepper.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Lets posted main-thread work, such as the first fragment transaction, run before the
        // activity is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    /** Types the mobile number and taps Send OTP; waits for the answer when a request goes out. */
    private static void sendOtp(Activity main, String mobile) {
        ((EditText) main.findViewById(R.id.etPhoneNumber)).setText(mobile);
        main.findViewById(R.id.btn_Send_Otp).performClick();
        // Passes once the latest dialog is not a progress dialog or is no longer showing. When no
        // request goes out the latest dialog can be null, and null also passes at once, since null
        // is not an instance of ProgressDialog.
        AppTestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** As in a freshly started app: no tenant chosen yet. */
    @Before
    public void noTenantYet() {
        // TENANT_NAME is static and outlives each test's activities. Without this reset, a value
        // left by an earlier test would hide whether sign-in sets it.
        Dashboard_Main_View.TENANT_NAME = null;
    }

    @Test
    public void oneTenantOpensTheStepperWithTheMobileScreenWhichRefusesNineDigits() throws Exception {
        Activity main = startKyc("AGENT01", "agent01pass");
        assertTrue(main instanceof MainActivity);
        assertTrue(AppTestSupport.step(main) instanceof Frag_Enter_Customer_Mobile_No);
        // With a single tenant the chooser is skipped and the tenant's code is stored straight
        // away.
        assertEquals("TNT01", Dashboard_Main_View.TENANT_NAME);

        // Clears dialogs from earlier steps, so the null check below sees only what the nine-digit
        // entry produced.
        ShadowAlertDialog.reset();
        // Nine digits is one short of the ten the screen requires, so the number is refused before
        // any request is made.
        sendOtp(main, "981234567");
        assertEquals("Enter valid 10-digit mobile number.", AppTestSupport.lastToast());
        assertNull("no request, no progress dialog", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theStepperRecreatedKeepsItsOneStep() {
        ActivityController<MainActivity> stepper = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idle();
        // Recreating the activity restores its fragments. The next two checks guard against the
        // stepper adding a second copy of its first step on top of the restored one.
        stepper.recreate();
        assertEquals(1, stepper.get().getFragmentManager().getFragments().size());
        assertTrue(AppTestSupport.step(stepper.get()) instanceof Frag_Enter_Customer_Mobile_No);
    }

    @Test
    public void severalTenantsAreListedAndTheChosenCodeIsSent() throws Exception {
        Activity choose = startKyc("AGENT02", "agent02pass");
        ListView list = (ListView) choose.findViewById(R.id.lst_Tenant);
        // The tenant list is filled after a request, so its adapter appears only some time later.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        // Picks the second of the two tenants. The server state read below shows that this
        // tenant's code, TNT03, went out with the OTP request.
        list.getChildAt(1).performClick();
        choose.findViewById(R.id.btn_Continue_Choose_Tenant).performClick();

        Activity main = open(shadowOf(choose).getNextStartedActivity());
        sendOtp(main, "9812345678");
        // Reads what the test server recorded for this transaction, keyed by the transaction id
        // the app saved in its preferences.
        JSONObject sent = AppTestSupport.serverState(KYCSharedPreferences.geServerTxnID(main))
                .getJSONObject("Steps").getJSONObject("OTPGenerate");
        assertEquals("TNT03", sent.getString("TenantCode"));
    }

    @Test
    public void theOtpTheServerSentLeadsToTheMethodChoiceAndAWrongOneIsRefused() throws Exception {
        Activity main = startKyc("AGENT01", "agent01pass");
        sendOtp(main, "9812345678");
        AlertDialog otpDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText otp = (EditText) otpDialog.findViewById(R.id.etOTP);
        // This is the OTP the server reports having sent, which the dialog must accept.
        String sent = AppTestSupport.lastOtp();

        // Picks a code that is sure to differ from the sent one: if the server sent 000000 the
        // wrong code is 111111, otherwise it is 000000.
        otp.setText(sent.equals("000000") ? "111111" : "000000");
        otpDialog.findViewById(R.id.btn_Verify_Otp).performClick();
        // Waits for a new dialog that is not a progress dialog, which is the error reply to the
        // wrong code.
        AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != otpDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Invalid OTP.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused OTP leaves the stepper on the mobile step.
        assertTrue(AppTestSupport.step(main) instanceof Frag_Enter_Customer_Mobile_No);

        otp.setText(sent);
        otpDialog.findViewById(R.id.btn_Verify_Otp).performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.step(main) instanceof Frag_OTP_Verified);

        // clearProperty returns the old value so the finally block can put it back. With the
        // property cleared, the verify button reports that no sensor is attached.
        String sensor = System.clearProperty("kyc.fp_template");
        try {
            main.findViewById(R.id.btn_Aadhaar_Verify).performClick();
            assertEquals("Morpho FP sensor is not attached.", AppTestSupport.lastToast());
        } finally {
            // Restores the property only when it had a value, because System.setProperty throws on
            // a null value.
            if (sensor != null) {
                System.setProperty("kyc.fp_template", sensor);
            }
        }
    }
}
