/*
 * Collects a 12-digit Aadhaar number across three 4-digit fields, checks it with the Verhoeff
 * checksum and, when the scan image is tapped, opens a fingerprint sensor and starts a capture.
 * The sensor reports back through updateImageView, which wraps the template in a PID block, runs
 * Authenticator.authenticate and hands the result to CalleKYCServiceWithFinger. That task posts
 * the eKYC request, maps the returned kycDetails into the static ekycRes, gathers T&C text from
 * the local table and chains SendeSignDataToMiddleware, which opens Frag_AadharEkycDetails once it
 * gets a response. A parallel OTP chain runs GenerateeKYC_OTP, CalleKYCServiceWithOTP and then
 * SendeKYCDetailsToMiddleware. The tasks pass data to one another through fragment fields
 * (aAdhaarNo, deviceSerialNo, latitude, longitude, pDialog), so each one relies on the field
 * values the previous step left behind.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jalravik.uidai.authfactors.Verhoeff;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.bean.CheckBoxFlagBean;
import com.paytm.paytmwalletekyc.bean.EKycRequestClass;
import com.paytm.paytmwalletekyc.bean.EkycResponseData;
import com.paytm.paytmwalletekyc.bean.TnCListBean;
import com.paytm.paytmwalletekyc.database.TnCListTable;
import com.paytm.paytmwalletekyc.morpho.capture.AuthBfdCap;
import com.paytm.paytmwalletekyc.morpho.capture.MorphoTabletFPSensorDevice;
import com.paytm.paytmwalletekyc.ssl.WebService;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.GPSTracker;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;
import com.paytm.paytmwalletekyc.utility.Messages;
import com.dralavan.kiosk.biometric.util.AuthDataFromDeviceToAUA;
import com.dralavan.kiosk.biometric.util.Authenticator;
import com.dralavan.kiosk.biometric.util.Base64;

import in.gov.uidai.authserver.protobuf.Auth;
import in.gov.uidai.authserver.protobuf.BioMetricType;
import in.gov.uidai.authserver.protobuf.BiometricPosition;
import in.gov.uidai.authserver.protobuf.DeviceCollectedAuthData;
import in.gov.uidai.authserver.protobuf.PidCreator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AuthBfdCap so the sensor device can deliver capture results to updateImageView. All
 * inner AsyncTasks are non-static, so they read and write this fragment's fields directly and call
 * getActivity() on it.
 */
public class Frag_Enter_Aadhaar_No extends Fragment implements AuthBfdCap
{

	/**
	 * One dialog field serves every task. Each onPreExecute replaces it with a new dialog. The
	 * finger eKYC task leaves its dialog open when it chains to SendeSignDataToMiddleware, and
	 * that task's onPostExecute dismisses it.
	 */
	private ProgressDialog pDialog;

	/**
	 * Both middleware endpoints are built from Config.BASE_URL. SendeKYCDetailsToMiddleware posts
	 * to the first one and SendeSignDataToMiddleware to the second.
	 */
	private String URL_eKYCDatatoMiddleware = Config.BASE_URL + "Services/KYC/SaveEKYCData";
	private String URL_eSignDatatoMiddleware = Config.BASE_URL + "api/eSign/v1";

	/**
	 * These two endpoints are absolute rather than built from Config.BASE_URL.
	 * CalleKYCServiceWithOTP calls URL_eKYC through WebService, and GenerateeKYC_OTP calls
	 * URL_GenerateOTP through Config.sendJsonRequest.
	 */
	private String URL_eKYC = "https://ekyc.example/ekycservice/tenant/ekyc/users/kyc/v1/ekyc";
	private String URL_GenerateOTP = "https://ekyc.example/ekycservice/tenant/ekyc/users/auth/v1/generateOTP";

	/**
	 * Target of the finger eKYC request that CalleKYCServiceWithFinger wraps in its outer payload.
	 */
	private String URL_eKYC_FINGER_MID = Config.BASE_URL + "api/KYC/eKYCServiceFP/v1";
	private String URL_eKYC_OTP_MID = Config.BASE_URL + "Services/KYC/EKYCServiceOTP";
	private String URL_GENERATE_OTP_MID = Config.BASE_URL + "Services/KYC/UidaiOTPGenerate";

	View frag_View;
	private EditText editText_otp;
	private EditText mEtAadhar1, mEtAadhar2, mEtAadhar3;

	Button btn_Cancel, btn_submitOTP;

	/**
	 * A new device is created on each accepted scan tap. Its templateBuffer holds the captured
	 * template that updateImageView and CalleKYCServiceWithFinger.onPostExecute both read. The
	 * field is set to null after navigating away, so the next scan builds a fresh device.
	 */
	MorphoTabletFPSensorDevice fpSensorDevice;
	Button btnContinue;
	/**
	 * Rebuilt from the local T&C table on each successful finger eKYC response, then flattened
	 * into TnC_Text_listString for the eSign request.
	 */
	List<String> list_TnC_Text;

	private ImageView img_Finger_Scan;

	GPSTracker gps;
	/**
	 * Read once in onActivityCreated and read again in each task's onPreExecute, so a request
	 * carries the most recent GPS reading. A pair of 0.0 values is treated as having no fix.
	 */
	double latitude;
	double longitude;

	TelephonyManager tManager;
	/**
	 * The telephony device id. The OTP requests send it as deviceSerialNumber, whereas the finger
	 * request sends the sensor serial instead.
	 */
	String imeino;

	/**
	 * Either empty or a 12-digit number that passed the Verhoeff check. It gets a number only in
	 * the third field's watcher and is reset to empty on every change to that field.
	 */
	private String aAdhaarNo;
	/**
	 * The Base64 form of the captured template, set just before the eSign request that sends it as
	 * ISOTemplate.
	 */
	String base64ISOFMR;
	private RadioButton radioButton_otp, radioButton_finger;
	LinearLayout layout_finger, layout_otp;

	/**
	 * Holds the full sensor serial after the finger task's onPreExecute. Before the eSign call it
	 * is overwritten with the serial minus its first ten characters, so the two middleware posts
	 * can carry different forms of it.
	 */
	private String deviceSerialNo;
	private String serverResponse_eSign;
	private String eKYCServerResponse;
	private JSONObject jsonObjTemplatedata, jsonObjLocation, jsonObjKYCTemplate, jsonObjSendeKYCDetails, jsonObjSend_eSignDetails,
			jsonObjSendeKYCOtherDetails, jsonObjPaytm;
	private JSONObject jsonObjUsagedata, jsonObjMetadata;
	JSONObject jsonParentAuthObject, jsonParentObject;

	private String otp;
	private JSONObject receivedJsonObject;

	/**
	 * Address parts parsed from an OTP eKYC response that stay outside ekycRes.
	 * SendeKYCDetailsToMiddleware reads them, so the response must be parsed before that task
	 * runs.
	 */
	private String street, landmark, house, postOffice, emailAddress, phone, vtc, vtcCode, district;
	String custMobileNo;

