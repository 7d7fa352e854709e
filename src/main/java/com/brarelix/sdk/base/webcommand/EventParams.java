/*
 * Builds "event=N" with no leading "&"; for example, 8 gives "event=8".
 */
package com.brarelix.sdk.base.webcommand;

/**
 * Event parameter of a stat report (7 = installed and opened, 8 = downloaded).
 */
public final class EventParams {

	public static String buildEventParam(int event) {
		return "event=" + event;
	}
}
