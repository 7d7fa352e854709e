package com.brarelix.sdk.base.sys;

/**
 * 任务监听器
 * 
 */
public interface TaskListener {

	/**
	 * 任务完成事件
	 * 
	 * @param task
	 */
	void onTaskFinished(TaskBase task);
}
