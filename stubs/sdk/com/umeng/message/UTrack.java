// Stand-in for the umeng push SDK (com.umeng.message); not the real library.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Message statistics stand-in: records nothing. */
public class UTrack {
	private static UTrack instance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage message) {
	}
}
