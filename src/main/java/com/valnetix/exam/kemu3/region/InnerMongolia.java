/*
 * Region with the fixed id 0 in group 8, named by the choose_neimenggu string resource for
 * display.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class InnerMongolia extends Region {

	@Override
	public final int getId() {
		return 0;
	}

	@Override
	public final int getGroup() {
		return 8;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_neimenggu;
	}

}
