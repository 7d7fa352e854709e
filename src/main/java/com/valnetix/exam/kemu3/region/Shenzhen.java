/*
 * Region with the fixed id 3 in group 3, named by the shenzhen string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Shenzhen extends Region {

	@Override
	public final int getId() {
		return 3;
	}

	@Override
	public final int getGroup() {
		return 3;
	}

	@Override
	public final int getNameResId() {
		return R.string.shenzhen;
	}

}
