/*
 * Base class for ad creatives. The banner calls load with the server's variables and then
 * createView, so a subclass must keep from load whatever createView needs; sizes is carried
 * alongside through setSizes and getSizes.
 */
package cn.ralvotor.ad.view2;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * 广告控件
 */
public abstract class AdCreative {

    protected int[] sizes;

    /**
     * Does nothing by default; subclasses read their settings from vars here and createView
     * depends on them.
     */
    public void load(final Context context, final Map<String, String> vars) {
    }

    public abstract View createView(Context context);

    public final void setSizes(final int[] s) {
        sizes = s;
    }

    public final int[] getSizes() {
        return sizes;
    }

}
