/*
 * Reads one system property per call through SystemUtil, with an empty fallback that is then
 * swapped for the caller's default.
 */
package com.vivo.vcodeimpl.config;

import android.text.TextUtils;

import com.vivo.vcodecommon.SystemUtil;

/**
 * Values the device's remote config sets for a component, here the settings (system properties)
 * of the same name; a key that isn't set gives the default.
 */
final class RemoteConfigReader {
    private static final RemoteConfigReader INSTANCE = new RemoteConfigReader();

    private RemoteConfigReader() {
    }

    static RemoteConfigReader getInstance() {
        return INSTANCE;
    }

    String getString(String key, String defaultValue, String owner) {
        String value = SystemUtil.getSystemProperties(key, "");
        // An unset key and one set to "" both return defaultValue.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
