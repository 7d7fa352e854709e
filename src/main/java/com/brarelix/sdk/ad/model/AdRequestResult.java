package com.brarelix.sdk.ad.model;

/**
 * 广告请求结果。
 */
public enum AdRequestResult {

	/**
	 * 没有“INTERNET”访问权限
	 */
	no_internet_permission,

	/**
	 * 没有“ACCESS_NETWORK_STATE”访问权限
	 */
	no_network_state_permission,

	/**
	 * 网络不可用
	 */
	net_not_aviliable,

	/**
	 * 广告商ID没有设置
	 */
	not_set_publisherid,

	/**
	 * 没有广告
	 */
	no_ad_fill,

	/**
	 * 广告数据错误
	 */
	ad_content_error,

	/**
	 * 加载广告数据错误
	 */
	resource_down_error,

	/**
	 * 广告已准备好，并且目前正在显示
	 */
	adcontain_busy,

	/**
	 * 请求广告成功
	 */
	success
}
