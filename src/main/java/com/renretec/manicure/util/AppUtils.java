/*
 * Static helpers with no shared state: thumbnail loading into an ImageView, dp/px conversion, root
 * checks that run su, external storage path and free space, file name and MIME helpers, null-like
 * string tests, date formatting and parsing, MD5 hex, padding and truncation, and text
 * highlighting. Each date method builds its own SimpleDateFormat, so no formatter is shared
 * between threads. isEmpty treats the literal "NULL" in any case as empty, and nullToEmpty,
 * truncate, padLeft and parseTimestamp all go through that rule.
 */
package com.renretec.manicure.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;

import java.io.DataOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class AppUtils {

	/**
	 * Builds a 300x300 thumbnail URL, tags the view with it and shows the default head drawable
	 * until ImageLoader's displayThumbnail fills the view; a null URL leaves the view untouched.
	 */
	public static void loadImage(Context context, ImageView view, String imageUrl) {
		if (null != imageUrl) {
			String imageUrlThumb = ImageLoader.getInstance(context)
					.buildUrl(imageUrl, 300, 300);
			view.setTag(imageUrlThumb);
			view.setImageBitmap(ImageUtil.toBitmap(context.getResources().getDrawable(R.drawable.ic_head_men)));
			ImageLoader.getInstance(context).displayThumbnail(view,
					imageUrlThumb, new ImageLoadCallback(), 0);
		}
	}
	
	/**
	 * 把dp对象转为px对象
	 * 
	 * @param context
	 *            上下文对象
	 * @param dpValue
	 *            dp值
	 * @return px值
	 */

	public static int dpToPx(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to nearest instead of truncating: 5dp at density
		// 1.5 is 7.5 + 0.5 = 8.0, which gives 8 rather than 7.
		return (int) (context.getResources().getDisplayMetrics().density
				* dpValue + 0.5f);
	}

	/**
	 * 把px对象转为dp对象
	 * 
	 * @param context
	 *            上下文对象
	 * @param pxValue
	 *            世界单位值_px
	 * @return dp对象
	 */

	public static int pxToDp(Context context, float pxValue) {
		// Same rounding in the other direction: 100px at density 3 is 33.33 + 0.5, which gives 33,
		// and 101px is 33.67 + 0.5, which gives 34.
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 设置目录的权限为777
	 * 
	 * @param absolutePath
	 *            目录路径
	 * @return true 表示设置成功，false 表示设置失败
	 */

	public static boolean setFilePermission(String absolutePath) {
		DataOutputStream os = null;
		String chmod = "chmod 777 " + absolutePath;
		Process p = null;
		// Starts a su shell and writes the chmod line and then exit to its input, and waitFor
		// blocks until the shell ends. Any exception, such as a missing su binary or an
		// interrupted wait, returns false. Otherwise the result is true whatever exit code su
		// gave.
		try {
			p = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(p.getOutputStream());
			os.writeBytes(chmod + "\n");
			// The exit line ends the su shell so that waitFor can return.
			os.writeBytes("exit\n");
			os.flush();
			p.waitFor();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				// If exec failed, p is still null; the exception this raises is swallowed by the
				// empty catch.
				p.destroy();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * Only checks whether a file named su exists in one of five fixed directories; unlike
	 * hasRootAccess, it runs nothing.
	 */
	public static boolean isRooted() {
		String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/",
				"/sbin/", "/vendor/bin/" };
		try {
			for (int i = 0; i < paths.length; i++) {
				File file = new File(paths[i] + "su");
				if (file != null && file.exists())
					return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Runs su and sends only exit; root is reported only when the process exits with code 0. A
	 * nonzero exit, or an exec failure that is logged, gives false.
	 */
	public static boolean hasRootAccess() {
		Process p = null;
		DataOutputStream os = null;
		try {
			p = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(p.getOutputStream());
			os.writeBytes("exit\n");
			os.flush();
			int i = p.waitFor();
			if (i == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.d("*** DEBUG ***",
					"Unexpected error - Here is what I know: " + e.getMessage());
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				p.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 获取sdcard的路径
	 */
	public static String getSdcardPath() {
		// Returns null unless the storage state is MEDIA_MOUNTED; createDirs concatenates this
		// result, so there the prefix becomes the text "null/".
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		} else {
			return null;
		}
	}

	/**
	 * 得到sdcard的剩余空间，以M(1024*1024)为单位
	 */
	public static float getAvailableSdcardMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = stat.getBlockSize();
		// Blocks times block size is divided twice by 1024 in long arithmetic, so the fraction is
		// dropped before widening to float: 3,500,000,000 bytes gives 3337.0, not 3337.86.
		return stat.getAvailableBlocks() * blockSize / 1024
				/ 1024;
	}

	/**
	 * The extension comes from MimeTypeMap's URL parser; null is returned when the map knows no
	 * type for it.
	 */
	public static String getMimeType(String url) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			return mime.getMimeTypeFromExtension(extension);
		}
		return null;
	}

	/**
	 * 从文件全名得到文件后缀
	 */
	public static String getFileSuffix(String fileName) {
		// Returns the text after the last dot, so "a.tar.gz" gives "gz"; with no dot, a trailing
		// dot ("a."), null or empty, the input comes back unchanged.
		if (fileName != null && fileName.length() > 0) {
			int index = fileName.lastIndexOf('.');
			if (index > -1 && index < fileName.length() - 1) {
				String suffix = fileName.substring(index + 1);
				return suffix;
			}
		}
		return fileName;
	}

	/**
	 * 从文件全路径得到文件名
	 */
	public static String getFileName(String fileName) {
		// Keeps the text after the last slash, so "/a/b/c.jpg" gives "c.jpg" and a trailing slash
		// gives an empty string; null and empty input return as is.
		if (fileName != null && fileName.length() > 0) {
			if (fileName.contains("/")) {
				fileName = fileName.substring(fileName.lastIndexOf("/") + 1,
						fileName.length());
			}
			return fileName;
		}
		return fileName;
	}

	/**
	 * Maps null, empty and "NULL" in any case to empty; anything else, including whitespace-only
	 * text, is returned unchanged.
	 */
	public static String nullToEmpty(String value) {
		if (value == null || "".equals(value)
				|| "NULL".equalsIgnoreCase(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * Same three cases as nullToEmpty, as a test; whitespace-only text counts as not empty.
	 */
	public static boolean isEmpty(String value) {
		if (value == null || "".equals(value)
				|| "NULL".equalsIgnoreCase(value)) {
			return true;
		}
		return false;
	}

	/**
	 * Null in gives null out; otherwise the result is a 24-hour time with seconds in the device's
	 * default time zone.
	 */
	public static String formatTimestamp(Timestamp ts) {
		if (ts == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		String strDate = sdf.format(ts);
		return strDate;
	}

	public static String formatTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		String strDate = sdf.format(new Date(time));
		return strDate;
	}

	/**
	 * The pattern comes from the caller; an invalid pattern makes the SimpleDateFormat constructor
	 * throw IllegalArgumentException.
	 */
	public static String formatTime(long millis, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		String strDate = sdf.format(new Date(millis));
		return strDate;
	}

	public static String formatTimestamp(Timestamp ts, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		String strDate = sdf.format(ts);
		return strDate;
	}

	/**
	 * Empty-like input returns null without parsing, and unparsable text prints a trace and also
	 * returns null, so callers cannot tell the two apart. Parsing is lenient, so a month of 13
	 * rolls over into the next year.
	 */
	public static Timestamp parseTimestamp(String str) {
		Timestamp ts = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		if (!isEmpty(str)) {
			try {
				Date date = sdf.parse(str);
				ts = new Timestamp(date.getTime());
			} catch (ParseException e) {
				ts = null;
				e.printStackTrace();
			} catch (Exception e) {
				ts = null;
				e.printStackTrace();
			}
			return ts;
		}
		return null;
	}

	public static Timestamp parseTimestamp(String str, String format) {
		Timestamp ts = null;
		// The formatter is built before the empty check, so a bad pattern throws even for empty
		// input.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		if (!isEmpty(str)) {
			try {
				Date date = sdf.parse(str);
				ts = new Timestamp(date.getTime());
			} catch (ParseException e) {
				ts = null;
				e.printStackTrace();
			} catch (Exception e) {
				ts = null;
				e.printStackTrace();
			}
			return ts;
		}
		return null;
	}

	/**
	 * 两个Date相隔的天数，日期格式传入"yyyy-MM-dd"
	 */
	@SuppressLint("SimpleDateFormat")
	public static int daysBetween(String st, String ed) throws ParseException {
		// Both dates parse to midnight in the default zone, and the millisecond gap is divided by
		// 86,400,000 (one day); the first and fourth day of a month give 3 in either order because
		// of abs. A parse failure propagates as ParseException.
		int betweenDays = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		betweenDays = 0;
		calendar.setTime(sdf.parse(st));
		long time1 = calendar.getTimeInMillis();
		calendar.setTime(sdf.parse(ed));
		long time2 = calendar.getTimeInMillis();
		int intervalMS = Math
				.abs(Integer.parseInt(String.valueOf((time2 - time1) / 86400000)));
		betweenDays = intervalMS;
		return betweenDays;
	}

	/**
	 * 两个Date相隔的天数
	 */
	@SuppressLint("SimpleDateFormat")
	public static int daysBetween(Date st, Date ed) throws ParseException {
		int betweenDays = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and reparsing with yyyy-MM-dd drops the time of day, so two Dates on the same
		// calendar day give 0 even when they are hours apart.
		Date date = sdf.parse(sdf.format(st));
		Date edn = sdf.parse(sdf.format(ed));
		Calendar calendar = Calendar.getInstance();
		betweenDays = 0;
		calendar.setTime(date);
		long time1 = calendar.getTimeInMillis();
		calendar.setTime(edn);
		long time2 = calendar.getTimeInMillis();
		int intervalMS = Math
				.abs(Integer.parseInt(String.valueOf((time2 - time1) / 86400000)));
		betweenDays = intervalMS;
		return betweenDays;
	}

	/**
	 * 如果超过maxLen，截断字符串
	 * 
	 * @param str
	 *            原始字符串
	 * @param maxLen
	 *            截断长度
	 * @return 截断后的字符串
	 */
	public static String truncate(String str, int maxLen) {
		String out;
		// Empty-like input gives an empty string; "abcdef" with maxLen 4 gives "abcd", and a
		// negative maxLen makes substring throw.
		if (isEmpty(str)) {
			out = "";
		} else {
			if (str.length() > maxLen) {
				out = str.substring(0, maxLen);
			} else {
				out = str;
			}
		}
		return out;
	}

	/**
	 * 
	 * @param s
	 *            目标字符串
	 * @return MD5加密字符串
	 */

	public static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text is hashed in that
			// encoding; a null s throws NullPointerException. The 16-byte digest becomes 32
			// lowercase hex characters.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte b : messageDigest) {
				// Each byte gives two hex digits: 0x0A adds "0a".
				hexString.append(Integer
						.toString((b & 0xFF) + 0x100, 16).substring(1));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 将秒转成时分秒
	 */
	public static String formatSeconds(int duration) {
		// Splits seconds into zero-padded two-digit fields: 3725 gives "01:02:05". Hours are also
		// taken modulo 60, so 216000 seconds shows "00:00:00".
		String formatedTime = "";
		int hour = 0;
		int minute = 0;
		int second = 0;
		second = duration % 60;
		minute = (duration / 60) % 60;
		hour = (duration / 60 / 60) % 60;
		formatedTime += (hour >= 10 ? hour : ("0" + hour)) + ":";
		formatedTime += (minute >= 10 ? minute : ("0" + minute)) + ":";
		formatedTime += (second >= 10 ? second : ("0" + second));

		return formatedTime;
	}

	/**
	 * 随机生成一个字符串
	 */
	public static String randomString(int length) {
		// A UUID string is 36 characters with hyphens; padLeft cuts it to length, and for longer
		// lengths pads with the empty string, so the result never exceeds 36 characters.
		String str = UUID.randomUUID().toString();
		return padLeft(str, length, "");
	}

	/**
	 * 记录当前时间
	 */
	public static void logCurrentTime() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		String s = f.format(new Date(System.currentTimeMillis()));
		Log.v("当前时间", s);
	}

	/**
	 * 创建整个文件结构
	 */
	public static void createDirs(String filePath) {
		// Splits on "/", skips the empty pieces left by leading or doubled slashes, and grows the
		// path under the storage root one level at a time: "a//b" makes root/a/ and then
		// root/a/b/. The false result of mkdirs is not checked.
		String[] dirArray = filePath.split("/");
		int len = dirArray.length;
		String tempDir = getSdcardPath() + "/";
		for (int i = 0; i < len; i++) {
			if (dirArray[i] == null || "".equalsIgnoreCase(dirArray[i])) {
				continue;
			}
			tempDir += dirArray[i] + "/";
			File dirFile = new File(tempDir);
			if (!dirFile.exists()) {
				try {
					dirFile.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 向左填充
	 */
	public static String padLeft(String str, int length, String replacement) {
		// Prepends replacement (length minus str length) times, or cuts str when it is already
		// long enough: ("7", 3, "0") gives "007" and ("12345", 3, "0") gives "123". Empty-like str
		// skips padding, so null gives "null".
		String padding = "";
		if (!isEmpty(str)) {
			if (str.length() >= length) {
				str = str.substring(0, length);
				return str;
			}
			for (int i = 1; i <= length - str.length(); i++) {
				padding += replacement;
			}
		}
		padding += str;
		return padding;
	}

	public static SpannableStringBuilder highlightText(String text,
			String query, int foregroundColor) {
		// Colours the first case-insensitive match; when there is none, indexOf gives -1 and the
		// range check leaves the text unstyled. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right
		// after the match take the colour too.
		int start = text.toLowerCase(Locale.US).indexOf(
				query.toLowerCase(Locale.US));
		int end = start + query.length();
		int length = text.length();
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		if (start >= 0 && end >= 0 && start <= length && end <= length) {
			ssb.setSpan(new ForegroundColorSpan(foregroundColor), start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ssb;
	}

	/**
	 * 高亮文本+加粗
	 * 
	 * @param text
	 *            内容
	 * @param query
	 *            高亮字段
	 * @param foregroundColor
	 *            前景色
	 */

	public static SpannableStringBuilder highlightBold(String text,
			String query, int foregroundColor) {
		// Same search, with colour and bold applied together; returns null, not plain text, when
		// the query is not found.
		int start = text.toLowerCase(Locale.US).indexOf(
				query.toLowerCase(Locale.US));
		int end = start + query.length();
		int length = text.length();

		SpannableStringBuilder ssb = null;
		if (start >= 0 && end >= 0 && start <= length && end <= length) {
			ssb = new SpannableStringBuilder(text);
			ssb.setSpan(new ForegroundColorSpan(foregroundColor), start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ssb;
	}
}
