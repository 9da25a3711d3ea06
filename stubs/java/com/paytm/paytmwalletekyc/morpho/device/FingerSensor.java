/*
 * Stand-in for the fingerprint sensor hardware of the tablet (and its vendor SDK), which can't be
 * had here. The setting kyc.fp_template (a system property) names a fingerprint template file:
 * with it the sensor is attached and every capture returns that file's bytes; without it no
 * sensor is attached.
 */
package com.paytm.paytmwalletekyc.morpho.device;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FingerSensor {

	public static final String TEMPLATE_SETTING = "kyc.fp_template";

	private final File template;

	private FingerSensor(File template) {
		this.template = template;
	}

	/** The attached sensor, or null when none is. */
	public static FingerSensor find() {
		String path = System.getProperty(TEMPLATE_SETTING);
		return path == null || path.isEmpty() ? null : new FingerSensor(new File(path));
	}

	public String getSerialNo() {
		return "FPS-STANDIN-000001";
	}

	/** Takes one finger: the template file's bytes. */
	public byte[] capture() throws IOException {
		return FileUtils.readFileToByteArray(template);
	}
}
