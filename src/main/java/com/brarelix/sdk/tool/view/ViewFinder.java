/*
 * Looks up FrameLayouts in a window's view tree. Every lookup passes through asFrame, so a view
 * that is missing or is not a FrameLayout comes back as null. addViewToAnchor uses the content
 * frame found this way to attach a view.
 */
package com.brarelix.sdk.tool.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Finds the window frames a view can be added to.
 */
public final class ViewFinder {

	private static FrameLayout asFrame(View view) {
		return view instanceof FrameLayout ? (FrameLayout) view : null;
	}

	/** The activity's content frame. */
	public static FrameLayout findContentLayout(Activity activity) {
		return asFrame(activity.findViewById(android.R.id.content));
	}

	/** The root (decor) frame of the view's window. */
	public static FrameLayout findContentLayout(View view) {
		return findRootLayout(view);
	}

	public static FrameLayout findRootLayout(View view) {
		return asFrame(view.getRootView());
	}

	/** The content frame of the view's window, where pages and custom views go. */
	public static FrameLayout findContainer(View view) {
		// Going through the root view lets any view of the window find the content frame, even a
		// view that is not inside it.
		return asFrame(view.getRootView().findViewById(android.R.id.content));
	}

	/**
	 * Adds view to the content frame of anchor's window; true when it got there. The frame lies
	 * below the status bar already, so fullscreen or not it takes lp as given.
	 */
	public static boolean addViewToAnchor(View view, View anchor, FrameLayout.LayoutParams lp, boolean fullscreen) {
		FrameLayout container = findContainer(anchor);
		if (view == null || container == null) {
			return false;
		}
		container.addView(view, lp);
		// A view that already has another parent makes addView throw instead of returning false.
		return view.getParent() == container;
	}
}
