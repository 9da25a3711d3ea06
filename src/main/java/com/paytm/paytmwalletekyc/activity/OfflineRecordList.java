/*
 * Uploads KYC records stored on the device to the server in two passes and lists the customers
 * still held locally. Pressing Sync walks the document-view rows one at a time, each through three
 * chained POST requests: generate a transaction ID, initiate KYC, then submit the customer's
 * details. A server or parse failure moves the shared cursor to the next row, while a lost
 * connection stops the run with a toast. When that cursor runs out, a second pass walks the
 * documents table and uploads each image from a background task, one after another. The two
 * success counters and the progress dialog are fields shared by all callbacks; the end of the
 * document pass shows the totals, exports the database and rebuilds the list.
 */
package com.paytm.paytmwalletekyc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.adapters.OfflineRecordListAdapter;
import com.paytm.paytmwalletekyc.bean.CheckBoxFlagBean;
import com.paytm.paytmwalletekyc.bean.OfflineRecordsBean;
import com.paytm.paytmwalletekyc.database.DocumentsDatabaseHandler;
import com.paytm.paytmwalletekyc.database.POI_POA_Table;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.xml.security.utils.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineRecordList extends Activity {
    private ActionBar action;
    /**
     * One dialog per customer row: callGetTransactionIDService creates it, the next-row step
     * dismisses it before the next is made, and the end of the document pass dismisses the last
     * one.
     */
    private ProgressDialog pDialog;
    ListView lst_offline;
    private Button btn_sync;
    OfflineRecordsBean offlineRecordsBean;
    POI_POA_Table poi_poa_table;
    private DocumentsDatabaseHandler DB_Handler;
    /**
     * Backs the list adapter; listRecords clears and refills it on each call.
     */
    List<OfflineRecordsBean> offlineRecordsBeanList;
    boolean statusBoolean = false;
    /**
     * Incremented after each successful submission or document upload. They start at zero with the
     * activity and nothing in this class resets them, so a second Sync press adds to the totals of
     * the first.
     */
    private int suceesDocUploadCounter, suceesDemoUploadCounter;
    /**
     * Latest TransCode from GenerateTran; the later requests read the ID back from preferences,
     * not from this field.
     */
    String server_txnid;
    CheckBoxFlagBean checkBoxFlagBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_record_list);
        action = getActionBar();
        action.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        action.setDisplayShowTitleEnabled(false);

        lst_offline = (ListView) findViewById(R.id.offline_list);
        btn_sync = (Button) findViewById(R.id.btn_Sync_records);
        DB_Handler = new DocumentsDatabaseHandler(this);
        // Called here, before the Sync button can query getDocumentViewReference.
        DB_Handler.createDocumentViewTable();

        poi_poa_table = new POI_POA_Table(this);
        offlineRecordsBeanList = new ArrayList<OfflineRecordsBean>();
        Cursor cursor = poi_poa_table.getPOAPOIInfo();

        if (cursor != null && cursor.getCount() > 0) {
            // The list is built from these rows before deleteUploadedRecords runs.
            listRecords(cursor);

            poi_poa_table.deleteUploadedRecords();
        } else {
            Config.showToastAlert(this, "No offline data found.");
        }

        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOfflineDataSyncRequest();
            }
        });
    }

    // Calling for Offline Data Sync Request
    public void callOfflineDataSyncRequest() {
        // A null or empty cursor ends the run here silently: no dialog, no request, and no
        // document pass either.
        Cursor cursor_View = DB_Handler.getDocumentViewReference();
        if (cursor_View != null && cursor_View.getCount() > 0) {
            // The chain starts at the first row; every later step advances with moveToNext on this
            // same cursor.
            cursor_View.moveToFirst();
            callGetTransactionIDService(cursor_View);
        }
    }

    // Calling for Getting Transaction ID Service
    public void callGetTransactionIDService(final Cursor cursor) {
        // When offline, only a toast shows and the run stops with no summary; if reached from the
        // next-row step, the previous dialog is already dismissed.
        if (Config.isConnected(OfflineRecordList.this)) {
            RequestQueue requestQueue = null;
            JsonObjectRequest jsonObjectRequest = null;
            try {
                // A new dialog for each customer row, shown until this row's chain hands over to
                // the next.
                pDialog = new ProgressDialog(OfflineRecordList.this);
                pDialog.setMessage("Please Wait..");
                pDialog.setCancelable(false);
                pDialog.show();

                // Creating ref for Request Queue...
                requestQueue = Volley.newRequestQueue(OfflineRecordList.this);

                // Building the JSON request body...
                JSONObject jsonObjGetTansID = new JSONObject();
                jsonObjGetTansID.put("userId", KYCSharedPreferences.getAgentID(OfflineRecordList.this));
                jsonObjGetTansID.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(OfflineRecordList.this));

                Log.e("RequestForTXNID", jsonObjGetTansID.toString());
                String URL = Config.BASE_URL + "Services/Tran/GenerateTran";

                // Creating Object of Json Object Request...
                jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObjGetTansID, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // ResCode "100", compared ignoring case, is the only success value.
                            // TransCode goes to preferences because requestForInitiateKYC and
                            // requestForSyncOfflineData read the ID from there.
                            if (response.getString("ResCode").equalsIgnoreCase("100")) {
                                server_txnid = response.getString("TransCode");
                                KYCSharedPreferences.setServerTxnID(server_txnid, OfflineRecordList.this);
                                requestForInitiateKYC(cursor);
                            } else {
                                // The row is skipped, not retried: the same cursor moves on to the
                                // next customer.
                                requestForDemoDataFailNextTransaction(cursor);
                                Config.showToastAlert(OfflineRecordList.this, "Invalid Response " + response.getString("ResCode"));
                            }
                            Log.e("ResponseForTXNID", response.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            requestForDemoDataFailNextTransaction(cursor);
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors skip the row in the same way as a bad ResCode.
                        requestForDemoDataFailNextTransaction(cursor);
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }
            requestQueue.add(jsonObjectRequest);
        } else {
            Config.showToastAlert(OfflineRecordList.this, "Connection is unavailable.Please try again later.");
        }
    }

    // Calling for Initiate KYC Service
    public void requestForInitiateKYC(final Cursor cursor) {

        if (Config.isConnected(OfflineRecordList.this)) {
            RequestQueue requestQueue = null;
            JsonObjectRequest jsonObjectRequest = null;
            try {

                // Creating ref for Request Queue...
                requestQueue = Volley.newRequestQueue(OfflineRecordList.this);

                // Building the JSON request body...
                JSONObject jsonObjGetTansID = new JSONObject();
                // Reads the ID that callGetTransactionIDService stored just before, so this
                // request must only follow that success.
                jsonObjGetTansID.put("TxnID", KYCSharedPreferences.geServerTxnID(getApplicationContext()));
                jsonObjGetTansID.put("userId", KYCSharedPreferences.getAgentID(getApplicationContext()));
                jsonObjGetTansID.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(OfflineRecordList.this));
                jsonObjGetTansID.put("KYCType", "K");
                // The date comes from the current row's timestamp column, so each customer keeps
                // the date stored with it.
                jsonObjGetTansID.put("KYCDate", cursor.getString(cursor.getColumnIndex("timestamp")));
                jsonObjGetTansID.put("VendorCodes", "PAYTM");

                Log.e("RequestForInitiateKYC", jsonObjGetTansID.toString());
                String URL = Config.BASE_URL + "Services/KYC/InitiateKYC";

                // Creating Object of Json Object Request...
                jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObjGetTansID, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("ResCode").equalsIgnoreCase("100")) {
                                // getString throws JSONException when TxnID or Status is absent,
                                // so a success code without them goes to the catch and skips the
                                // row; the values read are not used.
                                response.getString("TxnID");
                                response.getString("Status");
                                requestForSyncOfflineData(cursor);
                            } else {
                                requestForDemoDataFailNextTransaction(cursor);
                            }
                            Log.e("ResponseForInitiateKYC", response.toString());
                        } catch (JSONException je) {
                            je.printStackTrace();
                            requestForDemoDataFailNextTransaction(cursor);
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestForDemoDataFailNextTransaction(cursor);
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }
            requestQueue.add(jsonObjectRequest);
        } else {
            // Offline at this step, the dialog is dismissed and the run stops with a toast; no
            // later row or document pass runs.
            if (pDialog != null) {
                pDialog.dismiss();
            }
            Config.showToastAlert(OfflineRecordList.this, "Connection unavailable.Please try again.");
        }

    }

    // Calling for Sync Offline Data Service
    public void requestForSyncOfflineData(final Cursor cursor) {
        if (Config.isConnected(OfflineRecordList.this)) {
            RequestQueue requestQueue = null;
            JsonObjectRequest jsonObjectRequest = null;
            try {
                // Creating ref for Request Queue...
                requestQueue = Volley.newRequestQueue(OfflineRecordList.this);

                // Building the JSON request body...
                JSONObject jsonObjGetTansID = new JSONObject();
                jsonObjGetTansID.put("TxnID", KYCSharedPreferences.geServerTxnID(getApplicationContext()));
                jsonObjGetTansID.put("userId", KYCSharedPreferences.getAgentID(OfflineRecordList.this));
                jsonObjGetTansID.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(OfflineRecordList.this));
                // Every customer is sent with this same fixed email; the remaining fields are
                // copied column by column from the current row.
                jsonObjGetTansID.put("EmailID", "customer@mail.example");
                jsonObjGetTansID.put("Name", cursor.getString(cursor.getColumnIndex("user_name")));
                jsonObjGetTansID.put("FatherName", cursor.getString(cursor.getColumnIndex("user_fathername")));
                jsonObjGetTansID.put("DOB", cursor.getString(cursor.getColumnIndex("dob")));
                jsonObjGetTansID.put("Gender", cursor.getString(cursor.getColumnIndex("user_gender")));
                jsonObjGetTansID.put("MaritalStatus", cursor.getString(cursor.getColumnIndex("user_marital_status")));
                jsonObjGetTansID.put("MobileNo", cursor.getString(cursor.getColumnIndex("mobile_no")));
                jsonObjGetTansID.put("Pin", cursor.getString(cursor.getColumnIndex("pincode")));
                jsonObjGetTansID.put("Address1", cursor.getString(cursor.getColumnIndex("address_line_1")));
                jsonObjGetTansID.put("Address2", cursor.getString(cursor.getColumnIndex("address_line_2")));
                jsonObjGetTansID.put("City", cursor.getString(cursor.getColumnIndex("city")));
                jsonObjGetTansID.put("State", cursor.getString(cursor.getColumnIndex("state")));
                jsonObjGetTansID.put("POIDocName", cursor.getString(cursor.getColumnIndex("poi_doc_type")));
                jsonObjGetTansID.put("POIDocNo", cursor.getString(cursor.getColumnIndex("poi_doc_no")));
                jsonObjGetTansID.put("POIDocExpiry", cursor.getString(cursor.getColumnIndex("poi_doc_date")));
                jsonObjGetTansID.put("POADocName", cursor.getString(cursor.getColumnIndex("poa_doc_type")));
                jsonObjGetTansID.put("POADocNo", cursor.getString(cursor.getColumnIndex("poa_doc_no")));
                jsonObjGetTansID.put("POADocExpiry", cursor.getString(cursor.getColumnIndex("poa_doc_date")));

                // Only the TxnID is logged, not the customer fields.
                Log.e("RequestForSyncoffDemo", "TxnID " + jsonObjGetTansID.optString("TxnID"));
                String URL = Config.BASE_URL + "Services/KYC/SubmitKYCData";

                // Creating Object of Json Object Request...
                jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObjGetTansID, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("ResCode").equalsIgnoreCase("100")) {
                                String transid = response.getString("TxnID");
                                String status = response.getString("Status");
                                // Stores the server's ID and status against this row's user_id in
                                // both tables; the document pass later uploads only rows whose
                                // server_txn_id column is filled.
                                poi_poa_table.updateStatusAndTxnidByUserId(transid, status, cursor.getString(cursor.getColumnIndex("user_id")));
                                DB_Handler.updateTxnIdByCustId(transid, cursor.getString(cursor.getColumnIndex("user_id")));

                                // Counted before advancing, so the summary at the end of the
                                // document pass includes this row.
                                suceesDemoUploadCounter++;
                                requestForDemoDataFailNextTransaction(cursor);
                            } else {
                                requestForDemoDataFailNextTransaction(cursor);
                            }
                            Log.e("ResponseForSyncoffline", response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            requestForDemoDataFailNextTransaction(cursor);
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestForDemoDataFailNextTransaction(cursor);
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike the two earlier builders, a JSON error here skips to the next row instead
                // of only dismissing the dialog.
                requestForDemoDataFailNextTransaction(cursor);

            }
            requestQueue.add(jsonObjectRequest);
        } else {
            if (pDialog != null) {
                pDialog.dismiss();
            }
            Config.showToastAlert(OfflineRecordList.this, "Connection unavailable.Please try again.");
        }
    }


    // Moving to Next Transaction
    public void requestForDemoDataFailNextTransaction(Cursor cursor) {
        // Every outcome of a customer row ends here, success or failure; a null cursor does
        // nothing.
        if (cursor!= null) {
            if (cursor.moveToNext()) {
                if (pDialog != null) {
                    // Dismisses this row's dialog before callGetTransactionIDService makes the
                    // next one; on the shown paths pDialog was set by that method, so the check
                    // passes.
                    pDialog.dismiss();
                    callGetTransactionIDService(cursor);
                }
            } else {
                // After the last customer row, the document pass starts; it runs only when the
                // demographic pass reaches its end.
                callOfflineDocSyncRequest();
            }
        }
    }

    public void callOfflineDocSyncRequest() {
        Cursor cursor_Doc_Table = DB_Handler.getDocumentsTableInfo();

        if (cursor_Doc_Table != null && cursor_Doc_Table.getCount() > 0) {
            // The document pass starts at the first row and, like the first pass, advances with
            // moveToNext.
            cursor_Doc_Table.moveToFirst();

            callForDocumentSync(cursor_Doc_Table);
        } else {
            // No document to upload: the pass ends at once, with its summary.
            requestForDocDataFailNextTransaction(cursor_Doc_Table);
        }
    }

    // Uploads the current document if it has a server transaction ID, otherwise skips to the next one
    private void callForDocumentSync(final Cursor cursor_Doc_Table) {
        // getString gives null for a SQL NULL, so both a null and an empty server_txn_id skip the
        // document without any request.
        if (cursor_Doc_Table.getString(cursor_Doc_Table.getColumnIndex("server_txn_id")) != null && !cursor_Doc_Table.getString(cursor_Doc_Table.getColumnIndex("server_txn_id")).isEmpty()) {

            checkBoxFlagBean = new CheckBoxFlagBean();
            PostDocuments postDocuments = new PostDocuments();
            // Only one task runs at a time: the next document is started from this task's
            // onPostExecute, so the shared cursor does not move while doInBackground reads it.
            postDocuments.execute(cursor_Doc_Table);
        } else {
            requestForDocDataFailNextTransaction(cursor_Doc_Table);
        }
    }

    // Moving to Next Transaction for data Upload
    public void requestForDocDataFailNextTransaction(Cursor cursor) {
        // Called after every document, uploaded or skipped; a null cursor does nothing and shows
        // no summary.
        if (cursor!= null) {
            if (cursor.moveToNext()) {
                // A skipped row leads straight into the next row's check without any request.
                callForDocumentSync(cursor);
            } else {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                // Exactly one alert of each pair shows, since the counters only count up from
                // zero. For example, 3 customers submitted and no document uploaded gives "3
                // Offline Demo data uploaded..." and "No Offline Document data uploaded...". The
                // alerts open in the order written here.
                if (suceesDocUploadCounter >= 1) {
                    Config.showAlertDialog(OfflineRecordList.this, suceesDocUploadCounter + "  Offline Document data uploaded to server successfully.");
                }

                if (suceesDemoUploadCounter >= 1) {
                    Config.showAlertDialog(OfflineRecordList.this, suceesDemoUploadCounter + "  Offline Demo data uploaded to server successfully.");
                }

                if (suceesDemoUploadCounter == 0) {
                    Config.showAlertDialog(OfflineRecordList.this, " No Offline Demo data uploaded to server.");
                }

                if (suceesDocUploadCounter == 0) {
                    Config.showAlertDialog(OfflineRecordList.this, " No Offline Document data uploaded to server.");
                }
                // The database is exported after the summary alerts and before the list is
                // reloaded.
                Config.exportDB(OfflineRecordList.this);

                // Synced rows carry the server's status now, so the list keeps the ones still 'NI'.
                listRecords(poi_poa_table.getPOAPOIInfo());
            }
        }
    }

    /** Lists the customers of the given poapoi rows. */
    private void listRecords(Cursor cursor) {
        // Cleared so that a reload replaces the shown rows instead of appending to them.
        offlineRecordsBeanList.clear();
        // Reads forward from the cursor's current position: a cursor that has not been moved
        // starts before the first row, so every row is read, but rows already passed are left out.
        while (cursor.moveToNext()) {
            offlineRecordsBean = new OfflineRecordsBean();
            offlineRecordsBean.setCustomerMobile(cursor.getString(cursor.getColumnIndex("mobile_no")));
            offlineRecordsBean.setCustomerName(cursor.getString(cursor.getColumnIndex("user_name")));
            offlineRecordsBean.setLocation(cursor.getString(cursor.getColumnIndex("city")));
            // The vendor name is fixed for every row.
            offlineRecordsBean.setVendorName("Paytm");

            offlineRecordsBeanList.add(offlineRecordsBean);
        }

        // A new adapter is set on each call, replacing the previous one.
        OfflineRecordListAdapter offlineRecordListAdapter = new OfflineRecordListAdapter(OfflineRecordList.this, offlineRecordsBeanList);
        lst_offline.setAdapter(offlineRecordListAdapter);
    }

    /**
     * Uploads one document row: the SaveFile request is built and sent on a background thread,
     * then the result is recorded and the shared document cursor is advanced on the UI thread.
     */
    public class PostDocuments extends AsyncTask<Cursor, Integer, String> {
        /**
         * Kept so that onPostExecute works on the same row that doInBackground read.
         */
        Cursor cursor;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Cursor... cursors) {
            String serverResponse = null;

            // Only the first cursor passed to execute is used.
            cursor = cursors[0];
            if (Config.isConnected(OfflineRecordList.this)) {
                try {
                    JSONObject jsonObjUploadFile = new JSONObject();
                    jsonObjUploadFile.put("TxnId", cursor.getString(cursor.getColumnIndex("server_txn_id")));
                    // getShortRecordType gives "" for an unknown type and throws on null; the
                    // catch below turns that into the failure path.
                    jsonObjUploadFile.put("DocCode", getShortRecordType(cursor.getString(cursor.getColumnIndex("record_type"))));
                    jsonObjUploadFile.put("FileType", "png");
                    jsonObjUploadFile.put("userId", KYCSharedPreferences.getAgentID(OfflineRecordList.this));
                    jsonObjUploadFile.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(OfflineRecordList.this));
                    jsonObjUploadFile.put("PageNo", cursor.getString(cursor.getColumnIndex("doc_page_no")));
                    jsonObjUploadFile.put("NoOfPages", cursor.getString(cursor.getColumnIndex("doc_no_of_pages")));
                    // The consent flags come from static methods of CheckBoxFlagBean, not from the
                    // instance created in callForDocumentSync.
                    jsonObjUploadFile.put("ConsentForPVCPrinting",CheckBoxFlagBean.isPrintPvcCard());
                    jsonObjUploadFile.put("IAgree",CheckBoxFlagBean.isiAgreeForConsent());

                    // For example, server_txn_id "T9", record_type "POI" and doc_page_no "2" give
                    // "T9_POI_2.png". The full record_type goes into the name, while DocCode
                    // carries only its letter.
                    String imageName = cursor.getString(cursor.getColumnIndex("server_txn_id")) + "_" + cursor.getString(cursor.getColumnIndex("record_type"))
                            + "_" + cursor.getString(cursor.getColumnIndex("doc_page_no")) + ".png";
                    jsonObjUploadFile.put("FileName", imageName);

                    // The new name is written to the database before the upload is attempted, so
                    // it stays even if the upload fails.
                    DB_Handler.updateImageNameByCustomImageName(imageName, cursor.getString(cursor.getColumnIndex("custom_doc_image_name")));


                    // Logged before the file content is added
                    Log.e("OfflineSaveFileRequest", jsonObjUploadFile.toString());
                    // A file that cannot be read yields null, and org.json's put removes the key
                    // for a null value, so the request is sent without fileContent.
                    jsonObjUploadFile.put("fileContent", getImageByteFromPath(cursor));

                    String URL = Config.BASE_URL + "Services/KYC/SaveFile";
                    // The request runs synchronously on the task's background thread; its String
                    // result goes to onPostExecute.
                    serverResponse = Config.sendJsonRequest(jsonObjUploadFile.toString(), URL);

                    // A null response makes toString throw here; the catch then leaves
                    // serverResponse null, which onPostExecute treats as a failure.
                    Log.e("OfflineSaveFileResponse", serverResponse.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // onPostExecute moves on to the next document
                }
            } else {
                // onPostExecute moves on to the next document
                serverResponse = null;
                Config.showToastAlert(OfflineRecordList.this, "Connection not available.");
            }

            return serverResponse;
        }

        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);
            // Responses that are null or only one character long count as failures.
            if (serverResponse != null && serverResponse.length() > 1) {
                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    if (jsonObject.getString("ResCode").equalsIgnoreCase("100")) {
                        // getString throws when TxnID or Status is missing, so such a response
                        // goes to the catch and the document is not counted.
                        jsonObject.getString("TxnID");
                        String status = jsonObject.getString("Status");

                        // The row is matched by custom_doc_image_name, the same column used to
                        // rename it in doInBackground.
                        DB_Handler.updateDocUploadStatusByImageName(status, cursor.getString(cursor.getColumnIndex("custom_doc_image_name")));
                        suceesDocUploadCounter++;
                        requestForDocDataFailNextTransaction(cursor);
                    } else {
                        requestForDocDataFailNextTransaction(cursor);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    requestForDocDataFailNextTransaction(cursor);
                }
            } else {
                // The cursor advances first, so after the last document the summary alerts open
                // before this failure alert.
                requestForDocDataFailNextTransaction(cursor);
                Config.showAlertDialog(OfflineRecordList.this, "Offline data uploading failure.");
            }
        }
    }

    /**
     * Maps the record type to its one-letter code, ignoring case: "poa" gives "A", "POI" gives
     * "I", "CUSTPHOTO" gives "P" and "CONSENT" gives "C". A null name throws NullPointerException.
     */
    public String getShortRecordType(String name) {
        String shortRecord = "";

        if (name.equalsIgnoreCase("POA")) {
            shortRecord = "A";
        } else if (name.equalsIgnoreCase("POI")) {
            shortRecord = "I";
        } else if (name.equalsIgnoreCase("CUSTPHOTO")) {
            shortRecord = "P";
        }else if (name.equalsIgnoreCase("CONSENT")) {
            shortRecord = "C";
        }
        // Any other type gives "".
        return shortRecord;
    }

    public String getImageByteFromPath(Cursor cursor) {
        // Returns Base64 text of the whole file at doc_image_path, null when reading fails, or " "
        // when the cursor is null.
        String bytes = null;
        if (cursor != null) {
            String path = cursor.getString(cursor.getColumnIndex("doc_image_path"));
            File file = new File(path);
            try {
                // The entire file is read into memory before it is encoded.
                bytes = Base64.encode(FileUtils.readFileToByteArray(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bytes = " ";
        }
        return bytes;
    }
}
