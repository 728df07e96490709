/*
 * Stand-in for the SIP signalling client (a jain-sip based client library that registers the
 * phone with the signalling server and sets up calls to the computer). The real client talks to a
 * SIP server that connects other machines; this plain stand-in keeps the call state in memory and
 * answers from it: registering succeeds when the account parameters are given; an invite reaches
 * the stand-in computer (standin.computer.RemoteComputer) serving under the callee's account, which
 * answers with its own description; a callee that no stand-in computer serves is unavailable
 * (SIP 480); a computer that ends the session hangs up the call on the phone (its BYE). Only the
 * members RtcImpl uses.
 */
package app.signaling;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.rtc.impl.CallStatusTypes;
import app.sip.SignalingException;
import app.telephony.ConnectivityStatus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import rtc.P2pSecurityParam;
import standin.computer.RemoteComputer;

public class SignalingClient {
    /** The client's replies about its registration, plus incoming calls and messages. */
    public interface SignalingCallListener {
        SignalingConnection getConnectionByJobId(String jobId);

        void onOpenReply(String jobId, ConnectivityStatus connectivityStatus, CallStatusTypes.CallStatus statusCode, String statusText);

        void onCloseReply(String jobId, CallStatusTypes.CallStatus statusCode, String statusText);

        void onConnectivityEvent(String jobId, ConnectivityStatus connectivityStatus);

        void onErrorEvent(String jobId, ConnectivityStatus connectivityStatus, CallStatusTypes.CallStatus statusCode, String statusText);

        void onReconfigureReply(String jobId, ConnectivityStatus connectivityStatus, CallStatusTypes.CallStatus statusCode, String statusText);

        void onRegisteringEvent(String jobId);

        void onCallArrivedEvent(String jobId, String sdp, String callerName, HashMap<String, String> customHeaders);

        void onMessageReply(String jobId, CallStatusTypes.CallStatus statusCode, String statusText);

        void onMessageArrivedEvent(String jobId, String peer, String messageText);
    }

    /** The events of one call. */
    public interface SignalingConnection {
        void onCallLocalDisconnectedEvent(String jobId);

        void onCallOutgoingPeerRingingEvent(String jobId);

        void onCallOutgoingConnectedEvent(String jobId, String sdp, HashMap<String, String> customHeaders, HashMap<String, Object> customResponses);

        void onCallErrorEvent(String jobId, CallStatusTypes.CallStatus statusCode, String statusText);

        void onCallSentDigitsEvent(String jobId, CallStatusTypes.CallStatus statusCode, String statusText);

        void onCallPeerDisconnectEvent(String jobId, int statusCode, String statusText);

        void onCallIncomingConnectedEvent(String jobId, HashMap<String, Object> customRequestsOrResponses);

        void onCallIncomingCanceledEvent(String jobId, int statusCode, String statusText);
    }

    private static final int SIP_OK = 200;
    private static final int SIP_TEMPORARILY_UNAVAILABLE = 480;
    private static final int SIP_NOT_ACCEPTABLE_HERE = 488;
    private static final int SIP_DECLINE = 603;

    private final HandlerThread thread;
    private final Handler handler;
    private SignalingCallListener listener;
    private Context context;
    private String registrationJobId;
    private boolean registered;
    private final Set<String> activeCalls = new HashSet<>();
    /** The computer that answered each call in progress, by job id. */
    private final HashMap<String, RemoteComputer> calls = new HashMap<>();
    private final HashMap<String, String[]> aesKeys = new HashMap<>();
    private P2pSecurityParam securityParam;

    public SignalingClient() throws SignalingException {
        thread = new HandlerThread("SignalingClient");
        thread.start();
        if (thread.getLooper() == null) {
            throw new SignalingException("signalling thread did not start");
        }
        handler = new Handler(thread.getLooper());
    }

    /** Registers the account given in params (pref_sip_user, pref_sip_password, pref_proxy_domain). */
    public void register(SignalingCallListener listener, Context context, HashMap<String, Object> params) {
        this.listener = listener;
        this.context = context;
        this.registrationJobId = String.valueOf(System.currentTimeMillis());
        final String jobId = registrationJobId;
        final boolean complete = params != null
                && !TextUtils.isEmpty((CharSequence) params.get("pref_sip_user"))
                && !TextUtils.isEmpty((CharSequence) params.get("pref_proxy_domain"));
        handler.post(() -> {
            listener.onRegisteringEvent(jobId);
            ConnectivityStatus status = connectivity();
            if (!complete) {
                listener.onErrorEvent(jobId, status, CallStatusTypes.CallStatus.ERROR_CONNECTION_WEBRTC_CANDIDATES_TIMED_OUT,
                        "missing account parameters");
                return;
            }
            registered = true;
            listener.onOpenReply(jobId, status, CallStatusTypes.CallStatus.SUCCESS,
                    CallStatusTypes.getErrorMessage(CallStatusTypes.CallStatus.SUCCESS));
        });
    }

