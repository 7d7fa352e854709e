package com.valnetix.exam.kemu3;

import android.view.View;

/**
 * Opens dialog 4 of QuestionActivity on click; no other state changes.
 */
final class ShowDialog4Listener implements View.OnClickListener {
	final QuestionActivity activity;

	ShowDialog4Listener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(4);
	}
}
