/*
 * Sources form a chain through fallbackSource, each holding the layout whose configCenter it
 * fills. Nothing here sets fallbackSource, so it stays null unless a caller assigns it, and then a
 * failed source simply stops.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.adview.AdsMogoLayout;

/**
 * A config source of a layout. refreshConfig() loads its config; a source that finds none hands on
 * to fallbackSource.
 */
public abstract class AdsMogoConfigSource {
	public AdsMogoLayout adsMogoLayout;
	public AdsMogoConfigSource fallbackSource;

	public AdsMogoConfigSource(AdsMogoLayout adsMogoLayout) {
		this.adsMogoLayout = adsMogoLayout;
	}

	public abstract void refreshConfig();
}
