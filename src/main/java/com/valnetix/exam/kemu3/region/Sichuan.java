/*
 * Region with the fixed id 5 in group 1, named by the choose_sichuan string resource.
 */
package com.valnetix.exam.kemu3.region;

import com.valnetix.exam.kemu3.R;

public class Sichuan extends Region {

	@Override
	public final int getId() {
		return 5;
	}

	@Override
	public final int getGroup() {
		return 1;
	}

	@Override
	public final int getNameResId() {
		return R.string.choose_sichuan;
	}

}
