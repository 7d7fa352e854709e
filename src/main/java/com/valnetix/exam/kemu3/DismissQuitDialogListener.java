/*
 * Negative button of the quit dialog; its only action is dismissing dialog 6, so the activity's
 * state stays as it was.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

/**
 * Closes dialog 6 without saving or finishing, the other choice to SaveAndFinishListener.
 */
final class DismissQuitDialogListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	DismissQuitDialogListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(6);
	}
}
