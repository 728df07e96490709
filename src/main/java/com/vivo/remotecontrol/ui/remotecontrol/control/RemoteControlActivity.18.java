package com.vivo.remotecontrol.ui.remotecontrol.control;

import app.common.DensityUtils;
import app.common.PreferenceStore;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dragdrop.DragAndDropDialog;
import app.dragdrop.DragMonitorWrapper;

import butterknife.BindView;

import remote.RemoteDataManager;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.DeviceScreenInfo;
import com.vivo.remotecontrol.entiy.FunctionType;
import com.vivo.remotecontrol.helper.ConnectionHelper;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import app.control.SuspensionListener;
import app.control.GestureGuidePopup;

import app.model.ThemedTipDialog;
import app.model.DialogHelper;

import app.quavibex.QuaviBexHelper;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

import app.bralenix.BraleNixManager;

import upload.UploadToPcManager;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import app.util3.BottomBarUtils;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;
import app.util3.DeviceUtils;
import app.util3.ControlMouseListener;
import app.util3.ThreadUtils;
import app.util3.EventTracker;
import app.util3.LogUtil2;
import app.util3.SafeHandler;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener,
        CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {

    public static int duplicationOffsetX = 15;
    public static int duplicationOffsetY = 21;
    public static int duplicationSOffsetX = 5;
    public static int duplicationSOffsetY = 21;
    public static boolean imeInterceptActive = false;
    public float mLastTouchY;
    public ThemedTipDialog mKeyboardHelper;
    public SafeHandler delayHandler;
    public float mMouseLeft;
    public float mMouseRight;
    public float mMouseBottom;
    public float mMouseTop;
    public int mTouchCenterX;
    public int mTouchCenterY;
    public float lastTouchYRight;
    public int screenWidth;
    public int availableScreenHeight;
    public int mScreenHeightPx;
    public int screenHeight;
    public float mMousePointerX;
    public float mMousePointerY;
    @BindView
    ConstraintLayout mClBottom;
    @BindView
    LinearLayout mCombinationKeyLayout;
    @BindView
    CustomizedSurfaceView mControlWindow;
    @BindView
    LinearLayout mCustomKeyBoardLayout;
    @BindView
    LinearLayout mF1F12ShortKeyLayout;
    @BindView
    LinearLayout mImeBottomView;
    @BindView
    DragMoveLayout2 mKeyMousePadView;
    @BindView
    LinearLayout mLayoutBackToKeyboard;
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
    ConstraintLayout mShortcutLayout;
    @BindView
    VirtualMouseView mVirtualMouseView;
    @BindView
    ImageView mWheelMiddleButton;
    public CombinationKeyAdapter combinationKeyAdapter;
    public FrameLayout.LayoutParams pointerLayoutParams;
    public FrameLayout.LayoutParams duplicationLayoutParams;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    public GestureGuidePopup mFloatPopupWindow;
    public RootViewDeferringInsetsCallback insetsCallback;
    public DialogHelper inputHelper2;
    public float mLastTouchX;
    public boolean mIsDragging = false;
    public boolean isTouchpadActive = false;
    public boolean mMiddleKeyPressed = false;
    public boolean isExitConfirmed;
    public boolean isShortcutVisible;
    public boolean firstFrameRendered;
    public float deviceScreenWidth;
    public float deviceScreenHeight;
    public boolean isRecoveringFromBackground;
    public int lastFingerY;
    public final QuaviBexHelper bottomInvalidTouchHelper;
    public int[] cornerBounds;
    public final DialogManager mPopupHelper;
    public boolean mIsScreenRotating;
    public boolean isMultimediaAutoOpened;
    public Set mSelectedKeys;
    public List dragFilePaths;
    public Handler mHandler;
    public int mPendingAction;
    public final View.OnDragListener mDragListener;
    public float mAccumulatedOffset;
    public int mAdjustMode;
    public int mKeyMousePadTop;
    public boolean imeShownFallback;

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
                return (int) ((1.0F - fraction) * (screenHeight - getBottomInset2() - getShortcutBarHeight()
                        - getMouseKeyHeight() - mMousePointer.getBottom()));
            }
            if (mShortcutLayout.getVisibility() == View.VISIBLE) {
                // This subtraction writes back to the field, so every call made while the shortcut
                // layout is visible shrinks availableScreenHeight again; the value is not
                // recomputed from screenHeight here.
                availableScreenHeight = availableScreenHeight - getShortcutBarHeight() - getMouseKeyHeight();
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
                return (int) ((1.0F - fraction) * (screenHeight - getBottomInset2() - getShortcutBarHeight()
                        - getMouseKeyHeight() - this.mKeyMousePadTop - DensityUtils.dpToPx(10.0F)));
            }
            if (mShortcutLayout.getVisibility() == View.VISIBLE) {
                availableScreenHeight = availableScreenHeight - getShortcutBarHeight() - getMouseKeyHeight();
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
                showGuide(1);
            }

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
            if (PreferenceStore.getInstance().getBoolean("FIRST_ENTER_GESTURE_GUIDE", true)) {
                showGuide(1);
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
                    showCustomToast(getString(2131756126), getString(2131755198));
                }
                EventTracker.trackLock("1", "",
                        ((RemoteControlPresenter) RemoteControlActivity.getPresenterForState(RemoteControlActivity.this)).isRemoteFileMode);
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
        showShortToast(getString(2131756123));
    }

    public final void setBottomKey(int isDown) {
        mVirtualMouseView.setBottomKeyImageView(isDown);
    }

    // Keeps the bottom bar clear of the navigation bar or the taskbar.
    public final void updateBottomPadding() {
        if (this.mClBottom == null) {
            return;
        }
        int dimensionPixelSize = getResources().getDimensionPixelSize(2131165326);
        boolean hasNavigationBar = ScreenUtils.hasNavigationBar(this);
        boolean bottomBarShown = BottomBarUtils.isShowing(this);
        // The inset is applied only when the helper asks for it and a navigation bar or taskbar
        // exists; the taskbar height wins over the navigation bar height when it is showing.
        int bottomInset = ScreenUtils2.needsBottomInset(this) && (hasNavigationBar || bottomBarShown)
                ? bottomBarShown ? BottomBarUtils.getHeight(this) : getNavigationBarHeight() : 0;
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

    public final void initMessageHandler() {
        delayHandler = new SafeHandler(msg -> {
            return handleMessage(msg);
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
        showGuide(3);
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
                        mControlWindow.initView(RemoteControlActivity.getMouseLeft(activity),
                                RemoteControlActivity.getMouseTop(activity),
                                RemoteControlActivity.getScreenWidth(activity),
                                RemoteControlActivity.getAvailableScreenHeight(activity),
                                RemoteControlActivity.getControlWindowOffset(activity));
                        ((RemoteControlPresenter) RemoteControlActivity.getPresenterForSize(activity)).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()), (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                    }
                } else if (action == ScreenUtils2.MODE_LANDSCAPE) {
                    // Entering landscape without a flip shifts the window offset back by the old
                    // height less any height the insets callback saved, e.g. offset 40 with old
                    // height 300 and saved 260 becomes 0.
                    RemoteControlActivity.setControlWindowOffsetX(activity,
                            RemoteControlActivity.getControlWindowOffset(activity) - (oldHeight
                            - (RemoteControlActivity.getInsetsCallback(activity) != null
                            ? RemoteControlActivity.getInsetsCallback(activity).getSavedHeight() : 0)));
                    mControlWindow.resetAvailableScreenSize(RemoteControlActivity.getScreenWidth(activity),
                            RemoteControlActivity.getAvailableScreenHeight(activity), true);
                    RemoteControlActivity.setControlWindowMoveY(activity, mControlWindow.getMoveY());
                }
                // The orientation is recorded last, so the comparison above always sees the
                // previous one.
                RemoteControlActivity.setCurrentOrientation(activity, action);
            }
        });
    }

    @Override
    public boolean isScreenLocked() {
        return bottomInvalidTouchHelper.isInQuaviBex();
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
        // When unlocking, hang mode takes the height from cornerBounds[0]; otherwise the custom
        // keyboard and shortcut bar are subtracted only when insets are deferred.
        if (bottomInvalidTouchHelper.isInQuaviBex()) {
            height = cornerBounds[0];
        } else if (shouldDeferInsets()) {
            height = screenHeight - insetsCallback.getCustomKeyboardHeight() - getShortcutBarHeight();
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
            mWheelMiddleButton.setImageResource(2131558449);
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
        mControlWindow.initView(deviceScreenWidth, deviceScreenHeight, mScreenHeightPx,
                bottomInvalidTouchHelper.isInQuaviBex() ? cornerBounds[0] : screenHeight,
                bottomInvalidTouchHelper.isInQuaviBex() ? cornerBounds[0] : screenHeight);
        if (!bottomInvalidTouchHelper.isInQuaviBex()) {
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
                    RemoteControlActivity.setMouseLeftOffset(activity,
                            RemoteControlActivity.getPointerXOf(activity, true) / mControlWindow.getScale());
                    RemoteControlActivity.setMouseTopOffset(activity,
                            RemoteControlActivity.getPointerCenterYOf(activity, true) / mControlWindow.getScale());
                    ((RemoteControlPresenter) RemoteControlActivity.getPresenterForScale(activity)).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()), (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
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
            availableScreenHeight = bottomInvalidTouchHelper.isInQuaviBex() ? cornerBounds[0]
                    : screenHeight - keyboardHeight - (isShortcutBarVisible() ? getShortcutBarHeight() + getMouseKeyHeight() : extraHeight);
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
        mKeyboardHelper.showTipDialog(bottomInvalidTouchHelper.isInQuaviBex());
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
}
