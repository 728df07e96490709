/*
 * Maps each call outcome to the fixed text logged and reported with it; SignalingClient passes the
 * SUCCESS text as the status text of its successful open and close replies.
 */
package app.rtc.impl;

/**
 * The outcomes the signalling and the call report, and the text logged and reported with each.
 */
public final class CallStatusTypes {

    public enum CallStatus {
        SUCCESS,
        ERROR_CONNECTION_WEBRTC_CANDIDATES_TIMED_OUT,
        ERROR_REGISTER_FAILED,
        ERROR_CALL_FAILED
    }

    private CallStatusTypes() {
    }

    public static String getErrorMessage(CallStatus status) {
        // A null status gets a fixed text here instead of the NullPointerException that switching
        // on null would throw.
        if (status == null) {
            return "unknown status";
        }
        switch (status) {
            case SUCCESS:
                return "success";
            case ERROR_CONNECTION_WEBRTC_CANDIDATES_TIMED_OUT:
                return "connection timed out while gathering WebRTC candidates";
            case ERROR_REGISTER_FAILED:
                return "the SIP server refused or did not answer the registration";
            case ERROR_CALL_FAILED:
                return "the call could not be placed";
            default:
                // Reached only by a constant that has no case above; it returns the constant's
                // name.
                return status.name();
        }
    }
}
