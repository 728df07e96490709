/*
 * Single-method listener that NetStateObserver and NetworkReceiver call after refreshing
 * AppIdentity.
 */
package com.vivo.httpdns.network;

/**
 * 网络状态改变时调起
 */
public interface NetworkChangeListener {

    void onChanged();
}
