/*
 * Activity window helpers: reading and toggling the full-screen flag through ViewUtil's bit test,
 * and reading the top padding of the first child of the content frame that ViewFinder locates.
 */
package com.brarelix.sdk.tool.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Window工具类，提供了Window常用的方法。
 */
public final class WindowUtil {

	/**
	 * 判断当前是否是全屏状态
	 * 
	 * @param activity 目标Activity
	 * @return 是否是全屏状态
	 */
	public static final boolean isFullscreen(Activity activity) {
		// The activity must be non-null; the flags come from the window's current attributes.
		return ViewUtil.isFullscreenFlag(activity.getWindow().getAttributes()
				.flags);
	}

	/**
	 * 设置全屏/非全屏
	 * 
	 * @param activity 目标Activity
	 * @param enable 是否开启全屏
	 * @return 是否成功开启/关闭
	 */
	public static final boolean setFullscreen(Activity activity, boolean enable) {
		boolean result = false;
		if (activity == null) {
			return false;
		}
		// A request for the state already in place returns true untouched; otherwise the flag is
		// changed and the result is re-read from the window.
		if (enable) {// 设置全屏
			if (!isFullscreen(activity)) {
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				result = isFullscreen(activity);
			} else {
				result = true;
			}
		} else {// 设置非全屏
			if (isFullscreen(activity)) {
				activity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				result = !isFullscreen(activity);
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 获得内容顶部到屏幕的距离
	 * 
	 * @param view 任一视图
	 * @return 距离，获取失败返回-1
	 */
	public static final int getContentTop(View view) {
		// Stays -1 when no content frame is found, when it is empty, or when its first child is
		// neither a FrameLayout nor a LinearLayout.
		int top = -1;
		FrameLayout contentView = ViewFinder.findContentLayout(view);
		if (contentView != null) {
			if (contentView.getChildCount() > 0) {
				if (contentView.getChildAt(0) instanceof FrameLayout) {
					FrameLayout layout = (FrameLayout) contentView.getChildAt(0);
					if (layout != null) {
						top = layout.getPaddingTop();
					}
				} else if (contentView.getChildAt(0) instanceof LinearLayout) {
					LinearLayout layout = (LinearLayout) contentView
							.getChildAt(0);
					if (layout != null) {
						top = layout.getPaddingTop();
					}
				}
			}
		}
		return top;
	}

}
