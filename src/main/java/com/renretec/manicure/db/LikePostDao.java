/*
 * Records like and unlike actions in the like_post SQLite table, keyed by user id, post id and
 * post type. save adds a row, delete removes every row for a key, and isLike reads the flag of the
 * first matching row. All three ignore a call in which any key part is empty, and isLike then
 * reports false. One shared instance holds the writable database, opened with the first caller's
 * Context.
 */
package com.renretec.manicure.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renretec.manicure.utils.LogUtils;

/**
 * Post赞数据库操作
 */
public class LikePostDao {

	private static final String TAG = "LikePostDao";
	
	private static LikePostDao instance;

	private static final String TABLE_NAME = "like_post";
	private static final String USER_ID = "user_id";
	private static final String POST_ID = "post_id";
	private static final String POST_TYPE = "post_type";
	private static final String IS_LIKE = "is_like";

	private SQLiteDatabase mDb;

	/**
	 * Creates the table if it is absent. is_like is declared as text but is written from a
	 * boolean.
	 */
	private LikePostDao(Context context) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		mDb = dbHelper.getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("create").append(" ");
		sb.append("table").append(" ");
		sb.append("if not exists").append(" ");
		sb.append(TABLE_NAME).append(" ");
		sb.append("(");
		sb.append("_id").append(" ");
		sb.append("integer primary key autoincrement").append(", ");
		sb.append(USER_ID).append(" ").append("text").append(", ");
		sb.append(POST_ID).append(" ").append("text").append(", ");
		sb.append(POST_TYPE).append(" ").append("text").append(", ");
		sb.append(IS_LIKE).append(" ").append("text");
		sb.append(");");
		LogUtils.info(TAG, sb.toString());
		mDb.execSQL(sb.toString());
	}

	public static LikePostDao getInstance(Context context) {
		if (instance == null) {
			instance = new LikePostDao(context);
		}
		return instance;
	}

	/**
	 * @param userId 用户id，that means who do this like operation
	 * @param postId 用户赞的那个post的id
	 * @param postType 帖子的类型
	 * @param isLike 赞与取消
	 */
	public void save(String userId, String postId, String postType, boolean isLike) {
		// Inserts a new row on every call and never replaces an earlier row for the same key.
		// ContentValues stores the boolean as 1 or 0.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(postId) || TextUtils.isEmpty(postType)) {
			return;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put(USER_ID, userId);
			cv.put(POST_ID, postId);
			cv.put(POST_TYPE, postType);
			cv.put(IS_LIKE, isLike);
			mDb.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			LogUtils.error(TAG, "Save like post erry...", e);
		}
	}

	/**
	 * 从数据库中删除相关操作记录
	 */
	public void delete(String userId, String postId, String postType) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(postId) || TextUtils.isEmpty(postType)) {
			return;
		}
		// All three key parts must match, so removing a like on one post leaves rows with the same
		// post id but another post type in place.
		StringBuilder sb = new StringBuilder();
		sb.append(USER_ID).append("=?").append(" ");
		sb.append("and").append(" ");
		sb.append(POST_ID).append("=?").append(" ");
		sb.append("and").append(" ");
		sb.append(POST_TYPE).append("=?");
		String whereClause = sb.toString();
		String[] whereArgs = new String[3];
		whereArgs[0] = userId;
		whereArgs[1] = postId;
		whereArgs[2] = postType;
		try {
			mDb.delete(TABLE_NAME, whereClause, whereArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否已经对某个用户的某条feeds赞过
	 * 
	 * @param userId 用户id，that means who do this like operation
	 * @param postId 用户赞的那个post的id
	 * @param postType 帖子的类型
	 * 
	 * @return 如果对该条帖子选择赞过的话，那么返回true，否则返回false
	 */
	public boolean isLike(String userId, String postId, String postType) {
		// Returns true only when a matching row exists and its is_like text is "1" or "true". No
		// row, "0", an error or an empty key part all give false.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(postId) || TextUtils.isEmpty(postType)) {
			return false;
		}
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select").append(" ").append("*").append(" ").append(" ");
			sb.append("from").append(" ").append(TABLE_NAME).append(" ");
			sb.append("where").append(" ");
			sb.append(USER_ID).append("=?").append(" ");
			sb.append("and").append(" ");
			sb.append(POST_ID).append("=?").append(" ");
			sb.append("and").append(" ");
			sb.append(POST_TYPE).append("=?");

			String selectArgs[] = new String[3];
			selectArgs[0] = userId;
			selectArgs[1] = postId;
			selectArgs[2] = postType;
			// The inner finally closes the cursor, including when the return inside the try runs.
			Cursor c = mDb.rawQuery(sb.toString(), selectArgs);
			if (c != null) {
				try {
					if (c.moveToNext()) {
						String like = c.getString(c.getColumnIndex(IS_LIKE));
						// Boolean值写入数据库后以"1"/"0"的形式保存
						return "1".equals(like) || Boolean.parseBoolean(like);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "Get post like erry...", e);
		}
		return false;
	}
}
