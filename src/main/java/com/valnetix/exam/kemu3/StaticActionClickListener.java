package com.valnetix.exam.kemu3;

import android.view.View;

final class StaticActionClickListener implements View.OnClickListener {
	final QuestionActivity activity;

	StaticActionClickListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View view) {
		// Opens the options menu; an app may not inject a menu key press through the shell.
		activity.openOptionsMenu();
	}
}
