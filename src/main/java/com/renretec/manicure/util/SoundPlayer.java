/*
 * Singleton that plays raw resources by name through a two-stream SoundPool. The first play of a
 * name only loads it and caches the sound id, and SoundLoadListener plays it when loading
 * completes. Later calls play the cached id directly.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 声音播放器辅助类
 */
public class SoundPlayer {

	private static SoundPlayer instance;

	private Context context;
	private HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

	SoundPool soundPool;

	private SoundPlayer(Context context) {
		this.context = context;
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
	}

	public static synchronized SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context);
		}
		return instance;
	}

	/**
	 * 播放声音
	 */
	public void play(String rawSoundName) {
		if (!TextUtils.isEmpty(rawSoundName)) {
			// A name with no matching raw resource gets no cache entry, so every later call looks
			// it up again.
			if (!soundIds.containsKey(rawSoundName)) {
				int resid = context.getResources().getIdentifier(rawSoundName,
						"raw", context.getPackageName());
				if (resid > 0) {
					int sourceId = soundPool.load(context, resid, 1);
					soundIds.put(rawSoundName, sourceId);
				}
			} else {
				// Cached ids are kept for the life of the singleton; the map is never cleared.
				int sourceId = soundIds.get(rawSoundName);
				soundPool.play(sourceId, 5, 5, 0, 0, 1);
			}
		}
	}

}
