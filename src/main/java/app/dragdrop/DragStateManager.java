/*
 * Process-wide map from package name to save folder, filled by a broadcast receiver while it is
 * registered. register must run before any path can arrive, and unregister drops every entry.
 * Lookups go through the package that DragMonitorWrapper reports as the current drop target. The
 * map has its own lock because the receiver writes it outside the lock that register and
 * unregister hold on this object.
 */
package app.dragdrop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.util3.LogUtil2;

/**
 * Keeps the folder that a drop target app (the gallery, the file manager) names for files dropped
 * into it, by package. While registered, such an app announces its folder with a broadcast
 * carrying its package name and the path.
 */
public class DragStateManager {
    public static final String ACTION_DRAG_SAVE_PATH = "com.vivo.remotecontrol.action.DRAG_SAVE_PATH";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_PATH = "path";

    /**
     * A single eager instance shared by every caller, so getInstance never returns null.
     */
    private static final DragStateManager instance = new DragStateManager();

    private final Map<String, String> savePaths = new HashMap<>();
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            String path = intent.getStringExtra(EXTRA_PATH);
            // Broadcasts without a package name are ignored, and an empty path removes that
            // package's entry instead of storing it.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            synchronized (savePaths) {
                if (TextUtils.isEmpty(path)) {
                    savePaths.remove(packageName);
                } else {
                    savePaths.put(packageName, path);
                }
            }
            LogUtil2.logInfo("DragStateManager", "save path of " + packageName + ": " + path);
        }
    };

    public static DragStateManager getInstance() {
        return instance;
    }

    public synchronized void register(Context context) {
        // A second register is a no-op while one is active, and a null context registers nothing.
        if (this.context != null || context == null) {
            return;
        }
        // The application context is kept so the registration holds no activity, and the same
        // context is later used to unregister.
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ACTION_DRAG_SAVE_PATH);
        // From Android 13 a runtime receiver needs an export flag; exported lets broadcasts sent
        // by other apps reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public synchronized void unregister() {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(receiver);
        context = null;
        synchronized (savePaths) {
            savePaths.clear();
        }
    }

    /** The folder the given app named, or null. */
    public String getSavePathForPackage(String packageName) {
        synchronized (savePaths) {
            return packageName == null ? null : savePaths.get(packageName);
        }
    }

    /** The folder named by the current drop target. */
    public String getSavePath() {
        return getSavePathForPackage(DragMonitorWrapper.getInstance().getTargetPackageName());
    }

    /** The folder the progress dialog shows and opens for the current drop target. */
    public String getCustomDir() {
        return getSavePath();
    }
}
