/*
 * Its only effect is AdManager.init, which leaves an already set server unchanged.
 */
package com.mt.airad;

// Runs as MultiAD is made: loads the SDK settings its StatsTracker uses.
final class InitTask {
	InitTask(MultiAD owner) {
		AdManager.init();
	}
}
