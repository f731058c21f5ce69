/*
 * Uses the same storage scheme as CommonDao, but in a separate constant_data table of the same
 * DatabaseHelper database and with its own singleton. Keys are hashed with MD5, and values pass
 * through Utilities.encryptionCache on write and decryptionCache on read. save picks update or
 * insert by whether the hash already exists, and record_time in milliseconds lets cleanDuration
 * remove entries older than three days. Entries here never share rows with CommonDao, so one key
 * can hold different values in the two tables.
 */
package com.renretec.manicure.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renretec.manicure.utils.LogUtils;
import com.renretec.manicure.utils.Utilities;
import com.renretec.manicure.utils.codec.MD5;

import java.util.ArrayList;
import java.util.List;

public class ConstantDao {

	private static final String TABLE_NAME = "constant_data";

	private static final String COMMON_KEY = "constant_key";

	private static final String COMMON_VALUE = "constant_value";

	private static final String RECORD_TIME = "record_time";

	private static final String TAG = "ConstantDao";

	private SQLiteDatabase mDb;

	private static ConstantDao mInstance;

	private ConstantDao(Context context) {
		
		// "if not exists" lets this statement run on every construction without failing when the
		// table is already there.
		final String sql = "create table if not exists " + TABLE_NAME + " (_id integer primary key autoincrement, "
				+ COMMON_KEY + " text, " + COMMON_VALUE + " text, " + RECORD_TIME + " text);";
		
		mDb = new DatabaseHelper(context).getReadableDatabase();
		mDb.execSQL(sql);
	}

