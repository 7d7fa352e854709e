/*
 * Button of dialog 7 that leaves the exam open and returns the user to the question at the
 * activity's pendingIndex.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class CheckExamListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	CheckExamListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Goes to the first unanswered question that submitExam found.
		activity.dismissDialog(7);
		QuestionActivity.showQuestionAt(activity, activity.pendingIndex);
	}
}
