/*
 * Shows a door-curtain ad: a non-clickable inner FtadBannerView stacked above a door image at the
 * bottom of this view, plus a full-size web view that starts hidden. onAdLoaded accepts content
 * only while none is pending and the web view is hidden; receiveAdContent, given an http viewUrl3,
 * rewrites "6.3" and "6.2" to "3" and "2", hands the content to the inner banner, sizes this view
 * to banner plus door height and makes it visible. touchDownY and touchY hold the start and
 * current y of a swipe, and handleSwipe compares them with state to start an open or close
 * animation that loads viewUrl3 into the web view.
 */
package com.brarelix.sdk.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarelix.sdk.ad.AdTracker;
import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.model.AdRequest;
import com.brarelix.sdk.ad.model.AdRequestResult;
import com.brarelix.sdk.ad.stat.AdEventStore;
import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.task.TaskItem;
import com.brarelix.sdk.base.view.FtWebView;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.asset.AssetLoader;
import com.brarelix.sdk.tool.device.DeviceInfo;
import com.brarelix.sdk.tool.view.ViewUtil;

/**
 * 门帘广告视图。
 */
public final class FtadDoorCurtainView extends FtadView {
	private static final String TAG = FtadDoorCurtainView.class.getSimpleName();

	/**
	 * receiveAdContent maps "6.3" to "3" and "6.2" to "2" before passing the ad to the inner
	 * banner.
	 */
	private static final String[] supportedTypes = { "6.3", "6.2" };

	ImageView curtainImage;

	FtadBannerView bannerView;

	private LinearLayout container;

	Bitmap closedBitmap;
	Bitmap openedBitmap;

	FtWebView webView;

	/**
	 * Compared with 0 and 1 in handleSwipe; as an int field it starts at 0.
	 */
	int state;

	/**
	 * Banner height plus door image height, set in receiveAdContent.
	 */
	int expandedHeight;

	private Bitmap upDoorBitmap;
	private Bitmap downDoorBitmap;

	int screenHeight;

	Handler doorHandler = new DoorCurtainHandler(this);

	public FtadDoorCurtainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FtadDoorCurtainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private String imageUrl;

	@Override
	protected final void initView(Context context, AttributeSet attrs) {

		screenHeight = DeviceInfo.getScreenHeight(context);
		// Stays hidden until receiveAdContent accepts an ad with an http viewUrl3.
		setVisibility(GONE);
		setPadding(0, 0, 0, 0);

		upDoorBitmap = AssetLoader.loadBitmap(getContext(), "ftad",
				"ftad_door_up.png");
		downDoorBitmap = AssetLoader.loadBitmap(getContext(), "ftad",
				"ftad_door_down.png");

		// Its visibility gates onAdLoaded, canShow and closing the curtain.
		webView = new FtWebView(getContext());
		webView.setVisibility(GONE);
		addView(webView, ViewUtil.matchBoth);

		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		bannerView = new FtadBannerView(getContext());
		bannerView.setPadding(0, 0, 0, 0);
		bannerView.setClickable(false);

		curtainImage = new ImageView(getContext());
		curtainImage.setPadding(0, 0, 0, 0);
		// Closed, the curtain shows the pull-down door; opened, the pull-up door.
		closedBitmap = downDoorBitmap;
		openedBitmap = upDoorBitmap;
		curtainImage.setImageBitmap(closedBitmap);

		container.addView(bannerView);
		// The door row is as tall as the closed bitmap, and receiveAdContent adds that height to
		// the banner height.
		container.addView(curtainImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, closedBitmap.getHeight()));
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Bottom alignment keeps the banner and door on the bottom edge as this view's height
		// changes.
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(container, containerParams);

