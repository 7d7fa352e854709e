/*
 * Keeps the drag state in the curtain's fields, so slideByTouch reads the down and up positions of
 * the same gesture.
 */
package com.brarelix.sdk.ad.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records where a drag on the handle starts and ends, then lets the curtain slide.
 */
final class ToggleTouchListener implements View.OnTouchListener {
	private FtadWindowCurtainView curtain;

	ToggleTouchListener(FtadWindowCurtainView curtain) {
		this.curtain = curtain;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Raw X is relative to the screen, so it stays valid while the curtain's width changes.
		// Returning true for every event, down included, makes the up event arrive; move events
		// are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			curtain.startPos = event.getRawX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			curtain.currentPos = event.getRawX();
			FtadWindowCurtainView.slideByTouch(curtain);
		}
		return true;
	}
}
