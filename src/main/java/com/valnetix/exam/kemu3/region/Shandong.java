/*
 * Region with the fixed id 8 in group 0, named by the choose_shandong string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Shandong extends Region {

	@Override
	public final int getId() {
		return 8;
	}

	@Override
	public final int getGroup() {
		return 0;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_shandong;
	}

}
