/*
 * Runs one remote-control websocket session with a PC peer. connect builds a WebSocketClient, and
 * every incoming text frame goes through dispatchResponse, which first offers it to the API,
 * upload and BraleNix managers and otherwise routes it by its action field. An OPEN reply sets the
 * connectionId and protocol version that outgoing messages carry, plus the clock offset used by
 * getTimestamp, and it restarts a five-second ping heartbeat. It can also move control messages
 * from the websocket to the RTC data channel. onFinish either counts a failed connection or, after
 * a network capability change, tears the session down and asks SIP to re-register. close and
 * dispose share one lock.
 */
package app.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import remote.RemoteDataManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.entiy.ConfirmBean;
import com.vivo.remotecontrol.entiy.ConfirmData;
import com.vivo.remotecontrol.entiy.FunctionType;
import com.vivo.remotecontrol.entiy.WebsocketErrorMsg;
import com.vivo.remotecontrol.entiy.accountauth.PasswordVerificationBean;
import com.vivo.remotecontrol.entiy.accountauth.PasswordVerificationData;
import com.vivo.remotecontrol.entiy.p2psecurity.P2pSecurityInfo;
import com.vivo.remotecontrol.event.NeedAccountAuthEvent;
import com.vivo.remotecontrol.event.P2pSecurityInfoEvent;
import com.vivo.remotecontrol.event.ReconnectEvent;
import com.vivo.remotecontrol.event.SipRegisterEvent;
import com.vivo.remotecontrol.event.SwitchTypeEvent;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.websocket.wshelper.message.CloseMessage;
import com.vivo.remotecontrol.websocket.wshelper.message.ControlMessage;
import com.vivo.remotecontrol.websocket.wshelper.message.ErrorMessage;
import com.vivo.remotecontrol.websocket.wshelper.message.OpenResponseMessage;
import com.vivo.remotecontrol.websocket.wshelper.message.PingMessage;
import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;
import com.vivo.remotecontrol.websocket.wshelper.message.SwitchTypeMsg;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remote.RemoteControlService;
import app.api.ApiRequestManager;
import app.bralenix.BraleNixManager;
import app.callback.PairCallback;
import app.callback.ValueCallback;
import app.callback2.RxWebSocketHelper;
import app.callback2.WebSocketCallback;
import app.util3.GsonUtils;
import app.util3.DeviceUtils;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import app.util3.NetworkUtils2;
import app.util3.SipManager;
import client.WebSocketClient;
import websocket.request.WebSocketRequest;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.reflect.TypeToken;
import remotecontrol.manager.RunningActivityManager;
import rtc.RtcSdk;
import rtc.SessionInfo;
import upload.UploadToPcManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 远程控制 websocket 通道相关接口
 * <p>
 */
public class RemoteControlWsHelper {
    /**
     * Upper bound on failed connections counted in onFinish. With the default 6, the sixth counted
     * onFinish raises reconnectCount from 5 to 6, meets the limit and reports error 2002.
     */
    private static final int MAX_RECONNECT_COUNT = 6;
    private static final String TAG = "RemoteControlWsHelper";
    /**
     * Counts onFinish failures since the last OPEN reply or dispose. While it is 0, connect and
     * the OPEN handler send bind reports, so a reconnect does not repeat them. It is volatile so a
     * write made on one thread is seen by others.
     */
    public volatile int reconnectCount = 0;
    public volatile int maxReconnectCount = MAX_RECONNECT_COUNT;
    public String serverAddress;
    public String validCode;
    /**
     * Stays null until an OPEN reply is handled, so any message built before then carries a null
     * connectionId.
     */
    public String connectionId;
    public String protocolVersion;
    public String appId;
    public int connectTimeout;
    public int pingInterval;
    /**
     * Milliseconds between the OPEN reply's timestamp and the local clock, added by getTimestamp.
     * It is zero before any OPEN reply.
     */
    public long timeOffset = 0;
    public String deviceName;
    public String deviceModel;
    public int passwordType;
    /**
     * When true, sendControlMessage writes to the RTC data channel instead of the websocket. Only
     * an OPEN reply announcing commandTransport "datachannel" sets it, and each connect clears it.
     */
    public boolean dataChannelEnabled = false;
    /**
     * Set by the network callback on any capability change, then read and cleared by onFinish to
     * choose the network-switch path over the counting path.
     */
    public boolean networkReconnecting = false;
    /**
     * Registered at most once in dispatchResponse while it is null, and unregistered and cleared
     * by dispose.
     */
    private NetworkMonitor.NetworkCallback networkCallback;
    public String userToken;
    /**
     * Receives peer traffic: action payloads arrive through onFailure(msgId, json) and error codes
     * through onSuccess(code, description). close sets it to null.
     */
    public PairCallback messageListener;
    /**
     * Receives notifyState codes: 0 on close, 1 after an OPEN reply, and 2 on each counted
     * onFinish.
     */
    public ValueCallback stateListener;
    public WebSocketClient wsClient;
    public boolean closing = false;
    public AtomicLong messageCounter = new AtomicLong();
    public Gson gson = new Gson();
    public HashMap cache = new HashMap();
    public Disposable heartBeatDisposable;
    /**
     * When false, onFinish always takes the counting path, even after a network change.
     */
    public boolean autoReconnect = true;
    /** The computer's device id for this session, as the service received it. */
    public String deviceId;

