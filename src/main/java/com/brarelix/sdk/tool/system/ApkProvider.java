package com.brarelix.sdk.tool.system;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.brarelix.sdk.base.cache.CacheDir;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves downloaded APKs read-only to the installer (authority "<package>.ftapk"), since API 24
 * refuses file URIs.
 */
public final class ApkProvider extends ContentProvider {

	static Uri uriFor(Context context, File apk) {
		return Uri.parse("content://" + context.getPackageName() + ".ftapk/" + Uri.encode(apk.getName()));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(CacheDir.getFilePath("apk"), new File(uri.getLastPathSegment()).getName());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
