package com.bravator.sdk.widget;

/**
 * Listener of an ADView: told once whether its ad arrived.
 */
public interface b {
	void didReceiveAd();

	void didFailReceiveAd();
}
