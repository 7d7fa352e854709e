package cn.ralvotor.ad.core;

/**
 * SDK-wide state: adState, when nonzero, is the text colour of text ads.
 */
public final class AdManager {
	public static int adState = 0;
}
