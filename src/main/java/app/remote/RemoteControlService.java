/*
 * Runs the controlling side of a remote-control session as a process-wide singleton that ties
 * together a websocket command channel, a SIP call and a WebRTC data channel. initWebSocket opens
 * the socket; its message listener turns each JSON message into an EventBus event and keeps the
 * latest screen layout. SIP callbacks move three flags: isSipRegisterSuccess, isInviting and
 * isPeerConnected. invite and cancelInvite drive those callbacks, and the callbacks change the
 * same flags. Data-channel callbacks pass text to the socket helper and binary frames to a chain
 * of handlers. When the channel closes, a short delayed message reports a connection error unless
 * the channel reopens first.
 */
package app.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.protobuf.ByteString;
import com.vivo.librtcsdk.api.SipAccountConfig;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.entiy.AccessibilityPermissionsEvent;
import com.vivo.remotecontrol.entiy.ComputerRestartEvent;
import com.vivo.remotecontrol.entiy.ComputerShutDownEvent;
import com.vivo.remotecontrol.entiy.DeviceScreenDpiInfo;
import com.vivo.remotecontrol.entiy.DeviceScreenInfo;
import com.vivo.remotecontrol.entiy.FunctionType;
import com.vivo.remotecontrol.entiy.LockScreenInfo;
import com.vivo.remotecontrol.entiy.MicrophonePermissionsEvent;
import com.vivo.remotecontrol.entiy.NotificationType;
import com.vivo.remotecontrol.entiy.PcDragInfo;
import com.vivo.remotecontrol.entiy.PrivacyScreenStateChange;
import com.vivo.remotecontrol.entiy.ScreenCapturePermissionsEvent;
import com.vivo.remotecontrol.entiy.SoundChangeEvent;
import com.vivo.remotecontrol.entiy.SystemEvent;
import com.vivo.remotecontrol.entiy.WebsocketErrorMsg;
import com.vivo.remotecontrol.entiy.accountauth.AccessLockInfo;
import com.vivo.remotecontrol.entiy.accountauth.AccountAuthResult;
import com.vivo.remotecontrol.entiy.accountauth.ComputerAccountListInfo;
import com.vivo.remotecontrol.entiy.event.FinderEvent;
import com.vivo.remotecontrol.entiy.protobuf.DragFileInfoProto;
import com.vivo.remotecontrol.entiy.protobuf.SoundOpenFailedEvent;
import com.vivo.remotecontrol.event.AccessLockInfoEvent;
import com.vivo.remotecontrol.event.AccountAuthResultEvent;
import com.vivo.remotecontrol.event.AutoFitScreenEvent;
import com.vivo.remotecontrol.event.ComputerAccountListEvent;
import com.vivo.remotecontrol.event.DataChannelStateEvent;
import com.vivo.remotecontrol.event.IllegalCommandEvent;
import com.vivo.remotecontrol.event.LocalDisconnectEvent;
import com.vivo.remotecontrol.event.MouseCursorChange;
import com.vivo.remotecontrol.event.PeerDisconnectEvent;
import com.vivo.remotecontrol.event.ReconnectEvent;
import com.vivo.remotecontrol.event.ScreenInfoChangeEvent;
import com.vivo.remotecontrol.event.SipCloseEvent;
import com.vivo.remotecontrol.event.SipInviteEvent;
import com.vivo.remotecontrol.event.SipRegisterEvent;
import com.vivo.remotecontrol.event.TestFullScreenAdaptEvent;
import com.vivo.remotecontrol.event.TextMessageEvent;
import com.vivo.remotecontrol.event.WebConnectEvent;
import com.vivo.remotecontrol.event.WidgeChangeState;

import app.callback.PairCallback;
import app.callback.ValueCallback;
import app.command.RemoteControlWsHelper;
import app.bralenix.BraleNixManager;
import app.remotecontrol.ui.RemoteControlPresenter;
import app.rtc.impl.CallStatusTypes;
import app.util3.AppConfig;
import app.util3.DeviceManager;
import app.util3.DeviceUtils;
import app.util3.ErrorMessages;
import app.util3.LogUtil2;
import app.util3.MouseEventBuilder;
import app.util3.SafeHandler;
import app.util3.SipManager;
import app.util3.ThreadUtils;
import app.util3.WebRtcManager;
import remote.RemoteDataManager;
import remotecontrol.manager.CursorManager;
import rtc.ConnectionStateListener;
import rtc.RtcSdk;
import rtc.WebrtcCallback;
import upload.UploadToPcManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 控制端 Service 类
 *
 */
public class RemoteControlService implements SipManager.SipCallback, WebrtcCallback, ConnectionStateListener {
    // sip检测
    public volatile boolean isSipRegisterSuccess = false;
    // 正在通话中
    public boolean isInviting = false;

    /**
     * Largest payload the RTC SDK allows per data-channel send, read once when the class loads.
     * bufferAmount, declared just below, starts at this value and is then overwritten by every
     * onDataChannelBufferedAmountChange callback.
     */
    public static final int SEND_DATACHANNEL_MAX_LIMIT = RtcSdk.getMaxDataChannelSendSize();
    // 对端是否已连接
    public boolean isPeerConnected = false;
    // 数据通道发送缓存数据
    public int bufferAmount = SEND_DATACHANNEL_MAX_LIMIT;
    /**
     * Obtained in initSip from SipManager's shared instance, so every SIP call in this class goes
     * to that one manager, and the manager's callbacks come back to whichever listener was set
     * last.
     */
    public SipManager mSipManager;     // Sip sdk
    public WebRtcManager mWebrtcManager;
    public Gson gson;

