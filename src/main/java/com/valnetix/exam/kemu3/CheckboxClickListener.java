/*
 * Click handler for the multiple-answer checkboxes; each click stores the current ticks and then
 * refreshes the navigation buttons.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

final class CheckboxClickListener implements android.view.View.OnClickListener {
	final QuestionActivity activity;

	CheckboxClickListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Saves the checkbox answer before the navigation buttons are updated.
		activity.saveCheckboxAnswer();
		activity.updateNavButtons();
	}
}
