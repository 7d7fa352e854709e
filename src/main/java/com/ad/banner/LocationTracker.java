/*
 * Runs one background thread that finds an enabled location provider, stores its last known
 * position and registers for updates, which LocationUpdateListener writes into the location field.
 * getLocation formats that field; getInstance returns null until startTracking has run.
 */
package com.ad.banner;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/**
 *  Location Tracker.
 */

public final class LocationTracker extends Thread {
	
	static String TAG = "LocationProvider";
	
	public static LocationTracker getInstance() {
		return instance;
	}
	
	public static void startTracking(Context context) {		
		if (instance == null) {
			instance = new LocationTracker(context);
			instance.start();
		}
	}
	
	
	
	private Context context;
	private static LocationTracker instance = null;
	Location location;
	

	private LocationTracker(Context context) {
		this.context = context;
	}

	/**
	 * Longitude comes first, so a fix at longitude 10.5 and latitude 20.25 gives "10.5|20.25";
	 * with no fix an empty string is returned.
	 */
	public String getLocation() {
		if (location != null)
			return location.getLongitude() + "|" + location.getLatitude();
		
		return "";
	}

	public void run() {
		LocationManager locationManager = null;		
		String provider = null;
		// Coarse criteria are tried first when that permission is held; the fine search runs only
		// if no enabled provider was found.
		if (AdUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {		
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);		
			// Criteria
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			// best provider
			provider = locationManager.getBestProvider(criteria, true);
		}

		if (provider == null && AdUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			provider = locationManager.getBestProvider(criteria, true);
		}

		if (provider != null) {
			location = locationManager.getLastKnownLocation(provider);				
			// Asks for updates at most every 900000 ms (15 minutes) or 700 metres, delivered on
			// the main looper because this thread ends after registering.
			locationManager.requestLocationUpdates(provider, 900000, 700, 
					new LocationUpdateListener(this), context.getMainLooper());
		}			
		else {
			AdLog.warn(TAG, "cannot get location provider.");
		}
	}
}
