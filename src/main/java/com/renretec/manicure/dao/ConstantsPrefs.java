/*
 * Static helpers that read and write single values in the private "constants" SharedPreferences
 * file, plus the key names used with them. Each call looks the file up by name. Writers commit
 * synchronously, and readers fall back to 0, "" or false when a key is missing.
 */
package com.renretec.manicure.dao;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint({"WorldWriteableFiles", "WorldReadableFiles"})
public class ConstantsPrefs {
	
	private static final String PREFS_NAME = "constants";
	public static final String vcodeKey = "ument_vcode";
	public static final String searchTagVersionKey = "search_tag_version";
	public static final String followTypeKey = "follow_type";
	public static final String followIdKey = "follow_id";
	public static final String followUpdateKey = "follow_update";
	public static final String guideHomeKey = "guide_home";
    public static final String yingYingBaoKey = "ying_ying_bao";

	@SuppressWarnings("deprecation")
	public static void putInt2( Context context, String key, int value ) {

		// commit writes the file before returning, so a read right after sees the new value.
		context.getSharedPreferences( PREFS_NAME,
				Context.MODE_PRIVATE )
				.edit().putInt( key, value ).commit();
	}

	@SuppressWarnings("deprecation")
	public static int getInt2( Context context, String key ) {
		// A missing key reads as 0, the same as a stored 0.
		return context.getSharedPreferences( PREFS_NAME,
				Context.MODE_PRIVATE ).getInt( key,
				0 );
	}

	@SuppressWarnings("deprecation")
	public static void putString2( Context context, String key, String value ) {
		context.getSharedPreferences( PREFS_NAME,
				Context.MODE_PRIVATE )
				.edit().putString( key, value ).commit();
	}

	@SuppressWarnings("deprecation")
	public static String getString2( Context context, String key ) {
		// A missing key and a stored empty string both read as "", so callers cannot tell them
		// apart.
		return context.getSharedPreferences( PREFS_NAME,
				Context.MODE_PRIVATE ).getString( key,
				"" );
	}

	@SuppressWarnings("deprecation")
	public static void putBoolean2( Context context, String key,
			boolean value ) {
		context.getSharedPreferences( PREFS_NAME,
				Context.MODE_PRIVATE )
				.edit().putBoolean( key, value ).commit();
	}

	@SuppressWarnings("deprecation")
	public static boolean getBoolean2( Context context, String key ) {
		// A missing key reads as false.
		return context.getSharedPreferences( PREFS_NAME,
				Context.MODE_PRIVATE )
				.getBoolean( key, false );
	}

}
