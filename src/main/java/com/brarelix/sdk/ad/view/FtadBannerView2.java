/*
 * Builds one banner inside this frame from an AdContent, choosing the layout by view type: a
 * scaled image, an icon with title and description, or a web page. A click plays the animation
 * chosen by BannerClickListener, and onAnimationEnd hands the click to AdActionHandler only for
 * that same animation. The hosted FtWebView's mode changes and action, CPA, CPC and download
 * requests come back here and become AdActionHandler calls or AdEventStore records keyed by the
 * owning FtadView's publisher ID. Lifecycle callbacks go on to an optional listener.
 */
package com.brarelix.sdk.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarelix.sdk.ad.AdTracker;
import com.brarelix.sdk.ad.action.AdActionHandler;
import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.model.AdRequest;
import com.brarelix.sdk.ad.effect.ImageResources;
import com.brarelix.sdk.ad.stat.AdEventStore;
import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.task.TaskItem;
import com.brarelix.sdk.base.view.BaseLayout;
import com.brarelix.sdk.base.view.FtPageEventListener;
import com.brarelix.sdk.base.view.FtViewCallback;
import com.brarelix.sdk.base.view.FtViewType;
import com.brarelix.sdk.base.view.FtViewTypeListener;
import com.brarelix.sdk.base.view.FtWebView;
import com.brarelix.sdk.base.webcommand.WebCommandUtils;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.view.ViewUtil;

