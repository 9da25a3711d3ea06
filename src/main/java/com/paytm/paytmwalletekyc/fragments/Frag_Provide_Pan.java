/*
 * Collects a PAN number and an optional photo of the PAN card, sends them to the server, then
 * submits the customer's terms consent and opens the completion screen. onActivityCreated loads
 * the stored TnC codes and versions into two parallel lists, wires the camera, remove, submit and
 * skip buttons, and marks the current step in the host's stepper. A captured photo is downsampled,
 * recompressed in place and Base64-encoded on submit. PostCustomerPANToServer runs first and, on
 * ResCode "100", starts SubmitConsentToServer, which on its own "100" replaces this fragment with
 * Frag_Ekys_Done; both tasks share the progress dialog that the first one creates.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;

import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.bean.TnCListBean;
import com.paytm.paytmwalletekyc.database.TnCListTable;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;
import com.paytm.paytmwalletekyc.utility.KycFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.xml.security.utils.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Provide_Pan extends Fragment {

	View frag_View;
	ImageView imgView_PAN_Take_Picture, imgView_PAN_Image;
	EditText et_PAN;
	Button btn_Remove, btn_Submit, btn_Skip;
	/**
	 * Absolute path of the captured photo; an empty string means no photo is attached, and the
	 * submit handler then sends an empty fileContent.
	 */
	String pan_Photo_Path = "";
	/**
	 * Passed to startActivityForResult and matched in onActivityResult so only the camera result
	 * is handled there.
	 */
	int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1 = 123;
	private static String SD_CARD_DIR;
	private String URL = Config.BASE_URL		
			+ "api/PANDetails/Save/v1";
	

	Bitmap bm;
	private ProgressDialog pDialog;
	 /**
	  * Set by the submit or skip handler on the UI thread and read later by
	  * PostCustomerPANToServer on its background thread.
	  */
	 private String PAN, panImage;
	 private String URL_SUBMIT_CONSENT = Config.BASE_URL		
				+ "api/TnCs/Save/v1";
	 /**
	  * Parallel lists: the entry at index i of list_Id pairs with the entry at index i of
	  * list_Version in the consent request.
	  */
	 List<String> list_Id, list_Version;
	 private TnCListBean tnCListBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		frag_View = inflater.inflate(R.layout.fragment_provide_pan, container,
				false);
		return frag_View;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		imgView_PAN_Take_Picture = (ImageView) frag_View
				.findViewById(R.id.img_View_PAN_Take_Picture);
		imgView_PAN_Image = (ImageView) frag_View
				.findViewById(R.id.img_View_PAN);
		et_PAN = (EditText) frag_View.findViewById(R.id.et_PAN);
		// Caps typed input at 10 characters, so the length check on submit only has to catch
		// shorter entries.
		et_PAN.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		btn_Remove = (Button) frag_View.findViewById(R.id.btn_Remove_PAN_Pic);
		btn_Submit = (Button) frag_View.findViewById(R.id.btn_Submit_PAN);
		btn_Skip = (Button) frag_View.findViewById(R.id.btn_Skip);

		// disable remove button initially
		btn_Remove.setEnabled(false);

		// change color of remove button
		btn_Remove.setTextColor(Color.parseColor("#CACACA"));

		// Casts the host to MainActivity, so this fragment works only inside that activity.
		updateStepperUIFlow();

		// Relative folder built from the value returned by geteKYCAadhaarNo; it starts with a
		// slash and is later joined under the app's files directory.
		SD_CARD_DIR = "/PaytmeKYC/Cust_"
				+ KYCSharedPreferences.geteKYCAadhaarNo(getActivity())
						.toString() + "/PAN/";
		
		list_Id=new ArrayList<String>();
		list_Version=new ArrayList<String>();
		
		TnCListTable tnCListTable=new TnCListTable(getActivity());
		tnCListBean=new TnCListBean();
		Cursor cursor_tnc = tnCListTable.getTnCInfo();
		cursor_tnc.getCount();
		// Each row's tncVersion and tncCode columns are passed to the bean's setters.
		if (cursor_tnc != null && cursor_tnc.moveToFirst()) {
			do {
				tnCListBean
						.setTnc_Version(cursor_tnc.getString(cursor_tnc
								.getColumnIndex("tncVersion")));
				tnCListBean
						.setTnc_ID(cursor_tnc.getString(cursor_tnc
								.getColumnIndex("tncCode")));
			} while (cursor_tnc.moveToNext());
		}
		cursor_tnc.close();
		
		// Copies the bean's version and ID lists pairwise by index, bounded by the size of the ID
		// list.
		for(int i=0;i<tnCListBean.getTnc_IDList().size();i++)
		{
			list_Version.add(tnCListBean.getTnc_VersionList().get(i));
			list_Id.add(tnCListBean.getTnc_IDList().get(i));
		}

		// Capture Picture of PAN Card
		imgView_PAN_Take_Picture
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							// The folder must exist before the camera app is asked to write into
							// it.
							createDirIfNotExists(SD_CARD_DIR);

							pan_Photo_Path = getPanImageBaseDir()
									+ SD_CARD_DIR + "PANCard.png";

							File file = new File(pan_Photo_Path);

							// launch default camera
							Intent cameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The URI from KycFileProvider plus the read and write grants below
							// let the camera app write the photo into this app's private
							// directory.
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									KycFileProvider.getUriForFile(getActivity(), file));
							cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							startActivityForResult(cameraIntent,
									CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1);

						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				});

		// Remove Picked image
		btn_Remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Restores the camera placeholder and clears the path, so the next submit sends no
				// image.
				imgView_PAN_Take_Picture.setVisibility(View.VISIBLE);
				imgView_PAN_Take_Picture.setImageResource(R.drawable.camera);
				imgView_PAN_Image.setVisibility(View.GONE);
				btn_Remove.setEnabled(false);
				btn_Remove.setTextColor(Color.parseColor("#CACACA"));
				pan_Photo_Path = "";
			}
		});

		// zoom_in image
		imgView_PAN_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Config.showLargeImageBitmap(getActivity(), bm);
			}
		});

		// submit PAN details
		btn_Submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PAN = et_PAN.getText().toString();
								
								// fileContent carries the captured photo in Base64, or an empty
								// string when no photo is attached.
								panImage="";
								if (!pan_Photo_Path.equals("")) {
									try {
										// Reads the whole file and Base64-encodes it; if the read
										// throws, panImage stays empty and the request goes out
										// without a photo.
										panImage = Base64.encode(FileUtils.readFileToByteArray(new File(pan_Photo_Path)));
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

								// Because input is capped at 10 characters, this branch catches
								// empty or short entries, such as a 9-character one.
								if(PAN.equalsIgnoreCase("") || PAN.length()!=10){
									
									Config.showToastAlert(getActivity(),
											"Enter a valid 10-digit PAN number.");
									
								} else {
									
									// check PAN has valid characters
									Pattern p = Pattern  
											.compile("[a-zA-Z]{5}[0-9]{4}[A-Za-z]{1}");

									// match with entered pan no
									Matcher m = p.matcher(PAN);
									if (m.matches()) {

										Log.e("Matching", "Yes");

										PostCustomerPANToServer task = new PostCustomerPANToServer();
										task.execute();

									} else {
										Config.showToastAlert(getActivity(),
												"Enter a valid PAN number.");
									}									
									
								}
			}

		});

		// Skip Button
		btn_Skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Skipping clears both values and posts the same request with an empty PanNo and
				// fileContent.
				PAN = "";
				panImage = "";
				
				PostCustomerPANToServer task = new PostCustomerPANToServer();
				task.execute();

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1) {
			if (resultCode == Activity.RESULT_OK) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at one quarter of the width and height, so a 4000x3000 photo becomes
				// 1000x750, a sixteenth of the pixels.
				options.inSampleSize = 4;
				bm = BitmapFactory.decodeFile(pan_Photo_Path, options);

				File file = new File(pan_Photo_Path);
				// The full-size original is removed so the same path can be rewritten with the
				// smaller image.
				if (file.exists()) {
					file.delete();
				}

				// Rewrites the path with JPEG data at quality 30; try-with-resources closes the
				// stream, and the thumbnail is shown only if compression did not throw.
				try (FileOutputStream out = new FileOutputStream(file)) {
					bm.compress(Bitmap.CompressFormat.JPEG, 30, out);
					out.flush();

					// change layout to show thumbnail
					imgView_PAN_Take_Picture.setVisibility(View.GONE);
					imgView_PAN_Image.setVisibility(View.VISIBLE);
					imgView_PAN_Image.setImageBitmap(bm);
					btn_Remove.setEnabled(true);
					btn_Remove.setTextColor(Color.parseColor("#000000"));

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(getActivity(), "Image not captured.",
						Toast.LENGTH_SHORT).show();
				// A cancelled or failed capture clears the path so no stale file is encoded on
				// submit.
				pan_Photo_Path = "";
			}
		}
	}

	// create directory
	public void createDirIfNotExists(String path) {
		// Resolves the relative path under the app's files directory; mkdirs also creates any
		// missing parent folders.
		File file = new File(getPanImageBaseDir(), path);

		if (!file.exists()) {

			boolean isDirectoryCreated = file.mkdirs();
			Log.e("file created", "created" + isDirectoryCreated);
		}
	}

	// the app's private base directory for captured images (not readable by other apps)
	private File getPanImageBaseDir() {
		return getActivity().getFilesDir();
	}

	// update Stepper UI Flow
	public void updateStepperUIFlow() {

		((MainActivity) getActivity()).img1
				.setImageResource(R.drawable.green_right_icon);
		((MainActivity) getActivity()).tvVerifyPhone.setTextColor(Color
				.parseColor("#000000"));

		((MainActivity) getActivity()).tvSelectMethod.setTextColor(Color
				.parseColor("#000000"));

		((MainActivity) getActivity()).tvAddDetails.setTextColor(Color
				.parseColor("#000000"));

		((MainActivity) getActivity()).tvUploadConscent.setTextColor(Color
				.parseColor("#1AC208"));

		((MainActivity) getActivity()).View_1.setBackgroundColor(Color
				.parseColor("#1AC208"));

		((MainActivity) getActivity()).img2
				.setImageResource(R.drawable.green_right_icon);
		((MainActivity) getActivity()).View_2.setBackgroundColor(Color
				.parseColor("#1AC208"));

		((MainActivity) getActivity()).img3
				.setImageResource(R.drawable.green_right_icon);
		((MainActivity) getActivity()).View_3.setBackgroundColor(Color
				.parseColor("#1AC208"));
		((MainActivity) getActivity()).img4
				.setImageResource(R.drawable.round_green);
	}

	/*
	 * Send customer Consent to Server
	 */
	// Submit Consent
	public class SubmitConsentToServer extends AsyncTask<Void, Integer, String> {

		/**
		 * Creates no dialog; it relies on pDialog already set by PostCustomerPANToServer, which
		 * always runs first.
		 */
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {
			String strResponse = null;
			// Only when a connection is reported does the request go out; otherwise the UI thread
			// dismisses the dialog and shows a toast, and null is returned.
			if (Config.isConnected(Frag_Provide_Pan.this.getActivity())) {

				try {

					JSONObject jsonObjSaveTnC = new JSONObject();
					JSONArray jsonArray = new JSONArray();
					// json request to send on server
					jsonObjSaveTnC.put("TxnId",KYCSharedPreferences
							.geServerTxnID(getActivity()));
					jsonObjSaveTnC.put("userId", KYCSharedPreferences
							.getAgentID(Frag_Provide_Pan.this.getActivity()));
					jsonObjSaveTnC.put("UUID", KYCSharedPreferences
							.getUUIDFromPrefernces(Frag_Provide_Pan.this.getActivity()));
					jsonObjSaveTnC.put("MobileNo", KYCSharedPreferences.getCustMobileNo(getActivity()));
					jsonObjSaveTnC.put("TenantCode", Dashboard_Main_View.TENANT_NAME);
					// Adds one object per stored TnC entry, each pairing a Code with the Version
					// at the same index.
					for (int i = 0; i < list_Id.size(); i++) {
						
						JSONObject jsonObject=new JSONObject();
						jsonObject.put("Code", list_Id.get(i));
						jsonObject.put("Version",list_Version.get(i));
						jsonArray.put(jsonObject);
					}
					
					jsonObjSaveTnC.put("tnCList", jsonArray);

					Log.e("TnC-Request", "Length: " + jsonObjSaveTnC.toString().length());
					strResponse = Config.sendJsonRequest(
							jsonObjSaveTnC.toString(), URL_SUBMIT_CONSENT);

					Log.e("TnC-Response", strResponse.toString());

				} catch (Exception e) {
					e.printStackTrace();
					// Errors are reported through runOnUiThread because this method runs off the
					// UI thread and may not touch views directly.
					Frag_Provide_Pan.this.getActivity().runOnUiThread(
							new Runnable() {
								public void run() {
									if (pDialog.isShowing()) {
										pDialog.dismiss();
									}
									Config.showToastAlert(
											getActivity(),
											"Connection timeout..");
								}
							});
				}

			} else {
				strResponse = null;

				Frag_Provide_Pan.this.getActivity().runOnUiThread(
						new Runnable() {
							public void run() {
								if (pDialog.isShowing()) {
									pDialog.dismiss();
								}
								Config.showToastAlert(
										getActivity(),
										"Connection not available. Connect to internet.");
							}
						});

			}

			return strResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Null or single-character responses are treated as invalid and show the generic
			// server-error alert.
			if (result != null && result.length() > 1) {

					try {

						JSONObject jsonObject = new JSONObject(result);

						String resCode = jsonObject.getString("ResCode");

						// ResCode is compared with "100" ignoring case; any other code shows the
						// server's ResMsg instead.
						if (resCode.equalsIgnoreCase("100")) {

							// if KYC done successfully re-direct user to Final completion screen
							Fragment fr;
							FragmentManager fm = getFragmentManager();
							FragmentTransaction fragmentTransaction = fm
									.beginTransaction();
							// Success replaces this fragment in fragment_mainfragment, ending the
							// flow on the completion screen.
							fr = new Frag_Ekys_Done();
							fragmentTransaction.setCustomAnimations(
									R.anim.enter, R.anim.exit);
							fragmentTransaction.replace(
									R.id.fragment_mainfragment, fr);
							fragmentTransaction.commit();

						} else {
							Config.showAlertDialog(
									getActivity(),
									jsonObject.getString("ResMsg")
											);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Config.showAlertDialog(
								getActivity(),
								getResources()
										.getString(
												R.string.err_invalid_server_response));
						Config.writeLog(result);
						Config.writeLog(e);
					}

			} else {
				Config.showAlertDialog(
						getActivity(),
						getResources().getString(
								R.string.err_invalid_server_response));
			}
		}
	}

	public class PostCustomerPANToServer extends
			AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {

			// Creates the non-cancelable dialog that both tasks later dismiss; it is stored in a
			// field so the consent task can reach it.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String strResponse = null;

			if (Config.isConnected(getActivity())) {

				try {

					JSONObject jsonObjPAN = new JSONObject();
					// json request to send on server
					jsonObjPAN.put("TxnId",KYCSharedPreferences
							.geServerTxnID(getActivity()));
					
					jsonObjPAN.put("UserId", KYCSharedPreferences
							.getAgentID(getActivity()));
					
					jsonObjPAN.put("UUID", KYCSharedPreferences
							.getUUIDFromPrefernces(getActivity()));
					
					jsonObjPAN.put("TenantCode", Dashboard_Main_View.TENANT_NAME);
					
					// PanNo and fileContent are empty strings when the user skipped or attached no
					// photo.
					jsonObjPAN.put("PanNo", PAN);

					jsonObjPAN.put("fileContent", panImage);

					Log.e("Provide PAN Request", "Length: " + jsonObjPAN.toString().length());
					strResponse = Config.sendJsonRequest(
							jsonObjPAN.toString(),
							URL);

					Log.e("Provide PAN Response", strResponse.toString());

				} catch (Exception e) {

					// Any failure while building or sending the request is shown as a timeout
					// alert on the UI thread.
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							if (pDialog.isShowing()) {
								pDialog.dismiss();
							}

							Config.showAlertDialog(getActivity(),
									"Connection Timeout.");

						}
					});
				}

			} else {
				strResponse = null;

				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						if (pDialog.isShowing()) {
							pDialog.dismiss();
						}

						Config.showAlertDialog(
										getActivity(),
										"Connection not available.Connect to internet.");
					}
				});
			}

			return strResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Results of length 0 or 1, including null, fall through to the invalid-response
			// alert.
			if (result != null && result.length() > 1) {

					try {

						JSONObject jsonObject = new JSONObject(result);

						String resCode = jsonObject.getString("ResCode");

						if (resCode.equalsIgnoreCase("100")) {
							
							String resMsg = jsonObject.getString(
									"ResMsg").toString();
							
							// A non-empty success message is shown as a toast before the consent
							// request starts.
							if (!resMsg.equalsIgnoreCase("")) {
								Config.showToastAlert(getActivity(),
										resMsg
										);
							}

							// Connectivity is checked again because time has passed since the
							// first request.
							if (Config.isConnected(getActivity())) {

								// Submit Consent to Server
								SubmitConsentToServer task = new SubmitConsentToServer();
								task.execute();

							} else {
								Config.showToastAlert(
										getActivity(),
										"Connection not available. Connect your internet.");
							}

						} else {
							// A non-"100" code stops the flow here, so consent is submitted only
							// after the PAN step succeeds.
							Config.showAlertDialog(
									getActivity(),
									jsonObject.getString("ResMsg")
											);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Config.showAlertDialog(
								getActivity(),
								getResources()
										.getString(
												R.string.err_invalid_server_response));
						Config.writeLog(result);
						Config.writeLog(e);
					}

			} else {
				Config.showAlertDialog(
						getActivity(),
						getResources().getString(
								R.string.err_invalid_server_response));
			}
		}
	}
}
