/*
 * Exits from the confirm dialog: dismisses dialog 0, finishes AreaActivity, then ends the whole
 * process with System.exit(0).
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final AreaActivity activity;

	ExitConfirmListener(AreaActivity areaActivity) {
		activity = areaActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.dismissDialog(0);
		activity.finish();
		System.exit(0);
	}
}
