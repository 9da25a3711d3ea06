/*
 * Drives the manual offline KYC screens inside one MainActivity under Robolectric, tapping views
 * of whichever fragment fills fragment_mainfragment and asserting on toasts, the next fragment,
 * database rows and stored picture files. Each test starts on the personal details screen reached
 * in startOffline, with a fresh random mobile number so that lookups by phone find only this run's
 * customer. The helpers toPoa and toConsent walk the screens in the order the app requires:
 * personal details, contact details, POA, POI, then consent. Camera taps are answered by shoot,
 * which writes a PNG through the granted content URI, or by shootNothing and noCameraApp, which
 * leave no picture. Every click and camera answer is followed by an idle, so posted work finishes
 * before the next step.
 */
package com.paytm.paytmwalletekyc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ContentValues;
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
import com.paytm.paytmwalletekyc.utility.KycFileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Manual POI/POA: personal, contact, POA, POI, consent and done screens, saved on the device. */
@RunWith(RobolectricTestRunner.class)
public class ManualKycFlowTest {

    /**
     * Set once per test in startOffline; every view lookup goes through this activity's fragment
     * manager.
     */
    private MainActivity main;
    /**
     * A 10-digit number starting with 9: nextInt(899999999) gives 0 to 899999998, so the sum runs
     * from 100000000 to 999999998. Because it is random, filtering rows by mobile_no finds this
     * test's customer and not rows left by other tests.
     */
    private final String mobile = "9" + (100000000 + new Random().nextInt(899999999));

    @Before
    public void startOffline() {
        // Set before the activity is built, so MainActivity starts with the online switch already
        // off.
        AppTestSupport.setOnline(false);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first lookup.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        set(R.id.etPhoneNumber, mobile);
        // With the number entered, sending the OTP and then choosing POI leaves the personal
        // details screen current; missingNameIsRefused asserts this.
        click(R.id.btn_Send_Otp);
        click(R.id.btn_POI);
    }

    @Test
    public void wholeFlowSavesOnePendingRecordWithItsDocuments() throws Exception {
        POI_POA_Table poapoi = new POI_POA_Table(main);
        // Counted before the flow, so the asserts below hold however many pending rows already
        // exist.
        int pending = poapoi.getPendingUserCount();

        toPoa("Asha Devi");
        choose(R.id.spinner_doc_type_poa, "Electricity Bill");
        set(R.id.EditText_doc_number, "EB12345");
        // Two pictures of the bill, which are expected to appear below as POA pages 1 and 2.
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

        // Reaching the done screen means the consent step accepted the picture and the ticked box
        // and saved the customer.
        assertTrue(current() instanceof Frag_Ekys_Done);
        assertEquals(pending + 1, poapoi.getPendingUserCount());
        // MainActivity's action counter must show the new pending total at once.
        assertEquals(String.valueOf(pending + 1), main.tv_action_counter.getText().toString());
        DocumentsDatabaseHandler documents = new DocumentsDatabaseHandler(main);
        // Called before the read so that the view the query uses exists.
        documents.createDocumentViewTable();
        Cursor rows = documents.getDocumentViewReference(); // what the sync reads: status NI
        String row = "";
        int userId = 0;
        // Appends the nine columns of every row whose mobile_no is this run's number, so a second
        // matching row would lengthen the string and fail the equality below; userId keeps the
        // last match.
        while (rows.moveToNext()) {
            if (mobile.equals(rows.getString(rows.getColumnIndex("mobile_no")))) {
                userId = rows.getInt(rows.getColumnIndex("user_id"));
                for (String c : new String[]{"user_name", "user_gender", "user_marital_status", "dob", "city",
                        "poa_doc_type", "poa_doc_no", "poi_doc_type", "poi_doc_no"}) {
                    row += rows.getString(rows.getColumnIndex(c)) + "|";
                }
            }
        }
        // Female and Married are saved as F and M, the DOB in the picker's dd-MM-yyyy form, the
        // city as filled from the pincode, and the chosen documents as EL and PAN with the numbers
        // typed.
        assertEquals("Asha Devi|F|M|17-05-1990|Bengaluru|EL|EB12345|PAN|ABCDE1234F|", row);
        Cursor docs = documents.getDocumentsInfoByCustID(String.valueOf(userId));
        List<String> kinds = new ArrayList<>();
        while (docs.moveToNext()) {
            kinds.add(docs.getString(docs.getColumnIndex("record_type")) + ":" + docs.getString(docs.getColumnIndex("doc_type"))
                    + ":" + docs.getString(docs.getColumnIndex("doc_page_no")));
        }
        // Sorted so that the assertion does not depend on the order in which rows come back.
        Collections.sort(kinds);
        // Five documents, each written as record_type:doc_type:doc_page_no: the consent picture,
        // the customer photo, both bill pages and one PAN page.
        assertEquals("[CONSENT:CN:1, CUSTPHOTO:CP:1, POA:EL:1, POA:EL:2, POI:PAN:1]", kinds.toString());

        // Do Another starts Dashboard_Main_View; building it from that same intent checks that the
        // new screen reads the same pending count.
        click(R.id.btn_Do_Another_Ekyc);
        Intent dashboard = shadowOf(main).getNextStartedActivity();
        Dashboard_Main_View dash = Robolectric.buildActivity(Dashboard_Main_View.class, dashboard).setup().get();
        assertEquals(String.valueOf(pending + 1),
                ((TextView) dash.findViewById(R.id.tv_Action_Counter_custom)).getText().toString());
    }

