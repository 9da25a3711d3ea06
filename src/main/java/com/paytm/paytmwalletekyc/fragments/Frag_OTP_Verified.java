/*
 * Shows the screen reached after OTP verification, with three ways on: Aadhaar biometric
 * verification, proof-of-identity entry, or leaving for the dashboard. onActivityCreated finds the
 * views and marks the second stepper step as current on the host MainActivity. It then enables or
 * greys out the verify and exit buttons and the host's sync button according to
 * Config.isConnected, and onResume repeats that check each time the fragment comes back. The
 * Aadhaar button moves on to the consent screen only when the fingerprint sensor opens with status
 * 0. The host must be MainActivity, since several methods cast getActivity() to it.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.activity.OfflineRecordList;
import com.paytm.paytmwalletekyc.morpho.capture.AuthBfdCap;
import com.paytm.paytmwalletekyc.morpho.capture.MorphoTabletFPSensorDevice;
import com.paytm.paytmwalletekyc.utility.Config;

/**
 * Implements AuthBfdCap so the fragment itself can be handed to the MorphoTabletFPSensorDevice
 * constructor as its capture callback.
 */
public class Frag_OTP_Verified extends Fragment implements AuthBfdCap{
	/**
	 * Root view inflated in onCreateView; onActivityCreated looks up every child from it, which
	 * relies on the fragment lifecycle running onCreateView first.
	 */
	View frag_View;
	private Button btn_Aadhaar_Verify;
	private Button btn_POI;
	private Button btn_VerifyLater;
	private TextView otpVerifyMessage;
	private ImageView imgView_OTP_Verified;

	/**
	 * Built in onActivityCreated and used only by the Aadhaar button's click handler.
	 */
	MorphoTabletFPSensorDevice fpSensorDevice=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		frag_View = inflater.inflate(R.layout.fragment_otp_verified, container, false);
		frag_View.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		return frag_View;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		btn_Aadhaar_Verify=(Button)frag_View.findViewById(R.id.btn_Aadhaar_Verify);
		btn_POI=(Button)frag_View.findViewById(R.id.btn_POI);
		btn_VerifyLater=(Button)frag_View.findViewById(R.id.btn_Exit);
		imgView_OTP_Verified=(ImageView)frag_View.findViewById(R.id.img_OTP_verified);

		otpVerifyMessage = (TextView) frag_View.findViewById(R.id.textview_otp_verify_message);
		/** Method to Update the Stepper Flow*/
		updateStepperUIFlow();
		
