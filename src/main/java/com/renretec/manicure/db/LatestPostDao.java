/*
 * Keeps a local copy of the posts the user publishes in the latest_post table, and reads back only
 * those stored less than half an hour ago. savePost stamps each row with the current time in
 * create_time. Every read orders rows by that stamp, newest first, turns fresh rows into Post
 * objects through getPost, and deletes stale rows as it meets them. The async loaders run a read
 * on a new thread and hand the result back through mHandler. One shared instance holds the open
 * database, and its synchronized methods keep reads, writes and cleanup deletes from interleaving.
 */
package com.renretec.manicure.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.entity.PostEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.utils.DeviceUtil;
import com.renretec.manicure.utils.LogUtils;
import com.renretec.manicure.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class LatestPostDao {
	
	private static final String TAG = "LatestPostDao";

	private static final String TABLE_NAME = "latest_post";
	
	private static final String POST_ID = "post_id";
	private static final String POST_IMAGE = "post_image";
	private static final String POST_IMAGE_WIDTH = "post_image_width";
	private static final String POST_IMAGE_HEIGHT = "post_image_height";
	private static final String POST_CONTENT = "post_content";
	private static final String CREATE_TIME = "create_time";
	private static final String USER_ID = "user_id";
	private static final String USER_NICK = "user_nick";
	private static final String USER_SIGNATURE = "user_signature";
	private static final String USER_IMAGE = "user_image";
	private static final String STORE_ID = "store_id";
	
	/** 半个小时之内的post将被persist */
	private static final long SAVE_DURATION = 1800000;
	
	/** 为避免创建太多的Sql对象，此处将该对象以此方式创建 */
	private static LatestPostDao mInstance;
	
	/** SQLit数据库操作接口 */
	private SQLiteDatabase mDb;
	
	private Context mContext;
	
	/**
	 * Made by the no-argument constructor, so it is bound to the Looper of whichever thread first
	 * calls getInstance. Loader callbacks run on that thread, and a first call from a thread
	 * without a Looper throws.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Opens the writable database and creates the table if it is absent. Every column except _id
	 * is text, so widths, heights and the millisecond stamp are stored as text and converted back
	 * when read.
	 */
	private LatestPostDao(Context context) {
		mContext = context;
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
		sb.append(POST_ID).append(" ").append("text").append(", ");
		sb.append(POST_IMAGE).append(" ").append("text").append(", ");
		sb.append(POST_IMAGE_WIDTH).append(" ").append("text").append(", ");
		sb.append(POST_IMAGE_HEIGHT).append(" ").append("text").append(", ");
		sb.append(POST_CONTENT).append(" ").append("text").append(", ");
		sb.append(CREATE_TIME).append(" ").append("text").append(", ");
		sb.append(USER_ID).append(" ").append("text").append(", ");
		sb.append(USER_NICK).append(" ").append("text").append(", ");
		sb.append(USER_SIGNATURE).append(" ").append("text").append(", ");
		sb.append(USER_IMAGE).append(" ").append("text");
		sb.append(", ");
		sb.append(STORE_ID).append(" ").append("text");
		sb.append(");");
		LogUtils.info(TAG, sb.toString());
		mDb.execSQL(sb.toString());
	}
	
	/**
	 * Creates the one shared instance on first use; the class lock stops two threads from both
	 * building it. The first caller's Context is kept and used later for the screen width.
	 */
	public static synchronized LatestPostDao getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LatestPostDao(context);
		}
		return mInstance;
	}
	
	/**
	 * Does nothing without a post id. imageInfo and userInfo are dereferenced without checks, so
	 * if either is null the exception is caught and logged and no row is written.
	 */
	public synchronized void savePost(PostEntity.Post post) {
		if (post == null || TextUtils.isEmpty(post.postId)) {
			return;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put(POST_ID, post.postId);
			cv.put(POST_IMAGE, post.postImage + "");
			cv.put(POST_IMAGE_WIDTH, post.imageInfo.originalWidth);
			cv.put(POST_IMAGE_HEIGHT, post.imageInfo.originalHeight);
			cv.put(POST_CONTENT, post.postContent == null ? "" : post.postContent);
			// The stamp is the save time, not the post's own createTime. It drives expiry,
			// ordering and delete, and getPost returns it as the post's createTime.
			cv.put(CREATE_TIME, System.currentTimeMillis());
			cv.put(USER_ID, post.userInfo.userId == null ? "" : post.userInfo.userId);
			cv.put(USER_NICK, post.userInfo.userNick == null ? "" : post.userInfo.userNick);
			cv.put(USER_SIGNATURE, post.userInfo.signature == null ? "" : post.userInfo.signature);
			cv.put(USER_IMAGE, post.userInfo.userImage == null ? "" : post.userInfo.userImage);
			// store_id stays null when the post has no store, so such a row never matches the
			// equality test in getPostListInStore.
			if (post.storeInfo != null) {
				cv.put(STORE_ID, post.storeInfo.id);
			}
			mDb.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			LogUtils.error(TAG, "Save LatestPostDao one data erry...", e);
		}
	}
	
	/**
	 * 获取最新的发表
	 */
	public synchronized List<PostEntity.Post> getPostList() {
		// Returns null only if the query yields no cursor; otherwise it returns a list, which may
		// be empty.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append(TABLE_NAME).append(" ");
		sb.append("order").append(" by ").append(CREATE_TIME).append(" ").append("desc");
		List<PostEntity.Post> list = null;
		String sql = sb.toString();
		Cursor c = mDb.rawQuery(sql, null);
		if (c != null) {
			list = new ArrayList<PostEntity.Post>();
			String timestamp = null;
			long postTime = 0;
			PostEntity.Post tPost;
			try {
				while (c.moveToNext()) {
					timestamp = c.getString(c.getColumnIndex(CREATE_TIME));
					// A create_time that is not a number throws here, ending the loop, and the
					// list keeps only the posts read before it.
					postTime = Long.parseLong(timestamp);
					// Expired rows are deleted by their stamp while the cursor is still open, so
					// any other row saved in the same millisecond is removed with it.
					if (System.currentTimeMillis() - postTime < SAVE_DURATION) {
						tPost = getPost(c, postTime);
						list.add(tPost);
					} else {
						// 清除过期数据
						delete(postTime + "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
		}
		return list;
	}
	
	/** 获取本地存储的最新的发表 */
	public synchronized PostEntity.Post getLatestPost() {
		// Returns the newest row that is still fresh, or null when there is none, when an error
		// occurs or when there is no cursor. Rows come newest first, so every expired row before
		// the first fresh one is deleted along the way.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append(TABLE_NAME).append(" ");
		sb.append("order").append(" by ").append(CREATE_TIME).append(" ").append("desc");
		PostEntity.Post post = null;
		String sql = sb.toString();
		Cursor c = mDb.rawQuery(sql, null);
		if (c != null) {
			long ts = 0;
			try {
				while (c.moveToNext()) {
					ts = c.getLong(c.getColumnIndex(CREATE_TIME));
					if (System.currentTimeMillis() - ts < SAVE_DURATION) {
						// Returning from inside the try still runs the finally block, so the
						// cursor is closed.
						return getPost(c, ts);
					} else {
						// 清除过期数据
						delete(ts + "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
		}
		return post;
	}
	
	/** 加载最新的（半个小时之内的）发表 */
	public void loadLastestPost(final ILatestPostListener listener) {
		// The query runs off the calling thread. Its result, which may be null, is posted to
		// mHandler so that onResponse runs on that handler's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<PostEntity.Post> list = getPostList();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResponse(list);
					}
				});
			}
		}).start();
	}
	
	/**
	 * 异步加载本地存储的、半个小时之内在指定门店中由指定用户发表的帖子
	 * 
	 * @param storeId 根据帖子发表的门店id进行筛选
	 * @param userId 根据帖子发表人的id来进行筛选
	 * @param listener 在主线程中回调结果
	 */
	public void loadLastestPostInStore(final String storeId, final String userId, final ILatestPostListener listener) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Same hand-off as loadLastestPost, but the list is limited to rows matching both
				// the store id and the user id.
				final List<PostEntity.Post> list = getPostListInStore(storeId, userId);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						listener.onResponse(list);
					}
				});
			}
		}).start();
	}
	
	/** 查询指定门店中的时间差在半个小时之内的帖子 */
	public synchronized List<PostEntity.Post> getPostListInStore(String storeId, String userId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append(TABLE_NAME).append(" ");
		sb.append("where").append(" ").append(STORE_ID).append("=?").append(" ");
		sb.append("and").append(" ").append(USER_ID).append("=?").append(" ");
		sb.append("order").append(" by ").append(CREATE_TIME).append(" ").append("desc");
		String selectArgs[] = new String[2];
		selectArgs[0] = storeId;
		selectArgs[1] = userId;
		List<PostEntity.Post> list = null;
		String sql = sb.toString();
		Cursor c = mDb.rawQuery(sql, selectArgs);
		if (c != null) {
			list = new ArrayList<PostEntity.Post>();
			String timestamp = null;
			long postTime = 0;
			PostEntity.Post tPost;
			try {
				while (c.moveToNext()) {
					timestamp = c.getString(c.getColumnIndex(CREATE_TIME));
					postTime = Long.parseLong(timestamp);
					// 取距离当前时间在半个小时之内的
					if (System.currentTimeMillis() - postTime < SAVE_DURATION) {
						tPost = getPost(c, postTime);
						list.add(tPost);
					} else {
						// 清除过期数据
						delete(postTime + "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
		}
		return list;
	}
	
	/** 从游标中获取Post */
	private PostEntity.Post getPost(Cursor c, long createTime) {
		String postId = c.getString(c.getColumnIndex(POST_ID));
		String postImage = c.getString(c.getColumnIndex(POST_IMAGE));
		int imageWidth = c.getInt(c.getColumnIndex(POST_IMAGE_WIDTH));
		int imageHeight = c.getInt(c.getColumnIndex(POST_IMAGE_HEIGHT));
		String postContent = c.getString(c.getColumnIndex(POST_CONTENT));
		
		String userId = c.getString(c.getColumnIndex(USER_ID));
		String userNick = c.getString(c.getColumnIndex(USER_NICK));
		String userSig = c.getString(c.getColumnIndex(USER_SIGNATURE));
		String userImage = c.getString(c.getColumnIndex(USER_IMAGE));
		
		PostEntity.Post tPost = (new PostEntity()).new Post();
		tPost.postId = postId;
		tPost.postImage = postImage;
		// 只保留$之前的内容
		if (postContent.contains("$")) {
			// Keeps only the text before the first $, so "nice$tag" becomes "nice".
			String[] contents = postContent.split("\\$");
			tPost.postContent = contents[0];
		} else {
			tPost.postContent = postContent;
		}
		tPost.createTime = createTime + "";
		tPost.imageInfo = new ImageInfo();
		tPost.imageInfo.imageId = postImage;
		tPost.imageInfo.originalWidth = imageWidth;
		tPost.imageInfo.originalHeight = imageHeight;
		// Picks the display short edge: 400 by default and for memory level 2, 350 for level 3.
		// Any screen wider than 720 pixels sets 450, overriding the memory level.
		int level = DeviceUtil.getMemoryLevel();
		int shortEdge = 400;
		if (level == 3) {
			shortEdge = 350;
		} else if (level == 2) {
			shortEdge = 400;
		}
		if (Utilities.getScreenWidth(mContext) > 720) {
			shortEdge = 450;
		}
		// Images that fit inside the edge on both sides keep their size. A wide 800x600 image
		// becomes 400x300. A tall 600x900 image has 900/600 = 1 in integer division, so its height
		// is capped, giving 266x400. A very tall 300x900 image has a ratio of 3, which is above 2,
		// so its width becomes 400 and its height grows to 1200.
		if (imageHeight > shortEdge || imageWidth > shortEdge) {
			if (imageHeight > imageWidth) {
				if (imageWidth > 0 && imageHeight / imageWidth > 2) {
					tPost.imageInfo.width = shortEdge;
					tPost.imageInfo.height = shortEdge * imageHeight / imageWidth;
				} else {
					tPost.imageInfo.height = shortEdge;
					tPost.imageInfo.width = shortEdge * imageWidth / imageHeight;
				}
			} else {
				// Reached only when the width is at least the height and one of them exceeds the
				// edge, so the width here is positive.
				tPost.imageInfo.width = shortEdge;
				tPost.imageInfo.height = shortEdge * imageHeight / imageWidth;
			}
		} else {
			tPost.imageInfo.height = imageHeight;
			tPost.imageInfo.width = imageWidth;
		}
		tPost.userInfo = new UserInfoEntity();
		tPost.userInfo.userId = userId;
		tPost.userInfo.userNick = userNick;
		tPost.userInfo.userImage = userImage;
		tPost.userInfo.signature = userSig;
		tPost.postType = "post";
		tPost.isCurrentTimezone = true;
		return tPost;
	}
	
	/**
	 * 删除createTime发表的帖子
	 */
	public synchronized void delete(String createTime) {
		// Removes every row whose create_time equals the given stamp; an empty or null stamp
		// deletes nothing. The read loops call this while already holding the same lock, which
		// works because Java monitors are reentrant.
		if (TextUtils.isEmpty(createTime)) {
			return;
		}
		String whereClause = CREATE_TIME + "=?";
		String whereArgs[] = new String[1];
		whereArgs[0] = createTime;
		try {
			mDb.delete(TABLE_NAME, whereClause, whereArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives the loaders' result on mHandler's thread. The list is null when no cursor was
	 * returned and may be empty.
	 */
	public interface ILatestPostListener {
		
		void onResponse(List<PostEntity.Post> list);
	}
}
