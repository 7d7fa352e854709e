/*
 * Supplies the twelve icons of the function grid as square ImageViews whose edge length depends on
 * the screen width reported by QuestionManager. Position n shows the n-th icon, and
 * FunctionItemClickListener switches on the same position, so icon order and those cases must
 * change together.
 */
package com.valnetix.exam.kemu3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnetix.exam.kemu3.model.QuestionManager;

public final class FunctionIconAdapter extends BaseAdapter {
	final FunctionChooseActivity activity;
	private Context context;
	private Integer[] icons = { R.drawable.g,
			R.drawable.b, R.drawable.c,
			R.drawable.d, R.drawable.m,
			R.drawable.e, R.drawable.f,
			R.drawable.h, R.drawable.k,
			R.drawable.l, R.drawable.p,
			R.drawable.j };

	public FunctionIconAdapter(
			FunctionChooseActivity functionChooseActivity,
			Context context) {
		activity = functionChooseActivity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return icons.length;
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
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// Widths over 800 keep 105; 481 to 800 gives 100, 321 to 480 gives 60, and 320 or less
			// gives 40. A 720-wide screen therefore gets 100 by 100 icons.
			int dim = 105;
			int screenWidth = QuestionManager.getInstance().getScreenWidth();
			if ((screenWidth <= 800) && (screenWidth > 480))
				dim = 100;
			else if ((screenWidth <= 480) && (screenWidth > 320))
				dim = 60;
			else if (screenWidth <= 320)
				dim = 40;
			imageView.setLayoutParams(new AbsListView.LayoutParams(dim, dim));

			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			// A recycled view keeps the size it was given at creation; only its image is replaced.
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(icons[position]);

		return imageView;
	}
}