		// The sensor object is created on every pass through onActivityCreated, online or offline,
		// so the click handler below always finds it set.
		fpSensorDevice = new MorphoTabletFPSensorDevice(Frag_OTP_Verified.this);
		// Online, both buttons are enabled and the host's sync button is switched on. Offline, the
		// buttons are disabled and greyed, the message and image are hidden, and the sync button
		// is switched off.
		if(Config.isConnected(getActivity())){
			btn_Aadhaar_Verify.setEnabled(true);
			btn_VerifyLater.setTextColor(Color.parseColor("#00A8DB"));
			btn_VerifyLater.setText("EXIT,WILL DO THIS LATER");
			btn_VerifyLater.setEnabled(true);
			btn_VerifyLater.setBackgroundResource(R.color.White);

			((MainActivity)getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.btn_sync_records_selector);
			((MainActivity)getActivity()).btn_Sync_Offline_Records.setClickable(true);
			((MainActivity)getActivity()).btn_Sync_Offline_Records.setEnabled(true);
			((MainActivity)getActivity()).btn_Sync_Offline_Records.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The host is finished right after OfflineRecordList starts, so Back from that
					// list does not return to this MainActivity.
					Intent i=new Intent(getActivity(),OfflineRecordList.class);
					startActivity(i);
					getActivity().finish();
				}
			});
		}else{
			// Both buttons are disabled here. The Aadhaar button also gets the aadhaar_tap
			// background so it looks inactive.
			btn_Aadhaar_Verify.setEnabled(false);
			btn_VerifyLater.setEnabled(false);
			btn_VerifyLater.setTextColor(Color.parseColor("#CACACA"));
			btn_VerifyLater.setBackgroundResource(R.color.White);
			otpVerifyMessage.setVisibility(View.GONE);
			imgView_OTP_Verified.setVisibility(View.GONE);
			btn_Aadhaar_Verify.setBackgroundResource(R.drawable.aadhaar_tap);
			((MainActivity)getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);
			((MainActivity)getActivity()).btn_Sync_Offline_Records.setClickable(false);
			((MainActivity)getActivity()).btn_Sync_Offline_Records.setEnabled(false);
		}
		btn_Aadhaar_Verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// open returns an int status. Only 0 counts as a sensor being present; any other
				// value shows the toast and stays on this screen.
				int status = fpSensorDevice.open(getActivity());
				// The sensor is only looked for here; the Aadhaar screen opens it again for the scan.
				fpSensorDevice.release();
				if(status==0){
					Frag_Ekyc_Consent frag = new Frag_Ekyc_Consent();
					FragmentManager fm = getFragmentManager();
					FragmentTransaction fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
					// The consent fragment replaces this one without a back stack entry, so the
					// fragment manager has nothing to pop back to here.
					fragmentTransaction.replace(R.id.fragment_mainfragment, frag );
					fragmentTransaction.commit();
				}else{
					Config.showToastAlert(getActivity(), "Morpho FP sensor is not attached.");
				}
			}
		});
		btn_POI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
				// Frag_POI_Personal_Details is created with no arguments, so the proof-of-identity
				// flow starts with empty details.
				fragmentTransaction.replace(R.id.fragment_mainfragment, new Frag_POI_Personal_Details());
				fragmentTransaction.commit();
			}
		});
		btn_VerifyLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules the host's teardown, so getActivity() still returns it
				// when building the Intent below.
				getActivity().finish();
				Intent i=new Intent(getActivity(),Dashboard_Main_View.class);
				startActivity(i);
			}
		});
	}
	@Override
	public void onResume() {
		// onResume runs after onActivityCreated, so the view fields are already set when it reads
		// them here.
		super.onResume();
		// The check is repeated because connectivity can change while paused. Coming back online
		// re-enables the verify and exit buttons and shows the message and image again.
		if(Config.isConnected(getActivity())){
			btn_Aadhaar_Verify.setEnabled(true);
			btn_VerifyLater.setEnabled(true);
			btn_VerifyLater.setTextColor(Color.parseColor("#00A8DB"));
			btn_VerifyLater.setBackgroundResource(R.color.White);
			otpVerifyMessage.setVisibility(View.VISIBLE);
			imgView_OTP_Verified.setVisibility(View.VISIBLE);
		}else{
			btn_Aadhaar_Verify.setEnabled(false);
			btn_VerifyLater.setEnabled(false);
			otpVerifyMessage.setVisibility(View.GONE);
			imgView_OTP_Verified.setVisibility(View.GONE);
			// Unlike the offline path in onActivityCreated, this one leaves the host's sync button
			// as it is. It also gives the exit button the exit_tap background instead of grey
			// text.
			btn_Aadhaar_Verify.setBackgroundResource(R.drawable.aadhaar_tap);
			btn_VerifyLater.setBackgroundResource(R.drawable.exit_tap);
		}
	}
	/** Method Used to update Stepper Flow*/
	public void updateStepperUIFlow(){
		((MainActivity)getActivity()).img1.setImageResource(R.drawable.green_right_icon);
		((MainActivity)getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#000000"));
		((MainActivity)getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#1AC208"));
		((MainActivity)getActivity()).tvAddDetails.setTextColor(Color.parseColor("#CACACA"));
		((MainActivity)getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#CACACA"));

		((MainActivity)getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));

		((MainActivity)getActivity()).img2.setImageResource(R.drawable.round_green);
		((MainActivity)getActivity()).View_2.setBackgroundColor(Color.parseColor("#CACACA"));
		((MainActivity)getActivity()).img3.setImageResource(R.drawable.round_gray);
		((MainActivity)getActivity()).View_3.setBackgroundColor(Color.parseColor("#CACACA"));
		((MainActivity)getActivity()).img4.setImageResource(R.drawable.round_gray);
	}
	/**
	 * No-op: this screen shows no capture preview, so any image or message the sensor reports
	 * through this callback is ignored.
	 */
	@Override
	public void updateImageView(ImageView imgPreview, Bitmap previewBitmap,
			String message, boolean flagComplete, int captureError) {
		
	}
}
