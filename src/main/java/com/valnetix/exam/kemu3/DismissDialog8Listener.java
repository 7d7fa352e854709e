package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

/**
 * Closes dialog 8, the one ShowDialog8Listener opens, with no other effect.
 */
final class DismissDialog8Listener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	DismissDialog8Listener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(8);
	}
}
