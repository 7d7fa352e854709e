package com.bravator.sdk.action;

/**
 * Action类型
 */
public enum ClickActionType {
	/*** 跳转页面 */
	enum_CLICK_TO_URL(1),
	/*** Symbian下载 */
	enum_CLICK_TO_SYMBIAN(2),
	/*** iPhone下载 */
	enum_CLICK_TO_IPHONE(3),
	/*** Android下载 */
	enum_CLICK_TO_ANDROID(4),
	/*** 播放多媒体 */
	enum_PLAY_MEDIA(5),
	/*** 拨打电话 */
	enum_CLICK_TO_CALL(6),
	/*** 定位地图 */
	enum_CLICK_TO_MAP(7),
	/*** 搜索内容 */
	enum_CLICK_TO_SEARCH(8),
	/*** 发送短信 */
	enum_CLICK_TO_SMS(9),
	/*** 发送邮件 */
	enum_CLICK_TO_MAIL(10),
	/*** 互动 */
	enum_CLICK_TO_INTERACTIVE(13);

	/**
	 * Codes are fixed and skip 11 and 12, so ordinal() does not match them.
	 */
	private int code;

	ClickActionType(int code) {
		this.code = code;
	}

	/**
	 * Returns the declared numeric code, not the enum's position.
	 */
	public final int getCode() {
		return code;
	}
}
