/*
 * Runs the agent's dashboard: four tab icons swap fragments in fragment_dashboard_main, a
 * broadcast receiver keeps an ONLINE/OFFLINE indicator current, and Start KYC fetches a
 * transaction ID before the KYC flow opens. onCreate binds the views, registers the receiver and
 * adds the Task Assigned fragment. onDestroy unregisters the receiver. GetTxnIDFromServer sends
 * the agent ID and UUID, then stores the returned transaction code and tenant count in
 * KYCSharedPreferences. If the count is above one it opens ChooseTenant; otherwise it sets
 * TENANT_NAME and opens MainActivity, and on both paths the dashboard finishes.
 */
package com.paytm.paytmwalletekyc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.database.POI_POA_Table;
import com.paytm.paytmwalletekyc.database.TaskAssignedDatabaseHandler;
import com.paytm.paytmwalletekyc.fragments.Frag_Dash_KYC_Accepted;
import com.paytm.paytmwalletekyc.fragments.Frag_Dash_KYC_Rejected;
import com.paytm.paytmwalletekyc.fragments.Frag_Dash_Task_Assigned;
import com.paytm.paytmwalletekyc.fragments.Frag_Dash_Task_Completed;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard_Main_View extends Activity {

    TextView tv_Connection_Status;
    public TextView tv_action_wallet_balance;
    /**
     * These are static, so they hold the labels of whichever dashboard ran onCreate last, and any
     * code that reaches them through the class sees that instance's views.
     */
    public static TextView tv_Task_Completed, tv_KYC_Accepted, tv_KYC_Rejected;
    public TextView tv_action_counter;

    /**
     * Endpoint that GetTxnIDFromServer posts the transaction-ID request to.
     */
    private String URL = Config.BASE_URL + "api/TransID/v1";
    private String URL_GET_CONSENT = Config.BASE_URL + "Services/Consent";

    private ActionBar action;
    public Button btn_Sync_Offline_Records;
    Button btn_Dash_Go;
    /**
     * Created in GetTxnIDFromServer.onPreExecute and dismissed on every exit path of that task, so
     * it stays null until Start KYC first starts a request.
     */
    private ProgressDialog pDialog;

    /**
     * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
     */
    BroadcastReceiver broadcastReceiver;

    /**
     * Set here for single-tenant responses; on the ChooseTenant path TenantListAdapter sets it.
     */
    public static String TENANT_NAME;

    ImageView imgView_Task_Assigned;
    ImageView imgView_Task_Completed;

    ImageView imgView_KYC_Accepted;
    ImageView imgView_KYC_Rejected;

    public static TextView tv_Task_Assigned;

    Button btn_Start_KYC;

    /**
     * Gives the local assigned-task count that the offline branch of changeOnlineOfflineStatus
     * writes into the Task Assigned label.
     */
    TaskAssignedDatabaseHandler taskAssignedDatabaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard__main__view);

        // The custom action bar layout is set before the lookups below, so the counter and sync
        // button it inflates can be found through findViewById.
        action = getActionBar();
        action.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        action.setDisplayShowTitleEnabled(false);
        action.setCustomView(R.layout.custom_actionbar);

        tv_action_counter = (TextView) findViewById(R.id.tv_Action_Counter_custom);
        btn_Sync_Offline_Records = (Button) findViewById(R.id.btn_Action_Sync_Custom);
        tv_Connection_Status = (TextView) findViewById(R.id.tv_Connection_Status);
        tv_action_wallet_balance = (TextView) findViewById(R.id.tv_Wallet_Balance);

        imgView_Task_Assigned = (ImageView) findViewById(R.id.img_task_assigned);
        imgView_Task_Completed = (ImageView) findViewById(R.id.img_task_completed);

        imgView_KYC_Accepted = (ImageView) findViewById(R.id.img_kyc_accepted);
        imgView_KYC_Rejected = (ImageView) findViewById(R.id.img_kyc_rejected);

        tv_Task_Assigned = (TextView) findViewById(R.id.txt_task_assigned);
        tv_Task_Completed = (TextView) findViewById(R.id.txt_task_completed);

        tv_KYC_Accepted = (TextView) findViewById(R.id.txt_kyc_accepted);
        tv_KYC_Rejected = (TextView) findViewById(R.id.txt_kyc_rejected);

        btn_Start_KYC = (Button) findViewById(R.id.btn_Start_KYC);

        POI_POA_Table poi_poa_table = new POI_POA_Table(Dashboard_Main_View.this);
        // The pending count from POI_POA_Table is read once at creation, and nothing else in this
        // class refreshes it.
        tv_action_counter.setText(String.valueOf(poi_poa_table.getPendingUserCount()));

        // This handler has to exist before the receiver fires, because the offline branch of
        // changeOnlineOfflineStatus reads it.
        taskAssignedDatabaseHandler = new TaskAssignedDatabaseHandler(Dashboard_Main_View.this);

        /* REGISTER BROADCAST */
        registerInternetConnectionReceiver();

        /* Export DB */
        Config.exportDB(this);

        // The first tab is added rather than replaced because the container starts empty; later
        // tab taps use replace so only one fragment stays in it.
        Fragment fr = new Frag_Dash_Task_Assigned();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fragment_dashboard_main, fr);
        fragmentTransaction.commit();


        // All four tab listeners follow one pattern: set their own icon to the active drawable and
        // their label to white, reset the other three to inactive drawables and grey #A6A6A6, then
        // replace the container with a new fragment for the tab. A new tab has to update all four
        // icons and labels, or a stale highlight stays on screen.
        imgView_Task_Assigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgView_Task_Assigned.setImageResource(R.drawable.task_assigned_active);
                imgView_Task_Completed.setImageResource(R.drawable.task_completed);

                imgView_KYC_Accepted.setImageResource(R.drawable.kyc_accepted);
                imgView_KYC_Rejected.setImageResource(R.drawable.kyc_rejected);

                tv_Task_Assigned.setTextColor(Color.WHITE);
                tv_Task_Completed.setTextColor(Color.parseColor("#A6A6A6"));
                tv_KYC_Accepted.setTextColor(Color.parseColor("#A6A6A6"));
                tv_KYC_Rejected.setTextColor(Color.parseColor("#A6A6A6"));

                Fragment fr = new Frag_Dash_Task_Assigned();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_dashboard_main, fr);
                fragmentTransaction.commit();
            }
        });


        // While offline these listeners don't run, because changeOnlineOfflineStatus disables all
        // four icons and a disabled view does not perform clicks.
        imgView_Task_Completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgView_Task_Assigned.setImageResource(R.drawable.task_assigned);
                imgView_Task_Completed.setImageResource(R.drawable.task_completed_active);

                imgView_KYC_Accepted.setImageResource(R.drawable.kyc_accepted);
                imgView_KYC_Rejected.setImageResource(R.drawable.kyc_rejected);

                tv_Task_Assigned.setTextColor(Color.parseColor("#A6A6A6"));
                tv_Task_Completed.setTextColor(Color.WHITE);
                tv_KYC_Accepted.setTextColor(Color.parseColor("#A6A6A6"));
                tv_KYC_Rejected.setTextColor(Color.parseColor("#A6A6A6"));

                Fragment fr = new Frag_Dash_Task_Completed();
                FragmentManager fm =  getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_dashboard_main, fr);
                fragmentTransaction.commit();

            }
        });

        // Same pattern as above, with KYC Accepted as the active tab.
        imgView_KYC_Accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgView_Task_Assigned.setImageResource(R.drawable.task_assigned);
                imgView_Task_Completed.setImageResource(R.drawable.task_completed);

                imgView_KYC_Accepted.setImageResource(R.drawable.kyc_accepted_active);
                imgView_KYC_Rejected.setImageResource(R.drawable.kyc_rejected);

                tv_Task_Assigned.setTextColor(Color.parseColor("#A6A6A6"));
                tv_Task_Completed.setTextColor(Color.parseColor("#A6A6A6"));
                tv_KYC_Accepted.setTextColor(Color.WHITE);
                tv_KYC_Rejected.setTextColor(Color.parseColor("#A6A6A6"));

                Fragment fr = new Frag_Dash_KYC_Accepted();
                FragmentManager fm =  getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_dashboard_main, fr);
                fragmentTransaction.commit();
            }
        });

        // Same pattern as above, with KYC Rejected as the active tab.
        imgView_KYC_Rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgView_Task_Assigned.setImageResource(R.drawable.task_assigned);
                imgView_Task_Completed.setImageResource(R.drawable.task_completed);

                imgView_KYC_Accepted.setImageResource(R.drawable.kyc_accepted);
                imgView_KYC_Rejected.setImageResource(R.drawable.kyc_rejected_active);

                tv_Task_Assigned.setTextColor(Color.parseColor("#A6A6A6"));
                tv_Task_Completed.setTextColor(Color.parseColor("#A6A6A6"));
                tv_KYC_Accepted.setTextColor(Color.parseColor("#A6A6A6"));
                tv_KYC_Rejected.setTextColor(Color.WHITE);

                Fragment fr = new Frag_Dash_KYC_Rejected();
                FragmentManager fm =  getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_dashboard_main, fr);
                fragmentTransaction.commit();
            }
        });

        // Checks run in order: connectivity first, then whether the stored login date matches
        // Config.getCurrentDate() with a case-insensitive compare. For example, a login date saved
        // on an earlier day shows the session-expired toast, opens AgentLogin and finishes the
        // dashboard, so the task is never started.
        btn_Start_KYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.isConnected(Dashboard_Main_View.this)) {
                    if (KYCSharedPreferences.getLogin_Date(Dashboard_Main_View.this).equalsIgnoreCase(Config.getCurrentDate())) {
                        // An AsyncTask can execute only once, so each tap builds a new instance.
                        GetTxnIDFromServer getTxnIDFromServer = new GetTxnIDFromServer();
                        getTxnIDFromServer.execute();
                    } else {
                        Config.showToastAlert(Dashboard_Main_View.this, "Session expires. Login again.");
                        Intent intent = new Intent(Dashboard_Main_View.this, AgentLogin.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Config.showToastAlert(Dashboard_Main_View.this, "Connection not available. Connect to internet.");
                }
            }
        });

        // Opens the offline record list. While offline, changeOnlineOfflineStatus sets this button
        // to not clickable.
        btn_Sync_Offline_Records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard_Main_View.this, OfflineRecordList.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs on every connectivity or Wi-Fi state broadcast. It always resets icons and label
     * colours to the Task Assigned selection but leaves the fragment in the container as it is. It
     * expects a fragment in fragment_dashboard_main; the Go button is set only while the Task
     * Assigned tab shows it.
     */
    public void changeOnlineOfflineStatus() {
        // Both branches force Task Assigned as the highlighted tab. Online re-enables all four
        // icons and shows the other labels. Offline disables all four icons, Task Assigned
        // included, and hides the other three labels.
        if (Config.isConnected(this)) {
            tv_Connection_Status.setText("ONLINE");
            tv_Connection_Status.setTextColor(Color.parseColor("#3EB609"));

            /* ACTIVE BUTTONS */
            imgView_Task_Assigned.setImageResource(R.drawable.task_assigned_active);
            imgView_Task_Completed.setImageResource(R.drawable.task_completed);
            imgView_KYC_Accepted.setImageResource(R.drawable.kyc_accepted);
            imgView_KYC_Rejected.setImageResource(R.drawable.kyc_rejected);

            imgView_Task_Assigned.setEnabled(true);
            imgView_Task_Completed.setEnabled(true);
            imgView_KYC_Accepted.setEnabled(true);
            imgView_KYC_Rejected.setEnabled(true);

            /* ENABLE DISABLE TEXTVIEWS */
            tv_Task_Completed.setVisibility(View.VISIBLE);
            tv_KYC_Accepted.setVisibility(View.VISIBLE);
            tv_KYC_Rejected.setVisibility(View.VISIBLE);

            tv_Task_Assigned.setTextColor(Color.WHITE);
            tv_Task_Completed.setTextColor(Color.parseColor("#A6A6A6"));
            tv_KYC_Accepted.setTextColor(Color.parseColor("#A6A6A6"));
            tv_KYC_Rejected.setTextColor(Color.parseColor("#A6A6A6"));


            /* ENABLE FWD BUTTON, SYNC BUTTON */
            btn_Sync_Offline_Records.setBackgroundResource(R.drawable.btn_sync_records_selector);

            btn_Sync_Offline_Records.setClickable(true);

            // f.getActivity() returns this activity, so the lookup searches the whole window,
            // including the fragment's attached view.
            Fragment f = getFragmentManager().findFragmentById(R.id.fragment_dashboard_main);

            btn_Dash_Go = (Button) f.getActivity().findViewById(R.id.btn_Dash_Go_task_assigned);

            if (btn_Dash_Go != null) {
                btn_Dash_Go.setBackgroundResource(R.drawable.btn_go_selector);
                btn_Dash_Go.setClickable(true);
            }

        } else {
            tv_Connection_Status.setText("OFFLINE");
            tv_Connection_Status.setTextColor(Color.RED);

            /* ACTIVE TASK ASSIGNED, DISABLE OTHERS */
            imgView_Task_Assigned.setImageResource(R.drawable.task_assigned_active);
            imgView_Task_Completed.setImageResource(R.drawable.task_completed_offline);
            imgView_KYC_Accepted.setImageResource(R.drawable.kyc_accepted_offline);
            imgView_KYC_Rejected.setImageResource(R.drawable.kyc_rejected_offline);

            imgView_Task_Assigned.setEnabled(false);
            imgView_Task_Completed.setEnabled(false);
            imgView_KYC_Accepted.setEnabled(false);
            imgView_KYC_Rejected.setEnabled(false);

            /* ENABLE DISABLE TEXTVIEWS */
            tv_Task_Assigned.setTextColor(Color.WHITE);
            tv_Task_Completed.setVisibility(View.INVISIBLE);
            tv_KYC_Accepted.setVisibility(View.INVISIBLE);
            tv_KYC_Rejected.setVisibility(View.INVISIBLE);
            // Offline, the label text becomes the local assigned-task count; the online branch
            // changes only its colour, so this text stays after reconnecting.
            tv_Task_Assigned.setText(String.valueOf(taskAssignedDatabaseHandler.getAssignedTaskCount()));

            /* DISABLE FWD BUTTON, SYNC BUTTON */
            btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);

            btn_Sync_Offline_Records.setClickable(false);

            Fragment f = getFragmentManager().findFragmentById(R.id.fragment_dashboard_main);

            // Same lookup as the online branch; here the Go button gets the go_tap background and
            // stops taking clicks.
            btn_Dash_Go = (Button) f.getActivity().findViewById(R.id.btn_Dash_Go_task_assigned);

            if (btn_Dash_Go != null) {
                btn_Dash_Go.setBackgroundResource(R.drawable.go_tap);
                btn_Dash_Go.setClickable(false);
            }
        }
    }

    /**
     * Both CONNECTIVITY_ACTION and WIFI_STATE_CHANGED_ACTION are watched, so one network change
     * can trigger several refreshes, and each one rewrites the same views to the same values.
     * CONNECTIVITY_ACTION is a sticky broadcast, so registering also delivers the current state,
     * which sets the first ONLINE/OFFLINE text.
     */
    public void registerInternetConnectionReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                changeOnlineOfflineStatus();

            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; if it is left out, the registered receiver
        // keeps a reference to the finished activity.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * The progress dialog appears on the UI thread, the request runs on a worker thread, and
     * parsing and navigation happen in onPostExecute. On the failure paths in doInBackground, the
     * dialog is dismissed and a toast is posted through runOnUiThread, then null is returned.
     * onPostExecute still runs and, seeing null, also shows the invalid-response alert.
     */
    public class GetTxnIDFromServer extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Dashboard_Main_View.this);
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // This stays null on every failure path; that null is how onPostExecute tells a failed
            // request from a real response.
            String serverResponse = null;

            if (Config.isConnected(Dashboard_Main_View.this)) {
                try {

                    JSONObject jsonObjGetTansID = new JSONObject();
                    jsonObjGetTansID.put("UserId", KYCSharedPreferences.getAgentID(Dashboard_Main_View.this));
                    jsonObjGetTansID.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(Dashboard_Main_View.this));

                    Log.e("Request For TxnID", jsonObjGetTansID.toString());

                    // If this returns null, calling toString on the next line throws, and the
                    // catch below handles it like any other failure, leaving serverResponse null.
                    serverResponse = Config.sendJsonRequest(jsonObjGetTansID.toString(), URL);
                    Log.e("TnC-Response For TxnID", serverResponse.toString());

                } catch (Exception e) {
                    e.printStackTrace();

                    // doInBackground runs off the main thread, so the dialog and toast calls are
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            Config.showToastAlert(Dashboard_Main_View.this, "Connection Timeout.");

                        }
                    });
                }
            } else {
                serverResponse = null;

                // Connectivity is checked again here because it can drop between the button tap
                // and this worker running.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        Config.showToastAlert(Dashboard_Main_View.this, "Connection not available. Connect to internet.");
                    }
                });
            }

            return serverResponse;
        }

        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);

            // The dialog is dismissed before any branch, so it is gone whether the task navigates
            // away or shows an error.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // The length check rejects null, empty and one-character bodies before they reach JSON
            // parsing.
            if(serverResponse != null && serverResponse.length() > 1)
            {
                try {

                    JSONObject jsonObject = new JSONObject(serverResponse);

                    // Only ResCode "100" counts as success; any other code shows ResMsg as a toast
                    // and the agent stays on the dashboard. A missing key makes getString throw
                    // JSONException, which goes to the catch.
                    if (jsonObject.getString("ResCode").equalsIgnoreCase("100")) {

                        // On success a non-empty ResMsg is still shown before navigating.
                        if (!jsonObject.getString("ResMsg").equalsIgnoreCase("")) {
                            Config.showToastAlert(Dashboard_Main_View.this, jsonObject.getString("ResMsg"));
                        }

                        String server_txnid = jsonObject.getString("TransCode");
                        KYCSharedPreferences.setServerTxnID(server_txnid, Dashboard_Main_View.this);


                        // The tenant count is stored and then read back from preferences to decide
                        // the next screen. For example, TenantCount 3 opens ChooseTenant; a count
                        // of 1 or 0 puts TenantCode in TENANT_NAME and opens MainActivity.
                        int tenantCount = jsonObject.getInt("TenantCount");
                        KYCSharedPreferences.setTenant_Count(tenantCount, Dashboard_Main_View.this);
                        String defaultTenant = jsonObject.getString("TenantCode");


                        if (KYCSharedPreferences.getTenant_Count(Dashboard_Main_View.this) > 1) {
                            Intent intent = new Intent(Dashboard_Main_View.this, ChooseTenant.class);
                            startActivity(intent);
                            finish();
                        } else {
                            TENANT_NAME = defaultTenant;
                            Intent intent = new Intent(Dashboard_Main_View.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else {

                        Config.showToastAlert(Dashboard_Main_View.this, jsonObject.getString("ResMsg"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    // A body that parses wrongly or lacks a field shows the invalid-response
                    // alert, and the raw response and exception are passed to Config.writeLog.
                    Config.showAlertDialog(Dashboard_Main_View.this, getResources().getString(R.string.err_invalid_server_response));
                    Config.writeLog(serverResponse);
                    Config.writeLog(e);
                }
            }else{
                Config.showAlertDialog(Dashboard_Main_View.this, getResources().getString(R.string.err_invalid_server_response));
            }
        }

    }

}
