/*
 * Caches recently seen posts in a local SQLite table and reads them back as Post objects, dropping
 * any row older than thirty minutes. One instance, created on the first getInstance call, opens
 * the database and creates the table. Its synchronized methods share that one connection, so
 * reads, inserts and the deletes issued during reads never interleave. savePost stamps each row
 * with the save time, and the query methods walk rows newest first and call readPost to rebuild
 * each Post with display sizes. The async loaders run a query on a new thread and hand the result
 * back through the handler.
 */
package com.renretec.manicure.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.entity.PostEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LatestPostDao {
	private static final String TAG = "LatestPostDao";

	/**
	 * Thirty minutes, 1,800,000 ms, counted from when savePost stored the row, not from the post's
	 * own time.
	 */
	private static final long POST_EXPIRE_MS = 30 * 60 * 1000;

	private static final String TABLE_NAME = "latest_post";
	private static final String COLUMN_POST_ID = "post_id";
	private static final String COLUMN_POST_IMAGE = "post_image";
	private static final String COLUMN_POST_IMAGE_WIDTH = "post_image_width";
	private static final String COLUMN_POST_IMAGE_HEIGHT = "post_image_height";
	private static final String COLUMN_POST_CONTENT = "post_content";
	private static final String COLUMN_CREATE_TIME = "create_time";
	private static final String COLUMN_USER_ID = "user_id";
	private static final String COLUMN_USER_NICK = "user_nick";
	private static final String COLUMN_USER_SIGNATURE = "user_signature";
	private static final String COLUMN_USER_IMAGE = "user_image";
	private static final String COLUMN_STORE_ID = "store_id";

	private SQLiteDatabase database;
	private Context context;
	private static LatestPostDao instance;
	/**
	 * Bound to the looper of the thread that runs the constructor, which is whichever thread first
	 * calls getInstance. The task classes post their callbacks here, so callbacks run on that
	 * thread.
	 */
	Handler handler = new Handler();
	/**
	 * Keeps the context for readPost's screen-width lookup. Every column, including the image
	 * sizes and the create time, is declared text; getInt and getLong convert the stored text back
	 * to numbers when reading.
	 */
	private LatestPostDao(Context context) {
		this.context = context;
		database = new DatabaseHelper(context).getWritableDatabase();
		// Create the table if it does not exist yet
		StringBuilder sql;
		sql = new StringBuilder();
		sql.append("create table if not exists ");
		sql.append(TABLE_NAME);
		sql.append(" (");
		sql.append(BaseColumns._ID);
		sql.append(" integer primary key autoincrement, ");
		sql.append(COLUMN_POST_ID);
		sql.append(" text, ");
		sql.append(COLUMN_POST_IMAGE);
		sql.append(" text, ");
		sql.append(COLUMN_POST_IMAGE_WIDTH);
		sql.append(" text, ");
		sql.append(COLUMN_POST_IMAGE_HEIGHT);
		sql.append(" text, ");
		sql.append(COLUMN_POST_CONTENT);
		sql.append(" text, ");
		sql.append(COLUMN_CREATE_TIME);
		sql.append(" text, ");
		sql.append(COLUMN_USER_ID);
		sql.append(" text, ");
		sql.append(COLUMN_USER_NICK);
		sql.append(" text, ");
		sql.append(COLUMN_USER_SIGNATURE);
		sql.append(" text, ");
		sql.append(COLUMN_USER_IMAGE);
		sql.append(" text, ");
		sql.append(COLUMN_STORE_ID);
		sql.append(" text");
		sql.append(");");
		Logger.info(TAG, sql.toString());
		database.execSQL(sql.toString());
	}

	/**
	 * Later calls ignore their context argument, so the instance keeps the context and handler
	 * thread of the first caller.
	 */
	public synchronized static LatestPostDao getInstance(Context context) {
		if (instance == null) {
			instance = new LatestPostDao(context);
		}
		return instance;
	}

	/**
	 * Rows without a post id are skipped. A null imageInfo or userInfo throws inside the try, so
	 * the error is logged and no row is written. Null text fields are stored as empty strings. The
	 * store id stays null when there is no store info, which keeps the row out of
	 * getStorePostsByUser results.
	 */
	public synchronized void savePost(PostEntity.Post post) {
		if (post == null || TextUtils.isEmpty(post.postId)) {
			return;
		}
		try {
			ContentValues values = new ContentValues();

			values.put(COLUMN_POST_ID, post.postId);
			values.put(COLUMN_POST_IMAGE, String.valueOf(post.postImage));
			values.put(COLUMN_POST_IMAGE_WIDTH, post.imageInfo.originalWidth);
			values.put(COLUMN_POST_IMAGE_HEIGHT, post.imageInfo.originalHeight);
			values.put(COLUMN_POST_CONTENT, post.postContent == null ? ""
					: post.postContent);
			// This save time, not the post's own time, drives both expiry and the newest-first
			// ordering.
			values.put(COLUMN_CREATE_TIME, System.currentTimeMillis());

			values.put(COLUMN_USER_ID, post.userInfo.userId == null ? ""
					: post.userInfo.userId);
			values.put(COLUMN_USER_NICK, post.userInfo.userNick == null ? ""
					: post.userInfo.userNick);
			values.put(COLUMN_USER_SIGNATURE,
					post.userInfo.signature == null ? ""
							: post.userInfo.signature);
			values.put(COLUMN_USER_IMAGE, post.userInfo.userImage == null ? ""
					: post.userInfo.userImage);
			if (post.storeInfo != null) {
				values.put(COLUMN_STORE_ID, post.storeInfo.id);
			}

			database.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			Logger.errorWithTrace(TAG, "Save " + TAG
					+ " one data erry...", e);
		}
	}

	/**
	 * Returns every unexpired row, newest first, and deletes expired rows as it meets them. It
	 * returns null only when the cursor is null. An exception while reading ends the loop and
	 * returns whatever was collected so far.
	 */
	public synchronized List<PostEntity.Post> getLatestPosts() {
		String sql = "select * from " + TABLE_NAME + " order by "
				+ COLUMN_CREATE_TIME + " desc";
		Cursor cursor = database.rawQuery(sql, null);
		List<PostEntity.Post> results = null;
		if (null != cursor) {
			results = new ArrayList<PostEntity.Post>();
			try {
				while (cursor.moveToNext()) {
					String str_createTime = cursor.getString(cursor
							.getColumnIndex(COLUMN_CREATE_TIME));

					// Example: a row saved 31 minutes ago gives 1,860,000 ms, which is not below
					// the limit, so it is deleted instead of returned.
					if (System.currentTimeMillis()
							- Long.parseLong(str_createTime) < POST_EXPIRE_MS) {
						PostEntity.Post post = readPost(
								cursor,
								Long.parseLong(str_createTime));
						results.add(post);
					} else {
						// Deletes every row sharing this create time. Java locks are re-entrant,
						// so this synchronized call runs even though this method already holds the
						// lock and the cursor is open.
						removePostByCreateTime(str_createTime + "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return results;
	}

	/**
	 * Same walk as getLatestPosts, but it stops at the first unexpired row. Rows come newest
	 * first, so if the first row is expired every later row is too, and all of them are deleted.
	 * Returns null when no row is left.
	 */
	public synchronized PostEntity.Post getLatestPost() {
		String sql = "select * from " + TABLE_NAME + " order by "
				+ COLUMN_CREATE_TIME + " desc";
		Cursor cursor = database.rawQuery(sql, null);
		PostEntity.Post post = null;
		if (null != cursor) {
			try {
				while (cursor.moveToNext()) {
					long createTime = cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TIME));

					if (System.currentTimeMillis() - createTime < POST_EXPIRE_MS) {
						post = readPost(cursor, createTime);
						break;
					} else {
						removePostByCreateTime(createTime + "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return post;
	}
	
	/**
	 * Runs getLatestPosts on a new thread. LatestPostTask posts the result through handler, so the
	 * callback receives it, possibly null, on the handler's thread.
	 */
	public void loadLatestPostsAsync(PostListCallback callback) {
		new Thread(new LatestPostTask(this, callback)).start();
	}

	/**
	 * Same pattern as loadLatestPostsAsync, but StorePostTask queries by store id and user id.
	 */
	public void loadStorePostsAsync(String storeId, String userId,
			PostListCallback callback) {
		new Thread(new StorePostTask(this, storeId, userId, callback)).start();
	}

	/**
	 * Only rows whose store id and user id both equal the arguments match. A row with a null store
	 * id never matches. Expired matches are deleted, just as in getLatestPosts.
	 */
	public synchronized List<PostEntity.Post> getStorePostsByUser(
			String storeId, String userId) {
		String sql = "select * from " + TABLE_NAME + " where " + COLUMN_STORE_ID
				+ "=? and " + COLUMN_USER_ID + "=? order by "
				+ COLUMN_CREATE_TIME + " desc";
		Cursor cursor = database.rawQuery(sql, new String[] { storeId, userId });
		List<PostEntity.Post> results = null;
		if (null != cursor) {
			results = new ArrayList<PostEntity.Post>();
			try {
				while (cursor.moveToNext()) {
					String str_createTime = cursor.getString(cursor
							.getColumnIndex(COLUMN_CREATE_TIME));

					if (System.currentTimeMillis()
							- Long.parseLong(str_createTime) < POST_EXPIRE_MS) {
						PostEntity.Post post = readPost(cursor, Long.parseLong(str_createTime));
						results.add(post);
					} else {
						removePostByCreateTime(str_createTime + "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return results;
	}

	/**
	 * Builds a Post from the cursor's current row. The caller has already read the create time and
	 * passes it in.
	 */
	private PostEntity.Post readPost(Cursor cursor, long createTime) {
		String postId = cursor
				.getString(cursor.getColumnIndex(COLUMN_POST_ID));
		String postImage = cursor.getString(cursor
				.getColumnIndex(COLUMN_POST_IMAGE));
		int postImageWidth = cursor.getInt(cursor
				.getColumnIndex(COLUMN_POST_IMAGE_WIDTH));
		int postImageHeight = cursor.getInt(cursor
				.getColumnIndex(COLUMN_POST_IMAGE_HEIGHT));
		String postContent = cursor.getString(cursor
				.getColumnIndex(COLUMN_POST_CONTENT));
		String userId = cursor
				.getString(cursor.getColumnIndex(COLUMN_USER_ID));
		String userNick = cursor.getString(cursor
				.getColumnIndex(COLUMN_USER_NICK));
		String userSignature = cursor.getString(cursor
				.getColumnIndex(COLUMN_USER_SIGNATURE));
		String userImage = cursor.getString(cursor
				.getColumnIndex(COLUMN_USER_IMAGE));

		PostEntity postEntity = new PostEntity();
		PostEntity.Post post = postEntity.new Post();
		post.postId = postId;
		post.postImage = postImage;
		// if the post content contains $, keep only the part before the first $
		if (postContent.contains("$")) {
			// split drops trailing empty strings. So "red$blue" yields "red", while content of
			// just "$" yields an empty array and takes the empty-string fallback.
			String[] parts = postContent.split("\\$");
			post.postContent = parts.length > 0 ? parts[0] : "";
		} else {
			post.postContent = postContent;
		}
		post.createTime = createTime + "";
		post.imageInfo = new ImageInfo();
		post.imageInfo.imageId = postImage;

		// 这里显示比例是遵从原比例去显示
		post.imageInfo.originalWidth = postImageWidth;
		post.imageInfo.originalHeight = postImageHeight;

		// 根据分辨率的大小和手机内存大小来调整缩略图的大小
		int expectedNormalSize = 400;
		// Base thumbnail size: memory level 3 lowers it to 350, and level 2 keeps 400.
		if( DeviceInfo.getMemoryLevel() == 3){
			expectedNormalSize = 350;
		}else if(DeviceInfo.getMemoryLevel() == 2){
			expectedNormalSize = 400;
		}
		// A screen wider than 720 px overrides the memory-based choice with 450.
		if( CommonUtils.getScreenWidth(context) > 720){
			// 高清图
			expectedNormalSize = 450;
		}
		
		int requireWidth = expectedNormalSize;
		int requireHeight = expectedNormalSize;
		// Scales the image so its longer side meets the base size, keeping the aspect ratio with
		// integer arithmetic. With base 400: 800 wide by 600 high becomes 400 by 300. For 500 by
		// 800, the height ratio is 1 under integer division, giving 250 by 400. For 200 by 1000,
		// the ratio is 5, above 2, so the width stays 400 and the height grows to 2000.
		if (postImageHeight > expectedNormalSize || postImageWidth > expectedNormalSize) {
			// 原图的高或宽大于 expectedNormalSize ，重新设定一下显示的图片高和宽
			if( postImageHeight > postImageWidth ){
				// 图片高大于宽
				if(postImageWidth > 0 && (postImageHeight / postImageWidth >2)){
					// 图片为3倍高
					requireWidth = expectedNormalSize;
					// Multiplying before dividing keeps precision that integer division would
					// otherwise lose.
					requireHeight = expectedNormalSize * postImageHeight / postImageWidth;  
				}else{
					// 普通图片
					requireHeight = expectedNormalSize;
					requireWidth = expectedNormalSize * postImageWidth / postImageHeight;
				}
			}else{
				// 图片宽大于高
				requireWidth = expectedNormalSize;
				requireHeight = expectedNormalSize * postImageHeight / postImageWidth;
			}
			
		} else {
			// 原图的高和宽都不大于 expectedNormalSize ，图片不需要缩放
			requireWidth = postImageWidth;
			requireHeight = postImageHeight;
		}
		post.imageInfo.width = requireWidth;
		post.imageInfo.height = requireHeight;
		
		post.userInfo = new UserInfoEntity();
		post.userInfo.userId = userId;
		post.userInfo.userNick = userNick;
		post.userInfo.userImage = userImage;
		post.userInfo.signature = userSignature;
		// Type and timezone are not stored in the table, so every cached post is rebuilt as a
		// plain "post" in the current timezone.
		post.postType = "post";
		post.isCurrentTimezone = true;

		return post;
	}

	/**
	 * Matches the create-time text exactly, so it removes every row saved in the same millisecond.
	 */
	public synchronized void removePostByCreateTime(String createTime) {
		if (TextUtils.isEmpty(createTime)) {
			return;
		}
		String[] whereArgs = new String[1];
		whereArgs[0] = createTime;
		try {
			database.delete(TABLE_NAME, COLUMN_CREATE_TIME + "=?", whereArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the list from the async loaders on the handler's thread. The list may be null.
	 */
	public interface PostListCallback {
		void onPostsLoaded(List<PostEntity.Post> posts);
	}
}
