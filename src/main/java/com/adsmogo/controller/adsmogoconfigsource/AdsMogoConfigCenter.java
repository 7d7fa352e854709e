/*
 * Each layout owns one instance, holding its query values and its own config list, while
 * loadedConfigs is a static map shared by every layout in the process and filled by the config
 * source.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import java.util.HashMap;
import java.util.Map;

/**
 * The app id, ad type and country a layout asks configs for, and the configs it has.
 */
public class AdsMogoConfigCenter {
	/** Loaded configs by appid + adType + countryCode. */
	public static Map<String, AdsMogoConfigData> loadedConfigs = new HashMap<String, AdsMogoConfigData>();

	/**
	 * The list this layout reads its current config from; it belongs to this instance.
	 */
	public AdsMogoConfigDataList adsMogoConfigDataList = new AdsMogoConfigDataList();
	private String appid;
	private int adType;
	private String countryCode;

	/**
	 * Values are kept as given; a null appid would appear as "null" in asset names and map keys.
	 */
	public AdsMogoConfigCenter(String appid, int adType, String countryCode) {
		this.appid = appid;
		this.adType = adType;
		this.countryCode = countryCode;
	}

	public String getAppid() {
		return appid;
	}

	public int getAdType() {
		return adType;
	}

	public String getCountryCode() {
		return countryCode;
	}
}
