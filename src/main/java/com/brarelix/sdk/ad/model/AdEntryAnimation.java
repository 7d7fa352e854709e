package com.brarelix.sdk.ad.model;

/**
 * 广告动画效果。
 */
public enum AdEntryAnimation {

	/**
	 * 随机出现动画效果。
	 */
	anim_random,

	/**
	 * 无动画效果。
	 */
	anim_none,

	/**
	 * 抖动效果。
	 */
	anim_shake,

	/**
	 * 缩放效果。
	 */
	anim_scale
}
