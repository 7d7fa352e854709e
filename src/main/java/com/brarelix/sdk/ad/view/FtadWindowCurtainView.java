package com.brarelix.sdk.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarelix.sdk.ad.AdTracker;
import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.model.AdRequest;
import com.brarelix.sdk.ad.model.AdRequestResult;
import com.brarelix.sdk.ad.stat.AdEventStore;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.task.TaskItem;
import com.brarelix.sdk.base.view.FtWebView;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.asset.AssetLoader;
import com.brarelix.sdk.tool.device.DeviceInfo;
import com.brarelix.sdk.tool.view.ViewUtil;

/**
 * The Curtain Window AD View, used to show an ad page that slides in and out.<br><br>
 * It adds an ImageView as the handle to slide the ad in/out.
 * 
 */
public final class FtadWindowCurtainView extends FtadView {
	private static final String TAG = FtadWindowCurtainView.class.getSimpleName();

	ImageView toggleButton;

	FtWebView webView;

	/**
	 * 0 or 1. In slideByTouch, mode 0 opens on a drag toward larger positions and mode 1 reverses
	 * that.
	 */
	int mode = 0;

	int screenWidth;
	int curtainWidth;
	Bitmap showBitmap;
	Bitmap closeBitmap;

	private String contentUrl;

	/**
	 * Touch positions compared in slideByTouch. Equal values start no slide.
	 */
	float startPos;
	float currentPos;

	/**
	 * The only ad type this view accepts.
	 */
	private static final String[] adTypes = new String[] { "7" };

	Handler slideHandler = new WindowCurtainHandler(this);

	/**
	 * creates window curtain ad view with context & styled attributes. 
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public FtadWindowCurtainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * creates window curtain ad view with context, styled attributes and default style. 
	 * @param context Context
	 * @param attrs AttributeSet
	 * @param defStyle int
	 */
	public FtadWindowCurtainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final void initView(Context context, AttributeSet attrs) {
		screenWidth = DeviceInfo.getScreenWidth(context);

		// Hidden until receiveAdContent gets a content URL.
		setVisibility(GONE);
		setPadding(0, 0, 0, 0);

		webView = new FtWebView(getContext());
		webView.setVisibility(GONE);
		addView(webView, ViewUtil.matchBoth);

		showBitmap = AssetLoader.loadBitmap(getContext(), "ftad", "ftad_window_show.png");
		closeBitmap = AssetLoader.loadBitmap(getContext(), "ftad", "ftad_window_close.png");

		toggleButton = new ImageView(getContext());
		toggleButton.setPadding(0, 0, 0, 0);
		toggleButton.setImageBitmap(showBitmap);
		// Closed, the curtain is as wide as its handle.
		curtainWidth = showBitmap.getWidth();
		// The handle is sized to the show bitmap.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(showBitmap.getWidth(), showBitmap.getHeight());
		lp.setMargins(0, 0, 0, 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(toggleButton, lp);
		toggleButton.setOnTouchListener(new ToggleTouchListener(this));
	}

	@Override
	public final void onAdLoaded(Object adContent) {
		if (adContent instanceof AdContent) {
			AdContent ad = (AdContent) adContent;

			// Only one pending ad is held. Later ads are dropped until receiveAdContent clears it.
			// An invalid ad, or one arriving while the curtain is open, is reported as a content
			// error.
			if (this.adContent == null) {
				if (AdContent.isValidView(ad) && webView.getVisibility() != VISIBLE) {
					this.adContent = ad;
					handler.sendEmptyMessage(10);
					AdTracker.trackRequest(getAdId());
				} else {
					AdTracker.trackError(getAdId(), AdRequestResult.ad_content_error);
				}
			}
		}
	}

	@Override
	protected final void receiveAdContent() {
		SdkLog.logDebug();

		// Only an http URL is shown. Anything else leaves the view hidden.
		if (adContent != null && StringUtils.isHttpUrl(adContent.getViewUrl3())) {
			contentUrl = adContent.getViewUrl3();

			AdTracker.trackShow(getAdId());

			// i want notify the showing action.
			if (adContent != null && getAdLoader() != null) {
				TaskItem stat = new TaskItem("2", adContent.getViewStatUrl1(),
						AdRequest.buildPublisherParam(getAdLoader().getPublisherId()), 0);
				AdEventStore.record(getContext(), stat);
			}

			setVisibility(VISIBLE);
		}

		// Always cleared, so onAdLoaded accepts the next ad even when this one was not shown.
		adContent = null;
	}

	@Override
	public final boolean canShow() {
		boolean ret = false;
		// True only while this view is visible and the curtain is closed.
		if (webView != null && isVisible() && webView.getVisibility() != VISIBLE) {
			ret = true;
		}
		return ret;
	}

	@Override
	public final String[] getAdTypes() {
		return adTypes;
	}

	/**
	 * Loads the content page and starts sliding the curtain open or closed.
	 * @param open boolean
	 */
	private void slideCurtain(boolean open) {
		if (open) {
			// The parent must give FrameLayout.LayoutParams. Null params mean no slide starts.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
			if (lp != null) {
				int currentWidth = lp.width;

				webView.loadUrl(contentUrl);

				new SlideOpenTask(this, currentWidth).start();
			}
		} else {
			// Closing happens only while the curtain is open.
			if (webView.getVisibility() == VISIBLE) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
				if (lp != null) {
					int currentWidth = lp.width;

					webView.loadUrl(contentUrl);

					new SlideCloseTask(this, currentWidth).start();
				}
			}
		}
	}

	/**
	 * Opens or closes the curtain from the touch movement and the current mode.
	 * @param view the curtain view
	 */
	static void slideByTouch(FtadWindowCurtainView view) {
		if (view.currentPos > view.startPos) {
			if (view.mode == 0) {
				view.slideCurtain(true);
			} else if (view.mode == 1) {
				view.slideCurtain(false);
			}
		} else if (view.currentPos < view.startPos) {
			if (view.mode == 0) {
				view.slideCurtain(false);
			} else if (view.mode == 1) {
				view.slideCurtain(true);
			}
		}
	}
}
