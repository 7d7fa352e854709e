/*
 * Confirm button of dialog 3: it empties the wrong-answer questions both in the database and in
 * the list on screen, then redraws.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class ClearAllWrongOkListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	ClearAllWrongOkListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(3);
		activity.dbHelper.clearWrongQuestions();
		activity.questionList.clear();
		// The list is now empty, so showRemainingQuestions takes its empty-list branch.
		ClearWrongOkListener.showRemainingQuestions(activity);
	}
}
