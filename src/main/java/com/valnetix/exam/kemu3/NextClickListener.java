package com.valnetix.exam.kemu3;

import android.view.View;

final class NextClickListener implements android.view.View.OnClickListener {
	final QuestionActivity activity;

	NextClickListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Saves the checkbox answer before the navigation buttons are updated.
		activity.saveCheckboxAnswer();
		activity.updateNavButtons();
	}
}
