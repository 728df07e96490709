/*
 * Singleton that builds parameter maps for call-related analytics events and sends all of them
 * through sendEvent. sendEvent drops events for overseas builds without user-experience consent,
 * drops repeats reported by RepeatReportInterceptor, adds common fields, and hands a SingleEvent
 * to Tracker. The five public DurationTimer fields are started by other code, and the reporting
 * methods here stop or read them. init should run before any report; otherwise package_name is
 * null and device_type keeps its default.
 */
package app.rtc.report;

import android.app.Application;
import android.content.Context;
import android.os.FtBuild;
import android.text.TextUtils;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import java.util.HashMap;

import app.device.DeviceTypeUtil;
import app.device.UserExperienceSettings;
import app.info.AppInfo;
import app.log.RtcLog;
import app.rtc.impl.CallStatusTypes;
import app.sip.SipErrorInfo;

/**
 * 事件上报器（单例）
 */
public class EventReporter {
    public String packageName;
    /**
     * Holds the non-pad value "1" until init replaces it with "2" when DeviceTypeUtil.isPad is
     * true.
     */
    public String deviceType = "1";
    public Context context;
    /**
     * Shared timers started elsewhere; each one is consumed by a specific report method below, and
     * only some of those methods reset their timer.
     */
    public final DurationTimer callSetupTimer = new DurationTimer();
    public final DurationTimer callTimer = new DurationTimer();
    public final DurationTimer mediaTimer = new DurationTimer();
    public final DurationTimer connectionTimer = new DurationTimer();
    public final DurationTimer p2pTimer = new DurationTimer();

    public static EventReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    public EventReporter() {
    }

    /**
     * The instance is created when the holder class is first initialised, which the JVM does
     * exactly once, so getInstance needs no locking.
     */
    public static abstract class InstanceHolder {
        public static final EventReporter instance = new EventReporter();

        public static EventReporter getInstance() {
            return instance;
        }
    }

    /**
     * For example, "10006" becomes "S811|10006"; the same module id is passed to init's ModuleInfo
     * and to every SingleEvent.
     */
    public final String prefixEventType(String eventType) {
        return "S811" + "|" + eventType;
    }

    /**
     * Keeps the application context rather than the Application, and registers the tracker module
     * under the same "S811" id that prefixEventType uses.
     */
    public void init(Application application) {
        context = application.getApplicationContext();
        packageName = AppInfo.getPackageName();
        deviceType = DeviceTypeUtil.isPad() ? "2" : "1";
        TrackerConfig.initByComponent(application, false,
                new ModuleInfo("S811", "1", "0.0.0.1",
                        "com.vivo.librtcsdk", 1));
    }

    /**
     * Adds duration_time only if some caller has already stopped connectionTimer, then resets the
     * timer so a later hangup does not report the same stale span.
     */
    public void reportHangup(String connectionId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("connection_id", connectionId);
        if (connectionTimer.isStopped()) {
            paramMap.put("duration_time", connectionTimer.getDuration() + "");
            connectionTimer.reset();
        }
        sendEvent("10006", paramMap);
    }

    /**
     * measureElapsed stamps the end time now and the timer is not reset, so a second call reports
     * a longer span; if mediaTimer was never started, duration_time is "0".
     */
    public void reportConnectDuration(String connectionId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("connection_id", connectionId);
        paramMap.put("duration_time", mediaTimer.measureElapsed() + "");
        sendEvent("10005", paramMap);
    }

    /**
     * With no connection_id in the map, the interceptor never blocks this event and never records
     * it.
     */
    public void reportEvent(String eventType) {
        sendEvent(eventType, new HashMap<>());
    }

    public void reportEventWithConnection(String eventType,
                                          String connectionId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("connection_id", connectionId);
        sendEvent(eventType, paramMap);
    }

