/*
 * Config loading runs on the scheduler's thread, away from the caller. The shared state is
 * triedRations, adapter, adView and clicked. requestAd adds each chosen ration to triedRations,
 * which nothing in this class clears, so each ration is tried at most once per layout and a run of
 * failures ends at onFailedReceiveAd once every eligible ration has been tried. requestAdSuccess
 * makes a view current and resets clicked, and setADEnable(false) or clearThread take this state
 * down.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.controller.AdsMogoScheduler;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.a.AdsMogoConfigRomSourceFast;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The ad bar a host places in its layout. It loads its banner config through
 * AdsMogoConfigRomSourceFast, chooses a ration by weight among the networks whose adapter is
 * loaded, lets that adapter request an ad, shows the ad on success and tries the next ration on
 * failure or time-out.
 */
public class AdsMogoLayout extends RelativeLayout implements AdsMogoCoreListener {
	/** Ad type of the banner. */
	private static final int AD_TYPE_BANNER = 2;

	/**
	 * Weak, so the layout does not keep the activity alive; the config source reads it and stops
	 * if it is gone.
	 */
	public WeakReference<Activity> activityReference;
	public AdsMogoConfigCenter configCenter;
	/**
	 * One background thread for each layout, used by the constructor's config task.
	 */
	public AdsMogoScheduler scheduler = new AdsMogoScheduler();
	/**
	 * Bound to the main looper; clearThread removes everything posted here.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	private AdsMogoListener adsMogoListener;
	/**
	 * False after the close button or setADEnable(false); while it is false, requestAd returns at
	 * once.
	 */
	private boolean adEnable = true;
	private final Random random = new Random();
	/**
	 * Rations already tried by this layout; nextRation skips them through List.contains, so by
	 * Ration.equals.
	 */
	private final List<Ration> triedRations = new ArrayList<Ration>();
	/**
	 * Adapter of the latest requestAd; it stays set after a failure until the next request
	 * replaces it, and can be null.
	 */
	private AdsMogoAdapter adapter;
	private ViewGroup adView;
	/**
	 * Whether the current ad has had a click; reset for each new ad, so onRealClickAd fires once
	 * per ad.
	 */
	private boolean clicked;
	private TextView closeView;

