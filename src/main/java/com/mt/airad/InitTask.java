package com.mt.airad;

// Runs as MultiAD is made: loads the SDK settings its FetchTask and StatsTracker use.
final class InitTask {
	InitTask(MultiAD owner) {
		AdManager.init();
	}
}
