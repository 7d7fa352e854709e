/*
 * Region with the fixed id 0 in group 4, named by the choose_wuhan string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Wuhan extends Region {

	@Override
	public final int getId() {
		return 0;
	}

	@Override
	public final int getGroup() {
		return 4;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_wuhan;
	}

}
