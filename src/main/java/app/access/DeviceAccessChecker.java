/*
 * Provides a shared singleton whose checks forward to AiosUtils: support is checked against a
 * Context, while the feature flag needs no argument.
 */
package app.access;

import android.content.Context;

import com.torviria.core.utils.AiosUtils;

public final class DeviceAccessChecker {
    public static final DeviceAccessChecker INSTANCE = new DeviceAccessChecker();

    public static DeviceAccessChecker getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(Context context) {
        return AiosUtils.isSupported(context);
    }

    public boolean isFeatureEnabled() {
        return AiosUtils.isFeatureEnabled();
    }
}
