/*
 * Click handler for the go-to-question button; the jump itself happens only in the listeners of
 * dialog 8.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

/**
 * Opens dialog 8, which DismissTurnToDialogListener and JumpToQuestionListener close.
 */
final class ShowTurnToDialogListener implements View.OnClickListener {
	final QuestionActivity activity;

	ShowTurnToDialogListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(8);
	}
}
