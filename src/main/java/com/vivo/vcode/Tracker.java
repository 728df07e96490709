/*
 * A static facade with a private constructor; each event is passed straight to the TrackerImpl
 * singleton.
 */
package com.vivo.vcode;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodeimpl.TrackerImpl;

/**
 * Where the app hands its events to the tracker.
 */
public final class Tracker {
    private Tracker() {
    }

    public static void onSingleEvent(SingleEvent event) {
        TrackerImpl.getInstance().onSingleEvent(event);
    }
}
