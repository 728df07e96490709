/*
 * Keeps process-wide touch-light settings in static volatile fields and keeps them current through
 * six content observers and a user-switch receiver. ensureInitialized is the entry point: it
 * resolves the caller's context, registers strong observers once for an application context or
 * weak ones for any other context, and loads every setting through refreshSettings, which reads
 * each value with readIntSetting. Observers later update single fields on the main looper, and for
 * night and power-save changes they walk the weak listener list so each effect refreshes.
 * registerLock guards registration state, and listenersLock guards only the listener list.
 */
package app.touch2;

import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import app.diag.DeviceCapabilities;
import app.util2.ContextRef;
import app.util2.ContextUtils;
import com.vivo.systemlighteffect.touch.UserSwitchReceiver;
import mirozo.EffectHolder;
import mirozo.MiroZoLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 全局配置中心 — 管理 ContentObserver、渲染开关、各模式状态分发。
 */
public abstract class GlobalConfig2 {

    // ─── ContentObserver ──────────────────────────────────────────────────────────

    public static ContentObserver realtimeBlurObserver; // 全局渲染开关 realtime_blur_state
    public static ContentObserver touchStateObserver;   // 触摸光开关 vivo_touch_light_state
    public static ContentObserver nightModeObserver;    // 夜间模式
    public static ContentObserver debugFlagObserver;    // debug 开关 vivo_touch_light_debug
    public static ContentObserver logFlagsObserver;     // 日志分类 vivo_touch_light_log_flags
    public static ContentObserver powerSaveObserver;    // 省电模式 power_save_type

    public static UserSwitchReceiver userSwitchReceiver;

    /**
     * Every write to the observer fields, the receiver, nonAppContext and nonAppInitialized
     * happens under this lock. Methods holding it call other methods that take it again, which
     * Java's reentrant monitors allow on the same thread.
     */
    public static final Object registerLock = new Object();
    /**
     * Volatile so the unlocked check in registerAppObservers sees the write made at the end of the
     * locked block; it becomes true only after every registration step has returned.
     */
    public static volatile boolean observersRegistered = false;
    /**
     * Holds a SystemClock.uptimeMillis value, so time spent in deep sleep does not count toward
     * the 5000 ms gap.
     */
    public static volatile long lastRefreshTime = 0; // ensureInitialized 刷新节流

    // ─── 全局配置状态 ──────────────────────────────────────────────────────────────

    public static volatile boolean powerSaveMode = false;
    public static volatile boolean nightMode = false;
    /**
     * Starts true, so rendering is allowed before the first refreshSettings has run.
     */
    public static volatile boolean renderEnabled = true;

    // ─── 模式监听器列表（弱引用）────────────────────────────────────────────────────

    public static final ArrayList listeners = new ArrayList();
    /**
     * Guards the listeners list, whose entries are WeakReference objects wrapping LightListener
     * instances; every read and write of the list happens under this lock, and cleared entries are
     * pruned during dispatch and removal.
     */
    public static final Object listenersLock = new Object();

    // ─── 非应用进程 ───────────────────────────────────────────────────────────────

    public static volatile boolean nonAppInitialized = false;
    /**
     * The identity of this reference is how unregisterNonAppObservers tells the current
     * registration from a stale observer; null means no non-app registration is active.
     */
    public static WeakReference nonAppContext;

    // ═══════════════════════════════════════════════════════════════
    // readIntSetting — 统一先尝试 ForUser，失败 fallback normal
    //
    // useSecure=true  → Settings.Secure
    // useSecure=false → Settings.System
    // ═══════════════════════════════════════════════════════════════

