/*
 * Holds static, process-wide fields for a log tag, a channel name and the application Context.
 * Each one is null until it is assigned.
 */
package app.rtc.impl;

import android.content.Context;

/**
 *
 * app global
 */
public abstract class AppGlobals {


    public static String logTag;

    public static String channelName;

    public static Context appContext;

}
