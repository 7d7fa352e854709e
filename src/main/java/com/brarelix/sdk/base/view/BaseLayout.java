/*
 * Abstract focusable RelativeLayout that subclasses fill in initLayout, and that turns the
 * hardware back key into a back request. The back key-down is consumed and remembered, and the
 * matching key-up calls handleBack, which posts to FtLayoutHandler as show does after running the
 * onBeforeShow hook. notifyShown and notifyHidden report to the optional FtViewCallback. The
 * activity is either set directly or taken from the anchor view's context.
 */
package com.brarelix.sdk.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base for focusable layouts. Subclasses build their children in initLayout, and show and back
 * are posted to FtLayoutHandler as messages 10 and 11.
 */
public abstract class BaseLayout extends RelativeLayout {
    /**
     * Bound to this layout. show and handleBack only post messages to it, so their work happens
     * after they return.
     */
    private final Handler handler = new FtLayoutHandler(this);
    private boolean backPressed = false;
    protected boolean enabled = true;

    protected FtViewCallback eventListener;

    public Activity activity;

    int savedWindowFlags;

    View anchorView;

    public BaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupFocus();
        // initLayout runs inside the superclass constructor chain, so subclass fields that have
        // initializers are not yet assigned when it runs.
        this.initLayout(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFocus();
        this.initLayout(context);
    }

    public BaseLayout(Context context) {
        super(context);
        setupFocus();
        initLayout(context);
    }

    private void setupFocus() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    protected abstract void initLayout(Context context);

    public final void setAnchorView(View view) {
        this.anchorView = view;
        // A null view, or a view whose context is not an Activity, keeps the previous activity,
        // while anchorView is still replaced.
        if (view != null && view.getContext() instanceof Activity) {
            this.activity = (Activity) view.getContext();
        }

    }

    public final void setEventListener(FtViewCallback listener) {
        this.eventListener = listener;
    }

    protected abstract boolean canClose();

    /**
     * onBeforeShow runs right away. The showing itself is posted as message 10 and happens
     * later, on the handler's thread.
     */
    public void show() {
        this.onBeforeShow();
        this.handler.sendEmptyMessage(10);
    }

    public void notifyHidden() {
        if (this.eventListener != null) {
            this.eventListener.onHidden(this);
        }

    }

    public void notifyShown() {
        if (this.eventListener != null) {
            this.eventListener.onAttached(this);
        }

    }

    public void onBeforeShow() {
    }

    public void handleBack() {
        this.handler.sendEmptyMessage(11);
    }

    public final void disableClose() {
        this.enabled = false;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.backPressed = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // A back key-up with no back key-down seen by this view goes to super instead of
        // triggering handleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.backPressed) {
            this.handleBack();
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }
}
