/*
 * Contract FtService relies on: configure with the bundle, then start; execute on a duplicate
 * request; isSameAs for deduplication; destroy once finished. Subclasses call notifyFinished to
 * tell the registered listener they are done; if no listener was set, nothing happens.
 */
package com.brarelix.sdk.base.sys;

import android.content.Context;
import android.os.Bundle;

/**
 * 简单操作载体
 * 
 */
public abstract class TaskBase {

	protected TaskListener listener;

	public abstract void configure(Context context, Bundle bundle);

	/**
	 * 设置Task监听器
	 * */
	public final void setListener(TaskListener l) {
		listener = l;
	}

	/**
	 * 任务执行
	 * */
	public abstract void start();

	/**
	 * 执行操作
	 * */
	public abstract boolean execute();

	/**
	 * 是否与传入的任务相同
	 * 
	 * @param task
	 * @return
	 */
	public abstract boolean isSameAs(TaskBase task);

	/** 销毁 */
	public abstract void destroy();

	/**
	 * 任务完成
	 * */
	protected final void notifyFinished() {
		if (listener != null) {
			listener.onTaskFinished(this);
		}
	}
}
