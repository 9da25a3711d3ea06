/*
 * Collects a customer's proof-of-identity document: the user picks a document type, enters its
 * number (and an expiry date for Passport or Driving License), and photographs up to three pages
 * with the camera. Each capture starts the camera with a file-provider URI under the app's files
 * directory. onActivityResult then downsamples and re-encodes the image, shows it, and raises a
 * page count that the Remove buttons lower again. On Continue the form is validated, demographic
 * details are stored, and setAllData writes the incoming proof-of-address pages, the new POI pages
 * and the customer photo as document rows before replacing the back stack with the upload-consent
 * screen.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.adapters.VendorListAdapter;
import com.paytm.paytmwalletekyc.bean.ContactDetailsBean;
import com.paytm.paytmwalletekyc.bean.DocumentDetails;
import com.paytm.paytmwalletekyc.bean.PersonalDetailsBean;
import com.paytm.paytmwalletekyc.database.DocumentsDatabaseHandler;
import com.paytm.paytmwalletekyc.database.POI_POA_Table;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KycFileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Extends the framework android.app.Fragment, so getFragmentManager and getActivity are the
 * platform versions; getActivity is cast to MainActivity to reach its shared stepper and sync
 * views.
 */
public class Frag_POI_Poi extends Fragment {

	/**
	 * Root view inflated in onCreateView; onActivityCreated looks up every widget through it, so
	 * it must be set before that callback runs.
	 */
	View frag_View;
	private Button btn_tab_personalDetail, btn_tab_contactDetail,
            btn_tab_poa, btn_tab_poi,btn_Cancel;
	private Button btn_Continue,btn_Back;
	Button btn_Remove_1,btn_Remove_2,btn_Remove_3,btn_Capture;
	ImageView img_Capture;
	private ImageView img_ExpDate;
	ImageView img_doc_picture_1,img_doc_picture_2,img_doc_picture_3,img_doc_take_picture_1,img_doc_take_picture_2,img_doc_take_picture_3;
	private static String title = "";
	private Spinner spn_doc_type;
	String[] docs_arr = null;
	ArrayAdapter<String> adapter;

	/**
	 * Three distinct request codes let onActivityResult tell which of the three page slots a
	 * returning camera result belongs to.
	 */
	int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1 = 123;
	int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2 = 345;
	int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_3 = 567;
	/**
	 * Relative folder such as "/KYC/Cust_7/POI/" that is appended to getFilesDir(); it is static
	 * and rebuilt in onActivityCreated from the customer id held at that moment.
	 */
	private static String SD_CARD_DIR;
	/**
	 * A page path is non-null from the moment its camera is launched until the capture fails, is
	 * cancelled or is removed, so null means the slot is empty.
	 */
	String doc_pic_1_path, doc_pic_2_path, doc_pic_3_path,doc_Type;
	/**
	 * Half-size decoded bitmaps, kept so tapping a thumbnail can show the same image enlarged.
	 */
	private Bitmap doc_bmp_1, doc_bmp_2, doc_bmp_3;
	TextView tv_doc_expiry_date;
	View view_doc_expiry_date;
	EditText et_Doc_Title, et_doc_expiry_date;
	private ContactDetailsBean cd_BeanObj;
	private PersonalDetailsBean pd_BeanObj;
	/**
	 * The POA and POI beans are rebuilt on every write, so after setAllData each holds only the
	 * last page stored; the POI one is what gets handed to the consent screen.
	 */
	private DocumentDetails doc_M_details_poi_BeanObj,doc_M_details_poa_BeanObj,doc_M_details_poa_BeanObj_Incoming,doc_M_details_Custome_Photo_BeanObj;
	private DocumentsDatabaseHandler doc_details_DB_M;
	String doc_Type_Cust_Photo = "CP";
	String recordType = "POI";
	String recordType_Cust_Photo = "CUSTPHOTO";
	POI_POA_Table poi_poa_DB;
	/**
	 * Number of currently captured pages: +1 per successful capture and -1 per Remove, stored as
	 * the page count on every POI row.
	 */
	private int no_of_pages = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read here because setAllData later dereferences all three beans without
		// checking for null, so the caller must supply every one of them.
		frag_View = inflater.inflate(R.layout.fragment_poi_poi, container,
				false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			pd_BeanObj = bundle.getParcelable("pd_BeanObject");
			cd_BeanObj = bundle.getParcelable("cd_BeanObject");
			doc_M_details_poa_BeanObj_Incoming = bundle.getParcelable("doc_M_details_poa");
			
		}
		return frag_View;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Runs before the view lookups below because it touches only MainActivity's views, not
		// this fragment's.
		updateStepperUIFlow();

