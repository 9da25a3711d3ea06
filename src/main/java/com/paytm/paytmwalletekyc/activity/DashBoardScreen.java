/*
 * Dashboard screen with a pending-action counter, status and vendor spinners, from and to date
 * pickers, and a Start KYC button. onCreate sets up every view once. The date icons open pickers
 * that fill their matching text views, and Start KYC opens ChooseVendor. The counter is read from
 * POI_POA_Table at creation only, so it does not refresh when the user comes back to this screen,
 * and the spinners show fixed string arrays from resources.
 */
package com.paytm.paytmwalletekyc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.database.POI_POA_Table;
import com.paytm.paytmwalletekyc.utility.Config;

/**
 * Purpose: This activity has the functionality to Handle action Bar Dashboard
 *          perform below Different different Operation:
 *          - get count for Action tab
 *          -for different Status and Vendors 
 *          - select from-date and to-date
 *          -button for start KYC
 * 
 *
 */

public class DashBoardScreen extends Activity {

	private ActionBar action;
	public TextView tv_action_counter;
	TextView tvFromDate, tvToDate;
	ImageView imgFromDate, imgToDate;
	String[] statusArr;
	String[] vendorArr;
	ArrayAdapter adapterVendor, adapterSts;
	Spinner spn_Status, spn_Vendors;
	private Button btn_Start_KYC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dash_board_screen);
		
		action = getActionBar();
		// DISPLAY_SHOW_CUSTOM replaces the other display options, so the action bar shows only the
		// custom_action layout set below.
		action.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		action.setDisplayShowTitleEnabled(false);
		action.setCustomView(R.layout.custom_action);
		btn_Start_KYC = (Button) findViewById(R.id.btn_Start_KYC);
		tv_action_counter = (TextView) findViewById(R.id.tv_Action_Counter);
		spn_Status = (Spinner) findViewById(R.id.spinnerstatus);
		spn_Vendors = (Spinner) findViewById(R.id.spinnervendor);
		imgFromDate = (ImageView) findViewById(R.id.img_FromDate);
		imgToDate = (ImageView) findViewById(R.id.img_ToDate);
		tvFromDate = (TextView) findViewById(R.id.tv_FromDate);
		tvToDate = (TextView) findViewById(R.id.tv_ToDate);

		imgFromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Config.showDatePickerDialog receives the TextView that should hold the chosen
				// date.
				Config.showDatePickerDialog(tvFromDate,
						DashBoardScreen.this);

			}
		});

		imgToDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Config.showDatePickerDialog(tvToDate,
						DashBoardScreen.this);

			}
		});
		
		btn_Start_KYC.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// This screen is not finished, so it stays on the back stack under ChooseVendor.
				Intent intent = new Intent(DashBoardScreen.this,ChooseVendor.class);
				startActivity(intent);
				
			}
		});

			POI_POA_Table poi_poa_table = new POI_POA_Table(this);
			// Read once here; later changes to the table show up only when the activity is created
			// again.
			int count = poi_poa_table.getPendingUserCount();
			tv_action_counter.setText(String.valueOf(count));

			statusArr = getResources().getStringArray(R.array.status);
			vendorArr = getResources().getStringArray(R.array.vendors);

			// Both spinners use the spinner_item layout and the array order from resources.
			adapterSts = new ArrayAdapter<>(this, R.layout.spinner_item, statusArr);
			adapterVendor = new ArrayAdapter<>(this, R.layout.spinner_item, vendorArr);
			spn_Status.setAdapter(adapterSts);
			spn_Vendors.setAdapter(adapterVendor);
		}
	}