    /**
     * handleOpenResponse drops every pending callback and message posted to this main-thread
     * handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies the session parameters and also publishes validCode to SessionInfo. connectionId,
     * protocolVersion and timeOffset stay unset until an OPEN reply.
     */
    public RemoteControlWsHelper(String serverAddress, String validCode, String appId, int connectTimeout, int pingInterval,
                                 String deviceName, String deviceModel, String userToken, int passwordType) {
        this.serverAddress = serverAddress;
        this.validCode = validCode;
        SessionInfo.INSTANCE.setVaid(validCode);
        this.appId = appId;
        this.connectTimeout = connectTimeout;
        this.pingInterval = pingInterval;
        this.userToken = userToken;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.passwordType = passwordType;
    }


    /**
     * Builds a fresh WebSocketClient on every call, so a reconnect replaces the previous client,
     * and passes supportMultiDisplay as "1" or "0". The callback becomes the state listener and
     * receives this helper once the socket opens.
     */
    public void connect(final Context context, boolean supportMultiDisplay, ValueCallback callback) {
        stateListener = callback;
        LogUtil2.logInfo(TAG, "mPasswordType=" + passwordType);
        wsClient = new WebSocketClient(serverAddress, validCode, appId, connectTimeout, pingInterval,
                deviceName, deviceModel, userToken, "1", "1", supportMultiDisplay ? "1" : "0", 1, passwordType);
        // Sends the initial bind report only on the first attempt, not on reconnects.
        if (reconnectCount == 0)
            RemoteDataManager.getInstance(context).bindDevice(validCode, "AC10001", "", DeviceUtils.getAppVersionCode(context), getConnectionId());
        // A new connection starts on the websocket transport until its OPEN reply says otherwise.
        dataChannelEnabled = false;
        wsClient.connect(new WebSocketCallback() {
            @Override
            public void onOpen() {
                // Attaches ApiRequestManager to this channel, hands the helper to the caller, then
                // installs a SIP listener for network-switch errors.
                ApiRequestManager.getInstance().onChannelConnect(RemoteControlWsHelper.this);
                callback.onResult(RemoteControlWsHelper.this);
                SipManager.getInstance(RemoteControlApplication.getInstance()).setDisconnectListener(new SipManager.LocalDisconnectListener() {
                    @Override
                    public void onLocalDisconnect() { //切网错误，ws重连sip逻辑
                        // On a SIP local disconnect, marks the peer disconnected, disposes this
                        // session, sets websocket state to 0, clears the SIP flag and posts
                        // SipRegisterEvent so SIP registers again.
                        LogUtil2.logError(TAG, "切网错误重连");
                        RemoteControlService.getInstance(RemoteControlApplication.getInstance()).setPeerConnected(false);
                        RemoteControlWsHelper.this.dispose();
                        RemoteControlService.getInstance(RemoteControlApplication.getInstance()).setWebSocketState2(0);
                        SipManager.getInstance(RemoteControlApplication.getInstance()).setLocalDisconnect(false);
                        EventBus.getDefault().post(new SipRegisterEvent(true));
                    }
                });
            }

            @Override
            public void onMessage(String response) {
                LogUtil2.logInfo(TAG, "receive ws message : " + response);
                dispatchResponse(context, response);
            }

            @Override
            public void onFinish() {
                // Network-switch path: a capability change was seen, so no failure is counted. The
                // flag is consumed, SIP is told of a local disconnect, the session is disposed and
                // re-registration is requested. dispose also resets reconnectCount while the
                // request still has a URL.
                if (networkReconnecting && autoReconnect) {
                    networkReconnecting = false;
                    LogUtil2.logError(TAG, "切网重连");
                    SipManager.getInstance(RemoteControlApplication.getInstance()).setLocalDisconnect(true);
                    RemoteControlService.getInstance(RemoteControlApplication.getInstance()).setPeerConnected(false);
                    RemoteControlWsHelper.this.dispose();
                    RemoteControlService.getInstance(RemoteControlApplication.getInstance()).setWebSocketState2(0);
                    EventBus.getDefault().post(new SipRegisterEvent(true));
                } else {
                    // Counting path: reports state 2 and counts one more failure.
                    notifyState(2);
                    reconnectCount++;
                    LogUtil2.logWarning(TAG, "wsReconnectNum=" + reconnectCount + ";isNetworkConnected:" + NetworkUtils2.isNetworkConnected());
                    if (reconnectCount >= maxReconnectCount) {
                        // With a listener, the error code and text go to it. Without one, they are
                        // posted as a WebsocketErrorMsg and close is sent with the same text.
                        if (messageListener != null) {
                            messageListener.onSuccess(String.valueOf(2002), context.getString(R.string.remote_error_code_10002));
                        } else {
                            String errorCode = String.valueOf(2002);
                            String msg = context.getString(R.string.remote_error_code_10002);
                            WebsocketErrorMsg event = new WebsocketErrorMsg(Integer.valueOf(errorCode), msg);
                            EventBus.getDefault().post(event);
                            if (!TextUtils.equals(errorCode, "10025")) {
                                close(msg);
                            }
                        }
                    }
                }
            }

            @Override
            public void onClose() {
                LogUtil2.logWarning(TAG, "onClose() called");
                // Reports state 0 and detaches ApiRequestManager from the channel.
                notifyState(0);
                ApiRequestManager.getInstance().onChannelDisconnect();
            }

            @Override
            public void onError(Throwable cause) {
                LogUtil2.logError(TAG, "onError()," + cause.getMessage());
                // Tears the session down first, then sends a bind report whose code follows
                // connectivity: ER10001 when a network is connected, ER10000 when not, with the
                // exception message attached.
                dispose();
                String errorCode;
                // 根据网络是否连接判断是否是网络问题
                boolean connected = NetworkUtils2.isNetworkConnected();
                errorCode = connected ? "ER10001" : "ER10000";
                RemoteDataManager.getInstance(context).bindDevice(validCode, errorCode, cause.getMessage(), DeviceUtils.getAppVersionCode(context), getConnectionId());
            }
        });
    }

