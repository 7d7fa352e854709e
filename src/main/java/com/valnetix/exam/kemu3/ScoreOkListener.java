/*
 * First button of score dialog 5: it closes the dialog and finishes the activity, ending the exam
 * screen.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class ScoreOkListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	ScoreOkListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(5);
		activity.finish();
	}
}
