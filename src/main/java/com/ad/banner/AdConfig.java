/*
 * Holds per-request publisher fields set through setters, plus a class-wide locale. The locale
 * stays null until initLocale reads the default Locale, for example en_US.
 */
package com.ad.banner;

import java.util.Locale;

/**
 * The publisher's settings sent with every request.
 */
public final class AdConfig {
	static String locale;

	String publisherId;
	String appKey;
	String channel;
	String version;
	String packageName;

	public static void initLocale() {
		locale = Locale.getDefault().toString();
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The ad space id, which the host passes as the publisher id.
	 */
	public String getAdId() {
		// Returns the same field that setPublisherId writes, so both name one value.
		return publisherId;
	}
}
