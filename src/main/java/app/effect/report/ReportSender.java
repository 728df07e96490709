/*
 * Entry point for every report. It copies the caller's parameters, adds uuid and from_pkg when
 * absent, stamps the time and posts a ReportTask to the worker thread, restarting the idle
 * shutdown timer on each call.
 */
package app.effect.report;

import java.util.HashMap;
import java.util.UUID;

public abstract class ReportSender {
    /**
     * Maps short event ids to the ids used on the two VCode channels; it is filled once in the
     * static block.
     */
    public static final HashMap<String, String> eventIdMap = new HashMap<>();

    static {
        eventIdMap.put("00001|354", "S930|10001");
        eventIdMap.put("00002|354", "S930|10002");
        eventIdMap.put("00003|354", "S930|10003");
        eventIdMap.put("00004|354", "S930|10004");
        eventIdMap.put("00005|354", "S930|10005");
        eventIdMap.put("00006|354", "S930|10006");
        eventIdMap.put("00007|354", "S930|10007");
    }

    public ReportSender() {
    }

    public static void reportEvent(String eventId, HashMap params) {
        EffectReporter reporter = EffectReporter.getInstance();
        
        if (!reporter.initialized) {
            EffectReporter.getInstance().lazyInit2(null);
        }

        // Working on a copy keeps the caller's map free of the uuid, from_pkg and app fields added
        // later.
        HashMap mergedParams = new HashMap<>();
        mergedParams.putAll(params);
        
        if (!mergedParams.containsKey("uuid")) {
            mergedParams.put("uuid", UUID.randomUUID().toString());
        }
        if (!mergedParams.containsKey("from_pkg")) {
            mergedParams.put("from_pkg", EffectReporter.getInstance().packageName);
        }

        long timestamp = System.currentTimeMillis();
        reporter.startWorkerThread();
        ReportTask reportTask = new ReportTask(reporter, eventId, mergedParams, timestamp);
        synchronized (EffectReporter.getInstance().mainHandler) {
            // Without a worker handler the task is not posted and the event is lost.
            if (EffectReporter.getInstance().workerHandler != null) {
                EffectReporter.getInstance().workerHandler.post(reportTask);
            }
        }

        // stop the worker thread after five idle minutes
        EffectReporter reporter2 = EffectReporter.getInstance();
        // Removing the pending message first restarts the countdown, so the thread stops only
        // after a quiet period following the last event.
        reporter2.mainHandler.removeMessages(8193);
        EffectReporter.getInstance().mainHandler.sendEmptyMessageDelayed(8193, 300000);
    }

}
