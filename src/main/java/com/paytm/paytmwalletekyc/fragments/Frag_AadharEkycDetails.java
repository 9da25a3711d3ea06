/*
 * Shows the customer details returned by an Aadhaar eKYC lookup as read-only fields and sends the
 * customer's consent to the server before moving on. onCreateView inflates the layout;
 * onActivityCreated then binds the views, marks the host's stepper, fills the fields from the
 * static result held by Frag_Enter_Aadhaar_No and wires the buttons. Continue runs PostEKYCConsent
 * only when the device is online and the confirm box is ticked; that task posts the transaction,
 * agent, UUID and tenant to the mark-completed endpoint and, on result code 100, replaces this
 * fragment with Frag_Customer_Nationality. The host's offline-sync button is greyed out and made
 * inert while this screen is shown.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import java.nio.charset.Charset;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_AadharEkycDetails extends Fragment {

    TextView txt_Cust_FName, txt_Cust_Name, txt_Cust_CO, txt_Cust_Address, txt_Cust_City, txt_Cust_State, txt_Cust_Pincode,
    txt_Cust_District, txt_Cust_Location, txt_Cust_Id, txt_Cust_EmailID, txt_Cust_Phone, txt_Cust_Age, txt_Cust_DOB,
    txt_Cust_Gender, tv_TnC;
    ImageView img_Cust_Photo;
    private Button btn_Continue, btn_Back, btn_Cancel;
    CheckBox chk_ConfirmDetails;
    /**
     * Created in onPreExecute and dismissed from three places (the background task's UI runnables
     * and onPostExecute), each guarded by isShowing so a second dismiss is skipped.
     */
    private ProgressDialog pDialog;

    /**
     * Assigned in onCreateView and read by getViewIds, which is why view lookup waits until
     * onActivityCreated.
     */
    View frag_View;
    /**
     * Endpoint that PostEKYCConsent posts the consent JSON to, built from the shared base URL.
     */
    private String URL = Config.BASE_URL + "api/KYC/MarkCompleted/v1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        frag_View = inflater.inflate(R.layout.fragment_ekyc_data_updated, container, false);
        return frag_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: views must be bound before the stepper and details calls touch them.
        getViewIds();
        updateStepperUIFlow();
        seteKYCDetails();

        ((MainActivity) getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);
        ((MainActivity) getActivity()).btn_Sync_Offline_Records.setClickable(false);

        btn_Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the checkbox, so an offline user sees the
                // connection message even with the box unticked.
                if (Config.isConnected(getActivity())) {
                    if(chk_ConfirmDetails.isChecked()){
                        PostEKYCConsent postEKYCConsent = new PostEKYCConsent();
                        postEKYCConsent.execute();
                    }
                    else{
                        Config.showToastAlert(getActivity(), "Kindly certify that the mentioned details are correct.");
                    }
                }
                else {
                    Config.showToastAlert(getActivity(), "Connection not available. Connect to internet.");
                }
            }
        });

        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous fragment on the back stack without sending anything.
                getFragmentManager().popBackStack();
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.cancelProcess(getActivity());
            }
        });

        tv_TnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the terms text only ever ticks the box; it never unticks it.
                chk_ConfirmDetails.setChecked(true);
            }
        });

        // syncing offline records is disabled on this screen
        ((MainActivity) getActivity()).btn_Sync_Offline_Records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Binds each field against frag_View; the fields declared but not looked up here stay null and
     * are not used later in this class.
     */
    public void getViewIds(){
        txt_Cust_Name = (TextView) frag_View.findViewById(R.id.txt_Cust_Name);
        txt_Cust_CO = (TextView) frag_View.findViewById(R.id.txt_Cust_CareOf);
        txt_Cust_Address = (TextView) frag_View.findViewById(R.id.txt_Cust_Address);
        txt_Cust_State = (TextView) frag_View.findViewById(R.id.txt_Cust_State);
        txt_Cust_Gender = (TextView) frag_View.findViewById(R.id.txt_Cust_Gender);
        txt_Cust_Id = (TextView) frag_View.findViewById(R.id.txt_Cust_ID);
        txt_Cust_DOB = (TextView) frag_View.findViewById(R.id.txt_Cust_DOB);
        txt_Cust_Phone = (TextView) frag_View.findViewById(R.id.txt_Cust_Phone);
        txt_Cust_EmailID = (TextView) frag_View.findViewById(R.id.txt_Cust_Emailid);
        txt_Cust_Location = (TextView) frag_View.findViewById(R.id.txt_Cust_Location);
        txt_Cust_District = (TextView) frag_View.findViewById(R.id.txt_Cust_district);

        img_Cust_Photo = (ImageView) frag_View.findViewById(R.id.Customer_Photo);

        btn_Back = (Button) frag_View.findViewById(R.id.btn_Back);
        btn_Continue = (Button) frag_View.findViewById(R.id.btn_Continue_ekycdetails);
        btn_Cancel = (Button) frag_View.findViewById(R.id.btn_Cancel_ekycdetails);

        chk_ConfirmDetails = (CheckBox)frag_View.findViewById(R.id.chk_ConfirmDetails);

        tv_TnC = (TextView) frag_View.findViewById(R.id.txt_TandC);
    }

    public void seteKYCDetails(){
        // Every value comes from the static ekycRes set by Frag_Enter_Aadhaar_No, so that fragment
        // must have stored a result before this one is shown.
        txt_Cust_Name.setText(Frag_Enter_Aadhaar_No.ekycRes.getName());
        txt_Cust_CO.setText(Frag_Enter_Aadhaar_No.ekycRes.getCareOf());
        txt_Cust_Gender.setText(Frag_Enter_Aadhaar_No.ekycRes.getGender());
        // Several UI lines are built from two or three parts joined by single spaces, e.g. house
        // "12", street "Main Rd", landmark "Near Park" gives "12 Main Rd Near Park".
        txt_Cust_Address.setText(Frag_Enter_Aadhaar_No.ekycRes.getHouse() + " " +
                Frag_Enter_Aadhaar_No.ekycRes.getStreet() + " " + Frag_Enter_Aadhaar_No.ekycRes.getLandmark());
        txt_Cust_State.setText(Frag_Enter_Aadhaar_No.ekycRes.getState() + " " + Frag_Enter_Aadhaar_No.ekycRes.getPin());
        txt_Cust_DOB.setText(Frag_Enter_Aadhaar_No.ekycRes.getDob());
        txt_Cust_Id.setText(Frag_Enter_Aadhaar_No.ekycRes.getCust_AadhaarNo());
        txt_Cust_Phone.setText(Frag_Enter_Aadhaar_No.ekycRes.getPhone());
        txt_Cust_EmailID.setText(Frag_Enter_Aadhaar_No.ekycRes.getEmailId());
        txt_Cust_Location.setText(Frag_Enter_Aadhaar_No.ekycRes.getLocation() + " " + Frag_Enter_Aadhaar_No.ekycRes.getVtc());
        txt_Cust_District.setText(Frag_Enter_Aadhaar_No.ekycRes.getDistrict());

        String photo = Frag_Enter_Aadhaar_No.ekycRes.getPhoto();
        // "N/A" marks an absent photo and selects the default picture; any other value is treated
        // as Base64 image data.
        if(!photo.equalsIgnoreCase("N/A")) {
            try {

                byte[] cust_photo = Base64.decode(photo.getBytes(Charset.forName("UTF-8")));
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // ImageView blank.
                Bitmap bm = BitmapFactory.decodeByteArray(cust_photo, 0, cust_photo.length);
                img_Cust_Photo.setImageBitmap(bm);
            } catch (Base64DecodingException e) {
                e.printStackTrace();
            }
        }
        else{
            img_Cust_Photo.setBackgroundResource(R.drawable.ekyc_default_pic);
        }
        // Fields are shown but disabled, so the user can only confirm or go back, not edit.
        setDisabledAllText();
        // Selecting a TextView is what lets it scroll its text when the layout sets marquee
        // ellipsizing, so long names, addresses and emails can be read in full.
        txt_Cust_Name.setSelected(true);
        txt_Cust_Address.setSelected(true);
        txt_Cust_EmailID.setSelected(true);
    }

    public void setDisabledAllText(){
        txt_Cust_Name.setEnabled(false);
        txt_Cust_CO.setEnabled(false);
        txt_Cust_Address.setEnabled(false);
        txt_Cust_State.setEnabled(false);
        txt_Cust_DOB.setEnabled(false);
        txt_Cust_Id.setEnabled(false);
        txt_Cust_Gender.setEnabled(false);
        txt_Cust_Phone.setEnabled(false);
        txt_Cust_EmailID.setEnabled(false);
        img_Cust_Photo.setEnabled(false);
        txt_Cust_Location.setEnabled(false);
        txt_Cust_District.setEnabled(false);
    }

    /**
     * Marks the first three stepper steps done with green icons and connectors, sets their labels
     * back to black and highlights the consent step label in green with a round green marker on
     * the fourth step.
     */
    public void updateStepperUIFlow(){
        ((MainActivity) getActivity()).img1.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#000000"));

        ((MainActivity) getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#000000"));

        ((MainActivity) getActivity()).tvAddDetails.setTextColor(Color.parseColor("#000000"));

        ((MainActivity) getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));

        ((MainActivity) getActivity()).img2.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).View_2.setBackgroundColor(Color.parseColor("#1AC208"));

        ((MainActivity) getActivity()).img3.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).View_3.setBackgroundColor(Color.parseColor("#1AC208"));

        ((MainActivity) getActivity()).img4.setImageResource(R.drawable.round_green);
    }

    /**
     * Runs the consent request off the UI thread with a blocking progress dialog; doInBackground
     * returns the raw response string or null, and onPostExecute decides the next screen from it.
     */
    public class PostEKYCConsent extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please Wait..");
            // Not cancelable, so the user cannot act on this screen until the request finishes and
            // the dialog is dismissed.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String serverResponse=null;

            // Connectivity is checked again because it may have dropped between the button tap and
            // this background run.
            if (Config.isConnected(getActivity())) {
                try {

                    JSONObject jsonObjEKYCDone = new JSONObject();
                    jsonObjEKYCDone.put("TxnId", KYCSharedPreferences.geServerTxnID(getActivity()));
                    jsonObjEKYCDone.put("userId", KYCSharedPreferences.getAgentID(getActivity()));
                    jsonObjEKYCDone.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
                    jsonObjEKYCDone.put("TenantCode", Dashboard_Main_View.TENANT_NAME);
                    // Consent is always sent as true, since the task only starts after the confirm
                    // box was ticked.
                    jsonObjEKYCDone.put("IAgree", true);

                    Log.e("EKYC Done Request", jsonObjEKYCDone.toString());
                    // If the send throws, or returns null so that the toString call below throws,
                    // control jumps to the catch and null is returned.
                    serverResponse = Config.sendJsonRequest(jsonObjEKYCDone.toString(), URL);
                    Log.e("EKYC Done Response", serverResponse.toString());

                } catch (Exception e) {
                    e.printStackTrace();

                    // Toasts must be shown from the UI thread, so the failure message is posted
                    // there rather than shown from this background thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Config.showToastAlert(getActivity(), "Connection timeout..");
                        }
                    });
                }
            }
            else {
                serverResponse = null;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Config.showToastAlert(getActivity(), "Connection not available. Connect to internet.");
                    }
                });
            }
            // null reaches onPostExecute on both failure paths, so the invalid-response alert
            // below also appears after the timeout or offline toast.
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }


            // Responses that are null, empty or a single character are treated as invalid, e.g. ""
            // or "0" gives the alert instead of being parsed.
            if (serverResponse != null && serverResponse.length() > 1) {
                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);

                    // Only ResCode "100" counts as success; any other code shows the server's
                    // ResMsg in an alert and keeps the user on this screen.
                    if (jsonObject.getString("ResCode").equalsIgnoreCase("100")) {
                        // The success message is toasted only when the server sent a non-empty
                        // one.
                        if (!jsonObject.getString("ResMsg").equalsIgnoreCase("")) {
                            Config.showToastAlert(getActivity(),jsonObject.getString("ResMsg"));
                        }

                        Fragment fr = new Frag_Customer_Nationality();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                        // replace swaps this fragment out without addToBackStack, so Back from the
                        // next screen does not return here.
                        fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
                        fragmentTransaction.commit();
                    }
                    else {
                        Config.showAlertDialog(getActivity(), jsonObject.getString("ResMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
                    Config.writeLog(serverResponse);
                    Config.writeLog(e);
                }
            }
            else {
                Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
            }
        }
    }
}
