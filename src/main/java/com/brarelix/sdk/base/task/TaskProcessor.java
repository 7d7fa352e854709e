/*
 * Runs one TaskItem as an HTTP request and records the outcome on the item itself: done is set
 * when the item is finished and failCount rises when it fails, so saving it back through TaskStore
 * keeps only pending work. Type "1" fetches a value and stores it as the phone number, type "2"
 * posts sdkFlag plus params, and every other type does a plain GET. The returned boolean matches
 * done on every path except a null item, which returns false.
 */
package com.brarelix.sdk.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.http.AdRequestBuilder;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 任务处理器 -- 处理每个具体的任务
 */
public class TaskProcessor {

    private static final String TAG = TaskProcessor.class.getSimpleName();

    /**
     * [for the processTask method,we just need to care about how to response the request]
     * 
     * @param context
     *            [the task need contruct the connect instance]
     * @param item
     *            [the task we need to process]
     * @param sdkFlag
     *            [拼接在任务参数之前的请求标识]
     * @return boolean [is process task successful]
     */
    public static final boolean processTask(final Context context, final TaskItem item,
            final String sdkFlag) {
        boolean processResult = false;
        if (item != null) {
            final String type = item.type;
            final String url = item.url;
            // Invalid items, and items that have already failed five times, are marked done and
            // reported as successes so they drop out of the queue. For example, failCount 4 plus
            // one more failure gives 5, and the next call discards the item without a request.
            // Passing this check also guarantees that url is HTTP, so the later isHttpUrl checks
            // always hold.
            if (TextUtils.isEmpty(type) || !StringUtils.isHttpUrl(url) || item.failCount >= 5) {
                item.done = true;
                processResult = true;
            } else if (type.equals("1")) {
                // When this check is false, no request is made and the item is simply finished.
                if (AppInfo.isPhoneNumberUnchanged()) {
                    if (StringUtils.isHttpUrl(url)) {
                        final ByteArrayBuffer buffer = new ByteArrayBuffer(0);
                        int rcode = AdRequestBuilder.get(context, buffer, url);
                        if (200 == rcode) {
                            final String phoneNumber = StringUtils.bytesToUtf8String(buffer
                                    .toByteArray());
                            AppInfo.setPhoneNumber(context, phoneNumber);
                            processResult = true;
                        } else {
                            AppInfo.setPhoneNumber(context, null);
                            processResult = true;
                        }
                    }
                    if (processResult) {
                        item.done = true;
                    } else {
                        item.failCount++;
                    }
                } else {
                    SdkLog.pause();
                    item.done = true;
                    processResult = true;
                }
            } else if (type.equals("2")) {
                // The body is sdkFlag followed by the task's params, in that order.
                final String postString = StringUtils.concat(new Object[] {
                                sdkFlag,
                                item.params
                });
                SdkLog.pause();
                SdkLog.pause();
                if (StringUtils.isHttpUrl(url)) {
                    final ByteArrayBuffer buffer = new ByteArrayBuffer(0);
                    int rcode = AdRequestBuilder.post(context, buffer, url, postString);
                    // Only exactly 200 counts as success; any other code, including other 2xx
                    // codes or redirects, adds one failure.
                    if (200 == rcode) {
                        processResult = true;
                        SdkLog.pause();
                    } else {
                        SdkLog.pause();
                    }
                }
                if (processResult) {
                    item.done = true;
                } else {
                    item.failCount++;
                }
            } else if (type.equals("3")) {
                if (StringUtils.isHttpUrl(url)) {
                    final ByteArrayBuffer buffer = new ByteArrayBuffer(0);
                    int rcode = AdRequestBuilder.get(context, buffer, url);
                    if (200 == rcode) {
                        processResult = true;
                        SdkLog.pause();
                    } else {
                        SdkLog.pause();
                    }
                }
                if (processResult) {
                    item.done = true;
                } else {
                    item.failCount++;
                }
            } else {
                if (StringUtils.isHttpUrl(url)) {
                    final ByteArrayBuffer buffer = new ByteArrayBuffer(0);
                    int rcode = AdRequestBuilder.get(context, buffer, url);
                    if (200 == rcode) {
                        processResult = true;
                        SdkLog.pause();
                    } else {
                        SdkLog.pause();
                    }
                }
                if (processResult) {
                    item.done = true;
                } else {
                    item.failCount++;
                }
            }
        }
        return processResult;
    }
}
