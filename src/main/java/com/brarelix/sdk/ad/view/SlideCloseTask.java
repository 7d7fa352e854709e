/*
 * Runs on its own thread and posts width messages to slideHandler, which applies them. The tenth
 * step lands exactly on the handle width, then message 3 follows, even after an interrupt.
 */
package com.brarelix.sdk.ad.view;

/**
 * Narrows the curtain back to its handle in steps, then hides its page (message 3).
 */
final class SlideCloseTask extends Thread {
	private FtadWindowCurtainView curtain;
	private int width;

	SlideCloseTask(FtadWindowCurtainView curtain, int currentWidth) {
		this.curtain = curtain;
		this.width = currentWidth;
	}

	@Override
	public final void run() {
		// From 1080 to 100 the step is 98, step 9 gives 198 and step 10 gives 100.
		int step = (width - curtain.curtainWidth) / 10;
		for (int i = 1; i <= 10; i++) {
			int w = i == 10 ? curtain.curtainWidth : width - step * i;
			curtain.slideHandler.obtainMessage(1, w, 0).sendToTarget();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		curtain.slideHandler.sendEmptyMessage(3);
	}
}
