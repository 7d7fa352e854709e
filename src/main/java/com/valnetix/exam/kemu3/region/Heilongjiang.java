/*
 * Region with the fixed id 0 in group 5, named by the choose_heilongjiang string resource for
 * display.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Heilongjiang extends Region {

	@Override
	public final int getId() {
		return 0;
	}

	@Override
	public final int getGroup() {
		return 5;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_heilongjiang;
	}

}
