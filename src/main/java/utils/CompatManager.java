/*
 * One eagerly built, process-wide instance whose ready flag starts false; the flag is volatile, so
 * a change made on one thread is seen by readers on other threads.
 */
package utils;

/**
 * Whether the connected computer's version supports the features that need a newer version,
 * such as dropping files onto the remote screen. Not ready until the computer's version is known.
 */
public class CompatManager {
    private static final CompatManager INSTANCE = new CompatManager();

    private volatile boolean ready;

    public static CompatManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }
}
