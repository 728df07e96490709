/*
 * Parses a decimal int, logging and returning 0 on null, non-numeric or out-of-range input, so a 0
 * result is ambiguous.
 */
package app.device;

import app.log.RtcLog;

public abstract class SecureUtil2 {

    private static final String TAG = "SecureUtil";

    public static int parseIntSafely(String numberStr) {
        try {
            return Integer.parseInt(numberStr);
        } catch (Exception e) {
            RtcLog.errorWithThrowable(TAG, "uploadStatsReport", e);
        }
        return 0;
    }
}
