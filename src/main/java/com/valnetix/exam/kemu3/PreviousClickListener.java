package com.valnetix.exam.kemu3;

import android.view.View;

final class PreviousClickListener implements android.view.View.OnClickListener {
	final QuestionActivity activity;

	PreviousClickListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Saves the checkbox answer before the navigation buttons are updated.
		activity.saveCheckboxAnswer();
		activity.updateNavButtons();
	}
}
