/*
 * Shows the vendors that KYC can be done with, and moves on to MainActivity only when the
 * adapter's static flag says a vendor is checked. The list comes from the local VendorListTable
 * when it has rows. Otherwise GetVendorList posts the device IMEI to the server and records each
 * vendor's values in one VendorListBean, calling its setters once per vendor so entries line up by
 * index. It saves each decoded logo as a PNG under /KYC/Vendors/<name>/ on external storage, then
 * shows the bean and stores it in the table. isWithin checks that a path resolves inside its base
 * folder before a directory is made or a file is written.
 */
package com.paytm.paytmwalletekyc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.adapters.VendorListAdapter;
import com.paytm.paytmwalletekyc.bean.VendorListBean;
import com.paytm.paytmwalletekyc.database.VendorListTable;
import com.paytm.paytmwalletekyc.utility.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose:  This activity is use to Chose The vendor  for perform KYC
 * Uses: Perform KYC by using any vendor as per preference
 * 
 *
 */
public class ChooseVendor extends Activity {
	
	private String URL = Config.BASE_URL + "Services/Vendor/List";
	private ActionBar action;
	private ListView listview_Vendor;
	/**
	 * Shown in onPreExecute and dismissed in both branches of onPostExecute.
	 */
	ProgressDialog pDialog;
	VendorListAdapter adapter;
	 private Button btn_Continue;
	 /**
	  * A new bean is created for each server reply; saveImageToSDCard also writes into it, so it
	  * must be called only after the bean exists.
	  */
	 private VendorListBean vendorListBean;
	 /**
	  * Static, and overwritten with each vendor's folder while the reply is parsed.
	  */
	 private static String SD_CARD_TEMP_DIR;
	 /**
	  * Holds the first value of the current VendorDetails group, which decides how the second
	  * value is stored.
	  */
	 String havePostURL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_vendor);
		
		action = getActionBar();
		action.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		action.setDisplayShowTitleEnabled(false);
		listview_Vendor = (ListView) findViewById(R.id.vendor_ID);
		btn_Continue = (Button)findViewById(R.id.btn_Continue_Choose_Vendor);
		btn_Continue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Static flag read straight from VendorListAdapter; when it is false a toast asks
				// for a vendor and the screen stays.
				if(VendorListAdapter.isCHECKED){
					Intent intent = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(intent);
					finish();
				}else{
					Config.showToastAlert(ChooseVendor.this, "Choose atleast one vendor.");
				}
				
			}
		});
		
		 
		// A non-zero row count means a stored list exists, so it is shown without a network call;
		// in this class the table is filled only after a successful parse.
		VendorListTable vendorListTable = new VendorListTable(getApplicationContext());
		if(vendorListTable.getVendorListCount() != 0){
			
			adapter = new VendorListAdapter(this,vendorListTable.getVendorList());
			listview_Vendor.setAdapter(adapter);
			
		}else{
			
			 GetVendorList getVendorList = new GetVendorList();
		     getVendorList.execute();
		}
	}
	
	 
	public class GetVendorList extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(ChooseVendor.this);
			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			String serverResponse = null;
			// With no connection, or when the request throws, the result stays null, and
			// onPostExecute reports that as a connection problem.
			if (Config.isConnected(ChooseVendor.this)) {
				try {
					JSONObject jsonObjLogin = new JSONObject();
					jsonObjLogin.put("IMEI",Config.getIMEINo(ChooseVendor.this));
					

					Log.e("listSERVERREquest", URL);
					serverResponse = Config.sendJsonRequest(
							jsonObjLogin.toString(), URL);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return serverResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {

				Log.e("Response Vendor List", result);
				
				vendorListBean  = new VendorListBean();
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}

				try {

					// The reply must be a JSON array whose first object holds ResCode and Vendors.
					JSONArray jsonArrayFirst = new JSONArray(result);
					
					JSONObject jsonObjectFirst = jsonArrayFirst.getJSONObject(0);
					// Compared with equals, so the case must match; any code other than "100"
					// shows "Invalid Request".
					if (jsonObjectFirst.getString("ResCode").equals("100")) {
						
						JSONArray jsonArray = jsonObjectFirst.getJSONArray("Vendors");
						// Vendors is itself an array whose first element is the array of vendor
						// objects.
						jsonArray = jsonArray.getJSONArray(0);
						for(int i=0; i< jsonArray.length(); i++){
							
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String vendorCode = jsonObject.getString("VendorCode");
							vendorListBean.setVENDOR_CODE_LIST(vendorCode);
							String vendorName = jsonObject.getString("VendorName");
							vendorListBean.setVendorNameList(vendorName);
									
							// One folder per vendor name, for example name Abc gives
							// /KYC/Vendors/Abc/. A name that resolves outside /KYC/Vendors fails
							// isWithin, so path stays null and the logo is not written.
							SD_CARD_TEMP_DIR = "/KYC/Vendors/"+vendorName+"/";
							File vendorsDir = new File(Environment.getExternalStorageDirectory(), "/KYC/Vendors/");
							String path = null;
							if (isWithin(vendorsDir, new File(Environment.getExternalStorageDirectory(), SD_CARD_TEMP_DIR))) {
								path = createDirIfNotExists(SD_CARD_TEMP_DIR);
							}
							
							String logo = jsonObject.getString("VendorLogo");
							
							byte[] vendorLogo;
							try {
								// Decode errors are caught and logged so one bad logo does not
								// stop the other vendors; when decoding throws, LogoName is not
								// recorded for that vendor.
								vendorLogo = Base64.decode(logo.getBytes(Charset.forName("UTF-8")));
								Bitmap bm = BitmapFactory.decodeByteArray(vendorLogo, 0, vendorLogo.length);
								String vendorLogoName = jsonObject.getString("LogoName");
								vendorListBean.setVendorLogoNameList(vendorLogoName);
								if (path != null) {
									saveImageToSDCard(path,vendorLogoName,bm);
								}
								
							} catch (Base64DecodingException e1) {
								e1.printStackTrace();
							}catch (Exception e1) {
								e1.printStackTrace();
							}
							
							
							
							// VendorDetails is an array of groups, and position within a group
							// matters. Index 0 says whether a post URL exists; index 1 is stored
							// as the URL only when index 0 was "Y", and as "" otherwise. Index 2
							// is stored as-is when it is "Y", and as "" otherwise. For example,
							// values Y, U, N give post URL U and KUA status "". Items beyond index
							// 2 are ignored.
							JSONArray jsonArray1 = jsonObject.getJSONArray("VendorDetails");
							
							for (int j = 0; j < jsonArray1.length(); j++) {
								
								JSONArray jsonArray2 = jsonArray1.getJSONArray(j);
								
								for (int k = 0; k < jsonArray2.length(); k++) {
									JSONObject jsonObject1 = jsonArray2.getJSONObject(k);
									
									if(k ==0 ){
										 
										havePostURL = jsonObject1.getString("Value");
										
									}else if(k ==1 && havePostURL.equalsIgnoreCase("Y")){
										
										vendorListBean.setPostURLList(jsonObject1.getString("Value"));
										
									}else if(k == 1 && !havePostURL.equalsIgnoreCase("Y")){
										
										vendorListBean.setPostURLList("");
										
									}else if(k==2 && (jsonObject1.getString("Value").equalsIgnoreCase("Y"))){
										vendorListBean.setHaveKUAStatus(jsonObject1.getString("Value"));
										
									}else if(k==2 && !jsonObject1.getString("Value").equalsIgnoreCase("Y")){
										vendorListBean.setHaveKUAStatus("");
									}																			
								}				
							}							
						}
					
						// The adapter gets the whole bean at once; persisting it lets the next
						// onCreate load from the table instead of the server.
						adapter = new VendorListAdapter(ChooseVendor.this, vendorListBean);
						listview_Vendor.setAdapter(adapter);
						
						VendorListTable vendorListTable = new VendorListTable(getApplicationContext());
						vendorListTable.addOrUpdateVenodrList(vendorListBean);
						
					} else {

						Config.showToastAlert(ChooseVendor.this,
								"Invalid Request");
					}

				} catch (JSONException e) {
					// JSON errors are only printed: the dialog is already closed and no adapter is
					// set.
					e.printStackTrace();
				}
				

			}else{
				Config.showToastAlert(ChooseVendor.this, "Connection not available.Connect to Internet for Vendor List");
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
			}
		}

	}
	@Override
    protected void onStart() {
        super.onStart();
    }
	/**
	 * Each restart launches a fresh ChooseVendor and finishes this one, so the list is rebuilt
	 * from the table in its onCreate.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Intent i = new Intent(this,ChooseVendor.class);
		startActivity(i);
		finish();
	}
	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity, and Dashboard_Main_View is then started
		// explicitly.
		super.onBackPressed();
		Intent i = new Intent(this, Dashboard_Main_View.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Resolves the path against the external storage root and creates any missing parent folders,
	 * logging whether creation succeeded. It returns the absolute path either way.
	 */
	public String createDirIfNotExists(String path) {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		if (!file.exists()) {
			boolean made = file.mkdirs();
			Log.e("file created", "created" + made);
		}

		return file.getAbsolutePath();
	}
	
	 /**
	  * Writes bmp as a PNG named imageName inside path, deleting any existing file first, then
	  * records the file's absolute path in vendorListBean.
	  */
	 public void saveImageToSDCard(String path,String imageName,Bitmap bmp){
	        
	        File file = new File(path,imageName);
	        // An imageName that resolves outside path returns here, so nothing is written and no
	        // path entry is added.
	        if (path != null && !isWithin(new File(path), file)) {
	            return;
	        }
	        if(file.exists ()) file.delete (); 
	        try (FileOutputStream out = new FileOutputStream(file)) {
	            // PNG is lossless, so the quality value 90 has no effect.
	            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	            out.flush();
	           vendorListBean.setVendorLogoPathList(file.getAbsolutePath());
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	            // no logo saved, but an entry still, so entry i stays vendor i's
	            vendorListBean.setVendorLogoPathList("");
	        }
	    }

	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison. Adding the separator
	 * stops /KYC/Vendors from matching /KYC/VendorsX. Any IOException counts as not inside.
	 */
	private static boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
