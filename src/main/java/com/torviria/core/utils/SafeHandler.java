/*
 * Instances come only from create(), since the constructor is private; both pass their flags and
 * callback straight to DelayedMessageHandler.
 */
package com.torviria.core.utils;

/** The message handler of the toolbar's edit layout: a DelayedMessageHandler under its own name. */
public class SafeHandler extends DelayedMessageHandler {

    public interface MessageCallback extends DelayedMessageHandler.MessageCallback {
    }

    private SafeHandler(boolean mainLooper, boolean weak, MessageCallback callback) {
        super(mainLooper, weak, callback);
    }

    public static SafeHandler create(boolean mainLooper, boolean weak, MessageCallback callback) {
        return new SafeHandler(mainLooper, weak, callback);
    }

    /**
     * Posts message what with no payload after delay, reordering the arguments into
     * sendMessage(what, obj, replace, delay).
     */
    public void sendDelayed(int what, long delay, boolean replace) {
        sendMessage(what, null, replace, delay);
    }
}
