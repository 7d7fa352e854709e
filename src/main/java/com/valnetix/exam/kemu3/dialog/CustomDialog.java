/*
 * An AlertDialog subclass with only the context constructor, adding no behaviour of its own.
 */
package com.valnetix.exam.kemu3.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog built by CustomDialogBuilder.
 */
public class CustomDialog extends AlertDialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
