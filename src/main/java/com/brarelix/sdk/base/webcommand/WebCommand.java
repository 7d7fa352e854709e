package com.brarelix.sdk.base.webcommand;

import java.util.Random;

/**
 * One random segment of a request's "ftr" token.
 */
public final class WebCommand {

	private static final Random random = new Random();

	public static String build() {
		// 0x1000 plus a value up to 0xefff gives 0x1000 to 0xffff, so the segment is always four
		// hex digits.
		return Integer.toHexString(0x1000 + random.nextInt(0xf000));
	}
}
