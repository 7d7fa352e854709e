package com.ad.banner;

import android.view.animation.Animation;

/**
 * The animation listener AdView flip in.
 */

 final class AdFlipInListener implements Animation.AnimationListener {
	private AdViewController controller;
	private AdContentView view;

	/**
	 * @param controller
	 *            The AdViewController.
	 * @param view
	 *            ContentView will be flip in.
	 */
	AdFlipInListener(AdViewController controller, AdContentView view) {
		this.controller = controller;
		this.view = view;
	}

	public final void onAnimationEnd(Animation animation) {
		// The view becomes clickable only after the rotate-in has finished.
		this.view.resume();
		this.controller.setClickEnabled(this.view, true);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
