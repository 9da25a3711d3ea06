/*
 * Shows a dashboard list of accepted KYC records, filtered by vendor, task type and a from/to date
 * range, and updates four summary counters on the host activity. onActivityCreated fills the two
 * spinners and sets both dates, then starts a GetKYCAcceptedListDetails task; the Go button starts
 * a fresh one with the current filters. Each task reads the filters on the UI thread, posts them
 * as JSON in the background, and parses the reply into one bean that feeds the list adapter. The
 * progress dialog lives in a fragment field so that both the task and onDestroyView can close it.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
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
import com.paytm.paytmwalletekyc.adapters.Dash_KYCAcceptedListAdapter;
import com.paytm.paytmwalletekyc.bean.Dash_KYCAcceptedListBean;
import com.paytm.paytmwalletekyc.bean.VendorListBean;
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

public class Frag_Dash_KYC_Accepted extends Fragment {

    View frag_View;
    Spinner spn_Vendor,spn_Type;
    ImageView imgFromDate,imgToDate;
    List<String> vendorList;
    ArrayAdapter adapterVendor,adapterType;
    TextView tvFromDate,tvToDate;
    Button btn_Dash_Go;
    String[] typeArr,vendorArr;
    private ProgressDialog pDialog;
    /**
     * Built once per fragment instance by appending the dashboard path to Config.BASE_URL; every
     * request from this screen goes to this endpoint.
     */
    private String URL= Config.BASE_URL+"api/DashboardData/v1";
    Dash_KYCAcceptedListAdapter dash_kycAcceptedListAdapter;
    ListView lstView;
    /**
     * These fields pass data between the task's stages. onPreExecute fills the filter values and
     * doInBackground reads them. onPostExecute sets the four counts before copying them into the
     * activity.
     */
    String fromDate,toDate,vendorCode,tasktype,assignedCount,completedCount,acceptedCount,rejectedCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        frag_View=inflater.inflate(R.layout.fragment_dash_kyc_accepted, container, false);


        // onActivityCreated looks up every child view through frag_View, so the inflated view must
        // be stored here first.
        return frag_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        spn_Vendor= (Spinner)frag_View.findViewById(R.id.spinner_Vendor_KYC_Accepted);
        spn_Type= (Spinner)frag_View.findViewById(R.id.spinner_Type_KYC_Accepted);
        imgFromDate= (ImageView)frag_View.findViewById(R.id.img_FromDate_KYC_Accepted);
        imgToDate= (ImageView)frag_View.findViewById(R.id.img_ToDate_KYC_Accepted);
        tvFromDate= (TextView)frag_View.findViewById(R.id.tv_FromDate_KYC_Accepted);
        tvToDate= (TextView)frag_View.findViewById(R.id.tv_ToDate_KYC_Accepted);
        btn_Dash_Go= (Button)frag_View.findViewById(R.id.btn_Dash_Go_kyc_accepted);
        lstView= (ListView)frag_View.findViewById(R.id.lstView_KYC_Accepted);
        // Each entry of this string array is sent to the server unchanged as TaskType when it is
        // selected.
        typeArr = getActivity().getResources().getStringArray(R.array.type);
        VendorListTable vendorListTable = new VendorListTable(getActivity());
        VendorListBean vendorListBean = vendorListTable.getVendorList();
        vendorList = vendorListBean.getVendorNameList();
        // Putting "All" at index 0 makes it the spinner's default selection, and its text goes out
        // as VendorCode. The insert changes the list obtained from the vendor bean.
        vendorList.add(0,"All");
        adapterVendor = new ArrayAdapter<String>(getActivity(),R.layout.dash_spinner_item,vendorList);
        spn_Vendor.setAdapter(adapterVendor);

        adapterType = new ArrayAdapter<>(getActivity(),R.layout.dash_spinner_item,typeArr);
        spn_Type.setAdapter(adapterType);
        // Both dates start at today's date, so the first automatic request covers a single day.
        tvFromDate.setText(Config.getCurrentDate());
        tvToDate.setText(Config.getCurrentDate());
        // async of KYC Accepted List Details
        GetKYCAcceptedListDetails getKYCAcceptedListDetails=new GetKYCAcceptedListDetails();
        // This must run after both setAdapter calls, because onPreExecute reads the selected item
        // of each spinner.
        getKYCAcceptedListDetails.execute();

        imgFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker only rewrites the TextView; the new date takes effect when the next
                // task reads it.
                Config.showDatePickerDialog(tvFromDate,getActivity());
            }
        });

        imgToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.showDatePickerDialog(tvToDate,getActivity());
            }
        });

        btn_Dash_Go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // async of KYC Accepted List Details
                GetKYCAcceptedListDetails getKYCAcceptedListDetails=new GetKYCAcceptedListDetails();
                // A new task object is created on every tap, because an AsyncTask instance can be
                // executed only once.
                getKYCAcceptedListDetails.execute();
            }
        });

    }

    /*Async for Getting KYC Accepted List Details*/
    public class GetKYCAcceptedListDetails extends AsyncTask<Void,Integer,String>
    {
        /**
         * This stays null when the device is offline or when building or sending the request
         * throws, and onPostExecute treats null as "no data".
         */
        String serverResponse;
        JSONObject jsonObjKYCAccepted;


        @Override
        protected void onPreExecute() {

            // Assigned to the outer field rather than a local so that onDestroyView can dismiss
            // it. Because it is not cancelable, the user cannot tap Go again while a request is
            // running.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(false);
            pDialog.show();

            // View values are copied here on the main thread, since doInBackground must not touch
            // the spinners or TextViews.
            fromDate = tvFromDate.getText().toString();
            toDate = tvToDate.getText().toString();
            vendorCode = spn_Vendor.getSelectedItem().toString();
            tasktype = spn_Type.getSelectedItem().toString();

        }

        @Override
        protected String doInBackground(Void... voids) {
            if (Config.isConnected(getActivity())) {
                try {
                    // Making Json Object of all the data
                    jsonObjKYCAccepted = new JSONObject();
                    jsonObjKYCAccepted.put("UUID",KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
                    jsonObjKYCAccepted.put("UserId",KYCSharedPreferences.getAgentID(getActivity()));
                    jsonObjKYCAccepted.put("VendorCode",vendorCode);
                    jsonObjKYCAccepted.put("StartDt",fromDate);
                    jsonObjKYCAccepted.put("EndDt",toDate);
                    // A fixed status code that every request from this fragment sends, whatever
                    // the filters are.
                    jsonObjKYCAccepted.put("Status","A");
                    jsonObjKYCAccepted.put("TaskType",tasktype);
                    Log.e("listSERVERREquest", jsonObjKYCAccepted.toString());
                    // Any exception is only printed, so serverResponse keeps its earlier value,
                    // which is null for a fresh task.
                    serverResponse = Config.sendJsonRequest(jsonObjKYCAccepted.toString(), URL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                serverResponse = null;
            }

            return serverResponse;
        }

        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);
            // The tab was left meanwhile; onDestroyView closed the dialog.
            if (getActivity() == null) {
                return;
            }
            // A null response closes the dialog and changes nothing else: the list and counters
            // keep their previous values.
            if(serverResponse != null ) {
                Log.e("Response Vendor List", serverResponse);

                if(pDialog.isShowing())
                    pDialog.dismiss();


                Dash_KYCAcceptedListBean dash_kycAcceptedListBean = new Dash_KYCAcceptedListBean();
                try
                {
                    String time;
                    // The reply must be a JSON array. Its first object carries ResCode, ResMsg,
                    // the four counts and KYCDetails.
                    JSONArray jsonArrayFirst = new JSONArray(serverResponse);
                    JSONObject jsonObjectFirst=jsonArrayFirst.getJSONObject(0);

                    // Only the ResCode string "100" counts as success. Any other code sets all
                    // four counters to "0" and shows ResMsg.
                    if (jsonObjectFirst.getString("ResCode").equals("100"))
                    {
                            // On success, ResMsg is shown as a toast only when it is non-empty.
                            if (!jsonObjectFirst.getString("ResMsg").equalsIgnoreCase("")) {
                                Config.showToastAlert(getActivity(),jsonObjectFirst.getString("ResMsg"));
                            }

                        assignedCount=jsonObjectFirst.getString("Assigned");
                        completedCount=jsonObjectFirst.getString("Completed");
                        acceptedCount=jsonObjectFirst.getString("Accepted");
                        rejectedCount=jsonObjectFirst.getString("Rejected");

                            JSONArray jsonArray=jsonObjectFirst.getJSONArray("KYCDetails");

                            // KYCDetails is a nested array, and only its first inner array is
                            // read. For example, {"KYCDetails":[[{..},{..}]]} gives two rows, and
                            // any further inner arrays are ignored.
                            jsonArray = jsonArray.getJSONArray(0);
                            // Both branches update the four counters. The empty branch still
                            // installs an adapter, built on a bean with no rows, so rows from an
                            // earlier query are cleared.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String str;

                                    str = jsonObject.getString("Name");
                                    // A blank field is shown as "N/A". The same replacement is
                                    // applied to mobile number, date, vendor code and task type
                                    // below.
                                    if (str == "" || str.isEmpty()) {
                                        str = "N/A";
                                    }

                                    // One bean receives every row. Each field of each row is
                                    // passed through a setter on that same object, and the adapter
                                    // is later built from it.
                                    dash_kycAcceptedListBean.setCustomerNameList(str);
                                    str = jsonObject.getString("MobileNo");
                                    if (str == "" || str.isEmpty()) {
                                        str = "N/A";
                                    }
                                    dash_kycAcceptedListBean.setCutomerPhoneNoList(str);
                                    str = jsonObject.getString("KycDate");
                                    if (str == "" || str.isEmpty()) {
                                        str = "N/A";
                                    }
                                    dash_kycAcceptedListBean.setDateList(str);
                                    str = jsonObject.getString("KycTime");
                                    if (str == "" || str.isEmpty()) {
                                        dash_kycAcceptedListBean.setTimeList("N/A");
                                    } else {
                                        // Converts 24-hour time to 12-hour time. For example,
                                        // "14:05" parses to 2:05 PM and is formatted as "2:05 PM".
                                        // The AM/PM text follows the device's default locale. A
                                        // value that does not parse throws ParseException, which
                                        // ends the loop before the adapter is set.
                                        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
                                        SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mm a");
                                        Date _24HourDt = _24HourSDF.parse(str);
                                        time = _12HourSDF.format(_24HourDt).toString();
                                        dash_kycAcceptedListBean.setTimeList(time);
                                    }
                                    str = jsonObject.getString("VendorCode");
                                    if (str == "" || str.isEmpty()) {
                                        str = "N/A";
                                    }
                                    dash_kycAcceptedListBean.setVendorNameList(str);
                                    str = jsonObject.getString("TaskType");
                                    if (str == "" || str.isEmpty()) {
                                        str = "N/A";
                                    }
                                    dash_kycAcceptedListBean.setTypeList(str);

                                }
                                // The adapter is created only after the loop, so it is built once
                                // from the full bean rather than once per row.
                                dash_kycAcceptedListAdapter = new Dash_KYCAcceptedListAdapter(getActivity(), dash_kycAcceptedListBean);
                                lstView.setAdapter(dash_kycAcceptedListAdapter);
                                dash_kycAcceptedListAdapter.notifyDataSetChanged();
                                ((Dashboard_Main_View)getActivity()).tv_Task_Assigned.setText(assignedCount);
                                ((Dashboard_Main_View)getActivity()).tv_Task_Completed.setText(completedCount);
                                ((Dashboard_Main_View)getActivity()).tv_KYC_Accepted.setText(acceptedCount);
                                ((Dashboard_Main_View)getActivity()).tv_KYC_Rejected.setText(rejectedCount);
                            }
                            else{
                                ((Dashboard_Main_View)getActivity()).tv_Task_Assigned.setText(assignedCount);
                                ((Dashboard_Main_View)getActivity()).tv_Task_Completed.setText(completedCount);
                                ((Dashboard_Main_View)getActivity()).tv_KYC_Accepted.setText(acceptedCount);
                                ((Dashboard_Main_View)getActivity()).tv_KYC_Rejected.setText(rejectedCount);
                                dash_kycAcceptedListAdapter = new Dash_KYCAcceptedListAdapter(getActivity(), dash_kycAcceptedListBean);
                                lstView.setAdapter(dash_kycAcceptedListAdapter);
                                dash_kycAcceptedListAdapter.notifyDataSetChanged();
                            }

                    }
                    else
                    {

                        // On the failure path the dialog is closed before the counters are reset;
                        // on the success path it was already closed above.
                        if(pDialog.isShowing())
                            pDialog.dismiss();

                        ((Dashboard_Main_View)getActivity()).tv_Task_Assigned.setText("0");
                        ((Dashboard_Main_View)getActivity()).tv_Task_Completed.setText("0");
                        ((Dashboard_Main_View)getActivity()).tv_KYC_Accepted.setText("0");
                        ((Dashboard_Main_View)getActivity()).tv_KYC_Rejected.setText("0");
                        // getString throws JSONException if ResMsg is absent. The counters have
                        // already been zeroed by then.
                        Config.showToastAlert(getActivity(),jsonObjectFirst.getString("ResMsg"));
                    }

                }
                catch (JSONException e)
                {
                    // If a key such as Assigned or KYCDetails is missing, parsing stops here. The
                    // list and counters keep whatever they showed before, and the dialog has
                    // already been dismissed.
                    e.printStackTrace();
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                if(pDialog.isShowing())
                    pDialog.dismiss();
            }
        }
    }


    @Override
    public void onDestroyView() {
        // The dialog is closed when the view is torn down, because a running task may still hold
        // it. The task's later onPostExecute then returns early once getActivity is null.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }
}
