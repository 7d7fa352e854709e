/*
 * Turns the own banner's load outcome into handler messages: 2 to show the view and 3 to hide it,
 * each then reaching the user listener.
 */
package cn.ralvotor.ad.third;

import cn.ralvotor.ad.AdBannerView;
import cn.ralvotor.ad.AdLoadListener;

final class BannerLoadListener implements AdLoadListener{
	final Banner banner;
	BannerLoadListener(Banner banner){
		this.banner = banner;
	}

	@Override
	public final void onAdLoaded(AdBannerView adBannerView) {
		banner.postMessage(2, adBannerView);
	}

	@Override
	public final void onAdFailed(AdBannerView adBannerView) {
		banner.postMessage(3, adBannerView);
	}
}
