/*
 * Selects an area as soon as an adapter item is clicked, using the clicked position directly as
 * the area index for AreaActivity.selectArea.
 */
package com.valnetix.exam.kemu3;

import android.view.View;
import android.widget.AdapterView;

final class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final AreaActivity activity;

	AreaItemClickListener(AreaActivity areaActivity) {
		activity = areaActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectArea(position);
	}
}
