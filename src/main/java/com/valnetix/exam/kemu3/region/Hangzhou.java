/*
 * Region with the fixed id 4 in group 2, named by the choose_hangzhou string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Hangzhou extends Region {

	@Override
	public final int getId() {
		return 4;
	}

	@Override
	public final int getGroup() {
		return 2;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_hangzhou;
	}

}
