/*
 * Binds TaskStore to one store key. loadTasks removes everything it returns, so a caller must hand
 * unfinished tasks back through saveTasks or they are lost.
 */
package com.brarelix.sdk.ad.task;

import android.content.Context;

import com.brarelix.sdk.base.task.TaskItem;
import com.brarelix.sdk.base.task.TaskStore;

import java.util.ArrayList;

/**
 * The ad SDK's stored task queue, under the SDK config key "taskconfig".
 */
public final class AdTaskManager {

	public static final String STORE = "taskconfig";

	/** Takes every stored task out of the store; null when none. */
	public static ArrayList<TaskItem> loadTasks(Context context) {
		return TaskStore.takeTasks(context, STORE);
	}

	/** Stores the tasks not yet done, after those stored meanwhile. */
	public static void saveTasks(Context context, ArrayList<TaskItem> tasks) {
		TaskStore.saveTasks(context, tasks, STORE);
	}
}
