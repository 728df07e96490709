/*
 * Runs one session of the remote-control screen. It listens on EventBus for what the signalling
 * service reports and runs the connect sequence: websocket, then call-account registration, then
 * media call and invite. It also turns taps, keys and panel picks into messages sent over the
 * websocket helper. Static fields hold what other classes read without a presenter, such as mode,
 * start time and the reconnect switch; instance fields hold the screen's flags. The retry and the
 * 30-second countdown run on the main handler, and every success, failure and release removes them
 * through cancelRetry. The view can go away at any time, so each handler copies it into a local
 * and checks it for null.
 */
package app.remotecontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.vivo.librtcsdk.api.SipAccountConfig;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BasePresenter;
import com.vivo.remotecontrol.database.bean.AesInfo;
import com.vivo.remotecontrol.entiy.CombinationKeyType;
import com.vivo.remotecontrol.entiy.DeviceScreenInfo;
import com.vivo.remotecontrol.entiy.FunctionItem;
import com.vivo.remotecontrol.entiy.FunctionType;
import com.vivo.remotecontrol.entiy.MouseEvent;
import com.vivo.remotecontrol.entiy.PCKeyEvent;
import com.vivo.remotecontrol.entiy.PrivacyScreenStateChange;
import com.vivo.remotecontrol.entiy.ShortcutKeyType;
import com.vivo.remotecontrol.entiy.WebsocketErrorMsg;
import com.vivo.remotecontrol.entiy.api.DragUploadRequestValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.accountauth.ComputerAccountListInfo;
import com.vivo.remotecontrol.event.AccessLockInfoEvent;
import com.vivo.remotecontrol.event.AccountAuthResultEvent;
import com.vivo.remotecontrol.event.ComputerAccountListEvent;
import com.vivo.remotecontrol.event.CustomCursorEvent;
import com.vivo.remotecontrol.event.MouseCursorChange;
import com.vivo.remotecontrol.event.PeerDisconnectEvent;
import com.vivo.remotecontrol.event.ScreenInfoChangeEvent;
import com.vivo.remotecontrol.event.SipInviteEvent;
import com.vivo.remotecontrol.event.SipRegisterEvent;
import com.vivo.remotecontrol.event.TestFullScreenAdaptEvent;
import com.vivo.remotecontrol.event.WebConnectEvent;
import com.vivo.remotecontrol.websocket.wshelper.message.ControlMessage;
import com.vivo.remotecontrol.ui.userguides.UserGuidesActivity;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;

import app.activity.ActivityStack;
import app.command.RemoteControlWsHelper;
import app.api.ApiCallback;
import app.bralenix.BraleNixManager;
import app.dragdrop.DragAndDropDialog;
import app.dragdrop.DragMonitorWrapper;
import app.dragdrop.FileSelectionManager;
import app.event.DragUploadApi;
import app.remote.RemoteControlService;
import app.util3.AppConfig;
import app.util3.DeviceUtils;
import app.util3.ErrorMessages2;
import app.util3.InputState;
import app.util3.LogUtil2;
import app.util3.MouseEventBuilder;
import app.util3.WebRtcManager;
import app.util3.ScreenUtils2;
import app.util3.ThreadUtils;
import app.util3.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Drives a remote-control or file-transfer session with a computer: the session's state, the
 * mouse, keyboard and function commands it sends through the signalling channel, the computer's
 * screens, and the reconnect and disconnect flow.
 */
public class RemoteControlPresenter extends BasePresenter<RemoteControlView> {
    public static final String TAG = "RemoteControlPresenter";

    /** Session kinds: controlling the computer, or only moving files. */
    public static final int CONNECT_MODE_CONTROL = 0;
    /**
     * Also the values setRemoteAction2 compares an action against, so an action of 1 means file
     * transfer.
     */
    public static final int CONNECT_MODE_FILE = 1;

    /** How long a failed connection waits before it is tried again. */
    public static final long RETRY_DELAY_MS = 3000L;

    /** The seconds the connecting screen counts down ("30s") before the attempt times out. */
    public static final int CONNECT_TIMEOUT_SECONDS = 30;

    /**
     * isRemoteFileMode and remoteFileMode are always written together, by the constructor and by
     * setRemoteAction2, so both hold the same value.
     */
    public static boolean isRemoteFileMode;
    public static boolean remoteFileMode;
    public static int remoteAction;
    /**
     * Set when the invite connects; getConnectDuration counts from it and reads a value of 0 or
     * less as no time yet.
     */
    public static long connectStartTime;
    /**
     * Static, so it outlives one presenter. onPeerDisconnect sets it; the constructor and
     * resetState clear it, and resetSession leaves it alone.
     */
    public static boolean peerDisconnected;
    public static boolean sUseImeFallback;
    public static boolean background;
    /**
     * Read only by scheduleRetry: while it is false, neither a retry nor a countdown is started.
     */
    public static boolean reconnectEnabled = true;
    /**
     * Written by every constructor, so it holds the mode of the presenter created last.
     */
    public static int connectMode;

    public boolean isFirstConnect = true;
    public boolean accessLocked;
    public boolean lockActive;
    public boolean remoteConnected;
    /**
     * Makes disconnect send the cancel message only once per session; resetSession clears it, so
     * the next session can send it again.
     */
    public boolean hasSentDisconnect;
    public boolean fullScreenAdaptPresentation;
    public boolean sessionFlag;
    public int clickFrom;
    /**
     * Limits for the file transfer: at most 100 files.
     */
    public long maxFileCount = 100;
    /**
     * 4 × 1024 × 1024 × 1024 = 4,294,967,296 bytes (4 GiB). The 4L makes the product a long; in
     * int it would overflow.
     */
    public long maxFileSize = 4L * 1024 * 1024 * 1024;
    /**
     * Refilled by every ComputerAccountListEvent, in the order the computer sent the names.
     */
    public final List<String> computerAccountValues = new ArrayList<>();

    public boolean fullScreenAdapt;
    public boolean fullScreenNotRemind;
    public boolean fullScreen;
    public boolean privacyOn;
    public boolean privacyTipShown;
    public boolean lockScreen;
    public boolean audioOpen;
    public boolean stopMultiMediaTransfer;
    public boolean clickMouse;
    // The shortcut bar draws these held from InputState (Ctrl D, Alt E, Shift F), which follows them.
    public boolean ctrlHeld;
    public boolean altHeld;
    public boolean shiftHeld;
    /**
     * Set together with Alt and cleared after the next key is sent, so it tells whether Alt is
     * still waiting for its key.
     */
    public boolean altPending;
    /**
     * While true, sendKeyEvent(String) keeps Ctrl, Alt and Shift held after the key; while false,
     * they are released after each key.
     */
    public boolean modifierState;
    public boolean mousePointerMode;
    public boolean keyboardShown;
    public boolean keyboardRequested;
    public boolean keyboardConnected;
    public boolean keyboardLocked;
    public boolean remoteSoftKeyboardShown;
    public boolean featureEnabled;
    public boolean fileBadgeShown;
    /** The power-action dialog and the choose dialog, while they exist. */
    public android.app.Dialog actionDialog;
    public android.app.Dialog chooseDialog;
    public boolean fileTransferBubbleShown;
    public boolean firstBubbleShown;
    public boolean fileDragging;
    public boolean sipFlag;
    public boolean quaviBex;
    /**
     * True from scheduleRetry until cancelRetry, which every success, failure and release calls.
     */
    public boolean reconnecting;
    public boolean controlStarted;
    /**
     * True from a connected invite until resetSession; isSessionReady also requires the service to
     * still see the peer.
     */
    public boolean sessionReady;
    public boolean resultCancelled;
    /**
     * Boxed, so null stands for not yet set.
     */
    public Boolean pendingFlag;
    public int inputMode;
    public int surfaceWidth;
    public int surfaceHeight;
    public int screenWidth;
    public int screenHeight;
    public String peerDeviceCode;
    public String localDeviceCode;
    public String localDeviceToken;
    /**
     * 3 means a Mac for the combination keys and the function panel; 0 (the intent default) and
     * every other value get the Windows lists.
     */
    public int deviceType;
    /**
     * Taken from the intent and passed unchanged as the first argument of initWebSocket.
     */
    public int passwordType;
    public SipAccountConfig localSipAccount;
    public SipAccountConfig peerSipAccount;
    public AesInfo aesInfo;
    public Intent extraIntent;
    public CustomizedSurfaceView surfaceView;
    /**
     * Kept so that cancelRetry removes exactly these runnables from the main handler; null while
     * nothing is pending.
     */
    public Runnable retryRunnable;
    public Runnable countdownRunnable;
    /**
     * Seconds left in the connect countdown: scheduleRetry starts it at 30, and countDown takes
     * off one each second.
     */
    public int countdownSeconds;
    /** The files dragged out of the computer, by path, waiting for downloadFiles. */
    public final FileSelectionManager dragFiles = new FileSelectionManager();
    /**
     * Sends the drop requests made by uploadDragFiles.
     */
    public final DragUploadApi dragUploadApi = new DragUploadApi();

