/*
 * Bridges the RTC SDK's SIP callbacks to one app-level SipCallback held by a lazily created
 * singleton. Creating the instance registers it with RtcSdk.setSipCallback, and the account and
 * call methods pass straight to RtcSdk. Incoming SDK events are either ignored or forwarded, each
 * forward checking that a callback is set, so clearCallback silences them all. A separate flag and
 * listener reroute the onCallRinging event to a local disconnect handler.
 */
package app.util3;

import android.content.Context;

import com.vivo.librtcsdk.api.SipAccountConfig;

import app.rtc.impl.CallStatusTypes.CallStatus;
import app.telephony.ConnectivityStatus;
import rtc.RtcSdk;
import rtc.SipConnectionState;

import java.util.HashMap;

public class SipManager implements rtc.SipCallback {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    public static volatile SipManager instance = null;

    public interface SipCallback {
        void onRegisterSuccess();
        void onStateError(CallStatus status);
        void onPeerDisconnected(int code);
        void onCallFailed(CallStatus error);
        void onCallRinging();
        void onLocalHangup();
        void onCallConnected();
        void onOpenFailed(CallStatus error);
        void onStatusChanged(int state);
    }

    public interface LocalDisconnectListener {
        public void onLocalDisconnect();
    }

    /**
     * While true, onCallRinging goes to disconnectListener instead of the callback; nothing in
     * this class clears it.
     */
    public boolean localDisconnect;

    public LocalDisconnectListener disconnectListener;

    public SipCallback callback;

    public void setLocalDisconnect(boolean localDisconnect) {
        this.localDisconnect = localDisconnect;
    }

    public void setDisconnectListener(LocalDisconnectListener listener) {
        disconnectListener = listener;
    }

    public SipManager(Context context) {
        // The context argument is not used; the constructor only registers this object with the
        // SDK.
        RtcSdk.setSipCallback(this);
    }

    public void setCallback(SipCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the first call's context reaches the constructor; later calls return the same instance
     * whatever they pass.
     */
    public static SipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SipManager.class) {
                if (instance == null) {
                    instance = new SipManager(context);
                }
            }
        }
        return instance;
    }

    public SipConnectionState getSipStatus() {
        return RtcSdk.getSipConnectionState();
    }

    public void registerAccount(SipAccountConfig acc) {
        RtcSdk.startSipInvite(acc);
    }

    public void unregisterAccount(SipAccountConfig account) {
        RtcSdk.sipRegister(account);
    }

    public void release() {
        RtcSdk.sipUnregister();
    }

    public void clearCallback() {
        callback = null;
    }

    public void setMediaMode(int mediaMode) {
        RtcSdk.cancelSipCall(mediaMode);
    }

    @Override
    public void onRegisterSuccess2() {
    }

    @Override
    public void onUnregistered() {
    }

    @Override
    public void onCallError(int callEndNo, String callEndTip) {
        // Logs the code and reason, then passes only the code on as onPeerDisconnected.
        LogUtil2.logError("SipManager", "onCallPeerDisconnectedEvent code==" + callEndNo + "reason==" + callEndTip);
        if (callback != null) {
            callback.onPeerDisconnected(callEndNo);
        }
    }

    @Override
    public void onSipError(CallStatus sipErrorCode, String errorTip) {
        if (callback != null) {
            // The error tip string is not passed on.
            callback.onStateError(sipErrorCode);
        }
    }

    @Override
    public void onStats(String endpointId, String conferenceId, HashMap stats) {
    }

    @Override
    public void onSipStateChange(CallStatus eventInfo, String sipproxyurl) {
    }

    @Override
    public void onReInvite(ConnectivityStatus caller, CallStatus callInvite, String callInviteContent) {
    }

    @Override
    public void onInviteSent(ConnectivityStatus caller, CallStatus callCancel, String callCancelContent) {
        // Forwarded as onCallFailed with the status; the caller and content are dropped.
        if (callback != null) {
            callback.onCallFailed(callCancel);
        }
    }

    @Override
    public void onCallEnded() {
        if (callback != null) {
            // This SDK event reaches the app as onCallRinging.
            callback.onCallRinging();
        }
    }

    @Override
    public void onCallIncoming(ConnectivityStatus caller) {
    }

    @Override
    public void onCallConnected() {
        if (callback != null) {
            callback.onCallConnected();
        }
    }

    @Override
    public void onCallRinging() {
        LogUtil2.logError("SipManager","onCallLocalDisconnectedEvent");
        // Example: after setLocalDisconnect(true), this event calls onLocalDisconnect and the
        // callback sees no onLocalHangup.
        if (localDisconnect) {
            disconnectListener.onLocalDisconnect();
        } else {
            if (callback != null) {
                callback.onLocalHangup();
            }
        }

    }

    @Override
    public void onSipDisconnected(CallStatus callRemoteDisconnect, String callRemoteDisconnectInfo) {
    }

    @Override
    public void onRemoteError(int code, String content) {
    }

    @Override
    public void onSipTimeout(CallStatus callReInvite, String callReInviteContent) {
        if (callback != null) {
            // Passes the status's enum ordinal, so reordering the CallStatus constants changes the
            // int the callback receives.
            callback.onStatusChanged(callReInvite.ordinal());
        }
    }

    @Override
    public void onMessage(String message, String extra) {
    }

    @Override
    public void onInviteReceived(ConnectivityStatus caller, CallStatus sipErrorCode, String reason) {
        if (callback != null) {
            // Only CallStatus.SUCCESS counts as success; any other status goes to onOpenFailed,
            // and nothing happens when no callback is set.
            if (sipErrorCode == CallStatus.SUCCESS) {
                LogUtil2.logInfo("SipManager", "onOpenReply  success~~~~");
                callback.onRegisterSuccess();
            } else {
                callback.onOpenFailed(sipErrorCode);
                LogUtil2.logError("SipManager", "onOpenReply  error~~~~,errorCodes:"+sipErrorCode);
            }
        }
    }

}