	private TnCListBean tnCListBean;
	/**
	 * The T&C list in the form given by List.toString, for example "[Term A, Term B]" for two
	 * rows.
	 */
	String TnC_Text_listString;
	private String serverResponse;
	AuthDataFromDeviceToAUA result;
	/**
	 * Static, so the parsed eKYC data outlives this fragment instance. A new object is built on
	 * every successful response, and SendeKYCDetailsToMiddleware reads from it.
	 */
	public static EkycResponseData ekycRes;
	/**
	 * Binds only the three Aadhaar fields here. The remaining views are bound in onActivityCreated
	 * from the same frag_View, so that inflation must happen first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		frag_View = inflater.inflate(R.layout.fragment_enter_aadhaar, container, false);

		mEtAadhar1 = (EditText)frag_View.findViewById(R.id.editText_aadhaar1);
		mEtAadhar2 = (EditText)frag_View.findViewById(R.id.editText_aadhaar2);
		mEtAadhar3 = (EditText)frag_View.findViewById(R.id.editText_aadhaar3);

		return frag_View;
	}

	/**
	 * Runs in this order: bind views, update the host's stepper, disable the host's sync button,
	 * read GPS and the device id, attach the field watchers, disable the OTP option, then wire the
	 * scan tap. Many of these casts require the host activity to be a MainActivity; any other host
	 * throws ClassCastException.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		btnContinue = (Button)frag_View.findViewById(R.id.btn_Continue_enter_aadhaar);
		btn_Cancel = (Button)frag_View.findViewById(R.id.btn_Cancel_enter_aadhaar);
		img_Finger_Scan = (ImageView)frag_View.findViewById(R.id.img_finger_scan);
		radioButton_finger = (RadioButton)frag_View.findViewById(R.id.radioButton_finger);
		radioButton_otp = (RadioButton)frag_View.findViewById(R.id.radioButton_otp);
		layout_finger = (LinearLayout)frag_View.findViewById(R.id.layout_finger);
		layout_otp = (LinearLayout)frag_View.findViewById(R.id.layout_otp);

		btn_submitOTP = (Button)frag_View.findViewById(R.id.button_opt_submit);
		editText_otp = (EditText)frag_View.findViewById(R.id.editText_otp);
		updateStepperUIFlow();

		((MainActivity)getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);
		((MainActivity)getActivity()).btn_Sync_Offline_Records.setClickable(false);

		// When location is unavailable, the settings prompt is shown and latitude and longitude
		// keep their defaults of 0.0 until a task's onPreExecute reads them again.
		gps = new GPSTracker(getActivity());
		if (gps.canGetLocation())
		{
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();

			if (latitude == 0.0 && longitude == 0.0)
			{
				Config.showToastAlert(getActivity(), "GPS is not enable.");
			}
		}
		else
		{
			gps.showSettingsAlert();
		}

		tManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Stored for the OTP requests, which send it as the device serial number.
		imeino = tManager.getDeviceId();

		// Focus starts in the first group. The watchers below move focus forward when a group
		// reaches 4 digits and backward when a group is emptied.
		mEtAadhar1.requestFocus();

		mEtAadhar1.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// For example, typing the fourth digit of "1234" moves the cursor to the second
				// group. A fifth digit does not move it, because the length is then 5.
				if (mEtAadhar1.getText().toString().length() == 4)
				{

					mEtAadhar2.requestFocus();
				}
				// A complete entry is checked again, so aAdhaarNo follows the number shown.
				if (mEtAadhar3.length() == 4)
					mEtAadhar3.setText(mEtAadhar3.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		mEtAadhar2.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// When the second group reaches 4 digits, focus moves to the third group, whose
				// watcher performs the full validation.
				if (mEtAadhar2.getText().toString().length() == 4)
				{

					mEtAadhar3.requestFocus();
				}
				// Rewriting the third group's own text fires its watcher again, so changing the
				// middle group re-validates a number that is already complete.
				if (mEtAadhar3.length() == 4)
					mEtAadhar3.setText(mEtAadhar3.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// This Function is used to go one field Back if the delete
				// button got pressed;

				if (s.length() == 0)
				{
					mEtAadhar1.requestFocus();
				}
			}
		});

		mEtAadhar3.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The number is cleared at the start of every edit to this group. For example,
				// deleting one digit so that "9012" becomes "901" leaves aAdhaarNo empty until all
				// four digits are present again and the checksum passes.
				aAdhaarNo = "";
				if (mEtAadhar3.getText().toString().length() == 4)
				{

					// Only a 12-digit entry that passes the Verhoeff checksum is copied into
					// aAdhaarNo. A failing entry shows a toast and leaves aAdhaarNo empty.
					boolean flagVerhoef = Verhoeff.validateVerhoeff(mEtAadhar1.getText().toString()
							.concat(mEtAadhar2.getText().toString()).concat(mEtAadhar3.getText().toString()));
					if (flagVerhoef == true)
					{
						aAdhaarNo = mEtAadhar1.getText().toString().concat(mEtAadhar2.getText().toString())
								.concat(mEtAadhar3.getText().toString());
						// The validated number is also stored in KYCSharedPreferences. The
						// keyboard is then hidden because the entry is complete.
						KYCSharedPreferences.seteKYCAadhaarNo(aAdhaarNo, getActivity());
						InputMethodManager imm = (InputMethodManager)getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mEtAadhar3.getWindowToken(), 0);
					}
					else
					{
						Config.showToastAlert(getActivity(), "Invalid Aadhar number");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// This Function is used to go one field Back if the delete
				// button got pressed;

				if (s.length() == 0)
				{

					mEtAadhar2.requestFocus();
				}
			}
		});
		((MainActivity)getActivity()).btn_Sync_Offline_Records.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			}
		});
		// Leaves the OTP option unchecked and unselectable, so the screen's controls only lead to
		// the fingerprint path.
		radioButton_otp.setChecked(false);
		radioButton_otp.setClickable(false);
		radioButton_otp.setEnabled(false);
		// The tap runs its checks in order: the stored number must be 12 characters, it must pass
		// the checksum again, and a connection must be available. Only then is a device created
		// and opened.
		img_Finger_Scan.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// aAdhaarNo is empty whenever the third group is incomplete or failed the
				// checksum, so this test also catches a number that was edited after it was
				// validated.
				if (aAdhaarNo != null && !aAdhaarNo.isEmpty() && aAdhaarNo.length() == 12)
				{

					// This re-check uses the Verhoeff class from the UIDAI protobuf package, not
					// the one used by the field watcher, on the same 12 digits.
					boolean flagVerhoef = in.gov.uidai.authserver.protobuf.Verhoeff.validateVerhoeff(aAdhaarNo);
					if (flagVerhoef == true)
					{
						if (Config.isConnected(getActivity()))
						{
							fpSensorDevice = new MorphoTabletFPSensorDevice(Frag_Enter_Aadhaar_No.this);
							// A status of 0 is treated as an attached sensor. Any other value
							// shows the not-attached toast and restores the scan image through
							// resetView.
							int status = fpSensorDevice.open(getActivity());
							if (status == 0)
							{
								// Clears any earlier preview and shows the scan drawable while the
								// capture runs.
								img_Finger_Scan.setImageBitmap(null);
								img_Finger_Scan.setBackgroundResource(R.drawable.finger_scan);

								callSensor();
							}
							else
							{
								Config.showToastAlert(getActivity(), "Morpho FP sensor is not attached.");
								resetView();
							}
						}
						else
						{
							Config.showToastAlert(getActivity(), "Connection not available. Connect to Internet");
						}
					}
					else
					{
						Toast.makeText(getActivity(), "Enter valid aadhaar number.", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Config.showToastAlert(getActivity(), "Invalid Aadhaar number");
				}
			}
		});

	}

	/**
	 * Releases the device and opens it again before starting a capture, so the capture always
	 * begins on a freshly opened device, even right after the open in the tap handler. The result
	 * arrives later through updateImageView. An exception from startCapture is only printed, which
	 * leaves the scan drawable showing.
	 */
	public void callSensor()
	{

		fpSensorDevice.release();
		fpSensorDevice.open(getActivity());

		try
		{
			fpSensorDevice.startCapture();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Restores the tappable scan drawable. Every failure branch in the tasks calls this so that
	 * the user can start another scan.
	 */
	public void resetView()
	{
		img_Finger_Scan.setImageBitmap(null);
		img_Finger_Scan.setBackgroundResource(R.drawable.btn_finger_scan_selector);
	}

	/**
	 * Paints the host's four-step indicator: steps one and two get the green tick, step three gets
	 * the green dot with its label in green, and step four stays grey.
	 */
	public void updateStepperUIFlow()
	{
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


	/**
	 * The fingerprint eKYC request. It takes the encrypted PID block built in updateImageView,
	 * posts it wrapped in middleware fields, parses the reply into ekycRes and, on success, starts
	 * SendeSignDataToMiddleware while keeping the progress dialog open.
	 */
	public class CalleKYCServiceWithFinger extends AsyncTask<AuthDataFromDeviceToAUA, Integer, String>
	{
		Cursor cursor;

		/**
		 * Runs on the UI thread before the background work. It reads the full sensor serial and
		 * the latest GPS position, both of which doInBackground then puts into the request.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait while we fetch your Aadhaar details and e-sign T&Cs ...");
			pDialog.setCancelable(false);
			pDialog.show();

			deviceSerialNo = fpSensorDevice.getDeviceSerialNo(getActivity());
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
		}

		@Override
		protected String doInBackground(AuthDataFromDeviceToAUA... params)
		{
			AuthDataFromDeviceToAUA resultPIDBlock = params[0];
			// Cleared first, so the method returns null when the device is offline or the request
			// throws before a reply is stored.
			eKYCServerResponse = null;

			// Because doInBackground runs off the UI thread, every dialog or view change on the
			// error paths is posted with runOnUiThread.
			if (Config.isConnected(getActivity()))
			{
				// Holds the Base64 forms of the encrypted PID, the HMAC and the session key. The
				// template JSON below reads them back from this object.
				EKycRequestClass ekycRequest = new EKycRequestClass();

				ekycRequest.setCertificateIdentifier(resultPIDBlock.getCertificateIdentifier());
				ekycRequest.setEncryptedHmac(Base64.encode(resultPIDBlock.getEncrytpedHmac()));
				ekycRequest.setEncryptedPid(Base64.encode(resultPIDBlock.getEncryptedPid()));
				ekycRequest.setSessionKeyValue(Base64.encode(resultPIDBlock.getSessionKeyDetails().getSkeyValue()));
				ekycRequest.setUserConcent("true");
				// The timestamp is read from the static Authenticator.localTime, so the request
				// carries whatever value that class holds when this task runs.
				ekycRequest.setPidTimeStamp(Authenticator.localTime);

				try
				{
					String currentTimeStamp = Config.getCurrentTimeStamp();

					// Fixed metadata values, sent unchanged on every fingerprint request.
					jsonObjMetadata = new JSONObject();
					jsonObjMetadata.put("udc", "PAY01510I009141");
					jsonObjMetadata.put("fdc", "NC");
					jsonObjMetadata.put("idc", "NA");
					jsonObjMetadata.put("pip", "127.0.0.1");
					jsonObjMetadata.put("lot", "P");
					jsonObjMetadata.put("lov", "201301");

					// Of the six usage flags, only bioUsage is true, which marks this as a
					// biometric request. The OTP task sets only otpUsage instead.
					jsonObjUsagedata = new JSONObject();
					jsonObjUsagedata.put("bioUsage", true);
					jsonObjUsagedata.put("otpUsage", false);
					jsonObjUsagedata.put("paUsage", false);
					jsonObjUsagedata.put("piUsage", false);
					jsonObjUsagedata.put("pfaUsage", false);
					jsonObjUsagedata.put("pinUsage", false);

					// The coordinates are sent as strings here, for example 28.6 becomes "28.6".
					// The OTP task puts the raw doubles instead.
					jsonObjLocation = new JSONObject();
					jsonObjLocation.put("latitude", String.valueOf(latitude));
					jsonObjLocation.put("longitude", String.valueOf(longitude));

					// raType "F" and four boolean KYC flags. The OTP task sends "O" and the flags
					// as the string "true".
					jsonObjKYCTemplate = new JSONObject();
					jsonObjKYCTemplate.put("raType", "F");
					jsonObjKYCTemplate.put("rcKyc", true);
					jsonObjKYCTemplate.put("mecKyc", true);
					jsonObjKYCTemplate.put("lrKyc", true);
					jsonObjKYCTemplate.put("deKyc", true);

					// The inner template carries the encrypted pieces, the Aadhaar number, usage
					// and metadata. It is nested under "template" in the parent object built next.
					jsonObjTemplatedata = new JSONObject();
					jsonObjTemplatedata.put("encryptedPID", ekycRequest.getEncryptedPid());
					jsonObjTemplatedata.put("encRBD", "");
					jsonObjTemplatedata.put("uidNumber", aAdhaarNo);
					jsonObjTemplatedata.put("encHMac", ekycRequest.getEncryptedHmac());
					jsonObjTemplatedata.put("ci", resultPIDBlock.getCertificateIdentifier());
					jsonObjTemplatedata.put("sKey", ekycRequest.getSessionKeyValue());
					jsonObjTemplatedata.put("usage", jsonObjUsagedata);
					jsonObjTemplatedata.put("metaData", jsonObjMetadata);
					jsonObjTemplatedata.put("pidType", "X");
					jsonObjTemplatedata.put("transactionId", "54545345345");
					jsonObjTemplatedata.put("tenantCode", "ekyc");
					jsonObjTemplatedata.put("txnType", "K");
					jsonObjTemplatedata.put("timeStamp", Authenticator.localTime);

					// The parent packet combines the template, the full sensor serial, location
					// and the KYC flags. The outer object below sends it as eKYCRequestPacket.
					jsonParentObject = new JSONObject();
					jsonParentObject.put("tenantCode", "ekyc");
					jsonParentObject.put("userName", "100000000001");
					jsonParentObject.put("authenticationType", "AADHAAR");
					jsonParentObject.put("template", jsonObjTemplatedata);
					jsonParentObject.put("deviceSerialNumber", deviceSerialNo);
					jsonParentObject.put("location", jsonObjLocation);
					jsonParentObject.put("kycTemplate", jsonObjKYCTemplate);
					jsonParentObject.put("channel", "tablet");
					jsonParentObject.put("modality", "finger");
					jsonParentObject.put("requestTransactionId", "33332222");

					// The middleware's own fields: KYC type "E", the current time, the sensor
					// serial, the Base64 HMAC and the customer mobile from preferences.
					jsonObjSendeKYCOtherDetails = new JSONObject();
					jsonObjSendeKYCOtherDetails.put("KYCType", "E");
					jsonObjSendeKYCOtherDetails.put("KYCDate", currentTimeStamp);
					jsonObjSendeKYCOtherDetails.put("SensorSrNo", deviceSerialNo);
					jsonObjSendeKYCOtherDetails.put("HMac", ekycRequest.getEncryptedHmac());

					jsonObjSendeKYCOtherDetails.put("phone",
							KYCSharedPreferences.getCustMobileNo(getActivity()).toString());

					// The outer payload adds the agent id, UUID, server transaction id and tenant
					// name read from preferences and from Dashboard_Main_View, alongside the two
					// objects above.
					jsonObjPaytm = new JSONObject();
					jsonObjPaytm.put("eKYCRequestPacket", jsonParentObject);
					jsonObjPaytm.put("OtherData", jsonObjSendeKYCOtherDetails);
					jsonObjPaytm.put("UserId",
							KYCSharedPreferences.getAgentID(getActivity()).toString());
					jsonObjPaytm.put("UUID",
							KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
					jsonObjPaytm.put("TxnId",
							KYCSharedPreferences.geServerTxnID(getActivity()));
					jsonObjPaytm.put("TenantCode", Dashboard_Main_View.TENANT_NAME);

					eKYCServerResponse = Config.sendJsonRequest(jsonObjPaytm.toString(), URL_eKYC_FINGER_MID);

					// If sendJsonRequest returns null, this length call throws and the catch below
					// shows the timeout alert.
					Log.e("PaytmEKYC-Response", "Length: " + eKYCServerResponse.length());

				}
				catch (Exception e)
				{
					e.printStackTrace();

					// On an exception eKYCServerResponse stays null, so onPostExecute also takes
					// its empty-response branch after this runnable runs.
					getActivity().runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							if (pDialog.isShowing())
								pDialog.dismiss();

							Config.showAlertDialog(getActivity(), "Connection Timeout.");
							resetView();
						}
					});

				}
			}
			else
			{
				getActivity().runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						if (pDialog.isShowing())
							pDialog.dismiss();

						Config.showAlertDialog(getActivity(), "Connection not available. Connect to internet.");
						resetView();
					}
				});

			}

			return eKYCServerResponse;
		}

		/**
		 * Handles four outcomes: a null or one-character reply, ResCode "100", ResCode "U116", and
		 * any other code. Every outcome other than the success path dismisses the dialog and calls
		 * resetView.
		 */
		@Override
		protected void onPostExecute(String serverResponse)
		{
			super.onPostExecute(serverResponse);
			// A reply must be longer than one character to be parsed. For example, an empty string
			// or a single character goes straight to the invalid-response dialog.
			if (null != serverResponse && serverResponse.length() > 1)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(serverResponse);
					if (jsonObject != null)
					{

						String resCode = jsonObject.getString("ResCode");

						// "100" means success. "U116" is shown with showAlertDialogLeavingProcess and every
						// other code with showAlertDialog, both displaying ResMsg.
						if (resCode.equalsIgnoreCase("100"))
						{

							if (!jsonObject.getString("ResMsg").equalsIgnoreCase(""))
								Config.showToastAlert(getActivity(), jsonObject.getString("ResMsg"));

							// org.json's getJSONObject throws when the key is missing. That
							// JSONException lands in the catch below, which shows the
							// invalid-response dialog.
							JSONObject jsonObjectEKYCResponseFromMID = jsonObject.getJSONObject("eKYCResponsePacket");
							if (jsonObjectEKYCResponseFromMID != null)
							{
								JSONObject jsonObjKycDetails = jsonObjectEKYCResponseFromMID.getJSONObject("kycDetails");

								if (jsonObjKycDetails != null)
								{
									// Each kycDetails field follows one rule: the text "null" in
									// any letter case, or an empty string, is replaced by a
									// default, otherwise the value is kept. For example, a name of
									// "null" becomes "N/A", and a co of "" stays "". A missing key
									// makes getString throw and ends the parse in the catch.
									ekycRes = new EkycResponseData();
									// Get all eKYCResponse data and save

									ekycRes.setCust_AadhaarNo(jsonObjKycDetails.getString("uid"));

									if (jsonObjKycDetails.getString("name").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("name").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("name") == null)
										ekycRes.setName("N/A");
									else
										ekycRes.setName(jsonObjKycDetails.getString("name"));

									if (jsonObjKycDetails.getString("co").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("co").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("co") == null)
										ekycRes.setCareOf("");
									else
										ekycRes.setCareOf(jsonObjKycDetails.getString("co"));

									if (jsonObjKycDetails.getString("location").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("location").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("location") == null)
										ekycRes.setLocation("");
									else
										ekycRes.setLocation(jsonObjKycDetails.getString("location"));

									if (jsonObjKycDetails.getString("dob").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("dob").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("dob") == null)
										ekycRes.setDob("N/A");
									else
										ekycRes.setDob(jsonObjKycDetails.getString("dob"));

									if (jsonObjKycDetails.getString("gender").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("gender").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("gender") == null)
										ekycRes.setGender("N/A");
									else
										ekycRes.setGender(jsonObjKycDetails.getString("gender"));

									if (jsonObjKycDetails.getString("vtc").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("vtc").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("vtc") == null)
										ekycRes.setVtc("");
									else
										ekycRes.setVtc(jsonObjKycDetails.getString("vtc"));

									if (jsonObjKycDetails.getString("state").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("state").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("state") == null)
										ekycRes.setState("");
									else
										ekycRes.setState(jsonObjKycDetails.getString("state"));

									if (jsonObjKycDetails.getString("subdist").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("subdist").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("subdist") == null)
										ekycRes.setCity("N/A");
									else
										ekycRes.setCity(jsonObjKycDetails.getString("subdist"));

									if (jsonObjKycDetails.getString("postalCode").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("postalCode").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("postalCode") == null)
										ekycRes.setPin("");
									else
										ekycRes.setPin(jsonObjKycDetails.getString("postalCode"));

									if (jsonObjKycDetails.getString("photo").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("photo").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("photo") == null)
										ekycRes.setPhoto("N/A");
									else
										ekycRes.setPhoto(jsonObjKycDetails.getString("photo"));

									if (jsonObjKycDetails.getString("phone").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("phone").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("phone") == null)
										ekycRes.setPhone("N/A");
									else
										ekycRes.setPhone(jsonObjKycDetails.getString("phone"));

									if (jsonObjKycDetails.getString("house").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("house").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("house") == null)
										ekycRes.setHouse("");
									else
										ekycRes.setHouse(jsonObjKycDetails.getString("house"));

									if (jsonObjKycDetails.getString("landMark").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("landMark").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("landMark") == null)
										ekycRes.setLandmark("");
									else
										ekycRes.setLandmark(jsonObjKycDetails.getString("landMark"));

									// The post office and VTC code go into fragment fields rather
									// than ekycRes, with "NA" as their default.
									if (jsonObjKycDetails.getString("postOffice").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("postOffice").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("postOffice") == null)
										postOffice = "NA";
									else
										postOffice = jsonObjKycDetails.getString("postOffice");

									if (jsonObjKycDetails.getString("street").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("street").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("street") == null)
										ekycRes.setStreet("");
									else
										ekycRes.setStreet(jsonObjKycDetails.getString("street"));

									if (jsonObjKycDetails.getString("vtcCode").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("vtcCode").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("vtcCode") == null)
										vtcCode = "NA";
									else
										vtcCode = jsonObjKycDetails.getString("vtcCode");

									if (jsonObjKycDetails.getString("emailAddress").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("emailAddress").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("emailAddress") == null)
										ekycRes.setEmailId("N/A");
									else
										ekycRes.setEmailId(jsonObjKycDetails.getString("emailAddress"));

									if (jsonObjKycDetails.getString("district").equalsIgnoreCase("null")
											|| jsonObjKycDetails.getString("district").equalsIgnoreCase("")
											|| jsonObjKycDetails.getString("district") == null)
										ekycRes.setDistrict("");
									else
										ekycRes.setDistrict(jsonObjKycDetails.getString("district"));

									// Each row's tncText is passed to tnCListBean.setTnc_Name. The
									// loop below then copies getTnc_NameList into list_TnC_Text,
									// so the text sent to eSign comes from the bean's list.
									list_TnC_Text = new ArrayList<String>();
									TnCListTable tnCListTable = new TnCListTable(getActivity());
									tnCListBean = new TnCListBean();
									Cursor cursor = tnCListTable.getTnCInfo();
									cursor.getCount();

									if (cursor != null && cursor.moveToFirst())
									{
										do
										{
											tnCListBean.setTnc_Name(cursor.getString(cursor.getColumnIndex("tncText")));
										} while (cursor.moveToNext());
									}
									cursor.close();
									for (int i = 0; i < tnCListBean.getTnc_NameList().size(); i++)
									{
										list_TnC_Text.add(tnCListBean.getTnc_NameList().get(i));

									}

									TnC_Text_listString = list_TnC_Text.toString();

									// The serial is read again and trimmed by substring(10). For
									// example, "ABCDEFGHIJ123" becomes "123". A serial shorter
									// than ten characters throws and ends in the catch, which
									// shows the invalid-response dialog.
									deviceSerialNo = fpSensorDevice.getDeviceSerialNo(getActivity());
									deviceSerialNo = deviceSerialNo.substring(10);
									// Encodes the same template buffer that was used to build the
									// PID, so it can be sent as ISOTemplate in the eSign request.
									base64ISOFMR = Base64.encode(fpSensorDevice.templateBuffer);

									// The progress dialog is not dismissed on the connected path.
									// It stays up through the eSign request and is closed in that
									// task's onPostExecute.
									if (Config.isConnected(getActivity()))
									{
										SendeSignDataToMiddleware sendeSignDataToMiddleware = new SendeSignDataToMiddleware();
										sendeSignDataToMiddleware.execute();
									}
									else
									{
										if (pDialog.isShowing())
											pDialog.dismiss();
										Config.showToastAlert(getActivity(),
												"Connection not available. Connect to Internet for sending data to middleware.");

									}

								}
								else
								{
									if (pDialog.isShowing())
										pDialog.dismiss();

									Config.showAlertDialog(getActivity(),
											getResources().getString(R.string.err_invalid_server_response));
									resetView();
								}
							}
							else
							{
								if (pDialog.isShowing())
									pDialog.dismiss();

								Config.showAlertDialog(getActivity(),
										getResources().getString(R.string.err_invalid_server_response));
								resetView();
							}

						}
						else if (resCode.equalsIgnoreCase("U116"))
						{
							if (pDialog.isShowing())
								pDialog.dismiss();
							Config.showAlertDialogLeavingProcess(getActivity(), jsonObject.getString("ResMsg"));
							resetView();
						}
						else
						{
							if (pDialog.isShowing())
								pDialog.dismiss();
							Config.showAlertDialog(getActivity(), jsonObject.getString("ResMsg"));
							resetView();
						}
					}
					else
					{
						if (pDialog.isShowing())
							pDialog.dismiss();
						Config.showAlertDialog(getActivity(),
								getResources().getString(R.string.err_invalid_server_response));
						resetView();
					}
				}
				catch (Exception e)
				{
					// Besides the dialog, this writes a log line with the app version, a
					// timestamp, the customer mobile number and the exception message.
					e.printStackTrace();
					if (pDialog.isShowing())
						pDialog.dismiss();
					Config.showAlertDialog(getActivity(),
							getResources().getString(R.string.err_invalid_server_response));
					Config.writeLog(Config.getAppVersion(getActivity()) + " - " + Config.getCurrentTimeStamp() + " - " +
							KYCSharedPreferences.getCustMobileNo(getActivity()) + " - " + e.getMessage() + " == " + e.getStackTrace().toString());
					resetView();
				}
			}
			else
			{
				if (pDialog.isShowing())
					pDialog.dismiss();
				Config.showAlertDialog(getActivity(),
						getResources().getString(R.string.err_invalid_server_response));
				resetView();
			}
		}
	}

	/**
	 * The capture callback. It may be called off the UI thread, so all work is posted with
	 * runOnUiThread. Nothing happens while templateBuffer is null. Success is decided only by the
	 * exact message text, compared without regard to case.
	 */
	@Override
	public void updateImageView(ImageView imgPreview, final Bitmap previewBitmap, final String message,
			boolean flagComplete, int captureError)
	{
		getActivity().runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{

					if (fpSensorDevice.templateBuffer != null)
					{
						if (message.equalsIgnoreCase("Finger captured successfully"))
						{
							img_Finger_Scan.setBackgroundColor(Color.parseColor("#80ffffff"));
							img_Finger_Scan.setImageBitmap(previewBitmap);

							// The number is checked again because the field watcher may have
							// cleared it during the capture.
							if (aAdhaarNo != null && aAdhaarNo.length() == 12)
							{

								// Builds one FMR biometric entry from the captured template,
								// recorded at the left-thumb position.
								List<DeviceCollectedAuthData.BiometricData> biometrics = new ArrayList<DeviceCollectedAuthData.BiometricData>();

								DeviceCollectedAuthData.BiometricData biodata = new DeviceCollectedAuthData.BiometricData(BiometricPosition.LEFT_THUMB, BioMetricType.FMR, fpSensorDevice.templateBuffer);
								biometrics.add(biodata);

								DeviceCollectedAuthData deviceData = new DeviceCollectedAuthData();
								deviceData.setUid(aAdhaarNo);
								deviceData.setBiometrics(biometrics);

								// Converts the device data to a protobuf PID.
								// Authenticator.authenticate then returns the encrypted block,
								// certificate id and session key that CalleKYCServiceWithFinger
								// reads.
								Auth.Pid pid = PidCreator.createProtoPid(deviceData);
								AuthDataFromDeviceToAUA result = Authenticator.authenticate(aAdhaarNo, pid.toString(), fpSensorDevice.templateBuffer, getActivity());

								if (Config.isConnected(getActivity()))
								{
									// Starts the eKYC request with the encrypted block. The task's
									// onPreExecute reads fpSensorDevice, which is still set at
									// this point.
									CalleKYCServiceWithFinger calleKYCServiceWithFinger = new CalleKYCServiceWithFinger();
									calleKYCServiceWithFinger.execute(result);
								}
								else
								{
									Config.showToastAlert(getActivity(), "Connection not available. Connect to Internet");
								}

							}
							else
							{
								Config.showAlertDialog(getActivity(), "Enter 12-digit aadhaar no.");

							}
						}
						else
						{
							// The failure path releases the sensor and clears all three fields.
							// Clearing fires the watchers, so focus ends on the second field once
							// the third is emptied, and emptying the third clears aAdhaarNo.
							fpSensorDevice.release();
							img_Finger_Scan.setImageResource(R.drawable.finger_scan_touch);
							Config.showAlertDialog(getActivity(), "Try Again.");

							mEtAadhar1.setText("");
							mEtAadhar2.setText("");
							mEtAadhar3.setText("");
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Fills a new ekycRes from a flat JSON object whose keys come from Messages.getString. Each
	 * field is read in its own try, so a missing key only skips that one setter. The Aadhaar
	 * number comes from aAdhaarNo rather than from the JSON.
	 */
	private void parseJsonData(JSONObject json)
	{
		try
		{
			ekycRes = new EkycResponseData();
			try
			{
				ekycRes.setCust_AadhaarNo(aAdhaarNo);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				ekycRes.setName(json.getString(Messages.getString("AadharAuthentication.49")));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				ekycRes.setCareOf(json.getString(Messages.getString("AadharAuthentication.32")));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				ekycRes.setArea(json.getString(Messages.getString("AadharAuthentication.45")));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				ekycRes.setDob(json.getString(Messages.getString("AadharAuthentication.48")));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				ekycRes.setGender(json.getString(Messages.getString("AadharAuthentication.52")));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				ekycRes.setState(json.getString(Messages.getString("AadharAuthentication.37")));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				ekycRes.setCity(json.getString(Messages.getString("AadharAuthentication.41")));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				ekycRes.setPin(json.getString(Messages.getString("AadharAuthentication.47")));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Posts the agent and session ids, the Aadhaar number, Base64 template, shortened sensor
	 * serial and T&C text to the eSign endpoint, then, on a response, opens Frag_AadharEkycDetails.
	 * It relies on the progress dialog that CalleKYCServiceWithFinger opened.
	 */
	public class SendeSignDataToMiddleware extends AsyncTask<String, Integer, String>
	{

		/**
		 * Reads deviceSerialNo, aAdhaarNo, base64ISOFMR and TnC_Text_listString from the fields
		 * that CalleKYCServiceWithFinger.onPostExecute set just before starting this task.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			// Reset so that a failed request returns null to onPostExecute.
			serverResponse_eSign = null;
			try
			{
				jsonObjSend_eSignDetails = new JSONObject();
				jsonObjSend_eSignDetails.put("UserId",
						KYCSharedPreferences.getAgentID(getActivity()).toString());
				jsonObjSend_eSignDetails.put("UUID",
						KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
				jsonObjSend_eSignDetails.put("TxnId",
						KYCSharedPreferences.geServerTxnID(getActivity()));
				jsonObjSend_eSignDetails.put("TenantCode", Dashboard_Main_View.TENANT_NAME);

				// A fixed vendor code together with the trimmed sensor serial, sent in every eSign
				// request.
				jsonObjSend_eSignDetails.put("VendorCodes", "PAYTM");
				jsonObjSend_eSignDetails.put("SensorSrNo", deviceSerialNo);
				jsonObjSend_eSignDetails.put("Uid", aAdhaarNo);
				jsonObjSend_eSignDetails.put("ISOTemplate", base64ISOFMR);
				jsonObjSend_eSignDetails.put("TnCString", TnC_Text_listString);
				jsonObjSend_eSignDetails.put("phone",
						KYCSharedPreferences.getCustMobileNo(getActivity()).toString());

				serverResponse_eSign = Config.sendJsonRequest(jsonObjSend_eSignDetails.toString(),
						URL_eSignDatatoMiddleware);

				Log.e("eSign Response", "Length: " + serverResponse_eSign.length());
			} catch(Exception e){
				e.printStackTrace();

				// After this toast, onPostExecute still runs with a null reply and shows the
				// invalid-response dialog.
				getActivity().runOnUiThread(new Runnable()
				{

					@Override
					public void run() {

						Config.showToastAlert(getActivity(), "Connection timeout. Try again later.");

					}
				});

			}
			return serverResponse_eSign;
		}

		@Override
		protected void onPostExecute(String serverResponse) {
			super.onPostExecute(serverResponse);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// Navigation happens only once the eSign data got a response; otherwise the user can
			// scan again.
			if (serverResponse == null || serverResponse.length() <= 1)
			{
				Config.showAlertDialog(getActivity(), getResources().getString(R.string.err_invalid_server_response));
				resetView();
				return;
			}
			// Releases the reference, so a later scan on a restored screen creates a new device
			// object.
			fpSensorDevice = null;
			Fragment fr = new Frag_AadharEkycDetails();
			FragmentManager fm = getFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit);
			fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
			// Because the transaction is added to the back stack, pressing back returns to this
			// screen.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/**
	 * The last step of the OTP chain. It posts the data parsed by CalleKYCServiceWithOTP, taken
	 * from ekycRes and the address fields, plus the consent flags, and on ResCode "100" stores the
	 * returned TxnID and moves to the details screen.
	 */
	public class SendeKYCDetailsToMiddleware extends AsyncTask<String, Integer, String>
	{

		Cursor cursor;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Opens its own dialog. CalleKYCServiceWithOTP has already dismissed its dialog before
			// starting this task.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Sending eKYC details to middleware, Please wait..");
			pDialog.setCancelable(false);
			pDialog.show();
		};

		@Override
		protected String doInBackground(String... params)
		{
			String serverResponse = null;
			String currentTimeStamp = Config.getCurrentTimeStamp();

			if (Config.isConnected(getActivity()))
			{

				try
				{
					jsonObjSendeKYCDetails = new JSONObject();
					jsonObjSendeKYCDetails.put("UserId", KYCSharedPreferences.getAgentID(getActivity()).toString());
					jsonObjSendeKYCDetails.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
					jsonObjSendeKYCDetails.put("KYCType", "E");
					jsonObjSendeKYCDetails.put("KYCDate", currentTimeStamp);
					jsonObjSendeKYCDetails.put("VendorCodes", "PAYTM");
					jsonObjSendeKYCDetails.put("TaskRequestId", "NA");
					jsonObjSendeKYCDetails.put("SensorSrNo", deviceSerialNo);
					jsonObjSendeKYCDetails.put("uid", ekycRes.getCust_AadhaarNo());
					jsonObjSendeKYCDetails.put("dob", ekycRes.getDob());
					jsonObjSendeKYCDetails.put("gender", ekycRes.getGender());
					jsonObjSendeKYCDetails.put("name", ekycRes.getName());
					jsonObjSendeKYCDetails.put("phone",
							KYCSharedPreferences.getCustMobileNo(getActivity()).toString());
					jsonObjSendeKYCDetails.put("co", ekycRes.getCareOf());
					// District is sent as a fixed "NA" rather than taken from the response.
					jsonObjSendeKYCDetails.put("district", "NA");
					jsonObjSendeKYCDetails.put("house", house);
					jsonObjSendeKYCDetails.put("landMark", landmark);
					jsonObjSendeKYCDetails.put("location", ekycRes.getArea());
					jsonObjSendeKYCDetails.put("postalCode", ekycRes.getPin());
					jsonObjSendeKYCDetails.put("postOffice", postOffice);
					jsonObjSendeKYCDetails.put("state", ekycRes.getState());
					jsonObjSendeKYCDetails.put("street", street);
					jsonObjSendeKYCDetails.put("subdist", ekycRes.getCity());
					jsonObjSendeKYCDetails.put("vtc", vtc);
					jsonObjSendeKYCDetails.put("vtcCode", vtcCode);
					jsonObjSendeKYCDetails.put("photo", ekycRes.getPhoto());
					jsonObjSendeKYCDetails.put("emailAddress", emailAddress);
					// The consent flags are read from static CheckBoxFlagBean state that was set
					// on an earlier screen.
					jsonObjSendeKYCDetails.put("ConsentForUIDAIAccess", CheckBoxFlagBean.isFetchUidaiData());
					jsonObjSendeKYCDetails.put("ConsentForeKYCUse", CheckBoxFlagBean.isUseUidaiData());

					serverResponse = Config.sendJsonRequest(jsonObjSendeKYCDetails.toString(),
							URL_eKYCDatatoMiddleware);

					Log.e("OfflineSaveFileResponse", "Length: " + serverResponse.length());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			else
			{
				Config.showToastAlert(getActivity(), "Connection not available.");
			}

			return serverResponse;
		}

		/**
		 * Only ResCode "100" leads to navigation. Any other code, or an empty reply, shows an
		 * alert and leaves the entered number in place. A malformed reply is only printed.
		 */
		@Override
		protected void onPostExecute(String serverResponse) {
			super.onPostExecute(serverResponse);
			if (pDialog.isShowing())
				pDialog.dismiss();

			if (serverResponse != null && serverResponse.length() > 1) {
				try {

					JSONObject jsonObject = new JSONObject(serverResponse);
					String resCode = jsonObject.getString("ResCode");
					if (resCode.equalsIgnoreCase("100"))
					{

						// The stored TxnID is what the finger and eSign payloads later read
						// through geServerTxnID.
						String txnID = jsonObject.getString("TxnID");
						KYCSharedPreferences.setServerTxnID(txnID, getActivity());
						Fragment fr = new Frag_AadharEkycDetails();
						FragmentManager fm = getFragmentManager();
						FragmentTransaction fragmentTransaction = fm.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit);
						fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();

						// Clearing the groups fires their watchers, which move focus and empty
						// aAdhaarNo. The explicit requestFocus and the assignment afterwards leave
						// the first group focused and the number empty whatever order the watchers
						// ran in.
						mEtAadhar1.setText("");
						mEtAadhar2.setText("");
						mEtAadhar3.setText("");
						mEtAadhar1.requestFocus();
						aAdhaarNo = "";
						fpSensorDevice = null;
					}
					else
					{
						Config.showAlertDialog(getActivity(), "Server not responding properly, Try again later.");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{

				Config.showAlertDialog(getActivity(), "Server not responding. Try again later.");
			}
		}
	}

	/**
	 * Requests an OTP for aAdhaarNo, sending the telephony device id and the jsonObjLocation
	 * field. When the reply's message is "SUCCESS", it hides the fingerprint layout and shows the
	 * OTP entry layout.
	 */
	public class GenerateeKYC_OTP extends AsyncTask<Void, Integer, String>
	{

		@Override
		protected void onPreExecute()
		{
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Generaring OTP, Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

			// Refreshes the coordinates on the UI thread before the background request.
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();

		};

		@Override
		protected String doInBackground(Void... params)
		{

			try
			{
				jsonParentObject = new JSONObject();
				jsonParentObject.put("tenantCode", "TENANT_CODE_PLACEHOLDER");
				jsonParentObject.put("userName", "demo_user");
				jsonParentObject.put("aadhaarNumber", aAdhaarNo);
				jsonParentObject.put("authenticationType", "AADHAAR");
				jsonParentObject.put("deviceSerialNumber", imeino);
				jsonParentObject.put("location", jsonObjLocation);

				// The reply is stored in the serverResponse field and returned. If building the
				// JSON throws, that field still holds whatever an earlier call left in it.
				serverResponse = Config.sendJsonRequest(jsonParentObject.toString(), URL_GenerateOTP);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			return serverResponse;
		}

		@Override
		protected void onPostExecute(String serverResponse)
		{
			super.onPostExecute(serverResponse);
			if (pDialog.isShowing())
				pDialog.dismiss();

			if (serverResponse != null)
			{
				try
				{
					JSONObject jsonObj = new JSONObject(serverResponse);
					if (jsonObj != null)
					{

						String resCode = jsonObj.getString("code");

						String resMsg = jsonObj.getString("message");
						// Success is judged only by the message text, compared without regard to
						// case. Any other message shows the raw reply in a toast.
						if (resMsg.equalsIgnoreCase("SUCCESS"))
						{
							radioButton_finger.setChecked(false);
							layout_otp.setVisibility(View.VISIBLE);
							layout_finger.setVisibility(View.GONE);

							Toast.makeText(getActivity(), "OTP send to the registered phone number.", Toast.LENGTH_LONG)
									.show();
						}
						else
						{
							Toast.makeText(getActivity(), "Unexpected response" + serverResponse, Toast.LENGTH_LONG)
									.show();
						}
					}
					else
					{
						Config.showToastAlert(getActivity(), "Server not responding.");

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				Toast.makeText(getActivity(), "Server not responding.", Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * The OTP eKYC request. It posts the PID block directly to the eKYC service through
	 * WebService, rather than through the middleware, reads kycDetails from the top level of the
	 * reply (there is no ResCode wrapper) and then starts SendeKYCDetailsToMiddleware.
	 */
	public class CalleKYCServiceWithOTP extends AsyncTask<AuthDataFromDeviceToAUA, Integer, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Fetching Aadhaar details, Please Wait..");
			pDialog.setCancelable(false);
			pDialog.show();

			// Reads the sensor serial, so fpSensorDevice must already be set when this task
			// starts.
			deviceSerialNo = fpSensorDevice.getDeviceSerialNo(getActivity());
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
		}

		@Override
		protected String doInBackground(AuthDataFromDeviceToAUA... params)
		{
			AuthDataFromDeviceToAUA resultPIDBlock = params[0];
			String serverResponse = null;

			if (Config.isConnected(getActivity()))
			{
				EKycRequestClass ekycRequest = new EKycRequestClass();

				ekycRequest.setCertificateIdentifier(resultPIDBlock.getCertificateIdentifier());
				ekycRequest.setEncryptedHmac(Base64.encode(resultPIDBlock.getEncrytpedHmac()));
				ekycRequest.setEncryptedPid(Base64.encode(resultPIDBlock.getEncryptedPid()));
				ekycRequest.setSessionKeyValue(Base64.encode(resultPIDBlock.getSessionKeyDetails().getSkeyValue()));
				ekycRequest.setUserConcent("true");
				ekycRequest.setPidTimeStamp(Authenticator.localTime);

				try
				{
					jsonObjMetadata = new JSONObject();
					jsonObjMetadata.put("udc", "SCMBT358296058007164");
					jsonObjMetadata.put("fdc", "MPHCE2EMB");
					jsonObjMetadata.put("idc", "NC");
					jsonObjMetadata.put("pip", "127.0.0.1");
					jsonObjMetadata.put("lot", "P");
					jsonObjMetadata.put("lov", "110092");

					// Only otpUsage is true here, in contrast to the fingerprint task, which sets
					// only bioUsage.
					jsonObjUsagedata = new JSONObject();
					jsonObjUsagedata.put("bioUsage", false);
					jsonObjUsagedata.put("otpUsage", true);
					jsonObjUsagedata.put("paUsage", false);
					jsonObjUsagedata.put("piUsage", false);
					jsonObjUsagedata.put("pfaUsage", false);
					jsonObjUsagedata.put("pinUsage", false);

					jsonObjLocation = new JSONObject();
					jsonObjLocation.put("latitude", latitude);
					jsonObjLocation.put("longitude", longitude);

					jsonObjTemplatedata = new JSONObject();
					jsonObjTemplatedata.put("encryptedPID", Base64.encode(resultPIDBlock.getEncryptedPid()));
					jsonObjTemplatedata.put("encRBD", "");
					jsonObjTemplatedata.put("uidNumber", aAdhaarNo);
					jsonObjTemplatedata.put("encHMac", Base64.encode(resultPIDBlock.getEncrytpedHmac()));
					jsonObjTemplatedata.put("ci", resultPIDBlock.getCertificateIdentifier());
					jsonObjTemplatedata.put("sKey", Base64.encode(resultPIDBlock.getSessionKeyDetails().getSkeyValue()));
					jsonObjTemplatedata.put("metaData", jsonObjMetadata);
					jsonObjTemplatedata.put("usage", jsonObjUsagedata);
					jsonObjTemplatedata.put("pidType", "X");
					jsonObjTemplatedata.put("transactionId", "54545345345");
					jsonObjTemplatedata.put("tenantCode", "TENANT_CODE_PLACEHOLDER");
					// Transaction type "OG" with raType "O" below, in contrast to "K" and "F" on
					// the fingerprint path.
					jsonObjTemplatedata.put("txnType", "OG");
					jsonObjTemplatedata.put("timeStamp", Authenticator.localTime);

					jsonObjKYCTemplate = new JSONObject();
					jsonObjKYCTemplate.put("raType", "O");
					jsonObjKYCTemplate.put("rcKyc", "true");
					jsonObjKYCTemplate.put("mecKyc", "true");
					jsonObjKYCTemplate.put("lrKyc", "true");
					jsonObjKYCTemplate.put("deKyc", "true");

					jsonParentAuthObject = new JSONObject();
					jsonParentAuthObject.put("tenantCode", "TENANT_CODE_PLACEHOLDER");
					jsonParentAuthObject.put("userName", "100000000002");
					jsonParentAuthObject.put("authenticationType", "AADHAAR");
					jsonParentAuthObject.put("template", jsonObjTemplatedata);
					jsonParentAuthObject.put("location", jsonObjLocation);
					jsonParentAuthObject.put("deviceSerialNumber", imeino);
					jsonParentAuthObject.put("kycTemplate", jsonObjKYCTemplate);
					jsonParentAuthObject.put("channel", "channel");
					jsonParentAuthObject.put("modality", "modality");
					jsonParentAuthObject.put("requestTransactionId", "33332222");

					// WebService returns an HttpResponse, and EntityUtils.toString reads its body
					// into the string that onPostExecute parses.
					WebService ws = new WebService();
					HttpResponse response = ws.getResponseFromUrl(jsonParentAuthObject.toString(), URL_eKYC);

					HttpEntity entity = response.getEntity();
					serverResponse = EntityUtils.toString(entity);

					Log.e("OfflineSaveFileResponse", "Length: " + serverResponse.length());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			else
			{
				getActivity().runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						if (pDialog.isShowing())
							pDialog.dismiss();
						Toast.makeText(getActivity(), "Connection not available.", Toast.LENGTH_LONG).show();
					}
				});
			}

			return serverResponse;
		}

		@Override
		protected void onPostExecute(String serverResponse)
		{
			super.onPostExecute(serverResponse);
			if (pDialog.isShowing())
				pDialog.dismiss();

			if (null != serverResponse && serverResponse.length() > 1)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(serverResponse);

					JSONObject jsonObjKycDetails = jsonObject.getJSONObject("kycDetails");
					if (jsonObjKycDetails != null)
					{
						// The same "null"-or-empty rule as the fingerprint path, but with
						// different targets and defaults. For example, an empty co becomes "N/A"
						// here but "" there, location goes to setArea, and the address parts go to
						// fragment fields with "NA" as the default.
						ekycRes = new EkycResponseData();
						// Get all eKYCResponse data and save

						ekycRes.setCust_AadhaarNo(jsonObjKycDetails.getString("uid"));

						if (jsonObjKycDetails.getString("name").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("name").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("name") == null)
							ekycRes.setName("N/A");
						else
							ekycRes.setName(jsonObjKycDetails.getString("name"));

						if (jsonObjKycDetails.getString("co").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("co").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("co") == null)
							ekycRes.setCareOf("N/A");
						else
							ekycRes.setCareOf(jsonObjKycDetails.getString("co"));

						if (jsonObjKycDetails.getString("location").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("location").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("location") == null)
							ekycRes.setArea("N/A");
						else
							ekycRes.setArea(jsonObjKycDetails.getString("location"));

						if (jsonObjKycDetails.getString("dob").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("dob").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("dob") == null)
							ekycRes.setDob("N/A");
						else
							ekycRes.setDob(jsonObjKycDetails.getString("dob"));

						if (jsonObjKycDetails.getString("gender").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("gender").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("gender") == null)
							ekycRes.setGender("N/A");
						else
							ekycRes.setGender(jsonObjKycDetails.getString("gender"));

						if (jsonObjKycDetails.getString("state").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("state").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("state") == null)
							ekycRes.setState("N/A");
						else
							ekycRes.setState(jsonObjKycDetails.getString("state"));

						if (jsonObjKycDetails.getString("subdist").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("subdist").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("subdist") == null)
							ekycRes.setCity("N/A");
						else
							ekycRes.setCity(jsonObjKycDetails.getString("subdist"));

						if (jsonObjKycDetails.getString("postalCode").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("postalCode").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("postalCode") == null)
							ekycRes.setPin("N/A");
						else
							ekycRes.setPin(jsonObjKycDetails.getString("postalCode"));

						if (jsonObjKycDetails.getString("photo").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("photo").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("photo") == null)
							ekycRes.setPhoto("N/A");
						else
							ekycRes.setPhoto(jsonObjKycDetails.getString("photo"));

						if (jsonObjKycDetails.getString("phone").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("phone").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("phone") == null)
							phone = "NA";
						else
							phone = jsonObjKycDetails.getString("phone");

						if (jsonObjKycDetails.getString("house").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("house").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("house") == null)
							house = "NA";
						else
							house = jsonObjKycDetails.getString("house");

						if (jsonObjKycDetails.getString("landMark").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("landMark").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("landMark") == null)
							landmark = "NA";
						else
							landmark = jsonObjKycDetails.getString("landMark");

						if (jsonObjKycDetails.getString("postOffice").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("postOffice").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("postOffice") == null)
							postOffice = "NA";
						else
							postOffice = jsonObjKycDetails.getString("postOffice");

						if (jsonObjKycDetails.getString("street").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("street").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("street") == null)
							street = "NA";
						else
							street = jsonObjKycDetails.getString("street");

						if (jsonObjKycDetails.getString("vtc").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("vtc").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("vtc") == null)
							vtc = "NA";
						else
							vtc = jsonObjKycDetails.getString("vtc");

						if (jsonObjKycDetails.getString("vtcCode").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("vtcCode").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("vtcCode") == null)
							vtcCode = "NA";
						else
							vtcCode = jsonObjKycDetails.getString("vtcCode");

						if (jsonObjKycDetails.getString("emailAddress").equalsIgnoreCase("null")
								|| jsonObjKycDetails.getString("emailAddress").equalsIgnoreCase("")
								|| jsonObjKycDetails.getString("emailAddress") == null)
							emailAddress = "abcd@mail.example";
						else
							emailAddress = jsonObjKycDetails.getString("emailAddress");

						// This device is created only to read its serial for the middleware post.
						// It is not opened here.
						fpSensorDevice = new MorphoTabletFPSensorDevice(Frag_Enter_Aadhaar_No.this);

						deviceSerialNo = fpSensorDevice.getDeviceSerialNo(getActivity());

						if (Config.isConnected(getActivity()))
						{
							// Chains to the middleware post, which reads ekycRes and the address
							// fields set above.
							SendeKYCDetailsToMiddleware sendeKYCDetailsToMiddleware = new SendeKYCDetailsToMiddleware();
							sendeKYCDetailsToMiddleware.execute();
						}
						else
						{
							Config.showToastAlert(getActivity(),
									"Connection not available. Connect to Internet for sending data to middleware.");

						}
					}
					else
					{
						Toast.makeText(getActivity(), "Server not responding properly, please try again later.", Toast.LENGTH_LONG);
						resetView();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					if (pDialog.isShowing())
						pDialog.dismiss();
					// The reply itself is appended to the toast, so the user sees the text that
					// failed to parse.
					Toast.makeText(getActivity(), "Data not found." + serverResponse, Toast.LENGTH_LONG).show();

					resetView();
				}
			}
			else
			{
				if (pDialog.isShowing())
					pDialog.dismiss();
				Toast.makeText(getActivity(), "Data mismatch.", Toast.LENGTH_LONG).show();
				resetView();
			}
		}
	}

}
