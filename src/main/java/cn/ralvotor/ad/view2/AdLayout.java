/*
 * RelativeLayout subclass with a public static enabled flag, true by default, and a private static
 * container that starts null; its constructor passes a null context.
 */
package cn.ralvotor.ad.view2;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 广告布局容器
 */
public final class AdLayout extends RelativeLayout {
    public static Boolean enabled = true;

    private static ViewGroup container = null;

    protected AdLayout() {
        super(null);
    }

}
