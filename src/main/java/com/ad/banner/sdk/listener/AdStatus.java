/*
 * SUCCESS once an ad is stored; the errors split network failures from bad replies.
 */
package com.ad.banner.sdk.listener;

/**
 * Result of an ad request or show.
 */
public enum AdStatus {
	SUCCESS, NETWORK_ERROR, INTERNAL_ERROR
}
