/*
 * Logging constants and entry points, plus a private helper that writes long messages to logcat in
 * fixed-size pieces.
 */
package com.renretec.manicure.utils;

import android.content.Context;
import android.util.Log;

public class LogUtils {

    /**
     * Compile-time constant, so any code guarded by it is compiled out.
     */
    public static final boolean DEBUG = false;

    private static final String TAG = "com.renretec.manicure";

    private static final int MAX_LOG_SIZE = 1000;

    public static void info(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }

    public static void error(String tag, String msg, Throwable tr) {
    }

    public static void writeToFile(Context context, String msg) {
    }

    // logs the message in chunks of MAX_LOG_SIZE characters
    private static void i(String tag, String msg) {
        // A 2500-character message gives 2500 / 1000 + 1 = 3 passes, logging [0,1000), [1000,2000)
        // and [2000,2500); the last end is clamped to the length.
        for (int i = 0; i < msg.length() / MAX_LOG_SIZE + 1; i++) {
            int start = i * MAX_LOG_SIZE;
            int end = (i + 1) * MAX_LOG_SIZE;
            if (end > msg.length()) {
                end = msg.length();
            }
            Log.i(tag, msg.substring(start, end));
        }
    }

}
