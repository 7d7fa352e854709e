/*
 * Performs on the Banner's handler thread the view changes posted by postMessage. Message 0 shows
 * the third-party view and 1 shows the own AdBannerView. Messages 2 and 3 show or hide the
 * delivered view and then tell the optional listener. Exceptions are swallowed, so a failed step
 * leaves the banner as it was.
 */
package cn.ralvotor.ad.third;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ad.banner.sdk.view.AdViewListener;

import cn.ralvotor.ad.AdBannerView;

final class BannerHandler extends Handler{
	final Banner banner;
	BannerHandler(Banner banner){
		this.banner = banner;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try{
			switch(msg.what){
			case 0:
				try{
					AdViewListener adViewListener = new AdViewListener(
							(Activity)banner.context, banner.adId);
					banner.removeAllViews();
					banner.addView(adViewListener);
					adViewListener.setAdListener(new BannerClickListener(banner));
				}catch(Exception e){
					// e.g. a context that is no Activity: the own banner is shown instead
					banner.postMessage(1, null);
				}
				break;
			case 1:
				try{
					AdBannerView adBannerView = new AdBannerView(banner.context);
					banner.removeAllViews();
					banner.addView(adBannerView);
					adBannerView.setLoadListener(new BannerLoadListener(banner));
				}catch(Exception e){
				}
				break;
			case 2:
				// The default listener runs first so the view is visible before the user listener
				// sees it.
				banner.defaultListener.onReceiveAdSuccess((View)msg.obj);
				if(banner.listener != null){
					banner.listener.onReceiveAdSuccess((View)msg.obj);
				}
				break;
			case 3:
				banner.defaultListener.onReceiveAdFailed((View)msg.obj);
				if(banner.listener != null){
					banner.listener.onReceiveAdFailed((View)msg.obj);
				}
				break;
			}
		}catch(Exception e){
		}
	}
}
