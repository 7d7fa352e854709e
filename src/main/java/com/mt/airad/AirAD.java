/*
 * A banner ad view that shows ads through an inner AdContainerView, while state shared by all
 * instances lives in static AdState and AdCache. Gaining window focus schedules a FocusTask, and
 * runFocusTask shows the cached ad or calls loadAd, which shows the next queued ad or requests
 * more through AdLoader. Each showAd re-arms a RefreshTask in mode 1, and losing focus cancels the
 * timer. Only the view registered under its activity may show ads; blockAds, setAppId and closeAll
 * switch the shared blocked state that gates loading.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.Timer;

public class AirAD extends RelativeLayout {
	private Timer timer = null;
	boolean pending = false;
	protected AdListener listener = null;
	protected Handler handler;

	AdContainerView adView;

	public AirAD(Context context) {
		this(context, null);
	}

	public AirAD(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity: its toString is the key this view is registered under,
		// the same key onWindowFocusChanged uses to pick the one view allowed to show.
		AdUtil.registerAd(((Activity) getContext()).toString(), this);
		initHandler();
		
		if(AppStore.get() == null){
			AppStore.init((Activity)context);
		}
		
		AdManager.init();
		this.adView = new AdContainerView(context);

		setBackgroundColor(Color.TRANSPARENT);
		addView(this.adView);
	}

	public static void releaseAll() {
		AdManager.release();
	}

	// Blocks further ad loading with the given error code and clears the current ad.
	static void blockAds(AirAD ad, int errorCode) {
		Logger.trace();
		ad.showAd(null);
		AdCache.get().reset();
		AdCache.get().queue.clear();
		// Setting blocked makes loadAd report status 1 with this errorCode instead of requesting,
		// until setAppId or closeAll clears it.
		AdState.hasCache = false;
		AdState.blocked = true;
		AdState.errorCode = errorCode;
		PageTracker.of(ad.getContext()).reset();
	}

	public static void setAppId(String id) {
		AdManager.setAppId(id);
		AdState.blocked = false;
	}

	private void showAd(AdData adData) {
		// Nothing is shown unless the view has window focus and is VISIBLE; pending is dropped so
		// a later focus gain can start over.
		if (!isUserVisible()) {
			pending = false;
			return;
		}

		if (adView != null) {
			if (AdUtil.isNetworkAvailable(getContext())) {
				Logger.trace();
				Logger.trace();
				this.adView.showData(adData);
			} else {
				Logger.trace();
				this.adView.showData(null);
			}
		}

		if (!AdState.blocked) {
			scheduleTimer();
		}
	}

	public static void closeAll() {
		AdState.blocked = false;
		AdState.hasCache = false;

		AppStore store = AppStore.get();
		if (store != null) {
			store.put("airad_last_close_time_in_millis", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
		}

		AdCache.clear();
		AdLoader.clear();
		TaskHelper.clear();
		StatsTracker.clear();
		DataCleaner.clear();
		PageTracker.release();
		AppStore.release();
	}

	// Shows the cached ad if there is one, otherwise starts loading a new ad.
	static void runFocusTask(AirAD ad) {
		ad.pending = true;
		if (AdState.hasCache && AdCache.get().current() != null) {
			Logger.trace();
			if (AdUtil.isNetworkAvailable(ad.getContext())) {
				ad.showAd(AdCache.get().current().data);
			} else {
				Log.e("airAD", "clearShow");
				ad.showAd(null);
			}
		} else {
			Logger.trace();
			ad.loadAd();
		}
	}

	private void initHandler() {
		this.handler = new AdHandler(this);
	}

	final void loadAd() {
		if (AdState.blocked) {
			if ((this.adView != null) && (this.adView.getVisibility() == View.VISIBLE)) {
				showAd(null);
			}
			AdUtil.reportStatus(getContext(), 1, AdState.errorCode);
			return;
		}

		if (!isUserVisible()) {
			pending = false;
			return;
		}

		if (!AdUtil.isNetworkAvailable(getContext())) {
			Logger.trace();
			AdUtil.reportStatus(getContext(), 1, 9005);
			Logger.log("暂时无法连接网络，请检查您的网络设置");
			showAd(null);
			return;
		}

		// With an empty queue the ad arrives later through AdLoadCallback; otherwise the next
		// queued ad is shown with no request.
		if (AdCache.get().queue.isEmpty()) {
			AdLoader.init(getContext());
			AdLoader.get().request(new AdLoadCallback(this));
		} else {
			showAd(AdCache.get().next().data);
		}
	}

	private boolean isUserVisible() {
		return (hasWindowFocus()) && (getVisibility() == View.VISIBLE);
	}

	final synchronized void scheduleTimer() {
		// The timer may have been cancelled and set to null on focus loss, so it is created again
		// here. Only mode 1 refreshes by itself after getInterval; mode 2 waits for refreshAd.
		if (this.timer == null) {
			this.timer = new Timer();
		}

		if (1 == this.adView.getMode()) {
			this.timer.schedule(new RefreshTask(this), this.adView.getInterval());
		}
	}

	public final void setListener(AdListener listener) {
		this.listener = listener;
		initHandler();
	}

	public final void resumeAd() {
		this.adView.resume();
	}

	public final void pauseAd() {
		this.adView.pause();
	}

	public final void refreshAd() {
		if (2 == this.adView.getMode()) {
			loadAd();
		}
	}

	protected final void clearAd() {
		showAd(null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		if ( hasFocus )
		{
			Logger.trace();
			PageTracker.of(getContext()).onFocusGained();

			if(AdState.blocked){
				clearAd();
			}else{
				// The activity's registry entry decides: with none, this view takes it; if another
				// view holds it, this one becomes GONE and shows nothing; only the holder
				// schedules an immediate FocusTask, and only when none is pending.
				boolean isTop = false;
				// 每个Activity只允许一个广告视图展示
				if(AdUtil.findAd(((Activity)getContext()).toString()) == null){
					isTop = true;
					AdUtil.registerAd(((Activity)getContext()).toString(), this);
				}else if(!AdUtil.findAd(((Activity)getContext()).toString()).equals(this)){
					setVisibility(GONE);
					isTop = false;
				}else{
					isTop = true;
				}

				if(isTop){
					Logger.trace();
					if(!pending){
						Logger.trace();
						if( this.timer == null ){
							this.timer = new Timer();
						}
						timer.schedule(new FocusTask(this), 0);
					}
				}else{
					Logger.trace();
				}
				
			}
		}else{//Focus lost
			Logger.trace();
			PageTracker.of(getContext()).onFocusLost();
			// A cancelled Timer cannot take new tasks, so it is dropped and rebuilt on the next
			// schedule; this also discards any scheduled refresh.
			if(pending){
				if( timer != null ){
					timer.cancel();
					timer = null;
				}
				pending = false;
			}
		}

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if ( visibility == View.VISIBLE )
		{
			Logger.trace();
		}else{
			Logger.trace();
		}
	}

	@Override
	public final void setLayoutParams(ViewGroup.LayoutParams params) {
		// Any requested size is replaced by wrap content in both directions, and the caller's
		// params object is changed in place.
		params.height = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.WRAP_CONTENT;
		super.setLayoutParams(params);
	}
}
