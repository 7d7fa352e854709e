/*
 * Callback run by the browser's close button after the browser has been released.
 */
package com.brarelix.sdk.base.view;

public interface BrowserCloseListener {
    void onClose();
}
