/*
 * Shows the terms-and-conditions consent list loaded from the server and checks an OTP entered on
 * the same screen. On success it replaces itself with Frag_Enter_Aadhaar_No. onActivityCreated
 * first updates the host MainActivity's stepper, binds the views and reads the mobile number
 * argument. It then starts GetConsentListFromServer when a connection exists. The continue button
 * runs VerifyOTP only after its connectivity, checkbox and OTP-length checks pass. Both tasks
 * share the pDialog field: each creates and shows it in onPreExecute and dismisses it in
 * onPostExecute, or from a runOnUiThread block when the request fails.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.adapters.ConsentListAdapter;
import com.paytm.paytmwalletekyc.bean.TnCListBean;
import com.paytm.paytmwalletekyc.database.TnCListTable;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by MainActivity, because updateStepperUIFlow casts getActivity() to it, and it
 * needs a "mobileNumber" string in its arguments.
 */
public class Frag_Ekyc_Consent_List extends Fragment {
    View frag_View;
    ListView lstView;
    Button btn_Continue, btn_VerifyOTP;
    CheckBox chk_IAccept;

    EditText et_OTP;
    /**
     * Shared by both AsyncTasks; each onPreExecute replaces it, so every isShowing/dismiss check
     * acts on the dialog most recently created.
     */
    private ProgressDialog pDialog;
    /**
     * Both endpoints are built from Config.BASE_URL when the fragment is constructed; the consent
     * list is posted to the first and the OTP check to the second.
     */
    private String URL_GET_CONSENT = Config.BASE_URL + "Services/Consent";
    private String URL_OTP_VERIFY = Config.BASE_URL + "Services/OTP/Verify";
    /**
     * Filled from the "mobileNumber" argument and sent as "mobileNo" in the OTP verify request.
     */
    String customeMobileNo;
    /**
     * Copied from et_OTP in VerifyOTP.onPreExecute on the UI thread, so doInBackground reads this
     * string instead of touching the EditText.
     */
    private String OTP;
    List<String> list_TnC_Text;
    ArrayAdapter<String> adp;
    ConsentListAdapter consentListAdapter;
    List<String> list_Id;
    List<String> list_Version;
    TnCListBean tnCListBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent; onActivityCreated looks up every child view through this root.
        frag_View = inflater.inflate(R.layout.layout_consent_with_otp, null);
        return frag_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the views are bound, because it only touches the activity's stepper widgets.
        updateStepperUIFlow();
        lstView = (ListView) frag_View.findViewById(R.id.lstView_TnC);
        btn_Continue = (Button) frag_View.findViewById(R.id.btn_Continue_TnC);
        chk_IAccept = (CheckBox) frag_View.findViewById(R.id.chk_IAccept_TnC);
        et_OTP = (EditText) frag_View.findViewById(R.id.etOTP_withConsent);
        // getArguments() must be non-null here, or this line throws before any request is made.
        customeMobileNo = getArguments().getString("mobileNumber");

        // When offline, no request is sent, so the list stays empty and only a toast is shown.
        if (Config.isConnected(getActivity())) {
            GetConsentListFromServer getConsentListFromServer = new GetConsentListFromServer();
            getConsentListFromServer.execute();
        } else {
            Config.showToastAlert(getActivity(), "Connection not available. Connect your internet.");
        }

