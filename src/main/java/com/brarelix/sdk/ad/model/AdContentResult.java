package com.brarelix.sdk.ad.model;

/**
 * 广告内容显示结果。
 */
public enum AdContentResult {

    /**
     * 广告数据错误，数据获取错误。
     */
    ad_content_error,

    /**
     * 加载广告数据错误
     */
    resource_down_error,

    /**
     * 在此窗口，广告正在显示。
     */
    adcontain_busy,

    /**
     * 广告显示成功。
     */
    success
}
