/*
 * A callback pair that an adapter uses to report the outcome of one ad request, passing along the
 * view it built.
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

/**
 * Receives an adapter's single result for its request.
 */
public interface AdsMogoCoreListener {
	void requestAdSuccess(ViewGroup adView, int type);

	void requestAdFail(ViewGroup adView);
}
