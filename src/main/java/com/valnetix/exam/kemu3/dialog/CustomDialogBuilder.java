/*
 * Configures one CustomDialog created up front, and each setter returns the builder so calls
 * chain. create hands back that same instance, so one builder yields one dialog.
 */
package com.valnetix.exam.kemu3.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Chained builder of a CustomDialog with a title, a message and two buttons. The style and prepare
 * steps keep the platform alert look.
 */
public class CustomDialogBuilder {
	private final CustomDialog dialog;

	public CustomDialogBuilder(Context context) {
		dialog = new CustomDialog(context);
	}

	public CustomDialogBuilder setTitle(String title) {
		dialog.setTitle(title);
		return this;
	}

	public CustomDialogBuilder setMessage(String message) {
		dialog.setMessage(message);
		return this;
	}

	/**
	 * Returns this without touching the dialog; this and the next three steps have no effect in a
	 * chain.
	 */
	public CustomDialogBuilder styleTitle() {
		return this;
	}

	public CustomDialogBuilder styleMessage() {
		return this;
	}

	public CustomDialogBuilder prepareContent() {
		return this;
	}

	public CustomDialogBuilder prepareButtons() {
		return this;
	}

	public CustomDialogBuilder setPositiveButton(String text,
			DialogInterface.OnClickListener listener) {
		// setButton registers text and listener for that button slot; setting the same slot again
		// replaces the earlier one.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
		return this;
	}

	public CustomDialogBuilder setNegativeButton(String text,
			DialogInterface.OnClickListener listener) {
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
		return this;
	}

	public CustomDialog create() {
		// Nothing is copied, so calling create twice returns the same dialog.
		return dialog;
	}
}
