/*
 * FtActivity instantiates a subclass by name and shows the layout it returns; returning null
 * closes the activity.
 */
package com.brarelix.sdk.base.sys;

import android.content.Context;
import android.os.Bundle;

import com.brarelix.sdk.base.view.BaseLayout;

/**
 * 复杂操作UI
 * 
 */
public abstract class ViewAdapter {

	public abstract BaseLayout createView(Context context, Bundle bundle);
}
