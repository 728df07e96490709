/*
 * Records a feature's traffic with QualityManager, choosing the final flag from the current
 * network type: 1 passes true, 0 passes false, and any other type is only logged, so that traffic
 * is not counted.
 */
package app.quality;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;

public abstract class TrafficCounter {
    public static final String TAG = RuleUtil.genTag(TrafficCounter.class);

    public static void countTraffic(String featureName, long traffic, int timesNum) {
        final int netType = NetworkUtils.getNetWorkType();
        if (netType == 1) {
            QualityManager.getInstance().onTrafficUsedFor(featureName, traffic, timesNum, true);
        } else if (netType == 0) {
            QualityManager.getInstance().onTrafficUsedFor(featureName, traffic, timesNum, false);
        } else {
            LogUtil.w(TAG, "countTraffic ignore, netType: " + netType);
        }
    }
}
