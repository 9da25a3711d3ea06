/*
 * Gathers what AuthDataFromDeviceToAUA.getData needs: a certificate stream opened from the app
 * assets, and a PID payload. The String-PID authenticate overload and authenticateOTP build PID
 * XML here and tag it DataType.X. The byte-array overload passes ready PID bytes as DataType.P.
 * The static localTime holds the timestamp of the latest PID, and every path writes it.
 */
package com.dralavan.kiosk.biometric.util;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Authenticator {

	private static final String authUrl = "http://auth.uidai.gov.in/1.6";
	public static String localTime;

	static int abc=0;
	public static AuthDataFromDeviceToAUA authenticate(String aadhaar,String protoPid, byte[] fingerprint,Activity context) {

		AuthDataFromDeviceToAUA auaDataFromDevice=null;
		InputStream  publicKeyFilePathStream = null;

		try{
			PreferenceManager.getDefaultSharedPreferences(context);
			try {
				// The certificate follows the stored eKYC mode, matched case-insensitively. Any
				// other value, including the "0" returned when no mode is set, leaves the stream
				// null, and getData still receives it.
				if(KYCSharedPreferences.getEkyc_Mode(context).equalsIgnoreCase("Live"))
					publicKeyFilePathStream = context.getAssets().open("uidai_auth_prod.cer");
				else if(KYCSharedPreferences.getEkyc_Mode(context).equalsIgnoreCase("PreProd"))
					publicKeyFilePathStream = context.getAssets().open("uidai_auth_encrypt_preprod.cer");
			} catch (IOException e) {
				// A missing asset is not fatal: a toast is shown and the flow goes on with a null
				// stream.
				e.printStackTrace();
				Config.showToastAlert(context,"Certificate not available for Production Server.");
			}
		}catch(Exception e){
			throw new RuntimeException();
		}

		// The fingerprint bytes are Base64-encoded and wrapped as a right-thumb FMR record.
		auaDataFromDevice = AuthDataFromDeviceToAUA.getData(aadhaar, "public",
				prepareAuthPID(Base64.encode(fingerprint)).getBytes(), DataType.X,publicKeyFilePathStream);

		// A null result is the only sign of failure, so callers must check for it.
		if(auaDataFromDevice==null){
			System.out.println("Error while data creation for Authentication...");
			return null;
		}
		return auaDataFromDevice;

	}

	public static AuthDataFromDeviceToAUA authenticateOTP(String aadhaar,String protoPid, String otp,Activity context) {

		AuthDataFromDeviceToAUA auaDataFromDevice=null;
		InputStream  publicKeyFilePathStream = null;

		try{
			try {
				// The OTP path always opens the production certificate, whatever the stored mode.
				publicKeyFilePathStream = context.getAssets().open("uidai_auth_prod.cer");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}catch(Exception e){
			throw new RuntimeException();
		}

		auaDataFromDevice = AuthDataFromDeviceToAUA.getData(aadhaar, "public",
				prepareOTPPID(otp).getBytes(), DataType.X,publicKeyFilePathStream);

		if(auaDataFromDevice==null){
			System.out.println("Error while data creation for Authentication...");
			return null;
		}
		return auaDataFromDevice;

	}

	public static AuthDataFromDeviceToAUA authenticate(String aadhaar,byte[] protoPid, byte[] fingerprint,Activity context) {

		AuthDataFromDeviceToAUA auaDataFromDevice=null;
		InputStream  publicKeyFilePathStream = null;

		try {
			// This overload always uses the benchmarking certificate.
			publicKeyFilePathStream = context.getAssets().open("Auth_Benchmarking_server.cer");
		} catch (IOException e) {
			e.printStackTrace();
			Config.showToastAlert(context,"Certificate not available for Pre-Production Server.");
		}
		auaDataFromDevice = AuthDataFromDeviceToAUA.getData(aadhaar, "public", protoPid, DataType.P,publicKeyFilePathStream);
		// This path builds no PID XML, so localTime is stamped here, after getData returns.
		localTime = getPIDTimeStamp();
		if(auaDataFromDevice==null){
			System.out.println("Error while data creation for Authentication...");
			return null;
		}
		return auaDataFromDevice;

	}

	public static String prepareAuthPID(String biometric) {
		localTime = getPIDTimeStamp();
		String pidXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><ns2:Pid ts=\""+localTime+"\" " +
				"xmlns:ns2=\"http://www.uidai.gov.in/authentication/uid-auth-request-data/1.0\">";

		final String bios = "<Bios><Bio posh=\"RIGHT_THUMB\" type=\"FMR\">"+biometric+"</Bio></Bios>";
		pidXml += bios;
		pidXml += "</ns2:Pid>";
		return pidXml;
	}

	public static String prepareOTPPID(String otp) {
		localTime = getPIDTimeStamp();
		String pidXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><ns2:Pid ts=\""+localTime+"\" " +
				"xmlns:ns2=\"http://www.uidai.gov.in/authentication/uid-auth-request-data/1.0\">";

		// A Pv element carrying the OTP replaces the Bios block of prepareAuthPID; the envelope is
		// the same.
		final String pv = "<Pv otp=\""+otp+"\"/>";
		pidXml += pv;
		pidXml += "</ns2:Pid>";
		return pidXml;
	}

	public static String getPIDTimeStamp() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A T can't sit unquoted in a SimpleDateFormat pattern, so a space is formatted and then
		// swapped. The result is a 24-hour local time with no zone, shaped yyyy-MM-ddTHH:mm:ss.
		return dateFormat.format(new Date()).replace(" ", "T");
	}

	private static String createTxn(String aua) {
		// Gives "AuthDemoClient:" + aua + ":" + a 17-digit stamp to the millisecond; hh is the
		// 12-hour field, 01 to 12.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
		return "AuthDemoClient:"+ aua + ":" + dateFormat.format(new Date());
	}

}
