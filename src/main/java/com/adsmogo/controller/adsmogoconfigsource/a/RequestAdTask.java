/*
 * Defers a layout's ad request to the layout's handler. run reads the source's layout only when it
 * executes, then posts requestAd, so the request itself runs on the handler's thread and not on
 * the caller's.
 */
package com.adsmogo.controller.adsmogoconfigsource.a;

import com.adsmogo.adview.AdsMogoLayout;

/**
 * Run once a config source has added a config: starts the layout's ad request on the main thread.
 */
final class RequestAdTask implements Runnable {
	private final AdsMogoConfigRomSourceFast source;

	RequestAdTask(AdsMogoConfigRomSourceFast source) {
		this.source = source;
	}

	@Override
	public void run() {
		final AdsMogoLayout layout = source.adsMogoLayout;
		layout.handler.post(new Runnable() {
			@Override
			public void run() {
				layout.requestAd();
			}
		});
	}
}
