/*
 * Shows and hides a BaseLayout from messages sent to this handler. Message 10 adds the layout to
 * its activity, or else next to its anchor view, and calls notifyShown if that worked. Message 11
 * detaches it and calls notifyHidden. Both read canClose() and share the layout's
 * savedWindowFlags: showing records the window flags before turning fullscreen on, and hiding
 * turns fullscreen off only when those recorded flags were not fullscreen.
 */
package com.brarelix.sdk.base.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brarelix.sdk.tool.view.ViewAdder;
import com.brarelix.sdk.tool.view.ViewFinder;
import com.brarelix.sdk.tool.view.ViewUtil;
import com.brarelix.sdk.tool.view.WindowUtil;

final class FtLayoutHandler extends Handler {

	private BaseLayout targetView;
	
	FtLayoutHandler(BaseLayout v){
		this.targetView = v;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11: {
			// Fullscreen is turned off only if it was off before showing, as saved in
			// savedWindowFlags by the show step.
			if (this.targetView.canClose() && !ViewUtil.isFullscreenFlag(this.targetView.savedWindowFlags)) {
				WindowUtil.setFullscreen(this.targetView.activity, false);
			}
			// The layout is detached before notifyHidden runs, so the callback sees it already out
			// of its parent.
			ViewUtil.detachFromParent(this.targetView);
			// 调用回调方法
			this.targetView.notifyHidden();

		}
			break;

		case 10: {
			ViewGroup.LayoutParams params = this.targetView.getLayoutParams();

			FrameLayout.LayoutParams lp = null;

			// Existing FrameLayout params are reused and can be changed in place below; any other
			// or missing params are replaced by MATCH_PARENT on both axes.
			if (params instanceof FrameLayout.LayoutParams) {
				lp = (FrameLayout.LayoutParams) params;
			}
			if(lp == null){
				lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT); 
			}
			boolean added = false;
			// An activity takes priority over an anchor; with neither, nothing is added and
			// notifyShown is skipped.
			if(this.targetView.activity != null){
				if (this.targetView.canClose()) {
					// The flags are saved before fullscreen is switched on, so the hide step can
					// tell whether fullscreen was already set.
					this.targetView.savedWindowFlags = this.targetView.activity.getWindow().getAttributes().flags;
					if(!WindowUtil.isFullscreen(this.targetView.activity)){
						WindowUtil.setFullscreen(this.targetView.activity, true);
					}
					// canClose() is passed as the fullscreen argument, so on this path
					// addViewToContent leaves the top margin alone while canClose() stays true.
					added = addViewToContent(this.targetView,this.targetView.activity,lp,this.targetView.canClose());
				} else {
					added = ViewAdder.addViewToActivity(this.targetView,this.targetView.activity,lp);
				}
			}else if(this.targetView.anchorView != null){
				if (this.targetView.canClose()) {
					added = ViewFinder.addViewToAnchor(this.targetView,this.targetView.anchorView,lp,this.targetView.canClose());
				} else {
					added = addViewNearAnchor(this.targetView,this.targetView.anchorView,lp);
				}
			}

			// 如果添加成功则调用回调函数
			if (added) {
				this.targetView.notifyShown();
			}

			this.targetView.requestFocus();
			this.targetView.requestFocusFromTouch();
		}
			break;

		default:
			break;
		}
	}

	// adds the view to the activity's content frame; without fullscreen it is moved below the top inset
	private static boolean addViewToContent(View view, Activity activity, FrameLayout.LayoutParams lp, boolean fullscreen) {
		// Null inputs or a missing content frame return false without touching the params.
		if (view == null || activity == null || lp == null) {
			return false;
		}
		FrameLayout content = ViewFinder.findContentLayout(activity);
		if (content == null) {
			return false;
		}
		int top = WindowUtil.getContentTop(content);
		if (top < 0) {
			top = 0;
		}
		if (!fullscreen) {
			// The margin is increased in place: a content top of 72 and a topMargin of 10 give 82,
			// and reusing the same params adds the 72 again.
			lp.topMargin = top + lp.topMargin;
		}
		content.addView(view, lp);
		return view.getParent() == content;
	}

	// adds the view to the activity of the view or the anchor, else to a frame found in the anchor's root layout
	private static boolean addViewNearAnchor(View view, View anchor, FrameLayout.LayoutParams lp) {
		if (view == null || anchor == null || lp == null) {
			return false;
		}
		// The view's own Activity is tried first, then the anchor's, and only then the anchor's
		// root layout.
		if (view.getContext() != null && view.getContext() instanceof Activity) {
			return ViewAdder.addViewToActivity(view, (Activity) view.getContext(), lp);
		}
		if (anchor.getContext() != null && anchor.getContext() instanceof Activity) {
			return ViewAdder.addViewToActivity(view, (Activity) anchor.getContext(), lp);
		}
		FrameLayout container = null;
		FrameLayout root = ViewFinder.findRootLayout(anchor);
		if (root != null) {
			// If the root's first child is a LinearLayout, its last child is used when that child
			// is a FrameLayout; otherwise a FrameLayout first child is used directly.
			if (root.getChildCount() > 0 && root.getChildAt(0) instanceof LinearLayout) {
				LinearLayout first = (LinearLayout) root.getChildAt(0);
				if (first.getChildAt(first.getChildCount() - 1) instanceof FrameLayout) {
					container = (FrameLayout) first.getChildAt(first.getChildCount() - 1);
				}
			} else if (root.getChildCount() > 0 && root.getChildAt(0) instanceof FrameLayout) {
				container = (FrameLayout) root.getChildAt(0);
			}
		}
		if (container == null) {
			return false;
		}
		container.addView(view, lp);
		return view.getParent() == container;
	}
}
