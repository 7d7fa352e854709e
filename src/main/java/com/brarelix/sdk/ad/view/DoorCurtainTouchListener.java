/*
 * Keeps the door's swipe state in the curtain's fields, so handleSwipe reads the down and up
 * positions of the same gesture.
 */
package com.brarelix.sdk.ad.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records where a touch on the door starts and ends, then lets the door act on the swipe.
 */
final class DoorCurtainTouchListener implements View.OnTouchListener {
	private FtadDoorCurtainView curtain;

	DoorCurtainTouchListener(FtadDoorCurtainView curtain) {
		this.curtain = curtain;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Raw coordinates are relative to the screen, so they stay comparable while the door
		// changes height. Returning true for every event, down included, is what lets the view
		// receive the up event; move events are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			curtain.touchDownY = event.getRawY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			curtain.touchY = event.getRawY();
			FtadDoorCurtainView.handleSwipe(curtain);
		}
		return true;
	}
}
