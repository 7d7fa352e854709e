/*
 * Click handler for the note button; the note is saved later by NoteSaveListener, when dialog 12's
 * save button is pressed.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

/**
 * Opens dialog 12 of QuestionActivity on click; no other state changes.
 */
final class ShowNoteDialogListener implements View.OnClickListener {
	final QuestionActivity activity;

	ShowNoteDialogListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(12);
	}
}
