/*
 * Handles a click on the function grid by position: each case shows a toast naming the choice,
 * stores a mode number in activity.chapterIndex, and then either calls one of
 * FunctionChooseActivity's open methods or starts an activity directly. Every intent is given area
 * and location before the switch.
 */
package com.valnetix.exam.kemu3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class FunctionItemClickListener implements AdapterView.OnItemClickListener {
	final FunctionChooseActivity activity;

	FunctionItemClickListener(FunctionChooseActivity functionChooseActivity) {
		activity = functionChooseActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String message;
		Intent intent = new Intent();
		intent.putExtra("area", activity.area);
		intent.putExtra("location", activity.location);
		// Positions 0 to 11 match the twelve icons of FunctionIconAdapter; any other position
		// matches no case and starts nothing.
		switch (position) {
		case 0:
			message = activity.resources.getString(R.string.choose_learn_exam);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			intent.setClass(activity, ChapterActivity.class);
			// Position 0 uses mode 0 and has ChapterActivity set as the target before the intent
			// goes to openChapter.
			activity.chapterIndex = 0;
			activity.openChapter(activity.chapterIndex, intent);
			break;
		case 1:
			message = activity.resources.getString(R.string.choose_test_exam);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			intent.setClass(activity, QuestionActivity.class);
			activity.chapterIndex = 1;
			// openQuestion receives only the mode number, not this intent.
			activity.openQuestion(activity.chapterIndex);
			break;
		case 2:
			message = activity.resources.getString(R.string.choose_chapter_exam);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			activity.chapterIndex = 2;
			// Position 2 passes the intent to openChapter with no target class set.
			activity.openChapter(activity.chapterIndex, intent);
			break;
		case 3:
			message = activity.resources.getString(R.string.choose_all_wrong_question_exam);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			intent.setClass(activity, QuestionActivity.class);
			activity.chapterIndex = 3;
			intent.putExtra("mode", activity.chapterIndex);
			intent.putExtra("location", activity.location);
			activity.startActivity(intent);
			break;
		case 4:
			message = activity.resources.getString(R.string.choose_storage_exam);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			intent.setClass(activity, QuestionActivity.class);
			// Position and mode differ here: position 4 stores mode 9, so QuestionActivity
			// receives mode 9.
			activity.chapterIndex = 9;
			intent.putExtra("mode", activity.chapterIndex);
			intent.putExtra("location", activity.location);
			activity.startActivity(intent);
			break;
		case 5:
			message = activity.resources.getString(R.string.choose_order_exam);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			activity.chapterIndex = 4;
			// Positions 5 and 7 both go through openRememberedQuestion, with modes 4 and 7 and the
			// prepared intent.
			activity.openRememberedQuestion(activity.chapterIndex, intent);
			break;
		case 6:
			message = activity.resources.getString(R.string.choose_random_exam);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			intent.setClass(activity, QuestionActivity.class);
			// Position 6 maps to mode 5.
			activity.chapterIndex = 5;
			intent.putExtra("mode", activity.chapterIndex);
			intent.putExtra("location", activity.location);
			activity.startActivity(intent);
			break;
		case 7:
			message = activity.resources.getString(R.string.choose_picture_exam);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			intent.setClass(activity, QuestionActivity.class);
			activity.chapterIndex = 7;
			activity.openRememberedQuestion(activity.chapterIndex, intent);
			break;
		case 8:
			message = activity.resources.getString(R.string.choose_picture_learn);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			intent.setClass(activity, SignActivity.class);
			// Positions 8 and 9 open SignActivity with sign extras 1 and 2 and leave chapterIndex
			// unchanged.
			intent.putExtra("sign", 1);
			activity.startActivity(intent);
			break;
		case 9:
			message = activity.resources.getString(R.string.choose_gesture_learn);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			intent.setClass(activity, SignActivity.class);
			intent.putExtra("sign", 2);
			activity.startActivity(intent);
			break;
		case 10:
			message = activity.resources.getString(R.string.choose_accident_risk_exam);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			// Position 10 leaves the intent aside and calls AccidentRisk.start with the activity
			// alone.
			AccidentRisk.start(activity);
			break;
		case 11:
			message = activity.resources.getString(R.string.choose_share);
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			intent.setClass(activity, About.class);
			// Tab extra 2 is the same index that AboutTabClickListener selects when it shows the
			// share image.
			intent.putExtra("tab", 2);
			activity.startActivity(intent);
			
			break;
		}
	}
}
