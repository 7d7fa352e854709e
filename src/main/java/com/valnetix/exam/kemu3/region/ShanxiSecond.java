/*
 * Region with the fixed id 9 in group 0, named by the choose_shanxi2 string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class ShanxiSecond extends Region {

	@Override
	public final int getId() {
		return 9;
	}

	@Override
	public final int getGroup() {
		return 0;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_shanxi2;
	}

}
