/*
 * Confirm button of dialog 11: it closes the dialog, adds the current question's id to the stored
 * questions, and refreshes the activity's stored state.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class AddStorageOkListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	AddStorageOkListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(11);
		activity.dbHelper.addStoredQuestion(activity.currentQuestion.getId());
		activity.updateStoredState();
	}
}
