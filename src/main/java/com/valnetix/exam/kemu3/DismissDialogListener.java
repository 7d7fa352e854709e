/*
 * Closes the dialog whose button was pressed and changes nothing else on the question screen.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	DismissDialogListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
