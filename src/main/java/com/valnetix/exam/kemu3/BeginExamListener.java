/*
 * Confirm button of dialog 1, the step that moves the exam screen from waiting to timed.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class BeginExamListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	BeginExamListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The exam clock starts when the begin dialog is confirmed.
		activity.dismissDialog(1);
		// Called after dismissDialog, so the timer starts only once the dialog is gone.
		activity.startTimer();
	}
}
