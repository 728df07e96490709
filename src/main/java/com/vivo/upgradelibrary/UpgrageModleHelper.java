/*
 * Singleton entry point that fills the library's shared registries once, then runs update queries
 * and upgrades against them. initialize fills ModuleBridgeManager, ModuleBridgeRegistry3,
 * PackageInfoHolder, PreferenceStore and PathManager, and sets inited last; doDownloadProgress
 * refuses to run until it has. doQueryProgress runs a query chain on ThreadPool with the flags in
 * Request2.sFlagLocal, gives the chain onQueryResult as its IQueryManager, and posts the final
 * answer to the main thread. doDownloadProgress picks a BaseUpgrade by info.level, stores it as
 * ModuleBridgeManager.upgradeMode and starts it, and onQueryResult may later stop that stored
 * mode.
 */
package com.vivo.upgradelibrary;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.DefaultParamsBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.network.Request2;
import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeParams;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppChainManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.IQueryManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.ui.AutoAppChainManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.ui.ManualAppChainManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.moduleui.notification.NotificationBridge;
import com.vivo.upgradelibrary.moduleui.res.ResourceMapper;
import com.vivo.upgradelibrary.moduleui.toast.ToastManager;
import com.vivo.upgradelibrary.normal.NormalUrlPath;
import com.vivo.upgradelibrary.normal.exitApp.ExitAppCallback;
import com.vivo.upgradelibrary.normal.upgrademode.NormalUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndExitUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndNotifyUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndSlientUpgrade;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;
import com.vivo.upgradelibrary.utils.ThreadPool;

/**
 * The app's entry to the upgrade library: initialize it once, query the update server
 * (doQueryProgress) and download and install a found version (doDownloadProgress).
 */
public class UpgrageModleHelper {
    private static final String TAG = "UpgrageModleHelper";
    /** A query with this flag was started by the user. */
    private static final int FLAG_MANUAL = 0x4000000;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it; query results go through it and each upgrade's UpgradeParams receives it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so threads calling isInited or doDownloadProgress see the value initialize wrote
     * without taking the lock; it is only written inside the synchronized initialize.
     */
    private volatile boolean inited;

