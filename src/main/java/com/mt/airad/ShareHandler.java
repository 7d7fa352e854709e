/*
 * A main-looper handler that turns each message's text into a plain-text send intent, started from
 * the owning MultiAD.
 */
package com.mt.airad;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Shares the text a page asks for (js.share).
final class ShareHandler extends Handler {
	private final MultiAD owner;

	ShareHandler(MultiAD owner) {
		// Bound to the main looper, so messages sent from any thread are handled on the UI thread,
		// where startActivity is called.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// msg.obj must be a String or null; any other object throws ClassCastException on this
		// cast.
		intent.putExtra(Intent.EXTRA_TEXT, (String) msg.obj);
		owner.startActivity(intent);
	}
}
