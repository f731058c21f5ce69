/*
 * Keeps per-key timestamps in the private "refresh_time" preferences file and turns them into
 * elapsed-time text or a check on how often comments may be sent.
 */
package com.renretec.manicure.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
public class RefreshTimePreferences {
	//评论
	public static final String SEND_POST_COMMENT = "send_post_comment";//20s以内不允许发评论
	
	private static final String fileName = "refresh_time";

	// Reports the time since the stored stamp in whole units: 45 s gives "45秒前", 150 s gives
	// "2分钟前", and 7300 s gives "2小时前". A key that was never set, or a stamp less than a second old
	// or in the future, gives "0秒前".
	public static String getRefreshTime(Context context,String key) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		long longTime = preferences.getLong(key, 0);
		long cTime = System.currentTimeMillis();
		long theAgo = ((cTime - longTime) / 1000);
		String time = "0秒前";
		if (longTime != 0 && theAgo > 0) {
			if (theAgo < 60) {
				time = theAgo + "秒前";
			} else {
				long minutes = (theAgo / 60);
				if (minutes < 60) {
					time = minutes + "分钟前";
				} else {
					time = (theAgo / 60 / 60) + "小时前";
				}
			}
		}
		return time;
	}
	
	@SuppressLint("WorldReadableFiles")
	public static void setRefreshTime(Context context,String key){
		try {
			SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			preferences.edit().putLong(key, System.currentTimeMillis()).commit();
		} catch (Exception e) {
		}
	}
	/**
	 * 20s以内不允许发评论
		 * @param context
		 * @return
		 */
		public static boolean isSendPostComment(Context context){
			// True when more than 20000 ms have passed since the SEND_POST_COMMENT stamp was
			// stored, or when no stamp was ever stored, since the default is 0. At exactly 20000
			// ms it still returns false.
			SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			long longTime = preferences.getLong(SEND_POST_COMMENT, 0);
			long cTime = System.currentTimeMillis();
			long theAgo = ((cTime - longTime));
			if(theAgo>20*1000){
				return true;
			}
			return false;
		}
}
