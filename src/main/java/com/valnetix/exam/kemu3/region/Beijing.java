/*
 * Region with the fixed id 1 in group 0, named by the choose_beijing string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Beijing extends Region {

	@Override
	public final int getId() {
		return 1;
	}

	@Override
	public final int getGroup() {
		return 0;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_beijing;
	}

}