    /** Unregisters, ends the calls and stops the client's thread. */
    public void disconnect() {
        final SignalingCallListener l = listener;
        final String jobId = registrationJobId;
        handler.post(() -> {
            for (String callId : activeCalls) {
                SignalingConnection connection = l == null ? null : l.getConnectionByJobId(callId);
                if (connection != null) {
                    connection.onCallLocalDisconnectedEvent(callId);
                }
            }
            activeCalls.clear();
            for (RemoteComputer computer : calls.values()) {
                computer.hangUp();
            }
            calls.clear();
            registered = false;
            if (l != null) {
                l.onCloseReply(jobId == null ? "" : jobId, CallStatusTypes.CallStatus.SUCCESS,
                        CallStatusTypes.getErrorMessage(CallStatusTypes.CallStatus.SUCCESS));
            }
            thread.quitSafely();
        });
    }

    public void updateAesKey(String jobId, String key, String iv, String version) {
        aesKeys.put(jobId, new String[]{key, iv, version});
    }

    public void setSecurityParam(P2pSecurityParam securityParam) {
        this.securityParam = securityParam;
    }

    /**
     * Calls the peer named in params (username sip:account@domain) with the offer in
     * signaling-sdp: the computer serving under that account answers, or the callee is
     * unavailable.
     */
    public void invite(String jobId, HashMap<String, Object> params) {
        handler.post(() -> call(jobId, params));
    }

    /** A new offer on a call in progress: the computer stays on its answer. */
    public void reInvite(String jobId, HashMap<String, Object> params) {
        handler.post(() -> {
            RemoteComputer computer = calls.get(jobId);
            String answer = computer == null ? null : computer.currentAnswer();
            SignalingConnection connection = connection(jobId);
            if (answer == null || connection == null) {
                callUnanswered(jobId);
                return;
            }
            connection.onCallOutgoingConnectedEvent(jobId, answer, new HashMap<>(), new HashMap<>());
        });
    }

    private void call(String jobId, HashMap<String, Object> params) {
        SignalingConnection connection = connection(jobId);
        String username = params == null ? null : (String) params.get("username");
        String account = username == null ? null : username.replaceFirst("^sip:", "").replaceFirst("@.*$", "");
        RemoteComputer computer = RemoteComputer.forDeviceNo(account);
        if (connection == null || !registered || computer == null) {
            callUnanswered(jobId);
            return;
        }
        connection.onCallOutgoingPeerRingingEvent(jobId);
        String offer = (String) params.get("signaling-sdp");
        if (TextUtils.isEmpty(offer)) {
            connection.onCallPeerDisconnectEvent(jobId, SIP_NOT_ACCEPTABLE_HERE, "Not Acceptable Here");
            return;
        }
        String answer = computer.answerCall(offer);
        if (answer == null) {
            connection.onCallPeerDisconnectEvent(jobId, SIP_DECLINE, "Decline");
            return;
        }
        activeCalls.add(jobId);
        calls.put(jobId, computer);
        // the computer hanging up sends its BYE, which ends the call on the phone
        computer.onHangUp(() -> handler.post(() -> {
            if (activeCalls.remove(jobId)) {
                calls.remove(jobId);
                SignalingConnection peer = connection(jobId);
                if (peer != null) {
                    peer.onCallPeerDisconnectEvent(jobId, SIP_OK, "OK");
                }
            }
        }));
        connection.onCallOutgoingConnectedEvent(jobId, answer, new HashMap<>(), new HashMap<>());
    }

    /** Answers the incoming call jobId with the SDP in params. */
    public void acceptCall(String jobId, HashMap<String, Object> params) {
        handler.post(() -> {
            SignalingConnection connection = connection(jobId);
            if (connection == null) {
                return;
            }
            activeCalls.add(jobId);
            connection.onCallIncomingConnectedEvent(jobId, params == null ? new HashMap<>() : params);
        });
    }

    /** Ends the call jobId from this side with the SIP status and reason given. */
    public void cancelCall(String jobId, int statusCode, String reason) {
        handler.post(() -> {
            activeCalls.remove(jobId);
            RemoteComputer computer = calls.remove(jobId);
            if (computer != null) {
                computer.hangUp();
            }
            SignalingConnection connection = connection(jobId);
            if (connection != null) {
                connection.onCallLocalDisconnectedEvent(jobId);
            }
        });
    }

    private void callUnanswered(String jobId) {
        SignalingConnection connection = connection(jobId);
        if (connection == null) {
            return;
        }
        if (!registered) {
            connection.onCallErrorEvent(jobId, CallStatusTypes.CallStatus.ERROR_CONNECTION_WEBRTC_CANDIDATES_TIMED_OUT,
                    "not registered");
            return;
        }
        connection.onCallPeerDisconnectEvent(jobId, SIP_TEMPORARILY_UNAVAILABLE, "Temporarily Unavailable");
    }

    private SignalingConnection connection(String jobId) {
        return listener == null ? null : listener.getConnectionByJobId(jobId);
    }

    private ConnectivityStatus connectivity() {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null
                : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return ConnectivityStatus.RCConnectivityStatusNone;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return ConnectivityStatus.RCConnectivityStatusWiFi;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return ConnectivityStatus.RCConnectivityStatusCellular;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return ConnectivityStatus.RCConnectivityStatusEthernet;
        }
        return ConnectivityStatus.RCConnectivityStatusNone;
    }
}
