/*
 * Stand-in for android.util.FtFeature, the feature registry of the phone maker's host platform
 * (absent from stock Android). Only the members the tree calls; a feature and its attributes are
 * read from the host's system properties, so a device without them supports none.
 */
package android.util;

import android.os.SystemProperties;

public class FtFeature {

    public FtFeature() {
    }

    public static boolean isFeatureSupport(String feature) {
        if (feature == null || feature.isEmpty()) {
            return false;
        }
        return SystemProperties.getBoolean("ro.feature." + feature, false);
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        if (!isFeatureSupport(feature) || attribute == null) {
            return defaultValue;
        }
        return SystemProperties.get("ro.feature." + feature + "." + attribute, defaultValue);
    }
}
