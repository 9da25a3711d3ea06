package com.paytm.paytmwalletekyc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Method choice → T&C consent → Aadhaar number and finger → eKYC details → nationality. */
@RunWith(RobolectricTestRunner.class)
public class EkycFlowTest {

    private Activity main;

    @After
    public void detachSensor() {
        System.clearProperty("kyc.fp_template");
    }

    /** Fixes the tablet's position, starts a KYC from the dashboard, verifies the mobile by OTP. */
    private void toMethodChoice() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6315);
        here.setLongitude(77.2167);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Dashboard_Main_View dash = Robolectric.buildActivity(Dashboard_Main_View.class,
                AppTestSupport.signIn("AGENT01", "agent01pass")).setup().get();
        dash.findViewById(R.id.btn_Start_KYC).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(dash).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(dash).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) main.findViewById(R.id.etPhoneNumber)).setText("9812345678");
        main.findViewById(R.id.btn_Send_Otp).performClick();
        AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) otp.findViewById(R.id.etOTP)).setText(AppTestSupport.lastOtp());
        otp.findViewById(R.id.btn_Verify_Otp).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_OTP_Verified);
    }

    /** With the given finger on the sensor: Aadhaar button, the T&C list ticked, Continue. */
    private void toAadhaarScreen(String finger) throws Exception {
        System.setProperty("kyc.fp_template", new File("stubs/server/data/fingers/" + finger).getAbsolutePath());
        toMethodChoice();
        main.findViewById(R.id.btn_Aadhaar_Verify).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_Ekyc_Consent);
        ListView tncs = (ListView) main.findViewById(R.id.lstView_TnC_withoutOTP);
        AppTestSupport.waitUntil(() -> tncs.getAdapter() != null);
        assertEquals(2, tncs.getAdapter().getCount());
        ((CheckBox) main.findViewById(R.id.chk_IAccept_TnC_withoutOTP)).setChecked(true);
        main.findViewById(R.id.btn_Continue_TnC_withoutOTP).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_Enter_Aadhaar_No);
    }

    /** Types the number into the three fields and taps the finger scan. */
    private void scan(String aadhaar) {
        ((EditText) main.findViewById(R.id.editText_aadhaar1)).setText(aadhaar.substring(0, 4));
        ((EditText) main.findViewById(R.id.editText_aadhaar2)).setText(aadhaar.substring(4, 8));
        ((EditText) main.findViewById(R.id.editText_aadhaar3)).setText(aadhaar.substring(8));
        main.findViewById(R.id.img_finger_scan).performClick();
        idle();
    }

    private Fragment step() {
        idle();
        return main.getFragmentManager().findFragmentById(R.id.fragment_mainfragment);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void residentsFingerShowsTheirDetailsAndConfirmingOpensNationality() throws Exception {
        toAadhaarScreen("asha.bin");
        String txnId = KYCSharedPreferences.geServerTxnID(main);
        scan("234567890124");
        assertEquals("234567890124", KYCSharedPreferences.geteKYCAadhaarNo(main));
        AppTestSupport.waitUntil(() -> step() instanceof Frag_AadharEkycDetails);

        assertEquals("Asha Verma", text(R.id.txt_Cust_Name));
        assertEquals("12 Janpath Road Near Central Park", text(R.id.txt_Cust_Address));
        assertEquals("Delhi 110001", text(R.id.txt_Cust_State));
        assertEquals(48, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.Customer_Photo)).getDrawable()).getBitmap().getWidth());
        JSONObject steps = AppTestSupport.serverState(txnId).getJSONObject("Steps");
        assertEquals("28.6315", steps.getJSONObject("eKYC").getJSONObject("location").getString("latitude"));
        assertEquals("234567890124", steps.getJSONObject("eSign").getString("Uid"));

        ((CheckBox) main.findViewById(R.id.chk_ConfirmDetails)).setChecked(true);
        main.findViewById(R.id.btn_Continue_ekycdetails).performClick();
        AppTestSupport.waitUntil(() -> step() instanceof Frag_Customer_Nationality);
        assertTrue(AppTestSupport.serverState(txnId).getJSONObject("Steps").has("MarkCompleted"));
    }

    @Test
    public void anotherResidentsFingerIsRefusedWithTheServersMessage() throws Exception {
        toAadhaarScreen("ravi.bin");
        scan("234567890124");
        AppTestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Biometric data did not match", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(step() instanceof Frag_Enter_Aadhaar_No);
    }

    @Test
    public void wrongCheckDigitIsRefusedBeforeAnyCapture() throws Exception {
        toAadhaarScreen("asha.bin");
        scan("234567890125");
        assertEquals("Invalid Aadhaar number", lastToast());
        assertNull(((Frag_Enter_Aadhaar_No) step()).fpSensorDevice);
        assertFalse(AppTestSupport.serverState(KYCSharedPreferences.geServerTxnID(main)).getJSONObject("Steps").has("eKYC"));
    }

    @Test
    public void withNoSensorAttachedTheScanSaysSo() throws Exception {
        toAadhaarScreen("asha.bin");
        System.clearProperty("kyc.fp_template");
        scan("234567890124");
        assertEquals("Morpho FP sensor is not attached.", lastToast());
        assertTrue(step() instanceof Frag_Enter_Aadhaar_No);
    }
}
