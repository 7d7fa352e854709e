/*
 * An eagerly created singleton whose public width and height fields stay 0 until a caller assigns
 * them.
 */
package com.valnetix.exam.kemu3.model;

/**
 * The display size measured by the region screen.
 */
public class ScreenInfo {
	private static final ScreenInfo instance = new ScreenInfo();
	public int screenWidth;
	public int screenHeight;

	public static ScreenInfo getInstance() {
		return instance;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
}
