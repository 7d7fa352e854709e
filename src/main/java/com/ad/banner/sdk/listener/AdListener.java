/*
 * Implemented by the host; onResult passes the banner view and the AdStatus of that attempt.
 */
package com.ad.banner.sdk.listener;

import com.ad.banner.sdk.view.AdViewListener;

/**
 * Host callbacks of the banner: a click on the shown ad and the result of each show.
 */
public interface AdListener {
	void onClick();

	void onResult(AdViewListener adView, AdStatus status);
}
