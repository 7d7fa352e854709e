/*
 * Base class of network adapters: a subclass implements handle, click, finish and requestTimeOut,
 * and calls startTimer to bound its request. The timer posts to the main looper, so requestTimeOut
 * runs on the UI thread. The layout is held through a weak reference, so an adapter does not keep
 * it alive.
 */
package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

/**
 * A network adapter: handle() requests one ad and reports it once to adsMogoCoreListener; a
 * request that reports nothing before the timer runs out ends in requestTimeOut().
 */
public abstract class AdsMogoAdapter {
	/** Time a request may take when the adapter names none, in ms. */
	private static final int TIME_OUT = 15000;

	public WeakReference<AdsMogoLayout> adMogoLayoutReference;
	public AdsMogoCoreListener adsMogoCoreListener;
	private Ration ration;
	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	/**
	 * One Runnable instance, so removeCallbacks in shoutdownTimer can find and cancel it.
	 */
	private final Runnable timeOutTask = new Runnable() {
		@Override
		public void run() {
			requestTimeOut();
		}
	};

	public AdsMogoAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		adMogoLayoutReference = new WeakReference<AdsMogoLayout>(adsMogoLayout);
		this.ration = ration;
	}

	public Ration getRation() {
		return ration;
	}

	public void startTimer() {
		// Uses TIME_OUT, 15 seconds.
		startTimer(TIME_OUT);
	}

	public void startTimer(int time) {
		// Cancels any pending time-out first, so restarting never leaves two time-outs queued.
		shoutdownTimer();
		timerHandler.postDelayed(timeOutTask, time);
	}

	public void shoutdownTimer() {
		timerHandler.removeCallbacks(timeOutTask);
	}

	public abstract Ration click();

	public abstract void finish();

	public abstract void handle();

	public abstract void requestTimeOut();
}
