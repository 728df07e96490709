/*
 * Gives empty bodies to notifyPwdMode and notifyTaskSecure from IVivoSystemEventCallback, so
 * subclasses may leave them out.
 */
package com.vivo.sdk.vivocastsdk.monitor.callback;

public abstract class PowerModeCallback extends SystemEventCallback{
    @Override
    public void notifyPwdMode(boolean pwd) {

    }

    @Override
    public void notifyTaskSecure(boolean secure) {

    }
}
