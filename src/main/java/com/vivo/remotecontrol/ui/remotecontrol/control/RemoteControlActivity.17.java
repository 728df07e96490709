package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import common.DensityUtils;
import common.PreferenceStore;
import app.model.DialogButtons;
import dialog.TipDialog;
import app.bralenix.BraleNixManager;
import app.quavibex.QuaviBexHelper;
import multitask.MultiTaskCallback;
import mvp.BasePresenter;
import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import app.util3.ControlMouseListener;
import tools.DeviceUtils;
import app.util3.EventTracker;
import app.util3.InputDeviceManager;
import tools.InputHelper;
import tools.KeyboardStateManager;
import app.util3.LogUtil2;
import app.util3.SafeHandler;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;
import tools.ThreadUtils;
import app.control.GestureGuidePopup;
import app.control.SuspensionListener;
import app.control.ViewUtils;
import upload.UploadToPcManager;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomKeyBoardView;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;
import butterknife.BindView;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ScheduledFuture;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener,
        CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {
    public float scaleFactor;
    public SafeHandler uiHandler;
    public SafeHandler workHandler;
    public float mMouseLeft;
    public float mMouseWidth;
    public float mMouseTop;
    public long hangStartTime;
    public float lastScale;
    public InputHelper.Listener inputListener;
    public int screenWidth;
    public int screenHeight;
    public float pinchDistance;
    @BindView
    LinearLayout mCombinationKeyLayout;
    @BindView
    CustomizedSurfaceView mControlWindow;
    @BindView
    LinearLayout mCustomKeyBoardLayout;
    @BindView
    CustomKeyBoardView mCustomKeyBoardView;
    @BindView
    LinearLayout mImeBottomView;
    @BindView
    ImageView mIvMouseWhellPointer;
    @BindView
    DragMoveLayout2 mKeyMousePadView;
    @BindView
    LinearLayout mLayoutBackToKeyboard;
    @BindView
    LeftRightMouseView mLeftRightMouseView;
    @BindView
    View mMask;
    @BindView
    ImageView mMousePointer;
    @BindView
    ImageView mMousePointerDuplication;
    @BindView
    ImageView mMousePointerDuplicationS;
    @BindView
    ConstraintLayout mRootView;
    @BindView
    ConstraintLayout mShortcutBar;
    @BindView
    KeyMousePadView mTouchpadKeyMousePadView;
    @BindView
    VirtualMouseView mVirtualMouseView;
    public ShortcutKeyBoardAdapter shortcutKeyBoardAdapter;
    public CombinationKeyAdapter combinationKeyAdapter;
    public GestureGuidePopup mFloatPopupWindow;
    public float lastTouchX2;
    public RootViewDeferringInsetsCallback insetsCallback;
    public float lastTouchY2;
    public ScheduledFuture scheduledTask;
    public TipDialog tipDialog;
    public boolean isInitialized = false;
    public boolean isMousePointerMode2;
    public boolean isCursorLocked;
    public Point lastTouchPoint;
    public boolean isLeftKeyDown;
    public boolean isRightKeyDown;
    public boolean isSystemKeyboardShown;
    public boolean isDraggingSelection;
    public boolean isCustomKeyboardShown;
    public boolean mouseWheelMode;
    public int dialogType;
    public int guideStep;
    public int touchBottomY;
    public boolean wasOnClickMouse;
    public boolean isConnecting;
    public final DialogManager dialogManager;
    public int mHorizontalDirection;
    public Set mEventSources;
    public List mItemList;
    public boolean isFirstLayout;
    public Handler mHandler;
    public final UploadToPcManager.UploadItemListener deviceListener;
    public BraleNixManager.DownloadItemListener downloadListener;
    public float lastScrollY;
    public int lastTouchBottomY;
    public boolean isWheelScrolling;
    public MultiTaskCallback multiTaskCallback;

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
                    remoteControlActivity.showCustomToast(remoteControlActivity.getString(2131755668), RemoteControlActivity.this.getString(2131755670));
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
    public final void setCursorLocked(boolean z) {
        this.isCursorLocked = z;
        this.mKeyMousePadView.setOnClickMouse(z);
        ((RemoteControlPresenter) this.presenter).setClickMouse(z);
    }

    public final void refreshGestureGuide() {
        boolean z = false;
        // The loop is enabled for a landscape foldable or pad, for a captured pointer, or for
        // split screen on a non-phone. In every other case it is disabled. Nothing happens unless
        // the popup is showing.
        if (!(this.mFloatPopupWindow == null || !this.mFloatPopupWindow.isShowing())) {
            if ((DeviceUtils.isFoldable(this) || DeviceUtils.isPad()) && getResources().getConfiguration().orientation == 2) {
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
        this.mLeftRightMouseView.setLeftMouseKeyBackground(2131558441);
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
        if (this.insetsCallback != null && this.isConnecting && com.torviria.core.utils.y_2.u()) {
            this.insetsCallback.setDeferEnabled(true);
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

    public final void showMouseWheelPointer(int i, int i2) {//滚轮时的鼠标样式
        this.mouseWheelMode = true;
        // A vertical scroll (i2) decides the icon before a horizontal one (i). When both are zero,
        // the previous icon stays.
        if (i2 > 0) {
            this.mIvMouseWhellPointer.setImageResource(2131558463);
        } else if (i2 < 0) {
            this.mIvMouseWhellPointer.setImageResource(2131558460);
        } else if (i > 0) {
            this.mIvMouseWhellPointer.setImageResource(2131558461);
        } else if (i < 0) {
            this.mIvMouseWhellPointer.setImageResource(2131558462);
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
        if (!this.isMousePointerMode2) {
            this.mVirtualMouseView.setVisibility(View.INVISIBLE);
        }
        this.mIvMouseWhellPointer.setVisibility(View.VISIBLE);
    }

    public void updateBoardViewMargin() {//更新快捷栏和输入法底部视图的边距
        ViewGroup.MarginLayoutParams shortcutBarLayoutParams = (ViewGroup.MarginLayoutParams) this.mShortcutBar.getLayoutParams();
        if ((DeviceUtils.isFoldable(this) || DeviceUtils.isPad()) && common.DeviceUtils.isLargeScreen() && ScreenUtils.isNavigationBarVisible(getBaseContext())) {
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
        int bottomMargin = getSplitScreenBottomMargin();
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
        int availableHeight = this.screenHeight - keyboardHeight - getTopBarHeight() - getSplitScreenBottomMargin();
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
        if (this.isMousePointerMode2 && isLarger && this.mMousePointer.getBottom() > availableHeight) {
            return 2;
        }
        if (!this.isMousePointerMode2 && isLarger && this.touchBottomY > availableHeight) {
            return 3;
        }
        return 0;
    }

    public final void initCustomKeyboard(boolean z2, boolean z3) {
        LogUtil2.logDebug(this.tag, "\u521d\u59cb\u5316\u81ea\u5b9a\u4e49\u952e\u76d8");
        int alternateLayout = common.DeviceUtils.useAlternateKeyboard() ? 1 : 0;
        // Remote-file mode always wins over the alternate-layout choice.
        int layoutResId = RemoteControlPresenter.isRemoteFileMode ? 2131951618 : alternateLayout != 0 ? 2131951625 : 2131951617;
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
                String logTag = RemoteControlActivity.tagForKeyPress(RemoteControlActivity.this);
                char keyChar = (char) keyCode;
                LogUtil2.logDebug(logTag, "\u6309\u952e\u7684\u952e\u503c=" + keyChar);
                // Negative key codes are reserved for the delete, enter, space and backspace
                // actions. Any other code is cast to a char and sent as text.
                if (keyCode != -7) {
                    if (keyCode != -6) {
                        if (keyCode != -5) {
                            if (keyCode != -4) {
                                String text = String.valueOf(keyChar);
                                ((RemoteControlPresenter) RemoteControlActivity.presenterForText(RemoteControlActivity.this)).sendText(text);
                                return;
                            }
                            ((RemoteControlPresenter) RemoteControlActivity.presenterForBackspace(RemoteControlActivity.this)).sendKeyEvent("backspace");
                            return;
                        }
                        ((RemoteControlPresenter) RemoteControlActivity.presenterForSpace(RemoteControlActivity.this)).sendKeyEvent("space");
                        return;
                    }
                    ((RemoteControlPresenter) RemoteControlActivity.presenterForEnter(RemoteControlActivity.this)).sendKeyEvent("enter");
                    return;
                }
                ((RemoteControlPresenter) RemoteControlActivity.presenterForDelete(RemoteControlActivity.this)).sendKeyEvent("delete");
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
                if (RemoteControlActivity.getQuaviBexHelper(RemoteControlActivity.this) != null
                        && RemoteControlActivity.getQuaviBexHelper(RemoteControlActivity.this).isActive()) {
                    int topBarHeight = RemoteControlActivity.this.getTopBarHeight();
                    int keyHeight = (RemoteControlActivity.getScreenSize(RemoteControlActivity.this)[1] - RemoteControlActivity.this.getBackToKeyboardHeight()
                            - topBarHeight - DensityUtils.dpToPx(18.0F)) / 4;
                    LogUtil2.logDebug(RemoteControlActivity.tagForKeyHeight(RemoteControlActivity.this),
                            "\u81ea\u5b9a\u4e49\u952e\u76d8\u5355\u4e2a\u6309\u952e\u9ad8\u5ea6=" + keyHeight);
                    RemoteControlActivity.this.mCustomKeyBoardView.loadKeyboard(keyboardResId, keyHeight);
                    RemoteControlActivity.getUiHandler(RemoteControlActivity.this).postDelayed(() -> relayout(), 20L);
                    return;
                }
                // Only treats the bottom inset as a real keyboard height when it exceeds a sixth
                // of the screen. Smaller values are logged and the keyboard is loaded with height
                // 0.
                if (RemoteControlActivity.this.getBottomInset2() > common.DeviceUtils.getScreenHeight() / 6) {
                    // The usable height is split across four key rows. The leftover pixels from
                    // the integer division go into the bottom margin so the rows still fill the
                    // space. For example, 800 - 100 - 18dp(say 54) = 646 gives a remainder of 2
                    // and rows of 161 + 1.
                    int remainder = (RemoteControlActivity.this.getBottomInset2() - RemoteControlActivity.this.getBackToKeyboardHeight() - DensityUtils.dpToPx(18.0F)) % 4;
                    LogUtil2.logDebug(RemoteControlActivity.tagForRemainder(RemoteControlActivity.this),
                            "\u7b97\u51fa\u6765item\u9ad8\u5ea6\u540e\u7684\u4f59\u6570\uff1a" + remainder);
                    ViewUtils.setMargins(RemoteControlActivity.this.mCustomKeyBoardLayout, DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(5.0F),
                            DensityUtils.dpToPx(5.0F) + remainder);
                    // The +1 per row over-allocates slightly, on top of the remainder added to the
                    // margin. Changing either one alters the total keyboard height.
                    int keyHeight = (RemoteControlActivity.this.getBottomInset2() - RemoteControlActivity.this.getBackToKeyboardHeight() - DensityUtils.dpToPx(18.0F)) / 4 + 1;
                    LogUtil2.logDebug(RemoteControlActivity.tagForItemHeight(RemoteControlActivity.this),
                            "\u81ea\u5b9a\u4e49\u952e\u76d8\u5355\u4e2a\u6309\u952e\u9ad8\u5ea6=" + keyHeight
                            + "\u952e\u76d8\u9ad8\u5ea6\uff1a" + RemoteControlActivity.this.getBottomInset2()
                            + " \u8fd4\u56de\u952e\u9ad8\u5ea6\uff1a" + RemoteControlActivity.this.getBackToKeyboardHeight()
                            + "padding\u9ad8\u5ea6\uff1a" + DensityUtils.dpToPx(18.0F));
                    RemoteControlActivity.this.mCustomKeyBoardView.loadKeyboard(keyboardResId, keyHeight);
                    return;
                }
                LogUtil2.logWarn(RemoteControlActivity.tagForImeHeight(RemoteControlActivity.this),
                        "\u7cfb\u7edf\u952e\u76d8\u9ad8\u5ea6\u4e0d\u5bf9=" + RemoteControlActivity.this.getBottomInset2());
                RemoteControlActivity.this.mCustomKeyBoardView.loadKeyboard(keyboardResId, 0);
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
        this.dialogManager.dialog = showDialog(true, title, msg, getString(2131755596), "", "", DialogButtons.POSITIVE, true, false, null, null);
        setDismissAnimation(this.dialogManager.dialog, this.mMask, null);
    }
    @Override
    public void onRightLongClick() {
        LogUtil2.logInfo(RemoteControlActivity.this.tag,"onRightKeyUP~~~~~~~");
        this.mLeftRightMouseView.setRightMouseKeyBackground(2131558458);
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
}
