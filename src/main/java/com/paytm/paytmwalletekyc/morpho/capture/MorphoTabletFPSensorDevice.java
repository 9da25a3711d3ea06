package com.paytm.paytmwalletekyc.morpho.capture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.paytm.paytmwalletekyc.morpho.device.FingerSensor;

import java.io.IOException;

/**
 * The tablet's fingerprint sensor: open it, capture one finger into templateBuffer, and hear the
 * result through AuthBfdCap on the UI thread.
 */
public class MorphoTabletFPSensorDevice {

	private static final String CAPTURE_OK = "Finger captured successfully";

	/** The last captured template (ISO FMR), null until a capture succeeds. */
	public byte[] templateBuffer;

	private final AuthBfdCap listener;
	private FingerSensor sensor;

	public MorphoTabletFPSensorDevice(AuthBfdCap listener) {
		this.listener = listener;
	}

	/** 0 when a sensor is attached, -1 when none is. Opening an open sensor is allowed. */
	public int open(Activity activity) {
		sensor = FingerSensor.find();
		return sensor == null ? -1 : 0;
	}

	public void release() {
		sensor = null;
	}

	/** Serial number of the attached sensor, "" when none is. The sensor need not be open. */
	public String getDeviceSerialNo(Activity activity) {
		FingerSensor attached = FingerSensor.find();
		return attached == null ? "" : attached.getSerialNo();
	}

	/** Takes one finger from the opened sensor; the listener hears of it on the UI thread. */
	public void startCapture() {
		String message;
		int error;
		try {
			templateBuffer = sensor.capture();
			message = CAPTURE_OK;
			error = 0;
		} catch (IOException e) {
			message = "Finger capture failed";
			error = -1;
		}
		final String result = message;
		final int captureError = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.updateImageView(null, null, result, captureError == 0, captureError);
			}
		});
	}
}
