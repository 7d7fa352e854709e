/*
 * Runs after the outgoing half of a rotation swap: hides, detaches and destroys the old view when
 * present, then starts the rotate-in of the new view.
 */
package com.ad.banner;

import android.view.View;

/**
 * Runnable to swap AdView.
 */

 final class AdSwapTask implements Runnable {
	private AdSwapListener listener;

	/**
	 * @param listener
	 *            The AdSwapListener.
	 */
	AdSwapTask(AdSwapListener listener) {
		this.listener = listener;
	}

	public final void run() {
		if (this.listener.outView != null) {
			this.listener.outView.setVisibility(View.GONE);
			this.listener.controller.adContainer
					.removeView(this.listener.outView);
			this.listener.outView.destroy();
		}
		this.listener.controller.rotateIn(this.listener.inView);
	}

}
