/*
 * Callback pair that reports whether a banner's ad view loaded or failed.
 */
package cn.ralvotor.ad.third;

import android.view.View;

public interface AdListener {
	void onReceiveAdSuccess(View adView);
	void onReceiveAdFailed(View adView);
}
