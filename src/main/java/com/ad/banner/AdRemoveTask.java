/*
 * Runs after a removal animation ends: when a view was given, it is hidden, detached from the ad
 * container and destroyed, and nothing is shown in its place.
 */
package com.ad.banner;

import android.view.View;

/**
 * Runnable to remove AdView.
 */

final class AdRemoveTask implements Runnable {
	private AdRemoveListener listener;

	/**
	 * @param listener
	 *            The AdRemoveListener.
	 */
	AdRemoveTask(AdRemoveListener listener) {
		this.listener = listener;
	}

	public final void run() {
		if (this.listener.view != null) {
			this.listener.view.setVisibility(View.GONE);
			this.listener.controller.adContainer
					.removeView(this.listener.view);
			this.listener.view.destroy();
		}
	}
}
