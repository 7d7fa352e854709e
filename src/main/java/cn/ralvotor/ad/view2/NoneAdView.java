/*
 * Creative for the no-ad case: its view is always null, so nothing is shown.
 */
package cn.ralvotor.ad.view2;

import android.content.Context;
import android.view.View;

/**
 * 没有广告
 */
public final class NoneAdView extends AdCreative {

    @Override
    public final View createView(final Context context) {
        return null;
    }

}
