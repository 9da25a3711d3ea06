/*
 * Collects the customer's 10-digit mobile number and stores it in shared preferences. It then
 * either runs an OTP round trip with the server or, with no connection, goes straight to
 * Frag_OTP_Verified. GenerateOTPFromServer and VerifyOTPFromServer each open the progress dialog
 * in onPreExecute, post the body from otpRequest on a background thread, and hand the answer to
 * isSuccess on the UI thread; isSuccess closes that dialog and decides whether to go on. A
 * successful generate opens the OTP dialog, and a successful verify closes it and replaces this
 * fragment.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First KYC step: the customer's mobile number, verified by an OTP that the server sends to it,
 * then the method choice (Frag_OTP_Verified). Offline there is no OTP: the number is kept and the
 * method choice follows at once.
 */
public class Frag_Enter_Customer_Mobile_No extends Fragment {

	/**
	 * Kept from onCreateView because the views are looked up later, in onActivityCreated.
	 */
	View frag_View;
	private EditText et_Phone_Number;
	private Button btn_Send_Otp;
	private Button btn_Cancel;
	private EditText et_OTP;
	/**
	 * Held in a field so that VerifyOTPFromServer can close it after a successful check.
	 */
	private AlertDialog otpDialog;

	/**
	 * Set by the send button and read later by otpRequest on the task's background thread, so it
	 * holds whatever number was last submitted.
	 */
	String mobileNo;
	/**
	 * Concatenated directly, which works because Config.BASE_URL always ends in a slash.
	 */
	private String URL_GENERATE_OTP = Config.BASE_URL + "Services/OTP/Generate";
	private String URL_VERIFY_OTP = Config.BASE_URL + "Services/OTP/Verify";
	/**
	 * Replaced by each showProgress call and dismissed only by isSuccess. A task's onPostExecute
	 * therefore has to go through isSuccess, or the non-cancelable spinner stays up.
	 */
	private ProgressDialog pDialog;

	public Frag_Enter_Customer_Mobile_No() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		frag_View = inflater.inflate(R.layout.fragment_cust_mobile, container, false);
		return frag_View;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		et_Phone_Number = (EditText) frag_View.findViewById(R.id.etPhoneNumber);
		btn_Send_Otp = (Button) frag_View.findViewById(R.id.btn_Send_Otp);
		btn_Cancel = (Button) frag_View.findViewById(R.id.btn_Cancel);

