// Stand-in for the outside MobWIN ad SDK (network 53): its ad listener.
package com.tencent.exmobwin.banner;

public interface a {
	void onReceiveAd();

	void onReceiveFailed(int errCode);
}