    /**
     * Set from the token given to initWebSocket before the socket connects. It is written into the
     * remote_control_state secure setting once the socket opens and is returned by getDeviceCode.
     */
    public String sessionId;
    /**
     * Stays null until the first getDeviceScreenInfo or deviceScreenInfo message arrives. Each
     * such message replaces it with a newly parsed object rather than merging into the old one.
     */
    public DeviceScreenInfo mScreenInfo;
    /**
     * Input is switched on or off here whenever a changeWidgetState message named keyboardAndMouse
     * arrives.
     */
    public MouseEventBuilder mDeviceHelper;
    public RemoteControlWsHelper mRemoteControlWsHelper;
    /**
     * Built only after the socket opens, inside initWebSocket's onResult, and then installed on
     * the helper. Before that first open it stays null.
     */
    public PairCallback mMessageListener;
    /**
     * Besides getInstance, init() also assigns this field, so any RemoteControlService that gets
     * constructed becomes the shared instance.
     */
    public static volatile RemoteControlService instance;
    /**
     * Holds the application context, not the caller's context, so the long-lived singleton does
     * not keep a reference to an Activity.
     */
    public final Context context;
    //用于判断websocket是否存活
    public static int mWebSocketState = 0; //（0 ：closed ,1 ：connected, 2 ：reConnect）
    /**
     * The only message id mDelayHandler handles. It is queued 800 ms after the data channel
     * reports CLOSED, and it is removed when the channel reports OPEN or when invite is called.
     */
    private static final int MSG_HANDLE_ERROR = 1000;
    /**
     * Delivers the delayed data-channel error report. Its callback runs reportWebSocketError only
     * for MSG_HANDLE_ERROR and returns false for every message.
     */
    public SafeHandler mDelayHandler;

    /**
     * Construction runs the whole setup at once: SIP and WebRTC listeners are registered and the
     * delay handler is created before the constructor returns.
     */
    public RemoteControlService(Context context) {
        this.context = context.getApplicationContext();
        init();
    }

