/*
 * Composite in-app browser made of an FtWebView that fills the layout and a bottom toolbar of five
 * equally weighted image buttons for back, forward, reload, out and close. Toolbar images are
 * loaded from assets sized for a 720-pixel-wide screen and rescaled to the device width. The
 * browser registers itself as the web view's FtWebViewCallback, updates the back and forward
 * images and clickability on each finished page, and relays progress and page events to an
 * optional pageListener. release is run by the close button before the close listener; it hides
 * any custom view, detaches the browser and recycles its bitmaps.
 */
package com.brarelix.sdk.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.device.DeviceInfo;
import com.brarelix.sdk.tool.asset.AssetLoader;
import com.brarelix.sdk.tool.view.ViewUtil;

public class FtBrowser extends RelativeLayout implements FtWebViewCallback {
    private static final String TAG = FtBrowser.class.getSimpleName();
    /**
     * Package-private so the toolbar click listeners can drive the web view directly.
     */
    FtWebView webView = null;
    private LinearLayout toolbar = null;
    private ImageView backButton = null;
    private ImageView forwardButton = null;
    private ImageView reloadButton = null;
    private ImageView outButton = null;
    private ImageView closeButton = null;
    private BitmapDrawable toolbarBackground = null;
    private Bitmap bannerBitmap = null;
    private Bitmap leftGrayBitmap = null;
    private Bitmap leftWhiteBitmap = null;
    private Bitmap rightGrayBitmap = null;
    private Bitmap rightWhiteBitmap = null;
    private Bitmap refreshBitmap = null;
    private Bitmap outBitmap = null;
    private Bitmap closeBitmap = null;
    private FtWebViewCallback pageListener;
    /**
     * Read by CloseClickListener, which calls it after release.
     */
    BrowserCloseListener closeListener;

    public FtBrowser(Context context) {
        super(context);
        this.initViews(context);
    }

    public FtBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public FtBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    private void initViews(Context context) {
        this.webView = new FtWebView(context);
        // Browser mode makes setCurrentMode a no-op, and lets the web view's back key-up detach it
        // when its parent is not a BaseLayout.
        this.webView.setInitialMode(FtViewType.browser);
        this.toolbar = new LinearLayout(context);
        this.backButton = new ImageView(context);
        this.forwardButton = new ImageView(context);
        this.reloadButton = new ImageView(context);
        this.outButton = new ImageView(context);
        this.closeButton = new ImageView(context);
        // Overrides the focusable settings that FtWebView gives itself during construction.
        this.webView.setFocusable(false);
        this.webView.setFocusableInTouchMode(false);

        int screenWidth = DeviceInfo.getScreenWidth(context);
        this.bannerBitmap = AssetLoader.loadBitmap(context, "ftbase", "browser_banner.png");
        this.leftGrayBitmap = AssetLoader.loadBitmap(context, "ftbase", "browser_leftgray.png");
        this.leftWhiteBitmap = AssetLoader.loadBitmap(context, "ftbase", "browser_leftwhite.png");
        this.rightGrayBitmap = AssetLoader.loadBitmap(context, "ftbase", "browser_rightgray.png");
        this.rightWhiteBitmap = AssetLoader.loadBitmap(context, "ftbase", "browser_rightwhite.png");
        this.refreshBitmap = AssetLoader.loadBitmap(context, "ftbase", "browser_refresh.png");
        this.outBitmap = AssetLoader.loadBitmap(context, "ftbase", "browser_out.png");
        this.closeBitmap = AssetLoader.loadBitmap(context, "ftbase", "browser_close.png");
        // Example: a 1080-pixel screen gives zoom 1080/720 = 1.5, and a 480-pixel screen gives
        // about 0.667. At exactly 720 the loaded bitmaps are used as they are. Float division
        // keeps the fractional zoom.
        if (screenWidth != 720) {
            //according to 720 resize other screen
            float zoom = ((float) screenWidth / (float) 720);
            this.bannerBitmap = AssetLoader.scale(bannerBitmap, zoom);
            this.leftGrayBitmap = AssetLoader.scale(leftGrayBitmap, zoom);
            this.leftWhiteBitmap = AssetLoader.scale(leftWhiteBitmap, zoom);
            this.rightGrayBitmap = AssetLoader.scale(rightGrayBitmap, zoom);
            this.rightWhiteBitmap = AssetLoader.scale(rightWhiteBitmap, zoom);
            this.refreshBitmap = AssetLoader.scale(refreshBitmap, zoom);
            this.outBitmap = AssetLoader.scale(outBitmap, zoom);
            this.closeBitmap = AssetLoader.scale(closeBitmap, zoom);
        }

        // The banner becomes the toolbar background, and setTargetDensity ties its drawn size to
        // this display's density.
        this.toolbarBackground = new BitmapDrawable(bannerBitmap);
        this.toolbarBackground.setTargetDensity(context.getResources().getDisplayMetrics());

        // Fixed ids let the toolbar's layout rule refer to the web view (ABOVE 100).
        this.webView.setId(100);
        this.toolbar.setId(200);
        // Back and forward start with the gray images. onPageFinished switches them to white when
        // the history allows a move.
        this.backButton.setImageBitmap(leftGrayBitmap);
        this.forwardButton.setImageBitmap(rightGrayBitmap);
        this.reloadButton.setImageBitmap(refreshBitmap);
        this.outButton.setImageBitmap(outBitmap);
        this.closeButton.setImageBitmap(closeBitmap);
        this.toolbar.setBackgroundDrawable(this.toolbarBackground);
        this.toolbar.setGravity(Gravity.CENTER);
        // Routes FtWebViewCallback events to this browser; see onProgressChanged and
        // onPageFinished below.
        this.webView.setProgressListener(this);
        this.backButton.setOnClickListener(new BackClickListener(FtBrowser.this));
        this.forwardButton.setOnClickListener(new ForwardClickListener(this));
        this.reloadButton.setOnClickListener(new ReloadClickListener(this));
        this.outButton.setOnClickListener(new OutClickListener(this));
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        // One params object serves all five buttons: each width wraps its image, and weight 1
        // splits the toolbar's spare width equally.
        LinearLayout.LayoutParams children = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        children.weight = 1;
        this.toolbar.addView(backButton, children);
        this.toolbar.addView(forwardButton, children);
        this.toolbar.addView(reloadButton, children);
        this.toolbar.addView(outButton, children);
        this.toolbar.addView(closeButton, children);

        RelativeLayout.LayoutParams webLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(this.webView, webLayout);
        RelativeLayout.LayoutParams toolLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The toolbar is pinned to the bottom edge. It is added after the web view, so it draws
        // over it.
        toolLayout.addRule(RelativeLayout.ABOVE, 100);
        this.addView(this.toolbar, toolLayout);
    }

