/*
 * Opens or creates rongyun.db at version 1 through SQLiteOpenHelper. Both the create and upgrade
 * hooks are empty, so the schema comes from the code that uses the database.
 */
package com.renretec.manicure.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of chat partners (names and image keys for RongCloud). RongYunUserDao creates its
 * "user" table itself when first constructed, so onCreate has nothing to do.
 */
class RongYunDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "rongyun.db";
	private static final int DB_VERSION = 1;

	RongYunDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Runs only when DB_VERSION is raised above the stored version, and as written it changes
	 * nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
