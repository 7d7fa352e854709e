package com.valnetix.exam.kemu3;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Keeps the dialog's turn_index label in step with the seek bar, showing progress plus one so that
 * progress 0 reads 1; touch start and stop are ignored.
 */
final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
	final QuestionActivity activity;
	private final View view;

	SeekBarProgressListener(QuestionActivity questionActivity, View view) {
		activity = questionActivity;
		this.view = view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		((TextView) view.findViewById(R.id.turn_index)).setText("" + (1 + progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
