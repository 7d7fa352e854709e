/*
 * run prepares a looper, creates a RequestHandler bound to it, publishes it as session.handler,
 * and then loops.
 */
package com.bravator.sdk.client;

import android.os.Looper;

public final class LooperThread extends Thread{
	AdSession session;
	public LooperThread(AdSession session){
		super();
		this.session = session;
	}
	public final void run() {
		Looper.prepare();

		session.handler = new RequestHandler(this);

		Looper.loop();
	}
}
