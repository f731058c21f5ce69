/*
 * Wraps android.util.Log behind one process-wide threshold: each method prints only when its own
 * level is at or above level. The threshold starts at ERROR, so only error calls print until it is
 * lowered through setLevel or setLevelByName. isLoggable applies the same test. Each level has
 * three overloads: a plain message, a message with a Throwable, and a String.format pattern.
 */
package cn.lanvovo.sdk.log;

import android.util.Log;

/**
 * 基于Android Log的封装，支持日志级别
 */
public class Logger {

    // 仅仅用来判断是否需要输出日志
    public static final int LEVEL_VERBOSE = 2;
    /**
     * These use the same numbers as android.util.Log.VERBOSE through ERROR, so the comparisons
     * order them the way Log's priorities are ordered.
     */
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_ERROR = 6;

    /**
     * setLevel stores any int without checking, e.g. 7 silences every method, while 2 or less lets
     * all of them print.
     */
    public static int level = LEVEL_ERROR;

    public static void setLevel(int lv) {
        Logger.level = lv;
    }

    /**
     * Only exact, case-sensitive names match; anything else, including null or "debug", leaves the
     * level unchanged.
     */
    public static void setLevelByName(String levelName) {
        if ("VERBOSE".equals(levelName)) {
            level = LEVEL_VERBOSE;
        } else if ("DEBUG".equals(levelName)) {
            level = LEVEL_DEBUG;
        } else if ("INFO".equals(levelName)) {
            level = LEVEL_INFO;
        } else if ("WARN".equals(levelName)) {
            level = LEVEL_WARN;
        } else if ("ERROR".equals(levelName)) {
            level = LEVEL_ERROR;
        }
    }

    /**
     * Example: with level 5 (WARN), isLoggable(4) is false and isLoggable(6) is true.
     */
    public static boolean isLoggable(int lv) {
        return (lv >= level);
    }

    @SuppressWarnings("unused")
    public static void verbose(String tag, String msg) {
        if (LEVEL_VERBOSE >= level)
            Log.v(tag, msg);
    }

    @SuppressWarnings("unused")
    public static void debug(String tag, String msg) {
        if (LEVEL_DEBUG >= level)
            Log.d(tag, msg);
    }

    @SuppressWarnings("unused")
    public static void info(String tag, String msg) {
        if (LEVEL_INFO >= level)
            Log.i(tag, msg);
    }

    @SuppressWarnings("unused")
    public static void warn(String tag, String msg) {
        if (LEVEL_WARN >= level)
            Log.w(tag, msg);
    }

    @SuppressWarnings("unused")
    public static void error(String tag, String msg) {
        if (LEVEL_ERROR >= level)
            Log.e(tag, msg);
    }

    /**
     * These overloads pass the Throwable to Log, which appends its stack trace to the message.
     */
    public static void verbose(String tag, String msg, Throwable tr) {
        if (LEVEL_VERBOSE >= level)
            Log.v(tag, msg, tr);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (LEVEL_DEBUG >= level)
            Log.d(tag, msg, tr);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (LEVEL_INFO >= level)
            Log.i(tag, msg, tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (LEVEL_WARN >= level)
            Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (LEVEL_ERROR >= level)
            Log.e(tag, msg, tr);
    }

    @SuppressWarnings("unused")
    public static void verbose(String tag, String format, Object... args) {
        if (LEVEL_VERBOSE >= level) {
            // Formatting happens only after the level check, so suppressed calls skip
            // String.format. A pattern that does not match its args throws only when the level is
            // enabled.
            String msg = String.format(format, args);
            Log.v(tag, msg);
        }
    }

    @SuppressWarnings("unused")
    public static void debug(String tag, String format, Object... args) {
        if (LEVEL_DEBUG >= level) {
            String msg = String.format(format, args);
            Log.d(tag, msg);
        }
    }

    @SuppressWarnings("unused")
    public static void info(String tag, String format, Object... args) {
        if (LEVEL_INFO >= level) {
            String msg = String.format(format, args);
            Log.i(tag, msg);
        }
    }

    @SuppressWarnings("unused")
    public static void warn(String tag, String format, Object... args) {
        if (LEVEL_WARN >= level) {
            String msg = String.format(format, args);
            Log.w(tag, msg);
        }
    }

    @SuppressWarnings("unused")
    public static void error(String tag, String format, Object... args) {
        if (LEVEL_ERROR >= level) {
            String msg = String.format(format, args);
            Log.e(tag, msg);
        }
    }

}
