/*
 * Receives callbacks from the third-party banner view. Clicks and successful loads are tracked,
 * and a success is posted as message 2 so the view is shown. Any other status replaces the view
 * with the own AdBannerView, whose outcome comes back through BannerLoadListener.
 */
package cn.ralvotor.ad.third;

import com.ad.banner.sdk.listener.AdStatus;
import com.ad.banner.sdk.view.AdViewListener;

import cn.ralvotor.ad.AdBannerView;
import cn.ralvotor.ad.AdTracker;

final class BannerClickListener implements com.ad.banner.sdk.listener.AdListener {
	final Banner banner;
	BannerClickListener(Banner banner){
		this.banner = banner;
	}

	@Override
	public void onClick() {
		AdTracker.trackEvent(banner.context, "did_click_964");
	}

	@Override
	public void onResult(AdViewListener adView, AdStatus status) {
		if(status == AdStatus.SUCCESS){
			AdTracker.startSession(banner.context);
			AdTracker.trackEvent(banner.context, "did_view_964");
			banner.adLoaded = true;
			banner.postMessage(2, adView);
		}else{
			AdTracker.startSession(banner.context);
			banner.adLoaded = false;
			try{
				AdBannerView adBannerView = new AdBannerView(banner.context);
				banner.removeAllViews();
				banner.addView(adBannerView);
				adBannerView.setLoadListener(new BannerLoadListener(banner));
			}catch(Exception e){
			}
		}
	}
}
