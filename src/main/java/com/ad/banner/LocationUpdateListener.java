package com.ad.banner;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Location update listener.
 */

 final class LocationUpdateListener implements LocationListener {

	/**
	 * Only onLocationChanged acts. When a provider is disabled or changes status, the last fix is
	 * kept.
	 */
	private LocationTracker tracker;
	
	/**
	 * Constructor method.
	 * 
	 * @param tracker
	 *            The tracker.
	 */
	LocationUpdateListener(LocationTracker tracker) {
		this.tracker = tracker;
	}

	/**
	 * invoked when location changed.
	 * 
	 * @param location
	 *            new location.
	 */
	public final void onLocationChanged(Location location) {
		// Runs on the main looper given in requestLocationUpdates and replaces the tracker's
		// stored fix.
		this.tracker.location = location;
		AdLog.info(LocationTracker.TAG, "onLocationChanged");
	}

	/**
	 * invoked when provider is disabled.
	 * 
	 * @param providerName
	 *            disabled provider name.
	 */
	public final void onProviderDisabled(String providerName) {
		
	}

	/**
	 * invoked when provider is enabled.
	 * 
	 * @param providerName
	 *            enabled provider name.
	 */
	public final void onProviderEnabled(String providerName) {
		
	}

	/**
	 * invoked when provider's status is changed.
	 * 
	 * @param providerName
	 *            provider name.
	 * @param status
	 *            changed status.
	 * @param extras
	 *            extras.
	 */
	public final void onStatusChanged(String providerName, int status,
			Bundle extras) {
		
	}
}
