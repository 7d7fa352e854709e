/*
 * Binds chapter entries to list rows by inflating the chapter_item layout and keeping its title
 * view in a ChapterViewHolder stored as the row's tag. Each bind sets the title text and chooses
 * the title size from the item's level.
 */
package com.valnetix.exam.kemu3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnetix.exam.kemu3.model.ChapterItem;

import java.util.List;

public final class ChapterAdapter extends ArrayAdapter<ChapterItem> {
	final ChapterActivity activity;
	private int layoutResId;
	List<ChapterItem> items;
	private LayoutInflater inflater;
	int textSizeFlag;

	public ChapterAdapter(ChapterActivity chapterActivity, Context context,
			List<ChapterItem> items) {
		super(context, R.layout.chapter_item, items);
		activity = chapterActivity;
		layoutResId = R.layout.chapter_item;
		this.items = items;
		textSizeFlag = 0;
		inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ChapterViewHolder holder;
		// A recycled row skips inflation and takes its holder from the tag, so every row must
		// first have been built by this branch.
		if (convertView == null) {
			view = inflater.inflate(layoutResId, null);
			holder = new ChapterViewHolder();
			holder.titleView = (TextView) view
					.findViewById(R.id.chapterTitle);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ChapterViewHolder) view
					.getTag();
		}
		ChapterItem model = items.get(position);
		holder.titleView.setText(model.title);
		holder.subtitle = String.valueOf(items.get(position).number);
		textSizeFlag = Integer.valueOf(items.get(position).level);
		// The size is set on every bind because a recycled row keeps its previous size: level 1
		// gets 20sp and any other level gets 18sp.
		if (textSizeFlag == 1)
			holder.titleView.setTextSize(20);
		else {
			holder.titleView.setTextSize(18);
		}

		return view;
	}
}
