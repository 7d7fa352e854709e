/*
 * Wraps a single-thread scheduled executor: tasks run one at a time in the order they come due,
 * and its daemon thread named AdsMogo does not keep the process from exiting.
 */
package com.adsmogo.controller;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The background thread of a layout, for config loading.
 */
public class AdsMogoScheduler {
	private final ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "AdsMogo");
					t.setDaemon(true);
					return t;
				}
			});

	public void schedule(Runnable task, long delay, TimeUnit unit) {
		// After shutdown, new tasks are dropped without raising RejectedExecutionException.
		if (!executor.isShutdown()) {
			executor.schedule(task, delay, unit);
		}
	}

	public void shutdown() {
		// Interrupts a running task and discards any queued ones.
		executor.shutdownNow();
	}
}
