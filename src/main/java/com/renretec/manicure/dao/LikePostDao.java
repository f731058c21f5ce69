/*
 * Records each user's like state for posts in a like_post SQLite table, keyed by user id, post id
 * and post type. One instance creates the table on first use. saveLike deletes any row with the
 * same key before inserting, so when writes go through it each key has at most one row, and
 * isLiked reads that row back. All three methods ignore calls with an empty user id, post id or
 * post type.
 */
package com.renretec.manicure.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.renretec.manicure.util.Logger;

public class LikePostDao {
    private static final String TAG = "LikePostDao";

    private static final String TABLE_NAME = "like_post";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_POST_ID = "post_id";
    private static final String COLUMN_POST_TYPE = "post_type";
    private static final String COLUMN_IS_LIKE = "is_like";

    private SQLiteDatabase database;

    private static LikePostDao instance;

    /**
     * The table is created with "if not exists", so reopening the database keeps existing likes.
     */
    private LikePostDao(Context context) {
        database = new DatabaseHelper(context).getWritableDatabase();
        // Create the table if it does not exist yet
        StringBuilder sql;
        sql = new StringBuilder();
        sql.append("create table if not exists ");
        sql.append(TABLE_NAME);
        sql.append(" (");
        sql.append(BaseColumns._ID);
        sql.append(" integer primary key autoincrement, ");
        sql.append(COLUMN_USER_ID);
        sql.append(" text, ");
        sql.append(COLUMN_POST_ID);
        sql.append(" text, ");
        sql.append(COLUMN_POST_TYPE);
        sql.append(" text, ");
        sql.append(COLUMN_IS_LIKE);
        sql.append(" text");
        sql.append(");");
        Logger.info(TAG, sql.toString());
        database.execSQL(sql.toString());
    }

    /**
     * Later calls ignore their context; the first caller's context opens the database.
     */
    public static LikePostDao getInstance(Context context) {
        if (instance == null) {
            instance = new LikePostDao(context);
        }
        return instance;
    }

    /**
     * An unlike is saved as a row with a false flag rather than as a deletion. isLiked reports
     * false for that row, just as it does when no row exists.
     */
    public void saveLike(String userId, String postId, String postType, boolean like) {
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(postId)
                || TextUtils.isEmpty(postType)){
            return;
        }
        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_USER_ID, userId);
            values.put(COLUMN_POST_ID, postId);
            values.put(COLUMN_POST_TYPE, postType);
            values.put(COLUMN_IS_LIKE, like);

            // Deleting first replaces the previous state. Without it, repeated saves would leave
            // several rows, and isLiked would read whichever one the cursor returned first.
            deleteLike(userId, postId, postType);
            database.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            Logger.errorWithTrace(TAG, "Save like post erry...", e);
        }
    }
    
    public void deleteLike(String userId, String postId, String postType){
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(postId)
                || TextUtils.isEmpty(postType)){
            return;
        }
        final String[] whereArgs = new String[] { userId, postId, postType};
        try {
            database.delete(TABLE_NAME, COLUMN_USER_ID + "=? and " + COLUMN_POST_ID + "=? and " + COLUMN_POST_TYPE + "=?", whereArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for empty keys, for no matching row, or on any read error. Only the first
     * matching row is read.
     */
    public boolean isLiked(String userId, String postId, String postType) {
        boolean likeFlag = false;
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(postId)
                || TextUtils.isEmpty(postType)){
            return likeFlag;
        }
        try {
            String sql = "select * " + " from " + TABLE_NAME + " where "
                    + COLUMN_USER_ID + "=? and " + COLUMN_POST_ID + "=? and " + COLUMN_POST_TYPE + "=?";
            // The three arguments are bound as query parameters in the same order as the
            // placeholders.
            Cursor cursor = database.rawQuery(sql, new String[] {userId, postId, postType});

            if (null != cursor) {
                try {
                    if (cursor.moveToNext()) {
                        String strLikeFlag = cursor.getString(cursor.getColumnIndex(COLUMN_IS_LIKE));
                        // a Boolean put into ContentValues is stored as 1/0
                        likeFlag = "1".equals(strLikeFlag) || Boolean.parseBoolean(strLikeFlag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.errorWithTrace(TAG, "Get post like erry...", e);
        }
        return likeFlag;
    }

}