	/**
	 * @param showClose whether the bar shows a close button, which asks the listener's onCloseAd
	 */
	public AdsMogoLayout(Activity activity, String appId, boolean showClose) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
		// The country comes from the default locale, read once here, so a later locale change does
		// not affect this layout.
		configCenter = new AdsMogoConfigCenter(appId, AD_TYPE_BANNER, Locale.getDefault().getCountry());
		// Clickable, so the bar gets a click's whole touch even where the ad itself takes none.
		setClickable(true);
		if (showClose) {
			closeView = new TextView(activity);
			closeView.setText("×");
			closeView.setTextColor(Color.WHITE);
			closeView.setBackgroundColor(Color.DKGRAY);
			// Hidden until requestAdSuccess shows the first ad.
			closeView.setVisibility(View.GONE);
			closeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// onCloseAd returning true means the host handled the close and ads stay
					// enabled; false, or no listener, disables them.
					if (adsMogoListener == null || !adsMogoListener.onCloseAd()) {
						setADEnable(false);
					}
				}
			});
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			addView(closeView, lp);
		}
		final AdsMogoConfigRomSourceFast source = new AdsMogoConfigRomSourceFast(this);
		// With zero delay refreshConfig runs on the scheduler thread, so the constructor returns
		// before any config is read.
		scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				source.refreshConfig();
			}
		}, 0L, TimeUnit.SECONDS);
	}

	public void setAdsMogoListener(AdsMogoListener adsMogoListener) {
		this.adsMogoListener = adsMogoListener;
	}

	/**
	 * Disabling removes the ad and stops further requests.
	 */
	public void setADEnable(boolean enable) {
		adEnable = enable;
		if (!enable) {
			// Stops the adapter's timer and work before its view is removed.
			finishAdapter();
			if (adView != null) {
				removeView(adView);
				// Cleared so dispatchTouchEvent stops reporting clicks.
				adView = null;
			}
			if (closeView != null) {
				closeView.setVisibility(View.GONE);
			}
		}
	}

	public void clearThread() {
		// shutdownNow stops the config thread, and schedule() ignores new tasks from then on.
		scheduler.shutdown();
		handler.removeCallbacksAndMessages(null);
		finishAdapter();
	}

	/**
	 * Requests an ad from the next ration of the current config; when none is left, tells the
	 * listener that no ad was received.
	 */
	public void requestAd() {
		if (!adEnable) {
			return;
		}
		// The newest config added, or null until the config source has loaded one.
		AdsMogoConfigData data = configCenter.adsMogoConfigDataList.getCurConfigData();
		Ration ration = data == null ? null : nextRation(data.getRations());
		// No config, or no untried ration with weight above 0 and a loaded adapter, both end here.
		if (ration == null) {
			if (adsMogoListener != null) {
				adsMogoListener.onFailedReceiveAd();
			}
			return;
		}
		// Marked as tried before its adapter is built, so a ration whose adapter cannot be built
		// is not chosen again; this is what ends the recursion below.
		triedRations.add(ration);
		adapter = AdsMogoAdapterFactory.getAdapter(this, ration);
		if (adapter == null) {
			// Tries the next ration at once; each call adds one ration to triedRations, so the
			// calls end when none is left.
			requestAd();
			return;
		}
		// Set before handle runs, since the adapter reports its result through this listener.
		adapter.adsMogoCoreListener = this;
		if (adsMogoListener != null) {
			adsMogoListener.onRequestAd(String.valueOf(ration.type));
		}
		adapter.handle();
	}

	/**
	 * Chooses by weight among the rations not yet tried whose network adapter is loaded.
	 */
	private Ration nextRation(List<Ration> rations) {
		List<Ration> candidates = new ArrayList<Ration>();
		int total = 0;
		for (Ration r : rations) {
			// A weight of 0 or less is never chosen.
			if (r.weight > 0 && !triedRations.contains(r)
					&& Boolean.TRUE.equals(AdsMogoAdapterFactory.getLoadedMap().get(r.type))) {
				candidates.add(r);
				total += r.weight;
			}
		}
		if (total == 0) {
			return null;
		}
		// pick runs from 0 to total-1: weights 3 and 1 give total 4, so pick 0 to 2 selects the
		// first ration and pick 3 the second.
		int pick = random.nextInt(total);
		for (Ration r : candidates) {
			pick -= r.weight;
			if (pick < 0) {
				return r;
			}
		}
		// Only reached if the loop ends with no pick, which the sum above rules out.
		return null;
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type) {
		L.d("AdsMOGO SDK", "ad received from " + type);
		// The old view is removed only when a different view arrives; an adapter that reuses its
		// view keeps it in place.
		if (adView != null && adView != view) {
			removeView(adView);
		}
		adView = view;
		clicked = false;
		if (closeView != null) {
			closeView.setVisibility(View.VISIBLE);
			// bringToFront keeps the close button above the new ad view.
			closeView.bringToFront();
		}
		if (adsMogoListener != null) {
			adsMogoListener.onReceiveAd(view, String.valueOf(type));
		}
	}

	@Override
	public void requestAdFail(ViewGroup view) {
		// A failed adapter's view is removed unless it is the view now shown.
		if (view != null && view != adView) {
			removeView(view);
		}
		// The failed adapter is finished before the next request replaces it.
		finishAdapter();
		requestAd();
	}

	private void finishAdapter() {
		if (adapter != null) {
			adapter.shoutdownTimer();
			adapter.finish();
		}
	}

	/**
	 * Every click on the shown ad is told with onClickAd; the first click on each ad also with
	 * onRealClickAd.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_UP counts, so one tap reports once; a touch at or right of the close
		// button's left edge and at or above its bottom is left out.
		if (ev.getAction() == MotionEvent.ACTION_UP && adView != null && adapter != null && adsMogoListener != null
				&& !(closeView != null && ev.getX() >= closeView.getLeft() && ev.getY() <= closeView.getBottom())) {
			// The ration returned by the adapter's click supplies the type passed to onClickAd.
			Ration ration = adapter.click();
			adsMogoListener.onClickAd(String.valueOf(ration.type));
			if (!clicked) {
				clicked = true;
				adsMogoListener.onRealClickAd();
			}
		}
		// The event always goes on to the children, so the ad view still handles its own click.
		return super.dispatchTouchEvent(ev);
	}
}
