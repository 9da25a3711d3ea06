/*
 * Collects the contact part of the proof-of-identity form (pincode, two address lines, city, state
 * and mobile number), checks it, and hands it on with the personal details from the step before.
 * The arguments carry a PersonalDetailsBean under "pd_BeanObject". On Next, the fields are copied
 * into a new ContactDetailsBean, and both beans go in one bundle to Frag_POI_Poa, which is added
 * on top with a back stack entry. A local PinCodeDatabase, opened in onCreateView, fills city and
 * state once the pincode reaches six characters, and locks those two fields when a match is found.
 * The host must be MainActivity, whose stepper and sync button are changed here.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.bean.ContactDetailsBean;
import com.paytm.paytmwalletekyc.bean.PersonalDetailsBean;
import com.paytm.paytmwalletekyc.database.PinCodeDatabase;
import com.paytm.paytmwalletekyc.utility.Config;

import java.io.IOException;
import java.sql.SQLException;

public class Frag_POI_Contact_Details extends Fragment {
	View frag_View;
	private Button btn_tab_poi;
	private Button btn_tab_poa;
	private Button btn_tab_personalDetail;
	private Button btn_tab_contactDetail;
	private Button btn_Next;
	/**
	 * Stays null when the fragment gets no arguments, and is then forwarded as null under
	 * "pd_BeanObject" to Frag_POI_Poa.
	 */
	private PersonalDetailsBean pd_BeanObj;
	/**
	 * A new bean is built on every successful Next, so edits made after coming back replace the
	 * values passed the first time.
	 */
	private ContactDetailsBean cd_BeanObj;
	private EditText et_Pincode,et_Address_Line_1,et_Address_Line_2,et_City,et_State,et_Mobile_No;

	/* Database */
	private PinCodeDatabase pinCodeDatabase;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		frag_View = inflater.inflate(R.layout.fragment_poi_contact_details, container, false);
		/*Initializing Pincode Database*/
		pinCodeDatabase=new PinCodeDatabase(getActivity());
		// openDataBase runs only if createDataBase did not throw. Both failures are only logged,
		// and the view is still returned.
		try {
			pinCodeDatabase.createDataBase();
			try {
				pinCodeDatabase.openDataBase();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// getArguments() returns null when no bundle was set, which leaves pd_BeanObj null.
		Bundle bundle=this.getArguments();
		if(bundle != null)
		{
			pd_BeanObj=(PersonalDetailsBean) bundle.getParcelable("pd_BeanObject");
		}
		return frag_View;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateStepperUIFlow();

		((MainActivity)getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);
		((MainActivity)getActivity()).btn_Sync_Offline_Records.setClickable(false);

		// The root view takes focus here; the Next handler clears it again before adding the next
		// fragment.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();

		btn_tab_personalDetail=(Button)frag_View.findViewById(R.id.btn_Tab_cd_PersonalDetails);
		btn_tab_contactDetail=(Button)frag_View.findViewById(R.id.btn_Tab_cd_CotactsDetails);
		btn_tab_poa=(Button)frag_View.findViewById(R.id.btn_Tab_cd_ProofOfAddress);
		btn_tab_poi=(Button)frag_View.findViewById(R.id.btn_Tab_cd_ProofOfIdentity);
		btn_Next=(Button)frag_View.findViewById(R.id.btn_next_POI_cd);

		et_Pincode=(EditText)frag_View.findViewById(R.id.EditText_pincode);
		et_Address_Line_1=(EditText)frag_View.findViewById(R.id.EditText_add_1);
		et_Address_Line_2=(EditText)frag_View.findViewById(R.id.EditText_add_2);
		et_City=(EditText)frag_View.findViewById(R.id.EditText_city);
		et_State=(EditText)frag_View.findViewById(R.id.EditText_state);
		et_Mobile_No=(EditText)frag_View.findViewById(R.id.EditText_Mobile_No);

		et_Address_Line_2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 if(actionId == EditorInfo.IME_ACTION_NEXT){
					 if(et_City.getText().toString().equalsIgnoreCase("")){
						 Config.setKeyboardFocus(et_City);
					 }else{
						 Config.setKeyboardFocus(et_Mobile_No);
					 }
			     }
				return false;
			}
		});
		
		// Next from city always goes on to state.
		et_City.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 if(actionId == EditorInfo.IME_ACTION_NEXT){
					 Config.setKeyboardFocus(et_State);
			     }
				return false;
			}
		});

		((MainActivity)getActivity()).btn_Sync_Offline_Records.setOnClickListener(new View.OnClickListener() {
			// Replaces any listener an earlier screen put on the host's sync button, such as the
			// one opening OfflineRecordList, with one that does nothing.
			@Override
			public void onClick(View v) {
			}
		});

		// Each inserted chunk must be only letters, digits and spaces, or the whole chunk is
		// dropped by returning "". Typing "12 Main" goes through, but pasting "Flat #4" inserts
		// nothing. An empty source, as on deletion, passes through unchanged.
		et_Address_Line_1.setFilters(new InputFilter[]{
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source,
							int start, int end, Spanned dest, int dstart, int dend) {
						if(!source.equals("")){
							if (!source.toString().matches("[a-zA-Z0-9 ]+")){
								source="";
							}
						}
						return source;
					}
				}
		});

		et_Address_Line_2.setFilters(new InputFilter[]{
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source,
							int start, int end, Spanned dest, int dstart, int dend) {
						if(!source.equals("")){
							if (!source.toString().matches("[a-zA-Z0-9 ]+")){
								source="";
							}
						}
						return source;
					}
				}
		});

		btn_Next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pincode must be exactly 6 characters, or it is cleared with a toast. After
				// that, the other fields are checked in order and only the first failure is shown.
				if(et_Pincode.getText().length()==6 && !et_Pincode.getText().toString().isEmpty()){
					
					if(et_Address_Line_1.getText().toString().isEmpty() && et_Address_Line_1.getText().toString().equalsIgnoreCase("") ){
						Config.showToastAlert(getActivity(),"Enter Addrerss line 1.");
					} else if(et_Address_Line_2.getText().toString().isEmpty() && et_Address_Line_2.getText().toString().equalsIgnoreCase("")){
						Config.showToastAlert(getActivity(),"Enter Addrerss line 2.");
					} else if(et_City.getText().toString().isEmpty() &&  et_City.getText().toString().equalsIgnoreCase("")){
						Config.showToastAlert(getActivity(),"Enter City.");
					} else if(et_State.getText().toString().isEmpty() && et_State.getText().toString().equalsIgnoreCase("")){
						Config.showToastAlert(getActivity(),"Enter State.");
					} else if(et_Mobile_No.getText().toString().isEmpty() || et_Mobile_No.getText().toString().length()!=10 ){
						Config.showToastAlert(getActivity(),"Enter valid 10-digit mobile number.");
						et_Mobile_No.setText("");

					}else{
						// Values are copied as typed, with no trimming; city and state may come
						// from the pincode lookup.
						cd_BeanObj=new ContactDetailsBean();

						cd_BeanObj.setPincode(et_Pincode.getText().toString());
						cd_BeanObj.setAdd_Line_1(et_Address_Line_1.getText().toString());
						cd_BeanObj.setAdd_Line_2(et_Address_Line_2.getText().toString());
						cd_BeanObj.setCity(et_City.getText().toString());
						cd_BeanObj.setState(et_State.getText().toString());
						cd_BeanObj.setMobileNo(et_Mobile_No.getText().toString());
						
						Fragment fr;
						fr = new Frag_POI_Poa();
						Bundle bundle=new Bundle();
						bundle.putParcelable("pd_BeanObject", pd_BeanObj);
						bundle.putParcelable("cd_BeanObject", cd_BeanObj);
						fr.setArguments(bundle);
						getView().clearFocus();
						FragmentManager fm = getFragmentManager();
						FragmentTransaction fragmentTransaction = fm.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
						// add, not replace, with tag "tag2" and a back stack entry, so this
						// fragment stays in the container under Frag_POI_Poa. Back then pops back
						// to it with the fields as entered.
						fragmentTransaction.add(R.id.fragment_mainfragment, fr,"tag2");
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					}
				}else{
					Config.showToastAlert(getActivity(),"Enter 6-digit valid pincode.");
					et_Pincode.setText("");
				}
			}
		});
		// The lookup runs on every change that leaves exactly 6 characters. A match fills city and
		// state from the first row's CityName and StateName columns and disables both fields; no
		// match clears and re-enables them. Shortening the pincode below 6 leaves city and state
		// as they are.
		et_Pincode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if(et_Pincode.getText().toString().length()==6){
					Cursor cs=pinCodeDatabase.getAdddressDetailsByPincoode(et_Pincode.getText().toString());
					// A null or empty cursor means the pincode is not in the local table.
					if(cs!=null && cs.getCount()>0){
						cs.moveToFirst();
						et_City.setText(cs.getString(cs.getColumnIndex("CityName")));
						et_State.setText(cs.getString(cs.getColumnIndex("StateName")));

						et_City.setEnabled(false);
						et_State.setEnabled(false);
					}else{
						et_City.setText("");
						et_State.setText("");

						et_City.setEnabled(true);
						et_State.setEnabled(true);
					}
					// The cursor is closed on both branches once the fields are filled or cleared.
					if(cs!=null){
						cs.close();
					}

				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/** Method Used to update Stepper Flow*/
	public void updateStepperUIFlow(){
		((MainActivity)getActivity()).img1.setImageResource(R.drawable.green_right_icon);
		((MainActivity)getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#000000"));
		((MainActivity)getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#000000"));
		((MainActivity)getActivity()).tvAddDetails.setTextColor(Color.parseColor("#1AC208"));
		((MainActivity)getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#CACACA"));
		((MainActivity)getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));

		((MainActivity)getActivity()).img2.setImageResource(R.drawable.green_right_icon);
		((MainActivity)getActivity()).View_2.setBackgroundColor(Color.parseColor("#1AC208"));
		((MainActivity)getActivity()).img3.setImageResource(R.drawable.round_green);
		((MainActivity)getActivity()).View_3.setBackgroundColor(Color.parseColor("#CACACA"));
		((MainActivity)getActivity()).img4.setImageResource(R.drawable.round_gray);
	}
}
