/*
 * Holds process-wide switches as plain static fields that views and loaders read when they act, so
 * a change affects only what runs after it. Nothing here is saved, so every process start begins
 * from these initial values.
 */
package com.brarelix.sdk.ad;

import com.brarelix.sdk.ad.model.AdEntryAnimation;

/**
 * Settings a host app sets before placing ad views.
 */
public final class AdSettings {

	/** Views start loaders only while enabled. */
	public static boolean enabled = true;

	public static boolean testMode = false;

	/** Full-screen (type 4) ads are requested and stored. */
	public static boolean fullScreenEnabled = true;

	/** Content (type 5) ads are requested. */
	public static boolean contentEnabled = false;

	/** Set once a full-screen ad has been stored. */
	public static boolean hasFullScreenAd = false;

	/** The publisher id every loader starts with. */
	public static String DEFAULT_PUBLISHER_ID = "";

	/** Animation played on a click before the action. */
	public static AdEntryAnimation animationType = AdEntryAnimation.anim_random;
}
