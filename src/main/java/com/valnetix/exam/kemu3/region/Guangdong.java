/*
 * Region with the fixed id 3 in group 1, named by the choose_guangdong string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Guangdong extends Region {

	@Override
	public final int getId() {
		return 3;
	}

	@Override
	public final int getGroup() {
		return 1;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_guangdong;
	}

}
