/*
 * Holds the tracker's process-wide setup in one singleton: the app context, the configured module
 * id and an on/off switch. setIdentifier must run before init, because init reads the stored
 * module id and stops with an error log when it is not legal. Both init paths first attach the
 * application, which keeps the first context, applies the oversea flag and refreshes the network
 * state. They then hand a ModuleInfo to CoreStateManager.
 */
package com.vivo.vcodeimpl;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.identifier.IIdentifier;
import com.vivo.vcodeimpl.identifier.IdentifierManager;

/**
 * The tracker's setup: the app context, the app's module, and whether tracking is on.
 */
public final class TrackerConfigImpl {
    private static final String TAG = RuleUtil.genTag(TrackerConfigImpl.class);
    /** Module type of an app that reports under its own module id. */
    private static final int TYPE_APP = 2;

    private static final TrackerConfigImpl INSTANCE = new TrackerConfigImpl();

    /**
     * The fields are volatile, so a value set on one thread is seen by the others without locking.
     */
    private volatile Context context;
    private volatile String moduleId;
    /**
     * Starts on; only setTrackerEnabled changes it.
     */
    private volatile boolean trackerEnabled = true;

    private TrackerConfigImpl() {
    }

    public static TrackerConfigImpl getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getModuleId() {
        return moduleId;
    }

    public boolean isTrackerEnabled() {
        return trackerEnabled;
    }

    public void setTrackerEnabled(boolean enabled) {
        LogUtil.i(TAG, "tracker enabled " + enabled);
        trackerEnabled = enabled;
    }

    /**
     * Whether the device is in battery saver, in which the tracker uploads less.
     */
    public boolean isPowerSavingEnabled() {
        Context ctx = context;
        if (ctx == null) {
            return false;
        }
        // Asked on every call, so the answer follows the current battery saver state.
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }

    public void setIdentifier(String moduleId, int identifierFlags) {
        this.moduleId = moduleId;
        IdentifierManager.getInstance().setFlags(identifierFlags);
    }

    public void init(Application application, boolean isOversea, IIdentifier identifier) {
        // The identifier is set before the application check, so it is stored even when init then
        // fails.
        IdentifierManager.getInstance().setIdentifier(identifier);
        if (!attach(application, isOversea)) {
            return;
        }
        String id = moduleId;
        if (!RuleUtil.isLegalModuleId(id)) {
            LogUtil.e(TAG, "init: illegal moduleId " + id);
            return;
        }
        CoreStateManager.getInstance().init(appModuleInfo(application, id));
        // Only this path initializes ModuleIdManager; initByComponent does not call it.
        ModuleIdManager.init();
    }

    public void initByComponent(Application application, boolean isOversea, ModuleInfo moduleInfo) {
        if (!attach(application, isOversea)) {
            return;
        }
        // The component supplies its whole ModuleInfo, so only its module id is checked, and the
        // package lookup that init does is skipped.
        if (moduleInfo == null || !RuleUtil.isLegalModuleId(moduleInfo.getModuleId())) {
            LogUtil.e(TAG, "initByComponent: illegal module " + moduleInfo);
            return;
        }
        CoreStateManager.getInstance().init(moduleInfo);
    }

    private boolean attach(Application application, boolean isOversea) {
        if (application == null) {
            LogUtil.e(TAG, "init: application is null");
            return false;
        }
        // The first application's context is kept; later calls don't replace it.
        if (context == null) {
            context = application.getApplicationContext();
        }
        if (isOversea) {
            // The oversea flag can only be turned on here; false leaves any earlier setting as it
            // is.
            SystemUtil.setOverSea();
        }
        NetworkUtils.updateNetWorkType(context);
        return true;
    }

    private static ModuleInfo appModuleInfo(Context context, String moduleId) {
        String pkg = context.getPackageName();
        String versionCode = "";
        String versionName = "";
        try {
            // Flags 0 asks only for basic package info, and a null versionName becomes "". If the
            // lookup fails, code and name stay "" and the module is still built.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            versionCode = String.valueOf(info.getLongVersionCode());
            versionName = TextUtils.isEmpty(info.versionName) ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "package info error", e);
        }
        return new ModuleInfo(moduleId, versionCode, versionName, pkg, TYPE_APP);
    }
}
