/*
 * Wraps one FtBrowser that fills a BaseLayout. AdActionHandler creates it, sets the URL, callback
 * and anchor, then calls show. The page starts loading as soon as setUrl is called, before show.
 */
package com.brarelix.sdk.ad.action;

import android.content.Context;
import android.view.ViewGroup;

import com.brarelix.sdk.base.view.BaseLayout;
import com.brarelix.sdk.base.view.BrowserCloseListener;
import com.brarelix.sdk.base.view.FtBrowser;
import com.brarelix.sdk.base.view.FtViewCallback;

/**
 * An ad's landing page: a full-screen FtBrowser over the anchor's activity. The browser's close
 * button or back hides it.
 */
public final class BannerAd extends BaseLayout implements BrowserCloseListener {

	// set in initLayout, which runs in the super constructor, so no initialiser
	private FtBrowser browser;

	public BannerAd(Context context) {
		super(context);
	}

	@Override
	protected void initLayout(Context context) {
		browser = new FtBrowser(context);
		browser.setCloseListener(this);
		addView(browser, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected boolean canClose() {
		return true;
	}

	public void setUrl(String url) {
		browser.loadUrl(url);
	}

	public void setCallback(FtViewCallback callback) {
		setEventListener(callback);
	}

	@Override
	public void onClose() {
		// Delegating to handleBack gives the close button and the back key one shared way of
		// dismissing the page.
		handleBack();
	}
}
