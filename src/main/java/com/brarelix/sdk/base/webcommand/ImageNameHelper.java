/*
 * Derives an image file name from an image URL: the prefix plus the URL's last path segment,
 * lower-cased. Returns null when the URL is not HTTP or the name does not end in png, jpg, jpeg,
 * gif or bmp.
 */
package com.brarelix.sdk.base.webcommand;

import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.tool.StringUtils;

/**
 * 获取图像名字
 */
public class ImageNameHelper {

    /** Output TAG */
    private static final String TAG = ImageNameHelper.class.getSimpleName();

    public static final String getImageName(final String url, final String adIdPrefix) {
        SdkLog.release();
        String imageName = null;
        if (StringUtils.isHttpUrl(url)) {
            final String[] bits = url.split("/");
            if (bits == null || bits.length == 0) {
                return null;
            }
            imageName = adIdPrefix + bits[bits.length - 1];
            imageName = imageName.toLowerCase();
            if (imageName.indexOf('.') == -1
                    || !(imageName.endsWith("png") || imageName.endsWith("jpg")
                            || imageName.endsWith("jpeg") || imageName.endsWith("gif") || imageName
                            .endsWith("bmp"))) {
                imageName = null;
            }
        }
        return imageName;
    }
}
