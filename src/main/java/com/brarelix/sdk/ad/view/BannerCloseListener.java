/*
 * Click listener that calls clearViews on the FtadBannerView it was built with, whichever view was
 * clicked.
 */
package com.brarelix.sdk.ad.view;

import android.view.View;

final class BannerCloseListener implements View.OnClickListener {

    private FtadBannerView banner;

    BannerCloseListener(FtadBannerView ftadBannerView) {
        this.banner = ftadBannerView;
    }

    @Override
    public final void onClick(View v) {
        banner.clearViews();
    }

}