        btn_Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.isConnected(getActivity())) {
                    // Checks run in order: connection, checkbox, then OTP length, and only the
                    // first failing check shows its toast.
                    if (chk_IAccept.isChecked()) {
                        // Only the length is checked: "12345" is rejected and "123456" passes, and
                        // the digits themselves are left to the server.
                        if (et_OTP != null && et_OTP.getText().toString().length() == 6) {

                            VerifyOTP verifyOTP = new VerifyOTP();
                            verifyOTP.execute();
                        } else {
                            Config.showToastAlert(getActivity(), "Enter 6-digit valid OTP.");
                        }
                    } else {
                        Config.showToastAlert(getActivity(), "Accept Terms and conditions.");
                    }
                } else {
                    Config.showToastAlert(getActivity(), "Connection not available. Connect your internet.");
                }
            }
        });
    }

    /**
     * Posts mobile number, OTP, agent id, UUID and the stored server transaction id as JSON, and
     * moves to Aadhaar entry when ResCode is "100".
     */
    public class VerifyOTP extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            OTP = et_OTP.getText().toString();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String serverResponse = null;
            // When offline, nothing is sent and null is returned, so onPostExecute shows the
            // invalid-response toast.
            if (Config.isConnected(getActivity())) {
                try {
                    JSONObject jsonObjVerifyOTP = new JSONObject();
                    jsonObjVerifyOTP.put("mobileNo", customeMobileNo);
                    jsonObjVerifyOTP.put("OTP", OTP);
                    jsonObjVerifyOTP.put("UserId", KYCSharedPreferences.getAgentID(getActivity()).toString());
                    jsonObjVerifyOTP.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
                    jsonObjVerifyOTP.put("TxnId", KYCSharedPreferences.geServerTxnID(getActivity()));
                    serverResponse = Config.sendJsonRequest(jsonObjVerifyOTP.toString(), URL_OTP_VERIFY);
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            Config.showAlertDialog(getActivity(), "Connection Timeout.");
                        }
                    });
                }
            } else {
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (serverResponse != null) {
                Log.e("OTP verify Response", serverResponse);
                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    // The success code is compared as a string, ignoring case; any other code
                    // shows the server's ResMsg and keeps this screen.
                    if (jsonObject.getString("ResCode").equalsIgnoreCase("100")) {
                        // An empty ResMsg is not shown, so success can happen with no toast.
                        if (!jsonObject.getString("ResMsg").equalsIgnoreCase("")) {
                            Config.showToastAlert(getActivity(), jsonObject.getString("ResMsg"));
                        }
                        // The replacement isn't added to the back stack, so Back does not return
                        // to this consent screen.
                        final Fragment fr = new Frag_Enter_Aadhaar_No();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                        fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
                        fragmentTransaction.commit();
                    } else {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        Config.showToastAlert(getActivity(), jsonObject.getString("ResMsg"));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    Config.showToastAlert(getActivity(), getResources().getString(R.string.err_invalid_server_response));
                    Config.writeLog(e1);
                }
            } else {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Config.showToastAlert(getActivity(), getResources().getString(R.string.err_invalid_server_response));
            }
        }
    }

    /**
     * Posts the agent id, UUID and a fixed client code, then fills lstView from the "ConsentList"
     * array of a ResCode "100" reply.
     */
    public class GetConsentListFromServer extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            String serverResponse = null;
            if (Config.isConnected(getActivity())) {
                try {
                    JSONObject jsonObjGetConsent = new JSONObject();
                    jsonObjGetConsent.put("UserId", KYCSharedPreferences.getAgentID(getActivity()));
                    jsonObjGetConsent.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
                    jsonObjGetConsent.put("ClientCode", "PAYTM");
                    Log.e("RequestForGetConsent", jsonObjGetConsent.toString());
                    serverResponse = Config.sendJsonRequest(jsonObjGetConsent.toString(), URL_GET_CONSENT);
                    Log.e("ResoponseofGetConsent", serverResponse.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            Config.showToastAlert(getActivity(), "Technical issue. Try again later.");
                        }
                    });
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        Config.showToastAlert(getActivity(), "Connection not available. Connect to internet.");
                    }
                });
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);
            if (pDialog.isShowing())
                pDialog.dismiss();
            // A body of zero or one character counts as no response and gets the invalid-response
            // alert.
            if (serverResponse != null && serverResponse.length() > 1) {
                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    if (jsonObject.getString("ResCode").equalsIgnoreCase("100")) {
                        if (!jsonObject.getString("ResMsg").equalsIgnoreCase("")) {
                            Config.showToastAlert(getActivity(), jsonObject.getString("ResMsg"));
                        }
                        TnCListTable tnCListTable = new TnCListTable(getActivity());
                        // One bean collects every consent entry; it is stored once after the loop
                        // and handed to the adapter.
                        TnCListBean tnCListBean = new TnCListBean();
                        String tnC_Id, tnC_Text, tnC_Version;
                        list_TnC_Text = new ArrayList<String>();
                        JSONArray jsonArray = jsonObject.getJSONArray("ConsentList");
                        // For entry i, Code, ConsentText and Version go into the bean through its
                        // setters, and the displayed text is read back from the bean's name list
                        // at position i instead of from tnC_Text.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjConsent = jsonArray.getJSONObject(i);
                            tnC_Id = jsonObjConsent.getString("Code");
                            tnC_Text = jsonObjConsent.getString("ConsentText");
                            tnC_Version = jsonObjConsent.getString("Version");
                            tnCListBean.setTnc_ID(tnC_Id);
                            tnCListBean.setTnc_Name(tnC_Text);
                            tnCListBean.setTnc_Version(tnC_Version);
                            list_TnC_Text.add(tnCListBean.getTnc_NameList().get(i));
                        }
                        // Runs even when ConsentList is empty, before the emptiness check below.
                        tnCListTable.addOrUpdateTnCList(tnCListBean);
                        // An empty list shows a toast and leaves lstView without an adapter.
                        if (!list_TnC_Text.isEmpty()) {
                            consentListAdapter = new ConsentListAdapter(getActivity(), list_TnC_Text, tnCListBean);
                            lstView.setAdapter(consentListAdapter);
                        } else {
                            Config.showToastAlert(getActivity(), "No Terms and conditions apply.");
                        }
                    } else {
                        Config.showToastAlert(getActivity(), jsonObject.getString("ResMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
                    Config.writeLog(serverResponse);
                    Config.writeLog(e);
                }
            } else {
                Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
            }
        }
    }

    /**
     * Marks step one done with the check icon and step two as current: its label and the connector
     * into it use the highlight color, and steps three and four stay grey.
     */
    public void updateStepperUIFlow() {
        ((MainActivity) getActivity()).img1.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#000000"));
        ((MainActivity) getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).tvAddDetails.setTextColor(Color.parseColor("#CACACA"));
        ((MainActivity) getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#CACACA"));

        ((MainActivity) getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).img2.setImageResource(R.drawable.round_green);
        ((MainActivity) getActivity()).View_2.setBackgroundColor(Color.parseColor("#CACACA"));
        ((MainActivity) getActivity()).img3.setImageResource(R.drawable.round_gray);
        ((MainActivity) getActivity()).View_3.setBackgroundColor(Color.parseColor("#CACACA"));
        ((MainActivity) getActivity()).img4.setImageResource(R.drawable.round_gray);
    }
}
