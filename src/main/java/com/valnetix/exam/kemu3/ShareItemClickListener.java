/*
 * Routes a click in the share list: position 0 picks audio, position 1 picks an image, and any
 * other position shares to the label at that index of items, so items needs an entry for every
 * row.
 */
package com.valnetix.exam.kemu3;

import android.view.View;
import android.widget.AdapterView;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareActivity activity;
	private final String[] items;

	ShareItemClickListener(ShareActivity shareActivity, String[] items) {
		activity = shareActivity;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			activity.pickAudio();
			break;
		case 1:
			activity.pickImage();
			break;
		default:
			activity.shareTo(items[position]);
		}
	}
}
