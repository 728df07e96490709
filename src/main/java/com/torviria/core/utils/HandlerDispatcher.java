/*
 * A DelayedMessageHandler that can only be built through create and has a Callback type of its
 * own.
 */
package com.torviria.core.utils;

/** The message handler of the side view: a DelayedMessageHandler under its own name. */
public class HandlerDispatcher extends DelayedMessageHandler {

    public interface Callback extends DelayedMessageHandler.MessageCallback {
    }

    private HandlerDispatcher(boolean mainLooper, boolean weak, Callback callback) {
        super(mainLooper, weak, callback);
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance. The
     * arguments go unchanged to DelayedMessageHandler.
     */
    public static HandlerDispatcher create(boolean mainLooper, boolean weak, Callback callback) {
        return new HandlerDispatcher(mainLooper, weak, callback);
    }
}
