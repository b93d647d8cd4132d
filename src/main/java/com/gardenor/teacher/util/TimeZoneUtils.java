/*
 * Gives English short names for the fixed UTC+8 zone and for the device's default zone.
 */
package com.gardenor.teacher.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Zone names shown after "China time: " and "Local time: ".
 */
public class TimeZoneUtils {

    private TimeZoneUtils() {
    }

    public static String getGmt8ZoneName() {
        return TimeZone.getTimeZone("GMT+08:00").getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
    }

    public static String getCurrentZoneName() {
        TimeZone zone = TimeZone.getDefault();
        // Passing whether daylight time is in effect right now picks the summer short name while
        // daylight saving applies.
        return zone.getDisplayName(zone.inDaylightTime(new java.util.Date()), TimeZone.SHORT, Locale.ENGLISH);
    }
}
