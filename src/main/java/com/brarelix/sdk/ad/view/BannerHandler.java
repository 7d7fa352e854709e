/*
 * Handler that reacts only to message 1, which opens a BannerAd for the banner's clickUrl with the
 * banner as both callback and anchor view. Null and other messages are ignored.
 */
package com.brarelix.sdk.ad.view;

import android.os.Handler;
import android.os.Message;

import com.brarelix.sdk.ad.action.BannerAd;

final class BannerHandler extends Handler {
    private FtadBannerView banner;

    BannerHandler(FtadBannerView ftadBannerView) {
        this.banner = ftadBannerView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null)
            return;

        switch (msg.what) {
        case 1:
        	BannerAd ad = new BannerAd(banner.getContext());
        	ad.setUrl(banner.clickUrl);
        	ad.setCallback(banner);
        	ad.setAnchorView(banner);
        	ad.show();

            break;
            
        default:
        	break;
        }
    }
}
