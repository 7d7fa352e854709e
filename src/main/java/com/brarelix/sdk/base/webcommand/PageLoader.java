package com.brarelix.sdk.base.webcommand;

import com.brarelix.sdk.base.view.FtWebView;
import com.brarelix.sdk.tool.StringUtils;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Posted by FetchThread so loadData runs on the view's thread. The buffered bytes are decoded as
 * UTF-8 and loaded as text/html.
 */
final class PageLoader implements Runnable {

    private final FtWebView webView;

    private final ByteArrayBuffer buff;

    PageLoader(final FtWebView webView, final ByteArrayBuffer buff) {
        this.webView = webView;
        this.buff = buff;
    }

    @Override
    public final void run() {
        this.webView.loadData(StringUtils.bytesToUtf8String(this.buff.toByteArray()), "text/html",
                "UTF-8");
    }

}
