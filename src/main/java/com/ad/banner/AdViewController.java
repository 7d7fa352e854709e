/*
 * Drives one banner ad slot: requestAd either takes the newest cached ad from AdStore or starts an
 * AdRequestTask, onResponse turns a result into a hidden pending view, and showNextAd promotes
 * that view to current with one of three randomly chosen transitions. The animation listeners in
 * this package call back into fadeIn, rotateIn and setClickEnabled as each stage ends, and post
 * the old view's removal onto the container. State is shared through currentView, pendingView,
 * status and the requesting flag, and messages 96, 98 and 99 are sent to the AdHandler. Every
 * shown outcome reaches the AdListener through updateStatus.
 */
package com.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ad.banner.sdk.listener.AdListener;
import com.ad.banner.sdk.listener.AdStatus;
import com.ad.banner.sdk.view.AdViewListener;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * AdView controler.
 */

 public final class AdViewController implements AdResponseCallback {

    /**
     * The configuration.
     */
    private static AdConfig adConfig = null;

    /**
     * AdView container.
     */
    AdViewListener adContainer = null;

    /**
     * current Activity reference.
     */
    private WeakReference<Activity> activityRef = null;

    /**
     * current AdContentView.
     */
    private AdContentView currentView;

    /**
     * The pending AdContentView.
     */
    private AdContentView pendingView;

    /**
     * Whether an ad request is in progress.
     */
    private boolean requesting = false;

    /**
     * AdRequestTask.
     */
    private AdRequestTask requestTask = null;

    /**
     * first request.
     */
    boolean firstRequest = true;

    /**
     * Random instance.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Handler.
     */
    AdHandler handler = null;

    /**
     * Event listener.
     */
    private AdListener listener = null;

    /**
     * AD Show status.
     */
    AdStatus status = null;

    /**
     * ad need show first.
     */
    boolean firstShow = true;

    /**
     * AdView is visible?
     */
    boolean visible = true;

    /**
     * AD device info.
     */
    private AdDeviceInfo deviceInfo = null;

    /**
     * Constructor method.
     * 
     * @param parent
     *            The parent activity.
     * @param container
     *            The conatainer.
     * @param publisherId
     *            The publisher Id.
     * @param appKey
     *            The app key.
     * @param channel
     *            The channel Id.
     * @param version
     *            The version.
     */
    public AdViewController(Activity parent, AdViewListener container,
            String publisherId, String appKey, String channel, String version) {
        // The activity is held weakly so it can be collected; the later uses check
        // activityRef.get() for null.
        this.activityRef = new WeakReference<Activity>(parent);
        this.adContainer = container;
        this.handler = new AdHandler(this);
        this.deviceInfo = AdDeviceInfo.create(parent);
        // The tracker instance is static, so tracking starts only for the first controller and
        // later ones skip it.
        if (LocationTracker.getInstance() == null) {
            LocationTracker.startTracking(parent.getApplicationContext());
        }

        // adConfig is static, so only the first controller's publisher id, app key, channel and
        // version are stored; later controllers reuse that configuration.
        if (AdViewController.adConfig == null) {
            AdViewController.adConfig = new AdConfig();
            AdViewController.adConfig.setPublisherId(publisherId);
            AdViewController.adConfig.setAppKey(appKey);
            AdViewController.adConfig.setChannel(channel);
            AdConfig.initLocale();
            AdViewController.adConfig.setVersion(version);

            AdUtils.initConfig(parent, AdViewController.adConfig);
        }
    }

    /**
     * update ad Status.
     * 
     * @param status
     *            ad status.
     */
    private void updateStatus(AdStatus status) {
        // Any status except SUCCESS, null included, hides the container with INVISIBLE, which
        // keeps its layout space. The current view is destroyed only while the container was still
        // visible, so a second failure does not destroy it again.
        if (status == null || status != AdStatus.SUCCESS) {
            if (this.adContainer.getVisibility() == View.VISIBLE) {
                this.adContainer.setVisibility(View.INVISIBLE);
                if (this.currentView != null) {
                    this.currentView.destroy();
                    this.currentView = null;
                }
            }
            // A null status is reported as NETWORK_ERROR to both the log and the listener.
            if (status == null) {
                status = AdStatus.NETWORK_ERROR;
            }
            AdLog.info("AdViewController",
                    "get AD failed(" + status.toString() + ").");
        } else {
            if (this.adContainer.getVisibility() != View.VISIBLE) {
                this.adContainer.setVisibility(View.VISIBLE);
            }
            AdLog.info("AdViewController", "display the ad successfully.");
        }

        if (this.listener != null) {
            this.listener.onResult(this.adContainer, status);
        }
    }

    /**
     * Shows the pending AD with a random transition.
     */
    final void showNextAd() {
        // The finally block sends message 99 on every path, including the early return when
        // nothing is pending.
        try {
            Context context = this.activityRef.get();

            // With no pending view only a non-success status is reported; a SUCCESS status with
            // nothing pending reports nothing.
            if (this.pendingView == null) {
                if (this.status != AdStatus.SUCCESS) {
                    updateStatus(this.status);
                }
                return;
            }
            // The pending view becomes current and is added while still GONE, as both creation
            // sites leave it; each branch below decides when it turns visible.
            AdContentView oldView = this.currentView;
            this.currentView = this.pendingView;
            this.pendingView = null;
            AdContentView newView = this.currentView;
            this.adContainer.addView(this.currentView);
            // The outgoing view is paused and loses its click handler so it cannot be clicked
            // during its exit.
            if (oldView != null) {
                oldView.pause();
                setClickEnabled(oldView, false);
            }
            // A draw from 0 to 99 picks the transition: below 40 a slide (40%), 40 to 69 a
            // rotation (30%), 70 and up a fade (30%); for example 55 selects the rotation.
            int number = this.random.nextInt(100);
            if (number < 40) {
                // number is reused as a row index into positions: entries 0 to 3 are the old
                // view's from/to X and from/to Y as fractions of its own size, entries 4 to 7 the
                // new view's.
                number = this.random.nextInt(AdAnimationConfig.positions.length);
                if (oldView != null) {
                    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                            AdAnimationConfig.positions[number][0],
                            Animation.RELATIVE_TO_SELF,
                            AdAnimationConfig.positions[number][1],
                            Animation.RELATIVE_TO_SELF,
                            AdAnimationConfig.positions[number][2],
                            Animation.RELATIVE_TO_SELF,
                            AdAnimationConfig.positions[number][3]);
                    animation.setDuration(800L);
                    // When the slide-out ends, AdRemoveListener posts an AdRemoveTask that
                    // detaches and destroys the old view.
                    animation.setAnimationListener(new AdRemoveListener(this,
                            oldView));
                    oldView.startAnimation(animation);
                }

                // Both views move at the same time in this branch, so the new view must be visible
                // before its slide starts.
                newView.setVisibility(View.VISIBLE);

                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF,
                        AdAnimationConfig.positions[number][4],
                        Animation.RELATIVE_TO_SELF,
                        AdAnimationConfig.positions[number][5],
                        Animation.RELATIVE_TO_SELF,
                        AdAnimationConfig.positions[number][6],
                        Animation.RELATIVE_TO_SELF,
                        AdAnimationConfig.positions[number][7]);

                animation.setDuration(800L);
                animation.setAnimationListener(new AdShowListener(this, newView));
                newView.startAnimation(animation);
            } else if (number < 70) {
                if (oldView != null) {
                    // The new view stays GONE while the old one turns; on end AdSwapListener posts
                    // AdSwapTask, which removes the old view and calls rotateIn.
                    newView.setVisibility(View.GONE);
                    // Passes 0 and 90 with integer halves of the container size, so a 480 by 75
                    // container gives 240 and 37; fillAfter holds the final frame until the old
                    // view is removed.
                    Animation animation = new Rotate3dAnimation(0.0F, 90.0F,
                            this.adContainer.getWidth() / 2,
                            this.adContainer.getHeight() / 2);
                    animation.setDuration(600L);
                    animation.setFillAfter(true);
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.startNow();
                    animation.setAnimationListener(new AdSwapListener(this,
                            oldView, newView));
                    oldView.startAnimation(animation);
                } else {
                    // With no old view there is nothing to turn away, so the new view rotates in
                    // at once.
                    rotateIn(newView);
                }
            } else {
                if (oldView != null) {
                    // Mirrors the rotation branch: the old view fades from 1 to 0 over 800 ms,
                    // then AdFadeOutListener posts AdFadeOutTask, which removes it and calls
                    // fadeIn.
                    newView.setVisibility(View.GONE);
                    AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
                    animation.setDuration(800L);
                    animation.setFillAfter(true);
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setAnimationListener(new AdFadeOutListener(this,
                            oldView, newView));
                    animation.startNow();
                    oldView.startAnimation(animation);
                } else {
                    fadeIn(newView);
                }
            }
            if (context != null) {
                // The shown ad's cached row is deleted, keyed by the row id from getAdId(). If the
                // activity is gone, the view still swaps but the row stays.
                AdStore.getInstance(context.getApplicationContext()).deleteRows(
                        "ad", "_id=" + this.currentView.getAdId());
            }

            // SUCCESS is reported as soon as the transition starts, before any animation has
            // finished.
            updateStatus(AdStatus.SUCCESS);
        } finally {
            this.handler.sendEmptyMessage(99);
        }
    }

    /**
     * Fade In AD View.
     * 
     * @param newView
     *            will be shown.
     */
    void fadeIn(AdContentView newView) {
        // Pending views arrive GONE, so the view is made visible first; its clicks are enabled
        // only by AdFadeInListener when the 600 ms fade ends.
        newView.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(600L);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new AdFadeInListener(this, newView));
        animation.startNow();
        newView.startAnimation(animation);
    }

    /**
     * Rotate In AD View.
     * 
     * @param newView
     *            will be shown.
     */
    void rotateIn(final AdContentView newView) {
        newView.setVisibility(View.VISIBLE);
        // The angles -90 to 0 continue from where the outgoing 0 to 90 turn stopped, using the
        // same halved container size.
        Animation animation = new Rotate3dAnimation(-90.0F, 0.0F,
                this.adContainer.getWidth() / 2, this.adContainer.getHeight() / 2);
        animation.setDuration(600L);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new AdFlipInListener(this, newView));
        animation.startNow();
        newView.startAnimation(animation);
    }

    /**
     * Set AD View onclick listener.
     * 
     * @param v
     *            The AD view.
     * @param enabled
     *            Set or remove the onclick listener.
     */
    final void setClickEnabled(AdContentView v, boolean enabled) {
        // Enabling passes the controller's AdListener to setClickListener; disabling clears the
        // OnClickListener. The entry listeners call this with true once a view has finished
        // animating in.
        if (enabled) {
            v.setClickListener(this.listener);
        } else {
            v.setOnClickListener(null);
        }
    }

    /**
     * Schedules the next show in 30 seconds.
     */
    public final synchronized void scheduleRefresh() {
        // Removing pending 98 messages first means repeated calls restart the 30 second wait
        // instead of queueing several; requesting is cleared so the next requestAd can proceed.
        this.handler.removeMessages(98);
        this.handler.sendEmptyMessageDelayed(98, 30000L);
        this.requesting = false;
    }

    /**
     * Set AdView is visible.
     * 
     * @param visibility
     *            AdView visibility.
     */
    public final void setVisible(int visibility) {
        // Only VISIBLE counts; INVISIBLE and GONE both make requestAd return at once.
        if (visibility == View.VISIBLE) {
            this.visible = true;
        } else {
            this.visible = false;
        }
    }

    /**
     * Set AdView status listener.
     * 
     * @param l
     *            listener.
     */
    public final void setListener(AdListener l) {
        this.listener = l;
    }

    /**
     * Handles the result of an AD request.
     * 
     * @param result
     */
    @Override
    public final void onResponse(AdInfo result) {
        try {
            // status is stored before any check, so a failed result is later reported by
            // showNextAd through updateStatus.
            this.status = result.status;

            if (this.status != AdStatus.SUCCESS) {
                return;
            }

            Activity context = this.activityRef.get();
            // Without the activity no view can be built, so the result is dropped as
            // INTERNAL_ERROR.
            if (context == null) {
                this.status = AdStatus.INTERNAL_ERROR;
                AdLog.info("AdViewController", "Context is null.");
                return;
            }

            AdContentView adContentView = new AdContentView(context, adConfig,
                    result, deviceInfo.getBannerHeight(), deviceInfo.getScreenWidth());

            adContentView.setVisibility(View.GONE);
            // A view whose image did not load is destroyed rather than queued, and the result
            // counts as NETWORK_ERROR.
            if (adContentView.isImageLoaded()) {
                this.pendingView = adContentView;
            } else {
                adContentView.destroy();
                this.status = AdStatus.NETWORK_ERROR;
            }
        } finally {
            // Runs on every path: requesting is cleared, and while either first flag is set
            // message 96 is sent even after a failure.
            this.requesting = false;

            if (this.firstRequest || this.firstShow) {
                this.handler.sendEmptyMessage(96);
            }

            AdLog.debug("AdViewController", "once request finished("
                    + this.status + ").");
        }
    }

    /**
     * Cancel Request AD.
     */
    public final void cancelRequest() {
        // The delayed 98 message goes along with the task, and requesting is cleared so a later
        // requestAd is not blocked.
        this.handler.removeMessages(98);
        if (this.requestTask != null) {
            this.requestTask.cancel(false);
            this.requestTask = null;
        }
        this.requesting = false;
    }

    /**
     * Requests an AD, using a cached one when it can be shown.
     */
    public final void requestAd() {
        AdLog.debug("AdViewController", "request AD start...");

        if (!visible) {
            AdLog.debug("AdViewController",
                    "AdView is invisiable, so cancel request.");
            return;
        }

        // A view already waiting is not fetched again: any delayed 98 is replaced by an immediate
        // one.
        if (this.pendingView != null) {
            this.handler.removeMessages(98);
            this.requesting = false;
            this.handler.sendEmptyMessage(98);
            return;
        }

        Context context = this.activityRef.get();

        if (context == null) {
            this.status = AdStatus.INTERNAL_ERROR;
            AdLog.debug("AdViewController", "context is null.");
            return;
        }

        // Only one request runs at a time; onResponse, scheduleRefresh and cancelRequest clear
        // this flag.
        if (this.requesting) {
            AdLog.debug("AdViewController", "requesting Ad.");
            return;
        }

        // Without a network neither the cache nor the server is tried; only status is set.
        if (!AdUtils.isNetworkAvailable(context)) {
            this.status = AdStatus.NETWORK_ERROR;
            AdLog.debug("AdViewController",
                    "network is invaild, pass show AD.");
        } else {
            // adConfig is static and shared by all controllers, so it serves as the lock while the
            // cache is read and the configuration may be initialized.
            synchronized (adConfig) {
                AdStore store = AdStore.getInstance(context.getApplicationContext());
                // getLatestAd gives the newest row by modified time as ad content and row id; the
                // id becomes adId so showNextAd can delete that row once shown.
                String[] cachedAd = store.getLatestAd();
                if (cachedAd != null) {
                    AdInfo result = AdUtils.parseAdInfo(cachedAd[0]);
                    result.adId = cachedAd[1];
                    if (this.firstRequest) {
                        AdUtils.initConfig(context, adConfig);
                    }
                    AdContentView adContentView = new AdContentView(context,
                            adConfig, result, deviceInfo.getBannerHeight(), deviceInfo.getScreenWidth());

                    adContentView.setVisibility(View.GONE);
                    if (adContentView.isImageLoaded()) {
                        this.pendingView = adContentView;
                        this.status = AdStatus.SUCCESS;
                        // On the first display the cached ad is shown right away and both first
                        // flags are cleared; otherwise it waits as pendingView.
                        if (this.firstRequest || this.firstShow) {
                            this.firstRequest = false;
                            this.firstShow = false;
                            showNextAd();
                        }
                        return;
                    }
                    // A cached ad whose image cannot load is deleted and destroyed, and control
                    // falls through to a network request.
                    AdStore.getInstance(context).deleteRows("ad", "_id=" + result.adId);
                    adContentView.destroy();
                }
            }

            // requesting is set before the task starts, so another requestAd during the request
            // returns early.
            this.requesting = true;
            String url = AdUtils.buildRequestUrl(context, adConfig);

            this.requestTask = new AdRequestTask(context, this);
            this.requestTask.execute(new String[] { url });
        }
    }

    /**
     * AD View is Showing.
     * 
     * @return true or false.
     */
    public final boolean isShowing() {
        // currentView is cleared only in updateStatus on failure, so this turns false once a
        // failure hides a visible ad.
        return this.currentView != null;
    }
}
