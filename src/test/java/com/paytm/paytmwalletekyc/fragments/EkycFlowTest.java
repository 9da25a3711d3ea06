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
import android.widget.TextView;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Method choice → T&C consent → Aadhaar number and finger → eKYC details → nationality. */
@RunWith(RobolectricTestRunner.class)
public class EkycFlowTest {

    private Activity main;

    @After
    public void detachSensor() {
        System.clearProperty("kyc.fp_template");
    }

    /** With the given finger on the sensor, the KYC started and the T&Cs accepted. */
    private void toAadhaarScreen(String finger) throws Exception {
        main = AppTestSupport.toAadhaarScreen(finger, "9812345678");
    }

    /** Types the number into the three fields and taps the finger scan. */
    private void scan(String aadhaar) {
        ((EditText) main.findViewById(R.id.editText_aadhaar1)).setText(aadhaar.substring(0, 4));
        ((EditText) main.findViewById(R.id.editText_aadhaar2)).setText(aadhaar.substring(4, 8));
        ((EditText) main.findViewById(R.id.editText_aadhaar3)).setText(aadhaar.substring(8));
        main.findViewById(R.id.img_finger_scan).performClick();
        AppTestSupport.idle();
    }

    private Fragment step() {
        return AppTestSupport.step(main);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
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
    public void backOnTheDetailsScreenShowsTheAadhaarNumberAgain() throws Exception {
        toAadhaarScreen("asha.bin");
        scan("234567890124");
        AppTestSupport.waitUntil(() -> step() instanceof Frag_AadharEkycDetails);
        main.findViewById(R.id.btn_Back).performClick();
        assertTrue(step() instanceof Frag_Enter_Aadhaar_No);
        assertNotNull(main.findViewById(R.id.img_finger_scan));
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
        assertEquals("Invalid Aadhaar number", AppTestSupport.lastToast());
        assertNull(((Frag_Enter_Aadhaar_No) step()).fpSensorDevice);
        assertFalse(AppTestSupport.serverState(KYCSharedPreferences.geServerTxnID(main)).getJSONObject("Steps").has("eKYC"));
    }

    @Test
    public void withNoSensorAttachedTheScanSaysSo() throws Exception {
        toAadhaarScreen("asha.bin");
        System.clearProperty("kyc.fp_template");
        scan("234567890124");
        assertEquals("Morpho FP sensor is not attached.", AppTestSupport.lastToast());
        assertTrue(step() instanceof Frag_Enter_Aadhaar_No);
    }
}
