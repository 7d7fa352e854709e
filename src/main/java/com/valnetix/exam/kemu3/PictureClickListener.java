/*
 * Click handler for the question picture that puts the activity's current bitmap in a new
 * ImageView and shows it in a full-size Dialog.
 */
package com.valnetix.exam.kemu3;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A tap on the question's picture shows it enlarged in a dialog.
 */
final class PictureClickListener implements View.OnClickListener {
	final QuestionActivity activity;

	PictureClickListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View v) {
		// With no bitmap loaded, the tap does nothing.
		if (activity.currentBitmap != null) {
			ImageView imageView = new ImageView(activity);
			imageView.setImageBitmap(activity.currentBitmap);
			// FIT_CENTER scales the whole image into the dialog while keeping its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// A new dialog is built on every tap and no reference to it is kept.
			Dialog dialog = new Dialog(activity);
			dialog.setContentView(imageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			dialog.show();
		}
	}
}
