// Stand-in for the outside Youmi ad SDK (network 24): its ad listener.
package net.youmi.android;

public interface b {
	void onAdViewSwitchedAd(AdView adView);

	void onConnectFailed(AdView adView);
}
