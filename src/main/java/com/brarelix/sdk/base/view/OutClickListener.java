/*
 * Hands the web view's original URL to any activity that can view it.
 */
package com.brarelix.sdk.base.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Toolbar out button: opens the current page in an outside browser.
 */
final class OutClickListener implements View.OnClickListener {
    OutClickListener(FtBrowser browser) {
        this.browser = browser;
    }

    private FtBrowser browser;

    @Override
    public final void onClick(View v) {
        try {
            // NEW_TASK is needed because the browser's context may not be an activity. Any
            // failure, such as no app for the URL, is only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.browser.webView.getOriginalUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.browser.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
