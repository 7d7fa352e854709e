/*
 * A plain holder whose fields AdUtils.parseAdInfo fills from the reply JSON; AdRequestTask sets
 * status and adId afterwards.
 */
package com.ad.banner;

import com.ad.banner.sdk.listener.AdStatus;

/**
 * One ad as the server describes it, with the request status and the row id of its cached copy.
 */
public final class AdInfo {
	public String displayType;
	/**
	 * The only image cached when displayType is "img".
	 */
	public String imageUrl;
	public String iconUrl;
	/**
	 * For any other displayType, this and iconUrl are the images cached.
	 */
	public String backgroundUrl;
	public String group;
	public String title;
	public String description;
	public String clickUrl;
	public String actionType;
	public String trackingId;
	/**
	 * Null after a good parse; AdRequestTask reads null as leave to go on with the images.
	 */
	public AdStatus status;
	public String adId;
}
