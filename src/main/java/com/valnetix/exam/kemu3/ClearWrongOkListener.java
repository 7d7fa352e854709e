/*
 * Confirm button of dialog 2: it deletes the current question from the wrong-answer records and
 * from the list on screen, then shows what remains. Its static helper also redraws after the other
 * remove and clear dialogs.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class ClearWrongOkListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	ClearWrongOkListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(2);
		activity.dbHelper.removeWrongQuestion(activity.currentQuestion.getId());
		// Removing at currentIndex moves the later questions down one place, so the next question
		// takes over this index.
		activity.questionList.remove(activity.currentIndex);
		showRemainingQuestions(activity);
	}

	/**
	 * After questions were taken out of the list on screen: shows the one now at the current place
	 * (the last one when the current was the last), or the empty-list message.
	 */
	static void showRemainingQuestions(QuestionActivity activity) {
		activity.totalQuestionText.setText(String.format(activity.resources
				.getString(R.string.total_question), activity.questionList.size()));
		// With nothing left, the note and explanation are blanked and loadQuestions(false) is left
		// to handle the empty list.
		if (activity.questionList.size() == 0) {
			activity.noteText.setText("");
			activity.explainText.setText("");
			activity.loadQuestions(false);
		} else {
			// Example: with 4 questions left and currentIndex 4 (the removed one was last), min(4,
			// 3) shows index 3. With currentIndex 1, the question that moved into place 1 is
			// shown.
			QuestionActivity.showQuestionAt(activity, Math.min(
					activity.currentIndex, activity.questionList.size() - 1));
		}
	}
}
