package com.valnetix.exam.kemu3;

import android.view.View;

final class StaticActionClickListener implements View.OnClickListener {
	final QuestionActivity activity;

	StaticActionClickListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View view) {
		// Calls a static method, so the stored activity is not used here.
		QuestionActivity.pressMenuKey();
	}
}
