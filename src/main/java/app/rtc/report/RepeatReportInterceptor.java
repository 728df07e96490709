/*
 * Decides whether sendEvent should drop an event. Only the types in dedupEventTypes are
 * deduplicated, each at most once per connection id. State is lastConnectionId plus a map from
 * event type to the id it was last sent for. isRepeatReport is checked before sending and
 * recordReport is called after, and any event carrying a different non-empty id clears the map.
 */
package app.rtc.report;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

import app.log.RtcLog;

/**
 * 重复上报拦截器
 */
public class RepeatReportInterceptor {
    public String lastConnectionId;
    public final HashMap<String, String> reportedConnections = new HashMap<>();
    public final HashSet<String> dedupEventTypes = new HashSet<>();

    {
        dedupEventTypes.add("10029");
        dedupEventTypes.add("10030");
    }

    public static RepeatReportInterceptor getInstance() {
        return RepeatReportInterceptor.InstanceHolder.getInstance();
    }

    public static abstract class InstanceHolder {
        public static final RepeatReportInterceptor instance = new RepeatReportInterceptor();

        public static RepeatReportInterceptor getInstance() {
            return instance;
        }
    }

    public RepeatReportInterceptor() {
    }

    /**
     * Stores only dedup types that have both a type and an id, keeping one id per type, with the
     * newest overwriting the previous one.
     */
    public void recordReport(String eventType, String connectionId) {
        if (!TextUtils.isEmpty(eventType) && !TextUtils.isEmpty(connectionId) && isDedupEvent(eventType)) {
            reportedConnections.put(eventType, connectionId);
        }
    }

    /**
     * 清除缓存
     */
    public final void clearRecords() {
        RtcLog.info("RTCVCodeRepeatInterceptor", "clearReportRecord");
        reportedConnections.clear();
    }

    /**
     * 判断事件类型是否需要去重上报
     */
    public final boolean isDedupEvent(String eventType) {
        if (TextUtils.isEmpty(eventType)) return false;
        return dedupEventTypes.contains(eventType);
    }

    /**
     * 判断是否需要阻止上报（去重核心逻辑）
     *
     * @param eventType    当前上报的事件类型
     * @param connectionId 当前连接ID
     * @return true=需要阻止（重复上报），false=允许上报
     */
    public boolean isRepeatReport(String eventType, String connectionId) {
        // Events without a type or a connection id are never blocked.
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(connectionId)) {
            return false;
        }
        // 新connection_id，重置缓存
        if (!connectionId.equals(lastConnectionId)) {
            RtcLog.info("RTCVCodeRepeatInterceptor",
                    "isRepeatReport new connectionId! " + "eventType = " + eventType + ", connectionId = " + connectionId);
            clearRecords();
            lastConnectionId = connectionId;
            return false;
        }
        if (!isDedupEvent(eventType)) {
            return false;
        }
        // Trace: "10029" with id A is allowed and then recorded as A; a second "10029" with A
        // finds A stored and is blocked; a "10029" with B clears the records and is allowed.
        String reportedId = reportedConnections.get(eventType);
        if (connectionId.equals(reportedId)) {
            RtcLog.info("RTCVCodeRepeatInterceptor",
                    "isRepeatReport error ! Repeat report eventType = " + eventType + ", connectionId = " + connectionId);
            return true;
        }
        return false;
    }
}
