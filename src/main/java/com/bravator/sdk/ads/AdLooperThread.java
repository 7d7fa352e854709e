package com.bravator.sdk.ads;

import android.os.Looper;

final class AdLooperThread extends Thread{
	AdsService manager;
	AdLooperThread(AdsService manager){
		this.manager = manager;
	}
	@Override
	public final void run(){
		Looper.prepare();
		manager.handler = new AdMessageHandler(this);
		Looper.loop();
	}
}
