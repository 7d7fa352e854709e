package com.bravator.sdk.client;

import android.os.Handler;
import android.os.Looper;

/**
 * Singleton looper thread for downloads, started on first getInstance.
 */
public final class WorkerThread extends Thread {
	private Handler handler = null;
	private static WorkerThread instance;
	
	private WorkerThread(){}
	public final static WorkerThread getInstance(){
		if(instance == null){
			instance = new WorkerThread();
			instance.start();
		}
		return instance;
	}
	
	/**
	 * Returns the shared DownloadHandler, creating it if run has not done so yet.
	 */
	public final static Handler getHandler() {
		final WorkerThread worker = getInstance();
		if(worker.handler == null)worker.initHandler();
		return worker.handler;
	}

	private void initHandler() {
		if (handler == null) {
			handler = new DownloadHandler();
		}
	}


	public void run() {
		Looper.prepare();
		initHandler();

		Looper.loop();
	}
}
