/*
 * Handles a web page's download request. A Content-Disposition header starting with "attachment"
 * (in any case) is ignored. Any other download is opened with an ACTION_VIEW intent for its URL
 * and MIME type, started from the FtWebView's Activity.
 */
package com.brarelix.sdk.base.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.brarelix.sdk.base.log.SdkLog;

final class FtDownloadListener implements DownloadListener {

	private FtWebView webView;

	FtDownloadListener(FtWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onDownloadStart(final String url, final String userAgent,
			final String contentDisposition, final String mimetype,
			long contentLength) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "onDownloadStart" };
		SdkLog.log();
		// regionMatches with ignoreCase compares only the first 10 characters, so "Attachment;
		// filename=a.apk" matches, while "inline" or a null header falls through to the viewer
		// branch.
		if (contentDisposition != null && contentDisposition.regionMatches(true, 0, "attachment", 0, 10)) {
			// attachments are not handed to a viewer
		} else if (this.webView != null && this.webView.getContext() != null && this.webView.getContext() instanceof Activity) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				// When no app can handle the intent, startActivity throws; the exception is
				// printed and the method returns normally.
				try {
					((Activity)this.webView.getContext()).startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

	}

}
