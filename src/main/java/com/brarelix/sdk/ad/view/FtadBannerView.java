/*
 * Shows banner ads by alternating two FtadBannerView2 children: new content goes into whichever
 * child isn't attached yet, and once both are attached each new ad is loaded into the hidden one
 * and animated in above the other, which gets a paired exit animation. onAdLoaded may record click
 * settings and rewrites view types "8.2" and "8.3" to "2" and "3", then loadAd holds the ad in the
 * inherited adContent field and sends message 10 on the inherited handler. receiveAdContent
 * consumes adContent, reports the impression and clears it so the next ad is accepted. An attached
 * BannerAd page sets paused, which makes canShow and onAdLoaded refuse content until onHidden
 * clears it.
 */
package com.brarelix.sdk.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarelix.sdk.ad.AdTracker;
import com.brarelix.sdk.ad.effect.AnimationFactory;
import com.brarelix.sdk.ad.effect.ImageResources;
import com.brarelix.sdk.ad.fullscreen.AdOptimizerStore;
import com.brarelix.sdk.ad.action.BannerAd;
import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.model.AdRequest;
import com.brarelix.sdk.ad.model.AdRequestResult;
import com.brarelix.sdk.ad.stat.AdEventStore;
import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.task.TaskItem;
import com.brarelix.sdk.base.view.BaseLayout;
import com.brarelix.sdk.base.view.FtViewCallback;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.view.ViewUtil;

import java.util.Random;

public final class FtadBannerView extends FtadView implements FtViewCallback {
	private static final String TAG = FtadBannerView.class.getSimpleName();

	/**
	 * "8.2" and "8.3" never reach loadAd as such; onAdLoaded rewrites them to "2" and "3" first.
	 */
	private static final String[] supportedTypes = { "2", "3", "8", "8.2",
			"8.3", "14" };

	/**
	 * Front and back swap roles once both are attached; see receiveAdContent.
	 */
	private FtadBannerView2 frontBanner;
	private FtadBannerView2 backBanner;

	private ImageView closeButton;
	private Bitmap closeBitmap;

	private boolean showCloseButton;
	private boolean paused = false;

	public FtadBannerView(Context context) {
		super(context);

	}

