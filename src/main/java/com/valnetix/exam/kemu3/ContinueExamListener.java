/*
 * Resumes a saved exam from a dialog button: closes dialog 0 and opens QuestionActivity with mode,
 * area and location, plus the question index and user answers stored in currentRecord, which must
 * be set before this runs.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;
import android.content.Intent;

final class ContinueExamListener implements DialogInterface.OnClickListener {
	final FunctionChooseActivity activity;

	ContinueExamListener(FunctionChooseActivity functionChooseActivity) {
		activity = functionChooseActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(0);
		Intent intent = new Intent();
		intent.setClass(activity, QuestionActivity.class);
		intent.putExtra("mode", activity.chapterIndex);
		intent.putExtra("area", activity.area);
		intent.putExtra("location", activity.location);
		intent.putExtra("current_question_index", activity.currentRecord.questionIndex);
		intent.putExtra("userAnswer", activity.currentRecord.userAnswer);
		activity.startActivity(intent);
	}
}
