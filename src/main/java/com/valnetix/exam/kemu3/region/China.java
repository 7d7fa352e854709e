/*
 * Region with the fixed id 0 in group 1, named by the choose_china string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class China extends Region {

	@Override
	public final int getId() {
		return 0;
	}

	@Override
	public final int getGroup() {
		return 1;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_china;
	}

}
