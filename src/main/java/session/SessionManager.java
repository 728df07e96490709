/*
 * Keeps one process-wide session flag that starts true; stop() clears it and logs, and later calls
 * do nothing.
 */
package session;

import app.util3.LogUtil2;

/**
 * The remote control session of this process; stop() ends it.
 */
public class SessionManager {
    private static final String TAG = "SessionManager";
    private static final SessionManager INSTANCE = new SessionManager();

    /**
     * Volatile so that a stop on one thread is seen by reads on others.
     */
    private volatile boolean active = true;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void stop() {
        if (active) {
            active = false;
            LogUtil2.logInfo(TAG, "session stopped");
        }
    }
}
