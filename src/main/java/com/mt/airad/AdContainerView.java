/*
 * Text banner view, hidden until showData gets an ad, that keeps the ad's refresh mode and
 * interval for its parent AirAD to read.
 */
package com.mt.airad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

// Shows one ad's text; a tap opens the ad in MultiAD.
final class AdContainerView extends TextView implements View.OnClickListener {
	private AdData data = null;
	/**
	 * Defaults until the first ad arrives: mode 1 and an interval of 30000 ms.
	 */
	private int mode = 1;
	private long interval = 30000;
	private boolean paused = false;

	AdContainerView(Context context) {
		super(context);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(30, 60, 120));
		setTextColor(Color.WHITE);
		setVisibility(GONE);
		setOnClickListener(this);
	}

	void showData(AdData data) {
		this.data = data;
		// A null ad hides the view but keeps the last mode and interval.
		if (data == null) {
			setVisibility(GONE);
			return;
		}
		mode = data.mode;
		interval = data.interval;
		setText(data.text);
		setVisibility(VISIBLE);
	}

	// 1 refreshes after the interval, 2 on refreshAd(); 0 while paused.
	int getMode() {
		return paused ? 0 : mode;
	}

	long getInterval() {
		return interval;
	}

	void pause() {
		paused = true;
	}

	void resume() {
		// Only a direct AirAD parent is asked to schedule its timer again.
		paused = false;
		if (getParent() instanceof AirAD) {
			((AirAD) getParent()).scheduleTimer();
		}
	}

	@Override
	public void onClick(View v) {
		if (data == null) {
			return;
		}
		// Passes the ad's id, uuid, url and type as the extras adID, adUUID, adURL and type. A tap
		// before any ad, or after a null one, returns at the check above.
		Intent it = new Intent(getContext(), MultiAD.class);
		it.putExtra("adID", data.id);
		it.putExtra("adUUID", data.uuid);
		it.putExtra("adURL", data.url);
		it.putExtra("type", data.type);
		getContext().startActivity(it);
	}
}
