/*
 * Gives SDK components access to shared services: runners for NamedRunnables, the Android context,
 * the HTTP client, the cache, the network monitor, the collector and the config updater. It also
 * handles listener registration and the current package name. ConfigUpdater uses getHttpClient for
 * config fetches and post for pre-parse work.
 */
package com.vivo.httpdns.core;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCacheRepo;
import com.vivo.httpdns.config.ConfigUpdater;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.listener.SdkListener;
import com.vivo.httpdns.util.NetMonitor;

public interface SdkContext {
    void execute(NamedRunnable runnable);

    void post(NamedRunnable runnable);

    Context getContext();

    HttpClient getHttpClient();

    DnsCacheRepo getCache();
    NetMonitor getNetMonitor();

    BaseCollector getCollector();
    ConfigUpdater getConfigUpdater();

    void addListener(SdkListener listener);

    void setPackageName(String packageName);
}
