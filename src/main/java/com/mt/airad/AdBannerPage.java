/*
 * A Page whose WebView fills the whole layout, with no browser controls.
 */
package com.mt.airad;

final class AdBannerPage extends Page {
	AdBannerPage(MultiAD context, String id, String adUuid) {
		super(context, id, adUuid);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
