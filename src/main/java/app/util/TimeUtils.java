/*
 * Formats and compares date-time strings with SimpleDateFormat patterns and builds UTC offset text
 * for the default time zone. Each call creates its own formatter, so no format object is shared
 * between threads. getTodayDate feeds getUtcOffsetString, which uses formatUtcOffset, to pin a
 * formatter to the current offset. The comparison helpers parse "yyyy-MM-dd HH:mm:ss" text and
 * handle unparsable input by treating it as out of range or by keeping the current time.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

	/**
	 * Left-pads the decimal form of value with zeros to width minDigits; a value already wider than minDigits is
	 * appended whole, e.g. width 2 and 7 gives "07".
	 */
	private static void appendPadded(StringBuilder stringBuilder, int minDigits, int value) {
		int padCount;
		String num = Integer.toString(value);
		for (padCount = 0; padCount < minDigits - num.length(); padCount++) {
			stringBuilder.append('0');
		}
		stringBuilder.append(num);
	}

	/**
	 * Uses the default zone and locale, giving eight digits: year, month, then day.
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/**
	 * Expects fourteen digits, year through seconds, read in the default zone. Text that does not
	 * match throws ParseException to the caller.
	 */
	public static Date parseDateTime(String dateTimeString) throws ParseException {
		return new SimpleDateFormat("yyyyMMddHHmmss").parse(dateTimeString);
	}

	/**
	 * Takes an offset in milliseconds; withGmtPrefix adds the "GMT" prefix, withColon puts a colon between hours and
	 * minutes. Example: 19800000 ms is 330 minutes, giving "GMT+05:30".
	 */
	public static String formatUtcOffset(boolean withGmtPrefix, boolean withColon, int offsetMillis) {
		char sign = '+';
		// Integer division drops any seconds, and the sign is split off first so both halves are
		// non-negative. For example, -12600000 ms is -210 minutes, which gives "-03:30".
		int offsetMinutes = offsetMillis / 60000;
		if (offsetMinutes < 0) {
			offsetMinutes = -offsetMinutes;
			sign = '-';
		}
		StringBuilder stringBuilder = new StringBuilder(9);
		if (withGmtPrefix) {
			stringBuilder.append("GMT");
		}
		stringBuilder.append(sign);
		appendPadded(stringBuilder, 2, offsetMinutes / 60);
		if (withColon) {
			stringBuilder.append(':');
		}
		appendPadded(stringBuilder, 2, offsetMinutes % 60);
		return stringBuilder.toString();
	}

	public static String getUtcOffsetString() {
		TimeZone timeZone = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance();
		// Passes the sum of two Calendar fields, read by numeric index, as the offset in
		// milliseconds, giving text such as "GMT+08:00".
		return formatUtcOffset(true, true, calendar.get(16) + calendar.get(15));
	}

	public static String getTodayDate() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The phone's current offset for this formatter alone; the default time zone stays as it is.
		sdf.setTimeZone(TimeZone.getTimeZone(TimeUtils.getUtcOffsetString()));
		return sdf.format(date);
	}

	/**
	 * Adds the DST savings only while daylight time is in effect now, then truncates to whole
	 * hours, so a +05:30 zone yields 5.
	 */
	public static int getUtcOffsetHours() {
		int rawOffset = TimeZone.getDefault().getRawOffset();
		TimeZone tz = TimeZone.getDefault();
		if(tz.inDaylightTime(new Date(System.currentTimeMillis()))){
			rawOffset += tz.getDSTSavings();
			LogUtils.info("TimeUtils","DST:" + tz.getDSTSavings());
		}
		return rawOffset / (60 * 60 * 1000);
	}

	public static long getUtcTimestamp() {
		Calendar calendar = Calendar.getInstance();
		long utcTimestamp = calendar.getTimeInMillis() / 1000;
		LogUtils.debug("TimeUtils", "getUtcTimestamp utcTimestamp = " + utcTimestamp);
		return utcTimestamp;
	}

	/**
	 * Both formatters use the default zone, so the clock values carry over unchanged into
	 * slash-and-colon form.
	 */
	public static String reformatDateTime(String deliveryDate) {
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = df.parse(deliveryDate);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A time that does not parse is shown as it came.
		if (date == null) {
			return deliveryDate;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return dateFormat.format(date);
	}

	/**
	 * Starts as true so that a parse failure or a null parse result counts as exceeded. Otherwise
	 * it is true only when the two times differ by more than 30 seconds in either order.
	 */
	public static boolean isTimeDiffExceeded(String first, String second) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date1;
		Date date2;
		boolean isTimeDiffOutOfRange = true;
		try {
			date1 = format.parse(first);
			date2 = format.parse(second);
			if (date1 != null && date2 != null) {
				long diff = Math.abs(date1.getTime() - date2.getTime());
				isTimeDiffOutOfRange = diff > 30000;
			}
		} catch (ParseException e) {
			// 字符串出错，默认为超出范围
		}
		return isTimeDiffOutOfRange;

	}

	/**
	 * Returns true when now is after the parsed time moved back three days, so a past time, or a
	 * future time less than three days ahead, also gives true.
	 */
	public static boolean isOlderThanThreeDays(String time) {
		LogUtils.debug("TimeUtils", "lessOneDay time = " + time);
		Calendar calendar = stringToCalendar(time, 3);
		if (calendar != null) {
			Calendar now = Calendar.getInstance();
			if (now.after(calendar)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * On a parse failure the calendar keeps the current time instead of becoming null, so callers
	 * cannot tell bad input from now.
	 */
	public static Calendar parseCalendar(String time) {
		Calendar calendar = Calendar.getInstance();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			calendar.setTime(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	public static Calendar stringToCalendar(String time, int sub) {
		Calendar calendar = Calendar.getInstance();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			calendar.setTime(format.parse(time));
			LogUtils.debug("TimeUtils", "stringToCalendar calendar 1 = " + android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString());
			// Under a lenient calendar a day below 1 rolls into the previous month; for example,
			// day 2 minus 3 becomes the second-to-last day of the prior month.
			int day = calendar.get(Calendar.DATE);
			// always goes back three days, whatever is passed in
			calendar.set(Calendar.DATE, day - 3);
			LogUtils.debug("TimeUtils", "stringToCalendar calendar 2 = " + android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
}
