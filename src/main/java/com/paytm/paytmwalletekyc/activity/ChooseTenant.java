/*
 * Fetches the list of tenants from the server, shows it in a list, and moves on to MainActivity
 * when Continue is tapped. onCreate checks connectivity and starts GetTenantListFromServer. That
 * task works in three stages: onPreExecute shows a modal progress dialog, doInBackground posts a
 * JSON request built from values kept in KYCSharedPreferences, and onPostExecute parses the reply
 * into TenantBean items that back a TenantListAdapter. The dialog field pDialog is shared by all
 * three stages and by the runOnUiThread error blocks, so each path checks isShowing before
 * dismissing it. The Continue button works whether or not any tenant was loaded.
 */
package com.paytm.paytmwalletekyc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.adapters.TenantListAdapter;
import com.paytm.paytmwalletekyc.bean.TenantBean;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTenant extends Activity{

	ListView lstView_Tenant;
	/**
	 * Created in onCreate before the task starts, so onPostExecute can append to it; the task
	 * appends and never clears it.
	 */
	ArrayList<TenantBean> tenant_List;
	TenantListAdapter tenantListAdapter;
	Button btnNext;
	/**
	 * Built once per activity instance from Config.BASE_URL.
	 */
	private String URL_GET_TENANT = Config.BASE_URL+"api/Tenants/v1";
	
	private ActionBar action;
	private ProgressDialog pDialog;
	
	ArrayList<HashMap<String, String>> listTenantHashMap;
	HashMap<String, String> tenantHashMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_tenant);
		
		action = getActionBar();
		action.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		action.setDisplayShowTitleEnabled(false);
		lstView_Tenant = (ListView) findViewById(R.id.lst_Tenant);
		btnNext = (Button) findViewById(R.id.btn_Continue_Choose_Tenant);
		tenant_List = new ArrayList<TenantBean>();
		
		// Without a connection the task is never started, so only the toast appears and the list
		// stays empty.
		if (Config.isConnected(ChooseTenant.this)) {

			GetTenantListFromServer getTenantListFromServer = new GetTenantListFromServer();
			getTenantListFromServer.execute();

		} else {
			Config.showToastAlert(ChooseTenant.this,
					"Connection not available. Connect your internet.");
		}
		
		// finish() removes this screen, so Back from MainActivity does not return here.
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentNext = new Intent(ChooseTenant.this, MainActivity.class);
				startActivity(intentNext);
				finish();
			}
		});
	}
	
	
	
	/**
	 * doInBackground runs off the UI thread, while onPreExecute and onPostExecute run on it, so
	 * views and the dialog are touched only from those two methods and from runOnUiThread blocks.
	 */
	public class GetTenantListFromServer extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(ChooseTenant.this);
			pDialog.setMessage("Please Wait..");
			// Not cancelable, so the user cannot close the dialog while the request is in flight;
			// the error and result paths dismiss it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			String serverResponse = null;
			// Connectivity may change between onCreate and this point, so it is checked again;
			// when offline the method returns null.
			if (Config.isConnected(ChooseTenant.this)) {
				try {

					JSONObject jsonObjGetTenant = new JSONObject();
					jsonObjGetTenant.put("UserId", KYCSharedPreferences.getAgentID(ChooseTenant.this));
					jsonObjGetTenant.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(ChooseTenant.this));

					jsonObjGetTenant.put("TxnId", KYCSharedPreferences.geServerTxnID(ChooseTenant.this));
					jsonObjGetTenant.put("TenantCode", "");
					

					Log.e("Request For GetTenant", jsonObjGetTenant.toString());

					// Blocks this background thread until Config.sendJsonRequest returns; the
					// string it returns is what onPostExecute parses.
					serverResponse = Config.sendJsonRequest(jsonObjGetTenant.toString(), URL_GET_TENANT);

					Log.e("Resoponse of GetTenant", serverResponse.toString());

				} catch (Exception e) {
					// Any failure while building or sending the request leaves serverResponse
					// null. The dialog is closed and the toast is shown on the UI thread because
					// this method runs on a worker thread.
					e.printStackTrace();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (pDialog.isShowing()) {
								pDialog.dismiss();
							}
							Config.showToastAlert(ChooseTenant.this,
									"Technical issue. Try again later.");
						}
					});
				}
			} else {
				serverResponse = null;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (pDialog.isShowing()) {
							pDialog.dismiss();
						}
						Config.showToastAlert(ChooseTenant.this,
								"Connection not available. Connect to internet.");
					}
				});
			}
			return serverResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Dismissed before any branch, so the dialog closes whatever the reply was.
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
			
			// A null or one-character reply counts as invalid and shows the invalid-response
			// dialog; for example, an offline run returns null and ends here.
			if (result != null && result.length() > 1) {

				
				try {
					JSONObject jsonObject = new JSONObject(result);
					String resCode = jsonObject.getString("ResCode");
					// Only a ResCode equal to "100" (case ignored) leads to reading Tenants; any
					// other code shows ResMsg as a toast.
					if (resCode.equalsIgnoreCase("100")) {

						// A non-empty ResMsg is shown even when the request succeeded.
						if (!jsonObject.getString("ResMsg")
								.equalsIgnoreCase("")) {
							Config.showToastAlert(ChooseTenant.this,
									jsonObject.getString("ResMsg"));
						}

						// If Tenants is missing or is not an array, this throws JSONException,
						// which the catch below handles.
						JSONArray jsonArray = jsonObject
								.getJSONArray("Tenants");
						
						if (jsonArray != null) {

							// Each element must have TenantCode and TenantName. A bad element
							// throws and stops the loop, leaving the earlier beans in tenant_List
							// with no adapter set.
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jsonObject1 = jsonArray
										.getJSONObject(i);
								String tenantCode = jsonObject1
										.getString("TenantCode");
								String tenantName = jsonObject1
										.getString("TenantName");
								
								TenantBean tenantBean = new TenantBean();
								tenantBean.setTenantCode(tenantCode);
								tenantBean.setTenantName(tenantName);
								tenant_List.add(tenantBean);
										
							}
							// A new adapter is built over the whole list once the loop is done.
							tenantListAdapter = new TenantListAdapter(ChooseTenant.this, tenant_List);
							lstView_Tenant.setAdapter(tenantListAdapter);

						} else {
							Config.showAlertDialog(ChooseTenant.this, ChooseTenant.this.getResources()
									.getString(R.string.err_invalid_server_response));
						}
						
					} else {
						Config.showToastAlert(ChooseTenant.this,
								jsonObject.getString("ResMsg"));
					}
					
					
				} catch (JSONException e) {
					// Shows the invalid-response dialog and passes both the raw reply and the
					// exception to Config.writeLog.
					e.printStackTrace();
					Config.showAlertDialog(ChooseTenant.this, ChooseTenant.this.getResources()
							.getString(R.string.err_invalid_server_response));
					Config.writeLog(result);
					Config.writeLog(e);
				}
			} else {
				Config.showAlertDialog(ChooseTenant.this, ChooseTenant.this.getResources()
						.getString(R.string.err_invalid_server_response));

			}
			
		}
			
	}
}
