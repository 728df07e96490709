/*
 * Declares the reporting calls the upgrade flow makes, each keyed by an event id. They cover
 * sessions, update info and install results, numeric code pairs, timed or flagged values, report
 * beans, and free-form events carrying up to five strings plus a parameter map. Implementations
 * decide how and where each event is sent.
 */
package com.vivo.upgradelibrary.common.report;

import com.vivo.upgradelibrary.UpgradeSession;
import com.vivo.upgradelibrary.common.bean.ReportBean;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallInfo;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

public interface Reporter {
    void reportSession(UpgradeSession session);

    void reportUpdateInfo(AppUpdateInfo info, String eventId);

    void reportInstall(AppUpdateInfo info, String eventId, InstallInfo installInfo);

    void reportCodes(String eventId, int code, int subCode, String value1, String value2, String value3);

    void reportValue(String eventId, long value);

    void reportInfoWithTime(String eventId, AppUpdateInfo info, String value, long time);

    void reportInfoResult(String eventId, AppUpdateInfo info, boolean flag, String value1, String value2, String value3);

    void reportBean(String eventId, String value, ReportBean bean);

    /**
     * reportEvent, reportSingleEvent and reportTraceEvent take identical parameters, so a call
     * site chooses between them by name alone.
     */
    void reportEvent(String eventId, String value1, String value2, String value3, String value4, String value5, HashMap params);

    void reportFlagEvent(String eventId, String value1, String value2, String value3, boolean flag);

    void reportSimpleFlagEvent(String eventId, String value1, String value2, boolean flag);

    void reportSingleEvent(String eventId, String value1, String value2, String value3, String value4, String value5, HashMap params);

    /**
     * The light-upgrade and regular-upgrade variants share one signature that gives the package,
     * version code, level, padding type and original level as strings, plus a typed string map.
     */
    void reportLightUpgradeEvent(String pkgName, String eventId, String vercode, String level, String paddingType, String originalLevel, HashMap<String, String> params);

    void reportUpgradeEvent(String pkgName, String eventId, String vercode, String level, String paddingType, String originalLevel, HashMap<String, String> params);

    void reportTraceEvent(String eventId, String value1, String value2, String value3, String value4, String value5, HashMap params);
}
