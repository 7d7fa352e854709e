/*
 * Connects a WeiQian banner to the AdsMogo layout. handle() starts a timer, reads AppID and
 * PublisherID from the ration key's JSON, builds an ADView for ad type 2 and adds it centered to
 * the layout. didReceiveAd, didFailReceiveAd and requestTimeOut all end in sendResult. sendResult
 * stops the timer and reports once to adsMogoCoreListener, then clears it; finish() clears it too.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.bravator.sdk.widget.ADView;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class WeiQianAdapter extends AdsMogoAdapter implements com.bravator.sdk.widget.b {
	private Activity activity;
	private ADView adView;
	private String AppID = null;
	private String PublisherID = null;

	/**
	 * Taken from WeiQianVersion, so the logged version and that class stay the same value.
	 */
	public static final int versionCode = WeiQianVersion.versionCode;
	static {
		L.v("WeiQian Loaded", "Version:" + versionCode);
		try {
			Class c = Class
					.forName("com.adsmogo.adapters.AdsMogoAdapterFactory");
			Method m = c.getMethod("getLoadedMap");
			HashMap<Integer, Boolean> map = (HashMap<Integer, Boolean>) m.invoke(c);
			// Registers key 56 in the factory's loaded map by reflection on class load; any error
			// leaves the key unregistered.
			map.put(56, true);
		} catch (Exception e) {

		}
	}

	public WeiQianAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		L.v("AdsMOGO SDK", "WeiQianSDKAdapter start");
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void didFailReceiveAd() {
		L.d("AdsMOGO SDK", "WeiQian failure");
		// The view's a method receives null here, where handle() passed this adapter, before the
		// result is reported.
		adView.a(null);
		if (!activity.isFinishing()) {
			sendResult(false, adView);
		}
	}

	@Override
	public void didReceiveAd() {
		L.d("AdsMOGO SDK", "WeiQian success");
		adView.a(null);
		if (!activity.isFinishing()) {
			sendResult(true, adView);
		}
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "WeiQian finish");
	}

	@Override
	public void handle() {
		// 获取上下文环境
		final AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				try {
					// A 30000 ms timeout is asked for first; if that call throws, the no-argument
					// startTimer is used instead.
					startTimer(30000);
				} catch (Exception ee) {
					L.e("AdsMOGO SDK", "startTimer(time) err " + ee);
					startTimer();
				}
				try {
					// The ration key must be JSON with AppID and PublisherID; a missing field
					// throws a JSONException, which the catch below reports as a failure.
					JSONObject jsonObject = new JSONObject(getRation().key);
					AppID = jsonObject.getString("AppID");
					PublisherID = jsonObject.getString("PublisherID");

					// The ADView is built only when the configured ad type is 2.
					switch (adsMogoLayout.configCenter.getAdType()) {
					case 2:
						adView = new ADView(activity);
						adView.a(AppID, PublisherID, getRation().testmodel); 
						break;
					default:
						break;
					}
					adView.a(this);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					adsMogoLayout.addView(adView, lp);
				} catch (Exception e) {
					L.d("AdsMOGO SDK", "WeiQian failure" + e);
					this.sendResult(false, adView);
				}
			}
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "weiqian time out");
		sendResult(false, adView);
	}

	/**
	 * The timer stops before reporting, and the listener is cleared afterwards, so only the first
	 * of a callback or a timeout reaches the listener.
	 */
	private void sendResult(boolean able, ViewGroup viewGroup) {
		shoutdownTimer();
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity != null && !activity.isFinishing()) {
				if (adsMogoCoreListener != null) {
					if (!able) {
						adsMogoCoreListener.requestAdFail(viewGroup);
					} else {
						adsMogoCoreListener.requestAdSuccess(viewGroup,
								56);
					}
					adsMogoCoreListener = null;
				}
			}
		}
	}

}
