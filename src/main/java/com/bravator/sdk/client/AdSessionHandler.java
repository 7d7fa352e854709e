package com.bravator.sdk.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravator.sdk.action.ByteUtils;

/**
 * Reconnects after error 33. Forcing START makes startSession send a new hello, and app settings
 * are then resent. A waiting ad request is woken as finished, so it restarts from firstAdRequest.
 */
final class AdSessionHandler extends Handler{
	private AdSession session;
	AdSessionHandler(AdSession session, Looper looper){
		super(looper);
		this.session = session;;
	}
	@Override
	public final void handleMessage(Message msg) {
		Boolean isRequestingAd = false;
		if(session.state == SessionState.NEXT_AD || session.state == SessionState.FIRST_AD)isRequestingAd = true;
		
		try{		
			session.state = SessionState.START;
			if(session.retryStart()){
				session.retryAppSetting();
				if(isRequestingAd){ 
					synchronized (session.currentAd) {
						session.currentAd.markFinished();
						session.currentAd.notify();
					}
				}
			}
		}catch (Exception e){ByteUtils.printError(e);}
	}
	
}
