/*
 * Checks that the location tracker reads the device position when coarse location is granted and
 * feeds it into the ad request as "lon|lat". It also checks that the tracker follows later fixes,
 * and that it reports an empty string when the permission is absent. Each test starts from a reset
 * of the SDK's static state, so the tracker singleton is built anew.
 */
package com.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationTrackerTest {
	@Before
	public void setUp() throws Exception {
		// Clears statics such as the tracker singleton; without this the second test would join
		// and read the tracker left over from the first.
		Support.reset();
	}

	/**
	 * Longitude comes first, matching the "lon|lat" order of the strings asserted below, for
	 * example 121.5 and 31.25 giving "121.5|31.25".
	 */
	private static Location at(double lon, double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		return l;
	}

	@Test
	public void locationGoesIntoTheAdRequestAndFollowsUpdates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is declared as requested and granted in the package info, and also
		// granted at run time on the shadow application.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.requestedPermissions = new String[] { "android.permission.ACCESS_COARSE_LOCATION" };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The fix is set before the controller is built, so it is already present when tracking
		// starts.
		shadowOf(lm).simulateLocation(at(121.5, 31.25));
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The controller is built only for its side effects; the tracker it starts is reached
		// through getInstance().
		new AdViewController(activity, null, "s", "", "", "1");
		// The tracker is joined like a thread, for at most 5 seconds, so its first read has
		// finished before the value is checked.
		LocationTracker.getInstance().join(5000);
		assertEquals("121.5|31.25", LocationTracker.getInstance().getLocation());
		AdConfig config = new AdConfig();
		// The pipe is URL-encoded as %7C, and the surrounding ampersands show that loc is a
		// separate parameter inside the query.
		assertTrue(AdUtils.buildRequestUrl(activity, config).contains("&loc=121.5%7C31.25&"));
		shadowOf(lm).simulateLocation(at(2.0, 1.0));
		// The new fix is delivered through the main looper, so the looper is drained before the
		// updated value is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2.0|1.0", LocationTracker.getInstance().getLocation());
	}

	@Test
	public void withoutPermissionNoLocationIsSent() throws Exception {
		// Tracking is started directly on an application that holds no location permission; the
		// result is the empty string, not null.
		LocationTracker.startTracking(RuntimeEnvironment.getApplication());
		LocationTracker.getInstance().join(5000);
		assertEquals("", LocationTracker.getInstance().getLocation());
	}
}
