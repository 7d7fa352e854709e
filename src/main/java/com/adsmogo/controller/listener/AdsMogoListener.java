/*
 * Host-side hooks of AdsMogoLayout for request, receive, failure, click and close events, plus a
 * lookup that maps a custom event platform to the adapter class the layout should use.
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

/**
 * Callbacks of AdsMogoLayout to its host.
 */
public interface AdsMogoListener {
	Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);

	void onRealClickAd();

	void onClickAd(String pid_type);

	void onCloseMogoDialog();

	boolean onCloseAd();

	void onFailedReceiveAd();

	void onReceiveAd(ViewGroup adView, String adType);

	void onRequestAd(String adType);
}
