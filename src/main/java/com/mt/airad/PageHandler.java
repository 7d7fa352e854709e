/*
 * Any message, whatever its content, makes the owner go back one page; Page sends it when
 * detached.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// A page that was closed with this handler set goes back once more (with no page left, MultiAD finishes).
final class PageHandler extends Handler {
	private final MultiAD owner;

	PageHandler(MultiAD owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.goBack();
	}
}
