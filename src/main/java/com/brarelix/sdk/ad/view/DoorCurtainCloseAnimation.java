/*
 * Runs on its own thread and only posts height messages; the door's handler applies them. After
 * ten steps about 20 ms apart it posts message 3.
 */
package com.brarelix.sdk.ad.view;

/**
 * Shrinks the door back to banner and curtain height in steps, then shows the banner (message 3).
 */
final class DoorCurtainCloseAnimation extends Thread {
	private FtadDoorCurtainView curtain;
	private int height;

	DoorCurtainCloseAnimation(FtadDoorCurtainView curtain, int initialHeight) {
		this.curtain = curtain;
		this.height = initialHeight;
	}

	@Override
	public final void run() {
		// The step is an integer and the last step is set to the target. From 1000 to 150 the step
		// is 85, step 9 gives 235 and step 10 gives exactly 150.
		int step = (height - curtain.expandedHeight) / 10;
		for (int i = 1; i <= 10; i++) {
			int h = i == 10 ? curtain.expandedHeight : height - step * i;
			curtain.doorHandler.obtainMessage(1, h, 0).sendToTarget();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt stops the steps, but message 3 is still sent.
				break;
			}
		}
		curtain.doorHandler.sendEmptyMessage(3);
	}
}
