/*
 * Counts showings from a start time; showTimes starts at 0 and toString gives the stored form.
 */
package com.vivo.upgradelibrary.common.bean;

/**
 * How often the upgrade dialog was shown since a time, kept in a setting as "timestamp|showTimes".
 */
public class DialogShowTimes {
    public long timestamp;
    public int showTimes;

    public DialogShowTimes(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Example: timestamp 1000 with showTimes 2 gives "1000|2".
        return timestamp + "|" + showTimes;
    }
}
