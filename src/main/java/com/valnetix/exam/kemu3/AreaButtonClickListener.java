/*
 * Confirms the area whose index AreaActivity keeps in its static selectedIndex by passing that
 * index to selectArea.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

final class AreaButtonClickListener implements View.OnClickListener {
	final AreaActivity activity;

	AreaButtonClickListener(AreaActivity areaActivity) {
		activity = areaActivity;
	}

	@Override
	public void onClick(View v) {
		activity.selectArea(AreaActivity.selectedIndex);
	}
}
