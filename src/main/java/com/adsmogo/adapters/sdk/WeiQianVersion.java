/*
 * Holds the WeiQian adapter version that WeiQianAdapter.versionCode reads.
 */
package com.adsmogo.adapters.sdk;

public class WeiQianVersion {
	public static final int versionCode = 101;
}
