/*
 * Turns a display density into the image scale used in bundled resource paths: densities of 1.5
 * and up, such as 2.0, pick scale 2 (folder x2), and lower ones pick x1.
 */
package com.ad.banner;

/**
 * Picks the logo and background set for a screen density.
 */
final class AdDensityUtils {
	static int resourceScaleFor(float density) {
		return density >= 1.5f ? 2 : 1;
	}
}
