/*
 * Starts a background request for one ad as soon as the view is constructed and copies the JSON
 * reply's keys into a string map. It picks an image, text or empty creative by the map's type
 * value and lets that creative load from the map. The creative's view is then built on the main
 * looper through a Handler and added to fill the banner. Finally the listener is told whether the
 * load succeeded or failed.
 */
package cn.ralvotor.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import cn.ralvotor.ad.network.ApiClient;
import cn.ralvotor.ad.util.Logger;
import cn.ralvotor.ad.view2.AdCreative;
import cn.ralvotor.ad.view2.ImageAdView;
import cn.ralvotor.ad.view2.NoneAdView;
import cn.ralvotor.ad.view2.TextAdView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's own banner: fetches one ad, {"type":"img"|"text"|"none", ...vars}, renders it through
 * the matching view2 creative and reports the result to its load listener.
 */
public final class AdBannerView extends RelativeLayout {
	private AdLoadListener loadListener;

	public AdBannerView(final Context context) {
		super(context);
		// The Handler is bound to the main looper, so createView and addView run on the UI thread.
		// When construction and setLoadListener happen in one main-thread task, the listener is in
		// place before the posted task runs.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				AdCreative creative = new NoneAdView();
				try {
					// The pair string is empty, so the request body carries only the uid and
					// package.
					String reply = ApiClient.getInstance(context).post("/add/adrequest/ad.do", "");
					if (reply != null) {
						JSONObject json = new JSONObject(reply);
						Map<String, String> vars = new HashMap<String, String>();
						for (Iterator<String> keys = json.keys(); keys.hasNext();) {
							String key = keys.next();
							vars.put(key, json.getString(key));
						}
						// Any other or missing type keeps the empty creative, which still gets
						// load with the map.
						if ("img".equals(vars.get("type"))) {
							creative = new ImageAdView();
						} else if ("text".equals(vars.get("type"))) {
							creative = new TextAdView();
						}
						creative.load(context, vars);
					}
				} catch (Exception e) {
					Logger.error(e.toString());
					// A failure while parsing or loading falls back to a fresh empty creative.
					creative = new NoneAdView();
				}
				final AdCreative shown = creative;
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(shown.createView(context));
					}
				});
			}
		}.start();
	}

	/**
	 * A null view adds nothing and reports failure; otherwise the view fills the banner and
	 * success is reported. Without a listener the outcome goes unreported.
	 */
	private void show(View view) {
		if (view != null) {
			addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		if (loadListener != null) {
			if (view != null) {
				loadListener.onAdLoaded(this);
			} else {
				loadListener.onAdFailed(this);
			}
		}
	}

	public void setLoadListener(AdLoadListener listener) {
		this.loadListener = listener;
	}
}
