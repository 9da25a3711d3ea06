/*
 * Runs the consent step of the eKYC flow. Once the host activity exists, the fragment updates the
 * stepper and starts a background task that posts a JSON request, built from shared-preference
 * values, to the terms endpoint. On result code "100" the task parses the terms, saves them
 * through TnCListTable and shows the descriptions in the list view through ConsentListAdapter. The
 * views looked up in onActivityCreated are shared with the task's onPostExecute, so the task is
 * started only after those lookups. The continue button moves on to Frag_Enter_Aadhaar_No only
 * while the agree box is checked.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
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

public class Frag_Ekyc_Consent extends Fragment {

    View frag_View;
    /**
     * Rebuilt from scratch on each successful response and handed to the adapter, so it holds the
     * most recent server list.
     */
    List<String> TnC_List;

    ListView lstView;
    CheckBox checkBox_Agree;
    Button btnIAccept;
    ConsentListAdapter consentListAdapter;
    /**
     * Shared by onPreExecute, the background error paths and onPostExecute; it is created before
     * the background work begins, so later calls on it find it set.
     */
    private ProgressDialog pDialog;
    public static boolean FETCH_DATA = false;
    public static boolean USE_DATA = false;

    private String URL_GET_CONSENT = Config.BASE_URL + "api/TnCs/v1";

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState)
    {
        // Inflated without a parent and kept in a field so that onActivityCreated can find the
        // child views.
        frag_View = inflater.inflate(R.layout.layout_consent_2, null);
        return frag_View;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        checkBox_Agree = (CheckBox) frag_View.findViewById(R.id.chk_IAccept_TnC_withoutOTP);
        btnIAccept = (Button)frag_View.findViewById(R.id.btn_Continue_TnC_withoutOTP);
        lstView = (ListView) frag_View.findViewById(R.id.lstView_TnC_withoutOTP);

        // Casts the host to MainActivity, so this fragment works only inside that activity; any
        // other host throws ClassCastException here.
        updateStepperUIFlow();

        // When offline, no task runs and the list stays empty, but the button listener below is
        // still attached.
        if (Config.isConnected(getActivity()))
        {
            GetConsentListFromServer getConsentListFromServer = new GetConsentListFromServer();
            getConsentListFromServer.execute();
        }
        else
        {
            Config.showToastAlert(getActivity(), "Connection not available. Connect your internet.");
        }
        btnIAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is the only gate; the fragment does not check whether any terms
                // were loaded before moving on.
                if(checkBox_Agree.isChecked()) {
                    Fragment fr = new Frag_Enter_Aadhaar_No();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                    // Replaces the consent fragment in the main container; with no addToBackStack
                    // call, the back key does not return to this screen.
                    fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
                    fragmentTransaction.commit();
                }
                else
                {
                    Config.showToastAlert(getActivity(), "Accept Terms and conditions.");
                }


            }
        });
    }

    /**
     * Takes no input and reports no progress; the result is the raw response body, or null when
     * the request was not sent or failed.
     */
    public class GetConsentListFromServer extends AsyncTask<Void , Integer, String>
    {
        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog blocks the screen until one of the paths below dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Retrieving Terms & Conditions. Please Wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String resposnce = null;
            // Connectivity is checked again here because it may have changed since
            // onActivityCreated.
            if (Config.isConnected(getActivity())) {
               try {
                   JSONObject jsonObjGetConsent=  new JSONObject();
                   jsonObjGetConsent.put("UserId", KYCSharedPreferences.getAgentID(getActivity()));
                   jsonObjGetConsent.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
                   jsonObjGetConsent.put("ClientCode", "PAYTM");
                   jsonObjGetConsent.put("TxnId", KYCSharedPreferences.geServerTxnID(getActivity()));
                   jsonObjGetConsent.put("TenantCode",Dashboard_Main_View.TENANT_NAME);

                   Log.e("RequestForGetConsent",jsonObjGetConsent.toString());
                   resposnce = Config.sendJsonRequest(jsonObjGetConsent.toString(), URL_GET_CONSENT);
                   Log.e("ResoponseofGetConsent",resposnce.toString());

               }
               catch (Exception ex)
               {
                   ex.printStackTrace();
                   // Any exception from building or sending the request ends here. The dialog and
                   // toast are posted to the UI thread because doInBackground runs off it.
                   // Returning null then also sends onPostExecute to its invalid-response dialog,
                   // so the user sees both messages.
                   getActivity().runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           if (pDialog.isShowing())
                           {
                               pDialog.dismiss();
                           }
                           Config.showToastAlert(getActivity(), "Connection Timeout.");
                       }
                   });
                   return null;
               }
            }
            else
            {
                // The same double message happens when the connection drops between the two
                // checks.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pDialog.isShowing())
                        {
                            pDialog.dismiss();
                        }
                        Config.showToastAlert(getActivity(), "Connection not available. Connect to internet.");

                    }
                });
                return null;
            }
            return  resposnce;
        }

        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);
            // The isShowing guard is needed because an error path may already have dismissed the
            // dialog.
            if (pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            // Rejects null and also bodies of zero or one character, which cannot hold a JSON
            // object.
            if (serverResponse!=null && serverResponse.length()>1)
            {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(serverResponse);
                    // The code is compared as text, so "100" passes. getString throws
                    // JSONException when ResCode is missing, and the catch below handles that.
                    if (jsonObject.getString("ResCode").equalsIgnoreCase("100"))
                    {
                        // optString gives "" for a missing key, so a success message is toasted
                        // only when the server sends a non-empty one.
                        if (!jsonObject.optString("ResMsg").equalsIgnoreCase(""))
                        {
                            Config.showToastAlert(getActivity(), jsonObject.optString("ResMsg"));
                        }

                        TnCListTable tnCListTable= new TnCListTable(getActivity());
                        // One bean is reused for every item. Each item's code, description and
                        // version go to its setters, and the text that is displayed is read back
                        // from index i of the bean's name list. Entry i of TnC_List therefore
                        // comes from index i of that list.
                        TnCListBean tnCListBean= new TnCListBean();
                        TnC_List = new ArrayList<String>();

                        JSONArray jsonArray = jsonObject.getJSONArray("TnCList");
                        for (int i=0; i<jsonArray.length();i++ ){
                            JSONObject jsonObjTnC = jsonArray.getJSONObject(i);
                            // getString throws when any item lacks code, Description or version,
                            // and the whole response then falls to the invalid-response dialog.
                            String tnC_Id = jsonObjTnC.getString("code");
                            String tnC_Text = jsonObjTnC.getString("Description");
                            String tnC_Version = jsonObjTnC.getString("version");
                            tnCListBean.setTnc_ID(tnC_Id);
                            tnCListBean.setTnc_Name(tnC_Text);
                            tnCListBean.setTnc_Version(tnC_Version);

                            TnC_List.add(tnCListBean.getTnc_NameList().get(i));
                        }


                        // The bean is stored once, after the loop has passed every item to it.
                        tnCListTable.addOrUpdateTnCList(tnCListBean);

                        // A "100" response with an empty TnCList shows a toast and binds no
                        // adapter.
                        if (!TnC_List.isEmpty()){
                            consentListAdapter= new ConsentListAdapter(getActivity(), TnC_List,tnCListBean);
                            lstView.setAdapter(consentListAdapter);
                        }
                        else
                        {
                            Config.showToastAlert(getActivity(), "No Terms and conditions apply.");
                        }

                    }
                    else
                    {
                        // For any other result code, the server's message is shown. A missing
                        // ResMsg throws and ends in the catch below.
                        Config.showToastAlert(getActivity(), jsonObject.getString("ResMsg"));
                    }


                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON shows the generic error dialog, and both the raw body and the
                    // exception are written to the log for diagnosis.
                    Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
                    Config.writeLog(serverResponse);
                    Config.writeLog(e);

                }

            }
            else
            {
                // Also reached after the background error paths, because they return null.
                Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
            }
        }
    }
    /**
     * Sets the shared stepper in MainActivity: the first step's icon becomes the right-mark
     * drawable, and the second label and first connector are coloured #1AC208. The second step's
     * icon becomes the green dot, while later labels, connectors and icons are set to #CACACA or
     * the gray dot. Every call goes through the MainActivity cast, so this shares
     * onActivityCreated's requirement on the host.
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
