/*
 * Region with the fixed id 3 in group 2, named by the choose_guangzhou string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Guangzhou extends Region {

	@Override
	public final int getId() {
		return 3;
	}

	@Override
	public final int getGroup() {
		return 2;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_guangzhou;
	}

}
