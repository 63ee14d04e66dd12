/*
 * Parses date strings and shifts them with SimpleDateFormat under Locale.CHINA. When no input
 * format is given, the pattern "yyyy-MM-dd HH:mm:ss" is used.
 */
package com.ixnevex.assembly.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateParse {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns null instead of throwing when the text does not match the format.
     */
    public static Date parseDate(String date, String format) {
        try {
            return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Adds the offsets to the parsed time in the order days, hours, minutes, seconds, letting
     * Calendar carry any overflow. Hours of 25 move the time forward one day and one hour, and
     * negative values move it back.
     */
    public static String getDate(int days, int hours, int minutes, int seconds, String date, String format, String outFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(date, format));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        calendar.add(Calendar.MINUTE, minutes);
        calendar.add(Calendar.SECOND, seconds);
        return new SimpleDateFormat(outFormat, Locale.CHINA).format(calendar.getTime());
    }
}
