package com.valnetix.exam.kemu3;

import android.view.View;

/**
 * Opens dialog 8, which DismissDialog8Listener and JumpToQuestionListener close.
 */
final class ShowDialog8Listener implements View.OnClickListener {
	final QuestionActivity activity;

	ShowDialog8Listener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(8);
	}
}
