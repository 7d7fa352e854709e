package com.brarelix.sdk.base.webcommand;

import android.text.TextUtils;

import com.brarelix.sdk.base.view.FtWebView;
import com.brarelix.sdk.tool.http.AdRequestBuilder;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Runs an ftget command off the UI thread and posts the response to the view's thread through
 * PageLoader.
 */
final class FetchThread extends Thread {

    private final String command;

    private final FtWebView view;

    FetchThread(final String command, final FtWebView view) {
        this.command = command;
        this.view = view;
    }

    @Override
    public final void run() {
        final String cmdTrimHead = this.command.replace("ftget://", "");
        final int urlIndex = cmdTrimHead.indexOf("&url=http://");
        if (urlIndex != -1) {
            final String newUrl = cmdTrimHead.substring(0, urlIndex);
            final String url = cmdTrimHead.substring(urlIndex + 5);
            if (!TextUtils.isEmpty(newUrl) && !TextUtils.isEmpty(url)) {
                final String preprocessNewUrl = WebUrlHandler.expandPlaceholders(this.view, newUrl);
                // The body is posted whether or not a placeholder was expanded in it.
                if (!TextUtils.isEmpty(preprocessNewUrl)) {
                    final ByteArrayBuffer buff = new ByteArrayBuffer(100);
                    final int responseCode = AdRequestBuilder.post(this.view.getContext(), buff, url,
                            preprocessNewUrl);
                    // Any 2xx or 3xx response is rendered into the view.
                    if (responseCode >= 200 && responseCode < 400) {
                        this.view.post(new PageLoader(this.view, buff));
                    }
                }
            }
        }
    }

}
