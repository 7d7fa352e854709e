/*
 * Toolbar reload-button handler that reloads the current page through the browser FtWebView's
 * null-checked reload method.
 */
package com.brarelix.sdk.base.view;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    ReloadClickListener(FtBrowser browser) {
        this.browser = browser;
    }

    private FtBrowser browser;

    @Override
    public final void onClick(View v) {
        this.browser.webView.reload();
    }
}