    public void setMessageListener(PairCallback messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Returns without sending when result or data is null or no request exists. The message time
     * comes from getTimestamp, so it includes timeOffset.
     */
    public synchronized void sendConfirm(String msgId, String result, ConfirmData data) {
        if (result == null || data == null) {
            return;
        }
        if (wsClient == null || wsClient.getRequest() == null) {
            return;
        }
        ConfirmBean controlMessage = new ConfirmBean(result, data, msgId,
                getTimestamp(),
                validCode,
                appId,
                protocolVersion,
                connectionId);
        LogUtil2.logInfo(TAG, "sendControlMessage==" + gson.toJson(controlMessage));
        if (wsClient != null) {
            RxWebSocketHelper.send(wsClient.getRequest().getUrl(), gson.toJson(controlMessage));
        }
    }

    /**
     * Uses the same guards as sendConfirm, except that msgId rather than result must be non-null.
     */
    public synchronized void sendPasswordVerification(String msgId, PasswordVerificationData data) {
        if (msgId == null || data == null) {
            return;
        }
        if (wsClient == null || wsClient.getRequest() == null) {
            return;
        }
        PasswordVerificationBean controlMessage = new PasswordVerificationBean(msgId, data,
                getTimestamp(),
                validCode,
                appId,
                protocolVersion,
                connectionId);
        // 不记录消息内容，避免密码数据写入日志
        LogUtil2.logInfo(TAG, "sendControlMessage==" + msgId);
        if (wsClient != null) {
            RxWebSocketHelper.send(wsClient.getRequest().getUrl(), gson.toJson(controlMessage));
        }
    }

    public synchronized void sendControlMessage(ControlMessage message) {
        // With the data channel enabled, the method returns after the RTC send and never touches
        // the websocket. A null message is dropped on either route.
        if (dataChannelEnabled) {
            if (message != null) {
                String txtuple = gson.toJson(message);
                LogUtil2.logInfo(TAG, "dataChannel-sendControlMessage==" + txtuple);
                RtcSdk.sendDataChannelText(txtuple, 10);
            }
            return;
        }
        if (wsClient != null && message != null && wsClient.getRequest() != null) {
            String txtuple = gson.toJson(message);
            LogUtil2.logInfo(TAG, "sendControlMessage==" + txtuple);
            RxWebSocketHelper.send(wsClient.getRequest().getUrl(), txtuple);
        }
    }

    public final void sendPingMessage() {
        // Each ping also checks liveness: if TabActivity is no longer open, the process kills
        // itself and exits with status 1 instead of sending.
        if (!RunningActivityManager.getInstance().isActivityOpen(TabActivity.class.getCanonicalName())) {
            LogUtil2.logInfo(TAG, "TabActivity has been destory");
            Process.killProcess(Process.myPid());
            System.exit(1);
            return;
        }
        LogUtil2.logInfo(TAG, "sendPingMsg");
        // The ping takes its time from WebSocketRequest.currentTimestamp rather than getTimestamp,
        // so timeOffset is not applied.
        PingMessage pingMessage = new PingMessage(UUID.randomUUID().toString(),
                WebSocketRequest.currentTimestamp(), MessageType.PING.value(), validCode, appId, protocolVersion, connectionId);
        try {
            if (wsClient != null && wsClient.getRequest() != null) {
                RxWebSocketHelper.send(wsClient.getRequest().getUrl(), gson.toJson(pingMessage));
            }
        } catch (IllegalStateException ise) {
            LogUtil2.logError(TAG, "send startHeatBeat~~~" + " error");
        }
    }

    public void sendSwitchType(int action) {
        // Does nothing when there is no request. The action value is wrapped in
        // SwitchTypeMsg.DataBean.
        if (wsClient != null && wsClient.getRequest() != null) {
            SwitchTypeMsg switchTypeMsg = new SwitchTypeMsg(UUID.randomUUID().toString(),
                    getTimestamp(), MessageType.SWITCHTYPE.value(), new SwitchTypeMsg.DataBean(action), validCode, appId,
                    protocolVersion, connectionId);
            LogUtil2.logInfo(TAG, "send  switchType msg==" + switchTypeMsg);
            RxWebSocketHelper.send(wsClient.getRequest().getUrl(), gson.toJson(switchTypeMsg));
        }
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * websocket 开启心跳机制
     */
    public synchronized void startHeartBeat(int timeSecond) {
        LogUtil2.logInfo(TAG, "startHeatBeat~~~");
        sendPingMessage();
        // The first ping goes out immediately above. The interval then fires every timeSecond
        // seconds, ticking on the io scheduler and calling onHeartBeatTick on the main thread.
        // Calling this without stopHeartBeat would overwrite heartBeatDisposable while the old
        // stream keeps running, so handleOpenResponse stops the heartbeat before starting it.
        heartBeatDisposable = Observable.interval(timeSecond, TimeUnit.SECONDS)
                .doOnDispose(() -> LogUtil2.logDebug(TAG, "stop send heart beat"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onHeartBeatTick
                );
    }

    public synchronized void stopHeartBeat() {
        LogUtil2.logInfo(TAG, "stopHeartBeat");
        if (heartBeatDisposable != null) {
            heartBeatDisposable.dispose();
            heartBeatDisposable = null;
        }
    }

    /**
     * The tick count is ignored; each tick sends one ping.
     */
    public final void onHeartBeatTick(Long aLong) {
        sendPingMessage();
    }


    /**
     * Builds a SENDMESSAGE-type control message with a random UUID msgId, the offset timestamp,
     * the session identifiers and the app version code; callers then fill in its data.
     */
    public synchronized ControlMessage createSendMessage(Context context) {
        return new ControlMessage(UUID.randomUUID().toString(),
                getTimestamp(),
                MessageType.SENDMESSAGE.value(),
                validCode,
                appId,
                protocolVersion,
                connectionId,
                DeviceUtils.getAppVersionCode(context));
    }

    /**
     * Same as createSendMessage, but the action type comes from the caller.
     */
    public synchronized ControlMessage createMessage(Context context, String actionType) {
        return new ControlMessage(UUID.randomUUID().toString(),
                getTimestamp(),
                actionType,
                validCode,
                appId,
                protocolVersion,
                connectionId,
                DeviceUtils.getAppVersionCode(context));

    }


    /**
     * Sends a CLOSE message with the reason only if the request still has a URL, but always clears
     * messageListener. After that, peer errors and payloads no longer reach the old listener, and
     * onFinish reports through EventBus instead.
     */
    public void close(String reason) {
        synchronized (lock) {
            if (isWsAvailable()) {
                CloseMessage message = new CloseMessage(UUID.randomUUID().toString(),
                        getTimestamp(),
                        MessageType.CLOSE.value(),
                        validCode,
                        appId,
                        protocolVersion,
                        connectionId,
                        reason);
                LogUtil2.logError(TAG, "send  close msg==" + message.toString());
                RxWebSocketHelper.send(wsClient.getRequest().getUrl(), gson.toJson(message));
            }
            messageListener = null;
        }
    }

    public final void handleOpenResponse(String text) {
        // Runs after the OPEN data block in dispatchResponse and clears all pending main-handler
        // work first.
        mainHandler.removeCallbacksAndMessages(null);
        OpenResponseMessage openRespones = (OpenResponseMessage) gson.fromJson(text, OpenResponseMessage.class);
        connectionId = openRespones.getConnectionId();
        // An empty connectionId is only logged; it is still stored and published to SessionInfo.
        if (TextUtils.isEmpty(connectionId)) {
            LogUtil2.logError(TAG, "connectionId is Empty! connectionId = " + connectionId);
        }
        SessionInfo.INSTANCE.setConnectionId(connectionId);
        protocolVersion = openRespones.getVersion();
        // Example: an OPEN timestamp of "1000500" read when the local clock shows 1000000 gives
        // timeOffset 500, so getTimestamp later returns local time plus 500. A non-numeric
        // timestamp throws here, outside dispatchResponse's try block.
        timeOffset = Long.valueOf(openRespones.getTimeStamp()) - System.currentTimeMillis();
        notifyState(1);
        // Stops any running heartbeat before starting a new one at a five-second period.
        stopHeartBeat();
        startHeartBeat(5);
    }

    /**
     * Shared by close and dispose, so a close message is never sent while the client is being
     * disconnected.
     */
    public final Object lock = new Object();

    public void dispose() {
        synchronized (lock) {
            LogUtil2.logInfo(TAG, "websocket dispose");
            // Unregistering happens before the availability check. A session that was already
            // disposed still loses its callback, and the next dispatched frame registers a new
            // one.
            NetworkMonitor.getInstance(RemoteControlApplication.getInstance()).unregisterCallback(networkCallback);
            networkCallback = null;
            // Dispose does nothing more if the request or its URL is already gone, so calling it
            // repeatedly is harmless. reconnectCount is not reset in that case.
            if (!isWsAvailable()) {
                LogUtil2.logInfo(TAG, "websocket has already dispose");
                return;
            }
            if (wsClient != null) {
                // Disconnects, then resets the failure count and stops pinging.
                wsClient.disconnect();
            }
            reconnectCount = 0;
            stopHeartBeat();
        }
    }

    @SuppressLint("CheckResult")
    public void dispatchResponse(final Context context, String response) {
        // Offers each frame to three handlers in turn, and the first that returns true consumes
        // it. The rest is parsed as a ResponseMessage with raw JsonElement data and matched on
        // action; an action that matches no branch is ignored.
        if (ApiRequestManager.getInstance().onReceiveData(response)) {
            return;
        }
        if (UploadToPcManager.getInstance().handleUploadFinishMessage(response)) {
            return;
        }
        if (BraleNixManager.getInstance().onReceiveMessage(response)) {
            return;
        }
        // A callback is registered once, for the first message that reaches this point, and
        // removed by dispose. Any capability change sets networkReconnecting, which onFinish then
        // reads to choose the network-switch path.
        if (networkCallback == null) {
            networkCallback = new NetworkMonitor.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    networkReconnecting = true;
                }

                @Override
                public void onLost() {

                }

                @Override
                public void onUnavailable() {

                }
            };
            NetworkMonitor.getInstance(RemoteControlApplication.getInstance()).registerCallback(networkCallback);
        }

        ResponseMessage<JsonElement> message = GsonUtils.jsonToObjectType(response, new TypeToken<ResponseMessage<JsonElement>>() {
        }.getType());
        String action = message.getAction();
        if (action.equals(MessageType.OPEN.value())) {
            LogUtil2.logInfo(TAG, "收到PC回调ws通道open事件，APP开始发心跳。");
            LogUtil2.logInfo(TAG, "dispatchResponse=" + message.toString());
            try {
                if (message.getData() != null) {
                    // The data is re-parsed from its string form into a JsonObject. Any failure in
                    // this block is logged and skipped, and handleOpenResponse still runs
                    // afterwards.
                    JsonObject currentData = GsonUtils.parseJsonElement(message.getData().toString()).getAsJsonObject();
                    if (currentData.has("commandTransport")) {
                        JsonElement commandTransport = currentData.get("commandTransport");
                        // Only the exact value "datachannel" switches the transport; any other
                        // value leaves the flag unchanged.
                        if (!TextUtils.isEmpty(commandTransport.getAsString()) && commandTransport.getAsString().equals("datachannel")) {
                            this.dataChannelEnabled = true;
                            LogUtil2.logDebug(TAG, "commandTransport:" + commandTransport.getAsString());
                        }
                    } else {
                        LogUtil2.logInfo(TAG, "对端不支持dataChannel");
                    }
                    if (currentData.has("dcHeartBeat")) {
                        int dcHeartBeat = currentData.get("dcHeartBeat").getAsInt();
                        LogUtil2.logInfo(TAG, "datachannael 心跳能力，dcHeartBeat:" + dcHeartBeat);
                        // Any positive dcHeartBeat starts the data channel heartbeat with 40,
                        // while zero, a negative value or a missing field passes 0.
                        RtcSdk.startDataChannelHeartBeat(dcHeartBeat > 0 ? 40 : 0);
                    } else {
                        RtcSdk.startDataChannelHeartBeat(0);
                    }
                    if (currentData.has("p2pSecurityInfo")) {
                        JsonElement p2pSecurityInfo = currentData.get("p2pSecurityInfo");
                        // The security info is posted on EventBus only when it deserializes to a
                        // non-null object.
                        P2pSecurityInfo p2pSecurity = gson.fromJson(p2pSecurityInfo, P2pSecurityInfo.class);
                        if (p2pSecurity != null) {
                            LogUtil2.logInfo(TAG, "EventBus post P2pSecurityInfoEvent p2pSecurityInfo");
                            P2pSecurityInfoEvent event = new P2pSecurityInfoEvent(p2pSecurity);
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        LogUtil2.logInfo(TAG, "PC端不支持端到端加密");
                    }
                }
            } catch (Exception e) {
                LogUtil2.logError(TAG, "解析open消息data数据失败 " + e);
            }

            handleOpenResponse(response);
            // The bind report with the success code goes out only on the first connection. The
            // counter is then reset, so the next drop starts counting from 0.
            if (reconnectCount == 0) // 连接成功bind device
                RemoteDataManager.getInstance(context).bindDevice(validCode, "AC10002", "", DeviceUtils.getAppVersionCode(context), getConnectionId());
            // 重置连接次数
            reconnectCount = 0;
            return;
        }
        if (action.equals(MessageType.CLOSE.value())) {
            LogUtil2.logError(TAG, "ws close response:" + message);
            // A CLOSE from the peer disposes the session without sending a CLOSE back.
            dispose();
            return;
        }
        if (action.equals(MessageType.SENDMESSAGE.value())) {
            // SENDMESSAGE, FILE_TRANSFER, DATA_TRANSFER and ACCOUNT_AUTH payloads all go to the
            // listener's onFailure as (msgId, data JSON). Without a listener they are dropped.
            String tuple2 = gson.toJson(message.getData());
            if (messageListener != null) {
                messageListener.onFailure(message.getMsgId(), tuple2);
            }
            return;
        }
        if (action.equals(MessageType.PCPROCESSCHANGE.value())) {
            LogUtil2.logInfo(TAG, "text==" + message);
            // The whole frame, not only its data, is deserialized into the ReconnectEvent, which
            // is posted before dispose.
            ReconnectEvent event = gson.fromJson(response, ReconnectEvent.class);
            EventBus.getDefault().post(event);
            dispose();
            return;
        }
        if (action.equals(MessageType.PONG.value())) {
            return;
        }
        if (action.equals(MessageType.ERROR.value())) {
            // The error code and description go to the listener's onSuccess. An error without
            // data, or with no listener, is dropped.
            ErrorMessage errorMessage = gson.fromJson(response, ErrorMessage.class);
            ErrorMessage.Data data = errorMessage.getData();
            if (data != null) {
                if (null != messageListener) {
                    messageListener.onSuccess(String.valueOf(data.getCode()), data.getDescription());
                }

            }
            return;
        }
        if (action.equals(MessageType.FILE_TRANSFER.value())) {
            if (messageListener != null) {
                messageListener.onFailure(message.getMsgId(), gson.toJson(message.getData()));
            }
            return;
        }
        if (action.equals(MessageType.DATA_TRANSFER.value())) {
            if (messageListener != null) {
                messageListener.onFailure(message.getMsgId(), gson.toJson(message.getData()));
            }
            return;
        }
        // This branch has no return, so the ACCOUNT_AUTH and PRE_OPEN comparisons below still run
        // for a switch-type frame.
        if (action.equals(MessageType.SWITCHTYPE.value())) {
            if (message.getData() != null) {
                try {
                    String responseData = gson.toJson(message.getData());
                    JSONObject jsonObject = new JSONObject(responseData);
                    // The type is read from the data as an int, then both posted as
                    // SwitchTypeEvent and handed to RemoteControlPresenter.
                    int type = (int) jsonObject.get("type");

                    EventBus.getDefault().post(new SwitchTypeEvent(type));
                    RemoteControlPresenter.setRemoteAction2(type);
                } catch (JSONException e) {
                    LogUtil2.logError(TAG, "解析switchtype消息data数据失败 " + e);
                }
            }
        }
        if (action.equals(MessageType.ACCOUNT_AUTH.value())) {
            if (messageListener != null) {
                messageListener.onFailure(message.getMsgId(), gson.toJson(message.getData()));
            }
            return;
        }
        if (action.equals(MessageType.PRE_OPEN.value())) {
            // The flag comes from the frame's ability field, not its data. It is true only when
            // needAccountAuth equals 1, so 0, 2 or a missing field give false. The event is posted
            // only when ability is present, and a parse failure posts nothing.
            boolean needAccountAuth = false;
            LogUtil2.logInfo(TAG, "收到ws通道preOpen事件");
            try {
                if (message.getAbility() != null) {
                    JsonObject currentData = GsonUtils.parseJsonElement(message.getAbility().toString()).getAsJsonObject();
                    if (currentData.has("needAccountAuth")) {
                        int auth = currentData.get("needAccountAuth").getAsInt();
                        needAccountAuth = (auth == 1);
                    }
                    LogUtil2.logError(TAG, "是否支持验证锁屏密码，supportAccountAuth:" + needAccountAuth);
                    NeedAccountAuthEvent event = new NeedAccountAuthEvent(needAccountAuth);
                    EventBus.getDefault().post(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.logError(TAG, "获取对端是否需要要验证锁屏失败");
            }
            return;
        }

    }

    public final void notifyState(int state) {
        // Does nothing until connect has set a state listener.
        if (stateListener != null) {
            stateListener.onState(state);
        }
    }

    public String getConnectionId() {
        return connectionId;
    }


    public boolean isWsAvailable() {
        // Requires a client, a request and a non-empty URL, and logs the result on every call.
        boolean result = wsClient != null && wsClient.getRequest() != null && !TextUtils.isEmpty(wsClient.getRequest().getUrl());
        LogUtil2.logWarning(TAG, "isWsAvaliable:" + result);
        return result;
    }


    public String getTimestamp() {
        // Local time plus timeOffset, so it equals the plain local time before any OPEN reply.
        return String.valueOf(System.currentTimeMillis() + timeOffset);
    }



    public String getDeviceId() {
        return deviceId;
    }

    /** Sets the computer's sound volume. */
    public void setVolume(int volume) {
        // Goes through sendControlMessage, so the volume change uses the data channel when it is
        // enabled.
        ControlMessage message = createSendMessage(RemoteControlApplication.getInstance());
        message.setData(new FunctionType(FunctionType.SOUND_CHANGE, true, volume));
        sendControlMessage(message);
    }
}
