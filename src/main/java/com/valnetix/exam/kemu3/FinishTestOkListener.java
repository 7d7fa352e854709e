/*
 * Confirm button of dialog 4: it closes the dialog and submits the exam, opening score dialog 5
 * only when submitExam returns true; otherwise no score is shown.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class FinishTestOkListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	FinishTestOkListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(4);
		if (QuestionActivity.submitExam(activity)) {
			activity.showDialog(5);
		}
	}
}
