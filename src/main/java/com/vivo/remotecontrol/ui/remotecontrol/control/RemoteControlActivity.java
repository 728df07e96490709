package com.vivo.remotecontrol.ui.remotecontrol.control;

import dimens.DensityUtils;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.sheet.i_2;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.SavedControlStatus;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.FunctionSelectAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CircleWaveView;
import com.vivo.remotecontrol.widget.CustomKeyBoardView;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;
import com.vivo.widget.common.AnimLinearLayout;

import app.control.SuspensionListener;
import suspension.SuspensionMenuController;
import suspension.SuspensionWindowHelper;

import app.model.DialogHelper;
import app.model.KeyboardPresenter;
import app.model.ThemedTipDialog;
import app.model.VersionTipDialog;

import state.StateNotifier;
import state.StateTracker;

import upload.UploadToPcManager;
import app.bralenix.BraleNixManager;
import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import app.cast.PresentationManager;
import app.quavibex.QuaviBexHelper;
import app.dragdrop.DragMonitorWrapper;
import multitask.MultiTaskCallback;

import app.util3.ControlMouseListener;
import app.util3.HoverEventHandler;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import app.util3.SafeHandler;
import app.util3.ThreeIntCallback;
import app.util3.TwoFingerTapDetector;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

import vivo.app.themeicon.SystemFilletListener;

/**
 * Activity that hosts the remote-control screen; its static flags (resumed, IME shown, dark theme
 * and the rest) are shared by every instance, so a second instance overwrites the state of the
 * first.
 */
