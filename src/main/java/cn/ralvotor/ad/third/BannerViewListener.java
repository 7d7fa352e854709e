/*
 * Default listener called first by BannerHandler: a loaded ad view is made visible and a failed
 * one is set to GONE.
 */
package cn.ralvotor.ad.third;

import android.view.View;

final class BannerViewListener implements AdListener {
	final Banner banner;
	BannerViewListener(Banner banner){
		this.banner = banner;
	}

	@Override
	public final void onReceiveAdFailed(View adView) {
		adView.setVisibility(View.GONE);
	}

	@Override
	public final void onReceiveAdSuccess(View adView) {
		adView.setVisibility(View.VISIBLE);
	}
}
