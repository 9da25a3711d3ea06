/*
 * Runs the consent step of the flow. On start it marks the earlier stepper steps as done in the
 * host MainActivity. It then fetches a consent list from the server in a background task and fills
 * the ListView with it. The accept checkbox controls the start button, and the email checkbox
 * controls the email field. Pressing start opens the fingerprint sensor with this fragment as its
 * callback. updateImageView receives each capture, builds a Pid from the template and passes it to
 * Authenticator.authenticate.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.adapters.ConsentListAdapter;
import com.paytm.paytmwalletekyc.bean.TnCListBean;
import com.paytm.paytmwalletekyc.morpho.capture.AuthBfdCap;
import com.paytm.paytmwalletekyc.morpho.capture.MorphoTabletFPSensorDevice;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;
import com.dralavan.kiosk.biometric.util.Authenticator;

import in.gov.uidai.authserver.protobuf.Auth;
import in.gov.uidai.authserver.protobuf.BioMetricType;
import in.gov.uidai.authserver.protobuf.BiometricPosition;
import in.gov.uidai.authserver.protobuf.DeviceCollectedAuthData;
import in.gov.uidai.authserver.protobuf.PidCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AuthBfdCap so the sensor device can report each capture back through updateImageView.
 */
public class Frag_eSign extends Fragment implements AuthBfdCap {

    /**
     * Set in onCreateView and read in onActivityCreated for every findViewById, so the view
     * lookups need onCreateView to have run first.
     */
    View frag_View;
    Button btn_Continue,btn_Start_ESign;
    CheckBox chk_IAccept_TnC,chk_Email;
    /**
     * Null until the first start click. Each click replaces it, and callSensor and updateImageView
     * read whichever instance the last click created.
     */
    MorphoTabletFPSensorDevice fpSensorDevice;

    /**
     * onPostExecute declares a local bean with the same name, so this field is not the bean handed
     * to the adapter.
     */
    TnCListBean tnCListBean;
    ListView lstView;

    List<String> list_TnC_Text,list_Id;
    /**
     * Shared by the fragment and the task. It is created in onPreExecute, and each dismiss path
     * checks isShowing first, so it never dismisses a dialog that is already closed.
     */
    private ProgressDialog pDialog;
    ConsentListAdapter consentListAdapter;

    EditText et_Email;

    /**
     * Built once per fragment instance by appending the endpoint path to Config.BASE_URL.
     */
    private String URL_GET_CONSENT = Config.BASE_URL+"Services/Consent";

    public Frag_eSign() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        frag_View=inflater.inflate(R.layout.layout_consent_with_esign, null);
        return frag_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        // Casts the host to MainActivity, so this fragment must be attached to that activity or a
        // ClassCastException follows.
        updateStepperUIFlow();

        lstView=(ListView)frag_View.findViewById(R.id.lstView_TnC_eSign);
        btn_Continue=(Button)frag_View.findViewById(R.id.btn_Continue_ESign);
        btn_Start_ESign=(Button)frag_View.findViewById(R.id.btn_StartESign);

        chk_IAccept_TnC=(CheckBox)frag_View.findViewById(R.id.chk_TnC_eSign);
        chk_Email=(CheckBox)frag_View.findViewById(R.id.chk_EmailID_eSign);
        et_Email=(EditText)frag_View.findViewById(R.id.etEmail_eSign);

        // The consent list is requested only when connected. Offline, only a toast appears and the
        // list stays empty until the fragment is recreated.
        if(Config.isConnected(getActivity())){
            GetConsentListFromServer getTnCDetailsFromServer=new GetConsentListFromServer();
            getTnCDetailsFromServer.execute();
        }
        else
        {
            Config.showToastAlert(getActivity(),"Connection not available. Connect your internet.");
        }

