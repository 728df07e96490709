package app.effect.report;

import java.util.List;

public abstract class ReportKeyUtils {

    /**
     * Finishes and reports the record for the key, then removes the key from the list.
     */
    public static void discardRecord(String reportKey, List record) {
        // Null or empty keys are ignored. Otherwise the record is finished before the key is
        // removed from the list.
        if (reportKey != null && !reportKey.isEmpty()) {
            EffectReportManager.getInstance().finishAndReport2(reportKey);
            record.remove(reportKey);
        }
    }

}
