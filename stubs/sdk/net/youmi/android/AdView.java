// Stand-in for the outside Youmi ad SDK (network 24): its banner, a plain text view that reports once it is shown.
package net.youmi.android;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout {
	private b listener;

	public AdView(Activity activity, int bgColor, int fgColor) {
		super(activity);
		setBackgroundColor(bgColor);
		TextView text = new TextView(activity);
		text.setTextColor(fgColor);
		text.setText("Youmi " + a.appId);
		addView(text);
	}

	public void a(b listener) {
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
				if (a.appId != null) {
					listener.onAdViewSwitchedAd(AdView.this);
				} else {
					listener.onConnectFailed(AdView.this);
				}
			}
		});
	}
}
