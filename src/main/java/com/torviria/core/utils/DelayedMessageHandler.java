/*
 * Send helpers post a message by its what code, with an optional delay and an optional replacement
 * of earlier pending messages. The constructor fixes both the looper and the kind of callback
 * reference. handleMessage reads whichever reference was set.
 */
package com.torviria.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that hands its messages to a callback, on the main looper or the caller's, holding
 * the callback weakly when asked so that a pending message does not keep a view alive.
 */
public class DelayedMessageHandler extends Handler {

    public interface MessageCallback {
        void processMessage(Message message);
    }

    /**
     * Only one of these two fields holds the callback, and the weak flag in the constructor
     * decides which.
     */
    private final WeakReference<MessageCallback> weakCallback;
    private final MessageCallback strongCallback;

    protected DelayedMessageHandler(boolean mainLooper, boolean weak, MessageCallback callback) {
        // Falls back to the main looper when the calling thread has no looper, so construction off
        // a looper thread does not throw. Otherwise, mainLooper false binds the handler to the
        // caller's looper.
        super(mainLooper || Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.weakCallback = weak ? new WeakReference<>(callback) : null;
        this.strongCallback = weak ? null : callback;
    }

    public static DelayedMessageHandler create(boolean mainLooper, boolean weak, MessageCallback callback) {
        return new DelayedMessageHandler(mainLooper, weak, callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the weakly held callback has been collected, get() returns null and later messages
        // are dropped without notice.
        MessageCallback callback = weakCallback != null ? weakCallback.get() : strongCallback;
        if (callback != null) {
            callback.processMessage(msg);
        }
    }

    /** Sends what with obj after delay; replace drops a pending message of the same what first. */
    public void sendMessage(int what, Object obj, boolean replace, long delay) {
        // removeMessages drops every pending message with this what, whatever its obj.
        if (replace) {
            removeMessages(what);
        }
        // A negative delay is clamped to 0. With replace, two calls for what 5 inside the delay
        // leave only the second one queued.
        sendMessageDelayed(obtainMessage(what, obj), Math.max(0L, delay));
    }

    public void sendMessageDelayed(int what, long delay) {
        sendMessage(what, null, false, delay);
    }

    /**
     * Note the argument order: delay comes before replace, unlike sendMessage.
     */
    public void sendMessageDelayed(int what, long delay, boolean replace) {
        sendMessage(what, null, replace, delay);
    }
}
