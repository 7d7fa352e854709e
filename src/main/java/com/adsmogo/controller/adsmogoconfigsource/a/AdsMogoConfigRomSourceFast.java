/*
 * Runs on the layout's scheduler thread. It first checks that the layout, its config center, its
 * list and its activity are all still present, then reads the stored config through
 * RomConfigReader. On success it also records the config in the shared map and schedules a
 * RequestAdTask on the same scheduler; on failure it hands over to fallbackSource if one is set.
 */
package com.adsmogo.controller.adsmogoconfigsource.a;

import android.app.Activity;

import com.adsmogo.a.RomConfigReader;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigSource;
import com.adsmogo.util.L;

import java.util.concurrent.TimeUnit;

/**
 * Overrides refreshConfig() to load a config stored on the device for the current app id, ad type and country,
 * and add it to the config list.
 */
public final class AdsMogoConfigRomSourceFast extends AdsMogoConfigSource {

	/**
	 * @param adsMogoLayout 传递的ADMoGoLayout 过来
	 */
	public AdsMogoConfigRomSourceFast(AdsMogoLayout adsMogoLayout) {
		super(adsMogoLayout);
	}

	/**
	 * 自愿ROM一级一级的向下刷新
	 */
	@Override
	public final void refreshConfig() {
		// Each guard only logs and returns, so nothing is loaded and nothing below, including the
		// null-result callback, runs.
		if (adsMogoLayout == null) {
			L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		if (adsMogoLayout.configCenter == null) {
			L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig configCenter is null");
			return;
		}
		if (adsMogoLayout.configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
			return;
		}

		// The layout holds the activity weakly, so it may be gone by the time this runs; then
		// nothing is read.
		Activity activity = adsMogoLayout.activityReference.get();
		if(activity == null){
			L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		// Read from configCenter on every call rather than kept in the source.
		String appid = adsMogoLayout.configCenter.getAppid();
		int adType = adsMogoLayout.configCenter.getAdType();
		String countryCode = adsMogoLayout.configCenter.getCountryCode();
		// The ad type is passed as its decimal text, so 2 becomes "2".
		AdsMogoConfigData rom = RomConfigReader.readConfig(activity, appid, String.valueOf(adType), countryCode);
		if (rom == null) {// ROM为空，通知FallBack
			L.i("AdsMOGO SDK", "rom is null");

			if (fallbackSource != null) {
				// The fallback runs at once on this same thread.
				fallbackSource.refreshConfig();
			}
		} else { // 将ROM数据添加到配置列表
			L.i("AdsMOGO SDK", "rom not is null");
			// Added before the task is scheduled, so that task finds this config as the current
			// one.
			adsMogoLayout.configCenter.adsMogoConfigDataList.add(rom);
			// The key joins the three values with no separator: "abc", 1 and "CN" give "abc1CN".
			AdsMogoConfigCenter.loadedConfigs.put(appid + adType + countryCode, rom);
			if (adsMogoLayout != null) {
				// A zero delay lets the task run as soon as the scheduler takes it.
				adsMogoLayout.scheduler.schedule(new RequestAdTask(this), 0L, TimeUnit.SECONDS);
			}
		}
	}
}
