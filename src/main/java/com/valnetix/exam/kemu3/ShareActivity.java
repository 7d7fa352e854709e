/*
 * A list screen shown as tab content. A tapped row either starts a content picker for audio or an
 * image, whose result is passed on through a share chooser, or shares a fixed text.
 * ShareItemClickListener routes each click to pickAudio, pickImage or shareTo, and the two request
 * codes double as indexes into the row labels.
 */
package com.valnetix.exam.kemu3;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

/**
 * The share tab of About: row 0 picks audio and row 1 an image to share; the other rows share a
 * text to the named target.
 */
public class ShareActivity extends ListActivity {
	private static final int PICK_AUDIO = 0;
	private static final int PICK_IMAGE = 1;
	/**
	 * The row labels; request codes 0 and 1 also index this array to title the chooser.
	 */
	private String[] items;

	/**
	 * The intent a tab host uses to show this activity as a tab's content.
	 */
	public static Intent createTabContent(Context context) {
		return new Intent(context, ShareActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = getResources().getStringArray(R.array.share_items);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		getListView().setOnItemClickListener(new ShareItemClickListener(this, items));
	}

	void pickAudio() {
		pick("audio/*", PICK_AUDIO);
	}

	void pickImage() {
		pick("image/*", PICK_IMAGE);
	}

	/**
	 * ACTION_GET_CONTENT lets the user pick content of the given MIME type, and the request code
	 * comes back in onActivityResult.
	 */
	private void pick(String type, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(type);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked file is shared as a stream; the row's label titles the chooser.
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// Any request code other than PICK_AUDIO is treated as an image.
			intent.setType(requestCode == PICK_AUDIO ? "audio/*" : "image/*");
			intent.putExtra(Intent.EXTRA_STREAM, data.getData());
			// Example: after pickImage, requestCode 1 titles the chooser with items[1].
			startActivity(Intent.createChooser(intent, items[requestCode]));
		}
	}

	/**
	 * target is only the chooser title; the user still picks the app in the chooser.
	 */
	void shareTo(String target) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
		startActivity(Intent.createChooser(intent, target));
	}
}
