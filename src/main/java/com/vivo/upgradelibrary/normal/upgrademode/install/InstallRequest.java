/*
 * Pairs the context and package path that InstallPostTask and SilentInstallTask read; both fields
 * are fixed at construction.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import android.content.Context;

/**
 * The install that the normal upgrade starts once its package is downloaded.
 */
public final class InstallRequest {
    public final Context context;
    public final String apkPath;

    public InstallRequest(Context context, String apkPath) {
        this.context = context;
        this.apkPath = apkPath;
    }
}
