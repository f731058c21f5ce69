/*
 * Stores chat peers in a SQLite table keyed by their prefixed user id, together with a display
 * name and an image key. The singleton opens a writable database through RongYunDbHelper and
 * creates the table if it is absent. saveUser works as an upsert, using queryUser to choose
 * between update and insert. Both query methods turn cursor rows into RongUser objects and log or
 * print errors instead of throwing, so callers get null or partial results rather than exceptions.
 */
package com.renretec.manicure.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renretec.manicure.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RongYunUserDao {

	private static final String TAG = "RongYunUserDao";
	private static RongYunUserDao instance;
	private SQLiteDatabase database;

	private static final String TABLE_USER = "user";

	private static final String COLUMN_USER_ID = "userid";

	private static final String COLUMN_USER_NAME = "username";

	private static final String COLUMN_IMAGE_ID = "image_id";

	private RongYunUserDao(Context context) {
		RongYunDbHelper dbHelper = new RongYunDbHelper(context);
		database = dbHelper.getWritableDatabase();

		// The userid column has no unique constraint; one row per id depends on saveUser checking
		// before inserting.
		String table_user = "create table if not exists " + TABLE_USER + " (_id integer primary key autoincrement, " + COLUMN_USER_ID + " text, "
				+ COLUMN_USER_NAME + " text, " + COLUMN_IMAGE_ID + " text);";
		Logger.info(TAG, table_user);
		// Table creation runs in the constructor, so it happens once, on the first getInstance
		// call.
		database.execSQL(table_user);
	}

	/**
	 * The first caller's context opens the database; contexts passed to later calls are ignored.
	 */
	public static RongYunUserDao getInstance(Context context) {
		if (instance == null) {
			instance = new RongYunUserDao(context);
		}
		return instance;
	}

	public void saveUser(String userId, String userName, String userImage) {
		// The existence check decides update or insert, so saving the same id twice overwrites
		// name and image instead of adding a second row.
		RongUser ru = queryUser(userId);
		if (ru != null) {
			updateUser(userId, userName, userImage);
		} else {
			try {
				ContentValues values = new ContentValues();
				values.put(COLUMN_USER_ID, userId);
				values.put(COLUMN_USER_NAME, userName);
				values.put(COLUMN_IMAGE_ID, userImage);

				// An insert failure is logged and the save is silently lost.
				database.insert(TABLE_USER, null, values);
			} catch (Exception e) {
				Logger.errorWithTrace(TAG, "Save rongyun user erry...", e);
			}
		}
	}

	public void updateUser(String userId, String userName, String userImage) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_USER_ID, userId);
			values.put(COLUMN_USER_NAME, userName);
			values.put(COLUMN_IMAGE_ID, userImage);

			String where = COLUMN_USER_ID + "=?";
			// Updates every row whose userid equals userId; the id column is rewritten with the
			// same value.
			database.update(TABLE_USER, values, where, new String[] { userId });
		} catch (Exception e) {
			Logger.errorWithTrace(TAG, "update common data erry...", e);
		}
	}

	public RongUser queryUser(String userId) {
		String selectCommand = "select * " + " from " + TABLE_USER + " where " + COLUMN_USER_ID + "=?";
		Cursor cursor = null;
		RongUser ru = null;
		try {
			cursor = database.rawQuery(selectCommand, new String[] { userId });
		} catch (Exception e) {
			Logger.errorWithTrace(TAG, "Get rongyun user data erry...", e);
			// A failed query is logged and reported as null, the same result as an absent row.
			return ru;
		}
		if (cursor == null) {
			return ru;
		}
		try {
			// Only the first matching row is read, and userId is taken from the argument rather
			// than from the cursor.
			if (cursor.moveToNext()) {
				ru = new RongUser();
				ru.userId = userId;
				ru.userName = cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME));
				ru.userImage = cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_ID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs in finally so the cursor is released even when reading a column throws.
				cursor.close();
			} catch (Exception e) {
				Logger.errorWithTrace(TAG, "Get rongyun user data erry...", e);
			}
		}
		return ru;
	}

	public List<RongUser> queryAllUsers() {
		String selectCommand = "select * " + " from " + TABLE_USER;
		Cursor cursor = null;
		// Returns null when the query itself fails, but an empty list when the table has no rows;
		// LoadFriendsTask treats both as nothing to load.
		List<RongUser> ret = null;
		try {
			cursor = database.rawQuery(selectCommand, null);
		} catch (Exception e) {
			Logger.errorWithTrace(TAG, "Get rongyun getAllUser data erry...", e);
			return ret;
		}
		if (cursor == null) {
			return null;
		}
		try {
			ret = new ArrayList<RongUser>();
			while (cursor.moveToNext()) {
				RongUser ru = new RongUser();
				ru.userId = cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID));
				ru.userName = cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME));
				ru.userImage = cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_ID));

				ret.add(ru);
			}
		} catch (Exception e) {
			// An error in the middle of the read keeps the rows already added, so a partial list
			// is returned.
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				Logger.errorWithTrace(TAG, "Get rongyun getAllUser data erry...", e);
			}
		}
		return ret;
	}
}
