/*
 * Lets other threads send message 10 so that receiveAdContent runs on this handler's looper; any
 * other message is ignored.
 */
package com.brarelix.sdk.ad.view;

import android.os.Handler;
import android.os.Message;

/**
 * Message 10 makes the view show its pending content.
 */
final class ViewHandler extends Handler {
	private FtadView view;

	ViewHandler(FtadView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 10) {
			view.receiveAdContent();
		}
	}
}
