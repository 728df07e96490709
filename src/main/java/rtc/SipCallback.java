/*
 * Receives SIP events: unregistration and registration success, call setup, ringing, connection
 * and end, incoming, received, sent and re-sent invites with their connectivity status and call
 * id, messages, stats, and several kinds of error and state change. An implementation is installed
 * through RtcSdk.setSipCallback.
 */
package rtc;

import app.rtc.impl.CallStatusTypes;
import app.telephony.ConnectivityStatus;

import java.util.HashMap;

/**
 * sip事件回调
 */
public interface SipCallback {
    void onUnregistered();
    void onCallError(int errCode, String errDesc);
    void onSipError(CallStatusTypes.CallStatus callStatus, String errDesc);
    void onSipTimeout(CallStatusTypes.CallStatus callStatus, String errDesc);
    void onRegisterSuccess2();
    void onCallConnected();
    void onCallEnded();
    void onCallIncoming(ConnectivityStatus connectiontype);
    void onInviteReceived(ConnectivityStatus connectiontype, CallStatusTypes.CallStatus callStatus, String callId);
    void onInviteSent(ConnectivityStatus connectiontype, CallStatusTypes.CallStatus callStatus, String callId);
    void onCallRinging();
    void onMessage(String type, String message);
    void onRemoteError(int cause, String reason);
    void onReInvite(ConnectivityStatus connectiontype, CallStatusTypes.CallStatus callStatus, String callId);
    /**
     * stats is a raw HashMap, so its key and value types are not checked at compile time.
     */
    void onStats(String callId, String codectype, HashMap stats);
    void onSipDisconnected(CallStatusTypes.CallStatus reason, String message);
    void onSipStateChange(CallStatusTypes.CallStatus callStatus, String errDesc);
}
