/*
 * Shared string constants: tag prefixes, a message template with one %s slot, and two sysfs edid
 * paths, of which getDPFilePath picks one per platform.
 */
package com.vivo.sdk.vivocastsdk.bean;

import android.os.FtBuild;

public class StringConstant {
    public final static String OUTSIDE_PRFIX = "outside:";
    public static final String INSIDE_PREFIX = "inside:";
    /**
     * Holds one %s placeholder, so formatting it with String.format and no argument throws
     * MissingFormatArgumentException.
     */
    public static final String NULL_ERROR_STRING = "%s is null,should call VivoCastSDK.init(application) first," +
            "Otherwise it will trigger a NullPointerException";
    public static String DISPLAY_PREFIX = "display:";
    public static String DP_MTK_FILE_PATH = "/sys/devices/platform/14000000.dispsys_config/drm/card0/card0-DP-1/edid";

    public static String DP_QCOM_FILE_PATH = "/sys/devices/platform/soc/ae00000.qcom,mdss_mdp/drm/card0/card0-DP-1/edid";

    public static String DP_HEAD_HEX = "00ffffffffffff00";

    /**
     * Returns DP_MTK_FILE_PATH only when FtBuild.isMTKPlatform() is true and DP_QCOM_FILE_PATH in
     * every other case, without checking that the file exists.
     */
    public static String getDPFilePath() {
        if (FtBuild.isMTKPlatform()) {
            return DP_MTK_FILE_PATH;
        } else {
            return DP_QCOM_FILE_PATH;
        }
    }
}
