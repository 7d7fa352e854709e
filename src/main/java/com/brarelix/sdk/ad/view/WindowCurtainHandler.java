/*
 * Applies, on the handler's thread, what the slide tasks post: widths while sliding, then the end
 * state.
 */
package com.brarelix.sdk.ad.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.brarelix.sdk.ad.AdTracker;

/**
 * 1 sets the curtain width (arg1), 2 shows the page and tracks the expand, 3 hides it and tracks
 * the collapse.
 */
final class WindowCurtainHandler extends Handler {
	private FtadWindowCurtainView curtain;

	WindowCurtainHandler(FtadWindowCurtainView curtain) {
		this.curtain = curtain;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The curtain must sit in a FrameLayout, or this cast fails; setting the params again
			// is what makes the new width take effect.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) curtain.getLayoutParams();
			lp.width = msg.arg1;
			curtain.setLayoutParams(lp);
			break;
		case 2:
			// Both end states switch the handle image and the page visibility together, so the
			// handle shows the close image only while the page is open.
			curtain.toggleButton.setImageBitmap(curtain.closeBitmap);
			curtain.webView.setVisibility(View.VISIBLE);
			AdTracker.trackExpand(curtain.getAdId());
			break;
		case 3:
			curtain.toggleButton.setImageBitmap(curtain.showBitmap);
			curtain.webView.setVisibility(View.GONE);
			AdTracker.trackCollapse(curtain.getAdId());
			break;
		}
	}
}
