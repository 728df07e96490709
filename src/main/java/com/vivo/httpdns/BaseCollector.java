/*
 * Filters monitoring events and passes the ones that survive to a subclass as serialized strings.
 * The three-argument init stores the config and common parameters, then calls the subclass init
 * hook. dealEvent drops the event if no config is stored, if monitoring is off, or if it falls
 * outside the random sample. Otherwise it stamps app, SDK and device fields and the strategy on
 * the event and hands event.serialize() to onEvent. Until the three-argument init has run, config
 * is null and every event is dropped.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.monitor.Event;
import com.vivo.httpdns.params.CommonParams;

import java.util.Random;

@Keep
public abstract class BaseCollector {

    private static final String TAG = "BaseCollector";
    private Config config;
    private CommonParams comParams;

    public abstract void init(Context context);

    public abstract void onEvent(String event);

    public void onConfigChanged() {
    }

    public void init(Context context, Config config, CommonParams commParams) {
        this.config = config;
        this.comParams = commParams;
        init(context);
    }

    public void dealEvent(Event event) {
        if (config == null) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.info(TAG, "monitor data is disabled for empty config!");
            }
            return;
        }

        if (!config.isMonitorAvailable()) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.info(TAG, "monitor data is disabled by config!");
            }
            return;
        }

        // 随机采样
        int random = new Random().nextInt(100);
        if (HttpDnsLogger.enabled) {
            HttpDnsLogger.debug(TAG, "random:" + random + ", sample ratio:" + config.getSampleRatio());
        }
        // The random draw is 0..99 and an event is kept when the draw is at or below the ratio. A
        // ratio of 30 keeps draws 0 to 30, which is 31 in 100. A ratio of 99 or more keeps every
        // event, and a negative ratio keeps none.
        if (random > config.getSampleRatio()) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.debug(TAG, "this Event is out of sampling range");
            }
            return;
        }

        if (comParams != null) {
            event.setAppPackage(comParams.getAppPackage());
            event.setAppVersion(comParams.getAppVersion());
            event.setSdkVersion(comParams.getSdkVersion());
            event.setDeviceModel(comParams.getDeviceModel());
        }

        event.setStrategy(config.getStrategy());
        this.onEvent(event.serialize());
    }
}
