/*
 * Region with the fixed id 2 in group 0, named by the choose_shanghai string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Shanghai extends Region {

	@Override
	public final int getId() {
		return 2;
	}

	@Override
	public final int getGroup() {
		return 0;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_shanghai;
	}

}
