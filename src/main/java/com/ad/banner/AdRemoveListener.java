package com.ad.banner;

import android.view.animation.Animation;

/**
 * AnimationListner to remove AdView.
 */

final class AdRemoveListener implements Animation.AnimationListener {

	final AdViewController controller;
	final AdContentView view;

	/**
	 * @param controller
	 *            The AdViewController.
	 * @param view
	 *            The AdContentView will be removed.
	 */
	AdRemoveListener(AdViewController controller, AdContentView view) {
		this.controller = controller;
		this.view = view;
	}

	public final void onAnimationEnd(Animation animation) {
		// Removal is posted to run after this callback returns, instead of changing the
		// container's children inside the animation callback.
		this.controller.adContainer.post(new AdRemoveTask(this));
	}

	public final void onAnimationRepeat(Animation animation) {
		
	}

	public final void onAnimationStart(Animation animation) {
		
	}
}
