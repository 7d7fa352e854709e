/*
 * Handler that applies curtain state changes to an FtadDoorCurtainView by message code. Code 1
 * resizes its height, codes 2 and 4 switch to the opened look, and code 3 switches back to the
 * closed look. Codes 2 and 3 also report expand and collapse to AdTracker, while 4 opens without
 * tracking.
 */
package com.brarelix.sdk.ad.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.brarelix.sdk.ad.AdTracker;

final class DoorCurtainHandler extends Handler {
    private FtadDoorCurtainView curtain;

    DoorCurtainHandler(FtadDoorCurtainView curtain) {
        this.curtain = curtain;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
        case 1:

            // arg1 is the new height in pixels. The cast requires the curtain's parent to have
            // given it FrameLayout.LayoutParams.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) curtain.getLayoutParams();
            lp.height = msg.arg1;
            curtain.setLayoutParams(lp);
            break;

        case 2:
            curtain.bannerView.setVisibility(View.GONE);
            curtain.curtainImage.setImageBitmap(curtain.openedBitmap);
            curtain.webView.setVisibility(View.VISIBLE);

            AdTracker.trackExpand(curtain.getAdId());
            break;

        case 4:
            curtain.bannerView.setVisibility(View.GONE);
            curtain.curtainImage.setImageBitmap(curtain.openedBitmap);
            curtain.webView.setVisibility(View.VISIBLE);
            break;

        case 3:
            curtain.bannerView.setVisibility(View.VISIBLE);
            curtain.curtainImage.setImageBitmap(curtain.closedBitmap);
            curtain.webView.setVisibility(View.GONE);

            AdTracker.trackCollapse(curtain.getAdId());

            break;
        }
    }
}