		btn_tab_personalDetail = (Button) frag_View
				.findViewById(R.id.btn_Tab_poi_PersonalDetails);
		btn_tab_contactDetail = (Button) frag_View
				.findViewById(R.id.btn_Tab_poi_CotactsDetails);
		btn_tab_poa = (Button) frag_View
				.findViewById(R.id.btn_Tab_poi_ProofOfAddress);
		btn_tab_poi = (Button) frag_View
				.findViewById(R.id.btn_Tab_poi_ProofOfIdentity);
		btn_Continue = (Button) frag_View.findViewById(R.id.btn_Continue_POI_poi);
		btn_Back = (Button) frag_View.findViewById(R.id.btn_Back_poi_poa);
		btn_Cancel = (Button) frag_View.findViewById(R.id.btn_Cancel_POI_Poi);
		img_ExpDate = (ImageView) frag_View.findViewById(R.id.img_view_date);
		img_doc_picture_1 = (ImageView) frag_View.findViewById(R.id.img_poi_doc_pic_1);
		img_doc_picture_2 = (ImageView) frag_View.findViewById(R.id.img_poi_doc_pic_2);
		img_doc_picture_3 = (ImageView) frag_View.findViewById(R.id.img_poi_doc_pic_3);
		img_doc_take_picture_1 = (ImageView) frag_View.findViewById(R.id.img_poi_Take_Picture_1);
		img_doc_take_picture_2 = (ImageView) frag_View.findViewById(R.id.img_poi_Take_Picture_2);
		img_doc_take_picture_3 = (ImageView) frag_View.findViewById(R.id.img_poi_Take_Picture_3);
		btn_Remove_1 = (Button) frag_View.findViewById(R.id.btn_poi_Remove_1);
		btn_Remove_2 = (Button) frag_View.findViewById(R.id.btn_poi_Remove_2);
		btn_Remove_3 = (Button) frag_View.findViewById(R.id.btn_poi_Remove_3);
		tv_doc_expiry_date = (TextView) frag_View.findViewById(R.id.TextView_poi_03);
		et_doc_expiry_date = (EditText) frag_View.findViewById(R.id.EditText_doc_expiry_date);
		view_doc_expiry_date= frag_View.findViewById(R.id.expiry_date_view);
		et_Doc_Title = (EditText) frag_View.findViewById(R.id.EditText_doc_title);
		((MainActivity)getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);
		((MainActivity)getActivity()).btn_Sync_Offline_Records.setClickable(false);
		
		

