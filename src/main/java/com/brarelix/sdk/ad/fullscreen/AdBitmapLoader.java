/*
 * Fills each ad's bitmap slots from image URLs, checking ImageCache first and downloading over
 * HTTP only on a cache miss, then handing the downloaded bytes to ImageCache.saveBitmap.
 * loadBitmaps fills the list given to the constructor in place and blocks on network calls on the
 * caller's thread; AdFetchThread calls it right after parsing an ad list.
 */
package com.brarelix.sdk.ad.fullscreen;

import android.content.Context;
import android.graphics.Bitmap;

import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.base.cache.ImageCache;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.http.HttpUtils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 下载广告图片数据的工具类
 */
public class AdBitmapLoader {

	private static final String		TAG	= AdBitmapLoader.class.getSimpleName();

	private ArrayList<AdContent>	contents;

	public AdBitmapLoader(ArrayList<AdContent> contents) {
		this.contents = contents;
	}

	/**
	 * Returns the response body for an http URL, or null when the URL is not http, the request
	 * cannot be built, no response comes back or the body cannot be read; for an http URL the
	 * request is closed before returning.
	 */
	private static byte[] downloadData(Context context, String resUrl) {
		if (StringUtils.isHttpUrl(resUrl)) {
			HttpGet get = HttpUtils.createGet(resUrl);
			HttpResponse response = null;
			byte[] data = null;
			if (get != null) {
				response = HttpUtils.execute(context, get);
				if (response != null) {
					data = HttpUtils.readBytes(response);
				}
			}

			HttpUtils.closeRequest(get);

			if (data != null) {
				SdkLog.i(TAG, "download data success for url:", resUrl, " length=", data.length);
				return data;
			}
		}

		SdkLog.i(TAG, "download data failed for url:", resUrl);
		return null;
	}

	public final void loadBitmaps(Context context) {
		if (context == null || contents == null || contents.size() <= 0) {
			return;
		}

		for (int i = 0; i < contents.size(); i++) {
			AdContent content = contents.get(i);

			if (content == null) {
				continue;
			}

			// There are three independent slots: viewUrl1 feeds setImageBitmap, viewUrl2 feeds
			// setImageBitmap2 and clickUrl2 feeds setImageBitmap3. A non-http URL leaves its slot
			// untouched, while a failed download still sets whatever saveBitmap returns for null
			// data.
			if (StringUtils.isHttpUrl(content.getViewUrl1())) {
				Bitmap bmImg = ImageCache.loadBitmap(content.getViewUrl1());
				if (bmImg == null) {
					byte[] imgData = downloadData(context, content.getViewUrl1());
					bmImg = ImageCache.saveBitmap(content.getViewUrl1(), imgData);
				}
				content.setImageBitmap(bmImg);
			}

			if (StringUtils.isHttpUrl(content.getViewUrl2())) {
				Bitmap bmImg = ImageCache.loadBitmap(content.getViewUrl2());
				if (bmImg == null) {
					byte[] imgData = downloadData(context, content.getViewUrl2());
					bmImg = ImageCache.saveBitmap(content.getViewUrl2(), imgData);
				}
				content.setImageBitmap2(bmImg);
			}

			if (StringUtils.isHttpUrl(content.getClickUrl2())) {
				Bitmap bmImg3 = ImageCache.loadBitmap(content.getClickUrl2());
				if (bmImg3 == null) {
					byte[] imgData3 = downloadData(context, content.getClickUrl2());
					bmImg3 = ImageCache.saveBitmap(content.getClickUrl2(), imgData3);
				}
				content.setImageBitmap3(bmImg3);
			}
		}
	}
}
