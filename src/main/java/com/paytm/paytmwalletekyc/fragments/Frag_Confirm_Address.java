/*
 * Shows the customer's address from the Aadhaar eKYC response held statically in
 * Frag_Enter_Aadhaar_No and lets the user either keep it or type a correspondence address. The
 * choice is then posted to the server, and on a response code of "100" this fragment is replaced
 * with Frag_Provide_Pan. Two radio buttons switch between the read-only Aadhaar view and a
 * manual-entry block, and isAddressSameAsAadhaar records which one is active. A local pincode
 * database, opened in onCreateView, fills city and state as a pincode is typed. The Next button
 * copies the fields into instance strings that the background task reads when it builds its JSON
 * request.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.database.PinCodeDatabase;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Confirm_Address extends Fragment {

    /**
     * Inflated in onCreateView and searched for every child view in onActivityCreated, which the
     * fragment lifecycle always runs afterwards.
     */
    View frag_View;
    EditText et_Address_Line_1, et_Address_Line_2, et_Pincode, et_City, et_State;
    EditText et_EmailId;
    TextView tv_Cust_CareOf, tv_Cust_Address, tv_Cust_Location, tv_Cust_District, tv_Cust_State;
    RadioButton radio_Aadhaar_Address, radio_Correspondence_Address;
    CheckBox chk_EmailId;
    LinearLayout ll_Manual_Add;
    Button btn_Next;
    /**
     * Built once in onActivityCreated from nine eKYC fields and sent as UIDAddress whichever radio
     * button is chosen.
     */
    private String uidAddress;
    /**
     * These fields are snapshots taken on each Next click, and the background task reads them, so
     * they must be set before execute is called.
     */
    private String AddressLine1;
    private String AddressLine2;
    private String Pin;
    private String City;
    private String State;
    /**
     * Holds "N/A" when the email checkbox is unchecked, otherwise the raw text with no format
     * check.
     */
    private String EmailId;
    private String URL = Config.BASE_URL + "api/KYC/CorrespondenceAddress/Save/v1";
    /**
     * Starts true to match the Aadhaar radio button checked in onActivityCreated, and is sent to
     * the server as IsAddressSame.
     */
    private boolean isAddressSameAsAadhaar = true;
    /**
     * Shared by onPreExecute, the worker-thread error runnables and onPostExecute; each checks
     * isShowing before dismissing, so an error path followed by onPostExecute does not dismiss
     * twice.
     */
    private ProgressDialog pDialog;
    private PinCodeDatabase pinCodeDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        frag_View = inflater.inflate(R.layout.fragment_confirm_address, container, false);

        // The open is attempted only if createDataBase did not throw IOException. Failures are
        // only printed, so the pincode watcher may later query a database that never opened.
        pinCodeDatabase = new PinCodeDatabase(getActivity());

        try {

            pinCodeDatabase.createDataBase();
            try {
                pinCodeDatabase.openDataBase();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frag_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Casts the host to MainActivity, so this fragment only works inside that activity.
        updateStepperUIFlow();

        ll_Manual_Add = (LinearLayout) frag_View.findViewById(R.id.ll_Manual_Address);
        tv_Cust_CareOf = (TextView) frag_View.findViewById(R.id.txt_CA_Cust_CareOf);
        tv_Cust_Address = (TextView) frag_View.findViewById(R.id.txt_CA_Cust_Address);

        tv_Cust_Location = (TextView) frag_View.findViewById(R.id.txt_CA_Cust_Location);
        tv_Cust_District = (TextView) frag_View.findViewById(R.id.txt_CA_Cust_district);
        tv_Cust_State = (TextView) frag_View.findViewById(R.id.txt_CA_Cust_State);

        et_Address_Line_1 = (EditText) frag_View.findViewById(R.id.et_Add_1);
        et_Address_Line_2 = (EditText) frag_View.findViewById(R.id.et_Add_2);
        et_Pincode = (EditText) frag_View.findViewById(R.id.et_Pincode);
        et_City = (EditText) frag_View.findViewById(R.id.et_City);
        et_State = (EditText) frag_View.findViewById(R.id.et_State);

        radio_Aadhaar_Address = (RadioButton) frag_View.findViewById(R.id.rad_Aadhaar_Add);
        radio_Correspondence_Address = (RadioButton) frag_View.findViewById(R.id.rad_Corres_Add);
        btn_Next = (Button) frag_View.findViewById(R.id.btn_CA_Next);


        chk_EmailId= (CheckBox) frag_View.findViewById(R.id.chk_EmailID_eSign_Ad);
        et_EmailId= (EditText) frag_View.findViewById(R.id.etEmail_eSign_Ad);

        // Reads the static eKYC response, which must already have been filled by the Aadhaar entry
        // step or these calls fail.
        tv_Cust_CareOf.setText(Frag_Enter_Aadhaar_No.ekycRes.getCareOf());
        // Parts are joined with single spaces, so an empty landmark still leaves a trailing space,
        // e.g. "12 MG Road ".
        tv_Cust_Address.setText(Frag_Enter_Aadhaar_No.ekycRes.getHouse() + " " + Frag_Enter_Aadhaar_No.ekycRes.getStreet() + " " + Frag_Enter_Aadhaar_No.ekycRes.getLandmark());
        tv_Cust_Location.setText(Frag_Enter_Aadhaar_No.ekycRes.getLocation() + " " + Frag_Enter_Aadhaar_No.ekycRes.getVtc());
        tv_Cust_District.setText(Frag_Enter_Aadhaar_No.ekycRes.getDistrict());
        tv_Cust_State.setText(Frag_Enter_Aadhaar_No.ekycRes.getState() + " " + Frag_Enter_Aadhaar_No.ekycRes.getPin());

        // Selecting each TextView is what lets a marquee-ellipsized TextView scroll long text;
        // without it such text stays truncated.
        tv_Cust_CareOf.setSelected(true);
        tv_Cust_Address.setSelected(true);
        tv_Cust_Location.setSelected(true);
        tv_Cust_District.setSelected(true);
        tv_Cust_State.setSelected(true);

        // Order is care-of, house, street, landmark, location, vtc, district, state, pin, each
        // separated by one space.
        uidAddress = Frag_Enter_Aadhaar_No.ekycRes.getCareOf() + " " + Frag_Enter_Aadhaar_No.ekycRes.getHouse() + " " + Frag_Enter_Aadhaar_No.ekycRes.getStreet() + " " + Frag_Enter_Aadhaar_No.ekycRes.getLandmark() + " " + Frag_Enter_Aadhaar_No.ekycRes.getLocation() + " " + Frag_Enter_Aadhaar_No.ekycRes.getVtc() + " " + Frag_Enter_Aadhaar_No.ekycRes.getDistrict() + " " + Frag_Enter_Aadhaar_No.ekycRes.getState() + " " + Frag_Enter_Aadhaar_No.ekycRes.getPin();

        // Initial state matches the checked Aadhaar option: manual fields locked and their block
        // hidden.
        setAllEditTextDisabled();

        setAllEditTextInvisible();

        radio_Aadhaar_Address.setChecked(true);

        // Each radio handler unchecks the other button itself and flips the same set of enable and
        // visibility states in opposite directions.
        radio_Aadhaar_Address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_Correspondence_Address.setChecked(false);
                setAllEditTextDisabled();
                setAllEditTextInvisible();
                setAllTextViewEnabled();
                isAddressSameAsAadhaar = true;

                // Blanking runs after the fields are disabled. Setting the pincode to "" fires its
                // watcher, but because et_Pincode is already disabled the watcher's unlock branch
                // is skipped and City and State stay locked.
                setAllEditTextBlank();
            }
        });

        radio_Correspondence_Address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_Aadhaar_Address.setChecked(false);
                setAllTextViewDisabled();
                setAllEditTextEnabled();
                setAllEditTextVisible();
                isAddressSameAsAadhaar = false;
                // Puts the cursor in the first address line as soon as manual entry opens.
                Config.setKeyboardFocus(et_Address_Line_1);
            }
        });

        et_Address_Line_1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    Config.setKeyboardFocus(et_Address_Line_2);
                }
                return false;
            }
        });

        et_Address_Line_2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    Config.setKeyboardFocus(et_Pincode);
                }
                return false;
            }
        });

        et_Pincode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    Config.setKeyboardFocus(et_City);
                }
                return false;
            }
        });

        // Reads the manual fields even when the Aadhaar option is chosen; in that case they are
        // hidden and hold whatever was left, which is blank after a switch back.
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressLine1 = et_Address_Line_1.getText().toString();
                AddressLine2 = et_Address_Line_2.getText().toString();
                Pin = et_Pincode.getText().toString();
                City = et_City.getText().toString();
                State = et_State.getText().toString();
                EmailId = chk_EmailId.isChecked() ? et_EmailId.getText().toString() : "N/A";
                // Connectivity is checked here to avoid opening the progress dialog when offline,
                // and checked again in doInBackground.
                if (Config.isConnected(getActivity())) {
                    PostConfirmedAddressToServer call = new PostConfirmedAddressToServer();
                    call.execute();
                } else {
                    Config.showToastAlert(getActivity(), "Connection not available. Connect to internet.");
                }
            }
        });

        // The email field is usable only while the checkbox is ticked, matching the "N/A" fallback
        // used on Next.
        chk_EmailId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    et_EmailId.setEnabled(true);
                } else {
                    et_EmailId.setEnabled(false);
                }
            }
        });


        // Lookup runs only when the text is exactly six characters, so partial entries and the
        // clearing done by setAllEditTextBlank never query the database. A match fills City and
        // State from the local pincode table and locks both fields; no match clears and unlocks
        // them for manual entry and says so. Changing a matched pincode clears and unlocks them too.
        et_Pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the field's current text length. For example "11000" (five characters)
                // skips the lookup, while a sixth digit triggers it.
                if(et_Pincode.getText().toString().length()==6) {
                    Cursor cursor = pinCodeDatabase.getAdddressDetailsByPincoode(et_Pincode.getText().toString());
                    // Only the first matching row is used; the CityName and StateName columns must
                    // exist in the returned cursor.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        et_City.setText(cursor.getString(cursor.getColumnIndex("CityName")));
                        et_State.setText(cursor.getString(cursor.getColumnIndex("StateName")));
                        et_City.setEnabled(false);
                        et_State.setEnabled(false);
                        // Hides the keyboard after a match because the next two fields are now
                        // locked and need no typing.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_Pincode.getWindowToken(), 0);

                    } else {
                        et_City.setText("");
                        et_State.setText("");
                        et_City.setEnabled(true);
                        et_State.setEnabled(true);
                        Config.showToastAlert(getActivity(), "Pincode not found. Enter city and state.");
                    }
                    // The cursor is closed in both the match and no-match branches.
                    if (cursor != null) {
                        cursor.close();
                    }
                } else if (et_Pincode.isEnabled() && !et_City.isEnabled()) {
                    et_City.setText("");
                    et_State.setText("");
                    et_City.setEnabled(true);
                    et_State.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void setAllTextViewDisabled() {
        tv_Cust_CareOf.setEnabled(false);
        tv_Cust_Address.setEnabled(false);
        tv_Cust_Location.setEnabled(false);
        tv_Cust_District.setEnabled(false);
        tv_Cust_State.setEnabled(false);
    }

    /**
     * Also recolours the pincode text to show it is inactive; setAllEditTextEnabled restores the
     * dark colour.
     */
    public void setAllEditTextDisabled() {
        et_Address_Line_1.setEnabled(false);
        et_Address_Line_2.setEnabled(false);
        et_Pincode.setEnabled(false);
        et_Pincode.setTextColor(Color.parseColor("#CACACA"));
        et_City.setEnabled(false);
        et_State.setEnabled(false);
    }

    /**
     * INVISIBLE keeps the block's layout space, so the screen does not shift when switching
     * options.
     */
    public void setAllEditTextInvisible() {
        ll_Manual_Add.setVisibility(View.INVISIBLE);
    }

    public void setAllEditTextVisible() {
        ll_Manual_Add.setVisibility(View.VISIBLE);
    }

    public void setAllEditTextBlank() {
        et_Address_Line_1.setText("");
        et_Address_Line_2.setText("");
        et_Pincode.setText("");
        et_City.setText("");
        et_State.setText("");
    }

    public void setAllTextViewEnabled() {
        tv_Cust_CareOf.setEnabled(true);
        tv_Cust_Address.setEnabled(true);
        tv_Cust_Location.setEnabled(true);
        tv_Cust_District.setEnabled(true);
        tv_Cust_State.setEnabled(true);
    }

    public void setAllEditTextEnabled() {
        et_Address_Line_1.setEnabled(true);
        et_Address_Line_2.setEnabled(true);
        et_Pincode.setEnabled(true);
        et_Pincode.setTextColor(Color.parseColor("#000000"));
        et_City.setEnabled(true);
        et_State.setEnabled(true);
    }

    /**
     * Marks the first three stepper steps complete with their connectors, highlights the
     * upload-consent label and shows the fourth step as current.
     */
    public void updateStepperUIFlow() {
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
     * onPreExecute shows a blocking dialog on the UI thread. doInBackground builds and sends the
     * request, returning the raw reply or null, and onPostExecute parses that reply and navigates.
     */
    public class PostConfirmedAddressToServer extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Stays null when offline or when any exception occurs, which onPostExecute reports as
            // an invalid server response.
            String serverResponse = null;
            if (Config.isConnected(getActivity())) {
                try {
                    JSONObject jsonObjConfirmAddress = new JSONObject();
                    // Transaction id, agent id and UUID come from shared preferences saved by
                    // earlier steps.
                    jsonObjConfirmAddress.put("TxnId", KYCSharedPreferences.geServerTxnID(getActivity()));
                    // The manual address fields are sent in both cases; the server gets this flag
                    // to tell which address applies.
                    jsonObjConfirmAddress.put("IsAddressSame", isAddressSameAsAadhaar);
                    jsonObjConfirmAddress.put("UserId", KYCSharedPreferences.getAgentID(getActivity()));
                    jsonObjConfirmAddress.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
                    jsonObjConfirmAddress.put("TenantCode", Dashboard_Main_View.TENANT_NAME);
                    jsonObjConfirmAddress.put("UIDAddress", uidAddress);
                    jsonObjConfirmAddress.put("AddressLine1", AddressLine1);
                    jsonObjConfirmAddress.put("AddressLine2", AddressLine2);
                    jsonObjConfirmAddress.put("Pin", Pin);
                    jsonObjConfirmAddress.put("City", City);
                    jsonObjConfirmAddress.put("State", State);
                    jsonObjConfirmAddress.put("ESignEmail", EmailId);
                    // Logs only the request length, not its contents, so address and email text
                    // stay out of the log.
                    Log.e("ConfirmAddress Request", "Length: " + jsonObjConfirmAddress.toString().length());
                    serverResponse = Config.sendJsonRequest(jsonObjConfirmAddress.toString(), URL);
                    Log.e("ConfirmAddress Response", serverResponse.toString());
                } catch (Exception e) {
                    // Dialogs must be touched on the UI thread, hence runOnUiThread. Any exception
                    // here, JSON building included, is reported as "Connection Timeout."
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Config.showAlertDialog(getActivity(), "Connection Timeout.");
                        }
                    });
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Config.showAlertDialog(getActivity(), "Connection not available. Connect to internet.");
                    }
                });
            }
            // After an error path this null still reaches onPostExecute, which may show a second
            // alert on top of the first.
            return serverResponse;
        }

        @Override
        protected void onPostExecute(final String serverResponse) {
            super.onPostExecute(serverResponse);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Rejects null, empty and one-character replies alike.
            if (serverResponse != null && serverResponse.length() > 1) {
                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    // Only a ResCode equal to "100", compared ignoring case, moves on. A missing
                    // ResCode or ResMsg key throws JSONException and is handled by the catch
                    // below.
                    if (jsonObject.getString("ResCode").equalsIgnoreCase("100")) {

                        // The server message is toasted only when non-empty.
                        if (!jsonObject.getString("ResMsg").equalsIgnoreCase("")) {
                            Config.showToastAlert(getActivity(), jsonObject.getString("ResMsg"));
                        }
                        //call for Frag_Provide_Pan
                        Fragment fr = new Frag_Provide_Pan();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                        // Replaces the main container without addToBackStack, so Back does not
                        // return to this screen.
                        fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
                        fragmentTransaction.commit();
                    } else {
                        // Any other code shows the server's message and leaves the user here to
                        // retry.
                        Config.showAlertDialog(getActivity(), jsonObject.getString("ResMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON gets a generic alert, and both the raw reply
                    // and the exception are written to the log.
                    Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
                    Config.writeLog(serverResponse);
                    Config.writeLog(e);
                }
            } else {
                Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
            }
        }
    }
}
