/*
 * Stand-in for android.util.FtDeviceInfo, the device-form class of the phone maker's host platform
 * (absent from stock Android). Only the member the tree calls: the host's declared form when it
 * has one, else "tablet" or "phone" from the screen's smallest width.
 */
package android.util;

import android.content.res.Resources;
import android.os.SystemProperties;

public class FtDeviceInfo {

    public FtDeviceInfo() {
    }

    public static String getDeviceType() {
        String declared = SystemProperties.get("ro.vivo.device.type", "");
        if (!declared.isEmpty()) {
            return declared;
        }
        int smallestWidthDp = Resources.getSystem().getConfiguration().smallestScreenWidthDp;
        return smallestWidthDp >= 600 ? "tablet" : "phone";
    }
}
