// Stand-in for the outside MobWIN ad SDK (network 53): its banner, a plain text view that reports once it is shown.
package com.tencent.exmobwin.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.exmobwin.a.e;

public class TAdView extends RelativeLayout {
	private a listener;

	public TAdView(Activity activity) {
		super(activity);
		setBackgroundColor(Color.BLUE);
		TextView text = new TextView(activity);
		text.setTextColor(Color.WHITE);
		text.setText("MobWIN " + e.a().key);
		addView(text);
	}

	public void a(a listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				String key = e.a().key;
				if (e.a().a_3 && key != null && key.length() > 0) {
					listener.onReceiveAd();
				} else {
					// 10: the ad service is not available without set-up and key.
					listener.onReceiveFailed(10);
				}
			}
		});
	}
}
