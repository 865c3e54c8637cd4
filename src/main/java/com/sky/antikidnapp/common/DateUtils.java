/*
 * Date checks on the device's calendar: whether a point in time falls on today or later.
 */
package com.sky.antikidnapp.common;

import java.util.Calendar;

public abstract class DateUtils {

    /**
     * @param millis time in milliseconds
     * @return true if millis lies on today (device time zone) or a later day
     */
    public static boolean isTodayOrFuture(long millis) {
        Calendar startOfToday = Calendar.getInstance();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        return millis >= startOfToday.getTimeInMillis();
    }
}
