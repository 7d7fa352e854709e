/*
 * Runs the network flag check off the UI thread and stores its result.
 */
package cn.ralvotor.ad.third;

final class BannerFlagThread extends Thread {
	final Banner banner;
	BannerFlagThread(Banner banner) {
		this.banner = banner;
	}
	
	@Override
	public final void run() {
		banner.adAvailable = banner.checkAdFlag();
		super.run();
	}
}
