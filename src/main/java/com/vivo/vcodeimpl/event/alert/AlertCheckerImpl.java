/*
 * Reads the alert reason from a quality record and logs it with the module id. It then hands the
 * module to the FuseManager singleton through one of two calls, picked by the reason code.
 */
package com.vivo.vcodeimpl.event.alert;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

/**
 * Stops a module's uploads for the rest of the day when its traffic goes past its limit: all
 * uploads for the total limit (reasons 0 and 1), file uploads for the file limit (2 and 3).
 */
public class AlertCheckerImpl implements AlertChecker {
    private static final String TAG = RuleUtil.genTag(AlertCheckerImpl.class);

    @Override
    public void check(QualityInfo qualityInfo, String moduleId) {
        // If either argument is null, nothing is logged and nothing is fused.
        if (qualityInfo == null || moduleId == null) {
            return;
        }
        int reason = qualityInfo.getAlertReason();
        LogUtil.w(TAG, "traffic alert " + moduleId + " reason " + reason);
        // The -1 default of QualityInfo.alertReason, and any code outside 0 to 3, falls to default
        // and leaves the module untouched.
        switch (reason) {
            case 0:
            case 1:
                FuseManager.getInstance().startFusing(moduleId);
                break;
            case 2:
            case 3:
                FuseManager.getInstance().startFileFusing(moduleId);
                break;
            default:
                break;
        }
    }
}
