/*
 * Same stepping as the close animation in the other direction, from a background thread through
 * doorHandler.
 */
package com.brarelix.sdk.ad.view;

/**
 * Grows the door to the screen height in steps, then shows its page (message 2).
 */
final class DoorCurtainOpenAnimation extends Thread {
	private FtadDoorCurtainView curtain;
	private int height;

	DoorCurtainOpenAnimation(FtadDoorCurtainView curtain, int initialHeight) {
		this.curtain = curtain;
		this.height = initialHeight;
	}

	@Override
	public final void run() {
		// From 150 on a 1925 px screen the step is 177. The 5 px lost to the division are made up
		// because step 10 is set to the screen height itself.
		int step = (curtain.screenHeight - height) / 10;
		for (int i = 1; i <= 10; i++) {
			int h = i == 10 ? curtain.screenHeight : height + step * i;
			curtain.doorHandler.obtainMessage(1, h, 0).sendToTarget();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		curtain.doorHandler.sendEmptyMessage(2);
	}
}
