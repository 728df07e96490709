/*
 * Reports event outcomes to an outside visualization tool only while a debug system property holds
 * its address; while the property is empty, every report call returns at once.
 */
package com.vivo.vcodecommon;

import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;

import app.report.StatusReport;

/**
 * Link to the visualization tool on a developer's computer. The tool's address is the setting
 * (system property) {@value #URL_PROPERTY}; while it is set, the fate of each event (stored,
 * uploaded, failed) is reported to the tool by its rid.
 */
public final class PCConnUtil {
    public static final String URL_PROPERTY = "debug.vcode.visual.url";
    private static final String TAG = RuleUtil.genTag(PCConnUtil.class);

    private PCConnUtil() {
    }

    /**
     * The visualization tool's address, or "" when none is set.
     */
    public static String getUrl() {
        return SystemUtil.getSystemProperties(URL_PROPERTY, "");
    }

    /**
     * Reads the property on every call, so setting or clearing it takes effect without a restart.
     */
    public static boolean isConnection() {
        return !TextUtils.isEmpty(getUrl());
    }

    /**
     * Tells the tool what became of the event with this rid: 1 kept for later, 2 uploaded,
     * 4 storage failed; reason says why, or is null.
     */
    public static void eventReport(String rid, int status, String reason) {
        // A report without a rid has nothing the tool could match, so it is dropped, like every
        // report made while no address is set.
        if (TextUtils.isEmpty(rid) || !isConnection()) {
            return;
        }
        LogUtil.d(TAG, StringUtil.concat("event ", rid, " status ", status, " ", reason));
        new StatusReport(rid, status, reason).sendAsync();
    }
}
