/*
 * Closes AreaActivity's managed dialog with id 0, the same id the exit listener dismisses, and
 * leaves the activity running.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final AreaActivity activity;

	CancelDialogListener(AreaActivity areaActivity) {
		activity = areaActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(0);
	}
}
