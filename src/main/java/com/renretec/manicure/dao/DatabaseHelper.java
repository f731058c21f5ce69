/*
 * Opens the shared "leho_xiumeijia.db" database at version 2. It creates no tables itself, because
 * the DAOs create theirs when they open it, and upgrading from a lower version drops the
 * latest_post table.
 */
package com.renretec.manicure.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "leho_xiumeijia.db";
	private static final int DB_VERSION = 2;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < newVersion) {
			db.execSQL("drop table if exists latest_post");
		}
	}

}