	public static synchronized ConstantDao getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ConstantDao(context);
		}
		return mInstance;
	}

	/**
	 * Synchronized so that the existence check and the write that follows are not interleaved with
	 * another save, removeCache or cleanAll on this instance. An empty key or value stores
	 * nothing.
	 */
	public synchronized void save(String key, String value) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return;
		}
		
		// Hashing maps the same key to the same stored key each time, so repeated saves of one key
		// reach one row.
		String keyMd5 = MD5.toMD5(key);
		String valueString = Utilities.encryptionCache(value);
		// Choosing update or insert keeps at most one row per hashed key as long as rows are only
		// added through save.
		if (isExist(keyMd5)) {
			updateCache(keyMd5, valueString);
		} else {
			saveCache(keyMd5, valueString);
		}
	}
	
	public synchronized void removeCache(String key){
		if (TextUtils.isEmpty(key)) {
			return;
		}
		
		String keyMd5 = MD5.toMD5(key);
		String whereClause = COMMON_KEY + "=?";
		String[] whereArgs = new String[] { keyMd5 };
		// Skips the delete when nothing matches; a SQLException from the delete is printed and
		// swallowed.
		if (isExist(keyMd5)) {
			try{
				mDb.delete(TABLE_NAME, whereClause, whereArgs);
			}catch(SQLException e){
				e.printStackTrace();
			}
		} 
	}
	

	/**
	 * 根据key获取数据信息
	 * 
	 * @param key
	 */
	public String get(String key) {
		// Only the first matching row is read. A missing row, an empty stored value or any error
		// returns null, so a miss looks the same as a failure.
		String md5Key = MD5.toMD5(key);
		String sql = "select * " + " from " + TABLE_NAME + " where " + COMMON_KEY + "=?";
		Cursor cursor = null;
		String[] whereArgs = new String[] { md5Key };
		try {
			cursor = mDb.rawQuery(sql, whereArgs);
			if (cursor != null) {
				try {
					if (cursor.moveToNext()) {
						String value = cursor.getString(cursor.getColumnIndex(COMMON_VALUE));
						if(!TextUtils.isEmpty(value)){
							return Utilities.decryptionCache(value);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closed on every path, including the early return of the decrypted value.
					cursor.close();
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "Get common one data erry...", e);
		}
		return null;
	}

	/**
	 * 保存一条缓存数据
	 */
	private void saveCache(String key, String value) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(COMMON_KEY, key);
			cv.put(COMMON_VALUE, value);
			// record_time is a text column, so the milliseconds are kept as digits, and findAll
			// reads them back with getLong.
			cv.put(RECORD_TIME , System.currentTimeMillis());
			mDb.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			LogUtils.error(TAG, "Save common data erry...", e);
		}
	}

	/**
	 * 更新一条缓存数据
	 */
	private void updateCache(String key, String value) {
		try {
			ContentValues values = new ContentValues();
			values.put(COMMON_KEY, key);
			values.put(COMMON_VALUE, value);
			values.put(RECORD_TIME , System.currentTimeMillis());
			// The key column keeps the same hash; only the value and the timestamp change.
			mDb.update(TABLE_NAME, values, COMMON_KEY + "=?", new String[] { key });
		} catch (Exception e) {
			LogUtils.error(TAG, "update common data erry...", e);
		}
	}

	/**
	 * 判断某条数据是否存在
	 * 
	 * @return boolean
	 */
	public boolean isExist(String key) {
		// Takes a key that is already hashed, as save and removeCache pass it; a raw key never
		// matches. Errors return false, which leads save to insert.
		final String statement = "select count(*) from " + TABLE_NAME + " where " + COMMON_KEY + "=?;";
		try {
			Cursor cursor = null;
			String[] args = new String[] { key };
			cursor = mDb.rawQuery(statement, args);
			if (cursor != null) {
				try {
					if (cursor.moveToNext() && cursor.getLong(0) != 0) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "select count(*) from common data erry...", e);
		}

		return false;
	}

	/**
	 * 查找出所有数据
	 */
	private List<Common> findAll() {
		// Loads every row into memory; an error returns only the rows read before it.
		List<Common> pushMessageList = new ArrayList<Common>();
		Cursor cursor = null;
		try {
			String[] projection = new String[] {COMMON_KEY, COMMON_VALUE, RECORD_TIME };
			cursor = mDb.query(TABLE_NAME, projection, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Common cm = new Common();
				cm.key = cursor.getString(0);
				cm.value = cursor.getString(1);
				cm.time = cursor.getLong(2);
				
				pushMessageList.add(cm);
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "select all from common data erry...", e);
		} finally {
			// The cursor is closed even when reading throws partway through.
			if (cursor != null) {
				cursor.close();
			}
		}
		return pushMessageList;
	}

	/**
	 * 删除某个数据
	 */
	private void delete(String msgId) {
		try {
			// Compares msgId against the stored hash as-is; cleanDuration supplies keys read back
			// from the table, so they match.
			mDb.delete(TABLE_NAME, COMMON_KEY + "=?", new String[] { msgId });
		} catch (Exception e) {
			LogUtils.error(TAG, "delete from common data by key erry...", e);
		}
	}


	/**
	 * 删除所有数据
	 */
	public synchronized void cleanAll() {
		try {
			// Empties the table without dropping it.
			String sql = "delete from " + TABLE_NAME;
			mDb.execSQL(sql);
		} catch (Exception e) {
			LogUtils.error(TAG, "delete from common all data erro...", e);
		}
	}
	
	
	public void cleanDuration() {
		// A background thread keeps the caller from waiting; any exception ends the pass without a
		// report.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<Common> commonList = findAll();
					if (commonList == null || commonList.size() == 0) {
						return;
					}
					for (Common cm : commonList) {
						long curTime = System.currentTimeMillis();
						// 3 * 24 * 3600 * 1000L equals 259,200,000 ms (three days), computed as a
						// long after the int part 259,200. A row stamped 2 days earlier
						// (172,800,000 ms) is kept.
						if (curTime - cm.time > 3 * 24 * 3600 * 1000L) {
							delete(cm.key);
						}
					}
				} catch (Exception e) {
				}

			}
		}).start();
	}

	/**
	 * Holds one row as returned by findAll.
	 */
	class Common {
		public String key;

		public String value;

		public long time;
	}
}
