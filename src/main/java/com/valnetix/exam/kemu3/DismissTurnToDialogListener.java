/*
 * Cancel button of the go-to-question dialog; dismissing dialog 8 is its only action, so the
 * current question stays on screen.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

/**
 * Closes dialog 8, the one ShowTurnToDialogListener opens, with no other effect.
 */
final class DismissTurnToDialogListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	DismissTurnToDialogListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(8);
	}
}
