package com.galtetor.liangyuan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and values for the forms and the exam timer ("yyyy-MM-dd HH:mm:ss").
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** The calendar's time in the given pattern, e.g. "yyyy" gives "1985". */
    public static String clanderTodatetime(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" text in local time; 0 when it can't be read. */
    public static long getLongFromString(String time) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getThisdate() {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date());
    }
}
