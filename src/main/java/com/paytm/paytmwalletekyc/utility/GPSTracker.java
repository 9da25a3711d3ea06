/*
 * Tracks the device position through the network and GPS location providers, registering itself
 * for updates in the constructor and keeping the latest fix in one field. getLatitude and
 * getLongitude read that field and report 0.0 while it is empty. canGetLocation only says whether
 * a provider was enabled, not whether a fix exists.
 */
package com.paytm.paytmwalletekyc.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The device's position from the GPS or network provider. A reading of 0,0 means there is no fix
 * yet; the position is kept up to date while the tracker lives.
 */
public class GPSTracker implements LocationListener {

	/**
	 * Updates are requested at most once a minute and only after a move of 10 metres or more.
	 */
	private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private final Context mContext;
	private boolean canGetLocation = false;
	private Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
		// Registration happens at once, and the location manager delivers updates through the
		// calling thread's Looper. Create the tracker on a thread that has one, such as the UI
		// thread.
		getLocation();
	}

	private void getLocation() {
		try {
			LocationManager locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (isGPSEnabled || isNetworkEnabled) {
				canGetLocation = true;
				if (isNetworkEnabled) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					// The network's last fix is taken first. GPS's last fix is used only when the
					// network gave none, for example when only GPS is enabled.
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (isGPSEnabled) {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					if (location == null) {
						location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					}
				}
			}
		} catch (SecurityException e) {
			// Location permission refused: no provider can be used.
			canGetLocation = false;
			Config.writeLog(e);
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0.0;
	}

	/** Asks the user to turn location on, offering the system's location settings. */
	public void showSettingsAlert() {
		// Needs an Activity context, because it shows a dialog and starts the settings screen
		// without a new-task flag.
		new AlertDialog.Builder(mContext)
				.setTitle("GPS settings")
				.setMessage("GPS is not enabled. Do you want to go to the settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		// A newer fix from either provider overwrites the field, so the last one reported wins
		// whatever its source.
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
