/*
 * One lazily created single-thread executor runs every submitted task in submission order. `clear`
 * stops it, and the next `run` creates a fresh one.
 */
package com.mt.airad;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs the SDK's network work off the main thread.
final class TaskHelper {
	private static ExecutorService pool = null;

	static synchronized void run(Runnable task) {
		if (pool == null) {
			pool = Executors.newSingleThreadExecutor();
		}
		pool.execute(task);
	}

	static synchronized void clear() {
		if (pool != null) {
			// shutdownNow interrupts the running task, and queued tasks that have not started are
			// dropped.
			pool.shutdownNow();
			pool = null;
		}
	}
}
