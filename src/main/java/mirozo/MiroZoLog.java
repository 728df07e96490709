/*
 * Static switches and counters gate MiroZo's diagnostic output, which goes to RenderLog under the
 * tag MiroZo. Each logging method first checks the global enabled flag, and most also check one
 * channel flag, so a message appears only when both are set; log, logError and logIdle need only
 * the global flag. The frame-loop counters are volatile ints shared with callers and are read back
 * into the idle message.
 */
package mirozo;

import app.diag.RenderLog;

/**
 * Central logging switches for MiroZo. Every channel additionally
 * requires {@link #enabled}.
 */
public abstract class MiroZoLog {

    public static String lastMessage;

    public static boolean spawnLogEnabled;

    public static boolean pressLogEnabled;
    public static boolean ringLogEnabled;
    public static boolean nodeLogEnabled;
    public static boolean stateLogEnabled;

    public static boolean visibilityLogEnabled;
    public static boolean lifecycleLogEnabled;
    /** Frame loop start count. */
    public static volatile int startCount;
    /** Frame loop stop count. */
    public static volatile int stopCount;

    /** Number of idle auto-pauses. */
    public static volatile int idleCount;
    public static boolean perFrameEnabled;
    public static boolean frameLogEnabled;

    public static boolean verboseEnabled;
    /** Enables per-tick frame logging, disabled by default. */
    public static boolean tickLogEnabled;
    public static boolean traceEnabled;
    public static volatile int frameCount;

    /** Global enable switch; false disables all logs, including warnings. */
    public static boolean enabled = true;

    /** Counts an idle auto-pause and logs it. */
    public static void logIdle() {
		// The count rises even while logging is off, so the number in the message counts every
		// idle pause, not only the logged ones.
		idleCount++;
		if(!MiroZoLog.enabled)return;
		RenderLog.info("MiroZo", "[TL-Frame] IDLE \u2014 auto paused (#" + idleCount + ", starts=" + startCount + ", stops=" + stopCount + ")");
	}

    public static void logTick(long nanos, int delta) {
		if (!enabled || !tickLogEnabled) return;
		// Nanoseconds are divided by 1,000,000 and truncated to whole milliseconds, so 16,700,000
		// ns prints as 16ms.
		RenderLog.verbose("MiroZo", "[TL-Frame] tick: t=" + (nanos / 1000000) + "ms, dt=" + delta + "ms");
	}

    public static void logStateChange(String msg) {
        if (enabled && stateLogEnabled) RenderLog.debug("MiroZo", msg);
    }

	public static void logRing(String msg) {
        if (enabled && ringLogEnabled) RenderLog.debug("MiroZo", msg);
    }

    public static void log(String msg) {
        if (enabled) RenderLog.debug("MiroZo", msg);
    }

	public static void logSpawn(String msg) {
        if (enabled && spawnLogEnabled) RenderLog.debug("MiroZo", msg);
    }

    /**
     * Warnings share the spawn channel's switch: with spawnLogEnabled off, nothing is written even
     * when enabled is true.
     */
    public static void logWarning(String msg) {
        if (enabled && spawnLogEnabled) RenderLog.warn("MiroZo", msg);
    }

    public static void logPress(String msg) {
        if (enabled && pressLogEnabled) RenderLog.debug("MiroZo", msg);
    }

    public static void logVisibility(String msg) {
        if (enabled && visibilityLogEnabled) RenderLog.debug("MiroZo", msg);
    }

    public static void logNode(String msg) {
        if (enabled && nodeLogEnabled) RenderLog.debug("MiroZo", msg);
    }

    /**
     * Unlike logWarning, errors ignore every channel flag and are suppressed only by the global
     * switch.
     */
    public static void logError(String msg) {
        if (enabled) RenderLog.warn("MiroZo", msg);
    }
}
