/*
 * Attaches a view on top of an activity's existing content through addContentView; null arguments
 * return false before the activity is touched.
 */
package com.brarelix.sdk.tool.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 视图插入工具类，提供了常用的视图插入到界面中的方法。
 */
public final class ViewAdder {

	/**
	 * 添加一个view到一个activity最上层
	 * 
	 * @param view view视图
	 * @param activity 需要添加view的activity
	 * @param params layout参数
	 * @return 是否添加成功
	 */
	public static final boolean addViewToActivity(View view, Activity activity,
			FrameLayout.LayoutParams params) {
		boolean result = false;

		if (view == null || activity == null || params == null) {
			return false;
		}
		activity.addContentView(view, params);
		// Success is read back afterwards: a view that now has a parent counts as attached.
		result = view.getParent() != null;

		return result;
	}
}
