/*
 * Jumps to the question number shown in the dialog's turn_index text: closes dialog 8 and passes
 * the zero-based index to QuestionActivity.showQuestionAt.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class JumpToQuestionListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;
	private final View view;

	JumpToQuestionListener(QuestionActivity questionActivity, View view) {
		activity = questionActivity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(8);
		TextView turnIndex = (TextView) view.findViewById(R.id.turn_index);
		// The seek bar writes progress plus one into turn_index, so the text "5" becomes index 4.
		int number = Integer.valueOf((String) turnIndex.getText()) - 1;
		QuestionActivity.showQuestionAt(activity, number);
	}
}
