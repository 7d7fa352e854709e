package com.ad.banner;

import android.view.animation.Animation;

/**
 * AnimationListener to fade out AdView.
 */

 final class AdFadeOutListener implements Animation.AnimationListener {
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
	AdFadeOutListener(AdViewController controller, AdContentView outView,
			AdContentView inView) {
		this.controller = controller;
		this.outView = outView;
		this.inView = inView;
	}

	public final void onAnimationEnd(Animation animation) {
		// Posted so the old view is removed after this callback. fillAfter keeps it transparent
		// until then.
		this.controller.adContainer.post(new AdFadeOutTask(this));
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
