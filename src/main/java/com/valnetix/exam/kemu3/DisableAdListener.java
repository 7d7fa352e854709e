/*
 * Closes the dialog and turns off advertising on the question screen's ad layout; it skips the ad
 * step when that layout is null.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;

final class DisableAdListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;

	DisableAdListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		if (activity.adsLayout != null) {
			activity.adsLayout.setADEnable(false);
		}
	}

}
