/*
 * Region with the fixed id 4 in group 1, named by the choose_zhejiang string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Zhejiang extends Region {

	@Override
	public final int getId() {
		return 4;
	}

	@Override
	public final int getGroup() {
		return 1;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_zhejiang;
	}

}
