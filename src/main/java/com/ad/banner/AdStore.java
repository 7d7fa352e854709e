package com.ad.banner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 *  对缓存数据进行管理
 */

public final class AdStore {
	/**
	 * Created on first getInstance call. getInstance does no locking, so it relies on callers not
	 * racing to create it.
	 */
	private static AdStore instance;
	/**
	 * Null for instances made with the public no-argument constructor. Every database method
	 * dereferences it.
	 */
	private AdDatabaseHelper helper;

	/**
	 * Creates an instance without a database helper.
	 */
	public AdStore() {
	}

	/**
	 * Constructor method.
	 * 
	 * @param context
	 *            The context.
	 */
	private AdStore(Context context) {
		this.helper = new AdDatabaseHelper(context);
	}

	/**
	 * query data from local database.
	 * 
	 * @param table
	 *            table name.
	 * @param columns
	 *            search columns.
	 * @param selection
	 *            select condition.
	 * @param selectionArgs
	 *            values bound to the placeholders of the condition.
	 * @param order
	 *            sort order.
	 * @return Cursor cursor.
	 */
	private Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String order) {
		// The caller owns the returned cursor and must close it. Both callers in this class close
		// it in a finally block.
		SQLiteDatabase sqliteDb = this.helper.getReadableDatabase();
		AdLog.debug("DBUtils", "query json.");
		return sqliteDb.query(table, columns, selection, selectionArgs, null,
				null, order);
	}

	/**
	 * Loads a cached image file as a Drawable.
	 * 
	 * @param context
	 * @param url
	 *            image url.
	 * @param folderName
	 * @return the drawable, or null.
	 */
	public static final Drawable loadImage(Context context, String url,
			String folderName) {
		// Passes false, so this method never downloads. It returns null when the file is not
		// cached or cannot be decoded.
		String filePath = getCachedFilePath(context, url, folderName, false);
		Drawable drawable = null;
		if (filePath != null) {
			File f = new File(filePath);
			FileInputStream in = null;
			try {
				in = new FileInputStream(f);
				drawable = Drawable.createFromStream(in, null);
			} catch (FileNotFoundException e) {
				AdLog.logException("ImageCache", e.getMessage(), e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						AdLog.logException("ImageCache", e.getMessage(), e);
					}
				}
			}
		}

		return drawable;
	}

	/**
	 * Gets AdStore instance.
	 * 
	 * @param context
	 *            application context.
	 * @return AdStore AdStore instance.
	 */
	public static AdStore getInstance(Context context) {
		// The first caller's context is kept. Contexts passed later are ignored.
		if (instance == null) {
			instance = new AdStore(context);
		}

		return instance;
	}

	/**
	 * Get the cached image file, from the sdcard or the cache directory.
	 * 
	 * @param downloadFileFlag
	 *            true will download the image.
	 * @param url
	 *            The url of image.
	 * @param folderName
	 *            The folder name.
	 * @param context
	 *            The context.
	 * @return String file path.
	 */
	public static String getCachedFilePath(Context context, String url,
			String folderName, boolean downloadFileFlag) {
		// Stays null for a blank url, or when the file is not cached and no download was requested
		// or it failed.
		String filePath = null;
		if (!AdUtils.isBlank(url)) {
			File cacheDir = null;
			// External storage is used only when all three checks pass. Otherwise the app's own
			// cache directory is used.
			if (SdkUtils.isHighApi()
					&& AdUtils.hasPermission(context,
							"android.permission.WRITE_EXTERNAL_STORAGE")
					&& AdUtils.isSdCardMounted()) {
				String path = AdUtils.getSdCardPath() + File.separator
						+ "acmeCache";
				cacheDir = new File(path);
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
			} else {
				cacheDir = context.getCacheDir();
			}
			String cacheDirPath = cacheDir.getAbsolutePath();

			File dir = new File(cacheDirPath);
			File[] imagefiles = dir.listFiles();
			String fileName = null;
			if (AdUtils.isBlank(url)) {
				fileName = null;
			} else {
				// Keeps only the text after the last "/": "a/b/img.png" gives "img.png". A url
				// with no "/" is used whole, since -1 + 1 is 0.
				fileName = url.substring(url.lastIndexOf("/") + 1);
			}

			if (!AdUtils.isBlank(folderName)) {
				// With folderName "banner", the name becomes "banner_img.png".
				fileName = folderName + "_" + fileName;
			}

			if (imagefiles != null) {
				for (File imagefile : imagefiles) {
					// Matching ignores case. A hit refreshes lastModified, so trimCache counts the
					// file as recently used.
					if (imagefile.getName().equalsIgnoreCase(fileName)) {
						imagefile.setLastModified(new Date().getTime());
						return imagefile.getAbsolutePath();
					}
				}
			}

			if (downloadFileFlag) {
				try {
					// Trimming starts at 10 files, or at 50 when SdkUtils.isHighApi() is true.
					int numTrimLevel = 10;
					if (SdkUtils.isHighApi()) {
						numTrimLevel = 50;
					}
					// The count covers every file in the directory, not only files this class
					// wrote.
					if (imagefiles != null && imagefiles.length >= numTrimLevel) {
						trimCache(imagefiles);
					}
					String downloadPath = dir.getPath() + File.separator + fileName;
					// Rejects a target that resolves outside the cache directory, for example when
					// folderName contains "../".
					if (isInsideDir(dir, new File(downloadPath))
							&& ClickTracker.download(url, downloadPath)) {
						filePath = downloadPath;
					}
				} catch (Exception ex) {
					AdLog.logException("ImageCache", ex.getMessage(), ex);
				}
			}
		}

		return filePath;
	}

	/**
	 * Checks that a file lies within the given directory.
	 * 
	 * @param dir
	 *            The directory.
	 * @param file
	 *            The file.
	 * @return true if the file is inside the directory.
	 * @throws IOException
	 *             if a canonical path cannot be resolved.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		// The trailing separator stops "/x/cache" from also accepting "/x/cache2/f".
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Deletes the oldest 30% of the cached files.
	 * 
	 * @param files
	 *            The files list.
	 */
	private static void trimCache(final File[] files) {
		List<File> filelist = new ArrayList<File>();
		for (File f : files) {
			filelist.add(f);
		}

		// Sorted oldest first, so the loop below deletes the oldest files.
		Collections.sort(filelist, new FileAgeComparator());

		// Rounded to the nearest file: 50 files give 15 deletions, 10 give 3, and 11 give
		// round(3.3) = 3.
		int trimCount = Math.round(files.length * 0.3F);
		for (int i = 0; i < trimCount; i++) {
			filelist.get(i).delete();
		}
	}

	/**
	 * Delete Records.
	 * 
	 * @param table
	 *            table name.
	 * @param selection
	 *            select condition.
	 * @return int number of deleted rows.
	 */
	public final int deleteRows(String table, String selection) {
		SQLiteDatabase sqliteDb = this.helper.getWritableDatabase();
		// The selection is run as literal SQL with no bound arguments. A null selection deletes
		// every row in the table.
		if (selection != null) {
			AdLog.debug("DBUtils", "delete * from " + table + " where "
					+ selection);
		} else {
			AdLog.debug("DBUtils", "delete * from " + table);
		}

		return sqliteDb.delete(table, selection, null);
	}

	/**
	 * insert data to Ad table.
	 * 
	 * @param values
	 *            inserted value.
	 * @return long row id.
	 */
	public final long insertAd(ContentValues values) {
		SQLiteDatabase sqliteDb = this.helper.getWritableDatabase();

		// Works on a copy, so the caller's values are left unchanged.
		ContentValues modifyValues = null;
		if (values != null) {
			modifyValues = new ContentValues(values);
		}
		else {
			modifyValues = new ContentValues();
		}
		Long now = Long.valueOf(System.currentTimeMillis());
		// Timestamps supplied by the caller are kept. Missing ones are both set to the same
		// instant.
		if (!modifyValues.containsKey("created")) {
			modifyValues.put("created", now);
		}
		if (!modifyValues.containsKey("modified")) {
			modifyValues.put("modified", now);
		}
		AdLog.debug("DBUtils", "insert json.");
		// SQLiteDatabase.insert returns -1 when the row could not be inserted.
		return sqliteDb.insert("ad", null, modifyValues);
	}

	/**
	 * get the latest ad record.
	 * 
	 * @return ad content and row id.
	 */
	public final String[] getLatestAd() {
		String[] cachedAd = null;
		// Newest row by "modified" comes first, and only that row is read.
		Cursor cursor = query("ad", new String[] { "_id", "ad" }, null, null,
				"modified DESC");
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// Element 0 is the decoded ad and element 1 is the row id as text. The result
					// is null when the table is empty.
					cachedAd = new String[] {
							AdUtils.decodeString(cursor.getString(1)),
							String.valueOf(cursor.getLong(0)) };
				}
			} finally {
				cursor.close();
			}
		}
		return cachedAd;
	}

	/**
	 * get today's click count by ad space id and ad id.
	 * 
	 * @param adSpaceId
	 * @param adId
	 * @return click count.
	 */
	public final int getClickCount(String adSpaceId, String adId) {
		// Counts are kept per ad space, ad and day as formatted by AdUtils.formatDate, so each new
		// day starts at zero.
		String selection = "adspaceid=? AND " + "adid=? AND " + "date=?";
		String[] selectionArgs = new String[] { String.valueOf(adSpaceId),
				String.valueOf(adId),
				String.valueOf(AdUtils.formatDate(new Date())) };

		Cursor cursor = query("ad_click", new String[] { "_id", "count" },
				selection, selectionArgs, "modified DESC");
		int count = 0;
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(1);
				}
			} finally {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * record click count of every AD.
	 * 
	 * @param adSpaceId
	 * @param adId
	 */
	public final void recordClick(String adSpaceId, String adId) {
		String adDate = AdUtils.formatDate(new Date());
		Cursor cursor = null;
		try {
			String[] columns = new String[] { "_id", "count" };
			String selection = "adspaceid=? AND " + "adid=? AND " + "date=?";
			String[] selectionArgs = new String[] { String.valueOf(adSpaceId),
					String.valueOf(adId), String.valueOf(adDate) };
			cursor = query("ad_click", columns, selection, selectionArgs,
					"modified DESC");
			if (cursor != null) {
				// The first click of the day inserts a row with count 1. Later clicks increment
				// the first matching row and leave "modified" unchanged.
				if (cursor.getCount() == 0) {
					Long now = Long.valueOf(System.currentTimeMillis());

					ContentValues values = new ContentValues();
					values.put("adspaceid", adSpaceId);
					values.put("adid", adId);
					values.put("count", 1);
					values.put("date", adDate);
					values.put("created", now);
					values.put("modified", now);

					SQLiteDatabase sqliteDb = this.helper.getReadableDatabase();
					sqliteDb.insert("ad_click", null, values);
				} else if (cursor.moveToFirst()) {
					int id = cursor.getInt(0);
					int count = cursor.getInt(1) + 1;
					ContentValues values = new ContentValues();
					values.put("count", count);
					SQLiteDatabase sqliteDb = this.helper.getReadableDatabase();
					sqliteDb.update("ad_click", values, "_id=?", new String[] {
							String.valueOf(id) });
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
