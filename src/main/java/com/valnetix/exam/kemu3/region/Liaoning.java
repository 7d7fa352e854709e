/*
 * Region with the fixed id 0 in group 6, named by the choose_liaoning string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Liaoning extends Region {

	@Override
	public final int getId() {
		return 0;
	}

	@Override
	public final int getGroup() {
		return 6;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_liaoning;
	}

}
