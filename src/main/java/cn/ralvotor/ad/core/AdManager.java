/*
 * Holds one global setting that text ads read. A value of 0 means unset, so a zero colour cannot
 * be requested.
 */
package cn.ralvotor.ad.core;

/**
 * SDK-wide settings: textColor, when nonzero, is the text colour of text ads.
 */
public final class AdManager {
	public static int textColor = 0;
}
