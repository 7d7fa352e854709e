/*
 * Forwards every touch on the view to FunctionChooseActivity's gesture detector and returns false,
 * so the touch is not consumed and the view still handles it.
 */
package com.valnetix.exam.kemu3;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
	final FunctionChooseActivity activity;

	GestureTouchListener(FunctionChooseActivity functionChooseActivity) {
		activity = functionChooseActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
