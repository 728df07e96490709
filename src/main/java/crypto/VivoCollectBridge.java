/*
 * Forwards report events to two collector APIs found at runtime by reflection. One is an
 * event-transfer singleton, called on a background thread started on demand; the other is a
 * collect-data object, written to directly on the calling thread when the caller allows it.
 * getInstance builds one shared bridge, runs initReflection, and returns null unless the
 * collect-data object was obtained. The background thread stays alive between events, and a
 * main-thread handler shuts it down five minutes after the last event. The quitHandler object also
 * serves as the lock that guards vcodeHandler.
 */
package crypto;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VivoCollectBridge {
    /**
     * These static app details are set by initReflection and added to each background event. They
     * stay "unknown" if the event-transfer lookup throws before they are assigned.
     */
    public static String appPackageName = "unknown";
    public static String appVersionCode = "unknown";
    public static String appVersionName = "unknown";
    public static VivoCollectBridge instance;
    public Class collectDataClass = null;
    public Object collectData = null;
    public Method writeDataMethod = null;
    public Object eventTransfer = null;
    public Class eventTransferClass = null;
    public Method singleEventMethod = null;
    public Handler vcodeHandler = null;
    /**
     * Runs on the main looper. Message 4097 drops any pending tasks, quits the background looper
     * and clears vcodeHandler, so the next event starts a new thread.
     */
    public final Handler quitHandler = new Handler(Looper.getMainLooper()) {
        @Override 
        public void handleMessage(Message message) {
            if (message.what == 4097) {
                SecurityLog.logInfo("SecurityKey", "vcode thread quit");
                synchronized (VivoCollectBridge.this.quitHandler) {
                    if (VivoCollectBridge.this.vcodeHandler != null) {
                        VivoCollectBridge.this.vcodeHandler.removeCallbacksAndMessages(null);
                        VivoCollectBridge.this.vcodeHandler.getLooper().quitSafely();
                        VivoCollectBridge.this.vcodeHandler = null;
                    }
                }
            }
        }
    };

    /**
     * Asks the collect-data object whether moduleId is enabled. A missing object, a failed lookup
     * or a thrown call all count as disabled.
     */
    public boolean checkControlInfo(String moduleId) {
        if (this.collectData == null) {
            return false;
        }
        try {
            return ((Boolean) Class.forName("com.vivo.common.VivoCollectData")
                           .getMethod("getControlInfo", String.class)
                           .invoke(this.collectData, moduleId))
                    .booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Produces "F428|" followed by the number minus 11309; for example, "21310" gives
     * "F428|10001". A non-numeric id throws NumberFormatException, which the background task
     * catches and logs.
     */
    public static String encodeEventId(String eventId) {
        return "F428|" + (Integer.parseInt(eventId) - 11309);
    }

    public void reportEvent(
            boolean collectAllowed,
            String moduleId,
            final String eventId,
            final long startTime,
            final long endTime,
            long duration,
            final int count,
            final HashMap hashMap) {
        // The background path runs only when both the transfer object and its singleEvent method
        // were resolved.
        if (!(this.eventTransfer == null || this.singleEventMethod == null)) {
            // Cancelling the pending quit keeps the thread alive while events keep arriving. The
            // delayed quit is posted again once the task is queued.
            this.quitHandler.removeMessages(4097);
            final HashMap eventMap = new HashMap(hashMap);
            // Each event gets a new random uuid and the static app fields. Only startTime is sent,
            // with 0 as the second time value, so endTime and count are not used on this path.
            Runnable reportTask = new Runnable() {
                @Override 
                public void run() {
                    try {
                        String encodedEventId = VivoCollectBridge.encodeEventId(eventId);
                        eventMap.put("uuid", UUID.randomUUID().toString());
                        eventMap.put("app_package_name", appPackageName);
                        eventMap.put("app_version_code", appVersionCode);
                        eventMap.put("app_version_name", appVersionName);
                        VivoCollectBridge.this.singleEventMethod.invoke(
                                VivoCollectBridge.this.eventTransfer,
                                "F428",
                                encodedEventId,
                                Long.valueOf(startTime),
                                0,
                                eventMap);
                    } catch (Throwable th) {
                        SecurityLog.logError("SecurityKey", "wD Exception:" + th.getMessage());
                    }
                }

            };
            // Creation and posting hold the same lock as the quit handler, so a quit cannot clear
            // vcodeHandler between the null check and the post.
            synchronized (this.quitHandler) {
                if (this.vcodeHandler == null) {
                    SecurityLog.logInfo("SecurityKey", "new vcode thread");
                    HandlerThread handlerThread = new HandlerThread("seckey_vcode");
                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    // getLooper waits for the thread to start its looper. A null looper leaves
                    // vcodeHandler null, and this event is then not sent in the background.
                    if (looper != null) {
                        this.vcodeHandler = new Handler(looper);
                    }
                }
                if (this.vcodeHandler != null) {
                    this.vcodeHandler.post(reportTask);
                }
            }
            // 300000 ms is five minutes without new events before message 4097 stops the thread.
            this.quitHandler.sendEmptyMessageDelayed(4097, 300000);
        }
        // The background task works on its own copy of the hashMap, so this write does not include
        // the uuid and app fields it adds.
        if (collectAllowed && this.collectData != null && checkControlInfo("213")) {
            try {
                // writeData is looked up by reflection on every call. The start time, end time,
                // duration and count are boxed to match its long and int parameters, and a failure
                // is only logged; the background event already queued is unaffected.
                Class.forName("com.vivo.common.VivoCollectData")
                        .getMethod(
                                "writeData",
                                String.class,
                                String.class,
                                Long.TYPE,
                                Long.TYPE,
                                Long.TYPE,
                                Integer.TYPE,
                                HashMap.class)
                        .invoke(this.collectData, moduleId, eventId, Long.valueOf(startTime), Long.valueOf(endTime), Long.valueOf(duration), Integer.valueOf(count), hashMap);
            } catch (Exception e) {
                SecurityLog.logError("SecurityKey", "wD Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Returns "" when the package is not found.
     */
    public static String readVersionName(Context context) {
        try {
            return context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Exception:" + e.getMessage(), e);
            return "";
        }
    }

    /**
     * The int versionCode is turned into a decimal string, with "0" when the package is not found.
     */
    public static String readVersionCode(Context context) {
        int versionCode;
        try {
            versionCode = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Exception:" + e.getMessage(), e);
            versionCode = 0;
        }
        return Integer.toString(versionCode);
    }

    /**
     * The instance is stored before initReflection runs, so a failed setup is not retried. Later
     * calls find the existing bridge without a collect-data object and get null.
     */
    public static VivoCollectBridge getInstance(Context context) {
        if (instance == null) {
            synchronized (VivoCollectBridge.class) {
                if (instance == null) {
                    VivoCollectBridge vivoAnalysis = new VivoCollectBridge();
                    instance = vivoAnalysis;
                    if (!vivoAnalysis.initReflection(context)) {
                        SecurityLog.logError("SecurityKey", " VivoAnalysis Reflect Failed");
                    }
                }
            }
        }
        VivoCollectBridge vivoCollectBridge = instance;
        // Callers get null whenever the collect-data object is missing, even if the event-transfer
        // part was resolved.
        if (vivoCollectBridge == null || vivoCollectBridge.collectData == null) {
            return null;
        }
        return instance;
    }

    /**
     * Runs two independent steps. A failure in the event-transfer lookup is only logged, and the
     * return value reflects the collect-data step alone.
     */
    public final boolean initReflection(Context context) {
        Class cls;
        try {
            this.eventTransferClass = Class.forName("com.vivo.vcodetransbase.EventTransfer");
            this.eventTransfer = this.eventTransferClass.getMethod("getInstance").invoke(null);
            this.singleEventMethod = this.eventTransferClass.getMethod("singleEvent", String.class, String.class, Long.TYPE, Long.TYPE, Map.class);
            appPackageName = context.getPackageName();
            appVersionCode = readVersionCode(context);
            appVersionName = readVersionName(context);
        } catch (Throwable th) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + th.getMessage(), th);
        }
        try {
            cls = Class.forName("com.vivo.common.VivoCollectData");
        } catch (Exception e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
            return false;
        }
        try {
            // A static getInstance(Context) factory is tried first, then a constructor that takes
            // a Context. Success of either sets collectData and returns true.
            this.collectData = cls.getMethod("getInstance", Context.class).invoke(null, context);
            return true;
        } catch (Throwable th) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + th.getMessage(), th);
            try {
                this.collectData = cls.getDeclaredConstructor(Context.class).newInstance(context);
                return true;
            } catch (Throwable constructorError) {
                SecurityLog.logErrorThrowable("SecurityKey", "Error: " + constructorError.getMessage(), constructorError);
                return false;
            }
        }
    }
}
