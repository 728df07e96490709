/*
 * Uses a fresh Calendar on each call, so the hour follows the default time zone as it stands at
 * that moment.
 */
package util;

import java.util.Calendar;

/**
 * Time helpers of the tracking SDK.
 */
public abstract class TimeUtils {
    /**
     * Hour of the day, 0 to 23, of the given time in milliseconds, in the device's time zone.
     */
    public static int getHourOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
