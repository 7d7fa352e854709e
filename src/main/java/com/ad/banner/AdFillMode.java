/*
 * GifImageView compares against this to pick its draw scale; a null or other mode draws the GIF
 * unscaled.
 */
package com.ad.banner;

/**
 * How a GIF fills its view: COVER scales it to cover the whole view.
 */
public enum AdFillMode {
	COVER
}
