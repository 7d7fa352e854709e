package com.brarelix.sdk.ad.model;

/**
 * 动画过渡。
 */
public enum AdTransitionAnimation {

	/**
	 * 随机过渡动画效果。
	 */
	anim_random,

	/**
	 * 无过渡动画效果。
	 */
	anim_none,

	/**
	 * 渐变显示。
	 */
	anim_alpha,

	/**
	 * 转身。
	 */
	anim_turn,

	/**
	 * 渐变转身。
	 */
	anim_alpha_turn,

	/**
	 * 从左到右滑动。
	 */
	anim_slide_from_left,

	/**
	 * 从右到左滑动。
	 */
	anim_slide_from_right,

	/**
	 * 从上到下滑动。
	 */
	anim_slide_from_top,

	/**
	 * 从下到上滑动。
	 */
	anim_slide_from_bottom,

	/**
	 * 水平滑动。
	 */
	anim_slide_hor,

	/**
	 * 垂直滑动。
	 */
	anim_slide_ver,

	/**
	 * 滑动动画效果。
	 */
	anim_slide,

	/**
	 * 渐变滑动。
	 */
	anim_slide_alpha,

	/**
	 * 滑动转身。
	 */
	anim_slide_turn
}
