/*
 * Image ad creative. load downloads the image whose URL is in var "s" into the cache directory,
 * named by the last segment of the URL. createView later decodes that cached file into an
 * ImageView. load must run first, since createView reads the fileName it sets; with no fileName,
 * or a file that can't be decoded, createView returns null.
 */
package cn.ralvotor.ad.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import cn.ralvotor.ad.network.HttpClient2;
import cn.ralvotor.ad.util.FileCache;
import cn.ralvotor.ad.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * 图片广告
 */
public final class ImageAdView extends AdCreative {

    private String fileName;

    public ImageAdView() {
    }

    @Override
    public final void load(final Context context,
            final Map<String, String> vars) {
        // Only ensures the singleton exists; the stream helpers used below are static.
        FileCache.getInstance();
        final String imageUrl = vars.get("s");
        if (imageUrl != null) {
            // E.g. ".../img/ad.png" gives fileName "ad.png"; a URL without '/' leaves fileName
            // unset.
            final int index = imageUrl.lastIndexOf("/");
            if (index != -1) {
                fileName = imageUrl.substring(index + 1);
                final File folder = context.getCacheDir();
                final File file = new File(folder, fileName);
                // A cached file with the same name is reused without downloading, so a changed
                // image under an unchanged name is not fetched again.
                if (!file.exists()) {
                    // Buffering the whole download in memory first means an empty or failed
                    // download writes no file.
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        copyStream(HttpClient2.getInstance(context).openStream(imageUrl), baos);
                        final byte[] data = baos.toByteArray();
                        if (data.length > 0) FileCache.writeCacheStream(context, fileName, new ByteArrayInputStream(data));
                    } catch (final Exception e) {
                        Logger.error(e.toString());
                    } finally {
                        try {
                            baos.close();
                        } catch (final IOException e) {
                            Logger.error(e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies in 256-byte chunks until read returns 0 or less; a null stream copies nothing.
     */
    private static void copyStream(final InputStream is, final OutputStream os)
            throws IOException {
        if (is != null && os != null) {
            final byte[] buff = new byte[256];
            int read;
            while ((read = is.read(buff)) > 0) {
                os.write(buff, 0, read);
            }
        }
    }

    @Override
    public final View createView(final Context context) {
        ImageView imageView = null;
        if (fileName != null) {
            final InputStream is = FileCache.getInstance()
                    .openCacheStream(context, fileName);
            final Bitmap bm = BitmapFactory.decodeStream(is);
            try {
                if (is != null) is.close();
            } catch (final IOException e) {
                Logger.error(e.toString());
            }
            // An undecodable or missing file yields no view rather than an empty ImageView.
            if (bm != null) {
                imageView = new ImageView(context);
                imageView.setImageBitmap(bm);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        return imageView;
    }

}
