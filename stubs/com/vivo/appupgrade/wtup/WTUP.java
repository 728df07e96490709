/*
 * Stand-in for com.vivo.appupgrade.wtup.WTUP, the phone maker's native patch library. Its native
 * code cannot load here and is not served by Maven Central, so it reports no support and any patch
 * call answers with an error; the upgrade library then downloads the whole package.
 */
package com.vivo.appupgrade.wtup;

import android.content.Context;

public final class WTUP {
    /** The error code: the native library is not loaded. */
    public static final int ERROR_NOT_LOADED = -1;

    private WTUP() {
    }

    public static void initLib(Context context) {
    }

    public static boolean support() {
        return false;
    }

    public static boolean supportStatic() {
        return false;
    }

    public static int apkPatch(String oldPath, String patchPath, String newPath, String tempPath) {
        return ERROR_NOT_LOADED;
    }

    public static boolean isError(int result) {
        return result < 0;
    }
}
