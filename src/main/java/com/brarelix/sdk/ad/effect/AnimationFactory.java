/*
 * Builds a new Animation on every call, so callers can start them on different views at once.
 * Enter and exit for the same type pair up: the new banner slides in from one side while the old
 * one leaves toward the opposite side, both over 500 ms.
 */
package com.brarelix.sdk.ad.effect;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Banner animations: the transition of a new banner in and the old one out, and the click effects.
 */
public final class AnimationFactory {

	private static final int DURATION = 500;

	/**
	 * The offsets are fractions of the view's own size, so -1 on x starts one full width to the
	 * left, whatever the banner's width.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(DURATION);
		return anim;
	}

	/**
	 * Transition kind of type (1..60): fade, or a slide from the left, right, top or bottom.
	 */
	public static Animation enterAnimation(int type) {
		// Only type % 5 matters. Type 7 gives 2, a slide in from the right; multiples of 5 and
		// negative types fall to the fade.
		switch (type % 5) {
		case 1:
			return slide(-1f, 0f, 0f, 0f);
		case 2:
			return slide(1f, 0f, 0f, 0f);
		case 3:
			return slide(0f, 0f, -1f, 0f);
		case 4:
			return slide(0f, 0f, 1f, 0f);
		default:
			Animation anim = new AlphaAnimation(0f, 1f);
			anim.setDuration(DURATION);
			return anim;
		}
	}

	/** The outgoing half of the same transition. */
	public static Animation exitAnimation(int type) {
		// Uses the same remainders as enterAnimation. For type 7 the old banner moves from 0 to
		// -1, out to the left, while the new one comes in from the right.
		switch (type % 5) {
		case 1:
			return slide(0f, 1f, 0f, 0f);
		case 2:
			return slide(0f, -1f, 0f, 0f);
		case 3:
			return slide(0f, 0f, 0f, 1f);
		case 4:
			return slide(0f, 0f, 0f, -1f);
		default:
			Animation anim = new AlphaAnimation(1f, 0f);
			anim.setDuration(DURATION);
			return anim;
		}
	}

	/**
	 * Moves up to 10 px right and back, and the cycle interpolator repeats that three times within
	 * 300 ms.
	 */
	public static Animation createShake() {
		Animation anim = new TranslateAnimation(0, 10, 0, 0);
		anim.setInterpolator(new CycleInterpolator(3));
		anim.setDuration(300);
		return anim;
	}

	/**
	 * Grows to 1.2 times its size around the centre for 150 ms, then one reversed repeat shrinks
	 * it back, 300 ms in all.
	 */
	public static Animation createScale() {
		Animation anim = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(150);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		return anim;
	}
}
