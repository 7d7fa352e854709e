/*
 * Toolbar forward-button click handler that moves the browser's FtWebView one entry forward in its
 * page history.
 */
package com.brarelix.sdk.base.view;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
    ForwardClickListener(FtBrowser browser) {
        this.browser = browser;
    }

    private FtBrowser browser;

    @Override
    public final void onClick(View v) {
        this.browser.webView.goForward();
    }
}
