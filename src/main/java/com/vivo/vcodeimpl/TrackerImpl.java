package com.vivo.vcodeimpl;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.desen.DesenManager;

import app.quality.QualityManager;
import app.report.SingleEventReport;

/**
 * Takes the events of the app and its components: drops them while tracking is off or when their
 * ids break the rules, masks the sensitive parameters, counts them for the quality report and
 * shows them on a connected visualization tool.
 */
public final class TrackerImpl {
    private static final String TAG = RuleUtil.genTag(TrackerImpl.class);
    private static final TrackerImpl INSTANCE = new TrackerImpl();

    private TrackerImpl() {
    }

    public static TrackerImpl getInstance() {
        return INSTANCE;
    }

    public void onSingleEvent(SingleEvent event) {
        if (event == null) {
            return;
        }
        if (!TrackerConfigImpl.getInstance().isTrackerEnabled()) {
            LogUtil.d(TAG, "tracker disabled, drop " + event.getEventId());
            return;
        }
        if (TrackerConfigImpl.getInstance().getContext() == null) {
            LogUtil.e(TAG, "tracker not initialized, drop " + event.getEventId());
            return;
        }
        String moduleId = event.getModuleId();
        String eventId = event.getEventId();
        if (!RuleUtil.isLegalModuleId(moduleId) || !RuleUtil.isLegalEventId(eventId)) {
            LogUtil.e(TAG, StringUtil.concat("illegal single event ", moduleId, " ", eventId));
            return;
        }
        DesenManager.getInstance().deSensitization(event);
        QualityManager.getInstance().onEventTrigger(moduleId, eventId);
        if (PCConnUtil.isConnection()) {
            new SingleEventReport(event).sendAsync();
        }
        LogUtil.d(TAG, StringUtil.concat("single event ", moduleId, " ", eventId));
    }
}
