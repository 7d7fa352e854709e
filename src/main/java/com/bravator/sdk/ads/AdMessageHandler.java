/*
 * On the looper thread, message code 1 requests ads with the service's context; other codes are
 * ignored.
 */
package com.bravator.sdk.ads;

import android.os.Handler;
import android.os.Message;

final class AdMessageHandler extends Handler{
	private AdLooperThread thread;
	AdMessageHandler(AdLooperThread thread){
		this.thread = thread;
	}
	@Override
	public final void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			thread.service.requestAds(thread.service.context);
			break;
		}
	}
}
