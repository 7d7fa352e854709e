package com.bravator.sdk.widget;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * The view a host places: shows the ads of network 56.
 */
public class ADView extends RelativeLayout {
	private b listener;

	public ADView(Activity activity) {
		super(activity);
	}

	public void a(String appId, String publisherId, boolean testMode) {
	}

	public void a(b listener) {
		this.listener = listener;
	}

	public void onRequestAcknowledged() {
	}
}
