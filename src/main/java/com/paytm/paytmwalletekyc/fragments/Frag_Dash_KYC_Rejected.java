/*
 * Shows a dashboard tab listing rejected KYC records for a chosen vendor and date range, fetched
 * from the server's dashboard endpoint. When the view is ready, the fragment fills the vendor
 * spinner from the local vendor table, sets both dates to today and starts a fetch at once; the Go
 * button starts another fetch with the current choices. Each fetch is an AsyncTask: it reads the
 * filters on the UI thread, posts JSON in the background, then parses the reply into the list
 * adapter. It also writes the four summary counts into static text views owned by
 * Dashboard_Main_View.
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
import com.paytm.paytmwalletekyc.adapters.Dash_KYCRejectedListAdapter;
import com.paytm.paytmwalletekyc.bean.Dash_KYCRejectedListBean;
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

public class Frag_Dash_KYC_Rejected extends Fragment {

	// declaring xml components

	View frag_View;
	Spinner spn_Vendor;
	ImageView imgFromDate, imgToDate;
	TextView tvFromDate, tvToDate;
	Button btn_Dash_Go;

	/**
	 * Written in onPreExecute on the UI thread and read in doInBackground, so the background
	 * thread never touches the views themselves.
	 */
	String vendorCode, fromDate, toDate, assignedCount, completedCount,
			acceptedCount, rejectedCount;

	ArrayAdapter adapterVendor;

	List<String> vendorList;
	String[] vendorArr;

	ListView lstView;

	Dash_KYCRejectedListAdapter dashKycRejectedListAdapter;
	private ProgressDialog pDialog;

	/**
	 * Every fetch posts to this single endpoint, and the Status field in the request body selects
	 * rejected records.
	 */
	private String URL = Config.BASE_URL + "api/DashboardData/v1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		frag_View = inflater.inflate(R.layout.fragment_dash_kyc_rejected,
				container, false);
		return frag_View;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// get the reference of all xml components

		spn_Vendor = (Spinner) frag_View
				.findViewById(R.id.spinner_Vendor_KYC_Rejected);
		imgFromDate = (ImageView) frag_View
				.findViewById(R.id.img_FromDate_KYC_Rejected);
		imgToDate = (ImageView) frag_View
				.findViewById(R.id.img_ToDate_KYC_Rejected);
		tvFromDate = (TextView) frag_View
				.findViewById(R.id.tv_FromDate_KYC_Rejected);
		tvToDate = (TextView) frag_View.findViewById(R.id.tv_ToDate_KYC_Rejected);
		btn_Dash_Go = (Button) frag_View.findViewById(R.id.btn_Dash_Go_kyc_rejected);

		lstView = (ListView) frag_View.findViewById(R.id.lstView_KYC_Rejected);

		VendorListTable vendorListTable = new VendorListTable(getActivity());
		VendorListBean vendorListBean = vendorListTable.getVendorList();

		vendorList = vendorListBean.getVendorNameList();

		// The first spinner entry is always "All", ahead of the vendor names from the local table,
		// and the spinner selects it by default.
		vendorList.add(0, "All");

		adapterVendor = new ArrayAdapter<String>(getActivity(),
				R.layout.dash_spinner_item, vendorList);

		spn_Vendor.setAdapter(adapterVendor);

		// Both dates start as today, so the first automatic fetch covers only the current day.
		tvFromDate.setText(Config.getCurrentDate());

		tvToDate.setText(Config.getCurrentDate());

		// creating object of GetKYCRejectedListDetails class to get the rejected KYC details
		GetKYCRejectedListDetails getKYCRejectedListDetails = new GetKYCRejectedListDetails();
		getKYCRejectedListDetails.execute();

		imgFromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Config.showDatePickerDialog(tvFromDate, getActivity());
			}
		});

		imgToDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Config.showDatePickerDialog(tvToDate, getActivity());
			}
		});

		// A fresh task is built on each press because an AsyncTask instance can be executed only
		// once.
		btn_Dash_Go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetKYCRejectedListDetails getKYCRejectedListDetails = new GetKYCRejectedListDetails();
				getKYCRejectedListDetails.execute();
			}
		});

	}

	// class to get the rejected KYC details from the server

	public class GetKYCRejectedListDetails extends
			AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(false);
			pDialog.show();

			fromDate = tvFromDate.getText().toString();
			toDate = tvToDate.getText().toString();

			// The visible spinner text is sent as is, so picking the first entry sends VendorCode
			// "All".
			vendorCode = spn_Vendor.getSelectedItem().toString();


		}

		@Override
		protected String doInBackground(Void... args0) {

			String serverResponse = null;

			// The result stays null when offline or when building or sending the request throws;
			// onPostExecute then only closes the dialog.
			if (Config.isConnected(getActivity())) {

				try {

					// Json object for sending data to server
					JSONObject jsonObjKYCRejected = new JSONObject();

					jsonObjKYCRejected.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
					jsonObjKYCRejected.put("UserId", KYCSharedPreferences.getAgentID(getActivity()));
					jsonObjKYCRejected.put("VendorCode", vendorCode);
					jsonObjKYCRejected.put("StartDt", fromDate);
					jsonObjKYCRejected.put("EndDt", toDate);
					jsonObjKYCRejected.put("Status", "R");
					jsonObjKYCRejected.put("TaskType", "All");

					Log.e("list SERVER REquest",
							jsonObjKYCRejected.toString());

					serverResponse = Config.sendJsonRequest(jsonObjKYCRejected.toString(), URL);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return serverResponse;

		}

		@Override
		protected void onPostExecute(String jsonResult) {
			super.onPostExecute(jsonResult);
			// The tab was left meanwhile; onDestroyView closed the dialog.
			if (getActivity() == null) {
				return;
			}

			if (jsonResult != null) {

				Log.e("Response Vendor List", jsonResult);

				if (pDialog.isShowing())
					pDialog.dismiss();

				Dash_KYCRejectedListBean dash_kycRejectedListBean = new Dash_KYCRejectedListBean();

				try {
					// The reply is expected as an array whose first object holds ResCode, ResMsg,
					// the four counts and KYCDetails.
					JSONArray jsonArrayFirst = new JSONArray(jsonResult);
					JSONObject jsonObjectFirst = jsonArrayFirst.getJSONObject(0);

					String resCode = jsonObjectFirst.getString("ResCode");

					// Only ResCode "100" is treated as success; any other code zeroes the counts
					// and shows ResMsg.
					if (resCode.equals("100")) {

						// A non-empty ResMsg is shown as a toast even when the call succeeds.
						if (!jsonObjectFirst.getString("ResMsg").equalsIgnoreCase("")){
							Config.showToastAlert(getActivity(),jsonObjectFirst.getString("ResMsg"));
						}

						assignedCount = jsonObjectFirst.getString("Assigned");
						completedCount = jsonObjectFirst.getString("Completed");
						acceptedCount = jsonObjectFirst.getString("Accepted");
						rejectedCount = jsonObjectFirst.getString("Rejected");

						JSONArray jsonArray = jsonObjectFirst.getJSONArray("KYCDetails");
						// KYCDetails is itself nested: its first element is the array of record
						// objects.
						jsonArray = jsonArray.getJSONArray(0);

						if (jsonArray.length() > 0) {

							// Each record appends exactly one value to every parallel list in the
							// bean, so entry i of each list belongs to the same record.
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jsonObject = jsonArray.getJSONObject(i);

								String custName = jsonObject.getString("Name");

								// Blank fields are shown as "N/A"; the same substitution is
								// repeated for each field below.
								if (custName == "" || custName.isEmpty()) {
									custName = "N/A";
								}

								dash_kycRejectedListBean.setCustomerNameList(custName);

								String custPh = jsonObject.getString("MobileNo");

								if (custPh == "" || custPh.isEmpty()) {
									custPh = "N/A";
								}
								dash_kycRejectedListBean.setCutomerPhoneNoList(custPh);

								String kycDate = jsonObject.getString("KycDate");

								if (kycDate == "" || kycDate.isEmpty()) {
									kycDate = "N/A";
								}
								dash_kycRejectedListBean.setDateList(kycDate);

								String serverTime = jsonObject.getString("KycTime");

								if (serverTime == "" || serverTime.isEmpty()) {

									dash_kycRejectedListBean.setTimeList("N/A");

								} else {

									// Converts 24-hour server time to 12-hour display, for example
									// "14:05" becomes "2:05 PM" in an English locale.
									SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");

									SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mm a");

									// A time that does not match HH:mm throws ParseException,
									// which ends the loop; the list and the counts then keep their
									// earlier values.
									Date _24HourDt = _24HourSDF.parse(serverTime);

									String kycTime = _12HourSDF.format(_24HourDt)
											.toString();

									if (kycTime == null) {
										kycTime = "N/A";
									}
									dash_kycRejectedListBean.setTimeList(kycTime);
								}

								// The vendor code from each record is stored as the vendor name
								// shown in the row.
								String vendorName = jsonObject
										.getString("VendorCode");

								if (vendorName == "" || vendorName.isEmpty()) {
									vendorName = "N/A";
								}
								dash_kycRejectedListBean.setVendorNameList(vendorName);

								String reason = jsonObject.getString("Reason");

								if (reason == "" || reason.isEmpty()) {
									reason = "N/A";
								}

								dash_kycRejectedListBean.setReasonList(reason);
							}



							// A new adapter replaces the old one, so the list shows only this
							// reply's records and not those of earlier fetches.
							dashKycRejectedListAdapter = new Dash_KYCRejectedListAdapter(
									getActivity(), dash_kycRejectedListBean);
							lstView.setAdapter(dashKycRejectedListAdapter);
							dashKycRejectedListAdapter.notifyDataSetChanged();

							// These static views sit on the hosting dashboard, so this tab's reply
							// changes the counts shown above every tab.
							Dashboard_Main_View.tv_Task_Assigned
									.setText(assignedCount);
							Dashboard_Main_View.tv_Task_Completed
									.setText(completedCount);
							Dashboard_Main_View.tv_KYC_Accepted
									.setText(acceptedCount);
							Dashboard_Main_View.tv_KYC_Rejected
									.setText(rejectedCount);

						} else {

							Dashboard_Main_View.tv_Task_Assigned
									.setText(assignedCount);
							Dashboard_Main_View.tv_Task_Completed
									.setText(completedCount);
							Dashboard_Main_View.tv_KYC_Accepted
									.setText(acceptedCount);
							Dashboard_Main_View.tv_KYC_Rejected
									.setText(rejectedCount);

							// With no records the adapter still gets the empty bean, which clears
							// rows left by an earlier search.
							dashKycRejectedListAdapter = new Dash_KYCRejectedListAdapter(
									getActivity(), dash_kycRejectedListBean);
							lstView.setAdapter(dashKycRejectedListAdapter);
							dashKycRejectedListAdapter.notifyDataSetChanged();

						}
					} else {

						// The dialog is closed here because the success path closes it only inside
						// the non-null branch above.
						if (pDialog.isShowing())
							pDialog.dismiss();

						Dashboard_Main_View.tv_Task_Assigned.setText("0");
						Dashboard_Main_View.tv_Task_Completed.setText("0");
						Dashboard_Main_View.tv_KYC_Accepted.setText("0");
						Dashboard_Main_View.tv_KYC_Rejected.setText("0");

						Config.showToastAlert(getActivity(),jsonObjectFirst.getString("ResMsg"));
					}

				} catch (JSONException e) {
					// Malformed JSON is only logged; the dialog was already closed and the screen
					// keeps its previous data.
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}

			} else {

				// No reply means no message to the user; the list and counts stay as they were.
				if (pDialog.isShowing())
					pDialog.dismiss();

			}

		}

	}

	@Override
	public void onDestroyView() {
		// The dialog is created only when a task starts, hence the null check; closing it here
		// keeps it from outliving the fragment's view, and the early return in onPostExecute
		// relies on this.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroyView();
	}
}
