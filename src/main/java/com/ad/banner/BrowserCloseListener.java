/*
 * Dismiss listener for the BrowserView dialog: it runs on every dismissal, whether by back key or
 * by code, and hands a closing message to AdLog.debug.
 */
package com.ad.banner;

import android.content.DialogInterface;

/**
 * Told when the in-app browser of a click listener is closed.
 */
final class BrowserCloseListener implements DialogInterface.OnDismissListener {
	private final AdClickListener listener;

	BrowserCloseListener(AdClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AdLog.debug("BrowserView", "browser closed.");
	}
}
