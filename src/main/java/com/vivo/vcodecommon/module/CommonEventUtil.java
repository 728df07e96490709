/*
 * Builds the ids of events the SDK reports about a module by joining the module id and a fixed
 * five-digit code with '|'.
 */
package com.vivo.vcodecommon.module;

/**
 * Ids of the events that the SDK itself reports for a module: "<moduleId>|<code>".
 */
public final class CommonEventUtil {
    private static final String FIRST_LAUNCH = "00001";
    private static final String QUALITY = "00002";
    private static final String DISCARD = "00003";
    private static final String EXCEPTION = "00004";

    private CommonEventUtil() {
    }

    public static String getFirstLaunchEventId(String moduleId) {
        return moduleId + "|" + FIRST_LAUNCH;
    }

    public static String getQualityEventId(String moduleId) {
        // Module "m1" gives "m1|00002"; a null module id gives "null|00002", which still passes
        // the event id rule.
        return moduleId + "|" + QUALITY;
    }

    public static String getDiscardEventId(String moduleId) {
        return moduleId + "|" + DISCARD;
    }

    public static String getExceptionEventId(String moduleId) {
        return moduleId + "|" + EXCEPTION;
    }
}
