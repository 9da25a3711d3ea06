/*
 * Shows one dashboard tab listing the KYC tasks assigned to the agent for a chosen vendor and date
 * range, and fills the host dashboard's counters and wallet balance. Once the activity is ready,
 * the vendor spinner and date labels are filled. If the device is online, two AsyncTasks start:
 * GetAssignedTaskListDetails posts the filters to the dashboard endpoint, replaces the locally
 * cached task rows with the answer and shows them, while GetWalletBalance fetches the balance.
 * Offline, the list is read from the cached rows instead. Both tasks share one progress dialog,
 * which the task-list request opens and either task's result closes, and onDestroyView closes it
 * if the tab is left first.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.adapters.Dash_TaskAssignedListAdapter;
import com.paytm.paytmwalletekyc.bean.Dash_TaskAssignedListBean;
import com.paytm.paytmwalletekyc.bean.VendorListBean;
import com.paytm.paytmwalletekyc.database.TaskAssignedDatabaseHandler;
import com.paytm.paytmwalletekyc.database.VendorListTable;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Dash_Task_Assigned extends Fragment {

    /**
     * Root view from onCreateView; onActivityCreated finds every widget through it, so it must be
     * inflated first.
     */
    View frag_View;
    /**
     * Progress dialog shared by both AsyncTasks and onDestroyView; it stays null until
     * GetAssignedTaskListDetails starts, so the offline start path never creates it.
     */
    private ProgressDialog pDialog;
    /**
     * Vendor names for the spinner, with "All" inserted at index 0.
     */
    List<String> vendorList;
    /**
     * Last wallet response. GetWalletBalance returns this field, so a run that throws
     * JSONException before assigning it returns an earlier run's value, or null the first time.
     */
    private String serverResponse;
    ArrayAdapter adapterVendor;
    Button btn_Dash_Go;
    Spinner spn_Vendor;
    ImageView imgFromDate, imgToDate;
    TextView tvFromDate, tvToDate;
    ListView lstView;
    Dash_TaskAssignedListBean dash_taskAssignedListBean;
    Dash_TaskAssignedListAdapter dash_taskAssignedListAdapter;
    JSONObject jsonWalletBalance;
    TaskAssignedDatabaseHandler taskAssignedDatabaseHandler;

    private String URL;

    /**
     * walletBalance keeps the last parsed Balance, so a response that fails to parse leaves the
     * previous figure (null at first) on the dashboard.
     */
    private String walletBalance, URL_Wallet_Bal;

    /**
     * The filter values are copied from the widgets in onPreExecute on the UI thread, so
     * doInBackground never reads views; the four counts hold the server's totals for the dashboard
     * counters.
     */
    String fromDate, toDate, vendorCode,
            assignedCount, completedCount, acceptedCount, rejectedCount;

    /**
     * Both endpoints are built from Config.BASE_URL once, when the fragment is created.
     */
    public Frag_Dash_Task_Assigned() {
        URL = Config.BASE_URL + "api/DashboardData/v1";
        URL_Wallet_Bal = Config.BASE_URL + "Services/Wallet/Balance/UserId";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        frag_View = inflater.inflate(R.layout.fragment_dash_task_assigned, container, false);
        return frag_View;
    }

    /**
     * Wires the widgets, fills the filters and loads the first data; it runs after onCreateView,
     * so frag_View is already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        spn_Vendor = (Spinner) frag_View.findViewById(R.id.spinner_Vendor_TaskAssigned);
        imgFromDate = (ImageView) frag_View.findViewById(R.id.img_FromDate_TaskAssigned);
        imgToDate = (ImageView) frag_View.findViewById(R.id.img_ToDate_TaskAssigned);
        tvFromDate = (TextView) frag_View.findViewById(R.id.tv_FromDate_TaskAssigned);
        tvToDate = (TextView) frag_View.findViewById(R.id.tv_ToDate_TaskAssigned);
        btn_Dash_Go = (Button) frag_View.findViewById(R.id.btn_Dash_Go_task_assigned);
        lstView = (ListView) frag_View.findViewById(R.id.lstView_TaskAssigned);

        VendorListTable vendorListTable = new VendorListTable(getActivity());
        VendorListBean vendorListBean = vendorListTable.getVendorList();
        vendorList = vendorListBean.getVendorNameList();
        // The "All" entry at position 0 is the spinner's default selection, so the first request
        // sends VendorCode "All", and the spinner always has a selected item to read.
        vendorList.add(0, "All");

        adapterVendor = new ArrayAdapter<String>(getActivity(), R.layout.dash_spinner_item, vendorList);
        spn_Vendor.setAdapter(adapterVendor);



        // Both ends of the range start at today's date, so the first request covers only today.
        tvFromDate.setText(Config.getCurrentDate());
        tvToDate.setText(Config.getCurrentDate());

        taskAssignedDatabaseHandler = new TaskAssignedDatabaseHandler(getActivity());

        // AsyncTask.execute runs onPreExecute at once on the calling thread, so the list task
        // creates pDialog before the wallet task starts; GetWalletBalance later dismisses that
        // same dialog.
        if( Config.isConnected(getActivity()) ){
            GetAssignedTaskListDetails getAssignedTaskListDetails = new GetAssignedTaskListDetails();
            getAssignedTaskListDetails.execute();
            new GetWalletBalance().execute();
        }
        else {
            // offline: show the tasks cached in the local database
            fetchDataFromDB();
        }

        // Each date picker writes the chosen date into its label; the labels are read again only
        // when the next request starts.
        imgFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.showDatePickerDialog(tvFromDate, getActivity());
            }
        });

        imgToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.showDatePickerDialog(tvToDate, getActivity());
            }
        });

        // Go starts a fresh request with the current filters; doInBackground checks the connection
        // itself, so pressing it offline only opens and closes the dialog.
        btn_Dash_Go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GetAssignedTaskListDetails getAssignedTaskListDetails = new GetAssignedTaskListDetails();
                getAssignedTaskListDetails.execute();
            }
        });

    }


    /**
     * Builds the list from the rows cached by the last successful online request, handing each
     * row's six columns to one bean in cursor order before giving the bean to an adapter.
     * getColumnIndex returns -1 for an unknown name, so these names must match the handler's table
     * exactly, spelling included. With no rows it only shows a toast and leaves the list as it
     * was; the cursor is closed either way.
     */
    private void fetchDataFromDB() {

        Cursor cursor = taskAssignedDatabaseHandler.getAssignedTaskFromDB();

        if(cursor != null && cursor.getCount() > 0){
            dash_taskAssignedListBean = new Dash_TaskAssignedListBean();
            cursor.moveToFirst();

            do{

                dash_taskAssignedListBean.setCustomerNameList(cursor.getString(cursor.getColumnIndex("cutomer_name")));
                dash_taskAssignedListBean.setVendorNameList(cursor.getString(cursor.getColumnIndex("vendor_name")));
                dash_taskAssignedListBean.setCutomerPhoneNoList(cursor.getString(cursor.getColumnIndex("cutomer_phone")));
                dash_taskAssignedListBean.setDateList(cursor.getString(cursor.getColumnIndex("date")));
                dash_taskAssignedListBean.setTimeList(cursor.getString(cursor.getColumnIndex("time")));
                dash_taskAssignedListBean.setAreaList(cursor.getString(cursor.getColumnIndex("area")));
            } while (cursor.moveToNext());


             // A local adapter is used here; the field of the same name is set only by the online
             // path.
             Dash_TaskAssignedListAdapter  dash_taskAssignedListAdapter = new Dash_TaskAssignedListAdapter(getActivity(), dash_taskAssignedListBean);
            lstView.setAdapter(dash_taskAssignedListAdapter);
        }
        else {
            Config.showToastAlert(getActivity(),"No offline work assigned data found.Connect to internet for data ");
        }
        if (cursor != null) {
            cursor.close();
        }




    }

    /**
     * Fetches dashboard data for the current filters, rewrites the local cache and refreshes the
     * list and counters. It must be started from the UI thread, because onPreExecute reads the
     * widgets and shows pDialog.
     */
    public class GetAssignedTaskListDetails extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(false);
            pDialog.show();

            // Snapshot of the filters, taken on the UI thread so the background step does not
            // touch views.
            fromDate = tvFromDate.getText().toString();
            toDate = tvToDate.getText().toString();
            vendorCode = spn_Vendor.getSelectedItem().toString();


        }

        @Override
        protected String doInBackground(Void... params) {
            String responseData = null;
            // Connectivity is checked again because Go can start this task offline; no connection,
            // or any exception while building or sending the request, yields null.
            if(Config.isConnected(getActivity())) {
                try {
                    JSONObject jsonObj_taskAssigned = new JSONObject();
                    jsonObj_taskAssigned.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
                    jsonObj_taskAssigned.put("UserId", KYCSharedPreferences.getAgentID(getActivity()));
                    jsonObj_taskAssigned.put("VendorCode", vendorCode);
                    jsonObj_taskAssigned.put("StartDt", fromDate);
                    jsonObj_taskAssigned.put("EndDt", toDate);
                    jsonObj_taskAssigned.put("Status", "S");
                    jsonObj_taskAssigned.put("TaskType", "All");
                    Log.e("listAssignSERVERREquest", jsonObj_taskAssigned.toString());
                    responseData = Config.sendJsonRequest(jsonObj_taskAssigned.toString(), URL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                responseData=null;

            }

            return responseData;
        }

        /**
         * Expects a JSON array whose first object carries ResCode, ResMsg, the four counts and
         * KYCDetails. ResCode "100" means success; any other code sets the counters to "0" and
         * shows ResMsg. A JSONException or ParseException is only logged, so any step already done
         * before it stays done.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The tab was left meanwhile; onDestroyView closed the dialog.
            if (getActivity() == null) {
                return;
            }


            if (!(response==null))
            {

                Log.e("Response Vendor List", response);

                // Dismissed before parsing, so a malformed response cannot leave the dialog open.
                if (pDialog.isShowing())
                    pDialog.dismiss();

                JSONObject jsonObj_taskAssigned;

                try {
                    JSONArray jsonArr = new JSONArray(response);
                    JSONObject json = jsonArr.getJSONObject(0);
                    if (json.getString("ResCode").equals("100")) {

                        // An empty ResMsg is not shown on success.
                        if(!json.getString("ResMsg").
                                equalsIgnoreCase("")){
                            Config.showToastAlert(getActivity(),json.getString("ResMsg"));
                        }

                        assignedCount = json.getString("Assigned");
                        completedCount = json.getString("Completed");
                        acceptedCount = json.getString("Accepted");
                        rejectedCount = json.getString("Rejected");

                        JSONArray jsonArrayKYCDetails = json.getJSONArray("KYCDetails");

                        Dash_TaskAssignedListBean dash_taskAssignedListBean = new Dash_TaskAssignedListBean();
                        TaskAssignedDatabaseHandler taskAssignedDatabaseHandler = new TaskAssignedDatabaseHandler(getActivity());
                        // KYCDetails is nested one level: its first element is the task array
                        // itself. An empty KYCDetails throws here and skips the rest.
                        jsonArrayKYCDetails = jsonArrayKYCDetails.getJSONArray(0);

                        // With tasks, each one is added to the bean, the cache is replaced and the
                        // list is redrawn. With none, the cache is cleared and an empty bean is
                        // shown, so neither the list nor the offline view keeps old tasks.
                        if (jsonArrayKYCDetails.length() > 0) {

                            for (int p = 0; p < jsonArrayKYCDetails.length(); p++) {

                                jsonObj_taskAssigned = jsonArrayKYCDetails.getJSONObject(p);
                                String custName = jsonObj_taskAssigned.getString("Name");

                                // Each empty text field is shown as "N/A"; getString throws if a
                                // key is absent, which ends the whole update.
                                if (custName == "" || custName.isEmpty()) {
                                    custName = "N/A";
                                }
                                dash_taskAssignedListBean.setCustomerNameList(custName);

                                String custPh = jsonObj_taskAssigned.getString("MobileNo");
                                if (custPh == "" || custPh.isEmpty()) {
                                    custPh = "N/A";
                                }
                                dash_taskAssignedListBean.setCutomerPhoneNoList(custPh);


                                String kycDate = jsonObj_taskAssigned.getString("KycDate");
                                if (kycDate == "" || kycDate.isEmpty()) {
                                    kycDate = "N/A";
                                }
                                dash_taskAssignedListBean.setDateList(kycDate);


                                String serverTime = jsonObj_taskAssigned.getString("KycTime");
                                String kycTime;
                                if (serverTime == "" || serverTime.isEmpty()) {
                                    dash_taskAssignedListBean.setTimeList("N/A");

                                } else {

                                    // server sends 24-hour time, list shows 12-hour time
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                    SimpleDateFormat outputFormat12Hour = new SimpleDateFormat("h:mm a");
                                    // For example, "14:05" becomes "2:05 PM" with an English
                                    // default locale. A time not in HH:mm form throws
                                    // ParseException, which abandons the rest of this response,
                                    // including the cache write.
                                    Date date = sdf.parse(serverTime);
                                    kycTime = outputFormat12Hour.format(date).toString();

                                    dash_taskAssignedListBean.setTimeList(kycTime);
                                }
                                String vendorName = jsonObj_taskAssigned.getString("VendorCode");
                                if (vendorName == "" || vendorName.isEmpty()) {
                                    vendorName = "N/A";
                                }
                                dash_taskAssignedListBean.setVendorNameList(vendorName);


                                String add = jsonObj_taskAssigned.getString("Address");
                                if (add == "" || add.isEmpty()) {
                                    add = "N/A";
                                }
                                dash_taskAssignedListBean.setAreaList(add);
                            }

                            // The two results start at -1 and -2 so the branch that does not run
                            // never looks like a failed insert; only a return of 0 counts as
                            // failure.
                            long deleteTaskAssignedCount = 0;
                            long addTaskAss = -1;
                            long addTaskAssWithoutDelete = -2;

                            // Existing rows are deleted before the new ones are added, so the
                            // cache holds only the latest answer. If the delete reports 0, the new
                            // rows are not written and the old cache stays.
                            if(taskAssignedDatabaseHandler.getAssignedTaskCount() > 0){

                                deleteTaskAssignedCount = taskAssignedDatabaseHandler.deleteAssignedTasksFromDB();
                                Log.v(Config.TAG,"==========   DELETED TASK ASSIGNED DETAILS SUCCESSFULLY ======= !!!");

                                if(deleteTaskAssignedCount != 0){

                                    addTaskAss = taskAssignedDatabaseHandler.addTask_Assigned_Details(dash_taskAssignedListBean);
                                    Log.v(Config.TAG,"========== ADDED TASK ASSIGNED DETAILS AFTER DELETE ======= !!!");

                                }
                                else {

                                    Config.showToastAlert(getActivity(),"Technical issue.");
                                    Log.v(Config.TAG,"========== FAIL TO DELETE TASK ASSIGNED DETAILS ======= !!!");
                                }
                            }
                            else {

                                addTaskAssWithoutDelete = taskAssignedDatabaseHandler.addTask_Assigned_Details(dash_taskAssignedListBean);
                                Log.v(Config.TAG, "========== ADDED TASK ASSIGNED DETAILS WITHOUT DELETE  ======= !!!");
                            }

                            // Example: on the delete path an insert returning 5 gives 5 and -2, so
                            // no toast appears; an insert returning 0 on either path shows it. A
                            // failed delete leaves addTaskAss at -1, so only that branch's own
                            // toast appears.
                            if(!(addTaskAss != 0 && addTaskAssWithoutDelete != 0)){
                                Config.showToastAlert(getActivity(),"Technical issue.");
                                Log.v(Config.TAG,"========== FAIL TO ADD TASK ASSIGNED DETAILS  ======= !!!");
                            }


                            // The adapter is rebuilt from the new bean, and the counts go into the
                            // host activity's views; the cast throws ClassCastException if the
                            // fragment sits in any activity other than Dashboard_Main_View.
                            dash_taskAssignedListAdapter = new Dash_TaskAssignedListAdapter(getActivity(), dash_taskAssignedListBean);
                            dash_taskAssignedListAdapter.notifyDataSetChanged();
                            lstView.setAdapter(dash_taskAssignedListAdapter);

                            ((Dashboard_Main_View)getActivity()).tv_Task_Assigned.setText(assignedCount);
                            ((Dashboard_Main_View)getActivity()).tv_Task_Completed.setText(completedCount);
                            ((Dashboard_Main_View)getActivity()).tv_KYC_Accepted.setText(acceptedCount);
                            ((Dashboard_Main_View)getActivity()).tv_KYC_Rejected.setText(rejectedCount);

                        } else {

                            ((Dashboard_Main_View)getActivity()).tv_Task_Assigned.setText(assignedCount);
                            ((Dashboard_Main_View)getActivity()).tv_Task_Completed.setText(completedCount);
                            ((Dashboard_Main_View)getActivity()).tv_KYC_Accepted.setText(acceptedCount);
                            ((Dashboard_Main_View)getActivity()).tv_KYC_Rejected.setText(rejectedCount);

                            // Clears the cache so the offline view matches the empty answer.
                            taskAssignedDatabaseHandler.deleteAssignedTasksFromDB();

                            dash_taskAssignedListAdapter = new Dash_TaskAssignedListAdapter(getActivity(), dash_taskAssignedListBean);
                            dash_taskAssignedListAdapter.notifyDataSetChanged();
                            lstView.setAdapter(dash_taskAssignedListAdapter);
                        }
                    } else {

                        if (pDialog.isShowing())
                            pDialog.dismiss();

                        ((Dashboard_Main_View)getActivity()).tv_Task_Assigned.setText("0");
                        ((Dashboard_Main_View)getActivity()).tv_Task_Completed.setText("0");
                        ((Dashboard_Main_View)getActivity()).tv_KYC_Accepted.setText("0");
                        ((Dashboard_Main_View)getActivity()).tv_KYC_Rejected.setText("0");

                        Config.showToastAlert(getActivity(), json.getString("ResMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            else {

                // A null response means offline or a failed request; only the dialog is closed,
                // and the previous list and counters stay.
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }
    }



    /**
     * Fetches the agent's wallet balance and writes it into the dashboard's
     * tv_action_wallet_balance view. It also dismisses pDialog, so it relies on
     * GetAssignedTaskListDetails having created it first.
     */
    public class GetWalletBalance extends AsyncTask<Void, Integer, String> {

        // The dashboard that shows the balance; its tab may be left before the answer comes.
        private Dashboard_Main_View dashboard;

        @Override
        protected void onPreExecute() {
            // Captured on the UI thread, so both later steps use this activity even if the
            // fragment is detached meanwhile.
            dashboard = (Dashboard_Main_View) getActivity();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                jsonWalletBalance = new JSONObject();
                jsonWalletBalance.put("UserID", KYCSharedPreferences.getAgentID(dashboard));
                jsonWalletBalance.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(dashboard));
                // The response is stored in the shared serverResponse field, which is what this
                // method returns.
                serverResponse = Config.sendJsonRequest(jsonWalletBalance.toString(), URL_Wallet_Bal);

                Log.e("walletBalSERVERREquest", jsonWalletBalance.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // This closes the dialog even while the task list is still loading, so whichever task
            // finishes first ends the wait indicator.
            if (pDialog.isShowing())
                pDialog.dismiss();

            Log.e("walletBalanceResponse", String.valueOf(response));

            if (response != null) {

                String resCode, resMsg;
                JSONObject json;

                try {
                    json = new JSONObject(response);

                    resCode = json.getString("ResCode");
                    resMsg = json.getString("ResMsg");
                    // Only Balance is used. A parse failure leaves walletBalance at its earlier
                    // value, and that value is still written below.
                    walletBalance = json.getString("Balance");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dashboard.tv_action_wallet_balance.setText(walletBalance);


            } else {
                Log.e("Wallet ", String.valueOf(response));
            }
        }
    }


    /**
     * Closes the dialog before the view goes, so it cannot outlive the tab; pDialog is null when
     * the tab opened offline and Go was never pressed.
     */
    @Override
    public void onDestroyView() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }
}
