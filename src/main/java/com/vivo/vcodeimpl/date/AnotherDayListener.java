/*
 * Callback contract for local date changes, receiving the new date.
 */
package com.vivo.vcodeimpl.date;

/**
 * Told when the local date changes; date is the new day.
 */
public interface AnotherDayListener {
    void onAnotherDay(String date);
}
