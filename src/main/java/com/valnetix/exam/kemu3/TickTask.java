/*
 * Unless the activity is destroyed, formats the time elapsed since lastPostTime as minutes and
 * seconds and queues it to uiHandler with a one-second delay.
 */
package com.valnetix.exam.kemu3;

import android.os.Message;

/**
 * The elapsed-time tick: sends the time since lastPostTime as "mm:ss" to QuestionHandler one
 * second later, which shows it and posts this task again. The ticks end with the activity.
 */
final class TickTask implements Runnable {
	final QuestionActivity activity;

	TickTask(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void run() {
		if (activity.isDestroyed()) {
			return;
		}
		// The + 1000 accounts for the one-second delay before display. Example: 61500 ms gives
		// 62500 / 1000 = 62, shown as 01:02; past 99 minutes the minutes take three digits.
		long seconds = (System.currentTimeMillis() - activity.lastPostTime + 1000) / 1000;
		Message msg = activity.uiHandler.obtainMessage(200001,
				String.format("%02d:%02d", seconds / 60, seconds % 60));
		activity.uiHandler.sendMessageDelayed(msg, 1000);
	}
}
