/*
 * Converts epoch milliseconds or Dates into GregorianCalendars and renders timestamps as day,
 * short month name, year and zero-padded time with milliseconds, all in the JVM default time zone
 * and locale.
 */
package com.mironix.vtest.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTimeUtils {
    
    public final static TimeZone TIMEZONE_GMT = TimeZone.getTimeZone("GMT");
    
    public static GregorianCalendar toCalendar(long millis) {
        return toCalendar(new Date(millis));
    }
    public static GregorianCalendar toCalendar(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        return cal;
    }
    

    /**
     * Month abbreviations come from the default locale and are looked up once, when the class
     * loads.
     */
    private static final DateFormatSymbols syms = new DateFormatSymbols();
    private static final String[] monthNames = syms.getShortMonths();


    // Formats as "dd Mon yyyy HH:mm:ss.SSS"
    public static String formatDateWithTime() {
        return formatDateWithTime(System.currentTimeMillis());
    }
    public static String formatDateWithTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        String SSEP = " ";
        // Milliseconds are taken from the raw epoch value rather than the calendar, so 1,500 ms
        // gives 500, which is padded below to "500".
        long msecsMod = time % 1000;

        int month = cal.get(Calendar.MONTH);
        // Calendar months are zero-based, so they index the short names directly; the fallback
        // prints the one-based month number instead.
        String sm = (month < monthNames.length) ? monthNames[month] : "" + (month+1); // should not happen, fallback just in case
        String dstr = String.format("%02d", cal.get(Calendar.DATE)) + " " + sm + " " + cal.get(Calendar.YEAR) + SSEP +
                String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)) + ":" +
                String.format("%02d", cal.get(Calendar.MINUTE)) + ":" +
                String.format("%02d", cal.get(Calendar.SECOND)) + "." + String.format("%03d", msecsMod);
        return dstr;
    }

}
