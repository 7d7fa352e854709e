/*
 * Row 0 slides the old view left by its own width while the new one enters from the right. Row 2
 * moves the old view down and brings the new one in from the top.
 */
package com.ad.banner;

/**
 * Slide directions as RELATIVE_TO_SELF fractions: entries 0-3 move the old view out (from-x, to-x,
 * from-y, to-y), entries 4-7 move the new view in.
 */
final class AdAnimationConfig {
	static final float[][] positions = {
			{ 0f, -1f, 0f, 0f, 1f, 0f, 0f, 0f },
			{ 0f, 1f, 0f, 0f, -1f, 0f, 0f, 0f },
			{ 0f, 0f, 0f, 1f, 0f, 0f, -1f, 0f },
			{ 0f, 0f, 0f, -1f, 0f, 0f, 1f, 0f } };
}
