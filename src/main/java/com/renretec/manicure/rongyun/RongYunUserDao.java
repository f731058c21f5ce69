/*
 * Stores chat users in a single SQLite table named "user", with the columns userid, username and
 * image_id. The singleton opens a writable database once through RongYunDatabaseHelper and creates
 * the table if it is absent, so every method uses that one connection. save looks the id up first
 * and either updates the existing row or inserts a new one, which keeps one row per id for writes
 * made through save. The read methods map rows to RongYunUser objects. Errors are logged and
 * swallowed, so callers only ever see null results or unchanged data.
 */
package com.renretec.manicure.rongyun;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renretec.manicure.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RongYunUserDao {

	private final static String TAG = "RongYunUserDao";

	private SQLiteDatabase mDb;
	
	private static RongYunUserDao mInstance;
	
	private static final String TABLE_NAME = "user";
	
	private static final String USERNAME = "username";
	
	private static final String IMAGE_ID = "image_id";
	
	private static final String USERID = "userid";
	
	/**
	 * Only the Context from the first call is used to open the database; later contexts are
	 * ignored.
	 */
	public static RongYunUserDao getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RongYunUserDao(context);
		}
		return mInstance;
	}
	
	private RongYunUserDao(Context context) {
		this.mDb = new RongYunDatabaseHelper(context).getWritableDatabase();
		// _id is an autoincrement key; userid has no unique constraint, so keeping one row per id
		// depends on save checking first.
		String sql = "create table if not exists " + TABLE_NAME
				+ " (_id integer primary key autoincrement, " + USERID + " text, " 
				+ USERNAME + " text, " + IMAGE_ID + " text);";
		Logger.info(TAG, sql);
		mDb.execSQL(sql);
	}
	
	public void save(String userid, String username, String imageId) {
		// Check then write: an existing id is updated in place, otherwise a new row is inserted.
		RongYunUser user = getUserById(userid);
		if (user != null) {
			update(userid, username, imageId);
		} else {
			try {
				ContentValues cv = new ContentValues();
				cv.put(USERID, userid);
				cv.put(USERNAME, username);
				cv.put(IMAGE_ID, imageId);
				// insert signals failure by returning -1 rather than throwing, and that value is
				// ignored here; the catch only handles thrown exceptions.
				mDb.insert(TABLE_NAME, null, cv);
			}  catch (Exception e) {
				Logger.errorWithTrace(TAG, "Save rongyun user erry...", e);
			}
		}
	}
	
	public void update(String userid, String username, String imageId) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(USERID, userid);
			cv.put(USERNAME, username);
			cv.put(IMAGE_ID, imageId);
			// Rewrites every row whose userid matches, setting the id column to the same value it
			// already has.
			mDb.update(TABLE_NAME, cv, USERID + "=?",
					new String[] { userid });
		} catch (Exception e) {
			Logger.errorWithTrace(TAG, "update common data erry...", e);
		}
	}
	
	public RongYunUser getUserById(String userid) {
		RongYunUser user = null;
		String sql = "select *  from " + TABLE_NAME + " where " + USERID + "=?";
		Cursor cursor;
		try {
			cursor = mDb.rawQuery(sql, new String[] { userid });
			if (cursor != null) {
				try {
					// Only the first matching row is read, and userId is copied from the argument
					// rather than from the row.
					if (cursor.moveToNext()) {
						user = new RongYunUser();
						user.userId = userid; 
						user.username = cursor.getString(cursor.getColumnIndex(USERNAME));
						user.imageId = cursor.getString(cursor.getColumnIndex(IMAGE_ID));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The cursor is closed whether or not reading it failed.
					cursor.close();
				}
			}
		} catch (Exception e) {
			Logger.errorWithTrace(TAG, "Get rongyun user data erry...", e);
		}
		return user;
	}
	
	public List<RongYunUser> getAllUser() {
		// Stays null if the query throws; an empty table gives an empty list, and a failure
		// partway through returns the rows read so far.
		List<RongYunUser> users = null;
		String sql = "select *  from " + TABLE_NAME;
		Cursor cursor;
		try {
			cursor = mDb.rawQuery(sql, null);
			if (cursor != null) {
				try {
					users = new ArrayList<RongYunUser>();
					while (cursor.moveToNext()) {
						RongYunUser user = new RongYunUser();
						user.userId = cursor.getString(cursor.getColumnIndex(USERID));
						user.username = cursor.getString(cursor.getColumnIndex(USERNAME));
						user.imageId = cursor.getString(cursor.getColumnIndex(IMAGE_ID));
						users.add(user);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			Logger.errorWithTrace(TAG, "Get rongyun getAllUser data erry...", e);
		}
		return users;
	}
}
