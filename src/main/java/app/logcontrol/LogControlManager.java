/*
 * Keeps one lazily created manager that holds the application context and, on Android 13 or newer,
 * registers a receiver for a log-setting broadcast. Each broadcast re-reads two system properties
 * and sets LogUtils.debugEnabled. init must run first, and later calls return at once because
 * appContext is already set.
 */
package app.logcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Singleton;

import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.SystemPropUtils;
import com.torviria.core.utils.LogUtils;

public final class LogControlManager {

    public static final Singleton<LogControlManager> instance = new Singleton<LogControlManager>() {
        @Override
        public LogControlManager create() {
            return new LogControlManager();
        }
    };

    public static LogControlManager getInstance() {
        return instance.get();
    }

    public LogControlManager() {
    }

    public Context appContext;

    /**
     * Stores the application context so no activity is held, and the synchronized null check lets
     * only the first call register the receiver.
     */
    public synchronized void init(Context context) {
        if (this.appContext != null)
            return;
        this.appContext = context.getApplicationContext();
        this.registerLogReceiver();
    }

    public synchronized void registerLogReceiver() {
        Context context = this.appContext;
        if (context == null)
            return;
        // The exported-receiver flag needs API 33, so older devices get no receiver and
        // debugEnabled is never changed here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            return;
        // Re-reads the system log switches whenever the log setting broadcast arrives
        BroadcastReceiver receiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Logging turns on when the first property reads 1 or the second reads "yes";
                // unset properties fall back to 0 and "no", which turns logging off.
                boolean isOpen = (SystemPropUtils.getInt("debug.MB.running", 0) == 1 || EffectParams.isEqual("yes",
                        SystemPropUtils.getString("persist.sys.log.ctrl", "no")));
                LogUtils.debugEnabled = isOpen;
            }
        };
        this.appContext.registerReceiver(receiver1, new IntentFilter("android.vivo.bbklog.action.CHANGED"), Context.RECEIVER_EXPORTED);
    }
}
