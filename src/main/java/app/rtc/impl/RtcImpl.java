/*
 * Singleton that joins a SIP signaling client to a WebRTC client for one call at a time, and
 * relays events from both to app callbacks. init must run first, then sipRegister and setWebrtc;
 * invite only proceeds after onOpenReply has reported SUCCESS. Signaling callbacks move
 * mSipConnectionState between PENDING, CONNECTING, SIGNALING_CONNECTED, SIPANDMEDIA_CONNECTED and
 * DISCONNECTED, and forward to mSipCallBack, while WebRTC callbacks forward to iWebrtcCallBack.
 * ICE changes are debounced on a private handler thread and turned into re-invites carrying fresh
 * candidates. Peer-connection stats are uploaded as JSON over HTTP on that same thread.
 */
package app.rtc.impl;

import android.app.Application;
import android.gov.nist.core.filtering.LogFilteringSipFromTo;
import android.gov.nist.javax.sip.message.SIPResponse;
import android.javax.sip.message.Request;
import android.javax.sip.message.Response;
import android.os.FtBuild;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import app.util3.ThreadUtils;
import app.info.AppInfo;
import app.log.RtcLog;
import app.rtc.report.EventReporter;
import app.rtc.report.MainThreadDispatcher;
import app.signaling.SignalingClient;
import app.sip.SignalingException;
import app.siputil.ResponseUtils;
import app.telephony.ConnectivityStatus;

import com.google.gson.Gson;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.librtcsdk.api.RtcSurfaceView;
import com.vivo.librtcsdk.api.SipAccountConfig;
import com.vivo.librtcsdk.bean.AVUploadData;
import com.vivo.librtcsdk.webrtchelper.PeerConnectionClient;
import com.vivo.librtcsdk.webrtchelper.WebrtcClient;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.vivo.CustomWebRtcCallBack;
import org.webrtc.vivo.CustomWebRtcCallBackManager;

import reflect.typetoken.TypeToken;
import rtc.CallConfig;
import rtc.P2pSecurityParam;
import rtc.RtcConfig;
import rtc.SendResultCode;
import rtc.SessionInfo;
import rtc.SipCallback;
import rtc.SipConnectionState;
import rtc.WebrtcCallback;

/**
 * A single enum constant gives one process-wide instance, and the four interfaces let both the
 * signaling client and the WebRTC client call back into it. Because getConnectionByJobId returns
 * INSTANCE for every id, all jobs share the fields below.
 */
