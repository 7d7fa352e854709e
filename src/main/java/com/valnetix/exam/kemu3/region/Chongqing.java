/*
 * Region with the fixed id 6 in group 0, named by the choose_chongqing string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Chongqing extends Region {

	@Override
	public final int getId() {
		return 6;
	}

	@Override
	public final int getGroup() {
		return 0;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_chongqing;
	}

}
