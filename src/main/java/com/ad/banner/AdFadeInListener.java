package com.ad.banner;

import android.view.animation.Animation;

/**
 * AnimationListner to fade in AdView.
 */

 final class AdFadeInListener implements Animation.AnimationListener {
	private AdViewController controller;
	private AdContentView view;

	/**
	 * @param controller
	 *            The AdViewController.
	 * @param view
	 *            The AdContentView will be fade in.
	 */
	AdFadeInListener(AdViewController controller, AdContentView view) {
		this.controller = controller;
		this.view = view;
	}

	public final void onAnimationEnd(Animation animation) {
		// The view becomes clickable only after the fade-in has finished.
		this.view.resume();
		this.controller.setClickEnabled(this.view, true);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
