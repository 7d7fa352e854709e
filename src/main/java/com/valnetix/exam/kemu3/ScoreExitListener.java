/*
 * Second button of score dialog 5: it switches the activity to mode 6, hides the finish-exam
 * button and reloads the questions.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class ScoreExitListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	ScoreExitListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Reviews this exam's wrong answers in mode 6; the exam can no longer be handed in.
		activity.dismissDialog(5);
		activity.mode = 6;
		activity.removeDialog(6); // the quit dialog is built again for mode 6
		activity.finishExamButton.setVisibility(android.view.View.GONE);
		// The mode is set before this call, so the load runs with mode 6.
		activity.loadQuestions(true);
	}
}
