package com.paytm.paytmwalletekyc.morpho.capture;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives the result of a fingerprint capture, on the UI thread.
 */
public interface AuthBfdCap {

	/**
	 * @param imgPreview the view to show the preview in, or null
	 * @param previewBitmap image of the finger, or null when the sensor gives none
	 * @param message "Finger captured successfully" when the capture worked, otherwise why not
	 * @param flagComplete true when the capture is finished
	 * @param captureError 0 on success
	 */
	void updateImageView(ImageView imgPreview, Bitmap previewBitmap, String message, boolean flagComplete,
			int captureError);
}
