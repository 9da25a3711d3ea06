/*
 * Shows a nationality choice between two radio buttons and saves it to a server as one step of a
 * multi-step KYC flow. When the host activity is ready, it updates the hosting MainActivity's step
 * indicator, checks the Indian option by default and keeps the nationality field equal to the
 * checked button's label. The Next button starts an AsyncTask that builds a JSON body from stored
 * preferences plus that label and posts it off the UI thread. On a ResCode of "100" it swaps in
 * the address confirmation fragment; otherwise it shows the server message or an error. The
 * fragment and the task share the progress dialog field.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class Frag_Customer_Nationality extends Fragment {

	View frag_View;
	RadioGroup rg;
	RadioButton	radio_Indian,radio_Others;
	RadioButton radioButton;
	Button btn_Next;

	/**
	 * Holds the visible text of the checked radio button, not its id, and that text is sent to the
	 * server unchanged.
	 */
	String nationality;
	private String 	URL = Config.BASE_URL + "api/KYC/Nationality/Save/v1";
	/**
	 * Created in onPreExecute and dismissed either on the error paths inside doInBackground or in
	 * onPostExecute.
	 */
	private ProgressDialog pDialog;

	public Frag_Customer_Nationality() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		frag_View = inflater.inflate(R.layout.fragment_cust_nationality,
				container, false);
		return frag_View;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The stepper update casts getActivity() to MainActivity, so this fragment only works when
		// hosted by that activity.
		updateStepperUIFlow();
		rg = (RadioGroup)frag_View.findViewById(R.id.radioNationality);
		radio_Indian = (RadioButton)frag_View.findViewById(R.id.rb_Indian);
		radio_Others = (RadioButton)frag_View.findViewById(R.id.rb_Others);
		btn_Next	 = (Button) 	frag_View.findViewById(R.id.btn_Next_Nationality);

		// A button must be checked before the lookup below: with nothing checked the group returns
		// -1, findViewById gives null and getText would throw.
		radio_Indian.setChecked(true);
		int selectedId = rg.getCheckedRadioButtonId();
		radioButton = (RadioButton) frag_View.findViewById(selectedId);		
		nationality = radioButton.getText().toString();
		
		radio_Indian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Clears the other option itself, then takes the label of whichever button the
				// group reports as checked.
				radio_Others.setChecked(false);
				int selectedId = rg.getCheckedRadioButtonId();
				radioButton = (RadioButton) frag_View.findViewById(selectedId);		
				nationality = radioButton.getText().toString();

			}
		});

		radio_Others.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				radio_Indian.setChecked(false);
				int selectedId = rg.getCheckedRadioButtonId();
				radioButton = (RadioButton) frag_View.findViewById(selectedId);	
				nationality = radioButton.getText().toString();
			}
		});

		btn_Next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Connectivity is tested here before the task starts and again inside
				// doInBackground.
				if (Config.isConnected(getActivity())) {
					PostCustomerNationalityToServer postCustomerNationalityToServer = new PostCustomerNationalityToServer();
					postCustomerNationalityToServer.execute();
				} else {
					Config.showToastAlert(getActivity(),
							"Connection not available. Connect to internet.");
				}
			}
		});
	}

	/**
	 * The String result is the raw response body, or null when the request failed or could not be
	 * made.
	 */
	public class PostCustomerNationalityToServer extends
	AsyncTask<Void, Integer, String> {


		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			// Stays null when there is no connection or the request throws. onPostExecute then
			// shows the invalid-response alert after the alert already posted from the background
			// thread.
			String serverResponse = null;

			if (Config.isConnected(getActivity())) {

				try {
					JSONObject jsonObjCustNationality = new JSONObject();

					jsonObjCustNationality.put("TxnId", KYCSharedPreferences
							.geServerTxnID(getActivity()));

					jsonObjCustNationality.put("UserId", KYCSharedPreferences
							.getAgentID(getActivity()));

					jsonObjCustNationality.put("UUID", KYCSharedPreferences
							.getUUIDFromPrefernces(getActivity()));

					jsonObjCustNationality.put("TenantCode",
							Dashboard_Main_View.TENANT_NAME);

					// Uses whatever label the field holds when the background thread builds the
					// body.
					jsonObjCustNationality.put("Nationality", nationality);

					Log.e("Nationality Request",jsonObjCustNationality.toString());

					serverResponse = Config.sendJsonRequest(jsonObjCustNationality.toString(), URL);

					// If the request returns null, this call throws and the catch below reports
					// "Connection Timeout.".
					Log.e("Nationality Response",serverResponse.toString());

				} catch (Exception e) {
					// Dialogs can only be touched on the main thread, so the error UI is posted
					// through runOnUiThread.
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							if (pDialog.isShowing())
								pDialog.dismiss();
							Config.showAlertDialog(getActivity(),"Connection Timeout.");
						}
					});
				}
			} else {
				serverResponse = null;
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						if (pDialog.isShowing())
							pDialog.dismiss();
						Config.showAlertDialog(getActivity(),"Connection not available. Connect to internet.");
					}
				});
			}
			return serverResponse;
		}

		@Override
		protected void onPostExecute(String serverResponse) {
			super.onPostExecute(serverResponse);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// A body must be longer than one character, so an empty or one-character reply counts
			// as invalid.
			if (serverResponse != null && serverResponse.length() > 1) {
				try {

					JSONObject jsonObject = new JSONObject(serverResponse);
					// A missing ResCode or ResMsg makes getString throw JSONException, which goes
					// to the invalid-response branch.
					if (jsonObject.getString("ResCode")
							.equalsIgnoreCase("100")) {

						// An empty message skips the toast, but the flow still moves on to the
						// next step.
						if(!jsonObject.getString("ResMsg").equalsIgnoreCase("")){
							Config.showToastAlert(getActivity(), jsonObject.getString("ResMsg"));
						}
						Fragment fr = new Frag_Confirm_Address();
						FragmentManager fm = getFragmentManager();
						FragmentTransaction fragmentTransaction = fm
								.beginTransaction();
						// The transaction uses replace with no back-stack entry, so pressing back
						// does not return to this step.
						fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
						fragmentTransaction.replace(R.id.fragment_mainfragment,
								fr);
						fragmentTransaction.commit();
					} else {

						Config.showAlertDialog(getActivity(),jsonObject.getString("ResMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Config.showAlertDialog(
							getActivity(),
							getResources().getString(
									R.string.err_invalid_server_response));
					// Writes both the raw body and the exception through Config's logger so the
					// failing reply can be examined.
					Config.writeLog(serverResponse);
					Config.writeLog(e);
				}
			} else {
				Config.showAlertDialog(
						getActivity(),
						getResources().getString(
								R.string.err_invalid_server_response));
			}

		}
	}

	/**
	 * Marks steps one to three as done with green check icons and green connectors, and sets step
	 * four's icon to the round green one. It colours the upload-consent label green and the other
	 * three labels black.
	 */
	public void updateStepperUIFlow() {
		((MainActivity) getActivity()).img1
		.setImageResource(R.drawable.green_right_icon);

		((MainActivity) getActivity()).tvVerifyPhone
		.setTextColor(Color.parseColor("#000000"));

		((MainActivity) getActivity()).tvSelectMethod
		.setTextColor(Color.parseColor("#000000"));

		((MainActivity) getActivity()).tvAddDetails
		.setTextColor(Color.parseColor("#000000"));

		((MainActivity) getActivity()).tvUploadConscent
		.setTextColor(Color.parseColor("#1AC208"));

		((MainActivity) getActivity()).View_1
		.setBackgroundColor(Color.parseColor("#1AC208"));

		((MainActivity) getActivity()).img2
		.setImageResource(R.drawable.green_right_icon);

		((MainActivity) getActivity()).View_2
		.setBackgroundColor(Color.parseColor("#1AC208"));

		((MainActivity) getActivity()).img3
		.setImageResource(R.drawable.green_right_icon);

		((MainActivity) getActivity()).View_3
		.setBackgroundColor(Color.parseColor("#1AC208"));

		((MainActivity) getActivity()).img4
		.setImageResource(R.drawable.round_green);
	}
}
