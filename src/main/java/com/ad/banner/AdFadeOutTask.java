package com.ad.banner;

import android.view.View;

/**
 * Runnable swap AdView with animation fade out.
 */

 final class AdFadeOutTask implements Runnable {
	private AdFadeOutListener listener;

	/**
	 * @param listener
	 *            The fade out listener.
	 */
	AdFadeOutTask(AdFadeOutListener listener) {
		this.listener = listener;
	}

	public final void run() {
		if (this.listener.outView != null) {
			this.listener.outView.setVisibility(View.GONE);
			this.listener.controller.adContainer
					.removeView(this.listener.outView);
			this.listener.outView.destroy();
		}
		// The new view, hidden during the fade-out, fades in only after the old view is removed.
		this.listener.controller.fadeIn(this.listener.inView);
	}

}
