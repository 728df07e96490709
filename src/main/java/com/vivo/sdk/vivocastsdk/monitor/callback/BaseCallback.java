/*
 * Common parent of the callbacks: one generic hook taking a string and varargs.
 */
package com.vivo.sdk.vivocastsdk.monitor.callback;

public interface BaseCallback {
    void onCallback(String recordStr, Object... args);
}
