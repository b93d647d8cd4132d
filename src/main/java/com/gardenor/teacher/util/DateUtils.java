package com.gardenor.teacher.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates in a given zone; a null zone means the device's zone.
 */
public class DateUtils {

    private DateUtils() {
    }

    private static TimeZone zone(TimeZone timeZone) {
        return timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    public static String formatTime(long millis, String pattern, TimeZone timeZone) {
        // A fixed English locale keeps digits and names independent of the device language. A new
        // formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone(timeZone));
        return format.format(new Date(millis));
    }

    /**
     * Hour and minute, as a lesson row shows them.
     */
    public static String formatTime(long millis, TimeZone timeZone) {
        return formatTime(millis, "HH:mm", timeZone);
    }

    /**
     * Midnight, in the zone, of the day dayOffset days after millis.
     */
    public static long getDayStartMillis(long millis, TimeZone timeZone, int dayOffset) {
        Calendar calendar = Calendar.getInstance(zone(timeZone));
        calendar.setTimeInMillis(millis);
        // The day is truncated to midnight first, and the offset is added afterwards.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Whole calendar days are added, so the result is still midnight on days that daylight
        // saving makes 23 or 25 hours long. A negative offset goes back.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar.getTimeInMillis();
    }
}