    /**
     * The custom view leaves its container before this layout is detached, and the bitmaps are
     * recycled only after the browser is off screen.
     */
    public final void release() {
        if (this.webView != null) {
            webView.hideCustomView();
        }
        ViewUtil.detachFromParent(this);
        AssetLoader.recycle(this.bannerBitmap);
        AssetLoader.recycle(this.leftGrayBitmap);
        AssetLoader.recycle(this.leftWhiteBitmap);
        AssetLoader.recycle(this.rightGrayBitmap);
        AssetLoader.recycle(this.rightWhiteBitmap);
        AssetLoader.recycle(this.refreshBitmap);
        AssetLoader.recycle(this.outBitmap);
        AssetLoader.recycle(this.closeBitmap);
    }

    /**
     * Called by BrowserChromeClient through the web view's progressListener, and forwards the
     * event unchanged.
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (this.pageListener != null) {
            this.pageListener.onProgressChanged(view, newProgress);
        }
    }

    public final void setCloseListener(BrowserCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public final void setPageListener(FtWebViewCallback pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Re-derives toolbar state from the web view's history on every finished page: white and
     * clickable when a move is possible, gray and not clickable otherwise. Until the first
     * finished page the buttons show gray but stay clickable, because setOnClickListener made them
     * clickable.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        if (webView != null) {
            if (this.webView.canGoBack()) {
                this.backButton.setImageBitmap(this.leftWhiteBitmap);
                this.backButton.setClickable(true);
            } else {
                this.backButton.setImageBitmap(this.leftGrayBitmap);
                this.backButton.setClickable(false);
            }

            if (this.webView.canGoForward()) {
                this.forwardButton.setImageBitmap(this.rightWhiteBitmap);
                this.forwardButton.setClickable(true);
            } else {
                this.forwardButton.setImageBitmap(this.rightGrayBitmap);
                this.forwardButton.setClickable(false);
            }
        }

        if (this.toolbar != null) {
            Object[] logArgs = {TAG, toolbar.getBackground().getIntrinsicWidth(), " ", toolbar.getBackground().getIntrinsicHeight()};
            SdkLog.info();
        }

        // The page listener is told after the buttons are updated, so it sees the new history
        // state.
        if (this.pageListener != null) {
            this.pageListener.onPageFinished(view, url);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url) {
        if (this.pageListener != null) {
            this.pageListener.onPageStarted(view, url);
        }
    }

    /**
     * URLs that StringUtils.isHttpUrl rejects are dropped without notice. Accepted ones still go
     * through the placeholder expansion in FtWebView.loadUrl.
     */
    public final void loadUrl(String url) {
        if (this.webView != null && StringUtils.isHttpUrl(url)) {
            this.webView.loadUrl(url);
        }

    }
}
