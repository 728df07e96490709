package app.rtc.impl;

/**
 * The outcomes the signalling and the call report, and the text logged and reported with each.
 */
public final class CallStatusTypes {

    public enum CallStatus {
        SUCCESS,
        ERROR_CONNECTION_WEBRTC_CANDIDATES_TIMED_OUT
    }

    private CallStatusTypes() {
    }

    public static String getErrorMessage(CallStatus status) {
        if (status == null) {
            return "unknown status";
        }
        switch (status) {
            case SUCCESS:
                return "success";
            case ERROR_CONNECTION_WEBRTC_CANDIDATES_TIMED_OUT:
                return "connection timed out while gathering WebRTC candidates";
            default:
                return status.name();
        }
    }
}