	public FtadBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	public FtadBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final void initView(Context context, AttributeSet attrs) {
		SdkLog.info();

		setClickable(true);
		frontBanner = new FtadBannerView2(context);
		frontBanner.setListener(this);
		frontBanner.setAdView(this);

		backBanner = new FtadBannerView2(context);
		backBanner.setListener(this);
		backBanner.setAdView(this);
		// Attributes come from the namespace built from the app package; backgroundColor defaults
		// to transparent and showCloseButton to false, and a failure leaves both as they were.
		if (attrs != null) {
			try {
				String packageName = "http://schemas.android.com/apk/res/"
						+ context.getPackageName();
				setBackgroundColor(attrs.getAttributeUnsignedIntValue(
						packageName, "backgroundColor", Color.TRANSPARENT));
				showCloseButton = attrs.getAttributeBooleanValue(packageName,
						"showCloseButton", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		closeBitmap = ImageResources.closeButtonBitmap(context);
		closeButton = new ImageView(context);
		closeButton.setImageBitmap(closeBitmap);
		if (closeButton != null) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeButton.setOnClickListener(new BannerCloseListener(this));
			closeButton.setBackgroundColor(Color.TRANSPARENT);
			closeButton.setVisibility(GONE);
			// The banners are later inserted at index 0 or 1, which keeps this button above them.
			addView(closeButton, layoutParams);
		}

		// The view's own size comes from AppInfo's ad width and height, not from the XML layout.
		this.setLayoutParams(new ViewGroup.LayoutParams(AppInfo
				.getAdSize(getContext()), AppInfo
				.getAdHeight(getContext())));
		SdkLog.info();
	}

	/**
	 * 将广告图片信息以及信息等保存下来
	 */
	private void loadAd(AdContent ad) {
		// Content is only taken while none is pending; an ad arriving before receiveAdContent
		// clears adContent is dropped with no failure report, and a null from onAdLoaded goes
		// through the same isValidView check.
		if (this.adContent == null) {
			if (AdContent.isValidView(ad)) {
				this.adContent = ad;
				handler.sendEmptyMessage(10);
				AdTracker.loaded(getAdId());
			} else {
				// 发送 该 AdRequest 失败
				AdTracker.loadFailed(getAdId(), AdRequestResult.ad_content_error);

			}
		}

	}

	@Override
	public final void onAttached(BaseLayout layout) {
		// Only a BannerAd page pauses the banner while it shows, but paused is tracked for any page.
		if (layout instanceof BannerAd) {
			paused = true;
		}

		AdTracker.paused(getAdId());
	}

	@Override
	public final void onAttachedWithMode(BaseLayout layout, int mode) {

	}

	@Override
	protected final void receiveAdContent() {
		SdkLog.debug();
		// First display: the front child has never been attached, so it is loaded at index 0 with
		// only an enter animation.
		if (frontBanner.getParent() == null) {
			// 初始化
			frontBanner.destroyWebView();
			frontBanner.loadAd(adContent, this.isClickable());
			addView(frontBanner, 0);

			updateCloseButton();

			// 随机轮换动画
			int random = new Random().nextInt(60) + 1;
			Animation curAnimation = AnimationFactory.enterAnimation(random);
			if (curAnimation != null) {
				frontBanner.startAnimation(curAnimation);
			}

			// 上报展示
			AdTracker.shown(getAdId());
			// The impression is stored as a TaskItem of type "2" for the view stat URL only when
			// content and a loader exist; AdTracker.shown runs either way.
			if (adContent != null && getAdLoader() != null) {
				TaskItem item = new TaskItem(
						"2",
						adContent.getViewStatUrl1(), AdRequest
								.buildPublisherParam(getAdLoader().getPublisherId()), 0);
				AdEventStore.save(getContext(), item);
			}

		} else if (backBanner.getParent() == null) {
			// 二次载入 backdoor
			backBanner.destroyWebView();
			backBanner.loadAd(adContent, this.isClickable());
			// Index 1 puts the back child above the front one and below the close button.
			addView(backBanner, 1);

			updateCloseButton();

			int random = new Random().nextInt(60) + 1;
			Animation curAnimation = AnimationFactory.enterAnimation(random);
			if (curAnimation != null) {
				backBanner.startAnimation(curAnimation);
			}
			// The front child is hidden and given the exit animation built from the same random
			// value.
			frontBanner.setVisibility(GONE);
			Animation nextAnimation = AnimationFactory.exitAnimation(random);
			if (nextAnimation != null) {
				frontBanner.startAnimation(nextAnimation);
			}

			// 上报展示
			AdTracker.shown(getAdId());
			if (adContent != null && getAdLoader() != null) {
				TaskItem item = new TaskItem(
						"2",
						adContent.getViewStatUrl1(), AdRequest
								.buildPublisherParam(getAdLoader().getPublisherId()), 0);
				AdEventStore.save(getContext(), item);
			}

		} else {
			// 数据切换
			frontBanner.destroyWebView();
			backBanner.destroyWebView();
			// Both children are detached and re-added: the old front, now holding the new ad, goes
			// to index 0 and the old back is then inserted at index 0 beneath it, so the new ad is
			// drawn on top.
			removeView(frontBanner);
			removeView(backBanner);

			frontBanner.loadAd(adContent, this.isClickable());
			addView(frontBanner, 0);
			addView(backBanner, 0);
			frontBanner.setVisibility(VISIBLE);
			backBanner.setVisibility(VISIBLE);
			// After the swap backBanner is the child with the new ad and frontBanner the one with
			// the previous ad, so the enter animation goes to backBanner and the exit to
			// frontBanner; each later call lands here again with roles reversed.
			FtadBannerView2 tempView = frontBanner;
			frontBanner = backBanner;
			backBanner = tempView;

			updateCloseButton();

			int random = new Random().nextInt(60) + 1;
			Animation curAnimation = AnimationFactory.enterAnimation(random);
			if (curAnimation != null) {
				backBanner.startAnimation(curAnimation);
			}
			frontBanner.setVisibility(GONE);
			Animation nextAnimation = AnimationFactory.exitAnimation(random);
			if (nextAnimation != null) {
				frontBanner.startAnimation(nextAnimation);
			}

			// 上报展示
			AdTracker.shown(getAdId());
			if (adContent != null && getAdLoader() != null) {
				TaskItem item = new TaskItem(
						"2",
						adContent.getViewStatUrl1(), AdRequest
								.buildPublisherParam(getAdLoader().getPublisherId()), 0);
				AdEventStore.save(getContext(), item);
			}

		}

		// Clearing the pending content lets loadAd accept the next ad.
		adContent = null;
	}

	private void updateCloseButton() {
		if (closeButton != null) {
			if (showCloseButton) {
				closeButton.setVisibility(VISIBLE);
			} else {
				closeButton.setVisibility(GONE);
			}
		}
	}

	@Override
	public final void onDetached(BaseLayout layout) {

	}

	@Override
	public final boolean canShow() {
		// 两个横幅都未加载时才可显示
		boolean noneLoaded = false;
		// Showable only while visible, not paused and with neither child loaded: a loaded front
		// returns false without checking the back, and a null front counts as not loaded.
		if (frontBanner != null) {
			noneLoaded = !frontBanner.isLoaded();
		}else{
			noneLoaded=true;
		}
		if (backBanner != null && noneLoaded) {
			noneLoaded = !backBanner.isLoaded();
		}

		return isVisible() && !paused && noneLoaded;
	}

	@Override
	public final void onHidden(BaseLayout layout) {
		if (layout instanceof BannerAd) {
			// The page is gone, so onAdLoaded takes content again.
			paused = false;
		}
		AdTracker.resumed(getAdId());
	}

	@Override
	public final void onShown(BaseLayout layout) {

	}

	@Override
	public final String[] getAdTypes() {
		return supportedTypes;
	}

	/**
	 * Removes every child, the close button included, reports finished and detaches this view from
	 * its parent.
	 */
	protected final void clearViews() {
		removeAllViews();
		AdTracker.finished(getAdId());
		ViewUtil.detachFromParent(this);
	}

	/**
	 * Set from viewUrl3 for types "8.2" and "8.3" even when it isn't an http URL; message 1 goes
	 * to pageHandler only when it is.
	 */
	String clickUrl;
	private Handler pageHandler = new BannerHandler(this);

	@Override
	public final void onAdLoaded(Object data) {
		// Missing, non-AdContent or paused data is routed to loadAd(null), so it passes loadAd's
		// pending and validity checks rather than returning silently.
		if (data == null || !(data instanceof AdContent) || paused) {
			loadAd(null);
			return;
		}

		AdContent ad = (AdContent) data;
		// save click config to database (optimizer)
		if ("2".equals(ad.getClickType())) {
			AdOptimizerStore.addOptimizer(getContext(), ad.getAdId(),
					ad.getViewParam4(), ad.getViewParam5());
		}
		// The view type is rewritten on the passed object itself, so other holders of it see "2"
		// or "3" afterwards.
		if (ad.getViewType().equals("8.2")) {
			ad.setViewType("2");
			clickUrl = ad.getViewUrl3();
			if (StringUtils.isHttpUrl(clickUrl)) {
				pageHandler.sendEmptyMessage(1);
			}
			loadAd(ad);
			return;
		} else if (ad.getViewType().equals("8.3")) {
			ad.setViewType("3");
			clickUrl = ad.getViewUrl3();
			if (StringUtils.isHttpUrl(clickUrl)) {
				pageHandler.sendEmptyMessage(1);
			}
			loadAd(ad);
			return;
		}
		loadAd(ad);
	}

}
