/*
 * Callbacks for call lifecycle and network changes, each keyed by a call id. Several pass a
 * ConnectivityStatus together with the call status and message, so a listener sees both at once.
 * Transfers give the from and to parties.
 */
package app.telephony;

import app.rtc.impl.CallStatusTypes;

public interface CallStateListener {
    void onCallCreated(String callId);

    void onCallEnded(String callId, CallStatusTypes.CallStatus status, String message);

    void onCallRinging(String callId, CallStatusTypes.CallStatus status, String message);

    void onCallStateUpdated(String callId, ConnectivityStatus connectivity, CallStatusTypes.CallStatus status, String message);

    void onCallStatusChanged(String callId, ConnectivityStatus connectivity, CallStatusTypes.CallStatus status, String message);

    void onCallTransferred(String callId, String from, String to);

    void onConnectivityChanged(String callId, ConnectivityStatus connectivity, CallStatusTypes.CallStatus status, String message);

    void onConnectivityUpdated(String callId, ConnectivityStatus connectivity);
}
