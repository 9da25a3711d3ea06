/*
 * Tests syncing records saved on the device: save stores a record in the POI/POA table and each of
 * its pages in the documents table with a PNG per page on external storage. OfflineRecordList
 * lists these records and uploads them when Sync is tapped. check then reads the transaction id
 * stored on the record and compares the server's state for that transaction with what was saved.
 * The pages map, filled by page, keeps each photo's byte length so that uploaded files can be
 * matched by size. messages reads the alert dialogs a pass shows, and allTransactions counts the
 * transactions the test server holds, so an offline tap can be shown to send nothing.
 */
package com.paytm.paytmwalletekyc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.bean.ContactDetailsBean;
import com.paytm.paytmwalletekyc.bean.DocumentDetails;
import com.paytm.paytmwalletekyc.bean.OfflineRecordsBean;
import com.paytm.paytmwalletekyc.bean.PersonalDetailsBean;
import com.paytm.paytmwalletekyc.database.DocumentsDatabaseHandler;
import com.paytm.paytmwalletekyc.database.POI_POA_Table;
import com.paytm.paytmwalletekyc.utility.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Offline records: the records saved on the device listed, and synced to the server. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRecordListTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /** Each saved page, user_id_RECORD_page → the length of its photo. */
    private final Map<String, Long> pages = new TreeMap<>();

    @Test
    public void twoSavedRecordsSyncWithEveryPage() throws Exception {
        AppTestSupport.setOnline(true);
        AppTestSupport.signIn("AGENT01", "agent01pass");
        // Two records: the first with a two-page POA and no POI expiry, the second with one POA
        // page and an expiry, so a page count above one and an empty field both reach the server.
        int asha = save("Asha Devi", "9811100001", "EL", "EB12345", 2, "PAN", "ABCDE1234F", "");
        int ravi = save("Ravi Kumar", "9811100002", "VC", "VID998877", 1, "PP", "K1234567", "31-12-2030");

        OfflineRecordList screen = Robolectric.buildActivity(OfflineRecordList.class).setup().get();
        assertEquals("[Asha Devi, Ravi Kumar]", names(screen).toString());
        screen.findViewById(R.id.btn_Sync_records).performClick();
        // The demo-data message is the last the pass shows, so the wait ends on it; the document
        // message comes first, and 9 counts the pages of both records: 2 POA + POI + photo +
        // consent = 5, and 1 + 3 = 4.
        AppTestSupport.waitUntil(() -> messages().contains("2  Offline Demo data uploaded to server successfully."));
        assertEquals("[9  Offline Document data uploaded to server successfully., "
                + "2  Offline Demo data uploaded to server successfully.]", messages().toString());
        // Synced records leave the list, which is read again from the same screen.
        assertEquals("[]", names(screen).toString());

        check(asha, "Asha Devi|PAN|ABCDE1234F||EL|EB12345|");
        check(ravi, "Ravi Kumar|PP|K1234567|31-12-2030|VC|VID998877|");
        // No log line may hold any personal field of the first record: name, mobile, birth date,
        // address or document numbers.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (String personal : new String[]{"Asha Devi", "9811100001", "17-05-1990", "12 MG Road", "EB12345", "ABCDE1234F"}) {
                assertFalse(item.tag + ": " + item.msg, String.valueOf(item.msg).contains(personal));
            }
        }
    }

    @Test
    public void connectionLostAfterTheTransactionIdClosesTheDialogAndKeepsTheRecord() throws Exception {
        AppTestSupport.setOnline(true);
        AppTestSupport.signIn("AGENT01", "agent01pass");
        save("Meena Rao", "9811100003", "VC", "VID445566", 1, "PAN", "PQRST6789K", "");
        OfflineRecordList screen = Robolectric.buildActivity(OfflineRecordList.class).setup().get();
        screen.findViewById(R.id.btn_Sync_records).performClick();
        // The connection is cut right after the tap, while the pass is running in the background;
        // the pass must then show the toast, close its dialog and keep the one record pending.
        AppTestSupport.setOnline(false);
        AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null
                && "Connection unavailable.Please try again.".equals(AppTestSupport.lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, new POI_POA_Table(app).getPendingUserCount());
    }

    /** A pass whose document step has nothing to send, or loses the connection first, still ends with its summary. */
    @Test
    public void theDocumentPassEndsWithItsSummaryWithoutDocumentsOrConnection() throws Exception {
        AppTestSupport.setOnline(true);
        AppTestSupport.signIn("AGENT01", "agent01pass");
        // A record with no pages, so the document step has nothing to send; its summary comes
        // after the demo-data message.
        record("Meena Rao", "9811100003");
        syncUntilSummary();
        assertEquals("[1  Offline Demo data uploaded to server successfully., "
                + " No Offline Document data uploaded to server.]", messages().toString());

        // A second record, this time with pages, whose document step loses the connection.
        save("Asha Devi", "9811100001", "EL", "EB12345", 1, "PAN", "ABCDE1234F", "");
        // Clearing the shown dialogs makes messages read only the second pass.
        ShadowDialog.reset();
        // Every AsyncTask started from here on switches the connection off just before it runs on
        // the thread pool, so each background step of the pass starts offline.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            AppTestSupport.setOnline(false);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        });
        syncUntilSummary();
        assertTrue(messages().contains(" No Offline Document data uploaded to server."));
    }

    /** Taps Sync and waits until the pass has ended, its progress dialog closed. */
    private void syncUntilSummary() {
        // A new screen each time, so the records are read from the table afresh.
        OfflineRecordList screen = Robolectric.buildActivity(OfflineRecordList.class).setup().get();
        screen.findViewById(R.id.btn_Sync_records).performClick();
        AppTestSupport.waitUntil(() -> messages().contains(" No Offline Document data uploaded to server."));
        // The summary alone is not enough: the pass's progress dialog must also be closed.
        AppTestSupport.assertNoProgressDialogShowing();
    }

    @Test
    public void offlineSyncSendsNothingAndSaysSo() throws Exception {
        AppTestSupport.setOnline(true);
        AppTestSupport.signIn("AGENT01", "agent01pass");
        save("Meena Rao", "9811100003", "VC", "VID445566", 1, "PAN", "PQRST6789K", "");
        // The server's transaction count before the tap; an offline tap must leave it unchanged.
        int transactions = allTransactions();
        AppTestSupport.setOnline(false);

        OfflineRecordList screen = Robolectric.buildActivity(OfflineRecordList.class).setup().get();
        // The count of dialogs shown before the tap; offline, the tap may show only a toast and no
        // dialog, and the record stays listed and pending.
        int dialogs = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.btn_Sync_records).performClick();
        AppTestSupport.idle();
        assertEquals("Connection is unavailable.Please try again later.",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(transactions, allTransactions());
        assertEquals(1, new POI_POA_Table(app).getPendingUserCount());
        assertEquals("[Meena Rao]", names(screen).toString());
    }

    /** The server holds the record and each of its pages under the transaction now stored on both local tables. */
    private void check(int userId, String submitted) throws Exception {
        // The record's row holds the transaction id the sync stored on it and status I.
        Cursor row = new POI_POA_Table(app).getReadableDatabase()
                .rawQuery("SELECT txn_id, status FROM poapoi WHERE user_id = ?", new String[]{String.valueOf(userId)});
        row.moveToFirst();
        String txn = row.getString(0);
        assertEquals("I", row.getString(1));

        JSONObject state = AppTestSupport.serverState(txn);
        // The server must hold the transaction with status C, and its SubmitKYCData step keeps the
        // fields that were sent.
        assertEquals("C", state.getString("Status"));
        JSONObject sent = state.getJSONObject("Steps").getJSONObject("SubmitKYCData");
        String values = "";
        // The six fields are joined with a bar after each, so an empty POI expiry gives two bars
        // in a row in the expected string.
        for (String key : new String[]{"Name", "POIDocName", "POIDocNo", "POIDocExpiry", "POADocName", "POADocNo"}) {
            values += sent.getString(key) + "|";
        }
        assertEquals(submitted, values);

        Map<String, Long> expected = new TreeMap<>();
        // Each page row must carry the record's transaction and status I; the server file expected
        // for it is named transaction_record_page.png, for example ending in _POA_2.png for the
        // second POA page, with the length saved for that page.
        Cursor docs = new DocumentsDatabaseHandler(app).getDocumentsInfoByCustID(String.valueOf(userId));
        while (docs.moveToNext()) {
            assertEquals(txn, docs.getString(docs.getColumnIndex("server_txn_id")));
            assertEquals("I", docs.getString(docs.getColumnIndex("upload_doc_status")));
            String page = docs.getString(docs.getColumnIndex("record_type")) + "_" + docs.getString(docs.getColumnIndex("doc_page_no"));
            expected.put(txn + "_" + page + ".png", pages.get(userId + "_" + page));
        }
        Map<String, Long> held = new TreeMap<>();
        JSONArray files = state.getJSONArray("Files");
        for (int i = 0; i < files.length(); i++) {
            held.put(files.getJSONObject(i).getString("FileName"), files.getJSONObject(i).getLong("Length"));
        }
        // The server's files, name to length, must match exactly, so a missing, extra or shortened
        // page fails.
        assertEquals(expected, held);
    }

    /** Saves a record as the manual POI/POA screens do: one row of both beans, then a row and a photo per page. */
    private int save(String name, String mobile, String poaType, String poaNo, int poaPages,
                     String poiType, String poiNo, String poiExpiry) throws Exception {
        // Pages are saved POA first, then POI, customer photo and consent; every kind but POA has
        // one page.
        int id = record(name, mobile);
        for (int p = 1; p <= poaPages; p++) {
            page(id, "POA", poaType, poaNo, "", poaPages, p);
        }
        page(id, "POI", poiType, poiNo, poiExpiry, 1, 1);
        page(id, "CUSTPHOTO", "CP", "", "", 1, 1);
        page(id, "CONSENT", "CN", "", "", 1, 1);
        return id;
    }

    /** The record's row of both beans, without pages. */
    private int record(String name, String mobile) {
        PersonalDetailsBean pd = new PersonalDetailsBean();
        pd.setCust_Name(name);
        pd.setCust_Father_Name("Ram Lal");
        pd.setGender("F");
        pd.setMarital_Status("M");
        pd.setDOB("17-05-1990");
        pd.setTxn_id("");
        pd.setUpload_status("NI");
        pd.setCurrentTimestamp(Config.getCurrentTimeStamp());
        ContactDetailsBean cd = new ContactDetailsBean();
        cd.setPincode("560001");
        cd.setAdd_Line_1("12 MG Road");
        cd.setAdd_Line_2("Near Park");
        cd.setCity("Bengaluru");
        cd.setState("Karnataka");
        cd.setMobileNo(mobile);
        POI_POA_Table poapoi = new POI_POA_Table(app);
        poapoi.addPOA_POI_Demographic_Details(pd, cd);
        return poapoi.getUserIdByPhone(mobile);
    }

    private void page(int id, String record, String type, String no, String expiry, int count, int page) throws Exception {
        // The photo is written under external storage as KYC/Cust_id/record/record_DocN.png.
        File png = new File(Environment.getExternalStorageDirectory(), "KYC/Cust_" + id + "/" + record + "/" + record + "_Doc" + page + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The bitmap is one pixel wider for each page saved before it, so no two pages have
            // the same content: the first is 4×4, the third 6×4.
            Bitmap.createBitmap(4 + pages.size(), 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The key id_record_page is the form that check rebuilds from the documents table.
        pages.put(id + "_" + record + "_" + page, png.length());
        DocumentDetails doc = new DocumentDetails();
        doc.setRecordType(record);
        doc.setDocType(type);
        doc.setDocExpiryDate(expiry);
        doc.setDocNo(no);
        doc.setDoc_Pic_Path(png.getPath());
        doc.setDoc_No_of_Pages(String.valueOf(count));
        doc.setCustId(id);
        doc.setCustom_doc_Pic_Name(png.getPath().substring(21));
        doc.setDoc_Page_No(String.valueOf(page));
        new DocumentsDatabaseHandler(app).addDocumentDetails(doc);
    }

    private static List<String> names(OfflineRecordList screen) {
        ListView list = (ListView) screen.findViewById(R.id.offline_list);
        List<String> names = new ArrayList<>();
        // A list without an adapter counts as having no records.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((OfflineRecordsBean) list.getAdapter().getItem(i)).getCustomerName());
        }
        return names;
    }

    /** The messages of the alert dialogs shown so far, progress dialogs left out. */
    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a kind of AlertDialog, so it is left out explicitly.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                messages.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
            }
        }
        return messages;
    }

    private static int allTransactions() throws Exception {
        // The test server's state endpoint answers with a JSON array of its transactions; its
        // length is the count.
        try (InputStream in = new URL(Config.BASE_URL + "state").openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).length();
        }
    }
}