public final class FtadBannerView2 extends FrameLayout implements Animation.AnimationListener,
		FtPageEventListener, FtViewTypeListener, FtViewCallback {
	private static final String TAG = FtadBannerView2.class.getSimpleName();

	/**
	 * Owning ad view, which supplies the publisher ID and the impression ad ID. While it is null,
	 * an empty publisher ID is used and no impression is tracked.
	 */
	FtadView adView;

	private FtViewCallback listener;

	AdContent adContent;

	private FtWebView webView;

	/**
	 * Target of the click animation, chosen in loadAd. When it is null, BannerClickListener
	 * animates the whole banner instead.
	 */
	View contentView;

	/**
	 * Animation started by the latest click. onAnimationEnd compares against it so that an older
	 * or foreign animation triggers no click.
	 */
	Animation animation;

	private Bitmap closeIcon;
	private ImageView closeIconView;

	public FtadBannerView2(Context context) {
		super(context);
	}

	/**
	 * Listeners are cleared before the destroy so the web view can no longer call back here.
	 * Nulling the field makes a second call a no-op and makes isLoaded false.
	 */
	final public void destroyWebView() {
		if (webView != null) {
			webView.hideCustomView();
			webView.setModeListener(null);
			webView.setNavigationListener(null);
			webView.destroyWebView();
			webView = null;
		}
	}

	final void loadAd(AdContent ad, boolean clickable) {
		if (ad == null) {
			return;
		}

		removeAllViews();

		// The web view is detached on its own because onViewTypeChanged may have placed it in a
		// custom view container outside this frame.
		ViewUtil.detachFromParent(webView);

		long startTime = System.currentTimeMillis();

		this.adContent = ad;

		if (clickable) {
			setOnClickListener(new BannerClickListener(this));
		}

		LinearLayout viewLayout;
		String type = ad.getViewType();
		if (type != null) {
			// For an image banner, the main bitmap is stretched to exactly the ad width and
			// height, ignoring its aspect ratio. A close icon is overlaid at the bottom right.
			if (type.equals("3") || type.equals("8.3")) {
				if (adContent == null)
					return;
				Bitmap bmp = Bitmap.createScaledBitmap(adContent.getImageBitmap(), AppInfo.getAdSize(getContext()),
						AppInfo.getAdHeight(getContext()), false);

				if (bmp != null) {

					ImageView imageView = new ImageView(getContext());
					imageView.setImageBitmap(bmp);
					addView(imageView);

					closeIcon = ImageResources.getCloseIcon(getContext());
					closeIconView = new ImageView(getContext());
					closeIconView.setImageBitmap(closeIcon);
					addView(closeIconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

					contentView = imageView;
				}
			} else if (type.equals("2") || type.equals("8.2")) {
				if (adContent == null)
					return;

				// draw the text and color
				viewLayout = new LinearLayout(getContext());
				LinearLayout textLayout = new LinearLayout(getContext());
				textLayout.setOrientation(LinearLayout.VERTICAL);

				String title = adContent.getViewParam1();
				String description = adContent.getViewParam2();
				String textColor = adContent.getViewParam3();
				Bitmap icon = null;
				if (adContent.getImageBitmap2() != null) {
					// The icon is a square 90 percent of the ad height, truncated to int. For
					// example, an ad height of 48 gives an icon of 43 by 43 pixels.
					icon = Bitmap.createScaledBitmap(adContent.getImageBitmap2(),
							(int) (AppInfo.getAdHeight(getContext()) * 0.9),
							(int) (AppInfo.getAdHeight(getContext()) * 0.9), false);
				}

				Bitmap background = null;
				if (adContent.getImageBitmap() != null) {
					background = Bitmap.createScaledBitmap(adContent.getImageBitmap(), AppInfo.getAdSize(getContext()),
							AppInfo.getAdHeight(getContext()), false);
				}
				
				ImageView iconView = new ImageView(getContext());
				TextView titleView = new TextView(getContext());
				TextView descriptionView = new TextView(getContext());

				// Padding splits the margin with integer division. If dpToPx(5) returned 10, the
				// title would get 10, 5, 10, 2 and the description 10, 2, 10, 5 (left, top, right,
				// bottom).
				int margin = WebCommandUtils.dpToPx(5);

				titleView.setPadding(margin, margin/2, margin, margin/4);
				titleView.setGravity(Gravity.LEFT);
				titleView.setLines(2);
				titleView.setTextSize(12);
				descriptionView.setTextSize(10);
				descriptionView.setPadding(margin, margin/4, margin, margin/2);
				descriptionView.setGravity(Gravity.LEFT);

				if (icon != null) {
					iconView.setImageBitmap(icon);
				}

				titleView.setText(title);
				if (!TextUtils.isEmpty(description))
					descriptionView.setText(description);

				// keep the default text colors if the server gives no color
				if (!TextUtils.isEmpty(textColor)) {
					// The color must be a string Color.parseColor accepts, such as "#RRGGBB".
					// Otherwise the default text colors stay.
					try {
						int color = Color.parseColor(textColor);
						titleView.setTextColor(color);
						descriptionView.setTextColor(color);
					} catch (IllegalArgumentException e) {
						SdkLog.logError(TAG, e);
					}
				}

				if (background == null) {
					int colors[] = ImageResources.getGradientColors();
					setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
				}
				else {
					setBackgroundDrawable(new BitmapDrawable(background));
				}

				// The icon keeps its own width at full height, and the text column takes all the
				// remaining width through weight 1.
				viewLayout.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT, 0f));
				// titleView takes the spare height and descriptionView keeps its own height.
				textLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				textLayout.addView(descriptionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
				viewLayout.addView(textLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, 1f));

				addView(viewLayout);
				// With an icon, only the icon is animated; without one, the whole banner is.
				if (icon != null) {
					contentView = iconView;
				} else {
					contentView = this;
				}

				// Added after the text layout, so the FrameLayout draws the close icon on top of
				// it.
				closeIcon = ImageResources.getCloseIcon(getContext());
				closeIconView = new ImageView(getContext());
				closeIconView.setImageBitmap(closeIcon);
				addView(closeIconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
			} else if (type.equals("14")) {
				// The web banner is created only when viewUrl3 passes StringUtils.isHttpUrl;
				// otherwise the frame stays empty.
				if (this.adContent != null && StringUtils.isHttpUrl(this.adContent.getViewUrl3())) {
					webView = new FtWebView(getContext());

					// The page starts in banner mode, and this view registers for the web view's
					// mode and navigation callbacks.
					webView.setInitialMode(FtViewType.banner);
					webView.setModeListener(this);
					webView.setNavigationListener(this);

					webView.setBackgroundColor(0);
					webView.clearBackground();
					webView.loadUrl(this.adContent.getViewUrl3());

					addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
					contentView = webView;
				}
			} else {
				SdkLog.log(TAG, "not supply content type");
			}
		} else {
			SdkLog.log(TAG, "content type is null");
		}

		long endTime = System.currentTimeMillis();

		// Every load fixes the banner to AppInfo's ad width and height, even one with an unknown
		// or null view type that added no content.
		setLayoutParams(new ViewGroup.LayoutParams(AppInfo.getAdSize(getContext()), AppInfo.getAdHeight(getContext())));

		SdkLog.logDebug();
	}

	public final void setAdView(FtadView ad) {
		adView = ad;
	}

	/**
	 * Lifecycle callbacks are passed unchanged to the listener from setListener and dropped while
	 * none is set.
	 */
	@Override
	public final void onAttached(BaseLayout layout) {
		if (listener != null) {
			listener.onAttached(layout);
		}
	}

	@Override
	public final void onAttachedWithMode(BaseLayout layout, int mode) {
		if (listener != null) {
			listener.onAttachedWithMode(layout, mode);
		}
	}

	/**
	 * Moves the web view between this frame and its custom view container as the mode changes.
	 * Modes other than these two are ignored.
	 */
	@Override
	public final void onViewTypeChanged(FtViewType type) {
		if (type == FtViewType.banner) {
			if (webView != null) {
				ViewUtil.detachFromParent(webView);
				ViewGroup.LayoutParams lp = webView.getLayoutParams();
				if (lp instanceof MarginLayoutParams) {
					MarginLayoutParams mlp = (MarginLayoutParams) lp;
					mlp.leftMargin = 0;
					mlp.topMargin = 0;
					mlp.bottomMargin = 0;
					mlp.rightMargin = 0;
				}
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				addView(webView);
			}
		} else if (type == FtViewType.browser) {
			// The move to browser mode happens only when a custom view container exists to hold
			// the web view.
			if (webView != null && webView.getCustomViewContainer() != null) {
				ViewUtil.detachFromParent(webView);
				webView.addCustomView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
			}
		}
	}

	@Override
	public final void onShown(BaseLayout layout) {
		if (listener != null) {
			listener.onShown(layout);
		}
	}

	@Override
	public final void onHidden(BaseLayout layout) {
		if (listener != null) {
			listener.onHidden(layout);
		}
	}

	@Override
	public final void onDetached(BaseLayout layout) {
		if (listener != null) {
			listener.onDetached(layout);
		}
	}

	public final void setListener(FtViewCallback listener) {
		this.listener = listener;
	}

	/**
	 * Only click types 1 and 2 are acted on, and only when the value and the ad ID are non-empty.
	 * The value text itself is not passed on.
	 */
	@Override
	public final void onActionRequest(String value) {
		if (TextUtils.isEmpty(value) || adContent == null || TextUtils.isEmpty(adContent.getAdId())) {
			return;
		} else if ("2".equals(adContent.getClickType())
				|| "1".equals(adContent.getClickType())) {
			AdActionHandler.handleAction(this, ((adView == null || adView.getAdLoader() == null || adView.getAdLoader()
					.getPublisherId() == null) ? "" : adView.getAdLoader().getPublisherId()), adContent, this);
		}
	}

	@Override
	public final void onCpaRequest(String adId, int cpaType) {
		// Only reported for the current ad's ID. The stat key is the publisher ID followed by the
		// CPA type.
		if (adContent == null || TextUtils.isEmpty(adId) || TextUtils.isEmpty(adContent.getAdId())
				|| !adId.equals(adContent.getAdId())) {
			return;
		}
		// A missing loader or publisher ID gives an empty prefix, so the key is then only the CPA
		// code.
		String id = (adView == null || adView.getAdLoader() == null || adView.getAdLoader().getPublisherId() == null) ? ""
				: adView.getAdLoader().getPublisherId();
		TaskItem stat = new TaskItem("2", adContent.getClickStatUrl1(), id + WebCommandUtils.codeOf(cpaType), 0);
		AdEventStore.record(this.getContext(), stat);
	}

	@Override
	public final void onCpcRequest(String adId) {
		// Same ID check as onCpaRequest. The click URL is recorded with a tracking URL for the
		// publisher.
		if (adContent == null || TextUtils.isEmpty(adId) || TextUtils.isEmpty(adContent.getAdId())
				|| !adId.equals(adContent.getAdId())) {
			return;
		}
		String id = (adView == null || adView.getAdLoader() == null || adView.getAdLoader().getPublisherId() == null) ? ""
				: adView.getAdLoader().getPublisherId();
		// Unlike onCpaRequest, this pairs the click URL with a publisher parameter built by
		// AdRequest.
		TaskItem stat = new TaskItem("2", adContent.getClickUrl1(), AdRequest.buildPublisherParam(id), 0);
		AdEventStore.record(this.getContext(), stat);
	}

	/**
	 * Builds a separate AdContent of click type 2 for the download, so the shown ad is not
	 * changed. URLs that fail isHttpUrl are ignored.
	 */
	@Override
	public final void onDownloadRequest(String url, String packageName, String cpcAdId, String cpaAdId) {
		if (!StringUtils.isHttpUrl(url))
			return;
		AdContent ad = new AdContent("click");
		ad.setClickType("2");
		ad.setViewParam4(packageName);
		ad.setViewParam5(adContent.getViewParam5());

		// Tracking data is copied only for a matching ID. A cpcAdId match brings the click URL and
		// a cpaAdId match brings the click stat URL; either one sets the ad ID.
		if (adContent != null && !TextUtils.isEmpty(adContent.getAdId())) {
			if (!TextUtils.isEmpty(cpcAdId) && cpcAdId.equals(adContent.getAdId())) {
				ad.setClickUrl1(adContent.getClickUrl1());
				ad.setAdId(adContent.getAdId());
			}

			if (!TextUtils.isEmpty(cpaAdId) && cpaAdId.equals(adContent.getAdId())) {
				ad.setClickStatUrl1(adContent.getClickStatUrl1());
				ad.setAdId(adContent.getAdId());
			}
		}
		ad.setClickUrl3(url);
		AdActionHandler.handleAction(this, ((adView == null || adView.getAdLoader() == null || adView.getAdLoader()
				.getPublisherId() == null) ? "" : adView.getAdLoader().getPublisherId()), ad, this);
	}

	/**
	 * True only while a web view exists and reports fullscreen.
	 */
	public final boolean isLoaded() {
		return webView != null && webView.isFullscreen();
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Ignores animations other than the one stored by the last click, and any end that arrives
		// with no ad.
		if (animation != this.animation || adContent == null) {
			return;
		}
		SdkLog.logDebug();

		// An impression is tracked only when AdActionHandler reports the click as handled and an
		// owning ad view is set.
		if (AdActionHandler.handleClick(adView, adContent, this)) {
			if (adView != null) {
				AdTracker.trackImpression(adView.getAdId());
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	/**
	 * The web view is destroyed before the superclass detaches. A later page therefore needs a new
	 * loadAd of type 14.
	 */
	@Override
	public final void onDetachedFromWindow() {
		destroyWebView();
		super.onDetachedFromWindow();
	}
}
