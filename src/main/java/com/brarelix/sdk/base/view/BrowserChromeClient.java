/*
 * WebChromeClient for FtWebView that logs each callback and mostly declines or silences page
 * requests: alerts are confirmed without a dialog, other JavaScript dialogs fall back to WebView
 * defaults, and storage growth is refused. Its real work is full-screen custom views.
 * onShowCustomView moves the supplied view into the owner's custom view container and stores it
 * with its callback on the owner, and onHideCustomView removes it and clears that shared state.
 * Page progress is relayed to the owner's progressListener.
 */
package com.brarelix.sdk.base.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brarelix.sdk.base.log.SdkLog;

final class BrowserChromeClient extends WebChromeClient {
    /**
     * Owner whose customView, customViewCallback and progressListener fields this client reads and
     * writes directly.
     */
    private FtWebView ownerView;

    BrowserChromeClient(FtWebView ftWebView) {
        this.ownerView = ftWebView;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Object[] logArgs = {FtWebView.TAG, "onCreateWindow:" + isDialog + " " + isUserGesture + " " + (view == this.ownerView.webView)};
        SdkLog.debug();
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        Object[] logArgs = {FtWebView.TAG, "getDefaultVideoPoster"};
        SdkLog.debug();
        // Uses the platform play icon as the poster image for video.
        return ((BitmapDrawable) this.ownerView.getResources().
                getDrawable(android.R.drawable.ic_media_play)).getBitmap();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        Object[] logArgs = {FtWebView.TAG, "getVideoLoadingProgressView"};
        SdkLog.debug();
        // A fresh spinner on each call, which the WebView shows while video loads.
        return new ProgressBar(ownerView.getContext());
    }

    @Override
    public final void getVisitedHistory(ValueCallback callback) {
        Object[] logArgs = {FtWebView.TAG, "getVisitedHistory"};
        SdkLog.debug();
    }

    @Override
    public final void onCloseWindow(WebView window) {
        Object[] logArgs = {FtWebView.TAG, "onCloseWindow"};
        SdkLog.debug();
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Object[] logArgs = {FtWebView.TAG, "onConsoleMessage:" + message + " " + lineNumber + " " + sourceID};
        SdkLog.debug();
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        Object[] logArgs = {FtWebView.TAG, "onExceededDatabaseQuota:" + url};
        SdkLog.debug();
        // Passing the current quota back grants no extra space, so the database stays within its
        // existing limit.
        quotaUpdater.updateQuota(quota);
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        Object[] logArgs = {FtWebView.TAG, "onGeolocationPermissionsHidePrompt"};
        SdkLog.debug();
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Object[] logArgs = {FtWebView.TAG, "onGeolocationPermissionsShowPrompt:" + origin};
        SdkLog.debug();
    }

    @Override
    public final void onHideCustomView() {
        Object[] logArgs = {FtWebView.TAG, "onHideCustomView"};
        SdkLog.debug();
        // Runs only while a custom view is shown and a container exists; otherwise nothing is
        // touched, including the callback.
        if ((this.ownerView.getCustomViewContainer() != null) && (this.ownerView.customView != null)) {
            // Removal errors are printed and ignored, so the state below is still cleared and the
            // page is still told.
            try {
                this.ownerView.getCustomViewContainer().removeView(this.ownerView.customView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.ownerView.customView = null;
            if (this.ownerView.customViewCallback != null) {
                // Tells the WebView that the full-screen view is gone, so the page can leave
                // full-screen mode.
                this.ownerView.customViewCallback.onCustomViewHidden();
            }

            this.ownerView.customViewCallback = null;
        }
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Object[] logArgs = {FtWebView.TAG, "onJsAlert:" + url + ";message:" + message};
        SdkLog.debug();
        // Confirming dismisses the alert at once, and returning true means no dialog is shown to
        // the user.
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Object[] logArgs = {FtWebView.TAG, "onJsBeforeUnload:" + url + "message:" + message};
        SdkLog.debug();
        // Returning false here, and in onJsConfirm and onJsPrompt, leaves these dialogs to
        // WebView's default handling.
        return false;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Object[] logArgs = {FtWebView.TAG, "onJsConfirm:" + url + ";message:" + message};
        SdkLog.debug();
        return false;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Object[] logArgs = {FtWebView.TAG, "onJsPrompt:" + url + ";message:" + message + ";defaultValue:" + defaultValue};
        SdkLog.debug();
        return false;
    }

    @Override
    public final boolean onJsTimeout() {
        Object[] logArgs = {FtWebView.TAG, "onJsTimeout"};
        SdkLog.debug();
        // True asks WebView to interrupt the timed-out script.
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        Object[] logArgs = {FtWebView.TAG, "onProgressChanged:" + newProgress};
        SdkLog.debug();
        // FtBrowser registers itself as this listener, which is how its pageListener sees
        // progress.
        if (this.ownerView.progressListener != null) {
            this.ownerView.progressListener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        Object[] logArgs = {FtWebView.TAG, "onReachedMaxAppCacheSize"};
        SdkLog.debug();
        // A quota of zero refuses any growth of the application cache.
        quotaUpdater.updateQuota(0);
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        Object[] logArgs = {FtWebView.TAG, "onReceivedIcon"};
        SdkLog.debug();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        Object[] logArgs = {FtWebView.TAG, "onReceivedTitle:" + title};
        SdkLog.debug();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        Object[] logArgs = {FtWebView.TAG, "onReceivedTouchIconUrl:" + url + " " + precomposed};
        SdkLog.debug();
    }

    @Override
    public final void onRequestFocus(WebView view) {
        Object[] logArgs = {FtWebView.TAG, "onRequestFocus"};
        SdkLog.debug();
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        Object[] logArgs = {FtWebView.TAG, "onShowCustomView"};
        SdkLog.debug();
        // A null view is ignored, and its callback is not called.
        if (view != null) {
            view.setBackgroundColor(0);

            if (this.ownerView.getCustomViewContainer() == null) {
                // Without a container the custom view cannot be shown, so the request is declined
                // at once through the callback.
                callback.onCustomViewHidden();
            } else {
                // Any view shown earlier is removed and its callback run before the new view and
                // callback replace them.
                this.ownerView.hideCustomView();
                this.ownerView.customViewCallback = callback;
                this.ownerView.customView = view;
                view.setBackgroundColor(Color.WHITE);
                // Fills the container, anchored top-left. The white background set above covers
                // the content beneath.
                this.ownerView.addCustomView(this.ownerView.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
