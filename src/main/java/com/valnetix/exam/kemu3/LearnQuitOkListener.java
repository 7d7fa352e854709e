/*
 * Confirm button of dialog 0 that dismisses it and then finishes the activity.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class LearnQuitOkListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	LearnQuitOkListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(0);
		activity.finish();
	}
}
