/*
 * A thin AlertDialog.Builder subclass. initStyle and setViewMode have empty bodies, setDefaultIcon
 * applies the platform info icon, and create builds the dialog's views before returning it.
 */
package com.valnetix.exam.kemu3.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The question screen's dialog builder: an AlertDialog.Builder whose dialogs keep the platform
 * alert style; a view set with setView is the dialog's content in both view modes (1 input, 2
 * question with a checkbox).
 */
public class CustomDialogBuilder extends AlertDialog.Builder {

	public CustomDialogBuilder(Context context) {
		super(context);
	}

	public void initStyle() {
	}

	public void setDefaultIcon() {
		setIcon(android.R.drawable.ic_dialog_info);
	}

	public void setViewMode(int mode) {
	}

	/** The dialog's content is installed at once, so onPrepareDialog finds the views of setView. */
	@Override
	public AlertDialog create() {
		AlertDialog dialog = super.create();
		// AlertDialog.create builds the content views without showing the dialog.
		dialog.create();
		return dialog;
	}
}
