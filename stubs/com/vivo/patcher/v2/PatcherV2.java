/*
 * Stand-in for com.vivo.patcher.v2.PatcherV2, the phone maker's native library that applies an APK
 * patch (old APK + patch = new APK). The native code is not here and is not served by Maven
 * Central, so no patch can be applied: both calls answer with a failure code, and the upgrade
 * library then downloads the whole package instead.
 */
package com.vivo.patcher.v2;

import app.error2.AppException;

public final class PatcherV2 {
    /** The failure code: the patch library is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private PatcherV2() {
    }

    public static int a(String oldPath, String patchPath, String newPath) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int b(String oldPath, String patchPath, String newPath, Object channelInfo) throws AppException {
        return ERROR_NOT_AVAILABLE;
    }
}
