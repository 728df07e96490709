/*
 * Holds, in one eagerly created instance, the collaborators and settings the host app supplies:
 * the Application, callbacks, bridges, providers and config objects, mostly as public fields read
 * through getters. Several getters cover an unset field: the default bridge, report listener,
 * fallback bridge and hash helper are created on first request and kept, while getExitCallback
 * hands out a fresh DelayedCallbackQueue each time. getReporter, getUpgradeBridge and getBridge
 * return their fields as they are, which may be null. application should be set first, since
 * getAppContext and registerExitCallback depend on it.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.interfaces.ICountryCode;
import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.interfaces.ILanguageCode;
import com.vivo.upgradelibrary.common.interfaces.IUserConfig;
import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityStateBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeHolder;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeListener;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DefaultBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.EncryptionBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ModuleBridgeProvider;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SplitPageState;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.report.Reporter;
import com.vivo.upgradelibrary.common.report.ReportListener;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallConfig;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.CustomSilentTiming;
import com.vivo.upgradelibrary.moduleui.res.ResourceMapper;
import com.vivo.upgradelibrary.normal.NormalHashArithmetic;
import com.vivo.upgradelibrary.normal.exitApp.ExitAppCallback;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public final class ModuleBridgeManager {
    public static final ModuleBridgeManager INSTANCE = new ModuleBridgeManager();

    /**
     * Source of getAppContext; while null, registerExitCallback does nothing and getAppContext
     * returns null.
     */
    public Application application;
    public AppUpdateInfoHolder upgradeMode;
    public OnInstallCallback installCallback;
    public int versionCode;
    public String appVersion;
    public HashMap extras;
    public ModuleBridgeProvider bridgeProvider;
    public int flags;
    public IUserConfig userConfig;
    public InstallConfig installConfig;
    public CustomSilentTiming silentTiming;
    public Drawable icon;
    public BridgeListener fallbackBridge;
    public String appTag;
    /**
     * Instantiated by newAppUpdateInfo, so it needs a no-argument constructor and must produce an
     * AppUpdateInfo.
     */
    public Class appUpdateInfoClass;
    public BridgeHolder bridgeHolder;
    public ReportListener reportListener;
    public IIdentifierInter identifier;
    public DefaultBridge defaultBridge;
    public Class holderClass;
    public Class callbackClass;
    public ICountryCode countryCodeProvider;
    public ILanguageCode languageCodeProvider;
    public ActivityStateBridge activityStateBridge;
    /** The icon of the library's toasts, as the app sets it. */
    public int toastIconRes;
    public int downloadMode;
    public ResourceMapper resourceProvider;
    public EncryptionBridge encryptionBridge;
    public Class paramsBridgeClass;
    public SplitPageState md5Calculator;
    public Reporter reporter;
    public UpgradeBridge upgradeBridge;
    public AppBackGroundState appBackGroundState;

    public ModuleBridgeManager() {
        this.flags = 0;
        this.icon = null;
    }

    /**
     * The callback is stored and registered for activity lifecycle events only when an Application
     * is present; otherwise it is dropped and getExitCallback keeps returning the fallback.
     */
    public final void registerExitCallback(ExitAppCallback callback) {
        Application app = ModuleBridgeManager.INSTANCE.application;
        if (app != null) {
            this.activityStateBridge = callback;
            app.registerActivityLifecycleCallbacks(callback);
        }
    }

    public final ActivityStateBridge getExitCallback() {
        // The fallback is not stored, so each call without a registered callback gets a new,
        // separate queue.
        return this.activityStateBridge == null ? new DelayedCallbackQueue() : this.activityStateBridge;
    }

    public final Context getAppContext() {
        // Prefers the application context and falls back to the Application object itself, which
        // is null before it is set.
        return (this.application != null && this.application.getApplicationContext() != null) ? this.application.getApplicationContext() : this.application;
    }

    public final AppUpdateInfoHolder getUpgradeMode() {
        return this.upgradeMode;
    }

    public final DefaultBridge getDefaultBridge() {
        if (this.defaultBridge == null) {
            this.defaultBridge = new IpcClient();
        }
        return this.defaultBridge;
    }

    public final AppUpdateInfo newAppUpdateInfo() {
        try {
            // Passing null as the parameter types selects the no-argument constructor.
            Constructor<?> constructor = this.appUpdateInfoClass.getDeclaredConstructor(null);
            Object obj = constructor.newInstance(null);
            return (AppUpdateInfo)obj;
        } catch (Throwable th) {
            Logger.logErrorWithThrowable("ModuleBridgeManager", "Exception:" + th, th);
            return null;
        }
    }

    public final ReportListener getReportListener() {
        if (this.reportListener == null) {
            // Created once and kept, so while no listener is set every report is silently dropped.
            this.reportListener = new NoOpReportListener();
        }
        return this.reportListener;
    }

    public final BridgeListener getFallbackBridge() {
        if (this.fallbackBridge == null) {
            this.fallbackBridge = new NoOpBridge();
        }
        return this.fallbackBridge;
    }

    public final SplitPageState getMd5Calculator() {
        if (this.md5Calculator == null) {
            this.md5Calculator = new NormalHashArithmetic();
        }
        return this.md5Calculator;
    }

    public final Reporter getReporter() {
        return this.reporter;
    }

    public final UpgradeBridge getUpgradeBridge() {
        return this.upgradeBridge;
    }

    public final AppBackGroundState getBridge() {
        return this.appBackGroundState;
    }
}
