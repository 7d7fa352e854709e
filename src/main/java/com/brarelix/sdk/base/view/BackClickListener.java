/*
 * Toolbar back-button click handler that steps the browser's FtWebView one entry back in its page
 * history.
 */
package com.brarelix.sdk.base.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    BackClickListener(FtBrowser browser) {
        this.browser = browser;
    }

    private FtBrowser browser;

    @Override
    public final void onClick(View v) {
        this.browser.webView.goBack();
    }
}
