/*
 * Confirm button of dialog 10: it empties the stored questions both in the database and in the
 * list on screen, then redraws.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class ClearAllStorageOkListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	ClearAllStorageOkListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(10);
		activity.dbHelper.clearStoredQuestions();
		activity.questionList.clear();
		// The list is now empty, so showRemainingQuestions takes its empty-list branch.
		ClearWrongOkListener.showRemainingQuestions(activity);
	}
}
