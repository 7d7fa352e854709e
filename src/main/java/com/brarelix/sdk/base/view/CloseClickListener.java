/*
 * Close-button handler that releases the browser first, by hiding any custom view, detaching it
 * and recycling its bitmaps, and then notifies the close listener if one is set.
 */
package com.brarelix.sdk.base.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    CloseClickListener(FtBrowser browser) {
        this.browser = browser;
    }

    private FtBrowser browser;

    @Override
    public final void onClick(View v) {
        this.browser.release();
        if (this.browser.closeListener != null) {
            this.browser.closeListener.onClose();
        }

    }
}
