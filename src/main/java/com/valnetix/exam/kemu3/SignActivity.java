/*
 * A list screen whose rows come from one of two string arrays, chosen by the sign extra. A tapped
 * row starts MyWebView with the sign kind, the row position and the row title.
 */
package com.valnetix.exam.kemu3;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the topics of traffic signs (sign 1) or police gestures (sign 2); a topic opens its page in
 * MyWebView.
 */
public class SignActivity extends ListActivity {
	private int sign;
	private String[] topics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 1, and any value other than 1 selects the gesture topics.
		sign = getIntent().getIntExtra("sign", 1);
		topics = getResources().getStringArray(sign == 1 ? R.array.sign_topics : R.array.gesture_topics);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, topics));
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		Intent intent = new Intent(this, MyWebView.class);
		intent.putExtra("sign", sign);
		intent.putExtra("position", position);
		// The title is read from the same array that built the list, so it matches the row that
		// was tapped.
		intent.putExtra("title", topics[position]);
		startActivity(intent);
	}
}
