/*
 * Positive button of the note dialog: it reads the text from the dialog's txtNote field and stores
 * it on the in-memory question, its list slot and the database row, then redraws the note and
 * explanation.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * Saves the note typed in dialog 12 on the current question and shows it.
 */
final class NoteSaveListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;
	/**
	 * The dialog's content view, kept so the EditText can be found when the button is pressed.
	 */
	private final View view;

	NoteSaveListener(QuestionActivity questionActivity, View view) {
		activity = questionActivity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(12);
		String note = ((EditText) view.findViewById(R.id.txtNote)).getText()
				.toString();
		activity.currentQuestion.setNote(note);
		// The list slot is set again because navigation reads questions back from questionList.
		activity.questionList.set(activity.currentIndex, activity.currentQuestion);
		activity.dbHelper.saveNote(activity.currentQuestion.getId(), note);
		activity.showNoteAndExplain();
	}
}
