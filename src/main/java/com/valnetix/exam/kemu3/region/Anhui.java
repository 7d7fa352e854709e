/*
 * Region with the fixed id 11 in group 0, named by the choose_anhui string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Anhui extends Region {

	@Override
	public final int getId() {
		return 11;
	}

	@Override
	public final int getGroup() {
		return 0;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_anhui;
	}

}