    @Test
    public void missingNameIsRefused() {
        set(R.id.EditText_FatherName, "Ram Lal");
        // The father's name is set but the name is empty, so the tap must be refused with a toast
        // and no change of screen.
        click(R.id.btn_next_POI_pd);
        assertEquals("Enter Name.", AppTestSupport.lastToast());
        assertTrue(current() instanceof Frag_POI_Personal_Details);
    }

    @Test
    public void passportWithoutExpiryIsRefused() throws Exception {
        toPoa("Ravi Kumar");
        // A passport needs an expiry date besides its number and picture; everything else is
        // filled, so only the missing date can cause the refusal.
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
        // Turned on only after the screens are filled and just before the upload tap; the test
        // then needs only MainActivity's sync button to open OfflineRecordList.
        AppTestSupport.setOnline(true);
        click(R.id.btn_Upload_Consent);

        main.btn_Sync_Offline_Records.performClick();
        assertEquals(OfflineRecordList.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachStoredPictureIsNamedByItsPlaceInTheKycFolder() throws Exception {
        toPoa("Kiran Bala");
        // One bill page and one PAN page; with the customer photo and the consent picture, four
        // documents are expected.
        toConsent();
        shoot(R.id.img_consent_Take_Picture_1);
        ((CheckBox) view(R.id.chk_I_Agree)).setChecked(true);
        click(R.id.btn_Upload_Consent);

        DocumentsDatabaseHandler documents = new DocumentsDatabaseHandler(main);
        Cursor docs = documents.getDocumentsInfoByCustID(String.valueOf(new POI_POA_Table(main).getUserIdByPhone(mobile)));
        assertEquals(4, docs.getCount());
        while (docs.moveToNext()) {
            String name = docs.getString(docs.getColumnIndex("custom_doc_image_name"));
            String path = docs.getString(docs.getColumnIndex("doc_image_path"));
            // Each stored name starts with Cust_, and its path ends in a KYC folder followed by
            // that name, holding the non-empty file written by shoot.
            assertTrue(name, name.startsWith("Cust_"));
            assertTrue(path, path.endsWith("/KYC/" + name) && new File(path).length() > 0);
            assertTrue(path, path.startsWith(main.getFilesDir() + "/KYC/")); // the app's own files, not shared storage
        }
    }

    @Test
    public void aNewCustomerLeavesThePicturesOfAPendingOneAlone() throws Exception {
        // Two customers saved before, the first synced since: the pending one's pictures are in Cust_2.
        for (String status : new String[]{"I", "NI"}) {
            // The two rows go straight into the table with only their upload status set.
            ContentValues row = new ContentValues();
            row.put(POI_POA_Table.UPLOAD_TO_SERVER_STATUS, status);
            new POI_POA_Table(main).getWritableDatabase().insert(POI_POA_Table.TABLE_POA_POI, null, row);
        }
        // A one-byte file sits where the pending customer's photo lives; a new photo that
        // overwrote it would change its length.
        File pending = new File(main.getFilesDir(), "KYC/Cust_2/CustomerPhoto/CustomerPhoto.png");
        pending.getParentFile().mkdirs();
        Files.write(pending.toPath(), new byte[]{1});
        // A new personal details screen, as for the next customer, put in place by hand and
        // settled with idle before the camera tap.
        main.getFragmentManager().beginTransaction().replace(R.id.fragment_mainfragment, new Frag_POI_Personal_Details()).commit();
        AppTestSupport.idle();
        shoot(R.id.img_cust_Take_Picture);
        // Still one byte, so the new customer's photo was stored elsewhere.
        assertEquals(1, pending.length());
    }

    @Test
    public void aCameraThatCannotStartLeavesNoPicture() throws Exception {
        set(R.id.EditText_Name, "Ravi Kumar");
        set(R.id.EditText_FatherName, "Ram Lal");
        // With checkActivities on, starting the camera throws, and each tap that follows must
        // leave its step without a picture.
        noCameraApp(true);
        click(R.id.img_cust_Take_Picture);
        click(R.id.btn_next_POI_pd);
        assertEquals("Capture Customer Photo", AppTestSupport.lastToast());

        // The camera is restored before each real shot and removed again before each failing tap,
        // for the photo, POA, POI and consent steps in turn.
        noCameraApp(false);
        // toPoa fills the personal details again, now takes a real photo, and moves on through
        // contact details.
        toPoa("Ravi Kumar");
        choose(R.id.spinner_doc_type_poa, "Electricity Bill");
        set(R.id.EditText_doc_number, "EB12345");
        noCameraApp(true);
        click(R.id.img_poa_Take_Picture_1);
        click(R.id.btn_next_POI_poa);
        assertEquals("Please take at least one picture of the selected document.", AppTestSupport.lastToast());
        assertTrue(current() instanceof Frag_POI_Poa);

        noCameraApp(false);
        shoot(R.id.img_poa_Take_Picture_1);
        click(R.id.btn_next_POI_poa);
        choose(R.id.spinner_doc_type_poi, "PAN Card");
        set(R.id.EditText_doc_title, "ABCDE1234F");
        noCameraApp(true);
        click(R.id.img_poi_Take_Picture_1);
        click(R.id.btn_Continue_POI_poi);
        assertEquals("Please take at least one picture of the selected document.", AppTestSupport.lastToast());
        assertTrue(current() instanceof Frag_POI_Poi);

        noCameraApp(false);
        shoot(R.id.img_poi_Take_Picture_1);
        click(R.id.btn_Continue_POI_poi);
        noCameraApp(true);
        click(R.id.img_consent_Take_Picture_1);
        ((CheckBox) view(R.id.chk_I_Agree)).setChecked(true);
        click(R.id.btn_Upload_Consent);
        assertEquals("Take atleast one photo of consent form.", AppTestSupport.lastToast());
        assertTrue(current() instanceof Frag_Upload_Consent);
    }

    @Test
    public void aCancelledOrUnreadablePictureLeavesNoPicture() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: an empty file decodes to null
        set(R.id.EditText_Name, "Meena Rao");
        set(R.id.EditText_FatherName, "Ram Lal");
        // RESULT_OK with nothing written to the granted file, so the photo must still count as
        // missing.
        shootNothing(R.id.img_cust_Take_Picture, Activity.RESULT_OK);
        click(R.id.btn_next_POI_pd);
        assertEquals("Capture Customer Photo", AppTestSupport.lastToast());

        toPoa("Meena Rao");
        choose(R.id.spinner_doc_type_poa, "Electricity Bill");
        set(R.id.EditText_doc_number, "EB12345");
        shootNothing(R.id.img_poa_Take_Picture_1, Activity.RESULT_OK);
        click(R.id.btn_next_POI_poa);
        assertEquals("Please take at least one picture of the selected document.", AppTestSupport.lastToast());
        // One good first page and then a failed second page; the step still goes ahead with the
        // single page.
        shoot(R.id.img_poa_Take_Picture_1);
        shootNothing(R.id.img_poa_Take_Picture_2, Activity.RESULT_OK);
        click(R.id.btn_next_POI_poa);

        choose(R.id.spinner_doc_type_poi, "PAN Card");
        set(R.id.EditText_doc_title, "ABCDE1234F");
        shootNothing(R.id.img_poi_Take_Picture_1, Activity.RESULT_OK);
        click(R.id.btn_Continue_POI_poi);
        assertEquals("Please take at least one picture of the selected document.", AppTestSupport.lastToast());
        shoot(R.id.img_poi_Take_Picture_1);
        click(R.id.btn_Continue_POI_poi);

        ((CheckBox) view(R.id.chk_I_Agree)).setChecked(true);
        // A cancelled shot and an OK with no file must both leave the consent step without a
        // picture.
        shootNothing(R.id.img_consent_Take_Picture_1, Activity.RESULT_CANCELED);
        click(R.id.btn_Upload_Consent);
        assertEquals("Take atleast one photo of consent form.", AppTestSupport.lastToast());
        shootNothing(R.id.img_consent_Take_Picture_1, Activity.RESULT_OK);
        click(R.id.btn_Upload_Consent);
        assertEquals("Take atleast one photo of consent form.", AppTestSupport.lastToast());
        shoot(R.id.img_consent_Take_Picture_1);
        click(R.id.btn_Upload_Consent);

        Cursor docs = new DocumentsDatabaseHandler(main).getDocumentsInfoByCustID(
                String.valueOf(new POI_POA_Table(main).getUserIdByPhone(mobile)));
        List<String> kinds = new ArrayList<>();
        while (docs.moveToNext()) {
            kinds.add(docs.getString(docs.getColumnIndex("record_type")) + ":" + docs.getString(docs.getColumnIndex("doc_page_no")));
        }
        Collections.sort(kinds);
        // One document of each kind, all with page number 1, so none of the failed shots added a
        // row.
        assertEquals("[CONSENT:1, CUSTPHOTO:1, POA:1, POI:1]", kinds.toString());
    }

    @Test
    public void aConsentPictureReturningToARecreatedScreenDoesNotCrash() throws Exception {
        toPoa("Asha Devi");
        toConsent();
        click(R.id.img_consent_Take_Picture_1);
        // The camera intent is taken off the queue but never answered through the activity.
        shadowOf(main).getNextStartedActivityForResult();
        Frag_Upload_Consent fresh = new Frag_Upload_Consent(); // the screen as the system recreates it
        // Given the same arguments as the fragment it replaces.
        fresh.setArguments(current().getArguments());
        main.getFragmentManager().beginTransaction().replace(R.id.fragment_mainfragment, fresh).commit();
        AppTestSupport.idle();

        // The result goes straight to the recreated fragment, which never started the camera, and
        // carries null data; it must neither crash nor count a consent picture.
        fresh.onActivityResult(123, Activity.RESULT_OK, null);
        ((CheckBox) view(R.id.chk_I_Agree)).setChecked(true);
        click(R.id.btn_Upload_Consent);
        assertEquals("Take atleast one photo of consent form.", AppTestSupport.lastToast());
    }

    @Test
    public void ekycConsentUploadsBothPagesOfPicturesTaken() throws Exception {
        List<String> pages = new ArrayList<>();
        // Serves the SaveImage path. For each request it records the PageNo from the JSON body, or
        // ? when there is none, adds empty when the body has no fileContent string, and replies
        // 200 with a fixed JSON body.
        HttpServer server = AppTestSupport.middleware("Services/KYC/SaveImage", ex -> {
            String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher page = Pattern.compile("\"PageNo\":(\\d+)").matcher(sent);
            pages.add((page.find() ? page.group(1) : "?") + (sent.contains("\"fileContent\":\"") ? "" : " empty"));
            AppTestSupport.answer(ex, 200, "{\"ResCode\":\"100\",\"TxnID\":\"T1\",\"Status\":\"I\",\"ResMsg\":\"\"}");
        });
        try {
            AppTestSupport.setOnline(true);
            // Built through AppTestSupport.madeFor with the server, then put in place of the
            // current screen.
            Frag_Upload_Consent_eKYC consent = AppTestSupport.madeFor(server, Frag_Upload_Consent_eKYC::new);
            main.getFragmentManager().beginTransaction().replace(R.id.fragment_mainfragment, consent).commit();
            AppTestSupport.idle();

            // Two cancelled shots; the eKYC consent screen needs both pictures before it uploads.
            shootNothing(R.id.img_consent_Take_Picture_1, Activity.RESULT_CANCELED);
            shootNothing(R.id.img_consent_Take_Picture_2, Activity.RESULT_CANCELED);
            click(R.id.btn_Upload_Consent);
            assertEquals("Capture both pictures.", AppTestSupport.lastToast());

            shoot(R.id.img_consent_Take_Picture_1);
            shoot(R.id.img_consent_Take_Picture_2);
            // Removing the first picture and shooting it again must still leave exactly one
            // picture per page.
            click(R.id.btn_Remove_Consent_1);
            shoot(R.id.img_consent_Take_Picture_1);
            click(R.id.btn_Upload_Consent);
            // waitUntil repeats the check until the done screen is current, and only then are the
            // recorded pages read.
            AppTestSupport.waitUntil(() -> current() instanceof Frag_Ekys_Done);
            // One request per page, in order, each with file content; a leftover or missing retake
            // would add a page or an empty marker.
            assertEquals("[1, 2]", pages.toString());
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    /** POA (an electricity bill, one picture) and POI (a PAN card, one picture): on to the consent screen. */
    private void toConsent() throws Exception {
        choose(R.id.spinner_doc_type_poa, "Electricity Bill");
        set(R.id.EditText_doc_number, "EB12345");
        shoot(R.id.img_poa_Take_Picture_1);
        click(R.id.btn_next_POI_poa);
        choose(R.id.spinner_doc_type_poi, "PAN Card");
        set(R.id.EditText_doc_title, "ABCDE1234F");
        shoot(R.id.img_poi_Take_Picture_1);
        click(R.id.btn_Continue_POI_poi);
        assertTrue(current() instanceof Frag_Upload_Consent);
    }

    /** With no camera app installed, starting the camera throws ActivityNotFoundException. */
    private void noCameraApp(boolean none) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(none);
    }

    /** The camera answers result without writing a picture (cancelled, or a file it could not write). */
    private void shootNothing(int camera, int result) {
        click(camera);
        // The camera intent queued by the tap; receiveResult hands it back to the activity with
        // the given result code and no data.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, result, null);
        AppTestSupport.idle();
    }

    /** Personal details (name, father's name, gender, marital status, DOB, photo) and contact details. */
    private void toPoa(String name) throws Exception {
        set(R.id.EditText_Name, name);
        set(R.id.EditText_FatherName, "Ram Lal");
        click(R.id.btn_Female);
        click(R.id.btn_Married);
        click(R.id.img_view_DOB);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Months are zero-based in updateDate, so 4 is May and the screen shows 17-05-1990.
        picker.updateDate(1990, 4, 17);
        // Pressing the positive button passes the picked date to the screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("17-05-1990", ((TextView) view(R.id.txt_DOB)).getText().toString());
        shoot(R.id.img_cust_Take_Picture);
        // Next on personal details leads to contact details, where the pincode is typed.
        click(R.id.btn_next_POI_pd);

        set(R.id.EditText_pincode, "560001");
        // Entering 560001 alone must fill in both city and state.
        assertEquals("Bengaluru", ((EditText) view(R.id.EditText_city)).getText().toString());
        assertEquals("Karnataka", ((EditText) view(R.id.EditText_state)).getText().toString());
        set(R.id.EditText_add_1, "12 MG Road");
        set(R.id.EditText_add_2, "Near Park");
        set(R.id.EditText_Mobile_No, mobile);
        // Next on contact details leaves the POA screen current for the caller.
        click(R.id.btn_next_POI_cd);
    }

    /** The camera: writes a small PNG to the EXTRA_OUTPUT address it was granted and answers RESULT_OK. */
    private void shoot(int camera) throws Exception {
        click(camera);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The tap must start an image capture whose output is a content URI of the app's own
        // provider, with write permission granted to the receiver.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://" + KycFileProvider.AUTHORITY, out.getScheme() + "://" + out.getAuthority());
        assertTrue((started.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (OutputStream f = main.getContentResolver().openOutputStream(out)) { // through the app's provider
            // An 8x8 bitmap compressed to PNG gives a small, decodable, non-empty file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        AppTestSupport.idle();
    }

    private void choose(int spinner, String item) {
        Spinner s = (Spinner) view(spinner);
        // Each matching item is selected in turn, so the last match wins; the assertion fails when
        // no item equals the text.
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).equals(item)) {
                s.setSelection(i);
            }
        }
        AppTestSupport.idle();
        assertEquals(item, s.getSelectedItem());
    }

    private Fragment current() {
        // The fragment that fills fragment_mainfragment right now; when there is none this returns
        // null and view() fails.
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
        // Runs the work the click posted, such as fragment transactions, before the next step
        // looks up views.
        AppTestSupport.idle();
    }

}
