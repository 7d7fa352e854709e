package com.brarelix.sdk.base.webcommand;

import android.content.res.Resources;

/**
 * Helpers for page-driven views: dip to pixels and the CPA type parameter.
 */
public final class WebCommandUtils {

	public static int dpToPx(int dp) {
		// Uses the system density, not an app context. Adding 0.5 rounds the result, so 3 dp at
		// density 1.5 gives 5 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static String codeOf(int cpaType) {
		return "&cpatype=" + cpaType;
	}
}
