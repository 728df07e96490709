/*
 * Holds the state of one dispatcher worker as plain fields with getters and setters, with no logic
 * of its own. Nothing ties the fields together, so callers must keep the handler, thread and
 * callback consistent with each other.
 */
package dispatch;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread of the message dispatcher: its thread, the handler posting onto it, the
 * callback that handles its messages, its thread mode and how often it was restarted.
 */
public class AttrsParser {
    private Handler handler;
    private HandlerThread thread;
    private Handler.Callback callback;
    private int threadMode;
    /**
     * Starts at 0 in a new holder and changes only through setRetryCount; nothing here counts it
     * up.
     */
    private int retryCount;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public HandlerThread getThread() {
        return thread;
    }

    public void setThread(HandlerThread thread) {
        this.thread = thread;
    }

    public Handler.Callback getCallback() {
        return callback;
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public int getThreadMode() {
        return threadMode;
    }

    public void setThreadMode(int threadMode) {
        this.threadMode = threadMode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
