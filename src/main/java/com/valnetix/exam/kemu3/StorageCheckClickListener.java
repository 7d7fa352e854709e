/*
 * Handles the store button on the question screen, using activity.isStored to decide whether
 * dialog 11 opens at all.
 */
package com.valnetix.exam.kemu3;

import android.view.View;
import android.widget.Toast;

final class StorageCheckClickListener implements View.OnClickListener {
	final QuestionActivity activity;

	StorageCheckClickListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View v) {
		// When already stored, a short toast replaces opening dialog 11.
		if (activity.isStored) {
			Toast.makeText(activity,activity.resources.getString(R.string.insert_storage_fail),Toast.LENGTH_SHORT).show();
		} else {
			activity.showDialog(11);
		}
	}
}
