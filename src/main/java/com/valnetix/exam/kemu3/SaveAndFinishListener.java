/*
 * Closes the question screen from its exit dialog, first saving a progress record when the
 * remember checkbox is ticked and the mode allows it. Only modes 0, 1, 2, 4, 7, 8 and 10 take
 * part, and each of them then stores a remember flag of 1 or 0 for its mode through dbHelper; any
 * other mode saves nothing.
 */
package com.valnetix.exam.kemu3;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.valnetix.exam.kemu3.model.QuestionRecord;

final class SaveAndFinishListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;
	private final View view;

	SaveAndFinishListener(QuestionActivity questionActivity, View view) {
		activity = questionActivity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		boolean canRemember = false;
		switch (activity.mode) {
		case 0:
		case 1:
			canRemember = true;
			break;
		case 2:
			canRemember = true;
			break;
		case 7:
			canRemember = true;
			break;
		case 4:
			canRemember = true;
			break;
		case 8:
			canRemember = true;
			break;
		case 10:
			canRemember = true;
			break;
		}

		if (canRemember) {
			CheckBox rememberCheckBox = (CheckBox) view
					.findViewById(R.id.remember_checkBox);
			// 1 when a record was saved for this mode, 0 otherwise
			int remembered;
			// Modes 0 and 2 also keep the question label and the title string.
			if ((rememberCheckBox.isChecked())
					&& ((activity.mode == 2) || (activity.mode == 0))) {
				QuestionRecord recordExtraInfo = new QuestionRecord();
				recordExtraInfo.mode = activity.mode;
				recordExtraInfo.area = activity.area;
				recordExtraInfo.location = activity.location;
				recordExtraInfo.questionIndex = activity.currentIndex;
				recordExtraInfo.questionLabel = activity.questionLabel;
				recordExtraInfo.titleString = activity.titleString;
				activity.dbHelper.saveRecord(recordExtraInfo);
				remembered = 1;
			} else if ((rememberCheckBox.isChecked())
					&& ((activity.mode == 4) || (activity.mode == 7)
					|| (activity.mode == 8) || (activity.mode == 10))) {
				// Modes 4, 7, 8 and 10 keep only mode, area, location and the current index.
				QuestionRecord record = new QuestionRecord();
				record.mode = activity.mode;
				record.area = activity.area;
				record.location = activity.location;
				record.questionIndex = activity.currentIndex;
				activity.dbHelper.saveRecord(record);
				remembered = 1;
			} else {
				if ((rememberCheckBox.isChecked())
						&& (activity.mode == 1)) {
					QuestionRecord record = new QuestionRecord();
					record.mode = activity.mode;
					record.area = activity.area;
					record.location = activity.location;
					record.questionIndex = activity.currentIndex;
					// Mode 1 is the only mode that also stores the answers given so far, through
					// serializeAnswers.
					record.userAnswer = activity.serializeAnswers();
					activity.dbHelper.saveRecord(record);
					remembered = 1;
				} else {
					remembered = 0;
				}
			}
			// Example: mode 1 with the box unticked saves no record but writes flag 0 for mode 1.
			activity.dbHelper.saveRememberFlag(activity.mode, remembered);
		}
		// Dismiss and finish run for every mode, so mode 3 closes without touching the database.
		activity.dismissDialog(6);
		activity.finish();
	}
}
