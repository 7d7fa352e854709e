/*
 * Connects a MobWIN banner to the AdsMogo layout. handle() starts the timeout timer, sets up the
 * shared SDK instance, builds a centered TAdView and adds it to the layout. The SDK callbacks and
 * requestTimeOut all lead to sendResult, which stops the timer and reports to adsMogoCoreListener.
 * Because sendResult and finish() both null the listener, at most one result reaches it.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.tencent.exmobwin.a.e;
import com.tencent.exmobwin.banner.TAdView;

import java.lang.reflect.Method;
import java.util.HashMap;

public class MobWINAdapter extends AdsMogoAdapter implements com.tencent.exmobwin.banner.a {
	private Activity activity;
	private TAdView adView;

	public static final int versionCode = 102;
	static {
		
		// On class load this registers key 53 as true in the factory's loaded map by reflection,
		// so the factory is not linked to this class at compile time; any failure is swallowed and
		// the key is simply not registered.
		L.v("mobwin Loaded", "Version:" + versionCode);
		try {
			Class c = Class
					.forName("com.adsmogo.adapters.AdsMogoAdapterFactory");
			Method m = c.getMethod("getLoadedMap");
			HashMap map = (HashMap) m.invoke(c);
			map.put(53, true);
		} catch (Exception e) {

		}
	}

	public MobWINAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		// With the listener cleared, any SDK callback that arrives late passes through sendResult
		// without reporting anything.
		this.adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "MobWIN Finished");
		if (adView != null) {
			adView = null;	
		}

	}

	@Override
	public void handle() {
		// 获取上下文环境
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				// The timer starts before the SDK setup, so a setup that never calls back still
				// ends in requestTimeOut.
				startTimer();
				try {
					// 初始化MobWIN SDK
					String key = getRation().key;
					int[] initParams = {1, 1};
					e sdk = e.a();
					// Initialisation runs only while the shared instance's a_3 flag is false, so a
					// later handle() skips it and only reapplies the key.
					if (!sdk.a_3) {
						sdk.a(activity, initParams);
					}
					sdk.a(key, "YOUR_PARTNER_ID", "qq_center");
					adView = new TAdView(activity);
					// This adapter becomes the view's callback target before the view is attached,
					// so onReceiveAd and onReceiveFailed reach it.
					adView.a(this);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					adsMogoLayout.addView(adView, lp);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "MobWIN failure err:" + e);
					// If the exception comes before the view is built, adView is still null here
					// and is passed on as the failed view.
					this.sendResult(false, adView);
				}
			}
		}

	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "MobWin time out");
		sendResult(false, adView);
	}

	public void onReceiveAd() {
		L.d("AdsMOGO SDK", "MobWIN success");
		if (!activity.isFinishing()) {
			sendResult(true, adView);
		}
	}

	public void onReceiveFailed(int errCode) {
		String errMsg = "";
		// Codes 1, 10, 11, 12 and 13 each get their own message and any other code gets a generic
		// one; the message is only logged, and the failure is reported the same way in every case.
		switch (errCode) {
		case 1:
			errMsg = "网络原因,广告请求失败！";
			break;
		case 10:
			errMsg = "广告服务不可用,广告请求失败！";
			break;
		case 11:
			errMsg = "GIF动画解码失败,广告请求失败！";
			break;
		case 12:
			errMsg = "图片拉取错误,广告请求失败！";
			break;
		case 13:
			errMsg = "服务器数据异常,广告请求失败！";
			break;
		default:
			errMsg = "未知原因,广告请求失败！";
			break;
		}
		L.d("AdsMOGO SDK", "MobWIN failure, message is " + errMsg);
		if (!activity.isFinishing()) {
			sendResult(false, adView);
		}

	}

	private void sendResult(boolean able, ViewGroup viewGroup) {
		// The timer stops first, so requestTimeOut cannot fire after a callback has already
		// reported.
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
								53);
					}
					// Clearing the listener makes a second call, such as a timeout after a
					// failure, report nothing.
					adsMogoCoreListener = null;
				}
			}
		}
	}

}
