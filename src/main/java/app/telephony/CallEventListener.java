/*
 * Callbacks for per-call signaling events, each keyed by a call id string. Failures and
 * cancellations carry a numeric code and reason text. Some pass raw SIP Request and Response
 * objects and header maps, so a listener can inspect the signaling directly.
 */
package app.telephony;

import android.javax.sip.message.Request;
import android.javax.sip.message.Response;

import java.util.HashMap;

import app.rtc.impl.CallStatusTypes;
import app.sip.SipErrorInfo;

public interface CallEventListener {
    void onCallArrivedEvent(String callId, String caller, String callee, HashMap headers);

    void onCallConnected(String callId, CallStatusTypes.CallStatus status, String message);

    void onCallFailed(String callId, int code, String reason);

    void onCallIncomingCanceledEvent(String callId, int code, String reason);

    void onCallLocalDisconnectedEvent(String callId);

    void onCallMediaChanged(String callId, CallStatusTypes.CallStatus status, String message, SipErrorInfo error);

    void onCallOutgoingPeerRingingEvent(String callId);

    void onCallRequest(String callId, Request request);

    /**
     * Gives both the response and the request it answers, plus the method name and headers.
     */
    void onCallResponse(String callId, String method, HashMap headers, Response response, Request request);
}
