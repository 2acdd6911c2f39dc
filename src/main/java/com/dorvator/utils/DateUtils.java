package com.dorvator.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time texts for media lengths and the retake countdown.
 */
public class DateUtils {

	/** Seconds as "mm:ss", e.g. 185 gives "03:05". */
	public static String getTime(long seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Time left until a retake is open, as "h:m:s" like the course rows' countdown: a retake opens
	 * 24 hours after the last exam ("yyyy-MM-dd HH:mm:ss"). "" when the time is missing or
	 * unreadable; "0:0:0" once the wait is over.
	 */
	public static String getStringTime(String lastExamTime) {
		if (lastExamTime == null) {
			return "";
		}
		long last;
		try {
			last = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(lastExamTime).getTime();
		} catch (ParseException e) {
			return "";
		}
		long left = Math.max(0, last + 24 * 3600000L - System.currentTimeMillis());
		long hour = left / 3600000;
		long minute = left % 3600000 / 60000;
		long second = left % 60000 / 1000;
		return hour + ":" + minute + ":" + second;
	}
}
