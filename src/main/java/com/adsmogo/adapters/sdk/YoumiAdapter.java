/*
 * Connects a Youmi banner to the AdsMogo layout. The constructor reads AppID and AppSecret from
 * the ration key's JSON. handle() starts the timer, initialises the SDK with those values and adds
 * a centered AdView coloured from the current config's Extra. onAdViewSwitchedAd, onConnectFailed
 * and requestTimeOut lead to sendResult, which reports once to adsMogoCoreListener and then clears
 * it.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.lang.reflect.Method;
import java.util.HashMap;

import net.youmi.android.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class YoumiAdapter extends AdsMogoAdapter implements net.youmi.android.b {
	private Activity activity;
	private String AppID = null;
	private String AppSecret = null;
	private AdView adView;

	public static final int versionCode = 101;

	static {
		L.v("Youmi Loaded", "Version:" + versionCode);
		try {
			Class c = Class
					.forName("com.adsmogo.adapters.AdsMogoAdapterFactory");
			Method m = c.getMethod("getLoadedMap");
			HashMap<Integer, Boolean> map = (HashMap<Integer, Boolean>) m.invoke(c);
			// Registers key 24 in the factory's loaded map by reflection on class load; an
			// exception leaves the key unregistered.
			map.put(24, true);
		} catch (Exception e) {

		}
	}

	public YoumiAdapter(AdsMogoLayout adsMogoLayout, Ration ration)
			throws JSONException {
		super(adsMogoLayout, ration);
		// A key that is not JSON or lacks AppID or AppSecret throws JSONException from the
		// constructor, so no adapter is built.
		JSONObject jsonObject = new JSONObject(getRation().key);
		AppID = jsonObject.getString("AppID");
		AppSecret = jsonObject.getString("AppSecret");
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		this.adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "Youmi Finished");
	}

	@Override
	public void handle() {
		// 获取上下文环境
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				startTimer();
				// The Extra of the current config data supplies the banner's RGB colour
				// components.
				Extra extra = adsMogoLayout.configCenter.adsMogoConfigDataList
						.getCurConfigData().getExtra();
				try {
					net.youmi.android.a.a(
							activity, AppID,
							AppSecret, getRation().testmodel);
				} catch (IllegalArgumentException e) {
					// The failure is reported with adView still null, and the return skips
					// building the view.
					sendResult(false, adView);
					return;
				}
				// Each colour is opaque; for example bgRed 255, bgGreen 0, bgBlue 0 gives a red
				// background, 0xFFFF0000.
				adView = new AdView(activity, Color.rgb(extra.bgRed,
						extra.bgGreen, extra.bgBlue), Color.rgb(extra.fgRed,
						extra.fgGreen, extra.fgBlue));
				adView.a(this);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
				adsMogoLayout.addView(adView, lp);
			}
		}

	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "youmi time out");
		sendResult(false, adView);
	}

	// 请求成功
	@Override
	public void onAdViewSwitchedAd(AdView virtualAd) {
		L.d("AdsMOGO SDK", "youMi success");
		// The view passed in by the callback is the one reported, and its a method is given null
		// before the result is sent.
		virtualAd.a(null);
		if (!activity.isFinishing()) {
			sendResult(true, virtualAd);
		}
	}

	// 请求失败
	@Override
	public void onConnectFailed(AdView view) {
		L.d("AdsMOGO SDK", "youMi failure");
		// The callback's own view is the one reported as failed.
		view.a(null);
		if (!activity.isFinishing()) {
			sendResult(false, view);
		}

	}

	private void sendResult(boolean able, ViewGroup viewGroup) {
		// The timer stops first, so no timeout follows a callback; the listener is then cleared,
		// so later calls report nothing.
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
								24);
					}
					adsMogoCoreListener = null;
				}
			}
		}
	}

}
