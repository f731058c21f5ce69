package com.renretec.manicure.util;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static date helpers. Parsing and formatting use the device default time zone unless a method
 * sets UTC or GMT+8 itself.
 */
@SuppressLint("SimpleDateFormat")
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * 24*60*60*1000 = 86,400,000 fits in an int, so the int products do not overflow before
	 * widening to long.
	 */
	public static final long MILLIS_PER_MINUTE = 60 * 1000;
	public static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
	public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
	public static final long MILLIS_PER_SECOND = 1000;

	/**
	 * These equal the MILLIS_PER_* values, but HOUR_MILLIS and DAY_MILLIS are multiplied in long
	 * arithmetic from MINUTE_MILLIS.
	 */
	public static final long MINUTE_MILLIS = 60 * 1000;
	public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
	public static final long DAY_MILLIS = 24 * HOUR_MILLIS;

	// common ones
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DAY_MONTH_YEAR_PATTERN = "dd/MM/yyyy";
	public static final String DOT_DATE_PATTERN = "yyyy.MM.dd";
	public static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
	public static final String WEEKDAY_MINUTE_PATTERN = "yyyy-MM-dd E HH:mm";
	public static final String DOT_MINUTE_PATTERN = "yyyy.MM.dd HH:mm";
	public static final String TIME_ZONE_PATTERN = "HH:mm:ssZ";
	public static final String DATE_TIME_ZONE_PATTERN = "yyyy-MM-dd HH:mm:ssZ";
	
	/**
	 * <p>
	 * Checks if two dates represent the same day ignoring time.
	 * </p>
	 * 
	 * @param date1
	 *            the first date, not altered, not null
	 * @param date2
	 *            the second date, not altered, not null
	 * @return true if they represent the same day
	 * @throws IllegalArgumentException
	 *             if either date is <code>null</code>
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			throw new IllegalArgumentException("The date must not be null");
		}

		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		return DateUtils.isSameDay(cal1, cal2);
	}

	/**
	 * <p>
	 * Checks if two calendars represent the same day ignoring time.
	 * </p>
	 * <p>
	 * This method compares the values of the fields of the two calendars to
	 * determine if they represent the same day.
	 * </p>
	 * 
	 * @param cal1
	 *            the first calendar, not altered, not null
	 * @param cal2
	 *            the second calendar, not altered, not null
	 * @return true if they represent the same day
	 * @throws IllegalArgumentException
	 *             if either calendar is <code>null</code>
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		boolean isSameDay = true;
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The date must not be null");
		}

		// ERA is compared first so that equal year numbers in different eras are not treated as
		// equal. DAY_OF_YEAR then fixes the day within the year.
		if (cal1.get(Calendar.ERA) != cal2.get(Calendar.ERA)) {
			isSameDay = false;
		} else if (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)) {
			isSameDay = false;
		} else if (cal1.get(Calendar.DAY_OF_YEAR) != cal2
				.get(Calendar.DAY_OF_YEAR)) {
			isSameDay = false;
		}
		return isSameDay;
	}

	/**
	 * <p>
	 * Adds a number of years to a date returning a new object. The original
	 * date object is unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date addYears(Date date, int amount) {
		return DateUtils.addField(date, Calendar.YEAR, amount);
	}

	/**
	 * <p>
	 * Adds a number of months to a date returning a new object. The original
	 * date object is unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date addMonths(Date date, int amount) {
		return DateUtils.addField(date, Calendar.MONTH, amount);
	}

	/**
	 * <p>
	 * Adds a number of weeks to a date returning a new object. The original
	 * date object is unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date addWeeks(Date date, int amount) {
		return DateUtils.addField(date, Calendar.WEEK_OF_YEAR, amount);
	}

	/**
	 * <p>
	 * Adds a number of days to a date returning a new object. The original date
	 * object is unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date addDays(Date date, int amount) {
		return DateUtils.addField(date, Calendar.DAY_OF_MONTH, amount);
	}

	/**
	 * <p>
	 * Adds a number of hours to a date returning a new object. The original
	 * date object is unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date addHours(Date date, int amount) {
		return DateUtils.addField(date, Calendar.HOUR_OF_DAY, amount);
	}

	/**
	 * <p>
	 * Adds a number of minutes to a date returning a new object. The original
	 * date object is unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date addMinutes(Date date, int amount) {
		return DateUtils.addField(date, Calendar.MINUTE, amount);
	}

	/**
	 * <p>
	 * Adds a number of seconds to a date returning a new object. The original
	 * date object is unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date addSeconds(Date date, int amount) {
		return DateUtils.addField(date, Calendar.SECOND, amount);
	}

	/**
	 * <p>
	 * Adds a number of milliseconds to a date returning a new object. The
	 * original date object is unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date addMillis(Date date, int amount) {
		return DateUtils.addField(date, Calendar.MILLISECOND, amount);
	}

	/**
	 * <p>
	 * Adds to a date returning a new object. The original date object is
	 * unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param calendarField
	 *            the calendar field to add to
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date addField(Date date, int calendarField, int amount) {
		// Calendar.add carries into larger fields and clamps the day, e.g. adding one month to
		// January 31 gives the last day of February.
		if (date == null) {
			throw new IllegalArgumentException("The date must not be null");
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(calendarField, amount);
		return c.getTime();
	}

	/**
	 * <p>
	 * Formats a date/time into a specific pattern.
	 * </p>
	 * 
	 * @param millis
	 *            the time expressed in milliseconds
	 * @param pattern
	 *            the pattern to use to format the date, not null
	 * @return the formatted date
	 */
	public static String formatMillis(long millis, String pattern) {
		return formatWithLocale(new Date(millis), pattern, null);
	}

	/**
	 * <p>
	 * Formats a date/time into a specific pattern.
	 * </p>
	 * 
	 * @param date
	 *            the date to format, null gives an empty string
	 * @param pattern
	 *            the pattern to use to format the date, not null
	 * @return the formatted date
	 */
	public static String format3(Date date, String pattern) {
		return formatWithLocale(date, pattern, null);
	}

	/**
	 * <p>
	 * Formats a date/time into a specific pattern using the specified locale.
	 * Formatters are cached per pattern and locale.
	 * </p>
	 * 
	 * @param date
	 *            the date to format, null gives an empty string
	 * @param pattern
	 *            the pattern to use to format the date, not null
	 * @param locale
	 *            the locale to use, may be null
	 * @return the formatted date
	 */
	public static String formatWithLocale(Date date, String pattern,
			Locale locale) {
		if (date == null) {
			return "";
		} else {
			SimpleDateFormat simpleDateFormat = null;

			// Locale-less formatters are keyed by the pattern alone. Locale formatters are keyed
			// by the pattern followed by the locale's text, e.g. "yyyy-MM-ddzh_CN". A race between
			// get and put only builds a formatter twice, and the later put stays cached.
			if (locale == null) {
				simpleDateFormat = formatCache.get(pattern);

				if (simpleDateFormat == null) {
					simpleDateFormat = new SimpleDateFormat(pattern);
					formatCache.put(pattern, simpleDateFormat);
				}
			} else {
				simpleDateFormat = formatCache.get(pattern + locale);

				if (simpleDateFormat == null) {
					simpleDateFormat = new SimpleDateFormat(pattern, locale);
					formatCache.put(pattern + locale, simpleDateFormat);
				}
			}

			synchronized (simpleDateFormat) {
				return simpleDateFormat.format(date);
			}
		}
	}

	/**
	 * <p>
	 * Parses a string representing a date be trying a variety of different
	 * parsers.
	 * </p>
	 * 
	 * <p>
	 * The parse will try each parse pattern in turn. A parse is only deemed
	 * sucessful if it parses the whole of the input string. If no parse
	 * patterns match, a ParseException is thrown.
	 * </p>
	 * 
	 * @param str
	 *            the date to parse, not null
	 * @param parsePatterns
	 *            the date format patterns to use, see SimpleDateFormat, not null
	 * @return the parsed date
	 * @throws IllegalArgumentException
	 *             if the date string or pattern array is null
	 * @throws ParseException
	 *             if none of the date patterns were suitable
	 */
	public static Date parseWithPatterns(String str, String[] parsePatterns)
			throws ParseException {
		if ((str == null) || (parsePatterns == null)) {
			throw new IllegalArgumentException(
					"Date and Patterns must not be null");
		}

		// One parser is reused: the first pattern builds it and later patterns swap in through
		// applyPattern. pos is reset on every pass because a partial parse advances it.
		SimpleDateFormat parser = null;
		ParsePosition pos = new ParsePosition(0);
		for (int i = 0; i < parsePatterns.length; i++) {
			if (i == 0) {
				parser = new SimpleDateFormat(parsePatterns[0]);
			} else {
				parser.applyPattern(parsePatterns[i]);
			}
			pos.setIndex(0);
			Date date = parser.parse(str, pos);
			// A match must consume the whole string, e.g. "2015-03-08 10:00" against "yyyy-MM-dd"
			// stops at index 10 and is rejected. An empty pattern array goes straight to the
			// ParseException.
			if (date != null && pos.getIndex() == str.length()) {
				return date;
			}
		}
		throw new ParseException("Unable to parse the date: " + str, -1);
	}

	/**
	 * Cache of SimpleDateFormat instances keyed by pattern (and locale).
	 */
	private static ConcurrentHashMap<String, SimpleDateFormat> formatCache = new ConcurrentHashMap<String, SimpleDateFormat>(
			3);

	/**
	 * time arrives in seconds. Up to one minute reports "1" minute, up to an hour whole minutes (a
	 * 150,000 ms range gives 2), up to a day whole hours, and anything older dd/MM/yyyy. Future
	 * times give a negative range and land in the first bucket.
	 */
	public static String getRelativeTime(Context activity, long time) {
		String string = "";
		time *= 1000;
		long now = System.currentTimeMillis();
		long range = now - time;
		if (range <= MILLIS_PER_MINUTE)
			string = String.format(
					activity.getString(R.string.post_time_minute), String.valueOf(1));
		else if (range <= MILLIS_PER_HOUR){
			string = String.format(
					activity.getString(R.string.post_time_minute), 
					String.valueOf(range / MILLIS_PER_MINUTE));
		}else if (range <= MILLIS_PER_DAY){
			string = String.format(
					activity.getString(R.string.post_time_hour), 
					String.valueOf(range / MILLIS_PER_HOUR));
		}else{
			string = formatMillis(time, DAY_MONTH_YEAR_PATTERN);
		}
		return string;
	}

	/**
	 * Both strings must be "yyyy-MM-dd HH:mm:ss", and their order does not matter because the
	 * result is absolute. Partial days truncate, e.g. 47 hours gives 1. Any ParseException returns
	 * 0.
	 */
	public static long daysBetween(String smdate, String bdate) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long between_days = 0;
		try {
			Date bd = sdf.parse(bdate);
			Date sd = sdf.parse(smdate);
			between_days = Math.abs((bd.getTime() - sd.getTime()) / 1000 / 60
					/ 60 / 24);
		} catch (ParseException e) {
		}
		return between_days;
	}

	public static String now() {
		java.util.Date date = new java.util.Date();
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}

	/**
	 * The text is read as a UTC wall-clock time. Returns null if it does not parse.
	 */
	public static Date parseUtc(String time) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Same as parseUtc but in the device time zone.
	 */
	public static Date parse2(String time) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Uses the same buckets as getRelativeTime, with the seconds given as decimal text. parseLong
	 * throws NumberFormatException on a null or non-numeric value.
	 */
	public static String getRelativeTimeFromSeconds(Context activity, String timeSeconds) {
		String string = "";
		
		Long s = Long.parseLong(timeSeconds) * 1000;

		long now = System.currentTimeMillis();
		long range = now - s;
		if (range <= MILLIS_PER_MINUTE)
			string = String.format(
					activity.getString(R.string.post_time_minute), String.valueOf(1));
		else if (range <= MILLIS_PER_HOUR){
			string = String.format(
					activity.getString(R.string.post_time_minute), 
					String.valueOf(range / MILLIS_PER_MINUTE));
		}else if (range <= MILLIS_PER_DAY){
			string = String.format(
					activity.getString(R.string.post_time_hour), 
					String.valueOf(range / MILLIS_PER_HOUR));
		}else{
			string = formatMillis(s, DAY_MONTH_YEAR_PATTERN);
		}
		return string;
	}
	
	/**
	 * A fractional part is kept to millisecond precision before formatting, e.g. 1.5 becomes 1500
	 * ms.
	 */
	public static String formatUnixSeconds(double seconds){
		Long h = (long) (seconds * 1000);
		Date date = new Date(h);
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		return sdf1.format(date);
	}
	
	/*
	 * 获取中国的GMT+8时区的周x
	 */
	public static Integer getGmt8Weekday(){
		final Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		return dayOfWeek;
	}
	
	/**
	 * Values outside 1..7 return an empty string.
	 */
	public static String weekdayChinese(int week){
		String weekstr = "";
		if ("1".equals(week + ""))
			weekstr = "天";
		else if ("2".equals(week + ""))
			weekstr = "一";
		else if ("3".equals(week + ""))
			weekstr = "二";
		else if ("4".equals(week + ""))
			weekstr = "三";
		else if ("5".equals(week + ""))
			weekstr = "四";
		else if ("6".equals(week + ""))
			weekstr = "五";
		else if ("7".equals(week + ""))
			weekstr = "六";

		return weekstr;
	}
	
	// 今天之后len天的日期（月日）
	public static String formatMonthDayOffset(int len) {
		String ret = null;
		SimpleDateFormat format = new SimpleDateFormat("MM月dd");
		Calendar instance = Calendar.getInstance();
		instance.add(Calendar.DAY_OF_YEAR, len);
		ret = format.format(instance.getTime());
		return ret;
	}
	
	// 今天之后len天的日期
	public static String formatDateOffset(int len) {
		String ret = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar instance = Calendar.getInstance();
		instance.add(Calendar.DAY_OF_YEAR, len);
		ret = format.format(instance.getTime());
		return ret;
	}
	
	public static String getTimeZoneOffset(){
		String dateFormat = "z";
		SimpleDateFormat formator = new SimpleDateFormat(dateFormat);
		Date now = new Date();
		String tmp = formator.format(now);
		// The zone text must contain '+' as in "GMT+08:00", which yields "+0800". The index is
		// taken before the colons are removed; since the colon follows the '+', removing it does
		// not shift the index. Text without '+' makes indexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		return tmp.replace(":", "").substring(tmp.indexOf("+"));
	}
	
	
	/**
	 * 判断指定的时间是否不晚于当前时间。
	 * 
	 * <p>比较时忽略毫秒。
	 * 
	 * @param dest 目标时间
	 * 
	 * @return <code>true</code>目标时间不晚于当前时间，否则返回<code>false</code>
	 */
	public static boolean isBeforeNow(Date dest){
		final Date cur = new Date();
        Calendar now = Calendar.getInstance();
       
        Calendar sd = Calendar.getInstance();

        now.setTime(cur);
       
        sd.setTime(dest);
        
        // Milliseconds are zeroed on both sides, so a dest within the same second as now compares
        // equal and returns true.
        now.set(Calendar.MILLISECOND, 0); // 忽略毫秒
        
        sd.set(Calendar.MILLISECOND, 0);
        
		return now.compareTo(sd) >= 0 ? true : false;
	}
	
	/**
	 * 把一个指定格式表示的时间转换为一个java.util.Date实例。
	 * 
	 * @param date String 表示的时间
	 * 
	 * @param pattern 时间格式
	 * 
	 * @return java.util.Date 实例
	 */
	public static Date parseWithPattern(String date, String pattern){
		// Returns null on any failure, including a null argument or an invalid pattern.
		Date ret = null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			ret = dateFormat.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static long parseToMillis(String date, String pattern) throws ParseException{
		final Date d = parseWithPattern(date, pattern);
		// Text that does not parse gives 0 instead of a ParseException.
		return d == null ? 0 : toMillis(d);
	}
	
	public static String formatMillisWithPattern(long millis, String pattern){
		Date d = null;
		try {
			d = reparse(millis, pattern);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return format2(d, pattern);
	}
	
	/**
	 * 把一个java.util.Date按照指定的格式格式化成一个字符串。
	 * 
	 * @param date 想要格式化的java.util.Date实例
	 * 
	 * @param pattern 时间格式
	 * 
	 * @return 格式化好的时间字符串
	 */
	public static String format2(Date date, String pattern){
		SimpleDateFormat fmt = new SimpleDateFormat(pattern);
		return fmt.format(date);
	}
	
	public static String formatUtc(Date date, String pattern){
		SimpleDateFormat fmt = new SimpleDateFormat(pattern);
		fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		return fmt.format(date);
	}
	
	/**
	 * startOfDay and endOfDay modify the calendar passed in as well as returning its time.
	 */
	public static Date startOfDay(Calendar c){
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
	
	public static Date endOfDay(Calendar c){
		// 23:59:59.999 is the last millisecond of the day.
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}
	
	public static long toMillis(Date date){
		return (long) date.getTime();
	}
	
	/**
	 * The round trip drops everything finer than the pattern, e.g. with "yyyy-MM-dd" the result is
	 * that day's midnight.
	 */
	public static Date reparse(long millis, String pattern) throws ParseException{
		String timeExpression = format2(new Date(millis), pattern);
		return parseWithPattern(timeExpression, pattern);
	}
	
	public static void showDatePickerFor(Context context, final TextView tv) {
		
		String time = tv.getText().toString();
		
		// The field text must be yyyy-MM-dd. Empty text or text that fails to parse leaves the
		// picker on today.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
		
		Date selectedDate = null;
		
		try {
			if(!TextUtils.isEmpty(time)) {
				selectedDate = sdf.parse(time);
				Log.d("", selectedDate.toString());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		final Calendar c = Calendar.getInstance();
		if(selectedDate != null)
			c.setTimeInMillis(selectedDate.getTime());

		// Use the current date as the default date in the picker
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		showDatePickerDialog(context, tv, year, month, day);
	}

	public static void showDatePicker(Context context,
			DatePickerDialog.OnDateSetListener callback) {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(context, callback, year, month, day).show();
	}

	/**
	 * monthOfYear is 0-based, as Calendar.MONTH is.
	 */
	public static void showDatePickerDialog(Context context,
			final TextView textView, int year, int monthOfYear, int dayOfMonth) {
		DatePickerDialog.OnDateSetListener listener = new TextViewDateSetListener(textView);
		new DatePickerDialog(context, listener, year, monthOfYear, dayOfMonth).show();
	}

	/**
	 * 比较前一个时间是否在后一个时间之前。
	 * 
	 * <b>该方法仅仅比较时和分，并不比较日期。</b>
	 * @param first 第一个时间，格式必须为HH:mm:ss
	 * 
	 * @param second 第二个时间，格式必须为HH:mm:ss
	 * 
	 * @throws IllegalArgumentException 如果时间格式不符合规范
	 * 
	 * @return true 如果first在second之前，否则返回false
	 */
	public static boolean isTimeBefore(String first, String second){
		// Both strings must start with two colon-terminated digit groups, as in "09:30:00". Only
		// hours and minutes count, so "09:30:59" is not before "09:30:00", and neither is the
		// reverse.
		if (!second.matches("(\\d+:){2}.*") || !first.matches("(\\d+:){2}.*"))
			throw new IllegalArgumentException("invalidate time formatter");
		
		final int m1 = toMinutes(first);
		final int m2 = toMinutes(second);
		return m1 < m2;
	}
	
	private static int toMinutes(String time){
		// For example, "09:30:00" gives 9 * 60 + 30 = 570.
		return Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]);
	}
}
