/*
 * Immutable bundle of eight values set once in the constructor. It is read back through static
 * accessors that take the instance as their argument, so each call is written
 * UpgradeParams.getX(params), and a null params throws.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.os.Handler;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * What an upgrade mode (BaseUpgrade) is made from: the found version and the app's callbacks.
 */
public final class UpgradeParams {
    private final Context context;
    private final AppUpdateInfo updateInfo;
    private final Handler handler;
    private final OnUpgradeButtonOnClickListener buttonListener;
    private final OnExitApplicationCallback exitCallback;
    private final UpgradeStateCallBack stateCallBack;
    private final String packageKey;
    private final String extraTag;

    /**
     * No argument is checked: any of them may be null and is stored as given.
     */
    public UpgradeParams(Context context, AppUpdateInfo updateInfo, Handler handler,
            OnUpgradeButtonOnClickListener buttonListener, OnExitApplicationCallback exitCallback,
            UpgradeStateCallBack stateCallBack, String packageKey, String extraTag) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.handler = handler;
        this.buttonListener = buttonListener;
        this.exitCallback = exitCallback;
        this.stateCallBack = stateCallBack;
        this.packageKey = packageKey;
        this.extraTag = extraTag;
    }

    /**
     * Each static getter returns the stored field unchanged; callers must hold the instance to
     * read anything.
     */
    public static Context getContext(UpgradeParams params) {
        return params.context;
    }

    public static AppUpdateInfo getUpdateInfo(UpgradeParams params) {
        return params.updateInfo;
    }

    public static Handler getHandler(UpgradeParams params) {
        return params.handler;
    }

    public static OnUpgradeButtonOnClickListener getButtonListener(UpgradeParams params) {
        return params.buttonListener;
    }

    public static OnExitApplicationCallback getExitCallback(UpgradeParams params) {
        return params.exitCallback;
    }

    public static UpgradeStateCallBack getStateCallBack(UpgradeParams params) {
        return params.stateCallBack;
    }

    public static String getPackageKey(UpgradeParams params) {
        return params.packageKey;
    }

    public static String getExtraTag(UpgradeParams params) {
        return params.extraTag;
    }
}
