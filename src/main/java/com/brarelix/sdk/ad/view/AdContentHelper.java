/*
 * Both methods are fixed: isReady always returns false and prepareContent ignores its argument.
 */
package com.brarelix.sdk.ad.view;

import com.brarelix.sdk.ad.model.AdContent;

/**
 * Content (type 5) ads. No view shows them in this SDK, so none is asked for and any that come
 * are dropped.
 */
public final class AdContentHelper {

	public static boolean isReady() {
		return false;
	}

	public static void prepareContent(AdContent content) {
	}
}
