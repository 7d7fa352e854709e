package com.adsmogo.adview;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

import java.lang.ref.WeakReference;

/**
 * The ad bar a host places in its layout.
 */
public class AdsMogoLayout extends RelativeLayout {
	public WeakReference<Activity> activityReference;
	private AdsMogoListener adsMogoListener;
	private boolean adEnable = true;

	public AdsMogoLayout(Activity activity, String appId, boolean flag) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
	}

	public void setAdsMogoListener(AdsMogoListener adsMogoListener) {
		this.adsMogoListener = adsMogoListener;
	}

	public void setADEnable(boolean enable) {
		adEnable = enable;
	}

	public void clearThread() {
	}
}
