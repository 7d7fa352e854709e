package com.brarelix.sdk.base.webcommand;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarelix.sdk.base.request.RequestParams;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.view.FtViewType;
import com.brarelix.sdk.base.view.FtWebView;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.device.DeviceInfo;
import com.brarelix.sdk.tool.view.ViewUtil;
import com.brarelix.sdk.tool.view.WindowUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * ftwebview命令操作器
 */
public class WebUrlHandler {

    private static final String TAG = WebUrlHandler.class.getSimpleName();

    public final static boolean handleUrl(final FtWebView definedWebView,
            final String url) {
        // Stays false for an empty url and for a plain URL without placeholder markers, leaving
        // loading to the caller.
        boolean needNotHandle = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("set://")) {
                // replace strips every occurrence of the scheme text, not only the prefix. The
                // result is whatever handleSetParams reports, so a command with no recognised
                // parameter returns false.
                return handleSetParams(definedWebView, url.replace("set://", ""));
            } else if (url.startsWith("ftset://")) {
                return handleSetParams(definedWebView, url.replace("ftset://", ""));
            } else if (url.startsWith("ftnw://")) {
                final String commandNW = url.replace("ftnw://", "");
                // Without a custom view container, nothing is created and the command returns
                // false.
                if (definedWebView.getCustomViewContainer() != null) {
                    final FtWebView subFtWebView = new FtWebView(definedWebView.getContext());
                    // The new view starts in browser mode, so setwidth and setheight take effect
                    // on it.
                    subFtWebView.setInitialMode(FtViewType.browser);
                    needNotHandle = handleSetParams(subFtWebView, commandNW);
                    // The sub view is attached, filling the container, only if at least one
                    // parameter was recognised.
                    if (needNotHandle) {
                        definedWebView.addCustomView(subFtWebView, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.FILL_PARENT,
                                FrameLayout.LayoutParams.FILL_PARENT, Gravity.TOP | Gravity.LEFT));
                    }
                }
            } else if (url.startsWith("ftdown://")) {
                final String cmdTrimHead = url.replace("ftdown://", "");
                needNotHandle = handleDownloadUrl(definedWebView, cmdTrimHead);
            } else if (url.startsWith("ftget://")) {
                // Returns true at once; the thread loads the fetched page later through
                // PageLoader.
                new FetchThread(url, definedWebView).start();
                needNotHandle = true;
            } else {
                final String preprocessUrl = expandPlaceholders(definedWebView, url);
                needNotHandle = !url.equals(preprocessUrl);
                if (needNotHandle) {
                    definedWebView.loadUrl(preprocessUrl);
                }
            }
        }
        return needNotHandle;
    }

    /**
     * Replaces each "get...=true" marker with the matching value in density-independent pixels,
     * computed from the screen, the view's position and its parent's bounds. Markers that are
     * absent are left alone, an empty url yields null, and String.replace swaps every occurrence
     * of a marker.
     */
    public static final String expandPlaceholders(FtWebView definedWebView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else {
            // Offset of the content area from the screen top, in pixels; it is subtracted from the
            // usable height and from the container's y.
            final int statusBarHeight = WindowUtil.getContentTop(definedWebView);
            final int physicalScreenWidth = DeviceInfo.getScreenWidth(definedWebView.getContext());
            final int physicalScreenHeight = DeviceInfo.getScreenHeight(definedWebView.getContext());
            final float pixelsPerDip = DeviceInfo.getDensity(definedWebView.getContext());
            // Pixel values are divided by density and truncated; for example, 1080 px at density
            // 3.0 gives 360 dip, and 1000 px at 1.5 gives 666.
            final int screenWidth = (int) (physicalScreenWidth / pixelsPerDip);
            final int screenHeight = (int) (physicalScreenHeight / pixelsPerDip);
            // Usable height subtracts the content top before converting, e.g. (1920 - 75) / 3.0 =
            // 615 dip.
            final int usableHeight = (int) ((physicalScreenHeight - statusBarHeight) / pixelsPerDip);
            int physicalContainerWidth = 0;
            int physicalContainerHeight = 0;
            int physicalContainerX = 0;
            int physicalContainerY = 0;
            View container = null;
            // The container is the direct parent; when the view has no View parent, all banner and
            // container values stay 0.
            if (definedWebView.getParent() instanceof View) {
                container = (View) definedWebView.getParent();
            }
            if (container != null) {
                physicalContainerWidth = container.getWidth();
                physicalContainerHeight = container.getHeight();
                physicalContainerX = ViewUtil.getAbsoluteLeft(container);
                // Container y is measured from the top of the content area rather than from the
                // screen.
                physicalContainerY = ViewUtil.getAbsoluteTop(container)
                        - WindowUtil.getContentTop(definedWebView);
            }
            int containerWidth = (int) (physicalContainerWidth / pixelsPerDip);
            int containerHeight = (int) (physicalContainerHeight / pixelsPerDip);
            int containerX = (int) (physicalContainerX / pixelsPerDip);
            int containerY = (int) (physicalContainerY / pixelsPerDip);
            // This combined marker reports width as the screen width and height as the usable
            // height, whereas getheight=true gives the full screen height; the banner and
            // container values are the same numbers.
            if (url.contains("getscreeninfo=true")) {
                url = url.replace("getscreeninfo=true",
                        StringUtils.concat(
                        "width=", screenWidth, "&", //
                        "height=", usableHeight, "&", //
                        "screenwidth=", screenWidth, "&", //
                        "screenheight=", screenHeight, "&", //
                        "x=", (int) (definedWebView.getLeft() / pixelsPerDip), "&", //
                        "y=", (int) (definedWebView.getTop() / pixelsPerDip), "&", //
                        "bannerwidth=", containerWidth, "&", //
                        "bannerheight=", containerHeight, "&", //
                        "bannerx=", containerX, "&", //
                        "bannery=", containerY, "&", //
                        "containerwidth=", containerWidth, "&", //
                        "containerheight=", containerHeight));
            }
            if (url.contains("getversion=true")) {
                url = url.replace("getversion=true", "version=1");
            }
            if (url.contains("getwidth=true")) {
                url = url.replace("getwidth=true", StringUtils.concat("width=", screenWidth));
            }
            if (url.contains("getheight=true")) {
                url = url.replace("getheight=true", StringUtils.concat("height=", screenHeight));
            }
            if (url.contains("getscreenwidth=true")) {
                url = url.replace("getscreenwidth=true",
                        StringUtils.concat("screenwidth=", screenWidth));
            }
            if (url.contains("getscreenheight=true")) {
                url = url.replace("getscreenheight=true",
                        StringUtils.concat("screenheight=", screenHeight));
            }
            if (url.contains("getx=true")) {
                // x and y are the view's left and top within its parent, not screen positions.
                final int diploftdwebx = (int) (definedWebView.getLeft() / pixelsPerDip);
                url = url.replace("getx=true", StringUtils.concat("x=", diploftdwebx));
            }
            if (url.contains("gety=true")) {
                final int diploftdwebtop = (int) (definedWebView.getTop() / pixelsPerDip);
                url = url.replace("gety=true", StringUtils.concat("y=", diploftdwebtop));
            }
            if (url.contains("getbannerwidth=true")) {
                url = url.replace("getbannerwidth=true",
                        StringUtils.concat("bannerwidth=", containerWidth));
            }
            if (url.contains("getbannerheight=true")) {
                url = url.replace("getbannerheight=true",
                        StringUtils.concat("bannerheight=", containerHeight));
            }
            if (url.contains("getbannerx=true")) {
                url = url.replace("getbannerx=true", StringUtils.concat("bannerx=", containerX));
            }
            if (url.contains("getbannery=true")) {
                url = url.replace("getbannery=true", StringUtils.concat("bannery=", containerY));
            }
            if (url.contains("getcontainerwidth=true")) {
                url = url.replace("getcontainerwidth=true",
                        StringUtils.concat("containerwidth=", containerWidth));
            }
            if (url.contains("getcontainerheight=true")) {
                url = url.replace("getcontainerheight=true",
                        StringUtils.concat("containerheight=", containerHeight));
            }
            if (url.contains("getdeviceinfo=true")) {
                final StringBuffer queryStringBuffer = RequestParams.getDeviceParams(definedWebView
                        .getContext());
                // If the device parameters are null, the marker is left in place. A leading "&" is
                // removed because the marker already sits behind its own separator, so
                // "?getdeviceinfo=true" becomes "?a=1&b=2" rather than "?&a=1&b=2".
                if (queryStringBuffer != null) {
                    if (queryStringBuffer.toString().startsWith("&")) {
                        queryStringBuffer.deleteCharAt(0);
                    }
                    url = url.replace("getdeviceinfo=true", queryStringBuffer.toString());
                }
            }
        }
        return url;
    }

    /**
     * Parses "key=value" pairs split on "&" and acts on one of them in priority order. A valid
     * HTTP downurl starts a download with pkgname, cpcreq and cpareq. Otherwise, a non-empty
     * download value goes to notifyActionRequest. Otherwise, cpcreq and cpareq (with cpatype 1 to
     * 8) are each sent if present. Returns true whenever the command splits into parameters, even
     * if none matched.
     */
    private static boolean handleDownloadUrl(final FtWebView definedWebView,
            final String cmdTrimHead) {
        if (cmdTrimHead != null) {
            final String[] parms = StringUtils.splitString(cmdTrimHead, "&");
            if (parms != null) {
                String downloadUrl = "";
                String pkgName = "";
                String download = "";
                String cpcreq = "";
                String cpareq = "";
                int cpaTypeForA = -1;
                for (String parm : parms) {
                    if (parm != null) {
                        String[] str2 = StringUtils.splitString(parm, "=");
                        // A pair must split into exactly two parts, so a value containing an
                        // unencoded "=" is skipped; for example, "pkgname=a=b" is ignored.
                        if (str2 != null && str2.length == 2) {
                            String parmKey = str2[0];
                            String parmValue = str2[1];
                            if (parmKey != null && parmValue != null) {
                                if (parmKey.equals("downurl")) {
                                    try {
                                        // A value that fails to decode leaves downloadUrl empty,
                                        // so the command falls through to the download, CPC and
                                        // CPA branches.
                                        downloadUrl = URLDecoder.decode(parmValue, "UTF-8");
                                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                        SdkLog.flush();
                                    }

                                } else if (parmKey.equals("cpaurl")) {
                                    try {
                                        URLDecoder.decode(parmValue, "UTF-8");
                                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                        SdkLog.flush();
                                    }
                                } else if (parmKey.equals("pkgname")) {
                                    pkgName = parmValue;
                                } else if (parmKey.equals("download")) {
                                    download = parmValue;
                                } else if (parmKey.equals("cpcreq")) {
                                    cpcreq = parmValue;
                                } else if (parmKey.equals("cpareq")) {
                                    cpareq = parmValue;
                                } else if (parmKey.equals("cpatype")) {
                                    cpaTypeForA = StringUtils.parseIntOrDefault(parmValue);
                                }
                            }
                        }
                    }
                }
                if (StringUtils.isHttpUrl(downloadUrl)) {
                    definedWebView.notifyDownload(downloadUrl, pkgName, cpcreq, cpareq);
                } else {
                    if (!TextUtils.isEmpty(download)) {
                        definedWebView.notifyActionRequest(download);
                    } else {
                        if (!TextUtils.isEmpty(cpcreq)) {
                            definedWebView.notifyCpcRequest(cpcreq);
                        }
                        // cpaTypeForA stays -1 when cpatype is absent, so a CPA request is sent
                        // only with an explicit type from 1 to 8.
                        if (!TextUtils.isEmpty(cpareq) && (cpaTypeForA > 0) && (cpaTypeForA <= 8)) {
                            definedWebView.notifyCpaRequest(cpareq, cpaTypeForA);
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Applies "&"-separated settings to the view in two passes and returns true if any setting was
     * recognised. The first pass handles the bare flags lock, unlock, settobanner and settobrowser
     * wherever they appear, so a mode change takes effect before sizes are checked: in
     * "setwidth=320&settobrowser" the width is still applied. Sizes and positions are given in dip
     * and scaled by density. They change the layout only in browser mode, but they still count as
     * recognised in banner mode.
     */
    private static boolean handleSetParams(final FtWebView definedWebView,
            final String cmdTrimHead) {
        // A null command, or one that does not split into parameters, is reported as handled
        // without changing the view.
        if (cmdTrimHead == null) {
            return true;
        }
        float ratio = definedWebView.getContext().getResources().getDisplayMetrics().density;

        boolean needNotHandle = false;
        final String[] parms = StringUtils.splitString(cmdTrimHead, "&");
        if (parms == null) {
            return true;
        }

        ViewGroup.LayoutParams layoutParams = definedWebView.getLayoutParams();
        // A view without layout parameters gets match-parent ones, which are not
        // MarginLayoutParams, so setx and sety are then ignored and not counted.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        for (String parm : parms) {
            if (parm != null) {
                if (parm.equals("lock")) {
                    definedWebView.setFullscreen(true);
                    needNotHandle = true;
                } else if (parm.equals("unlock")) {
                    definedWebView.setFullscreen(false);
                    needNotHandle = true;
                } else if (parm.equals("settobanner")) {
                    definedWebView.setCurrentMode(FtViewType.banner);
                    needNotHandle = true;
                } else if (parm.equals("settobrowser")) {
                    definedWebView.setCurrentMode(FtViewType.browser);
                    needNotHandle = true;
                }
            }
        }

        for (String parm : parms) {
            final String[] str2 = StringUtils.splitString(parm, "=");
            // At least two parts are needed, and anything after a second "=" is dropped; for
            // example, "url=a=b" yields the value "a".
            if (str2 != null && str2.length >= 2) {
                final String parmKey = str2[0];
                final String parmValue = str2[1];
                if (parmKey != null && parmValue != null) {
                    if (parmKey.equals("setwidth")) {
                        int width = StringUtils.parseIntOrDefault(parmValue);
                        // A parsed value of -1 is treated as absent, so "setwidth=-1" changes
                        // nothing and is not counted.
                        if (width != -1) {
                            if (definedWebView.getCurrentMode() == FtViewType.browser) {
                                // For example, setwidth=320 at density 2.0 gives a width of 640
                                // px.
                                layoutParams.width = (int) (width * ratio);
                            }
                            needNotHandle = true;
                        }
                    } else if (parmKey.equals("setheight")) {
                        int height = StringUtils.parseIntOrDefault(parmValue);
                        if (height != -1) {
                            if (definedWebView.getCurrentMode() == FtViewType.browser) {
                                layoutParams.height = (int) (height * ratio);
                            }
                            needNotHandle = true;
                        }
                    } else if (parmKey.equals("setx")) {
                        int x = StringUtils.parseIntOrDefault(parmValue);
                        if (x != -1) {
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                if (definedWebView.getCurrentMode() == FtViewType.browser) {
                                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = (int) (x * ratio);
                                }
                                needNotHandle = true;
                            }
                        }
                    } else if (parmKey.equals("sety")) {
                        int y = StringUtils.parseIntOrDefault(parmValue);
                        if (y != -1) {
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                if (definedWebView.getCurrentMode() == FtViewType.browser) {
                                    // The y offset is placed below the content top, which is
                                    // clamped at 0; y=10 at density 2.0 with a 50 px content top
                                    // gives a top margin of 70 px.
                                    int top = WindowUtil.getContentTop(definedWebView);
                                    if (top < 0) {
                                        top = 0;
                                    }
                                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = top
                                            + (int) (y * ratio);
                                }
                                needNotHandle = true;
                            }
                        }
                    } else if (parmKey.equals("closewindow")) {
                        // closewindow=true removes the view from its parent only in browser mode;
                        // any other value is ignored.
                        if (parmValue.equals("true")) {
                            if (definedWebView.getCurrentMode() == FtViewType.browser) {
                                definedWebView.hideCustomView();
                                ViewUtil.detachFromParent(definedWebView);
                            }
                            needNotHandle = true;
                        }
                    } else if (parmKey.equals("url")) {
                        String url = "";
                        try {
                            // The target is URL-decoded and loaded only if it is an HTTP URL; a
                            // decoding failure leaves it empty, so nothing is loaded.
                            url = URLDecoder.decode(parmValue, "UTF-8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            SdkLog.flush();
                        }
                        if (StringUtils.isHttpUrl(url)) {
                            definedWebView.loadUrl(url);
                            needNotHandle = true;
                        }
                    }
                }
            }
        }
        // Layout params are set on every call, even when no size or position changed, which
        // installs the default match-parent params on a view that had none.
        definedWebView.setLayoutParams(layoutParams);
        return needNotHandle;
    }

}
