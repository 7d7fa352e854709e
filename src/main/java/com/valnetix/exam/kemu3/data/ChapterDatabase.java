package com.valnetix.exam.kemu3.data;

import android.content.Context;

/**
 * The app's one database under its other name: the same file and tables as db.ChapterDatabase.
 */
public class ChapterDatabase extends com.valnetix.exam.kemu3.db.ChapterDatabase {

	public ChapterDatabase(Context context) {
		super(context);
	}
}
