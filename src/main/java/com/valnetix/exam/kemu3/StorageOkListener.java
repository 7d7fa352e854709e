/*
 * Confirm button of dialog 9: it removes the current question from the stored questions in the
 * database and from the list on screen, then shows the question now in its place.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class StorageOkListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	StorageOkListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(9);
		activity.dbHelper.removeStoredQuestion(activity.currentQuestion.getId());
		activity.questionList.remove(activity.currentIndex);
		ClearWrongOkListener.showRemainingQuestions(activity);
	}
}