    public static UpgrageModleHelper getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * synchronized together with the inited check, so concurrent calls run the setup once; a null
     * application leaves the library uninitialized, and a later call with a real one still
     * succeeds.
     */
    public synchronized void initialize(Application application, Identifier identifier) {
        if (inited || application == null) {
            return;
        }
        ModuleBridgeManager manager = ModuleBridgeManager.INSTANCE;
        manager.application = application;
        manager.identifier = identifier;
        manager.appTag = application.getPackageName();
        manager.bridgeProvider = new NormalUrlPath();
        manager.appUpdateInfoClass = AppUpdateInfo.class;
        manager.fallbackBridge = new ToastManager();
        manager.resourceProvider = new ResourceMapper(application);
        manager.paramsBridgeClass = DefaultParamsBridge.class;
        // The activity tracker sees every activity: the dialog and toasts start from the top one,
        // and it tells whether the app is in the background.
        manager.registerExitCallback(new ExitAppCallback());
        // The lambda calls getExitCallback on every query, so it follows whichever exit callback
        // is registered at that moment, not only the one registered above.
        manager.appBackGroundState = () -> manager.getExitCallback().isInBackground();
        ModuleBridgeRegistry3.INSTANCE.primaryBridge = new NotificationBridge(new NotifyDealer(application));
        try {
            PackageInfoHolder.INSTANCE.packageInfo =
                    application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG, "package info not found " + e);
        }
        PreferenceStore.instance.init(application);
        PathManager.INSTANCE.context = application;
        // inited is set before the reporter task is queued, so the UpgradeSuccessReporter, which
        // receives this helper, runs against a finished setup.
        inited = true;
        // The report runs on the thread pool, so initialize returns without waiting for it.
        ThreadPool.getExecutor().execute(new UpgradeSuccessReporter(this));
    }

    public void setToastIcon(int iconRes) {
        // Only stores the id for the toasts; nothing here checks that it names a usable resource.
        ModuleBridgeManager.INSTANCE.toastIconRes = iconRes;
    }

    /**
     * Runs the query off the main thread and answers on it: null when the query failed or was not
     * made. A query the user started also tells its outcome in a toast.
     */
    public void doQueryProgress(UpgradeConfigure configure, OnUpgradeQueryListener listener,
            OnExitApplicationCallback exitCallback) {
        // A null configure counts as flag 0. Example: 67108864 | 8 has the FLAG_MANUAL bit set, so
        // the manual chain runs and the outcome is toasted; 8 alone runs the automatic chain with
        // no toast.
        final int flag = configure == null ? 0 : configure.getFlag();
        final boolean manual = (flag & FLAG_MANUAL) == FLAG_MANUAL;
        // Everything in this task runs on a pool thread; doQueryProgress itself returns at once.
        ThreadPool.getExecutor().execute(() -> {
            String packageName = PackageInfoHolder.INSTANCE.getPackageName();
            IQueryManager queryManager = this::onQueryResult;
            // Manual queries use ManualAppChainManager and all others AutoAppChainManager; both
            // get the same package name, query callback and debug switch.
            AppChainManager chainManager = manual
                    ? new ManualAppChainManager(packageName, queryManager, true, ExtendUtils.debug, "")
                    : new AutoAppChainManager(packageName, queryManager, true, ExtendUtils.debug, "", "");
            // sFlagLocal is a ThreadLocal, so the flags reach the request code only on this pool
            // thread. They are set just before start and removed in finally, so a reused pool
            // thread never carries them into an unrelated task, even when start throws.
            Request2.sFlagLocal.set(flag);
            AppUpdateInfo result;
            try {
                // start returns the chain's final answer on this same thread.
                result = chainManager.start(null);
            } finally {
                Request2.sFlagLocal.remove();
            }
            // Posted to the main handler so the toast and the listener run on the UI thread, the
            // toast first.
            mainHandler.post(() -> {
                if (manual) {
                    toastQueryResult(result);
                }
                // A null listener is allowed; the toast for a manual query still shows.
                if (listener != null) {
                    listener.onUpgradeQueryResult(result);
                }
            });
        });
    }

    /**
     * Starts the upgrade mode that the version's level asks for: it downloads the package and hands
     * it to the installer. A forced upgrade calls exitCallback when the app must exit.
     */
    public void doDownloadProgress(AppUpdateInfo info, OnExitApplicationCallback exitCallback) {
        // Both cases log the same message and return; no upgrade starts and exitCallback is not
        // called.
        if (!inited || info == null) {
            Logger.logError(TAG, "doDownloadProgress: not initialized or no update info");
            return;
        }
        Context context = ModuleBridgeManager.INSTANCE.getAppContext();
        // The package name comes from info, not from the app's own package info.
        UpgradeParams params = new UpgradeParams(context, info, mainHandler, null, exitCallback, null,
                info.getPkgName(), "");
        BaseUpgrade upgrade;
        // Any level without its own case, unknown values included, falls to NormalUpgrade.
        switch (info.level) {
            case BaseUpgrade.LEVEL_SLIENT_DOWNLOAD_AND_NOTIFY_UPGRADE:
                upgrade = new SlientDownloadAndNotifyUpgrade(params);
                break;
            case BaseUpgrade.LEVEL_SLIENT_DOWNLOAD_AND_EXIT_UPGRADE:
                upgrade = new SlientDownloadAndExitUpgrade(params);
                break;
            case BaseUpgrade.LEVEL_SLIENT_DOWNLOAD_AND_SLIENT_UPGRADE:
            // Both silent levels share one upgrade mode.
            case BaseUpgrade.LEVEL_LIGHT_SILENT_UPGRADE:
                upgrade = new SlientDownloadAndSlientUpgrade(params);
                break;
            default:
                upgrade = new NormalUpgrade(params);
                break;
        }
        // Stored before startUpgrade so onQueryResult can find and stop this mode while it runs;
        // it replaces any earlier value here.
        ModuleBridgeManager.INSTANCE.upgradeMode = upgrade;
        upgrade.startUpgrade();
    }

    /**
     * A newer answer replaces the upgrade in progress when that one offers another version.
     */
    private void onQueryResult(AppUpdateInfo info) {
        AppUpdateInfoHolder current = ModuleBridgeManager.INSTANCE.upgradeMode;
        // Example: a running mode for vercode 120 and an answer with needUpdate set and vercode
        // 121 stops that mode; an answer for 120, one with needUpdate false, a null answer or no
        // stored mode leave everything as it is.
        if (info != null && info.needUpdate && current != null && current.getAppupdateInfo() != null
                && current.getAppupdateInfo().vercode != info.vercode) {
            Logger.logInfo(TAG, "new version " + info.vercode + " found, stop the former upgrade");
            current.stopUpgrade();
            // Cleared so later answers don't find the stopped mode again.
            ModuleBridgeManager.INSTANCE.upgradeMode = null;
        }
    }

    private void toastQueryResult(AppUpdateInfo result) {
        Context context = ModuleBridgeManager.INSTANCE.getAppContext();
        // Without a context no toast is shown, and the listener is still called.
        if (context == null) {
            return;
        }
        int messageId;
        if (result == null) {
            // A null result means the query failed or was not made; a network type of -1 selects
            // the unconnected message, any other type the generic failure.
            messageId = NetworkUtils2.getNetworkType(context) == -1
                    ? R.string.vivo_upgrade_network_unconnected : R.string.vivo_upgrade_query_failed;
        } else if (result.stat != 200) {
            messageId = R.string.vivo_upgrade_server_exception;
        } else if (!result.needUpdate) {
            messageId = R.string.vivo_upgrade_msg_latest_version;
        } else {
            // A found update gets no toast; the listener receives it.
            return;
        }
        // Shown through the fallback bridge, with 0 passed as the message id argument.
        ModuleBridgeManager.INSTANCE.getFallbackBridge().showToast(context, context.getString(messageId), 0);
    }
}
