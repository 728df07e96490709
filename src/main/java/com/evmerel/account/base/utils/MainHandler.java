/*
 * Lazily creates one Handler bound to the main Looper, so runnables posted through it run on the
 * main thread; double-checked locking on the volatile field guards creation.
 */
package com.evmerel.account.base.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    public static volatile Handler mainHandler = null;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (MainHandler.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
