/*
 * FrameLayout wrapping a single WebView that has JavaScript and zoom turned on, a
 * BrowserChromeClient, an FtWebViewClient and an FtDownloadListener. Most public methods are
 * null-checked pass-throughs to the WebView, and the notify methods forward download, cpc, cpa and
 * action requests to the optional FtPageEventListener. It also holds the full-screen custom view
 * state that BrowserChromeClient fills in, with a lazily found container. The mode given to
 * setInitialMode decides whether setCurrentMode may change it (banner only) and whether a back
 * key-up detaches the view (browser only).
 */
package com.brarelix.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brarelix.sdk.base.webcommand.WebUrlHandler;
import com.brarelix.sdk.tool.view.ViewFinder;
import com.brarelix.sdk.tool.view.ViewUtil;

public class FtWebView extends FrameLayout {
    static final String TAG;
    private FrameLayout customViewContainer;

    /**
     * Written by BrowserChromeClient when a custom view is shown, and run and cleared when that
     * view is hidden.
     */
    WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * The full-screen view that BrowserChromeClient placed in the container, or null.
     */
    View customView;
    private boolean suppressBack;
    /**
     * Mode fixed by setInitialMode. currentMode starts equal to it and can change only when this
     * is banner.
     */
    private FtViewType rootMode;
    private FtViewType currentMode;
    private boolean fullscreen;

    private FtPageEventListener navigationListener;
    /**
     * Read by BrowserChromeClient, which relays page progress to it when it is set.
     */
    FtWebViewCallback progressListener;
    private FtViewTypeListener modeListener;
    FtMarker titleListener;

    WebView webView;

    public FtWebView(Context context) {
        super(context);
        this.suppressBack = false;
        this.fullscreen = false;
        this.initWebView(context);
    }

    public FtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.suppressBack = false;
        this.fullscreen = false;
        this.initWebView(context);
    }

    public FtWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.suppressBack = false;
        this.fullscreen = false;
        this.initWebView(context);
    }

    public final FrameLayout getCustomViewContainer() {
        // Searched through ViewFinder on every call while still null, and the first non-null
        // result is kept for good.
        if (this.customViewContainer == null) {
            this.customViewContainer = ViewFinder.findContainer(this);
        }

        return this.customViewContainer;
    }

    private void initWebView(Context context) {
        this.webView = new WebView(context);
        // The WebView fills this frame, so the wrapper's size is the page's size.
        this.addView(this.webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.webView.getSettings().setSupportMultipleWindows(false);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setBuiltInZoomControls(true);

        // Takes focus at construction so that key events, including the back key-up handled below,
        // reach this view. FtBrowser turns focusability off afterwards.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.requestFocusFromTouch();
        this.webView.setWebChromeClient(new BrowserChromeClient(this));
        this.webView.setWebViewClient(new FtWebViewClient(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setDownloadListener(new FtDownloadListener(this));
    }

    public final void setNavigationListener(FtPageEventListener listener) {
        this.navigationListener = listener;
    }

    public final void setProgressListener(FtWebViewCallback listener) {
        this.progressListener = listener;
    }

    public final void setInitialMode(FtViewType mode) {
        this.rootMode = mode;
        this.currentMode = mode;
    }

    public final void setModeListener(FtViewTypeListener listener) {
        this.modeListener = listener;
    }

    public final void loadUrl(String url) {
        // Placeholders are expanded even when no WebView exists, and the expanded URL is the one
        // that gets loaded.
        String newUrl = WebUrlHandler.expandPlaceholders(this, url);
        if (this.webView != null) {
            this.webView.loadUrl(newUrl);
        }

    }

    public final void loadData(String html, String mimeType, String encoding) {
        if (this.webView != null) {
            this.webView.loadData(html, mimeType, encoding);
        }
    }

    public final void notifyDownload(String url, String packageName, String cpcAdId, String cpaAdId) {
        if (this.navigationListener != null) {
            this.navigationListener.onDownloadRequest(url, packageName, cpcAdId, cpaAdId);
        }
    }

    public final void notifyCpaRequest(String adId, int cpaType) {
        if (this.navigationListener != null) {
            this.navigationListener.onCpaRequest(adId, cpaType);
        }
    }

    /**
     * Adds view to the cached custom view container, which stays known once this view is detached
     * (as browser mode detaches it before adding it here); true when it got there.
     */
    public final boolean addCustomView(View view, LayoutParams params) {
        FrameLayout container = this.getCustomViewContainer();
        // Null when no container was ever found; the caller then gets false and the view is not
        // added.
        if (container == null) {
            return false;
        }
        container.addView(view, params);
        return true;
    }

    public final void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public final void destroyWebView() {
        if (this.webView != null) {
            this.webView.destroy();
        }

    }

    public final void setCurrentMode(FtViewType mode) {
        // Only a view started as banner changes mode, and the listener hears only real changes:
        // banner to banner is ignored, while banner to browser updates the mode and notifies once.
        if (this.rootMode == FtViewType.banner && this.currentMode != mode) {
            this.currentMode = mode;
            if (this.modeListener != null) {
                this.modeListener.onViewTypeChanged(this.currentMode);
            }
        }

    }

    public final void notifyActionRequest(String value) {
        if (this.navigationListener != null) {
            this.navigationListener.onActionRequest(value);
        }
    }

    public final void goBack() {
        if (this.webView != null) {
            this.webView.goBack();
        }

    }

    public final void notifyCpcRequest(String adId) {
        if (this.navigationListener != null) {
            this.navigationListener.onCpcRequest(adId);
        }
    }

    public final boolean canGoBack() {
        return this.webView != null ? this.webView.canGoBack() : false;
    }

    public final boolean canGoForward() {
        return this.webView != null ? this.webView.canGoForward() : false;
    }

    public final void goForward() {
        if (this.webView != null) {
            this.webView.goForward();
        }

    }

    public final void reload() {
        if (this.webView != null) {
            this.webView.reload();
        }

    }

    public final String getOriginalUrl() {
        // Empty string when there is no WebView; otherwise whatever WebView returns.
        return this.webView != null ? this.webView.getOriginalUrl() : "";
    }

    public final void clearBackground() {
        if (this.webView != null) {
            // Zero is fully transparent, so this frame's background shows through the page.
            this.webView.setBackgroundColor(0);
        }

    }

    public final void hideCustomView() {
        // Removes the shown view and tells the page once, because the callback is cleared
        // afterwards.
        if (this.getCustomViewContainer() != null && this.customView != null) {
            this.getCustomViewContainer().removeView(this.customView);
            if (this.customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }

            this.customViewCallback = null;
        }
    }

    public final FtViewType getCurrentMode() {
        return this.currentMode;
    }

    public final boolean isFullscreen() {
        return this.fullscreen;
    }

    static {
        TAG = FtWebView.class.getSimpleName();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // A back key-up detaches this view only when its parent is not a BaseLayout and it started
        // in browser mode. A BaseLayout parent handles back itself through handleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && !(this.getParent() instanceof BaseLayout) && this.rootMode == FtViewType.browser) {
            // The custom view is removed first, so it does not stay in the container after this
            // view leaves.
            this.hideCustomView();
            ViewUtil.detachFromParent(this);
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }
}
