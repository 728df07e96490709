/*
 * Delivers one prepared event on the worker thread through the channel chosen in channelMode. Any
 * Throwable, including reflection failures, is caught and logged, so a failed send never reaches
 * the worker looper.
 */
package app.effect.report;

import app.color.IndexUtil;
import app.diag.RenderLog;

import java.util.HashMap;

public final class ReportTask implements Runnable {
    public final EffectReporter reporter;
    public final String eventId;
    public final HashMap params;
    public final long timestamp;

    public ReportTask(EffectReporter reporter, String eventId, HashMap params, long timestamp) {
        this.reporter = reporter;
        this.eventId = eventId;
        this.params = params;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        try {
            String targetEventId = eventId;
            // Only the two VCode channels translate the id, so "00005|354" becomes "S930|10005".
            // Ids absent from the map pass through unchanged, and the legacy and log paths always
            // use the original id.
            if (reporter.channelMode == EffectReporter.CHANNEL_APPLY_VCODE || reporter.channelMode == EffectReporter.CHANNEL_FRAMEWORK_VCODE) {
                String prefixEvent = (String) ReportSender.eventIdMap.get(eventId);
                if (prefixEvent != null) {
                    targetEventId = prefixEvent;
                }
            }
            // Cases 0, 1 and 2 send through the app VCode, legacy tracker and framework channels;
            // any other index only logs the event.
            switch (IndexUtil.toZeroBased(reporter.channelMode)) {
                case 0:
                    reporter.reportViaAppVCode(targetEventId, this.params, timestamp);
                    return;

                case 1:
                    RenderLog.info("EffectReportUtils", "legacyNebula singleEvent: eventId=" + eventId + ", params=" + this.params);
                    reporter.legacyTrackMethod.invoke(reporter.trackerInstance, eventId, this.params);
                    return;

                case 2:
                    reporter.reportViaFramework(targetEventId, this.params, timestamp);
                    return;

                default:
                    RenderLog.info("EffectReportUtils", "LOG fallback: eventId=" + eventId + ", duration=0, params=" + this.params);
            }
        } catch (Throwable t) {
            RenderLog.error("EffectReportUtils", "singleEvent() failed: " + t.getMessage());
        }
    }
}
