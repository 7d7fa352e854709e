package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.adview.AdsMogoLayout;

/**
 * A config source of a layout. a() loads its config; a source that finds none hands on to a_3.
 */
public abstract class b_2 {
	public AdsMogoLayout b;
	public b_2 a_3;

	public b_2(AdsMogoLayout adsMogoLayout) {
		b = adsMogoLayout;
	}

	public abstract void a();
}
