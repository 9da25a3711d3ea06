/*
 * Validates the sign-in form, then branches on connectivity: online, a background task posts the
 * agent id, password and IMEI as JSON and, on result code 100, writes the session to shared
 * preferences and the users table before opening the dashboard; offline, the stored users table
 * alone decides. agentId and password are held in fields so the task reads what onSignIn last
 * captured, and pDialog is shared between the activity and the task. The login screen finishes
 * once the dashboard opens.
 */
package com.paytm.paytmwalletekyc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.bean.User;
import com.paytm.paytmwalletekyc.database.UserTable;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the agent signs in with agent id and password. Online the server checks them and
 * the session (UUID, login date, eKYC mode) is stored, with the agent saved to the users table;
 * offline the users table decides.
 */
public class AgentLogin extends Activity {

	EditText et_Agent_Id, et_Password;
	String agentId, password;
	/**
	 * Built once per activity from Config.BASE_URL.
	 */
	private String URL_LOGIN = Config.BASE_URL + "api/Login/v1";
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_login);

		et_Agent_Id = (EditText) findViewById(R.id.editText1);
		et_Password = (EditText) findViewById(R.id.editText2);
	}

	/** The sign-in button (android:onClick of activity_agent_login). */
	public void onSignIn(View view) {
		// Text is not trimmed, so a field holding only spaces passes the empty checks below.
		agentId = et_Agent_Id.getText().toString();
		password = et_Password.getText().toString();

		if (agentId.isEmpty()) {
			Config.showToastAlert(AgentLogin.this, "Enter Agent ID.");
		} else if (password.isEmpty()) {
			Config.showToastAlert(AgentLogin.this, "Enter Password.");
		} else if (Config.isConnected(AgentLogin.this)) {
			new AgentLoginToServer().execute();
		} else {
			UserTable userTable = new UserTable(AgentLogin.this);
			// A positive count means a stored row matches both values; only the agent id is
			// written, so the UUID, login date and eKYC mode from the last online login stay as
			// they were.
			if (userTable.getUserDetails(agentId, password) > 0) {
				KYCSharedPreferences.setAgentID(agentId, AgentLogin.this);
				openDashboard();
			} else {
				Config.showToastAlert(AgentLogin.this, "Invalid Agent ID or Password.");
			}
		}
	}

	private void openDashboard() {
		Intent intent = new Intent(AgentLogin.this, Dashboard_Main_View.class);
		startActivity(intent);
		// Finishing removes the login screen, so Back from the dashboard does not return here.
		finish();
	}

	public class AgentLoginToServer extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(AgentLogin.this);
			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String serverResponse = null;
			try {
				JSONObject jsonObjLogin = new JSONObject();
				jsonObjLogin.put("UserId", agentId);
				jsonObjLogin.put("Password", password);
				jsonObjLogin.put("IMEI", Config.getIMEINo(AgentLogin.this));

				// Logs the user id only; the password is not logged.
				Log.e("Request For Login", "UserId " + agentId);

				serverResponse = Config.sendJsonRequest(jsonObjLogin.toString(), URL_LOGIN);

				Log.e("Response of Login", String.valueOf(serverResponse));
			} catch (JSONException e) {
				Config.writeLog(e);
			}
			return serverResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// Null, an empty body or a single character counts as no usable reply.
			if (result != null && result.length() > 1) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A reply without ResCode, UUID, EkycMode, MaxOfflineRecord or, on failure,
					// ResMsg throws JSONException, handled below as an invalid server response.
					if (jsonObject.getString("ResCode").equalsIgnoreCase("100")) {

						KYCSharedPreferences.setAgentID(agentId, AgentLogin.this);
						KYCSharedPreferences.setUUIDToPrefernces(jsonObject.getString("UUID"), AgentLogin.this);
						KYCSharedPreferences.setLogin_Date(Config.getCurrentDate(), AgentLogin.this);
						KYCSharedPreferences.setEkyc_Mode(jsonObject.getString("EkycMode"), AgentLogin.this);

						User user = new User();
						user.setUserId(agentId);
						user.setPassword(password);
						user.setImei(Config.getIMEINo(AgentLogin.this));
						// If this key is missing, the preferences above are already written when
						// the exception stops the user save and the dashboard opening.
						user.setMaxOfflineRecord(jsonObject.getString("MaxOfflineRecord"));
						// Stores the password that the offline branch of onSignIn matches against.
						new UserTable(AgentLogin.this).addOrUpdateUser(user);

						openDashboard();
					} else {
						Config.showToastAlert(AgentLogin.this, jsonObject.getString("ResMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Config.showAlertDialog(AgentLogin.this, AgentLogin.this.getResources()
							.getString(R.string.err_invalid_server_response));
					Config.writeLog(result);
					Config.writeLog(e);
				}
			} else {
				Config.showAlertDialog(AgentLogin.this, AgentLogin.this.getResources()
						.getString(R.string.err_invalid_server_response));
			}
		}
	}
}
