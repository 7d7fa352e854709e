/*
 * Dismisses the guide overlay by removing guideView from FunctionChooseActivity's root layout when
 * the view this listener is attached to is clicked.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

final class RemoveViewClickListener implements View.OnClickListener {
	final FunctionChooseActivity activity;

	RemoveViewClickListener(FunctionChooseActivity functionChooseActivity) {
		activity = functionChooseActivity;
	}

	@Override
	public void onClick(View v) {
		activity.rootLayout.removeView(activity.guideView);
	}
}
