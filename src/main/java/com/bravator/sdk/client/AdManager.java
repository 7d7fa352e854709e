/*
 * Gives the app one process-wide entry point to the ad session. Each public method forwards to the
 * AdSession singleton, which is linked back to this object so it can reach the Context and report
 * ads. notifyAdEvent calls setChanged before notifyObservers, because Observable delivers nothing
 * unless the object is marked changed.
 */
package com.bravator.sdk.client;

import android.content.Context;

import com.bravator.sdk.download.ad.AdContent;

import java.util.Observable;

/**
 * Process-wide facade over the AdSession singleton. Observers receive every AdContent (or AckHolder) passed to
 * notifyAdEvent.
 */
public final class AdManager extends Observable {
	private static AdManager instance;
	private Context context;
	
	private AdSession session;
	private AdManager(){
		session = AdSession.getInstance(this);
		session.setManager(this);
	}
	private AdManager(Context context){
		this();
		this.context = context;
	}
	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static AdManager getInstance(Context context){
		if(instance == null) instance = new AdManager(context);
		return instance;
	}
	
	/**
	 * Reports false while the server has said it has no ads, or while a timeout has paused the
	 * session.
	 */
	public final Boolean isAdAvailable(){
		if(session == null || !session.isAdsEnabled()) return false;
		
		return true;
	}
	public final void requestOfflineAd(int adCount){
		session.requestOfflineAd(adCount);
		
	}
	public final void notifyAdEvent(Object ad){
		this.setChanged();
		this.notifyObservers(ad);
	}
	public final void requestNextAd(String data, int adCount){
		session.requestNextAd(data, adCount);
	}
	public final void sendUserAction(String action, boolean isOffline){
		session.sendUserAction(action,isOffline);
	}
	public final boolean startSession(String id) throws InterruptedException{
		
		return session.startSession(id);
	}
	/**
	 * Clearing paused makes isAdAvailable true again after onTimeout set it, unless noAds is also
	 * set.
	 */
	public final void resume(){
		if(session != null)session.paused = false;
	}
	public final void requestAd(String data){
		session.requestAd(data);
	}
	public final Context getContext(){
		return this.context;
	}
	public final String requestAppSetting(String id) throws InterruptedException{
		return session.requestAppSetting(id);
	}
	public final void countOfflineAd(String data){
		session.countOfflineAd(data);
	}
}
