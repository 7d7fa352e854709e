/*
 * Static settings: init reads server only while it is null, release clears both values, and appId
 * is set separately.
 */
package com.mt.airad;

final class AdManager {
	static String appId = null;
	// Ad server address, from the system property "airad.server".
	static String server = null;

	static void init() {
		if (server == null) {
			server = System.getProperty("airad.server", "http://127.0.0.1");
		}
	}

	static void release() {
		appId = null;
		server = null;
	}

	static void setAppId(String id) {
		appId = id;
	}
}
