/*
 * Opens the acme_ad.db file at schema version 1. onCreate builds both tables only when the file is
 * first created, so an existing install keeps its tables unchanged. Rows in ad hold the ad as text
 * with creation and change times, and ad_click rows count clicks per space, ad and date.
 */
package com.ad.banner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the cached ads (table ad) and the daily click counts (table ad_click).
 */
final class AdDatabaseHelper extends SQLiteOpenHelper {
	AdDatabaseHelper(Context context) {
		super(context, "acme_ad.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ad (_id INTEGER PRIMARY KEY AUTOINCREMENT, ad TEXT, created INTEGER, modified INTEGER)");
		db.execSQL("CREATE TABLE ad_click (_id INTEGER PRIMARY KEY AUTOINCREMENT, adspaceid TEXT, adid TEXT, count INTEGER, date TEXT, created INTEGER, modified INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
