/*
 * Starts a new exam from dialog 0: closes it and opens QuestionActivity with the chosen mode, area
 * and location, and, unlike ContinueExamListener, with no saved index or answers.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;
import android.content.Intent;

final class StartExamListener implements DialogInterface.OnClickListener {
	final FunctionChooseActivity activity;

	StartExamListener(FunctionChooseActivity functionChooseActivity) {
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
		activity.startActivity(intent);
	}
}