    public RemoteControlPresenter(RemoteControlView view, Context context, int connectMode) {
        super(view, context);
        RemoteControlPresenter.connectMode = connectMode;
        isRemoteFileMode = connectMode == CONNECT_MODE_FILE;
        remoteFileMode = isRemoteFileMode;
        peerDisconnected = false;
        // Registered only when not yet registered, so a second register call for the same
        // presenter is avoided; detachView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // What the call service reports about the session

    /** The phone's account is registered: the computer is called next. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSipRegister(SipRegisterEvent event) {
        // A failed registration ends the attempt: showConnectFailure cancels any retry and
        // countdown and shows the error views.
        if (!event.isRegisterSuccess()) {
            LogUtil2.logError(TAG, "SIP registration failed: " + event.getErrorReason());
            showConnectFailure();
            return;
        }
        // localSipAccount is non-null here, because registerCallAccount returns before registering
        // without it. Without a peer account, no call is started and no invite is sent.
        if (peerSipAccount != null) {
            // The media session the call offers is set up first: the invite carries its offer.
            WebRtcManager.getInstance(context).startCall(connectMode == CONNECT_MODE_CONTROL,
                    localSipAccount.getSipUser(), peerSipAccount.getSipUser(), aesInfo, null);
            // The invite's outcome comes back as a SipInviteEvent to onSipInvite.
            service().invite(peerSipAccount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSipInvite(SipInviteEvent event) {
        if (event.isConnected) {
            // A connected invite first ends any pending retry and countdown, so the countdown
            // cannot time out a session that has already connected.
            cancelRetry();
            sessionReady = true;
            connectStartTime = System.currentTimeMillis();
            RemoteControlView v = view;
            if (v != null) {
                v.showConnectSuccessView();
                v.onSurfaceReady();
            }
        } else {
            // A refused invite ends the attempt the same way a failed registration does; no retry
            // is scheduled from here.
            showConnectFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPeerDisconnect(PeerDisconnectEvent event) {
        // Set before the reset, and resetSession keeps it, so the screen can tell a session the
        // computer ended apart from its own; only resetState and a new presenter clear it.
        peerDisconnected = true;
        resetSession();
        RemoteControlView v = view;
        if (v != null) {
            // The reason code selects the message text through ErrorMessages2, and both the code
            // and the text go to the view.
            v.showConnectError(event.reason, ErrorMessages2.getErrorMessage(event.reason));
            v.onDeviceDisconnected();
        }
    }

    /** The signalling channel or the data channel failed: the screen tells the user why. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebsocketError(WebsocketErrorMsg event) {
        // Only shown: the session flags and any pending retry are left as they are.
        RemoteControlView v = view;
        if (v != null) {
            v.showConnectError(event.code, event.msg);
        }
    }

    /** The computer lists its user accounts for the file-transfer sign-in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComputerAccountList(ComputerAccountListEvent event) {
        // Cleared first, so an event without a list leaves no names from before.
        computerAccountValues.clear();
        ComputerAccountListInfo info = event.getComputerAccountListInfo();
        if (info != null && info.getValue() != null) {
            for (ComputerAccountListInfo.UsernameInfo user : info.getValue()) {
                // Only the user names are kept, in the order the computer listed them.
                computerAccountValues.add(user.getUsername());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountAuthResult(AccountAuthResultEvent event) {
        RemoteControlView v = view;
        if (v != null) {
            v.onAccountAuthResult(event.getAccountAuthResult());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccessLock(AccessLockInfoEvent event) {
        // accessLocked stays true once set, whatever the info, and isBottomPassword relies on it.
        // lockActive follows the info of this event, so an event with null info sets it false.
        accessLocked = true;
        lockActive = event.getAccessLockInfo() != null;
        RemoteControlView v = view;
        if (v != null) {
            v.onAccessLockInfoChanged(event.getAccessLockInfo());
            // The state change and the locked-device dialog both receive the same info object,
            // null included.
            v.showDeviceLockedDialog(event.getAccessLockInfo());
        }
    }

    /** The computer's mouse cursor took another shape. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMouseCursorChange(MouseCursorChange event) {
        RemoteControlView v = view;
        if (v != null) {
            v.onCursorChanged(event.type);
        }
    }

    /** The computer sent the image of its mouse cursor. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomCursor(CustomCursorEvent event) {
        RemoteControlView v = view;
        // An event without an image is ignored, so the view keeps the pointer it had.
        if (v != null && event.bitmap != null) {
            v.onCustomPointerReady(event.bitmap, event.hotX, event.hotY);
        }
    }

    /**
     * The computer's privacy screen was switched (1 on, 0 off), by the phone or on the computer:
     * the function sheet's private-mode entry shows it and switches from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyScreenStateChange(PrivacyScreenStateChange event) {
        // Every state other than 1 counts as off.
        privacyOn = event.state == 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenInfoChange(ScreenInfoChangeEvent event) {
        RemoteControlView v = view;
        if (v != null) {
            v.onScreenInfoChanged();
        }
    }

    /**
     * The computer's answer to the fit-to-screen test: code 0, its screen can take the phone's
     * shape and is asked to; any other code, its message says why not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTestFullScreenAdapt(TestFullScreenAdaptEvent event) {
        RemoteControlView v = view;
        if (event.code != 0) {
            if (v != null) {
                // The computer's message is shown as it came; no command is sent and the adapt
                // flag stays as it was.
                v.showErrorDialog(event.msg);
            }
            return;
        }
        // fullScreenAdapt() flips the flag and sends the matching command. When the flag was off,
        // this sends FULL_SCREEN_ADAPT and leaves the flag on.
        fullScreenAdapt();
        if (v != null) {
            v.enterFullScreenAdapt();
        }
    }

    @Override
    public void detachView() {
        // Pairs with the register in the constructor; without it the bus would keep this presenter
        // and keep delivering events to it after the screen is gone.
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    // Session-wide state

    public static int getConnectMode() {
        return connectMode;
    }

    public static boolean isBackground() {
        return background;
    }

    public static int getRemoteAction() {
        return remoteAction;
    }

    /** The computer switched the session between control (0) and file transfer (1). */
    public static void setRemoteAction2(int action) {
        // Both file-mode flags follow the action, so isPrivacyScreenSupported and the panel's
        // file-transfer entry change with it.
        remoteAction = action;
        isRemoteFileMode = action == CONNECT_MODE_FILE;
        remoteFileMode = isRemoteFileMode;
    }

    public static void setReconnectEnabled(boolean enabled) {
        reconnectEnabled = enabled;
    }

    /**
     * A connection lost while the phone is in its super power-saving mode is put down to that
     * mode, whatever the code.
     */
    public static boolean isPowerModeDisconnected(int code) {
        return ToastHelper.isPowerSaveMode();
    }

    /** A connection lost while the system's battery saver is on is put down to it. */
    public static boolean isBatteryModeDisconnected(int code) {
        // PowerManager.isPowerSaveMode reports the system battery saver; a missing service counts
        // as off.
        PowerManager pm = RemoteControlApplication.getInstance().getSystemService(PowerManager.class);
        return pm != null && pm.isPowerSaveMode();
    }

    /** A connection lost while the phone dozes is put down to the idle mode. */
    public static boolean isIdleModelDisconnected(int code) {
        return ToastHelper.isDeviceIdle();
    }

    /**
     * The computer's file-transfer error groups: no code of this tree names their numbers, so no
     * code is put in them and the generic text stays.
     */
    public static boolean isSystemDialogError(int code) {
        return false;
    }

    public static boolean isSystemBusyError(int code) {
        return false;
    }

    public static boolean isOpUncompletedError(int code) {
        return false;
    }

    /** Reads the session that the connect screen hands over in the intent's extras. */
    public void setSessionData(Intent intent) {
        // A null intent leaves every session field as it was.
        if (intent == null) {
            return;
        }
        // Missing extras read as null or 0. startWebSocket and registerCallAccount then find the
        // missing codes or account and report a connect failure.
        localSipAccount = intent.getParcelableExtra("localSipAccount");
        peerSipAccount = intent.getParcelableExtra("peerSipAccount");
        aesInfo = intent.getParcelableExtra("aesinfo");
        localDeviceCode = intent.getStringExtra("localDeviceCode");
        localDeviceToken = intent.getStringExtra("localDeviceToken");
        peerDeviceCode = intent.getStringExtra("peerDeviceCode");
        // A missing device type reads as 0, which the key and panel lists treat as a Windows
        // computer.
        deviceType = intent.getIntExtra("deviceType", 0);
        clickFrom = intent.getIntExtra("clickFrom", 0);
        passwordType = intent.getIntExtra("passwordType", 0);
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Starts the session: the websocket to the computer opens first, under the phone's device
     * token from the backend's answer; once it is open the phone's call account is registered.
     */
    public void registerSipAccount() {
        // Every later step runs from an event: onWebConnect registers the call account once the
        // socket is open, and onSipRegister then places the call.
        if (!RemoteControlService.isWebSocketConnected()) {
            startWebSocket();
            return;
        }
        // With the socket already up, registration starts at once; this is also the path a retry
        // takes.
        registerCallAccount();
    }

    /** Opens the websocket to the computer whose code the session names. */
    public void startWebSocket() {
        // Both codes are needed: the peer's code completes the URL, and the local code identifies
        // the phone.
        if (localDeviceCode == null || peerDeviceCode == null) {
            LogUtil2.logError(TAG, "no device codes in the session");
            showConnectFailure();
            return;
        }
        // The URL is the configured websocket base with the peer's device code appended. The
        // second-to-last argument is true only for a control session.
        service().initWebSocket(passwordType, AppConfig.getWsUrl() + peerDeviceCode, localDeviceToken,
                DeviceUtils.getMarketName(), Build.MODEL, localDeviceCode, localDeviceCode, true,
                connectMode == CONNECT_MODE_CONTROL, null);
    }

    /** The websocket is open: the call to the computer is set up next. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebConnect(WebConnectEvent event) {
        // Only an open socket moves the attempt on; any other WebConnectEvent leaves it where it
        // is.
        if (event.isConnected) {
            registerCallAccount();
        }
    }

    /** Registers the phone's own account with the call server; the call follows on success. */
    public void registerCallAccount() {
        if (localSipAccount == null) {
            LogUtil2.logError(TAG, "no SIP account in the session");
            showConnectFailure();
            return;
        }
        // The result comes back as a SipRegisterEvent to onSipRegister.
        service().registerSipAccount(localSipAccount);
    }

    public void setExtraIntent(Intent intent) {
        this.extraIntent = intent;
    }

    public String getPeerDeviceCode() {
        return peerDeviceCode;
    }

    public String getSessionId() {
        return service().getSessionId();
    }

    /** How long the session has lasted, as m:ss. */
    public String getConnectDuration() {
        // Before the start time is set, the duration is 0:00; 125 seconds after the start it gives
        // "2:05". Locale.ROOT keeps the digits the same whatever the phone's language.
        long seconds = connectStartTime <= 0 ? 0 : (System.currentTimeMillis() - connectStartTime) / 1000;
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    public boolean isSessionReady() {
        // Both the local flag and the service's live peer state must hold, so the session counts
        // as ready only while the service still sees the peer.
        return sessionReady && service().isPeerConnected();
    }

    public boolean isControlStarted() {
        return controlStarted;
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    /**
     * Clears the per-session flags and the held modifiers, but keeps peerDisconnected and
     * reconnecting; resetState clears those as well.
     */
    public void resetSession() {
        sessionReady = false;
        controlStarted = false;
        remoteConnected = false;
        hasSentDisconnect = false;
        resetKeyState();
    }

    public void resetState() {
        resetSession();
        peerDisconnected = false;
        reconnecting = false;
    }

    // Retry

    /** Tries to connect again after a short wait, unless reconnecting is switched off. */
    public void scheduleRetry() {
        // With reconnecting switched off, a failure simply stays shown: no retry, and no countdown
        // either.
        if (!reconnectEnabled) {
            return;
        }
        // Any pending attempt is removed first, so a second call replaces it instead of running
        // two. This also sets reconnecting false, and the next line sets it true again.
        cancelRetry();
        reconnecting = true;
        // The runnable clears its own field before it works, so a later cancelRetry does not try
        // to remove a runnable that already ran. With the account still registered, only the
        // invite is sent again; otherwise the whole sequence restarts from the websocket.
        retryRunnable = () -> {
            retryRunnable = null;
            if (service().isSipRegistered() && peerSipAccount != null) {
                service().invite(peerSipAccount);
            } else {
                registerSipAccount();
            }
        };
        // posted on the handler that cancelRetry removes it from
        ThreadUtils.getMainHandler().postDelayed(retryRunnable, RETRY_DELAY_MS);
        // the connecting screen's seconds count down meanwhile, until connected, failed or cancelled
        countdownSeconds = CONNECT_TIMEOUT_SECONDS;
        // Kept as a field so that countDown can post the same runnable again and cancelRetry can
        // remove it. The retry fires at 3 s, while the screen counts 29, 28 and so on from the
        // first second.
        countdownRunnable = this::countDown;
        ThreadUtils.getMainHandler().postDelayed(countdownRunnable, 1000L);
    }

    public void cancelRetry() {
        if (retryRunnable != null) {
            ThreadUtils.getMainHandler().removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        if (countdownRunnable != null) {
            ThreadUtils.getMainHandler().removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
        // Cleared even when nothing was pending, so every path that ends an attempt leaves
        // reconnecting false.
        reconnecting = false;
    }

    /** One second of the connect countdown: the screen shows what is left; at 0 the attempt timed out. */
    private void countDown() {
        // Decremented before the test: starting from 30, the screen shows 29 down to 1, and the
        // 30th tick, 30 s after scheduleRetry, times out.
        countdownSeconds--;
        RemoteControlView v = view;
        if (countdownSeconds > 0) {
            if (v != null) {
                v.showConnectStatus(countdownSeconds);
                v.updateConnectingView(countdownSeconds);
            }
            ThreadUtils.getMainHandler().postDelayed(countdownRunnable, 1000L);
            return;
        }
        if (v != null) {
            v.onTimeout();
        }
        // showConnectFailure runs cancelRetry, which removes a retry that is still pending and
        // clears countdownRunnable.
        showConnectFailure();
    }

    // The computer's screens

    public List<DeviceScreenInfo.ScreenInfo> getDeviceList() {
        // The service's list is returned as it is; null becomes a new empty list, so callers can
        // always take its size.
        List list = service().getScreenInfoList();
        return list == null ? new ArrayList<>() : list;
    }

    public int getMenuItemCount() {
        return getDeviceList().size();
    }

    public DeviceScreenInfo.ScreenInfo getDeviceScreenInfo() {
        return service().getCurrentScreenInfo();
    }

    /** The index of the computer screen being shown. */
    public int getSessionState() {
        return service().getCurrentScreen();
    }

    /** Asks the computer for its screens; false when no channel is open. */
    public boolean requestDeviceScreenInfo() {
        return sendData(new FunctionType(FunctionType.GET_DEVICE_SCREEN_INFO));
    }

    /**
     * This and setSurfaceSize both set the view size of the shared MouseEventBuilder, so whichever
     * ran last sets the size that the mouse events carry.
     */
    public void updateScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        // Touches are measured in the control window, whose size the mouse events carry.
        MouseEventBuilder.getInstance(context).setViewSize(width, height);
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        MouseEventBuilder.getInstance(context).setViewSize(width, height);
    }

    public void setSurfaceView(CustomizedSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // The computer's screen is drawn on this surface (and on the cast presentation's, when shown).
        WebRtcManager.getInstance(context).updateSurfaces(surfaceView,
                app.cast.PresentationManager.getInstance(context).getSurfaceView());
    }

    public void resizeControlWindow(CustomizedSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Only a surface that has been laid out, with both sides above 0, updates the size; before
        // layout the earlier size stays.
        if (surfaceView != null && surfaceView.getWidth() > 0 && surfaceView.getHeight() > 0) {
            setSurfaceSize(surfaceView.getWidth(), surfaceView.getHeight());
        }
    }

    public boolean isLandscapeMode() {
        return ScreenUtils2.isLandscape(context);
    }

    // Sending

    private RemoteControlService service() {
        // The service singleton is looked up on every access, so no reference to it is kept here.
        return RemoteControlService.getInstance(context);
    }

    /** Sends one message of the session to the computer; false when no channel is open. */
    public boolean sendData(Object data) {
        // The helper is fetched for each message, so a channel that a retry reopened is used at
        // once.
        RemoteControlWsHelper helper = service().getWebSocketHelper();
        if (helper == null) {
            LogUtil2.logWarning(TAG, "no channel to the computer, message dropped");
            return false;
        }
        // Each message is built new by the helper and carries the given object as its data.
        ControlMessage message = helper.createSendMessage(context);
        message.setData(data);
        helper.sendControlMessage(message);
        return true;
    }

    public void sendFunctionMessage(FunctionType functionType) {
        // A null type is skipped; the result of sendData is not passed on, so a dropped message
        // goes unnoticed here.
        if (functionType != null) {
            sendData(functionType);
        }
    }

    public void sendTestFullScreenAdapt() {
        // The answer comes as a TestFullScreenAdaptEvent, and onTestFullScreenAdapt then turns
        // adapting on or shows why it cannot.
        sendFunctionMessage(new FunctionType(FunctionType.TEST_FULL_SCREEN_ADAPT));
    }

    /** Asks the computer to fit its screen to the phone's, or to stop doing so. */
    public void fullScreenAdapt() {
        // The flag flips before sending, so the command matches the new state: from off this sends
        // FULL_SCREEN_ADAPT and leaves the flag on.
        fullScreenAdapt = !fullScreenAdapt;
        sendFunctionMessage(new FunctionType(fullScreenAdapt ? FunctionType.FULL_SCREEN_ADAPT
                : FunctionType.CLOSE_FULL_SCREEN_ADAPT));
    }

    /** Starts or stops the computer's sound coming to the phone. */
    public void sendMediaControl(boolean open) {
        // audioOpen records the request that was sent, not an answer from the computer.
        audioOpen = open;
        sendFunctionMessage(new FunctionType(FunctionType.MULTIMEDIA_TRANSFER, open));
    }

    /**
     * The answer comes back as an AccountAuthResultEvent, which goes to the view.
     */
    public void sendAccountAuth(String account, String password) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "accountAuth");
        data.put("account", account);
        data.put("password", password);
        sendData(data);
    }

    // Mouse

    private void sendMouse(MouseEvent event) {
        // A null event is skipped, so nothing is sent for it.
        if (event != null) {
            sendData(event);
        }
    }

    public void dealMouseMove(float x, float y, float offsetX, float offsetY, String button) {
        sendMouse(MouseEventBuilder.getInstance(context).createMouseEvent(x, y, offsetX, offsetY, button, false));
    }

    public void dealMouseMoveSend(float x, float y, float offsetX, float offsetY) {
        sendMouse(MouseEventBuilder.getInstance(context).createMoveEvent(x, y, offsetX, offsetY, false));
    }

    public void dealMouseDrag(float x, float y, float offsetX, float offsetY) {
        // Differs from dealMouseMove only in the button, MOUSE_ACTION_KEEP_DRAG, and in the last
        // flag, which is true here.
        sendMouse(MouseEventBuilder.getInstance(context).createMouseEvent(x, y, offsetX, offsetY,
                MouseEvent.MOUSE_ACTION_KEEP_DRAG, true));
    }

    public void dealMouseScroll(float x, float y, float scrollX, float scrollY) {
        sendMouse(MouseEventBuilder.getInstance(context).createScrollEvent(x, y, scrollX, scrollY));
    }

    public void dealLeftMouseKey(float x, float y, boolean pressed) {
        sendMouse(MouseEventBuilder.getInstance(context).createLeftClickEvent(x, y, pressed));
    }

    public void dealRightMouseKey(float x, float y, boolean pressed) {
        sendMouse(MouseEventBuilder.getInstance(context).createRightClickEvent(x, y, pressed));
    }

    public void dealMiddleMouseKey(float x, float y, boolean pressed) {
        sendMouse(MouseEventBuilder.getInstance(context).createMiddleClickEvent(x, y, pressed));
    }

    // The same mouse commands under the names the remote control screen also calls them by.

    public void sendMouseAction(float x, float y, float offsetX, float offsetY, String button) {
        dealMouseMove(x, y, offsetX, offsetY, button);
    }

    public void sendPointerMove(float x, float y, float offsetX, float offsetY) {
        dealMouseMoveSend(x, y, offsetX, offsetY);
    }

    public void sendScroll(float x, float y, float scrollX, float scrollY) {
        dealMouseScroll(x, y, scrollX, scrollY);
    }

    public void sendRightClick(float x, float y, boolean pressed) {
        dealRightMouseKey(x, y, pressed);
    }

    public void sendMiddleClick(float x, float y, boolean pressed) {
        dealMiddleMouseKey(x, y, pressed);
    }

    /** A mouse's secondary button reaches the phone as a back key; it goes on as a right click. */
    public void sendBackKey(int x, int y, boolean pressed) {
        dealRightMouseKey(x, y, pressed);
    }

    public void setClickMouse(boolean clickMouse) {
        this.clickMouse = clickMouse;
    }

    public boolean isClickMouseOn() {
        return clickMouse;
    }

    public void setMousePointerMode(boolean mousePointerMode) {
        this.mousePointerMode = mousePointerMode;
    }

    // Keyboard

    private void sendKey(String key, String action) {
        // Every key carries the three modifier flags as they are at sending time, so holding Ctrl
        // and sending "c" gives key c with ctrl true.
        Map<String, Object> data = new HashMap<>();
        data.put("type", "keyboard");
        data.put("key", key);
        data.put("action", action);
        data.put("ctrl", ctrlHeld);
        data.put("alt", altHeld);
        data.put("shift", shiftHeld);
        sendData(data);
    }

    /** A key pressed and released, by name, with the modifier keys held. */
    public void sendKeyName(String keyName) {
        sendKey(keyName, "press");
    }

    public void sendKeyEvent(String keyName) {
        sendKeyName(keyName);
        // Without modifierState the modifiers last for one key: Ctrl held and then "c" sends c
        // with ctrl, after which all three are released and InputState is reset.
        if (!modifierState) {
            resetKeyState();
        }
    }

    /** A key named by the computer's key names, sent with the modifier keys it carries. */
    public void sendKeyEvent(PCKeyEvent event) {
        // A null event or one without a key name sends nothing.
        if (event == null || TextUtils.isEmpty(event.getKey())) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("type", "keyboard");
        data.put("key", event.getKey());
        data.put("action", "press");
        // The modifiers are copied into a new list, so the message does not share the event's
        // list.
        data.put("modifiers", new ArrayList<>(event.getModifiers()));
        sendData(data);
    }

    /**
     * A key of the remote control's own keyboard (fromVirtualKeyboard) or the phone's; the
     * keyboard type is that of the keyboard view shown, 0 when none is.
     */
    public boolean sendKeyEvent(KeyEvent event, boolean fromVirtualKeyboard, int keyboardType, boolean sendUp) {
        // Only whether a keyboard view is shown is passed on; 0 means no keyboard view.
        return dealKeyEvent(event, fromVirtualKeyboard, keyboardType != 0, sendUp);
    }

    public void sendText(String text) {
        // Null or empty text sends nothing.
        if (text == null || text.isEmpty()) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("type", "text");
        data.put("text", text);
        sendData(data);
    }

    public void sendQuickKey(CombinationKeyType keyType) {
        if (keyType == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("type", "combinationKey");
        // Only the command name is sent; the label exists only for the panel.
        data.put("command", keyType.getCommand());
        sendData(data);
    }

    /**
     * A key of the phone's keyboard: typed characters go as text, other keys by their name; the
     * modifier keys only change the held state.
     */
    public boolean dealKeyEvent(KeyEvent event, boolean fromKeyboard, boolean keyboardVisible, boolean sendUp) {
        if (event == null) {
            return false;
        }
        int code = event.getKeyCode();
        // Every action other than ACTION_DOWN, such as ACTION_UP or ACTION_MULTIPLE, is taken as
        // an up.
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        // Modifier keys send nothing. Down holds the modifier and up releases it, for both the
        // left and the right key.
        switch (code) {
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                setCtrlHeld(down);
                return true;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                setAltHeld(down);
                return true;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                shiftHeld = down;
                // Shift has no setter of its own, so its InputState flag is set here.
                InputState.getInstance(context).setEnabledF(down);
                return true;
            default:
                break;
        }
        // An up is dropped unless sendUp asks for it; it still counts as handled.
        if (!down && !sendUp) {
            return true;
        }
        int unicode = event.getUnicodeChar();
        // Enter, Tab and Space go as keys, as the screen's own keyboard sends them.
        if (down && unicode != 0 && !Character.isWhitespace(unicode) && !ctrlHeld && !altHeld) {
            // Only without Ctrl or Alt does a character go as text. With Ctrl held, the letter c
            // instead goes as key "c" with ctrl true, so the computer receives the combination.
            sendText(String.valueOf((char) unicode));
            return true;
        }
        // The keys of the screen's own keyboard go under the names it sends them by; the input
        // view sends delete-backward as BACK and delete-forward as DEL (ImeInterceptView).
        String name;
        // Keys that produce no text, or are sent as keys (whitespace, or with Ctrl or Alt held),
        // continue here as named keys.
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                name = "backspace";
                break;
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_FORWARD_DEL:
                name = "delete";
                break;
            case KeyEvent.KEYCODE_ENTER:
                name = "enter";
                break;
            case KeyEvent.KEYCODE_SPACE:
                name = "space";
                break;
            default:
                // Other keys use Android's constant name without its prefix, lower-cased:
                // KEYCODE_ESCAPE gives "escape" and KEYCODE_F5 gives "f5".
                name = KeyEvent.keyCodeToString(code).replace("KEYCODE_", "").toLowerCase(Locale.ROOT);
                break;
        }
        // The screen forwards a key once, as it goes down: it goes as a whole press, as sendKeyName sends one.
        sendKey(name, down ? "press" : "up");
        // Any key that is sent ends a pending Alt.
        altPending = false;
        return true;
    }

    public void resetKeyState() {
        // The three flags here and the bar's state in InputState are reset together, so after a
        // reset the bar and the messages agree.
        ctrlHeld = false;
        altHeld = false;
        shiftHeld = false;
        altPending = false;
        InputState.getInstance(context).reset();
    }

    public void setCtrlHeld(boolean held) {
        ctrlHeld = held;
        InputState.getInstance(context).setEnabledD(held);
    }

    /**
     * Holding Alt also marks it pending until the next key goes out.
     */
    public void setAltHeld(boolean held) {
        altHeld = held;
        altPending = held;
        InputState.getInstance(context).setEnabledE(held);
    }

    public boolean isShiftHeld() {
        return shiftHeld;
    }

    public boolean isAltPending() {
        return altPending;
    }

    public boolean isCombinationActive() {
        return ctrlHeld || altHeld || shiftHeld;
    }

    public void setModifierState(boolean state) {
        modifierState = state;
    }

    public void setInputMode(int mode) {
        inputMode = mode;
    }

    public boolean isSoftKeyboardShown() {
        return keyboardShown;
    }

    public void setKeyboardShown(boolean shown) {
        keyboardShown = shown;
    }

    public void setKeyboardRequested(boolean requested) {
        keyboardRequested = requested;
    }

    public boolean isKeyboardConnected() {
        return keyboardConnected;
    }

    public void setKeyboardConnected(boolean connected) {
        keyboardConnected = connected;
    }

    public boolean isKeyboardLocked() {
        return keyboardLocked;
    }

    public boolean isRemoteSoftKeyboardShown() {
        return remoteSoftKeyboardShown;
    }

    // Screen and feature switches

    public boolean isFullScreenAdapt() {
        return fullScreenAdapt;
    }

    public boolean isFullScreenAdaptNotRemind() {
        return fullScreenNotRemind;
    }

    public void setFullScreenNotRemind(boolean notRemind) {
        fullScreenNotRemind = notRemind;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isExtendedMode() {
        // More than one screen listed by the computer means it extends its desktop across them.
        return getDeviceList().size() > 1;
    }

    public boolean isPrivacyOn() {
        return privacyOn;
    }

    public void setPrivacyOn(boolean on) {
        privacyOn = on;
    }

    /** The same state as isPrivacyOn(), under the name the function sheet's tap uses. */
    public boolean isPrivacyScreen() {
        return privacyOn;
    }

    public void setPrivacyScreen(boolean on) {
        privacyOn = on;
    }

    public boolean isPrivacyScreenSupported() {
        // Only a control session offers the privacy screen; a file-transfer session, or an action
        // of 1, does not.
        return !isRemoteFileMode;
    }

    public boolean isPrivateScreenModeSaved() {
        // The private-mode switch of the settings screen, as SetActivity stores it.
        return com.tencent.mmkv.MMKV.defaultMMKV() != null && com.tencent.mmkv.MMKV.defaultMMKV().decodeBool("PRIVATE_SCREEN_MODE", false);
    }

    public void setPrivacyTipShown(Boolean shown) {
        // Null counts as not shown.
        privacyTipShown = shown != null && shown;
    }

    public boolean isLockScreen() {
        return lockScreen;
    }

    public int getLockScreenOffset() {
        // While the screen is locked, the offset is a quarter of the surface height, for example
        // 600 px for a 2400 px surface; otherwise it is 0.
        return lockScreen ? surfaceHeight / 4 : 0;
    }

    public boolean isBottomPassword() {
        // Requires both the lock screen and an access-lock event received this session.
        return lockScreen && accessLocked;
    }

    public void setAudioOpen(boolean open) {
        audioOpen = open;
    }

    public boolean isStopMultiMediaTransfer() {
        return stopMultiMediaTransfer;
    }

    public void setStopMultiMediaTransfer(boolean stop) {
        stopMultiMediaTransfer = stop;
    }

    public void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
    }

    public void setQuaviBex(boolean on) {
        quaviBex = on;
    }

    public void setSipFlag(boolean flag) {
        sipFlag = flag;
    }

    public void setPendingFlag(Boolean flag) {
        pendingFlag = flag;
    }

    public boolean isFileBadgeShown() {
        return fileBadgeShown;
    }

    public void setFileBadgeShown(boolean shown) {
        fileBadgeShown = shown;
    }

    public boolean isFileTransferBubbleShown() {
        return fileTransferBubbleShown;
    }

    public boolean isFirstBubbleShown() {
        return firstBubbleShown;
    }

    public void setFirstBubbleShown(boolean shown) {
        firstBubbleShown = shown;
    }

    public void setFileDragging(boolean dragging) {
        fileDragging = dragging;
    }

    public FileSelectionManager getKeyState() {
        return dragFiles;
    }

    /** Downloads the files dragged out of the computer, which getKeyState holds, then clears them. */
    public void downloadFiles(int mode) {
        // The paths are the keys of the selection's map. They are copied into a new list before
        // clear, so the download tasks keep them.
        List filePathList = new ArrayList(dragFiles.getBeanMap().keySet());
        // With nothing selected, no task is queued and nothing is cleared.
        if (!filePathList.isEmpty()) {
            BraleNixManager.getInstance().addDownloadTasks(filePathList, mode);
            dragFiles.clear();
        }
    }

    /**
     * Tells the computer where files were dropped on its screen. Its answer names the folder under
     * the pointer; the files then go there through the view's upload flow.
     */
    public void uploadDragFiles(DragUploadRequestValue request, final List<SendObject> files, final long dropTime) {
        // The files reach the view only from onSuccess; on failure the drop dialog closes instead
        // and the files are not handed on.
        dragUploadApi.dragUpload(request, new ApiCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData response) {
                // Only a non-empty base folder in the answer replaces the upload folder; otherwise
                // the earlier folder stays, and the files still go to the view.
                Object value = response == null ? null : response.getValue();
                if (value instanceof DragUploadRequestValue
                        && !TextUtils.isEmpty(((DragUploadRequestValue) value).getBaseDir())) {
                    DragMonitorWrapper.getInstance().setUploadDir(((DragUploadRequestValue) value).getBaseDir());
                }
                RemoteControlView v = view;
                if (v != null) {
                    // The files and the drop time reach the view unchanged.
                    v.onFilesSelected(files, dropTime);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                LogUtil2.logError(TAG, "dragUpload onFail code = " + errorCode + ", msg = " + errorMessage);
                DragAndDropDialog.getInstance().closeDragAndDropDialog();
            }
        });
    }

    /** A three-button question about a transfer step, answered through the callback. */
    public void showOptionDialog(String title, String message, String positiveText, String negativeText,
                                 String neutralText, DragAndDropDialog.DragAndDropCallback callback) {
        DragAndDropDialog.getInstance().showDragAndDropKnowItDialog(title, message, positiveText, negativeText,
                neutralText, callback);
    }

    /**
     * The combination keys the panel offers for the computer's system: a Mac (device type 3) gets
     * its own set, any other computer the Windows set. Each is sent by its command name.
     */
    /**
     * The combination keys the panel offers for the computer's system: a Mac (device type 3) gets
     * its own set, any other computer the Windows set. Each is sent by its command name.
     */
    public List<CombinationKeyType> getCombinationKeys() {
        Object[][] commands = deviceType == 3 ? new Object[][]{
                {CombinationKeyType.COMMAND_OPEN_MEMO, R.string.combination_key_open_memo},
                {CombinationKeyType.COMMAND_OPEN_FINDER, R.string.combination_key_open_finder},
                {CombinationKeyType.COMMAND_DOCK, R.string.combination_key_dock},
                {CombinationKeyType.COMMAND_LAUNCHPAD, R.string.combination_key_launchpad},
                {CombinationKeyType.COMMAND_CONTROL_CENTER, R.string.combination_key_control_center},
                {CombinationKeyType.COMMAND_QUIT, R.string.combination_key_quit},
                {CombinationKeyType.COMMAND_MAC_CUT, R.string.combination_key_mac_cut},
                {CombinationKeyType.COMMAND_MAC_PASTE, R.string.combination_key_mac_paste},
                {CombinationKeyType.COMMAND_MAC_SELECT_ALL, R.string.combination_key_mac_select_all},
                {CombinationKeyType.COMMAND_MAC_COPY, R.string.combination_key_mac_copy},
                {CombinationKeyType.COMMAND_MAC_UNDO, R.string.combination_key_mac_undo},
                {CombinationKeyType.COMMAND_MAC_SAVE, R.string.combination_key_mac_save},
                {CombinationKeyType.COMMAND_MAC_NEW, R.string.combination_key_mac_new}
        } : new Object[][]{
                {CombinationKeyType.COMMAND_RUN, R.string.combination_key_run},
                {CombinationKeyType.COMMAND_ENTER_FULL_SCREEN, R.string.combination_key_enter_full_screen},
                {CombinationKeyType.COMMAND_MINIMIZED_WINDOW, R.string.combination_key_minimized_window},
                {CombinationKeyType.COMMAND_CLOSE_WINDOW, R.string.combination_key_close_window},
                {CombinationKeyType.COMMAND_SWITCH_WINDOW, R.string.combination_key_switch_window},
                {CombinationKeyType.COMMAND_SELECT_ALL, R.string.combination_key_select_all},
                {CombinationKeyType.COMMAND_COPY, R.string.combination_key_copy},
                {CombinationKeyType.COMMAND_CUT, R.string.combination_key_cut},
                {CombinationKeyType.COMMAND_PASTE, R.string.combination_key_paste},
                {CombinationKeyType.COMMAND_SAVE, R.string.combination_key_save},
                {CombinationKeyType.COMMAND_UNDO, R.string.combination_key_undo},
                {CombinationKeyType.COMMAND_GO_HOME, R.string.combination_key_go_home},
                {CombinationKeyType.COMMAND_SEARCH, R.string.combination_key_search},
                {CombinationKeyType.COMMAND_REBOOT, R.string.combination_key_reboot},
                {CombinationKeyType.COMMAND_LOCK_SYS, R.string.combination_key_lock_sys},
                {CombinationKeyType.COMMAND_MANAGER_TASK, R.string.combination_key_manager_task},
                {CombinationKeyType.COMMAND_MANAGER_RES, R.string.combination_key_manager_res},
                {CombinationKeyType.COMMAND_PRINT_SCREEN, R.string.combination_key_print_screen}
        };
        List<CombinationKeyType> keys = new ArrayList<>();
        for (Object[] command : commands) {
            // Each pair becomes a key made of its command string and its label, read from the
            // context at call time, so the labels follow the current language.
            keys.add(new CombinationKeyType((String) command[0], context.getString((Integer) command[1])));
        }
        return keys;
    }

    /**
     * The entries of the function panel for the present state: the on/off entries (full-screen
     * adapt, touch mode, audio, portrait lock, privacy screen, adjust screen) are marked by the
     * flags; a Mac (device type 3) gets its Finder, Dock, Launchpad and control-center entries, any
     * other computer the desktop, lock, task-manager and window entries. isScreenExpanded adds the
     * screen-orientation entry and isFold the entry that folds the panel away, both last so that
     * the other entries keep their positions.
     */
    public List<FunctionItem> getFunctionItems(boolean isFold, boolean isMousePointerMode, boolean isAudioOpen,
                                               boolean isScreenExpanded, boolean isLockPortrait,
                                               boolean isPrivacyScreen, boolean isAdjustScreen) {
        // Entries are added in the order the panel shows them.
        List<FunctionItem> items = new ArrayList<>();
        boolean mac = deviceType == 3;
        items.add(functionItem("full_screen_adapt", R.string.full_screen_adapt, fullScreenAdapt,
                R.drawable.ic_full_screen_adapt, R.drawable.ic_full_screen_adapt_close));
        // touch_mode is activated when the pointer mode is off, so its on icon shows while the
        // touchpad is in use.
        items.add(functionItem("touch_mode", R.string.touchpad, !isMousePointerMode,
                R.drawable.ic_mouse_position, R.drawable.ic_mouse_normal));
        items.add(functionItem("open_audio", R.string.open_audio, isAudioOpen,
                R.drawable.ic_open_sound, R.drawable.ic_turn_off_sound));
        // A file-transfer session gets no file-transfer entry, which moves every later entry up
        // one place.
        if (!RemoteControlPresenter.isRemoteFileMode) {
            items.add(functionItem("file_transfer", R.string.file_transfer, false,
                    R.drawable.ic_file_transfer, R.drawable.ic_file_transfer));
        }
        items.add(functionItem("switch_screen", R.string.switch_screen, false,
                R.drawable.ic_screen_switching, R.drawable.ic_screen_switching));
        FunctionItem privacy = functionItem("private_screen", R.string.private_mode, isPrivacyScreen,
                R.drawable.ic_privacy_mode_on, R.drawable.ic_privacy_mode_off);
        // The badge shows while privacy is on, until setPrivacyTipShown(true) records that the tip
        // was seen.
        privacy.setShowBadge(isPrivacyScreen && !privacyTipShown);
        items.add(privacy);
        items.add(functionItem("adjust_screen", R.string.adjust_screen, isAdjustScreen,
                R.drawable.ic_adjust_screen_open, R.drawable.ic_adjust_screen_close));
        items.add(functionItem("lock_portrait", R.string.portrait_screen, isLockPortrait,
                R.drawable.ic_lock_portrait, R.drawable.ic_lock_portrait));
        if (mac) {
            items.add(functionItem("open_finder", R.string.command_open_finder, false,
                    R.drawable.ic_open_finder, R.drawable.ic_open_finder));
            items.add(functionItem("dock", R.string.command_dock, false,
                    R.drawable.ic_open_dock, R.drawable.ic_open_dock));
            items.add(functionItem("launch_pad", R.string.command_launchpad, false,
                    R.drawable.ic_launch_pad, R.drawable.ic_launch_pad));
            items.add(functionItem("dispatch_center", R.string.command_control_center, false,
                    R.drawable.ic_control_center, R.drawable.ic_control_center));
        } else {
            items.add(functionItem("show_desktop", R.string.show_desktop, false,
                    R.drawable.ic_show_desktop, R.drawable.ic_show_desktop));
            items.add(functionItem("lock_desk", R.string.lock_remote_control_desk, false,
                    R.drawable.ic_lock_desk, R.drawable.ic_lock_desk));
            items.add(functionItem("task_manager", R.string.task_manager, false,
                    R.drawable.ic_task_management, R.drawable.ic_task_management));
            items.add(functionItem("switch_window", R.string.switch_window, false,
                    R.drawable.ic_switch_window, R.drawable.ic_switch_window));
        }
        // Power, gesture guide and exit follow for every computer, after the system-specific
        // entries.
        items.add(functionItem("power_management", R.string.power_management, false,
                R.drawable.ic_power_management, R.drawable.ic_power_management));
        items.add(functionItem("gesture_guide", R.string.gesture_guide, false,
                R.drawable.ic_gesture_guide, R.drawable.ic_gesture_guide));
        items.add(functionItem("finish_remote_control", R.string.finish_remote_control, false,
                R.drawable.ic_exit_remote_file, R.drawable.ic_exit_remote_file));
        if (isScreenExpanded) {
            items.add(functionItem("land_screen", R.string.land_screen, false,
                    R.drawable.ic_land_screen, R.drawable.ic_land_screen));
        }
        if (isFold) {
            items.add(functionItem("fold", R.string.fold, false, R.drawable.ic_fold_panel, R.drawable.ic_fold_panel));
        }
        return items;
    }

    /**
     * One panel entry whose icon is onIcon while activated and offIcon otherwise; the panel sets
     * no view state, so the icon is picked here and a new item is built when the state changes.
     */
    private FunctionItem functionItem(String cmd, int nameResId, boolean activated, int onIcon, int offIcon) {
        FunctionItem item = new FunctionItem(cmd, nameResId);
        android.graphics.drawable.StateListDrawable icon = new android.graphics.drawable.StateListDrawable();
        // An empty state set matches every state, so this single drawable is drawn whatever state
        // the view is in.
        icon.addState(new int[0], context.getDrawable(activated ? onIcon : offIcon));
        item.setStateListDrawable(icon);
        item.setActivated(activated);
        return item;
    }

    /**
     * The shortcut bar: the entry that opens the combination keys first, then the keys a phone
     * keyboard lacks. Ctrl, Alt and Shift are held by the bar; the Fn entry opens the F1 to F12 row.
     */
    public List<ShortcutKeyType> getKeyShortcuts() {
        // Each row is a label and an Android key code. -2 marks the combination-key entry and 0
        // marks the Fn entry; neither is a real key code.
        int[][] keys = {
                {R.string.combination_key, -2}, {R.string.esc_key, KeyEvent.KEYCODE_ESCAPE},
                {R.string.tab_key, KeyEvent.KEYCODE_TAB}, {R.string.ctrl_key, KeyEvent.KEYCODE_CTRL_LEFT},
                {R.string.alt_key, KeyEvent.KEYCODE_ALT_LEFT}, {R.string.shift_key, KeyEvent.KEYCODE_SHIFT_LEFT},
                {R.string.win_key, KeyEvent.KEYCODE_WINDOW}, {R.string.fun_key, 0},
                {R.string.del_key, KeyEvent.KEYCODE_FORWARD_DEL}, {R.string.home_key, KeyEvent.KEYCODE_MOVE_HOME},
                {R.string.end_key, KeyEvent.KEYCODE_MOVE_END}, {R.string.pageup_key, KeyEvent.KEYCODE_PAGE_UP},
                {R.string.pagedown_key, KeyEvent.KEYCODE_PAGE_DOWN}, {R.string.up_key, KeyEvent.KEYCODE_DPAD_UP},
                {R.string.down_key, KeyEvent.KEYCODE_DPAD_DOWN}, {R.string.left_key, KeyEvent.KEYCODE_DPAD_LEFT},
                {R.string.right_key, KeyEvent.KEYCODE_DPAD_RIGHT}, {R.string.insert_key, KeyEvent.KEYCODE_INSERT},
                {R.string.print_key, KeyEvent.KEYCODE_SYSRQ}
        };
        List<ShortcutKeyType> list = new ArrayList<>();
        for (int[] key : keys) {
            // Only the Windows key is drawn as a picture; every other key shows its label.
            int type = key[1] == KeyEvent.KEYCODE_WINDOW ? ShortcutKeyType.SHORTCUT_TYPE_PIC : ShortcutKeyType.SHORTCUT_TYPE_TEXT;
            // The combination flag is true only for the -2 row.
            list.add(shortcutKey(type, key[0], key[1], key[1] == -2));
        }
        return list;
    }

    /** The F1 to F12 row. */
    public List<ShortcutKeyType> getShortcutKeys() {
        int[] names = {R.string.f1_key, R.string.f2_key, R.string.f3_key, R.string.f4_key, R.string.f5_key,
                R.string.f6_key, R.string.f7_key, R.string.f8_key, R.string.f9_key, R.string.f10_key,
                R.string.f11_key, R.string.f12_key};
        List<ShortcutKeyType> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // The F key codes are consecutive, so F1 + i gives F1 for i = 0 up to F12 for i = 11.
            list.add(shortcutKey(ShortcutKeyType.SHORTCUT_TYPE_TEXT, names[i], KeyEvent.KEYCODE_F1 + i, false));
        }
        return list;
    }

    private ShortcutKeyType shortcutKey(int type, int resId, int keyCode, boolean combination) {
        ShortcutKeyType key = new ShortcutKeyType(type, resId, combination);
        key.setKey(context.getString(resId));
        key.setKeyCode(keyCode);
        if (type == ShortcutKeyType.SHORTCUT_TYPE_PIC) {
            // The Windows key shows its logo; the first state is the one drawn while it is held.
            android.graphics.drawable.StateListDrawable icon = new android.graphics.drawable.StateListDrawable();
            icon.addState(new int[]{android.R.attr.state_selected}, context.getDrawable(R.drawable.ic_pc_win));
            icon.addState(new int[0], context.getDrawable(R.drawable.ic_pc_win));
            key.setStateListDrawable(icon);
        }
        return key;
    }

    /**
     * The pointer image for the computer's cursor shape: 0 arrow, 1 busy in the background, 2 help,
     * 3 busy (the screen spins it), 4 person select, 5 location select, 6 unavailable.
     */
    public android.graphics.drawable.Drawable getIconForType(int type) {
        int resId;
        // Types 1 and 3 share the busy image; every other value, 0 included, gives the arrow.
        switch (type) {
            case 1:
            case 3:
                resId = R.drawable.ic_mouse_busy_small;
                break;
            case 2:
                resId = R.drawable.ic_mouse_answer;
                break;
            case 4:
                resId = R.drawable.ic_mouse_person;
                break;
            case 5:
                resId = R.drawable.ic_mouse_position;
                break;
            case 6:
                resId = R.drawable.ic_mouse_disable;
                break;
            default:
                resId = R.drawable.ic_mouse_normal;
                break;
        }
        return context.getDrawable(resId);
    }

    /** After a theme change the power-action dialog on screen is built again in the new colours. */
    public void refreshActionDialog(android.app.Activity activity, android.view.View mask) {
        // Only a dialog on screen is rebuilt. The old one is dismissed first because
        // showActionDialogWithView returns at once while a dialog is showing.
        if (isActionDialogShowing()) {
            actionDialog.dismiss();
            showActionDialogWithView(activity, mask);
        }
    }

    /** Closes the power-action dialog, whose entries are combinations sent to the computer. */
    public void dismissCombinationDialog() {
        if (isActionDialogShowing()) {
            actionDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return chooseDialog != null && chooseDialog.isShowing();
    }

    public boolean isActionDialogShowing() {
        return actionDialog != null && actionDialog.isShowing();
    }

    /** Told which entry of a choose dialog was picked: the entry's view and its position. */
    public interface ChooseListener {
        void onChoose(android.view.View view, int which);
    }

    /**
     * The computer's power actions: shut down or restart. Each asks once more before the command
     * goes to the computer. The mask covers the screen while the dialog shows.
     */
    public void showActionDialogWithView(android.app.Activity activity, android.view.View mask) {
        // A second call while the dialog is showing does nothing, so repeated taps cannot stack
        // dialogs.
        if (activity == null || activity.isFinishing() || isActionDialogShowing()) {
            return;
        }
        CharSequence[] actions = {activity.getString(R.string.power_shutdown), activity.getString(R.string.reboot)};
        com.torviria.widget.dialog.VDialogBuilder builder = new com.torviria.widget.dialog.VDialogBuilder(activity, -2);
        builder.setTitle(R.string.power_management);
        // The picked index goes to confirmPowerAction: 0 is shutdown and 1 is restart, in the
        // order of actions.
        builder.setItems(actions, (dialog, which) -> confirmPowerAction(activity, mask, which));
        // Cancel has no listener, so it only closes the dialog, and the mask goes with it.
        builder.setNegativeButton(R.string.cancel, null);
        actionDialog = builder.create();
        showWithMask(actionDialog, mask);
    }

    private void confirmPowerAction(android.app.Activity activity, android.view.View mask, int which) {
        if (activity.isFinishing()) {
            return;
        }
        // Every position other than 0 is taken as restart.
        boolean shutdown = which == 0;
        com.torviria.widget.dialog.VDialogBuilder builder = new com.torviria.widget.dialog.VDialogBuilder(activity, -2);
        builder.setTitle(shutdown ? R.string.shutdown_confirm_title : R.string.reboot_confirm_title);
        // Only the restart confirmation has a message; the shutdown confirmation shows its title
        // alone.
        if (!shutdown) {
            builder.setMessage(R.string.reboot_confirm_content);
        }
        // The command is sent only on OK; cancel closes the confirmation without sending.
        builder.setPositiveButton(R.string.ok, (dialog, w) -> sendFunctionMessage(
                new FunctionType(shutdown ? FunctionType.SHUT_DOWN : FunctionType.RESTART_COMPUTER)));
        builder.setNegativeButton(R.string.cancel, null);
        // The confirmation replaces the list dialog in actionDialog, so isActionDialogShowing and
        // dismissCombinationDialog act on whichever dialog is current.
        actionDialog = builder.create();
        showWithMask(actionDialog, mask);
    }

    /**
     * A list of entries with the checked one marked; picking one tells the listener and closes
     * the dialog. The mask covers the screen while the dialog shows.
     */
    public void showChooseDialog(android.app.Activity activity, String title, android.view.View root,
                                 List<String> entries, int checkedPosition, ChooseListener listener,
                                 android.view.View mask) {
        // Nothing is shown for a missing or empty list, since there is no entry to pick.
        if (activity == null || activity.isFinishing() || entries == null || entries.isEmpty()) {
            return;
        }
        android.widget.ListView list = new android.widget.ListView(activity);
        list.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new android.widget.ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_single_choice, entries));
        list.setItemChecked(checkedPosition, true);
        com.torviria.widget.dialog.VDialogBuilder builder = new com.torviria.widget.dialog.VDialogBuilder(activity, -2);
        builder.setTitle(title);
        builder.setView(list);
        builder.setNegativeButton(R.string.cancel, null);
        chooseDialog = builder.create();
        // The listener is set after create so that it can close chooseDialog, which exists by
        // then; the dialog closes before the listener runs.
        list.setOnItemClickListener((parent, itemView, position, id) -> {
            chooseDialog.dismiss();
            if (listener != null) {
                listener.onChoose(itemView, position);
            }
        });
        showWithMask(chooseDialog, mask);
    }