		// All three Remove buttons start disabled and greyed out because no page exists yet; a
		// successful capture re-enables its own button.
		btn_Remove_1.setEnabled(false);
		btn_Remove_1.setTextColor(Color.parseColor("#CACACA"));
		btn_Remove_2.setEnabled(false);
		btn_Remove_2.setTextColor(Color.parseColor("#CACACA"));
		btn_Remove_3.setEnabled(false);
		btn_Remove_3.setTextColor(Color.parseColor("#CACACA"));
		// Filters each edit of the document number: an inserted chunk is kept only if every
		// character is a letter, digit or space, otherwise the whole chunk is replaced by nothing.
		// Typing "AB-1" therefore drops only the "-", but pasting "AB-1" inserts nothing at all.
		et_Doc_Title.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence cs, int start, int end,
					Spanned spanned, int dStart, int dEnd) {
				if (cs.equals("")) { // for backspace
					return cs;
				}
				if (cs.toString().matches("[a-zA-Z0-9 ]+")) { // only letters, digits and spaces are accepted
					return cs;
				}
				return "";
			}
		} });
		
		// Built here, after the customer id has been read from Frag_POI_Personal_Details, so all
		// three capture slots write into that customer's own POI folder.
		SD_CARD_DIR = "/KYC/Cust_" + Frag_POI_Personal_Details.db_Customer_Id + "/POI/";

		spn_doc_type = (Spinner) frag_View
				.findViewById(R.id.spinner_doc_type_poi);

		// The spinner labels come from the docs_poi resource array, and the Continue handler and
		// expiry toggle match those labels case-insensitively, so renaming an entry there breaks
		// the mapping to doc_Type.
		docs_arr = getResources().getStringArray(R.array.docs_poi);

		adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, docs_arr);
		spn_doc_type.setAdapter(adapter);

		btn_Continue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Passport and Driving License take the longer check chain: expiry date, then
				// document number, then at least one picture; the first failure shows a toast and
				// stops.
				if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Passport") || spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Driving License")) {

					if (et_doc_expiry_date.getText().toString().isEmpty()&& et_doc_expiry_date.getText().toString().equalsIgnoreCase("")) {
						Config.showToastAlert(getActivity(),"Enter document expiry date.");
					} else if ((et_Doc_Title.getText().toString().isEmpty() && et_Doc_Title.getText().toString().equalsIgnoreCase(""))){
						Config.showToastAlert(getActivity(),"Document number can not be blank.");
					
					}else if (doc_pic_1_path == null && doc_pic_2_path == null && doc_pic_3_path == null) {
						Config.showToastAlert(getActivity(),"Please take at least one picture of the selected document.");
					} else {

						// Demographic details are stored before the documents so setAllData can
						// look up the customer id by mobile number.
						POI_POA_Table demographicDB = new POI_POA_Table(getActivity());
						demographicDB.addPOA_POI_Demographic_Details(pd_BeanObj, cd_BeanObj);

						// Maps the spinner label to the short code stored with each POI row, e.g.
						// "Passport" becomes "PP"; a label matching none leaves the previous
						// doc_Type value in place.
						if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Voter ID")) {
							doc_Type = "VC";
						} else if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
							doc_Type = "PAN";
						} else if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Passport")) {
							doc_Type = "PP";
						} else if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("NREGA Job Card")) {
							doc_Type = "NR";
						} else if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Driving License")) {
							doc_Type = "DL";
						} else if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Ration Card")) {
							doc_Type = "RC";
						}
						setAllData(demographicDB);
					}
				} else {
					// Other document types have no expiry field, so only the number and at least
					// one picture are checked; Passport and Driving License cannot reach this
					// branch, which is why they are absent from its mapping.
					if (et_Doc_Title.getText().toString().isEmpty()&&et_Doc_Title.getText().toString().equalsIgnoreCase("")) {
						Config.showToastAlert(getActivity(),"Enter document number.");
					} else if (doc_pic_1_path == null && doc_pic_2_path == null&& doc_pic_3_path == null) {
						Config.showToastAlert(getActivity(),"Please take at least one picture of the selected document.");
					} else {
						POI_POA_Table demographicDB = new POI_POA_Table(getActivity());
						demographicDB.addPOA_POI_Demographic_Details(pd_BeanObj, cd_BeanObj);

						if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Voter ID")) {
							doc_Type = "VC";
						} else if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
							doc_Type = "PAN";
						} else if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("NREGA Job Card")) {
							doc_Type = "NR";
						} else if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Ration Card")) {
							doc_Type = "RC";
						}
						setAllData(demographicDB);
					}
				}
			}
		});

		img_ExpDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Config.showExpiryDatePickerDialog(et_doc_expiry_date, getActivity());

			}
		});

		btn_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops this fragment off the back stack and returns to the previous form step
				// without saving anything.
				getFragmentManager().popBackStack();

			}
		});
		
		btn_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Config.cancelProcess(getActivity());
			}
		});

		btn_Remove_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns slot 1 to its empty state: camera icon visible, thumbnail hidden, path
				// cleared and page count lowered. The captured file stays on disk and is replaced
				// by the next capture into this slot, since the slot's file name is fixed.
				btn_Remove_1.setEnabled(false);
				btn_Remove_1.setTextColor(Color.parseColor("#CACACA"));
				img_doc_take_picture_1.setVisibility(View.VISIBLE);
				img_doc_take_picture_1.setImageResource(R.drawable.camera);
				img_doc_picture_1.setVisibility(View.GONE);
				doc_pic_1_path = null;
				no_of_pages--;

			}
		});

		btn_Remove_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_Remove_2.setEnabled(false);
				btn_Remove_2.setTextColor(Color.parseColor("#CACACA"));
				img_doc_take_picture_2.setVisibility(View.VISIBLE);
				img_doc_take_picture_2.setImageResource(R.drawable.camera);
				img_doc_picture_2.setVisibility(View.GONE);
				doc_pic_2_path = null;
				no_of_pages--;
			}
		});

		btn_Remove_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_Remove_3.setEnabled(false);
				btn_Remove_3.setTextColor(Color.parseColor("#CACACA"));
				img_doc_take_picture_3.setVisibility(View.VISIBLE);
				img_doc_take_picture_3.setImageResource(R.drawable.camera);
				img_doc_picture_3.setVisibility(View.GONE);
				doc_pic_3_path = null;
				no_of_pages--;
			}
		});

		// Slot 1 can always be captured. The path is set before the camera starts so
		// onActivityResult can decode the file the camera writes there.
		img_doc_take_picture_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					createDirIfNotExists(SD_CARD_DIR);
					doc_pic_1_path = getActivity().getFilesDir()+ SD_CARD_DIR + "POI_Doc1.png";
					File customFile = new File(doc_pic_1_path);
					Intent customeCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera app writes into a private files-directory path, so it receives a
					// content URI from the file provider plus read and write grants instead of a
					// raw file path.
					customeCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,KycFileProvider.getUriForFile(getActivity(), customFile));
					customeCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivityForResult(customeCameraIntent,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1);
				} catch (Exception e) {
					e.printStackTrace();
					doc_pic_1_path = null;
				}

			}
		});

		img_doc_take_picture_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Pages must be filled in order: slot 2 opens the camera only once slot 1 has
					// a path, otherwise a toast asks for the first image.
					if (doc_pic_1_path != null) {
						createDirIfNotExists(SD_CARD_DIR);
						doc_pic_2_path = getActivity().getFilesDir()+ SD_CARD_DIR+ "POI_Doc2.png";
						File customFile = new File(doc_pic_2_path);
						Intent customeCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						customeCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,KycFileProvider.getUriForFile(getActivity(), customFile));
						customeCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivityForResult(customeCameraIntent,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2);
					} else {
						Config.showToastAlert(getActivity(),"Capture 1st Image");
					}
				} catch (Exception e) {
					e.printStackTrace();
					doc_pic_2_path = null;
				}

			}
		});

		img_doc_take_picture_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Slot 3 needs both earlier slots filled, which keeps captured pages
					// contiguous from slot 1.
					if (doc_pic_1_path != null && doc_pic_2_path != null) {
						createDirIfNotExists(SD_CARD_DIR);
						doc_pic_3_path = getActivity().getFilesDir()+ SD_CARD_DIR+ "POI_Doc3.png";
						File customFile = new File(doc_pic_3_path);
						Intent customeCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						customeCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,KycFileProvider.getUriForFile(getActivity(), customFile));
						customeCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivityForResult(customeCameraIntent,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_3);
					} else {
						Config.showToastAlert(getActivity(),"Capture 1st & 2nd Image");
					}
				} catch (Exception e) {
					e.printStackTrace();
					doc_pic_3_path = null;
				}

			}
		});

		// Shows the expiry-date label, field, divider and picker icon only for Passport or Driving
		// License; these are the same two types for which the Continue handler requires an expiry
		// date.
		spn_doc_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				if (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Passport")
						|| spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Driving License")) {
					tv_doc_expiry_date.setVisibility(android.view.View.VISIBLE);
					et_doc_expiry_date.setVisibility(android.view.View.VISIBLE);
					view_doc_expiry_date.setVisibility(android.view.View.VISIBLE);
					img_ExpDate.setVisibility(android.view.View.VISIBLE);
				} else {
					tv_doc_expiry_date.setVisibility(android.view.View.GONE);
					et_doc_expiry_date.setVisibility(android.view.View.GONE);
					img_ExpDate.setVisibility(android.view.View.GONE);
					view_doc_expiry_date.setVisibility(android.view.View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		img_doc_picture_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the stored half-size bitmap for slot 1 enlarged; it is set only after a
				// successful capture.
				Config.showLargeImageBitmap(getActivity(), doc_bmp_1);
			}
		});

		img_doc_picture_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Config.showLargeImageBitmap(getActivity(), doc_bmp_2);
			}
		});

		img_doc_picture_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Config.showLargeImageBitmap(getActivity(), doc_bmp_3);
			}
		});
		
		((MainActivity)getActivity()).btn_Sync_Offline_Records.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});

	}

	/**
	 * Writes all document rows for this customer in a fixed order (incoming POA pages, then POI
	 * pages, then the customer photo) and then moves to the consent screen. The customer id comes
	 * from the demographic row just stored, found by mobile number.
	 */
	public void setAllData(POI_POA_Table poi_poa_DB_Obj) {
		doc_details_DB_M = new DocumentsDatabaseHandler(getActivity());
		int cust_id = poi_poa_DB_Obj.getUserIdByPhone(cd_BeanObj.getMobileNo().toString());
		String custom_Pic_Name = "";
		
		// Only non-null paths longer than one character are stored, so a POA page that was never
		// captured produces no row.
		if(doc_M_details_poa_BeanObj_Incoming.getDoc_Image_1_Path()!=null && (doc_M_details_poa_BeanObj_Incoming.getDoc_Image_1_Path().length()>1)){
			
			 // The stored picture name is the path after the last "/KYC/", e.g.
			 // ".../files/KYC/Cust_7/POA/POA_Doc1.png" gives "Cust_7/POA/POA_Doc1.png". Without
			 // "/KYC/", lastIndexOf returns -1 and the first four characters are dropped instead.
			 custom_Pic_Name = doc_M_details_poa_BeanObj_Incoming.getDoc_Image_1_Path().substring(doc_M_details_poa_BeanObj_Incoming.getDoc_Image_1_Path().lastIndexOf("/KYC/") + 5,doc_M_details_poa_BeanObj_Incoming.getDoc_Image_1_Path().length());
			setPOA_Data(doc_M_details_poa_BeanObj_Incoming.getRecordType(), doc_M_details_poa_BeanObj_Incoming.getDocType(),
					doc_M_details_poa_BeanObj_Incoming.getDocExpiryDate(), doc_M_details_poa_BeanObj_Incoming.getDocNo(),
					doc_M_details_poa_BeanObj_Incoming.getDoc_Image_1_Path(), doc_M_details_poa_BeanObj_Incoming.getDoc_No_of_Pages(),
					cust_id, custom_Pic_Name, "1");
			
		}
		if(doc_M_details_poa_BeanObj_Incoming.getDoc_Image_2_Path()!=null && (doc_M_details_poa_BeanObj_Incoming.getDoc_Image_2_Path().length()>1)){
			
			custom_Pic_Name = doc_M_details_poa_BeanObj_Incoming.getDoc_Image_2_Path().substring(doc_M_details_poa_BeanObj_Incoming.getDoc_Image_2_Path().lastIndexOf("/KYC/") + 5,doc_M_details_poa_BeanObj_Incoming.getDoc_Image_2_Path().length());
			setPOA_Data(doc_M_details_poa_BeanObj_Incoming.getRecordType(), doc_M_details_poa_BeanObj_Incoming.getDocType(),
					doc_M_details_poa_BeanObj_Incoming.getDocExpiryDate(), doc_M_details_poa_BeanObj_Incoming.getDocNo(),
					doc_M_details_poa_BeanObj_Incoming.getDoc_Image_2_Path(), doc_M_details_poa_BeanObj_Incoming.getDoc_No_of_Pages(),
					cust_id, custom_Pic_Name, "2");
			
		}
		if(doc_M_details_poa_BeanObj_Incoming.getDoc_Image_3_Path()!=null && (doc_M_details_poa_BeanObj_Incoming.getDoc_Image_3_Path().length()>1)){
			
			custom_Pic_Name = doc_M_details_poa_BeanObj_Incoming.getDoc_Image_3_Path().substring(doc_M_details_poa_BeanObj_Incoming.getDoc_Image_3_Path().lastIndexOf("/KYC/") + 5,doc_M_details_poa_BeanObj_Incoming.getDoc_Image_3_Path().length());
			setPOA_Data(doc_M_details_poa_BeanObj_Incoming.getRecordType(), doc_M_details_poa_BeanObj_Incoming.getDocType(),
					doc_M_details_poa_BeanObj_Incoming.getDocExpiryDate(), doc_M_details_poa_BeanObj_Incoming.getDocNo(),
					doc_M_details_poa_BeanObj_Incoming.getDoc_Image_3_Path(), doc_M_details_poa_BeanObj_Incoming.getDoc_No_of_Pages(),
					cust_id, custom_Pic_Name, "3");
			
		}
		
		// Each captured POI page becomes its own row with its page number "1" to "3", and every
		// row carries the same total count; two captured pages give two rows, each with page count
		// "2".
		if(doc_pic_1_path!=null && (doc_pic_1_path.length()>1)){
			
			custom_Pic_Name = doc_pic_1_path.substring(doc_pic_1_path.lastIndexOf("/KYC/") + 5,doc_pic_1_path.length());
			// The expiry text is read even for types that hide the field, so those rows store
			// whatever the hidden field holds, normally an empty string.
			setPOI_Data(recordType, doc_Type, et_doc_expiry_date.getText().toString(), et_Doc_Title.getText().toString(), doc_pic_1_path,
					String.valueOf(no_of_pages), cust_id,custom_Pic_Name, "1");
			
		}
		
		if(doc_pic_2_path!=null && (doc_pic_2_path.length()>1)){
			
			custom_Pic_Name = doc_pic_2_path.substring(doc_pic_2_path.lastIndexOf("/KYC/") + 5,doc_pic_2_path.length());
			setPOI_Data(recordType, doc_Type, et_doc_expiry_date.getText().toString(), et_Doc_Title.getText().toString(), doc_pic_2_path,
					String.valueOf(no_of_pages), cust_id,custom_Pic_Name, "2");
			
		}
		
		if(doc_pic_3_path!=null && (doc_pic_3_path.length()>1)){
			
			custom_Pic_Name = doc_pic_3_path.substring(doc_pic_3_path.lastIndexOf("/KYC/") + 5,doc_pic_3_path.length());
			setPOI_Data(recordType, doc_Type, et_doc_expiry_date.getText().toString(), et_Doc_Title.getText().toString(), doc_pic_3_path,
					String.valueOf(no_of_pages), cust_id,custom_Pic_Name, "3");
			
		}
		
		/**********Customer Photo Part *****************/
		
		custom_Pic_Name = pd_BeanObj.getCust_Photo_Path().substring(pd_BeanObj.getCust_Photo_Path().lastIndexOf("/KYC/") + 5,pd_BeanObj.getCust_Photo_Path().length());
		
		// The customer photo is stored as a single page-1 row with record type "CUSTPHOTO", code
		// "CP" and empty expiry and number; its page count comes from the personal-details bean.
		setCustomerPhoto_Data(recordType_Cust_Photo, doc_Type_Cust_Photo, "", "", pd_BeanObj.getCust_Photo_Path().toString(),
				pd_BeanObj.getDoc_No_of_Pages().toString(), cust_id, custom_Pic_Name, "1");
		
		// Only the last POI bean written is passed on, so the consent screen receives the row of
		// the highest captured page.
		Fragment fr = new Frag_Upload_Consent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("doc_M_details_poi", doc_M_details_poi_BeanObj);
		fr.setArguments(bundle);
		FragmentManager fm = getFragmentManager();
		// Popping everything inclusively before the replace clears the whole form flow from the
		// back stack, so Back from the consent screen cannot return to these already-saved steps.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
		fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
		fragmentTransaction.commit();
		
		// Resets the vendor list's shared static flag once the records are stored.
		VendorListAdapter.isCHECKED= false;
	}
	
	/**
	 * Copies one incoming proof-of-address page into a new bean and inserts it through the handler
	 * created in setAllData, so it must only be called from there.
	 */
	public void setPOA_Data(String recordType, String docType, String docExpiry, String docNo, String doc_image_path,String doc_no_of_pages,int custID, String custom_Pic_Name, String pageNo) {
		 doc_M_details_poa_BeanObj = new DocumentDetails();
		 doc_M_details_poa_BeanObj.setRecordType(recordType);
		 doc_M_details_poa_BeanObj.setDocType(docType);
		 doc_M_details_poa_BeanObj.setDocExpiryDate(docExpiry);
		 doc_M_details_poa_BeanObj.setDocNo(docNo);
		 doc_M_details_poa_BeanObj.setDoc_Pic_Path(doc_image_path);
		 doc_M_details_poa_BeanObj.setDoc_No_of_Pages(doc_no_of_pages);
		 doc_M_details_poa_BeanObj.setCustId(custID);
		 doc_M_details_poa_BeanObj.setCustom_doc_Pic_Name(custom_Pic_Name);
		 doc_M_details_poa_BeanObj.setDoc_Page_No(pageNo);
		 doc_details_DB_M.addDocumentDetails(doc_M_details_poa_BeanObj);
		 
	}

	/**
	 * Same as setPOA_Data for one proof-of-identity page; the new bean replaces the field, which
	 * is what setAllData forwards afterwards.
	 */
	public void setPOI_Data(String recordType, String docType, String docExpiry,String docNo, String doc_image_path, String noOfPages,int custID, String custom_Pic_Name, String pageNo) {
		doc_M_details_poi_BeanObj = new DocumentDetails();
		doc_M_details_poi_BeanObj.setRecordType(recordType);
		doc_M_details_poi_BeanObj.setDocExpiryDate(docExpiry);
		doc_M_details_poi_BeanObj.setDocNo(docNo);
		doc_M_details_poi_BeanObj.setDocType(docType);
		doc_M_details_poi_BeanObj.setDoc_Pic_Path(doc_image_path);
		doc_M_details_poi_BeanObj.setDoc_No_of_Pages(noOfPages);
		doc_M_details_poi_BeanObj.setCustId(custID);
		doc_M_details_poi_BeanObj.setCustom_doc_Pic_Name(custom_Pic_Name);
		doc_M_details_poi_BeanObj.setDoc_Page_No(pageNo);
		doc_details_DB_M.addDocumentDetails(doc_M_details_poi_BeanObj);
	}

	/**
	 * Builds and inserts the customer-photo row using the same fields as the document rows.
	 */
	public void setCustomerPhoto_Data(String recordType, String docType, String docExpiry,String docNo, String doc_image_path, String noOfPages,int custID, String custom_Pic_Name, String pageNo) {
		doc_M_details_Custome_Photo_BeanObj = new DocumentDetails();
		doc_M_details_Custome_Photo_BeanObj.setRecordType(recordType);
		doc_M_details_Custome_Photo_BeanObj.setDocExpiryDate(docExpiry);
		doc_M_details_Custome_Photo_BeanObj.setDocNo(docNo);
		doc_M_details_Custome_Photo_BeanObj.setDocType(docType);
		doc_M_details_Custome_Photo_BeanObj.setDoc_Pic_Path(doc_image_path);
		doc_M_details_Custome_Photo_BeanObj.setDoc_No_of_Pages(noOfPages);
		doc_M_details_Custome_Photo_BeanObj.setCustId(custID);
		doc_M_details_Custome_Photo_BeanObj.setCustom_doc_Pic_Name(custom_Pic_Name);
		doc_M_details_Custome_Photo_BeanObj.setDoc_Page_No(pageNo);
		
		doc_details_DB_M.addDocumentDetails(doc_M_details_Custome_Photo_BeanObj);
	}

	/**
	 * Resolves the path relative to the app's private files directory and creates any missing
	 * parent folders, so the first capture for a customer creates "KYC", "Cust_<id>" and "POI"
	 * together.
	 */
	public void createDirIfNotExists(String path) {
		File file = new File(getActivity().getFilesDir(), path);
		if (!file.exists()) {
			boolean result = file.mkdirs();
			Log.e("file created", "created" + result);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatches on the request code to the matching slot; every slot runs the same steps with
		// its own path, bitmap and views.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1) {
			if (resultCode == Activity.RESULT_OK) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 2 decodes at half width and half height, so a 4000x3000 photo
				// becomes a 2000x1500 bitmap, about a quarter of the memory.
				options.inSampleSize = 2;
				doc_bmp_1 = BitmapFactory.decodeFile(doc_pic_1_path, options);
				options.inSampleSize = 2;
				try {
					File imgFile = new File(doc_pic_1_path);
					if (imgFile.exists()) {
						// The full-size original is deleted and the smaller bitmap is written back
						// to the same path as JPEG at quality 70, so the stored page and the later
						// database row refer to the reduced image.
						imgFile.delete();
					}
					try (FileOutputStream out = new FileOutputStream(imgFile)) {
						doc_bmp_1.compress(Bitmap.CompressFormat.JPEG, 70, out);
						out.flush();
					}
					img_doc_take_picture_1.setVisibility(View.GONE);
					img_doc_picture_1.setVisibility(View.VISIBLE);
					img_doc_picture_1.setImageBitmap(doc_bmp_1);
					// The page count and Remove button change only after the file was rewritten.
					// If decoding returned null or writing failed, the catch clears the path
					// instead, and the slot stays empty and uncounted.
					updateStepperUIFlow();
					no_of_pages++;
					btn_Remove_1.setEnabled(true);
					btn_Remove_1.setTextColor(Color.parseColor("#000000"));
				} catch (Exception e) {
					e.printStackTrace();
					doc_pic_1_path = null;
				}
			} else {
				Toast.makeText(getActivity(), "Image not captured",Toast.LENGTH_SHORT).show();
				doc_pic_1_path = null;
			}

		} else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2) {
			if (resultCode == Activity.RESULT_OK) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				doc_bmp_2 = BitmapFactory.decodeFile(doc_pic_2_path, options);
				try {
					File imgFile = new File(doc_pic_2_path);
					if (imgFile.exists()) {
						imgFile.delete();
					}
					try (FileOutputStream out = new FileOutputStream(imgFile)) {
						doc_bmp_2.compress(Bitmap.CompressFormat.JPEG, 70, out);
						out.flush();
					}
					img_doc_take_picture_2.setVisibility(View.GONE);
					img_doc_picture_2.setVisibility(View.VISIBLE);
					img_doc_picture_2.setImageBitmap(doc_bmp_2);
					updateStepperUIFlow();
					no_of_pages++;
					btn_Remove_2.setEnabled(true);
					btn_Remove_2.setTextColor(Color.parseColor("#000000"));
				} catch (Exception e) {
					e.printStackTrace();
					doc_pic_2_path = null;
				}
			} else {
				Toast.makeText(getActivity(), "Image not captured",Toast.LENGTH_SHORT).show();
				doc_pic_2_path = null;
			}

		} else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_3) {
			if (resultCode == Activity.RESULT_OK) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				doc_bmp_3 = BitmapFactory.decodeFile(doc_pic_3_path, options);
				try {
					File imgFile = new File(doc_pic_3_path);
					if (imgFile.exists()) {
						imgFile.delete();

					}
					try (FileOutputStream out = new FileOutputStream(imgFile)) {
						doc_bmp_3.compress(Bitmap.CompressFormat.JPEG, 70, out);
						out.flush();
					}
					img_doc_take_picture_3.setVisibility(View.GONE);
					img_doc_picture_3.setVisibility(View.VISIBLE);
					img_doc_picture_3.setImageBitmap(doc_bmp_3);
					updateStepperUIFlow();
					no_of_pages++;
					btn_Remove_3.setEnabled(true);
					btn_Remove_3.setTextColor(Color.parseColor("#000000"));
				} catch (Exception e) {
					e.printStackTrace();
					doc_pic_3_path = null;
				}
			} else {
				Toast.makeText(getActivity(), "Image not captured",Toast.LENGTH_SHORT).show();
				doc_pic_3_path = null;
			}

		}
	}

	/**
	 * Sets MainActivity's four-step indicator: the first two steps are marked done in green, "add
	 * details" is the current green step, and "upload consent" stays grey. It is called on
	 * creation and again after each capture.
	 */
	public void updateStepperUIFlow() {
		((MainActivity) getActivity()).img1.setImageResource(R.drawable.green_right_icon);
		((MainActivity) getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#000000"));
		((MainActivity) getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#000000"));
		((MainActivity) getActivity()).tvAddDetails.setTextColor(Color.parseColor("#1AC208"));
		((MainActivity) getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#CACACA"));
		((MainActivity) getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));
		((MainActivity) getActivity()).img2.setImageResource(R.drawable.green_right_icon);
		((MainActivity) getActivity()).View_2.setBackgroundColor(Color.parseColor("#1AC208"));
		((MainActivity) getActivity()).img3.setImageResource(R.drawable.round_green);
		((MainActivity) getActivity()).View_3.setBackgroundColor(Color.parseColor("#CACACA"));
		((MainActivity) getActivity()).img4.setImageResource(R.drawable.round_gray);
	}
	
}
