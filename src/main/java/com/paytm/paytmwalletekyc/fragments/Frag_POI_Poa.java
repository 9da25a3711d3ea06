/*
 * Collects one document for the customer record: a type chosen from a spinner, a document number,
 * an expiry date for some types, and up to three camera photos. onCreateView keeps the two beans
 * passed in the arguments, and onActivityCreated binds the views and wires every listener. The
 * take-picture listeners launch the camera into files under the app's files directory, and
 * onActivityResult shrinks each photo, rewrites it, shows a preview and bumps the page count. On
 * Next, the inputs are checked and packed into a DocumentDetails bean by setPOA_Data, and
 * Frag_POI_Poi is pushed with all three beans. The doc_pic_N_path fields are the shared state:
 * null means that slot holds no photo.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KycFileProvider;

import java.io.File;
import java.io.FileOutputStream;

public class Frag_POI_Poa extends Fragment
{
	
	/**
	 * Root view inflated in onCreateView; onActivityCreated finds every child through it, so it
	 * must already be set when that callback runs.
	 */
	View frag_View;
	
	private Button btn_tab_personalDetail, btn_tab_contactDetail, btn_tab_poa, btn_tab_poi,btn_Back,btn_Continue;
	Button btn_Next;
	private ImageView img_ExpDate;
	ImageView img_doc_take_picture_1,img_doc_take_picture_2,img_doc_take_picture_3;
	private Spinner spn_doc_type;
	private PersonalDetailsBean pd_BeanObj;
	private ContactDetailsBean cd_BeanObj;
	private DocumentDetails doc_M_details_poa_BeanObj;
	/**
	 * Half-size bitmaps decoded in onActivityResult; tapping a preview passes the matching one to
	 * Config.showLargeImageBitmap. Remove leaves these fields as they are.
	 */
	private Bitmap doc_bmp_1;
	private Bitmap doc_bmp_2;
	private Bitmap doc_bmp_3;
	String []docs_arr=null;
	ImageView img_doc_picture_1,img_doc_picture_2,img_doc_picture_3;
	EditText et_doc_expiry_date,et_doc_number ;
	TextView tv_doc_expiry_date;
	View view_doc_expiry_date;
	Button btn_Remove_1,btn_Remove_2,btn_Remove_3;
	private static String title = "";
	/**
	 * Directory relative to getActivity().getFilesDir(), built in onActivityCreated; it is static,
	 * so every instance of this fragment shares the last value written.
	 */
	private static String SD_CARD_DIR;
	/**
	 * Distinct codes let onActivityResult tell which of the three camera launches a result belongs
	 * to.
	 */
	int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1 = 123,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2 = 345,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_3 = 567;
	String doc_Type;
	/**
	 * Absolute photo paths, one per slot. Each is set just before its camera launch and reset to
	 * null on cancel, on failure or by Remove.
	 */
	String doc_pic_1_path;
	String doc_pic_2_path;
	String doc_pic_3_path;
	ArrayAdapter<String> adapter;
	/**
	 * Fixed record type written into the bean by setPOA_Data.
	 */
	String recordType = "POA";
	/**
	 * Rises after each successful capture and falls on each Remove; e.g. capture slots 1 and 2
	 * gives 2, then removing slot 1 gives 1. It is passed to the bean as a string.
	 */
	int no_of_pages = 0;
	Button btn_Capture;
	ImageView img_Capture;
	int customer_Id;

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		frag_View = inflater.inflate(R.layout.fragment_poi_poa, container, false);
		
		// The arguments must carry both parcelables; a fragment created without arguments gets a
		// null bundle here and throws.
		Bundle bundle = this.getArguments();
		pd_BeanObj = bundle.getParcelable("pd_BeanObject");
		cd_BeanObj = bundle.getParcelable("cd_BeanObject");
		
		return frag_View;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Views are looked up here rather than in onCreateView, which only inflates and reads the
		// arguments.
		super.onActivityCreated(savedInstanceState);
		
		btn_tab_personalDetail = (Button) frag_View.findViewById(R.id.btn_Tab_poa_PersonalDetails);
		btn_tab_contactDetail = (Button) frag_View.findViewById(R.id.btn_Tab_poa_CotactsDetails);
		btn_tab_poa = (Button) frag_View.findViewById(R.id.btn_Tab_poa_ProofOfAddress);
		btn_tab_poi = (Button) frag_View.findViewById(R.id.btn_Tab_poa_ProofOfIdentity);
		img_ExpDate = (ImageView) frag_View.findViewById(R.id.img_view_date);
		spn_doc_type = (Spinner) frag_View.findViewById(R.id.spinner_doc_type_poa);
		img_doc_picture_1 = (ImageView) frag_View.findViewById(R.id.img_poa_doc_pic_1);
		img_doc_picture_2 = (ImageView) frag_View.findViewById(R.id.img_poa_doc_pic_2);
		img_doc_picture_3 = (ImageView) frag_View.findViewById(R.id.img_poa_doc_pic_3);
		img_doc_take_picture_1 = (ImageView) frag_View.findViewById(R.id.img_poa_Take_Picture_1);
		img_doc_take_picture_2 = (ImageView) frag_View.findViewById(R.id.img_poa_Take_Picture_2);
		img_doc_take_picture_3 = (ImageView) frag_View.findViewById(R.id.img_poa_Take_Picture_3);
		btn_Remove_1 = (Button) frag_View.findViewById(R.id.btn_poa_Remove_1);
		btn_Remove_2 = (Button) frag_View.findViewById(R.id.btn_poa_Remove_2);
		btn_Remove_3 = (Button) frag_View.findViewById(R.id.btn_poa_Remove_3);
		
		btn_Continue = (Button) frag_View.findViewById(R.id.btn_Continue_POI_poa);
		btn_Back = (Button) frag_View.findViewById(R.id.btn_Back_poi_poa);
		btn_Next = (Button) frag_View.findViewById(R.id.btn_next_POI_poa);
		
		tv_doc_expiry_date = (TextView) frag_View.findViewById(R.id.TextView_poa_03);
		et_doc_expiry_date = (EditText) frag_View.findViewById(R.id.EditText_poa_expiry_date);
		view_doc_expiry_date = frag_View.findViewById(R.id.view_doc_poa_expiry_date);
		et_doc_number = (EditText) frag_View.findViewById(R.id.EditText_doc_number);


		((MainActivity) getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);
		((MainActivity) getActivity()).btn_Sync_Offline_Records.setClickable(false);
		
		// No slot holds a photo yet, so each Remove button starts disabled and grey;
		// onActivityResult enables it with black text after a capture.
		btn_Remove_1.setEnabled(false);
		btn_Remove_1.setTextColor(Color.parseColor("#CACACA"));
		btn_Remove_2.setEnabled(false);
		btn_Remove_2.setTextColor(Color.parseColor("#CACACA"));
		btn_Remove_3.setEnabled(false);
		btn_Remove_3.setTextColor(Color.parseColor("#CACACA"));
		
		// Each inserted chunk is tested as a whole against letters, digits and spaces, so a pasted
		// chunk containing one other character is dropped entirely. Returning "" cancels the
		// insertion, and returning cs keeps it. An empty source, as on deletion, ends up as an
		// empty insertion by either branch.
		et_doc_number.setFilters(new InputFilter[] { new InputFilter()
				{
					@Override
					public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int dStart, int dEnd)
					{
						if (cs.equals("")){
							return cs;
						}
						if (cs.toString().matches("[a-zA-Z0-9 ]+")){
							return cs;
						}
						else return "";
					}
				}
		});
		
		// With db_Customer_Id 42 this gives "/KYC/Cust_42/POA/". It must be set before any camera
		// click, because every photo path is built from it.
		SD_CARD_DIR="/KYC/Cust_"+Frag_POI_Personal_Details.db_Customer_Id+"/"
				+"POA"+"/";
		// The listeners below compare the spinner's text case-insensitively against fixed labels,
		// so the entries in this resource array must match those labels.
		docs_arr=getResources().getStringArray(R.array.docs_poa);
		adapter =new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,docs_arr);
		spn_doc_type.setAdapter(adapter);
		
		btn_Next.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passport and Driving License need an expiry date first; every other type skips
				// that check.
				if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Passport")
						|| (spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Driving License"))){
					// Both tests hold exactly when the text is empty, so this amounts to an
					// emptiness check.
					if(et_doc_expiry_date.getText().toString().isEmpty() && et_doc_expiry_date.getText().toString().equalsIgnoreCase(""))
						Config.showToastAlert(getActivity(), "Enter document expiry date.");
					else if((et_doc_number.getText().toString().isEmpty() && et_doc_number.getText().toString().equalsIgnoreCase("")))
						Config.showToastAlert(getActivity(), "Document number can not be blank.");
					else if(doc_pic_1_path==null && doc_pic_2_path==null && doc_pic_3_path==null)
						Config.showToastAlert(getActivity(), "Please take at least one picture of the selected document.");
					else {
						
						// Maps the chosen label to a two-letter code for the bean. A label
						// matching none of these keeps doc_Type's previous value, which is null on
						// the first pass.
						if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Driving License")){
							doc_Type = "DL";
						}
						else if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Electricity Bill")){
							doc_Type="EL";
						}
						else if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("NREGA Job Card")){
							doc_Type = "NR";
						}
						else if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Passport")){
							doc_Type = "PP";
						}
						else if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Ration Card")){
							doc_Type="RC";
						}
						else if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Voter ID")){
							doc_Type = "VC";
						}
						else if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Water Bill")){
							doc_Type = "WB";
						}
						
						
						// The bean is built fresh from the current fields. Frag_POI_Poi is then
						// added on top, not swapped in, and put on the back stack, so popping it
						// returns to this fragment with its inputs intact.
						setPOA_Data(recordType, doc_Type, et_doc_expiry_date.getText().toString(),et_doc_number.getText().toString(), doc_pic_1_path,doc_pic_2_path ,doc_pic_3_path , String.valueOf(no_of_pages));
						Fragment fr = new Frag_POI_Poi();
						Bundle bundle = new Bundle();
						bundle.putParcelable("pd_BeanObject", pd_BeanObj);
						bundle.putParcelable("cd_BeanObject", cd_BeanObj);
						bundle.putParcelable("doc_M_details_poa", doc_M_details_poa_BeanObj);
						fr.setArguments(bundle);
						FragmentManager fm = getFragmentManager();
						FragmentTransaction fragmentTransaction = fm.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
						fragmentTransaction.add(R.id.fragment_mainfragment, fr);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
						// Resets the shared static flag on VendorListAdapter before moving on.
						VendorListAdapter.isCHECKED = false;
					}
				}else {

					// For the other types, only a document number and at least one photo are
					// required.
					if (et_doc_number.getText().toString().isEmpty() && et_doc_number.getText().toString().equalsIgnoreCase(""))
						Config.showToastAlert(getActivity(), "Enter document number.");
					else if (doc_pic_1_path == null && doc_pic_2_path == null && doc_pic_3_path == null)
						Config.showToastAlert(getActivity(), "Please take at least one picture of the selected document.");
					else {

						// Driving License and Passport are left out here because those labels
						// always take the first branch.
						if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Electricity Bill")){
							doc_Type="EL";
						}
						else if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("NREGA Job Card")){
							doc_Type = "NR";
						}
						else if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Ration Card")){
							doc_Type="RC";
						}
						else if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Voter ID")){
							doc_Type = "VC";
						}
						else if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Water Bill")){
							doc_Type = "WB";
						}


						setPOA_Data(recordType, doc_Type, et_doc_expiry_date.getText().toString(),et_doc_number.getText().toString(), doc_pic_1_path,doc_pic_2_path ,doc_pic_3_path , String.valueOf(no_of_pages));
						Fragment fr = new Frag_POI_Poi();
						Bundle bundle = new Bundle();
						bundle.putParcelable("pd_BeanObject", pd_BeanObj);
						bundle.putParcelable("cd_BeanObject", cd_BeanObj);
						bundle.putParcelable("doc_M_details_poa", doc_M_details_poa_BeanObj);
						fr.setArguments(bundle);
						FragmentManager fm = getFragmentManager();
						FragmentTransaction fragmentTransaction = fm.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
						fragmentTransaction.add(R.id.fragment_mainfragment, fr);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
						VendorListAdapter.isCHECKED = false;
					}
				}
			}
		});
		
		btn_Back.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// Returns to the fragment below this one on the back stack.
				getFragmentManager().popBackStack();
			}
		});



		img_ExpDate.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Config's dialog writes the chosen date into et_doc_expiry_date.
				Config.showExpiryDatePickerDialog(et_doc_expiry_date, getActivity());
			}
		});
		
		img_doc_take_picture_1.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				try{
	    			// The directory must exist before the camera writes into it. The path is
	    			// stored before the launch so that onActivityResult knows which file to
	    			// decode. The camera app receives a content Uri from KycFileProvider, and the
	    			// grant flags let it write the full image there.
	    			createDirIfNotExists(SD_CARD_DIR);
					doc_pic_1_path=getActivity().getFilesDir()+ SD_CARD_DIR+ "POA_Doc1.png";
					File file = new File(doc_pic_1_path);
					Intent pictureActionIntent = new Intent("android.media.action.IMAGE_CAPTURE");
					pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT,KycFileProvider.getUriForFile(getActivity(), file));
					pictureActionIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivityForResult(pictureActionIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1);
				}
				catch (Exception e){
					e.printStackTrace();
					doc_pic_1_path = null;
				}
			}
		});
		
		img_doc_take_picture_2.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				try{

					// Slot 2 opens only once slot 1 has a path. That path is set at launch and
					// cleared on cancel or failure, so in effect slot 1 must hold a capture.
					if(doc_pic_1_path!=null)
					{
						createDirIfNotExists(SD_CARD_DIR);
						doc_pic_2_path=getActivity().getFilesDir()+ SD_CARD_DIR+ "POA_Doc2.png";
						File file = new File(doc_pic_2_path);

						Intent pictureActionIntent = new Intent("android.media.action.IMAGE_CAPTURE");
						pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT,KycFileProvider.getUriForFile(getActivity(), file));
						pictureActionIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivityForResult(pictureActionIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2);
					}
					else
					{
						Config.showToastAlert(getActivity(), "Capture 1st Image");
					}
				} catch (Exception e){
					e.printStackTrace();
					doc_pic_2_path = null;
				}
			}
		});
		
		img_doc_take_picture_3.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				try{
					// Slot 3 needs both earlier slots to hold paths, which keeps the photos filled
					// in order.
					if(doc_pic_1_path!=null && doc_pic_2_path!=null)
					{
						createDirIfNotExists(SD_CARD_DIR);
						doc_pic_3_path=getActivity().getFilesDir()+ SD_CARD_DIR+ "POA_Doc3.png";
						File file = new File(doc_pic_3_path);

						Intent pictureActionIntent = new Intent("android.media.action.IMAGE_CAPTURE");
						pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT,KycFileProvider.getUriForFile(getActivity(), file));
						pictureActionIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivityForResult(pictureActionIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_3);
					}
					else
					{
						Config.showToastAlert(getActivity(), "Capture 1st & 2nd Image");
					}
				} catch (Exception e){
					e.printStackTrace();
					doc_pic_3_path = null;
				}
			}
		});
		
		spn_doc_type.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Shows the label, field, divider and calendar icon for the expiry date only for
				// the two types whose Next path checks that date. All four are hidden otherwise.
				if(spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Passport") || spn_doc_type.getSelectedItem().toString().equalsIgnoreCase("Driving License")){
					tv_doc_expiry_date.setVisibility(View.VISIBLE);
					et_doc_expiry_date.setVisibility(View.VISIBLE);
					view_doc_expiry_date.setVisibility(View.VISIBLE);
					img_ExpDate.setVisibility(View.VISIBLE);
				}
				else {
					tv_doc_expiry_date.setVisibility(View.GONE);
					et_doc_expiry_date.setVisibility(View.GONE);
					view_doc_expiry_date.setVisibility(View.GONE);
					img_ExpDate.setVisibility(View.GONE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent){	}
		});
		
		btn_Remove_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns the slot to its camera icon, clears its path so Next and the later slots
				// treat it as empty, and lowers the page count. The file on disk is left in place.
				btn_Remove_1.setEnabled(false);
				btn_Remove_1.setTextColor(Color.parseColor("#CACACA"));
				img_doc_take_picture_1.setVisibility(View.VISIBLE);
				img_doc_take_picture_1.setImageResource(R.drawable.camera);
				img_doc_picture_1.setVisibility(View.GONE);
				doc_pic_1_path = null;
				no_of_pages--;
				
			}
		});
		
		btn_Remove_2.setOnClickListener(new OnClickListener() {
			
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
		
		btn_Remove_3.setOnClickListener(new OnClickListener() {
			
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
		
		img_doc_picture_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This preview is visible only after a successful capture has set doc_bmp_1.
				Config.showLargeImageBitmap(getActivity(), doc_bmp_1);
				
			}
		});
		
		img_doc_picture_2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Config.showLargeImageBitmap(getActivity(), doc_bmp_2);
			}
		});
		
		img_doc_picture_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Config.showLargeImageBitmap(getActivity(), doc_bmp_3);
				
			}
		});
		
		((MainActivity) getActivity()).btn_Sync_Offline_Records.setOnClickListener(new OnClickListener()
		{
			// Replaces the activity's sync button listener with one that does nothing while this
			// screen is shown.
			@Override
			public void onClick(View v)
			{
			}
		});
	}

	/**
	 * Creates a new bean on every call, replacing the previous one, and copies each argument into
	 * it. Empty slots are passed as null paths, and the expiry is passed even when its field is
	 * hidden.
	 */
	public	void setPOA_Data(String recordType, String docType, String docExpiry, String docNo, String doc_image_1, String doc_image_2, String doc_image_3, String doc_no_of_pages){
		doc_M_details_poa_BeanObj = new DocumentDetails();
		doc_M_details_poa_BeanObj.setRecordType(recordType);
		doc_M_details_poa_BeanObj.setDocType(docType);
		doc_M_details_poa_BeanObj.setDocExpiryDate(docExpiry);
		doc_M_details_poa_BeanObj.setDocNo(docNo);
		doc_M_details_poa_BeanObj.setDoc_Image_1_Path(doc_image_1);
		doc_M_details_poa_BeanObj.setDoc_Image_2_Path(doc_image_2);
		doc_M_details_poa_BeanObj.setDoc_Image_3_Path(doc_image_3);
		doc_M_details_poa_BeanObj.setDoc_No_of_Pages(doc_no_of_pages);
		
	}
	
	/**
	 * Resolves the path under the app's files directory, and mkdirs creates any missing parent
	 * folders. The result is only logged; a failure surfaces later, when the camera cannot write
	 * the file.
	 */
	public void createDirIfNotExists(String path){
	    File file = new File(getActivity().getFilesDir(), path);
	    if (!file.exists()) {
	        boolean made = file.mkdirs();
	        Log.e("file created", "created" + made);
	    }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the three capture codes are handled; any other request code does nothing beyond the
		// super call.
		if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1)
		{
			if (resultCode == Activity.RESULT_OK){
				// An inSampleSize of 2 halves the width and height; e.g. a 4000x3000 photo decodes
				// to 2000x1500, a quarter of the pixels.
				Options options = new Options();
				options.inSampleSize = 2;

				doc_bmp_1 = BitmapFactory.decodeFile(doc_pic_1_path, options);
				options.inSampleSize = 2;
				try {
					// The camera's full-size file is deleted and replaced by the downsampled
					// bitmap at JPEG quality 70, so the stored file is the smaller copy. If
					// decodeFile could not read the image it returns null, compress then throws,
					// and the catch clears the path.
					File file=new File(doc_pic_1_path);
					if(file.exists())	{	file.delete();	}
					try (FileOutputStream out = new FileOutputStream(file)) {
						doc_bmp_1.compress(Bitmap.CompressFormat.JPEG, 70, out);
						out.flush();
					}

					// The preview, stepper, page count and Remove button change only after the
					// rewrite succeeds, so a failed capture leaves the slot looking empty.
					img_doc_take_picture_1.setVisibility(View.GONE);
					img_doc_picture_1.setVisibility(View.VISIBLE);
					img_doc_picture_1.setImageBitmap(doc_bmp_1);
					
					updateStepperUIFlow();
					no_of_pages++;
					btn_Remove_1.setEnabled(true);
					btn_Remove_1.setTextColor(Color.parseColor("#000000"));
				}
				catch (Exception e){
					e.printStackTrace();
					doc_pic_1_path = null;
				}
			}
			else	{
				// Any result other than RESULT_OK, such as backing out of the camera, clears the
				// path so the slot counts as empty again.
				Toast.makeText(getActivity(), "Image not captured", Toast.LENGTH_SHORT).show();
				doc_pic_1_path =null;
			}
		}
		
		else if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2)
		{
			// Same decode, rewrite and preview steps as slot 1, applied to slot 2's path, bitmap
			// and Remove button.
			if (resultCode == Activity.RESULT_OK)
			{
				Options options = new Options();
				options.inSampleSize = 2;

				doc_bmp_2 = BitmapFactory.decodeFile(doc_pic_2_path, options);
				options.inSampleSize = 2;
				try {
					File file=new File(doc_pic_2_path);
					if(file.exists())	{	file.delete();	}
					try (FileOutputStream out = new FileOutputStream(file)) {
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
				}
				catch (Exception e){
					e.printStackTrace();
					doc_pic_2_path = null;
				}

			}
			else
			{
				// A cancelled second capture empties only slot 2; slot 1 keeps its photo.
				Toast.makeText(getActivity(), "Image not captured", Toast.LENGTH_SHORT).show();
				doc_pic_2_path =null;
			}
			
		}

		else if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_3)
		{
			// Same steps for slot 3; a failure here clears only doc_pic_3_path.
			if (resultCode == Activity.RESULT_OK)
			{
				Options options = new Options();
				options.inSampleSize = 2;

				doc_bmp_3 = BitmapFactory.decodeFile(doc_pic_3_path, options);
				try {
					File file=new File(doc_pic_3_path);
					if(file.exists())	{	file.delete();	}
					try (FileOutputStream out = new FileOutputStream(file)) {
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
				}
				catch (Exception e){
					e.printStackTrace();
					doc_pic_3_path = null;
				}
			}
			else
			{
				// Clears slot 3 so a later Next or Remove does not count a photo that was never
				// taken.
				Toast.makeText(getActivity(), "Image not captured", Toast.LENGTH_SHORT).show();
				doc_pic_3_path =null;
			}
		}
	}
	
	/**
	 * Marks the activity's stepper: the first two steps get green ticks and green connectors, the
	 * third gets a green dot with a grey connector after it, and the fourth a grey dot. The label
	 * colours change to match. Every line casts getActivity(), so the fragment must be attached to
	 * MainActivity.
	 */
	public void updateStepperUIFlow(){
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
