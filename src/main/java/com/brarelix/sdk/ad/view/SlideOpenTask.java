/*
 * The mirror of SlideCloseTask: it posts widening widths to slideHandler, then message 2, which is
 * sent even if the thread is interrupted.
 */
package com.brarelix.sdk.ad.view;

/**
 * Widens the curtain to the screen width in steps, then shows its page (message 2).
 */
final class SlideOpenTask extends Thread {
	private FtadWindowCurtainView curtain;
	private int width;

	SlideOpenTask(FtadWindowCurtainView curtain, int currentWidth) {
		this.curtain = curtain;
		this.width = currentWidth;
	}

	@Override
	public final void run() {
		// From 100 on a 1085 px screen the step is 98; step 10 sets 1085 itself, so the 5 px lost
		// to the division are not lost.
		int step = (curtain.screenWidth - width) / 10;
		for (int i = 1; i <= 10; i++) {
			int w = i == 10 ? curtain.screenWidth : width + step * i;
			curtain.slideHandler.obtainMessage(1, w, 0).sendToTarget();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		curtain.slideHandler.sendEmptyMessage(2);
	}
}
