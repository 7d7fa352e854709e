/*
 * Keeps a static handle to the running application. At start-up it builds the database path from
 * the base folder, a version string resource and a fixed file name.
 */
package com.valnetix.exam.kemu3;

import android.app.Application;

import com.valnetix.exam.kemu3.region.Region;

public class ExamApplication extends Application {
	private static ExamApplication instance = null;
	
	public static String baseDir = "valnetix/exam/kemu3/";
	private String dbFileName = "/valnetix3.db";
	private String dbPath;
	private String sqlVersion;
	
	private Region database;
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static ExamApplication getInstance() {
        return instance;
	}
	
	public final String getDbPath() {
        return dbPath;
	}

	/**
	 * Holds the Region chosen on the area screen.
	 */
	public final void setDatabase(Region database) {
        this.database = database;
	}
	
	public final String getSqlVersion() {
        return sqlVersion;
	}
	
	@Override
	public void onCreate() {
		instance = this;
		sqlVersion = getResources().getString(R.string.sql_version);
		// A relative path: version "v1" gives "valnetix/exam/kemu3/v1/valnetix3.db".
		dbPath = baseDir + sqlVersion + dbFileName;
		super.onCreate();
	}
}
