/*
 * Adds a stat report to the task store named by AdTaskManager.STORE; record and save do the same
 * thing.
 */
package com.brarelix.sdk.ad.stat;

import android.content.Context;

import com.brarelix.sdk.ad.task.AdTaskManager;
import com.brarelix.sdk.base.task.TaskItem;
import com.brarelix.sdk.base.task.TaskStore;

/**
 * Queues a stat report; the next fetch pass sends it.
 */
public final class AdEventStore {

	public static void save(Context context, TaskItem item) {
		TaskStore.addTask(context, item, AdTaskManager.STORE);
	}

	public static void record(Context context, TaskItem item) {
		save(context, item);
	}
}
