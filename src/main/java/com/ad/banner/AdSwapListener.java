package com.ad.banner;

import android.view.animation.Animation;

/**
 * AnimationListener to swap AdView.
 */

final class AdSwapListener implements Animation.AnimationListener {
	final AdViewController controller;
	final AdContentView outView;
	final AdContentView inView;

	/**
	 * @param controller
	 *            The AdViewController.
	 * @param outView
	 *            The outView will be removed.
	 * @param inView
	 *            The inView will be added.
	 */
	AdSwapListener(AdViewController controller, AdContentView outView,
			AdContentView inView) {
		this.controller = controller;
		this.outView = outView;
		this.inView = inView;
	}

	/**
	 * Runs once the old view has rotated from 0 to 90 degrees. The posted task removes it and
	 * rotates the new view in from -90.
	 */
	public final void onAnimationEnd(Animation animation) {
		this.controller.adContainer.post(new AdSwapTask(this));
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
