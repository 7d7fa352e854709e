/*
 * Prepares a Looper on this thread and stores an AdMessageHandler bound to it in service.handler
 * before looping, so that handler exists only once run has begun.
 */
package com.bravator.sdk.ads;

import android.os.Looper;

final class AdLooperThread extends Thread{
	AdsService service;
	AdLooperThread(AdsService service){
		this.service = service;
	}
	@Override
	public final void run(){
		Looper.prepare();
		service.handler = new AdMessageHandler(this);
		Looper.loop();
	}
}
