/*
 * Base ad view that ties itself to an AdLoader through the window lifecycle. On attach, it
 * creates, registers and starts a loader when none is set and ads are enabled. On detach, it
 * unregisters and stops the loader once no views remain. Window visibility starts an idle loader
 * or stops a running one, and a visible flag follows all of these events and setVisibility.
 */
package com.brarelix.sdk.ad.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brarelix.sdk.ad.AdSettings;
import com.brarelix.sdk.ad.AdTracker;
import com.brarelix.sdk.ad.fullscreen.AdLoader;
import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.model.AdRequestResult;
import com.brarelix.sdk.base.log.SdkLog;

/**
 * Ad View, used to show ad.
 */
public abstract class FtadView extends RelativeLayout implements AdContentView {
	private static final String TAG = FtadView.class.getSimpleName();

	protected AdContent adContent;

	public final Handler handler = new ViewHandler(this);

	private AdLoader adLoader;
	private String adId;

	/**
	 * A value of -1 leaves the refresh seconds of an auto-created loader unset; any other value is
	 * passed to setRefreshSeconds.
	 */
	private int adIndex = -1;

	private boolean visible = true;

	public FtadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public FtadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public FtadView(Context context) {
		super(context);
		initView(context, null);
	}

	/**
	 * Called from each constructor, so it runs before the subclass's own field initializers. Any
	 * field it assigns that also has an initializer is overwritten afterwards.
	 */
	protected abstract void initView(Context context, AttributeSet attrs);

	protected abstract void receiveAdContent();

	/**
	 * Reports ad error code.
	 * @param result ad error code.
	 */
	@Override
	public final void reportAdError(AdRequestResult result) {
		AdTracker.trackError(adId, result);
	}

	/**
	 * Sets AdLoader instance.
	 * @param adLoader The AdLoader that handles this ad view.
	 */
	@Override
	public final void setAdLoader(AdLoader adLoader) {
		if (this.adLoader != null) {
			this.adLoader.removeAdView(this);
			
			if (this.adLoader.getAdViewCount() == 0) {
				this.adLoader.stop();
			}
		}

		this.adLoader = adLoader;
	}
	
	/**
	 * Sets the ad ID.
	 * @param adId ad ID.
	 */
	public final void setAdId(String adId) {
		this.adId = adId;
	}

	/**
	 * Gets the AdLoader associated with this ad view.
	 */
	public final AdLoader getAdLoader() {
		return adLoader;
	}

	/**
	 * Gets ad ID.
	 */
	public final String getAdId() {
		return adId;
	}

	/**
	 * test if this ad view is visible on the screen
	 */
	public final boolean isVisible() {
		return visible;
	}
	
	@Override
	protected void onAttachedToWindow() {
		SdkLog.logDebug();
		
		super.onAttachedToWindow();

		visible = true;
		
		if (adLoader == null && AdSettings.enabled) {
			AdLoader mLoader = new AdLoader(getContext());
			mLoader.addAdView(this);
			if (adIndex != -1) {
				mLoader.setRefreshSeconds(adIndex);
			}
			mLoader.start();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		SdkLog.logDebug();
		
		super.onDetachedFromWindow();

		visible = false;
		
		if (adLoader != null && AdSettings.enabled) {
			adLoader.removeAdView(this);
			if (adLoader.getAdViewCount() == 0) {
				adLoader.stop();
			}
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		SdkLog.logDebug();
		
		super.onWindowVisibilityChanged(visibility);
		
		if (visibility == VISIBLE) {
			visible = true;
			// Only an idle loader is started and only a busy one is stopped, so repeated
			// visibility events never start or stop it twice.
			if (adLoader != null && adLoader.isIdle()) {
				adLoader.start();
			}
		}
		else {
			visible = false;
			if (adLoader != null && !adLoader.isIdle()) {
				adLoader.stop();
			}
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			visible = true;
		} else {
			visible = false;
		}
	}
}
