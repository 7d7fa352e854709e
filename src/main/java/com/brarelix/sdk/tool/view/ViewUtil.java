/*
 * Static view helpers: shared layout-parameter constants, a test for the full-screen window flag
 * used by WindowUtil, removal of a view from its ViewGroup parent, and left/top positions summed
 * up the parent chain.
 */
package com.brarelix.sdk.tool.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 视图工具类，提供了视图常用的工具方法。
 */
public final class ViewUtil {

	/** 填充宽度和自适应高度 **/
	public static final ViewGroup.LayoutParams matchWidthWrapHeight = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	/** 填充宽度和填充高度 **/
	public static final ViewGroup.LayoutParams matchBoth = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	/** 自适应宽度和自适应高度 **/
	public static final ViewGroup.LayoutParams wrapBoth = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	/** 自适应宽度和填充高度 **/
	public static final ViewGroup.LayoutParams wrapWidthMatchHeight = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * 判断是否全屏Flags
	 * 
	 * @param flags Activity中的Flag
	 * @return boolean 是否全屏Flags
	 */
	public static final boolean isFullscreenFlag(int flags) {
		// Only the full-screen bit is compared, so other flags set alongside it never change the
		// answer.
		return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}

	/**
	 * 将view从他的父容器中移除
	 * 
	 * @param view 视图
	 * @return boolean 是否移除成功
	 */
	public static final boolean detachFromParent(View view) {
		boolean result = false;
		if (view == null) {
			return false;
		}
		if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
			// Success is read back from the parent afterwards; a parentless view, or a parent that
			// is not a ViewGroup, leaves false.
			result = view.getParent() == null;
		}
		return result;
	}

	/** 获取视图绝对位置（逐级累加父视图位置） **/
	public static final int getAbsoluteLeft(View myView) {
		if (myView == null) {
			return -1;
		}
		int left = myView.getLeft();
		// Adds each ancestor's left while the parent is a View and stops at the first non-View
		// parent, so the sum is relative to the top of the view tree; e.g. lefts 10, 20 and 5 give
		// 35.
		while (myView.getParent() != null && myView.getParent() instanceof View) {
			View parentView = (View) myView.getParent();
			left += parentView.getLeft();
			myView = parentView;
		}
		return left;
	}

	/** 获取视图绝对位置（逐级累加父视图位置） **/
	public static final int getAbsoluteTop(View myView) {
		if (myView == null) {
			return -1;
		}
		int top = myView.getTop();
		// Same walk as getAbsoluteLeft, summing tops.
		while (myView.getParent() != null && myView.getParent() instanceof View) {
			View parentView = (View) myView.getParent();
			top += parentView.getTop();
			myView = parentView;
		}
		return top;
	}

}
