/*
 * Static UI helpers: turning 0xAARRGGBB text into a color int, and loading a PNG from the app's
 * assets as a Drawable.
 */
package cn.ralvotor.ad.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 常用UI操作
 */
public final class UiUtil {
    
    /**
     * 将颜色符串转换为一个整数
     * 
     * @param colorString 0xAARRGGBB
     * @return 颜色代表的整数
     */
    public static int parseColor(final String colorString) { 
        int color = 0; 
        final String colorNum = colorString.toLowerCase(); 
        // The search uses the lowercased copy, so "0X" is found too, but the digits are cut from
        // the original. Text without 0x returns 0.
        final int index = colorNum.indexOf("0x");
        if (index != -1) {
            final String colorStr = colorString.substring(index + 2);
            final String alphaText = colorStr.substring(0, 2);
            final String rgbText = colorStr.substring(2);
            // Alpha and RGB are parsed apart because 8 hex digits can exceed int range for
            // parseInt. E.g. "0x80FF0000" gives 0x80 shifted into the top byte, ORed with
            // 0xFF0000, giving 0x80FF0000.
            final int alpha = Integer.parseInt(alphaText, 16) << 24;
            final int rgb = Integer.parseInt(rgbText, 16);
            color = alpha | rgb; 
        }
        return color; 
    }
    
    /**
     * 加载assets目录下的Drawable
     * 
     * @param resName 资源文件的名称，不包含后缀
     * @return assets目录下的Drawable资源
     */
    public static Drawable loadAssetDrawable(final Context context,
            final String resName) {
        Drawable d = null;
        InputStream is = null;
        try {
            is = context.getAssets()
                    .open(resName + ".png");
            // The ".png" suffix is added here; a missing asset is logged and null is returned, and
            // the stream is closed in finally either way.
            d = Drawable.createFromStream(is, resName);
        } catch (final IOException e) {
            Logger.error(e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                    Logger.error(e.toString());
                }
            }
        }
        return d;
    }

}
