package com.vivo.httpdns.monitor;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLogger;

/**
 * The collector used when the app sets none: writes the sampled events to the log.
 */
public class DefaultCollector extends BaseCollector {
    private static final String TAG = "DefaultCollector";

    @Override
    public void init(Context context) {
    }

    @Override
    public void onEvent(String event) {
        HttpDnsLogger.info(TAG, event);
    }
}
