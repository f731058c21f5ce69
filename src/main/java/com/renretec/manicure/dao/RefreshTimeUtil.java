/*
 * Records, per key, when something was last refreshed, in a private preferences file. It turns
 * that time into a relative label, or into a cool-down check for sending comments.
 */
package com.renretec.manicure.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
public class RefreshTimeUtil {

	private static final String PREFS_NAME = "refresh_time";
	public static final String SEND_POST_COMMENT_KEY = "send_post_comment";

	/**
	 * 时间差计算
	 * 
	 * @param key 记录刷新时间的键
	 * @return 距上次刷新的相对时间文本
	 */
	public static String getRelativeTimeText(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		Long millis = preferences.getLong(key, 0);
		// Seconds since the mark. For example, 3725 s is not under 60 and gives 62 minutes, which
		// is not under 60, so the label is "1小时前". There is no unit larger than hours.
		long diff = (System.currentTimeMillis() - millis) / 1000;
		if (millis != 0 && diff > 0) {
			if (diff < 60) {
				return diff + "秒前";
			} else {
				long min = diff / 60;
				if (min < 60) {
					return min + "分钟前";
				} else {
					long hour = diff / 60 / 60;
					return hour + "小时前";
				}
			}
		} else {
			// A missing key, or a mark that is not in the past, shows zero seconds.
			return "0秒前";
		}
	}

	@SuppressLint("WorldReadableFiles")
	public static void markRefreshTime(Context context, String key) {
		try {
			SharedPreferences preferences = context
					.getSharedPreferences(PREFS_NAME,
							Context.MODE_PRIVATE);
			// Errors are swallowed, so a failed mark leaves the previous time in place.
			preferences.edit().putLong(key, System.currentTimeMillis())
					.commit();
		} catch (Exception e) {
		}
	}
	
	// True once more than 20 seconds have passed since markRefreshTime stored
	// SEND_POST_COMMENT_KEY, and always true when it was never stored.
	public static boolean canSendPostComment(Context context){
		boolean can_send = false;
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		long time = preferences.getLong(SEND_POST_COMMENT_KEY, 0);
		if(System.currentTimeMillis() - time > 20000){
			can_send = true;
		}
		return can_send;
	}
}