    public void reportCallEvent(String eventType,
                                String connectionId,
                                String callId,
                                String sipFrom,
                                String sipTo) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("connection_id", connectionId);
        paramMap.put("call_id", callId);
        paramMap.put("sip_from", sipFrom);
        paramMap.put("sip_to", sipTo);
        sendEvent(eventType, paramMap);
    }

    /**
     * Every report method ends here; the map passed in is changed in place.
     */
    public final void sendEvent(String eventType, HashMap<String, String> map) {
        // Overseas builds send nothing unless the user has turned on the user-experience setting.
        if (FtBuild.isOverSeas() && !UserExperienceSettings.isUserExperienceImproved()) {
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        // The connection id is read before the common fields are added; a new id also makes the
        // interceptor clear its records as a side effect of this check.
        final String connectionId = map.get("connection_id");
        if (RepeatReportInterceptor.getInstance().isRepeatReport(eventType, connectionId)) {
            return;
        }
        final String newEventType = prefixEventType(eventType);
        // These common keys overwrite any caller entries with the same names.
        map.put("package_name", packageName);
        map.put("device_type", deviceType);
        map.put("sdk_version", "1.2.5.4");
        map.put("commit_id", "9595d6b3fd337aa81b9b10e3b191961463dc5dcd");
        RtcLog.debug("RTCVCode", "reportEvent eventType: " + newEventType);
        final SingleEvent singleEvent = new SingleEvent("S811", newEventType,
                System.currentTimeMillis(), 1000L, map);
        Tracker.onSingleEvent(singleEvent);
        // The event is recorded only after it has been sent, so an event that was dropped earlier
        // never counts as already reported.
        RepeatReportInterceptor.getInstance().recordReport(eventType, connectionId);
    }

    public void reportP2pConnected(String connectionId,
                                   boolean isP2p) {
        // Nothing is sent unless p2pTimer was started; the reset afterwards means that only the
        // first call after each start is reported.
        if (!p2pTimer.isStarted()) return;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("connection_id", connectionId);
        paramMap.put("is_p2p", isP2p ? "1" : "0");
        paramMap.put("duration_time", p2pTimer.measureElapsed() + "");
        p2pTimer.reset();
        sendEvent("10031", paramMap);
    }

    public void reportCallEnded(String connectionId,
                                String callId,
                                String sipFrom,
                                String sipTo) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("connection_id", connectionId);
        paramMap.put("call_id", callId);
        paramMap.put("sip_from", sipFrom);
        paramMap.put("sip_to", sipTo);
        // callTimer is not reset here, and it yields "0" when it was never started.
        paramMap.put("duration_time", callTimer.measureElapsed() + "");
        sendEvent("10014", paramMap);
    }

    public void reportError(String errorCode,
                            String errorMsg,
                            String connectionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("error_code", errorCode);
        params.put("errorMsg", errorMsg);
        params.put("connection_id", connectionId);
        sendEvent("10027", params);
    }

    public void reportCallStart(String callId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("call_id", callId);
        sendEvent("10002", paramMap);
    }

    public void reportSipError(String errorCode,
                               String connectionId,
                               SipErrorInfo sipErrorInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("error_code", errorCode);
        params.put("connection_id", connectionId);
        // Optional SIP fields are added only when they are non-empty or, for the code, positive,
        // so a missing key means that value was not available.
        if (sipErrorInfo != null) {
            if (!TextUtils.isEmpty(sipErrorInfo.getCallId())) {
                params.put("call_id", sipErrorInfo.getCallId());
            }
            if (sipErrorInfo.getSipCode() > 0) {
                params.put("sip_code", sipErrorInfo.getSipCode() + "");
            }
            if (!TextUtils.isEmpty(sipErrorInfo.getSipReason())) {
                params.put("sip_reason", sipErrorInfo.getSipReason());
            }
            if (!TextUtils.isEmpty(sipErrorInfo.getSipFrom())) {
                params.put("sip_from", sipErrorInfo.getSipFrom());
            }
            if (!TextUtils.isEmpty(sipErrorInfo.getSipTo())) {
                params.put("sip_to", sipErrorInfo.getSipTo());
            }
        }
        sendEvent("10026", params);
    }

    /**
     * 上报呼叫状态
     *
     * @param status 状态码（{@link CallStatusTypes}）
     */
    public void reportCallStatus(String status, String callId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status_code", status);
        // The status string is compared with the enum constant's name; only a match adds the setup
        // duration, which stamps callSetupTimer's end without resetting it.
        if (CallStatusTypes.CallStatus.SUCCESS.name().equals(status)) {
            params.put("duration_time", callSetupTimer.measureElapsed() + "");
        }
        // call_id is left out entirely when it is null or empty.
        if (!TextUtils.isEmpty(callId)) {
            params.put("call_id", callId);
        }
        sendEvent("10003", params);
    }
}