public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {

    /**
     * Watches the UPnP cast connection state and switches self adaption on or off while the activity is resumed.
     */
    public class UpnpCastObserver extends ContentObserver {
        public UpnpCastObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The super call runs first; the state is then read fresh from Settings, so the
            // selfChange value is not relied on.
            super.onChange(selfChange);
            LogUtil2.logInfo(RemoteControlActivity.getInfoTag(RemoteControlActivity.this), "UpnpCastStateChange");
            try {
                // The default of 2 is returned when the setting is absent, and it matches neither
                // branch below, so a missing key leaves self adaption unchanged.
                int status = Settings.Global.getInt(RemoteControlActivity.this.getContentResolver(), "upnp_cast_connect_status", 2);
                // Self adaption is entered only when status is 1, the ROM is supported and the
                // activity is resumed; changes that arrive while paused are dropped and are not
                // replayed on resume.
                if (status == 1 && PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSupportedRom() && RemoteControlActivity.isActivityResumed) {
                    RemoteControlActivity.this.enterSelfAdaption();
                } else if (status == 0 && RemoteControlActivity.isActivityResumed) {
                    RemoteControlActivity.this.exitSelfAdaption();
                }
            } catch (Exception e) {
                LogUtil2.logError(RemoteControlActivity.getErrorTag(RemoteControlActivity.this), e.getMessage());
            }
        }
    }

    /**
     * Static, so the last touch position survives the activity being recreated and is visible to
     * other classes without an instance.
     */
    public static int lastTouchX;
    public static int lastTouchY;
    /**
     * Both pixel sizes come from 32 dp once, when the class loads; with a density of 3.0 that
     * gives 96 px, and a later density change does not update them.
     */
    public static final int SCROLL_STEP_PX = DensityUtils.dpToPx(32.0F);
    public static final int ICON_SIZE_PX = DensityUtils.dpToPx(32.0F);
    /**
     * Static and mutable, so every instance reads one shared pointer mode.
     */
    public static boolean fixedPointerMode = false;
    /**
     * The offsets between the main pointer and its duplicate images start at 15/21 and 5/21; they
     * are static, so a change affects all instances.
     */
    public static int duplicationOffsetX = 15;
    public static int duplicationOffsetY = 21;
    public static int duplicationSOffsetX = 5;
    public static int duplicationSOffsetY = 21;
    public static boolean imeInterceptActive = false;
    /**
     * Starts as true, so an observer callback that arrives before the first onResume is still
     * acted on.
     */
    public static boolean isActivityResumed = true;
    public static boolean isImeShown = false;
    public static boolean isAdjusted = false;
    public static boolean isDarkTheme = true;
    public float mouseTop;
    /**
     * Several ScheduledFuture fields share the single scheduler; cancel a pending future before
     * replacing it, or the old task still runs.
     */
    public ScheduledFuture hideMouseFuture;
    public VersionTipDialog versionTipDialog;
    public ThreeIntCallback positionCallback;
    public float mouseLeft;
    public ScheduledFuture pendingHideFuture;
    public ThemedTipDialog themedTipDialog;
    public ThreeIntCallback sizeCallback;
    public ScheduledFuture scheduledTask;
    public float mousePointerX;
    public ScheduledExecutorService scheduler;
    public int dialogType;
    public float lastScale;
    public float mousePointerY;
    public float lastClickX;
    public BitmapDrawable backgroundDrawable;
    public float lastClickY;
    public float lastTouchMoveX;
    public Dialog confirmDialog;
    public i_2 functionSelectDialog;
    public float lastTouchMoveY;
    public long lastScaleToastTime;
    public HoverEventHandler hoverEventHandler;
    public int negType;
    public Rect topRectInWindow;
    public Rect bottomRectInWindow;
    public SafeHandler safeHandler;
    public int leftEdge;
    public List functionItems;
    /**
     * The four edge fields hold the pixel bounds that the pointer moves within; keep leftEdge ≤
     * rightEdge and topEdge ≤ bottomEdge.
     */
    public int rightEdge;
    public FunctionSelectAdapter functionSelectAdapter;
    public int topEdge;
    public float cumulativeOffsetY;
    public int bottomEdge;
    public float lastAdjustOffset;
    public View functionView;
    public int screenWidth;
    public RecyclerView functionRecycleView;
    public int screenHeight;
    public boolean isFunctionSelectShown;
    public int availableScreenHeight;
    public int clickedItemPosition;
    public int keyboardHeightOffset;
    public NetworkMonitor.ConnectionStateListener connectionStateListener;
    public int mouseWidth;
    public int mouseHeight;
    public float pendingScaleDelta;
    public SuspensionMenuController suspensionMenuController;
    public float cursorPivotX;
    public TwoFingerTapDetector twoFingerTapDetector;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.ivConnectError)
    ImageView ivConnectError;

    @BindView(R.id.ivConnectTips)
    TextView ivConnectTips;

    @BindView(R.id.ivScaleMagnify)
    ImageView ivScaleMagnify;

    @BindView(R.id.ivScaleReduce)
    ImageView ivScaleReduce;

    public float touchStartX;
    public float touchStartY;
    public ControlMouseListener controlMouseListener;
    public float touchEndX;
    public float touchEndY;

    @BindView(R.id.adjustScreen)
    ConstraintLayout mAdjustScreen;

    @BindView(R.id.bottomRectCl)
    ConstraintLayout mBottomRectCl;

    @BindView(R.id.cancelASBtn)
    VButton mCancelASBtn;

    @BindView(R.id.cancelRl)
    AnimLinearLayout mCancelRl;

    @BindView(R.id.circleWaveView)
    CircleWaveView mCircleWaveView;

    @BindView(R.id.clBottom)
    ConstraintLayout mClBottom;

    @BindView(R.id.closeShortcutIv)
    ImageView mCloseShortcutIv;

    @BindView(R.id.closeShortcutRl)
    LinearLayout mCloseShortcutRl;

    @BindView(R.id.combinationKeyLayout)
    LinearLayout mCombinationKeyLayout;

    @BindView(R.id.combinationRecycleView)
    RecyclerView mCombinationRecycleView;

    @BindView(R.id.connectLayout)
    ConstraintLayout mConnectLayout;

    @BindView(R.id.connectStatusIv)
    LottieAnimationView mConnectStatusIv;

    @BindView(R.id.connectStatusTv)
    TextView mConnectStatusTv;

    @BindView(R.id.container)
    ConstraintLayout mContainer;

    @BindView(R.id.controlWindow)
    CustomizedSurfaceView mControlWindow;

    @BindView(R.id.customKeyBoardLayout)
    LinearLayout mCustomKeyBoardLayout;

    @BindView(R.id.customKeyBoardView)
    CustomKeyBoardView mCustomKeyBoardView;

    @BindView(R.id.dottedBoxView)
    ImageView mDottedBoxView;

    @BindView(R.id.f1F12ShortKeyLayout)
    LinearLayout mF1F12ShortKeyLayout;

    @BindView(R.id.fullScreenAdapt)
    ConstraintLayout mFullScreenAdapt;

    @BindView(R.id.fullScreenAdaptBody)
    TextView mFullScreenAdaptBody;

    @BindView(R.id.fullScreenAdaptImage)
    LottieAnimationView mFullScreenAdaptImage;

    @BindView(R.id.fullScreenAdaptTitle)
    TextView mFullScreenAdaptTitle;

    @BindView(R.id.fullScreenMask)
    View mFullScreenMask;

    @BindView(R.id.funRecycleView)
    RecyclerView mFunRecycleView;

    @BindView(R.id.imeBottomView)
    LinearLayout mImeBottomView;

    @BindView(R.id.inputInterceptEditText)
    ImeInterceptView mInputInterceptEditText;

    @BindView(R.id.ivMouseWhellPointer)
    ImageView mIvMouseWhellPointer;

    @BindView(R.id.keyMousePadView)
    DragMoveLayout2 mKeyMousePadView;

    @BindView(R.id.layoutBackToKeyboard)
    LinearLayout mLayoutBackToKeyboard;

    @BindView(R.id.leftRightMouseView)
    LeftRightMouseView mLeftRightMouseView;

    @BindView(R.id.mask)
    View mMask;

    @BindView(R.id.middleHintToast)
    ConstraintLayout mMiddleHintToast;

    @BindView(R.id.mousePointer)
    ImageView mMousePointer;

    @BindView(R.id.mousePointerDuplication)
    ImageView mMousePointerDuplication;

    @BindView(R.id.mousePointerDuplicationS)
    ImageView mMousePointerDuplicationS;

    @BindView(R.id.mouseWheelContainer)
    ConstraintLayout mMouseWheelContainer;

    @BindView(R.id.pcIconIv)
    ImageView mPcIconIv;

    @BindView(R.id.pcTag)
    TextView mPcTag;

    @BindView(R.id.phoneIconIv)
    ImageView mPhoneIconIv;

    @BindView(R.id.phoneTag)
    TextView mPhoneTag;

    @BindView(R.id.rootView)
    ConstraintLayout mRootView;

    @BindView(R.id.shortcutBar)
    ConstraintLayout mShortcutBar;

    @BindView(R.id.shortcutLayout)
    ConstraintLayout mShortcutLayout;

    @BindView(R.id.shortcutRecycleView)
    RecyclerView mShortcutRecycleView;

    @BindView(R.id.topRectCl)
    ConstraintLayout mTopRectCl;

    @BindView(R.id.touchpadBgV)
    View mTouchpadBgV;

    @BindView(R.id.touchpadKeyMousePadView)
    KeyMousePadView mTouchpadKeyMousePadView;

    @BindView(R.id.virtualMouseView)
    VirtualMouseView mVirtualMouseView;

    @BindView(R.id.wheelDownButton)
    ImageView mWheelDownButton;

    @BindView(R.id.wheelMiddleButton)
    ImageView mWheelMiddleButton;

    @BindView(R.id.wheelUpButton)
    ImageView mWheelUpButton;

    public ShortcutKeyBoardAdapter shortcutAdapter;
    public UpnpCastObserver upnpCastObserver;
    public ShortcutKeyBoardAdapter f1F12ShortcutAdapter;
    public CombinationKeyAdapter combinationKeyAdapter;
    public int pointerLeft;

    @BindView(R.id.tvBack)
    TextView tvBack;

    public int pointerTop;
    public FrameLayout.LayoutParams pointerLayoutParams;
    public int pointerWidth;
    public FrameLayout.LayoutParams duplicationLayoutParams;
    public int pointerHeight;
    public DialogHelper shortcutDialog;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    public SuspensionWindowHelper suspensionWindowHelper;
    public DialogHelper inputDialog;
    public float downX;
    public RootViewDeferringInsetsCallback insetsCallback;
    public DialogHelper uploadDialog;
    public float downY;
    public ScheduledFuture hideFuture;
    public KeyboardPresenter keyboardPresenter;
    public boolean isConnecting = false;
    public boolean isDragMode = false;
    public boolean isControlViewCreated = false;
    public boolean isRecoveringFromBackground = false;
    public boolean hasPendingAction = false;
    /**
     * Final values such as density, screen offset and the minimum scale sizes are fixed once per
     * instance, so screen changes afterwards do not refresh them.
     */
    public final float density;
    public final int screenOffset;
    public boolean isCursorMoved;
    public boolean isLockPortrait;
    public boolean isClickHandled;
    public boolean isDoubleClickArmed;
    public Point displaySize;
    public boolean isScreenChanged;
    public boolean isFold;
    public boolean hasMouseView;
    public boolean isMultimediaAutoOpened;
    public boolean isAutoShowMenu;
    public boolean isWaitingConnect;
    public boolean isPowerSaveMode;
    public boolean hasPointerCapture;
    public boolean wasOnClickMouse;
    public boolean isCursorLocked;
    public final int longPressTimeout;
    public boolean isTouchPadSource;
    public long lastDownTime;
    public boolean isInputFocused;
    public boolean isControlPaused;
    /**
     * Atomic, so a drag session id can be read and incremented from callback threads without a
     * lock.
     */
    public AtomicLong dragSessionId;
    public boolean isExiting;
    public boolean hasForwardPermission;
    public int lastInputDeviceType;
    public boolean isProcessingRemoteKey;
    public boolean isEscapePending;
    public float lastMousePointerX;
    public float lastMousePointerY;
    public boolean startPinch;
    public int rotation;
    public int presetType;
    public int translateY;
    public int shortcutHeight;
    public int touchCenterX;
    public int boundsLeft;
    public int boundsTop;
    public int boundsRight;
    public float lastDistance;
    public float lastDispDis;
    public boolean isDragging;
    public int dottedBoxState;
    public int screenHeightPx;
    public final int minScaleWidth;
    public final int minScaleHeight;
    public float lastAngle;
    public boolean isAdjustedToScreen;
    public final StateTracker stateTracker;
    /**
     * Stores the bounds used for corner handling; it stays null until something assigns it, so
     * read it only after that.
     */
    public int[] cornerBounds;
    public SavedControlStatus savedControlStatus;
    public boolean isExitConfirmed;
    public boolean hasControlMouseView;
    public boolean cancelClicked;
    public boolean isConnectSuccess;
    public boolean isSessionStopped;
    /**
     * Each kind of dialog has its own final manager, so showing one kind does not dismiss or
     * replace a dialog of another kind.
     */
    public final DialogManager exitDialogManager;
    public final DialogManager disconnectDialogManager;
    public final DialogManager permissionDialogManager;
    public final DialogManager versionDialogManager;
    public final DialogManager networkDialogManager;
    public final DialogManager uploadDialogManager;
    public final DialogManager downloadDialogManager;
    public final DialogManager deviceInfoDialogManager;
    public boolean isFirstResume;
    public int adjustMode;
    public ThemeIconManager themeIconManager;
    public boolean isInMultiWindowMode;
    public boolean isKeyboardShown;
    public boolean isShortcutBarShown;
    public boolean isMouseWheelShown;
    public boolean isTouchpadShown;
    public long lastBackPressTime;
    public boolean isFullScreenAdapt;
    public SystemFilletListener filletListener;
    public long lastClickTime;
    public long lastWheelTime;
    public float lastWheelY;
    public float wheelDelta;
    public long lastMoveTime;
    /**
     * Final, so the touch slop is read once; a move shorter than this is treated as a tap rather
     * than a drag.
     */
    public final int touchSlop;
    public int pendingScrollDelta;
    public long lastScrollTime;
    /**
     * Counts reconnect attempts; reset it after a successful connection, or later retries start
     * from a stale count.
     */
    public int connectRetryCount;
    public int shortcutPanelHeight;
    public int imeHeight;
    public int navigationBarHeight;
    /**
     * These raw sets record which keys, modifier keys and mouse buttons are currently held; an
     * entry left in them after focus is lost would make that key or button look still pressed.
     */
    public Set pressedKeys;
    public Set pressedModifierKeys;
    public Set pressedMouseButtons;
    /**
     * These button flags sit beside pressedMouseButtons, so update both together or they drift
     * apart.
     */
    public boolean isLeftButtonDown;
    public boolean isRightButtonDown;
    public boolean isMiddleButtonDown;
    public long lastKeyEventTime;
    public boolean isScaling;
    public int scaleLevel;
    public List dragFilePaths;
    public int dragFileCount;
    public boolean isDropHandled;
    public Handler delayedTaskRunner;
    public final BraleNixManager.TaskListener downloadTaskListener;
    public UploadToPcManager.UploadListener uploadListener;
    public int uploadProgress;
    /**
     * Final listeners are created along with the instance and keep a reference to the activity for
     * as long as they stay registered.
     */
    public final View.OnDragListener dragListener;
    public final QuaviBexHelper quaviBexHelper;
    public int hoverState;
    public boolean isHovering;
    public float hoverX;
    public int hoverCount;
    public float hoverY;
    public int lastButtonState;
    public boolean isLongPressTriggered;
    public long touchDownTime;
    public long touchUpTime;
    public float scrollStartX;
    public float scrollStartY;
    public float scrollLastX;
    public float scrollLastY;
    public boolean isScrolling;
    public long lastTwoFingerTime;
    public float twoFingerStartX;
    public float twoFingerStartY;
    public boolean isTwoFingerScroll;
    public StateNotifier.Listener stateChangeListener;
    /**
     * Receivers, observers and callbacks stored here must be unregistered before the activity is
     * destroyed, or they keep the activity in memory.
     */
    public BroadcastReceiver screenStateReceiver;
    public DragMonitorWrapper.DragCallback dragCallback;
    public MultiTaskCallback multiTaskCallback;
}