		container.setOnTouchListener(new DoorCurtainTouchListener(this));
	}

	float touchDownY;
	float touchY;

	/**
	 * 开门或关门动画
	 */
	private void animateDoor(boolean open) {
		// Requires the parent to supply FrameLayout.LayoutParams; the current height is the
		// animation's start value, and nothing runs without params.
		if (open) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
			if (params != null) {
				int initH = params.height;
				// imageUrl is the viewUrl3 saved in receiveAdContent.
				webView.loadUrl(this.imageUrl);
				(new DoorCurtainOpenAnimation(this, initH)).start();
			}
		} else {
			// Closing only runs while the web view is visible.
			if (webView.getVisibility() == VISIBLE) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
				if (params != null) {
					int initH = params.height;
					webView.loadUrl(this.imageUrl);
					(new DoorCurtainCloseAnimation(this, initH)).start();
				}
			}
		}
	}

	/**
	 * 根据滑动方向和当前状态打开或关闭门帘
	 */
	static void handleSwipe(FtadDoorCurtainView view) {
		// Screen y grows downward, so touchY above touchDownY is a downward swipe: it opens in
		// state 0 and closes in state 1, and an upward swipe does the reverse; equal values or
		// another state do nothing. Example: touchDownY 100, touchY 180, state 0 opens.
		if (view.touchY > view.touchDownY) {
			if (view.state == 0) {
				view.animateDoor(true);
			} else if (view.state == 1) {
				view.animateDoor(false);
			}
		} else if (view.touchY < view.touchDownY) {
			if (view.state == 0) {
				view.animateDoor(false);
			} else if (view.state == 1) {
				view.animateDoor(true);
			}
		}
	}

	@Override
	public final void onAdLoaded(Object object) {
		if (object instanceof AdContent) {
			AdContent content = (AdContent) object;
			// 将广告图片信息以及信息等保存下来
			if (this.adContent == null) {
				// Content is refused while the web view is visible as well as when invalid; an
				// object that isn't AdContent is ignored without a failure report.
				if (AdContent.isValidView(content)
						&& webView.getVisibility() != VISIBLE) {
					this.adContent = content;
					handler.sendEmptyMessage(10);

					AdTracker.loaded(getAdId());
				} else {
					// 发送 该 AdRequest 失败
					AdTracker.loadFailed(getAdId(), AdRequestResult.ad_content_error);

				}
			}
		}
	}

	@Override
	protected final void receiveAdContent() {
		SdkLog.debug();
		if (bannerView != null && adContent != null) {
			// Without an http viewUrl3 nothing is shown and the pending content is just cleared
			// below.
			if (StringUtils.isHttpUrl(adContent.getViewUrl3())) {
				imageUrl = adContent.getViewUrl3();

				if (adContent.getViewType().equals("6.3")) {
					adContent.setViewType("3");
					// The inner banner gets the same object, now typed "3", and applies its own
					// pending and pause checks.
					bannerView.onAdLoaded(adContent);
					AdTracker.shown(getAdId());
					// Needs layout params already set on this view. Height is banner plus door,
					// e.g. an ad height of 50 and a door row of 30 give 80, and the same sum is
					// kept in expandedHeight.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
							.getLayoutParams();
					// 图片高度+banner高度
					params.height = AppInfo
							.getAdHeight(getContext())
							+ curtainImage.getLayoutParams().height;
					this.setLayoutParams(params);

					expandedHeight = AppInfo
							.getAdHeight(getContext())
							+ curtainImage.getLayoutParams().height;
					// 上报展示
					if (adContent != null && getAdLoader() != null) {
						TaskItem item = new TaskItem(
								"2",
								adContent.getViewStatUrl1(), AdRequest
										.buildPublisherParam(getAdLoader().getPublisherId()), 0);
						AdEventStore.save(getContext(), item);
					}
				} else if (adContent.getViewType()
						.equals("6.2")) {
					// Same steps as the "6.3" branch, with type "2".
					adContent.setViewType("2");
					bannerView.onAdLoaded(adContent);
					AdTracker.shown(getAdId());
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
							.getLayoutParams();
					params.height = AppInfo
							.getAdHeight(getContext())
							+ curtainImage.getLayoutParams().height;
					this.setLayoutParams(params);
					expandedHeight = AppInfo
							.getAdHeight(getContext())
							+ curtainImage.getLayoutParams().height;
					// 上报展示
					if (adContent != null && getAdLoader() != null) {
						TaskItem item = new TaskItem(
								"2",
								adContent.getViewStatUrl1(), AdRequest
										.buildPublisherParam(getAdLoader().getPublisherId()), 0);
						AdEventStore.save(getContext(), item);
					}
				}

				// Made visible for any type once viewUrl3 is an http URL.
				this.setVisibility(VISIBLE);
			}
		}

		// Cleared in every case so onAdLoaded accepts the next ad.
		adContent = null;
	}

	@Override
	public final boolean canShow() {
		// Not offered while the web view is visible.
		return (webView != null && isVisible() && webView.getVisibility() != VISIBLE);
	}

	@Override
	public final String[] getAdTypes() {
		return supportedTypes;
	}

}
