/*
 * Runs TaskBase jobs inside a service. startTask sends a task class name plus a bundle;
 * onStartCommand instantiates the class by reflection, configures it with the application context,
 * and uses isSameAs to check for duplicates. A new task is stored, given this service as listener,
 * and started, while a duplicate makes the running task execute again and shows a toast. Tasks
 * report completion through onTaskFinished, which removes and destroys them, and onDestroy
 * destroys all remaining ones. These methods are synchronized because callbacks arrive from
 * download and timer threads.
 */
package com.brarelix.sdk.base.sys;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.brarelix.sdk.base.log.SdkLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 简单操作Service
 * 
 */
public class FtService extends Service implements TaskListener {

	private static final String TAG = FtService.class.getSimpleName();

	/**
	 * Created at the first task that is started.
	 */
	private ArrayList tasks;

	public static final boolean startTask(Context context, Bundle bundle, Class taskClass) {
		boolean result = false;
		Intent intent = null;
		if (context != null) {
			SdkLog.release();
			intent = new Intent();
			intent.setClassName(context, FtService.class.getName());
			intent.putExtras(bundle);
			intent.putExtra("taskclassname", taskClass.getName());
		}
		if (intent != null) {
			context.startService(intent);
			result = true;
		}
		return result;
	}

	@Override
	public final synchronized void onTaskFinished(TaskBase task) {
		SdkLog.release();
		if (tasks != null) {
			// The contains check ensures each task is destroyed once, even if it reports finishing
			// more than once.
			if (tasks.contains(task)) {
				tasks.remove(task);
				if (task != null) {
					task.destroy();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
		if (tasks != null) {
			for (Iterator it = tasks.iterator(); it.hasNext();) {
				TaskBase task = (TaskBase) it.next();
				task.destroy();
			}
			tasks.clear();
		}
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		TaskBase task = null;
		Object obj = null;
		Class cls = null;
		if (intent != null) {
			String className = intent.getStringExtra("taskclassname");
			SdkLog.release();
			Bundle bundle = intent.getExtras();

			cls = null;
			try {
				// Intents without "taskclassname", such as those from notification taps, make
				// forName throw, so no task is created.
				cls = Class.forName(className);
			} catch (Exception e) {
				SdkLog.resume();
			}
			if (cls != null) {
				obj = null;
				try {
					obj = cls.newInstance();
				} catch (IllegalAccessException e) {
					SdkLog.resume();
				} catch (InstantiationException e) {
					SdkLog.resume();
				}
				if (obj != null && obj instanceof TaskBase) {
					task = (TaskBase) obj;
					// The application context is passed because it outlives this individual start
					// request.
					task.configure(getApplicationContext(), bundle);
				}
			}
		}
		if (task != null) {
			if (tasks == null) {
				tasks = new ArrayList(10);
			}
			TaskBase sameTask = null;
			boolean taskExist = false;
			if (tasks.size() > 0) {
				// The loop does not stop at the first match, so the last matching task is the one
				// reused.
				for (Iterator it = tasks.iterator(); it.hasNext();) {
					TaskBase runningTask = (TaskBase) it.next();
					if (runningTask != null) {
						if (runningTask.isSameAs(task)) {
							taskExist = true;
							sameTask = runningTask;
						}
					}
				}
			}
			if (!taskExist) {
				tasks.add(task);
				task.setListener(this);
				task.start();
				SdkLog.release();
			} else {
				if (sameTask != null) {
					sameTask.execute();
				}
				SdkLog.release();
				Toast.makeText(getApplicationContext(), "task already running", Toast.LENGTH_SHORT).show();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