		btn_Send_Otp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mobileNo = et_Phone_Number.getText().toString();
				// The same rule as the mobile number of Frag_POI_Contact_Details.
				if (mobileNo.isEmpty() || mobileNo.length() != 10) {
					Config.showToastAlert(getActivity(), "Enter valid 10-digit mobile number.");
					et_Phone_Number.setText("");
				} else {
					// Stored before the connectivity check, so the number is kept on both the
					// online and the offline path.
					KYCSharedPreferences.setCustMobileNo(mobileNo, getActivity());
					if (Config.isConnected(getActivity())) {
						new GenerateOTPFromServer().execute();
					} else {
						// Offline there is nothing to send the OTP through, so the method choice
						// opens without verification.
						showOTPVerified();
					}
				}
			}
		});

		btn_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Config.cancelProcess(getActivity());
			}
		});
	}

	/** The request body both OTP calls share; the OTP is added for the verification. */
	private JSONObject otpRequest() throws JSONException {
		JSONObject jsonObjOTP = new JSONObject();
		jsonObjOTP.put("mobileNo", mobileNo);
		jsonObjOTP.put("UserId", KYCSharedPreferences.getAgentID(getActivity()));
		jsonObjOTP.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
		jsonObjOTP.put("TxnId", KYCSharedPreferences.geServerTxnID(getActivity()));
		jsonObjOTP.put("TenantCode", Dashboard_Main_View.TENANT_NAME);
		return jsonObjOTP;
	}

	/** Shows the OTP entry (fragment_enter_otp) in a dialog over this screen. */
	private void showOTPEntry() {
		View otpView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_enter_otp, null);
		et_OTP = (EditText) otpView.findViewById(R.id.etOTP);
		Button btn_Verify_Otp = (Button) otpView.findViewById(R.id.btn_Verify_Otp);
		btn_Verify_Otp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only emptiness is checked here; any other wrong OTP is left for the server to
				// reject.
				if (et_OTP.getText().toString().isEmpty()) {
					Config.showToastAlert(getActivity(), "Enter OTP.");
				} else if (Config.isConnected(getActivity())) {
					new VerifyOTPFromServer().execute(et_OTP.getText().toString());
				} else {
					Config.showToastAlert(getActivity(), "Connection not available. Connect to internet.");
				}
			}
		});
		otpDialog = new AlertDialog.Builder(getActivity()).setView(otpView).create();
		otpDialog.show();
	}

	/** Replaces this step with the method choice. */
	private void showOTPVerified() {
		Fragment fr = new Frag_OTP_Verified();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
		// Replace, not add, so this step leaves the container. With no addToBackStack, Back does
		// not return to it.
		fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
		fragmentTransaction.commit();
	}

	private void showProgress() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Please Wait..");
		pDialog.setCancelable(false);
		pDialog.show();
	}

	/**
	 * Reads a server answer: true on ResCode 100; otherwise shows ResMsg, or the invalid-response
	 * alert when there is no readable answer.
	 */
	private boolean isSuccess(String serverResponse) {
		// Dismissed first, so the alert or toast that follows isn't left under a spinner that
		// blocks the screen.
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
		// A null body (no answer or a failed request) or a one-character body counts as no answer.
		if (serverResponse != null && serverResponse.length() > 1) {
			try {
				JSONObject jsonObject = new JSONObject(serverResponse);
				// getString coerces a numeric ResCode to text, so 100 and "100" both match. A
				// missing ResCode or ResMsg throws JSONException and ends in the invalid-response
				// alert.
				if (jsonObject.getString("ResCode").equalsIgnoreCase("100")) {
					if (!jsonObject.getString("ResMsg").equalsIgnoreCase("")) {
						Config.showToastAlert(getActivity(), jsonObject.getString("ResMsg"));
					}
					return true;
				}
				// Any other code shows the server's own message and returns false, leaving the
				// user on the current screen.
				Config.showAlertDialog(getActivity(), jsonObject.getString("ResMsg"));
			} catch (JSONException e) {
				e.printStackTrace();
				Config.showAlertDialog(getActivity(),
						getResources().getString(R.string.err_invalid_server_response));
				Config.writeLog(serverResponse);
				Config.writeLog(e);
			}
		} else {
			Config.showAlertDialog(getActivity(),
					getResources().getString(R.string.err_invalid_server_response));
		}
		return false;
	}

	/** Asks the server to send an OTP to the mobile number; on success the OTP entry opens. */
	public class GenerateOTPFromServer extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Stays null if building the body fails, and isSuccess turns that into the
			// invalid-response alert.
			String serverResponse = null;
			try {
				JSONObject jsonObjGenerateOTP = otpRequest();
				Log.e("Generate OTP Request", jsonObjGenerateOTP.toString());
				serverResponse = Config.sendJsonRequest(jsonObjGenerateOTP.toString(), URL_GENERATE_OTP);
				Log.e("Generate OTP Response", String.valueOf(serverResponse));
			} catch (JSONException e) {
				Config.writeLog(e);
			}
			return serverResponse;
		}

		@Override
		protected void onPostExecute(String serverResponse) {
			super.onPostExecute(serverResponse);
			if (isSuccess(serverResponse)) {
				showOTPEntry();
			}
		}
	}

	/** Sends the typed OTP; on success the method choice follows. */
	public class VerifyOTPFromServer extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected String doInBackground(String... otp) {
			String serverResponse = null;
			try {
				JSONObject jsonObjVerifyOTP = otpRequest();
				Log.e("Verify OTP Request", jsonObjVerifyOTP.toString());
				// Added after the log line, so the logged request omits the OTP; the shared fields
				// come from otpRequest unchanged.
				jsonObjVerifyOTP.put("OTP", otp[0]);
				serverResponse = Config.sendJsonRequest(jsonObjVerifyOTP.toString(), URL_VERIFY_OTP);
				Log.e("Verify OTP Response", String.valueOf(serverResponse));
			} catch (JSONException e) {
				Config.writeLog(e);
			}
			return serverResponse;
		}

		@Override
		protected void onPostExecute(String serverResponse) {
			super.onPostExecute(serverResponse);
			if (isSuccess(serverResponse)) {
				// Closed before navigating, so the dialog doesn't remain over the next fragment.
				otpDialog.dismiss();
				showOTPVerified();
			}
		}
	}
}
