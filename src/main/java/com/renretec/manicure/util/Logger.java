/*
 * Wraps android.util.Log with a DEBUG switch and a default tag, and adds helpers that log maps,
 * caller class names and request results. callerTag derives a tag from the call stack and only
 * works when called exactly one level inside a Logger method. writeLogFile separately overwrites a
 * single file in the app's log directory.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * 控制节目的日志记录
 */
public class Logger {
	public static final boolean DEBUG = true;
	private static final String TAG = "com.renretec.manicure";
	/**
	 * With this chunk size, logLong always prints the whole message as one chunk.
	 */
	private static final int MAX_CHUNK_LENGTH = Integer.MAX_VALUE;

	/**
	 * 打印一个Map
	 * 
	 * @param map
	 */
	public static void logMap(Map map) {
		// Keys and values are cast to String, so the map must hold only Strings.
		Iterator iterator = map.entrySet().iterator();
		StringBuilder builder = new StringBuilder();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			builder.append((String) entry.getKey() + "---->" + (String) entry.getValue()
					+ System.getProperty("line.separator"));
		}
		Logger.info(callerTag(), JsonFormatter.wrapWithBanner(builder.toString()));
	}

	/**
	 * 打印调用类，调用方法
	 * 
	 * @param msg
	 */
	public static void logCaller(String msg) {
		Logger.logLong("hwd", callerTag());
		Logger.info(callerTag(), JsonFormatter.wrapWithBanner(msg));
	}

	/**
	 * 打印网络访问状态json串
	 * 
	 * @param status
	 * @param requestCode
	 * @param content
	 */
	public static void logStatus(int status, int requestCode, String content,Object obj) {
		// The tag is obj's simple class name, so obj must be non-null.
		Logger.info(obj.getClass().getSimpleName(), JsonFormatter
				.wrapWithBanner("status : " + status + ",requestCode:"
						+ requestCode + ",json串     " + content));
	}

	/**
	 * 得到调用者的tag
	 */
	private static String callerTag() {
		// Stack index 2 skips callerTag and the Logger method that called it, which leaves that
		// method's caller. The regex keeps the last name segment, so com.x.Outer$Inner becomes
		// Outer.
		return new Throwable().getStackTrace()[2].getClassName().replaceAll(
				".*\\.(\\w+)$*.*", "$1");
	}

	/**
	 * info级别日志输出
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void info(String tag, String msg) {
		if (DEBUG) {
			// A null or empty tag falls back to TAG, here and in the other level methods.
			if (!TextUtils.isEmpty(tag)) {
				Log.i(tag, msg);
			} else {
				Log.i(TAG, msg);
			}
		}
	}

	/**
	 * debug级别日志输出
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void debug(String tag, String msg) {
		if (DEBUG) {
			if (!TextUtils.isEmpty(tag)) {
				Log.d(tag, msg);
			} else {
				Log.d(TAG, msg);
			}
		}
	}

	/**
	 * error级别日志输出
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void error(String tag, String msg) {
		if (DEBUG) {
			if (!TextUtils.isEmpty(tag)) {
				Log.e(tag, msg);
			} else {
				Log.e(TAG, msg);
			}
		}
	}

	/**
	 * error级别日志输出，带异常信息
	 * 
	 * @param tag
	 * @param msg
	 * @param trace
	 */
	public static void errorWithTrace(String tag, String msg, Throwable trace) {
		if (DEBUG) {
			if (!TextUtils.isEmpty(tag)) {
				Log.e(tag, msg, trace);
			} else {
				Log.e(TAG, msg, trace);
			}
		}
	}

	public static void writeLogFile(Context context, String text) {
		if (!TextUtils.isEmpty(text)) {
			File dir = AppFileManager.getInstance(context).getLogDir();
			File file = new File(dir.getAbsoluteFile() + File.separator
					+ "log.info");
			// Any earlier file is deleted first, so the file holds only the latest text; empty
			// text writes nothing.
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(text.getBytes());
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 如果打印字符串太长，分割打印
	 * 
	 * @param tag
	 * @param msg
	 */
	private static void logLong(String tag, String msg) {
		// The loop runs length / chunk + 1 times, and end is clamped to the message length; this
		// method logs even when DEBUG is false.
		for (int i = 0; i < msg.length() / MAX_CHUNK_LENGTH + 1; i++) {
			int start = i * MAX_CHUNK_LENGTH;
			int end = (i + 1) * MAX_CHUNK_LENGTH;
			end = end > msg.length() ? msg.length() : end;
			Log.i(tag, msg.substring(start, end));
		}
	}

}
