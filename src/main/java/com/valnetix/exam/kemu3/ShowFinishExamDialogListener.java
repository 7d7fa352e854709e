/*
 * Click handler for the finish-exam button; confirming and submitting happen later in dialog 4's
 * FinishTestOkListener.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

/**
 * Opens dialog 4 of QuestionActivity on click; no other state changes.
 */
final class ShowFinishExamDialogListener implements View.OnClickListener {
	final QuestionActivity activity;

	ShowFinishExamDialogListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(4);
	}
}
