/*
 * AdContent reads this value to choose the cache id and to answer isHttpResource.
 */
package com.bravator.sdk.download.ad;

/**
 * Where an ad's data comes from: its image alone, with a page package, or a package over HTTP.
 */
public enum AdType {
	enum_AD_IMAGE, enum_AD_RESOURCE, enum_AD_RESOURCE_HTTP;
}
