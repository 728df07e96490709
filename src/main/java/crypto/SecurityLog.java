/*
 * Static wrappers over VLog that add a label before each message. The label is either the shared
 * static prefix, which stays "Unknown" until setLogPrefix is called, or the prefix of a given
 * CipherState session. logErrorThrowable is the only method that adds no label.
 */
package crypto;

import vivo.util.VLog;

import log2.CipherState;

public abstract class SecurityLog {
    public static String logPrefix = "Unknown";

    /**
     * The prefix is a shared static, so a change affects all later non-session log calls from any
     * thread.
     */
    public static void setLogPrefix(String prefix) {
        logPrefix = prefix;
    }

    public static void logDebug(String tag, String message) {
        VLog.d(tag, logPrefix + ": " + message);
    }

    /**
     * Unlike the other non-session methods, this one passes the message through without the
     * prefix.
     */
    public static void logErrorThrowable(String tag, String message, Throwable throwable) {
        VLog.e(tag, message, throwable);
    }

    public static void logDebugSession(String tag, CipherState cipherState, String message) {
        VLog.d(tag, cipherState.getLogPrefix() + ": " + message);
    }

    public static void logErrorSessionThrowable(
            String tag, CipherState cipherState, String message, Throwable throwable) {
        VLog.e(tag, cipherState.getLogPrefix() + ": " + message, throwable);
    }

    public static void logInfo(String tag, String message) {
        VLog.i(tag, logPrefix + ": " + message);
    }

    public static void logInfoSession(String tag, CipherState cipherState, String message) {
        VLog.i(tag, cipherState.getLogPrefix() + ": " + message);
    }

    public static void logWarn(String tag, String message) {
        VLog.w(tag, logPrefix + ": " + message);
    }

    public static void logWarnSession(String tag, CipherState cipherState, String message) {
        VLog.w(tag, cipherState.getLogPrefix() + ": " + message);
    }

    public static void logError(String tag, String message) {
        VLog.e(tag, logPrefix + ": " + message);
    }

    public static void logErrorSession(String tag, CipherState cipherState, String message) {
        VLog.e(tag, cipherState.getLogPrefix() + ": " + message);
    }
}
