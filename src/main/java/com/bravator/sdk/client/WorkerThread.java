/*
 * Provides one lazily started looper thread that owns a DownloadHandler, so work posted through
 * getHandler runs off the caller's thread. run creates the handler and notifies, while getHandler
 * waits on the instance's monitor until that has happened.
 */
package com.bravator.sdk.client;

import android.os.Handler;
import android.os.Looper;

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
	 * Returns the shared DownloadHandler, waiting until run has created it on this thread's looper.
	 */
	public final static Handler getHandler() {
		final WorkerThread worker = getInstance();
		synchronized (worker) {
			while (worker.handler == null) {
				// Interrupts are ignored, and the loop keeps waiting.
				try { worker.wait(); } catch (InterruptedException e) { }
			}
		}
		return worker.handler;
	}

	private synchronized void initHandler() {
		if (handler == null) {
			// Created inside run after Looper.prepare, so the no-argument Handler binds to this
			// thread's looper.
			handler = new DownloadHandler();
			notifyAll();
		}
	}


	public void run() {
		Looper.prepare();
		initHandler();

		Looper.loop();
	}
}
