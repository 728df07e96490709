package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.helper.BottomInvalidTouchHelper;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.widget.common.AnimLinearLayout;

import app.control.SuspensionListener;

import app.model.KeyboardPresenter;
import app.model.VersionTipDialog;

import dimens.DensityUtils;

import app.dragdrop.DragMonitorWrapper;

import app.bralenix.BraleNixManager;

import app.quavibex.QuaviBexHelper;
import app.quavibex.QuaviBexTracker;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import multitask.MultiTaskCallback;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import app.util3.ControlMouseListener;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.HoverEventHandler;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import app.util3.SafeHandler;
import app.util3.ScreenUtils2;
import tools.ThreadUtils;

import upload.UploadToPcManager;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter>
        implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener,
        CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {
    public static int lastTouchX;
    public static int lastTouchY;
    public static final int SCROLL_STEP_PX = DensityUtils.dpToPx(32.0f);
    public static final int iconSizePx = DensityUtils.dpToPx(32.0f);
    /**
     * Static, so this value is shared by every instance of the activity and outlives any single
     * one.
     */
    public static boolean fixedPointerMode = false;
    public static int duplicationOffsetX = 15;
    public static int duplicationOffsetY = 21;
    public static int duplicationSOffsetX = 5;
    public static int duplicationSOffsetY = 21;
    /**
     * Static flags like this one persist across activity recreation and must be reset explicitly.
     */
    public static boolean imeInterceptActive = false;
    public static boolean isActivityResumed = true;
    public static boolean isInMultiWindowMode = false;
    public float mAccumulatedOffset;
    public SafeHandler delayedTaskRunner;
    public SafeHandler delayHandler;
    public float mTouchY;
    public BitmapDrawable backgroundDrawable;
    public float mStartY;
    public int screenshotType;
    public HoverEventHandler hoverHandler;
    public float cumulativeOffsetX;
    public float cumulativeOffsetY;
    public int screenWidth;
    public int screenHeight;
    public NetworkMonitor.ConnectionStateListener deviceStateListener;
    public int availableScreenHeight;
    public int screenOrientation;
    public float lastClickX;
    public float lastClickY;

    @BindView(2131362128)
    VButton mCancelASBtn;

    @BindView(2131362130)
    AnimLinearLayout mCancelRl;

    @BindView(2131362150)
    LinearLayout mImeBottomView;

    @BindView(2131362149)
    DragMoveLayout2 mKeyMousePadView;

    @BindView(2131362151)
    ConstraintLayout mRootView;

    public int leftEdge;
    public int rightEdge;
    public int topEdge;
    public FrameLayout.LayoutParams duplicationLayoutParams;
    public int bottomEdge;
    public KeyboardPresenter activeDialog;
    public float mTouchX;
    public RootViewDeferringInsetsCallback insetsCallback;
    public VersionTipDialog mNoticeDialog;
    public boolean mIsDragging4FilesToPC = false;
    public boolean isInputFocused = false;
    public boolean isKeypadPending = false;
    public boolean hasPendingAction;
    public boolean isDoubleTouch;
    public boolean isLeftKeyDown;
    public int pointerOffsetState;
    public float displayRatio;
    public final QuaviBexHelper quaviBexHelper;
    public boolean cancelClicked;
    public final BottomInvalidTouchHelper bottomInvalidTouchHelper;
    public boolean mIsControlMode;
    public boolean mouseWheelMode;
    public boolean isKeypadShown;
    public boolean mIgnoreConfigChange;
    public long lastLeftClickTime;
    public float lastLeftClickX;
    public float lastLeftClickY;
    public long lastShortcutClickTime;
    public int dragSessionId;
    public int mScreenHeightPx;
    public Set inputModes;
    public Set mSelectedKeys;
    public Set mEventSources;
    public boolean quaviBexActive;
    public boolean firstFrameRendered;
    public boolean firstFrameReceived;
    public List dragFilePaths;
    public Handler mHandler;
    public final UploadToPcManager.UploadItemListener deviceListener;
    public BraleNixManager.TaskListener keyListener;
    public float cursorX;
    public boolean mIsDragging;
    public long lastEventTime;
    public float mousePointerX;
    public float mousePointerY;
    public boolean isDoubleClickArmed;
    public QuaviBexTracker.QuaviBexListener quaviBexListener;
    public BroadcastReceiver mBroadcastReceiver;
    public DragMonitorWrapper.DragCallback inputCallback;
    public MultiTaskCallback multiTaskCallback;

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
        this.mCancelRl.setVisibility(4);
        View inflate = LayoutInflater.from(this).inflate(2131493252, null, false);
        this.mCancelASBtn.setCustomIconView(inflate);
    }

    private void onKeypadClick(View view) {
        mIgnoreConfigChange = false;
        // On pads and foldables in landscape the keypad is refused with a toast, and the selection
        // is cleared so the pad view does not stay highlighted.
        if ((DeviceUtils.isPadDevice(this) || DeviceUtils.isFoldableDevice())
                && ScreenUtils2.isLandscape(this)) {
            showToast(getString(2131755736));
            this.mKeyMousePadView.setKeyPadSelected(false);
        } else {
            // In a top/bottom split the keypad's selected state, not the IME visibility, decides
            // whether to hide or open. The modifier keys are not released on this path.
            if (ScreenUtils2.isSplitTopAndBottom(this)) {
                boolean isKeyPadSelectStatus = this.mKeyMousePadView.isKeypadSelected();
                LogUtil2.logInfo(this.tag, "splitTopAndBottom, isKeyPadSelectStatus : " + isKeyPadSelectStatus);
                if (isKeyPadSelectStatus) {
                    hideSoftKeyboard();
                    return;
                } else {
                    prepareKeypadPanel();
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
                        hideSoftKeyboard();
                        resetShortcutBarDelayed(sb2);
                        this.isKeypadShown = false;
                    } else {
                        boolean isFinishing = isFinishing();
                        if (!isFinishing && this.mRootView != null) {
                            // If the IME bottom bar is already showing while the keyboard is
                            // hidden, this click only toggles that bar and does not open the
                            // keypad.
                            if (this.mImeBottomView.getVisibility() == 0) {
                                this.isKeypadShown = false;
                                toggleImeBottomView(sb2);
                                EventTracker.reportKeyboardAction("5", RemoteControlPresenter.isRemoteFileMode);
                                return;
                            }
                            this.isKeypadShown = true;
                            prepareKeypadPanel();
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
                hideSoftKeyboard();
            } else {
                prepareKeypadPanel();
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
                hideSoftKeyboard();
                EventTracker.reportKeyboardAction("5", RemoteControlPresenter.isRemoteFileMode);
                // The toolbar is restored 220 ms after hiding the keyboard, presumably so it
                // reappears once the IME has moved out of the way.
                delayHandler.postDelayed(new ShowToolbarRunnable(this), 220L);
            } else {
                // Returning here also skips the "6" report below. Every other path reaches it.
                if (isFinishing() || this.mRootView == null) {
                    return;
                }
                if (mImeBottomView.getVisibility() == 0) {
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
                hideSoftKeyboard();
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

}