public enum RtcImpl implements SignalingClient.SignalingCallListener, SignalingClient.SignalingConnection,
        WebrtcClient.WebrtcListener, CustomWebRtcCallBack {

    INSTANCE;

    public static final String TAG = "RTCImpl";

    /**
     * Time in milliseconds of the last call that highFrequence let through. It starts at 0, so the
     * first check always passes.
     */
    public static long sLastClickTime;

    /**
     * Stays true until the first onWCIceChanged schedules ICE_CANDIATE_FINISH.
     * finishGatherCandidate sets it back to true, so the next gathering round schedules the finish
     * again.
     */
    public static boolean sFirstGetCandidate = true;

    /**
     * invite refuses to run unless this is TRUE. Only onOpenReply with SUCCESS sets it, and no
     * method in this class sets it back to FALSE.
     */
    public Boolean isRegisterSuccess = Boolean.FALSE;

    public WebrtcClient webrtcClient;

    /**
     * Taken from webrtcClient in setWebrtc and cleared in deInit. The media getters and setters
     * below call through it.
     */
    public PeerConnectionClient peerConnectionClient;

    public static volatile RtcImpl mRTCImpl;
    public SignalingClient mSignalingClient;
    /**
     * Registration settings stored by sipRegister. invite reads the own user from it, and reInvite
     * falls back to it on the callee side, where remoteConfigMap is empty.
     */
    public HashMap<String, Object> localConfigMap = new HashMap<>();
    /**
     * Outgoing call settings stored by invite. When this map is non-empty, reInvite uses it, so it
     * marks the caller side. deInit clears it.
     */
    public HashMap<String, Object> remoteConfigMap = new HashMap<>();
    public SipCallback mSipCallBack;
    public WebrtcCallback iWebrtcCallBack;
    /**
     * Offer description and candidates parsed in onCallArrivedEvent for a new incoming call, and
     * applied later by accept.
     */
    public Pair<SessionDescription, List<IceCandidate>> remotePair;
    /**
     * Identifies the current call. invite sets it from the clock, and incoming events overwrite it
     * with the peer's job id. accept, cancelCall, reInvite and sipUpdateAES all send it.
     */
    public String mJobId;
    /**
     * Runs on iceHandlerThread, created in init, and stays null until init has run; onWCIceChanged
     * and onPeerConnectionStatsReady check it for null.
     */
    public Handler iceHandler;
    public HandlerThread iceHandlerThread;
    /**
     * Message codes handled by iceHandler: a delayed re-invite, a stats upload, and the end of
     * candidate gathering.
     */
    public final int ICE_CANDIATE_UPDATE = 100;
    public final int UPLOAD_AV_LOG = 101;
    public final int ICE_CANDIATE_FINISH = 102;
    public String mUploadAVLogUrl;
    /**
     * Every write goes through setSipConnectionState. The value starts at PENDING and deInit
     * returns it to PENDING.
     */
    public SipConnectionState mSipConnectionState = SipConnectionState.PENDING;
    public OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * cancelCall sets this to true, and invite and onCallIncomingConnectedEvent clear it. reInvite
     * does nothing while it is true, so a cancelled call is never re-invited.
     */
    public boolean isSendCancelCall;
    /**
     * onCallArrivedEvent sets this to true when an offer arrives on a connected call.
     * onCallIncomingConnectedEvent then skips the ACK that follows, so the connect reporting runs
     * once per call.
     */
    public boolean isReinvite = false;

    public static void setDataChannelHeartBeatEnable(int enable){
        WebrtcClient.setHeartBeatEnabled(enable);
        RtcLog.debug(TAG, "setDataChannelHeartBeatEnable" + " enable:" + enable);
    }

    public static int getMaxDatachannelSendData() {
        return WebrtcClient.getDataChannelBufferLimit();
    }

    /**
     * Debounce: returns true when called again within timeThreshold milliseconds of the last call
     * it let through. It only moves the timestamp when it lets a call through. With threshold 2000
     * and calls at 0, 1500 and 3000, the middle call is rejected, and the third passes because it
     * is 3000 after the first.
     */
    public static boolean highFrequence(int timeThreshold) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - sLastClickTime;
        // A difference of zero or less, as after the clock steps backwards, is not treated as too
        // frequent.
        if (0 < timeD && timeD < timeThreshold) {
            RtcLog.warn(TAG, "highFrequence \u9ad8\u9891\u6267\u884c\uff0c" + timeD);
            return true;
        }
        sLastClickTime = currentTime;
        return false;
    }

    public void setUploadAVLogUrl(String url){
        mUploadAVLogUrl = url;
    }

    /**
     * Sets up shared context, reporting, the WebRTC listener and the ICE thread. It must come
     * before sipRegister, which uses AppGlobals.appContext, and before setWebrtc, which uses
     * webrtcClient.
     */
    public void init(Application application) {
        AppGlobals.appContext = application.getApplicationContext();

        EventReporter.getInstance().init(application);

        webrtcClient = WebrtcClient.getInstance();
        webrtcClient.setListener(this);
        CustomWebRtcCallBackManager.getInstance().setCustomWebRtcCallBack(this);

        // The thread is started before the Handler is built, because HandlerThread.getLooper
        // returns null for a thread that has not started.
        iceHandlerThread = new HandlerThread("iceHandlerThread");
        iceHandlerThread.start();
        iceHandler = new Handler(iceHandlerThread.getLooper()) {
            @Override

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Posted 3000 after an ICE change passes the debounce. It reports the
                    // interruption, dispatches status 2 and re-invites with the current
                    // candidates. onCallOutgoingConnectedEvent and reInvite remove pending copies.
                    case ICE_CANDIATE_UPDATE:
                        EventReporter.getInstance().reportHangup(SessionInfo.INSTANCE.getConnectionId());
                        MainThreadDispatcher.getInstance().dispatchStatus(2);
                        reInvite(false);
                        break;
                    // Runs the upload here, because uploadAvLog blocks on a synchronous HTTP call;
                    // this keeps it off the thread that delivered the stats.
                    case UPLOAD_AV_LOG:
                        uploadAvLog((String) msg.obj);
                        break;
                    // Posted 500 after the first ICE change of a gathering round. It ends
                    // gathering and re-arms sFirstGetCandidate.
                    case ICE_CANDIATE_FINISH:
                        EventReporter.getInstance().reportHangup(SessionInfo.INSTANCE.getConnectionId());
                        MainThreadDispatcher.getInstance().dispatchStatus(2);
                        finishGatherCandidate();

                    default:
                        break;
                }
            }
        };

        ConfigOptions options = new ConfigOptions.Builder().setPackageName("com.vivo.librtcsdk").build();
        HttpDnsSDKService.init(AppGlobals.appContext, options);
    }


    /**
     * Builds the registration map and registers. A null config is rejected before anything
     * changes. If the SignalingClient constructor throws, mSignalingClient keeps its old value
     * and nothing is registered.
     */
    public void sipRegister(SipAccountConfig sipAccountConfig) {

        if (sipAccountConfig == null) {
            RtcLog.error(TAG, "sipRegister sipAccountConfig == null!");
            return;
        }

        RtcLog.error(TAG, "sipRegister sipConfig: " + sipAccountConfig);

        // Log filtering gets the own user as sender. The receiver is cleared because no peer is
        // known at registration.
        LogFilteringSipFromTo.setSipFrom(sipAccountConfig.getSipUser());
        LogFilteringSipFromTo.setSipTo(null);
        // A new SignalingClient is created on every call, replacing any earlier one without
        // disconnecting it.
        try {
            mSignalingClient = new SignalingClient();
        } catch (SignalingException e) {
            e.printStackTrace();
            RtcLog.notice(TAG, "mSignalingClient create error");
            return;
        }

        // The key strings below are what SignalingClient.register reads. Renaming one here changes
        // what the client receives.
        HashMap<String, Object> map = new HashMap<>(10);

        map.put("jain-sip-logging-enabled", false);
        map.put("pref_sip_user", sipAccountConfig.getSipUser());
        map.put("pref_sip_password", sipAccountConfig.getSipPassword());
        map.put("signaling-secure", false);
        map.put("pref_proxy_domain", sipAccountConfig.getProxyDomain());
        map.put("pref_domain_proxy", sipAccountConfig.getDomainProxy());
        map.put("pref_transport_type", sipAccountConfig.getTransportType());
        map.put("signaling-register-expiry", 120);
        // The AES entries are added only when a key is given. The IV and AAD entries then go in
        // even if they are null.
        if (sipAccountConfig.getAesGcmKey() != null) {
            map.put("aes-gcm-key", sipAccountConfig.getAesGcmKey());
            map.put("aes-gcm-iv", sipAccountConfig.getAesGcmIv());
            map.put("aes-gcm-aad", sipAccountConfig.getAesGcmAad());
        }
        AppGlobals.logTag = sipAccountConfig.getLogTag();
        AppGlobals.channelName = sipAccountConfig.getChannelName();
        // This sets a process-wide system property, only when a version is given. Otherwise any
        // value from an earlier registration stays in place.
        if (sipAccountConfig.getAesVersion() != null) {
            System.setProperty("vivo.sip.aesVersion", sipAccountConfig.getAesVersion());
        }

        // The map is kept so that invite and the callee side of reInvite can reuse these settings
        // after registration.
        localConfigMap = map;

        // Registration is asynchronous; its result arrives through onOpenReply, which sets
        // isRegisterSuccess.
        mSignalingClient.register(this, AppGlobals.appContext, map);
    }

    /**
     * With a live client, the state becomes SIPDISCONNECTING and the final DISCONNECTED comes
     * through callbacks. Without one, it synthesizes a successful onCloseReply, so the app still
     * sees DISCONNECTED and gets its close callback.
     */
    public void sipUnregister() {
        RtcLog.warn(TAG, "do real sipUnregister");
        if (mSignalingClient != null) {
            setSipConnectionState(SipConnectionState.SIPDISCONNECTING);
            mSignalingClient.disconnect();
            mSignalingClient = null;
        } else {
            setSipConnectionState(SipConnectionState.DISCONNECTED);
            onCloseReply("",
                    CallStatusTypes.CallStatus.SUCCESS,
                    CallStatusTypes.getErrorMessage(CallStatusTypes.CallStatus.SUCCESS));
        }
    }

    /**
     * Does nothing before registration. Otherwise it sends the new key for the current mJobId.
     */
    public void sipUpdateAES(String key, String iv, String version) {
        if (mSignalingClient != null) {
            mSignalingClient.updateAesKey(mJobId, key, iv, version);
        }
    }

    /**
     * Reports the error and marks the connection DISCONNECTED before notifying the app, so the
     * callback sees the final state.
     */
    public void callError(CallStatusTypes.CallStatus errCode, String errText) {
        RtcLog.info(TAG, "CallError called with status = [" + errCode + "], text = [" + errText + "]");
        EventReporter.getInstance().reportSipError(errCode.name(), SessionInfo.INSTANCE.getConnectionId(), null);
        setSipConnectionState(SipConnectionState.DISCONNECTED);
        if (mSipCallBack != null) {
            mSipCallBack.onSipError(errCode, errText);
        }
    }

    @Override
    public SignalingClient.SignalingConnection getConnectionByJobId(String jobId) {
        return INSTANCE;
    }

    /**
     * Every reply is forwarded, but only SUCCESS unlocks invite.
     */
    @Override
    public void onOpenReply(String jobId, ConnectivityStatus connectivityStatus,
                            CallStatusTypes.CallStatus statusCode, String statusText) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientListener onOpenReply() called with: jobId = [" + jobId + "], connectivityStatus = [" + connectivityStatus + "], status = [" + statusCode + "], text = [" + statusText + "]");
        if(statusCode == CallStatusTypes.CallStatus.SUCCESS){
            isRegisterSuccess = Boolean.TRUE;
        }
        if (mSipCallBack != null) {
            mSipCallBack.onInviteReceived(connectivityStatus, statusCode, statusText);
        }
    }

    /**
     * Any close reply, successful or not, ends in DISCONNECTED and is forwarded as onSipTimeout.
     */
    @Override
    public void onCloseReply(String jobId, CallStatusTypes.CallStatus statusCode, String statusText) {
        RtcLog.warn(TAG, "SipSignalingClient.SignalingClientListener onCloseReply() called with: jobId = [" + jobId + "], status = [" + statusCode + "], text = [" + statusText + "]");
        setSipConnectionState(SipConnectionState.DISCONNECTED);
        if (mSipCallBack != null) {
            mSipCallBack.onSipTimeout(statusCode, statusText);
        }
    }

    @Override
    public void onConnectivityEvent(String jobId, ConnectivityStatus connectivityStatus) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientListener onConnectivityEvent() called with: jobId = [" + jobId + "], connectivityStatus = [" + connectivityStatus + "]");
        if(mSipCallBack != null) {
            mSipCallBack.onCallIncoming(connectivityStatus);
        }
        if (connectivityStatus != ConnectivityStatus.RCConnectivityStatusNone && webrtcClient != null) {
            if (mSipConnectionState == SipConnectionState.SIPANDMEDIA_CONNECTED) {
                setSipConnectionState(SipConnectionState.SIGNALING_CONNECTED);
            }
            webrtcClient.clearIceCandidates();
            webrtcClient.restartForConnectivity();
        }
    }

    @Override
    public void onErrorEvent(String jobId, ConnectivityStatus connectivityStatus,
                             CallStatusTypes.CallStatus statusCode, String statusText) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientListener onErrorEvent() called with: jobId = [" + jobId + "], connectivityStatus = [" + connectivityStatus + "], status = [" + statusCode + "], text = [" + statusText + "]");
        if (mSipCallBack != null) {
            mSipCallBack.onInviteSent(connectivityStatus, statusCode, statusText);
        }
    }

    @Override
    public void onReconfigureReply(String jobId, ConnectivityStatus connectivityStatus,
                                   CallStatusTypes.CallStatus statusCode, String statusText) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientListener onReconfigureReply() called with: jobId = [" + jobId + "], connectivityStatus = [" + connectivityStatus + "], status = [" + statusCode + "], text = [" + statusText + "]");
        if (mSipCallBack != null) {
            mSipCallBack.onReInvite(connectivityStatus, statusCode, statusText);
        }
    }

    @Override
    public void onRegisteringEvent(String jobId) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientListener onRegisteringEvent() called with: jobId = [" + jobId + "]");
        if (mSipCallBack != null) {
            mSipCallBack.onRegisterSuccess2();
        }
    }

    /**
     * Builds the outgoing call map from the stored own user and the peer fields in configs,
     * creates an offer that includes candidates, and sends INVITE under a new job id. Any
     * exception, such as a missing webrtcClient or signaling client, is only printed, and the
     * caller gets no result.
     */
    public void invite(SipAccountConfig configs) {
        if (!isRegisterSuccess) {
            RtcLog.error(TAG, "Please register first !!!");
            return;
        }
        try {
            RtcLog.debug(TAG, "the invite method is excuting code.");
            HashMap<String, Object> map = new HashMap<>(10);

            // Reads the user stored by sipRegister. If it is missing, the invite still goes out,
            // only without pref_sip_user.
            String username = (String) localConfigMap.getOrDefault("pref_sip_user", null);
            if(!TextUtils.isEmpty(username)) {
                map.put("pref_sip_user", username);
            } else {
                RtcLog.error(TAG, "username is null.");
            }
            map.put("signaling-secure", false);
            map.put("pref_proxy_domain", configs.getProxyDomain());
            map.put("pref_domain_proxy", configs.getDomainProxy());
            map.put("pref_transport_type", configs.getTransportType());
            // The peer URI has the form sip:<user>@<proxy domain>, and both parts come from
            // configs.
            map.put("username", "sip:" + configs.getSipUser() + "@" + configs.getProxyDomain());

            // Stored before the offer is checked, so even an invite that stops at the null-SDP
            // check leaves remoteConfigMap filled, and later re-invites take the caller path.
            remoteConfigMap = map;
            Pair<SessionDescription, List<IceCandidate>> pair =  webrtcClient.createOfferWithIce(2000);

            // Without a local description, nothing is sent and mJobId keeps its old value.
            if (pair == null || pair.first == null) {
                RtcLog.notice(TAG, "sdp got null!");
                return;
            }
            String sSDP = RtcUtils.mergeSipSdp(pair.first, pair.second, webrtcClient.getSdkConfig());
            if (!TextUtils.isEmpty(sSDP)) {
                map.put("signaling-sdp", sSDP);
            } else {
                RtcLog.error(TAG, "sSDP is null.");
            }

            // The id is the current time in milliseconds as text, so two invites in the same
            // millisecond share an id.
            mJobId = generateJobId();
            RtcLog.info(TAG, "start invite request");
            // Cleared so reInvite is allowed again on the new call.
            isSendCancelCall = false;
            mSignalingClient.invite(mJobId, map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards as onCallRinging before setting DISCONNECTED, so the callback still reads the
     * previous state.
     */
    @Override
    public void onCallLocalDisconnectedEvent(String jobId) {
        RtcLog.info(TAG,
            "SipSignalingClient.SignalingClientCallListener onCallLocalDisconnectedEvent() called with: jobId = ["
                + jobId + "]");
        if(mSipCallBack != null) {
            mSipCallBack.onCallRinging();
        }
        setSipConnectionState(SipConnectionState.DISCONNECTED);
    }

    @Override
    public void onCallOutgoingPeerRingingEvent(String jobId) {
        RtcLog.info(TAG,
                "SipSignalingClient.SignalingClientCallListener onCallOutgoingPeerRingingEvent() called with: jobId = [" + jobId + "]");
        setSipConnectionState(SipConnectionState.CONNECTING);
        mSipCallBack.onCallConnected();
    }

    @Override
    public void onCallOutgoingConnectedEvent(String jobId, String sdp,
            HashMap<String, String> customHeaders,
            HashMap<String, Object> customResponses) {
        if (mSipConnectionState != SipConnectionState.SIPANDMEDIA_CONNECTED && mSipConnectionState != SipConnectionState.SIGNALING_CONNECTED) {
            // A pending ICE re-invite is dropped, because the connection has just been set up with
            // the candidates already exchanged.
            iceHandler.removeMessages(ICE_CANDIATE_UPDATE);
            setSipConnectionState(SipConnectionState.SIGNALING_CONNECTED);
            Response response = null;
            // The stored response and ACK are used only when present and of the right type.
            // Otherwise null goes to ResponseUtils for the report fields.
            if (customResponses != null && customResponses.containsKey("ok_response")) {
                Object objectResponse = customResponses.get("ok_response");
                if (objectResponse instanceof Response) {
                    response = (Response) objectResponse;
                }
            }
            EventReporter.getInstance().reportCallEnded(SessionInfo.INSTANCE.getConnectionId(), ResponseUtils.getCallId(response), ResponseUtils.getCSeq(response), ResponseUtils.getBranch(response));
            Request request = null;
            if (customResponses != null && customResponses.containsKey("ack_request")) {
                Object objectResponse = customResponses.get("ack_request");
                if (objectResponse instanceof Request) {
                    request = (Request) objectResponse;
                }
            }
            EventReporter.getInstance().reportCallEvent("10015", SessionInfo.INSTANCE.getConnectionId(),
                    ResponseUtils.getCallId(request), ResponseUtils.getCSeq(request), ResponseUtils.getBranch(request));
            RtcLog.info(TAG, "onCallOutgoingConnectedEvent, connectionid:" + SessionInfo.INSTANCE.getConnectionId());
            if (mSipCallBack != null) {
                mSipCallBack.onCallEnded();
            }
            // The answer SDP is split into description and candidates. The description is applied
            // first, because WebRTC needs a remote description before remote candidates can be
            // added.
            Pair<SessionDescription, List<IceCandidate>> pair = RtcUtils.extractCandidates(sdp, SessionDescription.Type.ANSWER);
            RtcLog.info(TAG, "onCallOutgoingConnectedEvent get remote sdp:" + pair.first);
            RtcLog.info(TAG, "onCallOutgoingConnectedEvent get remote ice:" + pair.second);
            peerConnectionClient.setRemoteDescription(pair.first);
            for (IceCandidate candidate : pair.second) {
                peerConnectionClient.addRemoteIceCandidate(candidate);
            }
        } else {
            RtcLog.info(TAG,
                    "SipSignalingClient.SignalingClientCallListener onCallOutgoingConnectedEvent when connected,ignore re-invite");
        }
    }

    @Override
    public void onCallErrorEvent(String jobId, CallStatusTypes.CallStatus statusCode, String statusText) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientCallListener onCallErrorEvent() called with: jobId = [" + jobId + "], status = [" + statusCode + "], text = [" + statusText + "]");

        setSipConnectionState(SipConnectionState.DISCONNECTED);
        if (mSipCallBack != null) {
            mSipCallBack.onSipError(statusCode, statusText);
        }
    }

    @Override
    public void onCallSentDigitsEvent(String jobId, CallStatusTypes.CallStatus statusCode, String statusText) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientCallListener onCallSentDigitsEvent() called with: jobId = [" + jobId + "], statusCode = [" + statusCode + "], statusText = [" + statusText + "]");
        mSipCallBack.onSipStateChange(statusCode, statusText);
    }

    @Override
    public void onCallArrivedEvent(String jobId, String sdp, String callerName, HashMap<String, String> customHeaders) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientListener onCallArrivedEvent() called with: jobId = [" + jobId + "], peer = [" + sdp + "], customHeaders = [" + customHeaders + "]");
        remotePair = RtcUtils.extractCandidates(callerName, SessionDescription.Type.OFFER);
        RtcLog.info(TAG, "onCallArrivedEvent get remote ice:" + remotePair.second);

        // On a connected call this is a re-invite. The new offer and candidates are applied, and
        // the current local SDP and candidates are sent back at once, without creating a new
        // answer. isReinvite is set so the ACK that follows is skipped.
        if (mSipConnectionState == SipConnectionState.SIPANDMEDIA_CONNECTED || mSipConnectionState == SipConnectionState.SIGNALING_CONNECTED) {
            RtcLog.info(TAG, "SipSignalingClient.SignalingClientListener  re-invite accept it. mJobId:" + mJobId + " jobId:" + jobId);
            mJobId = jobId;
            peerConnectionClient.setRemoteDescription(remotePair.first);

            if (remotePair.second.size() != 0) {
                for (IceCandidate iceCandidate : remotePair.second) {
                    peerConnectionClient.addRemoteIceCandidate(iceCandidate);
                }
            } else {
                RtcLog.warn(TAG, "remote ice candidate is null!");
            }

            sendAcceptSdp(RtcUtils.mergeSipSdp(webrtcClient.getLocalSdp(), webrtcClient.getIceCandidates(),
                    webrtcClient.getSdkConfig()),
                    true);
            isReinvite = true;
        } else {
            setSipConnectionState(SipConnectionState.CONNECTING);
            mJobId = jobId;
            if (mSipCallBack != null) {
                mSipCallBack.onStats(sdp, callerName, customHeaders);
            }
            isReinvite = false;
        }
    }

    @Override
    public void onCallPeerDisconnectEvent(String jobId, int statusCode, String statusText) {
        RtcLog.info(TAG, "onCallPeerDisconnectEvent, code:" + statusCode + ",reason:" + statusText);
        // a busy response is ignored once the call is already connected
        if (statusCode == Response.BUSY_HERE) {
            if (mSipConnectionState == SipConnectionState.SIGNALING_CONNECTED || mSipConnectionState == SipConnectionState.SIPANDMEDIA_CONNECTED) {
                return;
            }
        }
        setSipConnectionState(SipConnectionState.DISCONNECTED);
        if (mSipCallBack != null) {
            mSipCallBack.onCallError(statusCode, statusText);
        }
    }

    @Override
    public void onCallIncomingConnectedEvent(String jobId, HashMap<String, Object> customRequestsOrResponses) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientCallListener onCallIncomingConnectedEvent() called with: jobId = [" + jobId + "]");
        if (isReinvite) {
            RtcLog.info(TAG, "SipSignalingClient.SignalingClientCallListener re-invite ack,ignore");
            return;
        }
        if (mSipConnectionState != SipConnectionState.SIPANDMEDIA_CONNECTED) {
            setSipConnectionState(SipConnectionState.SIGNALING_CONNECTED);
        }
        Request request = null;
        // The request is used only when it is present under "request" and is a Request. Otherwise
        // null goes to ResponseUtils.
        if (customRequestsOrResponses != null && customRequestsOrResponses.containsKey("request")) {
            Object object = customRequestsOrResponses.get("request");
            if (object instanceof Request) {
                request = (Request) object;
            }
        }
        EventReporter.getInstance().reportCallEvent("10016", SessionInfo.INSTANCE.getConnectionId(), ResponseUtils.getCallId(request), ResponseUtils.getCSeq(request),
                ResponseUtils.getBranch(request));
        isSendCancelCall = false;
        if (mSipCallBack != null) {
            mSipCallBack.onUnregistered();
        }
    }


    @Override
    public void onCallIncomingCanceledEvent(String jobId, int statusCode, String statusText) {
        RtcLog.info(TAG, "onCallIncomingCanceledEvent, code:" + statusCode + ",reason:" + statusText);
        if (mSipCallBack != null) {
            mSipCallBack.onRemoteError(statusCode, statusText);
        }
    }

    @Override
    public void onMessageReply(String jobId, CallStatusTypes.CallStatus statusCode, String statusText) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientListener onMessageReply() called with: jobId = [" + jobId + "], status = [" + statusCode + "], text = [" + statusText + "]");
        if (mSipCallBack != null) {
            mSipCallBack.onSipDisconnected(statusCode, statusText);
        }
    }

    @Override
    public void onNetworkStateChangeD(int netType) {
        RtcLog.error(TAG, "sima====onNetworkStateChangeD newState = " + netType);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (iWebrtcCallBack != null) iWebrtcCallBack.onNetworkStateChangeD(netType);
            }
        });
    }

    @Override
    public void onWCRenegotiationNeeded() {
        RtcLog.warn(TAG, "onWCRenegotiationNeeded: ");
    }

    /**
     * The job id is the clock value in decimal, for example 1234567890123 becomes "1234567890123".
     */
    public final String generateJobId() {
        return Long.toString(System.currentTimeMillis());
    }

    @Override
    public void onMessageArrivedEvent(String jobId, String peer, String messageText) {
        RtcLog.info(TAG, "SipSignalingClient.SignalingClientListener onMessageArrivedEvent() called with: jobId = [" + jobId + "], peer = [" + peer + "], messageText = [" + messageText + "]");
        if (mSipCallBack != null) {
            mSipCallBack.onMessage(peer, messageText);
        }
    }

    /**
     * Answers the current mJobId with is_reinvite carried along. When sdp is null, the accept
     * still goes out without signaling-sdp.
     */
    public final void sendAcceptSdp(String sdp, boolean isReinvite) {
        if (mSignalingClient == null) {
            RtcLog.warn(TAG, "ignore illegal state to accept acksdp,check your code:" + mSipConnectionState);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_reinvite", isReinvite);
        if (sdp != null) {
            map.put("signaling-sdp", sdp);
        } else {
            RtcLog.error(TAG, "local sdp got null!");
        }
        mSignalingClient.acceptCall(mJobId, map);
    }

    /**
     * Answers the incoming call stored by onCallArrivedEvent. It applies the remote offer and
     * candidates, creates an answer with candidates, merges them into SIP SDP, and accepts under
     * mJobId. If the answer cannot be created, the accept is still sent without signaling-sdp.
     */
    public void accept() {
        if (remotePair == null) {
            RtcLog.notice(TAG, "remotePair is null");
        }
        if (mSignalingClient == null) {
            RtcLog.warn(TAG, "ignore illegal state to accept,check your code:" + mSipConnectionState);
            return;
        }
        peerConnectionClient.setRemoteDescription(remotePair.first);

        if (remotePair.second.size() != 0) {
            for (IceCandidate iceCandidate : remotePair.second) {
                peerConnectionClient.addRemoteIceCandidate(iceCandidate);
            }
        } else {
            RtcLog.warn(TAG, "remote ice candidate is null!");
        }

        String sSDP = null;
        Pair<SessionDescription, List<IceCandidate>> answerWithIce = webrtcClient.createAnswerWithIce(2000);
        if (answerWithIce != null && answerWithIce.first != null) {
             sSDP = RtcUtils.mergeSipSdp(answerWithIce.first, answerWithIce.second, webrtcClient.getSdkConfig()) ;
        } else {
            RtcLog.error(TAG, "createAnswer fail");
        }

        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(sSDP)) {
            map.put("signaling-sdp", sSDP);
        } else {
            RtcLog.error(TAG, "local sdp got null!");
        }

        if(mSignalingClient != null) {
            mSignalingClient.acceptCall(mJobId, map);
        } else {
           RtcLog.warn(TAG, "accept call when mSignalingClient is null");
        }
    }

    /**
     * Sets isSendCancelCall before sending, so no re-invite starts for this call. The reason text
     * is the standard SIP phrase for callError, for example 486 gives "Busy Here".
     */
    public void cancelCall(int callError) {
        if (mSignalingClient == null) {
            RtcLog.warn(TAG, "ignore illegal state to cancelcall,check your code:" + mSipConnectionState);
            return;
        }
        isSendCancelCall = true;
        mSignalingClient.cancelCall(mJobId, callError, SIPResponse.getReasonPhrase(callError));
    }

    @Override
    public void onDataChannelStateChange(String state) {
        if (this.iWebrtcCallBack != null) {
            this.iWebrtcCallBack.onDataChannelStateChange(state);
        }
    }

    @Override
    public void onDataChannelBufferedAmountChange(int previousAmount) {
        if (this.iWebrtcCallBack != null) {
            this.iWebrtcCallBack.onDataChannelBufferedAmountChange(previousAmount);
        }
    }

    @Override
    public void onReceiveDataChannelMsg(String msg) {
        if (this.iWebrtcCallBack != null) {
            this.iWebrtcCallBack.onReceiveDataChannelMsg(msg);
        }
    }

    @Override
    public void onReceiveDataChannelMsg(byte type, byte[] msg) {
        if (this.iWebrtcCallBack != null) {
            this.iWebrtcCallBack.onReceiveDataChannelMsg(type, msg);
        }
    }

    /**
     * True once setWebrtc has stored a peer connection client and deInit has not cleared it. The
     * guarded media methods below depend on this.
     */
    public final boolean isPeerConnectionReady() {
        if (peerConnectionClient == null) {
            peerConnectionClient = peerConnectionClient;
        }
        return peerConnectionClient != null;
    }

    /**
     * Returns "CLOSED" when deInit has cleared the client or init has not run.
     */
    public String getDataChannelState() {
        String state;
        if (webrtcClient != null) {
            state = webrtcClient.getDataChannelState();
            RtcLog.debug(TAG, "datachannel state =" + state);
            return state;
        } else {
            RtcLog.debug(TAG, "datachannel state =" + "closed");
            return "CLOSED";
        }
    }

    public void changeCaptureFormat(int frameRatesPerInterval, int width, int height) {
        webrtcClient.changeCaptureFormat(frameRatesPerInterval, width, height);
    }

    /**
     * Same as the five-argument form, without P2P security parameters.
     */
    public void setWebrtc(RtcConfig config, RtcSurfaceView sv, RtcSurfaceView localSv, CallConfig callConfig) {
        this.setWebrtc(config, sv, localSv, callConfig, (P2pSecurityParam)null);
    }

    public void updateSurfaceView(RtcSurfaceView sv, RtcSurfaceView localSv) {
        webrtcClient.rebindTwoRenderers(sv, localSv);
    }


    /**
     * Initializes WebRTC with remote and local renderers. A second initialization is only logged
     * and runs anyway. The security parameter reaches the signaling client only if sipRegister has
     * already created one. The peer connection client is fetched afterwards, because the init call
     * produces it.
     */
    public void setWebrtc(RtcConfig config, RtcSurfaceView sv, RtcSurfaceView localSv, CallConfig callConfig, P2pSecurityParam p2pSecurityParam) {
        if (webrtcClient != null && webrtcClient.isInitialized()) {
            RtcLog.notice(TAG, "webrtcClient already init");
        }

        if (p2pSecurityParam != null && mSignalingClient != null) {
            mSignalingClient.setSecurityParam(p2pSecurityParam);
        }

        // Log filtering takes sender and receiver from callConfig. When callConfig is null, both
        // are cleared so older values do not stay.
        if (callConfig != null) {
            LogFilteringSipFromTo.setSipFrom(callConfig.getSipFrom());
            LogFilteringSipFromTo.setSipTo(callConfig.getSipTo());
        } else {
            LogFilteringSipFromTo.setSipFrom(null);
            LogFilteringSipFromTo.setSipTo(null);
        }

        // surfaceviews init
        webrtcClient.initWithTwoRenderers(config, sv, localSv, callConfig, p2pSecurityParam);

        // peerConnectionClient init
        peerConnectionClient = webrtcClient.getPeerConnectionClient();
        RtcLog.info(TAG, "setWebrtc is excute.");
    }

    public void updateSurfaceView(RtcSurfaceView sv, RtcSurfaceView rrvLocal, RtcSurfaceView fullLocal) {
        webrtcClient.rebindThreeRenderers(sv, rrvLocal, fullLocal);
    }


    /**
     * Same as the six-argument form, without P2P security parameters.
     */
    public void setWebrtc(RtcConfig config, RtcSurfaceView sv, RtcSurfaceView cropRenderView, RtcSurfaceView localSv,
                          CallConfig callConfig) {
        this.setWebrtc(config, sv, cropRenderView, localSv, callConfig, null);
    }

    /**
     * Three-renderer variant with a crop view. Unlike the two-renderer form, it leaves the log
     * filter values unchanged.
     */
    public void setWebrtc(RtcConfig config, RtcSurfaceView sv, RtcSurfaceView cropRenderView, RtcSurfaceView localSv,
            CallConfig callConfig, P2pSecurityParam p2pSecurityParam) {
        if (webrtcClient != null && webrtcClient.isInitialized()) {
            RtcLog.info(TAG, "webrtcClient already init");
        }

        if (p2pSecurityParam != null && mSignalingClient != null) {
            mSignalingClient.setSecurityParam(p2pSecurityParam);
        }
        // surfaceviews init
        webrtcClient.initWithThreeRenderers(config, sv, cropRenderView, localSv, callConfig, p2pSecurityParam);

        // peerConnectionClient init
        peerConnectionClient = webrtcClient.getPeerConnectionClient();
        RtcLog.info(TAG, "setWebrtc is excute.");
    }


    /**
     * Full teardown: it disconnects signaling, clears both config maps, releases WebRTC and
     * returns the state to PENDING. Because webrtcClient becomes null, init must run again before
     * setWebrtc or any media call.
     */
    public void deInit() {
        RtcLog.error(TAG, "deInit");

        if (mSignalingClient != null) {
            mSignalingClient.disconnect();
            mSignalingClient = null;
        }

        localConfigMap.clear();
        remoteConfigMap.clear();

        webrtcClient.deInit();
        webrtcClient = null;
        peerConnectionClient = null;
        setSipConnectionState(SipConnectionState.PENDING);
    }

    public void setSipCallBack(SipCallback callBack) {
        this.mSipCallBack = callBack;
    }

    public void setWebrtcCallBack(WebrtcCallback callBack) {
        this.iWebrtcCallBack = callBack;
    }

    /**
     * Sends a re-INVITE with the current local SDP and all gathered candidates, only while
     * signaling is connected and no cancel was sent. The parameter is not read.
     */
    public void reInvite(boolean reasonResetIdAndTime) {
        RtcLog.info(TAG, "reInvite mSipConnectionState:" + mSipConnectionState + " jobId:" + mJobId);
        if ((mSipConnectionState == SipConnectionState.SIGNALING_CONNECTED ||
                mSipConnectionState == SipConnectionState.SIPANDMEDIA_CONNECTED) && !isSendCancelCall) {
            try {
                List<IceCandidate> candidates = webrtcClient.getIceCandidates();
                String sSDP = RtcUtils.mergeSipSdp(webrtcClient.getLocalSdp(), candidates,
                        webrtcClient.getSdkConfig());
                if (TextUtils.isEmpty(sSDP)) {
                    RtcLog.error(TAG, "reInvite sSDP is null.");
                    return;
                }
                // Removes queued ICE re-invites so the one sent now is not followed by another for
                // the same change. This happens only after the SDP check passes.
                iceHandler.removeMessages(ICE_CANDIATE_UPDATE);
                // The caller side re-invites with its invite map. The callee side, where
                // remoteConfigMap is empty, uses the registration map. Either way, signaling-sdp
                // in the stored map is overwritten.
                if (remoteConfigMap != null && remoteConfigMap.size() > 0) {
                    RtcLog.info(TAG, "reInvite caller");
                    remoteConfigMap.put("signaling-sdp", sSDP);
                    mSignalingClient.reInvite(mJobId, remoteConfigMap);
                } else if (localConfigMap != null && localConfigMap.size() > 0) {
                    RtcLog.info(TAG, "reInvite callee");
                    localConfigMap.put("signaling-sdp", sSDP);
                    mSignalingClient.reInvite(mJobId, localConfigMap);
                } else {
                    RtcLog.error(TAG, "reInvite failed");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            RtcLog.error(TAG,
                    "ignore doReInvite mSipConnectionState:" + mSipConnectionState + " jobId:" + mJobId);
        }
    }

    /**
     * Without a client, this returns SEND_BUDGET_NOT_ENOUGH, while the string form below returns
     * NORMAL_ERROR.
     */
    public SendResultCode sendDataChannelMsgEx(byte type, byte[] msg, int length) {
        SendResultCode resultCode = SendResultCode.SEND_BUDGET_NOT_ENOUGH;
        if (webrtcClient != null) {
            return webrtcClient.sendBinaryMsg(type, msg, length);
        }
        return resultCode;
    }

    public SendResultCode sendDataChannelMsg(String msg, int length) {
        SendResultCode resultCode = SendResultCode.NORMAL_ERROR;
        if (webrtcClient != null) {
            return webrtcClient.sendStringMsg(msg, length);
        }
        return resultCode;
    }

    /**
     * Returns 0 when there is no client, the same as a full buffer.
     */
    public int getBufferedAmountRemain() {
        if (webrtcClient != null) {
            return webrtcClient.getBufferedAmountRemain();
        } else {
            RtcLog.debug(TAG, "getBufferedAmountRemain : webrtcClient is null");
            return 0;
        }
    }

    public boolean getRemoteAudioEnabled() {
        return peerConnectionClient.isRemoteAudioEnabled();
    }

    /**
     * Acts only on a real change, so the audio manager is started or released once per transition,
     * not on repeated calls with the same value.
     */
    public void setRemoteAudioEnabled(boolean remoteAudioEnabled) {
        if (getRemoteAudioEnabled() != remoteAudioEnabled) {
            if (remoteAudioEnabled) {
                webrtcClient.startAudioManager();
            } else {
                webrtcClient.releaseAudioManager();
            }
            peerConnectionClient.enableRemoteAudio(remoteAudioEnabled);
        }
    }

    public boolean getLocalAudioEnabled() {
        if (!isPeerConnectionReady()) {
            RtcLog.error(TAG, "peerConnectionClient is null.");
            return false;
        }
        return peerConnectionClient.isLocalAudioEnabled();
    }

    public void setLocalAudioEnabled(boolean localAudioEnabled) {
        peerConnectionClient.enableLocalAudio(localAudioEnabled);
    }

    public boolean getRemoteVideoEnabled() {
        if (!isPeerConnectionReady()) {
            RtcLog.error(TAG, "peerConnectionClient is null.");
            return false;
        }
        return peerConnectionClient.isRemoteVideoEnabled();
    }

    public void setRemoteVideoEnabled(boolean remoteVideoEnabled) {
        if (!isPeerConnectionReady()) {
            RtcLog.error(TAG, "peerConnectionClient is null.");
            return;
        }
        peerConnectionClient.enableRemoteVideo(remoteVideoEnabled);
    }

    public boolean getLocalVideoEnabled() {
        if (!isPeerConnectionReady()) {
            RtcLog.error(TAG, "peerConnectionClient is null.");
            return false;
        }
        return peerConnectionClient.isLocalVideoEnabled();
    }

    public void setLocalVideoEnabled(boolean localVideoEnabled) {
        if (!isPeerConnectionReady()) {
            RtcLog.error(TAG, "peerConnectionClient is null.");
            return;
        }
        peerConnectionClient.enableLocalVideo(localVideoEnabled);
    }

    public void startVideoSource() {
        if (!isPeerConnectionReady()) {
            RtcLog.error(TAG, "peerConnectionClient is null."); return;
        }
        peerConnectionClient.startVideoSource();
    }

    public void stopVideoSource() {
        if (!isPeerConnectionReady()) {
            RtcLog.error(TAG, "peerConnectionClient is null."); return;
        }
        peerConnectionClient.stopVideoSource();
    }

    public void requestKeyFrame() {
        webrtcClient.requestKeyFrame();
    }

    public boolean isWebrtcInit() {
        return webrtcClient.isInitialized();
    }

    public void releaseCapture() {
        if (webrtcClient != null) {
            webrtcClient.stopVideoSource();
        }
    }

    /**
     * Re-arms sFirstGetCandidate even when there is no client, so the next ICE change schedules a
     * finish again.
     */
    public void finishGatherCandidate() {
        sFirstGetCandidate = true;
        if (webrtcClient != null) {
            RtcLog.info(TAG, "finishGatherCandidate ");
            webrtcClient.finishGatherCandidate();
        }
    }

    /**
     * Reports the event with the current connection id, then dispatches status 4 through
     * MainThreadDispatcher.
     */
    @Override
    public void onStartDecodeFirstFrame() {
        EventReporter.getInstance().reportEventWithConnection("10029", SessionInfo.INSTANCE.getConnectionId());
        MainThreadDispatcher.getInstance().dispatchStatus(4);
    }

    /**
     * Reports the event with the current connection id, then dispatches status 5 through
     * MainThreadDispatcher.
     */
    @Override
    public void onFinishDecodeFirstFrame() {
        EventReporter.getInstance().reportEventWithConnection("10030", SessionInfo.INSTANCE.getConnectionId());
        MainThreadDispatcher.getInstance().dispatchStatus(5);
    }

    /**
     * This is the only place SIPANDMEDIA_CONNECTED is set.
     */
    @Override
    public void onWCIceConnected() {
        setSipConnectionState(SipConnectionState.SIPANDMEDIA_CONNECTED);
        if (iWebrtcCallBack != null) {
            iWebrtcCallBack.onWebrtcReady();
        }
    }

    /**
     * Starts two timers. A re-invite is queued 3000 after any change that passes a 2000 debounce,
     * and a gathering finish is queued 500 after the first change of a round. With changes at 0,
     * 1000 and 2500, the one at 1000 is rejected, so re-invites are queued for 3000 and 5500. If
     * the first runs reInvite past its checks, the second is removed.
     */
    @Override
    public void onWCIceChanged() {
        RtcLog.info(TAG, "onWCIceChanged");
        if (iceHandler != null && !highFrequence(2000)) {
            iceHandler.sendEmptyMessageDelayed(ICE_CANDIATE_UPDATE, 3000);
        }
        if (iceHandler != null && sFirstGetCandidate) {
            sFirstGetCandidate = false;
            RtcLog.info(TAG, "FirstGetCandidate");
            iceHandler.sendEmptyMessageDelayed(ICE_CANDIATE_FINISH , 500);
        }
    }

    @Override
    public void onPeerConnectionStatsReady(String s) {
        if (iceHandler != null) {
            Message message = new Message();
            message.what = UPLOAD_AV_LOG;
            message.obj = s;
            iceHandler.sendMessage(message);
        }
    }

    /**
     * Wraps the stats JSON with session ids and uploads it. It skips the upload when the
     * connection id or vaid is empty, when FtBuild reports an overseas build, when no URL is set,
     * or when the package name is not one of the two handled ones. Parse and network errors are
     * logged, not thrown. The HTTP call is synchronous, which is why it runs on the ICE thread.
     */
    public final void uploadAvLog(String logString) {
        if (TextUtils.isEmpty(SessionInfo.INSTANCE.getConnectionId()) || TextUtils.isEmpty(SessionInfo.INSTANCE.getVaid())) {
            RtcLog.error(TAG,
                    "uploadAVLog, vaid or connectionid is null. please run " +
                            "RTCConfig.setConnectionId() or RTCConfig.setVaid().");
        } else {
            RtcLog.info(TAG,
                    "uploadAVLog upload data, connectionid:"
                            + SessionInfo.INSTANCE.getConnectionId());
            if (FtBuild.isOverSeas()) {
                RtcLog.debug(TAG, "uploadAVLog fail: isOverSeas true!");
                return;
            }
            if (TextUtils.isEmpty(mUploadAVLogUrl)) {
                RtcLog.error(TAG, "uploadAVLog fail: mUploadAVLogUrl is empty!");
                return;
            }
            try {
                AVUploadData avUploadData = new AVUploadData();
                avUploadData.setVaid(SessionInfo.INSTANCE.getVaid());
                avUploadData.setConnectionId(SessionInfo.INSTANCE.getConnectionId());
                switch (AppInfo.getPackageName()) {
                    case "com.vivo.remoteassistant":
                        avUploadData.setBizName("STD2122");
                        break;
                    case "com.vivo.remotecontrol":
                        avUploadData.setBizName("pcrc");
                        break;
                    default:
                        RtcLog.error(TAG, "uploadAVLog onPeerConnectionStatsReady, wrong packagname:" + AppInfo.getPackageName());
                        return;
                }
                avUploadData.setTerminalType("android");
                Gson gson = new Gson();
                // The stats string must be a JSON array of DataBean objects. The TypeToken keeps
                // the element type for Gson.
                List<AVUploadData.DataBean> datas = gson.fromJson(logString,
                        new TypeToken<List<AVUploadData.DataBean>>(){}.getType());
                avUploadData.setData(datas);

                String jsonString = gson.toJson(avUploadData);

                okhttp3.Request okhttpRequest = new okhttp3.Request.Builder()
                    .url(mUploadAVLogUrl)
                    .post(RequestBody.create(MediaType.parse("application/json"), jsonString))
                    .build();

                // execute() blocks until the server answers, and only the success flag is logged,
                // with the sent JSON.
                RtcLog.info(TAG, "uploadAVLog onPeerConnectionStatsReady upload result :" + okHttpClient.newCall(okhttpRequest).execute().isSuccessful() + "; json:" + jsonString);
            } catch (Exception e) {
                RtcLog.exception(TAG, "uploadAVLog onPeerConnectionStatsReady exception:", e);
            }
        }
    }

    @Override
    public void onWCMeidaProjectionStop() {
        if (iWebrtcCallBack != null) {
            iWebrtcCallBack.onWebrtcReleased();
        }
    }

    @Override
    public void onWCIceFailed() {
        if (iWebrtcCallBack != null) {
            iWebrtcCallBack.onWebrtcError();
        }
    }

    @Override
    public void onWCNetworkStateChange(PeerConnection.VivoState newState) {
        if (iWebrtcCallBack != null) {
            iWebrtcCallBack.onLog(
                    (newState == PeerConnection.VivoState.GoodNet) ? "GoodNet"
                            : (newState == PeerConnection.VivoState.LocalWeakNet) ? "LocalWeakNet"
                                    : (newState == PeerConnection.VivoState.RemoteWeakNet) ? "RemoteWeakNet" : null);
        }
    }

    public void resetEnableStatsEvents(boolean res){
        if(webrtcClient != null){
            webrtcClient.setStatsEventsEnabled(res);
        }
    }


    public SipConnectionState getSipConnectionState() {
        return mSipConnectionState;
    }

    /**
     * Every state change in this class goes through here, so the log shows each transition.
     */
    public void setSipConnectionState(SipConnectionState Connectionstate) {
        RtcLog.info(TAG, "setSipConnectionState=" + Connectionstate);
        this.mSipConnectionState = Connectionstate;
    }

    /**
     * Resets and releases WebRTC only when it is initialized, then blocks the calling thread for
     * 100 milliseconds. Unlike deInit, it keeps the webrtcClient reference, so setWebrtc can
     * initialize it again without init.
     */
    public void unSetWebrtc() {
        if (webrtcClient != null && webrtcClient.isInitialized()) {
            webrtcClient.resetConnection();
            webrtcClient.deInit();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
