/*
 * Chooses the analytics channel that report events go through and owns the worker thread that
 * delivers them. init3 records package and version info, then probes three channels in order: app
 * VCode, legacy tracker and framework event transfer. It keeps the first success in channelMode,
 * along with the reflected objects and methods that ReportTask later invokes; log-only fallback is
 * used when none succeeds. lazyInit2 runs this with the supplied context or the current
 * application. startWorkerThread creates the worker on demand and ReportHandler tears it down
 * after idle time, both under the mainHandler lock.
 */
package app.effect.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import app.diag.ReflectionHelper;
import app.diag.RenderLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class EffectReporter {
    public static volatile EffectReporter instance;

    /**
     * Channel codes stored in channelMode. ReportTask switches on them, and only 1 and 3 translate
     * event ids through ReportSender.eventIdMap.
     */
    static final int CHANNEL_APPLY_VCODE = 1;
    static final int CHANNEL_FALLBACK = 4;
    static final int CHANNEL_FRAMEWORK_VCODE = 3;
    static final int CHANNEL_LEGACY_EVENT = 2;
    private static final String MY_PACKAGE_NAME = "com.vivo.systemeffect";
    public static final String MY_VERSION_CODE_STR = String.valueOf(21015);
    private static final String TRACKER_APP_ID = "YOUR_TRACKER_APP_ID";
    private static final String VCODE_MODULE_ID = "YOUR_VCODE_MODULE_ID";
    private static final String VCODE_MODULE_SI = "2.1.0.15";

    /**
     * Set only by the app VCode probe, together with vcodeSingleEventMethod.
     */
    public Constructor singleEventConstructor;
    /**
     * Set only by the framework probe; it is the object frameworkSingleEventMethod is invoked on.
     */
    public Object frameworkTracker;
    public Method frameworkSingleEventMethod;
    /**
     * Set by init3 before any probe and by lazyInit2 when no context works. After any lazyInit2
     * call it is true, so later calls return at once even when every channel failed.
     */
    public boolean initialized;
    public String packageName = "";
    public String versionCode = "unknown";
    public String versionName = "unknown";
    /**
     * Bound to the main looper. It also serves as the lock guarding workerHandler and runs the
     * idle shutdown message.
     */
    public final ReportHandler mainHandler = new ReportHandler(this, Looper.getMainLooper());
    /**
     * Starts at the log-only fallback and changes only when a probe succeeds.
     */
    public int channelMode = CHANNEL_FALLBACK;
    public Object trackerInstance;
    public Method legacyTrackMethod;
    public Method vcodeSingleEventMethod;
    /**
     * Null whenever no worker thread is running; it is read and written only while holding
     * mainHandler.
     */
    public Handler workerHandler;

    public static EffectReporter getInstance() {
        if (instance == null) {
            synchronized (EffectReporter.class) {
                if (instance == null) {
                    instance = new EffectReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the worker only when none exists, so repeated calls reuse one thread until
     * ReportHandler quits it.
     */
    public final void startWorkerThread() {
        synchronized (mainHandler) {
            if (workerHandler == null) {
                HandlerThread thread = new HandlerThread("EffectReport-Thread");
                thread.setDaemon(true);
                thread.start();
                Looper workerLooper = thread.getLooper();
                // getLooper returns null if the thread is not alive. workerHandler then stays null
                // and reportEvent posts nothing.
                if (workerLooper != null) {
                    workerHandler = new Handler(workerLooper);
                }
            }
        }
    }

    /**
     * Each probe sets channelMode itself before returning true, so stopping at the first success
     * leaves that channel chosen.
     */
    public final void init3(Context context) {
        packageName = context.getPackageName();
        // A failed version lookup only logs, leaving versionCode and versionName as "unknown"; the
        // probes still run.
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            RenderLog.warn("EffectReportUtils", "init() get version info failed: " + e.getMessage());
        }

        // Marked before probing, so a probe failure never makes lazyInit2 retry.
        initialized = true;

        if (tryAppVCodeChannel(context)) {
            return;
        }

        RenderLog.info("EffectReportUtils", "tryAppVCodeChannel() failed, fallback to framework");

        if (tryLegacyNebulaChannel(context)) {
            return;
        }

        if (tryFrameworkVCodeChannel(context)) {
            return;
        }

        channelMode = CHANNEL_FALLBACK;
        RenderLog.info("EffectReportUtils", "init() all channels failed, using Log fallback, pkgName=" + packageName);
    }

    /**
     * Succeeds only if the Build check passes, the tracker config initialises against the current
     * Application, and the SingleEvent constructor and onSingleEvent method resolve. Any Throwable
     * along the way turns into false.
     */
    private boolean tryAppVCodeChannel(Context context) {
        try {
            try {
                String buildTime = (String) ReflectionHelper.getStaticFieldValue("com.vivo.vcode.Build", "BUILD_TIME");
                // A Build class whose BUILD_TIME is null rules this channel out, while a missing
                // Build class lets the probe continue.
                if (buildTime == null) {
                    RenderLog.info("EffectReportUtils", "VCode Build.BUILD_TIME is null, switch to framework");
                    return false;
                }
                RenderLog.info("EffectReportUtils", "VCode BUILD_TIME=" + buildTime + ", use APP VCode");
            } catch (Exception e) {
                // the lookup may throw ClassNotFoundException without declaring it
                if (!(e instanceof ClassNotFoundException)) {
                    // Any other exception is rethrown here and caught by the outer handler, so the
                    // probe fails.
                    throw e;
                }
                RenderLog.info("EffectReportUtils", "VCode Build class not found, fusion version, use APP VCode");
            }

            Method initMethod = TrackerConfig.class.getMethod("initByComponent",
                    Class.forName("android.app.Application"), Boolean.TYPE, ModuleInfo.class);
            Object moduleInfo = ReflectionHelper.newInstanceByName("com.vivo.vcode.bean.ModuleInfo",
                    new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE},
                    new Object[]{VCODE_MODULE_ID, MY_VERSION_CODE_STR, VCODE_MODULE_SI, MY_PACKAGE_NAME, 1});
            RenderLog.error("EffectReportUtils",
                    "ModuleInfo: VCODE_MODULE_ID=" + VCODE_MODULE_ID
                            + " MY_VERSION_CODE=" + MY_VERSION_CODE_STR
                            + " MY_VERSION_NAME=" + VCODE_MODULE_SI
                            + " MY_PACKAGE_NAME=" + MY_PACKAGE_NAME);

            if (moduleInfo == null) {
                RenderLog.error("EffectReportUtils", "create ModuleInfo failed");
                return false;
            }

            // The Application comes from ActivityThread.currentActivityThread().getApplication(),
            // not from the context passed in, which this probe never uses.
            Object activityThread = ReflectionHelper.invokeStaticMethodTyped("android.app.ActivityThread", "currentActivityThread",
                    new Class[0], new Object[0]);
            if (activityThread == null) {
                RenderLog.error("EffectReportUtils", "get ActivityThread failed");
                return false;
            }

            Object application = ReflectionHelper.invokeMethod(activityThread, "getApplication",
                    new Class[0], new Object[0]);
            if (application == null) {
                RenderLog.error("EffectReportUtils", "get Application failed");
                return false;
            }

            initMethod.invoke(null, application, false, moduleInfo);

            // Resolved after initialisation. If either lookup throws, the probe returns false even
            // though the tracker config was already initialised.
            singleEventConstructor = SingleEvent.class.getConstructor(
                    String.class, String.class, Long.TYPE, Long.TYPE, Map.class);

            vcodeSingleEventMethod = Tracker.class.getMethod("onSingleEvent", SingleEvent.class);

            channelMode = CHANNEL_APPLY_VCODE;
            RenderLog.info("EffectReportUtils", "tryAppVCodeChannel() success");
            return true;

        } catch (Throwable e) {
            RenderLog.error("EffectReportUtils", "tryAppVCodeChannel() error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Needs the tracker class with a non-null getInstance result. It calls init with the context
     * and app id, and keeps triggerEvent(String, Map) as the send method.
     */
    private boolean tryLegacyNebulaChannel(Context context) {
        try {
            Class<?> trackerClass = Class.forName("com.vivo.analytics.VivoSDKTracker");
            Method getInstance = trackerClass.getMethod("getInstance");

            trackerInstance = getInstance.invoke(null);
            if (trackerInstance != null) {
                Method initMethod = trackerClass.getMethod("init", Context.class, String.class);
                initMethod.invoke(trackerInstance, context, TRACKER_APP_ID);

                legacyTrackMethod = trackerClass.getMethod("triggerEvent", String.class, Map.class);
                channelMode = CHANNEL_LEGACY_EVENT;
                RenderLog.info("EffectReportUtils", "tryLegacyNebulaChannel() success");
                return true;
            }
        } catch (Throwable e) {
            RenderLog.warn("EffectReportUtils", "tryLegacyNebulaChannel() failed: " + e.getMessage());
        }
        return false;
    }

    /**
     * Succeeds once the EventTransfer class, its getInstance and its singleEvent(String, String,
     * long, long, Map) method resolve.
     */
    private boolean tryFrameworkVCodeChannel(Context context) {
        try {
            Class<?> eventTransferClass = Class.forName("com.vivo.vcodetransbase.EventTransfer");
            Method getInstanceMethod = eventTransferClass.getMethod("getInstance");

            frameworkTracker = getInstanceMethod.invoke(null);
            frameworkSingleEventMethod = eventTransferClass.getMethod("singleEvent",
                    String.class, String.class, Long.TYPE, Long.TYPE, Map.class);

            channelMode = CHANNEL_FRAMEWORK_VCODE;
            RenderLog.info("EffectReportUtils", "tryFrameworkVCodeChannel() success");
            return true;

        } catch (Throwable e) {
            RenderLog.warn("EffectReportUtils", "tryFrameworkVCodeChannel() failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Tries the given context first, then ActivityThread.currentApplication(), and finally forces
     * the log fallback. If init3 throws for one source, the method moves on to the next.
     */
    public final void lazyInit2(Context context) {
        if (initialized) return;

        if (context != null) {
            try {
                init3(context);
                return;
            } catch (Throwable e) {
                RenderLog.warn("EffectReportUtils", "lazyInit() doInit with provided context failed: " + e.getMessage());
            }
        }

        Context appContext = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThreadClass.getMethod("currentApplication");
            appContext = (Context) currentApplicationMethod.invoke(null);
        } catch (Throwable e) {
            RenderLog.warn("EffectReportUtils", "lazyInit() ActivityThread.currentApplication() failed: " + e.getMessage());
        }

        if (appContext != null) {
            try {
                init3(appContext);
                return;
            } catch (Throwable e) {
                RenderLog.warn("EffectReportUtils", "lazyInit() doInit with appContext failed: " + e.getMessage());
            }
        }

        // Marked initialised even here, so later reports go to the log instead of retrying.
        RenderLog.warn("EffectReportUtils", "lazyInit() all context sources failed, using Log fallback");
        initialized = true;
        channelMode = CHANNEL_FALLBACK;
    }

    /**
     * Adds the app package and version fields to params, then builds a SingleEvent from the module
     * id, event id, timestamp, 0 and params, and passes it to the static onSingleEvent.
     */
    public final void reportViaAppVCode(String eventId, HashMap params, long timestamp)
            throws IllegalAccessException, InstantiationException, InvocationTargetException {
        params.put("app_package_name", packageName);
        params.put("app_version_code", versionCode);
        params.put("app_version_name", versionName);
        Object[] args = new Object[]{singleEventConstructor.newInstance(VCODE_MODULE_ID, eventId, timestamp, 0L, params)};
        RenderLog.info("EffectReportUtils", "appVCode singleEvent: eventId=" + eventId + ", params=" + params);
        vcodeSingleEventMethod.invoke(null, args);
    }

    /**
     * Adds the same fields as reportViaAppVCode, but sends by calling singleEvent on the
     * EventTransfer instance with the arguments passed separately.
     */
    public final void reportViaFramework(String eventId, HashMap params, long timestamp)
            throws IllegalAccessException, InvocationTargetException {
        params.put("app_package_name", packageName);
        params.put("app_version_code", versionCode);
        params.put("app_version_name", versionName);
        RenderLog.info("EffectReportUtils", "frameworkVCode singleEvent: eventId=" + eventId + ", params=" + params);
        frameworkSingleEventMethod.invoke(frameworkTracker, VCODE_MODULE_ID, eventId, timestamp, 0L, params);
    }
}
