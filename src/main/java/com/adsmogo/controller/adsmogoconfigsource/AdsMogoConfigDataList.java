/*
 * Its synchronized methods let the config thread add while the UI thread reads. Configs are only
 * appended, and getCurConfigData gives null while the list is empty.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import java.util.ArrayList;
import java.util.List;

/**
 * The configs loaded so far; the last one added is the current one.
 */
public class AdsMogoConfigDataList {
	private List<AdsMogoConfigData> list = new ArrayList<AdsMogoConfigData>();

	public synchronized void add(AdsMogoConfigData data) {
		list.add(data);
	}

	public synchronized AdsMogoConfigData getCurConfigData() {
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}
}
