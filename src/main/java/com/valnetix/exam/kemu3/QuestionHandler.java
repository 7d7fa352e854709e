/*
 * Handles message code 200001 by putting the message object's text into the activity's time label,
 * then posting refreshTask on uiHandler; other codes are ignored.
 */
package com.valnetix.exam.kemu3;

import android.os.Handler;
import android.os.Message;

final class QuestionHandler extends Handler {
	final QuestionActivity activity;

	QuestionHandler(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 200001:
			String str = msg.obj.toString();
			activity.timeText.setText(str);
			activity.uiHandler.post(activity.refreshTask);
			break;
		}
	}
}
