/*
 * Singleton that forwards connection status values to a single ConnectionStateListener on the main
 * thread, posting each value through a Handler bound to the main looper.
 */
package app.rtc.report;

import android.os.Handler;
import android.os.Looper;

import rtc.ConnectionStateListener;

/**
 * 主线程调度器（单例）
 */
public class MainThreadDispatcher {
    public ConnectionStateListener listener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainThreadDispatcher getInstance() {
        return MainThreadDispatcher.InstanceHolder.getInstance();
    }

    public static abstract class InstanceHolder {
        public static final MainThreadDispatcher instance = new MainThreadDispatcher();

        public static MainThreadDispatcher getInstance() {
            return instance;
        }
    }

    public void dispatchStatus(final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it is posted, so a
                // listener set or cleared in between decides whether the status is delivered.
                if (listener != null) {
                    listener.onStatusChange(status);
                }
            }
        });
    }

    public void setListener(ConnectionStateListener l) {
        this.listener = l;
    }
}