    /**
     * Double-checked lazy creation. The volatile instance field lets the second null check inside
     * the lock see a service created by another thread. The context is only used the first time;
     * later calls return the existing service and ignore their argument.
     */
    public static RemoteControlService getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteControlService.class) {
                if (instance == null) {
                    instance = new RemoteControlService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 until screen information has arrived, so callers cannot tell "no info yet" apart
     * from a real current index of 0.
     */
    public int getCurrentScreen() {
        if (mScreenInfo != null) {
            return mScreenInfo.getCurrentScreenIndex();
        }
        return 0;
    }

    /**
     * Finds the screen by the index value each entry carries, not by its position in the list. For
     * example, with current index 2 and entries whose indexes are [1, 2], it returns the second
     * entry. Returns null before any screen info arrives or when no entry matches.
     */
    public DeviceScreenInfo.ScreenInfo getCurrentScreenInfo() {
        if (mScreenInfo != null) {
            int currentScreenIndex = mScreenInfo.getCurrentScreenIndex();
            List<DeviceScreenInfo.ScreenInfo> infoList = mScreenInfo.getInfoList();
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).getIndex() == currentScreenIndex) {
                    return infoList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 获取屏幕信息列表
     */
    public List getScreenInfoList() {
        // Returns the live list held inside mScreenInfo, or null before the first screen-info
        // message.
        if (mScreenInfo != null) {
            return mScreenInfo.getInfoList();
        }
        return null;
    }

    /**
     * Returns whichever helper is current. initWebSocket replaces it with a new instance, and
     * replaces it again when the connection opens.
     */
    public synchronized RemoteControlWsHelper getWebSocketHelper() {
        return mRemoteControlWsHelper;
    }

    /**
     * 当前是否存在连接远程连接
     * @return true 存在连接，反之则不存在
     */
    public static boolean isWebSocketConnected() {
        // Reads the static state without locking. Only state 1 counts as connected; both closed
        // (0) and reconnecting (2) return false.
        LogUtil2.logInfo("RemoteControlService", "getWebSocketState(0 closed, 1 connected, 2 reconnect):" + mWebSocketState);
        return mWebSocketState == 1;
    }

    /**
     * webSocket未关闭且对端未断开时，上报数据通道错误
     */
    public final void reportWebSocketError() {
        // Runs from the delayed MSG_HANDLE_ERROR message. It posts error -2 only if the socket has
        // not been marked closed and the presenter has not flagged a peer disconnect. If the
        // session was already torn down during the 800 ms wait, nothing is posted.
        if (mWebSocketState != 0  && !RemoteControlPresenter.peerDisconnected){
            LogUtil2.logInfo("RemoteControlService", "datachannelRryMsg,mWebSocketState(0 closed, 1 connected, 2 reconnect):" + mWebSocketState +",closedByUser:"+ RemoteControlPresenter.peerDisconnected);
            WebsocketErrorMsg websocketErrorMsg = new WebsocketErrorMsg(-2, ErrorMessages.getErrorMessage(-2));
            EventBus.getDefault().post(websocketErrorMsg);
        }
    }

    /**
     * 初始化变量和基础内容
     */
    public void init() {
        // The order matters. initSip must run before registerSipListener, because
        // registerSipListener dereferences mSipManager, which initSip assigns.
        gson = new Gson();
        mDeviceHelper = MouseEventBuilder.getInstance(context);
        initSip();
        registerSipListener(this);
        instance = this;
        // Created last. A data-channel CLOSED callback that arrives before this line would find
        // the handler null and skip the delayed error report.
        mDelayHandler = new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_HANDLE_ERROR){
                    reportWebSocketError();
                }
                return false;
            }
        });
    }

    //sip
    public final void initSip(){
        // Registers this service with the SIP manager, the WebRTC manager and the RTC SDK's
        // connection-state listeners, so SIP, data-channel and status callbacks all arrive on this
        // one object.
        mSipManager = SipManager.getInstance(context);
        mWebrtcManager = WebRtcManager.getInstance(context);
        mSipManager.setCallback(this);
        mWebrtcManager.setListener(this);
        RtcSdk.addStateListener(this);
        RtcSdk.setUploadAvLogUrl(AppConfig.getStatUploadUrl());
        LogUtil2.logDebug("RemoteControlService", "init remote service");
    }

    /**
     * 初始化webSocket连接，主要是用来进行数据收发和指令收发
     * @param connectType 连接类型
     * @param wssUrl websocket连接地址
     * @param token 会话token
     * @param deviceName 设备名字
     * @param deviceModel 设备型号名称
     * @param deviceId 设备id
     * @param needInvite websocket连接后是否发起邀请
     */
    public synchronized void initWebSocket(int connectType, String wssUrl, String token, String deviceName, String deviceModel, String validCode, String deviceId, boolean needInvite, boolean needAccountAuth, Integer heartBeatTimeout) {
        // Synchronized so two overlapping calls cannot interleave their helper setup. The session
        // id is stored first, because onResult reads it through getSessionId when it writes the
        // secure setting.
        LogUtil2.logInfo("RemoteControlService", "initWebSocket needAccountAuth="+needAccountAuth);
        if (mDelayHandler != null) {
            mDelayHandler.removeCallbacks(null);
        }
        sessionId = token;

        // A null heartBeatTimeout is passed to the helper as 0. The fixed 1 and the app id are
        // sent unchanged for every connection type.
        mRemoteControlWsHelper = new RemoteControlWsHelper(wssUrl, validCode, AppConfig.getAppId(), 1,
                heartBeatTimeout == null ? 0 : heartBeatTimeout, deviceName, deviceModel, token, connectType);
        mRemoteControlWsHelper.deviceId = deviceId;
        // The callback has two paths. onResult runs when the socket opens and installs the message
        // listener. onState runs on each state change and copies the state into the shared static
        // field before acting on it.
        mRemoteControlWsHelper.connect(context, needAccountAuth, new ValueCallback() {
            @Override
            public void onResult(RemoteControlWsHelper wsHelper) {
                LogUtil2.logInfo("RemoteControlService", "android open WebSocket success");
                // Records the open session as sessionId#deviceId; for example, token "abc" and
                // device "d1" are stored as "abc#d1". onStatusChanged writes null to the same key
                // when SIP closes.
                Settings.Secure.putString(RemoteControlApplication.getInstance().getContentResolver(), "remote_control_state", getSessionId() + "#" + deviceId);
                mRemoteControlWsHelper = wsHelper;
                mMessageListener = new PairCallback() {
                    @Override
                    public void onSuccess(String code, String desc) {
                        // Despite its name, this callback carries server error codes. Every code
                        // is posted as a WebsocketErrorMsg, and every code except 10025 also
                        // closes the socket using desc as the reason. The code must be a decimal
                        // integer string for Integer.valueOf to build the event.
                        LogUtil2.logError("RemoteControlService", "创建websocket失败" + "code==" + code + "desc==" + desc);
                        WebsocketErrorMsg websocketErrorMsg = new WebsocketErrorMsg(Integer.valueOf(code), desc);
                        EventBus.getDefault().post(websocketErrorMsg);
                        if (!TextUtils.equals(code, "10025")) {
                            closeWebSocket(desc);
                        }
                    }

                    @Override
                    public void onFailure(String fromDeviceId, String data) {
                        LogUtil2.logInfo("RemoteControlService", "onMessage 收到消息==" + data);
                        // Despite its name, this callback receives every text message from the
                        // peer. The message must be a JSON object with a string "type" field. Each
                        // known type is parsed into its own entity with Gson and reposted on
                        // EventBus; unknown types are dropped.
                        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                        String type = jsonObject.get("type").getAsString();
                        if (type != null) {
                            switch (type) {
                                case "getDeviceScreenInfo":
                                case "deviceScreenInfo":
                                    // Both the requested and the pushed form of screen information
                                    // replace the stored layout. Listeners receive only the
                                    // sender's device id and re-read the layout through
                                    // getCurrentScreenInfo.
                                    mScreenInfo = (DeviceScreenInfo) gson.fromJson(data, DeviceScreenInfo.class);
                                    EventBus.getDefault().post(new ScreenInfoChangeEvent(fromDeviceId));
                                    break;
                                case "changeWidgetState":
                                    FunctionType functionType;
                                    // If FunctionType cannot parse the raw message, the message is
                                    // rebuilt with a boolean value turned into a number: false
                                    // becomes 0 and true becomes 1. For example,
                                    // {"name":"microphone","value":true} is reparsed with value 1.
                                    // After that, the name decides which event is posted.
                                    try {
                                        functionType = (FunctionType) gson.fromJson(data, FunctionType.class);
                                    } catch (JsonSyntaxException e) {
                                        String name = jsonObject.get("name").getAsString();
                                        String s;
                                        if (!jsonObject.get("value").getAsBoolean()) {
                                            s = "{\"name\":" + name + ",\"type\":\"changeWidgetState\",\"value\":" + 0 + "}";
                                        } else {
                                            s = "{\"name\":" + name + ",\"type\":\"changeWidgetState\",\"value\":" + 1 + "}";
                                        }
                                        functionType = (FunctionType) gson.fromJson(s, FunctionType.class);
                                    }
                                    switch (functionType.getName()) {
                                        case "multimediaTransfer":
                                            // Only value 5 marks opening the sound as failed.
                                            // Every other value posts the not-failed event.
                                            if (functionType.getValue() == 5) {
                                                EventBus.getDefault().post(new SoundOpenFailedEvent(true));
                                            } else {
                                                EventBus.getDefault().post(new SoundOpenFailedEvent(false));
                                            }
                                            break;
                                        case "keyboardAndMouse":
                                            if (mDeviceHelper != null) {
                                                // Input injection follows the widget's active state
                                                // even when no UI is listening. The WidgeChangeState
                                                // event is posted after the input state has already
                                                // changed.
                                                mDeviceHelper.setEnabled(functionType.isActive());
                                            }
                                            EventBus.getDefault().post(new WidgeChangeState(fromDeviceId));
                                            break;
                                        case "microphone":
                                            // Only value 1 counts as microphone permission
                                            // granted. Every other value, including values other
                                            // than 0, posts denied.
                                            if (functionType.getValue() == 1) {
                                                EventBus.getDefault().post(new MicrophonePermissionsEvent(true));
                                            } else {
                                                EventBus.getDefault().post(new MicrophonePermissionsEvent(false));
                                            }
                                            break;
                                        case "finder":
                                            // For finder, systemEvents, accessibility and
                                            // screenCapture, only value 0 posts an event. Any
                                            // other value is ignored silently.
                                            if (functionType.getValue() == 0) {
                                                EventBus.getDefault().post(new FinderEvent());
                                            }
                                            break;
                                        case "systemEvents":
                                            if (functionType.getValue() == 0) {
                                                EventBus.getDefault().post(new SystemEvent());
                                            }
                                            break;
                                        case "accessibility":
                                            if (functionType.getValue() == 0) {
                                                EventBus.getDefault().post(new AccessibilityPermissionsEvent());
                                            }
                                            break;
                                        case "shutdown":
                                            // The outcome of shutdown and restartComputer comes
                                            // from isActive, not from the numeric value checked in
                                            // the other branches.
                                            boolean isShutDownSuccess = functionType.isActive();
                                            ComputerShutDownEvent shutDownEvent = new ComputerShutDownEvent(isShutDownSuccess);
                                            EventBus.getDefault().post(shutDownEvent);
                                            break;
                                        case "restartComputer":
                                            boolean isRestartSuccess = functionType.isActive();
                                            ComputerRestartEvent restartEvent = new ComputerRestartEvent(isRestartSuccess);
                                            EventBus.getDefault().post(restartEvent);
                                            break;
                                        case "screenCapture":
                                            if (functionType.getValue() == 0) {
                                                EventBus.getDefault().post(new ScreenCapturePermissionsEvent());
                                            }
                                            break;
                                        case "soundChange":
                                            EventBus.getDefault().post(new SoundChangeEvent());
                                            break;
                                        case "privacyScreen":
                                            // privacyScreen and a nested name of changeWidgetState
                                            // both forward the raw value unchanged as a
                                            // PrivacyScreenStateChange. The subscriber interprets
                                            // the number.
                                            int state = functionType.getValue();
                                            EventBus.getDefault().post(new PrivacyScreenStateChange(state));
                                            break;
                                        case "changeWidgetState":
                                            int valueState = functionType.getValue();
                                            EventBus.getDefault().post(new PrivacyScreenStateChange(valueState));
                                            break;
                                    }
                                    break;
                                case "notification":
                                    // A null parse result skips the switch. Notification names not
                                    // listed here are ignored.
                                    NotificationType notificationType = (NotificationType) gson.fromJson(data, NotificationType.class);
                                    if (notificationType != null) {
                                        switch (notificationType.getName()) {
                                            case "textMessage":
                                                EventBus.getDefault().post(new TextMessageEvent(notificationType.getValue(), notificationType.getMsg()));
                                                break;
                                            case "autoFitScreen":
                                                EventBus.getDefault().post(new AutoFitScreenEvent(notificationType.getValue(), notificationType.getMsg()));
                                                break;
                                            case "captureScreenFailed":
                                                // A captureScreenFailed notification carries no
                                                // payload forward; it is turned into a plain
                                                // ReconnectEvent.
                                                ReconnectEvent reconnectEvent = new ReconnectEvent();
                                                EventBus.getDefault().post(reconnectEvent);
                                                break;
                                            case "mouseCursorType":
                                                EventBus.getDefault().post(new MouseCursorChange(notificationType.getValue()));
                                                break;
                                            case "illegalCommand":
                                                // Of these notifications, only illegalCommand
                                                // forwards the sender field; the others forward
                                                // value and msg.
                                                EventBus.getDefault().post(new IllegalCommandEvent(notificationType.getFrom()));
                                                break;
                                            case "testFullScreenAdapt":
                                                EventBus.getDefault().post(new TestFullScreenAdaptEvent(notificationType.getValue(), notificationType.getMsg()));
                                                break;
                                        }
                                    }
                                    break;
                                case "deviceScreenDpiInfo":
                                    // For the DPI, lock-screen and access-lock types, the parsed
                                    // entity itself is posted (or wrapped without the device id).
                                    // Account results and account lists are paired with the
                                    // sender's device id.
                                    DeviceScreenDpiInfo deviceScreenDpiInfo = (DeviceScreenDpiInfo) gson.fromJson(data, DeviceScreenDpiInfo.class);
                                    EventBus.getDefault().post(deviceScreenDpiInfo);
                                    break;
                                case "accountAuthResult":
                                    AccountAuthResult authResult = (AccountAuthResult) gson.fromJson(data, AccountAuthResult.class);
                                    EventBus.getDefault().post(new AccountAuthResultEvent(fromDeviceId, authResult));
                                    break;
                                case "accountList":
                                    ComputerAccountListInfo computerAccountListInfo = (ComputerAccountListInfo) gson.fromJson(data, ComputerAccountListInfo.class);
                                    EventBus.getDefault().post(new ComputerAccountListEvent(fromDeviceId, computerAccountListInfo));
                                    break;
                                case "screenLockInfo":
                                    LockScreenInfo lockScreenInfo = (LockScreenInfo) gson.fromJson(data, LockScreenInfo.class);
                                    EventBus.getDefault().post(lockScreenInfo);
                                    break;
                                case "accessLock":
                                    AccessLockInfo accessLockInfo = (AccessLockInfo) gson.fromJson(data, AccessLockInfo.class);
                                    EventBus.getDefault().post(new AccessLockInfoEvent(accessLockInfo));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                };

                // The listener is installed only after onResult has replaced the field with the
                // helper it was given. Messages therefore reach the handler of the helper that
                // actually opened.
                mRemoteControlWsHelper.setMessageListener(mMessageListener);
            }

            @Override
            public void onState(int state) {
                // The state is stored first so that the switch, and any concurrent reader, sees
                // the new value. State 2 (reconnecting) falls through with no action.
                setWebSocketState2(state);
                switch (mWebSocketState) {
                    case 0: //closed
                        // Closing resets the state to 0 a second time and closes the helper only
                        // if it still reports itself available.
                        closeWebSocket("websocket disconnet");
                        break;
                    case 1: //connected
                        LogUtil2.logInfo("RemoteControlService", "3.prepare to invite,needInvite=" + needInvite + ",isPeerConnected=" + isPeerConnected());
                        // An invite is requested, through WebConnectEvent, only when the caller
                        // asked for one and no SIP peer is already connected. A reconnect that
                        // arrives during a live call therefore does not start a second invite.
                        if (needInvite && !isPeerConnected()) {
                            WebConnectEvent webConnectEvent = new WebConnectEvent(true);
                            EventBus.getDefault().post(webConnectEvent);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 断开webSocket的连接
     */
    public void closeWebSocket(String message) {
        LogUtil2.logWarning("RemoteControlService", "closeWebSocket reason=" + message);
        // The state is marked closed before the helper is closed, so isWebSocketConnected returns
        // false even when the helper is already unavailable and no close is sent.
        setWebSocketState2(0);
        if (mRemoteControlWsHelper != null && mRemoteControlWsHelper.isWsAvailable()) {
            mRemoteControlWsHelper.close(message);
        }
    }

    /**
     * 回收连接：关闭并释放webSocket，注销sip，重置连接状态
     */
    public void recycleConnection() {
        LogUtil2.logWarning("RemoteControlService", "ConnectionRecycle:isConnected=" + isPeerConnected()+" isSipRegisterSuccess="+isSipRegisterSuccess);
        // Teardown order: close the socket, queue the helper's disposal, and unregister SIP only
        // if registration had succeeded. All three flags are then cleared no matter which branches
        // ran.
        closeWebSocket("sip close");
        disposeWebSocket();
        if (isSipRegisterSuccess) {
            unRegisterSipAccount();
        }
        isSipRegisterSuccess = false;
        isPeerConnected = false;
        isInviting = false;
    }

    public void setWsHelperState(int position) {
        if (mRemoteControlWsHelper != null) {
            // The position is passed unchanged to the helper's heartbeat. Before any socket has
            // been created, this does nothing.
            mRemoteControlWsHelper.startHeartBeat(position);
        }
    }

    public void stopWsHelper() {
        if (mRemoteControlWsHelper != null) {
            mRemoteControlWsHelper.stopHeartBeat();
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The code the session's transfer records are kept under: the session id. */
    public String getDeviceCode() {
        return getSessionId();
    }


    /** Hands the SIP callback back to this service, the counterpart of deinitService. */
    public void initService() {
        mSipManager.setCallback(this);
        LogUtil2.logDebug("RemoteControlService", "init remote service");
    }

    public void deinitService() {
        // After this call, SIP callbacks stop reaching this service until initService or
        // registerSipListener sets a callback again.
        mSipManager.clearCallback();
        LogUtil2.logDebug("RemoteControlService", "deinit remote service");
    }

    /**
     * 注册sip账户
     */
    public synchronized void registerSipAccount(SipAccountConfig sipAccountConfig) {
        LogUtil2.logInfo("RemoteControlService", "1.start registerSipAccount,. current sipState=" + mSipManager.getSipStatus() + ";isSipRegisterSuccess:" + isSipRegisterSuccess);
        // When not yet registered, this calls unregisterAccount (SipManager's name for the
        // register call). When already registered, the success path is replayed directly.
        // In both cases the peer connection flag is cleared.
        if (!isSipRegisterSuccess) {
            if (sipAccountConfig != null) {
                mSipManager.unregisterAccount(sipAccountConfig);
            } else {
                LogUtil2.logInfo("RemoteControlService", "sipAccountConfig == null");
            }
        } else {//已经登录过
            onRegisterSuccess();
        }
        isPeerConnected = false;
    }


    public synchronized void invite(SipAccountConfig sipAccountConfig) {
        LogUtil2.logInfo("RemoteControlService", "invite~~~~" + sipAccountConfig);
        // isInviting is set before the SIP call is made, so an onCallRinging that arrives
        // synchronously already sees the invite and marks the peer connected instead of hanging
        // up. Any pending data-channel error report is also dropped here.
        isInviting = true;
        if (mDelayHandler != null) {
            mDelayHandler.removeMessages(MSG_HANDLE_ERROR);
        }
        mSipManager.registerAccount(sipAccountConfig);
    }

    /**
     * 取消邀请
     */
    public synchronized void cancelInvite(int code) {
        LogUtil2.logInfo("RemoteControlService", "cancelInvite===" + code);
        // The call is ended with the given code only while an invite is in progress. The flag is
        // cleared either way, so a later onCallRinging takes the hang-up branch with code 603.
        if (isInviting) {
            mSipManager.setMediaMode(code);//挂断连接
            LogUtil2.logDebug("RemoteControlService", "cancelInvite===~~~~~~~~~~~~~~~~~~~~");
        }
        isInviting = false;
    }

    /**
     * 设置sip回调
     */
    public void registerSipListener(SipManager.SipCallback listener) {
        // Replaces whatever SIP callback was set before. Only one listener receives SIP events at
        // a time.
        mSipManager.setCallback(listener);

    }

    public boolean isInviting() {
        return isInviting;
    }

    public boolean isSipRegistered() {
        LogUtil2.logDebug("RemoteControlService", "isSipRegisterSuccess==" + isSipRegisterSuccess);
        return isSipRegisterSuccess;
    }

    /**
     * 对端是否已连接
     */
    public boolean isPeerConnected() {
        return isPeerConnected;
    }

    /**
     * 查看当前数据通道是否可用
     */
    public boolean isWebSocketReady() {
        if (mRemoteControlWsHelper != null) {
            // Reports the helper's data-channel flag rather than the socket state. It is false
            // before any helper exists.
            return mRemoteControlWsHelper.dataChannelEnabled;
        }
        return false;
    }

    public void setPeerConnected(boolean peerConnected) {
        this.isPeerConnected = peerConnected;
    }

    public final void releaseWsHelper() {
        if (mRemoteControlWsHelper != null) {
            mRemoteControlWsHelper.dispose();
        }
    }

    /**
     * 释放websocket连接
     */
    public void disposeWebSocket() {
        LogUtil2.logInfo("RemoteControlService", "disposeWebSocket mRemoteControlWsHelper=" + mRemoteControlWsHelper);
        // The helper is released 200 ms later on a new Handler. That Handler is bound to the
        // calling thread's Looper, so this method must be called from a thread that has one. The
        // delay-handler cleanup below runs at once.
        new Handler().postDelayed(() -> releaseWsHelper(), 200);
        if (mDelayHandler != null) {
            mDelayHandler.removeCallbacks(null);
        }
    }

    public void disposeWebSocketImmediate() {
        // Same cleanup as disposeWebSocket, but the helper is disposed synchronously, without the
        // 200 ms delay.
        LogUtil2.logInfo("RemoteControlService", "disposeWebSocketImmediate mRemoteControlWsHelper=" + mRemoteControlWsHelper);
        if (mRemoteControlWsHelper != null) {
            mRemoteControlWsHelper.dispose();
        }
        if (mDelayHandler != null) {
            mDelayHandler.removeCallbacks(null);
        }
    }

    /**
     * 手机当前链接数据通道回调数据接收
     */
    @Override
    public void onReceiveDataChannelMsg(String str) {
        LogUtil2.logInfo("RemoteControlService", "收到dataChannel消息：" + str);
        // Text frames go straight to the helper's response dispatcher. Frames are dropped if no
        // helper exists yet.
        if (mRemoteControlWsHelper != null && context != null) {
            mRemoteControlWsHelper.dispatchResponse(context, str);
        }
    }

    @Override
    public void onReceiveDataChannelMsg(byte type, byte[] msg) {
        // Binary frames pass down a chain: the drag handler first, then BraleNixManager, then
        // CursorManager. Each handler returns true when it consumes the frame, which stops the
        // chain, so CursorManager sees only frames that the first two rejected.
        if (!handleDragData(type, msg)) {
            if (!BraleNixManager.getInstance().onReceiveData(type, msg)) {
                CursorManager.getInstance().onReceiveData(type, msg);
            }
        }
    }

    /**
     * 停止本次连接：结束通话或注销sip，并关闭、释放webSocket
     */
    public void stopRemoteControlConnect() {
        LogUtil2.logInfo("RemoteControlService", "stopRemoteControlConnect");
        // While a call is in progress, it is ended with code 603. Otherwise, and also when SIP
        // never registered, SIP is released. The socket is marked closed next, and then it is
        // closed and disposed only if still available.
        if (isSipRegistered()) {
            if (isInviting()) {
                // 通话时进行结束通话
                cancelInvite(603);
            } else {
                unRegisterSipAccount();
            }
        } else {
            unRegisterSipAccount();
        }

        setWebSocketState2(0);

        if (mRemoteControlWsHelper != null && mRemoteControlWsHelper.isWsAvailable()) {
            mRemoteControlWsHelper.close("stop RemoteControl Connect");
            mRemoteControlWsHelper.dispose();
        }
    }

    /**
     * 手机的webrtc+dataChannel连接通道准备
     */
    @Override
    public void onWebrtcReady() {

    }

    /**
     * 手机的webrtc+dataChannel连接通道断开
     */
    @Override
    public void onWebrtcReleased() {

    }

    /**
     * 手机当前链接数据通道错误回调
     */
    @Override
    public void onWebrtcError() {

    }

    @Override
    public void onDataChannelBufferedAmountChange(int buffedAmount) {
        // Stores the latest buffered amount reported by the channel. It replaces the max-size
        // value that bufferAmount starts with.
        this.bufferAmount = buffedAmount;
    }

    /**
     * 数据通道状态变化
     */
    @Override
    public void onDataChannelStateChange(String stateStr) {
        LogUtil2.logInfo("RemoteControlService", "onDataChannelStateChange, state:" + stateStr+",mWebSocketState(0 closed, 1 connected, 2 reconnect):" + mWebSocketState +",closedByUser:"+ RemoteControlPresenter.peerDisconnected);
        DataChannelStateEvent event = new DataChannelStateEvent(stateStr);
        EventBus.getDefault().post(event);
        // OPEN resumes BraleNixManager and uploads on the main thread and cancels any pending
        // error report. CLOSED schedules that report 800 ms later. A close followed by a reopen
        // within 800 ms therefore raises no error.
        if (TextUtils.equals(stateStr, "OPEN")) {
            ThreadUtils.runOnMainThread(() -> {
                BraleNixManager.getInstance().forceResume();
                UploadToPcManager.getInstance().forceResume();
            });
            if (mDelayHandler != null) {
                mDelayHandler.removeMessages(MSG_HANDLE_ERROR);
            }
        } else if (TextUtils.equals(stateStr, "CLOSED")) {
            if (mDelayHandler != null) {
                mDelayHandler.sendEmptyMessageDelayed(MSG_HANDLE_ERROR, 800);
            }
        }
    }

    @Override
    public void onNetworkStateChangeD(int networkState){

    }

    @Override
    public void onLog(String msg) {

    }


    @Override
    public void onCallRinging() {
        LogUtil2.logInfo("RemoteControlService", "sip onPeerConnected,isInviting=" + isInviting);
        // A ringing call also marks SIP as registered. If the invite was already cancelled, the
        // call is rejected with code 603 and no peer is recorded.
        isSipRegisterSuccess = true;
        if (isInviting) {
            isPeerConnected = true;
            SipInviteEvent event = new SipInviteEvent(true);
            EventBus.getDefault().post(event);
        } else {
            LogUtil2.logInfo("RemoteControlService", "sip cancel invite~~~~~~");
            mSipManager.setMediaMode(603);
        }
    }

    @Override
    public void onLocalHangup() {
        LogUtil2.logError("RemoteControlService", "sip onLocalDisconnected");
        LocalDisconnectEvent localDisconnectEvent = new LocalDisconnectEvent();
        EventBus.getDefault().post(localDisconnectEvent);
        // A local hangup clears both call flags but leaves SIP registration marked, so the session
        // can invite again without registering.
        isPeerConnected = false;
        isInviting = false;
    }

    /**
     * sip关闭回调
     */
    @Override
    public void onStatusChanged(int state) {
        LogUtil2.logInfo("RemoteControlService", "sip onClose");
        // When SIP closes, the socket is closed, every flag is reset and the remote_control_state
        // setting written on open is cleared.
        closeWebSocket("sip close");
        SipCloseEvent sipCloseEvent = new SipCloseEvent(state);
        EventBus.getDefault().post(sipCloseEvent);
        isSipRegisterSuccess = false;
        isPeerConnected = false;
        isInviting = false;
        Settings.Secure.putString(RemoteControlApplication.getInstance().getContentResolver(), "remote_control_state", null);
    }

    @Override
    public void onCallFailed(CallStatusTypes.CallStatus errCode) {
        LogUtil2.logError("RemoteControlService", "sip onError. last invite state:" + isPeerConnected);
        // Call errors are ignored once the peer has connected, so a late failure cannot overwrite
        // an established call.
        if (isPeerConnected) {
            return;
        }
        isInviting = false;
        isPeerConnected = false;
        SipInviteEvent inviteEvent = new SipInviteEvent(errCode);
        EventBus.getDefault().post(inviteEvent);
    }

    @Override
    public void onStateError(CallStatusTypes.CallStatus errCode) {
        LogUtil2.logError("RemoteControlService", "sip onInviteError. last invite state:" + isPeerConnected + " ErrorCodes: " + errCode);
        // Same guard as onCallFailed: an invite error is ignored once the peer is connected.
        if (isPeerConnected) {
            return;
        }
        isInviting = false;
        isPeerConnected = false;
        SipInviteEvent inviteEvent = new SipInviteEvent(errCode);
        EventBus.getDefault().post(inviteEvent);
    }

    @Override
    public void onPeerDisconnected(int reason) {
        LogUtil2.logError("RemoteControlService", "sip onPeerDisconnected, isInvitedSuccessed:" + isPeerConnected);
        // The event is posted only when a peer was connected, and the flag is cleared afterwards.
        // Repeated disconnect callbacks therefore post a single PeerDisconnectEvent.
        if (isPeerConnected) {
            //sip结束通话将通话状态重置
            PeerDisconnectEvent peerDisconnectEvent = new PeerDisconnectEvent(reason);
            EventBus.getDefault().post(peerDisconnectEvent);
            isPeerConnected = false;
        }
    }

    @Override
    public void onCallConnected() {
        LogUtil2.logInfo("RemoteControlService", "sip onPeerRing");

    }

    /**
     * sip账户注册成功
     */
    @Override
    public void onRegisterSuccess() {
        LogUtil2.logInfo("RemoteControlService", "sip onRegisterSuccess");
        // This is called both by the SIP manager and by registerSipAccount when registration
        // already succeeded, so SipRegisterEvent(true) can be posted more than once per
        // registration.
        isSipRegisterSuccess = true;
        SipRegisterEvent event = new SipRegisterEvent(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onOpenFailed(CallStatusTypes.CallStatus reason) {
        LogUtil2.logError("RemoteControlService", "sip onRegisterFailed.last regist state:" + isSipRegisterSuccess);
        // A failure reported after registration has succeeded is ignored. Otherwise the failure
        // reason's enum name is attached to the posted event.
        if (isSipRegisterSuccess) {
            return;
        }
        isSipRegisterSuccess = false;

        SipRegisterEvent event = new SipRegisterEvent(false);
        event.setErrorReason(reason.name());
        EventBus.getDefault().post(event);
    }

    @Override
    public void onStatusChange(int websocketState) {
        String deviceNo = DeviceManager.getInstance(context).getDeviceNo();
        // Reads the connection id through the shared instance's current helper, so a socket helper
        // must already exist when any RTC status change arrives.
        String connectId = instance.getWebSocketHelper().getConnectionId();
        // 按状态码上报对应的错误码
        switch (websocketState) {
            case 2:
                RemoteDataManager.getInstance(context).bindDevice(deviceNo, "AC10024", context.getString(R.string.errorcode_start_failed), DeviceUtils.getAppVersionCode(context), connectId);
                break;
            case 3:
                RemoteDataManager.getInstance(context).bindDevice(deviceNo, "AC10025", context.getString(R.string.errorcode_connect_failed), DeviceUtils.getAppVersionCode(context), connectId);
                break;
            case 4:
                RemoteDataManager.getInstance(context).bindDevice(deviceNo, "AC10026", context.getString(R.string.errorcode_regist_sip_failed), DeviceUtils.getAppVersionCode(context), connectId);
                break;
            case 5:
                RemoteDataManager.getInstance(context).bindDevice(deviceNo, "AC10027", context.getString(R.string.errorcode_connect_sid_failed), DeviceUtils.getAppVersionCode(context), connectId);
                break;
            case 1:
                RemoteDataManager.getInstance(context).bindDevice(deviceNo, "AC10028", context.getString(R.string.errorcode_connect_break), DeviceUtils.getAppVersionCode(context), connectId);
                break;
        }
    }

    /**
     * 释放sip连接
     */
    public synchronized void unRegisterSipAccount() {
        LogUtil2.logInfo("RemoteControlService", "unRegisterSipAccount");
        // Flags are cleared before the manager is released, so checks made while the release is
        // running already see SIP as unregistered.
        isSipRegisterSuccess = false;
        if (mSipManager != null) {
            mSipManager.release();
        }
        isPeerConnected = false;
    }

    /**
     * 设置连接状态
     *
     * @param mWebSocketState ：（0 ：closed ,1 ：connected, 2 ：reConnect）
     */
    public synchronized void setWebSocketState2(int mWebSocketState) {
        LogUtil2.logInfo("RemoteControlService", "setWebSocketState(0 closed, 1 connected, 2 reconnect):" + mWebSocketState);
        // The parameter shadows the static field, so assigning through this is what updates the
        // shared state read by the static isWebSocketConnected.
        this.mWebSocketState = mWebSocketState;
    }

    public synchronized int getWebSocketState2() {
        LogUtil2.logInfo("RemoteControlService", "getWebSocketState(0 closed, 1 connected, 2 reconnect):" + mWebSocketState);
        return mWebSocketState;
    }

    public boolean handleDragData(byte type, byte[] msg) {
        // Returns true for every type-10 frame, including ones whose parse fails or whose
        // thumbnail is empty. Such frames are therefore never passed on to the other binary
        // handlers. A PcDragInfo is posted only when thumbnail bytes are present.
        if (type == 10) {
            LogUtil2.logInfo("RemoteControlService", "onReceiveDragData");
            try {
                DragFileInfoProto.DragFileInfo dragFileInfo = DragFileInfoProto.DragFileInfo.parseFrom(msg);
                ByteString imageData = dragFileInfo.getThumbnailData();
                if (!imageData.isEmpty()) {
                    List<String> filePathsList = dragFileInfo.getFilePathsList();
                    LogUtil2.logInfo("RemoteControlService", "file path" + filePathsList);
                    // If BitmapFactory cannot decode the bytes, the bitmap may be null, and the
                    // event is still posted with the file paths.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageData.toByteArray(), 0, imageData.toByteArray().length);
                    PcDragInfo pcDraginfo = new PcDragInfo(bitmap, filePathsList);
                    EventBus.getDefault().post(pcDraginfo);
                }
            } catch (Exception e) {
                LogUtil2.logError("RemoteControlService", "onReceiveData DragFileInfo.parseFrom Exception");
                LogUtil2.logException("RemoteControlService", e);
            }
            return true;
        }
        return false;
    }
}
