/*
 * AdBannerView calls one of these once, on the main looper, after its load.
 */
package cn.ralvotor.ad;

/**
 * Result of an own banner's load.
 */
public interface AdLoadListener {
	void onAdLoaded(AdBannerView adBannerView);

	void onAdFailed(AdBannerView adBannerView);
}
