/*
 * Routes every touch to the page's input field while soft input is suppressed, so the field reacts
 * without raising a keyboard; the event is consumed.
 */
package com.mt.airad;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

final class InputTouchListener implements View.OnTouchListener{
	private AdWebPage owner;
	InputTouchListener(AdWebPage page){
		owner = page;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int inputType = owner.input.getInputType(); // backup the input type
		owner.input.setInputType(InputType.TYPE_NULL); // disable soft input
		owner.input.onTouchEvent(event); // call native handler
		owner.input.setInputType(inputType); // restore input type
		return true; // consume touch event

	}
}