        //Checkbox accept Terms & Conditions Listener
        chk_IAccept_TnC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Checking enables the start button and swaps its background. Unchecking disables
               // it and restores the inactive background.
               if(isChecked){

                   btn_Start_ESign.setBackgroundResource(R.drawable.btn_esign_selector);
                   btn_Start_ESign.setEnabled(true);
               }
               else{
                   btn_Start_ESign.setBackgroundResource(R.drawable.esign_tap);
                   btn_Start_ESign.setEnabled(false);
               }
            }
        });

        //Checkbox accept Check Email Receiver
        chk_Email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The email field can be edited only while this box is checked.
                if(isChecked){

                    et_Email.setEnabled(true);
                }
                else{

                    et_Email.setEnabled(false);
                }
            }
        });

        //initially disable Start Esign button
        btn_Start_ESign.setBackgroundResource(R.drawable.esign_tap);
        // Disabled until the accept listener fires with true, so capture cannot start before the
        // terms are accepted.
        btn_Start_ESign.setEnabled(false);

        //Onclick Listener
        btn_Start_ESign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked again at click time, because it may have changed since
                // the list was loaded.
                if(Config.isConnected(getActivity())){

                    //open Sensor
                    fpSensorDevice = new MorphoTabletFPSensorDevice(Frag_eSign.this);
                    // Passes this fragment as the AuthBfdCap callback, so capture results come
                    // back to updateImageView.
                    int fpSensorAttached=fpSensorDevice.open(getActivity());
                    // A return value of 0 from open counts as attached. Any other value shows a
                    // toast and starts no capture.
                    if(fpSensorAttached==0){
                        callSensor();
                    }else{
                        Config.showToastAlert(getActivity(),"Morpho FP sensor is not attached.");
                    }
                }else{
                    Config.showToastAlert(getActivity(),"Connection not available. Connect to Internet");
                }

            }
        });
    }

    //Call Sensor
    public void callSensor(){

        //stop
        fpSensorDevice.release();
        // Release then reopen so each capture starts from a fresh session, even though the click
        // handler has just opened the device. A capture that fails to start asks the user to try
        // again.
        fpSensorDevice.open(getActivity());
        //start
        try {
            // Returns at once. The captured template and message arrive later through
            // updateImageView.
            fpSensorDevice.startCapture();
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failure to start the capture lands here. Failures during capture come back
            // through the callback instead.
            Config.showAlertDialog(getActivity(),"Try Again.");
        }
    }

    //update Stepper UI
    public void updateStepperUIFlow(){
        //Step 0
        ((MainActivity)getActivity()).img1.setImageResource(R.drawable.green_right_icon);
        ((MainActivity)getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#000000"));
        ((MainActivity)getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#000000"));
        ((MainActivity)getActivity()).tvAddDetails.setTextColor(Color.parseColor("#000000"));
        ((MainActivity)getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#1AC208"));
        ((MainActivity)getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));

        //Step 1
        ((MainActivity)getActivity()).img2.setImageResource(R.drawable.green_right_icon);
        ((MainActivity)getActivity()).View_2.setBackgroundColor(Color.parseColor("#1AC208"));

        //Step 2
        ((MainActivity)getActivity()).img3.setImageResource(R.drawable.green_right_icon);
        ((MainActivity)getActivity()).View_3.setBackgroundColor(Color.parseColor("#1AC208"));

        //step 3
        ((MainActivity)getActivity()).img4.setImageResource(R.drawable.round_green);
    }

    //override to show morpho fp sensor finger
    @Override
    public void updateImageView(ImageView imgPreview, Bitmap previewBitmap,
                                String message, boolean flagComplete, int captureError) {
        try{

            // A null templateBuffer does nothing, with no dialog. With a buffer present, only the
            // message "Finger captured successfully" (any letter case) counts as success. Any
            // other message releases the device and asks the user to try again.
            if(fpSensorDevice.templateBuffer!=null){
                //save data
                if(message.equalsIgnoreCase("Finger captured successfully")){

                    List<DeviceCollectedAuthData.BiometricData> biometrics = new ArrayList<DeviceCollectedAuthData.BiometricData>();
                    // The one template is always tagged LEFT_THUMB and FMR, whichever finger was
                    // actually placed.
                    DeviceCollectedAuthData.BiometricData biodata = new DeviceCollectedAuthData.BiometricData(BiometricPosition.LEFT_THUMB, BioMetricType.FMR,fpSensorDevice.templateBuffer);
                    biometrics.add(biodata);
                    DeviceCollectedAuthData deviceData = new DeviceCollectedAuthData();

                    // The same stored geteKYCAadhaarNo value is used here as the UID and passed to
                    // authenticate below.
                    deviceData.setUid(KYCSharedPreferences.geteKYCAadhaarNo(getActivity()));
                    deviceData.setBiometrics(biometrics);
                    // The Pid built here is sent to authenticate as its toString text, together
                    // with the raw templateBuffer.
                    Auth.Pid pid = PidCreator.createProtoPid(deviceData);

                    Authenticator.authenticate(KYCSharedPreferences.geteKYCAadhaarNo(getActivity()), pid.toString(),fpSensorDevice.templateBuffer,getActivity());
                    // This check runs after authenticate has returned, so when offline the toast
                    // appears after the call.
                    if(!Config.isConnected(getActivity())){
                        Config.showToastAlert(getActivity(),"Connection not available. Connect to Internet");
                    }
                }else{
                    //stop morpho
                    fpSensorDevice.release();
                    Config.showAlertDialog(getActivity(),"Try Again.");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            // Any exception while building the Pid or authenticating ends in the same Try Again
            // dialog.
            Config.showAlertDialog(getActivity(),"Try Again.");
        }
    }

    //Fetch consent list asynctask
    public class GetConsentListFromServer extends AsyncTask<Void, Integer, String> {
        // Kept here, on the UI thread, as getActivity is null once the user has left the screen.
        private Activity activity;

        @Override
        protected void onPreExecute() {
            activity = getActivity();
            // Not cancelable, so only the code paths below can close the dialog.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0){

            String serverResponse = null;
            // The activity kept in onPreExecute is used from the background thread here. When
            // offline or on an exception this returns null, so onPostExecute also shows the
            // invalid-response dialog after the toast.
            if(Config.isConnected(activity)){
                try{

                    JSONObject jsonObjGetConsent=new JSONObject();
                    // Builds a flat body with three string fields: UserId, UUID, and a fixed
                    // ClientCode literal.
                    jsonObjGetConsent.put("UserId",KYCSharedPreferences.getAgentID(activity));
                    jsonObjGetConsent.put("UUID",KYCSharedPreferences.getUUIDFromPrefernces(activity));
                    jsonObjGetConsent.put("ClientCode","PAYTM");

                    // Logs the full request, including UserId and UUID, at error level.
                    Log.e("Req GetConsent-eSign",jsonObjGetConsent.toString());

                    //send request
                    serverResponse = Config.sendJsonRequest(jsonObjGetConsent.toString(),URL_GET_CONSENT);

                    Log.e("Resp GetConsent-eSign",serverResponse.toString());

                }catch(Exception e){
                    e.printStackTrace();
                    // The dialog and toast must be touched on the UI thread, so the failure
                    // handling is posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Config.showToastAlert(activity,"Technical issue. Try again later.");
                        }
                    });
                }
            }else{
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Config.showToastAlert(activity, "Connection not available. Connect to internet.");
                    }
                });
            }
            // Null when offline or after an exception, which sends onPostExecute to its
            // invalid-response branch.
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);

            // Dismissed before the isAdded check, so the dialog closes even after the user has
            // left the screen.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Nothing is left to show once the user has left the screen.
            if (!isAdded()) {
                return;
            }

            //server response
            if (serverResponse != null && serverResponse.length() > 1) {
                try {
                    //convert string to json
                    JSONObject jsonObject = new JSONObject(serverResponse);

                    //get response
                    if(jsonObject.getString("ResCode").equalsIgnoreCase("100")){

                        // On success, a non-empty ResMsg is still shown as a toast, before the
                        // list is built.
                        if(!(jsonObject.getString("ResMsg")).equalsIgnoreCase("")){

                            Config.showToastAlert(getActivity(), jsonObject.getString("ResMsg"));
                        }

                        //set list data
                        TnCListBean tnCListBean=new TnCListBean();
                        list_TnC_Text=new ArrayList<>();

                        // If ConsentList is missing, getJSONArray throws a JSONException, which is
                        // handled by the catch below.
                        JSONArray jsonArray = jsonObject.getJSONArray("ConsentList");

                        for( int i = 0; i < jsonArray.length(); i++ ){
                            JSONObject jsonObjConsent = jsonArray.getJSONObject(i);

                            // Each entry must have both ConsentId and ConsentText. A missing key
                            // throws and abandons the whole list.
                            String tnC_Id=jsonObjConsent.getString("ConsentId");
                            String tnC_Text=jsonObjConsent.getString("ConsentText");

                            tnCListBean.setTnc_ID(tnC_Id);
                            tnCListBean.setTnc_Name(tnC_Text);
                            // get(i) needs the bean's name list to hold at least i+1 entries, so
                            // one bean is shared across every iteration and later handed to the
                            // adapter together with list_TnC_Text.
                            list_TnC_Text.add(tnCListBean.getTnc_NameList().get(i));
                        }

                        //if list not empty then populate data
                        if(!list_TnC_Text.isEmpty()){
                            // The adapter receives both the text list and the bean filled in the
                            // loop.
                            consentListAdapter=new ConsentListAdapter(getActivity(),list_TnC_Text,tnCListBean);
                            lstView.setAdapter(consentListAdapter);
                        }else{
                            // An empty ConsentList array leaves any earlier adapter in place and
                            // only shows this toast.
                            Config.showToastAlert(getActivity(),"No Terms and conditions apply.");
                        }
                    }else{
                        Config.showToastAlert(getActivity(),jsonObject.getString("ResMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures show the dialog and write both the raw response and the
                    // exception to Config.writeLog.
                    Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
                    Config.writeLog(serverResponse);
                    Config.writeLog(e);
                }
            } else {
                // Reached for a null or too-short response, including the offline and exception
                // paths of doInBackground.
                Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
            }
        }
    }
}
