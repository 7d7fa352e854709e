/*
 * Ties the controller to the view lifecycle: attaching to a window starts a request, detaching
 * cancels it, and every window visibility change is passed on to it. The view hands itself to the
 * controller as the container, with empty strings for two arguments and VERSION as the last.
 * setAdListener only forwards the listener, so it can be called before or after attaching.
 */
package com.ad.banner.sdk.view;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ad.banner.AdViewController;
import com.ad.banner.sdk.listener.AdListener;

/**
 * The banner container a host places: it creates the controller, which fetches and rotates the ads
 * inside it.
 */
public class AdViewListener extends RelativeLayout {
	private static final String VERSION = "1.0";

	private final AdViewController controller;

	public AdViewListener(Activity activity, String adId) {
		super(activity);
		controller = new AdViewController(activity, this, adId, "", "", VERSION);
	}

	public final void setAdListener(AdListener listener) {
		controller.setListener(listener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		controller.requestAd();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels before the superclass finishes detaching the view.
		controller.cancelRequest();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		controller.setVisible(visibility);
	}
}