    public static int readIntSetting(Context context, boolean useSecure, String key, int defaultValue) {
        // The per-user read with user id -2 is tried first. Any exception falls back to the plain
        // read for the calling user, and a second failure returns defaultValue. Settings.getInt
        // also returns defaultValue when the key is absent.
        try {
            int value;
            if (useSecure) {
                value = Settings.Secure.getIntForUser(context.getContentResolver(), key, defaultValue, -2);
            } else {
                value = Settings.System.getIntForUser(context.getContentResolver(), key, defaultValue, -2);
            }
            MiroZoLog.logStateChange("[TL-GlobalConfig] getIntForUser ok: key=" + key + " value=" + value);
            return value;
        } catch (Exception e) {
            MiroZoLog.logError("[TL-GlobalConfig] getIntForUser failed for " + key + ", fallback to normal: " + e.getMessage());
            try {
                if (useSecure) {
                    return Settings.Secure.getInt(context.getContentResolver(), key, defaultValue);
                } else {
                    return Settings.System.getInt(context.getContentResolver(), key, defaultValue);
                }
            } catch (Exception e2) {
                return defaultValue;
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // nightModeKey — 根据设备返回夜间模式 key
    // ═══════════════════════════════════════════════════════════════

    public static String nightModeKey() {
        // Used both when registering the night observer and on every read, so the watched URI and
        // the key read agree as long as isOverSeas() gives the same answer each time.
        return DeviceCapabilities.isOverSeas() ? "vos_nightmode_state" : "vivo_nightmode_used";
    }

    // ═══════════════════════════════════════════════════════════════
    // applyLogFlags — 按 vivo_touch_light_log_flags 的值同步更新 MiroZoLog 12 个标志位
    // flags == 0 → 全关；flags != 0 → 全开
    // ═══════════════════════════════════════════════════════════════

    public static void applyLogFlags(int flags) {
        // Example: flags 4 or -1 both turn every category on; no individual bit is inspected.
        boolean on = flags != 0;
        MiroZoLog.verboseEnabled = on;
        MiroZoLog.traceEnabled = on;
        MiroZoLog.perFrameEnabled = on;
        MiroZoLog.spawnLogEnabled = on;
        MiroZoLog.frameLogEnabled = on;
        MiroZoLog.ringLogEnabled = on;
        MiroZoLog.nodeLogEnabled = on;
        MiroZoLog.pressLogEnabled = on;
        MiroZoLog.visibilityLogEnabled = on;
        MiroZoLog.lifecycleLogEnabled = on;
        MiroZoLog.stateLogEnabled = on;
        MiroZoLog.tickLogEnabled = on;
    }

    // ═══════════════════════════════════════════════════════════════
    // registerAppObservers — app 进程注册 ContentObserver（强引用，永不释放）
    // ═══════════════════════════════════════════════════════════════

    public static void registerAppObservers(Context context) {
        // Unlocked fast path: the volatile read lets repeat callers skip the lock once
        // registration has finished, and the check is repeated under the lock so two racing
        // threads register only once.
        if (observersRegistered) {
            return;
        }
        synchronized (registerLock) {
            if (observersRegistered) {
                return;
            }
            // Handler on the main looper, so onChange callbacks and the listener dispatch they
            // trigger run on the main thread, whichever thread called this method.
            Handler handler = new Handler(Looper.getMainLooper());

            RealtimeBlurObserver blurObserver = new RealtimeBlurObserver(handler, context);
            MiroZoStateObserver touchObserver = new MiroZoStateObserver(handler, context);
            NightModeObserver nightObserver = new NightModeObserver(handler, context);
            DebugFlagObserver debugObserver = new DebugFlagObserver(handler, context);
            LogFlagsObserver logObserver = new LogFlagsObserver(handler, context);
            PowerSaveObserver powerObserver = new PowerSaveObserver(handler, context);

            MiroZoLog.logStateChange("[TL-GlobalConfig] registerContentObserver (permanent, no release, USER_ALL)");

            // Each observer watches one URI without descendants. If the fallback registration
            // throws, the exception leaves this method with observersRegistered still false, so a
            // later call starts over.
            registerObserver(context, Settings.System.getUriFor("realtime_blur_state"), blurObserver);
            registerObserver(context, Settings.Secure.getUriFor("vivo_touch_light_state"), touchObserver);
            registerObserver(context, Settings.System.getUriFor(nightModeKey()), nightObserver);
            registerObserver(context, Settings.System.getUriFor("vivo_touch_light_debug"), debugObserver);
            registerObserver(context, Settings.System.getUriFor("vivo_touch_light_log_flags"), logObserver);
            registerObserver(context, Settings.Secure.getUriFor("power_save_type"), powerObserver);

            // The static fields are filled only after all six registrations have returned;
            // registerNonAppObservers writes these same fields.
            realtimeBlurObserver = blurObserver;
            touchStateObserver = touchObserver;
            nightModeObserver = nightObserver;
            debugFlagObserver = debugObserver;
            logFlagsObserver = logObserver;
            powerSaveObserver = powerObserver;

            // Called while registerLock is held; its own synchronized block re-enters the same
            // monitor.
            registerUserSwitchReceiver(context);

            // Set last so the fast path never skips a registration that has not finished.
            observersRegistered = true;
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // registerObserver — 统一注册 ContentObserver
    // 优先用 USER_ALL，失败则 fallback 到普通注册
    // 注册成功后打印 log
    // ═══════════════════════════════════════════════════════════════

    public static void registerObserver(Context context, Uri uri, ContentObserver observer) {
        try {
            // -1 registers for every user, as the log line records. Any exception drops to
            // registration for the calling user only, and that fallback is not guarded, so its
            // exception reaches the caller.
            context.getContentResolver().registerContentObserver(uri, false, observer, -1);
            MiroZoLog.logStateChange("[TL-GlobalConfig] registerContentObserver USER_ALL ok: uri=" + uri);
        } catch (Exception e) {
            MiroZoLog.logError("[TL-GlobalConfig] registerContentObserver for all users failed, fallback to normal: " + e.getMessage());
            context.getContentResolver().registerContentObserver(uri, false, observer);
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // unregisterNonAppObservers — 非应用 context 被回收后，自动清理所有 observer 和接收器
    // ═══════════════════════════════════════════════════════════════

    public static void unregisterNonAppObservers(WeakReference weak) {
        synchronized (registerLock) {
            // Compared by reference identity. A stale observer, or a second observer calling after
            // the state was already reset to null, returns here, so the cleanup below runs once
            // per registration.
            if (nonAppContext != weak) {
                return;
            }
            MiroZoLog.logError("[TL-GlobalConfig] auto-unregister: non-app context was GC'd");
            Context ctx = (Context) weak.get();
            // Unregistering needs a live context; if the referent has already been collected, this
            // block is skipped and only the static state below is reset.
            if (ctx != null) {
                try {
                    // A single try covers all seven calls, so an exception stops the remaining
                    // unregistrations, but the fields below are still cleared.
                    if (realtimeBlurObserver != null) {
                        ctx.getContentResolver().unregisterContentObserver(realtimeBlurObserver);
                    }
                    if (touchStateObserver != null) {
                        ctx.getContentResolver().unregisterContentObserver(touchStateObserver);
                    }
                    if (nightModeObserver != null) {
                        ctx.getContentResolver().unregisterContentObserver(nightModeObserver);
                    }
                    if (debugFlagObserver != null) {
                        ctx.getContentResolver().unregisterContentObserver(debugFlagObserver);
                    }
                    if (logFlagsObserver != null) {
                        ctx.getContentResolver().unregisterContentObserver(logFlagsObserver);
                    }
                    if (powerSaveObserver != null) {
                        ctx.getContentResolver().unregisterContentObserver(powerSaveObserver);
                    }
                    if (userSwitchReceiver != null) {
                        ctx.unregisterReceiver(userSwitchReceiver);
                    }
                } catch (Exception e) {
                    MiroZoLog.logError("[TL-GlobalConfig] auto-unregister failed: " + e.getMessage());
                }
            }
            realtimeBlurObserver = null;
            touchStateObserver = null;
            nightModeObserver = null;
            debugFlagObserver = null;
            logFlagsObserver = null;
            powerSaveObserver = null;
            userSwitchReceiver = null;
            nonAppContext = null;
            // Clearing both markers lets the next ensureInitialized call with a non-app context
            // register again and repeat the first full refresh.
            nonAppInitialized = false;
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // dispatchNightMode — 分发夜间变化到所有 EffectHolder（弱引用列表）
    // 场景受支持的 effect（夜间由其场景环境决定）不改写夜间标志，但仍会刷新
    // ═══════════════════════════════════════════════════════════════

    public static void dispatchNightMode(boolean enabled) {
        synchronized (listenersLock) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                // Entries are WeakReference wrappers; a cleared one is removed through the
                // iterator, the only way to remove during this loop.
                LightListener listener = (LightListener) ((WeakReference) it.next()).get();
                if (listener == null) {
                    it.remove();
                } else {
                    // Every registered listener must be an EffectHolder, or this cast throws. The
                    // observers' catch blocks then swallow the exception, and the remaining
                    // listeners are skipped for that change.
                    EffectHolder holder = (EffectHolder) listener;
                    if (!holder.effect.isSceneSupported()) {
                        holder.effect.systemNightMode = enabled;
                    }
                    // refresh2() runs while listenersLock is held, so other threads wait to add or
                    // remove listeners until the whole list has been processed.
                    holder.effect.refresh2();
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // dispatchPowerSaveMode — 分发省电模式变化
    // 不区分场景，逐个记录日志并 refresh2()
    // ═══════════════════════════════════════════════════════════════

    public static void dispatchPowerSaveMode(boolean enabled) {
        // No field on the effect is written here. The power-save observers store powerSaveMode
        // before calling this, so the static field already holds the new value when each
        // refresh2() runs.
        synchronized (listenersLock) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                LightListener listener = (LightListener) ((WeakReference) it.next()).get();
                if (listener == null) {
                    it.remove();
                } else {
                    EffectHolder holder = (EffectHolder) listener;
                    // Logged once per live listener, not once per change.
                    MiroZoLog.log("[TL-PowerSave] onPowerSaveModeChanged: " + enabled);
                    holder.effect.refresh2();
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // refreshSettings — 全量读取所有配置项
    // idempotent，可安全多次调用
    // 每个配置项独立 try/catch，单项失败不影响其他项
    // ═══════════════════════════════════════════════════════════════

    public static void refreshSettings(Context context) {
        // Only the static fields are updated; no listener is notified, unlike the observer paths
        // that dispatch night and power-save changes.
        try {
            // Missing keys read as 1, so rendering defaults to enabled. Example: blurState 1 and
            // touchState 0 give false, and only both nonzero give true.
            int blurState = readIntSetting(context, false, "realtime_blur_state", 1);
            int touchState = readIntSetting(context, true, "vivo_touch_light_state", 1);
            renderEnabled = (blurState != 0) && (touchState != 0);
            MiroZoLog.logStateChange("[TL-GlobalConfig] refreshSettings: renderEnabled=" + renderEnabled
                    + " blurState=" + blurState + " touchState=" + touchState);
        } catch (Exception e) {
            // A failure disables rendering rather than keeping the previous value.
            renderEnabled = false;
            MiroZoLog.logStateChange("[TL-GlobalConfig] refreshSettings: read renderEnabled failed: " + e.getMessage());
        }

        try {
            int nightState = readIntSetting(context, false, nightModeKey(), 0);
            // Only exactly 1 counts as night; 0, 2 or an unset key (default 0) all give false.
            nightMode = (nightState == 1);
            MiroZoLog.logStateChange("[TL-GlobalConfig] refreshSettings: " + nightModeKey() + "=" + nightState + " → sNightMode=" + nightMode);
        } catch (Exception e) {
            nightMode = false;
            MiroZoLog.logStateChange("[TL-GlobalConfig] refreshSettings: read nightMode failed: " + e.getMessage());
        }

        try {
            int powerState = readIntSetting(context, true, "power_save_type", 1);
            // The default of 1 means an unset key is treated as not power saving; only the value 2
            // sets the flag.
            powerSaveMode = (powerState == 2);
            MiroZoLog.logStateChange("[TL-GlobalConfig] refreshSettings: power_save_type=" + powerState + " → sPowerSaveMode=" + powerSaveMode);
        } catch (Exception e) {
            powerSaveMode = false;
            MiroZoLog.logStateChange("[TL-GlobalConfig] refreshSettings: read powerSaveMode failed: " + e.getMessage());
        }

        try {
            int debugFlag = readIntSetting(context, false, "vivo_touch_light_debug", 1);
            // Logging is on when the key is unset, because the default is 1. On failure
            // MiroZoLog.enabled keeps its previous value, whereas the other items fall back to
            // false or 0.
            MiroZoLog.enabled = (debugFlag != 0);
        } catch (Exception e) {
            MiroZoLog.logStateChange("[TL-GlobalConfig] refreshSettings: read debugFlag failed: " + e.getMessage());
        }

        // vivo_touch_light_log_flags — read 失败等同于 0（全关）
        try {
            int logFlags = readIntSetting(context, false, "vivo_touch_light_log_flags", 0);
            applyLogFlags(logFlags);
        } catch (Exception e) {
            applyLogFlags(0);
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // registerUserSwitchReceiver — 注册 USER_SWITCHED 广播接收器
    // ═══════════════════════════════════════════════════════════════

    public static void registerUserSwitchReceiver(Context context) {
        // Same double-checked pattern as observer registration, keyed on the receiver field
        // itself. Both registration paths call it while already holding registerLock.
        if (userSwitchReceiver != null) {
            return;
        }
        synchronized (registerLock) {
            if (userSwitchReceiver != null) {
                return;
            }
            // Assigned before registerReceiver so the inner check sees it, and reset to null on
            // failure so a later call can try again.
            userSwitchReceiver = new UserSwitchReceiver();
            IntentFilter filter = new IntentFilter("android.intent.action.USER_SWITCHED");
            try {
                context.registerReceiver(userSwitchReceiver, filter, Context.RECEIVER_EXPORTED);
                MiroZoLog.logStateChange("[TL-GlobalConfig] registerUserSwitchReceiver ok");
            } catch (Exception e) {
                MiroZoLog.logError("[TL-GlobalConfig] registerUserSwitchReceiver failed: " + e.getMessage());
                userSwitchReceiver = null;
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // updateRenderEnabled — 只读 realtime_blur_state + vivo_touch_light_state
    // onChange 专用：轻量、快速，只更新 renderEnabled
    // ═══════════════════════════════════════════════════════════════

    public static void updateRenderEnabled(Context context) {
        // Same computation as the first block of refreshSettings, but a failure leaves
        // renderEnabled unchanged instead of forcing false. Example: setting realtime_blur_state
        // to 0 makes renderEnabled false even while the touch state is 1.
        try {
            int blurState = readIntSetting(context, false, "realtime_blur_state", 1);
            int touchState = readIntSetting(context, true, "vivo_touch_light_state", 1);
            renderEnabled = (blurState != 0) && (touchState != 0);
            MiroZoLog.logStateChange("[TL-GlobalConfig] updateRenderEnabled: renderEnabled=" + renderEnabled
                    + " blurState=" + blurState + " touchState=" + touchState);
        } catch (Exception e) {
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // ensureInitialized(Context context) — 注册 observer 并按需刷新配置
    // ═══════════════════════════════════════════════════════════════

    public static void ensureInitialized(Context context) {
        if (context == null) {
            MiroZoLog.logError("[TL-GlobalConfig] ensureInitialized: context=null, skip");
            return;
        }
        // The resolved result decides the path: fromApplication selects the strong, permanent
        // observers, and anything else selects the weak ones tied to that context's lifetime.
        ContextRef refObj = ContextUtils.resolveApplicationContext(context);
        if (refObj == null) {
            MiroZoLog.logError("[TL-GlobalConfig] ensureInitialized: resolveSafely=null, skip");
            return;
        }
        Context appCtx = refObj.context;
        if (refObj.fromApplication) {
            registerAppObservers(appCtx);
            // Registration returns early once done, but the full refresh is throttled. Example:
            // with the last refresh at uptime 10000, a call at 12000 skips (gap 2000) and a call
            // at 15000 refreshes.
            long now = SystemClock.uptimeMillis();
            if (now - lastRefreshTime >= 5000) {
                lastRefreshTime = now;
                refreshSettings(appCtx);
            }
        } else {
            registerNonAppObservers(appCtx);
            // The non-app path refreshes once per registration. The marker is set under
            // registerLock before refreshing, so only one thread performs the refresh, and
            // unregisterNonAppObservers resets it.
            if (!nonAppInitialized) {
                synchronized (registerLock) {
                    if (!nonAppInitialized) {
                        nonAppInitialized = true;
                        refreshSettings(appCtx);
                        MiroZoLog.logStateChange("[TL-GlobalConfig] ensureInitialized: non-app first refresh done");
                    }
                }
            }
        }
    }

    // 非应用进程：observer 只弱引用 context，context 被回收后自动注销
    public static void registerNonAppObservers(Context context) {
        // Returns early while any non-app context is registered, even a different one; a new
        // context is adopted only after unregisterNonAppObservers clears nonAppContext.
        if (nonAppContext != null) {
            return;
        }
        synchronized (registerLock) {
            if (nonAppContext != null) {
                return;
            }
            WeakReference weakRef = new WeakReference(context);
            // Published before registering so concurrent unlocked checks return early; cleared
            // again if a registration throws.
            nonAppContext = weakRef;

            Handler handler = new Handler(Looper.getMainLooper());

            // All six observers share this one WeakReference, which is the identity
            // unregisterNonAppObservers compares against.
            RealtimeBlurWeakObserver blurObserver = new RealtimeBlurWeakObserver(handler, weakRef);
            MiroZoStateWeakObserver touchObserver = new MiroZoStateWeakObserver(handler, weakRef);
            NightModeWeakObserver nightObserver = new NightModeWeakObserver(handler, weakRef);
            DebugFlagWeakObserver debugObserver = new DebugFlagWeakObserver(handler, weakRef);
            LogFlagsWeakObserver logObserver = new LogFlagsWeakObserver(handler, weakRef);
            PowerSaveWeakObserver powerObserver = new PowerSaveWeakObserver(handler, weakRef);

            MiroZoLog.logError("[TL-GlobalConfig] registerContentObserver (non-app, auto-unregister on GC, USER_ALL)");

            // Unlike the application path, an exception here is caught. The static observer fields
            // are left untouched, and nonAppContext is cleared so a later call retries.
            try {
                registerObserver(context, Settings.System.getUriFor("realtime_blur_state"), blurObserver);
                registerObserver(context, Settings.Secure.getUriFor("vivo_touch_light_state"), touchObserver);
                registerObserver(context, Settings.System.getUriFor(nightModeKey()), nightObserver);
                registerObserver(context, Settings.System.getUriFor("vivo_touch_light_debug"), debugObserver);
                registerObserver(context, Settings.System.getUriFor("vivo_touch_light_log_flags"), logObserver);
                registerObserver(context, Settings.Secure.getUriFor("power_save_type"), powerObserver);
            } catch (Exception e) {
                MiroZoLog.logError("[TL-GlobalConfig] non-app registerContentObserver failed: " + e.getMessage());
                nonAppContext = null;
                return;
            }

            realtimeBlurObserver = blurObserver;
            touchStateObserver = touchObserver;
            nightModeObserver = nightObserver;
            debugFlagObserver = debugObserver;
            logFlagsObserver = logObserver;
            powerSaveObserver = powerObserver;

            // Registered on the same non-app context, which unregisterNonAppObservers uses to
            // unregister it while that context is still reachable.
            registerUserSwitchReceiver(context);
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // 状态访问器
    // ═══════════════════════════════════════════════════════════════

    public static boolean isRenderEnabled() {
        // Plain reads of volatile fields written by refreshSettings, updateRenderEnabled and the
        // observers, so a single read needs no lock.
        return renderEnabled;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    public static boolean isPowerSaveMode() {
        return powerSaveMode;
    }

    // ═══════════════════════════════════════════════════════════════
    // 模式监听器分发
    // ═══════════════════════════════════════════════════════════════

    public static void addListener(LightListener listener) {
        // Duplicates are detected by identity against live entries, so adding the same listener
        // twice keeps one entry; cleared entries are left for dispatch or removal to prune.
        synchronized (listenersLock) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                if (((WeakReference) it.next()).get() == listener) return;
            }
            listeners.add(new WeakReference(listener));
        }
    }

    /**
     * Removes every entry that matches by identity and also drops entries whose referent was
     * collected; removing a listener that is absent changes nothing except that pruning.
     */
    public static void removeListener(LightListener listener) {
        synchronized (listenersLock) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                LightListener listener1 = (LightListener) ((WeakReference) it.next()).get();
                if (listener1 == null || listener1 == listener) {
                    it.remove();
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // isAvailable — 始终返回 false
    // ═══════════════════════════════════════════════════════════════

    public static boolean isAvailable() {
        return false;
    }
}
