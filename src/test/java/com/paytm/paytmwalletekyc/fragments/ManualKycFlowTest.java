package com.paytm.paytmwalletekyc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.activity.OfflineRecordList;
import com.paytm.paytmwalletekyc.database.DocumentsDatabaseHandler;
import com.paytm.paytmwalletekyc.database.POI_POA_Table;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Manual POI/POA: personal, contact, POA, POI, consent and done screens, saved on the device. */
@RunWith(RobolectricTestRunner.class)
public class ManualKycFlowTest {

    private MainActivity main;
    private final String mobile = "9" + (100000000 + new Random().nextInt(899999999));

    @Before
    public void startOffline() {
        AppTestSupport.setOnline(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        set(R.id.etPhoneNumber, mobile);
        click(R.id.btn_Send_Otp);
        click(R.id.btn_POI);
    }

    @Test
    public void wholeFlowSavesOnePendingRecordWithItsDocuments() throws Exception {
        POI_POA_Table poapoi = new POI_POA_Table(main);
        int pending = poapoi.getPendingUserCount();

        toPoa("Asha Devi");
        choose(R.id.spinner_doc_type_poa, "Electricity Bill");
        set(R.id.EditText_doc_number, "EB12345");
        shoot(R.id.img_poa_Take_Picture_1);
        shoot(R.id.img_poa_Take_Picture_2);
        click(R.id.btn_next_POI_poa);
        choose(R.id.spinner_doc_type_poi, "PAN Card");
        set(R.id.EditText_doc_title, "ABCDE1234F");
        shoot(R.id.img_poi_Take_Picture_1);
        click(R.id.btn_Continue_POI_poi);
        shoot(R.id.img_consent_Take_Picture_1);
        ((CheckBox) view(R.id.chk_I_Agree)).setChecked(true);
        click(R.id.btn_Upload_Consent);

        assertTrue(current() instanceof Frag_Ekys_Done);
        assertEquals(pending + 1, poapoi.getPendingUserCount());
        assertEquals(String.valueOf(pending + 1), main.tv_action_counter.getText().toString());
        DocumentsDatabaseHandler documents = new DocumentsDatabaseHandler(main);
        documents.createDocumentViewTable();
        Cursor rows = documents.getDocumentViewReference(); // what the sync reads: status NI
        String row = "";
        int userId = 0;
        while (rows.moveToNext()) {
            if (mobile.equals(rows.getString(rows.getColumnIndex("mobile_no")))) {
                userId = rows.getInt(rows.getColumnIndex("user_id"));
                for (String c : new String[]{"user_name", "user_gender", "user_marital_status", "dob", "city",
                        "poa_doc_type", "poa_doc_no", "poi_doc_type", "poi_doc_no"}) {
                    row += rows.getString(rows.getColumnIndex(c)) + "|";
                }
            }
        }
        assertEquals("Asha Devi|F|M|17-05-1990|Bengaluru|EL|EB12345|PAN|ABCDE1234F|", row);
        Cursor docs = documents.getDocumentsInfoByCustID(String.valueOf(userId));
        List<String> kinds = new ArrayList<>();
        while (docs.moveToNext()) {
            kinds.add(docs.getString(docs.getColumnIndex("record_type")) + ":" + docs.getString(docs.getColumnIndex("doc_type"))
                    + ":" + docs.getString(docs.getColumnIndex("doc_page_no")));
        }
        Collections.sort(kinds);
        assertEquals("[CONSENT:CN:1, CUSTPHOTO:CP:1, POA:EL:1, POA:EL:2, POI:PAN:1]", kinds.toString());

        click(R.id.btn_Do_Another_Ekyc);
        Intent dashboard = shadowOf(main).getNextStartedActivity();
        Dashboard_Main_View dash = Robolectric.buildActivity(Dashboard_Main_View.class, dashboard).setup().get();
        assertEquals(String.valueOf(pending + 1),
                ((TextView) dash.findViewById(R.id.tv_Action_Counter_custom)).getText().toString());
    }

    @Test
    public void missingNameIsRefused() {
        set(R.id.EditText_FatherName, "Ram Lal");
        click(R.id.btn_next_POI_pd);
        assertEquals("Enter Name.", AppTestSupport.lastToast());
        assertTrue(current() instanceof Frag_POI_Personal_Details);
    }

    @Test
    public void passportWithoutExpiryIsRefused() throws Exception {
        toPoa("Ravi Kumar");
        choose(R.id.spinner_doc_type_poa, "Passport");
        set(R.id.EditText_doc_number, "K1234567");
        shoot(R.id.img_poa_Take_Picture_1);
        click(R.id.btn_next_POI_poa);
        assertEquals("Enter document expiry date.", AppTestSupport.lastToast());
        assertTrue(current() instanceof Frag_POI_Poa);
    }

    @Test
    public void doneScreenSyncOpensTheOfflineList() throws Exception {
        toPoa("Meena Rao");
        choose(R.id.spinner_doc_type_poa, "Voter ID");
        set(R.id.EditText_doc_number, "VID998877");
        shoot(R.id.img_poa_Take_Picture_1);
        click(R.id.btn_next_POI_poa);
        choose(R.id.spinner_doc_type_poi, "Voter ID");
        set(R.id.EditText_doc_title, "VID998877");
        shoot(R.id.img_poi_Take_Picture_1);
        click(R.id.btn_Continue_POI_poi);
        shoot(R.id.img_consent_Take_Picture_1);
        ((CheckBox) view(R.id.chk_I_Agree)).setChecked(true);
        AppTestSupport.setOnline(true);
        click(R.id.btn_Upload_Consent);

        main.btn_Sync_Offline_Records.performClick();
        assertEquals(OfflineRecordList.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Personal details (name, father's name, gender, marital status, DOB, photo) and contact details. */
    private void toPoa(String name) throws Exception {
        set(R.id.EditText_Name, name);
        set(R.id.EditText_FatherName, "Ram Lal");
        click(R.id.btn_Female);
        click(R.id.btn_Married);
        click(R.id.img_view_DOB);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("17-05-1990", ((TextView) view(R.id.txt_DOB)).getText().toString());
        shoot(R.id.img_cust_Take_Picture);
        click(R.id.btn_next_POI_pd);

        set(R.id.EditText_pincode, "560001");
        assertEquals("Bengaluru", ((EditText) view(R.id.EditText_city)).getText().toString());
        assertEquals("Karnataka", ((EditText) view(R.id.EditText_state)).getText().toString());
        set(R.id.EditText_add_1, "12 MG Road");
        set(R.id.EditText_add_2, "Near Park");
        set(R.id.EditText_Mobile_No, mobile);
        click(R.id.btn_next_POI_cd);
    }

    /** The camera: writes a small PNG to EXTRA_OUTPUT and answers RESULT_OK. */
    private void shoot(int camera) throws Exception {
        click(camera);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        AppTestSupport.idle();
    }

    private void choose(int spinner, String item) {
        Spinner s = (Spinner) view(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).equals(item)) {
                s.setSelection(i);
            }
        }
        AppTestSupport.idle();
        assertEquals(item, s.getSelectedItem());
    }

    private Fragment current() {
        return main.getFragmentManager().findFragmentById(R.id.fragment_mainfragment);
    }

    private View view(int id) {
        return current().getView().findViewById(id);
    }

    private void set(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        AppTestSupport.idle();
    }

}
