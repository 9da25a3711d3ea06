/*
 * Shows the agent's completed tasks for a chosen date range, vendor and task type, and updates
 * four dashboard counters from the same response. onActivityCreated fills the spinners from the
 * local vendor table and from resources, sets both dates to today and runs one fetch if a
 * connection exists; the Go button runs the fetch again. Each fetch is a
 * GetCompletedTaskListDetails task: onPreExecute copies the filters into fields, doInBackground
 * posts them as JSON, and onPostExecute parses the reply into a Dash_TaskCompletedListBean for the
 * list. The progress dialog is shared with onDestroyView, which closes it if the view goes away
 * first.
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
import com.paytm.paytmwalletekyc.adapters.Dash_TaskCompletedListAdapter;
import com.paytm.paytmwalletekyc.bean.Dash_TaskCompletedListBean;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class Frag_Dash_Task_Completed extends Fragment {

    /**
     * Root view from onCreateView; onActivityCreated finds every widget through it, so it must be
     * set before that callback runs.
     */
    View frag_View;

    String[] vendorArr;
    String[] typeArr;

    TextView tvToDate,tvFromDate;
    ImageView imgToDate,imgFromDate;

    Spinner spn_Type,spn_Vendor;

    Button btn_Dash_Go;

    /**
     * Vendor names from VendorListTable, with "All" put first; the spinner's selected text is sent
     * as VendorCode.
     */
    List<String> vendorList;
    ArrayAdapter adapterVendor;
    ArrayAdapter adapterType;

    ListView lstView;

    private ProgressDialog pDialog;

    Dash_TaskCompletedListAdapter dash_taskCompletedListAdapter;

    /**
     * Filter values copied from the widgets in onPreExecute on the UI thread, so doInBackground
     * only reads plain strings and never touches views.
     */
    String fromDate,toDate,vendorCode,tasktype;

    /**
     * Dashboard totals read from a reply whose ResCode is "100" and then written into the
     * Dashboard_Main_View text views.
     */
    String assignedCount,completedCount,acceptedCount,rejectedCount;

    /**
     * Endpoint used for every fetch, built once from Config.BASE_URL when the fragment is created.
     */
    private String URL = Config.BASE_URL + "api/DashboardData/v1";

    public Frag_Dash_Task_Completed() {
        // Required empty public constructor
    }

    /**
     * Only inflates the layout; widget lookup and data loading wait for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        frag_View = inflater.inflate(R.layout.fragment_dash_task_completed, container, false);

        return frag_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        spn_Vendor = (Spinner) frag_View.findViewById(R.id.spinner_Vendor_TaskCompleted);
        spn_Type = (Spinner) frag_View.findViewById(R.id.spinner_Type_TaskCompleted);

        imgFromDate = (ImageView) frag_View.findViewById(R.id.img_FromDate_TaskCompleted);
        imgToDate = (ImageView) frag_View.findViewById(R.id.img_ToDate_TaskCompleted);

        tvFromDate = (TextView)frag_View.findViewById(R.id.tv_FromDate_TaskCompleted);
        tvToDate = (TextView) frag_View.findViewById(R.id.tv_ToDate_TaskCompleted);

        btn_Dash_Go = (Button) frag_View.findViewById(R.id.btn_Dash_Go_task_completed);

        lstView = (ListView)frag_View.findViewById(R.id.lstView__TaskCompleted);

        VendorListTable vendorListTable = new VendorListTable(getActivity());
        VendorListBean vendorListBean = vendorListTable.getVendorList();
        vendorList = vendorListBean.getVendorNameList();
        // Inserting at index 0 makes "All" the first entry and therefore the spinner's default
        // selection.
        vendorList.add(0,"All");

        typeArr = getActivity().getResources().getStringArray(R.array.type);

        adapterVendor = new ArrayAdapter<>(getActivity(),R.layout.dash_spinner_item,vendorList);
        spn_Vendor.setAdapter(adapterVendor);

        adapterType = new ArrayAdapter<>(getActivity(),R.layout.dash_spinner_item,typeArr);
        spn_Type.setAdapter(adapterType);

        // Both dates start at today, so the first automatic fetch covers a single day.
        tvFromDate.setText(Config.getCurrentDate());
        tvToDate.setText(Config.getCurrentDate());

        // Only this first load checks connectivity here; doInBackground checks again and returns
        // null with no connection.
        if(Config.isConnected(getActivity()))
        {
            GetCompletedTaskListDetails getCompletedTaskListDetails = new GetCompletedTaskListDetails();
            getCompletedTaskListDetails.execute();
        }
        else
        {
            Config.showToastAlert(getActivity(),"Connection not available. Connect to internet.");
        }

        imgFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker writes the chosen date into the text view, which is read only when
                // the next fetch starts.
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
                // An AsyncTask instance can execute only once, so every click builds a new one.
                GetCompletedTaskListDetails getCompletedTaskListDetails = new GetCompletedTaskListDetails();
                getCompletedTaskListDetails.execute();
            }
        });
    }

    /**
     * Runs one fetch: filter capture and dialog on the UI thread, the network call in the
     * background, and parsing plus all view updates back on the UI thread.
     */
    public class GetCompletedTaskListDetails extends AsyncTask<Void,Integer,String>
    {

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so input stays blocked until onPostExecute or
            // onDestroyView dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(false);
            pDialog.show();
            fromDate = tvFromDate.getText().toString();
            toDate = tvToDate.getText().toString();
            // The displayed text is sent, e.g. "All" or a vendor name from the local table.
            vendorCode = spn_Vendor.getSelectedItem().toString();
            tasktype = spn_Type.getSelectedItem().toString();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Stays null when there is no connection or the request throws; onPostExecute then
            // only dismisses the dialog.
            String serverResponse = null;

            if(Config.isConnected(getActivity()))
            {
                try {

                    JSONObject jsonObjTaskCompleted = new JSONObject();

                    jsonObjTaskCompleted.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
                    jsonObjTaskCompleted.put("UserId", KYCSharedPreferences.getAgentID(getActivity()));
                    jsonObjTaskCompleted.put("VendorCode", vendorCode);
                    jsonObjTaskCompleted.put("StartDt", fromDate);
                    jsonObjTaskCompleted.put("EndDt", toDate);

                    // The status value is fixed for every request from this fragment; only dates,
                    // vendor and task type vary.
                    jsonObjTaskCompleted.put("Status", "C");
                    jsonObjTaskCompleted.put("TaskType", tasktype);

                    Log.e("listSERVERREquest", jsonObjTaskCompleted.toString());

                    // The raw response text is handed to onPostExecute; any exception while
                    // building or sending leaves it null.
                    serverResponse = Config.sendJsonRequest(jsonObjTaskCompleted.toString(), URL);
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else {serverResponse = null;}

            return serverResponse;
        }

        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);
            // The tab was left meanwhile; onDestroyView closed the dialog.
            if (getActivity() == null) {
                return;
            }

            // A non-null reply is parsed; the dialog is dismissed first, so a parse failure still
            // leaves the screen usable.
            if(!(serverResponse == null))
           {
               Log.e("Response Vendor List",serverResponse);
               if(pDialog.isShowing())
               {
                   pDialog.dismiss();
               }

               Dash_TaskCompletedListBean dash_taskCompletedListBean = new Dash_TaskCompletedListBean();

               try {
                   // The reply must be a JSON array whose first object carries ResCode, ResMsg,
                   // the four counts and KYCDetails; any other shape lands in the JSONException
                   // catch.
                   JSONArray jsonArrayFirst = new JSONArray(serverResponse);

                   JSONObject jsonObjectFirst = jsonArrayFirst.getJSONObject(0);


                   // "100" is the only code taken as success; every other code zeroes the counters
                   // and shows ResMsg.
                   if(jsonObjectFirst.getString("ResCode").equals("100"))
                   {
                       // On success a non-empty ResMsg is still shown as a toast before the data
                       // is used.
                       if(!jsonObjectFirst.getString("ResMsg").equalsIgnoreCase(""))
                           Config.showToastAlert(getActivity(), jsonObjectFirst.getString("ResMsg"));

                       assignedCount = jsonObjectFirst.getString("Assigned");
                       completedCount = jsonObjectFirst.getString("Completed");
                       acceptedCount = jsonObjectFirst.getString("Accepted");
                       rejectedCount = jsonObjectFirst.getString("Rejected");

                       JSONArray kycDetails = jsonObjectFirst.getJSONArray("KYCDetails");

                       // The task rows are nested one level deeper inside KYCDetails
                       kycDetails =  kycDetails.getJSONArray(0);

                       // An empty inner array goes to the else branch, which still sets the counts
                       // and an adapter over the empty bean, clearing earlier rows.
                       if(kycDetails.length()>0)
                       {
                           // Each row appends one value to every list in the bean, so the same
                           // index across the lists describes one task.
                           for(int i = 0;i < kycDetails.length(); i++)
                           {
                               JSONObject jsonObjectDetails = kycDetails.getJSONObject(i);

                               // An empty value is shown as "N/A"; a missing key throws
                               // JSONException and stops the whole parse.
                               String custNametemp = jsonObjectDetails.getString("Name");
                               if(custNametemp=="" || custNametemp.isEmpty())
                               {custNametemp="N/A";}

                               dash_taskCompletedListBean.setCustomerNameList(custNametemp);

                               String custPhtemp = jsonObjectDetails.getString("MobileNo");
                               if(custPhtemp=="" || custPhtemp.isEmpty())
                               {custPhtemp="N/A";}
                               dash_taskCompletedListBean.setCutomerPhoneNoList(custPhtemp);

                               String dateListtemp = jsonObjectDetails.getString("KycDate");
                               if(dateListtemp=="" || dateListtemp.isEmpty())
                               {dateListtemp="N/A";}
                               dash_taskCompletedListBean.setDateList(dateListtemp);

                               String typetemp = jsonObjectDetails.getString("TaskType");
                               if(typetemp=="" || typetemp.isEmpty())
                               {typetemp="N/A";}
                               dash_taskCompletedListBean.setTypeList(typetemp);

                               String timeListtemp = jsonObjectDetails.getString("KycTime");
                               if ((!(timeListtemp == "" || timeListtemp.isEmpty())))
                               {
                                   // Convert the server's 24-hour time to 12-hour display form
                                   SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
                                   SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mm a");
                                   // For example "14:05" parses to 14:05 and formats as "2:05 PM"
                                   // in an English locale; text not matching HH:mm throws
                                   // ParseException, caught below.
                                   Date _24HourDt = _24HourSDF.parse(timeListtemp);
                                   timeListtemp = _12HourSDF.format(_24HourDt).toString();
                                   dash_taskCompletedListBean.setTimeList(timeListtemp);
                               }
                               else {
                                   timeListtemp = "N/A";
                                   dash_taskCompletedListBean.setTimeList(timeListtemp);
                               }
                               String vendorNametemp = jsonObjectDetails.getString("VendorCode");
                               if(vendorNametemp=="" || vendorNametemp.isEmpty())
                               {vendorNametemp="N/A";}
                               dash_taskCompletedListBean.setVendorNameList(vendorNametemp);

                               String areatemp = jsonObjectDetails.getString("Address");
                               if((areatemp=="" || areatemp.isEmpty()))
                               {areatemp="N/A";}
                               dash_taskCompletedListBean.setAreaList(areatemp);

                           }

                           // A new adapter over this run's bean replaces the previous one, so
                           // results from an earlier fetch are not kept.
                           dash_taskCompletedListAdapter =  new Dash_TaskCompletedListAdapter(getActivity(),dash_taskCompletedListBean);
                           lstView.setAdapter(dash_taskCompletedListAdapter);
                           dash_taskCompletedListAdapter.notifyDataSetChanged();


                           // The counters are static text views on Dashboard_Main_View, so this
                           // fragment updates the hosting activity's header directly.
                           Dashboard_Main_View.tv_Task_Assigned.setText(assignedCount);
                           Dashboard_Main_View.tv_Task_Completed.setText(completedCount);
                           Dashboard_Main_View.tv_KYC_Accepted.setText(acceptedCount);
                           Dashboard_Main_View.tv_KYC_Rejected.setText(rejectedCount);

                       }
          else{

              // Same counter update as the non-empty case, so the header reflects this reply even
              // when it has no rows.
              Dashboard_Main_View.tv_Task_Assigned.setText(assignedCount);
              Dashboard_Main_View.tv_Task_Completed.setText(completedCount);
              Dashboard_Main_View.tv_KYC_Accepted.setText(acceptedCount);
              Dashboard_Main_View.tv_KYC_Rejected.setText(rejectedCount);

              dash_taskCompletedListAdapter = new Dash_TaskCompletedListAdapter(getActivity(),dash_taskCompletedListBean);
                      lstView.setAdapter(dash_taskCompletedListAdapter);
                      dash_taskCompletedListAdapter.notifyDataSetChanged();

                       }



                   }
                   else
                   {
                       // A non-success reply still dismisses the dialog before the counters are
                       // reset.
                       if(pDialog.isShowing())
                       {
                           pDialog.dismiss();
                       }

                       // Counters are zeroed rather than left showing the previous fetch's totals.
                       Dashboard_Main_View.tv_Task_Assigned.setText("0");
                       Dashboard_Main_View.tv_Task_Completed.setText("0");
                       Dashboard_Main_View.tv_KYC_Accepted.setText("0");
                       Dashboard_Main_View.tv_KYC_Rejected.setText("0");
                       Config.showToastAlert(getActivity(), jsonObjectFirst.getString("ResMsg"));
                   }



               }
               catch (JSONException e) {
                   // A parse failure is only logged; the list keeps whatever adapter it had
                   // before.
                   e.printStackTrace();
               }catch (ParseException e) {
                   e.printStackTrace();
               }



           }
            else if(pDialog.isShowing())
            {
                // With a null reply only the dialog closes; the list and counters keep their
                // previous values.
                pDialog.dismiss();
            }

        }


    }

    /**
     * Dismissing here keeps the dialog from outliving the view; a task that finishes later sees
     * getActivity() return null and skips its UI work.
     */
    @Override
    public void onDestroyView() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }
}
