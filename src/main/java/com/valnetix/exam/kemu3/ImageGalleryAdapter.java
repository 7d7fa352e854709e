/*
 * Feeds the area gallery with one image per entry of activity.areaItems, each shown at its natural
 * size.
 */
package com.valnetix.exam.kemu3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.valnetix.exam.kemu3.region.RegionEntry;

public final class ImageGalleryAdapter extends BaseAdapter {
	final AreaActivity activity;
	private Context context;

	public ImageGalleryAdapter(AreaActivity areaActivity,
			Context context) {
		activity = areaActivity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.areaItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is ignored, so nothing from an
		// earlier position carries over.
		ImageView imageView = new ImageView(context);
		// Each entry must be a RegionEntry; the cast fails on anything else.
		imageView.setImageResource(((RegionEntry) activity.areaItems.get(position)).imageResId);
		imageView.setAdjustViewBounds(true);
		// With adjustViewBounds the wrapped image keeps its aspect ratio.
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return imageView;
	}
}
