package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import com.torviria.widget.sheet.VBottomSheetDialog;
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
import android.content.Context;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import app.quavibex.QuaviBexTracker;
import java.lang.reflect.Method;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.ScreenUtils2;
import android.content.DialogInterface;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.dialog.VDialog;
import app.model.DialogButtons;
import support.ActivityHelper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import com.vivo.remotecontrol.base.BasePresenter;
import com.vivo.remotecontrol.entiy.api.DragDownLoadInfo;
import app.control.ViewUtils;
import app.control.GestureGuidePopup;
import app.util3.NetworkUtils2;
import app.util3.ThreadUtils;
import app.util3.ToastHelper;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.vivo.remotecontrol.entiy.accountauth.AccountAuthResult;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.TreeNode;
import app.dragdrop.MobileNetworkUtils;
import app.util3.FileUtils2;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import prefs.PreferenceStore;
import android.os.Looper;
import android.view.ScaleGestureDetector;
import android.view.animation.PathInterpolator;
import remote.RemoteDataManager;
import app.control.GestureManager;
import java.util.concurrent.Future;
import app.util3.DeviceManager;
import common.DensityUtils;
import com.airbnb.lottie.LottieDrawable;
import java.util.StringJoiner;
import android.content.IntentFilter;
import android.view.InputDevice;
import android.view.KeyEvent;
import com.vivo.remotecontrol.widget.VirtualMouseWheelImageView;
import app.util3.InputDeviceManager;
import app.util3.SettingsManager;
import app.util3.VersionUtils;
import com.vivo.rxui.view.splitview.impl.WidthParam;
import display.ScreenSizeUtils;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.view.WindowInsets;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.torviria.resmap.ResMapManager;
import app.control.BreakPointLayoutListener;
import app.util3.AccessibilityUtils;
import app.util3.FastBlur;
import app.util3.FontUtils;
import app.util3.NightModeUtils;
import app.util3.ScreenUtils;
import grid2.GridManager;
import app.grid.GridRule;
import button.ButtonResources;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.DragEvent;
import java.io.File;
import dragdrop.DragUtils;
import android.view.ViewConfiguration;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.IBinder;
import android.view.Gravity;
import app.util3.GlobalTaskUtils;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import com.torviria.widget.sheet.VCustomRoundRectLayout;
import com.vivo.remotecontrol.entiy.DeviceScreenInfo;
import com.vivo.remotecontrol.entiy.FunctionType;
import com.vivo.remotecontrol.ui.view.DialogScreenPrivateTip;
import common.DeviceFeatures;
import permission.PermissionCallback;
import permission.PermissionHelper;
import session.SessionManager;
import session.TransferTracker;
import transfer.TransferClient;
import app.util3.PrefsUtil;
import app.util3.ViewState;
import com.vivo.remotecontrol.entiy.ShortcutKeyType;
import com.vivo.remotecontrol.entiy.api.ConfirmFileExistResponseValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide.GestureGuideActivity;
import app.activity.ActivityStack;
import app.dragdrop.DragAndDropDialog;
import state.ControlState;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.remotecontrol.entiy.api.DragUploadRequestValue;
import java.util.UUID;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import com.vivo.remotecontrol.entiy.CombinationKeyType;
import com.vivo.remotecontrol.entiy.FunctionItem;
import com.vivo.remotecontrol.entiy.accountauth.AccessLockInfo;
import com.vivo.remotecontrol.entiy.PCKeyEvent;
import app.quavibex.QuaviBexInfo;
import app.quavibex.HandModeUtil;
import tools.InputHelper;
import tools.KeyboardStateManager;
import com.vivo.remotecontrol.helper.ConnectionHelper;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import config.FeatureConfig;
import app.util3.KeyboardCover;
import android.os.Bundle;
import androidx.core.view.ViewCompat;
import common.NavigationBarUtils;
import common.ScreenStateUtils;
import app.control.SuspensionBallManager;
import com.vivo.remotecontrol.service.SuspensionBallService;
import dragdrop.ScreenCompat;
import org.greenrobot.eventbus.EventBus;
import java.util.concurrent.Executors;
import remotecontrol.manager.KeepAliveManager;
import app.util3.DimenUtils;
import app.util3.FloatingDialogHelper;
import com.vivo.remotecontrol.helper.RemoteControlHelper;
import connect.ConnectChangeManager;
import utils.CompatManager;
import app.util3.DisplayUtils;
import rtc.RtcSdk;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import com.vivo.remotecontrol.entiy.DeviceEntity;
import responsive.DeviceInfo2;
import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import app.dragdrop.DragShadowBuilderWrapper;
import com.torviria.core.utils.ResourceUtils;
import com.vivo.remotecontrol.entiy.PcDragInfo;
import com.vivo.remotecontrol.ui.filetransfer.drag.MyDragShadowView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import com.vivo.remotecontrol.helper.DialogHolder;
import com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide.RCGestureGuideActivity;
import app.api.ApiCallback;
import app.event.ConfirmFileExistApi;
import remotecontrol.manager.RunningActivityManager;
import app.util3.SystemPropertyUtils;
import app.util3.NightModeUtil;

/**
 * Activity that hosts the remote-control screen; its static flags (resumed, IME shown, dark theme
 * and the rest) are shared by every instance, so a second instance overwrites the state of the
 * first.
 */
public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {

    private static final String TAG = RemoteControlActivity.class.getSimpleName();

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
            LogUtil2.logInfo(RemoteControlActivity.this.tag, "UpnpCastStateChange");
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
                LogUtil2.logError(RemoteControlActivity.this.tag, e.getMessage());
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
    public VBottomSheetDialog functionSelectDialog;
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
    public int screenOffset;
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
    public int minScaleWidth;
    public int minScaleHeight;
    public float lastAngle;
    public boolean isAdjustedToScreen;
    public final StateTracker stateTracker = new StateTracker();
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
    public final DialogManager exitDialogManager = new DialogManager();
    public final DialogManager disconnectDialogManager = new DialogManager();
    public final DialogManager permissionDialogManager = new DialogManager();
    public final DialogManager versionDialogManager = new DialogManager();
    public final DialogManager networkDialogManager = new DialogManager();
    public final DialogManager uploadDialogManager = new DialogManager();
    public final DialogManager downloadDialogManager = new DialogManager();
    public final DialogManager deviceInfoDialogManager = new DialogManager();
    public boolean isFirstResume;
    public int adjustMode;
    public ThemeIconManager themeIconManager;
    public static boolean isInMultiWindowMode;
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
    public List dragFilePaths = new ArrayList();
    public int dragFileCount;
    public boolean isDropHandled;
    public SafeHandler delayedTaskRunner;
    public BraleNixManager.TaskListener downloadTaskListener;
    public UploadToPcManager.UploadListListener uploadListener;
    public int uploadProgress;
    /**
     * Final listeners are created along with the instance and keep a reference to the activity for
     * as long as they stay registered.
     */
    public final View.OnDragListener dragListener;
    public final QuaviBexHelper quaviBexHelper = new QuaviBexHelper();
    public int hoverState;
    public boolean isHovering;
    public float hoverX;
    public int hoverCount;
    public float hoverY;
    public int lastButtonState;
    public boolean isLongPressTriggered;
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
    public float mAccumulatedOffset;
    public float mTouchY;
    public float mStartY;
    public int screenshotType;
    public float cumulativeOffsetX;
    public NetworkMonitor.ConnectionStateListener deviceStateListener;
    public int screenOrientation;
    public KeyboardPresenter activeDialog;
    public float mTouchX;
    public boolean mIsDragging4FilesToPC = false;
    public boolean isKeypadPending = false;
    public boolean isDoubleTouch;
    public int pointerOffsetState;
    public boolean mIsControlMode;
    public boolean mouseWheelMode;
    public boolean isKeypadShown;
    public boolean mIgnoreConfigChange;
    public long lastLeftClickTime;
    public float lastLeftClickX;
    public float lastLeftClickY;
    public long lastShortcutClickTime;
    public int mScreenHeightPx;
    public Set inputModes = new HashSet();
    public Set mSelectedKeys;
    public Set mEventSources = new HashSet();
    public boolean quaviBexActive;
    public boolean firstFrameReceived;
    public float cursorX;
    public QuaviBexTracker.QuaviBexListener quaviBexListener = (isQuaviBex, quaviBexInfo) -> {
        if (isQuaviBex) {
            enterQuaviBex(quaviBexInfo);
        } else {
            exitQuaviBex();
        }
    };
    // Registered in initViews and unregistered in onDestroy. The tree holds no handling for the HDMI
    // and close-system-dialogs broadcasts, so they are only logged.
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil2.logInfo(tag, "onReceive action=" + intent.getAction());
        }
    };
    public DragMonitorWrapper.DragCallback inputCallback;

    private void onCancelBtnClick(View view) {
        LogUtil2.logInfo(this.tag, "isClickedCancelBtn = " + this.cancelClicked + " tag=" + view.getTag());
        // Guards against repeated taps: once a tag-0 cancel has been accepted, later clicks are
        // ignored until something resets cancelClicked.
        if (this.cancelClicked) {
            return;
        }
        // The tag must be an Integer. A null or non-Integer tag throws here before the panel is
        // hidden.
        if (((Integer) view.getTag()).intValue() == 0) {
            cancelClicked = true;
            // The resume work runs 50 ms later on the main thread rather than inline inside the
            // click.
            ThreadUtils.postDelayedOnMain(new ResumeRunnable(this), 50L);
        } else if (((Integer) view.getTag()).intValue() == 1) {
            ((RemoteControlPresenter) this.presenter).dealRemoteControlError();
        }
        // The cancel panel is hidden and the button icon replaced for any tag value, including
        // tags other than 0 and 1.
        this.mCancelRl.setVisibility(View.INVISIBLE);
        View inflate = LayoutInflater.from(this).inflate(R.layout.remote_control_activity_0184, null, false);
        this.mCancelASBtn.setCustomIconView(inflate);
    }

    private void onKeypadClick(View view) {
        mIgnoreConfigChange = false;
        // On pads and foldables in landscape the keypad is refused with a toast, and the selection
        // is cleared so the pad view does not stay highlighted.
        if ((DeviceUtils.isPadDevice(this) || DeviceUtils.isFoldableDevice())
                && ScreenUtils2.isLandscape(this)) {
            showToast(getString(R.string.notsupport_keyboard));
            this.mKeyMousePadView.setKeyPadSelected(false);
        } else {
            // In a top/bottom split the keypad's selected state, not the IME visibility, decides
            // whether to hide or open. The modifier keys are not released on this path.
            if (ScreenUtils2.isSplitTopAndBottom(this)) {
                boolean isKeyPadSelectStatus = this.mKeyMousePadView.isKeypadSelected();
                LogUtil2.logInfo(this.tag, "splitTopAndBottom, isKeyPadSelectStatus : " + isKeyPadSelectStatus);
                if (isKeyPadSelectStatus) {
                    closeInputMethod();
                    return;
                } else {
                    showIme();
                    return;
                }
            }
            RemoteControlPresenter remoteControlPresenter = (RemoteControlPresenter) this.presenter;
            // Ctrl and Alt are released before the keyboard changes so a held modifier is not
            // applied to the next typed key.
            remoteControlPresenter.setCtrlHeld(false);
            RemoteControlPresenter remoteControlPresenter2 = (RemoteControlPresenter) this.presenter;
            remoteControlPresenter2.setAltHeld(false);
            try {
                // With no insets callback this click does nothing beyond releasing the modifiers.
                if (insetsCallback != null) {
                    LogUtil2.logInfo(this.tag, "onclickKeypad,isKeyBoardVisible=" + this.insetsCallback.isImeVisible());
                    // The inverse of the IME state is captured before hideSoftKeyboard runs, so it
                    // still reflects the state at the time of the click.
                    boolean sb2 = !insetsCallback.isImeVisible();
                    if (insetsCallback.isImeVisible()) {
                        closeInputMethod();
                        resetShortcutBarDelayed(sb2);
                        this.isKeypadShown = false;
                    } else {
                        boolean isFinishing = isFinishing();
                        if (!isFinishing && this.mRootView != null) {
                            // If the IME bottom bar is already showing while the keyboard is
                            // hidden, this click only toggles that bar and does not open the
                            // keypad.
                            if (this.mImeBottomView.getVisibility() == View.VISIBLE) {
                                this.isKeypadShown = false;
                                toggleImeBottomView(sb2);
                                EventTracker.reportKeyboardAction("5", RemoteControlPresenter.isRemoteFileMode);
                                return;
                            }
                            this.isKeypadShown = true;
                            showIme();
                            RemoteControlActivity activity = this;
                            // The bottom bar is shown one second later, presumably after the
                            // keypad panel has settled. It is posted on mHandler, so mHandler must
                            // be non-null here.
                            this.mHandler.postDelayed(() -> activity.showImeBottomView(), 1000L);
                            KeyMousePadView keyMousePadView = this.mKeyMousePadView;
                            // The file-transfer bubble would overlap the keypad, so it is
                            // dismissed when the keypad opens.
                            if (keyMousePadView != null && keyMousePadView.isBubbleShowing()) {
                                LogUtil2.logInfo(this.tag, "isShowFileTransferBubble hideFileTransferBubble");
                                this.mKeyMousePadView.dismissBubble();
                            }
                            EventTracker.reportKeyboardAction("3", RemoteControlPresenter.isRemoteFileMode);
                            return;
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                LogUtil2.logError(this.tag, e.getMessage());
            }
        }
    }

    private void onImeHeightCheckClick(View view) {
        mIgnoreConfigChange = false;
        RemoteControlPresenter remoteControlPresenter = (RemoteControlPresenter) this.presenter;
        remoteControlPresenter.setCtrlHeld(false);
        RemoteControlPresenter remoteControlPresenter2 = (RemoteControlPresenter) this.presenter;
        remoteControlPresenter2.setAltHeld(false);
        try {
            // The visible IME height is only reachable through a hidden InputMethodManager method
            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            Class[] parameter = null;
            // getDeclaredMethod only searches the runtime class itself, so if the method is
            // missing or declared on a superclass it throws and the catch below logs it without
            // toggling anything.
            Method method = imm.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight", parameter);
            method.setAccessible(true);
            // The result is parsed through toString(), so any boxed integer works; a non-numeric
            // result throws NumberFormatException into the same catch.
            int realImeHeight = Integer.parseInt(method.invoke(imm, parameter).toString());
            // A non-zero height is taken to mean the keyboard is on screen, so this click hides
            // it; zero opens the keypad panel instead.
            if (realImeHeight != 0) {
                closeInputMethod();
            } else {
                showIme();
                EventTracker.reportKeyboardAction("4", RemoteControlPresenter.isRemoteFileMode);
            }
        } catch (Exception e) {
            LogUtil2.logError(this.tag, e.getMessage());
        }
    }

    private void onKeypadToggleClick(View view) {
        RemoteControlPresenter remoteControlPresenter = (RemoteControlPresenter) this.presenter;
        remoteControlPresenter.setCtrlHeld(false);
        RemoteControlPresenter remoteControlPresenter2 = (RemoteControlPresenter) this.presenter;
        remoteControlPresenter2.setAltHeld(false);
        if (insetsCallback != null) {
            LogUtil2.logInfo(this.tag, "onclickKeypad,isKeyBoardVisible=" + this.insetsCallback.isImeVisible());
            boolean z = !insetsCallback.isImeVisible();
            if (insetsCallback.isImeVisible()) {
                closeInputMethod();
                EventTracker.reportKeyboardAction("5", RemoteControlPresenter.isRemoteFileMode);
                // The toolbar is restored 220 ms after hiding the keyboard, presumably so it
                // reappears once the IME has moved out of the way.
                delayHandler.postDelayed(new ShowToolbarRunnable(this), 220L);
            } else {
                // Returning here also skips the "6" report below. Every other path reaches it.
                if (isFinishing() || this.mRootView == null) {
                    return;
                }
                if (mImeBottomView.getVisibility() == View.VISIBLE) {
                    toggleImeBottomView(z);
                    EventTracker.reportKeyboardAction("5", RemoteControlPresenter.isRemoteFileMode);
                }
                // When the keyboard is not visible, the function-select popup opens, whether or
                // not the bottom bar was toggled first.
                showFunctionSelectPopupWindow(true);
            }
        } else {
            showFunctionSelectPopupWindow(true);
        }
        EventTracker.reportKeyboardAction("6", RemoteControlPresenter.isRemoteFileMode);
    }

    private void onKeypadSwitchClick(View view) {
        RemoteControlPresenter remoteControlPresenter = (RemoteControlPresenter) this.presenter;
        remoteControlPresenter.setCtrlHeld(false);
        RemoteControlPresenter remoteControlPresenter2 = (RemoteControlPresenter) this.presenter;
        remoteControlPresenter2.setAltHeld(false);
        // The shortcut bar is hidden first. It is restored only by resetShortcutBarDelayed, which
        // the landscape path below skips.
        setShortcutBarVisible(false);
        RootViewDeferringInsetsCallback insets = insetsCallback;
        if (insets != null) {
            // Captured before clearImeState and hideSoftKeyboard change the IME state.
            boolean showKeypad = !insets.isImeVisibleAndOpen();
            if (insetsCallback.isImeVisibleAndOpen()) {
                clearImeState();
                closeInputMethod();
            }
            // In landscape, when the window can be repositioned, the position reset replaces the
            // shortcut bar reset and the method returns early.
            if (ScreenUtils2.isLandscape(this) && canResetWindowPosition()) {
                resetWindowViewPosition();
                return;
            }
            resetShortcutBarDelayed(showKeypad);
        }
    }
    public static boolean isForeground = false;
    public static boolean isFirstEnter = true;
    public BitmapDrawable cursorDrawable;
    public int videoWidth;
    public int videoHeight;
    public int surfaceWidth;
    public int surfaceHeight;
    public float pointerX;
    public float pointerY;
    public boolean isFullScreen;
    public boolean isLandscape;
    public boolean isMouseMode;
    public float translateX;
    public boolean isLongPress;
    public int[] screenLocation;
    public boolean isPaused;
    public boolean isToolbarShown;
    public boolean isTouchMode;
    public int lastKeyCode;
    public boolean isMoving;
    public boolean isDoubleClick;
    public int mTouchCenterX;
    public boolean isFirstFrame;
    public Handler handler;
    public BraleNixManager.DownloadListener downloadListener;
    public int keyboardHeight;
    public final ActivityHelper activityHelper = new ActivityHelper();
    public boolean isPinching;
    public float lastY;
    public int pointerCount;
    public float lastPointerSpeed;
    public int scrollDistance;
    public boolean isSwiping;
    public long lastUpTime;
    public float moveX;
    public float moveY;

    public RemoteControlActivity() {
        density = Resources.getSystem().getDisplayMetrics().density;
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        touchSlop = (int) (ViewConfiguration.getTouchSlop() * density + 0.5F);
        // Files dropped on the screen from another window are checked, then uploaded to the
        // computer at the drop point.
        mDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                if (event.getAction() != DragEvent.ACTION_DROP) {
                    return true;
                }
                ClipData clipData = event.getClipData();
                if (clipData == null) {
                    return false;
                }
                List dropped = new ArrayList<>();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    String filePath = uri == null ? null : DragUtils.getFilePathFromContentUri(uri, RemoteControlActivity.this);
                    if (!TextUtils.isEmpty(filePath)) {
                        dropped.add(SendObject.fromFile(new File(filePath), 6));
                    }
                }
                if (!dropped.isEmpty()) {
                    checkDroppedFiles(dropped, System.currentTimeMillis(), event.getX(), event.getY());
                }
                return true;
            }
        };
        dragListener = mDragListener;
    }

    /**
     * Opens the app's settings page before closing the dialog. The dismiss goes through the field,
     * which still holds this dialog unless showConfirmDialog ran again in between.
     */
    private void onConfirmClicked(View view) {
        openAppDetailsSettings();
        confirmDialog.dismiss();
    }

    // Intentionally empty.
    private void ignoreEvent() {}

    /**
     * Shows the dialog that offers to open the app's settings page or to exit. Any dialog already
     * held in confirmDialog is dismissed first, so repeated calls leave only one visible.
     */
    private void showHangModeConfirmDialog() {
        // The field is null before the first call, so the dismiss is skipped then.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // CanvasUtils.isPad() picks which of two string resources names the connected side. The same name
        // fills both placeholders of the hint below.
        String connectName = getString(CanvasUtils.isPad() ? R.string.tv : R.string.mobile);
        String title = getString(R.string.disconnect_hint);
        String content = getString(R.string.hung_mode_hint, connectName, connectName);
        String positiveText = getString(R.string.open_security_settings);
        String negativeText = getString(R.string.disconnect_new);
        // The empty string is passed as the middle button text. Both listeners read the
        // confirmDialog field, so it must keep pointing at this dialog while it is shown.
        confirmDialog = showDialog(true, title, content, positiveText, "", negativeText, DialogButtons.NEGATIVE, true, false, null, null);
        // showDialog may return null, and then no listeners are attached. The buttons are rebound
        // after showDialog returns, so these handlers take the place of whatever showDialog set up
        // and the dialog closes only through the explicit dismiss calls.
        if (confirmDialog != null) {
            ((VDialog) confirmDialog)
                    .getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(this::onConfirmClicked);
            ((VDialog) confirmDialog)
                    .getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setOnClickListener(v -> {
                        // The exit handling runs before the dialog is dismissed, so it still sees
                        // confirmDialog as showing.
                        onConfirmExit();
                        confirmDialog.dismiss();
                    });
        }
    }

    // Intentionally empty.
    private void ignoreCallback() {}

    public float mMouseLeft, mouseRight, mouseBottom, mMouseTop;

    public float mouseDownX, secondPointerDownY;
    public GestureGuidePopup mFloatPopupWindow;
    public boolean extraFunctionEnabled;
    public boolean mIsDragging = false;
    public static boolean sKeyboardShowing = false;
    public float lastTouchY2;
    public int lastFingerY;


    public boolean imeShownFallback;
    public float mMouseDownY;
    public VersionTipDialog inputHelper;
    public float lastMouseMoveX, lastMouseMoveY;
    public float lastEventX;
    public float cursorScale;
    public int lastKeyboardShowHeight;
    public int mPendingAction;
    public long touchDownTime, lastTouchTime;
    public int mAdjustMode;

    private void showDragDownloadDialog(int n) {
        // Drag state is cleared and all pending drag downloads are cancelled before the counts are
        // read and the dialog text is built.
        DragMonitorWrapper.getInstance().setDragAndDropping(false);
        BraleNixManager.getInstance().cancelAllDragAndDrop();
        lastPointerSpeed = 0;
        int filesAllNums = DragMonitorWrapper.getInstance().getFilesAllNums();
        int fileCompleteNums = DragMonitorWrapper.getInstance().getFileCompleteNums();
        // Number of files still outstanding, e.g. 5 total and 2 complete gives 3.
        int n2 = filesAllNums - fileCompleteNums;
        CharSequence concat;
        String s;
        // The detailed message is built only when more than one file was sent and at least one
        // finished; otherwise only the plain message for n is shown.
        if (filesAllNums > 1 && fileCompleteNums != 0) {
            s = getString(R.string.drag_and_drop_file_dialog_errorMsg_title2);
            CharSequence string;
            // The string choice depends on three binary factors: more than one completed file, pad
            // or phone, and more than one remaining file, giving eight variants.
            if (fileCompleteNums > 1) {
                if (DeviceUtils.isPad()) {
                    if (n2 > 1) {
                        string = getString(R.string.drag_and_drop_file_dialog_errorMsg_message2_4_1_pad, fileCompleteNums, n2, "");
                    } else {
                        string = getString(R.string.drag_and_drop_file_dialog_errorMsg_message2_3_1_pad, fileCompleteNums, n2, "");
                    }
                } else if (n2 > 1) {
                    string = getString(R.string.drag_and_drop_file_dialog_errorMsg_message2_4_1, fileCompleteNums, n2, "");
                } else {
                    string = getString(R.string.drag_and_drop_file_dialog_errorMsg_message2_3_1, fileCompleteNums, n2, "");
                }
            } else if (DeviceUtils.isPad()) {
                if (n2 > 1) {
                    string = getString(R.string.drag_and_drop_file_dialog_errorMsg_message2_2_1_pad, fileCompleteNums, n2, "");
                } else {
                    string = getString(R.string.drag_and_drop_file_dialog_errorMsg_message2_1_pad, fileCompleteNums, n2, "");
                }
            } else if (n2 > 1) {
                string = getString(R.string.drag_and_drop_file_dialog_errorMsg_message2_2_1, fileCompleteNums, n2, "");
            } else {
                string = getString(R.string.drag_and_drop_file_dialog_errorMsg_message2_1, fileCompleteNums, n2, "");
            }
            concat = TextUtils.concat(
                    getString(n),
                    "\n",
                    string,
                    parseRichText(getString(R.string.drag_and_drop_file_dialog_complete_message2)),
                    "\n",
                    parseSimpleText(getString(R.string.drag_and_drop_file_dialog_complete_message3)));
        } else {
            s = getString(R.string.drag_and_drop_file_dialog_errorMsg_title);
            concat = getString(n);
        }
        sendText(s, concat);
    }

    public static boolean isQuaviBexActive(RemoteControlActivity activity) {
        return activity.quaviBexActive;
    }

    public static void setLastKeyboardShowHeight(RemoteControlActivity activity, int value) {
        activity.lastKeyboardShowHeight = value;
    }

    public static String getPlatformNameOf(RemoteControlActivity activity) {
        return activity.getPlatformName();
    }

    public static void callApplyPointerLayout(RemoteControlActivity activity) {
        activity.applyPointerLayout();
    }

    public static String getTag(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static BasePresenter getPresenter(RemoteControlActivity activity) {
        return activity.presenter;
    }

    /** isInputFocused holds whether the mobile-data notice is still to be shown (see onCreate). */
    public static boolean shouldShowUseMobileNetDialog(RemoteControlActivity activity) {
        return activity.isInputFocused;
    }

    public static void setNeedShowUseMobileNetDialog(RemoteControlActivity activity, boolean show) {
        activity.isInputFocused = show;
    }

    /** Whether the navigation bar height is counted in the keyboard inset (setNavBarHeightAdded). */
    public static boolean isAddNavBarHeight(RemoteControlActivity activity) {
        return activity.mIsAddNavBarHeight;
    }

    public static void setImeFlag(RemoteControlActivity activity, boolean added) {
        activity.mIsAddNavBarHeight = added;
    }

    /** The height left to the mirrored window beside the keyboard (availableScreenHeight). */
    public static int getAdjustHeight(RemoteControlActivity activity) {
        return activity.availableScreenHeight;
    }

    public static void setAdjustHeight(RemoteControlActivity activity, int height) {
        activity.availableScreenHeight = height;
    }

    /** The hang-mode top and bottom heights. */
    public static int[] getAdjustOffsets(RemoteControlActivity activity) {
        return activity.topBottomHeight;
    }

    /** The last display orientation reported by onDisplayChanged (reset in onCreate). */
    public static int getCurrentOrientation(RemoteControlActivity activity) {
        return sLastOrientation;
    }

    public static void setCurrentOrientation(RemoteControlActivity activity, int orientation) {
        sLastOrientation = orientation;
    }

    public static boolean hasPendingClick(RemoteControlActivity activity) {
        return activity.isPendingClick;
    }

    public static boolean isPointerSuppressed(RemoteControlActivity activity) {
        return activity.pointerSuppressed;
    }

    /** The activity's own stop flag, which handleStopMediaMessage sets beside the presenter's. */
    public static boolean isStopMultimediaTransfer(RemoteControlActivity activity) {
        return activity.isMouseModeActive;
    }

    public static void setStopMultimediaTransfer(RemoteControlActivity activity, boolean stopped) {
        activity.isMouseModeActive = stopped;
    }

    public static String getTagName(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagLabel(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static VersionTipDialog getInputHelper(RemoteControlActivity activity) {
        return activity.inputHelper;
    }

    public static void setLastTouchTime(RemoteControlActivity activity, long lastTouchTime) {
        activity.lastTouchTime = lastTouchTime;
    }

    public static int getOrientationTypeOf(RemoteControlActivity activity) {
        return activity.getOrientationType();
    }

    public static void callSetPointerRotation(RemoteControlActivity activity, int value) {
        activity.showUploadDragAndDropErrorDialog(value);
    }

    public static BasePresenter getPresenterRef(RemoteControlActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter getPresenterHolder(RemoteControlActivity activity) {
        return activity.presenter;
    }

    public static String getTagText(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagValue(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static FunctionSelectAdapter getFunctionSelectAdapter(RemoteControlActivity activity) {
        return activity.functionSelectAdapter;
    }

    public static void setTouchDownTime(RemoteControlActivity activity, long touchDownTime) {
        activity.touchDownTime = touchDownTime;
    }

    public static int getPointerXOf(RemoteControlActivity activity, boolean includeOffset) {
        return activity.getPointerXInWindow(includeOffset);
    }

    public static void callToggleInputPanel(RemoteControlActivity activity) {
        activity.toggleInputPanel();
    }

    public static String getTagString(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagKey(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagId(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagOrigin(RemoteControlActivity activity) {
        return activity.tag;
    }

    private String getPlatformName() {
        return "desk";
    }

    public static VBottomSheetDialog getFunctionSelectDialog(RemoteControlActivity activity) {
        return activity.functionSelectDialog;
    }

    public static void setPendingAction(RemoteControlActivity activity, int value) {
        activity.mPendingAction = value;
    }

    public static int getPointerCenterXOf(RemoteControlActivity activity) {
        return activity.getPointerCenterX();
    }

    public static void callShowCombinationKeys(RemoteControlActivity activity, boolean isPortrait, boolean withAnimation) {
        activity.showCombinationKeys(isPortrait, withAnimation);
    }

    public static BasePresenter getPresenterValue(RemoteControlActivity activity) {
        return activity.presenter;
    }

    public static String getTagSource(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagCode(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagEntry(RemoteControlActivity activity) {
        return activity.tag;
    }

    private void openAppDetailsSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Opens this app's details page; the result comes back under request code 101.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    public static GestureGuidePopup getFloatPopupWindow(RemoteControlActivity activity) {
        return activity.mFloatPopupWindow;
    }

    public static void setLastEventX(RemoteControlActivity activity, float lastEventX) {
        activity.lastEventX = lastEventX;
    }

    public static int getPointerCenterYOf(RemoteControlActivity activity, boolean includeOffset) {
        return activity.getPointerCenterY(includeOffset);
    }

    public static void callApplySystemFilletLevel(RemoteControlActivity activity) {
        activity.applySystemFilletLevel();
    }

    public static String getTagHolder(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static BasePresenter getPresenterCopy(RemoteControlActivity activity) {
        return activity.presenter;
    }

    public static String getTagRef(RemoteControlActivity activity) {
        return activity.tag;
    }

    public static String getTagBox(RemoteControlActivity activity) {
        return activity.tag;
    }

    @Override
    public void refreshFunctionItems() {
        // Items are rebuilt only while the selection dialog is open; otherwise nothing changes.
        if (functionSelectDialog != null && functionSelectDialog.isShowing()) {
            functionItems.clear();
            functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(
                    isFold, isMousePointerMode, RemoteControlPresenter.isRemoteFileMode ? imeShownFallback : imeShownNormal,
                    FeatureConfig.isEnabled(), isLockPortrait, ((RemoteControlPresenter) presenter).isLandscapeMode(),
                    extraFunctionEnabled));
            functionSelectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pointer x relative to the left edge of the control window, without scaling back to remote
     * coordinates.
     */
    public final int getPointerXInWindow(boolean includeOffset) {
        int x = mMousePointer.getLeft() - mControlWindow.getLeftEdge();
        if (includeOffset) {
            // Extra horizontal offset depends on the orientation type
            switch (getOrientationType()) {
                case 0:
                    x = mMousePointer.getLeft() - mControlWindow.getLeftEdge() + duplicationOffsetX;
                    break;
                case 2:
                    x = mMousePointer.getLeft() - mControlWindow.getLeftEdge() + duplicationSOffsetX;
                    break;
            }
        }
        return x;
    }

    /**
     * 判断当前发送拖入文件的时候，网络是否断开、文件夹、内存等判断
     *
     * @return true 所有判断满足 ，false 否则
     */
    public final boolean checkDragDownloadInfo() {
        List<DragDownLoadInfo> dragDownLoadInfos2 = DragMonitorWrapper.getInstance().getDragDownLoadInfos();
        // An empty drag list fails before any toast is shown; only the later checks report to the
        // user.
        if (dragDownLoadInfos2.size() == 0) {
            LogUtil2.logInfo(tag, "DragDownLoadInfo is null");
            return false;
        }
        // The count limit is checked before any sizes are summed, so an oversized batch is
        // rejected without iterating it.
        if (dragDownLoadInfos2.size() > ((RemoteControlPresenter) presenter).maxFileCount) {
            ToastHelper.showToast(this, getResources().getQuantityString(R.plurals.plurals_0010, (int) ((RemoteControlPresenter) presenter).maxFileCount, (int) ((RemoteControlPresenter) presenter).maxFileCount));
            return false;
        }
        boolean b = false;
        boolean b2 = false;
        long longValue = 0L;
        // Sizes are summed only up to the first folder or application link; the loop then stops,
        // so the total is partial in those cases, but they are rejected anyway before the total is
        // used.
        for (DragDownLoadInfo value : dragDownLoadInfos2) {
            longValue += value.getSize();
            if ("folder".equals(value.getType())) {
                b = true;
                break;
            }
            if (!"application_lnk".equals(value.getType())) {
                continue;
            }
            b2 = true;
            break;
        }
        if (b) {
            showShortToast(getString(R.string.toast_contorl_drag_limit_folder));
            return false;
        }
        if (b2) {
            showShortToast(getString(R.string.toast_contorl_drag_limit_pic));
            return false;
        }
        // The total size is compared against the presenter limit first, then against free bytes on
        // external storage, so the size message wins when both would fail.
        if (longValue > ((RemoteControlPresenter) presenter).maxFileSize) {
            showShortToast(getString(R.string.toast_contorl_drag_limit_fileSize));
            return false;
        }
        if (longValue > new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes()) {
            showShortToast(DeviceUtils.isPad() ? getString(R.string.toast_pad_space_limit) : getString(R.string.toast_phone_space_limit));
            return false;
        }
        // Network state is checked last, so a local limit failure is reported even while offline.
        if (!NetworkUtils2.isNetworkConnected()) {
            showShortToast(getString(R.string.toast_contorl_drag_limit_net));
            return false;
        }
        return true;
    }

    public final void scrollHorizontally(float scrollAmount) {
        // Scroll distance is the speed factor times the input amount, e.g. 2.0 times 3 gives 6.
        float distance = mScrollSpeed * scrollAmount;
        LogUtil2.logInfo(tag, "performHorizontalScroll distance=" + distance);
        // A pending delayed task is cancelled before the scroll is sent.
        cancelPendingTask();
        if (isMousePointerMode) {
            ((RemoteControlPresenter) presenter).dealMouseScroll(getPointerCenterX(), getPointerY(), distance, 0.0F);
        } else {
            ((RemoteControlPresenter) presenter).dealMouseScroll(getVirtualMousePointerX(), getVirtualMousePointerY(), distance, 0.0F);
        }
    }

    public final void hideKeyMousePadForTransferBubble(boolean force) {
        // Hides only when forced or while the file transfer bubble is shown.
        if (!(force || ((RemoteControlPresenter) presenter).isFileTransferBubbleShown())) {
            return;
        }
        if (mKeyMousePadView.isShown()) {

            mKeyMousePadView.dismissBubble();

        }
    }

    public void resetPresenterState() {
        ((RemoteControlPresenter) presenter).resetState();
    }

    @Override
    public void onStateChange(int availableHeight, boolean isFlowKeyboard, boolean isHeightChange) {
        LogUtil2.logInfo(tag, "=========> onKeyboardOpened, height:" + availableHeight + " mScreenHeight:" + screenHeight + " isFlowKeyboard:" + isFlowKeyboard
                + " isHeightChange:" + isHeightChange + " ignoreNextOpen:" + mIgnoreConfigChange);
        // While this flag is set, every keyboard state change is ignored.
        if (mIgnoreConfigChange) {
            return;
        }
        if (isFlowKeyboard && !mInputInterceptEditText.hasFocus()) {
            recoverInputFocus();
        }
        int keyboardHeight2 = 0;
        if (insetsCallback != null) {
            keyboardHeight2 = insetsCallback.getCustomKeyboardHeight();
            if (isHeightChange) {
                mControlWindow.setmKeyBoardHeight(keyboardHeight2);
            }
            setPadSelected(true);
            // Stops here when the IME is not visible and open, after the keyboard height and pad
            // selection were already updated.
            if (!insetsCallback.isImeVisibleAndOpen()) {
                LogUtil2.logInfo(tag, "isKeyBoardShown=false onKeyboardOpened return");
                return;
            }
        }
        if (insetsCallback != null) {
            insetsCallback.setResizeImeView(false);
        }
        if (!isFlowKeyboard) {

            updateImeBottomViewMargin(getWindow().getDecorView().getRootWindowInsets());

            mImeBottomView.requestLayout();
            mImeBottomView.bringToFront();
        } else {
            ((RemoteControlPresenter) presenter).resetKeyState();
        }
        if (isHeightChange) {
            // Layout changes are skipped while the insets animation runs.
            if (insetsCallback != null && !insetsCallback.isAnimating()) {
                LogUtil2.logInfo(tag, "keyboard HeightChange");
                // In hang mode the first corner bound replaces the computed height; otherwise the
                // keyboard, status bar and nav bar are subtracted from screen height.
                availableScreenHeight = hangHelper.isInQuaviBex() ? topBottomHeight[0] : screenHeight - availableHeight - getStatusBarHeight() - getNavigationBarHeight();
                adjustControlWindowPosition(availableHeight);
                onKeyboardHeightChanged(mControlWindow.getMoveY());
                mShortcutBar.setTranslationY(-availableHeight);

            }
        }
        if (isFlowKeyboard && mShortcutBar.getVisibility() != View.VISIBLE) {
            if (insetsCallback != null && !insetsCallback.isAnimating()) {
                LogUtil2.logInfo(tag, "reset mControlWindow positon ");
                // For the floating keyboard only the keyboard height is subtracted, without the
                // status bar and nav bar.
                availableScreenHeight = hangHelper.isInQuaviBex() ? topBottomHeight[0] : screenHeight - availableHeight;
                mControlWindow.resetAvailableScreenSize(screenWidth, availableScreenHeight, true);
                onKeyboardHeightChanged(mControlWindow.getMoveY());
                mAdjustMode = 0;
                lastFingerY = 0;
            }
        }
        LogUtil2.logInfo(tag, "lastKeyboardShowHeight : " + lastKeyboardShowHeight + "  " + keyboardHeight2);
        // Re-layout when the shown keyboard changed height or the shortcut bar is out of place
        if ((sKeyboardShowing && lastKeyboardShowHeight > 0 && lastKeyboardShowHeight != keyboardHeight2 && mImeBottomView.getVisibility() == View.VISIBLE) ||
                (sKeyboardShowing && isShortcutBarVisible() && mShortcutBar.getTranslationY() != -keyboardHeight2 && insetsCallback != null && !insetsCallback.isAnimating()) ||
                (isConnecting && mCombinationKeyLayout.getVisibility() != View.VISIBLE && mCustomKeyBoardLayout.getVisibility() != View.VISIBLE) ||
                ScreenUtils2.isLandscape(this)
        ) {
            LogUtil2.logInfo(tag, "keyboardShowHeightChange");
            int keyboardHeight = keyboardHeight2;
            cancelHideTimer();
            this.availableScreenHeight = hangHelper.isInQuaviBex() ? topBottomHeight[0] : screenHeight - keyboardHeight - getStatusBarHeight() - getNavigationBarHeight();
            // Posted so the new height and move offset are applied after the control window's
            // pending layout.
            mControlWindow.post(new Runnable() {
                @Override
                public void run() {
                    RemoteControlActivity.this.lastKeyboardShowHeight = keyboardHeight;
                    RemoteControlActivity.this.windowOffsetY = mControlWindow.getMoveY();
                    mShortcutBar.setTranslationY(-keyboardHeight);
                }
            });
        }
        // The height is remembered only while the keyboard is showing, so the next show with any
        // height counts as a change.
        lastKeyboardShowHeight = sKeyboardShowing ? keyboardHeight2 : 0;
        LogUtil2.logInfo(tag, "onKeyBoardOpened, mShortcutBarY:" + mShortcutBar.getTranslationY() + " shortcutBarVisible:" + isShortcutBarVisible());
    }

    @Override
    public void showConnectStatus(int connectState) {
        if (!isFinishing()) {
            if (mRootView != null) {
                // The state value is formatted into a resource string; the text is set on the UI
                // thread because this may be called from another thread.
                String connectStatusContent = String.format(getString(R.string.countdown_second), String.valueOf(connectState));
                runOnUiThread(() -> mConnectStatusTv.setText(connectStatusContent));
            }
        }
    }



    @Override
    public boolean isSystemBarEnabled() {
        return false;
    }


    public final void adjustMousePosition(float mousePointerX, float mousePointerY) {
        LogUtil2.logInfo(tag, "adjustMousePosition mousePointerX = " + mousePointerX + ", mousePointerY = " + mousePointerY);
        this.mousePointerX = mousePointerX;
        this.mousePointerY = mousePointerY;
        lastMouseMoveX = mousePointerX;
        lastMouseMoveY = mousePointerY;
        int leftEdge1 = mControlWindow.getLeftEdge();
        int topEdge1 = mControlWindow.getTopEdge();
        // Remote coordinates are scaled into view space and shifted by the window's edge, e.g. x
        // 100 at scale 0.5 with left edge 20 gives 70.
        mMouseLeft = (int) (this.mousePointerX * mControlWindow.getScale() + leftEdge1);
        mouseRight = mMouseLeft + mMousePointer.getWidth();
        mMouseTop = (int) (this.mousePointerY * mControlWindow.getScale() + topEdge1);
        mouseBottom = mMouseTop + mMousePointer.getHeight();

        drawMousePointerMove(false);
        // The touchpad view follows the pointer by translation relative to its laid-out position,
        // not by changing its layout.
        mVirtualMouseView.setTranslationX(mMouseLeft - mVirtualMouseView.getLeft());
        mVirtualMouseView.setTranslationY(mMouseTop - mVirtualMouseView.getTop());
    }

    public final int getClampedPointerX(boolean includeDuplication) {
        // Returns 0 when the control window is not bound yet.
        if (mControlWindow == null) {
            return 0;
        }

        // If the pointer lies outside the scaled window width, the window's horizontal centre is
        // used instead, e.g. width 800 gives 400.
        int pointerX = getPointerXInWindow(includeDuplication);
        int scaleWidth = mControlWindow.getScaleWidth();

        if (pointerX >= 0 && pointerX <= scaleWidth) {
            return pointerX;
        }

        return scaleWidth / 2;
    }

    // The vertical counterpart of getClampedPointerX(boolean): an out-of-range pointer gives the
    // window's vertical centre.
    public final int getClampedOffset(boolean includeDuplication) {
        if (mControlWindow == null) {
            return 0;
        }
        int pointerY = getPointerCenterY(includeDuplication);
        int scaleHeight = mControlWindow.getScaleHeight();
        if (pointerY >= 0 && pointerY <= scaleHeight) {
            return pointerY;
        }
        return scaleHeight / 2;
    }

    public final boolean isTouchMode() {
        return hoverHandler != null && hoverHandler.getMode() == HoverEventHandler.HoverMode.TOUCH;
    }

    // 拖动鼠标指针（会区分鼠标指针模式和触摸模式）
    public final void dragMousePointer(float dx, float dy) {
        // In pointer mode the drag starts at the pointer's current position; otherwise the
        // previous point is rebuilt by subtracting the delta from the current one.
        if (isMousePointerMode) {
            float currentX = getPointerCenterX();
            float currentY = getPointerY();
            ((RemoteControlPresenter) presenter).dealMouseDrag(
                    currentX, currentY, currentX + dx, currentY + dy
            );
        } else if (!isDraggingSelection) {
            float previousX = mMouseLeft - leftEdge - dx;
            float previousY = mMouseTop - topEdge - dy;
            float currentX = mMouseLeft - leftEdge;
            float currentY = mMouseTop - topEdge;
            ((RemoteControlPresenter) presenter).dealMouseDrag(
                    previousX, previousY, currentX, currentY
            );
        }
    }

    public final void hideTouchpadKeyMousePad(boolean force) {
        // Same rule as the key-mouse pad: acts only when forced or while the transfer bubble is
        // shown.
        if (!(force || ((RemoteControlPresenter) presenter).isFileTransferBubbleShown())) {
            return;
        }
        if (mTouchpadKeyMousePadView.isShown()) {
            KeyMousePadView touchpadKeyMousePadView;

            touchpadKeyMousePadView = mTouchpadKeyMousePadView;

            touchpadKeyMousePadView.dismissBubble();
        }
    }

    public final void adjustTopRectClHeight(int height, boolean enterQuaviBex) {
        LogUtil2.logInfo(tag, "adjustTopRectClHeight height = " + height);

        // Pointer positions are captured in remote coordinates before the height changes, so they
        // can be restored after the window is rebuilt.
        final float preMousePointerX = enterQuaviBex
                ? (wasOnClickMouse ? getFullScaleWidth() : getHalfScaleWidth()) / mControlWindow.getScale()
                : getClampedPointerX(false) / mControlWindow.getScale();

        final float preMousePointerY = enterQuaviBex
                ? (wasOnClickMouse ? getFullScaleHeight() : getHalfScaleHeight()) / mControlWindow.getScale()
                : getClampedOffset(false) / mControlWindow.getScale();

        LogUtil2.logInfo(tag, "preMousePointerX = " + preMousePointerX
                + ", preMousePointerY = " + preMousePointerY + ", isEnterQuaviBex = " + enterQuaviBex + ", getScale = " + mControlWindow.getScale());

        // Height 0 or less means the full screen height is available.
        ViewUtils.setHeight(mTopRectCl, height);

        if (height > 0) {
            availableScreenHeight = height;
        } else {
            availableScreenHeight = screenHeight;
        }
        // Delayed by 20 ms so the new top area height is laid out before the window is
        // initialised.
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                mControlWindow.initView(RemoteControlActivity.this.mousePointerX, RemoteControlActivity.this.mousePointerY,
                        RemoteControlActivity.this.screenWidth, RemoteControlActivity.this.availableScreenHeight,
                        RemoteControlActivity.this.hangHelper.isInQuaviBex() ? RemoteControlActivity.this.topBottomHeight[0] : RemoteControlActivity.this.screenHeight);
                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()), (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                RemoteControlActivity.this.adjustMousePosition(preMousePointerX, preMousePointerY);

                //调整完topRectCl高度后，调整控制端位置
                if (sKeyboardShowing && RemoteControlActivity.this.insetsCallback != null) {
                    RemoteControlActivity.this.availableScreenHeight = RemoteControlActivity.this.screenHeight - RemoteControlActivity.this.insetsCallback.getCustomKeyboardHeight() - getStatusBarHeight() - RemoteControlActivity.this.keyboardOffset;
                    mControlWindow.resetAvailableScreenSize(RemoteControlActivity.this.screenWidth, RemoteControlActivity.this.availableScreenHeight, true);
                    RemoteControlActivity.this.windowOffsetY = mControlWindow.getMoveY();
                }
            }
        }, 20L);
    }

    public int type;
    public int virtualMouseLeft;
    public int virtualMouseRight;
    public int virtualMouseBottom;
    public int virtualMouseTop;

    public int mMouseOffset;
    public int mMouseOffsetY;

    public DialogHelper mNoticeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.remote_control_activity;
    }


    public final DialogManager mAlertDialogHolder = new DialogManager();

    /**
     * 是否是 鼠标操作模式2 开启标记
     */
    public boolean isMousePointerMode2;

    public final DialogManager deviceInfoHelper = new DialogManager();


    public UploadToPcManager.UploadItemListener deviceListener;

    public BraleNixManager.TaskListener keyListener;

    /**
     * Insets are deferred while the IME is open or an input is visible. Before the callback
     * exists, they never are.
     */
    public final boolean shouldDeferInsets() {
        if (insetsCallback == null) {
            return false;
        }
        return insetsCallback.isImeVisibleAndOpen() || isImeBottomViewVisible();
    }


    /**
     * 已有全部文件访问权限时直接执行回调，否则请求权限
     */
    public void checkStoragePermission(remotecontrol.control.RemoteControlView.Callback2 run) {
        // Only all-files access counts as granted. Without it the callback is dropped and a hint
        // dialog is shown instead.
        if (Environment.isExternalStorageManager()) {
            run.run();
            return;
        }
        showCastHintDialog();
    }

    public final Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Subtracts delta from startX, then adds the per-orientation offset for types 0 and 2. In
     * fixedPointerMode it also adds mMouseOffsetY. Example: startX 300, delta 20, type 0 with
     * default offset 21 gives 301.
     */
    public final float computeAdjustedX(float startX, float delta, int dir) {
        float ret = startX - delta;
        switch (getOrientationType()) {
            case 0:
                ret += duplicationOffsetY;
                break;
            case 2:
                ret += duplicationSOffsetY;
                break;
            default:
                break;
        }
        if (fixedPointerMode) {
            ret += mMouseOffsetY;
        }
        return ret;
    }

    /**
     * <p>拦截移动视频窗口</p>
     * @param x
     * @param y
     * @param leftEdge
     * @param rightEdge
     * @param topEdge
     * @param bottomEdge
     * @param protectArea
     * @param protectLen
     *
     * @return 动作是否被消费
     */
    public final boolean interceptMoveVideoWindow(MotionEvent event, int x, int y, int leftEdge, int rightEdge,
                                                  int topEdge, int bottomEdge, boolean protectArea, int protectLen) {
        // Each side counts as movable only if the window overflows that side and the motion moves
        // it back inward. With protectArea set, the press point must also lie within protectLen of
        // that side.
        boolean leftSide = false, rightSide = false;
        boolean topSide = false, bottomSide = false;
        if (leftEdge < 0 && x > 0) {
            if (!protectArea || mMouseLeft < protectLen) {
                leftSide = true;
            }
        }
        if (rightEdge > screenWidth && x < 0) {
            if (!protectArea || mMouseLeft > (screenWidth - protectLen)) {
                rightSide = true;
            }
        }
        if (topEdge < 0 && y > 0) {
            if (!protectArea || mMouseTop < protectLen) {
                topSide = true;
            }
        }
        LogUtil2.logDebug(tag, "mMouseTop=" + mMouseTop + " limitEdge=" + protectLen);
        if (bottomEdge > availableScreenHeight && y < 0) {
            if (!protectArea || mMouseTop > (availableScreenHeight - protectLen)) {
                bottomSide = true;
            }
        }

        LogUtil2.logDebug(tag, "isPicLeftMovable=" + leftSide + " isPicRightMovable=" + rightSide);
        LogUtil2.logDebug(tag, "isPicTopMovable=" + topSide + " isPicBottomMovable=" + bottomSide);

        //只有当当前识别到dx,dy可移动方向，后面的代码中才会修改dx,dy的位置，因此做了拦截处理
        boolean protect = false;
        // Only runs when an edge is movable. First clamps dx so the window never exposes a gap:
        // leftEdge -50 with dx 80 becomes dx 50, and the left edge lands on 0.
        if (leftSide || rightSide) {
            if (leftEdge + x > 0) {
                x = -leftEdge;
            } else if (rightEdge + x < screenWidth) {
                x = screenWidth - rightEdge;
            }
            // For hover moves without the primary button, dx is scaled by the share of the
            // remaining overflow over the pointer's distance to the screen edge. This keeps the
            // window edge reaching the screen edge as the pointer does.
            if (isMouseHoverMove(event)) {
                // 鼠标移动限制较大，无法接近边界
                if (x > 0) {
                    // Example: leftEdge -100, event x 150, dx 50 gives offset = 50 * (100 / 200) =
                    // 25.
                    int offset = (int) (x * (Math.abs(leftEdge) / (event.getX() + x)));
                    // Within 40 px of the left side, the whole remaining overflow is taken so the
                    // edge snaps flush.
                    if (event.getX() < 40.0f) {
                        offset = -leftEdge;
                    }
                    x = offset;
                    LogUtil2.logDebug(tag, "dx:" + x + " leftEdge:" + leftEdge + " rightEdge:" + rightEdge);
                } else {
                    // Mirror of the left case. It uses the overflow past screenWidth and the
                    // pointer's distance to the right side.
                    int offset = (int) (x * (Math.abs(rightEdge - screenWidth) / (screenWidth - event.getX() - x)));
                     if ((screenWidth - event.getX()) < 40.0f) {
                        offset = -(Math.abs(rightEdge - screenWidth));
                     }
                    x = offset;
                    LogUtil2.logDebug(tag, "dx:" + x + " availableWidth:" + screenWidth + " rightEdge:" + rightEdge);
                }
            }
            mControlWindow.moveBy(x, 0f);
            protect = true;
        }

        // Vertical counterpart of the horizontal clamp. It is bounded by availableScreenHeight
        // instead of screenWidth.
        if (topSide || bottomSide) {
            LogUtil2.logDebug(tag, "before dy:" + y + " topEdge:" + topEdge + " bottomEdge:" + bottomEdge
                    + " availableHeight:" + availableScreenHeight);
            if (topEdge + y > 0) {
                y = -topEdge;
            } else if (bottomEdge + y < availableScreenHeight) {
                y = availableScreenHeight - bottomEdge;
            }

            if (isMouseHoverMove(event)) {
                // 鼠标移动限制较大，无法接近边界
                if (y > 0) {
                    // The top case has no near-edge snap. Only the bottom case below snaps, within
                    // 100 px.
                    int offset = (int) (y * (Math.abs(topEdge) / (event.getY() + y)));
                    y = offset;
                } else {
                    int offset = (int) (y * (Math.abs(bottomEdge - availableScreenHeight) / (availableScreenHeight - event.getY() - y)));
                    if (availableScreenHeight - event.getY() < 100) {
                        offset = -(Math.abs(bottomEdge - availableScreenHeight));
                    }
                    y = offset;
                }
            }
            LogUtil2.logDebug(tag, "after dy:" + y + " topEdge:" + topEdge + " bottomEdge:" + bottomEdge
                    + " availableHeight:" + availableScreenHeight);

            // Horizontal and vertical moves are applied separately, so a diagonal gesture can move
            // both axes in one call.
            mControlWindow.moveBy(0f, y);
            protect = true;
        }
        LogUtil2.logInfo(tag, "InterceptMoveVideoWindow result=" + protect);
        // True when either axis moved the window. The caller then treats the event as consumed.
        return protect;
    }


    public final int getPointerCenterX() {
        int pointerLeft = mMousePointer.getLeft();
        int pointerRight = mMousePointer.getRight();
        int pointerLeftRelate = pointerLeft - mControlWindow.getLeftEdge();
        int pointerRightRelate = pointerRight - mControlWindow.getLeftEdge();
        // Midpoint of the pointer image relative to the control window's left edge.
        int pointerRealX = pointerLeftRelate + (pointerRightRelate - pointerLeftRelate) / 2;
        // In fixedPointerMode the hotspot is the pointer's left side plus mMouseOffset, not its
        // center.
        if (fixedPointerMode) {
            pointerRealX = mMousePointer.getLeft() - mControlWindow.getLeftEdge();
            pointerRealX += mMouseOffset;
        }
        return pointerRealX;
    }

    public final int getPointerCenterY(boolean isPointerMode2) {
        int pointerTop = mMousePointer.getTop();
        int pointerTopRelate = pointerTop - mControlWindow.getTopEdge();
        // The orientation offset is added only in mode 2 and only for orientation types 0 and 2.
        // Other types use the raw top.
        if (isPointerMode2) {
            switch (getOrientationType()) {
                case 0:
                    pointerTopRelate = mMousePointer.getTop() - mControlWindow.getTopEdge() + duplicationOffsetY;
                    break;
                case 2:
                    pointerTopRelate = mMousePointer.getTop() - mControlWindow.getTopEdge() + duplicationSOffsetY;
                    break;
                default:
                    break;
            }
        }
        return pointerTopRelate;
    }


    /**
     * 纵向滚动速度系数
     */
    public float mScrollSpeed;


    public final boolean isMouseHoverMove(MotionEvent event) {
        // Hover-style move: one of two input sources, a MOVE action, and a button state other than
        // primary alone. A primary-button drag is excluded.
        return ((event.getSource() == 12290 || event.getSource() == HoverEventHandler.defaultSource) && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getButtonState() != MotionEvent.BUTTON_PRIMARY);
    }

    /***
     * 根据手势方向执行水平或纵向滚动
     * @param touchEvent
     * @param disX
     * @param disY
     */
    public final void performScroll(MotionEvent touchEvent, float disX, float disY) {
        // Only operations 2 (horizontal) and 3 (vertical) scroll. Any other result is ignored.
        int action = mControlWindow.detectOperation(touchEvent);
        LogUtil2.logInfo(tag, "performScroll: dx=" + disX + " dy=" + disY + " action=" + action);
        switch (action) {
            case 2:
                scrollHorizontally(disX);
                break;
            case 3:
                performVerticalScroll(disY);
                break;
            default:
                break;
        }
    }


    /**
     * 纵向滚动
     *
     * @param disY 纵向距离
     */
    public final void performVerticalScroll(float disY) {
        //滚动速度计算
        disY = mScrollSpeed * disY;
        LogUtil2.logInfo(tag, "performVerticalScroll distance=" + disY);
        // Pending delayed work is cancelled before each scroll is forwarded.
        cancelPendingTask();
        // Mode 2 takes coordinates from the on-screen pointer; otherwise from the virtual mouse.
        if (isMousePointerMode) {
            ((RemoteControlPresenter) presenter).dealMouseScroll(getPointerCenterX(), getPointerY(), 0f, disY);
        } else {
            ((RemoteControlPresenter) presenter).dealMouseScroll(getVirtualMousePointerX(), getVirtualMousePointerY(), 0f, disY);
        }
    }

    public final boolean isVirtualMouseVisible() {
        return mVirtualMouseView.getVisibility() == View.VISIBLE;
    }

    public final void updateVirtualMousePosition(int dx, int dy) {
        // Uses layout position plus translation, so the proposed position includes any moves
        // already applied as translation.
        virtualMouseLeft = (int) (mVirtualMouseView.getLeft() + mVirtualMouseView.getTranslationX() + dx);
        virtualMouseTop = (int) (mVirtualMouseView.getTop() + mVirtualMouseView.getTranslationY() + dy);
        // First clamp keeps the last touch point (lastTouchX/Y inside the view) within the edges.
        // The later checks override this so the view never leaves the screen. Screen bounds win on
        // conflict because they run last.
        if (virtualMouseTop + lastTouchY < topEdge) {
            virtualMouseTop = topEdge - lastTouchY;
        }
        if (virtualMouseTop + lastTouchY > bottomEdge) {
            virtualMouseTop = bottomEdge - lastTouchY;
        }
        if (virtualMouseLeft + lastTouchX < leftEdge) {
            virtualMouseLeft = leftEdge - lastTouchX;
        }
        if (virtualMouseLeft + lastTouchX > rightEdge) {
            virtualMouseLeft = rightEdge - lastTouchX;
        }
        if (virtualMouseTop + lastTouchY < 0) {
            virtualMouseTop = 0 - lastTouchY;
        }
        // Top and left clamps use the touch point, but bottom and right clamps use the full view
        // size. The view may hang partly off the top or left, but never off the bottom or right.
        if (virtualMouseTop + mVirtualMouseView.getHeight() > availableScreenHeight) {
            virtualMouseTop = availableScreenHeight - mVirtualMouseView.getHeight();
        }
        if (virtualMouseLeft + lastTouchX < 0) {
            virtualMouseLeft = 0 - lastTouchX;
        }
        if (virtualMouseLeft + mVirtualMouseView.getWidth() > screenWidth) {
            virtualMouseLeft = screenWidth - mVirtualMouseView.getWidth();
        }
        virtualMouseRight = virtualMouseLeft + mVirtualMouseView.getWidth();
        virtualMouseBottom = virtualMouseTop + mVirtualMouseView.getHeight();
    }

    @Override
    public void onAccountAuthResult(AccountAuthResult result) {
    }

    public void showConfirmDialog() {
        mAlertDialogHolder. dialog = showDialog(
                true,
                getString(R.string.finish_remote_control_confirm_title),
                "",
                getString(R.string.text_finish_remote_control_ok),
                "",
                getString(R.string.remote_control_cancel),
                -3,
                true,
                false,
                null,
                this::onFinishRemoteControlClick
        );
        if (mAlertDialogHolder.dialog != null) {
            // With the mask already showing, the dialog dim is turned off so the screen is not
            // darkened twice.
            if (mMask != null && mMask.isShown()) {
                mAlertDialogHolder.dialog.getWindow().setDimAmount(0f);
            }
            mAlertDialogHolder.dialog.setOnDismissListener(dialog -> onNoticeDialogDismissed(this));
        }
    }

    public final void showChoiceDialog() {
        mNoticeDialog = new DialogHelper();
        mNoticeDialog.showDialogWithSubtitle(
                this,
                DialogButtons.POSITIVE,
                getString(R.string.toast_open_audio),
                getString(DeviceUtils.isPad() ? R.string.pad_open_audio_content : R.string.phone_open_audio_content),
                null,
                getString(R.string.know_it),
                (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
        );
    }

    public void showErrorDialog(String title, String message) {
        deviceInfoHelper.cache.clear();
        deviceInfoHelper.cache.put("title", title);
        deviceInfoHelper.cache.put("msg", message);

        // Every error except this one message resets the session. Its OK button also skips the
        // dismiss and error handling below.
        if (!message.equals(getString(R.string.private_mode_close_use_computer))) {
            ((RemoteControlPresenter) presenter).resetSession();
        }
        deviceInfoHelper.dialog = showDialog(true, title, message, getString(R.string.know_it),
                "", "", DialogButtons.POSITIVE, false, false, null, (dialog1, which) -> {
                    if (which != DialogInterface.BUTTON_POSITIVE) {
                        return;
                    }
                    if (message.equals(getString(R.string.private_mode_close_use_computer))) {
                        return;
                    }
                    dialog1.dismiss();
                    // Error handling runs 100 ms after dismiss, after the dialog has left the
                    // screen.
                    mRootView.postDelayed(() -> ((RemoteControlPresenter) getPresenter(this)).dealRemoteControlError(), 100L);
                });
    }

    /**
     * 检查拖入的文件，过滤正在上传或不可读取的文件
     */
    public final void checkDroppedFiles(List list, long timestamp, float x, float y) {
        List acceptedFiles = new ArrayList<>();
        Iterator iterator = list.iterator();
        String firstRejectedName = "";
        int acceptedCount = 0;
        int rejectedCount = 0;
        boolean hasUploading = false;
        boolean hasInaccessible = false;
        // A file that is both uploading and unreadable counts once, as uploading, because of the
        // continue.
        while (iterator.hasNext()) {
            TreeNode node = (SendObject) iterator.next();
            if (UploadToPcManager.getInstance().isInUploadQueue(node.local_path)) {
                rejectedCount++;
                // Only the first rejected file's name is kept for the message.
                if (firstRejectedName.isEmpty()) {
                    firstRejectedName = FileUtils2.getFileName(node.local_path);
                }
                hasUploading = true;
                continue;
            }
            if (!FileUtils2.isFileAccessible(node.local_path)) {
                rejectedCount++;
                if (firstRejectedName.isEmpty()) {
                    firstRejectedName = FileUtils2.getFileName(node.local_path);
                }
                hasInaccessible = true;
                continue;
            }
            acceptedCount++;
            acceptedFiles.add(node);
        }
        // When no file is accepted, the user sees a notice and nothing is uploaded.
        if (acceptedCount == 0) {
            String message = getString(R.string.file_cannot_transfer_description, buildTipText(hasUploading, hasInaccessible));
            showMessageDialog(getString(R.string.file_cannot_transfer), message);
            return;
        }
        if (rejectedCount > 0) {
            // Names over 12 characters are shortened to first 6 + "..." + last 6. For example,
            // "abcdefghijklmnop" becomes "abcdef...klmnop".
            if (firstRejectedName.length() > 12) {
                int length = firstRejectedName.length();
                firstRejectedName = firstRejectedName.substring(0, 6) + "..." + firstRejectedName.substring(length - 6);
            }
            String tipText = buildTipText(hasUploading, hasInaccessible);
            // A single rejection uses a plain string. Several use a plural resource keyed on
            // rejectedCount.
            String message = rejectedCount == 1 ? getString(R.string.part_file_cannot_be_transferred_one, firstRejectedName, tipText)
                    : getResources().getQuantityString(R.plurals.plurals_000c, rejectedCount, firstRejectedName, rejectedCount, tipText);
            showDialog(true, getString(R.string.part_file_cannot_be_transferred), message, getString(R.string.transmission), "", getString(R.string.cancel),
                    DialogButtons.POSITIVE_AND_NEGATIVE, true, false, null,
                    (dialog, which) -> onConfirmSelection(acceptedFiles, timestamp, x, y, dialog, which));
            return;
        }
        // This path is reached only when nothing was rejected, so the full list equals the
        // accepted one.
        uploadDraggedFiles(list, timestamp, x, y);
    }

    /**
     * 显示全屏适配引导动画
     */
    public void showFullScreenAdaptHint() {
        hideFullScreenMask();
        mFullScreenAdaptTitle.setText(R.string.full_screen_adapting);
        mFullScreenAdaptBody.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFullScreenAdaptTitle.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dpToPx(6f);
        mFullScreenAdaptTitle.setLayoutParams(layoutParams);
        if (DeviceUtils.isPad()) {
            mFullScreenAdaptImage.setAnimation("half_to_full_anim_pad.json");
        } else {
            mFullScreenAdaptImage.setAnimation("half_to_full_anim.json");
        }
        mFullScreenAdaptImage.setRepeatCount(ValueAnimator.INFINITE);
        mFullScreenAdaptImage.setRepeatMode(ValueAnimator.RESTART);
        mFullScreenAdaptImage.playAnimation();
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        mFullScreenAdapt.startAnimation(alphaAnimation);
        mFullScreenAdapt.setVisibility(View.VISIBLE);
        // Auto-hides the hint after 6 s. The checks skip the work if the activity is gone or the
        // hint was already hidden.
        delayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFullScreenAdapt == null
                        || isDestroyed()
                        || mFullScreenAdapt.getVisibility() == View.INVISIBLE) {
                    return;
                }
                Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(250);
                mFullScreenAdapt.startAnimation(alphaAnimation);
                mFullScreenAdapt.setVisibility(View.INVISIBLE);
                mFullScreenAdaptImage.cancelAnimation();
                hideFullScreenMask2();
            }
        }, 6000L);
    }

    @Override
    public void showExitDragAndDropDialog() {
        boolean isDraging = DragMonitorWrapper.getInstance().isDragAndroping();
        boolean isWindowChange = DragMonitorWrapper.getInstance().isWindowChangeState();
        boolean inMultiTaskState = MobileNetworkUtils.isInVivoMultiTaskMode(this);
        LogUtil2.logInfo(tag, "showExitDragAndDropDialog, isDragAndDroping : " + isDraging
                + " ,isWindowChange : " + isWindowChange
                + " ,isInVivoMultiTaskMode : " + inMultiTaskState
                + " " + DragMonitorWrapper.getInstance().isInMultiTaskState());

        // The window change is triggered only during an active drag, with no window change already
        // in progress and outside multi-task mode.
        if (isDraging && !isWindowChange && !inMultiTaskState) {
            DragMonitorWrapper.getInstance().callWindowChange();
        }
    }
    public static boolean autoDownPageMode = false;

    public float touchX;
    public ScheduledFuture mPendingHideTask;
    public float touchY;  //输入法控件位置区域
    public HoverEventHandler hoverHandler;
    public NetworkMonitor.Listener networkListener;
    public GestureManager gestureRecognizer;  // 手势识别管理器
    public TwoFingerTapDetector mTwoFingerListener;
    public ControlMouseListener connectionTimer;                            // 控制暂停
    public int currentLayoutHeight;
    public boolean isTargetYQueued;
    public boolean isControlMode; // 调整模式
    public float mLastAdjustHeight;
    public boolean isAdjustingY;  // 记录上次左键点击的时间戳
    public BroadcastReceiver broadcastReceiver;

    @Override
    public void initViews() {
        // Session data from the launching intent must be set before the SIP account is registered
        // and before any presenter call below.
        presenter.setSessionData(getIntent());
        presenter.registerSipAccount();
        RemoteDataManager.getInstance(getApplicationContext()).bindDevice(DeviceManager.getInstance(getApplicationContext()).getDeviceNo(), "AC10029",
                getApplicationContext().getString(R.string.sip_account_config_desc), DeviceUtils.getAppVersionCode(getApplicationContext()), "");
        updateScreenSize(getResources().getConfiguration());
        // 初始化数据位的默认坐标、行为识别、回调等对象
        isControlPaused = true;
        lastTouchX = 0; // 设置触摸X坐标为0
        lastTouchY = 0; // 设置触摸Y坐标为0
        HoverEventHandler hover = hoverHandler;
        if (hover != null) {
            hover.setTouchPending(false);
            hoverHandler.setMode(HoverEventHandler.HoverMode.HOVER);
        }
        // Read before the gesture callbacks exist, so the first tap already sees the stored
        // click-lock setting.
        isCursorLocked = presenter.isClickMouseOn();
        initMessageHandler();  // 初始化消息处理器
        delayedTaskRunner = new SafeHandler();  // 创建延时任务处理器
        
        // 创建手势管理器并设置手势回调
        gestureRecognizer = new GestureManager(getApplicationContext(), new GestureManager.GestureCallback() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "onSingleTapUp() called with: motionEvent = [" + motionEvent + "]");
                if (!RemoteControlActivity.this.isControlMode) {
                    return false;
                }
                if (RemoteControlActivity.this.isMousePointerMode) {
                    if (RemoteControlActivity.this.isLongPressTriggered) {
                        ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealRightMouseKey(RemoteControlActivity.this.getPointerCenterX(), RemoteControlActivity.this.getPointerY(), false);
                    } else {
                        if (((RemoteControlPresenter) RemoteControlActivity.this.presenter).isRemoteFileMode) {
                            long currentTime = System.currentTimeMillis();
                            // Double-click rule in remote file mode. A second tap counts as a
                            // double-click only when it comes within 300 ms of the last single
                            // click and lands less than 20 px from it on both axes. For example, a
                            // tap 250 ms later and 15 px to the right sends a double-click at the
                            // first tap's cursor position. A tap 12 px right but 320 ms later is a
                            // new single click.
                            if ((currentTime - RemoteControlActivity.this.lastLeftClickTime < 300) && Math.abs(RemoteControlActivity.this.lastClickX - RemoteControlActivity.this.getPointerCenterX())<20 && Math.abs(RemoteControlActivity.this.lastClickY - RemoteControlActivity.this.getPointerY()) < 20) {
                                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealLeftMouseKey(RemoteControlActivity.this.lastClickX, RemoteControlActivity.this.lastClickY, true);  // 执行双击
                            } else {
                                // The time and cursor are updated only on a single click, so a
                                // double-click leaves them unchanged. A third quick tap near the
                                // same spot gives another double-click.
                                RemoteControlActivity.this.lastLeftClickTime = currentTime;  // 更新最后点击时间
                                RemoteControlActivity.this.lastClickX = RemoteControlActivity.this.getPointerCenterX();  // 更新光标X坐标
                                RemoteControlActivity.this.lastClickY = RemoteControlActivity.this.getPointerY();  // 更新光标Y坐标
                                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealLeftMouseKey(RemoteControlActivity.this.lastClickX, RemoteControlActivity.this.lastClickY, false);  // 执行单击
                            }
                        } else {
                            ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealLeftMouseKey(RemoteControlActivity.this.getPointerCenterX(), RemoteControlActivity.this.getPointerY(), false);
                        }
                    }
                    RemoteControlActivity.applyPointerOffset(RemoteControlActivity.this, RemoteControlActivity.getPointerOffsetX(RemoteControlActivity.this), RemoteControlActivity.getPointerOffsetY(RemoteControlActivity.this));  // 应用鼠标偏移
                } else {
                    // Direct-touch mode. A tap less than 50 px outside the top or bottom edge is
                    // snapped onto that edge, so near-misses around the letterboxed surface still
                    // register. For example, with the top edge at 200, a tap at y=170 becomes
                    // y=200. A tap at y=140 is ignored.
                    float y = motionEvent.getY();  // 获取当前 Y 坐标
                    LogUtil2.logInfo(RemoteControlActivity.this.tag, "mControlWindow.getTopEdge() - eventY=" + (mControlWindow.getTopEdge() - y) + "   eventY - mControlWindow.getBottomEdge()=" + (y - mControlWindow.getBottomEdge()));
                    if (mControlWindow.getTopEdge() > y && mControlWindow.getTopEdge() - y < 50.0F) {
                        motionEvent.setLocation(motionEvent.getX(), mControlWindow.getTopEdge());
                    } else if (y > mControlWindow.getBottomEdge() && (y - mControlWindow.getBottomEdge()) < 50.0F) {
                        motionEvent.setLocation(motionEvent.getX(), mControlWindow.getBottomEdge());
                    }
                    // Only taps inside the vertical edges are forwarded. Remote coordinates are
                    // relative to the surface, so the left and top edges are subtracted.
                    if (motionEvent.getY() >= mControlWindow.getTopEdge() && motionEvent.getY() <= mControlWindow.getBottomEdge()) {
                        LogUtil2.logError(RemoteControlActivity.this.tag, "motionEvent==" + motionEvent);
                        if(RemoteControlActivity.this.hoverHandler!=null && RemoteControlActivity.this.hoverHandler.isInterceptEnabled()){

                            ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealRightMouseKey((int) motionEvent.getX() - mControlWindow.getLeftEdge(), (int)motionEvent.getY()-mControlWindow.getTopEdge(),false);
                        }else {
                            RemoteControlActivity.this.isMouseHoverMoveDispatch(motionEvent, false);
                        }
                    }
                }

                // This cleanup runs for every tap in control mode, whether or not a click was
                // sent. The tap itself is never consumed, because the method always returns false.
                RemoteControlActivity.this.setCursorLocked(false);
                RemoteControlActivity.this.isHovering = false;  // 取消悬停状态
                RemoteControlActivity.this.onLeftLongClick();
                RemoteControlActivity.this.resetCursorPosition();  // 重置光标位置
                RemoteControlActivity.refreshLayout(RemoteControlActivity.this);
                LogUtil2.logError(RemoteControlActivity.this.tag, ("motionEvent.getX()=" + motionEvent.getX() + " motionEvent.getY()=" + motionEvent.getY()));
                // Returning false lets the gesture manager keep passing the event on.
                return false;
            }

            // Long press is not handled here. Right-click comes from the long-press mode check in
            // onSingleTapUp or from a two-finger tap.
            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }


            // The scale callbacks only log and return false, so pinch zoom never happens here.
            // Zoom is toggled by a two-finger double tap instead.
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "onScale() called with: detector = [" + scaleGestureDetector + "]");
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "onScaleBegin() called with: detector = [" + scaleGestureDetector + "]");
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "onScaleEnd() called with: detector = [" + scaleGestureDetector + "]");
            }

            @Override
            public boolean onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "singleFingeronSlipProcess() called with: e1 = [" + e1 + "], e2 = [" + e2 + "], dx = [" + distanceX + "], dy = [" + distanceY + "]");
                return false;
            }

            @Override
            public boolean onTouchUp(MotionEvent motionEvent) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "onUp() called with: motionEvent = [" + motionEvent + "]");
                return false;
            }

            @Override
            public boolean onGestureSlip(GestureManager.GestureType gestureType, MotionEvent e1, MotionEvent e2, float distanceX) {
                return false;
            }
        });

        // 创建双指点击监听器并设置回调
        mTwoFingerListener=new TwoFingerTapDetector() {
            // Holds the scale returned by the last enlarge. It is -1 until the first enlarge.
            public float lastScale = -1f;
            @Override
            public void onTwoFingerDoubleTap(MotionEvent motionEvent) {
                LogUtil2.logInfo(RemoteControlActivity.this.tag, "onTwoFingerDoubleTap---" + isScaleEnlarged(RemoteControlActivity.this));
                // A two-finger double tap toggles zoom. While enlarged, the call passes the
                // negated last scale to undo it. The mouse is hidden, and the pointers are clamped
                // after 500 ms, once the shrink animation has presumably settled.
                if (isScaleEnlarged(RemoteControlActivity.this)) {
                    mControlWindow.scaleWithAnimation(-lastScale, motionEvent);
                    setMouseVisible(RemoteControlActivity.this, false);
                    new Handler(Looper.getMainLooper()).postDelayed(this::clampPointers, 500L); // 调整鼠标边界
                } else {
                    // Enlarge by 1 and keep the returned scale for the next toggle back.
                    lastScale = mControlWindow.scaleWithAnimation(1f, motionEvent);
                    setMouseVisible(RemoteControlActivity.this, true);
                }
                if (PresentationManager.getInstance(RemoteControlApplication.getInstance()).isShowing()) {
                    showShortToast(getString(R.string.remote_control_cast_conflict_tip_content));
                    PresentationManager.getInstance(RemoteControlApplication.getInstance()).setShowing(false);
                }
                // The enlarge guide is shown only while its first-use preference is still true,
                // and never over another dialog that is showing.
                if (PreferenceStore.getInstance().getBoolean("FIRST_ENLARGE_GESTURE_GUIDE", true) && (RemoteControlActivity.this.mKeyboardPresenter == null || !RemoteControlActivity.this.mKeyboardPresenter.isShowing())) {
                    showEnlargeGuide(RemoteControlActivity.this, 2);
                }
            }

            @Override
            public void onSingleTap(float x, float y) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "onTwoFingerSingleTap");
                ToastHelper.delayFeedback(RemoteControlActivity.this, 100L);
                // In pointer mode, a two-finger tap right-clicks at the mouse pointer. Otherwise
                // it right-clicks at the tap point, converted to surface coordinates.
                if (RemoteControlActivity.this.isMousePointerMode) {
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealRightMouseKey(RemoteControlActivity.this.getPointerCenterX(), RemoteControlActivity.this.getPointerY(), false);
                } else {
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealRightMouseKey((int) x - mControlWindow.getLeftEdge(), (int) y - mControlWindow.getTopEdge(), false);
                }
            }


            // 指针或虚拟鼠标超出控制窗口边界时，将其调整回范围内
            public final void clampPointers() {
                // This runs from a delayed post, so the activity may already be destroyed or
                // unbound by then.
                if (mMousePointer == null || isDestroyed()) return;
                int leftEdge = mControlWindow.getLeftEdge();
                int rightEdge = mControlWindow.getRightEdge();
                int topEdge = mControlWindow.getTopEdge();
                int bottomEdge = mControlWindow.getBottomEdge();
                if (mMousePointer.getTop() < topEdge || mMousePointer.getBottom() > bottomEdge || mMousePointer.getLeft() < leftEdge || mMousePointer.getRight() > rightEdge) {
                    clampControlWindow(RemoteControlActivity.this);
                }
                // The virtual mouse is checked using its translated position, not its layout
                // bounds. It is dragged by translation.
                if (mVirtualMouseView.isShown() && (mVirtualMouseView.getTop() + mVirtualMouseView.getTranslationY() < topEdge || mVirtualMouseView.getBottom() + mVirtualMouseView.getTranslationY() > bottomEdge || mVirtualMouseView.getLeft() + mVirtualMouseView.getTranslationX() < leftEdge || mVirtualMouseView.getRight() + mVirtualMouseView.getTranslationX() > rightEdge)) {
                    clampVirtualMouse(RemoteControlActivity.this);
                }
            }

        };

        // Called last, so the retry runs only once both gesture detectors exist.
        presenter.scheduleRetry();
        presenter.setStopMultiMediaTransfer(false);
    }


    //取消定时任务
    public void cancelScheduledTasks() {
        Future task = scheduledTask;
        if (task != null && !task.isCancelled()) {
            scheduledTask.cancel(true);
        }
        Future hideTask = mPendingHideTask;
        if (hideTask != null && !hideTask.isCancelled()) {
            mPendingHideTask.cancel(true);
        }
        scheduledTask = null;
        mPendingHideTask = null;
    }

    // 指针中心纵坐标不在缩放高度范围内时，取缩放高度的一半
    public final int getCoordinate(boolean inEdge) {
        int coordinate = 0;
        if (mControlWindow == null) return coordinate;
        coordinate = getPointerCenterY(inEdge);
        int scaleHeight = mControlWindow.getScaleHeight();
        if (coordinate < 0 || coordinate > scaleHeight) {
            coordinate = scaleHeight / 2;
        }
        return coordinate;
    }


    /**
     * 延时重置快捷栏
     */
    public final void resetShortcutBarDelayed(boolean isFull) {
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setShortcutBarOffset(RemoteControlActivity.this, getShortcutLevel(RemoteControlActivity.this));
                if (isFull) {
                    expandWindow(RemoteControlActivity.this);
                } else {
                    RemoteControlActivity.this.hideVirtualMouse();
                    RemoteControlActivity.this.isMouseMode = false;
                    resetMouseState(RemoteControlActivity.this);
                }
                mF1F12ShortKeyLayout.setVisibility(View.GONE);
                mShortcutRecycleView.scrollToPosition(0);
                resetHandler(RemoteControlActivity.this, false);
                updateMouseBounds(RemoteControlActivity.this);
                finishShortcutAnimation(RemoteControlActivity.this);
            }
        }, 200L);
        EventTracker.reportKeyboardAction("5", RemoteControlPresenter.isRemoteFileMode);
    }

    // 键盘高度大于 10 时，以动画收起键盘并复位控制窗口
    public final void closeWithAnimation() {
        LogUtil2.logInfo(TAG,"realClose");
        // While connecting, the window position is reset with no keyboard animation.
        if(isConnecting) {
            resetWindowViewPosition();
            return;
        }
        int keyboardHeight = insetsCallback != null ? insetsCallback.getCustomKeyboardHeight() : 0;
        LogUtil2.logInfo(TAG, "KeyboardHeight : " + keyboardHeight + " ,adjustWithKeyboard : " + mAdjustMode + " ,lastAdjusHeight : " + mLastAdjustHeight);
        // Heights of 10 px or less count as no keyboard, and nothing animates.
        if (keyboardHeight > 10) {
            setShortcutBarVisible(false);
            // Animates the keyboard height down to 0 over 350 ms. On each frame, the shortcut bar
            // and IME view follow it and the control window is re-laid out.
            ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(keyboardHeight, 0);
            valueAnimator2.setDuration(350L);
            valueAnimator2.setInterpolator(new PathInterpolator(0.31f, 0.0f, 0.36f, 1.0f));
            int startHeight = keyboardHeight;
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float current = (float) animation.getAnimatedValue();
                    // In hang mode, the pointer Y is pinned to the bottom center. Otherwise it
                    // moves by the remaining keyboard height.
                    int newPointerY = RemoteControlActivity.this.hangHelper.isInQuaviBex() ? getBottomCenter(RemoteControlActivity.this)[0] : (int) (getStartOffset(RemoteControlActivity.this) - current);
                    setPointerY(RemoteControlActivity.this, newPointerY);
                    // With no adjust mode, or with the screen locked, the available size is reset
                    // absolutely. Otherwise the window moves by the change in lift since the
                    // previous frame. This needs mLastAdjustHeight to hold the last frame's value.
                    if (mAdjustMode == 0 || isScreenLocked()) {
                        mControlWindow.resetAvailableScreenSize(RemoteControlActivity.this.screenWidth, getAdjustOffset(RemoteControlActivity.this), true);
                        RemoteControlActivity.this.windowOffsetY = mControlWindow.getMoveY();
                    } else {
                        float deltaHeight = RemoteControlActivity.this.getLiftOffset((int) current, animation.getAnimatedFraction());
                        mControlWindow.resetAvailableScreenSize(RemoteControlActivity.this.screenWidth, getAdjustOffset(RemoteControlActivity.this), false);
                        float dy = deltaHeight - mLastAdjustHeight;
                        mControlWindow.moveBy(0, dy);

                        RemoteControlActivity.this.windowOffsetY = mControlWindow.getMoveY();
                        mLastAdjustHeight = deltaHeight;
                    }
                    mShortcutBar.setTranslationY(-current);
                    mImeBottomView.setTranslationY(startHeight - current);
                    // Final frame. The large-lock move is undone only when the mode is not 1, the
                    // lock is past the top edge, and the bottom field is not a password. After
                    // that, the adjust state, drag and mouse mode are cleared and the translations
                    // are zeroed.
                    if (current == 0) {
                        int lockMoveY = mControlWindow.getLargeLockMove();
                        if (mAdjustMode != 1 && lockMoveY != 0) {
                            if (lockMoveY > mControlWindow.getTopEdge() && !((RemoteControlPresenter) RemoteControlActivity.this.presenter).isBottomPassword()) {
                                mControlWindow.moveBy(0, -lockMoveY);
                                RemoteControlActivity.this.windowOffsetY = mControlWindow.getMoveY();
                            }
                        }
                        mAdjustMode = 0;
                        lastFingerY = 0;
                        setDragEnabled(RemoteControlActivity.this, false);
                        RemoteControlActivity.this.hideVirtualMouse();
                        RemoteControlActivity.this.isMouseMode = false;
                        RemoteControlActivity.resetMouseState(RemoteControlActivity.this);
                        mShortcutBar.setTranslationY(0);
                        mImeBottomView.setTranslationY(0);
                        mControlWindow.setLargeLockMove(0);
                    }
                }
            });
            valueAnimator2.start();
        }

    }

    public boolean isTouchpadActive = false;
    public ScheduledFuture mHideTask;

    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 展示逐层退出全面屏适配浮层
     */
    public void showFullScreenAdapt() {
        // Despite its name, this call shows the full-screen mask and disables the touchpad before
        // the overlay appears.
        hideFullScreenMask();
        mFullScreenAdaptTitle.setText(R.string.full_screen_adapt_pad_title);
        mFullScreenAdaptBody.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mFullScreenAdaptTitle.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dpToPx(36);
        mFullScreenAdaptTitle.setLayoutParams(layoutParams);
        if (DeviceUtils.isPad()) {
            mFullScreenAdaptImage.setAnimation("full_to_half_anim_pad.json");
        } else {
            mFullScreenAdaptImage.setAnimation("full_to_half_anim.json");
        }
        // The animation loops until the delayed task below stops it.
        mFullScreenAdaptImage.setRepeatCount(LottieDrawable.INFINITE);
        mFullScreenAdaptImage.setRepeatMode(LottieDrawable.RESTART);
        mFullScreenAdaptImage.playAnimation();
        AlphaAnimation animation = new AlphaAnimation(0 ,1);
        animation.setDuration(300);
        mFullScreenAdapt.startAnimation(animation);
        mFullScreenAdapt.setVisibility(View.VISIBLE);
        // The overlay hides itself automatically 6000 ms after it is shown.
        delayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback runs 6000 ms later and may fire after the activity is destroyed or
                // the views are unbound, so it exits without touching them.
                if (mFullScreenAdapt == null || isDestroyed()) {
                    return;
                }
                // If the overlay is already invisible, the fade-out is skipped.
                if (mFullScreenAdapt.getVisibility() == View.INVISIBLE) {
                    return;
                }
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(250);
                mFullScreenAdapt.startAnimation(animation);
                // Visibility is set right after the 250 ms fade starts; the animation plays on top
                // of the hidden state and the view stays hidden afterwards.
                mFullScreenAdapt.setVisibility(View.INVISIBLE);
                mFullScreenAdaptImage.cancelAnimation();
                hideFullScreenMask2();
            }
        }, 6000);
    }

    @Override
    public String getSelectedKeysText() {
        // Selected keys are joined with "_", e.g. {"ctrl", "c"} gives "ctrl_c" in the set's
        // iteration order.
        StringJoiner ss = new StringJoiner("_");
        // Every element of inputModes is cast to String; a non-String element throws
        // ClassCastException. An empty set gives an empty string.
        for (Object i : inputModes) {
            ss.add((String) i);
        }
        return ss.toString();
    }


    @Override
    public void onLeftLongClick() {
        LogUtil2.logInfo(tag, "~~~~~~鼠标左键抬起~~~~~");
        mLeftRightMouseView.setLeftMouseKeyBackground(R.drawable.mouse_left_mouse_bg_idle);
        isLeftKeyDown = false;
        // A drag started with the left key down is finished by sending an "up" move at the
        // pointer's current position, so start and end coordinates are the same point.
        if (isDraggingSelection) {
            int centerX = getPointerCenterX();
            int centerY = getPointerY();
            ((RemoteControlPresenter) presenter).dealMouseMove(centerX, centerY, centerX, centerY, "up");
            // Cleared after the "up" is sent so a later release does not send a second "up".
            isDraggingSelection = false;
        }
    }

    public void cancelPendingTask() {
        // Cancelling with interrupt; mHideTask is cleared even if it was already cancelled or
        // done, so calling this twice has no further effect.
        if (mHideTask != null && !mHideTask.isCancelled()) {
            mHideTask.cancel(true);
        }
        mHideTask = null;
    }

    public final int getPointerY() {
        int pointerY;
        int pointerTop = mMousePointer.getTop();
        int windowTop = mControlWindow.getTopEdge();
        int pointerBottom = mMousePointer.getBottom();
        // Center of the pointer image relative to the control window's top edge; e.g. top 400,
        // bottom 440, window top 100 gives (40 / 2) + 400 - 100 = 320.
        int pointerCenterY = (pointerBottom - pointerTop) / 2 + pointerTop - windowTop;
        // In fixed pointer mode the reported y is the pointer's top plus mMouseOffsetY rather than
        // its center.
        if (fixedPointerMode) {
            pointerY = pointerTop - windowTop + mMouseOffsetY;
        } else {
            pointerY = pointerCenterY;
        }
        return pointerY;
    }
    public final void hideImeIfNeeded() {
        // The keyboard is hidden only when the intercept view cannot take text and a remote device
        // is connected.
        if (mInputInterceptEditText != null && !canInputText(mInputInterceptEditText)) {
            if (RemoteControlApplication.getInstance().hasRemoteDevice()) {
                closeInputMethod();
            }
        }
    }

    @Override
    public void showToastWithDuration(final String content, final int duration) {
        super.showToastWithDuration(content, duration);
    }

    public void hideFullScreenMask() {
        ViewGroup.LayoutParams layoutParams = mFullScreenMask.getLayoutParams();
        // The mask is stretched to fill its parent before it fades in over 300 ms.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mFullScreenMask.setLayoutParams(layoutParams);
        AlphaAnimation animation = new AlphaAnimation(0 ,1);
        animation.setDuration(300);
        mFullScreenMask.startAnimation(animation);
        mFullScreenMask.setVisibility(View.VISIBLE);
        // The touchpad stops taking input while the mask is shown.
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.setPadEnable(false);
        }
    }

    public DialogHelper inputHelper2;
    public boolean isDragging2;
    public final DialogManager mPopupHelper = new DialogManager();
    public long lastLayoutTime;
    public long lastFrameTime;
    public static boolean sHorizontalLayout = true;
    public ThreeIntCallback displayChangeListener;
    public View mContentView;
    public UploadToPcManager.Callback uploadCallback;
    public BraleNixManager.Callback downloadCallback;
    public boolean isPanelShown;
    public service.RemoteServiceManager.Listener serviceListener;
    public UpnpCastObserver mUpnpCastObserver;

    @Override
    public void initData() {
        initBase();

        mConnectStatusIv.playAnimation();
        mLeftRightMouseView.setOnKeyClickListener(this);

        // 鼠标向上滚动
        mWheelUpButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mWheelUpButton.setImageResource(R.mipmap.mipmap_0080);
                        // Any pending task is cancelled first, so a repeat left from an earlier
                        // press cannot run next to the new one.
                        cancelPendingTask();
                        ((RemoteControlPresenter) RemoteControlActivity.this.presenter)
                                .sendScroll(RemoteControlActivity.this.getPointerCenterX(), RemoteControlActivity.this.getPointerY(), 0.0F, DeviceUtils.getScrollDistance() / 10);
                        startMouseScroll(100, 3, DeviceUtils.getScrollDistance() / 10);
                        RemoteControlActivity.this.showMouseWheelPointer(0, DeviceUtils.getScrollDistance() / 10);
                        break;
                    case MotionEvent.ACTION_UP:
                        mWheelUpButton.setImageResource(R.mipmap.mipmap_007f);
                        RemoteControlActivity.this.clearMouseWheelMode();
                        // The pending task is cancelled again after stopping, so no queued repeat
                        // can fire after release.
                        cancelPendingTask();
                        EventTracker.report("9", ((RemoteControlPresenter) RemoteControlActivity.this.presenter).isRemoteFileMode);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        mWheelMiddleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap while middle-scroll mode is on sends the middle click again and
                // restores the button state, toggling the mode off.
                if (RemoteControlActivity.this.mouseWheelMode) {
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter)
                            .sendMiddleClick(RemoteControlActivity.this.getPointerXInWindow(true), RemoteControlActivity.this.getPointerCenterY(true), false);
                    setLeftRightMouseViewState(RemoteControlActivity.this);
                    return;
                }
                RemoteControlActivity.this.mouseWheelMode = true;
                mWheelMiddleButton.setImageResource(R.mipmap.mipmap_0032);
                ((RemoteControlPresenter) RemoteControlActivity.this.presenter)
                        .sendMiddleClick(RemoteControlActivity.this.getPointerXInWindow(true), RemoteControlActivity.this.getPointerCenterY(true), false);
                mMiddleHintToast.setVisibility(View.VISIBLE);
                // The hint hides itself after 3 seconds. The check skips touching views once the
                // activity is destroyed or the view bindings are gone.
                mMiddleHintToast.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mConnectLayout != null && !isDestroyed()) {
                            mMiddleHintToast.setVisibility(View.GONE);
                        }
                    }
                }, 3000L);
            }
        });

        // 鼠标向下滚动
        mWheelDownButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mWheelDownButton.setImageResource(R.mipmap.mipmap_0064);
                        cancelPendingTask();
                        ((RemoteControlPresenter) RemoteControlActivity.this.presenter)
                                .sendScroll(RemoteControlActivity.this.getPointerCenterX(), RemoteControlActivity.this.getPointerY(), 0.0F, -DeviceUtils.getScrollDistance() / 10);
                        startMouseScroll(100, 3, -DeviceUtils.getScrollDistance() / 10);
                        RemoteControlActivity.this.showMouseWheelPointer(0, -DeviceUtils.getScrollDistance() / 10);
                        break;
                    case MotionEvent.ACTION_UP:
                        mWheelDownButton.setImageResource(R.mipmap.mipmap_0063);
                        RemoteControlActivity.this.clearMouseWheelMode();
                        cancelPendingTask();
                        EventTracker.report("9", ((RemoteControlPresenter) RemoteControlActivity.this.presenter).isRemoteFileMode);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // 【软键盘点击软键盘按键或实体键盘按键时，监听触发】
        //① 输入拦截监听当前输入软键盘或者虚拟键盘的输入事件, 回调, 进行事件转发
        mInputInterceptEditText.setInterceptor(new ImeInterceptView.InputInterceptor() {
            @Override
            public boolean onPreInput() {
                // When interception is active and the activity is not resumed, this only sets the
                // continue flag. Returning false lets input start normally.
                if (imeInterceptActive) {
                    if (!RemoteControlActivity.this.isActivityResumed) {
                        setContinueListener(RemoteControlActivity.this, true);
                    }
                }
                return false;
            }

            @Override
            public boolean onSymbolText(CharSequence charSequence) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "mInputInterceptEditText#onSymbol===" + charSequence);
                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).sendText(charSequence.toString());
                RemoteControlActivity.this.mEventSources.add(ImeInterceptView.getDefaultInputMethodPkgName());
                return true;
            }

            @Override
            public boolean sendKey(KeyEvent paramKeyEvent, boolean isKeyPressed) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "mInputInterceptEditText#onKeyEvent ===" + paramKeyEvent
                        + " isFromVirtualKeyBoard=" + isKeyPressed);
                // 同一个按键事件只处理一次
                if (lastFrameTime == paramKeyEvent.getId()) {
                    LogUtil2.logInfo(RemoteControlActivity.this.tag, "KeyEvent alredy deal");
                    return true;
                }
                lastFrameTime = paramKeyEvent.getId();
                // Key events from a relative mouse source are always consumed here. Only a BACK
                // press is forwarded, as a back key at the pointer position; every other mouse
                // button key is dropped.
                if (paramKeyEvent.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE)) {
                    if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            ((RemoteControlPresenter) RemoteControlActivity.this.presenter)
                                    .sendBackKey(RemoteControlActivity.this.getPointerCenterX(), RemoteControlActivity.this.getPointerY(), false);
                        }
                    }
                    return true;
                }

                if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (RemoteControlActivity.this.mCustomKeyBoardView != null) {
                        // A left Shift press is skipped only when the interceptor reports the key
                        // as released. Any other key, or Shift while a key is held, is forwarded
                        // with the keyboard type of the current keyboard view.
                        if (!RemoteControlActivity.this.mInputInterceptEditText.mKeyReleased
                                || paramKeyEvent.getKeyCode() != KeyEvent.KEYCODE_SHIFT_LEFT) {
                            ((RemoteControlPresenter) RemoteControlActivity.this.presenter).sendKeyEvent(paramKeyEvent, isKeyPressed,
                                    KeyboardStateManager.getInstance().getKeyboardType(), false);
                        }
                    }
                }
                // Returning false leaves ordinary key events to the normal input handling.
                return false;
            }
        });

        mInputInterceptEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LogUtil2.logInfo(RemoteControlActivity.this.tag, "mInputInterceptEditText onFocusChange");
                    // The soft keyboard is suppressed on focus when a remote device is present,
                    // and shown otherwise.
                    if (RemoteControlApplication.getInstance().hasRemoteDevice()) {
                        mInputInterceptEditText.setShowSoftInputOnFocus(false);
                    } else {
                        mInputInterceptEditText.setShowSoftInputOnFocus(true);
                    }
                } else {
                    LogUtil2.logInfo(RemoteControlActivity.this.tag, "mInputInterceptEditText lostFocus, isMousePointerMode : "
                            + RemoteControlActivity.this.isMousePointerMode);
                    // When focus is lost in mouse pointer mode, focus is requested back, so the
                    // hidden edit text keeps catching input. The input device manager is released
                    // in either case.
                    if (RemoteControlActivity.this.isMousePointerMode) {
                        recoverInputFocus();
                    }
                    InputDeviceManager.getInstance(RemoteControlActivity.this).release();
                }
            }
        });

        mCancelASBtn.setTag(0);
        mCancelASBtn.setOnClickListener(this::onCancelBtnClick);

        mKeyMousePadView.setOnclickKeypad(this::onKeypadClick);
        mTouchpadKeyMousePadView.setOnclickKeypad(this::onImeHeightCheckClick);
        mKeyMousePadView.setOnclickMouse(this::onMousePadClick);
        mKeyMousePadView.setOnclickMoreFun(this::onKeypadToggleClick);
        mTouchpadKeyMousePadView.setOnclickMoreFun(this::onKeypadToggleClick);
        mTouchpadKeyMousePadView.setOnclickMouse(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShortToast(getString(R.string.tp_desktop_touchpad_mode_tip));
            }
        });

        //关闭悬浮窗
        mCloseShortcutRl.setOnClickListener(this::onKeypadSwitchClick);

        mControlWindow.setSurfaceViewListener(this);

        mVirtualMouseView.setMouseWheelMoveListener(new VirtualMouseWheelImageView.WheelMoveListener() {

            @Override
            public void onWheelStop() {
                cancelPendingTask();
                resetScrollOffset(RemoteControlActivity.this);
                setScrollMode(RemoteControlActivity.this, false);
                mVirtualMouseView.setMousePointerImageLevel(0);
                EventTracker.report("9", ((RemoteControlPresenter) RemoteControlActivity.this.presenter).isRemoteFileMode);
            }

            @Override
            public void onWheelMove(final int distance) {
                // The wheel distance is divided as an int before the scaling, so a move of 0 to 15
                // gives a scroll of 0. For example, a distance of 40 gives 40 / 16 = 2, so the
                // scroll is -2 wheel steps. The sign is flipped, so a positive wheel move scrolls
                // by a negative amount.
                int scrollDistance = (int) (-RemoteControlActivity.this.mScrollSpeed * (distance / 16));
                cancelPendingTask();
                ((RemoteControlPresenter) RemoteControlActivity.this.presenter)
                        .sendScroll(RemoteControlActivity.this.getVirtualMousePointerX(), RemoteControlActivity.this.getVirtualMousePointerY(), 0.0F, scrollDistance);
                startMouseScroll(80, 3, scrollDistance);
                // A zero scroll keeps the current scroll mode and pointer image. Positive and
                // negative scrolls select images 1 and 2, and onWheelStop resets the image to 0.
                if (scrollDistance > 0) {
                    setScrollMode(RemoteControlActivity.this, true);
                    mVirtualMouseView.setMousePointerImageLevel(1);
                } else if (scrollDistance < 0) {
                    setScrollMode(RemoteControlActivity.this, true);
                    mVirtualMouseView.setMousePointerImageLevel(2);
                }
            }

        });
        //虚拟鼠标点击事件监听
        mVirtualMouseView.setOnKeyClickListen(new VirtualMouseView.KeyClickListener() {
            @Override
            public void onMiddleKeyDown() {
                LogUtil2.logInfo(RemoteControlActivity.this.tag, "onMiddleKeyDown");
                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).sendPointerMove(RemoteControlActivity.this.getVirtualMousePointerX(),
                        RemoteControlActivity.this.getVirtualMousePointerY(), RemoteControlActivity.this.getVirtualMousePointerX() + 1.0F, RemoteControlActivity.this.getVirtualMousePointerY());
                if (fixedPointerMode) {
                    callUp(RemoteControlActivity.this);
                }
            }

            @Override
            public void onDragStart() {
                RemoteControlActivity.this.mLeftClickFlag = true;
                RemoteControlActivity.this.setBottomKey(R.drawable.ic_virtual_mouse_bottom_key_press);
            }

            @Override
            public void onRightKeyDown() {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "虚拟鼠标右键按下");
                RemoteControlActivity.this.mRightClickFlag = true;
                RemoteControlActivity.this.setRightKey(R.drawable.ic_virtual_mouse_right_key_press);
                EventTracker.report("8", ((RemoteControlPresenter) RemoteControlActivity.this.presenter).isRemoteFileMode);
            }

            @Override
            public void onLeftKeyDown() {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "虚拟鼠标左键按下");
                RemoteControlActivity.this.isLeftKeyDown = true;
                RemoteControlActivity.this.setLeftKey(R.drawable.ic_virtual_mouse_left_key_press);
                EventTracker.report("7", ((RemoteControlPresenter) RemoteControlActivity.this.presenter).isRemoteFileMode);
            }
        });

        //虚拟鼠标触摸事件监听

        mVirtualMouseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "虚拟鼠标处理滑动事件==" + event);
                RemoteControlActivity.this.mEventSources.add("1");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((RemoteControlPresenter) RemoteControlActivity.this.presenter)
                                .setSurfaceSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX())
                                , (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                        RemoteControlActivity.this.mouseDownRawX = (int) event.getRawX();
                        RemoteControlActivity.this.mouseDownRawY = (int) event.getRawY();
                        RemoteControlActivity.this.sendTouchEvent(RemoteControlActivity.this.getVirtualMousePointerX(), RemoteControlActivity.this.getVirtualMousePointerY(), "down", true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int transD_TAGX = (int) event.getRawX() - RemoteControlActivity.this.mouseDownRawX;
                        int transD_TAGY = (int) event.getRawY() - RemoteControlActivity.this.mouseDownRawY;
                        // A move with no whole-pixel change since the last event is ignored, so no
                        // zero-length moves are sent.
                        if (transD_TAGX == 0 && transD_TAGY == 0) {
                            break;
                        }

                        if (mControlWindow != null) {
                            RemoteControlActivity.this.leftEdge = mControlWindow.getLeftEdge();
                            RemoteControlActivity.this.rightEdge = mControlWindow.getRightEdge();
                            RemoteControlActivity.this.topEdge = mControlWindow.getTopEdge();
                            RemoteControlActivity.this.bottomEdge = mControlWindow.getBottomEdge();

                        }
                        RemoteControlActivity.this.updateVirtualMousePosition(transD_TAGX, transD_TAGY);
                        RemoteControlActivity.this.updateVirtualMousePosition(event, transD_TAGX, transD_TAGY);
                        // The reference point is updated after each move, so every delta is
                        // measured from the previous event and not from the touch-down point.
                        RemoteControlActivity.this.mouseDownRawX = (int) event.getRawX();
                        RemoteControlActivity.this.mouseDownRawY = (int) event.getRawY();
                        // Only the sign of the delta is kept. The follow-up move uses a fixed step
                        // per axis in the direction of the finger, whatever the real distance. A
                        // delta of 0 on an axis counts as positive.
                        int VirtualMouseOffsetX = transD_TAGX < 0 ? -getMoveStep(RemoteControlActivity.this) : getMoveStep(RemoteControlActivity.this);
                        int moveStep = getMoveStep(RemoteControlActivity.this);
                        int VirtualMouseOffsetY = transD_TAGY < 0 ? -moveStep : moveStep;
                        startMouseMove(VirtualMouseOffsetX, VirtualMouseOffsetY, 0);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        RemoteControlActivity.this.sendTouchEvent(RemoteControlActivity.this.getVirtualMousePointerX(), RemoteControlActivity.this.getVirtualMousePointerY(), "up", true);
                        cancelPendingTask();
                        mDottedBoxView.setVisibility(View.INVISIBLE);
                        ((RemoteControlPresenter) RemoteControlActivity.this.presenter)
                                .setSurfaceSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX())
                                , (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                        RemoteControlActivity.this.mouseDownRawX = (int) event.getRawX();
                        RemoteControlActivity.this.mouseDownRawY = (int) event.getRawY();

                        if (RemoteControlActivity.this.mIsDragging) {
                            finishDrag(RemoteControlActivity.this);
                        }
                        // A click still pending at release is performed only after any drag has
                        // finished, so the drag release and the click are not mixed up.
                        if (hasPendingClick(RemoteControlActivity.this)) {
                            performPendingClick(RemoteControlActivity.this);
                        }
                        //重置滚动量
                        resetScrollOffset(RemoteControlActivity.this);
                        // The cursor is stored divided by the control window scale, giving
                        // coordinates in the unscaled surface space.
                        RemoteControlActivity.this.cursorScale = RemoteControlActivity.this.getVirtualMousePointerX() / mControlWindow.getScale();
                        RemoteControlActivity.this.lastMousePointerY = RemoteControlActivity.this.getVirtualMousePointerY() / mControlWindow.getScale();
                        int[] location = new int[2];
                        mVirtualMouseView.getLocationInWindow(location);
                        // Records the vertical window position of the mouse view plus a fixed 40
                        // px offset as the last finger Y.
                        lastFingerY = location[1] + 40;
                        LogUtil2.logDebug("TAG", "mVirtualMouseView.getLeft()=" + mVirtualMouseView.getLeft());
                        // The re-clamp runs 200 ms after release so it uses the edges after any
                        // layout change. It recomputes the edges, clamps the mouse with a zero
                        // move, and places the view at its target through translation relative to
                        // its layout position.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelHideTimer();
                                if (mControlWindow != null) {
                                    RemoteControlActivity.this.leftEdge = mControlWindow.getLeftEdge();
                                    RemoteControlActivity.this.rightEdge = mControlWindow.getRightEdge();
                                    RemoteControlActivity.this.topEdge = mControlWindow.getTopEdge();
                                    RemoteControlActivity.this.bottomEdge = mControlWindow.getBottomEdge();
                                }
                                RemoteControlActivity.this.updateVirtualMousePosition(0, 0);
                                mVirtualMouseView.setTranslationX(RemoteControlActivity.this.virtualMouseLeft - mVirtualMouseView.getLeft());
                                mVirtualMouseView.setTranslationY(RemoteControlActivity.this.virtualMouseTop - mVirtualMouseView.getTop());
                            }
                        }, 200L);
                        break;
                }
                return true;
            }
        });

        mLayoutBackToKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速重复点击
                long currentClickTime  = System.currentTimeMillis();
                // Taps less than 650 ms after the last accepted one are dropped. Only accepted
                // taps update the timestamp, so a burst of taps cannot keep pushing the window
                // forward.
                if (currentClickTime  - RemoteControlActivity.this.lastClickTime < 650L) {
                    return;
                }
                RemoteControlActivity.this.lastClickTime = currentClickTime;

                // 关闭F1~F12快捷键面板
                mF1F12ShortKeyLayout.setVisibility(View.GONE);
                // Resets the shortcut list to its first item, so it starts from the beginning the
                // next time it is shown.
                mShortcutRecycleView.scrollToPosition(0); // 每次重新显示时，从头开始显示
                setShortcutPanelShown(RemoteControlActivity.this, false);
                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).resetKeyState();
                showKeyboardLayout(RemoteControlActivity.this);
                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).setAltHeld(true);
                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).setCtrlHeld(false);

                try {
                    // 通过反射读取输入法窗口的可见高度，判断软键盘是否正在显示
                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
                    // getInputMethodWindowVisibleHeight is a hidden InputMethodManager method
                    // reached by reflection. If it is missing or fails, the exception is only
                    // logged, and neither the visible handler nor showSoftInput runs. A non-zero
                    // height means the soft keyboard is already showing.
                    Method method = imm.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight", null);
                    method.setAccessible(true);
                    int result = Integer.parseInt(method.invoke(imm, null).toString());
                    if (result != 0) {
                        onSoftInputVisible();
                    } else {
                        showIme();
                    }

                } catch (Exception e) {
                    LogUtil2.logError(RemoteControlActivity.this.tag, e.getMessage());
                }
            }
        });

        connectionTimer = new ControlMouseListener(this);
        connectionTimer.register(this);
        screenOrientation = getResources().getConfiguration().orientation;

        mVirtualMouseView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The mouse is re-clamped only on the first layout after an orientation change.
                // Other layout passes leave its position alone.
                if (RemoteControlActivity.this.screenOrientation != getResources().getConfiguration().orientation) {
                    RemoteControlActivity.this.screenOrientation = getResources().getConfiguration().orientation;
                    if (mVirtualMouseView.getX() < 0.0F) {
                        mVirtualMouseView.setX(0.0F);
                    }
                    if (!ScreenUtils.isLargeScreen(RemoteControlActivity.this) && !ScreenUtils.isTablet()) {
                        if (mVirtualMouseView.getY() < mControlWindow.getY()) {
                            mVirtualMouseView.setY(mControlWindow.getY());
                        } else if (mVirtualMouseView.getY() > mControlWindow.getBottom()) {
                            // This branch sets the view's bottom edge rather than its Y, so it
                            // changes the layout bounds and does not move the view by translation.
                            mVirtualMouseView.setBottom(mControlWindow.getBottom());
                        }
                    } else {
                        // 将虚拟鼠标限制在控制窗口纵向中间一半的区域内
                        float minY = (mControlWindow.getBottom() - mControlWindow.getY()) / 4.0F
                                + mControlWindow.getY();
                        float maxY = mControlWindow.getBottom()
                                - (mControlWindow.getBottom() - mControlWindow.getY()) / 4.0F;
                        if (mVirtualMouseView.getY() < minY) {
                            mVirtualMouseView.setY(minY);
                        } else if (mVirtualMouseView.getY() > maxY) {
                            mVirtualMouseView.setY(maxY);
                        }
                    }
                }
            }
        });

        mUpnpCastObserver = new UpnpCastObserver(new Handler());
        Uri uri = Uri.parse("content://settings/global/upnp_cast_connect_status_notify");
        // Passing true for notifyForDescendants also reports changes under this settings URI. The
        // observer then reads a different key, upnp_cast_connect_status.
        getContentResolver().registerContentObserver(uri, true, mUpnpCastObserver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.vivo.action.HDMI_PLUGGED_STATE");
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Registered as exported, so the HDMI and close-system-dialogs broadcasts sent by the
        // system or by other apps can be received.
        registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);

        displayChangeListener = new ThreeIntCallback() {
            @Override
            public void onResult(int type, int value, int extra) {
                // Type 0 resets the display mode to the default. Any other type takes the given
                // value. An open display dialog is refreshed to match.
                if (type == 0) {
                    setDisplayMode(RemoteControlActivity.this, VersionUtils.getDefaultColor());
                } else {
                    setDisplayMode(RemoteControlActivity.this, value);
                }
                if (getDisplayDialog(RemoteControlActivity.this) != null
                        && getDisplayDialog(RemoteControlActivity.this).isShowing()) {
                    getDisplayDialog(RemoteControlActivity.this).setArrowOffset(getDisplayMode(RemoteControlActivity.this));
                }
            }
        };
        SettingsManager.getInstance().addListener(displayChangeListener);
    }
    public float scaleFactor;
    public float threshold;
    public ShortcutKeyBoardAdapter funAdapter;
    public float ratio;
    public boolean isShowing = false;
    public Point touchPoint;
    public boolean isControlling;
    public int layoutMode;
    public boolean windowFocused;
    public boolean mEventFromPencil;
    public float accumulatedX;

    public void cancelHideTimer() {
        // The timer is cancelled with interrupt allowed, and the field is cleared either way. This
        // makes repeated calls harmless when no timer is pending.
        if (hideFuture != null && !hideFuture.isCancelled()) {
            hideFuture.cancel(true);
        }
        hideFuture = null;
    }

    public int getRootInsetsHeight() {
        // This returns 0 until the insets callback exists, so early callers see no root inset
        // height rather than a crash.
        return insetsCallback != null ? insetsCallback.getSavedHeight() : 0;
    }

    public final void updateMouseView() {
        LogUtil2.logInfo(tag, "updateMouseView~~~~   onClickMouse=" + isCursorLocked);
        // The virtual mouse is shown only while the cursor is locked and hang mode is off. In
        // every other case the window is realigned instead.
        if (isCursorLocked && !hangHelper.isInQuaviBex()) {
            LogUtil2.logInfo(tag, "showVirtualMouseView~~~~");
            showVirtualMouse();
        } else {
            hideVirtualMouse();
            int xOffset = 0;
            // When the scaled control window is narrower than the screen, xOffset is half the
            // spare width, which is the margin of a centred window. Example: a screen width of
            // 1080 with a window width of 900 at scale 1.0 gives an xOffset of 90.
            if (screenWidth - mControlWindow.getWidth() * mControlWindow.getScaleX() > 0) {
                xOffset = (int) ((screenWidth - mControlWindow.getWidth() * mControlWindow.getScaleX()) / 2);
            }
            // If the window's right edge has moved left of the centred position (screenWidth -
            // xOffset), it is shifted right by the gap and never left. With the numbers above, a
            // right edge at 950 is moved by 40 to 990.
            if (mControlWindow.getRightEdge() < screenWidth - xOffset) {
                mControlWindow.moveBy(screenWidth - xOffset - mControlWindow.getRightEdge(), 0);
            }
        }
    }

    /**
     * Shows the function menu's content in a bottom sheet and returns the sheet.
     */
    public final VBottomSheetDialog showBottomSheet(View contentView) {
        VBottomSheetDialog sheet = new VBottomSheetDialog(this);
        sheet.setContentView(contentView);
        sheet.show();
        return sheet;
    }

    public void showFunctionSelectPopupWindow(boolean isFold1) {
        LogUtil2.logInfo(tag, "showFunctionSelectPopupWindows isFold=" + isFold1);
        // The feature flag is read before refresh(), so the item list and the click handler both
        // see the value from before the refresh. Swapping these two lines would change which items
        // appear.
        boolean featureEnabled = FeatureConfig.isEnabled();
        FeatureConfig.refresh();

        functionItems = (presenter).getFunctionItems(isFold1, isMousePointerMode,
                RemoteControlPresenter.isRemoteFileMode ? imeShownFallback : imeShownNormal, featureEnabled,
                isLockPortrait, presenter.isPrivacyOn(), extraFunctionEnabled);
        View contentView = LayoutInflater.from(this).inflate(R.layout.remote_control_activity_013c, null);
        mContentView = contentView.findViewById(R.id.constraint);
        int paddingHorizontal = DeviceUtils.isPad() || DeviceUtils.isLargeScreen(this)
                ? com.torviria.core.utils.DensityUtils2.dip2px(36f) : com.torviria.core.utils.DensityUtils2.dip2px(8f);
        int paddingBottom = DeviceUtils.isPad() || DeviceUtils.isLargeScreen(this)
                ? com.torviria.core.utils.DensityUtils2.dip2px(36f) : com.torviria.core.utils.DensityUtils2.dip2px(20f);
        mContentView.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingBottom);
        functionRecycleView = (RecyclerView) contentView.findViewById(R.id.function_recycle_view);
        updateFunctionSelectLayout();
        // The span count set here feeds getSpanCount() in the decoration below, and it also
        // selects the 16dp spacing branch for 5 columns.
        int gridSpanCount = DeviceUtils.isPad() || DeviceUtils.isLargeScreen(this) ? 5 : 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, gridSpanCount);
        functionRecycleView.setLayoutManager(gridLayoutManager);
        functionRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // getChildAdapterPosition can be NO_POSITION (-1) for a view being removed. The
                // modulo then gives -1, which yields a negative left offset for that pass.
                int itemPosition = parent.getChildAdapterPosition(view);
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                boolean wideSpacing = com.torviria.core.utils.CanvasUtils.isPad();
                // Four columns use 16dp or 10dp depending on the CanvasUtils.isPad() switch. Any other span
                // count, such as the 5 used on pads and large screens, always gets 16dp.
                int spacing = com.torviria.core.utils.DensityUtils2.dip2px(spanCount == 4 ? (wideSpacing ? 16 : 10) : 16.0F);
                // spread the spacing evenly across the columns
                int column = itemPosition % spanCount;
                // Column c of n gets a left inset of c*spacing/n and a right inset of
                // spacing-(c+1)*spacing/n, so every item gives up the same total width and
                // adjacent gaps add up to one spacing. With 4 columns and a spacing of 16px,
                // columns 0..3 get left 0,4,8,12 and right 12,8,4,0, which makes every inner gap
                // 16px and keeps both outer edges flush.
                outRect.left = (column * spacing) / spanCount;
                outRect.right = spacing - ((column + 1) * spacing) / spanCount;
                outRect.bottom = com.torviria.core.utils.DensityUtils2.dip2px(4.0F);
            }
        });
        functionSelectAdapter = new FunctionSelectAdapter(functionItems, this);
        functionRecycleView.setAdapter(functionSelectAdapter);
        functionRecycleView.setItemAnimator(null);
        // isFold is updated only after the list is built from the parameter, so it records the
        // mode the dialog currently on screen was opened with.
        isFold = isFold1;
        functionSelectDialog = showBottomSheet(contentView);
        // The click and dismiss listeners are attached after showBottomSheet returns. A tap that
        // arrives before this point goes unhandled.
        functionSelectAdapter.setOnItemClickListener((view, position) -> onFunctionItemClick(featureEnabled, view, position));
        functionSelectDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
    }

    @Override
    public void initListeners() {
        mKeyMousePadView.setActivity(this);
        com.torviria.core.utils.DensityUtils.clipToRoundRect(mKeyMousePadView, com.torviria.core.utils.DensityUtils2.dip2px(18f));
        // The pointer layout params are cached here. Later code can move the three pointer images
        // by mutating these objects, which are the live params of each view.
        pointerLayoutParams = (FrameLayout.LayoutParams) mMousePointer.getLayoutParams();
        duplicationLayoutParams = (FrameLayout.LayoutParams) mMousePointerDuplication.getLayoutParams();
        duplicationSLayoutParams = (FrameLayout.LayoutParams) mMousePointerDuplicationS.getLayoutParams();
        showConnectStatus(30);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShortcutRecycleView.setLayoutManager(layoutManager);
        this.getStatusBarHeight();
        shortcutAdapter = new ShortcutKeyBoardAdapter(presenter.getKeyShortcuts(), getApplicationContext(), false);
        mShortcutRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DensityUtils.dp2px(4.5f);
            }
        });
        mShortcutRecycleView.setItemAnimator(null);
        shortcutAdapter.setOnItemClickListener(this::onShortcutKeyClick);
        mShortcutRecycleView.setAdapter(shortcutAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this.getApplicationContext());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFunRecycleView.setLayoutManager(layoutManager2);

        funAdapter = new ShortcutKeyBoardAdapter(presenter.getShortcutKeys(), getApplicationContext(), true);
        mFunRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DensityUtils.dp2px(4.5f);
            }
        });
        mFunRecycleView.setAdapter(funAdapter);
        funAdapter.setOnItemClickListener(this::onLandscapeShortcutKeyClick);

        // The pointers are raised after the views are bound so they draw above the control window
        // and the pads.
        mMousePointer.bringToFront();
        mMousePointerDuplication.bringToFront();
        mMousePointerDuplicationS.bringToFront();
        mControlWindow.setOnCapturedPointerListener(this::onControlTouch);
        mInputInterceptEditText.setOnCapturedPointerListener(this::onWindowTouch);
        // Captured-pointer events are routed by target: the control window, the IME intercept
        // view, and the root view each get their own handler.
        mControlWindow.getRootView().setOnCapturedPointerListener(this::onPointerTouch);

        // Hover handling is installed on pads, fold devices and flip devices, and all of them use
        // the same handler. Only pads also create a HoverEventHandler, so the fold and flip path
        // must not depend on hoverHandler being non-null.
        if (DeviceUtils.isPad()) {
            hoverHandler = new HoverEventHandler(this);
            mRootView.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    return RemoteControlActivity.this.handleExternalTouchPad(event);
                }
            });
        } else if (DeviceUtils.isFoldDevice() || DeviceUtils.isFlipDevice()) {
            mRootView.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    return RemoteControlActivity.this.handleExternalTouchPad(event);
                }
            });
        }
        Bitmap blur = BitmapFactory.decodeResource(getResources(), R.mipmap.mipmap_0001);
        backgroundDrawable = FastBlur.createBlurredDrawable(this, blur);
        // The pad background is redrawn only when the system corner level differs from 1. Level 1
        // keeps the layout's default background.
        if (mKeyMousePadView != null && ThemeIconManager.getInstance().getSystemFilletLevel() != 1) {
            updateKeyMousePadCorner(ThemeIconManager.getInstance().getSystemFilletLevel());
        }
        ivScaleReduce.setContentDescription(getString(R.string.adjust_screen_reduce_tallback));
        AccessibilityUtils.setAccessibilityAction(ivScaleReduce, getString(R.string.adjust_screen_reduce_tallback_action));
        ivScaleReduce.setOnClickListener(this::onCloseClick);
        ivScaleMagnify.setContentDescription(getString(R.string.adjust_screen_magnify_tallback));
        AccessibilityUtils.setAccessibilityAction(ivScaleMagnify, getString(R.string.adjust_screen_magnify_tallback_action));
        ivScaleMagnify.setOnClickListener(this::onRootViewClick);

        if (mPhoneIconIv != null) {
            NightModeUtil.setViewNightMode(mPhoneIconIv, 0);
            if (DeviceUtils.isPad()) {
                ViewUtils.applyImageResource(mPhoneIconIv, R.drawable.ic_pad);
            } else {
                ViewUtils.applyImageResource(mPhoneIconIv, R.drawable.ic_phone);
            }
        }
        if (mPcIconIv != null) {
            NightModeUtil.setViewNightMode(mPcIconIv, 0);
        }
        if (mKeyMousePadView != null) NightModeUtil.setViewNightMode(mKeyMousePadView, 0);
        if (mVirtualMouseView != null)
            mVirtualMouseView.setNightMode(0);
        if (mShortcutRecycleView != null)
            NightModeUtil.setViewNightMode(mShortcutRecycleView, 0);
        // Variable weights are applied only on a new enough ROM that also supports variable fonts.
        // Each lookup falls back to the default bold face when it returns null.
        if (VersionUtils.getVivoRomVersion() >= VersionUtils.romVersionThreshold && FontUtils.isVariableFontSupported()) {
            Typeface typeFaceFont = FontUtils.getVariableTypeface("'wght' 500,'opsz' 22");
            ivConnectTips.setTypeface(typeFaceFont == null ? Typeface.DEFAULT_BOLD : typeFaceFont);
            Typeface typeFaceFont1 = FontUtils.getVariableTypeface("'wght' 400,'opsz' 13");
            mConnectStatusTv.setTypeface(typeFaceFont1 == null ? Typeface.DEFAULT_BOLD : typeFaceFont1);
            Typeface typeFaceFont2 = FontUtils.getVariableTypeface("'wght' 400,'opsz' 14");
            mPcTag.setTypeface(typeFaceFont2 == null ? Typeface.DEFAULT_BOLD : typeFaceFont2);
            Typeface typeFaceFont3 = FontUtils.getVariableTypeface("'wght' 400,'opsz' 14");
            mPhoneTag.setTypeface(typeFaceFont3 == null ? Typeface.DEFAULT_BOLD : typeFaceFont3);
            Typeface typeFaceFont4 = FontUtils.getVariableTypeface("'wght' 700,'opsz' 16");
            mCancelASBtn.getButtonTextView().setTypeface(typeFaceFont4 == null ? Typeface.DEFAULT_BOLD : typeFaceFont4);
        }
        mCancelASBtn.setTextColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillBlueTextColor()));


        // Theme mode 0 takes the system theme colour, and any other mode takes the user's preset.
        // On older ROMs in night mode the system colour always wins, which overrides that choice.
        if (SettingsManager.getInstance().getThemeMode() == 0) {
            presetType = VersionUtils.getThemeColor();
        } else {
            presetType = SettingsManager.getInstance().getPresetColor();
        }
        if (VersionUtils.getVivoRomVersion() < VersionUtils.romVersionThreshold && NightModeUtils.isNightMode(this)) {
            presetType = VersionUtils.getThemeColor();
        }
        // A value of -1 means no preset, and in that case the colours from the layout are left
        // unchanged.
        if (presetType != -1) {
            applyPresetType();
        }
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.setLayout(false);
            mTouchpadKeyMousePadView.requestLayout();
        }
        refreshTouchpadState();
        if (mCloseShortcutRl != null) {
            mCloseShortcutRl.setContentDescription(getString(R.string.talkback_Keyboard_stowed));
            AccessibilityUtils.setAccessibilityButton(mCloseShortcutRl);
        }
        if (mTouchpadBgV != null) {
            NightModeUtil.setViewNightMode(mTouchpadBgV, 0);
        }
        if (mTouchpadKeyMousePadView != null) {
            NightModeUtil.setViewNightMode(mTouchpadKeyMousePadView, 0);
        }
        GridManager.getInstance().bindView(mCancelASBtn, new GridRule.GridRuleBuilder()
                .addBreakPointListener(new BreakPointLayoutListener(mCancelASBtn))
                .build(), false);
        updateBottomPadding();
    }

    public final void clearMouseWheelMode() {
        // Nothing happens unless wheel mode is active, so calling this repeatedly is harmless.
        if (mouseWheelMode) {
            LogUtil2.logDebug(tag, "clearMouseWheelMode~~~~   onClickMouse=" + isCursorLocked);
            if (isMousePointerMode) {
                // In pointer mode 2, exactly one of the three pointer images stays visible, chosen
                // by orientation type 0, 1 or 2. Any other type leaves all three pointers as they
                // are, but still hides the wheel pointer.
                switch (getOrientationType()) {
                    case 0:
                        mMousePointer.setVisibility(View.INVISIBLE);
                        mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                        mMousePointerDuplication.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mMousePointerDuplication.setVisibility(View.INVISIBLE);
                        mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                        mMousePointer.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mMousePointerDuplication.setVisibility(View.INVISIBLE);
                        mMousePointer.setVisibility(View.INVISIBLE);
                        mMousePointerDuplicationS.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                mMousePointer.setVisibility(View.INVISIBLE);
                mMousePointerDuplication.setVisibility(View.INVISIBLE);
                mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                // Outside pointer mode 2, all pointer images are hidden and the virtual mouse
                // comes back only if the mouse is selected on the pad.
                if (mKeyMousePadView.isMouseSelected()) {
                    mVirtualMouseView.setVisibility(View.VISIBLE);
                }
            }
            mIvMouseWhellPointer.setVisibility(View.INVISIBLE);
            mouseWheelMode = false;
        }
    }

    /**
     * Which side the navigation bar sits on, read from the window insets: 1 on the left, 0 on the
     * right, 2 at the bottom (also when no insets are known yet).
     */
    public int getNavigationBarPosition() {
        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return 2;
        }
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        if (insets.left > 0) {
            return 1;
        }
        if (insets.right > 0) {
            return 0;
        }
        return 2;
    }

    public int getNavigationBarHeight() {
        int navigationBarHeight = ScreenSizeUtils.getDefaultNavigationBarHeight();
        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
        // Before the decor view is attached there are no insets, so the default height is
        // returned.
        if (windowInsets == null) {
            LogUtil2.logInfo(tag, "windowInsets is null,height:" + navigationBarHeight);
            return navigationBarHeight;
        }
        Insets insets;
        boolean isVisible;
        isVisible = windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars());
        insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        LogUtil2.logInfo(tag, "navigationBarsVisible:" + isVisible + " ,navigationBars:" + insets);
        if (isVisible && insets != null) {
            // Only side insets are checked, which covers a navigation bar on the left or right in
            // landscape. A bottom bar falls through to the default height.
            if (insets.left > 0) {
                return insets.left;
            }
            if (insets.right > 0) {
                return insets.right;
            }
        }
        return navigationBarHeight;
    }


    public final void showImeBottomView() {
        // The bottom inset has to exceed the navigation bar height, or zero when there is no bar,
        // and the IME must be reported visible and open. This avoids treating the navigation bar
        // alone as a keyboard.
        if ((ScreenUtils.hasNavigationBar(this) ? getBottomInset2() > ScreenUtils.getNavigationBarHeight(this) : getBottomInset2() > 0) && insetsCallback.isImeVisibleAndOpen()) {
            if (mShortcutLayout.getVisibility() != View.VISIBLE) {
                boolean vivoPenHandwritingSwitch = Settings.System.getInt(RemoteControlApplication.getInstance().getContentResolver(), "vivo_pen_handwriting_switch", 1) == 1;
                LogUtil2.logInfo(tag, "mEventFromPencil=" + mEventFromPencil + " vivoPenHandwritingSwitch=" + vivoPenHandwritingSwitch);
                // A keyboard shorter than one sixth of the screen height is treated as a compact
                // bar, and no shortcut row is shown for it. For example, on a 2400px-high screen
                // the limit is 400px.
                if (insetsCallback.getPreviousHeight() < screenHeight / 6) {
                    LogUtil2.logInfo(tag, "low height in Ime");
                    return;
                }
                // If the event came from the pencil while pen handwriting is on, the shortcut row
                // is skipped. The setting is taken as on when it is missing, because the default
                // value is 1.
                if (!mEventFromPencil || !vivoPenHandwritingSwitch) {
                    mImeBottomView.bringToFront();
                    mImeBottomView.setVisibility(View.VISIBLE);
                    setShortcutBarVisible(true);
                    LogUtil2.logInfo(tag, "show mShortcutLayout");
                }
            }
        }
    }
    public ThemedTipDialog mKeyboardHelper;
    public int pointerPaddingLeft;
    public int screenLayoutMode;
    public int pointerPaddingTop;
    public FrameLayout.LayoutParams mouseLayoutParams;
    public DialogHelper mShortcutDialog;
    public boolean isRestarting = false;
    public boolean mIsMouseMode;
    public boolean isShortcutExpanded;
    public boolean isF1F12Expanded;
    public int lastFixedLayoutY;
    public int baseOffset;
    public final DialogManager clickDialogManager = new DialogManager();
    public final DialogManager remoteConfirmDialogManager = new DialogManager();
    public final DialogManager infoDialogManager = new DialogManager();
    public final DialogManager errorDialogManager = new DialogManager();
    public final DialogManager confirmDialogManager = new DialogManager();
    public final DialogManager secondConfirmDialogManager = new DialogManager();
    public final DialogManager mousePadDialogManager = new DialogManager();
    public UploadToPcManager.UploadItemListener uploadItemListener;
    public float mLastTranslateY;

    /**
     * 注册网络变化监听，切换到移动网络时弹出提示
     */
    public void initNetworkCallback() {
        // The listener is kept in a field so the same instance can later be unregistered from
        // NetworkMonitor.
        deviceStateListener = new NetworkMonitor.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                // A null capabilities object carries no transport information, so the callback
                // logs it and stops without touching the stored network type.
                if (networkCapabilities == null) {
                    LogUtil2.logInfo(RemoteControlActivity.this.tag,
                            "capabilities is null");
                    return;
                }

                // 网络是否可用
                if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    LogUtil2.logInfo(RemoteControlActivity.this.tag,
                            "capabilities is not validated, " + networkCapabilities.toString());
                    return;
                }

                final boolean isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                final boolean isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                // 网络类型：1：wifi, 0: cellular 其他类型不处理
                final int tempType = isWifi ? 1 : (isCellular ? 0 : -1);

                LogUtil2.logInfo(RemoteControlActivity.this.tag,
                        "isWifi : " + isWifi + " ,isCellular : " + isCellular + " ,currentNetWorkType : "
                        + RemoteControlActivity.this.networkType
                        + " ,newNetWorkType : " + tempType + " ,isFirstFrameRendered : "
                        + RemoteControlActivity.this.firstFrameRendered);

                // 网络类型变化后处理
                if (RemoteControlActivity.this.networkType != tempType) {

                    RemoteControlActivity.this.networkType = tempType;

                    // 是否允许移动网络
                    final boolean isAllowMobile = PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK_CONTROL", true);
                    LogUtil2.logInfo(RemoteControlActivity.this.tag,
                            "use mobile network open : " + isAllowMobile + " needShowUseMobileNetDialog : "
                            + RemoteControlActivity.shouldShowUseMobileNetDialog(RemoteControlActivity.this));
                    // The one-shot flag is cleared before the dialog is shown, so later cellular
                    // transitions in this activity do not show it again, whichever button is
                    // chosen.
                    if (isCellular && !isAllowMobile
                            && RemoteControlActivity.shouldShowUseMobileNetDialog(RemoteControlActivity.this)) {
                        RemoteControlActivity.setNeedShowUseMobileNetDialog(RemoteControlActivity.this, false);
                        showDialog(true, getString(R.string.use_mobile_network_contorl_confirm), getString(R.string.use_mobile_network_contorl_dialog_content_new),
                                getString(R.string.always_open), getString(R.string.this_time_open), getString(R.string.cancel),
                                DialogButtons.POSITIVE, true, false, null, (dialog, which) -> {
                                    LogUtil2.logInfo(RemoteControlActivity.this.tag,
                                            "which : " + which);
                                    // The negative button ends the remote session and records
                                    // event "7" with the current session flag; the positive button
                                    // instead re-enables mobile control permanently.
                                    if (DialogInterface.BUTTON_NEGATIVE == which) {
                                        ((RemoteControlPresenter) RemoteControlActivity
                                                .getPresenter(RemoteControlActivity.this)).finishRemoteControl();
                                        final boolean currentSessionFlag = ((RemoteControlPresenter) RemoteControlActivity
                                                .getPresenter(RemoteControlActivity.this)).sessionFlag;
                                        EventTracker.trackSessionEvent("7", currentSessionFlag,
                                                RemoteControlPresenter.isRemoteFileMode);
                                    } else if (DialogInterface.BUTTON_POSITIVE == which) {
                                        PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK_CONTROL", true);
                                    }
                                });
                    }
                }
            }

            @Override
            public void onAvailable() {
                // The handler is created lazily, because onAvailable may fire before anything else
                // has created it.
                if (RemoteControlActivity.this.delayHandler == null) {
                    RemoteControlActivity.this.initMessageHandler();
                }
                // The screen-info request is delayed by 2.5 s so the new network has time to
                // settle; the check runs on the activity's handler.
                RemoteControlActivity.this.delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The request is skipped once the activity is destroyed or the connect
                        // layout is unbound, and only a failed send is logged.
                        if (mConnectLayout != null && !isDestroyed()
                                && !((RemoteControlPresenter) RemoteControlActivity
                                .getPresenter(RemoteControlActivity.this)).requestDeviceScreenInfo()) {
                            LogUtil2.logError(RemoteControlActivity.this.tag,
                                    "failed to send get device screen info by network error.");
                        }
                    }
                }, 2500L);
            }

            @Override
            public void onLost() {
                LogUtil2.logInfo(RemoteControlActivity.this.tag,
                        "NetChangeListener onLost: ");
                // 拖拽传输进行中时，按拖拽模式分别处理
                if (DragMonitorWrapper.getInstance().isDragAndroping()) {
                    if (DragMonitorWrapper.getInstance().getDragMode() == 1) {
                        RemoteControlActivity.onDownloadInterrupted(RemoteControlActivity.this, R.string.drag_and_drop_file_dialog_errorMsg_message5);
                        return;
                    }
                    if (DragMonitorWrapper.getInstance().getDragMode() == 2) {
                        RemoteControlActivity.onUploadInterrupted(RemoteControlActivity.this, R.string.drag_and_drop_file_dialog_errorMsg_message5);
                    }
                }
            }
        };
        NetworkMonitor.getInstance(this).registerListener(deviceStateListener);
    }

    /**
     * 显示手势引导
     *
     * @param popupType 引导弹窗类型
     */
    public final void showGestureGuide(final int popupType) {
        LogUtil2.logInfo(tag, "showGestureGuideView gestureGuidePopupType=" + popupType);
        dialogType = popupType;
        // The guide uses its landscape form on a pad or foldable in landscape, while the pointer
        // is captured, or on any non-phone device whose screen is landscape.
        final boolean isLandscape = (DeviceUtils.isPadDevice(this) || DeviceUtils.isFoldDevice())
                && this.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || isPointerCaptured()
                || !DeviceUtils.isPhoneDevice() && ScreenUtils2.isLandscape();
        mFloatPopupWindow = new GestureGuidePopup(this.getBaseContext(), popupType, isLandscape);
        mFloatPopupWindow.setArrowOffset(presetType);
        mFloatPopupWindow.setClippingEnabled(false);
        mFloatPopupWindow.setOnDismissListener(() -> resetGuideFlag());
        mFloatPopupWindow.setListener(() -> mFloatPopupWindow.dismiss());
        mFloatPopupWindow.setAnimationStyle(R.style.style_057f);

        // On phones, or while the pointer is captured, the popup is centred vertically in the app
        // bounds. It is measured with UNSPECIFIED first, because it has not been laid out yet.
        if (DeviceUtils.isPhoneDevice() || isPointerCaptured()) {
            final View contentView = mFloatPopupWindow.getContentView();
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final Rect appBound = getResources().getConfiguration().windowConfiguration.getAppBounds();
            int offsetY = 0;
            if (contentView.getMeasuredHeight() > 0 && appBound != null
                    && appBound.height() > contentView.getMeasuredHeight()) {
                // Worked example: with app bounds 2400 px high and content 800 px high, offsetY =
                // (2400 - 800) / 2 = 800. If the content is taller than the bounds or cannot be
                // measured, offsetY stays 0.
                offsetY = (appBound.height() - contentView.getMeasuredHeight()) / 2;
            }
            mFloatPopupWindow.showAtLocation(mRootView, Gravity.TOP, 0, offsetY);
        } else {
            int offsetY = ViewUtils.getTopOffset(this);
            // A top offset of 0 means none was reported, so a fixed 34 dp gap is used instead.
            if (offsetY == 0) {
                offsetY = DensityUtils.dpToPx(34.0F);
            }
            mFloatPopupWindow.showAtLocation(mRootView, Gravity.TOP, 0, offsetY);
        }
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void onExpandChange(boolean isExpand) {
        LogUtil2.logInfo(tag, "=========> onKeyboardClosed,isLockScreen="
                + ((RemoteControlPresenter) presenter).isLockScreen() + ",isAdjusted=" + isAdjusted);
        mIsControlMode = isExpand;
        if (((RemoteControlPresenter) presenter).isCombinationActive()) {
            LogUtil2.logDebug(tag, "=========> onKeyboardClosed,跳过本次键盘关闭事件处理");
            ((RemoteControlPresenter) presenter).setCtrlHeld(false);
            return;
        }
        // In hang mode the usable height comes from topBottomHeight[0]; otherwise it is
        // screenHeight. topBottomHeight must therefore be set before hang mode can be entered.
        availableScreenHeight = hangHelper.isInQuaviBex() ? topBottomHeight[0] : screenHeight;
        // The IME bar margins, key state and scroll position are reset only when neither the
        // shortcut bar nor the F1–F12 bar is still expanded.
        if (!isShortcutExpanded && !isF1F12Expanded) {
            ViewGroup.MarginLayoutParams paramsTemp = (ViewGroup.MarginLayoutParams) mImeBottomView.getLayoutParams();
            paramsTemp.setMargins(0, 0, 0, 0);
            mImeBottomView.setLayoutParams(paramsTemp);
            ((RemoteControlPresenter) presenter).resetKeyState();
            mShortcutRecycleView.scrollToPosition(0);
        }
        setPadSelected(false);
        if (mConnectLayout.getVisibility() == View.INVISIBLE && !isShortcutExpanded && !isF1F12Expanded) {
            updateMouseView();
        }
        // 仅在调整了窗口并且已远程锁屏的情况下才需要将窗口恢复到原始位置
        if (((RemoteControlPresenter) presenter).isLockScreen() && isAdjusted) {
            LogUtil2.logInfo(tag, "lockScreen and isAdjusted");
            // Undoes exactly the last upward translation; mLastTranslateY is zeroed afterwards, so
            // a second call would not move the window again.
            mControlWindow.moveBy(0.0F, -mLastTranslateY);
            onKeyboardHeightChanged(mControlWindow.getMoveY());
            mLastTranslateY = 0.0F;

            mControlWindow.resetAvailableScreenSize(screenWidth, availableScreenHeight, false);
        }
        // Cleared unconditionally, so the restore above can happen at most once per adjustment.
        isAdjusted = false;

        boolean splitScreen = ScreenUtils2.isSplitScreen(this);
        // Window position is re-derived while connecting, in split screen, or once an insets
        // callback exists. Pads and foldables in split screen also re-apply the navigation inset.
        if (isConnecting || splitScreen || insetsCallback != null) {
            resetWindowViewPosition();
            if ((DeviceUtils.isPadDevice(this) || DeviceUtils.isFoldDevice()) && splitScreen) {
                applyNavigationInset();
            }
        }
    }

    @Override
    public void setLightStatusBar(boolean isLight) {
        super.setLightStatusBar(isLight);
        if (clickDialogManager.isDialogShowing()) {
            clickDialogManager.dialog.dismiss();
            showClickDialog(clickDialogManager.clickListener);
        }
        if (exitDialogManager.isDialogShowing()) {
            exitDialogManager.dialog.dismiss();
            showExitDialog(exitDialogManager.clickListener);
        }
        if (remoteConfirmDialogManager.isDialogShowing()) {
            remoteConfirmDialogManager.dialog.dismiss();
            showRemoteConfirmDialog(remoteConfirmDialogManager.clickListener);
        }
        if (confirmDialogManager.isDialogShowing()) {
            confirmDialogManager.dialog.dismiss();
            this.showMaskView();
            this.showConfirmDialog();
        }
        if (mousePadDialogManager.isDialogShowing()) {
            mousePadDialogManager.dialog.dismiss();
            this.restoreKeyMousePad();
        }
        if (secondConfirmDialogManager.isDialogShowing()) {
            secondConfirmDialogManager.dialog.dismiss();
            this.showConfirmDialog2();
        }
        if (infoDialogManager.isDialogShowing()) {
            infoDialogManager.dialog.dismiss();
            // A cached "title" selects the titled info dialog; without one, only "msg" is used.
            // Entries that are not String are silently dropped.
            if (infoDialogManager.cache.containsKey("title")) {
                Object title = infoDialogManager.cache.get("title");
                Object msg = infoDialogManager.cache.get("msg");
                if (title instanceof String && msg instanceof String) {
                    this.showMessageDialog((String) title, (String) msg);
                }
            } else {
                Object msg = infoDialogManager.cache.get("msg");
                if (msg instanceof String) {
                    this.showMessageDialog("", (String) msg);
                }
            }
        }
        if (errorDialogManager.isDialogShowing()) {
            errorDialogManager.dialog.dismiss();
            Object title = errorDialogManager.cache.get("title");
            Object msg = errorDialogManager.cache.get("msg");
            if (title instanceof String && msg instanceof String) {
                this.showErrorDialog((String) title, (String) msg);
            }
        }
        if (functionSelectDialog != null && functionSelectDialog.isShowing()) {
            applySystemFilletLevel();
            functionSelectAdapter.notifyDataSetChanged();
        }
        if (mShortcutRecycleView != null && shortcutAdapter != null) {
            // The shortcut adapter is recreated rather than just notified, so its items are
            // inflated again with the new theme. Its click listener must be reattached to the
            // fresh instance.
            shortcutAdapter = new ShortcutKeyBoardAdapter(((RemoteControlPresenter) presenter).getKeyShortcuts(),
                    getApplicationContext(), false);
            shortcutAdapter.setOnItemClickListener((view, position) -> RemoteControlActivity.this.onShortcutKeyClick2(view, position));
            mShortcutRecycleView.setAdapter(shortcutAdapter);
            shortcutAdapter.notifyDataSetChanged();

            mFunRecycleView.setAdapter(funAdapter);
            funAdapter.notifyDataSetChanged();
        }
        if (mCombinationRecycleView != null && combinationKeyAdapter != null) {
            mCombinationRecycleView.setAdapter(combinationKeyAdapter);
            combinationKeyAdapter.notifyDataSetChanged();
        }
        if (mPhoneIconIv != null) {
            if (DeviceUtils.isPhoneDevice()) {
                ViewUtils.setImageResource(mPhoneIconIv, R.drawable.ic_pad);
            } else {
                ViewUtils.setImageResource(mPhoneIconIv, R.drawable.ic_phone);
            }
        }
        if (mPcIconIv != null) {
            ViewUtils.setImageResource(mPcIconIv, R.drawable.ic_pc);
        }
        if (presenter != null) {
            ((RemoteControlPresenter) presenter).refreshActionDialog(this, mMask);
            // An open combination dialog is closed rather than rebuilt, and the pointer layout is
            // then re-applied.
            if (((RemoteControlPresenter) presenter).isActionDialogShowing()) {
                ((RemoteControlPresenter) presenter).dismissCombinationDialog();
                applyPointerLayout();
            }
        }
        if (mNoticeDialog != null && mNoticeDialog.isDialogShowing()) {
            mNoticeDialog.dismissDialog();
            showChoiceDialog();
        }
        if (inputHelper2 != null && inputHelper2.isDialogShowing()) {
            inputHelper2.dismissDialog();
            restoreInputState();
        }
        if (this.mKeyboardPresenter != null && this.mKeyboardPresenter.isShowing()) {
            this.mKeyboardPresenter.show(hangHelper.isInQuaviBex());
        }
        if (mShortcutDialog != null && mShortcutDialog.isDialogShowing()) {
            mShortcutDialog.dismissDialog();
            refreshShortcutBar();
        }
        if (mKeyboardHelper != null && mKeyboardHelper.isDialogShowing()) {
            mKeyboardHelper.show(hangHelper.isInQuaviBex());
        }
        if (inputHelper != null && inputHelper.isDialogShowing()) {
            inputHelper.show(hangHelper.isInQuaviBex());
        }
        // Preset mode 0 follows the system theme colour; any other mode uses the user's custom
        // preset. On ROMs below thresholdVersion14, light mode always falls back to the theme
        // colour.
        if (SettingsManager.getInstance().getPresetMode() == 0) {
            this.presetType = VersionUtils.getThemeColor();
        } else {
            this.presetType = SettingsManager.getInstance().getCustomPresetType();
        }
        if (VersionUtils.getVivoRomVersion() < VersionUtils.thresholdVersion14 && isLight) {
            this.presetType = VersionUtils.getThemeColor();
        }
        applyThemeColors();
        ViewUtils.setImageResource(mCloseShortcutIv, R.drawable.ic_put_away_the_keyboard_new);
        ivConnectTips.setTextColor(getColor(R.color.color_05fd));
        mPhoneTag.setTextColor(getColor(R.color.color_05fd));
        mPcTag.setTextColor(getColor(R.color.color_05fd));
        ivBack.setImageResource(R.drawable.ic_keyboard_back);
        tvBack.setTextColor(getColor(R.color.color_00be));
        mF1F12ShortKeyLayout.setBackground(getDrawable(R.drawable.combination_key_toolbar_background));
        mShortcutLayout.setBackground(getDrawable(R.drawable.combination_key_toolbar_background));
        mCloseShortcutRl.setBackground(getDrawable(R.drawable.combination_key_toolbar_background));
        mImeBottomView.setBackgroundColor(getColor(R.color.color_0073));
        mConnectLayout.setBackgroundColor(getColor(R.color.white));
        if (mKeyMousePadView != null) {
            mKeyMousePadView.refreshAllIcons();
        }
    }

    /**
     * 重置鼠标按下状态
     */
    public final void resetVirtualMouseKeys() {
        isRightKeyDown = false;
        isLeftKeyDown = false;
        hasPointerCapture = false;
        mVirtualMouseView.setMiddleKeyDown(false);
        setLeftKey(R.drawable.ic_virtual_mouse_left_key);
        setRightKey(R.drawable.ic_virtual_mouse_right_key);
        setBottomKey(R.drawable.ic_virtual_mouse_bottom_key);
        mVirtualMouseView.setMousePointerImageLevel(0);
        mVirtualMouseView.setMousePointerRotation(0f);
        LogUtil2.logDebug(tag, "虚拟鼠标左键右键都抬起");
    }

    public int getShortcutLayoutHeight() {
        int height = mShortcutLayout.getHeight();
        LogUtil2.logInfo(tag, "getShortCutLayoutHeight : " + height);
        return height;
    }

    /**
     * This registers through reflection on the hidden ActivityTaskManager service. Any failure,
     * such as the method being absent on this ROM, is logged and swallowed, leaving the callback
     * unregistered.
     */
    public final void registerMultiTaskCallback() {
        try {
            Class sActivityTaskManagerClass = Class.forName("android.app.ActivityTaskManager");
            Object mIActivityTaskManager = sActivityTaskManagerClass.getMethod("getService").invoke(null);
            Method RegisterVivoMultiTaskCallbackMethod = mIActivityTaskManager.getClass().getMethod("registerVivoMultiTaskCallback", IBinder.class);
            RegisterVivoMultiTaskCallbackMethod.setAccessible(true);
            RegisterVivoMultiTaskCallbackMethod.invoke(mIActivityTaskManager, multiTaskCallback.asBinder());
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(tag, "Exception e:", e);
        }
    }

    public void showIme() {
        String defaultInputMethodPkgName = ImeInterceptView.getDefaultInputMethodPkgName();
        LogUtil2.logInfo(tag, "showIme soft keyboard, InputMethodPkgName:" + defaultInputMethodPkgName);
        lastFingerY = 0;
        // Keyboard-wait bookkeeping is touched only while connecting, and insetsCallback is
        // assumed non-null in that state.
        if (isConnecting && com.torviria.core.utils.CanvasUtils.isPad()) {
            insetsCallback.setWaitingForKeyboardWithTimeout(false);
            RootViewDeferringInsetsCallback.updateVivoMultiTaskBottom();
        }

        // Writes a system secure setting marking remote keyboard input as on; this needs the
        // matching write permission.
        Settings.Secure.putInt(RemoteControlApplication.getInstance().getContentResolver(), "remote_control_keyboard_switch", 1);
        mInputInterceptEditText.setFocusable(true);
        prepareInput();
        // The keyboard is shown 100 ms later, after focus is granted, with any pending inset
        // callbacks cleared first so stale insets are not applied.
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (RemoteControlActivity.this.insetsCallback != null) {
                    RemoteControlActivity.this.insetsCallback.clearPendingCallbacks();
                }

                mInputInterceptEditText.showKeyboard();

                onInputReady();
            }
        }, 100L);
    }

    public final void refreshLayoutDelayed(final boolean isLandscape) {
        // Relies on delayHandler already existing. After 200 ms the pending layout level is
        // applied; landscape shows the shortcut bar, portrait hides and collapses it and restores
        // the keyboard layout.
        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                RemoteControlActivity activity = RemoteControlActivity.this;
                RemoteControlActivity.setLayoutLevel(activity, RemoteControlActivity.getPendingLevel(activity));
                if (isLandscape) {
                    RemoteControlActivity.showShortcutBar(RemoteControlActivity.this);
                } else {
                    RemoteControlActivity.hideShortcutBar(RemoteControlActivity.this);
                    RemoteControlActivity.this.isShortcutExpanded = false;
                    RemoteControlActivity.restoreKeyboardLayout(RemoteControlActivity.this);
                }

                mF1F12ShortKeyLayout.setVisibility(View.GONE);
                mShortcutRecycleView.scrollToPosition(0);
                RemoteControlActivity.this.setCombinationKeyVisible(false);
                RemoteControlActivity.updateFunctionBar(RemoteControlActivity.this);
                RemoteControlActivity.updateShortcutBar(RemoteControlActivity.this);
                setPadSelected(false);
            }
        }, 200L);
    }

    public final int getBottomOffset() {
        // A bottom inset is reported only in multi-window mode with the input layout shown: the
        // cutout height if a cutout exists, else the navigation bar height.
        if (isInMultiWindowMode && isInputLayoutShown()) {
            if (GlobalTaskUtils.isCutoutPresent(this)) {
                return GlobalTaskUtils.getCutoutHeight(this);
            } else {
                return getNavigationBarHeight();
            }
        }
        return 0;
    }

    public final void onMousePadClick(View view) {
        mIsMouseMode = mKeyMousePadView.isMouseSelected();
        setCursorLocked(mIsMouseMode);
        LogUtil2.logInfo(tag, "mKeyMousePadView on click");
        updateMouseView();
        // 点击触摸模拟鼠标 ,高亮上报1，灰色上报2
        if (mIsMouseMode) {
            EventTracker.trackMousePadClick("1", RemoteControlPresenter.isRemoteFileMode);
        } else {
            moveVideoWindowByVirtualMouse(0, 0);
            EventTracker.trackMousePadClick("2", RemoteControlPresenter.isRemoteFileMode);
        }
    }

    /**
     * Adds the listeners that unregisterListeners removes; the drag callback starts the download
     * of files dragged out of the computer's screen.
     */
    public void registerDeviceListeners() {
        if (dragCallback == null) {
            dragCallback = new DownloadStateListener(this);
        }
        UploadToPcManager.getInstance().addItemListener(uploadItemListener);
        BraleNixManager.getInstance().addTaskListener(downloadTaskListener);
        DragMonitorWrapper.getInstance().addCallback(dragCallback);
        BraleNixManager.getInstance().addTaskListener(keyListener);
        DragMonitorWrapper.getInstance().addCallback(inputCallback);
    }

    /**
     * Removes the exact listener instances registered earlier; they are fields so the same
     * references are available here.
     */
    public void unregisterListeners() {
        UploadToPcManager.getInstance().removeItemListener(uploadItemListener);
        BraleNixManager.getInstance().removeTaskListener(downloadTaskListener);
        DragMonitorWrapper.getInstance().removeCallback(dragCallback);
        UploadToPcManager.getInstance().removeListListener(uploadListener);
        BraleNixManager.getInstance().removeTaskListener(keyListener);
        DragMonitorWrapper.getInstance().removeCallback(inputCallback);
    }

    public final void showMaskView() {
        // In night mode, or when the mask is already visible, nothing is done, so the fade-in
        // never restarts.
        if (isNightMode || mMask.isShown()) {
            return;
        }
        ViewGroup.LayoutParams rootParams = mMask.getLayoutParams();
        rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mMask.setLayoutParams(rootParams);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300L);
        mMask.startAnimation(animation);
        mMask.setVisibility(View.VISIBLE);
    }
    public float startX;
    public VBottomSheetDialog mFunctionSelectDialog;
    public float startY;
    public List mFunctionList;
    public FunctionSelectAdapter mFunctionSelectAdapter;
    public int lastAction;
    public float scaledPointerX;
    public float scaledPointerY;
    public DialogHelper tipDialogHelper;
    public boolean featureEnabled;
    public boolean isResumedOnce;
    public boolean isWindowFocused;
    public boolean isMediaMode;
    public boolean isRotating;
    public AtomicLong lastEventTime;
    public boolean isMouseModeActive;
    public boolean isFirstLaunch;
    public boolean isSplitMode;
    public final DialogManager privateDialogManager = new DialogManager();
    public int recordConnectCount;
    public boolean hasResumed;
    public TransferClient.Listener transferListener;

    @Override
    public void onFeatureDisabled() {
        featureEnabled = false;
        Dialog dialog = functionSelectDialog;
        if (dialog != null && dialog.isShowing()) {
            // The function list is rebuilt only while the selection dialog is open, so it reflects
            // the disabled feature; the presenter is updated and the confirmation is shown in
            // every case.
            functionItems.clear();
            functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(isKeyboardShown, isMousePointerMode,
                featureEnabled, DeviceFeatures.isSupported(), isMediaMode, ((RemoteControlPresenter) presenter).isExtendedMode(),
                isSplitMode));
            functionSelectAdapter.notifyDataSetChanged();
        }
        ((RemoteControlPresenter) presenter).setFeatureEnabled(featureEnabled);
        showFeatureDisabledDialog();
    }

    @Override
    public void onFilesSelected(List list, long size) {
        TransferTracker.getInstance().setFileCount(list.size());
        // The scale factor is reset to 0 before the upload starts.
        applyScaleFactor(0.0F);
        uploadFiles(list, size);
    }

    /** Ends the remote control on both sides and closes this screen (an outside start asks it). */
    public void closeRemoteSession() {
        ((RemoteControlPresenter) presenter).finishRemoteControl();
    }

    public void stopSession() {
        SessionManager.getInstance().stop();
    }

    public final float getVirtualMousePointerX() {
        if (mVirtualMouseView != null && mControlWindow != null) {
            // The pointer position relative to the control window is the virtual mouse view's
            // laid-out left plus its drag translation, minus the window's left edge, plus the last
            // touch offset inside the view.
            float x = mVirtualMouseView.getLeft() + mVirtualMouseView.getTranslationX()
                - mControlWindow.getLeftEdge() + lastTouchX;
            return x;
        } else {
            LogUtil2.logError(tag, "getVirtualMousePointerX,mVirtualMouseView == " + mVirtualMouseView + " mControlWindow=" + mControlWindow);
            // -1 marks an unavailable position; getClampedPointerX treats it as out of range and
            // substitutes the centre.
            return -1;
        }
    }

    public final float getVirtualMousePointerY() {
        if (mVirtualMouseView != null && mControlWindow != null) {
            float y = mVirtualMouseView.getTop() + mVirtualMouseView.getTranslationY()
                - mControlWindow.getTopEdge() + lastTouchY;
            return y;
        } else {
            LogUtil2.logError(tag, "getVirtualMousePointerY,mVirtualMouseView == " + mVirtualMouseView + " mControlWindow=" + mControlWindow);
            return -1;
        }
    }

    public final MotionEvent dealHoverEvent(MotionEvent event) {
        if (hoverHandler == null) {
            return event;
        }
        // The first hover event after the handler starts accepting is turned into a two-pointer
        // down, and accepting is cleared so that every later event becomes a two-pointer move
        // instead of a second down.
        if (hoverHandler.isAccepting()) {
            hoverHandler.setAccepting(false);
            event = hoverHandler.makeTwoPointerDown(event);
            return event;
        }
        event = hoverHandler.makeTwoPointerMove(event);

        return event;
    }

    public final void showMousePadView() {
        if (isScreenLocked()) {
            return;
        }

        LogUtil2.logInfo(tag, "showMousePadView");

        // All setup runs only on the transition from hidden to visible, so repeated calls do not
        // restart the animation or re-add margins.
        if (mKeyMousePadView.getVisibility() != View.VISIBLE) {
            mKeyMousePadView.setVisibility(View.VISIBLE);
            if (ScreenSizeUtils.isLargeScreen(RemoteControlActivity.this)) {
                LogUtil2.logInfo(tag, "showMousePadView11111111111");
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mKeyMousePadView.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DensityUtils.dpToPx(28.0F));
            } else {
                LogUtil2.logInfo(tag, "showMousePadView2222222222222222");
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mKeyMousePadView.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, getResources().getDimensionPixelSize(R.dimen.dp_12), getResources().getDimensionPixelSize(R.dimen.dp_12));
            }
            mKeyMousePadView.requestLayout();
            mKeyMousePadView.setAnimation(AnimationUtils.makeInAnimation(this.getApplicationContext(), false));
            mKeyMousePadView.bringToFront();
            if (((RemoteControlPresenter) presenter).isFirstBubbleShown()) restoreKeyMousePad();
            showTransferBubbleDelayed();
            // The badge shows the file badge in local file mode and the privacy state in remote
            // file mode.
            if ((!RemoteControlPresenter.isRemoteFileMode && ((RemoteControlPresenter) presenter).isFileBadgeShown())
                || (RemoteControlPresenter.isRemoteFileMode && ((RemoteControlPresenter) presenter).isPrivacyOn())) {
                mKeyMousePadView.showBadge();
            }
        }

    }

    public final void resetFullScreenState() {
        ((RemoteControlPresenter) presenter).setFullScreen(false);
        showFullScreenAdapt();
        EventTracker.trackResult(true, "-2");
        EventTracker.trackMode("2");
    }

    public final int getClampedPointerX() {
        if (mControlWindow == null) {
            return 0;
        }
        int x = (int) getVirtualMousePointerX();
        int scaleWidth = mControlWindow.getScaleWidth();
        // Returns the pointer X only when it lies within [0, scaleWidth]; otherwise, including the
        // -1 from a missing view, it falls back to the horizontal centre, e.g. scaleWidth 1080
        // gives 540.
        return (x >= 0 && x <= scaleWidth) ? x : (scaleWidth / 2);
    }

    public final void onFunctionSelectClick(View view) {
        showFunctionSelectPopupWindow(true);
        EventTracker.trackClick("6", RemoteControlPresenter.isRemoteFileMode);
    }

    public final void requestPointerCaptureIfExternal() {
        if (InputDeviceManager.getInstance(this).isExternalFlagSet()) {
            // Capture is requested directly, so the pending-request flag is cleared and pointer
            // mode is switched on.
            mRootView.requestPointerCapture();
            setPointerCaptureRequested(false);
            isMousePointerMode = true;
        }
    }

    public void updateMousePointerVisibility() {
        // Only one of the three pointer images is visible at a time, chosen by orientation type 0,
        // 1 or 2; the other two are hidden.
        if (isMousePointerMode) {
            switch (getOrientationType()) {
                case 0:
                    mMousePointer.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                    mMousePointerDuplication.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mMousePointerDuplication.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                    mMousePointer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mMousePointerDuplication.setVisibility(View.INVISIBLE);
                    mMousePointer.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.VISIBLE);
                    break;
            }
            // With an external device flagged and no capture yet, a capture request is queued
            // instead of being made here.
            if (InputDeviceManager.getInstance(this).isExternalFlagSet() && !isPointerCaptured()) {
                setPointerCaptureRequested(true);
            }
        } else {
            // Leaving pointer mode hides only the image for the current orientation; images for
            // other orientations keep whatever visibility they had.
            switch (getOrientationType()) {
                case 0:
                    mMousePointerDuplication.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    mMousePointer.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                    break;
            }

        }
    }

    @Override
    public void onScaleEvent(MotionEvent event) {
        if (isInTouchPadRect(event)) {
            mControlWindow.updatePivot(mMousePointer.getX(), mMousePointer.getY());
        } else {
            mControlWindow.updatePivot(event.getX(), event.getY());
        }
    }


    public void closeInputMethod() {
        LogUtil2.logInfo(tag, "closeIme关闭输入法");
        // Pending handler work is dropped first so queued keyboard actions cannot reopen the input
        // method after the switch is set to 0.
        mHandler.removeCallbacksAndMessages(null);
        Settings.Secure.putInt(RemoteControlApplication.getInstance().getContentResolver(),
            "remote_control_keyboard_switch", 0);
        // Focus is cleared only when no remote device is present.
        if (!RemoteControlApplication.getInstance().hasRemoteDevice()) {
            mInputInterceptEditText.clearFocus();
        }
        if (insetsCallback != null) {
            insetsCallback.clearPendingCallbacks();
        }
        mInputInterceptEditText.hideKeyboard();
    }

    public final void requestBluetoothPermission() {
        // The BLUETOOTH_CONNECT runtime permission is requested only when the target SDK is 33 or
        // higher. Both the denied and the granted paths end in the same result handler; lower
        // targets register the input-device listener directly.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.with(this).permission("android.permission.BLUETOOTH_CONNECT")
                .request(new PermissionCallback() {
                    @Override
                    public void onDenied(List permissions, boolean never) {
                        LogUtil2.logError(RemoteControlActivity.this.tag, "onDenied=" + permissions.toString() + " never=" + never);
                        if (never) {
                            RemoteControlActivity.onBluetoothPermissionPermanentlyDenied(RemoteControlActivity.this);
                        }
                        RemoteControlActivity.onBluetoothPermissionResult(RemoteControlActivity.this);
                    }

                    @Override
                    public void onGranted(List permissions, boolean all) {
                        LogUtil2.logInfo(RemoteControlActivity.this.tag, "onGranted=" + permissions.toString() + " all=" + all);
                        RemoteControlActivity.onBluetoothPermissionResult(RemoteControlActivity.this);
                    }
                });
        } else {
            registerInputDeviceListener();
        }
    }

    public void showPrivateModeDialog() {
        LogUtil2.logInfo(tag, "the method showPrivateModeDialog is excuting.");
        dismissAllPopups();
        DialogScreenPrivateTip view = new DialogScreenPrivateTip(getBaseContext());
        EventTracker.trackEvent("A715|10026", "exp", "1", RemoteControlPresenter.isRemoteFileMode);
        privateDialogManager.dialog = showDialogWithListeners(true, getString(R.string.dialog_title_screen_private), "", getString(R.string.dialog_text_screen_private), "", getString(R.string.dialog_turn_off_screen_private),
            DialogButtons.NEGATIVE, true, false, view, (dialog, which) -> {
                onPrivacyDialogClick(dialog, which);
            }, new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                }
            }, null);
        // When connecting on devices that need an overlay window, the dialog becomes an
        // application overlay with a fixed height. This is set before show() so the window
        // attributes apply, and the content height limit is set after show(), once the layout
        // exists.
        if (isConnecting && DeviceUtils.needsOverlayWindow()) {
            Window window = privateDialogManager.dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = 1800;
            window.setAttributes(layoutParams);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        privateDialogManager.dialog.show();
        if (isConnecting && DeviceUtils.needsOverlayWindow()) {
            VCustomRoundRectLayout layout = (VCustomRoundRectLayout) ((com.torviria.widget.dialog.VDialog) privateDialogManager.dialog).getDialogLayout();
            layout.setCustomHeightLimit(1000);
        }
        if (privateDialogManager.dialog != null) {
            NightModeUtil.setViewNightMode(privateDialogManager.dialog.getWindow().getDecorView(), 1);
            // While the mask is showing it already darkens the screen, so the dialog's own dim is
            // turned off.
            if (mMask != null && mMask.isShown()) {
                privateDialogManager.dialog.getWindow().setDimAmount(0f);
            }
            privateDialogManager.dialog.setOnDismissListener(dialog -> {
                // Once the show count plus one reaches 2, the tip is marked never-show instead of
                // being counted further. The dialog is therefore counted on its first dismissal
                // and suppressed after the second.
                if (PrefsUtil.getPrivateTipShowCount(getBaseContext()) + 1 < 2) {
                    PrefsUtil.increasePrivateTipShowCount(getBaseContext());
                } else {
                    PrefsUtil.setPrivateTipNeverShow(getBaseContext(), Boolean.TRUE);
                }
                RemoteControlActivity.onPrivateModeDialogDismissed(RemoteControlActivity.this);

            });
        }
    }


    @Override
    public RemoteControlPresenter createPresenter() {
        LogUtil2.logInfo(tag, "createPresenter");
        return new RemoteControlPresenter(this, getApplicationContext(), 0);
    }

    public final int getClampedPointerY() {
        if (mControlWindow == null) {
            return 0;
        }
        int y = (int) getVirtualMousePointerY();
        int scaleHeight = mControlWindow.getScaleHeight();
        // Same clamp as getClampedPointerX: an out-of-range or -1 value becomes half the scaled
        // height, so callers always get a coordinate inside the window.
        return (y >= 0 && y <= scaleHeight) ? y : (scaleHeight / 2);
    }

    // Never consumes the message; only reacts to the stop-media-transfer request.
    public final boolean handleStopMediaMessage(Message msg) {
        // 4660 is the stop-media-transfer message. Returning false leaves the message to other
        // handlers.
        if (msg.what == 4660) {
            LogUtil2.logInfo(tag, "MSG_STOP_MEDIA_TRANSFER~~~~");
            FunctionType functionType = new FunctionType("multimediaTransfer", false, 0);
            ((RemoteControlPresenter) presenter).sendFunctionMessage(functionType);
            ((RemoteControlPresenter) presenter).setStopMultiMediaTransfer(true);
            isMouseModeActive = true;
        }
        return false;
    }

    public final void resetViewState() {
        isDragging = false;
        ViewState.getInstance().setEnabled(false);
    }

    public final void showFeatureDisabledDialog() {
        inputHelper2 = new DialogHelper();
        inputHelper2.showDialogWithSubtitle(this, DialogButtons.POSITIVE, getString(R.string.confirm_dialog_title), getString(R.string.confirm_dialog_subtitle), null, getString(R.string.confirm_dialog_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void onEdgeChange(int height, boolean sip) {
        LogUtil2.logInfo(tag, "onKeyboardReOpen, height : " + height + " " + isShortcutBarVisible());
        if (isShortcutBarVisible() && insetsCallback != null && !insetsCallback.isAnimating()) {
            // The shortcut bar follows the keyboard edge only while no insets animation is
            // running, which avoids conflicting with the animated translation.
            mShortcutBar.setTranslationY(-height);
        }
    }

    public final void dealDoubleFingerMove(MotionEvent event, float dx, float dy) {
        // Any two-finger move resets isFold and switches the surface into two-pointer handling
        // before the operation is detected.
        isFold = false;
        mControlWindow.setPointerCount(2);
        int preAction = mControlWindow.getOperationAction();
        int action = mControlWindow.detectOperation(event);
        LogUtil2.logInfo(tag, "dealDoubleFingerMove preAction=" + preAction + ",action=" + action + " dx=" + dx + " dy=" + dy);
        switch (action) {
            case 2:
            case 3:
                // Operations 2 and 3 scroll the remote content when the fingers are over the touch
                // pad or hovering with the mouse; elsewhere they move the video window within the
                // current edges.
                if (isMouseHoverMove(event) || isInTouchPadRect(event)) {
                    performScroll(event, dx, dy);
                } else {
                    interceptMoveVideoWindow(event, (int) dx, (int) dy, leftEdge, rightEdge, topEdge, bottomEdge, false, 0);
                }
                break;
            case 1:
                //退出多媒体传输
                if (PresentationManager.getInstance(RemoteControlApplication.getInstance()).isShowing()) {
                    showShortToast(getString(R.string.multimedia_transfer_exit));
                    PresentationManager.getInstance(RemoteControlApplication.getInstance()).setShowing(false);
                }
                cancelPendingTask();

                // Scaling is anchored on the mouse pointer when the pinch is in the touch-pad area
                // and on the window centre otherwise; the anchor is set only when the previous
                // operation was 0, so it stays fixed for the rest of the pinch.
                LogUtil2.logError(tag, " isTouchPadMoveEvent(event)=" + isMouseHoverMove(event));
                if (isInTouchPadRect(event)) {
                    if (preAction == 0) {
                        mControlWindow.setScaleCenter(leftEdge, topEdge, mMousePointer.getX(), mMousePointer.getY());
                    }
                    mControlWindow.scaleByPinch();
                } else {
                    if (preAction == 0) {
                        mControlWindow.setScaleCenter(leftEdge, topEdge, mControlWindow.getCenterPointerX(), mControlWindow.getCenterPointerY());
                    }
                    mControlWindow.scaleByPinch();
                }
                // After a scale the pointer may lie outside the visible edges, so its margins are
                // recomputed to pull it back inside.
                if (mMousePointer.getTop() < topEdge ||
                    mMousePointer.getBottom() > bottomEdge ||
                    mMousePointer.getLeft() < leftEdge ||
                    mMousePointer.getRight() > rightEdge) {
                    updateMousePointerMargins();
                }
                if (mVirtualMouseView.isShown()) {
                    // Bounds are tested with translation included because the virtual mouse is
                    // moved by translation rather than by layout.
                    if (mVirtualMouseView.getTop() + mVirtualMouseView.getTranslationY() < topEdge ||
                        mVirtualMouseView.getBottom() + mVirtualMouseView.getTranslationY() > bottomEdge ||
                        mVirtualMouseView.getLeft() + mVirtualMouseView.getTranslationX() < leftEdge ||
                        mVirtualMouseView.getRight() + mVirtualMouseView.getTranslationX() > rightEdge
                    ) {
                        saveVirtualMousePosition();
                    }
                }
                if (PreferenceStore.getInstance().getBoolean("FIRST_ENLARGE_GESTURE_GUIDE", true)) {
                    PopupWindow popupWindow = mFloatPopupWindow;
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        showGestureGuide(2);
                    }
                }
                // Toast at most once per 800 ms when the scale hits its lower or upper bound
                if (mControlWindow.getScale() == CustomizedSurfaceView.SCALE_MIN) {
                    // Math.abs keeps the check working if the wall clock moves backwards.
                    long interval = Math.abs(System.currentTimeMillis() - lastScaleToastTime);
                    if (interval > 800L) {
                        lastScaleToastTime = System.currentTimeMillis();
                        showShortToast(getString(R.string.gesture_guide_min_addition));
                    }

                } else if (mControlWindow.getScale() == 5.0F) {
                    long interval = Math.abs(System.currentTimeMillis() - lastScaleToastTime);
                    if (interval > 800L) {
                        lastScaleToastTime = System.currentTimeMillis();
                        showShortToast(getString(R.string.gesture_guide_max_addition));
                    }

                }
                break;
        }
    }

    public int updateRotationState() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // ROTATION_90 maps to 1, ROTATION_270 to 0, and 0 or 180 to -1; the value is both stored
        // and returned.
        if (rotation == Surface.ROTATION_90) {
            recordConnectCount = 1;
        } else if (rotation == Surface.ROTATION_270) {
            recordConnectCount = 0;
        } else {
            recordConnectCount = -1;
        }
        return recordConnectCount;
    }

    public final void updateScaledPointer() {
        // The pointer position is divided by the current scale to convert it to unscaled window
        // coordinates, e.g. 600 px at scale 2.0 gives 300.
        scaledPointerX = getPointerXInWindow(true) / mControlWindow.getScale();
        scaledPointerY = getPointerCenterY(true) / mControlWindow.getScale();
        if (isVirtualMouseVisible()) {
            adjustMousePosition(getHalfScaleWidth() / mControlWindow.getScale(), getHalfScaleHeight() / mControlWindow.getScale());
        }
    }

    public final void updateDeviceConnection(int deviceType, boolean connect) {
        LogUtil2.logInfo(tag, "deviceType : " + deviceType + " ,connect : " + connect);
        switch (deviceType) {
            case 1:
                RemoteControlApplication.getInstance().hasInputType1 = connect;
                break;
            case 2:
                RemoteControlApplication.getInstance().hasInputType2 = connect;
                break;
            default:
                break;
        }
    }

    public final void showScreenSelectDialog() {
        List<DeviceScreenInfo.ScreenInfo> screenInfoList = ((RemoteControlPresenter) presenter).getDeviceList();
        int checkPosition = -1;
        List<String> screenList = new ArrayList<>();
        // Screens are labelled by their 1-based list position. If no entry matches the session's
        // index, no dialog is shown.
        if (screenInfoList != null) {
            for (int i = 0; i < screenInfoList.size(); i++) {
                DeviceScreenInfo.ScreenInfo info = screenInfoList.get(i);
                if (info.getIndex() == ((RemoteControlPresenter) presenter).getSessionState()) {
                    checkPosition = i;
                }
                screenList.add(getString(R.string.screen) + " " + (i + 1));
            }
        }
        if (checkPosition == -1) {
            LogUtil2.logError(tag, "屏幕获取异常，screenInfoList：" + screenInfoList);
            return;
        }
        ((RemoteControlPresenter) presenter).showChooseDialog(RemoteControlActivity.this, getString(R.string.project_switch_screen),
            mRootView, screenList, checkPosition, (view, which) -> switchScreen(screenInfoList, view, which), mMask);
    }

    @Override
    public void onCursorChanged(int cursor) {
        // In fixed pointer mode cursor updates from the remote side are ignored.
        if (fixedPointerMode) {
            return;
        }
        Drawable cursorDrawable = ((RemoteControlPresenter) presenter).getIconForType(cursor);
        mMousePointer.setImageDrawable(cursorDrawable);
        mMousePointerDuplication.setImageDrawable(cursorDrawable);
        mMousePointerDuplicationS.setImageDrawable(cursorDrawable);
        mDottedBoxView.setVisibility(View.INVISIBLE);
        dottedBoxState = cursor;
        if (isMousePointerMode && mControlWindow.getVisibility() == View.VISIBLE) {
            switch (getOrientationType()) {
                case 0:
                    mMousePointer.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                    mMousePointerDuplication.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mMousePointerDuplication.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                    mMousePointer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mMousePointerDuplication.setVisibility(View.INVISIBLE);
                    mMousePointer.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Cursor type 3 spins the main pointer with a linear rotation; any other type stops the
        // animation.
        if (cursor == 3) {
            Animation rotate = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.loading_500);
            rotate.setInterpolator(new LinearInterpolator());
            mMousePointer.startAnimation(rotate);
        } else {
            mMousePointer.clearAnimation();
        }
        // The focus change is reported 250 ms after the cursor update.
        delayHandler.postDelayed(() -> onInputFocusChanged(cursor), 250L);
    }

    @Override
    public void onSurfaceReady() {

        LogUtil2.logInfo(tag, "updateSurfaceView:" + ((RemoteControlPresenter) presenter).isSessionReady());
        // The surface is handed to the presenter only once the session is ready. The window
        // becomes visible 100 ms after the ready callback.
        if (((RemoteControlPresenter) presenter).isSessionReady()) {
            ((RemoteControlPresenter) presenter).setSurfaceView(mControlWindow);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteControlActivity.onSurfaceViewReady(RemoteControlActivity.this);
                RemoteControlActivity.this.mControlWindow.setVisibility(View.VISIBLE);
            }
        }, 100L);
    }
   private static final int ACTIVITY_REFRESH_DELAY_MS = 100;
   private static final long DOUBLE_TAP_INTERVAL_MS = 300L;
   private static final long LONG_PRESS_THRESHOLD_MS = 230L;
   private static final long MODE_SWITCH_COOLDOWN_MS = 650L;
   private static final long SCALE_TOAST_COOLDOWN_MS = 800L;
   private static final float PINCH_ZOOM_STEP = 0.5F;
   public boolean isSingleFingerDragMode;
   public boolean pointerSuppressed;
   public int mControlMode;
   public final ControlState controlState = new ControlState();
   public int mScreenState;
   public boolean isPendingClick;
   public float mouseDownY;

   /**
    * Posts to the UI thread because pointer views are moved here; nothing runs once the activity
    * is finishing or the root view is not bound.
    */
   public final void isMouseHoverMoveDispatch(final MotionEvent event, final boolean isMove) {
      if (isFinishing() || mRootView == null) {
         return;
      }
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
            long currentTime = System.currentTimeMillis();
            float x = event.getX();
            float y = event.getY();
            LogUtil2.d(RemoteControlActivity.this.tag, "x==" + x + "y==" + y + "rawx==" + event.getRawX() + "rawy==" + event.getRawY());
            // Events above or below the remote picture are dropped, so the pointer never leaves
            // the picture vertically.
            if (y < mControlWindow.getTopEdge() || y > mControlWindow.getBottomEdge()) {
               return;
            }
            if (!isPointerSuppressed(RemoteControlActivity.this)) {
               LogUtil2.d(RemoteControlActivity.this.tag, "x===" + x);
               LogUtil2.d(RemoteControlActivity.this.tag, "y===" + y);
               LogUtil2.d(RemoteControlActivity.this.tag, "oldx===" + RemoteControlActivity.this.lastTouchMoveX);
               LogUtil2.d(RemoteControlActivity.this.tag, "oldy===" + RemoteControlActivity.this.lastTouchMoveY);
               LogUtil2.d(RemoteControlActivity.this.tag, "newx===" + (x - mControlWindow.getLeftEdge()));
               LogUtil2.d(RemoteControlActivity.this.tag, "newy===" + (y - mControlWindow.getTopEdge()));
               mMousePointer.setX(x);
               mMousePointer.setY(y);
               // Throttle the pointer moves sent to the remote side
               if (currentTime - RemoteControlActivity.this.lastTouchTime > LONG_PRESS_THRESHOLD_MS) {
                  ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealMouseMoveSend(RemoteControlActivity.this.lastTouchMoveX, RemoteControlActivity.this.lastTouchMoveY, x - mControlWindow.getLeftEdge(), y - mControlWindow.getTopEdge());
                  RemoteControlActivity.setLastTouchTime(RemoteControlActivity.this, currentTime);
                  RemoteControlActivity.this.lastTouchMoveX = x - mControlWindow.getLeftEdge();
                  RemoteControlActivity.this.lastTouchMoveY = y - mControlWindow.getTopEdge();
               }
               // A second touch within 300 ms of the last down, in hang mode, and within 20 px of
               // the down point on both axes is a tap: the left key is sent at the original down
               // point and the pressed state is cleared.
               if (System.currentTimeMillis() - RemoteControlActivity.this.touchDownTime < DOUBLE_TAP_INTERVAL_MS && isQuaviBexActive(RemoteControlActivity.this) && Math.abs(RemoteControlActivity.this.downX - RemoteControlActivity.this.lastTouchMoveX) < 20 && Math.abs(RemoteControlActivity.this.downY - RemoteControlActivity.this.lastTouchMoveY) < 20) {
                  ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealLeftMouseKey(RemoteControlActivity.this.downX, RemoteControlActivity.this.downY, true);
                  RemoteControlActivity.this.isLeftButtonDown = false;
               } else {
                  if (isMove) {
                     ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealLeftMouseKey(x - mControlWindow.getLeftEdge(), y - mControlWindow.getTopEdge(), true);
                  } else {
                     // On a new down the old position becomes the down point, so the tap test
                     // above compares against it.
                     RemoteControlActivity.this.downX = RemoteControlActivity.this.lastTouchMoveX;
                     RemoteControlActivity.this.downY = RemoteControlActivity.this.lastTouchMoveY;
                     ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealLeftMouseKey(RemoteControlActivity.this.lastTouchMoveX, RemoteControlActivity.this.lastTouchMoveY, false);
                     RemoteControlActivity.this.isLeftButtonDown = true;
                     // Stamped after the press is sent; the next event measures the 300 ms tap
                     // window from here.
                     setTouchDownTime(RemoteControlActivity.this, System.currentTimeMillis());
                  }
               }
               // The wave view is centred on the touch by offsetting half its size.
               RemoteControlActivity.this.showCircleWave(x - mCircleWaveView.getWidth() / 2, y - mCircleWaveView.getHeight() / 2);
            }
         }
      });
   }

   public int getTopInset() {
      return mScreenHeightPx;
   }

   /**
    * Clicks less than 650 ms after the last accepted one are ignored, which keeps the keyboard
    * layout from being switched again while it is still refreshing.
    */
   public final void onShortcutKeyClick(View view, int position) {
      long now = System.currentTimeMillis();
      if (now - lastShortcutClickTime < MODE_SWITCH_COOLDOWN_MS) {
         return;
      }
      lastShortcutClickTime = now;
      // Captured before position 0 clears it, so other keys remember whether the custom keyboard
      // was open.
      wasCustomKeyBoardShown = isCustomKeyBoardShown();
      // Position 0 toggles the combination-key panel and sends nothing to the computer.
      if (position == 0) {
         LogUtil2.i(TAG, "\u70b9\u51fb\u4e86\u201c\u5feb\u6377\u952e\u201d ");
         wasCustomKeyBoardShown = false;
         ((RemoteControlPresenter) presenter).resetKeyState();
         // With Shift not held the panel opens; with Shift held it closes and the previous
         // keyboard state is restored.
         if (!((RemoteControlPresenter) presenter).isShiftHeld()) {
            isCombinationKeyVisible = true;
            RootViewDeferringInsetsCallback callback = insetsCallback;
            // Ctrl is only marked held when the system keyboard is currently visible.
            if (callback != null && callback.isImeVisibleAndOpen()) {
               ((RemoteControlPresenter) presenter).setCtrlHeld(true);
            }
            boolean isShowCustomKeyBoard = isCustomKeyBoardShown();
            hideCustomKeyBoard();
            refreshKeyboardLayout(DeviceUtils.isLandscape(), isShowCustomKeyBoard, false);
            // The layout refresh is deferred 100 ms so it runs after the keyboard has been hidden.
            delayHandler.postDelayed(new ActivityRefreshRunnable(this), ACTIVITY_REFRESH_DELAY_MS);
         } else {
            isCombinationKeyVisible = false;
            restoreKeyboardState();
         }
         return;
      }
      ShortcutKeyType shortcutKeyType = (ShortcutKeyType) shortcutAdapter.getKeys().get(position);
      // This key only toggles the F1 to F12 row and sends nothing to the remote side.
      if (shortcutKeyType.getKey().equals(getString(R.string.fun_key))) {
         if (mF1F12ShortKeyLayout.getVisibility() == View.VISIBLE) {
            mF1F12ShortKeyLayout.setVisibility(View.GONE);
         } else {
            mF1F12ShortKeyLayout.setVisibility(View.VISIBLE);
         }
         return;
      }
      // Keys are only sent once the insets callback exists, because the keyboard visibility is
      // read from it.
      if (insetsCallback != null) {
         KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, shortcutKeyType.getKeyCode());
         ((RemoteControlPresenter) presenter).dealKeyEvent(keyEvent, true, insetsCallback.isImeVisibleAndOpen(), true);
         refreshShortcutBar();
      }
   }

   public final void resetImeBottomMargin() {
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mImeBottomView.getLayoutParams();
      lp.bottomMargin = 0;
      mImeBottomView.setLayoutParams(lp);
   }

   public void applyDefaultSettings() {
      DragAndDropDialog dragAndDropDialog = DragAndDropDialog.getInstance();
      RemoteControlPresenter remoteControlPresenter = (RemoteControlPresenter) presenter;
      dragAndDropDialog.showUploadDragAndDropCompleteDialog(RemoteControlPresenter.isBackground());
   }

   @Override
   public void enterFullScreenAdapt() {
      ((RemoteControlPresenter) presenter).setFullScreen(true);
      showFullScreenAdaptHint();
   }

   /**
    * The scale change is centred on the middle of the device screen, anchored at the window's
    * current left and top edge.
    */
   public final void zoomControlWindow(boolean plus) {
      CustomizedSurfaceView controlWindow = this.mControlWindow;
      controlWindow.setScaleCenter(controlWindow.getLeftEdge(), this.mControlWindow.getTopEdge(),
            DeviceUtils.getScreenWidth() / 2.0F, DeviceUtils.getScreenHeight() / 2.0F);

      if (plus) {
         mControlWindow.setScale(mControlWindow.getScale() + PINCH_ZOOM_STEP);
      } else {
         mControlWindow.setScale(mControlWindow.getScale() - PINCH_ZOOM_STEP);
      }

      // The limit toasts fire at the minimum scale or at 5.0 and above, at most once every 800 ms,
      // so repeated pinches do not stack toasts.
      if (mControlWindow.getScale() <= CustomizedSurfaceView.SCALE_MIN) {
         if (Math.abs(System.currentTimeMillis() - lastScaleToastTime) > SCALE_TOAST_COOLDOWN_MS) {
            lastScaleToastTime = System.currentTimeMillis();
            showShortToast(getString(R.string.shrink_to_minimum));
         }
      } else if (mControlWindow.getScale() >= 5.0F) {
         if (Math.abs(System.currentTimeMillis() - lastScaleToastTime) > SCALE_TOAST_COOLDOWN_MS) {
            lastScaleToastTime = System.currentTimeMillis();
            showShortToast(getString(R.string.zoom_to_max));
         }
      }

      // Runs on every call after the step is applied, including at the limits.
      mControlWindow.rollbackScale();
   }

   public int getBottomInset() {
      return availableScreenHeight;
   }

   /**
    * Same as the portrait path but with no cooldown and no mode switching; the key is sent
    * directly.
    */
   public final void onLandscapeShortcutKeyClick(View view, int position) {
      ShortcutKeyType shortcutKeyType = (ShortcutKeyType) funAdapter.getKeys().get(position);
      if (insetsCallback != null) {
         KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, shortcutKeyType.getKeyCode());
         ((RemoteControlPresenter) presenter).dealKeyEvent(keyEvent, true, insetsCallback.isImeVisibleAndOpen(), true);
      }
   }

   public final void resetShortcutState() {
      isCombinationKeyVisible = false;
      ((RemoteControlPresenter) presenter).setModifierState(false);
   }

   /**
    * Uploads are stopped and the drag state is reset before the counts are read, so the dialog
    * reflects the state at the moment of failure.
    */
   public final void showUploadDragAndDropErrorDialog(int resId) {
      DragMonitorWrapper.getInstance().setUploading(false);
      UploadToPcManager.getInstance().cancelAllDragAndDropUploads();
      DragMonitorWrapper.getInstance().resetState();
      lastPointerSpeed = 0.0F;
      int allNums = DragMonitorWrapper.getInstance().getAllNums();
      int completeNums = DragMonitorWrapper.getInstance().getCompleteNums();
      LogUtil2.i(TAG, "showUploadDragAndDropErrorDialog, allNums : " + allNums + "  completeNums : " + completeNums);
      // Files not completed count as failed, e.g. 5 in total with 3 complete gives 2 errors.
      int errorNums = allNums - completeNums;
      String title;
      CharSequence message;
      // The detailed summary is used only when more than one file was sent and at least one
      // finished; otherwise only the error text is shown.
      if (allNums > 1 && completeNums != 0) {
         title = getString(R.string.drag_and_drop_file_dialog_errorMsg_title2);
         String uploadPath = DragMonitorWrapper.getInstance().getUploadPath();
         String summary;
         // The four strings cover singular and plural for the completed and failed counts.
         if (completeNums > 1) {
            if (errorNums > 1) {
               summary = getString(R.string.upload_drag_and_drop_file_dialog_errorMsg_message2_4_1, completeNums, uploadPath, errorNums);
            } else {
               summary = getString(R.string.upload_drag_and_drop_file_dialog_errorMsg_message2_3_1, completeNums, uploadPath, errorNums);
            }
         } else if (errorNums > 1) {
            summary = getString(R.string.upload_drag_and_drop_file_dialog_errorMsg_message2_2_1, completeNums, uploadPath, errorNums);
         } else {
            summary = getString(R.string.upload_drag_and_drop_file_dialog_errorMsg_message2_1, completeNums, uploadPath, errorNums);
         }
         message = TextUtils.concat(getString(resId), "\n", summary, "\n", (CharSequence)
               parseSimpleText(getString(R.string.drag_and_drop_file_dialog_complete_message3)));
      } else {
         title = getString(R.string.drag_and_drop_file_dialog_errorMsg_title);
         message = getString(resId);
      }
      showDialog(title, message);
   }

   /**
    * The position is clamped first, so every branch below works with coordinates inside the
    * window.
    */
   public final void dealSingleFingerMove(MotionEvent event, float eventX, float eventY, float dx, float dy) {
      LogUtil2.d(TAG, "dealSingleFingerMove:eventX=" + eventX + ",eventY=" + eventY + ",dx=" + dx + ",dy=" + dy);
      LogUtil2.d(TAG, "dealSingleFingerMove:isLeftKeyDown=" + isLeftKeyDown + ",isRightKeyDown=" + isRightKeyDown
            + ",isSignerFingerDragMode=" + isSingleFingerDragMode);
      updateMousePointerRect(eventX, eventY, dx, dy);
      // With no key held and no drag mode, a plain finger scrolls the view and a pointer or hover
      // moves the pointer; otherwise the move becomes a drag.
      if (!isLeftKeyDown && !isRightKeyDown && !isSingleFingerDragMode) {
         if (!isMousePointerMode && !isMouseHoverMove(event)) {
            isDragging = true;
            performScroll(event, dx, dy);
         } else {
            dragMousePointer(dx, dy);
         }
      } else {
         handleDrag(dx, dy);
      }
      updateDottedBoxPosition();
      LogUtil2.d(TAG, "dx=" + dx + " dy=" + dy);
      LogUtil2.d(TAG, "screenWidth=" + screenWidth + " screenHeight=" + screenHeight);
      // Outside pointer mode only the pointer margins are updated and no scroll is sent.
      if (!isMousePointerMode && !isMouseHoverMove(event)) {
         adjustPointerMargins((int) eventX, (int) eventY);
         return;
      }
      // Scroll steps use the inverted finger delta, so content follows the finger.
      int scrollX = (int) -dx;
      int scrollY = (int) -dy;
      // When the video window takes the move, no scroll step or pointer redraw follows.
      if (interceptMoveVideoWindow(event, scrollX, scrollY, leftEdge, rightEdge, topEdge, bottomEdge, true, 200)) {
         return;
      }
      if (isTouchpadActive && mControlWindow.getVisibility() == View.VISIBLE) {
         // Each axis sends a scroll only when it moved more than 10 px, so small jitter is
         // dropped.
         if (Math.abs(dy) > 10.0F) {
            sendScrollStep(0, scrollY);
         }
         if (Math.abs(dx) > 10.0F) {
            sendScrollStep(scrollX, 0);
         }
      }
      drawMousePointerMove(true);
   }

   public final void openGestureGuide() {
      Intent intent = new Intent(this, GestureGuideActivity.class);
      intent.putExtra("from", 1);
      intent.putExtra("isLockPortrait", isLockPortrait);
      intent.putExtra("screenOrientation", mRotation);
      ActivityStack.startActivity(intent);
   }

   public final boolean onControlTouch(View v, MotionEvent event) {
      return handleExternalMouseEvent(event);
   }

   // Sizes the remote surface to the device screen and fits it into a 1920x1080 frame
   public final void adjustSurfaceViewScale() {
       // Nothing is scaled until the presentation surface exists.
       View surfaceView = PresentationManager.getInstance(RemoteControlApplication.getInstance()).getSurfaceView();
       if (surfaceView == null) {
           LogUtil2.d(TAG, "surfaceView is null");
           return;
       }
       ViewGroup.LayoutParams layoutParams = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();

       DeviceScreenInfo.ScreenInfo deviceScreenInfo = ((RemoteControlPresenter) presenter).getDeviceScreenInfo();
       LogUtil2.d(TAG, "deviceScreenInfo==" + deviceScreenInfo);
       // Without screen info the fields keep their previous values for the layout size, while the
       // scale below assumes 1920x1080.
       if (deviceScreenInfo != null) {
           deviceScreenWidth = deviceScreenInfo.getWidth();
           deviceScreenHeight = deviceScreenInfo.getHeight();
       }
       layoutParams.width = (int) deviceScreenWidth;
       layoutParams.height = (int) deviceScreenHeight;
       surfaceView.setLayoutParams(layoutParams);

       float deviceScreenWidth2;
       float deviceScreenHeight2;

       if(deviceScreenInfo != null) {
           deviceScreenWidth2 = deviceScreenInfo.getWidth();
           deviceScreenHeight2 = deviceScreenInfo.getHeight();
       }else{
           deviceScreenWidth2 = 1920;
           deviceScreenHeight2 = 1080;
       }
       LogUtil2.d(TAG, "width: " + deviceScreenWidth2 + " height :" + deviceScreenHeight2);

       float screenWidthF = 1920;
       float screenHeightF = 1080;
       float scale;

       // Fits inside a 1920x1080 frame: a device narrower than 16:9 is fitted by height, a wider
       // one by width. For example, with 1080x2400, 0.45 < 1.78, so the scale is 1080/2400 = 0.45.
       if ((float) deviceScreenWidth2 / deviceScreenHeight2 < (double) screenWidthF / screenHeightF) {
           scale = (float) screenHeightF / deviceScreenHeight2;
       } else {
           scale = (float) screenWidthF / deviceScreenWidth2;
       }

       surfaceView.setScaleX(scale);
       surfaceView.setScaleY(scale);

       float scaledWidth = deviceScreenWidth2 * scale;
       float scaledHeight = deviceScreenHeight2 * scale;

       // Scaling happens about the view centre, so half the size change is added back to align the
       // left edge. For 1080x2400 this is (486-1080)/2 = -297.
       float translateX = (scaledWidth - deviceScreenWidth2) / 2f;
       surfaceView.setTranslationX(translateX);

       float extraOffset = (screenWidthF - scaledWidth) / 2f;
       // This replaces the value set above. It adds centring in the 1920 width: (1920-486)/2 =
       // 717, so the total X offset is 420.
       surfaceView.setTranslationX(translateX + extraOffset);

       // Aligns the top edge after scaling about the centre: for 2400 high, (1080-2400)/2 = -660.
       float translateY = (scaledHeight - deviceScreenHeight2) / 2f;
       surfaceView.setTranslationY(translateY);

       surfaceView.resetPivot();
   }

   public void showDialog(String title, CharSequence message) {
      DragAndDropDialog dragAndDropDialog = DragAndDropDialog.getInstance();
      dragAndDropDialog.showUploadDragAndDropErrorDialog(title, message);
   }

   @Override
   public void showErrorDialog(String msg) {
      // The parameters are cleared first so only this message is stored with the dialog.
      dialogManager.cache.clear();
      dialogManager.cache.put("msg", msg);
      dialogManager.dialog = showDialog(true, "", msg,
              getString(R.string.know_it), "", "",
              DialogButtons.POSITIVE, true, false, null, null);
      setDismissAnimation(dialogManager.dialog, mMask, null);
   }

   public final void handleConfirmFileExist(ResponseData raw, List remoteFileList, String targetPath,
                                            long operId) {
      // Each returned entry is handled on its own, so every entry with status 3 starts its own
      // upload of the whole list.
      for (ConfirmFileExistResponseValue itemExistResponseValue
            : (List<ConfirmFileExistResponseValue>) raw.getValue()) {
         switch (itemExistResponseValue.getStatus()) {
            case 1:
               ToastHelper.showToast(this, getString(R.string.send_path_not_exist));
               break;
            case 3:
               // Status 1 shows a toast and status 3 resets the pointer speed before the upload
               // starts; any other status is only logged.
               lastPointerSpeed = 0.0F;
               UploadToPcManager.getInstance().addUploadFiles(remoteFileList, targetPath, 2);
               break;
            default:
               LogUtil2.e(TAG, "ConfirmFileExist onFail status = " +
                     itemExistResponseValue.getStatus() + ", targetPath = " + targetPath);
               break;
         }
      }
   }
    /**
     * Offset for scroll action
     */
    public float mScrollOffset; // 手机屏幕高度
    public float displayRatio;
    public boolean mIsPortrait = false;
    public boolean isWheelScrolling; // 是否正在拖动选中
    public boolean needInitOnSurfaceCreated;
    public boolean isSurfaceCreated;
    public int mouseSensitivity; // 鼠标灵敏度
    public float lastRawX;
    public float lastRawY;
    // Raw screen position of the last virtual-mouse touch event; each move is measured from it.
    public int mouseDownRawX;
    public int mouseDownRawY;
    public int keyboardOffset; // 滚动速度
    public SavedControlStatus mSavedControlStatus;
    public final DialogManager mDialogHolder = new DialogManager();
    public final DialogManager mConfirmDialogHolder = new DialogManager();
    public BraleNixManager.TaskListener taskListener;
    public int windowOffsetY;
    public boolean isDialogShowing;
    // Set once a short toast has been shown on this screen.
    public boolean toastShown;

    /**
     * Entry point for mouse and touchpad events on the control window and pointer views. Only
     * relative-mouse and touchpad sources are handled; for any other source it returns false so
     * the caller can treat the event as a touch. For handled sources every action, including
     * unknown ones, returns true and is consumed.
     */
    public final boolean handleExternalMouseEvent(MotionEvent event) {
        LogUtil2.logError(TAG, "handleExternalMouseEvent=" + event + " isMousePointerMode=" + isMousePointerMode);
        if (!event.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE)
                && !event.isFromSource(InputDevice.SOURCE_TOUCHPAD)) {
            return false;
        }

        // A touchpad counts as a pointer device only when the same InputDevice also reports a
        // keyboard source. A touchpad without one releases pointer capture and drops back to
        // touchscreen mode, but its event still runs through the switch below.
        if (event.isFromSource(InputDevice.SOURCE_TOUCHPAD)) {
            InputDevice inputDevice = InputDevice.getDevice(event.getDeviceId());
            boolean hasKeyboardSource = inputDevice != null
                    && (inputDevice.getSources() & InputDevice.SOURCE_KEYBOARD) != 0;
            if (hasKeyboardSource) {
                isTouchPadSource = true;
            } else {
                LogUtil2.logInfo(TAG, "isFromSource:SOURCE_TOUCHPAD \u5207\u6362\u4e3a\u89e6\u5c4f\u6a21\u5f0f");
                mRootView.releasePointerCapture();
                isMousePointerMode = false;
                showLockedState(false, isCursorLocked);
                isTouchPadSource = false;
            }
        } else if ((!isMousePointerMode || mMousePointerDuplication.getVisibility() == View.INVISIBLE)
                && !isConnecting) {
            mRootView.requestPointerCapture();
            switchPointerMode(false);
            isMousePointerMode = true;
            LogUtil2.logInfo(TAG, "set isMousePointerMode true");
        }
        // 添加事件源记录
        mEventSources.add("2");

        // 处理鼠标事件
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                ((RemoteControlPresenter) presenter).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()),
                        (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                leftEdge = mControlWindow.getLeftEdge();
                rightEdge = mControlWindow.getRightEdge();
                topEdge = mControlWindow.getTopEdge();
                bottomEdge = mControlWindow.getBottomEdge();

                // 触摸板按相对位移计算偏移量
                int deltaX;
                int deltaY;
                // Touchpad coordinates are absolute, so the delta is the change from the previous
                // sample. lastRawX below zero marks the first sample after an up or cancel, which
                // only records a baseline and yields zero movement. For example, samples at x=100
                // then x=103 with sensitivity 2 give deltaX=6.
                if (isTouchPadSource) {
                    if (lastRawX < 0) {
                        lastRawX = event.getX();
                        lastRawY = event.getY();
                        deltaX = 0;
                        deltaY = 0;
                    } else {
                        deltaX = (int) ((event.getX() - lastRawX) * mouseSensitivity);
                        deltaY = (int) ((event.getY() - lastRawY) * mouseSensitivity);
                        lastRawX = event.getX();
                        lastRawY = event.getY();
                    }
                } else {
                    // 计算偏移量
                    deltaX = (int) event.getX() * mouseSensitivity;
                    deltaY = (int) event.getY() * mouseSensitivity;
                }
                int x = getPointerCenterX();
                int y = getPointerY();
                // 鼠标右键
                if (event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                    ((RemoteControlPresenter) presenter).dealRightMouseKey(x, y, false);
                    LogUtil2.logDebug(TAG, "\u53f3\u952e");
                } else if (event.getButtonState() == MotionEvent.BUTTON_PRIMARY) {
                    // The first move with the primary button held starts a drag at the current
                    // pointer. Later moves only extend it until ACTION_BUTTON_RELEASE clears
                    // isDraggingSelection.
                    if (!isDraggingSelection) {
                        LogUtil2.logError(TAG, "\u5f00\u59cb\u62d6\u52a8");
                        ((RemoteControlPresenter) presenter).dealMouseMove(x, y, x, y, "down");
                        isDraggingSelection = true;
                    }
                }

                // 结束拖动
                if (isSingleFingerDragMode || isDragging) {
                    ((RemoteControlPresenter) presenter).dealMouseMove(getPointerCenterX(), getPointerY(), getPointerCenterX(), getPointerY(), "up");
                    isSingleFingerDragMode = false;
                    isDragging = false;
                }
                // A keepDrag is sent only in remote file mode. Otherwise a plain move is sent even
                // while a selection drag is active.
                if (isDraggingSelection && RemoteControlPresenter.isRemoteFileMode) {
                    // 正在拖动选中，发送keepDrag事件
                    ((RemoteControlPresenter) presenter).dealMouseMove(getPointerCenterX(), getPointerY(), getPointerCenterX() + deltaX, getPointerY() + deltaY, "keepDrag");
                } else {
                    if (isSingleFingerDragMode || isDragging) {
                        ((RemoteControlPresenter) presenter).dealMouseMove(getPointerCenterX(), getPointerY(), getPointerCenterX(), getPointerY(), "up");
                    }
                    // 正常移动，发送move事件
                    ((RemoteControlPresenter) presenter).dealMouseMoveSend(getPointerCenterX(), getPointerY(), getPointerCenterX() + deltaX, getPointerY() + deltaY);
                }
                // Updates the pointer position from the delta before checking for window panning,
                // so the next getPointerCenterX and getPointerY read the new spot.
                updateMousePointerRect((int) event.getX(), (int) event.getY(), deltaX, deltaY);
                // The raw displacement is passed negated, with an edge threshold of 200. When this
                // call reports that it moved the video window, drawing the pointer is skipped for
                // this event.
                boolean needReturn = interceptMoveVideoWindow(event, -(int) event.getX(), -(int) event.getY(), leftEdge,
                        rightEdge, topEdge, bottomEdge, true, 200);
                if (needReturn) {
                    return true;
                }
                drawMousePointerMove(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets the touchpad baseline so the next touchpad move starts from zero instead
                // of jumping by the gap between gestures.
                lastRawX = -1.0F;
                lastRawY = -1.0F;
                isTouchPadSource = false;
                return true;
            case MotionEvent.ACTION_BUTTON_PRESS:
                if (event.getActionButton() == MotionEvent.BUTTON_PRIMARY) {
                    // A primary press is sent as a "down" at the pointer. The coordinates passed
                    // here are ignored in pointer mode.
                    sendTouchEvent(0.0F, 0.0F, "down", false);
                    // 检查双击
                    if (RemoteControlPresenter.isRemoteFileMode
                            && System.currentTimeMillis() - lastLeftClickTime < 300 && isDoubleClickArmed) {
                        ((RemoteControlPresenter) presenter).dealLeftMouseKey(lastLeftClickX, lastLeftClickY, true);
                        isDoubleClickArmed = false;
                    }
                    // Every press re-arms the double-click window, including the second press of a
                    // pair that was just reported.
                    lastLeftClickTime = System.currentTimeMillis();
                    isDoubleClickArmed = true;
                    return true;
                }
                if (event.getActionButton() == MotionEvent.BUTTON_SECONDARY) {
                    ((RemoteControlPresenter) presenter).dealRightMouseKey(getPointerCenterX(), getPointerY(), false);
                    LogUtil2.logInfo(TAG, "\u53f3\u952e");
                }
                return true;
            case MotionEvent.ACTION_BUTTON_RELEASE:
                // Releasing the primary button during a selection drag only finishes the drag with
                // an "up". No left click is sent for that release.
                if (event.getActionButton() == MotionEvent.BUTTON_PRIMARY && isDraggingSelection) {
                    isDraggingSelection = false;
                    int finalX = getPointerCenterX();
                    int finalY = getPointerY();
                    ((RemoteControlPresenter) presenter).dealMouseMove(finalX, finalY, finalX, finalY, "up");
                    LogUtil2.logError(TAG, "\u7ed3\u675f\u62d6\u52a8");
                    return true;
                }
                if (event.getActionButton() == MotionEvent.BUTTON_PRIMARY) {
                    LogUtil2.logError(TAG, "\u5de6\u952e");
                    // A left click is reported on release, and its position is kept as the anchor
                    // for a possible double click.
                    if (isDoubleClickArmed) {
                        ((RemoteControlPresenter) presenter).dealLeftMouseKey(getPointerCenterX(), getPointerY(), false);
                        lastLeftClickX = getPointerCenterX();
                        lastLeftClickY = getPointerY();
                    }
                    return true;
                }
                if (event.getActionButton() == MotionEvent.BUTTON_TERTIARY) {
                    LogUtil2.logInfo(TAG, "\u4e2d\u952e");
                    ((RemoteControlPresenter) presenter).dealMiddleMouseKey(getPointerCenterX(), getPointerY(), false);
                }
                return true;

            case MotionEvent.ACTION_SCROLL:
                LogUtil2.logError(TAG, "\u6eda\u52a8");
                // One wheel notch scrolls a twentieth of the available screen height, with only
                // the sign of AXIS_VSCROLL used. For example, an available height of 2000 gives
                // 100 per notch, negative when the axis value is below zero.
                if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0F) {
                    ((RemoteControlPresenter) presenter).dealMouseScroll(getPointerCenterX(), getPointerY(), 0.0F, -availableScreenHeight / 20);
                } else {
                    ((RemoteControlPresenter) presenter).dealMouseScroll(getPointerCenterX(), getPointerY(), 0.0F, availableScreenHeight / 20);
                }
                return true;

            default:
                return true;
        }
    }

    public final boolean onWindowTouch(View view, MotionEvent event) {
        return handleExternalMouseEvent(event);
    }

    /**
     * Puts the layout back to the no-keyboard state. The offsets and translations are cleared
     * before the available height is reset to the full screen, and onKeyboardHeightChanged is then
     * told the window's resulting vertical offset.
     */
    public void resetWindowViewPosition() {
        LogUtil2.logInfo(TAG, "resetWindowViewPosition");
        hideCustomKeyBoard();
        setCombinationKeyVisible(false);
        hideInputViews();
        windowOffsetY = 0;
        keyboardOffset = 0;
        mShortcutBar.setTranslationY(0.0F);
        mImeBottomView.setTranslationY(0.0F);
        availableScreenHeight = screenHeight;
        mControlWindow.resetAvailableScreenSize(screenWidth, screenHeight, true);
        onKeyboardHeightChanged(mControlWindow.getMoveY());
    }

    public void applyScaleFactor(float scaleFactor) {
        // A scale factor only updates the drag-and-drop upload progress dialog while a
        // drag-and-drop is running. Otherwise it is ignored.
        if (DragMonitorWrapper.getInstance().isDragAndroping()) {
            DragAndDropDialog.getInstance().showUploadDragAndDropProgressDialog(scaleFactor);
        }
    }

    @Override
    public void showExitConfirmDialog(DialogInterface.OnClickListener listener) {
        mDialogHolder.clickListener = listener;
        mDialogHolder.dialog = showDialog(true, getString(R.string.exit_confirm_title),
                getString(com.torviria.core.utils.CanvasUtils.isPad() ? R.string.exit_confirm_messages : R.string.exit_confirm_message),
                getString(R.string.exit_exit), "", getString(R.string.exit_cancel), -3,
                true, false, null, listener);
        Dialog dialog = mDialogHolder.dialog;
        if (dialog != null) {
            NightModeUtil.setViewNightMode(dialog.getWindow().getDecorView(), 1);
            // When the app's own dialog mask is already shown, the window dim is turned off so the
            // two don't darken the screen twice.
            if (mMask != null && mMask.isShown()) {
                mDialogHolder.dialog.getWindow().setDimAmount(0.0F);
            }
            mDialogHolder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    RemoteControlActivity.onExitDialogDismissedFor(RemoteControlActivity.this);
                }
            });
        }
    }

    /**
     * 虚拟鼠标左键点击，拖动中则结束拖动
     */
    public final void releaseMouseButton() {
        // Handles a left click from the virtual mouse. In remote file mode, a second click within
        // 300 ms and under 20 px on each axis of the first is sent as a double click at the first
        // click's position. A click that counts as a double click does not update the anchor.
        if (isDraggingSelection) {
            ((RemoteControlPresenter) presenter).dealMouseMove(getVirtualMousePointerX(), getVirtualMousePointerY(),
                    getVirtualMousePointerX(), getVirtualMousePointerY(), "up");
            isDraggingSelection = false;
        } else {
            if (!RemoteControlPresenter.isRemoteFileMode) {
                ((RemoteControlPresenter) presenter).dealLeftMouseKey(getVirtualMousePointerX(), getVirtualMousePointerY(), false);
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 300 && Math.abs(lastClickX - getVirtualMousePointerX()) < 20
                        && Math.abs(lastClickY - getVirtualMousePointerY()) < 20) {
                    ((RemoteControlPresenter) presenter).dealLeftMouseKey(lastClickX, lastClickY, true);
                } else {
                    lastClickTime = currentTime;
                    lastClickX = getVirtualMousePointerX();
                    lastClickY = getVirtualMousePointerY();
                    ((RemoteControlPresenter) presenter).dealLeftMouseKey(lastClickX, lastClickY, false);
                }
            }
        }
        // The click ripple is centred on the touch point inside the virtual mouse view, which is
        // why half the ripple's size is subtracted.
        showCircleWave(mVirtualMouseView.getX() + lastTouchX - mCircleWaveView.getWidth() / 2,
                mVirtualMouseView.getY() + lastTouchY - mCircleWaveView.getHeight() / 2);
        hasPendingAction = false;
    }

    /**
     * Touchpad or touch events from outside are handled on the UI thread and always reported as
     * consumed. Nothing is done if the activity is finishing or the root view is absent.
     * Stylus-on-touchscreen events are dropped.
     */
    public final boolean handleExternalTouchPad(final MotionEvent event) {
        if (!isFinishing() && mRootView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil2.logDebug(RemoteControlActivity.this.tag,
                            "handleExternalTouchPad isMousePointerMode="
                            + RemoteControlActivity.this.isMousePointerMode
                            + ",event=" + String.valueOf(event));
                    if (event.getSource() != (InputDevice.SOURCE_STYLUS | InputDevice.SOURCE_TOUCHSCREEN)) {
                        // A plain mouse with no pointer capture switches to pointer mode. Capture
                        // is requested only when the connect layout isn't visible and capture
                        // isn't already held. The event itself is not forwarded.
                        if (event.getSource() == InputDevice.SOURCE_MOUSE && !RemoteControlActivity.this.isPointerCaptured()) {
                            if (RemoteControlActivity.this.mConnectLayout.getVisibility() != View.VISIBLE
                                    && !RemoteControlActivity.this.mRootView.hasPointerCapture()) {
                                RemoteControlActivity.this.mRootView.requestPointerCapture();
                            }
                            RemoteControlActivity.switchPointerModeFor(RemoteControlActivity.this, false);
                            RemoteControlActivity.this.isMousePointerMode = true;
                            LogUtil2.logInfo(RemoteControlActivity.this.tag,
                                    "\u5207\u6362\u4e3a\u6307\u9488\u6a21\u5f0f");
                            return;
                        }
                        // Any other source leaves pointer mode, hides all three pointer images and
                        // passes the event to the touchpad handler, if one exists.
                        if (RemoteControlActivity.this.isMousePointerMode) {
                            RemoteControlActivity.this.mRootView.releasePointerCapture();
                            RemoteControlActivity.this.isMousePointerMode = false;
                            LogUtil2.logInfo(RemoteControlActivity.this.tag,
                                    "\u5207\u6362\u4e3a\u89e6\u5c4f\u6a21\u5f0f");
                            RemoteControlActivity activity = RemoteControlActivity.this;
                            activity.showLockedState(false, activity.isCursorLocked);
                        }
                        if (RemoteControlActivity.this.mMousePointer.getVisibility() == View.VISIBLE) {
                            RemoteControlActivity.this.mMousePointer.setVisibility(View.INVISIBLE);
                        }
                        if (RemoteControlActivity.this.mMousePointerDuplicationS.getVisibility() == View.VISIBLE) {
                            RemoteControlActivity.this.mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                        }
                        if (RemoteControlActivity.this.mMousePointerDuplication.getVisibility() == View.VISIBLE) {
                            RemoteControlActivity.this.mMousePointerDuplication.setVisibility(View.INVISIBLE);
                        }
                        RemoteControlActivity.this.mEventSources.add("3");
                        if (RemoteControlActivity.this.gestureRecognizer != null) {
                            RemoteControlActivity.this.gestureRecognizer.handleTouchEvent(event);
                        }
                    }
                }
            });
        }
        return true;
    }

    public final boolean onPointerTouch(View view, MotionEvent event) {
        return handleExternalMouseEvent(event);
    }

    public final void hideConnectLayout() {
        // The layout is made INVISIBLE only when the fade finishes, so it stays visible while the
        // animation plays; the pad shows once it is gone.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mConnectLayout.setVisibility(View.INVISIBLE);
                // The fade runs on after the screen has closed; the pad is not shown then.
                if (!isDestroyed()) {
                    showMousePadView();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mConnectLayout.startAnimation(animation);
    }

    public final void showVirtualMouse() {
        if (!isVirtualMouseVisible()) {
            mVirtualMouseView.setMiddleKeyDown(false);
            mVirtualMouseView.setVisibility(View.VISIBLE);
            LogUtil2.logInfo(TAG, "mVirtualMouseView.getX():" + mVirtualMouseView.getX() + " mVirtualMouseView.getY():" + mVirtualMouseView.getY());
            // The guide is shown 300 ms after the mouse appears, which lets the view lay out
            // first.
            mVirtualMouseView.postDelayed(() -> showVirtualMouseGuide(), 300L);
        }

    }

    @Override
    public void onSurfaceCreated() {
        LogUtil2.logInfo(TAG, "onSurfaceCreated");
        isSurfaceCreated = true;
        // Setup that was deferred until the surface exists runs only once.
        // needInitOnSurfaceCreated is cleared after it completes.
        if (!needInitOnSurfaceCreated) {
            return;
        }
        updateScreenSize(getResources().getConfiguration());
        initWindowView();
        initControlState();
        needInitOnSurfaceCreated = false;
    }

    @Override
    public void onSurfaceDestroyed() {
        LogUtil2.logInfo(TAG, "onSurfaceDestroyed");
        isSurfaceCreated = false;
    }

    /**
     * 发送虚拟鼠标中键点击
     */
    public final void sendMiddleClick() {
        ((RemoteControlPresenter) presenter).dealMiddleMouseKey(getVirtualMousePointerX(), getVirtualMousePointerY(), false);
        showCircleWave(mVirtualMouseView.getX() + lastTouchX - mCircleWaveView.getWidth() / 2,
                mVirtualMouseView.getY() + lastTouchY - mCircleWaveView.getHeight() / 2);
    }

    /**
     * 发送触摸事件
     *
     * @param x x
     * @param y y
     */
    public final void sendTouchEvent(float x, float y, String eventType, boolean isCenter) {
        // Touch events are sent only when the presenter's isLockScreen() returns true. In pointer
        // mode the pointer position is used. When isCenter is false, the screen coordinates are
        // shifted by the window's left and top edges into window-local ones.
        if (((RemoteControlPresenter) presenter).isLockScreen()) {
            if (isMousePointerMode) {
                ((RemoteControlPresenter) presenter).dealMouseMove(getPointerCenterX(), getPointerY(), getPointerCenterX(), getPointerY(), eventType);
            } else if (isCenter) {
                ((RemoteControlPresenter) presenter).dealMouseMove(x, y, x, y, eventType);
            } else {
                ((RemoteControlPresenter) presenter).dealMouseMove(x - mControlWindow.getLeftEdge(), y - mControlWindow.getTopEdge(),
                        x - mControlWindow.getLeftEdge(), y - mControlWindow.getTopEdge(),
                        eventType);
            }
        }
    }

    public final void onCloseClick(View view) {
        zoomControlWindow(false);
    }

    public void uploadDraggedFiles(List<SendObject> selectedChildFiles, long dropTime,
                                   float rawX, float rawY) {
        // A drop is refused while the phone screen is locked.
        if (!ScreenStateUtils.isScreenUnlocked()) {
            showShortToast(getString(R.string.lock_screen_unable_operation));
            return;
        }
        final DragUploadRequestValue dragUploadRequestValue = new DragUploadRequestValue();
        // The cursor is reported relative to the mirrored window's left and top edges, together
        // with its scaled on-screen size.
        dragUploadRequestValue.setCursorX(rawX - mControlWindow.getLeftEdge());
        dragUploadRequestValue.setCursorY(rawY - mControlWindow.getTopEdge());
        dragUploadRequestValue.setViewWidth((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()));
        dragUploadRequestValue.setViewHeight((int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));

        List<DragUploadRequestValue.DragFileInfo> list = new ArrayList<>();

        for (SendObject child : selectedChildFiles) {
            DragUploadRequestValue.DragFileInfo fileInfo = new DragUploadRequestValue.DragFileInfo();
            // Each file gets a fresh UUID that is also written back onto its SendObject. This lets
            // later progress be matched to the item that was dragged.
            fileInfo.setId(UUID.randomUUID().toString());
            child.id = fileInfo.getId();
            fileInfo.setName(child.getName());
            list.add(fileInfo);
        }
        dragUploadRequestValue.setFileList(list);
        ((RemoteControlPresenter) presenter).uploadDragFiles(dragUploadRequestValue, selectedChildFiles, dropTime);

    }

    public void showRemoteConfirmDialog(DialogInterface.OnClickListener confirmListener) {
        mConfirmDialogHolder.clickListener = confirmListener;
        View content = View.inflate(this, R.layout.layout_confirm_dialog_custom_view,
                null);
        ImageView imageView = content.findViewById(R.id.icon);
        if (DeviceUtils.isMacTarget()) {
            imageView.setImageResource(R.drawable.ic_cmd_tip);
        } else {
            imageView.setImageResource(R.drawable.ic_alt_tip);
        }
        TextView tvTitle = content.findViewById(R.id.tv_title);
        ViewUtils.setBoldText(getBaseContext(), tvTitle); //粗体
        NightModeUtil.setViewNightMode(imageView, 0);
        VCheckBox vCheckBox = content.findViewById(R.id.checkbox);
        vCheckBox.setChecked(((RemoteControlPresenter) presenter).isFullScreenAdaptNotRemind());
        vCheckBox.setOnClickListener(view -> onPrivacyCheckChanged(vCheckBox, view));
        TextView tvCheckBoxText = content.findViewById(R.id.tv_alt_test);
        tvCheckBoxText.setOnClickListener(view -> onToggleCheckBox(vCheckBox, view));
        mConfirmDialogHolder.dialog = showDialog(false, getString(R.string
                        .realme_control_full_screen_key_confirm),
                "", getString(R.string.common_btn_ok), "",
                getString(R.string.common_btn_cancel), DialogButtons.NEGATIVE, true,
                false, content, confirmListener);
        NightModeUtil.setViewNightMode(mConfirmDialogHolder.dialog.getWindow().getDecorView(), 1);
        setDismissAnimation(mConfirmDialogHolder.dialog, mMask, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // Dismissing without acceptance clears the "don't remind" preference, even if the
                // checkbox was ticked.
                if (!RemoteControlActivity.isConfirmDialogAcceptedFor(RemoteControlActivity.this)) {
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter)
                            .setFullScreenNotRemind(false);
                }
            }
        });
    }

    @Override
    public void onRemoteNotify() {}

    public final void updateVirtualMousePosition(MotionEvent event, int offsetX, int offsetY) {
        // A pending press or pointer capture turns virtual mouse movement into a drag. Capture
        // uses the right-button variants. After the first "down", keepDrag is sent only when the
        // move exceeds 1 px on an axis.
        if (hasPendingAction || hasPointerCapture) {
            if (!isDraggingSelection) {
                String side = hasPointerCapture ? "rightDown" : "down";
                ((RemoteControlPresenter) presenter).dealMouseMove(getVirtualMousePointerX(), getVirtualMousePointerY(),
                        getVirtualMousePointerX(), getVirtualMousePointerY(), side);
                isDraggingSelection = true;
            } else if (isDraggingSelection && (Math.abs(offsetX) > 1 || Math.abs(offsetY) > 1)) {
                String side = hasPointerCapture ? "rightKeepDrag" : "keepDrag";
                ((RemoteControlPresenter) presenter).dealMouseMove(getVirtualMousePointerX(), getVirtualMousePointerY(),
                        virtualMouseLeft - leftEdge + lastTouchX, virtualMouseTop - topEdge + lastTouchY, side);
            }
            mDottedBoxView.layout(virtualMouseLeft + DensityUtils.dpToPx(15.0F), virtualMouseTop + DensityUtils.dpToPx(6.0F),
                    virtualMouseLeft + DensityUtils.dpToPx(15.0F) + mDottedBoxView.getWidth(),
                    virtualMouseTop + DensityUtils.dpToPx(6.0F) + mDottedBoxView.getHeight());
        } else {
            if (!mVirtualMouseView.isWheelClickMode()) {
                ((RemoteControlPresenter) presenter).dealMouseMoveSend(getVirtualMousePointerX(), getVirtualMousePointerY(),
                        virtualMouseLeft - leftEdge + lastTouchX, virtualMouseTop - topEdge + lastTouchY);
            }
        }
        // The view is moved with translation from its laid-out position, so layout coordinates
        // stay fixed.
        mVirtualMouseView.setTranslationX(virtualMouseLeft - mVirtualMouseView.getLeft());
        mVirtualMouseView.setTranslationY(virtualMouseTop - mVirtualMouseView.getTop());

        if (mVirtualMouseView.isWheelClickMode()) {
            // In wheel mode, vertical finger movement becomes scroll distance at twice the scroll
            // speed, with the sign inverted. For example, offsetY=5 with speed 1.5 gives -15.
            mScrollOffset = -offsetY * 2 * mScrollSpeed;
            double angle = calcAngle(event.getRawX(), event.getRawY());
            mVirtualMouseView.setMousePointerImageLevel(1);
            // The pointer is rotated to face the drag direction in each quadrant. A move along a
            // single axis, where one offset is zero, leaves the rotation unchanged.
            if (offsetX > 0 && offsetY > 0) {
                mVirtualMouseView.setMousePointerRotation((float) angle + 90.0F);
            }
            if (offsetX > 0 && offsetY < 0) {
                mVirtualMouseView.setMousePointerRotation((float) (90.0 - Math.abs(angle)));
            }
            if (offsetX < 0 && offsetY > 0) {
                mVirtualMouseView.setMousePointerRotation((float) (-90.0 - Math.abs(angle)));
            }
            if (offsetX < 0 && offsetY < 0) {
                mVirtualMouseView.setMousePointerRotation(-((float) angle + 90.0F));
            }
            // Any pending repeat is cancelled before a new scroll is sent, so only one repeating
            // scroll task runs at a time.
            if (Math.abs(offsetY) > 0 && isWheelScrolling) {
                cancelPendingTask();
                ((RemoteControlPresenter) presenter).dealMouseScroll(getVirtualMousePointerX(), getVirtualMousePointerY(), 0.0F, mScrollOffset);
                startMouseScroll(100, 3, mScrollOffset);
            }
        }
    }
    public ScheduledFuture cumulativeOffsetTask;
    public ScheduledExecutorService mScheduler;
    public float gestureStartX;
    public List mFunctionItems;
    public boolean isDragFlag;
    public KeyboardPresenter mKeyboardPresenter;
    public boolean mouseRightPressed;
    public boolean isGestureHandled;
    public boolean wasCustomKeyBoardShown;
    public QuaviBexTracker quaviBexTracker;
    public boolean mIsScreenRotating;
    public boolean isActivityStopped;
    public boolean isScrollStarted;

    public final void repositionMouseOnConfigChange() {
        LogUtil2.i(tag, "handleMouseOnConfigurationChanged start,mMousePointerX=" + mousePointerX + "mMousePointerY=" + mousePointerY);
        if (mConnectLayout == null || isDestroyed()) {
            return;
        }
        int controlWindowLeft = mControlWindow.getLeftEdge();
        int controlWindowTop = mControlWindow.getTopEdge();
        if (isMousePointerMode) {
            // An origin pointer counts as never placed, so the pointer is not moved to the
            // window's top-left corner.
            if (mousePointerX == 0.0f && mousePointerY == 0.0f) {
                return;
            }
            // Maps the stored content-space pointer back to screen space: content coordinate times
            // scale plus the window's left or top edge.
            mMouseLeft = (int) ((mousePointerX * mControlWindow.getScale()) + controlWindowLeft);
            mouseRight = mMouseLeft + mMousePointer.getWidth();
            mMouseTop = (int) ((mousePointerY * mControlWindow.getScale()) + controlWindowTop);
            mouseBottom = mMouseTop + mMousePointer.getHeight();
            drawMousePointerMove(false);
            LogUtil2.i(tag, "mMouseLeft=" + mMouseLeft + " mMouseTop=" + mMouseTop);
        } else {
            // Both values at 0 means no position has been recorded yet, so there is nothing to
            // restore.
            if (cursorScale == 0.0f && lastMousePointerY == 0.0f) {
                return;
            }
            // Stores the cursor position in window-content coordinates (divided by the scale), so
            // it can be laid out again at the new scale and edges.
            cursorScale = getVirtualMousePointerX() / mControlWindow.getScale();
            lastMousePointerY = getVirtualMousePointerY() / mControlWindow.getScale();
            mVirtualMouseView.setTranslationX(
                    (cursorScale * mControlWindow.getScale()) + controlWindowLeft - mVirtualMouseView.getLeft());
            mVirtualMouseView.setTranslationY(
                    (lastMousePointerY * mControlWindow.getScale()) + controlWindowTop - mVirtualMouseView.getTop());
            // Clamps the virtual mouse so its bottom and right stay inside the control window
            // after it is repositioned.
            if (mVirtualMouseView.getBottom() + mVirtualMouseView.getTranslationY() > mControlWindow.getBottomEdge()) {
                mVirtualMouseView.setTranslationY(
                        mControlWindow.getBottomEdge() - mVirtualMouseView.getBottom());
            }
            if (mVirtualMouseView.getRight() + mVirtualMouseView.getTranslationX() > mControlWindow.getRightEdge()) {
                mVirtualMouseView.setTranslationX(
                        mControlWindow.getRightEdge() - mVirtualMouseView.getRight());
            }
        }
        // The layout was just rebuilt from content coordinates, so any offset kept from an earlier
        // keyboard shift no longer applies.
        keyboardHeightOffset = 0;
        LogUtil2.i(tag, "handleMouseOnConfigurationChanged end,mMousePointer=" + mMousePointer.getTranslationZ()
                + " mMousePointerDuplicationS=" + mMousePointerDuplicationS.getTranslationZ()
                + " mMousePointerDuplication=" + mMousePointerDuplication.getTranslationZ()
                + mControlWindow.getTranslationZ());
    }

    public final void onRootViewClick(View view) {
        zoomControlWindow(true);
    }

    public final void setCombinationKeyVisible(boolean visible) {
        setPadSelected(visible);
        // setPadSelected runs even when the activity is finishing. The layout fields are only
        // touched while views are still bound.
        if (isFinishing() || mRootView == null) {
            return;
        }
        isCombinationKeyVisible = visible;
        mCombinationKeyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateLayoutState();
    }

    public void scheduleLongPress(MotionEvent ev, float originX, float originY, int delaySeconds, int option) {
        LogUtil2.i(tag, "startLongPressTimer");
        isGestureHandled = false;
        cancelScheduledTasks();
        // delaySeconds is in seconds and is converted to milliseconds here. Any earlier task is
        // cancelled first, so only one long-press timer is pending at a time.
        scheduledTask = mScheduler.schedule(new LongPressRunnable(ev, originX, originY), delaySeconds * 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void showKeyboardPresenter() {
        // An open keyboard presenter is reused, so a second one is never stacked on top.
        if (mKeyboardPresenter != null && mKeyboardPresenter.isShowing()) return;
        mKeyboardPresenter = new KeyboardPresenter(this);
        mKeyboardPresenter.show(hangHelper.isInQuaviBex());
    }

    @Override
    public boolean isInputEnabled() {
        // Input is refused while portrait lock is on.
        return !isLockPortrait;
    }

    public final void releaseMouseButton2() {
        // A right button that was reported as held gets its "rightUp" sent. Otherwise the release
        // is sent as a plain right click.
        if (mouseRightPressed) {
            ((RemoteControlPresenter) presenter).sendMouseAction(getVirtualMousePointerX(), getVirtualMousePointerY(), getVirtualMousePointerX(), getVirtualMousePointerY(), "rightUp");
            mouseRightPressed = false;
        } else {
            ((RemoteControlPresenter) presenter).sendRightClick(getVirtualMousePointerX(), getVirtualMousePointerY(), false);
        }
        isRightKeyDown = false;
        // The wave is centered on the last touch point, measured relative to the virtual mouse
        // view.
        showCircleWave(mVirtualMouseView.getX() + lastTouchX - mCircleWaveView.getWidth() / 2,
                mVirtualMouseView.getY() + lastTouchY - mCircleWaveView.getHeight() / 2);
    }

    public final void onKeyboardHeightChanged(int heightOffset) {
        if (DeviceUtils.isPad()) return;
        if (mConnectLayout == null || isDestroyed()) return;
        LogUtil2.i(tag, "handleMouseOnKeyboardHeightChanged start,dy=" + heightOffset);
        LogUtil2.d(tag, "mAvailableScreenHeight=" + availableScreenHeight + " mControlWindow.getLastTransY()=" + mControlWindow.getLastTransY());
        LogUtil2.d(tag, "handleMouseOnKeyboardHeightChanged before mMousePointer.getLeft=" + mMousePointer.getLeft() + " mMousePointer.getBottom=" + mMousePointer.getBottom() + " (int) mControlWindow.getLastTransY()=" + ((int) mControlWindow.getLastTransY()));
        // The views are offset directly so the change shows at once, and the topMargins are
        // changed too so the shift survives the next layout pass.
        mMousePointer.offsetTopAndBottom(heightOffset);
        mMousePointerDuplication.offsetTopAndBottom(heightOffset);
        mMousePointerDuplicationS.offsetTopAndBottom(heightOffset);
        pointerLayoutParams.topMargin += heightOffset;
        duplicationLayoutParams.topMargin += heightOffset;
        duplicationSLayoutParams.topMargin += heightOffset;
        keyboardHeightOffset = heightOffset;
        LogUtil2.d(tag, "handleMouseOnKeyboardHeightChanged mMousePointer.getLeft=" + mMousePointer.getLeft() + " mMousePointer.getBottom=" + mMousePointer.getBottom());
        LogUtil2.i(tag, "mMousePointerX=" + mousePointerX + " mMousePointerY=" + mousePointerY);
        // Only follow the keyboard while the virtual mouse stays above the available screen bottom
        if (mVirtualMouseView.getTranslationY() + heightOffset + mVirtualMouseView.getTop() + mVirtualMouseView.getHeight() < availableScreenHeight) {
            mVirtualMouseView.setTranslationY(mVirtualMouseView.getTranslationY() + heightOffset);
            // Recomputes the content-space cursor after the shift so a later config change
            // restores the shifted position.
            cursorScale = getVirtualMousePointerX() / mControlWindow.getScale();
            lastMousePointerY = getVirtualMousePointerY() / mControlWindow.getScale();
            LogUtil2.i(tag, "handleMouseOnKeyboardHeightChanged end");
        }
    }

    public final void onShortcutKeyClick2(View view, int position) {
        long now = System.currentTimeMillis();
        // Taps closer together than 650 ms are dropped, so one double tap cannot toggle a key row
        // twice.
        if (now - this.lastShortcutClickTime < 650L) return;
        this.lastShortcutClickTime = now;
        // Saved before position 0 processing, which may hide the custom keyboard and change what
        // isCustomKeyBoardShown() reports.
        wasCustomKeyBoardShown = isCustomKeyBoardShown();
        if (position == 0) {
            wasCustomKeyBoardShown = false;
            ((RemoteControlPresenter) presenter).resetKeyState();
            if (!((RemoteControlPresenter) presenter).isShiftHeld()) {
                isCombinationKeyVisible = true;
                if (insetsCallback != null && insetsCallback.isImeVisibleAndOpen()) {
                    ((RemoteControlPresenter) presenter).setCtrlHeld(true);
                }
                // Read before hideCustomKeyBoard(), so the refresh gets the state from before it
                // was hidden.
                boolean customKeyboardVisible = isCustomKeyBoardShown();
                hideCustomKeyBoard();
                refreshKeyboardLayout(DeviceUtils.isLandscape(), customKeyboardVisible, false);
                // A second refresh runs after 100 ms, once the layout changes above have been
                // applied.
                delayHandler.postDelayed(new DelayedRefreshRunnable(this), 100L);
            } else {
                isCombinationKeyVisible = false;
                restoreKeyboardState();
            }
        }
        ShortcutKeyType shortcutKey = (ShortcutKeyType) this.shortcutAdapter.getKeys().get(position);
        // This one entry toggles the F1–F12 row. Every other entry is sent as a key-down event,
        // and only when insetsCallback exists.
        if (shortcutKey.getKey().equals(getString(R.string.fun_key))) {
            if (isFinishing() || mRootView == null) return;
            if (mF1F12ShortKeyLayout.getVisibility() == View.VISIBLE) {
                mF1F12ShortKeyLayout.setVisibility(View.GONE);
            } else {
                mF1F12ShortKeyLayout.setVisibility(View.VISIBLE);
            }
        } else if (insetsCallback != null) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, shortcutKey.getKeyCode());
            ((RemoteControlPresenter) presenter).dealKeyEvent(keyEvent,
                    true, insetsCallback.isImeVisibleAndOpen(), true);
            refreshShortcutBar();
        }
    }

    public final void hideCustomKeyBoard() {
        setPadSelected(false);
        if (mCustomKeyBoardLayout != null) {
            mCustomKeyBoardLayout.setVisibility(View.GONE);
        }
        updateLayoutState();
    }

    public void startMouseScroll(int delayMs, int direction, float speed) {
        LogUtil2.i(tag, "startMouseScrollTimer");
        cancelPendingTask();
        // Repeats every 20 ms after the first delay until cancelled. cancelPendingTask() runs
        // first so two scroll loops never run together.
        mHideTask = this.mScheduler.scheduleAtFixedRate(() -> postPdOnUiThread(direction, speed), delayMs, 20L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onTouchMove(float mouseX, float mouseY, float velocity) {
    }

    public final void restoreKeyMousePad() {
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mKeyMousePadView == null || isDestroyed()) {
                    return;
                }
                // Runs after 500 ms and is skipped when the activity has already been destroyed or
                // the views are unbound.
                RemoteControlActivity.updateKeyMousePadState(RemoteControlActivity.this, false);
            }
        }, 500L);
    }

    public final boolean moveVideoWindowByVirtualMouse(int dx, int dy) {
        if (mControlWindow == null) {
            return false;
        }
        int i = 0;
        // Centering margin for the scaled control window: half the horizontal space it leaves
        // empty, or 0 when it is as wide as the screen or wider. With screenWidth 1080 and a
        // scaled width 900, baseX is 90.
        int baseX = (int) ((screenWidth - (mControlWindow.getWidth() * mControlWindow.getScaleX())) > 0.0f ? (screenWidth - (mControlWindow.getWidth() * mControlWindow.getScaleX())) / 2.0f : 0);
        // Same centering margin vertically, measured against availableScreenHeight instead of the
        // full screen height.
        int baseY = (int) ((availableScreenHeight - (mControlWindow.getHeight() * mControlWindow.getScaleY())) > 0.0f ? (availableScreenHeight - (mControlWindow.getHeight() * mControlWindow.getScaleY())) / 2.0f : 0);
        LogUtil2.d(tag, "handleMoveVideoWindowByVirtualMouse dx=" + dx + " dy=" + dy);
        LogUtil2.d(tag, "mControlWindow.getLeftEdge()=" + mControlWindow.getLeftEdge() + "mControlWindow.getTopEdge()=" + mControlWindow.getTopEdge() + " mVirtualMouseLeft=" + this.virtualMouseLeft);
        LogUtil2.d(tag, "leftMargin=" + baseX + " topMargin=" + baseY);
        this.leftEdge = mControlWindow.getLeftEdge();
        this.rightEdge = mControlWindow.getRightEdge();
        this.topEdge = mControlWindow.getTopEdge();
        this.bottomEdge = mControlWindow.getBottomEdge();
        // The picture pans only while the virtual mouse is pushed against the matching edge and
        // the window still extends past its centered position on that side. Moving left (dx < 0)
        // needs the window's left edge to lie left of baseX and the mouse to sit at or left of
        // baseX.
        boolean isPicRightMovable = dx < 0 && this.leftEdge < baseX && this.virtualMouseLeft <= baseX;
        boolean isPicLeftMovable = dx > 0 && this.rightEdge > screenWidth - mVirtualMouseView.getWidth() && this.virtualMouseRight >= screenWidth;
        // The top and bottom checks allow 100 px of slack, so the pan starts before the mouse
        // reaches the exact vertical edge.
        boolean isPicTopMovable = dy < 0 && this.topEdge < baseY && this.virtualMouseTop <= baseY + 100;
        boolean isPicBottomMovable = dy > 0 && this.bottomEdge > availableScreenHeight - mVirtualMouseView.getHeight() && this.virtualMouseBottom >= availableScreenHeight - 100;
        LogUtil2.d(tag, "isPicLeftMovable=" + isPicLeftMovable + " isPicRightMovable=" + isPicRightMovable);
        LogUtil2.d(tag, "isPicTopMovable=" + isPicTopMovable + " isPicBottomMovable=" + isPicBottomMovable);
        if (isPicLeftMovable || isPicRightMovable) {
            // The window moves opposite to the mouse delta, so content scrolls under a mouse held
            // at the edge.
            mControlWindow.moveBy(-dx, 0.0f);
            i = 1;
        }
        if (isPicTopMovable || isPicBottomMovable) {
            mControlWindow.moveBy(0.0f, -dy);
            i = 1;
        }
        // Pull the window back when its right or bottom edge has left a gap on screen
        if (this.rightEdge < screenWidth - baseX && (virtualMouseRight < this.rightEdge || mVirtualMouseView.getVisibility() != View.VISIBLE)) {
            mControlWindow.moveBy((screenWidth - baseX) - this.rightEdge, 0.0f);
        }
        if (this.bottomEdge < availableScreenHeight - baseY && (virtualMouseBottom < this.bottomEdge || mVirtualMouseView.getVisibility() != View.VISIBLE)) {
            mControlWindow.moveBy(0.0f, (availableScreenHeight - baseY) - this.bottomEdge);
        }
        // True only when the mouse delta was used to pan the window. The snap-back corrections
        // below do not count toward the result.
        return i != 0;
    }

    public final boolean onVideoWindowTouch(View view, MotionEvent event) {
        return handleExternalMouseEvent(event);
    }

    public final void showCustomKeyBoard(boolean changeMargin, boolean dragMode) {
        LogUtil2.d(tag, "\u8c03\u7528\uff1asetCustomKeyBoardViewVisible");
        setPadSelected(true);
        setShortcutBarVisible(true);
        if (mCustomKeyBoardLayout != null && mCustomKeyBoardLayout.getVisibility() != View.VISIBLE) {
            mCustomKeyBoardLayout.setVisibility(View.VISIBLE);
            mCustomKeyBoardView.setVisibility(View.VISIBLE);
        }
        if (mLayoutBackToKeyboard.getVisibility() != View.VISIBLE) {
            mLayoutBackToKeyboard.setVisibility(View.VISIBLE);
        }
        updateLayoutState();
    }

    public void startMouseMove(int dx, int dy, int delaySeconds) {
        cancelPendingTask();
        // Repeats every 12 ms after a delay given in seconds. cancelPendingTask() runs first so an
        // older move loop cannot keep running.
        mHideTask = mScheduler.scheduleAtFixedRate(() -> postMouseUpdate(dx, dy), delaySeconds * 1000, 12L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onSystemFilter(boolean show) {
        imeShownFallback = show;
        Dialog dialog = functionSelectDialog;
        if (dialog != null && dialog.isShowing()) {
            // The list is only rebuilt while the dialog is showing, so it reflects the new IME
            // flag.
            functionItems.clear();
            functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(isDragFlag, isMousePointerMode, imeShownFallback, DeviceUtils.isPad(), isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyOn(), extraFunctionEnabled));
            functionSelectAdapter.notifyDataSetChanged();
        }
        ((RemoteControlPresenter) presenter).setSipFlag(imeShownFallback);
        if (imeShownFallback) {
            // The audio guide and choice dialog show once, on the first time the IME is shown in
            // remote file mode. Clearing the preference stops them from showing again.
            if (RemoteControlPresenter.isRemoteFileMode && PreferenceStore.getInstance().getBoolean("isFirstOpenAudio", true)) {
                showFirstOpenAudioGuide();
                showChoiceDialog();
                PreferenceStore.getInstance().putBoolean("isFirstOpenAudio", false);
            }
            showShortToast(getString(R.string.toast_open_audio));
            EventTracker.report("9", "1", RemoteControlPresenter.isRemoteFileMode);
        }
    }

    public final void showTransferBubbleDelayed() {
        if (!((RemoteControlPresenter) presenter).isFileTransferBubbleShown()) return;
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mKeyMousePadView == null || isDestroyed()) {
                    return;
                }
                // Any other overlay that is showing blocks the bubble. For the function dialog and
                // the IME, the bubble preference is also turned off.
                if (RemoteControlActivity.this.privateDialogManager.dialog != null
                        && RemoteControlActivity.this.privateDialogManager.dialog.isShowing()) {
                    LogUtil2.e(RemoteControlActivity.this.tag,
                            "mSceenPrivateDialog is showing,transferBubble not show");
                    return;
                }
                if (RemoteControlActivity.this.mFloatPopupWindow != null
                        && RemoteControlActivity.this.mFloatPopupWindow.isShowing()) {
                    LogUtil2.e(RemoteControlActivity.this.tag,
                            "mGestureGuidePopupWindow is showing,transferBubble not show");
                    return;
                }
                if (RemoteControlActivity.getFunctionSelectDialog(RemoteControlActivity.this) != null
                        && RemoteControlActivity.getFunctionSelectDialog(RemoteControlActivity.this).isShowing()) {
                    LogUtil2.e(RemoteControlActivity.this.tag,
                            "mFunctionSelectDialog is showing,transferBubble not show");
                    LogUtil2.e(RemoteControlActivity.this.tag,
                            "SP_FILE_TRANSFER_SHOW_BUBBLE set false");
                    PreferenceStore.getInstance().putBoolean("SP_FILE_TRANSFER_SHOW_BUBBLE", false);
                    return;
                }
                if (RemoteControlActivity.isImePreShow(RemoteControlActivity.this)) {
                    LogUtil2.e(RemoteControlActivity.this.tag,
                            "mImePreShow is true,transferBubble not show");
                    LogUtil2.e(RemoteControlActivity.this.tag,
                            "SP_FILE_TRANSFER_SHOW_BUBBLE set false");
                    PreferenceStore.getInstance().putBoolean("SP_FILE_TRANSFER_SHOW_BUBBLE", false);
                    return;
                }
                mKeyMousePadView.showFileTransferBubbleWide();
            }
        }, 500L);
    }

    public final void adjustShortcutBarForIme() {
        mImeBottomView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after 100 ms so the IME bottom view has been measured. The shortcut bar is
                // lifted above it by that height.
                mShortcutBar.setTranslationY(0 - mImeBottomView.getHeight());
            }
        }, 100L);
    }

    public final void handleSurfaceChanged() {
        // Each early return clears its own one-shot flag, so only the first surface change after
        // that state is ignored.
        if (isRecoveringFromBackground && mControlWindow.hasAvailableSize() && !shouldRecoverSurface()) {
            LogUtil2.e(tag, "ignore for mIsRecoverSurfaceFromBackground");
            isRecoveringFromBackground = false;
            return;
        }
        if (isActivityStopped && ((RemoteControlPresenter) presenter).isLockScreen() && mControlWindow.hasAvailableSize()) {
            LogUtil2.e(tag, "ignore for activityStop and LockScreen");
            isActivityStopped = false;
            return;
        }
        if (mIgnoreConfigChange) {
            return;
        }
        if (((RemoteControlPresenter) presenter).isLockScreen() && mIsScreenRotating) {
            mIsScreenRotating = false;
            return;
        }
        LogUtil2.e(tag, "onSurfaceChanged start, isLockScreen=" + ((RemoteControlPresenter) presenter).isLockScreen());
        // Set before the layout update so the layout code can see that a surface change is still
        // being handled.
        hasPendingAction = true;
        updateLayoutState();
        updateSurfaceLayout();
    }

    public final void setDisplayRatioForMultiWindow(float width, float height) {
        LogUtil2.e(tag, "setDisplayRatioForVivoMultiTaskMode width =" + width + "height =" + height);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    // Hidden window attribute, only present on some system builds
                    Field showSpaceRatio = params.getClass().getDeclaredField("showSpaceRatio");
                    showSpaceRatio.setAccessible(true);
                    // width / height gives Infinity or NaN when height is 0.
                    showSpaceRatio.set(params, width / height);
                    WindowManager windowManager = (WindowManager) getSystemService("window");
                    windowManager.updateViewLayout(getWindow().getDecorView(), params);
                    LogUtil2.e(RemoteControlActivity.this.tag,
                            "setDisplayRatioForVivoMultiTaskMode success");
                } catch (Exception e) {
                    LogUtil2.i(RemoteControlActivity.this.tag,
                            "setDisplayRatioForVivoMultiTaskMode failed, " + e);
                }
            }
        });
    }
    public long fingerDownTime;
    public AtomicLong dragCounter = new AtomicLong();
    public boolean imeHideRequested;
    public boolean extendedFunctions;
    public float lastMoveX;

    public final void switchToKeyboardMode() {
        // Keyboard mode is refused while the access lock is both set and active.
        if (((RemoteControlPresenter) presenter).accessLocked && ((RemoteControlPresenter) presenter).lockActive) {
            showShortToast(getString(R.string.unlock_computer));
            return;
        }
        dismissAllPopups();
        clearPendingState();
        ((RemoteControlPresenter) presenter).setInputMode(1);
        if (RemoteControlPresenter.isRemoteFileMode) {
            ((RemoteControlPresenter) presenter).setFileDragging(false);
            // In remote file mode the key-mouse pads only collapse when no keyboard is connected.
            // In the other mode they always collapse.
            if (!((RemoteControlPresenter) presenter).isKeyboardConnected()) {
                ((RemoteControlPresenter) presenter).setKeyboardConnected(false);
                if (mKeyMousePadView != null && mKeyMousePadView.isShown()) {
                    mKeyMousePadView.resetMoreFun();
                }
                if (mTouchpadKeyMousePadView != null && mTouchpadKeyMousePadView.isShown()) {
                    mTouchpadKeyMousePadView.resetMoreFun();
                }
            }
        } else {
            ((RemoteControlPresenter) presenter).setKeyboardShown(false);
            if (mKeyMousePadView != null && mKeyMousePadView.isShown()) {
                mKeyMousePadView.resetMoreFun();
            }
            if (mTouchpadKeyMousePadView != null && mTouchpadKeyMousePadView.isShown()) {
                mTouchpadKeyMousePadView.resetMoreFun();
            }
        }
    }

    @Override
    public void onKeyboardStateChanged(boolean show) {
        boolean isShown = isCombinationKeyShown();
        ((RemoteControlPresenter) presenter).setModifierState(false);
        if (show) {
            imeHideRequested = true;
            if (!isCustomKeyBoardShown()) {
                LogUtil2.logDebug(TAG, "自定义键盘不可见");
                animateCustomKeyboard(isShown, false);
                // Showing the custom keyboard waits 100 ms before closing the system input method
                // and making the bottom view visible. The layout refresh is then posted once more
                // so it runs after that visibility change is laid out.
                mImeBottomView.postDelayed(new Runnable() {
                    public final void refreshInputOnPost() {
                        RemoteControlActivity.this.updateBoardViewMargin();
                    }

                    @Override
                    public void run() {
                        if (RemoteControlActivity.this.isShortcutVisible) {
                            LogUtil2.logDebug(RemoteControlActivity.this.tag, "快捷键盘视图可见 关闭");
                            RemoteControlActivity.this.isShortcutVisible = false;
                        }
                        LogUtil2.logDebug(RemoteControlActivity.this.tag, "关闭系统输入法");
                        RemoteControlActivity.this.closeInputMethod();
                        RemoteControlActivity.this.mImeBottomView.setVisibility(View.VISIBLE);
                        RemoteControlActivity.setImeLayoutVisible(RemoteControlActivity.this, true, isShown);
                        RemoteControlActivity.updateImeState(RemoteControlActivity.this);
                        RemoteControlActivity.this.mImeBottomView.post(() -> refreshInputOnPost());
                    }
                }, 100L);
                return;
            }
            // If the custom keyboard is already visible, only the system input method is closed.
            closeInputMethod();
            LogUtil2.logDebug(TAG, "自定义键盘处于可见状态,直接返回");
            return;
        }
        imeHideRequested = false;
        LogUtil2.logDebug(TAG, "打开系统输入法");
        showIme();
    }

    @Override
    public void onAccessLockInfoChanged(AccessLockInfo accessLockInfo) {}

    public final void handleTouchEvent(MotionEvent event, int x, int y) {
        // 4098 and 20482 are touchscreen and stylus sources
        if (hoverHandler != null && event.getSource() != InputDevice.SOURCE_TOUCHSCREEN && event.getSource() != 20482) {
            moveMousePointer(x - mMousePointer.getWidth(), y - mMousePointer.getHeight());
            // Any source other than the default one is treated as a touch: hover is blocked, and a
            // secondary-button press also turns interception on. The default source switches back
            // to hover with interception off.
            if (event.getSource() != HoverEventHandler.defaultSource) {
                LogUtil2.logInfo(TAG + "_event", "onTouchEvent 双指down==" + event);
                hoverHandler.setHoverBlocked(true);
                hoverHandler.setMode(HoverEventHandler.HoverMode.TOUCH);
                if (event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                    hoverHandler.setInterceptEnabled(true);
                }
            } else {
                hoverHandler.setHoverBlocked(false);
                hoverHandler.setMode(HoverEventHandler.HoverMode.HOVER);
                hoverHandler.setInterceptEnabled(false);
                LogUtil2.logInfo(TAG + "_event", "onTouchEvent 单指down==" + event);
            }
        }
    }

    public final void setKeyMousePadEnable(boolean enabled) {
        DragMoveLayout2 mKeyMousePadView = this.mKeyMousePadView;
        if (mKeyMousePadView != null) {
            mKeyMousePadView.setPadEnable(enabled);
        }
    }

    public final void onConfirmSelection(List imageList, long timestamp, float x, float y, DialogInterface dialogInterface, int i) {
        // Only the positive button uploads; any other button does nothing.
        if (i != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        uploadDraggedFiles(imageList, timestamp, x, y);
    }

    public final void updateImeBottomViewMargin(WindowInsets windowInsets) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mShortcutBar.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int rightMargin = layoutParams.rightMargin;
        ViewUtils.setMarginLeft(mImeBottomView, leftMargin);
        ViewUtils.setMarginRight(mImeBottomView, rightMargin);
        LogUtil2.logInfo(TAG, "setImeBottomViewMargin : " + leftMargin + "  " + rightMargin + " " + windowInsets);
        // The shortcut bar's side margins are copied before this null check, so they apply even
        // without insets.
        if (windowInsets == null) {
            return;
        }
        boolean visible = windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars());
        Insets navigationInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        int navLeft = 0;
        int navRight;
        // A left navigation inset takes priority; the right inset is used only when the left one
        // is zero, and negative values become zero. The results are only logged.
        if (visible && navigationInsets != null) {
            int left = navigationInsets.left;
            if (left > 0) {
                navRight = 0;
                navLeft = left;
            } else {
                navRight = navigationInsets.right;
                if (navRight <= 0) {
                    navRight = 0;
                }
            }
        } else {
            navRight = 0;
        }
        LogUtil2.logInfo(TAG, "setImeBottomViewMargin leftMargin = " + navLeft + ", rightMargin = " + navRight);
    }

    public void refreshDeviceState() {
        if (isFinishing()) {
            return;
        }
        if (mRootView == null) {
            return;
        }
        // When full-screen adaptation is set to not remind, it is applied straight away. Otherwise
        // the exit dialog is shown on the UI thread. Either way, the reconnecting and file badge
        // flags are cleared.
        if (((RemoteControlPresenter) presenter).isFullScreenAdaptNotRemind()) {
            ((RemoteControlPresenter) presenter).fullScreenAdaptPresentation = true;
            ((RemoteControlPresenter) presenter).fullScreenAdapt();
        } else {
            ((RemoteControlPresenter) presenter).fullScreenAdaptPresentation = false;
            runOnUiThread(() -> showExitDialog());
        }
        ((RemoteControlPresenter) presenter).setReconnecting(false);
        ((RemoteControlPresenter) presenter).setFileBadgeShown(false);
    }

    @Override
    public void showShortToast(String str) {
        // This marks that a toast was shown before showing it.
        toastShown = true;
        super.showShortToast(str);
    }

    @Override
    public void showVersionTipDialog() {
        inputHelper = new VersionTipDialog(this);
        // Whether the hang mode is on is handed to the tip dialog.
        inputHelper.showTipDialog(hangHelper.isInQuaviBex());
    }

    public final void determineWhetherDragMode(MotionEvent motionEvent) {
        LogUtil2.logInfo(TAG, "determineWhetherDragMode event.getEventTime()=" + motionEvent.getEventTime() + ",mFingerDownTime=" + fingerDownTime + "," + (motionEvent.getEventTime() - fingerDownTime));
        dragCounter.getAndAdd(1L);
        // Drag mode is only decided on the first counted move after the finger goes down, with one
        // pointer, and not while a right key is held or drag mode is already on. A non-hover move
        // must outlast the long-press timeout, and any move must outlast it by 100 ms.
        if (dragCounter.get() == 1L && motionEvent.getPointerCount() == 1 && ((!isMouseHoverMove(motionEvent) && motionEvent.getEventTime() - fingerDownTime > longPressTimeout) || motionEvent.getEventTime() - fingerDownTime > longPressTimeout + 100) && !isSingleFingerDragMode && !isRightKeyDown) {
            // In remote file mode with dragging possible, an escape key goes out first if a
            // gesture was already handled, and isEscapePending records that. Otherwise drag mode
            // only starts when no gesture was handled.
            if ((ScreenUtils.isDragEnabled() || isConnecting) && RemoteControlPresenter.isRemoteFileMode) {
                if (isGestureHandled) {
                    ((RemoteControlPresenter) presenter).sendKeyName("escape");
                    isEscapePending = true;
                }
                isSingleFingerDragMode = true;
            } else if (!isGestureHandled) {
                isSingleFingerDragMode = true;
            }
        }
        // For source 20482, a move within 10 px of the down point on both axes resets the counter.
        // The next move is then treated as the first again, so the long-press check can still fire
        // while the finger stays put.
        if (motionEvent.getSource() == 20482 && !isSingleFingerDragMode && Math.abs(motionEvent.getX() - downX) < 10.0F && Math.abs(motionEvent.getY() - downY) < 10.0F) {
            dragCounter.set(0L);
        }
        LogUtil2.logInfo(TAG, "determineWhetherDragMode isSignerFingerDragMode=" + isSingleFingerDragMode + "\n");
    }

    public final void clearKeyMousePad() {
        DragMoveLayout2 mKeyMousePadView = this.mKeyMousePadView;
        if (mKeyMousePadView != null) {
            mKeyMousePadView.dismissBubble();
        }
    }

    public final void hideInputViews() {
        ((RemoteControlPresenter) presenter).resetKeyState();
        ((RemoteControlPresenter) presenter).setModifierState(false);
        mImeBottomView.setVisibility(View.GONE);
        mCombinationKeyLayout.setVisibility(View.GONE);
        mCustomKeyBoardLayout.setVisibility(View.GONE);
        setShortcutBarVisible(false);
        updateBoardViewMargin();
    }

    public final void scheduleDelayedHide() {
        // The control layout update runs 300 ms later through delayHandler.
        delayHandler.postDelayed(() -> updateControlLayout(), 300L);
    }

    @Override
    public void onCustomPointerReady(Bitmap bitmap, int hotSpotX, int hotSpotY) {
        // A custom pointer sets every duplicate offset to zero and fixes the last touch point at
        // 16 dp. These fields are static, so every instance of the activity sees the change.
        fixedPointerMode = true;
        duplicationOffsetX = 0;
        duplicationOffsetY = 0;
        duplicationSOffsetX = 0;
        duplicationSOffsetY = 0;
        lastTouchX = DensityUtils.dp2px(16.0F);
        lastTouchY = DensityUtils.dp2px(16.0F);
        // In remote file mode the bitmap, its hotspot and its size are all halved. For example, a
        // 64x64 image with its hotspot at (10, 20) is drawn at 32x32 with the hotspot at (5, 10);
        // integer division drops odd remainders.
        if (RemoteControlPresenter.isRemoteFileMode) {
            mVirtualMouseView.setCustomPointerImageView(bitmap, hotSpotX / 2, hotSpotY / 2, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            setMousePointerImage(scaleBitmap(bitmap, 0.5f), hotSpotX / 2, hotSpotY / 2);
            return;
        }
        mVirtualMouseView.setCustomPointerImageView(bitmap, hotSpotX, hotSpotY, bitmap.getWidth(), bitmap.getHeight());
        setMousePointerImage(bitmap, hotSpotX, hotSpotY);
    }

    public final void updateDottedBoxPosition() {
        // The box only follows the pointer in states 13 to 16.
        if ((dottedBoxState == 16 || dottedBoxState == 15 || dottedBoxState == 14 || dottedBoxState == 13)) {
            int orientationType = getOrientationType();
            if (orientationType == 0) {
                // The box is shifted by the same difference that moveMousePointer applies to the
                // duplicate pointer, so both keep their relative spacing. Orientation 0 uses the
                // duplicate offsets, orientation 2 uses the S offsets, and any other orientation
                // leaves the box alone.
                mDottedBoxView.setTranslationX(mDottedBoxView.getTranslationX() + mMouseLeft + duplicationOffsetX - mMousePointerDuplication.getLeft());
                mDottedBoxView.setTranslationY(mDottedBoxView.getTranslationY() + mMouseTop + duplicationOffsetY - mMousePointerDuplication.getTop());
            } else if (orientationType == 2) {
                mDottedBoxView.setTranslationX(mDottedBoxView.getTranslationX() + mMouseLeft + duplicationSOffsetX - mMousePointerDuplicationS.getLeft());
                mDottedBoxView.setTranslationY(mDottedBoxView.getTranslationY() + mMouseTop + duplicationSOffsetY - mMousePointerDuplicationS.getTop());
            }
        }
    }

    public final void clearTouchpadKeyMousePad() {
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.dismissBubble();
        }
    }

    public final void onPrivacyScreenDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
            return;
        }
        // Any button other than negative or positive is ignored.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        ((RemoteControlPresenter) presenter).setPendingFlag(Boolean.FALSE);
        ((RemoteControlPresenter) presenter).setPrivacyOn(false);
        FunctionType functionType = new FunctionType("privacyScreen", false, 0);
        ((RemoteControlPresenter) presenter).sendFunctionMessage(functionType);
        clearPendingState();
        // The delayed switch runs at 200 ms and the hint at 1000 ms, both after the privacy screen
        // off message has been sent.
        delayHandler.postDelayed(new ConditionalSwitchRunnable(this), 200L);
        delayHandler.postDelayed(new ShowHintRunnable(this), 1000L);
    }

    public void setMousePointerMode(boolean isMousePointer, boolean flag, boolean isPortrait) {
        isMousePointerMode = isMousePointer;
        LogUtil2.logError(TAG, "setIsMousePointerMode isMousePointerMode =" + isMousePointerMode);
        ((RemoteControlPresenter) presenter).setMousePointerMode(isMousePointerMode);

        Dialog dialog = functionSelectDialog;
        // The function list is rebuilt only while the selection dialog is showing. The
        // input-method flag it passes depends on remote file mode.
        if (dialog != null && dialog.isShowing()) {
            functionItems.clear();
            functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode,
                    RemoteControlPresenter.isRemoteFileMode ? imeShownFallback : imeShownNormal,
                    DeviceUtils.isTablet(), isLockPortrait,
                    ((RemoteControlPresenter) presenter).isPrivacyOn(),
                    extendedFunctions));
            functionSelectAdapter.notifyDataSetChanged();
        }

        // Entering pointer mode marks a touch as pending on the hover handler. Leaving it clears
        // the pending flag and returns to hover mode.
        if (isMousePointerMode) {
            if (hoverHandler != null) {
                hoverHandler.setTouchPending(true);
            }
            enterMousePointerMode(isPortrait);
            return;
        }
        if (hoverHandler != null) {
            hoverHandler.setTouchPending(false);
            hoverHandler.setMode(HoverEventHandler.HoverMode.HOVER);
        }
        showLockedState(isPortrait, false);
    }

    public final void showCombinationKeys(boolean isPortrait, boolean withAnimation) {
        int keyboardHeight = getKeyboardHeight();
        int backToKeyboardHeight = getBackToKeyboardHeight();
        // The keyboard counts as tall when it is more than a sixth of the screen height; only then
        // is the grid's bottom margin adjusted.
        int screenHeight = DeviceUtils.getScreenHeight() / 6;
        int i = 4;
        if (keyboardHeight > screenHeight) {
            int remainder;
            if (DeviceUtils.isLargeScreen()) {
                // The remainder is what is left of the usable height after dividing it into 4 rows
                // on a large screen or 2 rows otherwise. That slack, plus 1 px, becomes the bottom
                // margin.
                remainder = (keyboardHeight - backToKeyboardHeight - DensityUtils.dp2px(35.0F)) % 4;
            } else {
                remainder = (keyboardHeight - backToKeyboardHeight - DensityUtils.dp2px(31.0F)) % 2;
            }
            LogUtil2.logDebug("算出来item高度后的余数：", remainder);
            ViewUtils.setMargins(mCombinationRecycleView, DensityUtils.dp2px(7.0F), 0, DensityUtils.dp2px(7.0F), remainder + 1);
            // The panels under the bar are as tall as the keyboard that the bar is lifted by; the
            // grid scrolls the keys its rows leave out.
            mImeBottomView.getLayoutParams().height = keyboardHeight;
        }
        List combinationKeys = ((RemoteControlPresenter) presenter).getCombinationKeys();
        // The adapter and its click listener are built only once. The listener keeps the key list
        // from the first call, so later calls reuse that list for clicks.
        if (combinationKeyAdapter == null) {
            combinationKeyAdapter = new CombinationKeyAdapter(this, combinationKeys);
            combinationKeyAdapter.setItemClickListener(new CombinationKeyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    CombinationKeyType type = (CombinationKeyType) combinationKeys.get(i);
                    ((RemoteControlPresenter) RemoteControlActivity.getPresenter(RemoteControlActivity.this)).sendQuickKey(type);
                }
            });
        }
        combinationKeyAdapter.setPortrait(isPortrait);
        int itemDecorationCount = mCombinationRecycleView.getItemDecorationCount();
        // Old decorations are dropped before a new one is added, since this method runs again on
        // every show and the decorations would otherwise stack. Removing by index while the list
        // shrinks can leave some in place when there are several.
        if (itemDecorationCount > 0) {
            for (int i2 = 0; i2 < itemDecorationCount; i2++) {
                mCombinationRecycleView.removeItemDecoration(mCombinationRecycleView.getItemDecorationAt(i2));
            }
        }
        // The grid has 4 columns in portrait and 8 in landscape; the same count drives the spacing
        // decoration.
        if (!isPortrait) {
            i = 8;
        }
        final int fi = i;
        mCombinationRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // The first cell in a row gets right spacing even if it also closes a row; later
                // cells get none when (position + 1) is a multiple of the column count. With 4
                // columns, positions 3, 7, 11 end their rows.
                int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
                if (childLayoutPosition > 0) {
                    if ((childLayoutPosition + 1) % fi == 0) {
                        rect.right = 0;
                    } else {
                        rect.right = DensityUtils.dp2px(4.0F);
                    }
                } else {
                    rect.right = DensityUtils.dp2px(4.0F);
                }
                // Bottom spacing goes to positions below (columns - 1) * 4. With 4 columns that is
                // the first 12 items, and with 8 columns the first 28; items past that limit get
                // no bottom gap.
                if (recyclerView.getChildLayoutPosition(view) < (fi - 1) * 4) {
                    rect.bottom = DensityUtils.dp2px(4.0F);
                } else {
                    rect.bottom = 0;
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), i);
        mCombinationRecycleView.setLayoutManager(gridLayoutManager);
        mCombinationRecycleView.setAdapter(combinationKeyAdapter);
        // In hang mode the shortcut bar adjustment is posted 20 ms later so it runs after this
        // layout pass.
        if (hangHelper != null && hangHelper.isInQuaviBex()) {
            delayHandler.postDelayed(() -> adjustShortcutBarForIme(), 20L);
        }
        mImeBottomView.setVisibility(View.VISIBLE);
        setShortcutBarVisible(true);
        mCombinationKeyLayout.setVisibility(View.VISIBLE);
        mCombinationRecycleView.setVisibility(View.VISIBLE);
        setPadSelected(true);
        updateBoardViewMargin();
        LogUtil2.logError(TAG, "mCombinationKeyLayout=" + mCombinationKeyLayout.getHeight() + " 键盘加快捷键高度：" + (getKeyboardHeight() + getShortcutLayoutHeight()) + " " + combinationKeys.size() + " " + i + " " + DensityUtils.dp2px((itemDecorationCount / i) * 62 + 40));
    }

    @Override
    public void onRightClick() {
        LogUtil2.logDebug(TAG, "onRightKeyDown~~~~~~~");
        isRightKeyDown = true;
        mLeftRightMouseView.setRightMouseKeyBackground(R.mipmap.mipmap_0062);
        EventTracker.trackMouseClick("8", RemoteControlPresenter.isRemoteFileMode);
    }

    @Override
    public void setFunctionItemEnabled(String cmd, boolean isCanUse) {
        if (functionSelectDialog != null && functionSelectDialog.isShowing()) {
            // The list is rebuilt fresh from the presenter, and the matching command's enabled
            // flag is changed on the new copy before the shown list is replaced.
            final List functionItems = ((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode,
                    RemoteControlPresenter.isRemoteFileMode ? imeShownFallback : imeShownNormal,
                    DeviceUtils.isTablet(), isLockPortrait,
                    ((RemoteControlPresenter) presenter).isPrivacyOn(), extendedFunctions);

            Iterator it2 = functionItems.iterator();
            while (it2.hasNext()) {
                FunctionItem functionItem = (FunctionItem) it2.next();
                if (cmd.equals(functionItem.getCmd())) {
                    functionItem.setEnable(isCanUse);
                }
            }
            this.functionItems.clear();
            this.functionItems.addAll(functionItems);
            functionSelectAdapter.notifyDataSetChanged();
        }
    }

    public final void moveMousePointer(int x, int y) {
        // Margins are shifted by the gap between the target and the view's current left/top, not
        // set outright, so the new position is reached whatever the margin held before.
        pointerLayoutParams.leftMargin += x - mMousePointer.getLeft();
        pointerLayoutParams.topMargin += y - mMousePointer.getTop();
        // The two duplicate pointers follow the main one, each shifted by its own extra offset.
        // These offsets are all zero once a custom pointer image is in use.
        duplicationLayoutParams.leftMargin += duplicationOffsetX + x - mMousePointerDuplication.getLeft();
        duplicationLayoutParams.topMargin += duplicationOffsetY + y - mMousePointerDuplication.getTop();
        duplicationSLayoutParams.leftMargin += x + duplicationSOffsetX - mMousePointerDuplicationS.getLeft();
        duplicationSLayoutParams.topMargin += y + duplicationSOffsetY - mMousePointerDuplicationS.getTop();
        mMousePointer.setLayoutParams(pointerLayoutParams);
        mMousePointerDuplication.setLayoutParams(duplicationLayoutParams);
        mMousePointerDuplicationS.setLayoutParams(duplicationSLayoutParams);
    }

    public void hideFullScreenMask2() {
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(250L);
        mFullScreenMask.startAnimation(animation);
        // The view is set invisible as soon as the fade starts. The 250 ms alpha animation still
        // draws the fade-out.
        mFullScreenMask.setVisibility(View.INVISIBLE);
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.setPadEnable(true);
        }
    }

    public final void onConfirmButtonClick(View view) {
        openAppDetailsSettings();
        confirmDialog.dismiss();
    }
    /**
     * Pointer box width in px. setMousePointerImage reuses it with SCROLL_STEP_PX as the pointer
     * view's width and height, so both stay 32dp.
     */
    public static final int iconSizePx = DensityUtils.dp2px(32.0F);

    public SafeHandler delayHandler;
    public float mAccumulatedOffsetY;
    public long hangStartTime;
    /**
     * 横竖屏状态保存
     */
    public int mRotation;
    public int adjustBottomRectHeight;
    public boolean isAudioOpen;
    public boolean isRemoteAudioOpen;
    public boolean isOnClickMouse;
    public boolean isCombinationKeyShown;
    public int mCursorPivotX;
    public int mAdjustMode2;
    public int[] topBottomHeight;

    //调节屏幕
    public boolean isAdjustScreenShown;

    public void setPadSelected(boolean flag) {
        if (mKeyMousePadView != null) {
            mKeyMousePadView.setKeyPadSelected(flag);
        }
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.setKeyPadSelected(flag);
        }
    }

    public final void restoreAutoRotation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 20482: stylus on touchscreen
        if (ev.getSource() == 20482) {
            // The flag is rewritten on every event before dispatch, so handlers further down
            // always see the source of the current event.
            isDragging2 = true;
        } else {
            isDragging2 = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /*退出拖放*/
    @Override
    public void finishDragAndDrop() {
        boolean isDragAndroping = DragMonitorWrapper.getInstance().isDragAndroping();
        LogUtil2.logInfo(tag, "finishDragAndDrop, isDragAndDroping : " + isDragAndroping);
        if (isDragAndroping) {
            // Drag mode 1 shows a dialog and returns. Mode 2 only changes the pointer. Other
            // modes, or no drag in progress, do nothing.
            if (DragMonitorWrapper.getInstance().getDragMode() == 1) {
                showDragDownloadDialog(R.string.connection_is_lost);
                return;
            }
            if (DragMonitorWrapper.getInstance().getDragMode() == 2) {
                showUploadDragAndDropErrorDialog(R.string.connection_is_lost);
            }
        }
    }

    @Override
    public void exitFullScreenAdapt() {
        // Clears every queued delayed task first, so a task posted earlier cannot run after the
        // adapt layer is hidden.
        delayedTaskRunner.removeCallbacks(null);
        mFullScreenAdapt.setVisibility(View.INVISIBLE);
        hideFullScreenMask2();
    }

    public final void drawMousePointerMove(boolean isAddOffset) {
        LogUtil2.logInfo(tag, "drawMousePointerMove mMouseLeft=" + mMouseLeft + ",mMouseTop=" + mMouseTop + ",mMousePointer.getLeft()=" + mMousePointer.getLeft() + ",mMousePointer.getTop()=" + mMousePointer.getTop() + ", isAddOffset = " + isAddOffset);
        // With isAddOffset false, all three pointer images land on the same spot.
        int offsetX = isAddOffset ? duplicationOffsetX : 0;
        int offsetXS = isAddOffset ? duplicationSOffsetX : 0;
        int offsetY = isAddOffset ? duplicationOffsetY : 0;
        int offsetYS = isAddOffset ? duplicationSOffsetY : 0;

        // Margins move by the gap between the target and the view's current position. For example,
        // mMouseTop=100 and getTop()=90 add 10 to topMargin. The float result is truncated to int
        // by the compound assignment.
        pointerLayoutParams.topMargin += mMouseTop - mMousePointer.getTop();
        pointerLayoutParams.leftMargin += mMouseLeft - mMousePointer.getLeft();

        // Each duplicate's target is shifted by its own offset. With offsets on, the first
        // duplicate sits 15px right and 21px below the main pointer.
        duplicationLayoutParams.topMargin += mMouseTop + offsetY - mMousePointerDuplication.getTop();
        duplicationLayoutParams.leftMargin += mMouseLeft + offsetX - mMousePointerDuplication.getLeft();

        duplicationSLayoutParams.topMargin += mMouseTop + offsetYS - mMousePointerDuplicationS.getTop();
        duplicationSLayoutParams.leftMargin += mMouseLeft + offsetXS - mMousePointerDuplicationS.getLeft();

        // Layout params are applied only after all margins are computed, so the three images move
        // in the same layout pass.
        mMousePointer.setLayoutParams(pointerLayoutParams);
        mMousePointerDuplication.setLayoutParams(duplicationLayoutParams);
        mMousePointerDuplicationS.setLayoutParams(duplicationSLayoutParams);
    }

    /**
     * 隐藏遮罩层
     */
    public final void hideMask() {
        // isShown() is also false when an ancestor is hidden, so no fade starts for a mask the
        // user cannot see.
        if (mMask != null && mMask.isShown()) {
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(250);
            mMask.startAnimation(animation);
            // Visibility is set at once. The 250ms alpha animation only covers the visual fade.
            mMask.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the positive button ends the session. Negative closes the dialog, and any other button
     * value is ignored.
     */
    public final void onFinishRemoteControlClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                LogUtil2.logInfo(tag, "user click finish remote control");
                String connectDuration = ((RemoteControlPresenter) presenter).getConnectDuration();
                String pushType = getPushType();
                EventTracker.trackExitRemoteControl("3", connectDuration, pushType, RemoteControlPresenter.isRemoteFileMode, getSourcesKey(), getSelectedKeysText());
                if (((RemoteControlPresenter) presenter).isFullScreenAdapt()) {
                    EventTracker.trackDisconnectType("4");
                }
                ((RemoteControlPresenter) presenter).finishRemoteControl();
                // -1 is stored under the timeout key when the user ends the session from this
                // dialog.
                PreferenceStore.getInstance().putLong("sp_backend_timeout_disconnection", -1L);
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    public final void setMousePointerImage(final Bitmap bitmap, final int hotX, final int hotY) {
        LogUtil2.logInfo(tag, "setMousePointerImage, hotX : " + hotX + " ,hotY : " + hotY);

        mMouseOffset = DensityUtils.dp2px(12.0F);
        mMouseOffsetY = DensityUtils.dp2px(12.0F);

        // mCursorPivotX caches the last bitmap width. The views are resized only when the width
        // changes. Only the main pointer and the first duplicate get a new size and image here.
        if (mCursorPivotX != bitmap.getWidth()) {
            ViewGroup.LayoutParams params = mMousePointer.getLayoutParams();
            params.width = iconSizePx;
            params.height = SCROLL_STEP_PX;

            params = mMousePointerDuplication.getLayoutParams();
            params.width = iconSizePx;
            params.height = SCROLL_STEP_PX;
            mCursorPivotX = bitmap.getWidth();
        }

        mMousePointer.setImageBitmap(bitmap);
        mMousePointerDuplication.setImageBitmap(bitmap);

        // The bitmap is drawn at 3/4 scale, and padding puts its hotspot at 12dp,12dp inside the
        // box. For example, hotX=8 gives 8*3/4=6, so the left padding is dp2px(12)-dp2px(6).
        // Integer division truncates: hotX=5 gives 3.
        pointerPaddingLeft = mMouseOffset - DensityUtils.dp2px(hotX * 3 / 4);
        mAdjustMode2 = mMouseOffsetY - DensityUtils.dp2px(hotY * 3 / 4);

        // Right and bottom padding are the box size minus the scaled bitmap minus the left or top
        // padding, so the scaled image exactly fills the remaining area.
        mMousePointer.setPadding(pointerPaddingLeft, mAdjustMode2, iconSizePx - DensityUtils.dp2px(bitmap.getWidth() * 3 / 4) - pointerPaddingLeft, SCROLL_STEP_PX - DensityUtils.dp2px(bitmap.getHeight() * 3 / 4) - mAdjustMode2);
        mMousePointerDuplication.setPadding(pointerPaddingLeft, mAdjustMode2, iconSizePx - DensityUtils.dp2px(bitmap.getWidth() * 3 / 4) - pointerPaddingLeft, SCROLL_STEP_PX - DensityUtils.dp2px(bitmap.getHeight() * 3 / 4) - mAdjustMode2);
    }

    public void removeSensorListener() {
        NetworkMonitor.getInstance(this).unregisterListener(deviceStateListener);
        // The reference is dropped so the same listener object is not kept after unregistering.
        deviceStateListener = null;
    }

    @Override
    public void showLoadingDialog(String msg) {
        super.showLoadingDialog(msg);
        // The session is marked stopped before switchOrientation runs, so that call sees the
        // stopped state.
        isSessionStopped = true;
        switchOrientation();
    }

    public final void enterQuaviBex(QuaviBexInfo quaviBexInfo) {
        // Hang-mode start time is recorded on every entry.
        hangStartTime = System.currentTimeMillis();
        LogUtil2.logInfo(tag, "enterQuaviBex quaviBexInfo = " + quaviBexInfo);
        topBottomHeight = HandModeUtil.getSplitCoords(quaviBexInfo, mRootView);
        LogUtil2.logInfo(tag, "enterQuaviBex topBottomHeight[0] = " + topBottomHeight[0] + ", topBottomHeight[1] = " + topBottomHeight[1]);
        // The click-mouse state is captured on entry, before setMousePointerMode runs, and later
        // restored onto the touchpad.
        wasOnClickMouse = isCursorLocked;
        if (isVirtualMouseVisible()) {
            showShortToast(getString(R.string.cannot_use_virtual_mouse));
        }
        // Only a positive top height forces pointer mode and shifts the layout. Pointer capture is
        // requested only when a mouse is connected and capture is not already held.
        if (topBottomHeight[0] > 0) {
            setMousePointerMode(true, false, false);
            adjustTopRectClHeight(topBottomHeight[0], true);
            if (!mRootView.hasPointerCapture() && InputDeviceManager.getInstance(this).isMouseConnected()) {
                mRootView.requestPointerCapture();
                LogUtil2.logInfo(tag, "enterQuaviBex requestPointerCapture");
            }
        }
        // Both pads are disabled for the whole hang mode, whatever the top height.
        mKeyMousePadView.setVisibility(View.INVISIBLE);
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.setMouseEnable(false);
            if (wasOnClickMouse) {
                mTouchpadKeyMousePadView.setOnClickMouse(true);
            } else {
                mTouchpadKeyMousePadView.setOnClickMouse(false);
            }
        }
        if (mKeyMousePadView != null) {
            mKeyMousePadView.setPadEnable(false);
        }
        // A pending dialog is dismissed so it is not left showing over the hang-mode layout.
        if (pendingDialog != null) {
            dismissPendingDialog();
        }
        if (!isFinishing() && mRootView != null) {
            if (mCombinationKeyLayout.getVisibility() == View.VISIBLE) {
                combinationKeyAdapter.notifyDataSetChanged();
            }
            if (isCombinationKeyShown) {
                showCombinationKeys(false, false);
            }
            if (((RemoteControlPresenter) presenter).isFullScreenAdapt()) {
                ((RemoteControlPresenter) presenter).setQuaviBex(true);
            }
            // The keyboard state is reset when the remote soft keyboard is up in remote file mode,
            // or when the local soft keyboard is up outside it.
            if (RemoteControlPresenter.isRemoteFileMode || !((RemoteControlPresenter) presenter).isSoftKeyboardShown()) {
                if (RemoteControlPresenter.isRemoteFileMode && ((RemoteControlPresenter) presenter).isRemoteSoftKeyboardShown()) {
                    mTouchpadKeyMousePadView.setKeyPadSelected(false);
                }
            } else {
                mTouchpadKeyMousePadView.setKeyPadSelected(false);
            }
            // The key pad is hidden now and reselected after 500ms, once the hang-mode layout has
            // settled.
            if (mKeyMousePadView != null && mKeyMousePadView.isKeypadSelected()) {
                hideKeyPad();
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RemoteControlActivity.reselectKeyPad(RemoteControlActivity.this, true);
                    }
                }, 500L);
            }
        }
    }

    public final void hideVirtualMouse() {
        if (isVirtualMouseVisible()) {
            mVirtualMouseView.setVisibility(View.INVISIBLE);
        }
    }

    public final void onFunctionItemClick(boolean isScreenExpanded, View view, int position) {
        clickedItemPosition = position;
        // position must index functionItems. An out-of-range value throws here.
        FunctionItem item = (FunctionItem) functionItems.get(position);
        String cmd = item.getCmd();
        String state = "1";
        switch (cmd) {
            case "full_screen_adapt": {
                hideFunctionSelectDialog();
                // Panel-closing commands defer their real work by 200ms on delayHandler, so the
                // dismissal runs first.
                delayHandler.postDelayed(new ToggleStateRunnable(this), 200L);
                return;
            }
            case "touch_mode":
                LogUtil2.logDebug(tag, "user click change mode,isMousePointerMode cur=" + isMousePointerMode);
                setMousePointerMode(!isMousePointerMode, false, true);
                return;
            case "show_desktop": {
                hideFunctionSelectDialog();
                PCKeyEvent event = new PCKeyEvent();
                event.getModifiers().add("command");
                event.setKey("D");
                ((RemoteControlPresenter) presenter).sendKeyEvent(event);
                EventTracker.trackFunctionClick("7", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "file_transfer": {
                openFileTransfer();
                EventTracker.trackFileTransfer("2", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "finish_remote_control": {
                hideFunctionSelectDialog();
                delayHandler.postDelayed(new ResetRunnable(this), 200L);
                EventTracker.trackFunctionClick("5", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "adjust_screen": {
                // Toggles the state. A fresh list is then built from the presenter, and the item
                // at the same position supplies the new visual state. This relies on both lists
                // having the same order.
                isAdjustScreenShown ^= true;
                FunctionItem newItem = (FunctionItem) ((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode, imeShownNormal, isScreenExpanded, isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyScreen(), isAdjustScreenShown).get(clickedItemPosition);
                item.setActivated(newItem.isActivated());
                item.setStateListDrawable(newItem.getStateListDrawable());
                item.setFontCode(newItem.getFontCode());
                functionSelectAdapter.notifyItemChanged(clickedItemPosition);
                mAdjustScreen.setVisibility(isAdjustScreenShown ? View.VISIBLE : View.GONE);
                PrefsUtil.saveAdjustScreenState(this, isAdjustScreenShown);
                return;
            }
            case "lock_desk": {
                FunctionType type = new FunctionType("lockDesktop");
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                return;
            }
            case "lock_portrait": {
                LogUtil2.logInfo(tag, "CMD_LOCK_PORTRAIT cur isLockPortrait=" + isLockPortrait);
                if (isLockPortrait) {
                    // 4 lets the sensor choose the orientation. 14 locks the current one, and
                    // mRotation records which orientation was locked.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    EventTracker.trackFunctionClick("3", "1", RemoteControlPresenter.isRemoteFileMode);
                    isLockPortrait = false;
                    showShortToast(getString(R.string.toast_open_autorotation));
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    mRotation = getResources().getConfiguration().orientation;
                    EventTracker.trackFunctionClick("3", "0", RemoteControlPresenter.isRemoteFileMode);
                    isLockPortrait = true;
                    showShortToast(getString(R.string.toast_close_autorotation));
                }
                // The whole list is rebuilt because the lock state can change several items. In
                // remote file mode it takes the remote audio flag.
                functionItems.clear();
                functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode, RemoteControlPresenter.isRemoteFileMode ? imeShownFallback : imeShownNormal, isScreenExpanded, isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyScreen(), isAdjustScreenShown));
                functionSelectAdapter.notifyDataSetChanged();
                return;
            }
            case "open_finder": {
                hideFunctionSelectDialog();
                FunctionType type = new FunctionType("openFinder");
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                EventTracker.trackFunctionClick("17", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "private_screen": {
                // In remote file mode the keyboard request is always cleared. The keyboard is
                // hidden only when it is not locked.
                if (RemoteControlPresenter.isRemoteFileMode) {
                    ((RemoteControlPresenter) presenter).setKeyboardRequested(false);
                    if (!((RemoteControlPresenter) presenter).isKeyboardLocked()) {
                        ((RemoteControlPresenter) presenter).setKeyboardShown(false);
                        if (mKeyMousePadView != null && mKeyMousePadView.isShown()) {
                            mKeyMousePadView.setKeyPadSelected(false);
                        }
                        if (mTouchpadKeyMousePadView != null && mTouchpadKeyMousePadView.isShown()) {
                            mTouchpadKeyMousePadView.setKeyPadSelected(false);
                        }
                    }
                }
                // This check comes after the keyboard handling, so the keyboard may already be
                // hidden when the toast is shown and the toggle is skipped.
                if (((RemoteControlPresenter) presenter).isFullScreenAdapt() && !((RemoteControlPresenter) presenter).isPrivacyScreenSupported()) {
                    showShortToast(getString(R.string.full_screen_private_new_open_no));
                    return;
                }
                ((RemoteControlPresenter) presenter).setPrivacyScreen(!((RemoteControlPresenter) presenter).isPrivacyScreen());
                // The message is built after the toggle, so it carries the new privacy state: 1
                // for on, 0 for off.
                FunctionType type = new FunctionType("privacyScreen", ((RemoteControlPresenter) presenter).isPrivacyScreen(), ((RemoteControlPresenter) presenter).isPrivacyScreen() ? 1 : 0);
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                FunctionItem newItem = (FunctionItem) ((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode, RemoteControlPresenter.isRemoteFileMode ? imeShownFallback : imeShownNormal, isScreenExpanded, isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyScreen(), isAdjustScreenShown).get(clickedItemPosition);
                item.setActivated(newItem.isActivated());
                item.setShowBadge(newItem.isShowBadge());
                item.setStateListDrawable(newItem.getStateListDrawable());
                item.setFontCode(newItem.getFontCode());
                functionSelectAdapter.notifyItemChanged(clickedItemPosition);
                if (!((RemoteControlPresenter) presenter).isPrivacyScreen()) {
                    state = "0";
                }
                if (((RemoteControlPresenter) presenter).isPrivacyScreen()) {
                    ((RemoteControlPresenter) presenter).setPrivacyTipShown(Boolean.TRUE);
                } else {
                    EventTracker.trackEvent("A715|10028", "over_type", "2", RemoteControlPresenter.isRemoteFileMode);
                }
                EventTracker.trackFunctionClick("12", state, RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "dock": {
                hideFunctionSelectDialog();
                FunctionType type = new FunctionType("openDock");
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                EventTracker.trackFunctionClick("18", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "fold":
                hideFunctionSelectDialog();
                return;
            case "power_management": {
                hideFunctionSelectDialog();
                delayHandler.postDelayed(new PowerManagementRunnable(this), 200L);
                EventTracker.trackFunctionClick("6", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "land_screen":
                // Switches to the opposite orientation: 0 is landscape and 1 is portrait.
                if (DeviceUtils.isPortrait()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            case "gesture_guide": {
                hideFunctionSelectDialog();
                ((WindowManager) getSystemService("window")).getDefaultDisplay().getRotation();
                openGestureGuide();
                EventTracker.trackFunctionClick("2", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "launch_pad": {
                hideFunctionSelectDialog();
                FunctionType type = new FunctionType("openLaunchpad");
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                EventTracker.trackFunctionClick("16", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "open_audio": {
                if (!RemoteControlPresenter.isRemoteFileMode) {
                    imeShownNormal ^= true;
                    functionItems.clear();
                    functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode, imeShownNormal, isScreenExpanded, isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyScreen(), isAdjustScreenShown));
                    functionSelectAdapter.notifyDataSetChanged();
                    ((RemoteControlPresenter) presenter).setAudioOpen(imeShownNormal);
                    // 3 asks to open audio transfer and 2 asks to close it.
                    FunctionType type = imeShownNormal ? new FunctionType("multimediaTransfer", false, 3)
                            : new FunctionType("multimediaTransfer", false, 2);
                    ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                    if (imeShownNormal) {
                        showShortToast(getString(R.string.toast_open_audio));
                        EventTracker.trackFunctionClick("9", "1", RemoteControlPresenter.isRemoteFileMode);
                        return;
                    }
                    showShortToast(getString(R.string.toast_close_audio));
                    EventTracker.trackFunctionClick("10", "0", RemoteControlPresenter.isRemoteFileMode);
                    return;
                }
                FunctionType type;
                // In remote file mode, opening only sends the request. imeShownFallback and the
                // list are not changed here.
                if (!imeShownFallback) {
                    type = new FunctionType("multimediaTransfer", false, 3);
                } else {
                    functionItems.clear();
                    // In this branch !imeShownFallback is false, so the list is rebuilt showing
                    // audio off before the flag is cleared.
                    functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode, !imeShownFallback, DeviceUtils.isScreenExpanded(), isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyScreen(), isAdjustScreenShown));
                    functionSelectAdapter.notifyDataSetChanged();
                    ((RemoteControlPresenter) presenter).setAudioOpen(!imeShownFallback);
                    type = new FunctionType("multimediaTransfer", false, 2);
                    showShortToast(getString(R.string.toast_close_audio));
                    EventTracker.trackFunctionClick("10", "0", RemoteControlPresenter.isRemoteFileMode);
                    imeShownFallback = false;
                }
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                return;
            }
            case "dispatch_center": {
                hideFunctionSelectDialog();
                FunctionType type = new FunctionType("openControlCenter");
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                EventTracker.trackFunctionClick("15", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "task_manager": {
                hideFunctionSelectDialog();
                FunctionType type = new FunctionType("taskManager");
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                EventTracker.trackFunctionClick("8", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "switch_screen": {
                EventTracker.trackFunctionClick("11", "", RemoteControlPresenter.isRemoteFileMode);
                // The click is tracked even when full-screen adapt blocks the screen switch.
                if (((RemoteControlPresenter) presenter).isFullScreenAdapt()) {
                    showShortToast(getString(R.string.full_screen_switch_no));
                    return;
                }
                hideFunctionSelectDialog();
                delayHandler.postDelayed(new SwitchScreenRunnable(this), 200L);
                return;
            }
            case "switch_window": {
                hideFunctionSelectDialog();
                // Sends Command+Tab, as show_desktop sends Command+D.
                PCKeyEvent event = new PCKeyEvent();
                event.getModifiers().add("command");
                event.setKey("tab");
                ((RemoteControlPresenter) presenter).sendKeyEvent(event);
                EventTracker.trackFunctionClick("13", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            default:
                return;
        }
    }
    public SafeHandler uiHandler;
    public SafeHandler workHandler;
    public float mMouseWidth;
    public InputHelper.Listener inputListener;
    public float pinchDistance;
    public ShortcutKeyBoardAdapter shortcutKeyBoardAdapter;
    public float lastTouchX2;
    public DialogHelper tipDialog;
    public boolean isInitialized = false;
    public Point lastTouchPoint = new Point();
    public boolean isSystemKeyboardShown;
    public boolean isCustomKeyboardShown;
    public int guideStep;
    public int touchBottomY;
    public final DialogManager dialogManager = new DialogManager();
    public int mHorizontalDirection;
    public List mItemList;
    public boolean isFirstLayout;
    public float lastScrollY;
    public int lastTouchBottomY;

    public final void updateMousePointerVisibility(final boolean toastVisible) {//更新鼠标的显示状态
        // Skips the update once the activity is finishing or the views are unbound, since the
        // posted runnable touches bound views.
        if (isFinishing() || mRootView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exactly one of the three pointer images is made visible, according to the
                // pointer style. A style outside 0 to 2 leaves every visibility unchanged.
                switch (RemoteControlActivity.getPointerStyle(RemoteControlActivity.this)) {
                    case 0:
                        RemoteControlActivity.this.mMousePointer.setVisibility(View.INVISIBLE);
                        RemoteControlActivity.this.mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                        RemoteControlActivity.this.mMousePointerDuplication.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        RemoteControlActivity.this.mMousePointerDuplication.setVisibility(View.INVISIBLE);
                        RemoteControlActivity.this.mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                        RemoteControlActivity.this.mMousePointer.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        RemoteControlActivity.this.mMousePointerDuplication.setVisibility(View.INVISIBLE);
                        RemoteControlActivity.this.mMousePointer.setVisibility(View.INVISIBLE);
                        RemoteControlActivity.this.mMousePointerDuplicationS.setVisibility(View.VISIBLE);
                        break;
                }
                float virtualMouseRight = RemoteControlActivity.this.mVirtualMouseView.getRight()
                        + RemoteControlActivity.this.mVirtualMouseView.getTranslationX();
                float edgeRight = RemoteControlActivity.this.mControlWindow.getRightEdge();
                // The surface is reset to zero offset only if it is shifted and the virtual mouse
                // would now extend past its right edge. This stops the mouse from ending up
                // outside the visible surface.
                if (RemoteControlActivity.this.mControlWindow.getTranslationX() != 0.0f
                        && virtualMouseRight > edgeRight) {
                    RemoteControlActivity.this.mControlWindow.setTranslationX(0.0f);
                }
                float virtualMouseBottom = RemoteControlActivity.this.mVirtualMouseView.getBottom()
                        + RemoteControlActivity.this.mVirtualMouseView.getTranslationY();
                float edgeBottom = RemoteControlActivity.this.mControlWindow.getBottomEdge();
                if (RemoteControlActivity.this.mControlWindow.getTranslationY() != 0.0f
                        && virtualMouseBottom > edgeBottom) {
                    RemoteControlActivity.this.mControlWindow.setTranslationY(0.0f);
                }
                // The translations of all three pointer images are cleared, so the next movement
                // starts from the layout position whichever style is shown.
                RemoteControlActivity.setPointerMoving(RemoteControlActivity.this,false);
                RemoteControlActivity.resetPointerState(RemoteControlActivity.this);
                RemoteControlActivity.this.mMousePointer.setTranslationY(0.0f);
                RemoteControlActivity.this.mMousePointer.setTranslationX(0.0f);
                RemoteControlActivity.this.mMousePointerDuplication.setTranslationY(0.0f);
                RemoteControlActivity.this.mMousePointerDuplication.setTranslationX(0.0f);
                RemoteControlActivity.this.mMousePointerDuplicationS.setTranslationY(0.0f);
                RemoteControlActivity.this.mMousePointerDuplicationS.setTranslationX(0.0f);
                if (toastVisible) {
                    RemoteControlActivity remoteControlActivity = RemoteControlActivity.this;
                    remoteControlActivity.showCustomToast(remoteControlActivity.getString(R.string.mouse_pointer_remote_control_mode), RemoteControlActivity.this.getString(R.string.mouse_to_control_device));
                }
            }
        });
    }

    public final void unregisterMultiTaskCallback() {
        try {
            // The service is looked up through reflection, so any missing class or method ends up
            // in the catch and is only logged. The callback's binder must be the same one that was
            // registered.
            Class<?> cls = Class.forName("android.app.ActivityTaskManager");
            Object iActivityTaskManager = cls.getMethod("getService").invoke(null);
            Method declaredMethod = iActivityTaskManager.getClass().getMethod("unregisterVivoMultiTaskCallback", IBinder.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(iActivityTaskManager, multiTaskCallback.asBinder());
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(RemoteControlActivity.this.tag,"Exception e:", e);
        }
    }
    public final void exitQuaviBex() {
        LogUtil2.logInfo(tag, "exitQuaviBex");
        // The elapsed hang time is in milliseconds, measured from hangStartTime. It is reported as
        // a string.
        long currentTimeMillis = System.currentTimeMillis() - this.hangStartTime;
        EventTracker.reportHangDuration(String.valueOf(currentTimeMillis), ((RemoteControlPresenter) this.presenter).isFullScreenAdapt());
        // Pointer mode is turned off only when no external input device flag is set. With an
        // external device attached, the current mode is kept.
        if (!InputDeviceManager.getInstance(this).isExternalFlagSet()) {
            setMousePointerMode(false, false, false);
        }
        // Restores click-mouse locking only if it was active before hang mode.
        if (this.wasOnClickMouse) {
            setCursorLocked(true);
            updateMouseView();
        }
        adjustTopRectClHeight(-1, false);
        if (this.mKeyMousePadView != null) {
            this.mKeyMousePadView.setPadEnable(true);
        }
        // This line dereferences mKeyMousePadView even though the line just above null-checks it.
        this.mKeyMousePadView.setVisibility(View.VISIBLE);
        if (!((RemoteControlPresenter) this.presenter).isFileBadgeShown()) {
            this.mKeyMousePadView.clearBadgeState();
        }
        if (this.dialog != null) {
            cancelDialogHelper();
        }
        // The view refreshes below run only while the activity is alive and the views are bound.
        if (!isFinishing() && this.mRootView != null) {
            if (this.mCombinationKeyLayout.getVisibility() == View.VISIBLE) {
                this.combinationKeyAdapter.notifyDataSetChanged();
            }
            if (this.isCustomKeyboardShown) {
                initCustomKeyboard(false, false);
            }
            if (((RemoteControlPresenter) this.presenter).isFullScreenAdapt()) {
                ((RemoteControlPresenter) this.presenter).setFullScreen(true);
            }
            // The touchpad bubble is cleared and then shown again 500 ms later, so it is redrawn
            // against the restored layout.
            if (this.mTouchpadKeyMousePadView != null && this.mTouchpadKeyMousePadView.isBubbleShowing()) {
                clearTouchpadKeyMousePad();
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RemoteControlActivity.showTouchpadBubble(RemoteControlActivity.this,true);
                    }
                }, 500);
            }
        }
    }
    public boolean isImeBottomViewVisible() {
        return this.mImeBottomView != null && this.mImeBottomView.getVisibility() == View.VISIBLE;
    }
    public final void onDialogDismiss(DialogInterface dialogInterface) {
        hideMask();
        if (this.mKeyMousePadView != null) {
            this.mKeyMousePadView.resetMoreFun();
        }
        if (this.mTouchpadKeyMousePadView != null) {
            this.mTouchpadKeyMousePadView.resetMoreFun();
        }
    }

    /**
     * Keeps three places in step: the field, the pad view and the presenter. Set it only through
     * here.
     */
    public final void setCursorLocked(boolean locked) {
        this.isCursorLocked = locked;
        this.mKeyMousePadView.setOnClickMouse(locked);
        ((RemoteControlPresenter) this.presenter).setClickMouse(locked);
    }

    public final void refreshGestureGuide() {
        boolean z = false;
        // The loop is enabled for a landscape foldable or pad, for a captured pointer, or for
        // split screen on a non-phone. In every other case it is disabled. Nothing happens unless
        // the popup is showing.
        if (!(this.mFloatPopupWindow == null || !this.mFloatPopupWindow.isShowing())) {
            if ((DeviceUtils.isFoldable(this) || DeviceUtils.isPad()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                z = true;
            } else if (isPointerCaptured() || (!DeviceUtils.isPhone() && ScreenUtils2.isSplitScreen())) {
                z = true;
            }
            this.mFloatPopupWindow.setLoopEnabled(z);
            this.mFloatPopupWindow.updateLayout();
        }
    }
    @Override
    public void onLeftClick() {
        LogUtil2.logDebug(RemoteControlActivity.this.tag,"~~~~~~鼠标左键按下~~~~~");
        this.mLeftRightMouseView.setLeftMouseKeyBackground(R.mipmap.mipmap_0029);
        this.isLeftKeyDown = true;
        // Records where the left press happened, truncating to whole pixels, for later drag
        // handling.
        this.lastTouchPoint.x = (int) this.lastTouchX2;
        this.lastTouchPoint.y = (int) this.lastTouchY2;
        EventTracker.reportMouseKey("7", RemoteControlPresenter.isRemoteFileMode);
    }
    public void finishAndCloseExternal() {
        LogUtil2.logInfo(RemoteControlActivity.this.tag,"external finishAndClose");
        if (this.presenter != null) {
            // Reconnect is disabled before closing, so the close is not followed by an automatic
            // reconnect.
            RemoteControlPresenter.setReconnectEnabled(false);
            ((RemoteControlPresenter) this.presenter).finishAndClose();
        }
    }

    public void refreshInsetsCallback() {
        if (this.insetsCallback != null && this.isConnecting && com.torviria.core.utils.CanvasUtils.isPad()) {
            this.insetsCallback.setWaitingForKeyboardWithTimeout(true);
        }
    }

    public final void resetGuideFlag() {
        // Clears only the first-run preference that matches the current dialog type. Type 1 also
        // schedules the transfer bubble. Any type other than 1 or 2 clears the virtual-mouse guide
        // flag.
        if (this.dialogType == 1) {
            showTransferBubbleDelayed();
            LogUtil2.logInfo(RemoteControlActivity.this.tag,"SP_FIRST_ENTER_GESTURE_GUIDE set false");
            PreferenceStore.getInstance().putBoolean("FIRST_ENTER_GESTURE_GUIDE", false);
            return;
        }
        if (this.dialogType == 2) {
            LogUtil2.logInfo(RemoteControlActivity.this.tag,"SP_FIRST_ENLARGE_GESTURE_GUIDE set false");
            PreferenceStore.getInstance().putBoolean("FIRST_ENLARGE_GESTURE_GUIDE", false);
            return;
        }
        LogUtil2.logInfo(RemoteControlActivity.this.tag,"SP_FIRST_VIRTUAL_MOUSE_GUIDE set false");
        PreferenceStore.getInstance().putBoolean("FIRST_VIRTUAL_MOUSE_GUIDE", false);
    }

    public final void showMouseWheelPointer(int horizontalScroll, int verticalScroll) {//滚轮时的鼠标样式
        this.mouseWheelMode = true;
        // A vertical scroll decides the icon before a horizontal one. When both are zero,
        // the previous icon stays.
        if (verticalScroll > 0) {
            this.mIvMouseWhellPointer.setImageResource(R.mipmap.mipmap_003f);
        } else if (verticalScroll < 0) {
            this.mIvMouseWhellPointer.setImageResource(R.mipmap.mipmap_003c);
        } else if (horizontalScroll > 0) {
            this.mIvMouseWhellPointer.setImageResource(R.mipmap.mipmap_003d);
        } else if (horizontalScroll < 0) {
            this.mIvMouseWhellPointer.setImageResource(R.mipmap.mipmap_003e);
        }
        // The wheel icon is aligned to the pointer only when a mouse position has been recorded.
        // Otherwise it keeps its last offset.
        if (this.mMouseLeft > 0.0f && this.mMouseTop > 0.0f) {
            this.mIvMouseWhellPointer.setTranslationX((float) (this.mMousePointer.getLeft() - this.mIvMouseWhellPointer.getLeft()));
            this.mIvMouseWhellPointer.setTranslationY((float) (this.mMousePointer.getTop() - this.mIvMouseWhellPointer.getTop()));
        }
        this.mMousePointer.setVisibility(View.INVISIBLE);
        this.mMousePointerDuplication.setVisibility(View.INVISIBLE);
        this.mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
        // The virtual mouse is hidden only outside pointer mode 2.
        if (!this.isMousePointerMode) {
            this.mVirtualMouseView.setVisibility(View.INVISIBLE);
        }
        this.mIvMouseWhellPointer.setVisibility(View.VISIBLE);
    }

    public void updateBoardViewMargin() {//更新快捷栏和输入法底部视图的边距
        ViewGroup.MarginLayoutParams shortcutBarLayoutParams = (ViewGroup.MarginLayoutParams) this.mShortcutBar.getLayoutParams();
        if ((DeviceUtils.isFoldable(this) || DeviceUtils.isPad()) && DeviceUtils.isLargeScreen() && ScreenUtils.isNavigationBarVisible(getBaseContext())) {
            int navigationBarHeight = getNavigationBarHeight();
            getNavigationBarPosition();
            String str2 = this.tag;
            StringBuilder sb = new StringBuilder();
            sb.append("updateBoardViewMaring mHorizontalDirection : ");
            sb.append(this.mHorizontalDirection);
            sb.append(" ,nav : ");
            sb.append(navigationBarHeight);
            LogUtil2.logInfo(str2,sb.toString());
            int rotation = ScreenUtils2.getRotation(this);
            // Margins follow the navigation bar side. With direction 1 and rotation right or
            // natural, the right margin gets the bar height. With direction 0 and rotation left or
            // natural, the left margin gets it. Every other combination gets no side margin.
            if (this.mHorizontalDirection == 1 && (ScreenUtils2.ROTATION_RIGHT == rotation || ScreenUtils2.ROTATION_NATURAL == rotation)) {
                shortcutBarLayoutParams.setMargins(0, 0, navigationBarHeight, 0);
                ViewUtils.setHorizontalMargins(this.mImeBottomView, 0, navigationBarHeight);
            } else if (this.mHorizontalDirection != 0 || (ScreenUtils2.ROTATION_LEFT != rotation && ScreenUtils2.ROTATION_NATURAL != rotation)) {
                shortcutBarLayoutParams.setMargins(0, 0, 0, 0);
                ViewUtils.setHorizontalMargins(this.mImeBottomView, 0, 0);
            } else {
                shortcutBarLayoutParams.setMargins(navigationBarHeight, 0, 0, 0);
                ViewUtils.setHorizontalMargins(this.mImeBottomView, navigationBarHeight, 0);
            }
        } else {
            shortcutBarLayoutParams.setMargins(0, 0, 0, 0);
            ViewUtils.setHorizontalMargins(this.mImeBottomView, 0, 0);
        }
        // The split-screen bottom margin is applied to both views in every branch, overriding any
        // bottom value set above.
        int bottomMargin = getBottomOffset();
        shortcutBarLayoutParams.bottomMargin = bottomMargin;
        ((ViewGroup.MarginLayoutParams) this.mImeBottomView.getLayoutParams()).bottomMargin = bottomMargin;
        String str3 = this.tag;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("updateBoardViewMaring splitScreen bottomMargin : ");
        sb2.append(bottomMargin);
        LogUtil2.logInfo(str3,sb2.toString());
        this.mShortcutBar.requestLayout();
        this.mImeBottomView.requestLayout();
    }

    @Override
    public void onIdle() {
    }

    @Override
    public String getSourcesKey() {
        StringJoiner stringJoiner = new StringJoiner("_");
        // The event sources are joined with underscores, for example {a, b} gives "a_b". The order
        // follows the set's iteration order, and an empty set gives an empty key.
        for (String str : (Set<String>) this.mEventSources) {
            stringJoiner.add(str);
        }
        return stringJoiner.toString();
    }

    // 0: no adjustment, 1: adjusted for the lock screen, 2: pointer covered, 3: touch point covered
    public final int getAdjustState(int keyboardHeight) {
        if (this.touchBottomY > this.mControlWindow.getBottomEdge()) {
            this.touchBottomY = this.mControlWindow.getBottomEdge();
        }
        this.lastTouchBottomY = this.touchBottomY;
        // Space left above the keyboard. For example, a 2400 screen with an 900 keyboard, a 120
        // top bar and no split-screen margin leaves 1380.
        int availableHeight = this.screenHeight - keyboardHeight - getTopBarHeight() - getBottomOffset();
        boolean isLarger;
        // Compares the scaled height, not the raw height, because a zoomed surface covers more of
        // the screen than its layout height says.
        if (this.mControlWindow.getHeight() * this.mControlWindow.getScaleY() > availableHeight) {
            isLarger = true;
        } else {
            isLarger = false;
        }
        LogUtil2.logWarn(this.tag, "getAdjustState, isLarger=" + isLarger + ",isLockScreen=" + ((RemoteControlPresenter) this.presenter).isLockScreen());
        // The lock-screen case takes priority and moves the window itself before returning. The
        // pointer and touch checks below are never reached while it applies.
        if (isLarger && ((RemoteControlPresenter) this.presenter).isLockScreen()) {
            this.mControlWindow.adjustForKeyboard(((RemoteControlPresenter) this.presenter).getLockScreenOffset(), keyboardHeight, getTopBarHeight());
            return 1;
        }
        // Cases 2 and 3 split on pointer mode. In pointer mode the pointer's bottom decides;
        // otherwise the last touch position does. Both need the scaled window to be taller than
        // the free space.
        if (this.isMousePointerMode && isLarger && this.mMousePointer.getBottom() > availableHeight) {
            return 2;
        }
        if (!this.isMousePointerMode && isLarger && this.touchBottomY > availableHeight) {
            return 3;
        }
        return 0;
    }

    public final void initCustomKeyboard(boolean visible, boolean combinationShown) {
        LogUtil2.logDebug(this.tag, "\u521d\u59cb\u5316\u81ea\u5b9a\u4e49\u952e\u76d8");
        int alternateLayout = common.DeviceUtils.useAlternateKeyboard() ? 1 : 0;
        // Remote-file mode always wins over the alternate-layout choice.
        int layoutResId = RemoteControlPresenter.isRemoteFileMode ? R.xml.keyboard_letters_file : alternateLayout != 0 ? R.xml.keyboard_letters_large : R.xml.keyboard_letters;
        // The keyboard type is the inverse of the alternate flag: 1 when the alternate layout is
        // not used, 0 when it is.
        KeyboardStateManager.getInstance().setKeyboardType(alternateLayout ^ 1);
        // Visibility is set both before and after the keyboard setup, so the back strip is shown
        // whichever path is taken.
        if (this.mLayoutBackToKeyboard.getVisibility() != View.VISIBLE) {
            this.mLayoutBackToKeyboard.setVisibility(View.VISIBLE);
        }
        if (DeviceUtils.isPad() || DeviceUtils.isFoldable(this)) {
            int navigationBarPosition = getNavigationBarPosition();
            int navigationBarWidth = ViewUtils.getNavigationBarWidth(this);
            LogUtil2.logInfo(this.tag, "initCustomABCKeyBoardView : " + navigationBarPosition + " " + navigationBarWidth);
            // Left padding is added only when the navigation bar position is 1. All other
            // positions leave no left padding. The other paddings are kept as they were.
            int paddingLeft = navigationBarPosition != 1 ? 0 : navigationBarWidth;
            this.mImeBottomView.setPadding(paddingLeft, this.mImeBottomView.getPaddingTop(), this.mImeBottomView.getPaddingRight(),
                    this.mImeBottomView.getPaddingBottom());
        }
        this.mCustomKeyBoardView.setOnKeyPressListener(new CustomKeyBoardView.OnKeyPressListener() {
            @Override
            public void onKeyPress(int keyCode) {
                String logTag = RemoteControlActivity.this.tag;
                char keyChar = (char) keyCode;
                LogUtil2.logDebug(logTag, "\u6309\u952e\u7684\u952e\u503c=" + keyChar);
                // Negative key codes are reserved for the delete, enter, space and backspace
                // actions. Any other code is cast to a char and sent as text.
                if (keyCode != -7) {
                    if (keyCode != -6) {
                        if (keyCode != -5) {
                            if (keyCode != -4) {
                                String text = String.valueOf(keyChar);
                                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).sendText(text);
                                return;
                            }
                            ((RemoteControlPresenter) RemoteControlActivity.this.presenter).sendKeyEvent("backspace");
                            return;
                        }
                        ((RemoteControlPresenter) RemoteControlActivity.this.presenter).sendKeyEvent("space");
                        return;
                    }
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).sendKeyEvent("enter");
                    return;
                }
                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).sendKeyEvent("delete");
            }
        });
        KeyboardStateManager.getInstance().setShowing(true);
        int keyboardResId = layoutResId;
        // Posted to the bottom view so that getBottomInset2 and the view heights are read after
        // layout, not during this call.
        this.mImeBottomView.post(new Runnable() {
            public final void relayout() {
                RemoteControlActivity.relayoutKeyboard(RemoteControlActivity.this);
            }

            @Override
            public void run() {
                // In hang mode the key height comes from the full screen height minus the top bar,
                // the back-to-keyboard strip and 18dp padding, again over four rows. The relayout
                // is posted 20 ms later so it runs after loadKeyboard has applied.
                if (RemoteControlActivity.this.hangHelper != null
                        && RemoteControlActivity.this.hangHelper.isInQuaviBex()) {
                    int topBarHeight = RemoteControlActivity.this.getTopBarHeight();
                    int keyHeight = (RemoteControlActivity.getScreenSize(RemoteControlActivity.this)[1] - RemoteControlActivity.this.getBackToKeyboardHeight()
                            - topBarHeight - DensityUtils.dpToPx(18.0F)) / 4;
                    LogUtil2.logDebug(RemoteControlActivity.this.tag,
                            "\u81ea\u5b9a\u4e49\u952e\u76d8\u5355\u4e2a\u6309\u952e\u9ad8\u5ea6=" + keyHeight);
                    RemoteControlActivity.this.mCustomKeyBoardView.setupKeyboard(keyboardResId, keyHeight);
                    RemoteControlActivity.this.delayHandler.postDelayed(() -> relayout(), 20L);
                    return;
                }
                // Only treats the bottom inset as a real keyboard height when it exceeds a sixth
                // of the screen. Smaller values are logged and the keyboard is loaded with height
                // 0.
                if (RemoteControlActivity.this.getBottomInset2() > DeviceUtils.getScreenHeight() / 6) {
                    // The usable height is split across four key rows. The leftover pixels from
                    // the integer division go into the bottom margin so the rows still fill the
                    // space. For example, 800 - 100 - 18dp(say 54) = 646 gives a remainder of 2
                    // and rows of 161 + 1.
                    int remainder = (RemoteControlActivity.this.getBottomInset2() - RemoteControlActivity.this.getBackToKeyboardHeight() - DensityUtils.dpToPx(18.0F)) % 4;
                    LogUtil2.logDebug(RemoteControlActivity.this.tag,
                            "\u7b97\u51fa\u6765item\u9ad8\u5ea6\u540e\u7684\u4f59\u6570\uff1a" + remainder);
                    ViewUtils.setMargins(RemoteControlActivity.this.mCustomKeyBoardLayout, DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(5.0F),
                            DensityUtils.dpToPx(5.0F) + remainder);
                    // The +1 per row over-allocates slightly, on top of the remainder added to the
                    // margin. Changing either one alters the total keyboard height.
                    int keyHeight = (RemoteControlActivity.this.getBottomInset2() - RemoteControlActivity.this.getBackToKeyboardHeight() - DensityUtils.dpToPx(18.0F)) / 4 + 1;
                    LogUtil2.logDebug(RemoteControlActivity.this.tag,
                            "\u81ea\u5b9a\u4e49\u952e\u76d8\u5355\u4e2a\u6309\u952e\u9ad8\u5ea6=" + keyHeight
                            + "\u952e\u76d8\u9ad8\u5ea6\uff1a" + RemoteControlActivity.this.getBottomInset2()
                            + " \u8fd4\u56de\u952e\u9ad8\u5ea6\uff1a" + RemoteControlActivity.this.getBackToKeyboardHeight()
                            + "padding\u9ad8\u5ea6\uff1a" + DensityUtils.dpToPx(18.0F));
                    RemoteControlActivity.this.mCustomKeyBoardView.setupKeyboard(keyboardResId, keyHeight);
                    return;
                }
                LogUtil2.logWarn(RemoteControlActivity.this.tag,
                        "\u7cfb\u7edf\u952e\u76d8\u9ad8\u5ea6\u4e0d\u5bf9=" + RemoteControlActivity.this.getBottomInset2());
                RemoteControlActivity.this.mCustomKeyBoardView.setupKeyboard(keyboardResId, 0);
            }
        });
        if (this.mLayoutBackToKeyboard.getVisibility() != View.VISIBLE) {
            this.mLayoutBackToKeyboard.setVisibility(View.VISIBLE);
        }
    }

    public final void onGestureGuideClick() {
        openGestureGuide();
    }

    @Override
    public void showMessageDialog(String title, String msg) {
        // The cache is cleared first, so only this dialog's title and message stay stored.
        this.dialogManager.cache.clear();
        this.dialogManager.cache.put("title", title);
        this.dialogManager.cache.put("msg", msg);
        this.dialogManager.dialog = showDialog(true, title, msg, getString(R.string.know_it), "", "", DialogButtons.POSITIVE, true, false, null, null);
        setDismissAnimation(this.dialogManager.dialog, this.mMask, null);
    }
    @Override
    public void onRightLongClick() {
        LogUtil2.logInfo(RemoteControlActivity.this.tag,"onRightKeyUP~~~~~~~");
        this.mLeftRightMouseView.setRightMouseKeyBackground(R.mipmap.mipmap_003a);
        // The release is sent only while a drag selection is active. It is sent as a zero-length
        // move at the pointer position, and then both drag flags are cleared.
        if (this.isDraggingSelection) {
            int centerX = getPointerCenterX(); //获取鼠标指针中心X坐标
            int y = getPointerY(); //获取鼠标指针Y坐标
            ((RemoteControlPresenter) this.presenter).dealMouseMove((float) centerX, (float) y, (float) centerX, (float) y, "rightUp");
            this.isDraggingSelection = false;
            this.isRightKeyDown = false;
        }
    }
    public float mLastTouchY;
    public float mMouseRight;
    public float mMouseBottom;
    public int mTouchCenterY;
    public float lastTouchYRight;
    public float mMousePointerX;
    public float mMousePointerY;
    public float mLastTouchX;
    public boolean mMiddleKeyPressed = false;
    public boolean isShortcutVisible;
    public float deviceScreenWidth;
    public float deviceScreenHeight;
    public final View.OnDragListener mDragListener;
    public int mKeyMousePadTop;

    // Vertical offset of the control window for the current adjust mode at the given fraction.
    public final int getLiftOffset(int position, float fraction) {
        int adjustMode = this.mAdjustMode;
        if (adjustMode == 1) {
            int largeLockMove = mControlWindow.getLargeLockMove();
            // In mode 1 the offset grows with the fraction while the input method is intercepting
            // and shrinks with it otherwise, e.g. a lock move of 300 at fraction 0.25 gives 75 or
            // 225.
            if (imeInterceptActive) {
                return (int) (fraction * largeLockMove);
            }
            return (int) ((1.0F - fraction) * largeLockMove);
        }
        int height;
        int bottom;
        if (adjustMode == 2) {
            if (!imeInterceptActive) {
                // Without interception the pointer's bottom edge is lifted toward the space left
                // above the bottom inset, shortcut bar and mouse keys, scaled by the remaining
                // fraction; at fraction 1 the offset is 0.
                return (int) ((1.0F - fraction) * (screenHeight - getBottomInset2() - getShortcutLayoutHeight()
                        - getMouseKeyHeight() - mMousePointer.getBottom()));
            }
            if (mShortcutLayout.getVisibility() == View.VISIBLE) {
                // This subtraction writes back to the field, so every call made while the shortcut
                // layout is visible shrinks availableScreenHeight again; the value is not
                // recomputed from screenHeight here.
                availableScreenHeight = availableScreenHeight - getShortcutLayoutHeight() - getMouseKeyHeight();
            }
            // Reached only while the input method is intercepting; the offset is zero when the
            // pointer still fits above the shrunken height, otherwise the negative gap, e.g. 800 -
            // 950 = -150.
            if (availableScreenHeight > mMousePointer.getBottom()) {
                return 0;
            }
            height = availableScreenHeight;
            bottom = mMousePointer.getBottom();
        } else {
            // Any adjust mode other than 1, 2 or 3, including 0 as set by onLockScreenChanged,
            // means no lift.
            if (adjustMode != 3) {
                return 0;
            }
            if (!imeInterceptActive) {
                return (int) ((1.0F - fraction) * (screenHeight - getBottomInset2() - getShortcutLayoutHeight()
                        - getMouseKeyHeight() - this.mKeyMousePadTop - DensityUtils.dpToPx(10.0F)));
            }
            if (mShortcutLayout.getVisibility() == View.VISIBLE) {
                availableScreenHeight = availableScreenHeight - getShortcutLayoutHeight() - getMouseKeyHeight();
            }
            int currentHeight = availableScreenHeight;
            int padTop = this.mKeyMousePadTop;
            if (currentHeight > padTop) {
                return 0;
            }
            // In mode 3 a non-positive result is returned: height is already at most padTop here,
            // so the offset is availableScreenHeight minus the pad top minus a 10dp margin, e.g.
            // 900 - 1000 - 30 = -130 at a 3.0 density.
            height = currentHeight - padTop;
            bottom = DensityUtils.dpToPx(10.0F);
        }
        return height - bottom;
    }

    public void applyConnectCode() {
        String code = RemoteDataManager.getInstance(this).getConnectCode();
        // With no stored connect code nothing is reset, so the current connection stays untouched.
        if (TextUtils.isEmpty(code)) {
            LogUtil2.logInfo(tag, "empty code");
            return;
        }
        // The connection helper is reset before both transfer managers receive the new code, so
        // the restarted connection and the transfers share it.
        ConnectionHelper.getInstance().reset();
        BraleNixManager.getInstance().setConnectCode(code);
        UploadToPcManager.getInstance().setConnectCode(code);
        restartConnection();
    }

    public final void onPrivacyDialogClick(DialogInterface dialog, int which) {
        // The privacy state is toggled first, so the message and the tracking that follow carry
        // the new value.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ((RemoteControlPresenter) presenter).setPrivacyOn(!((RemoteControlPresenter) presenter).isPrivacyOn());
            FunctionType functionType = new FunctionType(
                    "privacyScreen",
                    ((RemoteControlPresenter) presenter).isPrivacyOn(),
                    ((RemoteControlPresenter) presenter).isPrivacyOn() ? 1 : 0
            );

            ((RemoteControlPresenter) presenter).sendFunctionMessage(functionType);
            ((RemoteControlPresenter) presenter).setPendingFlag(Boolean.TRUE);
            EventTracker.trackClick("A715|10027", "click", "1", RemoteControlPresenter.isRemoteFileMode);
            dialog.dismiss();
            // Both buttons fall through to the first-run gesture guide, which is shown until the
            // preference is cleared.
            if (PreferenceStore.getInstance().getBoolean("FIRST_ENTER_GESTURE_GUIDE", true)) {
                showGestureGuide(1);
            }

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
            if (PreferenceStore.getInstance().getBoolean("FIRST_ENTER_GESTURE_GUIDE", true)) {
                showGestureGuide(1);
            }
        }
    }

    public final void showLockedState(boolean showToast, boolean isLock) {
        // Skipped once the activity is finishing or views are unbound, since the runnable touches
        // bound views.
        if (isFinishing() || mRootView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RemoteControlActivity.setScreenLocked(RemoteControlActivity.this, isLock);
                RemoteControlActivity.resetCursorState(RemoteControlActivity.this);
                // All three pointer images are hidden together so no copy stays on screen while
                // locked.
                mMousePointer.setVisibility(View.INVISIBLE);
                mMousePointerDuplication.setVisibility(View.INVISIBLE);
                mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                if (showToast) {
                    showCustomToast(getString(R.string.touch_remote_control_mode), getString(R.string.click_to_control_device));
                }
                EventTracker.trackLock("1", "",
                        ((RemoteControlPresenter) RemoteControlActivity.this.presenter).isRemoteFileMode);
            }
        });
    }

    public final void resumeDraggingPads() {
        KeyMousePadView padView = this.mKeyMousePadView;
        // Each pad is disabled or cleared at once and restored 500 ms later; both checks read the
        // same field, so both branches may run.
        if (padView != null && padView.isBubbleSupported()) {
            setKeyMousePadEnable(false);
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    RemoteControlActivity.restoreKeypadState(RemoteControlActivity.this, true);
                }
            }, 500L);
        }

        KeyMousePadView bubblePadView = this.mKeyMousePadView;
        if (bubblePadView != null && bubblePadView.isBubbleShowing()) {
            clearKeyMousePad();
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    RemoteControlActivity.restoreBubbleState(RemoteControlActivity.this, true);
                }
            }, 500L);
        }
    }

    public final double calcAngle(double dx, double dy) {
        double dxCenter = (dx - mTouchCenterX);
        double dyCenter = (dy - mTouchCenterY);
        double d = Math.hypot(dxCenter, dyCenter);
        // The sine is taken from the vertical component only, so the result is in -90..90 degrees
        // and cannot tell left of the touch centre from right; at the centre itself d is 0 and the
        // division yields NaN.
        double sinX = dyCenter / d;
        double asin = Math.asin(sinX);
        return asin * 180 / Math.PI;
    }

    /**
     * Starts what the screen watches once its views exist: the network state and the drag
     * monitor; onDestroy stops both.
     */
    public final void setupViews() {
        initNetworkCallback();
        registerDragMonitor();
    }

    public void registerDragMonitor() {
        DragMonitorWrapper.getInstance().setContext(this);
        DragMonitorWrapper.getInstance().register();
        DragAndDropDialog.getInstance().init(this);
    }

    public final void switchScreen(List<DeviceScreenInfo.ScreenInfo> screenInfoList, View v, int screenIndex) {
        // An index past the list end or a null entry aborts before any message is sent; a negative
        // index is not checked here.
        if (screenIndex >= screenInfoList.size() || screenInfoList.get(screenIndex) == null) {
            LogUtil2.logError(tag, "屏幕切换异常，screenInfoList：" + screenInfoList);
            return;
        }

        FunctionType functionType = new FunctionType("switchDispaly");
        // The value sent is the screen entry's own index, not the list position.
        functionType.setValue(screenInfoList.get(screenIndex).getIndex());
        ((RemoteControlPresenter) presenter).sendFunctionMessage(functionType);
        // The flag is set only in remote file mode, before the toast, so later logic can tell the
        // multimedia view was opened by this switch.
        if (RemoteControlPresenter.isRemoteFileMode) {
            isMultimediaAutoOpened = true;
        }
        showShortToast(getString(R.string.toast_switch_screen_success));
    }

    public final void setBottomKey(int isDown) {
        mVirtualMouseView.setBottomKeyImageView(isDown);
    }

    // Keeps the bottom bar clear of the navigation bar or the taskbar.
    public final void updateBottomPadding() {
        if (this.mClBottom == null) {
            return;
        }
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dimen_008e);
        boolean hasNavigationBar = ScreenUtils.hasNavigationBar(this);
        boolean bottomBarShown = GlobalTaskUtils.isTaskbarShowForOthers(this);
        // The inset is applied only when the helper asks for it and a navigation bar or taskbar
        // exists; the taskbar height wins over the navigation bar height when it is showing.
        int bottomInset = ScreenUtils2.needsBottomInset(this) && (hasNavigationBar || bottomBarShown)
                ? bottomBarShown ? GlobalTaskUtils.getTaskbarHeight(this) : getNavigationBarHeight() : 0;
        View bottomView = this.mClBottom;
        // Only the bottom padding changes; it is rebuilt from the base dimension each call, so
        // repeated calls do not accumulate.
        bottomView.setPadding(bottomView.getPaddingLeft(), this.mClBottom.getPaddingTop(),
                this.mClBottom.getPaddingRight(), dimensionPixelSize + bottomInset);
    }

    @Override
    public String getSelectedKeysJoined() {
        StringJoiner joiner = new StringJoiner("_");
        // Every element is cast to String, so a non-String key in the set throws
        // ClassCastException; an empty set yields an empty string.
        for (Object key : mSelectedKeys) {
            joiner.add((String) key);
        }
        return joiner.toString();
    }

    public int getBackToKeyboardHeight() {
        return mLayoutBackToKeyboard.getHeight();
    }

    public int getKeyboardHeight() {
        return insetsCallback != null ? insetsCallback.getCustomKeyboardHeight() : 0;
    }

    /**
     * Repeats the keyboard layout refresh once the keyboard hidden just before has gone.
     */
    public final void refreshRuntimeState() {
        refreshKeyboardLayout(DeviceUtils.isLandscape(), isCustomKeyBoardShown(), false);
    }

    /**
     * Opens the computer's files for this session's peer.
     */
    public final void openFileTransfer() {
        hideFunctionSelectDialog();
        Intent intent = new Intent(this, RemoteFileActivity.class);
        intent.putExtra("extra_peer_device_code", ((RemoteControlPresenter) presenter).getPeerDeviceCode());
        startActivity(intent);
    }

    /**
     * Opens the computer's files with the extras an outside start handed in, then drops them.
     */
    public static void applyExtraIntent(RemoteControlActivity activity) {
        RemoteControlPresenter remoteControlPresenter = (RemoteControlPresenter) activity.presenter;
        Intent extraIntent = remoteControlPresenter.extraIntent;
        if (extraIntent == null || activity.isFinishing()) {
            return;
        }
        remoteControlPresenter.setExtraIntent(null);
        extraIntent.setClass(activity, RemoteFileActivity.class);
        activity.startActivity(extraIntent);
    }

    public final void initMessageHandler() {
        delayHandler = new SafeHandler(msg -> {
            return handleStopMediaMessage(msg);
        });
    }

    public final void showVirtualMouseGuide() {
        // The guide is shown only on first use and never on top of another guide popup or dialog.
        if (!PreferenceStore.getInstance().getBoolean("FIRST_VIRTUAL_MOUSE_GUIDE", true)) {
            return;
        }
        PopupWindow floatPopupWindow = mFloatPopupWindow;
        if (floatPopupWindow != null && floatPopupWindow.isShowing()) {
            return;
        }
        Dialog popupWindow = mPopupHelper.dialog;
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        showGestureGuide(3);
    }

    public final void setLeftKey(int isRight) {
        mVirtualMouseView.setLeftKeyImageView(isRight);
    }

    // Handles a display change of the controlling device; the orientation is only applied once the window is laid out.
    public void onDisplayChanged(int oldHeight, boolean isSmall, int oldDisplayHeight, int action, boolean isFolder) {

        // While the old height is still 0 on a small display the window has not been measured, so
        // the action is only remembered in mPendingAction and applied later.
        if ((oldHeight == 0) && isSmall) {
            mPendingAction = action;
            return;
        }
        if (mControlWindow == null) {
            return;
        }
        // Posting to the surface view runs the change after its pending layout pass, so widths and
        // heights read inside are current.
        mControlWindow.post(new Runnable() {
            @Override
            public void run() {
                RemoteControlActivity activity = RemoteControlActivity.this;
                // Only a real portrait/landscape flip is handled here; on foldables the
                // configuration, pointer size and surface are rebuilt and the new scaled size is
                // reported to the presenter.
                if ((RemoteControlActivity.getCurrentOrientation(activity) == ScreenUtils2.MODE_PORTRAIT && action == ScreenUtils2.MODE_LANDSCAPE)
                        || (RemoteControlActivity.getCurrentOrientation(activity) == ScreenUtils2.MODE_LANDSCAPE && action == ScreenUtils2.MODE_PORTRAIT)) {
                    if (isFolder) {
                        RemoteControlActivity.applyConfiguration(activity, activity.getResources().getConfiguration());
                        RemoteControlActivity.updateMousePointerSize(activity);
                        RemoteControlActivity.resetMousePointerLayout(activity);
                        mControlWindow.initView(activity.mouseLeft,
                                activity.mouseTop,
                                activity.screenWidth,
                                activity.availableScreenHeight,
                                activity.windowOffsetY);
                        ((RemoteControlPresenter) activity.presenter).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()), (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                    }
                } else if (action == ScreenUtils2.MODE_LANDSCAPE) {
                    // Entering landscape without a flip shifts the window offset back by the old
                    // height less any height the insets callback saved, e.g. offset 40 with old
                    // height 300 and saved 260 becomes 0.
                    RemoteControlActivity.setControlWindowOffsetX(activity,
                            activity.windowOffsetY - (oldHeight
                            - (activity.insetsCallback != null
                            ? activity.insetsCallback.getSavedHeight() : 0)));
                    mControlWindow.resetAvailableScreenSize(activity.screenWidth,
                            activity.availableScreenHeight, true);
                    activity.windowOffsetY = mControlWindow.getMoveY();
                }
                // The orientation is recorded last, so the comparison above always sees the
                // previous one.
                RemoteControlActivity.setCurrentOrientation(activity, action);
            }
        });
    }

    @Override
    public boolean isScreenLocked() {
        return hangHelper.isInQuaviBex();
    }

    @Override
    public void onLockScreenChanged(boolean isLockScreen) {
        LogUtil2.logInfo(tag, "handleLockScreenChange isLock = " + isLockScreen + ",isFirstFrameRendered=" + firstFrameRendered);
        if (isLockScreen) {
            cornerRadiusX();
            // In full-screen adapt mode the lock leaves the surface layout as it is.
            if (((RemoteControlPresenter) presenter).isFullScreenAdapt()) {
                return;
            }
            updateSurfaceLayout();
            return;
        }
        LogUtil2.logInfo(tag, "restore adjustWithKeyboard");
        mAdjustMode = 0;
        lastFingerY = 0;
        int height;
        // When unlocking, hang mode takes the height from topBottomHeight[0]; otherwise the custom
        // keyboard and shortcut bar are subtracted only when insets are deferred.
        if (hangHelper.isInQuaviBex()) {
            height = topBottomHeight[0];
        } else if (shouldDeferInsets()) {
            height = screenHeight - insetsCallback.getCustomKeyboardHeight() - getShortcutLayoutHeight();
        } else {
            height = screenHeight;
        }
        availableScreenHeight = height;
        mControlWindow.resetAvailableScreenSize(screenWidth, height, false);
        mControlWindow.scaleToMin();
        // The key/mouse pad is restored only after the first frame and first bubble, and only if
        // it is on screen.
        if (firstFrameRendered && ((RemoteControlPresenter) presenter).isFirstBubbleShown() && mKeyMousePadView.isShown()) {
            restoreKeyMousePad();
        }
    }

    public final int getHalfScaleWidth() {
        CustomizedSurfaceView controlWindow = this.mControlWindow;
        if (controlWindow == null) {
            return 0;
        }
        return controlWindow.getScaleWidth() / 2;
    }

    public final void resetMiddleMouseKey() {
        // Resets the middle-button image only when it was pressed, so repeated calls do nothing.
        if (mMiddleKeyPressed) {
            mMiddleKeyPressed = false;
            mWheelMiddleButton.setImageResource(R.mipmap.mipmap_0031);
            LogUtil2.logDebug(tag, "dealMiddleMouseKey~~~~~~~1111");
        }
    }

    public final void onPrivacyCheckChanged(VCheckBox remindCheckbox, View v) {
        ((RemoteControlPresenter) presenter).setFullScreenNotRemind(remindCheckbox.isChecked());
    }

    public final void setRightKey(int isRight) {
        mVirtualMouseView.setRightKeyImageView(isRight);
    }

    /**
     * 更新远程反向控制窗口在屏幕上的尺寸
     */
    public final void updateSurfaceLayout() {
        int extraHeight = 0;
        mIsScreenRotating = false;
        mControlWindow.initView(deviceScreenWidth, deviceScreenHeight, screenWidth,
                hangHelper.isInQuaviBex() ? topBottomHeight[0] : screenHeight,
                hangHelper.isInQuaviBex() ? topBottomHeight[0] : screenHeight);
        if (!hangHelper.isInQuaviBex()) {
            if (shouldAdjustShortcutBar()) {
                mShortcutBar.setTranslationY(-insetsCallback.getCustomKeyboardHeight());
            }
        } else if (shouldAdjustShortcutBar()) {
            adjustShortcutBarForIme();
        }
        if (!imeInterceptActive && shouldAdjustShortcutBar()
                && (DeviceUtils.isPadDevice(RemoteControlActivity.this) || DeviceUtils.isFoldDevice())) {
            LogUtil2.logInfo(tag, "currentmShortcutBar : " + mShortcutBar.getTranslationY() + " shortcutBarVisible:" + isShortcutBarVisible());
            mShortcutBar.setTranslationY(-insetsCallback.getCustomKeyboardHeight());
            // Margins are zeroed only when the screen is taller than mScreenHeightPx, so the
            // translated bar sits directly on the keyboard.
            if (screenHeight > mScreenHeightPx) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mShortcutBar.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                mShortcutBar.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams imeLayoutParams = (ViewGroup.MarginLayoutParams) mImeBottomView.getLayoutParams();
                imeLayoutParams.setMargins(0, 0, 0, 0);
                mImeBottomView.setLayoutParams(imeLayoutParams);
            }
        }

        if (((RemoteControlPresenter) presenter).isLockScreen()) {
            mControlWindow.scaleToTwiceMinForInput(new CustomizedSurfaceView.EndCallback() {
                @Override
                public void end() {
                    RemoteControlActivity activity = RemoteControlActivity.this;
                    activity.mouseLeft = RemoteControlActivity.getPointerXOf(activity, true) / mControlWindow.getScale();
                    activity.mouseTop = RemoteControlActivity.getPointerCenterYOf(activity, true) / mControlWindow.getScale();
                    ((RemoteControlPresenter) activity.presenter).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()), (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                }
            }, ((RemoteControlPresenter) presenter).isBottomPassword(),
                    imeInterceptActive || mCombinationKeyLayout.getVisibility() == View.VISIBLE || mCustomKeyBoardLayout.getVisibility() == View.VISIBLE
                    ? true : extraHeight != 0, insetsCallback.getCustomKeyboardHeight());
            // The lock-screen path reports the size from its end callback, so it must not fall
            // through to the report below.
            return;
        }

        // 处理普通键盘显示的情况
        RootViewDeferringInsetsCallback callback = insetsCallback;
        if (callback != null && (callback.isImeVisibleAndOpen() || mCombinationKeyLayout.getVisibility() == View.VISIBLE || mCustomKeyBoardLayout.getVisibility() == View.VISIBLE)) {
            if (insetsCallback.isFlowKeyboardShown()) {
                LogUtil2.logInfo(tag, "isOpenFloatKeyboard");
            }
            LogUtil2.logInfo(tag, "currentmShortcutBar, onSurfaceChange : " + mShortcutBar.getTranslationY() + " shortcutBarVisible:" + isShortcutBarVisible());
            int keyboardHeight;
            // In full-screen mode no keyboard height is subtracted from the available height.
            if (ScreenUtils2.isFullScreenMode(RemoteControlActivity.this)) {
                keyboardHeight = 0;
            } else {
                keyboardHeight = insetsCallback.getCustomKeyboardHeight();
            }
            availableScreenHeight = hangHelper.isInQuaviBex() ? topBottomHeight[0]
                    : screenHeight - keyboardHeight - (isShortcutBarVisible() ? getShortcutLayoutHeight() + getMouseKeyHeight() : extraHeight);
            adjustControlWindowPosition(keyboardHeight);
            onKeyboardHeightChanged(mControlWindow.getMoveY());
        }

        // The pointer position is stored in unscaled surface coordinates by dividing by the
        // current scale.
        mMousePointerX = getPointerXInWindow(true) / mControlWindow.getScale();
        mMousePointerY = getPointerCenterY(true) / mControlWindow.getScale();

        // 最终更新被控屏尺寸
        ((RemoteControlPresenter) presenter).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()), (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
    }

    /**
     * 初始化键盘辅助
     */
    @Override
    public void initKeyboardHelper() {
        mKeyboardHelper = new ThemedTipDialog(this);
        mKeyboardHelper.showTipDialog(hangHelper.isInQuaviBex());
    }

    public final int getHalfScaleHeight() {
        CustomizedSurfaceView controlWindow = this.mControlWindow;
        if (controlWindow == null) {
            return 0;
        }
        return controlWindow.getScaleHeight() / 2;
    }

    /**
     * 更新鼠标坐标
     */
    public final void updateMousePointerMargins() {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mControlWindow.getLayoutParams();
        pointerLayoutParams.setMargins(0 + layoutParams.leftMargin, 0 + layoutParams.topMargin, 0 + layoutParams.rightMargin, 0 + layoutParams.bottomMargin);
        // The shadow pointers share the window margins plus fixed offsets, e.g. a left margin of
        // 100 puts them at 115 and 105.
        duplicationLayoutParams.setMargins(0 + layoutParams.leftMargin + duplicationOffsetX, 0 + layoutParams.topMargin + duplicationOffsetY, 0 + layoutParams.rightMargin + duplicationOffsetX, 0 + layoutParams.bottomMargin + duplicationOffsetY);
        duplicationSLayoutParams.setMargins(0 + layoutParams.leftMargin + duplicationSOffsetX, 0 + layoutParams.topMargin + duplicationSOffsetY, 0 + layoutParams.rightMargin + duplicationSOffsetX, 0 + layoutParams.bottomMargin + duplicationSOffsetY);
        mMousePointer.requestLayout();
        mMousePointerDuplication.requestLayout();
        mMousePointerDuplicationS.requestLayout();
        // The pointer starts centred in the available area; integer division drops the odd pixel.
        mMouseLeft = screenWidth / 2;
        mMouseTop = availableScreenHeight / 2;
        mMouseBottom = availableScreenHeight / 2 + mMousePointer.getHeight();
        mMouseRight = screenWidth / 2 + mMousePointer.getWidth();
        // The refresh is delayed so it runs after the requested layouts have taken effect.
        delayHandler.postDelayed(() -> refreshAfterLayout(), 200L);
    }

    public final void onToggleCheckBox(VCheckBox checkbox, View v) {
        if (checkbox.isChecked()) {
            checkbox.setChecked(false);
            ((RemoteControlPresenter) presenter).setFullScreenNotRemind(false);
        } else {
            checkbox.setChecked(true);
            ((RemoteControlPresenter) presenter).setFullScreenNotRemind(true);
        }
    }

    public void setShortcutBarVisible(boolean isVisible) {
        mShortcutBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The shortcut layout is made INVISIBLE rather than GONE, so it still takes up space while
        // the bar is hidden.
        mShortcutLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        if (!isVisible) {
            mF1F12ShortKeyLayout.setVisibility(View.GONE);
            // Hiding resets the translation so the bar does not reappear shifted above an old
            // keyboard.
            mShortcutBar.setTranslationY(0.0f);
        }
    }
    public static boolean sIsKeyMousePadHorizontal = true;
    public float mStartX;
    public int mScreenWidthPx;
    public int mVirtualMouseBottom;
    public DialogHelper mDisconnectDialog;
    public boolean mLeftClickFlag = false;
    public boolean mRightClickFlag = false;
    public boolean mKeyboardAdjusted;
    /**
     * Whether the landscape shortcut menu is displayed.
     */
    public boolean isCombinationKeyVisible;
    public boolean isFunctionKeyboardVisible;
    /**
     * Whether the remote control is connecting.
     */
    public boolean mIsConnecting;
    public boolean mExtraFunctionEnabled;
    public List mPendingDataList;
    public boolean isMultimediaPending;
    public UploadToPcManager.UploadItemListener mDeviceListener;
    public BraleNixManager.DownloadItemListener mDownloadListener;

    public final void refreshFunctionGrid() {
        Dialog dialog = functionSelectDialog;
        if (dialog != null && dialog.isShowing()) {
            // Phones and folded devices use 4 columns with tighter padding. Pads and unfolded
            // foldables use 5 columns with wider padding. Nothing changes unless the function
            // dialog is showing.
            int spanCount = !DeviceUtils.isPad() && !DeviceUtils.isFoldUnfolded(this) ? 4 : 5;
            GridLayoutManager layoutManager = (GridLayoutManager) functionRecycleView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setSpanCount(spanCount);
            }
            int horizontalPadding;
            if (!DeviceUtils.isPad() && !DeviceUtils.isFoldUnfolded(this)) {
                horizontalPadding = com.torviria.core.utils.DensityUtils2.dip2px(8.0F);
            } else {
                horizontalPadding = com.torviria.core.utils.DensityUtils2.dip2px(36.0F);
            }
            int bottomPadding = com.torviria.core.utils.DensityUtils2.dip2px(
                    !DeviceUtils.isPad() && !DeviceUtils.isFoldUnfolded(this) ? 20.0F : 36.0F);
            mContentView.setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding);
            applySystemFilletLevel();
            functionSelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDisconnectDialog() {
        (mDisconnectDialog = new DialogHelper())
                .showDialogWithSubtitle(this, DialogButtons.POSITIVE, getString(R.string.some_remote_control_functions_cannot_be_used),
                getString(com.torviria.core.utils.CanvasUtils.isPad() ? R.string.remote_control_functions_cannot_be_used_content_f_ex : R.string.remote_control_functions_cannot_be_used_content), null, getString(R.string.know_it),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only the negative button disconnects. Other buttons return without dismissing
                // here.
                if (which != DialogInterface.BUTTON_NEGATIVE) {
                    return;
                }
                ((RemoteControlPresenter) RemoteControlActivity.this.presenter).disconnect();
                dialogInterface.dismiss();
            }
        });
    }

    public final int getPointerCenterX2() {
        int pointX = mMousePointer.getLeft() - mCircleWaveView.getWidth() / 2 + mMousePointer.getWidth() / 2;
        // In fixed-pointer mode the center comes from mMouseOffset instead of half the pointer
        // icon's width. Both are relative to the wave view's center.
        return fixedPointerMode ? mMousePointer.getLeft() - mCircleWaveView.getWidth() / 2 + mMouseOffset : pointX;
    }

    public final void initPrivacyScreenMode() {
        if (presenter != null) {
            // The saved privacy mode is restored only if it was saved, isn't already on, and
            // full-screen adaptation is off. In that case the toggle below always turns it on.
            if (!presenter.isPrivateScreenModeSaved() || presenter.isPrivacyOn() ||
                    presenter.isFullScreenAdapt()) {
                LogUtil2.logInfo(TAG, "ignore initPrivateScreenMode");
                return;
            }
            presenter.setPrivacyOn(!presenter.isPrivacyOn());
            FunctionType functionType = new FunctionType("privacyScreen",
                    presenter.isPrivacyOn(), presenter.isPrivacyOn() ? 1 : 0);
            presenter.sendFunctionMessage(functionType);
            Dialog dialog = functionSelectDialog;
            // When the function menu is open, its items are rebuilt so the privacy entry reflects
            // the new state.
            if (dialog != null && dialog.isShowing()) {
                functionItems.clear();
                functionItems.addAll(presenter.getFunctionItems(isFold, isMousePointerMode,
                        RemoteControlPresenter.sUseImeFallback ? imeShownFallback : imeShownNormal, FeatureConfig.isEnabled(),
                        isLockPortrait, presenter.isPrivacyOn(), mExtraFunctionEnabled));
                functionSelectAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void postPdOnUiThread(int direction, float pdC) {
        runOnUiThread(()-> scrollMouse(direction, pdC));
    }

    public boolean isShortcutBarVisible() {
        return mShortcutBar.getVisibility() == View.VISIBLE;
    }

    public final void applySystemFilletLevel() {
        if (mContentView == null) {
            return;
        }
        ThemeIconManager.getInstance().getSystemFilletLevel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil2.logInfo(TAG, "onActivityResult, requestCode : " + requestCode + " ,resultCode : " + resultCode);
        // Once Bluetooth connect permission is granted, this preference is set to true.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) ==
                PackageManager.PERMISSION_GRANTED) {
            PreferenceStore.getInstance().putBoolean("FIRST_BLUETOOTH_PERMISSION_DENIED", true);
        }
        // Request 101 re-registers the input device listener whatever the result. Request 100 only
        // proceeds with RESULT_OK while the window still exists and the activity isn't finishing.
        if (requestCode == 101) {
            registerInputDeviceListener();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (mControlWindow == null || isFinishing()) {
                return;
            }
            updateSurfaceSize();
            mControlWindow.setVisibility(View.VISIBLE);
            scheduleDelayedHide();

            // Either show the main menu or, when already set up, the gesture guide.
            if (presenter.isPrivateScreenModeSaved() || PrefsUtil.isDialogSetStatus(getBaseContext())) {
                if (PreferenceStore.getInstance().getBoolean("FIRST_ENTER_GESTURE_GUIDE", true)) {
                    showGestureGuide(1);
                }
            } else {
                // On first setup the main menu opens after 500 ms. The post-show work runs at 1000
                // ms, and only if a presenter is still attached.
                mControlWindow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionSelectPopupWindow(true);
                    }
                }, 500L);
            }
            mControlWindow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RemoteControlActivity.this.presenter != null) {
                        RemoteControlActivity.afterScreenShown(RemoteControlActivity.this);
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil2.logInfo(TAG, "onBackPressed");
        // Popups are dismissed before the confirm dialog so they don't stay layered over it. Back
        // never finishes directly.
        dismissAllPopups();
        showConfirmDialog();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil2.logInfo(TAG, "onConfigurationChanged~~~~~~" + newConfig);
        updateRotation();

        // The keyboard cover is shown before super.onConfigurationChanged runs. Only do this while
        // a multimedia change is pending and a soft or floating keyboard is up, outside
        // multi-window, when the pointer isn't captured and the app isn't backgrounded.
        if (isMultimediaPending && (insetsCallback.isImeVisibleAndOpen() || insetsCallback.isFlowKeyboardShown())
                && !ScreenUtils2.isInMultiWindow() && !isPointerCaptured()) {
            if (!RemoteControlPresenter.isBackground()) {
                KeyboardCover.getInstance().showCover(this);
            }
        }
        super.onConfigurationChanged(newConfig);

        // Drag and keyboard-adjust state is reset because offsets computed for the old orientation
        // are invalid after rotation.
        lastFingerY = 0;
        mLastAdjustHeight = 0f;
        mAdjustMode = 0;
        mLastTranslateY = 0f;
        isAdjusted = false;
        isMouseModeActive = false;
        repositionMouseOnConfigChange();
        updateMousePointerMargins();
        saveVirtualMousePosition();
        updateScreenSize(newConfig);
        refreshFunctionGrid();
        updateShortcutBar();
        updateInputMode();
        updateWindowBackground();
        resumeDraggingPads();
        updateBottomPadding();
        // The IME view is resized only while one of the custom keyboards is up. Either keyboard
        // then re-shows so the shortcut bar sits above its height again.
        insetsCallback.setResizeImeView(isFunctionKeyboardVisible || isCombinationKeyVisible);
        if (isFunctionKeyboardVisible) {
            mShortcutBar.setTranslationY(-insetsCallback.getCustomKeyboardHeight());
            showCustomKeyBoard(false, true);
        } else if (isCombinationKeyVisible) {
            mShortcutBar.setTranslationY(-insetsCallback.getCustomKeyboardHeight());
            refreshKeyboardLayout(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT, false, true);
        }

        float surfaceWidth;
        float surfaceHeight;
        // Falls back to a 1920x1080 remote surface when the presenter has no screen info, so
        // initView always gets non-zero dimensions.
        DeviceScreenInfo.ScreenInfo screenInfo = presenter.getDeviceScreenInfo();
        if (screenInfo != null) {
            surfaceWidth = screenInfo.getWidth();
            surfaceHeight = screenInfo.getHeight();
        } else {
            surfaceWidth = 1920;
            surfaceHeight = 1080;
        }

        if (presenter.isSessionReady()) {
            presenter.setSurfaceView(mControlWindow);
        }
        mControlWindow.initView(surfaceWidth, surfaceHeight, screenWidth,
                hangHelper.isInQuaviBex() ? topBottomHeight[0] : screenHeight,
                hangHelper.isInQuaviBex() ? topBottomHeight[0] : screenHeight);
        // On the lock screen the surface is scaled to twice its minimum above the custom keyboard.
        // It is then repositioned after layout so the password field isn't hidden. The second
        // reposition runs only while the IME is up.
        if (presenter.isLockScreen()) {
            mIsScreenRotating = true;
            mControlWindow.scaleToTwiceMinNow(insetsCallback.getCustomKeyboardHeight());
            mControlWindow.post(new Runnable() {
                @Override
                public void run() {
                    RemoteControlActivity activity = RemoteControlActivity.this;
                    activity.mControlWindow.repositionWithKeyboard(
                            ((RemoteControlPresenter) activity.presenter).isBottomPassword(), false);
                    if (RemoteControlActivity.this.isImeShown()) {
                        RemoteControlActivity activity1 = RemoteControlActivity.this;
                        activity1.mControlWindow.repositionWithKeyboard(
                                ((RemoteControlPresenter) activity1.presenter).isBottomPassword(), true);
                    }
                }
            });
            if (!imeInterceptActive && isImeShown() && (DeviceUtils.isFoldable(this)
                    || DeviceUtils.isTablet())) {
                LogUtil2.logInfo(TAG, "currentmShortcutBar : " + mShortcutBar.getTranslationY() + " " +
                        "shortcutBarVisible:" +
                        isShortcutBarVisible());
                mShortcutBar.setTranslationY(-insetsCallback.getCustomKeyboardHeight());

                // When the screen height exceeds the measured pixel height, the shortcut bar and
                // IME bottom view margins are zeroed so they sit flush above the keyboard.
                if (screenHeight > mScreenHeightPx) {
                    ViewGroup.MarginLayoutParams linearParams =
                            (ViewGroup.MarginLayoutParams) mShortcutBar.getLayoutParams();
                    linearParams.setMargins(0, 0, 0, 0);
                    mShortcutBar.setLayoutParams(linearParams);

                    ViewGroup.MarginLayoutParams imeViewParams =
                            (ViewGroup.MarginLayoutParams) mImeBottomView.getLayoutParams();
                    imeViewParams.setMargins(0, 0, 0, 0);
                    mImeBottomView.setLayoutParams(imeViewParams);
                }
            }
            // The pointer position is divided by the window scale to store it in unscaled surface
            // coordinates. For example, a pointer 600 px in at scale 2.0 is stored as 300.
            mousePointerX = getPointerXInWindow(true) / mControlWindow.getScale();

            mousePointerY = getPointerCenterY(true) / mControlWindow.getScale();
        }

        // Reports the on-screen size of the control window, with the view scale applied. A
        // 1000x500 view at scale 1.5 reports 1500x750.
        presenter.updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()),
                (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
        // On a pad with the IME open while connecting, the rest of this method is skipped.
        // mIgnoreConfigChange stays true for 100 ms so other handlers can ignore the burst of
        // changes the keyboard causes.
        if (insetsCallback.isImeVisibleAndOpen() && mIsConnecting && DeviceUtils.isPad()) {
            mIgnoreConfigChange = true;
            mControlWindow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIgnoreConfigChange = false;
                }
            }, 100L);
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((ShortcutKeyBoardAdapter) mShortcutRecycleView.getAdapter()).setEditMode(true);
            ((ShortcutKeyBoardAdapter) mFunRecycleView.getAdapter()).setEditMode(true);
        } else {
            ((ShortcutKeyBoardAdapter) mShortcutRecycleView.getAdapter()).setEditMode(false);
            ((ShortcutKeyBoardAdapter) mFunRecycleView.getAdapter()).setEditMode(false);
        }

        // The key/mouse pad is vertical only on foldables or tablets in landscape, and horizontal
        // everywhere else. The static flag keeps the last layout so the background and layout are
        // swapped only on a real change.
        boolean isKeyMousePadHorizontal = !((DeviceUtils.isFoldable(this)
                || DeviceUtils.isTablet()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (sIsKeyMousePadHorizontal != isKeyMousePadHorizontal && mKeyMousePadView != null) {
            sIsKeyMousePadHorizontal = isKeyMousePadHorizontal;
            LogUtil2.logInfo(TAG, "mKeyMousePadView mIsKeyMousePadHorizontal=" + sIsKeyMousePadHorizontal);

            if (sIsKeyMousePadHorizontal) {
                mKeyMousePadView.setBackgroundResource(R.drawable.ic_svg_key_mouse_pad_bg_horizontal);
            } else {
                mKeyMousePadView.setBackgroundResource(R.drawable.ic_svg_key_mouse_pad_bg);
            }
            mKeyMousePadView.setLayout(sIsKeyMousePadHorizontal);
            mKeyMousePadView.requestLayout();
            mKeyMousePadView.updateBadge();
        }
        // Keyboard height and layout are re-read after a short delay, once the new configuration
        // has been laid out.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                RemoteControlActivity.updateKeyboardHeight(RemoteControlActivity.this);
                RemoteControlActivity.updateKeyboardLayout(RemoteControlActivity.this);
            }

        }, 20);

        // Split-screen, or a freeform window on a foldable or tablet, hides the shortcut bar. Any
        // open custom keyboard is closed and both visibility flags are cleared to match.
        if (ScreenUtils2.isSplitScreen(this) || ((DeviceUtils.isFoldable(this)
                || DeviceUtils.isTablet()) && ScreenUtils2.isFreeformWindow(this))) {
            setShortcutBarVisible(false);
            mShortcutBar.setTranslationY(0);
            if (mCombinationKeyLayout.getVisibility() == View.VISIBLE || mCustomKeyBoardLayout.getVisibility() ==
                    View.VISIBLE) {
                hideInputViews();
                setPadSelected(false);
                mImeBottomView.setTranslationY(0);
                isFunctionKeyboardVisible = false;
                isCombinationKeyVisible = false;
            }

        }

        // Only a change without a pending multimedia change, with the IME showing, ends the
        // rotation state set in the lock-screen branch and re-runs the surface update.
        if (!isMultimediaPending && isImeShown()) {
            mIsScreenRotating = false;
            onSurfaceChanged();
        }
        // Clears the pending flag on every path that reaches here. The early return above leaves
        // it set, so the next configuration change still sees it.
        isMultimediaPending = false;

    }
    /**
     * These statics are shared by every instance and are reset in onCreate, so a newer activity
     * overwrites the state left by an older one.
     */
    public static int sTouchCount;
    public static int sLastOrientation;
    public static boolean sFixedPointerMode = false;
    public static boolean sShortcutBarPending = false;
    public static boolean sNeedRefresh = false;
    public float mLastKeyboardY;
    public final QuaviBexHelper hangHelper = new QuaviBexHelper();
    public final DialogManager mDialogHolder2 = new DialogManager();
    public final DialogManager dialogHelper3 = new DialogManager();
    public SystemFilletListener mFilletListener;
    // 1: mobile network, 0: wifi, -1: none
    public int networkType;
    public int mConnectState;
    public boolean mAlreadyShowUseMobileNetDialog;
    public QuaviBexTracker.QuaviBexListener mOrientationListener;

    // ---- screen helpers (R2)

    /**
     * The IME bottom bar follows the keyboard: a bar left showing while the keyboard is hidden is
     * hidden with the shortcut row; otherwise the bar is shown if the keyboard is up.
     */
    public final void toggleImeBottomView(boolean keyboardHidden) {
        if (mImeBottomView.getVisibility() == View.VISIBLE) {
            if (keyboardHidden) {
                mImeBottomView.setVisibility(View.GONE);
                setShortcutBarVisible(false);
            }
        } else {
            showImeBottomView();
        }
    }

    /** Forgets the keyboard's shown state and the insets still queued for it. */
    public final void clearImeState() {
        sKeyboardShowing = false;
        isKeypadShown = false;
        if (insetsCallback != null) {
            insetsCallback.clearPendingCallbacks();
        }
    }

    /** The window can be placed again once it has a size and hang mode does not hold it. */
    public final boolean canResetWindowPosition() {
        return mControlWindow != null && mControlWindow.hasAvailableSize() && !hangHelper.isInQuaviBex();
    }

    /** The hang-mode dialog's disconnect button: the session ends and the screen closes. */
    public final void onConfirmExit() {
        LogUtil2.logInfo(tag, "hang mode confirm: disconnect");
        ((RemoteControlPresenter) presenter).finishRemoteControl();
    }

    /**
     * Shows again the dialog of the computer's screens or power actions, after a theme or screen
     * list change made the one on screen stale.
     */
    public final void applyPointerLayout() {
        RemoteControlPresenter remoteControlPresenter = (RemoteControlPresenter) presenter;
        if (remoteControlPresenter.isDialogShowing()) {
            remoteControlPresenter.chooseDialog.dismiss();
            showScreenSelectDialog();
        } else if (!remoteControlPresenter.isActionDialogShowing()) {
            remoteControlPresenter.showActionDialogWithView(this, mMask);
        }
    }

    /** The keypad button: the keyboard closes when it shows and opens when it doesn't. */
    public final void toggleInputPanel() {
        if (insetsCallback != null && insetsCallback.isImeVisible()) {
            closeInputMethod();
            isKeypadShown = false;
        } else {
            isKeypadShown = true;
            showIme();
        }
    }

    public final int getFullScaleWidth() {
        return mControlWindow == null ? 0 : mControlWindow.getScaleWidth();
    }

    public final int getFullScaleHeight() {
        return mControlWindow == null ? 0 : mControlWindow.getScaleHeight();
    }

    /** The pointer images go back to their laid-out place after a tap moved them. */
    public final void resetCursorPosition() {
        mMousePointer.setTranslationX(0.0F);
        mMousePointer.setTranslationY(0.0F);
        mMousePointerDuplication.setTranslationX(0.0F);
        mMousePointerDuplication.setTranslationY(0.0F);
        mMousePointerDuplicationS.setTranslationX(0.0F);
        mMousePointerDuplicationS.setTranslationY(0.0F);
    }

    /** The soft keyboard was already up when asked for: the keypad counts as shown, with its bar. */
    public final void onSoftInputVisible() {
        isKeypadShown = true;
        showImeBottomView();
    }

    /** The function panel is as wide as the screen on phones, and capped on pads and large screens. */
    public final void updateFunctionSelectLayout() {
        if (functionRecycleView == null) {
            return;
        }
        ViewGroup.LayoutParams params = functionRecycleView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = DeviceUtils.isPad() || DeviceUtils.isLargeScreen(this)
                ? Math.min(screenWidth, com.torviria.core.utils.DensityUtils2.dip2px(560f)) : ViewGroup.LayoutParams.MATCH_PARENT;
        functionRecycleView.setLayoutParams(params);
    }

    /** The preset colour (presetType) goes to the cancel button and the shortcut row's close icon. */
    public final void applyPresetType() {
        if (mCancelASBtn != null) {
            mCancelASBtn.setFillColor(presetType);
        }
        if (mCloseShortcutIv != null) {
            mCloseShortcutIv.setImageTintList(android.content.res.ColorStateList.valueOf(presetType));
        }
    }

    /** The theme changed: the preset colour is applied again unless there is none (-1). */
    public final void applyThemeColors() {
        if (presetType != -1) {
            applyPresetType();
        }
    }

    /** The touch pad and its background show only while the touch pad mode is on. */
    public final void refreshTouchpadState() {
        int visibility = isTouchpadActive ? View.VISIBLE : View.GONE;
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.setVisibility(visibility);
        }
        if (mTouchpadBgV != null) {
            mTouchpadBgV.setVisibility(visibility);
        }
    }

    /** In split screen on pads the bottom bar keeps clear of the navigation bar. */
    public final void applyNavigationInset() {
        if (mClBottom == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mClBottom.getLayoutParams();
        params.bottomMargin = getNavigationBarHeight();
        mClBottom.setLayoutParams(params);
    }

    /** The end-of-control question, kept in clickDialogManager so a theme change can show it again. */
    public final void showClickDialog(DialogInterface.OnClickListener clickListener) {
        clickDialogManager.clickListener = clickListener;
        clickDialogManager.dialog = showDialog(true, getString(R.string.finish_remote_control_confirm_title), "", getString(R.string.text_finish_remote_control_ok),
                "", getString(R.string.remote_control_cancel), -3, true, false, null, clickListener);
        if (clickDialogManager.dialog != null && mMask != null && mMask.isShown()) {
            clickDialogManager.dialog.getWindow().setDimAmount(0.0F);
        }
    }

    /** The feature dialog (inputHelper2) is shown again after the theme changed. */
    public final void restoreInputState() {
        showFeatureDisabledDialog();
    }

    /** The shortcut and F1 to F12 rows draw again with the present key states and colours. */
    public final void refreshShortcutBar() {
        if (shortcutAdapter != null) {
            shortcutAdapter.notifyDataSetChanged();
        }
        if (funAdapter != null) {
            funAdapter.notifyDataSetChanged();
        }
    }

    /** The input field takes focus before the keyboard is asked for. */
    public final void prepareInput() {
        mInputInterceptEditText.setFocusableInTouchMode(true);
        mInputInterceptEditText.requestFocus();
    }

    /** The keyboard was asked for: the keypad counts as shown and its bar follows once it is up. */
    public final void onInputReady() {
        isKeypadShown = true;
        KeyboardStateManager.getInstance().setShowing(true);
        mHandler.postDelayed(this::showImeBottomView, 300L);
    }

    public boolean pointerCaptureRequested;

    /** Pointer capture asked for while the window could not take it; granted on the next focus. */
    public final void setPointerCaptureRequested(boolean requested) {
        pointerCaptureRequested = requested;
    }

    /** Every popup over the screen closes: the function panel, the presenter's dialogs, the guide. */
    public final void dismissAllPopups() {
        hideFunctionSelectDialog();
        RemoteControlPresenter remoteControlPresenter = (RemoteControlPresenter) presenter;
        if (remoteControlPresenter != null) {
            remoteControlPresenter.dismissCombinationDialog();
            if (remoteControlPresenter.isDialogShowing()) {
                remoteControlPresenter.chooseDialog.dismiss();
            }
        }
        if (mFloatPopupWindow != null && mFloatPopupWindow.isShowing()) {
            mFloatPopupWindow.dismiss();
        }
    }

    /** The combination panel closed: the keyboard the user had before comes back. */
    public final void restoreKeyboardState() {
        if (wasCustomKeyBoardShown) {
            showCustomKeyBoard(false, false);
        } else {
            showIme();
        }
        refreshKeyboardLayout(DeviceUtils.isLandscape(), wasCustomKeyBoardShown, false);
    }

    /** Outside pointer mode the pointer images follow the finger to (x, y). */
    public final void adjustPointerMargins(int x, int y) {
        moveMousePointer(x, y);
    }

    /** One scroll step at the pointer; the distances are in screen pixels. */
    public final void sendScrollStep(int scrollX, int scrollY) {
        ((RemoteControlPresenter) presenter).dealMouseScroll(getPointerXInWindow(true), getPointerCenterY(isMousePointerMode),
                scrollX, scrollY);
    }

    /**
     * The mask covers the screen while the dialog shows and goes when it closes; the listener, if
     * any, hears the dismissal after that.
     */
    public final void setDismissAnimation(Dialog dialog, View mask, DialogInterface.OnDismissListener listener) {
        if (dialog == null) {
            return;
        }
        if (mask != null) {
            mask.setVisibility(View.VISIBLE);
            mask.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
        dialog.setOnDismissListener(dialogInterface -> {
            if (mask != null) {
                mask.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                mask.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onDismiss(dialogInterface);
            }
        });
    }

    /** An external mouse took over: the pointer images follow it (pointer mode, or touch mode). */
    public final void switchPointerMode(boolean touchMode) {
        ((RemoteControlPresenter) presenter).setMousePointerMode(!touchMode);
        updateMousePointerVisibility(false);
    }


    /** The scheduled hide and menu tasks that have not run yet are cancelled. */
    public final void clearPendingState() {
        cancelScheduledTasks();
        cancelPendingTask();
    }

    /** A two-line toast: the mode's name over what it does. */
    public final void showCustomToast(String title, String content) {
        showToastWithDuration(title + "\n" + content, android.widget.Toast.LENGTH_LONG);
    }

    /** The app's own keyboard or combination keys stand in for the system keyboard. */
    public final boolean isImmersiveKeyboardMode() {
        return isCustomKeyBoardShown() || isCombinationKeyShown();
    }

    /**
     * Side-by-side split on a foldable counts the keyboard as hidden: its bottom bar and the
     * shortcut row go, and the window takes its place again.
     */
    public final void onFoldSplitMode() {
        mImeBottomView.setVisibility(View.GONE);
        setShortcutBarVisible(false);
        updateLayoutState();
    }

    /** Deferred setup once the surface exists: the window and pointer take their places. */
    public final void initWindowView() {
        updateSurfaceLayout();
        updateMousePointerMargins();
    }

    /** Deferred setup once the surface exists: input mode and mouse views follow the session. */
    public final void initControlState() {
        updateInputMode();
        updateMouseView();
    }

    /**
     * A keyboard or panel came or went: the window moves above what now covers the bottom, or back
     * to its place when nothing does.
     */
    public final void updateLayoutState() {
        if (isFinishing() || mRootView == null || mControlWindow == null) {
            return;
        }
        int coveredHeight = 0;
        if (mCustomKeyBoardLayout != null && mCustomKeyBoardLayout.getVisibility() == View.VISIBLE) {
            coveredHeight += mCustomKeyBoardLayout.getHeight();
        }
        if (mCombinationKeyLayout != null && mCombinationKeyLayout.getVisibility() == View.VISIBLE) {
            coveredHeight += mCombinationKeyLayout.getHeight();
        }
        if (coveredHeight > 0 && isShortcutBarVisible()) {
            coveredHeight += getShortcutLayoutHeight();
        }
        if (coveredHeight > 0) {
            adjustControlWindowPosition(coveredHeight);
        } else if (canResetWindowPosition()) {
            // The window's layout part of resetWindowViewPosition: that method hides the custom
            // keyboard, which comes back here.
            availableScreenHeight = screenHeight;
            mControlWindow.resetAvailableScreenSize(screenWidth, screenHeight, true);
            onKeyboardHeightChanged(mControlWindow.getMoveY());
        }
    }

    /** The first IME shown in remote file mode points at the sound switch of the function panel. */
    public final void showFirstOpenAudioGuide() {
        showShortToast(getString(R.string.open_audio));
    }

    /** Back from the background, the surface is laid out again only when its size moved. */
    public final boolean shouldRecoverSurface() {
        return mControlWindow.getWidth() != surfaceWidth || mControlWindow.getHeight() != surfaceHeight;
    }

    /** The custom keyboard slides up from the bottom as it shows. */
    public final void animateCustomKeyboard(boolean combinationShown, boolean dragMode) {
        showCustomKeyBoard(combinationShown, dragMode);
        if (mCustomKeyBoardLayout == null) {
            return;
        }
        mCustomKeyBoardLayout.post(() -> {
            mCustomKeyBoardLayout.setTranslationY(mCustomKeyBoardLayout.getHeight());
            mCustomKeyBoardLayout.animate().translationY(0.0F).setDuration(250L)
                    .setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F)).start();
        });
    }

    /** Pointer mode shows the pointer image of the current orientation and says so in a toast. */
    public final void enterMousePointerMode(boolean isPortrait) {
        LogUtil2.logInfo(tag, "enterMousePointerMode isPortrait=" + isPortrait);
        updateMousePointerVisibility(true);
    }

    /** How the session was started, for the exit report: the presenter's click source. */
    public final String getPushType() {
        return String.valueOf(((RemoteControlPresenter) presenter).clickFrom);
    }

    public final void dismissPendingDialog() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        pendingDialog = null;
    }

    /** The keypad is unselected and the keyboard it opened closes. */
    public final void hideKeyPad() {
        if (mKeyMousePadView != null) {
            mKeyMousePadView.setKeyPadSelected(false);
        }
        isKeypadShown = false;
        closeInputMethod();
    }

    /** The activity's base dialog is closed and forgotten. */
    public final void cancelDialogHelper() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** The bar over the remote screen: the status bar, or the top area that hang mode reserves. */
    public final int getTopBarHeight() {
        if (hangHelper.isInQuaviBex() && mTopRectCl != null && mTopRectCl.getVisibility() == View.VISIBLE) {
            return mTopRectCl.getHeight();
        }
        return getStatusBarHeight();
    }

    /** The left/right mouse keys under the pointer, when they show. */
    public final int getMouseKeyHeight() {
        if (mLeftRightMouseView == null || mLeftRightMouseView.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return mLeftRightMouseView.getHeight();
    }

    /** The connection with the former code is dropped and made again with the code now stored. */
    public final void restartConnection() {
        ((RemoteControlPresenter) presenter).resetSession();
        ((RemoteControlPresenter) presenter).startWebSocket();
    }

    /** On the computer's lock screen every popup closes, so the password field is reachable. */
    public final void cornerRadiusX() {
        dismissAllPopups();
    }

    /** The shortcut bar rides on the custom keyboard when both show. */
    public final boolean shouldAdjustShortcutBar() {
        return insetsCallback != null && isShortcutBarVisible() && isCustomKeyBoardShown();
    }

    /** After the pointer was centred: the circle wave and the virtual mouse follow it. */
    public final void refreshAfterLayout() {
        if (isFinishing() || mRootView == null) {
            return;
        }
        updateDottedBoxPosition();
        saveVirtualMousePosition();
    }

    /** After a configuration change the shortcut bar takes its margins again and redraws. */
    public final void updateShortcutBar() {
        updateBoardViewMargin();
        refreshShortcutBar();
    }

    /** A shortcut-bar move waiting for the keyboard runs now that the keyboard is up. */
    public final void updateShortcutLayout() {
        sShortcutBarPending = false;
        updateBoardViewMargin();
    }

    /**
     * Registers what onDestroy removes: the display-mode listener and the upload list's listener.
     */
    public final void unregisterListeners2() {
        if (displayChangeListener != null) {
            SettingsManager.getInstance().registerListener(displayChangeListener);
        }
        if (deviceListener != null) {
            UploadToPcManager.getInstance().addItemListener(deviceListener);
        }
    }

    /** The first frame arrived: the device code of this session is kept as the connect code. */
    public final void submitPairCode() {
        String code = ((RemoteControlPresenter) presenter).getPeerDeviceCode();
        if (!TextUtils.isEmpty(code)) {
            BraleNixManager.getInstance().setConnectCode(code);
            UploadToPcManager.getInstance().setConnectCode(code);
        }
    }

    /** After a reconnect in full-screen adapt the computer is asked to adapt again. */
    public final void restoreScreenState() {
        ((RemoteControlPresenter) presenter).fullScreenAdapt();
    }

    /** The quick-key rows redraw for the new orientation. */
    public final void refreshQuickKeyView() {
        refreshShortcutBar();
        if (combinationKeyAdapter != null) {
            combinationKeyAdapter.notifyDataSetChanged();
        }
    }

    /** The IME bar after a rotation: its margins again, shown or hidden with the keyboard. */
    public final void updateImeLayout(boolean hide, boolean refreshMargins) {
        if (refreshMargins) {
            updateBoardViewMargin();
        }
        if (hide) {
            mImeBottomView.setVisibility(View.GONE);
        } else {
            showImeBottomView();
        }
    }

    /** The input devices were read: the pointer images follow the mode found. */
    public final void onInputDevicesReady() {
        updateMousePointerVisibility();
        updateMouseView();
    }

    public final boolean isPointInWindow(int x, int y) {
        return x >= mControlWindow.getLeftEdge() && x <= mControlWindow.getRightEdge()
                && y >= mControlWindow.getTopEdge() && y <= mControlWindow.getBottomEdge();
    }

    /** A pointer outside the remote screen is brought back to its nearest edge. */
    public final void onPointOutsideWindow() {
        int left = mMousePointer.getLeft();
        int top = mMousePointer.getTop();
        int x = Math.max(mControlWindow.getLeftEdge(), Math.min(left, mControlWindow.getRightEdge()));
        int y = Math.max(mControlWindow.getTopEdge(), Math.min(top, mControlWindow.getBottomEdge()));
        moveMousePointer(x, y);
    }

    /** An external mouse or keyboard is there: pointer mode and its images follow it. */
    public final void onExternalInputConnected() {
        isMousePointerMode = true;
        ((RemoteControlPresenter) presenter).setMousePointerMode(true);
        requestPointerCaptureIfExternal();
        updateMousePointerVisibility();
    }

    /** The control views follow the connect layout: the pads show once the screen is connected. */
    public final void refreshControlViews() {
        boolean connected = mConnectLayout.getVisibility() != View.VISIBLE;
        if (mKeyMousePadView != null) {
            mKeyMousePadView.setVisibility(connected ? View.VISIBLE : View.GONE);
        }
        refreshTouchpadState();
        updateMousePointerVisibility();
    }

    /** Before files are dragged out of the computer: popups and the keyboard make room. */
    public final void prepareDrag() {
        dismissAllPopups();
        if (insetsCallback != null && insetsCallback.isImeVisible()) {
            closeInputMethod();
        }
        DragMonitorWrapper.getInstance().setDragAndroping(true);
    }

    /** Self adaption fills the screen with the remote window: the bars make way. */
    public final void updateSelfAdaptionLayout() {
        dismissAllPopups();
        updateSurfaceLayout();
        updateMousePointerMargins();
    }

    /**
     * The pointer's y on the remote screen, as calculateMouseX does for x: the top edge comes off,
     * the shadow pointer's offset goes on for orientations 0 and 2, and the fixed-pointer offset.
     */
    public final float calculateMouseY(float mMouseTopV, float topEdge, int mouseHeightV) {
        float mouseY = mMouseTopV - topEdge;
        switch (getOrientationType()) {
            case 0:
                mouseY += duplicationOffsetY;
                break;
            case 2:
                mouseY += duplicationSOffsetY;
                break;
            default:
                break;
        }
        if (fixedPointerMode) mouseY += mMouseOffsetY;
        return mouseY;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil2.logInfo(TAG, "onCreate");
        if (savedInstanceState != null) {
            LogUtil2.logInfo(TAG, "savedInstanceState=" + savedInstanceState.toString());
        }
        super.onCreate(savedInstanceState);
        updateWindowBackground();
        mConnectState = 0;
        // A core size of 0 keeps no idle threads alive; a thread is only started when a task is
        // scheduled.
        mScheduler = Executors.newScheduledThreadPool(0);
        sTouchCount = 0;
        sLastOrientation = 0;
        sFixedPointerMode = false;
        // Mobile data is checked before wifi, so when both report connected the value is 1.
        networkType = (MobileNetworkUtils.isMobileConnected() ? 1
                : (MobileNetworkUtils.isWifiConnected() ? 0 : -1));
        // True only on mobile data when the user has turned off USE_MOBILE_NETWORK_CONTROL; the
        // setting counts as on when it has never been stored.
        isInputFocused = MobileNetworkUtils.isMobileConnected()
                && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK_CONTROL", true);
        LogUtil2.logInfo(TAG,
                "currentNetWorkType : " + networkType + "  ,needShowUseMobileNetDialog : " + isInputFocused);
        isAutoShowMenu = true;

        // One callback serves as both the insets listener and the insets animation callback, so
        // keyboard height changes arrive frame by frame rather than only once the keyboard is
        // settled.
        insetsCallback = new RootViewDeferringInsetsCallback(1, this, this);
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), insetsCallback);
        ViewCompat.setWindowInsetsAnimationCallback(getWindow().getDecorView(), insetsCallback);
        insetsCallback.setImeListener(new RootViewDeferringInsetsCallback.ImeListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtil2.logInfo(RemoteControlActivity.this.tag, "onKeyboardOpen : " + height + " mScreenHeight : " + RemoteControlActivity.this.screenHeight + " ignoreNextOpen : " + mIgnoreConfigChange);
                // While mIgnoreConfigChange is set, the whole keyboard-open event is dropped, so
                // neither sKeyboardShowing nor the shortcut bar change.
                if (!mIgnoreConfigChange) {
                    sKeyboardShowing = true;
                    mAdjustMode = RemoteControlActivity.this.getAdjustState(height);
                    // Refreshes the first six shortcut items, so their state follows the keyboard
                    // being open.
                    RemoteControlActivity.this.shortcutAdapter.notifyItemRangeChanged(0, 6);
                    // A hidden bar may still hold the offset from a previous keyboard; reset it to
                    // 0 so it does not show up at a stale position.
                    if (mShortcutBar.getVisibility() != View.VISIBLE) {
                        mLastAdjustHeight = 0;
                        mShortcutBar.setTranslationY(0);
                    }
                    // The bar is shown only when the reported height is more than a sixth of the
                    // screen height; on a 2400 px screen the keyboard must be taller than 400 px.
                    // Smaller heights are treated as a collapsed or floating keyboard.
                    setShortcutBarVisible(height > RemoteControlActivity.this.screenHeight / 6);
                    if (sShortcutBarPending) {
                        updateShortcutLayout();
                    }
                    LogUtil2.logInfo(RemoteControlActivity.this.tag, "onKeyboardOpen, mShortcutBarY : " + mShortcutBar.getTranslationY() + " shortcutBarVisible : " + isShortcutBarVisible());
                    // In small-window mode or with a floating keyboard the end-of-animation step
                    // is run after a 250 ms delay here instead of waiting for the inset animation
                    // to report its end.
                    if (ScreenUtils2.isSmallWindowMode() || RemoteControlActivity.this.insetsCallback.isFlowKeyboardShown()) {
                        ThreadUtils.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onKeyboardAnimationEnd();
                            }
                        }, 250L);
                    }
                }
            }

            @Override
            public void onKeyboardHidden() {
                LogUtil2.logInfo(RemoteControlActivity.this.tag, "onKeyboardClose : " + RemoteControlApplication.getInstance().hasRemoteDevice());
                setInputActive(RemoteControlActivity.this, false);
                sKeyboardShowing = false;
                if (!RemoteControlApplication.getInstance().hasRemoteDevice()) {
                    mInputInterceptEditText.clearFocus();
                }
                // Writes 0 to the secure setting "remote_control_keyboard_switch" each time the
                // keyboard closes.
                Settings.Secure.putInt(RemoteControlApplication.getInstance().getContentResolver(), "remote_control_keyboard_switch", 0);
                // The adjust mode is cleared only when the window has been moved back at least 1
                // px above the last adjusted height; the 1.0 margin absorbs float rounding.
                if (mAdjustMode != 0 && (mControlWindow.getTranslationY() + 1.0F < mLastAdjustHeight)) {
                    mAdjustMode = 0;
                }
                // The bar stays up while any panel that needs it is open: combination keys, custom
                // keyboard, mouse keys or the custom panel.
                if (mCombinationKeyLayout.getVisibility() != View.VISIBLE && mCustomKeyBoardLayout.getVisibility() != View.VISIBLE && !isMouseKeyShowing(RemoteControlActivity.this) && !isCustomPanelShowing(RemoteControlActivity.this)) {
                    setShortcutBarVisible(false);
                }
                if (ScreenUtils2.isSmallWindowMode()) {
                    onKeyboardAnimationEnd();
                }
            }

            @Override
            public void onKeyboardAnimating(int height, float mLastFingerY, boolean onProgress) {
                LogUtil2.logDebug(RemoteControlActivity.this.tag, "onKeyboardHeightChanged height=" + height + " isShowKeyBoard="
                        + sKeyboardShowing
                        + " mIsAddNavBarHeight=" + isAddNavBarHeight(RemoteControlActivity.this)
                        + " mShortcutBarY : " + mShortcutBar.getTranslationY() + "  shortcutBarVisible : " + isShortcutBarVisible());

                // While showing, the bar only moves up (toward more negative Y), so it is never
                // pulled down during the keyboard animation.
                if (sKeyboardShowing) {
                    if (mImeBottomView.getVisibility() != View.VISIBLE || height > -mShortcutBar.getTranslationY()
                            || RemoteControlActivity.this.hangHelper.isInQuaviBex()) {
                        float getHeight = -(float) height;
                        // From OS version 14, on pads, pad mode, or fold devices in landscape with
                        // a navigation bar, the bar must also clear the navigation bar height when
                        // that height was counted in.
                        boolean condition = VersionUtils.getOsVersion() >= VersionUtils.VERSION_14
                                && ScreenUtils.hasNavigationBar(RemoteControlActivity.this.getBaseContext())
                                && (DeviceUtils.isPad() || DeviceUtils.isPadMode(RemoteControlActivity.this)
                                || (DeviceUtils.isFoldUnfolded(RemoteControlActivity.this) || DeviceUtils.isFoldDevice()) && ScreenStateUtils.isLandscape())
                                && isAddNavBarHeight(RemoteControlActivity.this);
                        if (condition) getHeight -= NavigationBarUtils.getNavigationBarHeight();
                        if (mShortcutBar.getTranslationY() >= getHeight) {
                            mShortcutBar.setTranslationY(getHeight);
                        }
                    }
                } else if (mImeBottomView.getVisibility() != View.VISIBLE || mLayoutBackToKeyboard.getVisibility() != View.VISIBLE) {
                    // While hiding, the bar follows the keyboard directly unless both the dimming
                    // view and the back-to-keyboard layout are visible.
                    mShortcutBar.setTranslationY(-height);
                }

                // Everything below resizes or moves the control window; it runs only for progress
                // frames, not for the final inset dispatch.
                if (!onProgress) {
                    LogUtil2.logInfo(RemoteControlActivity.this.tag, "not onProgress,ignore");
                    return;
                }
                if (mCombinationKeyLayout.getVisibility() == View.VISIBLE || mCustomKeyBoardLayout.getVisibility() == View.VISIBLE) {
                    LogUtil2.logInfo(RemoteControlActivity.this.tag, "combinationKeyLayout or customKeyBoardLayout is visible");
                    return;
                }
                // One open event is skipped while an Alt action is pending, and the flag is
                // cleared so that only this single event is skipped.
                if (RemoteControlActivity.this.presenter != null
                        && ((RemoteControlPresenter) getPresenter(RemoteControlActivity.this)).isAltPending()) {
                    LogUtil2.logInfo(RemoteControlActivity.this.tag,
                            "=========> onKeyboardOpened,跳过本次键盘打开事件处理");
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).setAltHeld(false);
                    return;
                }
                if (mImeBottomView == null || isDestroyed()) {
                    return;
                }
                // In hang mode the available height comes from the first hang-mode offset;
                // otherwise it is the screen height minus the keyboard height.
                setAdjustHeight(RemoteControlActivity.this, RemoteControlActivity.this.hangHelper.isInQuaviBex()
                        ? getAdjustOffsets(RemoteControlActivity.this)[0]
                        : RemoteControlActivity.this.screenHeight - height);
                LogUtil2.logInfo(RemoteControlActivity.this.tag, "onKeyboardHeightChanged, adjustWithKeyboard ="
                        + mAdjustMode + ",lastHeight=" + mLastAdjustHeight + "  ,mLastFingerY : " + lastFingerY + " mShortcutBarY " + mShortcutBar.getTranslationY() + "  shortcutBarVisible : " + isShortcutBarVisible() + " " + isScreenLocked());

                // Mode 0, or a locked screen, resizes the window in place. Any other mode moves
                // the window by the change in the finger-based offset, so mLastAdjustHeight must
                // hold the offset last applied.
                if (mAdjustMode == 0 || isScreenLocked()) {
                    // When the shortcut layout is visible above the keyboard, the shortcut bar
                    // height and the reserve are taken off so the bar does not cover the window.
                    if ((sKeyboardShowing && mShortcutLayout.getVisibility() == View.VISIBLE) && !isScreenLocked()) {
                        setAdjustHeight(RemoteControlActivity.this, getAdjustHeight(RemoteControlActivity.this)
                                - getShortcutLayoutHeight() - getAdjustReserve(RemoteControlActivity.this));
                    }
                    mControlWindow.resetAvailableScreenSize(RemoteControlActivity.this.screenWidth,
                        getAdjustHeight(RemoteControlActivity.this), sKeyboardShowing);
                } else {
                    float downY = computeAdjustHeight(RemoteControlActivity.this, height, mLastFingerY);
                    mControlWindow.resetAvailableScreenSize(RemoteControlActivity.this.screenWidth,
                        getAdjustHeight(RemoteControlActivity.this), false);
                    mControlWindow.moveBy(0, downY - mLastAdjustHeight);
                    mLastAdjustHeight = downY;
                }
                RemoteControlActivity.this.translateY = mControlWindow.getMoveY();

                // Height 0 with the keyboard hidden marks the end of the close animation. The
                // extra lift applied for a locked screen is undone here, unless the mode is 1, the
                // lift is not above the top edge, or the password field is at the bottom, and then
                // all adjust state is reset.
                if (height == 0 && !sKeyboardShowing) {
                    int largeLockMove = mControlWindow.getLargeLockMove();
                    if (mAdjustMode != 1 && largeLockMove != 0 && largeLockMove > mControlWindow.getTopEdge()
                            && !((RemoteControlPresenter) RemoteControlActivity.this.presenter).isBottomPassword()) {
                        mControlWindow.moveBy(0, -largeLockMove);
                        RemoteControlActivity.this.translateY = mControlWindow.getMoveY();
                    }
                    mControlWindow.setLargeLockMove(0);
                    mAdjustMode = 0;
                    lastFingerY = 0;
                }
                setInputActive(RemoteControlActivity.this, onProgress);
            }

            @Override
            public void onKeyboardAnimationEnd() {
                if (sKeyboardShowing && mImeBottomView.getVisibility() == View.VISIBLE) {
                    mImeBottomView.setVisibility(View.GONE);
                    mCombinationKeyLayout.setVisibility(View.GONE);
                    mCustomKeyBoardLayout.setVisibility(View.GONE);
                    updateShortcutLayout();
                }
                if (!sKeyboardShowing && mImeBottomView != null && mImeBottomView.getVisibility() != View.VISIBLE
                        && !isMouseKeyShowing(RemoteControlActivity.this) && !isCustomPanelShowing(RemoteControlActivity.this)) {
                    setShortcutBarVisible(false);
                    setHangEdgeValue(RemoteControlActivity.this, 0);
                }
            }

            @Override
            public void setNavBarHeightAdded(boolean added) {
                if (RemoteControlActivity.this.presenter.isKeyboardLocked()) {
                    setImeFlag(RemoteControlActivity.this, false);
                } else {
                    setImeFlag(RemoteControlActivity.this, added);
                }
            }
        });
        // Posted so that these steps run after onCreate has returned, once the views and window
        // are attached.
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                SuspensionBallManager.getInstance().removeAll(getApplicationContext());

                NavigationBarUtils.applyScreenOrientation(RemoteControlActivity.this,
                        false);
                setNavigationBarColor2(getColor(R.color.color_05aa));
                mKeyMousePadView.setOnClickMouse(RemoteControlActivity.this.isCursorLocked);
                RemoteControlActivity.this.updateMouseView();
                KeepAliveManager.getInstance().connect();
                startService(new Intent(RemoteControlActivity.this, SuspensionBallService.class));
                RemoteControlActivity.this.hangHelper.startTracking(RemoteControlActivity.this,
                        RemoteControlActivity.this.quaviBexListener);
            }
        });
        themeIconManager = ThemeIconManager.getInstance();
        themeIconManager.registerSystemFilletChangeListener(mFilletListener);

        updateInputMode();
        updateRotation();
        // Unfolded or fold devices in landscape use the vertical pad layout with its own
        // background; every other case uses the horizontal layout.
        if ((DeviceUtils.isFoldUnfolded(this) || DeviceUtils.isFoldDevice()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sHorizontalLayout = false;
            LogUtil2.logInfo(TAG, "mKeyMousePadView is not Horizontal");
            mKeyMousePadView.setBackgroundResource(R.drawable.ic_svg_key_mouse_pad_bg);
            mKeyMousePadView.setLayout(sHorizontalLayout);
            mKeyMousePadView.requestLayout();
            mKeyMousePadView.initDragLayout();
        } else {
            sHorizontalLayout = true;
            LogUtil2.logInfo(TAG, "mKeyMousePadView is Horizontal");
            mKeyMousePadView.setLayout(sHorizontalLayout);
            mKeyMousePadView.requestLayout();
        }
        // Only on screens that need the top offset does the connect-status icon get a 20 dp top
        // margin.
        if (ScreenCompat.needsTopOffset(this)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mConnectStatusIv.getLayoutParams();
            marginLayoutParams.topMargin = (int) DimenUtils.dp2px(this, 20.0F);
            mConnectStatusIv.setLayoutParams(marginLayoutParams);
        }
        setupViews();
        // Runs after setupViews in onCreate.
        unregisterListeners2();
    }

    @Override
    public void onDestroy() {
        LogUtil2.logInfo(TAG, "onDestroy=" + this);
        // Teardown order: listeners, timers and the presenter are released before super.onDestroy,
        // and view-related fields are nulled after it.
        this.isLockPortrait = false;
        this.imeShownNormal = false;
        this.imeShownFallback = false;
        EventBus.getDefault().unregister(this);

        removeSensorListener();
        cancelScheduledTasks();
        cancelPendingTask();
        cancelHideTimer();
        this.hangHelper.stopTracking();
        if (this.functionSelectDialog != null && this.functionSelectDialog.isShowing()) {
            this.functionSelectDialog.dismiss();
        }
        if (this.insetsCallback != null) {
            this.insetsCallback.release();
        }
        resetShortcutState();
        ((RemoteControlPresenter) this.presenter).destroy();
        if (this.hoverHandler != null) {
            this.hoverHandler.release();
        }
        mSavedControlStatus = null;
        if (this.dialogHelper != null) {
            this.dialogHelper.release();
            this.dialogHelper = null;
        }
        setKeyMousePadEnable(false);
        clearKeyMousePad();
        super.onDestroy();
        this.hoverHandler = null;
        this.insetsCallback = null;
        this.mFloatPopupWindow = null;
        this.functionSelectDialog = null;
        this.combinationKeyAdapter = null;
        this.gestureRecognizer = null;
        this.shortcutAdapter = null;
        this.unbinder = null;
        this.presenter = null;
        this.isInputFocused = false;
        if (this.delayHandler != null) {
            // removeCallbacks(null) clears every pending callback and message (SafeHandler),
            // including the stop-media message that onPause queued.
            this.delayHandler.removeCallbacks(null);
            this.delayHandler = null;
        }
        if (this.delayedTaskRunner != null) {
            this.delayedTaskRunner.removeCallbacks(null);
            this.delayedTaskRunner = null;
        }
        KeepAliveManager.getInstance().disconnect();
        stopService(new Intent(this, SuspensionBallService.class));
        InputDeviceManager.getInstance(RemoteControlActivity.this).release();
        // insetsCallback was already set to null above, so this second release never runs.
        if (this.insetsCallback != null) {
            this.insetsCallback.release();
        }
        // Every dialog holder is released here so no window outlives the activity.
        this.mDialogHolder.release();
        this.mDialogHolder2.release();
        this.mConfirmDialogHolder.release();
        this.dialogManager.release();
        this.deviceInfoHelper.release();
        this.mAlertDialogHolder.release();
        this.dialogHelper3.release();
        this.mPopupHelper.release();
        themeIconManager.unregisterSystemFilletChangeListener(mFilletListener);
        // Each observer, receiver and manager listener added while the activity was running is
        // removed here; the singleton managers outlive the activity and would otherwise keep it
        // referenced.
        getContentResolver().unregisterContentObserver(mUpnpCastObserver);
        unregisterReceiver(mBroadcastReceiver);
        clearPendingState();
        BraleNixManager.getInstance().removeTaskListener(this.keyListener);
        UploadToPcManager.getInstance().removeItemListener(this.deviceListener);
        DragMonitorWrapper.getInstance().removeCallback(this.inputCallback);
        DragMonitorWrapper.getInstance().unregister();
        SettingsManager.getInstance().removeDisplayChangeListener(this.displayChangeListener);
    }

    private static final int HIDE_PRIMARY = 4660;
    public Rect touchPadRect;
    public int mTargetX;
    public int mTargetY;
    public GestureManager gestureManager;
    public boolean isFileModeMultimedia;
    /**
     * is mouse left key down or not
     */
    public boolean isLeftKeyDown;
    /**
     * is mouse right key down or not
     */
    public boolean isRightKeyDown;
    public boolean pointerCaptured;
    public final RemoteControlHelper remoteControlHelper = new RemoteControlHelper();
    public int lastRotation;
    public boolean hasStopped;
    public boolean multimediaResumeFlag;
    public ConnectChangeManager.OrientationChangeListener mOrientationChangeListener;
    public float minOffsetX;
    public float lastEventY;


    @Override
    public void onFirstFrameRendered() {
        LogUtil2.error(TAG,  "onFirstFrameRendered，音视频显示第一帧.");
        // Setup runs only once the session is ready, the connect status is not shown and the user
        // has not cancelled; firstFrameRendered then unlocks touch handling, and control mode lets
        // taps click.
        if (!isConnectStatusShown && ((RemoteControlPresenter) presenter).isSessionReady() && !cancelClicked) {
            submitPairCode();
            firstFrameRendered = true;
            isControlMode = true;

            ((RemoteControlPresenter) presenter).cancelRetry();
            RemoteDataManager.getInstance(this).bindDevice(DeviceManager.getInstance(this).getDeviceNo(), "AC10011",
                    getApplicationContext().getString(R.string.android_render_first_frame_desc), DeviceUtils.getAppVersionCode(this),
                    ((RemoteControlPresenter) presenter).getSessionId());
            scheduleDelayedHide();
            // On a first session the gesture guide opens first; its result (request 100) then shows
            // the menu or the guide popup.
            if (PreferenceStore.getInstance().getBoolean("isNeedShowGestureGuide", true)) {
                startActivityForResult(new Intent(this, RCGestureGuideActivity.class), 100);
            } else if (isAutoShowMenu && !((RemoteControlPresenter) presenter).isPrivateScreenModeSaved() && !PrefsUtil.isDialogSetStatus(getBaseContext())) {
                // Stops here before the menu is posted if the window is gone or the activity is
                // destroyed. In that case the pending-task resume and the drag setup below are
                // skipped too.
                if (mControlWindow == null || isDestroyed()) {
                    return;
                }
                mControlWindow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RemoteControlActivity.this.showFunctionSelectPopupWindow(true);
                    }
                }, 500L);
            }
            mControlWindow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RemoteControlActivity.getPresenter(RemoteControlActivity.this) != null) {
                        RemoteControlActivity.resumePendingTasks(RemoteControlActivity.this);
                    }
                }
            }, 1000L);

            if (!RemoteControlPresenter.isRemoteFileMode) {
                PrefsUtil.updateHasUseWin(getApplicationContext());
            }
            // check whether the PC version supports drag and drop
            if (!CompatManager.getInstance().isReady()) {
                LogUtil2.info(TAG, "pc version unsupport DropAndDrag");
                return;
            }
            getWindow().getDecorView().setOnDragListener(mDragListener);
            if (isCurrentModeActive()) {
                // Outside remote file mode, a pending multimedia transfer is flagged so that
                // onPause can send the matching close message. In file mode the open message is
                // sent only if the transfer has not already been opened automatically.
                if (!RemoteControlPresenter.isRemoteFileMode) {
                    isMultimediaPending = true;
                    ((RemoteControlPresenter) presenter).setSipFlag(true);
                    FunctionType type = new FunctionType("multimediaTransfer", false, 3);
                    ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                    EventTracker.report("9", "1", RemoteControlPresenter.isRemoteFileMode);
                    return;
                }
                isFileModeMultimedia = true;
                if (!isMultimediaAutoOpened) {
                    FunctionType type = new FunctionType("multimediaTransfer", false, 3);
                    ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                }
            }
            return;
        }
        LogUtil2.error(TAG,  "onFirstFrameRendered, return");
    }

    /**
     * 多窗口模式变化回调
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        hangHelper.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode) {
            this.isInMultiWindowMode = true;
        } else {
            this.isInMultiWindowMode = false;
        }
        updateBottomPadding();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil2.info(TAG, "onPause");
        // The rotation is recorded at pause time so it can be compared after returning.
        lastRotation = getWindowManager().getDefaultDisplay().getRotation();
        if (isLockPortrait) {
            updateLayoutMode();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isActivityResumed = false;
        isImeShown = isImeShown();

        isControlPaused = false;
        // Schedules a delayed message 15 s after pausing. onResume removes it, so it fires only if
        // the activity stays in the background that long.
        delayHandler.sendEmptyMessageDelayed(HIDE_PRIMARY, 15 * 1000L);
        // A pending multimedia transfer is sent type 2 and the SIP flag is cleared while paused;
        // onResume can later reopen it with type 3.
        if (isMultimediaPending) {
            FunctionType type = new FunctionType("multimediaTransfer", false, 2);
            ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
            ((RemoteControlPresenter) presenter).setSipFlag(false);
        }

        RtcSdk.setStatsEventsEnabled(false);
        connectionTimer.stop();
        if (PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSizeForced()) {
            exitSelfAdaption();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.info(TAG, "onResume");
        unregisterListeners();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ivBack.setRotation(DisplayUtils.isRtlLayout() ? 180 : 0);

        isActivityResumed = true;
        delayHandler.removeMessages(HIDE_PRIMARY);
        ThreadUtils.runOnMainThread(new Runnable() {

            public final void resetScreenSize() {
                RemoteControlActivity activity = RemoteControlActivity.this;
                activity.mControlWindow.resetAvailableScreenSize(activity.availableScreenWidth,
                        RemoteControlActivity.this.availableScreenHeight, true);
            }

            @Override
            public void run() {
                LogUtil2.info(RemoteControlActivity.this.tag,
                        "isStopMultimediaTransfer=" + RemoteControlActivity.isStopMultimediaTransfer(RemoteControlActivity.this));
                // Multimedia transfer stopped while in the background is reopened with type 1, and
                // both stop flags are cleared so it is not reopened twice.
                if (RemoteControlActivity.isStopMultimediaTransfer(RemoteControlActivity.this)
                        || ((RemoteControlPresenter) RemoteControlActivity.this.presenter).isStopMultiMediaTransfer()) {
                    LogUtil2.error(RemoteControlActivity.this.tag, "send pc to open MultimediaTransfer");
                    FunctionType type = new FunctionType("multimediaTransfer", false, 1);
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).sendFunctionMessage(type);
                    RemoteControlActivity.setStopMultimediaTransfer(RemoteControlActivity.this, false);
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).setStopMultiMediaTransfer(false);
                }
                if (RemoteControlActivity.needsStateRestore(RemoteControlActivity.this)) {
                    RemoteControlActivity.restoreMultimediaState(RemoteControlActivity.this);
                }

                // The screen-size reset is posted to the delay handler rather than run inline, so
                // it runs after the current UI work, when the window size may have settled.
                RemoteControlActivity.this.delayHandler.post(() -> resetScreenSize());
                if (RemoteControlActivity.this.isMultimediaPending) {
                    FunctionType functionType = new FunctionType("multimediaTransfer", false, 3);
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).sendFunctionMessage(functionType);
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).setSipFlag(true);
                }
                RtcSdk.setStatsEventsEnabled(true);
            }
        });
        registerDeviceListeners();
        connectionTimer.start();

        if (mControlWindow.getVisibility() == View.VISIBLE) {
            try {
                // The cast status is read with a default of 2 when the setting is absent, so only
                // an explicit 1, or a locked size, can trigger self-adaption on a supported ROM.
                // Any exception here is logged, not thrown.
                int upnpCastState = Settings.Global.getInt(RemoteControlApplication.getInstance().getContentResolver(), "upnp_cast_connect_status", 2);
                LogUtil2.info(TAG, "UPNP_CAST_STATE : " + upnpCastState);
                if ((upnpCastState == 1 || PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSizeLocked())
                        && PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSupportedRom()) {
                    // Returning here skips the intent handling and the pad selection below while
                    // full-screen adapt is already active.
                    if (((RemoteControlPresenter) presenter).isFullScreenAdapt()) {
                        return;
                    }
                    enterSelfAdaption();
                }
            } catch (Exception e) {
                LogUtil2.error(TAG, e.getMessage());
            }
        }

        if(getIntent()!=null){
            LogUtil2.info(TAG, "NOT NULL INTENT");
            final Intent getIntent = getIntent();
            try {
                if(getIntent.hasExtra("extra_peer_device_code")){
                    LogUtil2.info(TAG, "EXTRA_PEER_DEVICE_CODE");
                    String peerDeviceCode = getIntent.getStringExtra("extra_peer_device_code");
                    // Extras are forwarded only when the peer device code matches the current
                    // session. They are removed from the intent afterwards so a later resume does
                    // not apply them again; extra_come_from is not removed and defaults to 4.
                    if(peerDeviceCode.equals(((RemoteControlPresenter) presenter).getPeerDeviceCode())){
                        LogUtil2.debug(TAG, "EXTRA_PEER_DEVICE_CODE"+getIntent.getStringExtra("extra_peer_device_code"));
                        LogUtil2.debug(TAG, "EXTRA_REMOTE_FILE_SERACH"+getIntent.getStringExtra("extra_file_search"));
                        Intent sendIntent = new Intent();
                        sendIntent.putExtra("extra_peer_device_code",getIntent.getStringExtra("extra_peer_device_code"));
                        if(getIntent.hasExtra("extra_file_search")){
                            sendIntent.putExtra("extra_file_search",getIntent.getStringExtra("extra_file_search"));
                        }
                        if(getIntent.hasExtra("extra_come_from")){
                            sendIntent.putExtra("extra_come_from",getIntent.getIntExtra("extra_come_from", 4));
                        }
                        ((RemoteControlPresenter) presenter).setExtraIntent(sendIntent);

                        // The forwarded intent is applied 300 ms later, after the resume work
                        // queued above has had a chance to run.
                        ThreadUtils.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RemoteControlActivity.applyExtraIntent(RemoteControlActivity.this);
                            }
                        }, 300L);
                        getIntent.removeExtra("extra_peer_device_code");
                        getIntent.removeExtra("extra_file_search");
                    }
                }
            } catch (Exception e) {
                LogUtil2.error(TAG, e.getMessage());
            }
        }

        if(mKeyMousePadView!=null) {
            setPadSelected(shouldDeferInsets());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        hasStopped = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
          // Until the first video frame is shown, every touch is consumed and ignored, so nothing
          // is sent for a picture the user has not yet seen.
          if (!firstFrameRendered){
              return true;
          }
        LogUtil2.debug(TAG, "onTouchEvent ==" + event + " isMousePointerMode=" + isMousePointerMode + ",mControlViewCreated=" + isControlViewCreated);
        LogUtil2.info(TAG, new StringBuilder().append("onTouchEvent：event.getSource()=").append(event.getSource()).append(",is From TouchPAD=").append(event.getSource() == 12290 || event.getSource() == HoverEventHandler.defaultSource).toString());
        if (isScreenLocked()){
            mEventSources.add("4");

        }else{
            mEventSources.add("0");
        }
        //非法区域不可点击
        if (isInvalidBottomTouch(event) || mFullScreenAdapt.getVisibility() == View.VISIBLE) {
            return true;
        }

        // A touch from these sources while in pointer mode leaves pointer mode: pointer capture is
        // released and the locked state is refreshed. This applies on fold devices, on flip
        // devices outside the bottom invalid area, or while pointer capture is held.
        if (isMousePointerMode && (event.isFromSource(InputDevice.SOURCE_TOUCHSCREEN) || event.isFromSource(20482))
                && (DeviceUtils.isFoldDevice() || DeviceUtils.isFlipDevice() && !isInBottomInvalidTouchRect(event) || isPointerCaptured())) {
            LogUtil2.info(TAG, "点击屏幕指针模式切换为触屏模式");
            mRootView.releasePointerCapture();
            isMousePointerMode = false;
            showLockedState(false, isCursorLocked);
        }

        // On a flip device with the screen locked, a touch-screen tap inside the touch pad area
        // switches to pointer mode. Pointer capture is requested only if neither the activity nor
        // the root view holds it and an external input flag is set.
        if (!isMousePointerMode && DeviceUtils.isFlipDevice()
                && isScreenLocked()
                && event.isFromSource(InputDevice.SOURCE_TOUCHSCREEN)
                && isInTouchPadRect(event)
        ) {
            LogUtil2.info(TAG, "折叠屏悬停模式点下方切换为指针模式");
            isMousePointerMode = true;
            setMousePointerMode(isMousePointerMode, false, false);
            if (!isPointerCaptured() && !mRootView.hasPointerCapture() && InputDeviceManager.getInstance(this).isExternalFlagSet()) {
                mRootView.requestPointerCapture();
            }
        }


        float x = event.getX();
        float y = event.getY();
        if (!imeInterceptActive && mShortcutBar.getVisibility() != View.VISIBLE) {
            lastFingerY = (int) y;
        }
        MotionEvent motionEvent;
        // A single-pointer hover move in touch mode is converted to a mouse event first, so the
        // gesture detectors and the switch below see mouse input.
        if (isMouseHoverMove(event) && isTouchMode() && event.getPointerCount() == 1) {
            motionEvent = dealHoverEvent(event);
        } else {
            motionEvent = event;
        }
        gestureRecognizer.onTouchEvent(motionEvent);
        mTwoFingerListener.onTouchEvent(motionEvent);

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchEvent(motionEvent, (int) x, (int) y);
                ((RemoteControlPresenter) presenter).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()), (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));


                lastTouchX2 = x;
                lastTouchY2 = y;
                downX = x;
                cursorX = y;

                leftEdge = mControlWindow.getLeftEdge();
                rightEdge = mControlWindow.getRightEdge();
                topEdge = mControlWindow.getTopEdge();
                bottomEdge = mControlWindow.getBottomEdge();
                if (!isMousePointerMode) {
                    LogUtil2.debug(TAG, "mControlWindow.getTopEdge() - eventY" + (mControlWindow.getTopEdge() - y) + "eventY - mControlWindow.getBottomEdge()=" + (y - mControlWindow.getBottomEdge()));
                    if (mControlWindow.getTopEdge() - y > 50 || y - mControlWindow.getBottomEdge() > 50) {
                        LogUtil2.debug(TAG, "触摸模式下，显示区域外事件不派发");
                        // Touch-screen mode only: a down more than 50 px above the top edge or
                        // below the bottom edge of the control window is dropped, so no later
                        // events of this gesture are handled here.
                        return false;
                    }
                    // A down within 50 px outside the window is clamped onto the nearest edge, so
                    // a touch slightly off the picture still lands on the first or last row of the
                    // remote screen.
                    if (mControlWindow.getTopEdge() > y && mControlWindow.getTopEdge() - y < 50) {
                        y = mControlWindow.getTopEdge();
                    } else if (y > mControlWindow.getBottomEdge() && y - mControlWindow.getBottomEdge() < 50) {
                        y = mControlWindow.getBottomEdge();
                    }
                }
                scheduleLongPress(motionEvent, x, y, 1, 1);
                // Skips re-laying out the pointer when the last layout was under 230 ms ago, so a
                // fast repeat tap does not make the pointer jump and send a second move.
                if (!isMousePointerMode && System.currentTimeMillis() - lastLayoutTime > 230L) {
                    adjustPointerMargins((int) x, (int) y);
                    ((RemoteControlPresenter) presenter).dealMouseMoveSend(minOffsetX, lastY, x - mControlWindow.getLeftEdge(), y - mControlWindow.getTopEdge());
                }
                mControlWindow.setPointerCount(0);
                mControlWindow.recordDownPoints(motionEvent);
                fingerDownTime = motionEvent.getDownTime();
                isSingleFingerDragMode = false;
                isDragging = false;
                isLongPressTriggered = false;
                dragCounter.set(0L);

                sendTouchEvent(x, y, "down", false);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mControlWindow.recordDownPoints(motionEvent);
                // A second finger that comes down inside the touch pad more than 200 ms after the
                // first turns the gesture into drag mode; a quicker second finger stays a
                // two-finger gesture, which is handled by the two-finger move path.
                if (isInTouchPadRect(motionEvent) && motionEvent.getPointerCount() == 2) {
                    mAccumulatedOffset = motionEvent.getX(1);
                    secondPointerDownY = motionEvent.getY(1);
                    LogUtil2.info(TAG, "judge BottomTouchPad DragMode：event.getEventTime() - mFingerDownTime=" + (motionEvent.getEventTime() - fingerDownTime));
                    if (motionEvent.getEventTime() - fingerDownTime > 200L) {
                        isSingleFingerDragMode = true;
                    }
                }
                cancelScheduledTasks();

                break;
            case MotionEvent.ACTION_MOVE:
                // 0: touchpad or hover source, 1: touch screen
                int inputSource;
                if (hoverHandler != null && motionEvent.getSource() != InputDevice.SOURCE_TOUCHSCREEN) {
                    if (motionEvent.getSource() != HoverEventHandler.defaultSource) {
                        LogUtil2.debug(TAG + "_event", "onTouchEvent 双指ACTION_MOVE==" + motionEvent);
                    } else {
                        LogUtil2.debug(TAG + "_event", "onTouchEvent 单指ACTION_MOVE==" + motionEvent);
                    }
                    inputSource = 0;
                } else {
                    LogUtil2.debug(TAG + "_event", "onTouchEvent 触屏ACTION_MOVE==" + motionEvent);
                    inputSource = 1;
                }

                float moveX = x - lastTouchX2;
                float moveY = y - lastTouchY2;
                // Moves under 3 px on both axes count as finger jitter and are swallowed, but the
                // last point is still updated so jitter does not add up into a later jump. Drag
                // mode, and a touch screen while the screen is locked, are exempt so small drag
                // steps still go through.
                if (!isSingleFingerDragMode && (inputSource == 0 || !isScreenLocked()) && Math.abs(moveX) < 3.0F && Math.abs(moveY) < 3.0F) {
                    lastTouchX2 = x;
                    lastTouchY2 = y;
                    LogUtil2.info(TAG, "\u5904\u7406\u624b\u6307\u6296\u52a8 \u79fb\u52a8\u8ddd\u79bb\u5c0f\u4e8e3 \u5ffd\u7565");
                    return true;
                }
                cancelScheduledTasks();
                determineWhetherDragMode(motionEvent);
                //between the big move distance not send
                if (Math.abs(x - lastTouchX2) > 100 || Math.abs(y - lastTouchY2) > 100) {
                    sendTouchEvent(x, y, "up", false);
                }
                lastTouchX2 = x;
                lastTouchY2 = y;

                if (!isMousePointerMode) {
                    leftEdge = mControlWindow.getLeftEdge();
                    rightEdge = mControlWindow.getRightEdge();
                    topEdge = mControlWindow.getTopEdge();
                    bottomEdge = mControlWindow.getBottomEdge();
                }
                // In drag mode the second finger drives the drag: its offset is measured from the
                // last second-finger point, which is then replaced, so each move sends only the
                // new step.
                if (motionEvent.getPointerCount() == 2) {
                    if (isSingleFingerDragMode) {
                        float distanceX = motionEvent.getX(1);
                        float distanceY = motionEvent.getY(1);
                        float moveOffsetX = distanceX - mAccumulatedOffset;
                        float moveOffsetY = distanceY - secondPointerDownY;
                        mAccumulatedOffset = distanceX;
                        secondPointerDownY = distanceY;
                        dealSingleFingerMove(motionEvent, distanceX, distanceY, moveOffsetX, moveOffsetY);
                    } else {
                        dealDoubleFingerMove(motionEvent, moveX, moveY);
                    }
                } else if (mControlWindow.getPointerCounter() <= 0 && motionEvent.getPointerCount() == 1) {
                    LogUtil2.info(TAG, "---onTouchEvent===  eventX=" + x + ",eventY=" + y + ",dx==" + moveX + ",dy==" + moveY);
                    dealSingleFingerMove(motionEvent, x, y, moveX, moveY);
                }

                break;

            case MotionEvent.ACTION_UP:
                sendTouchEvent(x, y, "up", false);
                if (hoverHandler != null) {
                    hoverHandler.reset();
                }
                if (dottedBoxState == 1) {
                    mDottedBoxView.setVisibility(View.INVISIBLE);
                }
                clearMouseWheelMode();
                ((RemoteControlPresenter) presenter).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()), (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                // Releasing the finger also releases a held left or right mouse key, so a key held
                // from the mouse view never stays down after the touch ends.
                if (isLeftKeyDown) {
                    onLeftLongClick();
                } else if (isRightKeyDown) {
                    onRightLongClick();
                }
                // A drag must end with an "up" at the pointer position. Touch mode uses the
                // pointer view's position relative to the window's left and top edges; pointer
                // mode uses the pointer center.
                if (isSingleFingerDragMode || isDragging) {
                    if (!isMousePointerMode) {
                        ((RemoteControlPresenter) presenter).dealMouseMove((int) mMousePointer.getX() - mControlWindow.getLeftEdge(), (int) mMousePointer.getY() - mControlWindow.getTopEdge(), (int) mMousePointer.getX() - mControlWindow.getLeftEdge(), (int) mMousePointer.getY() - mControlWindow.getTopEdge(), "up");
                    } else {
                        int centerX = getPointerCenterX();
                        int pointerCenterY = getPointerY();
                        ((RemoteControlPresenter) presenter).dealMouseMove(centerX, pointerCenterY, centerX, pointerCenterY, "up");
                    }
                    isDraggingSelection = false;
                    isSingleFingerDragMode = false;
                }
                cancelScheduledTasks();
                cancelPendingTask();
                mControlWindow.decrementPointerCounter();
                mControlWindow.resetOperationAction();
                // The pointer position is stored in unscaled window coordinates: it is divided by
                // the current scale before the scale is rolled back. For example, at scale 2, a
                // pointer at x = 400 is stored as 200.
                mousePointerX = getPointerXInWindow(true) / mControlWindow.getScale();
                mousePointerY = getPointerCenterY(true) / mControlWindow.getScale();
                mControlWindow.rollbackScale();
                hideImeIfNeeded();

                break;
            default:

                break;

        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil2.info(TAG, "onWindowFocusChanged " + hasFocus);
        if (hasFocus) {
            recoverInputFocus();
            // On regaining focus, pointer capture is requested only when the connect layout is
            // hidden and no capture is held yet; pointer mode then follows. Losing focus always
            // drops capture and pointer mode.
            if (!isPointerCaptured()
                    && mConnectLayout.getVisibility() != View.VISIBLE
                    && !mRootView.hasPointerCapture()
                    && InputDeviceManager.getInstance(this).isExternalFlagSet()
            ) {
                mRootView.requestPointerCapture();
                isMousePointerMode = true;
                LogUtil2.info(TAG, "requestPointerCapture");
            }
        } else {
            isMousePointerMode = false;
            mRootView.releasePointerCapture();
            if(RemoteControlApplication.getInstance().hasRemoteDevice()){
                LogUtil2.debug(TAG , "onWindowFocusChanged mInputInterceptEditText.clearFocus");
                mInputInterceptEditText.clearFocus();
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        restoreAutoRotation();
        // Screen state is restored only when full-screen adapt is active during a reconnect.
        if (((RemoteControlPresenter) presenter).isFullScreenAdapt() && ((RemoteControlPresenter) presenter).isReconnecting()) {
            restoreScreenState();
        }

    }


    @Override
    public void recoverInputFocus() {
        // Without a remote device, focus is only requested. With one, the intercept view is first
        // made visible, enabled and focusable, so key and IME input can reach it.
        if(!RemoteControlApplication.getInstance().hasRemoteDevice()){
            mInputInterceptEditText.requestFocus();
            return;
        }
        LogUtil2.debug(TAG , "recoverInputInterceptEditTextFocus");
        mInputInterceptEditText.setVisibility(View.VISIBLE);
        mInputInterceptEditText.setEnabled(true);
        mInputInterceptEditText.setFocusable(true);
        mInputInterceptEditText.setFocusableInTouchMode(true);
        mInputInterceptEditText.requestFocus();
    }
    public SafeHandler mouseHandler;
    /**
     * 缩放后的虚拟鼠标坐标
     */
    public float mVirtualMouseCoordinateScaleX;
    /**
     * 缩放后的虚拟鼠标坐标
     */
    public float mVirtualMouseCoordinateScaleY;
    /**
     * 虚拟鼠标坐标范围的边界值
     */
    public int leftBorder;
    public int rightBorder;
    public int topBorder;
    public int bottomBorder;
    public RootViewDeferringInsetsCallback mWindowDeferringInsetsCallback;
    public DialogHelper mDialogHelper;
    public boolean isInterruptedInBackground = false;
    public boolean isInterruptReconnect = false;
    /**
     * 输入法是否显示
     */
    public boolean imeShownNormal;
    public Point mouseCoordinates;
    public boolean isTouchPadMode;
    /**
     * 首帧是否已渲染
     */
    public boolean firstFrameRendered;
    public boolean isImeBarVisible;
    public boolean mIsAddNavBarHeight;
    /**
     * 鼠标移动偏移量
     */
    public int mMouseOffsetX;
    public final DialogManager mDialogManager = new DialogManager();
    /**
     * 是否正在显示连接错误信息
     */
    public boolean isConnectStatusShown;
    public int mKeyboardOrientation;
    public long mLastEventTime;
    public BroadcastReceiver mReceiver;

    /**
     * 计算波纹视图的顶部位置
     */
    public final int getCircleWaveTop() {
        // Centers the ripple vertically on the pointer: the pointer's top, minus half the ripple's
        // width (the ripple is treated as square), plus half the pointer's height. Example: top
        // 300, ripple width 80, pointer height 40 gives 300 - 40 + 20 = 280.
        int top = mMousePointer.getTop() - mCircleWaveView.getWidth() / 2 + mMousePointer.getHeight() / 2;
        // In fixed-pointer mode the vertical offset mMouseOffsetY replaces half the pointer
        // height, so the ripple centers on the pointer's hotspot rather than on its image.
        return fixedPointerMode ? mMousePointer.getTop() - mCircleWaveView.getWidth() / 2 + mMouseOffsetY : top;
    }

    public final void refreshKeyboardLayout(boolean portrait, boolean unused, boolean force) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.mImeBottomView.getLayoutParams();
        // The bottom margin is reset to 0 on every call so that repeated refreshes never stack
        // margins; any offset comes only from the later layout step.
        layoutParams.bottomMargin = 0;
        this.mImeBottomView.setLayoutParams(layoutParams);
        if (ScreenUtils.isPad() || ScreenUtils.isFoldExpanded(this)) {
            int orientation = screenOrientation;
            int navigationBarHeight = ViewUtils.getNavigationBarHeight(this);
            LogUtil2.e(TAG, "initQuickKeyView : " + orientation + " " + navigationBarHeight);
            // Orientation value 1 adds left padding equal to the navigation bar height; every
            // other orientation gets zero padding. The other three paddings are kept as they are.
            int paddingLeft = orientation != Configuration.ORIENTATION_PORTRAIT ? 0 : navigationBarHeight;
            View mImeBottomView = this.mImeBottomView;
            mImeBottomView.setPadding(paddingLeft, mImeBottomView.getPaddingTop(), this.mImeBottomView.getPaddingRight(),
                    this.mImeBottomView.getPaddingBottom());
        }
        refreshQuickKeyView();
        // The back-to-keyboard view must be VISIBLE before its height can be measured below. A
        // GONE view reports a height of 0 and would always take the deferred path.
        if (mLayoutBackToKeyboard.getVisibility() != View.VISIBLE) {
            mLayoutBackToKeyboard.setVisibility(View.VISIBLE);
        }
        int backKeyHeight = getBackToKeyboardHeight();
        LogUtil2.d(TAG, "返回键高度：" + backKeyHeight);
        // A height of 0 means the view has not been laid out yet. The layout pass is posted to the
        // view's queue so it runs after measurement, and the method returns so the quick-key view
        // is not laid out twice.
        if (backKeyHeight == 0) {
            // 返回键尚未布局完成，等布局后再调整
            mLayoutBackToKeyboard.post(new Runnable() {
                @Override
                public void run() {
                    int height = RemoteControlActivity.this.getBackToKeyboardHeight();
                    LogUtil2.d(RemoteControlActivity.this.tag,
                            "1返回键高度：" + height);
                    // The deferred path lays out through applyQuickKeyLayout with the same
                    // portrait and force flags, so the result matches the direct
                    // layoutQuickKeyView call.
                    RemoteControlActivity.this.showCombinationKeys(portrait, force);
                }
            });
            return;
        }
        showCombinationKeys(portrait, force);
    }

    public final void scrollMouse(int direction, float distance) {
        // Direction 2 sends the distance as the first scroll component with 0 as the second. Every
        // other direction value sends 0 first and the distance second.
        if (direction == 2) {
            // In mouse mode the scroll is anchored at the real pointer position; otherwise it is
            // anchored at the virtual mouse position. Both scroll axes follow this same rule.
            if (isMouseMode) {
                presenter.sendScroll(getPointerCenterX(), getPointerY(), distance, 0.0F);
            } else {
                presenter.sendScroll(getVirtualMousePointerX(), getVirtualMousePointerY(), distance, 0.0F);
            }
            LogUtil2.i(TAG, "startMouseScrollTimer distance=" + distance);
            return;
        }
        if (isMouseMode) {
            presenter.sendScroll(getPointerCenterX(), getPointerY(), 0.0F, distance);
            return;
        }
        presenter.sendScroll(getVirtualMousePointerX(), getVirtualMousePointerY(), 0.0F, distance);
    }

    public final void updateKeyMousePadCorner(int mode) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this, isDarkTheme ? R.drawable.ic_svg_key_mouse_pad_bg_horizontal : R.drawable.ic_svg_key_mouse_pad_bg);
        // Maps the mode to a corner radius in dp: 0 gives 4, 2 gives 17, 3 gives 24, and any other
        // value gives 12. The radius is converted to pixels once for the drawable background and
        // once for the view itself.
        float radius = mode != 0 ? mode != 2 ? mode != 3 ? 12 : 24 : 17 : 4;
        // The drawable comes from ContextCompat and may share state with other users of the same
        // resource; the corner radius is set directly on that returned instance.
        drawable.setCornerRadius(DensityUtils.dp2px(radius));
        ViewUtils.setBackground(mKeyMousePadView, drawable);
        com.torviria.core.utils.DensityUtils.clipToRoundRect(mKeyMousePadView, DensityUtils.dp2px(radius));
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        super.onDeviceInfoChanged(deviceInfo);

        // The float popup is only refreshed when it is showing, the screen is landscape and the
        // app is in multi-window mode. In every other case its position is left as it was.
        if (mFloatPopupWindow != null && mFloatPopupWindow.isShowing() && ScreenUtils.isLandscape(this)
                && DeviceUtils.isInMultiWindow(this)) {
            refreshGestureGuide();
        }

        updateWindowBackground();

        if (ScreenUtils.isPad()) {
            // On a pad the keyboard layout is rebuilt only when the saved keyboard orientation no
            // longer matches the screen orientation, for either the 0-to-1 or the 1-to-0 change.
            // If both still match, nothing is relaid.
            if (mKeyboardOrientation == 0 && screenOrientation == 1
                || mKeyboardOrientation == 1 && screenOrientation == 0) {
                // The IME bar takes precedence over the combination-key view. When both flags are
                // set, only the IME layout is updated.
                if (isImeBarVisible) {
                    updateImeLayout(false, true);
                } else if (isCombinationKeyVisible) {
                    refreshKeyboardLayout(
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT, false,
                        true);
                }
            }
        }
    }

    @Override
    public boolean isImeShown() {
        // In remote-file mode the IME state comes from the fallback flag instead of the normal
        // one. Both flags are kept separately, and this check decides which of the two is
        // reported.
        if (RemoteControlPresenter.isRemoteFileMode) {
            return imeShownFallback;
        }
        return imeShownNormal;
    }

    @Override
    public void onSurfaceChanged() {
        LogUtil2.e(TAG, "onSurfaceChanged,initView will execute after 200ms");
        // removeCallbacks(null) clears every pending callback on delayHandler. That includes any
        // earlier surface-change task, so a burst of surface changes collapses into a single
        // handleSurfaceChanged call 200 ms after the last one.
        delayHandler.removeCallbacks(null);
        // Once the first frame has been rendered, a connect layout that is still visible is hidden
        // with its own delay. This hide is scheduled before the 200 ms re-init task is posted.
        if (firstFrameRendered && mConnectLayout.getVisibility() == View.VISIBLE) {
            LogUtil2.e(TAG, "onSurfaceChanged after firstFrameRendered, before mConnectLayout invisible");
            scheduleDelayedHide();
        }
        delayHandler.postDelayed(() -> handleSurfaceChanged(), 200L);
    }

    /**
     * 转换Spannable文本
     *
     * @param content 文本
     * @return Spannable
     */
    public SpannableString parseRichText(String content) {
        return DragAndDropDialog.getInstance().createClickableSpan(content);
    }

    /**
     * 保存虚拟鼠标的位置及缩放后的坐标
     */
    public final void saveVirtualMousePosition() {
        // Translation is cleared first so that getLeft/getTop and the other bounds give the view's
        // laid-out position without any drag offset still applied.
        mVirtualMouseView.setTranslationX(0.0F);
        mVirtualMouseView.setTranslationY(0.0F);
        virtualMouseLeft = mVirtualMouseView.getLeft();
        virtualMouseTop = mVirtualMouseView.getTop();
        virtualMouseRight = mVirtualMouseView.getRight();
        virtualMouseBottom = mVirtualMouseView.getBottom();
        // The virtual mouse coordinates are divided by the control window's current scale to store
        // an unscaled position. Example: x 600 at scale 1.5 is saved as 400. A scale of 0 would
        // produce Infinity or NaN.
        mVirtualMouseCoordinateScaleX = getVirtualMousePointerX() / mControlWindow.getScale();
        mVirtualMouseCoordinateScaleY = getVirtualMousePointerY() / mControlWindow.getScale();
    }

    /**
     * 更新鼠标坐标
     *
     * @param x             鼠标坐标
     * @param y             鼠标坐标
     */
    public final void postMouseUpdate(int x, int y) {
        // 移动到主线程执行
        runOnUiThread(() -> updateMousePosition(x, y));
    }

    public final void hideKeyMousePadIfNeeded(boolean alwaysHide) {
        // The pad is hidden only when the caller forces it or the first bubble is showing, and in
        // addition the screen is not locked, the device is not a pad or an expanded foldable, and
        // the pad view is actually shown.
        if ((alwaysHide || presenter.isFirstBubbleShown()) && !presenter.isLockScreen() && !ScreenUtils.isFoldExpanded(this)
                && !ScreenUtils.isPad() && mKeyMousePadView.isShown()) {
            presenter.setFirstBubbleShown(false);
        }
    }

    @Override
    public void sendCommand(String confirmID, String tips, String leftBtnText, String rightBtnText, String middleBtnText,
        DragAndDropDialog.Callback... callbacks) {
        DragAndDropDialog.getInstance().showDragAndDropKnowItDialog(confirmID, tips, leftBtnText, rightBtnText,
            middleBtnText, callbacks);
    }

    /**
     * 文本转换Spannable文本
     *
     * @param content 文本
     * @return Spannable
     */
    public SpannableString parseSimpleText(String content) {
        return DragAndDropDialog.getInstance().createGrayTextSpan(content);
    }

    public final void registerInputDeviceListener() {
        InputDeviceManager.getInstance(this).initDevices(new InputDeviceManager.DeviceListener() {
            @Override
            public void onDeviceAdded(String deviceName, int deviceType) {
                LogUtil2.i(RemoteControlActivity.this.tag,
                        "onInputDeviceAdded:deviceName=" + deviceName + " deviceType=" + deviceType
                        + " isMousePinterMode=" + RemoteControlActivity.this.isMousePointerMode);
                // Without BLUETOOTH_CONNECT permission the handler stops right away. Pointer
                // capture, mode changes and device-state tracking are all skipped for the new
                // device.
                if (!PermissionHelper.isGranted(RemoteControlActivity.this, Manifest.permission.BLUETOOTH_CONNECT)) {
                    RemoteControlActivity.onBluetoothPermissionMissing(RemoteControlActivity.this);
                    return;
                }
                // Device type 1 triggers pointer capture and mouse-pointer mode, but only when the
                // pointer is not already captured. This prevents capture from being requested
                // twice.
                if (!RemoteControlActivity.this.isPointerCaptured() && deviceType == 1) {
                    RemoteControlActivity.this.mRootView.requestPointerCapture();
                    // setTouchPending and the function-item refresh run only on the switch from
                    // non-pointer mode into pointer mode, not on every type-1 device that is
                    // added.
                    if (!RemoteControlActivity.this.isMousePointerMode) {
                        RemoteControlActivity.this.isMousePointerMode = true;
                        if (RemoteControlActivity.this.hoverHandler != null) {
                            RemoteControlActivity.this.hoverHandler.setTouchPending(true);
                        }
                        if (RemoteControlActivity.isMouseModeSupported(RemoteControlActivity.this)) {
                            RemoteControlActivity.this.isRecoveringFromBackground = true;
                            RemoteControlActivity.this.refreshFunctionItems();
                        }
                    }
                }
                // When this particular input method package is the default, the soft keyboard is
                // shown again after a device is added.
                if ("com.sohu.inputmethod.sogou".equals(ImeInterceptView.getDefaultInputMethodPkgName())) {
                    RemoteControlActivity.this.showIme();
                }
                RemoteControlActivity.this.updateDeviceConnection(deviceType, true);
            }

            @Override
            public void onDeviceRemoved(String deviceName, int deviceType) {
                LogUtil2.i(RemoteControlActivity.this.tag,
                        "onInputDeviceRemoved:deviceName=" + deviceName + " deviceType=" + deviceType);
                // Pointer capture is released on any device removal unless the input manager's
                // external flag is set.
                if (!InputDeviceManager.getInstance(RemoteControlActivity.this).isExternalFlagSet()) {
                    RemoteControlActivity.this.mRootView.releasePointerCapture();
                }

                // Pointer mode is left only when a type-1 device is removed and hang mode is not
                // active. In hang mode, pointer mode and hover state are kept as they are.
                if (deviceType == 1 && !RemoteControlActivity.this.hangHelper.isInQuaviBex()) {
                    RemoteControlActivity.this.isMousePointerMode = false;
                    if (RemoteControlActivity.this.hoverHandler != null) {
                        RemoteControlActivity.this.hoverHandler.setTouchPending(false);
                        RemoteControlActivity.this.hoverHandler
                                .setMode(HoverEventHandler.HoverMode.HOVER);
                    }
                    RemoteControlActivity activity = RemoteControlActivity.this;
                    RemoteControlActivity.updateWindowBgForMouseMode(activity, true,
                            RemoteControlActivity.isFileWindowShown(activity));
                    RemoteControlActivity.this.refreshFunctionItems();
                }
                RemoteControlActivity.this.updateDeviceConnection(deviceType, false);
            }

            @Override
            public void onDevicesInit(List list) {
                LogUtil2.e(RemoteControlActivity.this.tag,
                        "onInputDeviceInit:deviceEntityList length=" + list.size() + " isMousePinterMode="
                        + RemoteControlActivity.this.isMousePointerMode);
                // Both input-type flags are cleared before the device list is replayed, so the
                // flags reflect only the devices that are present now. An empty list leaves both
                // flags false.
                RemoteControlApplication.getInstance().hasInputType1 = false;
                RemoteControlApplication.getInstance().hasInputType2 = false;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    int type = ((DeviceEntity) list.get(i)).type;
                    RemoteControlActivity.this.updateDeviceConnection(type, true);
                }

                // If the pointer is already captured, the rest of the method is skipped, including
                // onInputDevicesReady.
                if (RemoteControlActivity.this.isPointerCaptured()) {
                    return;
                }
                // Every type-1 entry requests pointer capture again, but the switch into pointer
                // mode happens only for the first one, because the mode flag is already true after
                // it.
                for (int i = 0; i < list.size(); i++) {
                    if (((DeviceEntity) list.get(i)).type == 1) {
                        RemoteControlActivity.this.mRootView.requestPointerCapture();
                        if (!RemoteControlActivity.this.isMousePointerMode) {
                            RemoteControlActivity.this.isMousePointerMode = true;
                            LogUtil2.e(RemoteControlActivity.this.tag,
                                    "isMousePointerMode=" + RemoteControlActivity.this.isMousePointerMode);
                            if (RemoteControlActivity.this.hoverHandler != null) {
                                RemoteControlActivity.this.hoverHandler.setTouchPending(true);
                            }
                            if (RemoteControlActivity.isMouseModeSupported(RemoteControlActivity.this)) {
                                RemoteControlActivity.this.isRecoveringFromBackground = true;
                                RemoteControlActivity.this.refreshFunctionItems();
                            }
                        }
                    }
                }
                RemoteControlActivity.this.onInputDevicesReady();
            }
        });
    }

    public final void updateMousePosition(int x, int y) {
        // Only points outside the window are acted on. A point inside the window changes nothing
        // here.
        if (!isPointInWindow(x, y)) {
            onPointOutsideWindow();
        }
    }

    public final void showCircleWave(float x, float y) {
        mCircleWaveView.setX(x);
        mCircleWaveView.setY(y);
        mCircleWaveView.start();
    }

    public final void updateMousePointerRect(float x, float y, float dx, float dy) {
        if (isMouseMode) {
            mMouseLeft = mMousePointer.getLeft() + dx;
            mMouseTop = mMousePointer.getTop() + dy;
        } else {
            mMouseLeft = x;
            mMouseTop = y;
        }
        // 将鼠标坐标限制在窗口边界内
        float top = mMouseTop;
        int offsetY = duplicationOffsetY;
        int mouseOffsetY = mMouseOffsetY;
        int topEdge = this.topEdge;
        if (top + offsetY + mouseOffsetY < topEdge) {
            mMouseTop = topEdge - offsetY - mouseOffsetY;
        }
        float bottom = mMouseTop + offsetY + mouseOffsetY;
        int bottomEdge = this.bottomEdge;
        if (bottom > bottomEdge) {
            mMouseTop = bottomEdge - offsetY - mouseOffsetY;
            // In desktop or projection mode, going past the bottom puts the top edge itself on
            // the bottom edge. This overrides the hotspot-based clamp applied just above.
            if (DeviceUtils.isDesktopMode() || DeviceUtils.isProjectionMode(this)) {
                mMouseTop = this.bottomEdge;
            }
        }
        float left = mMouseLeft;
        int offsetX = duplicationOffsetX;
        int mouseOffsetX = mMouseOffsetX;
        int leftEdge = this.leftEdge;
        if (left + offsetX + mouseOffsetX < leftEdge) {
            mMouseLeft = leftEdge - offsetX - mouseOffsetX;
        }
        float right = mMouseLeft + offsetX + mouseOffsetX;
        int rightEdge = this.rightEdge;
        if (right > rightEdge) {
            mMouseLeft = rightEdge - offsetX - mouseOffsetX;
            // In desktop or projection mode, going past the right edge likewise puts mMouseLeft on
            // the right edge instead of using the hotspot-adjusted value.
            if (DeviceUtils.isDesktopMode() || DeviceUtils.isProjectionMode(this)) {
                mMouseLeft = this.rightEdge;
            }
        }
        // Right and bottom are derived from the clamped left and top plus the pointer view's
        // current size, so the four values always describe one rectangle.
        mouseRight = mMouseLeft + mMousePointer.getWidth();
        mouseBottom = mMouseTop + mMousePointer.getHeight();
        LogUtil2.d(TAG,
                "current mouse coordinate：left=" + mMousePointer.getLeft() + " right=" + mMousePointer.getRight()
                + " top=" + mMousePointer.getTop() + " down=" + mMousePointer.getBottom());
        LogUtil2.d(TAG, "window leftEdge=" + this.leftEdge + " rightEdge=" + this.rightEdge + " topEdge=" + this.topEdge
                + " bottomEdge=" + this.bottomEdge);
        LogUtil2.d(TAG, "isLeftKeyDown=" + isLeftKeyDown + " isRightKeyDown=" + isRightKeyDown);
    }

    @Override
    public void onAppLifecycleChanged(boolean isBackground) {
        if (isBackground) {
            KeyboardCover.getInstance().hideCover();
            // A reconnect interruption is marked as having happened in the background so it can be
            // handled when the app returns to the foreground.
            if (isInterruptReconnect) {
                isInterruptedInBackground = true;
            }
            if (mSavedControlStatus == null || mWindowDeferringInsetsCallback == null) {
                return;
            }

            LogUtil2.e(TAG, " onAppLifecycleChange 进入后台，软键盘是否显示==" + mWindowDeferringInsetsCallback.isImeVisibleAndOpen() + " keyboardHeight=" + mWindowDeferringInsetsCallback.getPreviousHeight());
            // The keyboard counts as shown when the last IME inset height was above 0. That saved
            // flag decides whether the keyboard is reopened on return to the foreground.
            mSavedControlStatus.isKeyBoardShown = mWindowDeferringInsetsCallback.getPreviousHeight() > 0;
            // The check is delayed 200 ms so the insets can settle after the app moves to the
            // background. The callback and the window are checked for null again because they may
            // have been released during the delay.
            ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RemoteControlActivity.this.insetsCallback == null
                            || RemoteControlActivity.this.mControlWindow == null) {
                        LogUtil2.i(RemoteControlActivity.this.tag,
                                " onAppLifecycleChange mRootViewDeferringInsetsCallback null or mControlWindow null");
                        return;
                    }

                    // 软键盘未显示但窗口仍有Y轴平移时，复原窗口位置
                    if (!RemoteControlActivity.this.insetsCallback.isImeVisibleAndOpen()
                            && !RemoteControlActivity.this.isCombinationKeyShown()
                            && RemoteControlActivity.this.mControlWindow.getTranslationY() > 0.0F) {
                        RemoteControlActivity.this.resetWindowViewPosition();
                    }
                }
            }, 200L);

            return;
        }
        LogUtil2.e(TAG, " onAppLifecycleChange 进入前台，软键盘是否显示=="
                + (mSavedControlStatus != null && mSavedControlStatus.isKeyBoardShown));
        // If nothing was saved, or the keyboard was hidden when the app left, nothing is restored.
        if (mSavedControlStatus == null || !mSavedControlStatus.isKeyBoardShown) {
            return;
        }
        if (mKeyMousePadView != null) {
            // The keyboard is reopened after 300 ms, and only if the pad view still exists and the
            // activity has not been destroyed by then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mKeyMousePadView != null && !isDestroyed()) {
                        showIme();
                    }
                }
            }, 300L);
        }
    }

    @Override
    public void showConnectError() {
        // isConnectStatusShown makes this method run only once per connection status. Later calls
        // do not show the error again or release resources a second time.
        if (isConnectStatusShown) {
            return;
        }
        mConnectStatusIv.setVisibility(View.INVISIBLE);
        ivConnectError.setVisibility(View.VISIBLE);
        mConnectStatusTv.setGravity(Gravity.START);
        if (NetworkUtils2.isNetworkConnected()) {
            // Both disconnect-reason checks are passed -1. The battery-mode message is checked
            // before the power-mode message, and the generic text is used when neither applies.
            // With no network, the no-network text takes priority over both.
            if (RemoteControlPresenter.isBatteryModeDisconnected(-1)) {
                mConnectStatusTv.setText(R.string.connection_error_long_battery_life_mode);
            } else if (RemoteControlPresenter.isPowerModeDisconnected(-1)) {
                mConnectStatusTv.setText(R.string.connection_error_power_mode);
            } else {
                mConnectStatusTv.setText(R.string.connect_error_retry);
            }
        } else {
            mConnectStatusTv.setText(R.string.local_network_exception);
        }
        ivConnectTips.setText(R.string.connect_error);
        mCancelASBtn.setText(getString(R.string.know_it));
        mConnectStatusIv.pauseAnimation();
        isConnectStatusShown = true;
        presenter.releaseResources();
        dismissLoadingDialog();
    }

    public View getContainerView() {
        return mContainer;
    }

    public final boolean isInvalidBottomTouch(MotionEvent event) {
        // The touch counts as invalid only in hang mode, inside the bottom invalid rectangle, and
        // outside the touch-pad rectangle. A null event is always treated as valid.
        if (hangHelper.isInQuaviBex() && event != null) {
            if (!isInBottomInvalidTouchRect(event)) {
                LogUtil2.e(TAG, "isBottomInvalidTouchRect false");
                return false;
            }
            boolean isBottomInvalidTouchRect = !isInTouchPadRect(event);
            LogUtil2.d(TAG, "isBottomInvalidTouchRect " + isBottomInvalidTouchRect);
            return isBottomInvalidTouchRect;
        }
        return false;
    }

    public final void showExitDialog() {
        dismissAllPopups();
        showRemoteConfirmDialog((dialog, which) -> onExitDialogClick(dialog, which));
    }

    public void showConfirmDialog2() {
        mDialogManager.dialog = showDialog(true, getString(R.string.close_private_mode_title),
                getString(R.string.close_private_mode_tips),
                getString(R.string.close_private_mode_positive),
                "", getString(R.string.cancel), DialogButtons.NEGATIVE, true, false, null,
                (dialog, which) -> onPrivacyScreenDialogClick(dialog, which));
        if (mDialogManager.dialog != null) {
            View mMask = this.mMask;
            // The dialog's background dim is turned off while the mask is visible, since the mask
            // already covers the screen.
            if (mMask != null && mMask.isShown()) {
                mDialogManager.dialog.getWindow().setDimAmount(0.0F);
            }
            mDialogManager.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RemoteControlActivity.onClearConnectDialogDismissed(RemoteControlActivity.this);
                }
            });
        }
    }

    /**
     * 鼠标模式下在指针旁显示缩放提示，否则仅记录状态
     */
    public final void updateDottedBox(int touchPart) {
        // In mouse mode the dotted box is hidden by default. Parts 14 to 16 make it visible; part
        // 13 only sets its image and leaves it hidden.
        if (isMouseMode) {
            mDottedBoxView.setVisibility(View.INVISIBLE);
            if (touchPart == 13) {
                mDottedBoxView.setImageResource(R.drawable.ic_mouse_busy_small);
            }
            if (touchPart == 14) {
                mDottedBoxView.setImageResource(R.drawable.ic_mouse_answer);
                mDottedBoxView.setVisibility(View.VISIBLE);
            }
            if (touchPart == 15) {
                mDottedBoxView.setImageResource(R.drawable.ic_mouse_position);
                mDottedBoxView.setVisibility(View.VISIBLE);
            }
            if (touchPart == 16) {
                mDottedBoxView.setImageResource(R.drawable.ic_mouse_person);
                mDottedBoxView.setVisibility(View.VISIBLE);
            }
            // Translation is reset before the new offset is applied, so part values other than 13
            // to 16 leave the box at its untranslated position.
            mDottedBoxView.setTranslationX(0.0F);
            mDottedBoxView.setTranslationY(0.0F);
            switch (touchPart) {
                case 13:
                    // Part 13 places the box at the pointer's right edge and top, both shifted
                    // back by the duplication offsets. Parts 14 to 16 place it at the right edge,
                    // half the pointer's height down from its top.
                    mDottedBoxView.setTranslationX(mMousePointer.getRight() - duplicationOffsetX);
                    mDottedBoxView.setTranslationY(mMousePointer.getTop() - duplicationOffsetY);
                    break;
                case 14:
                case 15:
                case 16:
                    mDottedBoxView.setTranslationX(mMousePointer.getRight());
                    mDottedBoxView.setTranslationY(mMousePointer.getTop() + mMousePointer.getHeight() / 2);
                    break;

                default:
                    break;
            }
            return;
        }
        // Outside mouse mode the box view is not changed; only the touch part is recorded in
        // dottedBoxState.
        dottedBoxState = touchPart;
    }

    @Override
    public boolean isPointerCaptured() {
        return hasPointerCapture;
    }
    // 悬停模式辅助器：开启时才判断底部触摸区域
    public final QuaviBexHelper bottomInvalidTouchHelper = new QuaviBexHelper();
    public boolean isOrientationLocked;
    public boolean isAdjustScreenOn;
    public int availableScreenWidth;
    // 悬停模式下的屏幕高度：[0] 为可用高度，[1] 为原始高度
    public int[] quaviBexScreenSize;
    public Rect controlWindowRect;
    public int mConnectRetryCount;
    public AtomicLong eventSequence;

    @Override
    // 隐藏功能选择弹窗
    public void hideFunctionSelectDialog() {
        if (functionSelectDialog != null && functionSelectDialog.isShowing()) {
            // 关闭弹窗
            functionSelectDialog.dismiss();
            // 重置主区域左右键更多功能视图
            if (mKeyMousePadView != null) {
                mKeyMousePadView.resetMoreFun();
            }
            // 重置触控板模式左右键更多功能视图
            if (mTouchpadKeyMousePadView != null) {
                mTouchpadKeyMousePadView.resetMoreFun();
            }
        }
    }
    /**
     * 组装提示文本
     * @param isFull 是否加入第一段提示
     * @param isLock 是否加入第二段提示
     * @return 组装后的文本
     */
    public String buildTipText(boolean isFull, boolean isLock) {
        // When both flags are false, the result is an empty string.
        String tipText = "";  // 存储组装后的提示文本
        int count = 1;       // 初始计数为1

        if (isFull) {
            tipText += getString(R.string.file_in_transfer_list);
            count = 2;
        }

        if (isLock) {
            // 已有第一段时，把其中的句号换成分号再拼接第二段
            String suffix = (count > 1) ?
                    tipText.replace("。", "；") : tipText;
            tipText = suffix + getString(R.string.file_does_not_exist);
        }

        return tipText;  // 返回组装后的提示文本
    }
    /**
     * 判断给定点是否在底部无效触摸区域
     *
     * @param ev 触摸事件
     * @return 如果点在底部无效触摸区域，则返回 true，否则返回 false
     */
    public final boolean isInBottomInvalidTouchRect(MotionEvent ev) {
        // 初始化返回结果
        boolean isRet = false;

        // 如果处于悬停模式并且触摸事件不为空
        if (hangHelper.isQuaviBex() && ev != null) {
            // 获取触摸点的X和Y坐标
            int x = (int) ev.getX();
            // Event coordinates are truncated to int before the containment test. They are
            // compared against window coordinates, which assumes the event is reported relative to
            // the window.
            int y = (int) ev.getY();

            // 如果没有获取到底部无效触摸区域 或者区域宽度或高度为0，则重新计算区域
            if (bottomRectInWindow == null || bottomRectInWindow.width() == 0 || bottomRectInWindow.height() == 0) {
                // 获取底部无效触摸区域在窗口中的位置和尺寸
                int[] location = new int[2];
                mBottomRectCl.getLocationInWindow(location);
                // 创建底部无效触摸区域 Rect 对象
                bottomRectInWindow = new Rect(location[0], location[1], location[0] + mBottomRectCl.getWidth(), location[1] + mBottomRectCl.getHeight());
            }

            // 判断触摸点是否在底部无效触摸区域内
            isRet = bottomRectInWindow.contains(x, y);

            // 记录日志
            LogUtil2.info(TAG, "isBottomInvalidTouchRect isContains = " + isRet + ", mBottomRectInWindowRect = " + bottomRectInWindow + ", eventX = " + x + ", eventY = " + y);
        }

        // 返回判断结果
        return isRet;
    }

    public final void onExitDialogClick(DialogInterface dialogInterface, int i) {
        // 如果用户点击了确认按钮
        if (i == -1) {
            // 设置退出确认标志
            isExitConfirmed = true;

            // 关闭对话框
            dialogInterface.dismiss();

            // 隐藏功能选择弹窗
            hideFunctionSelectDialog();

            ((RemoteControlPresenter) presenter).sendTestFullScreenAdapt();
        } else {
            // 关闭全屏不再提醒
            ((RemoteControlPresenter) presenter).setFullScreenNotRemind(false);

            // 触发事件追踪
            EventTracker.reportFullScreenRemind(true, "0");
        }
    }

    public void syncDeviceState() {
        // 显示拖放完成对话框
        DragAndDropDialog.getInstance().showDragAndDropCompleteDialog(RemoteControlPresenter.isBackground());
    }

    /**
     * 处理旋转变化
     */
    public final void updateRotation() {
        // 获取默认显示，并获取屏幕旋转方式
        int newRotation = getWindowManager().getDefaultDisplay().getRotation();

        // 判断是否旋转发生变化
        int oldRotation = lastInputDeviceType;
        // -1 in lastInputDeviceType means no rotation has been recorded yet, so the first call
        // never reports a change. A change is flagged only when a previous rotation exists and
        // differs from the current one.
        isMultimediaPending = (oldRotation != -1) && (oldRotation != newRotation);

        // 打印日志
        LogUtil2.info(TAG, "mRotationChange : " + isMultimediaPending + " , newRotation : " + newRotation + " ,oldRotation : " + oldRotation);

        // 保存新的旋转方式
        lastInputDeviceType = newRotation;

        // 根据旋转方向记录横屏方向
        switch (newRotation) {
            // Rotation 1 (90°) stores 1 and rotation 3 (270°) stores 0. Rotations 0 and 2 store
            // -1, so -1 in mConnectRetryCount means the display is not in either landscape
            // rotation.
            case 1:
                // 顺时针旋转90°
                mConnectRetryCount = 1;
                break;
            case 3:
                // 逆时针旋转90°
                mConnectRetryCount = 0;
                break;
            default:
                mConnectRetryCount = -1;
                break;
        }
    }

    public QuaviBexHelper getTouchHelper() {
        return hangHelper;
    }


    /**
     * 判断点是否落在触控板矩形内
     *
     * @param ev 事件对象
     * @return 是否落在触控板矩形内
     */
    public final boolean isInTouchPadRect(MotionEvent ev) {
        // 初始化是否落在触控板矩形内的标志
        boolean isRet = false;

        // 判断是否处于悬停模式，并且事件对象不为空
        if (hangHelper.isQuaviBex() && ev != null) {
            // 获取事件对象的x、y坐标
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            // 检查触控板区域是否已经计算过，如果没有计算过，则重新计算
            if (controlWindowRect == null || controlWindowRect.width() == 0 || controlWindowRect.height() == 0) {
                // 获取触控板背景视图在窗口中的位置和尺寸
                int[] location = new int[2];
                mTouchpadBgV.getLocationInWindow(location);
                controlWindowRect = new Rect(location[0], location[1], location[0] + mTouchpadBgV.getWidth(), location[1] + mTouchpadBgV.getHeight());
            }

            // 判断点是否在触控板矩形内
            isRet = controlWindowRect.contains(x, y);

            // 打印日志
            LogUtil2.debug(TAG, "isBottomTouchPadRect isContains = " + isRet + ", mTouchPadInWindowRect = " + controlWindowRect + ", eventX = " + x + ", eventY = " + y);
        }

        // 返回是否落在触控板矩形内
        return isRet;
    }

    public final void updateControlLayout() {
        recoverInputFocus();

        // 设置背景为缓存的背景，如果没有缓存，创建一个新的后台线程来获取背景
        if (backgroundDrawable != null) {
            mRootView.setBackground(backgroundDrawable);
        } else {
            // 在新线程中生成背景
            Observable.create(new BackgroundBitmapSubscriber(this))
                    .subscribeOn(Schedulers.newThread())
                    // 在主线程中执行，更新UI
                    .observeOn(AndroidSchedulers.mainThread())
                    // 订阅结果，设置为RootView的背景
                    .subscribe(new BackgroundConsumer(this));
        }

        // 如果有外接设备连接，更新鼠标相关的UI，否则注册InputDeviceListener
        if (mConnectLayout.isShown() && InputDeviceManager.getInstance(this).hasExternalDevice()) {
            onExternalInputConnected();
        } else {
            registerInputDeviceListener();
        }

        // 如果自动显示菜单，则隐藏连接布局并按设置显示自适应屏幕按钮
        if (isAutoShowMenu) {
            // isAutoShowMenu is cleared after use, so this branch runs once per time the flag is
            // set.
            hideConnectLayout();
            isAutoShowMenu = false;
            isAdjustScreenOn = PrefsUtil.isSwitchAdjustScreen(this);
            mAdjustScreen.setVisibility(isAdjustScreenOn ? View.VISIBLE : View.INVISIBLE);
        } else {
            // 设置连接布局为隐藏
            mConnectLayout.setVisibility(View.INVISIBLE);
        }

        // 根据投屏连接状态进入或退出自适应
        int upnpCastConnectStatus = Settings.Global.getInt(getContentResolver(), "upnp_cast_connect_status", 2);
        // Setting 2 is the default when the setting is absent, and it matches neither branch, so
        // adaptation is left unchanged. Adaptation is toggled only on a supported ROM, when the
        // cast status is 1 or the size is locked.
        if ((upnpCastConnectStatus == 1 || PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSizeLocked()) && PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSupportedRom()) {
            if (((RemoteControlPresenter) presenter).isFullScreenAdapt()) {
                exitSelfAdaption();
            } else {
                enterSelfAdaption();
            }
        } else if (upnpCastConnectStatus == 0 && PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSizeForced()) {
            exitSelfAdaption();
        }

        isConnecting = MobileNetworkUtils.isFreeWindowMode(this);

        // 调整屏幕方向
        if (isOrientationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // 发送媒体控制命令
        ((RemoteControlPresenter) presenter).sendMediaControl(mConnectLayout.getVisibility() == View.INVISIBLE);

        refreshControlViews();
        updateMouseView();
    }

    /**
     * 更新输入模式集合：锁屏时为 "3"，大屏设备为 "2"，否则为 "1"
     */
    public final void updateInputMode() {
        if (isScreenLocked()) {
            // inputModes is a set, so repeated calls add each mode at most once. Modes are never
            // removed here.
            inputModes.add("3");
        } else if (DeviceUtils.isLargeScreen(this)) {
            inputModes.add("2");
        } else {
            inputModes.add("1");
        }
    }

    @Override
    public CustomizedSurfaceView getControlWindow() {
        return mControlWindow;
    }

    public int getOriginalScreenHeight() {
        // The array must already be filled, because a null or shorter array throws here.
        return topBottomHeight[1];
    }

    /**
     * 判断是否正在显示组合键面板
     */
    public final boolean isCombinationKeyShown() {
        return mCombinationKeyLayout != null && mCombinationKeyLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 刷新虚线框，输入类型为 2 时请求输入焦点
     */
    public final void onInputFocusChanged(int activeInput) {
        // 更新虚线框显示状态
        updateDottedBox(dottedBoxState);

        // Input focus is requested only for input type 2.
        if (activeInput == 2) {
            LogUtil2.verbose(TAG, "mInputInterceptEditText.requestFocus();");
            recoverInputFocus();
        }
    }

    public void sendText(String type, CharSequence text) {
        DragAndDropDialog.getInstance().showDragAndDropErrorDialog(type, text);
    }

    /**
     * 更新屏幕窗口大小信息
     *
     * @param config 窗口配置，为 null 时不处理
     */
    public final void updateScreenSize(Configuration config) {
        // 处理窗口配置为空的情况
        if (config == null) {
            return;
        }

        // 获取窗口高度和宽度
        int windowHeight = config.windowConfiguration.getBounds().height();
        int windowWidth = config.windowConfiguration.getBounds().width();

        // 记录日志
        LogUtil2.info(TAG, "updateScreenSize~~height:" + windowHeight + "width:" + windowWidth);

        // 处理窗口模式
        if (isInMultiWindowMode()) {
            // 多窗口模式下使用窗口宽高
            screenWidth = windowWidth;
            screenHeight = windowHeight;
            boolean hasNavBar = ScreenUtils.hasNavigationBar(this);
            boolean isTaskbarShown = GlobalTaskUtils.isGlobalTaskShowing(this);
            int screenState = ScreenUtils2.getScreenState(this);
            // Bottom inset height is subtracted only in multi-window mode. It also requires a
            // navigation bar or taskbar, plus either a foldable in a non-default state or a large
            // screen in the expanded state.
            if (insetsCallback != null && (hasNavBar || isTaskbarShown)) {
                // 按设备类型和屏幕状态扣除底部占用的高度
                if ((DeviceUtils.isFoldable(this) || DeviceUtils.isFoldableDevice()) && screenState != ScreenUtils2.STATE_DEFAULT) {
                    screenHeight -= insetsCallback.getSavedHeight();
                } else if ((DeviceUtils.isLargeScreen(this) || DeviceUtils.isLargeScreenDevice()) && screenState == ScreenUtils2.STATE_EXPANDED) {
                    screenHeight -= insetsCallback.getSavedHeight();
                }
            }
        } else {
            // Outside multi-window mode, free-window mode uses the window bounds, and full screen
            // uses the real screen size.
            if (MobileNetworkUtils.isFreeWindowMode(this)) {
                // 使用窗口宽度和高度
                screenWidth = windowWidth;
                screenHeight = windowHeight;
            } else {
                // 使用屏幕实际尺寸
                screenWidth = ScreenUtils.getRealScreenWidth(this);
                screenHeight = ScreenUtils.getRealScreenHeight(this);
            }
        }

        // 更新可用屏幕大小
        availableScreenWidth = screenWidth;
        lastState = ScreenUtils2.getScreenState(this);
        // In hang mode, the available height comes from topBottomHeight[0] and not from the
        // measured screen height.
        availableScreenHeight = hangHelper.isQuaviBex() ? topBottomHeight[0] : screenHeight;
        mKeyMousePadView.setmScreenWidth(screenWidth);

        // 记录日志
        LogUtil2.info(TAG, "updateScreenSize finish! mScreenWidth=" + screenWidth + ",mScreenHeight=" + screenHeight);
    }

    @Override
    public void onScreenInfoChanged() {
        // 获取设备屏幕信息
        DeviceScreenInfo.ScreenInfo deviceScreenInfo = ((RemoteControlPresenter) presenter).getDeviceScreenInfo();

        // 输出日志
        LogUtil2.info(TAG, "onScreenInfoChange,deviceScreenInfo==" + deviceScreenInfo + "\t Last mVideoWidth=" + deviceScreenWidth + " mVideoHeight=" + deviceScreenHeight + " isFirstCreate=" + isControlPaused);

        // presenter is null-checked here, but it is already dereferenced on the line that reads
        // deviceScreenInfo above.
        if (presenter != null && ((RemoteControlPresenter) presenter).isDialogShowing() &&
                ((RemoteControlPresenter) presenter).getDeviceList().size() != ((RemoteControlPresenter) presenter).getMenuItemCount()) {
            LogUtil2.debug(TAG, "onScreenInfoChange mInputInterceptEditText.clearFocus");
            mInputInterceptEditText.clearFocus();
            applyPointerLayout();
        }

        // 处理屏幕信息改变
        if (!isControlPaused && deviceScreenInfo != null && (deviceScreenInfo.getWidth() != deviceScreenWidth || deviceScreenInfo.getHeight() != deviceScreenHeight)) {
            if (MobileNetworkUtils.isFreeWindowMode(this)) {
                setDisplayRatioForMultiWindow(deviceScreenInfo.getWidth(), deviceScreenInfo.getHeight());
            }

            // 设置控件宽高信息，适应屏幕大小更新
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mControlWindow.getLayoutParams();
            deviceScreenWidth = deviceScreenInfo.getWidth();
            deviceScreenHeight = deviceScreenInfo.getHeight();
            layoutParams.width = (int) deviceScreenWidth;
            layoutParams.height = (int) deviceScreenHeight;
            layoutParams.topToTop = R.id.rootView;
            layoutParams.leftToLeft = R.id.rootView;
            layoutParams.rightToRight = R.id.rootView;
            layoutParams.bottomToBottom = R.id.rootView;
            LogUtil2.debug(TAG, "set ControlWindow layoutParams width==" + layoutParams.width + " height==" + layoutParams.height);

            // 删除旧的surfaceview并创建新的surfaceview
            mTopRectCl.removeView(mControlWindow);
            mControlWindow = new CustomizedSurfaceView(this);
            mControlWindow.setSurfaceViewListener(this);
            mControlWindow.setOnCapturedPointerListener((view, event) -> onVideoWindowTouch(view, event));

            // firstFrameRendered is reset because the new surface has not drawn anything yet. A
            // key frame is requested at the end so the decoder can render on the new surface
            // without waiting for the next periodic key frame.
            isControlPaused = true;
            firstFrameRendered = false;
            mTopRectCl.addView(mControlWindow, 1, layoutParams);

            if (PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSizeLocked() && PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSupportedRom()) {
                PresentationManager.getInstance(RemoteControlApplication.getInstance()).showPresentation();
                adjustSurfaceViewScale();
            }
            ((RemoteControlPresenter) presenter).setSurfaceView(mControlWindow);
            // The new surface view is added after the virtual mouse, so the mouse is brought to
            // the front again to stay visible above it.
            if (mVirtualMouseView != null) {
                mVirtualMouseView.bringToFront();
            }
            RtcSdk.requestKeyFrame();
        }
    }

    @Override
    public void exitSelfAdaption() {
        LogUtil2.info(TAG, "exitSelfAdaption");
        // 上报事件
        long times = System.currentTimeMillis() - lastDownTime;
        EventTracker.reportSelfAdaptionDuration(times, RemoteControlPresenter.isRemoteFileMode);
        PresentationManager.getInstance(RemoteControlApplication.getInstance()).setSizeForced(false);
        PresentationManager.getInstance(RemoteControlApplication.getInstance()).dismissPresentation();
    }

    public int getBottomInset2() {
        // Without an insets callback, the keyboard height is reported as 0.
        if (insetsCallback != null) {
            return insetsCallback.getCustomKeyboardHeight();
        }
        return 0;
    }

    /**
     * 判断自定义键盘是否显示
     *
     * @return 如果自定义键盘显示，返回true；否则返回false
     */
    public final boolean isCustomKeyBoardShown() {
        return mCustomKeyBoardLayout != null && mCustomKeyBoardLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 把屏幕方向固定为当前方向
     */
    public final void switchOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        // Orientations other than landscape or portrait leave the requested orientation unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 固定为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 固定为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void onZoomChanged(float zoom) {
        // 拖拽进行中时更新进度弹窗
        if (DragMonitorWrapper.getInstance().isDragAndroping()) {
            DragAndDropDialog.getInstance().showDragAndDropProgressDialog(zoom);
        }
    }

    /**
     * 按设备屏幕信息调整surfaceView的大小
     */
    public final void updateSurfaceSize() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mControlWindow.getLayoutParams();

        DeviceScreenInfo.ScreenInfo deviceScreenInfo = ((RemoteControlPresenter) presenter).getDeviceScreenInfo();
        LogUtil2.debug(TAG, "deviceScreenInfo==" + deviceScreenInfo);

        // 根据deviceScreenInfo更新视频宽高
        if (deviceScreenInfo != null) {
            deviceScreenWidth = deviceScreenInfo.getWidth();
            deviceScreenHeight = deviceScreenInfo.getHeight();
        }

        if (MobileNetworkUtils.isFreeWindowMode(this)) {
            setDisplayRatioForMultiWindow(deviceScreenWidth, deviceScreenHeight);
        }

        // 调整surfaceview
        layoutParams.width = (int) deviceScreenWidth;
        layoutParams.height = (int) deviceScreenHeight;
        mControlWindow.setLayoutParams(layoutParams);
        // Scroll speed scales linearly with the remote screen height against a 1080 base. For
        // example, a height of 2160 gives 2.0 and a height of 540 gives 0.5.
        mScrollSpeed = deviceScreenHeight / 1080.0f;

        LogUtil2.info(TAG, "updateSurfaceSize finish! mVideoWidth=" + deviceScreenWidth + ",mVideoHeight=" + deviceScreenHeight);
    }
    // 处理拖拽文件的回调
    @Override
    public void onDragFiles(PcDragInfo dragInfo) {
        DragMonitorWrapper.getInstance().startUploadQueue();
        // The upload queue is started before the check, so it is started even when the drag is
        // rejected.
        if (!checkDragDownloadInfo()) {
            return;
        }
        prepareDrag();
        // 设置拖拽模式
        DragMonitorWrapper.getInstance().setDragMode(1);

        // 记录拖拽文件的路径
        dragFilePaths.clear();
        dragFilePaths.addAll(dragInfo.getFilePath());
        LogUtil2.info(TAG, "dragPath : " + dragFilePaths);
        ClipData.Item item = new ClipData.Item(Uri.parse("content://media/external/file/-1"));
        ClipData clipData = new ClipData(new ClipDescription("vpctophone", new String[]{"image/*"}), item);
        // The clip holds one item per dragged file. It starts with one item and adds size − 1
        // copies, so three paths give three items. An empty path list still yields one item.
        for (int i = 0; i < dragInfo.getFilePath().size() - 1; i++) {
            clipData.addItem(item);
        }
        MyDragShadowView shadowView = new MyDragShadowView(this);
        shadowView.setDragShadowBitmap(dragInfo.getDragShadow());
        DragShadowBuilderWrapper shadow = new DragShadowBuilderWrapper(MobileNetworkUtils.createDragShadow(shadowView));
        // 257 is View.DRAG_FLAG_GLOBAL (256) combined with View.DRAG_FLAG_GLOBAL_URI_READ (1).
        mControlWindow.startDragAndDrop(clipData, shadow, null, 257);

    }

    // 判断当前 EditText 是否可以接受输入（包括是否启用、是否可获得焦点、是否获得焦点、是否可以输入等）
    public boolean canInputText(EditText editText) {
        // 检查 EditText 是否已启用
        if (!editText.isEnabled()) {
            LogUtil2.debug(TAG, "isEnabled false");
            return false;
        }

        // 检查 EditText 是否可以获得焦点
        if (!editText.isFocusable()) {
            LogUtil2.debug(TAG, "isFocusable false");
            return false;
        }

        // 检查 EditText 是否已获得焦点
        if (!editText.isFocused()) {
            LogUtil2.debug(TAG, "isFocused false");
            return false;
        }
        // 检查 EditText 的输入类型
        if (editText.getInputType() == 0) {
            LogUtil2.debug(TAG, "getInputType false");
            return false;
        }
        // 上述检查均通过，表示当前 EditText 可以接受输入
        return true;
    }
    /**
     * 根据输入布局的高度，调整控制窗口的位置
     */
    public final void adjustControlWindowPosition(int inputLayoutHeight) {
        boolean isBeyondBounds = false;
        // 控制窗口缩放被锁定，或大屏设备处于该状态时，不移动控制窗口
        if (mControlWindow.isScaleLocked() || (DeviceUtils.isLargeScreen(this) || DeviceUtils.isLargeScreenDevice()) && ScreenUtils2.isLandscape(this)) {
            LogUtil2.info(TAG, "ignore this moveControlWindowOfInputLayout");
            return;
        }
        // 如果手指位置在控制窗口的底部边缘之下，将其修正至控制窗口的底部边缘
        if (lastFingerY > mControlWindow.getBottomEdge()) {
            lastFingerY = mControlWindow.getBottomEdge();
        }
        LogUtil2.verbose(TAG, "moveControlWindowOfInputLayout mControlWindow.getBottomEdge()=" + mControlWindow.getBottomEdge());
        LogUtil2.verbose(TAG, "moveControlWindowOfInputLayout inputLayoutHeight=" + inputLayoutHeight);
        LogUtil2.verbose(TAG, "mMousePointer.getBottom()=" + mMousePointer.getBottom() + " mLastFingerY=" + lastFingerY + " mAvailableScreenHeight=" + availableScreenHeight);
        LogUtil2.verbose(TAG, "mControlWindow.getHeight()=" + mControlWindow.getHeight() + " mControlWindow.getScaleY()=" + mControlWindow.getScaleY() + " mAvailableScreenHeight=" + availableScreenHeight);
        // 判断控制窗口是否高于可用高度
        if ((mControlWindow.getHeight() * mControlWindow.getScaleY()) > availableScreenHeight) {
            isBeyondBounds = true;
        }
        LogUtil2.verbose(TAG, "isLarger=" + isBeyondBounds + ",isAdjusted=" + isAdjusted + ",isLockScreen=" + ((RemoteControlPresenter) presenter).isLockScreen());
        // 锁屏时只重新布局一次
        if (isBeyondBounds && ((RemoteControlPresenter) presenter).isLockScreen() && !isAdjusted) {
            isAdjusted = true;
            updateSurfaceLayout();
            LogUtil2.info(TAG, "case0");
            return;
        }
        // 鼠标指针模式下，指针低于可用高度时把控制窗口上移
        if (isMousePointerMode && isBeyondBounds && mMousePointer.getBottom() > availableScreenHeight) {
            mControlWindow.resetAvailableScreenSize(availableScreenWidth, availableScreenHeight, false);
            mControlWindow.moveBy(0, availableScreenHeight - mMousePointer.getBottom());
            LogUtil2.info(TAG, "case1");
            return;
        }
        // 非鼠标指针模式下，手指位置低于可用高度时把控制窗口上移
        if (!isMousePointerMode && isBeyondBounds && lastFingerY > availableScreenHeight) {
            LogUtil2.info(TAG, "case2");
            mControlWindow.resetAvailableScreenSize(availableScreenWidth, availableScreenHeight, false);
            // An extra 10 dp is subtracted so the finger position ends up slightly above the
            // available edge, not exactly on it.
            mControlWindow.moveBy(0, availableScreenHeight - lastFingerY - DensityUtils.dpToPx(10.0F));
            return;
        }
        LogUtil2.info(TAG, "case3");
        // 其他情况只重置可用屏幕范围
        mControlWindow.resetAvailableScreenSize(availableScreenWidth, availableScreenHeight, true);
    }


    public void onDeviceKeyAction() {
        // 按当前拖拽模式显示对应的窗口变化提示框
        if (DragMonitorWrapper.getInstance().getDragMode() == 1) {
            DragAndDropDialog.getInstance().showDragAndDropWindowChangeDialog();
        } else if (DragMonitorWrapper.getInstance().getDragMode() == 2) {
            DragAndDropDialog.getInstance().showUploadDragAndDropWindowChangeDialog();
        }
    }

    // 更新窗口背景色
    public final void updateWindowBackground() {
        // The first colour is used only on a large screen in the expanded state. Every other case
        // uses the second colour.
        if (ScreenUtils2.STATE_EXPANDED == lastState && (DeviceUtils.isLargeScreen(this) || DeviceUtils.isLargeScreenDevice())) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.color_002b)));
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.white)));
        }
    }

    @Override
    public void refreshShortcutKeys() {
        if (shortcutAdapter != null) {
            shortcutAdapter.notifyDataSetChanged();
        }
    }

    public final int getOrientationType() {
        // States 0, 1, 13 and any unknown value map to undefined. States 2–4 and 6–11 map to
        // portrait, and states 5, 12 and 14–16 map to landscape.
        switch (dottedBoxState) {
            case 1:
            case 13:
                return Configuration.ORIENTATION_UNDEFINED;
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return Configuration.ORIENTATION_PORTRAIT;
            case 5:
            case 12:
            case 14:
            case 15:
            case 16:
                return Configuration.ORIENTATION_LANDSCAPE;
            case 0:
            default:
                return Configuration.ORIENTATION_UNDEFINED;
        }
    }
    public final boolean isInputLayoutShown() {
        // This is true when either the combination-key layout or the custom keyboard is visible. A
        // null layout counts as not shown.
        return (mCombinationKeyLayout != null && mCombinationKeyLayout.getVisibility() == View.VISIBLE) || (mCustomKeyBoardLayout != null && mCustomKeyBoardLayout.getVisibility() == View.VISIBLE);
    }
    public int mFunctionMode;

    public boolean isMousePointerMode; // pointer (mouse) mode; set by setMousePointerMode

    public boolean isDraggingSelection;
    public long selfAdaptionEnterTime;
    public boolean isGestureActive;
    public final ConfirmFileExistApi fileExistApi = new ConfirmFileExistApi();
    public int addCount;

    /**
     * 连接错误
     */
    public void showConnectError(final int faultyCode, String connectError) {
        // Errors raised while another activity is in front are dropped, so no inline text or
        // dialog appears over a screen that does not own this connection.
        String currentActivityName = RunningActivityManager.getInstance().getResumedActivityName();
        if (!TextUtils.equals(currentActivityName, tag)) {
            LogUtil2.logError(tag, "currentActivtiyName:" + currentActivityName);
            return;
        }

        // Stops here when the window is gone or the activity is finishing, since both branches
        // below touch views or show a dialog.
        if (isFinishing() || getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        // A failure before the first frame is shown inline on the connect layout only once;
        // isConnectStatusShown keeps later errors from rebuilding the text, appending the help
        // link again, or releasing the presenter twice.
        if (mConnectLayout.getVisibility() == View.VISIBLE && !firstFrameRendered) {
            if (!isConnectStatusShown) {
                ((RemoteControlPresenter) presenter).cancelRetry();
                mConnectStatusIv.setVisibility(View.INVISIBLE);
                ivConnectError.setVisibility(View.VISIBLE);
                // Battery, power and idle disconnect codes replace the passed message with a fixed
                // string; any other code keeps the caller's text.
                if (RemoteControlPresenter.isBatteryModeDisconnected(faultyCode)) {
                    connectError = getString(R.string.connection_is_lost_long_battery_life_mode);
                } else if (RemoteControlPresenter.isPowerModeDisconnected(faultyCode)) {
                    connectError = getString(R.string.connection_is_lost_power_mode);
                } else if (RemoteControlPresenter.isIdleModelDisconnected(faultyCode)) {
                    connectError = getString(R.string.connection_is_lost_idle_mode);
                }
                mConnectStatusTv.setGravity(Gravity.START);

                mConnectStatusTv.setText(connectError);
                // The help link is added only when the message equals the formatted resource with
                // an empty argument and the product is not overseas; a change to that resource's
                // format string breaks this match.
                if (getResources().getString(R.string.TARGET_SESSION_MISS_NEW_2, "").equals(connectError) && !SystemPropertyUtils.isOverseasProduct()) {
                    String regHelp = getResources().getString(R.string.operation_guide);
                    SpannableString helpsString = new SpannableString(regHelp);
                    ClickableSpan helpSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            LogUtil2.logInfo(RemoteControlActivity.this.tag, "onClick gotoUserGuidesActivity");
                            ((RemoteControlPresenter) RemoteControlActivity.this.presenter).openHelp();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            // 设置超链接字体颜色
                            ds.setColor(getLinkColor(RemoteControlActivity.this));
                        }

                    };
                    // 给整段文字设置超链接
                    helpsString.setSpan(helpSpan, 0, regHelp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Appended after setText, so the clickable part follows the error message
                    // instead of replacing it.
                    mConnectStatusTv.append(helpsString);
                    // 记得设置movementMethod
                    mConnectStatusTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
                ivConnectTips.setText(R.string.connect_error);
                mCancelASBtn.setText(getString(R.string.know_it));
                // Tag 1 marks the cancel button as being in the error state, so its click handler
                // can act on the changed label.
                mCancelASBtn.setTag(1);
                mConnectStatusIv.pauseAnimation();
                isConnectStatusShown = true;
                ((RemoteControlPresenter) presenter).releaseResources();
            }
        } else {
            if (RemoteControlPresenter.isBatteryModeDisconnected(faultyCode)) {
                connectError = getString(R.string.connection_is_lost_long_battery_life_mode);
            } else if (RemoteControlPresenter.isPowerModeDisconnected(faultyCode)) {
                connectError = getString(R.string.connection_is_lost_power_mode);
            } else if (RemoteControlPresenter.isIdleModelDisconnected(faultyCode)) {
                connectError = getString(R.string.connection_is_lost_idle_mode);
            }
            showErrorDialog(getString(R.string.connection_is_lost), connectError);
        }
        // Runs on both paths, including when the inline error was already shown, so a loading
        // dialog never stays over the error.
        dismissLoadingDialog();
    }

    /**
     * 模式切换更新layout样式
     */
    public final void updateLayoutMode() {
        // Mode 2 is landscape and keeps the side of the last rotation: rotation 1 gives landscape,
        // any other value gives reverse landscape. Mode 1 is portrait; other modes leave the
        // orientation unchanged.
        if (mFunctionMode == 2) {
            if (lastRotation == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

        } else if (mFunctionMode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showExitDialog(DialogInterface.OnClickListener clickListener) {
        mDialogHolder.clickListener = clickListener;
        // The holder keeps both the dialog and its listener, so the exit dialog can be handled
        // from outside this method.
        mDialogHolder.dialog = showDialog(true, getString(R.string.shutdown_confirm_title), "", getString(R.string.close_windows),
                "", getString(R.string.remote_control_cancel), -3,
                true, false, null,
                clickListener
        );
        if (mDialogHolder.dialog != null) {
            // With the mask already visible, the dialog's own dim is turned off so the screen is
            // not darkened twice.
            if (mMask != null && mMask.isShown()) {
                mDialogHolder.dialog.getWindow().setDimAmount(0.0F);
            }
            mDialogHolder.dialog.setOnDismissListener(dialog -> onExitDialogDismissed(RemoteControlActivity.this));
        }
    }

    @Override
    public void enterSelfAdaption() {
        // Returns early when already in self adaption, so the enter time and mode-change notice
        // are not reset by repeated cast events.
        if (PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSelfAdaptionMode()) {
            return;
        }
        // 手势引导页在前台且控制窗未显示时不进入自适应
        if (RunningActivityManager.getInstance().isActivityRunning(RCGestureGuideActivity.class.getCanonicalName())
                && mControlWindow.getVisibility() != View.VISIBLE) {
            LogUtil2.logInfo(tag, "RCGestureGuideActivity is running");
            return;
        }
        LogUtil2.logInfo(tag, "enterSelfAdaption");
        // Recorded before the mode flag is set, marking when self adaption began.
        selfAdaptionEnterTime = System.currentTimeMillis();
        PresentationManager.getInstance(RemoteControlApplication.getInstance()).setSelfAdaptionMode(true);
        PresentationManager.getInstance(RemoteControlApplication.getInstance()).notifyModeChanged();
        updateSelfAdaptionLayout();
        // The control window is resized only once control has started; before that there is no
        // stream to fit.
        if (((RemoteControlPresenter) presenter).isControlStarted()) {
            ((RemoteControlPresenter) presenter).resizeControlWindow(mControlWindow);
        }
    }

    /**
     * Picks the flag for the current file mode: imeShownFallback in remote file mode,
     * imeShownNormal otherwise.
     */
    public final boolean isCurrentModeActive() {
        if (!RemoteControlPresenter.remoteFileMode) {
            return imeShownNormal;
        } else {
            return imeShownFallback;
        }
    }

    /**
     * mouseWidthV is unused. Example: left 200, top edge 40, orientation 0 gives 200 - 40 + 15 =
     * 175, plus mMouseOffset when fixedPointerMode is set.
     */
    public final float calculateMouseX(float mMouseLeftV, float mMouseTopV, int mouseWidthV) {
        float mouseX = mMouseLeftV - mMouseTopV;
        switch (getOrientationType()) {
            case 0:
                mouseX += duplicationOffsetX;
                break;
            case 1:
                break;
            case 2:
                mouseX += duplicationSOffsetX;
                break;
            default:
                break;
        }
        if (fixedPointerMode) mouseX += mMouseOffset;
        return mouseX;
    }

    public final void handleDrag(float dx, float dy) {
        LogUtil2.logDebug(tag, "isStartDrag=" + isDraggingSelection + " dx=" + dx + " dy=" + dy + " isMousePointerMode=" + isMousePointerMode);
        // The first move of a drag sends a press ("down" or "rightDown") and sets
        // isDraggingSelection; later moves send the keep-drag action, so the remote side sees one
        // press before the drag.
        if (!isDraggingSelection) {
            String action = isRightKeyDown ? "rightDown" : "down";
            if (isMousePointerMode) {
                int cx = getPointerCenterX(), cy = getPointerY();
                ((RemoteControlPresenter) presenter).dealMouseMove(cx, cy, cx, cy, action);
            } else {
                LogUtil2.logInfo(tag, "mDownX=" + downX + ",mDownY=" + downY + ",mMousePointer.getX()=" + mMousePointer.getX() + ",mMousePointer.getY()=" + mMousePointer.getY() +
                                ",mMousePointer.getLeft()=" + mMousePointer.getLeft());

                // A pending escape makes this first press start from mStartX and mStartY instead
                // of the current pointer, and is cleared so only one press uses it.
                if (isEscapePending) {
                    isEscapePending = false;
                    ((RemoteControlPresenter) presenter).dealMouseMove(mStartX, (int) mStartY, (int) mMouseLeft - leftEdge, (int) mMouseTop - topEdge, action);
                } else {
                    LogUtil2.logInfo(tag, "-------- mMouseLeft=" + mMouseLeft);
                    ((RemoteControlPresenter) presenter).dealMouseMove((int) mMouseLeft - leftEdge, (int) mMouseTop - topEdge, (int) mMouseLeft - leftEdge, (int) mMouseTop - topEdge, action);
                }
            }
            isDraggingSelection = true;
        } else if (isDraggingSelection) {
            String action = isRightKeyDown ? "rightKeepDrag" : "keepDrag";
            if (isMousePointerMode) {
                int cx = getPointerCenterX(), cy = getPointerY(), orientationType = getOrientationType();
                switch (orientationType) {
                    case 0:
                        // calculateMouseX and calculateMouseY add the orientation offset for
                        // orientations 0 and 2; orientation 1 gets none.
                        float x = calculateMouseX(mMouseLeft, leftEdge, mMousePointer.getWidth());
                        float y = calculateMouseY(mMouseTop, topEdge, mMousePointer.getHeight());
                        ((RemoteControlPresenter) presenter).dealMouseMove(cx, cy, x, y, action);
                        break;
                    case 1:
                        float adjustedX1 = calculateMouseX(mMouseLeft, leftEdge, mMousePointer.getWidth());
                        float adjustedY1 = calculateMouseY(mMouseTop, topEdge, mMousePointer.getHeight());
                        ((RemoteControlPresenter) presenter).dealMouseMove(cx, cy, adjustedX1, adjustedY1, action);
                        break;
                    case 2:
                        float adjustedX = calculateMouseX(mMouseLeft, leftEdge, mMousePointer.getWidth());
                        float adjustedY = calculateMouseY(mMouseTop, topEdge, mMousePointer.getHeight());
                        ((RemoteControlPresenter) presenter).dealMouseMove(cx, cy, adjustedX, adjustedY, action);
                        break;
                    default:
                        break;
                }
            } else {
                // In remote file mode a move is sent with the drag action; otherwise it goes
                // through dealMouseMoveSend, which takes no action name. Both send the previous
                // point (current minus dx, dy) and the current point, relative to the window
                // edges.
                if (RemoteControlPresenter.remoteFileMode) {
                    ((RemoteControlPresenter) presenter).dealMouseMove(mMouseLeft - dx - leftEdge, mMouseTop - dy - topEdge, mMouseLeft - leftEdge, mMouseTop - topEdge, action);
                } else {
                    ((RemoteControlPresenter) presenter).dealMouseMoveSend(mMouseLeft - dx - leftEdge, mMouseTop - dy - topEdge, mMouseLeft - leftEdge, mMouseTop - topEdge);
                }
            }
        }
        // The dotted box follows the pointer, placed 6 dp below mMouseTop and sized to its own
        // width and height.
        mDottedBoxView.layout((int) mouseRight, (int) mMouseTop + DensityUtils.dp2px(6.0F), (int) mouseRight + mDottedBoxView.getWidth(), (int) mMouseTop + DensityUtils.dp2px(6.0F) + mDottedBoxView.getHeight());
    }


    public void showCastHintDialog() {
        // Any earlier confirm dialog is dismissed first so only one cast hint is on screen.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        String mode = getString(com.torviria.core.utils.CanvasUtils.isPad() ? R.string.app_name_EX : R.string.app_name);
        confirmDialog = showDialog(true,
                getString(R.string.access_request),
                getString(R.string.access_request_content_new,
                        mode, mode
                ), getString(R.string.go_to_settings),
                "", getString(R.string.cancel), DialogButtons.NEGATIVE,
                true, false, null, null);
        if (confirmDialog != null) {
            ((com.torviria.widget.dialog.VDialog) confirmDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(this::onConfirmButtonClick);

        }
    }

    /**
     * The target directory is checked on the remote side before uploading; on failure the drag and
     * drop dialog is closed and nothing is uploaded.
     */
    public final void uploadFiles(List paths, long plannedTime) {
        String targetPath = DragMonitorWrapper.getInstance().getUploadDir();
        LogUtil2.logInfo(tag, "upload: targetPath " + targetPath);
        final List targetPaths = new ArrayList();
        targetPaths.add(targetPath);
        fileExistApi.confirmFileExist(targetPaths, new ApiCallback() {
            public void handleSuccess(ResponseData parsedResponse) {
                LogUtil2.logInfo(RemoteControlActivity.this.tag, "ConfirmFileExist onSuccess");
                boolean isWifiOn = NetworkUtils2.isWifiConnected();
                // The mobile network prompt appears only with Wi-Fi off, upload not paused, no
                // download busy, and no saved permission; otherwise the upload continues at once.
                if (!isWifiOn && !UploadToPcManager.getInstance().isPaused()
                        && !BraleNixManager.getInstance().isBusy()
                        && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).showOptionDialog(
                            getString(R.string.use_mobile_network_accessFile),
                            getString(R.string.use_mobile_network_dialog_content_new),
                            getString(R.string.always_open),
                            getString(R.string.this_time_open),
                            getString(R.string.cancel),
                            new DragAndDropDialog.DragAndDropCallback() {
                                @Override
                                public void onNeutralClick() {
                                    // This choice saves the permission, so later uploads skip the
                                    // prompt.
                                    PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
                                    continueUpload(RemoteControlActivity.this, parsedResponse, paths, targetPath, plannedTime);
                                }

                                @Override
                                public void onNegativeClick() {
                                    // This choice allows mobile network only in the download
                                    // manager and saves no preference, so the prompt can appear
                                    // again.
                                    BraleNixManager.getInstance().setMobileNetworkAllowed(true);
                                    continueUpload(RemoteControlActivity.this, parsedResponse, paths, targetPath, plannedTime);
                                }

                                @Override
                                public void onPositiveClick() {
                                }
                            });
                } else {
                    continueUpload(RemoteControlActivity.this, parsedResponse, paths, targetPath, plannedTime);
                }

            }

            @Override
            public void onFail(int responseCode, String responseMessage) {
                LogUtil2.logError(RemoteControlActivity.this.tag, "ConfirmFileExist onFail code = " + responseCode + ", msg = " + responseMessage);
                DragAndDropDialog.getInstance().closeDragAndDropDialog();
            }

            @Override
            public void onSuccess(Object response) {
                // Raw responses are cast to ResponseData and sent to handleSuccess.
                handleSuccess((ResponseData) response);
            }
        });
    }

    public class LongPressRunnable implements Runnable {
        public float mTouchX;
        public float mTouchY;
        public MotionEvent mEvent;

        public LongPressRunnable(MotionEvent e, float x, float y) {
            this.mTouchX = x;
            this.mTouchY = y;
            this.mEvent = e;
        }

        @Override
        public void run() {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);

            if (!isLongPressCanceled(RemoteControlActivity.this)) {
                LogUtil2.logError(RemoteControlActivity.this.tag, "单指长按，右键操作~~~~~");
                RemoteControlActivity.this.isLongPressTriggered = true;
                // For mouse-source events the long press only clears tasks and the hover handler,
                // with no right click, since a mouse has its own right button.
                if (mEvent.getSource() == HoverEventHandler.MOUSE_SOURCE) {
                    cancelScheduledTasks();
                    if (RemoteControlActivity.this.hoverHandler != null) {
                        RemoteControlActivity.this.hoverHandler.reset();
                    }
                    return;
                }
                if (RemoteControlActivity.this.isMousePointerMode) {
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealRightMouseKey(RemoteControlActivity.this.getPointerCenterX(), RemoteControlActivity.this.getPointerY(), false);
                } else {
                    // Touch positions are made relative to the control window edges before being
                    // stored and sent as a right click.
                    setLongPressX(RemoteControlActivity.this, mTouchX - mControlWindow.getLeftEdge());
                    setLongPressY(RemoteControlActivity.this, mTouchY - mControlWindow.getTopEdge());
                    ((RemoteControlPresenter) RemoteControlActivity.this.presenter).dealRightMouseKey(mTouchX - mControlWindow.getLeftEdge(), mTouchY - mControlWindow.getTopEdge(), false);
                }
                if (RemoteControlActivity.this.hoverHandler != null) {
                    RemoteControlActivity.this.hoverHandler.reset();
                }
            }
            // Runs on every path except the mouse return, which clears the tasks itself.
            cancelScheduledTasks();
        }
    }

    // ---- accessors used by the inner classes (R1)
    /** A dialog holder released in onDestroy with the others. */
    public DialogManager dialogHelper;
    /** The view binding handle; dropped in onDestroy. */
    public butterknife.Unbinder unbinder;
    /** A dialog left open by an earlier step; hang mode dismisses it. */
    public Dialog pendingDialog;
    /** The fold/large-screen state last seen by updateScreenSize (ScreenUtils2.STATE_*). */
    public int lastState;
    /** Set when input arrives while interception is active and the activity is not resumed. */
    public boolean continueInputOnResume;
    /** Step in px per 12 ms tick while the virtual mouse is held outside the window. */
    public final int moveStep = DensityUtils.dpToPx(1.0F);

    /** Horizontal position of the click ripple on the mouse pointer. */
    public static int getPointerOffsetX(RemoteControlActivity activity) {
        return activity.getPointerCenterX2();
    }

    /** Vertical position of the click ripple on the mouse pointer. */
    public static int getPointerOffsetY(RemoteControlActivity activity) {
        return activity.getCircleWaveTop();
    }

    public static void applyPointerOffset(RemoteControlActivity activity, int x, int y) {
        activity.showCircleWave(x, y);
    }

    public static void refreshLayout(RemoteControlActivity activity) {
        activity.updateMousePointerVisibility();
    }

    public static boolean isScaleEnlarged(RemoteControlActivity activity) {
        return activity.mControlWindow != null && activity.mControlWindow.getScale() > 1.0F;
    }

    public static void setMouseVisible(RemoteControlActivity activity, boolean visible) {
        if (visible) {
            activity.showVirtualMouse();
        } else {
            activity.hideVirtualMouse();
        }
    }

    public static void showEnlargeGuide(RemoteControlActivity activity, int popupType) {
        activity.showGestureGuide(popupType);
    }

    /** Moves the mouse pointer back inside the control window's edges. */
    public static void clampControlWindow(RemoteControlActivity activity) {
        CustomizedSurfaceView window = activity.mControlWindow;
        ImageView pointer = activity.mMousePointer;
        int left = Math.max(window.getLeftEdge(), Math.min(pointer.getLeft(), window.getRightEdge() - pointer.getWidth()));
        int top = Math.max(window.getTopEdge(), Math.min(pointer.getTop(), window.getBottomEdge() - pointer.getHeight()));
        activity.adjustMousePosition((left - window.getLeftEdge()) / window.getScale(),
                (top - window.getTopEdge()) / window.getScale());
    }

    /** Moves the virtual mouse (by translation) back inside the control window's edges. */
    public static void clampVirtualMouse(RemoteControlActivity activity) {
        CustomizedSurfaceView window = activity.mControlWindow;
        VirtualMouseView mouse = activity.mVirtualMouseView;
        float left = mouse.getLeft() + mouse.getTranslationX();
        float top = mouse.getTop() + mouse.getTranslationY();
        float clampedLeft = Math.max(window.getLeftEdge(), Math.min(left, window.getRightEdge() - mouse.getWidth()));
        float clampedTop = Math.max(window.getTopEdge(), Math.min(top, window.getBottomEdge() - mouse.getHeight()));
        mouse.setTranslationX(clampedLeft - mouse.getLeft());
        mouse.setTranslationY(clampedTop - mouse.getTop());
        activity.saveVirtualMousePosition();
    }

    /** The shortcut bar rides on top of the keyboard: its offset is minus the keyboard height. */
    public static int getShortcutLevel(RemoteControlActivity activity) {
        return activity.insetsCallback != null ? -activity.insetsCallback.getCustomKeyboardHeight() : 0;
    }

    public static void setShortcutBarOffset(RemoteControlActivity activity, int offset) {
        activity.mShortcutBar.setTranslationY(offset);
    }

    public static int getPendingLevel(RemoteControlActivity activity) {
        return getShortcutLevel(activity);
    }

    public static void setLayoutLevel(RemoteControlActivity activity, int offset) {
        setShortcutBarOffset(activity, offset);
    }

    public static void expandWindow(RemoteControlActivity activity) {
        activity.setShortcutBarVisible(true);
    }

    public static void showShortcutBar(RemoteControlActivity activity) {
        activity.setShortcutBarVisible(true);
    }

    public static void hideShortcutBar(RemoteControlActivity activity) {
        activity.setShortcutBarVisible(false);
    }

    public static void resetMouseState(RemoteControlActivity activity) {
        activity.resetVirtualMouseKeys();
    }

    public static void resetHandler(RemoteControlActivity activity, boolean visible) {
        activity.setCombinationKeyVisible(visible);
    }

    /** Re-reads the control window's edges into the fields the mouse code clamps against. */
    public static void updateMouseBounds(RemoteControlActivity activity) {
        if (activity.mControlWindow == null) {
            return;
        }
        activity.leftEdge = activity.mControlWindow.getLeftEdge();
        activity.rightEdge = activity.mControlWindow.getRightEdge();
        activity.topEdge = activity.mControlWindow.getTopEdge();
        activity.bottomEdge = activity.mControlWindow.getBottomEdge();
        activity.leftBorder = activity.leftEdge;
        activity.rightBorder = activity.rightEdge;
        activity.topBorder = activity.topEdge;
        activity.bottomBorder = activity.bottomEdge;
    }

    public static void finishShortcutAnimation(RemoteControlActivity activity) {
        activity.updateShortcutBar();
    }

    public static void updateShortcutBar(RemoteControlActivity activity) {
        activity.updateShortcutBar();
    }

    public static void updateFunctionBar(RemoteControlActivity activity) {
        activity.refreshFunctionGrid();
    }

    public static void restoreKeyboardLayout(RemoteControlActivity activity) {
        activity.refreshKeyboardLayout(DeviceUtils.isLandscape(), activity.isCustomKeyBoardShown(), false);
    }

    /** The hang-mode top and bottom heights; the first is where the pointer rests in hang mode. */
    public static int[] getBottomCenter(RemoteControlActivity activity) {
        return activity.topBottomHeight;
    }

    /** The pointer top before the keyboard lifted it: its last placed top plus the keyboard height. */
    public static int getStartOffset(RemoteControlActivity activity) {
        return (int) activity.mMouseTop + activity.lastKeyboardShowHeight;
    }

    public static void setPointerY(RemoteControlActivity activity, int y) {
        activity.moveMousePointer(activity.mMousePointer.getLeft(), y);
    }

    public static int getAdjustOffset(RemoteControlActivity activity) {
        return activity.availableScreenHeight;
    }

    public static void setDragEnabled(RemoteControlActivity activity, boolean enabled) {
        activity.isSingleFingerDragMode = enabled;
    }

    /** Leaves middle-scroll mode: pointer images, wheel button and hint go back to normal. */
    public static void setLeftRightMouseViewState(RemoteControlActivity activity) {
        activity.clearMouseWheelMode();
        activity.mWheelMiddleButton.setImageResource(R.mipmap.mipmap_0031);
        activity.mMiddleHintToast.setVisibility(View.GONE);
    }

    public static void setContinueListener(RemoteControlActivity activity, boolean pending) {
        activity.continueInputOnResume = pending;
    }

    public static void resetScrollOffset(RemoteControlActivity activity) {
        activity.mScrollOffset = 0.0F;
    }

    public static void setScrollMode(RemoteControlActivity activity, boolean scrolling) {
        activity.isWheelScrolling = scrolling;
    }

    public static void callUp(RemoteControlActivity activity) {
        activity.sendTouchEvent(activity.getVirtualMousePointerX(), activity.getVirtualMousePointerY(), "up", true);
    }

    public static int getMoveStep(RemoteControlActivity activity) {
        return activity.moveStep;
    }

    public static void finishDrag(RemoteControlActivity activity) {
        activity.mIsDragging = false;
        activity.resetViewState();
    }

    public static void performPendingClick(RemoteControlActivity activity) {
        activity.releaseMouseButton();
    }

    /** The panel that the bar's Shortcuts key opens: the combination keys, in the panels' container. */
    public static void setShortcutPanelShown(RemoteControlActivity activity, boolean shown) {
        activity.isF1F12Expanded = shown;
        activity.setCombinationKeyVisible(shown);
        activity.mImeBottomView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public static void showKeyboardLayout(RemoteControlActivity activity) {
        activity.setShortcutBarVisible(true);
    }

    /** The theme colour the screen is drawn in (presetType). */
    public static void setDisplayMode(RemoteControlActivity activity, int color) {
        activity.presetType = color;
    }

    public static int getDisplayMode(RemoteControlActivity activity) {
        return activity.presetType;
    }

    /** The gesture guide, whose arrow takes the theme colour. */
    public static GestureGuidePopup getDisplayDialog(RemoteControlActivity activity) {
        return activity.mFloatPopupWindow;
    }

    public static void onDownloadInterrupted(RemoteControlActivity activity, int resId) {
        activity.showDragDownloadDialog(resId);
    }

    public static void onUploadInterrupted(RemoteControlActivity activity, int resId) {
        activity.showUploadDragAndDropErrorDialog(resId);
    }

    public static void onBluetoothPermissionPermanentlyDenied(RemoteControlActivity activity) {
        activity.openAppDetailsSettings();
    }

    public static void onBluetoothPermissionResult(RemoteControlActivity activity) {
        activity.registerInputDeviceListener();
    }

    public static void onBluetoothPermissionMissing(RemoteControlActivity activity) {
        activity.requestBluetoothPermission();
    }

    public static void onNoticeDialogDismissed(RemoteControlActivity activity) {
        activity.onDialogDismiss(activity.mAlertDialogHolder.dialog);
    }

    public static void onPrivateModeDialogDismissed(RemoteControlActivity activity) {
        activity.onDialogDismiss(activity.privateDialogManager.dialog);
    }

    public static void onExitDialogDismissedFor(RemoteControlActivity activity) {
        activity.onDialogDismiss(activity.mDialogHolder.dialog);
    }

    public static void onExitDialogDismissed(RemoteControlActivity activity) {
        activity.onDialogDismiss(activity.mDialogHolder.dialog);
    }

    public static void onClearConnectDialogDismissed(RemoteControlActivity activity) {
        activity.onDialogDismiss(activity.mDialogManager.dialog);
    }

    public static void onSurfaceViewReady(RemoteControlActivity activity) {
        activity.updateSurfaceSize();
    }

    public static void switchPointerModeFor(RemoteControlActivity activity, boolean toastVisible) {
        activity.updateMousePointerVisibility(toastVisible);
    }

    public static boolean isConfirmDialogAcceptedFor(RemoteControlActivity activity) {
        return activity.isExitConfirmed;
    }

    public static void updateKeyMousePadState(RemoteControlActivity activity, boolean alwaysHide) {
        activity.hideKeyMousePadIfNeeded(alwaysHide);
    }

    public static boolean isImePreShow(RemoteControlActivity activity) {
        return activity.isImeShown();
    }

    /** Shows or hides the custom keyboard under the IME bottom view. */
    public static void setImeLayoutVisible(RemoteControlActivity activity, boolean visible, boolean combinationShown) {
        activity.mCustomKeyBoardLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            activity.initCustomKeyboard(visible, combinationShown);
        }
    }

    public static void updateImeState(RemoteControlActivity activity) {
        activity.isCustomKeyboardShown = activity.isCustomKeyBoardShown();
    }

    public static void reselectKeyPad(RemoteControlActivity activity, boolean selected) {
        activity.setPadSelected(selected);
        if (selected) {
            activity.showIme();
        }
    }

    public static int getPointerStyle(RemoteControlActivity activity) {
        return activity.getOrientationType();
    }

    /** While set, hover moves leave the mouse pointer where it is (see isMouseHoverMoveDispatch). */
    public static void setPointerMoving(RemoteControlActivity activity, boolean suppressed) {
        activity.pointerSuppressed = suppressed;
    }

    public static void setScreenLocked(RemoteControlActivity activity, boolean locked) {
        activity.pointerSuppressed = locked;
    }

    /** Stops the busy-cursor spin and hides the drag box that follows the pointer. */
    public static void resetPointerState(RemoteControlActivity activity) {
        activity.mMousePointer.clearAnimation();
        activity.mDottedBoxView.setVisibility(View.INVISIBLE);
    }

    public static void resetCursorState(RemoteControlActivity activity) {
        resetPointerState(activity);
    }

    public static void showTouchpadBubble(RemoteControlActivity activity, boolean show) {
        if (show && activity.mTouchpadKeyMousePadView != null) {
            activity.mTouchpadKeyMousePadView.showFileTransferBubble();
        }
    }

    public static void restoreKeypadState(RemoteControlActivity activity, boolean enabled) {
        activity.setKeyMousePadEnable(enabled);
    }

    public static void restoreBubbleState(RemoteControlActivity activity, boolean show) {
        if (show && activity.mKeyMousePadView != null) {
            activity.mKeyMousePadView.showFileTransferBubble();
        }
    }

    public static void relayoutKeyboard(RemoteControlActivity activity) {
        activity.updateBoardViewMargin();
    }

    public static int[] getScreenSize(RemoteControlActivity activity) {
        return new int[]{activity.screenWidth, activity.screenHeight};
    }

    public static void applyConfiguration(RemoteControlActivity activity, Configuration config) {
        activity.updateScreenSize(config);
    }

    public static void updateMousePointerSize(RemoteControlActivity activity) {
        activity.repositionMouseOnConfigChange();
    }

    public static void resetMousePointerLayout(RemoteControlActivity activity) {
        activity.updateMousePointerMargins();
    }

    public static void setControlWindowOffsetX(RemoteControlActivity activity, int offset) {
        activity.windowOffsetY = offset;
    }

    public static void afterScreenShown(RemoteControlActivity activity) {
        activity.initPrivacyScreenMode();
    }

    public static void resumePendingTasks(RemoteControlActivity activity) {
        activity.initPrivacyScreenMode();
    }

    public static void updateKeyboardHeight(RemoteControlActivity activity) {
        activity.updateBoardViewMargin();
    }

    public static void updateKeyboardLayout(RemoteControlActivity activity) {
        activity.refreshKeyboardLayout(DeviceUtils.isLandscape(), activity.isCustomKeyBoardShown(), false);
    }

    /** Whether the keyboard is up or coming up; the function list reads it. */
    public static void setInputActive(RemoteControlActivity activity, boolean active) {
        activity.isKeyboardShown = active;
    }

    public static boolean isMouseKeyShowing(RemoteControlActivity activity) {
        return activity.mLeftRightMouseView != null && activity.mLeftRightMouseView.getVisibility() == View.VISIBLE;
    }

    public static boolean isCustomPanelShowing(RemoteControlActivity activity) {
        return activity.mF1F12ShortKeyLayout != null && activity.mF1F12ShortKeyLayout.getVisibility() == View.VISIBLE;
    }

    /** Room kept free for the mouse keys below the shortcut bar. */
    public static int getAdjustReserve(RemoteControlActivity activity) {
        return activity.getMouseKeyHeight();
    }

    public static float computeAdjustHeight(RemoteControlActivity activity, int keyboardHeight, float fraction) {
        return activity.getLiftOffset(keyboardHeight, fraction);
    }

    public static void setHangEdgeValue(RemoteControlActivity activity, int value) {
        activity.lastFingerY = value;
    }

    /** A multimedia transfer opened in remote file mode is reopened after returning. */
    public static boolean needsStateRestore(RemoteControlActivity activity) {
        return activity.isFileModeMultimedia && RemoteControlPresenter.isRemoteFileMode;
    }

    public static void restoreMultimediaState(RemoteControlActivity activity) {
        FunctionType type = new FunctionType("multimediaTransfer", false, 3);
        ((RemoteControlPresenter) activity.presenter).sendFunctionMessage(type);
    }

    /** A device change while stopped is followed by a surface change to be ignored. */
    public static boolean isMouseModeSupported(RemoteControlActivity activity) {
        return activity.isActivityStopped;
    }

    public static boolean isFileWindowShown(RemoteControlActivity activity) {
        return activity.isCursorLocked;
    }

    /** Leaving pointer mode: the pointer images are hidden as in showLockedState. */
    public static void updateWindowBgForMouseMode(RemoteControlActivity activity, boolean showToast, boolean isLock) {
        activity.showLockedState(showToast, isLock);
    }

    public static int getLinkColor(RemoteControlActivity activity) {
        return activity.presetType != -1 ? activity.presetType : VersionUtils.getThemeColor();
    }

    /** A drag that started before the long-press timer fired cancels the right click. */
    public static boolean isLongPressCanceled(RemoteControlActivity activity) {
        return activity.isSingleFingerDragMode;
    }

    /** Where the long-press right click went; a drag after the escape starts from there. */
    public static void setLongPressX(RemoteControlActivity activity, float x) {
        activity.mStartX = x;
    }

    public static void setLongPressY(RemoteControlActivity activity, float y) {
        activity.mStartY = y;
    }

    public static void continueUpload(RemoteControlActivity activity, ResponseData response, List paths,
                                      String targetPath, long plannedTime) {
        activity.handleConfirmFileExist(response, paths, targetPath, plannedTime);
    }
}
