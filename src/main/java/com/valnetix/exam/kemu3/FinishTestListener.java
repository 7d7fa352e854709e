/*
 * Button of dialog 7 that marks the unanswered questions as confirmed, submits the exam, and opens
 * score dialog 5 only when submitExam returns true.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class FinishTestListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	FinishTestListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Hands in with unanswered questions graded as wrong.
		activity.dismissDialog(7);
		QuestionActivity.markUnansweredConfirmed(activity);
		if (QuestionActivity.submitExam(activity)) {
			activity.showDialog(5);
		}
	}
}