    private static void showWithMask(android.app.Dialog dialog, android.view.View mask) {
        if (mask != null) {
            mask.setVisibility(android.view.View.VISIBLE);
            // The mask is hidden on every dismiss, whether by button, by pick or by code, so it
            // does not stay over the screen.
            dialog.setOnDismissListener(d -> mask.setVisibility(android.view.View.GONE));
        }
        dialog.show();
    }

    /** Opens the user guides, which tell how to set up the computer. */
    public void openHelp() {
        ActivityStack.startActivity(new Intent(context, UserGuidesActivity.class));
    }

    // Ending the session

    public void setResultCancelled() {
        resultCancelled = true;
    }

    /** Tells the computer that the phone leaves, once. */
    public void disconnect() {
        if (hasSentDisconnect) {
            return;
        }
        hasSentDisconnect = true;
        // Goes out as a function message over the same channel as the other commands.
        sendFunctionMessage(new FunctionType(FunctionType.CANCEL_REMOTE_CONTROL));
    }

    /** A failure while connecting: the screen shows it, and its button then closes the screen. */
    private void showConnectFailure() {
        // Any retry and countdown are removed first, so a failure shown once is not followed by a
        // timeout.
        cancelRetry();
        RemoteControlView v = view;
        if (v != null) {
            v.showConnectError();
            v.showConnectErrorView();
        }
    }

    /** The user took note of the error the screen shows: the session ends and the screen closes. */
    public void dealRemoteControlError() {
        finishRemoteControl();
    }

    public void releaseResources() {
        // Ends pending retries and clears the session flags, but does not touch the websocket or
        // the call; finishRemoteControl stops those through the service.
        cancelRetry();
        resetSession();
    }

    /** Ends the session on both sides and closes the screen. */
    public void finishRemoteControl() {
        // disconnect runs first, while the connection is still up and before releaseResources
        // clears hasSentDisconnect.
        disconnect();
        releaseResources();
        service().stopRemoteControlConnect();
        RemoteControlView v = view;
        if (v != null) {
            v.finish();
        }
    }

    public void finishAndClose() {
        finishRemoteControl();
    }

    public void destroy() {
        // Unlike finishRemoteControl, this tells the computer nothing and leaves the service's
        // connection as it is.
        releaseResources();
        onDestroy();
    }
}
