/*
 * Creates one typeface from the asset fonts/typeface.ttf on first call and caches it in a static
 * field, and the ReentrantLock makes concurrent first calls create it only once. If creation
 * throws, the trace is printed and null is returned.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class FontLoader {

	private static Typeface typeface = null;

	private static Lock lock = new ReentrantLock();

	// 加载系统之外的typeface
	public static Typeface loadTypeface(Context cx) {
		try {
			lock.lock();
			if (typeface == null) {
				typeface = Typeface.createFromAsset(cx.getAssets(),
						"fonts/typeface.ttf");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				lock.lockInterruptibly();
				lock.unlock();
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		} finally {
			lock.unlock();
		}
		return typeface;
	}

}
