/*
 * Drives the eKYC steps from the Aadhaar screen onward. toAadhaarScreen reaches that screen with a
 * chosen finger, and scan types the number and taps the scan button. Each test then checks either
 * the next step or the message shown. Some tests start a local HttpServer through
 * AppTestSupport.middleware and show a fragment built through AppTestSupport.madeFor for that
 * server, so they control the reply or its timing. toAadhaarScreen sets main, which every other
 * helper reads.
 */
package com.paytm.paytmwalletekyc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.morpho.capture.MorphoTabletFPSensorDevice;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;
import com.dralavan.kiosk.biometric.util.AuthDataFromDeviceToAUA;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

/** Method choice → T&C consent → Aadhaar number and finger → eKYC details → nationality. */
@RunWith(RobolectricTestRunner.class)
public class EkycFlowTest {

    private Activity main;

    @After
    public void detachSensor() {
        // Clearing the property after each test keeps a finger set in one test from reaching the
        // next.
        System.clearProperty("kyc.fp_template");
    }

    /** With the given finger on the sensor, the KYC started and the T&Cs accepted. */
    private void toAadhaarScreen(String finger) throws Exception {
        // Every test here uses the same customer mobile.
        main = AppTestSupport.toAadhaarScreen(finger, "9812345678");
    }

    /** Types the number into the three fields and taps the finger scan. */
    private void scan(String aadhaar) {
        ((EditText) main.findViewById(R.id.editText_aadhaar1)).setText(aadhaar.substring(0, 4));
        ((EditText) main.findViewById(R.id.editText_aadhaar2)).setText(aadhaar.substring(4, 8));
        ((EditText) main.findViewById(R.id.editText_aadhaar3)).setText(aadhaar.substring(8));
        main.findViewById(R.id.img_finger_scan).performClick();
        // Runs the main-thread work that is already pending. A server reply may still come later,
        // which is why callers wait.
        AppTestSupport.idle();
    }

