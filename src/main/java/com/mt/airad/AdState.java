/*
 * Flags and values that the ad classes share statically; nothing here resets them.
 */
package com.mt.airad;

final class AdState {
	static boolean hasCache = false;
	static boolean blocked = false;
	static int errorCode = 0;
	static String currentUrl = null;
}
