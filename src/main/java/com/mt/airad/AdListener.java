/*
 * Callbacks for an ad's outcome, which AdHandler runs on the main thread.
 */
package com.mt.airad;

public interface AdListener {
	void onAdReceived();

	void onAdFailed(int errorCode);
}