    private Fragment step() {
        return AppTestSupport.step(main);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Whether a request's progress dialog is still up. */
    private static boolean waiting() {
        // True only while the latest dialog is a progress dialog that is still showing. Having no
        // dialog at all counts as not waiting.
        return ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing();
    }

    /** Shows, as the next step, a fragment made while Config.BASE_URL names the stand-in. */
    private void show(HttpServer server, Supplier<Fragment> make) {
        Fragment fragment = AppTestSupport.madeFor(server, make);
        // Replaces the current step in the stepper's container with the new fragment.
        main.getFragmentManager().beginTransaction().replace(R.id.fragment_mainfragment, fragment).commit();
        AppTestSupport.idle();
    }

    @Test
    public void residentsFingerShowsTheirDetailsAndConfirmingOpensNationality() throws Exception {
        toAadhaarScreen("asha.bin");
        String txnId = KYCSharedPreferences.geServerTxnID(main);
        scan("234567890124");
        // The typed number is saved before the capture and before the server replies.
        assertEquals("234567890124", KYCSharedPreferences.geteKYCAadhaarNo(main));
        AppTestSupport.waitUntil(() -> step() instanceof Frag_AadharEkycDetails);

        assertEquals("Asha Verma", text(R.id.txt_Cust_Name));
        assertEquals("12 Janpath Road Near Central Park", text(R.id.txt_Cust_Address));
        assertEquals("Delhi 110001", text(R.id.txt_Cust_State));
        // The photo from the eKYC reply is decoded and shown; a width of 48 shows that a real
        // bitmap arrived.
        assertEquals(48, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.Customer_Photo)).getDrawable()).getBitmap().getWidth());
        JSONObject steps = AppTestSupport.serverState(txnId).getJSONObject("Steps");
        // The eKYC request carried the device location, and the eSign request carried the same
        // Aadhaar number.
        assertEquals("28.6315", steps.getJSONObject("eKYC").getJSONObject("location").getString("latitude"));
        assertEquals("234567890124", steps.getJSONObject("eSign").getString("Uid"));

        ((CheckBox) main.findViewById(R.id.chk_ConfirmDetails)).setChecked(true);
        main.findViewById(R.id.btn_Continue_ekycdetails).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_Customer_Nationality);
        // Confirming the details records MarkCompleted on the server before nationality is shown.
        assertTrue(AppTestSupport.serverState(txnId).getJSONObject("Steps").has("MarkCompleted"));
    }

    @Test
    public void backOnTheDetailsScreenShowsTheAadhaarNumberAgain() throws Exception {
        toAadhaarScreen("asha.bin");
        scan("234567890124");
        AppTestSupport.waitUntil(() -> step() instanceof Frag_AadharEkycDetails);
        // Back takes effect within the click, so no wait is needed.
        main.findViewById(R.id.btn_Back).performClick();
        assertTrue(step() instanceof Frag_Enter_Aadhaar_No);
        // The scan button is present again, which shows the Aadhaar screen's view was rebuilt.
        assertNotNull(main.findViewById(R.id.img_finger_scan));
    }

    @Test
    public void anotherResidentsFingerIsRefusedWithTheServersMessage() throws Exception {
        toAadhaarScreen("ravi.bin");
        scan("234567890124");
        // Waits until the progress dialog has given way to the error dialog.
        AppTestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Biometric data did not match", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(step() instanceof Frag_Enter_Aadhaar_No);
    }

    @Test
    public void wrongCheckDigitIsRefusedBeforeAnyCapture() throws Exception {
        toAadhaarScreen("asha.bin");
        // Only the last digit differs from the accepted number. The check-digit test fails, so the
        // number is refused before the sensor is touched.
        scan("234567890125");
        assertEquals("Invalid Aadhaar number", AppTestSupport.lastToast());
        // No sensor object is created, and no eKYC request is recorded on the server.
        assertNull(((Frag_Enter_Aadhaar_No) step()).fpSensorDevice);
        assertFalse(AppTestSupport.serverState(KYCSharedPreferences.geServerTxnID(main)).getJSONObject("Steps").has("eKYC"));
    }

    @Test
    public void withNoSensorAttachedTheScanSaysSo() throws Exception {
        toAadhaarScreen("asha.bin");
        // Removed after the screen has been reached, so the sensor looks detached only for this
        // scan.
        System.clearProperty("kyc.fp_template");
        scan("234567890124");
        assertEquals("Morpho FP sensor is not attached.", AppTestSupport.lastToast());
        assertTrue(step() instanceof Frag_Enter_Aadhaar_No);
    }

    @Test
    public void termsLoadFromASuccessThatLeavesOutTheOptionalMessage() throws Exception {
        toAadhaarScreen("asha.bin");
        // The success body has ResCode 100 and one T&C but no message field, and the consent
        // screen must still load it.
        HttpServer server = AppTestSupport.middleware("api/TnCs/v1", exchange -> AppTestSupport.answer(exchange, 200,
                "{\"ResCode\":\"100\",\"TnCList\":[{\"code\":\"TC09\",\"Description\":\"Kept for five years.\",\"version\":\"2\"}]}"));
        try {
            show(server, Frag_Ekyc_Consent::new);
            // Once the request ends, the list holds that single term.
            AppTestSupport.waitUntil(() -> !waiting());
            ListView tncs = (ListView) main.findViewById(R.id.lstView_TnC_withoutOTP);
            assertNotNull(tncs.getAdapter());
            assertEquals(1, tncs.getAdapter().getCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theScanTakesTheNumberShownAfterEdits() throws Exception {
        toAadhaarScreen("asha.bin");
        type(R.id.editText_aadhaar1, "2345");
        type(R.id.editText_aadhaar2, "6789");
        type(R.id.editText_aadhaar3, "0124");
        // Retyping the last field to 0125 makes the number invalid. The scan must read the fields
        // as they are now, not as first typed.
        type(R.id.editText_aadhaar3, "0125");
        main.findViewById(R.id.img_finger_scan).performClick();
        assertEquals("Invalid Aadhaar number", AppTestSupport.lastToast());
        assertNull(((Frag_Enter_Aadhaar_No) step()).fpSensorDevice);

        // Asha's number again, then its first eight digits changed: 345678900124 is no resident's.
        type(R.id.editText_aadhaar3, "0124");
        // Here the first two fields change after the third, so the scan must combine all three
        // current values.
        type(R.id.editText_aadhaar1, "3456");
        type(R.id.editText_aadhaar2, "7890");
        main.findViewById(R.id.img_finger_scan).performClick();
        // Waits for either outcome, then asserts that the scan was refused.
        AppTestSupport.waitUntil(() -> step() instanceof Frag_AadharEkycDetails || !waiting());
        assertTrue(step() instanceof Frag_Enter_Aadhaar_No);
        // The number saved is the edited one.
        assertEquals("345678900124", KYCSharedPreferences.geteKYCAadhaarNo(main));
    }

    @Test
    public void aFailedESignStaysOnTheAadhaarScreen() throws Exception {
        toAadhaarScreen("asha.bin");
        // Uses reflection to point the fragment's private eSign URL at a path named unanswered,
        // before the scan runs.
        Field url = Frag_Enter_Aadhaar_No.class.getDeclaredField("URL_eSignDatatoMiddleware");
        url.setAccessible(true);
        url.set(step(), Config.BASE_URL + "api/eSign/unanswered");
        scan("234567890124");
        AppTestSupport.waitUntil(() -> step() instanceof Frag_AadharEkycDetails || !waiting());
        assertTrue(step() instanceof Frag_Enter_Aadhaar_No);
        // With no answer from that path, the app reports a connection timeout and stays on the
        // same step.
        assertEquals("Connection timeout. Try again later.", AppTestSupport.lastToast());
    }

    @Test
    public void otpEkycTaskOfflineSaysSoAndEnds() throws Exception {
        toAadhaarScreen("asha.bin");
        Frag_Enter_Aadhaar_No aadhaar = (Frag_Enter_Aadhaar_No) step();
        // Attaches a sensor object directly, because the OTP task is run here without a scan.
        aadhaar.fpSensorDevice = new MorphoTabletFPSensorDevice(aadhaar);
        // With the device marked offline, the task shows both toasts and leaves no progress dialog
        // up.
        AppTestSupport.setOnline(false);
        // Runs the OTP eKYC task straight away, passing no capture data.
        aadhaar.new CalleKYCServiceWithOTP().execute((AuthDataFromDeviceToAUA) null);
        AppTestSupport.waitUntil(() -> ShadowToast.showedToast("Data mismatch."));
        assertTrue(ShadowToast.showedToast("Connection not available."));
        assertFalse(waiting());
    }

    @Test
    public void leavingTheESignScreenDuringItsRequestLeavesNoDialogBehind() throws Exception {
        toAadhaarScreen("asha.bin");
        // The two latches order the race. asked opens when the request reaches the server, and
        // left holds back the reply until the test has removed the eSign screen.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        HttpServer server = AppTestSupport.middleware("Services/Consent", exchange -> {
            asked.countDown();
            try {
                left.await();
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interruption is wrapped in one.
                throw new java.io.IOException(e);
            }
            // A 503 with an empty body makes the app report a technical issue.
            AppTestSupport.answer(exchange, 503, "");
        });
        try {
            show(server, Frag_eSign::new);
            asked.await();
            // Replaces the eSign fragment with an empty one while its request is still pending.
            main.getFragmentManager().beginTransaction().replace(R.id.fragment_mainfragment, new Fragment()).commit();
            AppTestSupport.idle();
            left.countDown();
            // The reply arrives after the screen has gone, and the progress dialog must still be
            // dismissed.
            AppTestSupport.waitUntil(() -> !waiting());
            assertEquals("Technical issue. Try again later.", AppTestSupport.lastToast());
        } finally {
            // Stops the server even when an assertion fails, so its port is released.
            server.stop(0);
        }
    }
}
