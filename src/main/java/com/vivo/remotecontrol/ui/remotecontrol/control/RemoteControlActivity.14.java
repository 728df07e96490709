package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.torviria.widget.sheet.i_2;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.ShortcutKeyType;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.FunctionSelectAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CircleWaveView;
import com.vivo.remotecontrol.widget.CustomKeyBoardView;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import app.control.SuspensionListener;

import app.model.KeyboardPresenter;

import app.quavibex.QuaviBexTracker;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import upload.UploadToPcManager;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import common.DeviceUtils;
import common.PreferenceStore;
import app.util3.ControlMouseListener;
import app.util3.EventTracker;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import app.util3.SafeHandler;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView,
        SuspensionListener, LeftRightMouseView.MouseKeyClickListener,
        CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {
    public static int lastTouchX;
    public static int lastTouchY;
    public static int duplicationSOffsetY = 21;
    public SafeHandler delayHandler;
    public ScheduledFuture mHideTask;
    public ScheduledFuture cumulativeOffsetTask;
    public ScheduledExecutorService mScheduler;
    public float gestureStartX;
    public float mMouseLeft;
    public float mouseRight;
    public float mouseBottom;
    public i_2 mFunctionSelectDialog;
    public float mMouseTop;
    public int keyboardHeight;
    public List mFunctionItems;
    public FunctionSelectAdapter functionSelectAdapter;
    public int virtualMouseLeft;
    public int virtualMouseTop;
    public int virtualMouseRight;
    public int virtualMouseBottom;
    public boolean isDragFlag;
    public int screenWidth;
    public int availableScreenHeight;
    public NetworkMonitor.ConnectionStateListener deviceStateListener;
    public float mousePointerX;
    public float mousePointerY;
    public float cursorScale;
    public float lastMousePointerY;

    @BindView
    CircleWaveView mCircleWaveView;

    @BindView(6539)
    LinearLayout mCombinationKeyLayout;

    @BindView(6737)
    ConstraintLayout mConnectLayout;

    @BindView
    CustomizedSurfaceView mControlWindow;

    @BindView(6541)
    LinearLayout mCustomKeyBoardLayout;

    @BindView(6542)
    CustomKeyBoardView mCustomKeyBoardView;

    @BindView(6540)
    LinearLayout mF1F12ShortKeyLayout;

    @BindView(6552)
    LinearLayout mImeBottomView;

    @BindView
    DragMoveLayout2 mKeyMousePadView;

    @BindView(6553)
    LinearLayout mLayoutBackToKeyboard;

    @BindView(6568)
    ImageView mMousePointer;

    @BindView(6731)
    ImageView mMousePointerDuplication;

    @BindView(6732)
    ImageView mMousePointerDuplicationS;

    @BindView
    ConstraintLayout mRootView;

    @BindView(6574)
    ConstraintLayout mShortcutBar;

    @BindView(6570)
    VirtualMouseView mVirtualMouseView;

    public ShortcutKeyBoardAdapter shortcutAdapter;
    public int leftEdge;
    public int rightEdge;
    public FrameLayout.LayoutParams pointerLayoutParams;
    public int topEdge;
    public FrameLayout.LayoutParams duplicationLayoutParams;
    public int bottomEdge;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    public RootViewDeferringInsetsCallback insetsCallback;
    public ScheduledFuture scheduledTask;
    public KeyboardPresenter mKeyboardPresenter;
    public boolean isRecoveringFromBackground = false;
    public boolean hasPendingAction = false;
    public boolean isMousePointerMode2;
    public boolean imeShownFallback;
    public boolean isRightKeyDown;
    public boolean mouseRightPressed;
    public boolean isGestureHandled;
    public boolean isLockPortrait;
    public boolean isCombinationKeyVisible;
    public boolean wasCustomKeyBoardShown;
    public final QuaviBexTracker quaviBexTracker;
    public boolean extraFunctionEnabled;
    public boolean mIgnoreConfigChange;
    public boolean mIsScreenRotating;
    public long lastShortcutClickTime;
    public boolean isActivityStopped;
    public final UploadToPcManager.UploadItemListener deviceListener;
    public int keyboardHeightOffset;
    public float scrollStartY;
    public boolean isScrollStarted;
    public float scrollStartX;

    public final void repositionMouseOnConfigChange() {
        LogUtil2.i(tag, "handleMouseOnConfigurationChanged start,mMousePointerX=" + mousePointerX + "mMousePointerY=" + mousePointerY);
        if (mConnectLayout == null || isDestroyed()) {
            return;
        }
        int controlWindowLeft = mControlWindow.getLeftEdge();
        int controlWindowTop = mControlWindow.getTopEdge();
        if (isMousePointerMode2) {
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
            cursorScale = getMouseX() / mControlWindow.getScale();
            lastMousePointerY = getMouseY() / mControlWindow.getScale();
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
        mCombinationKeyLayout.setVisibility(visible ? 0 : 8);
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
        mKeyboardPresenter.show(quaviBexTracker.isInQuaviBex());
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
            ((RemoteControlPresenter) presenter).sendMouseAction(getMouseX(), getMouseY(), getMouseX(), getMouseY(), "rightUp");
            mouseRightPressed = false;
        } else {
            ((RemoteControlPresenter) presenter).sendRightClick(getMouseX(), getMouseY(), false);
        }
        isRightKeyDown = false;
        // The wave is centered on the last touch point, measured relative to the virtual mouse
        // view.
        moveCircleWave(mVirtualMouseView.getX() + lastTouchX - mCircleWaveView.getWidth() / 2,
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
            cursorScale = getMouseX() / mControlWindow.getScale();
            lastMousePointerY = getMouseY() / mControlWindow.getScale();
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
                exitInputMode();
            }
        }
        ShortcutKeyType shortcutKey = (ShortcutKeyType) this.shortcutAdapter.getItems().get(position);
        // This one entry toggles the F1–F12 row. Every other entry is sent as a key-down event,
        // and only when insetsCallback exists.
        if (shortcutKey.getKey().equals(getString(2131755510))) {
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
        cumulativeOffsetTask = this.mScheduler.scheduleAtFixedRate(() -> postPdOnUiThread(direction, speed), delayMs, 20L, TimeUnit.MILLISECONDS);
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
        cancelHideTimer();
        // Repeats every 12 ms after a delay given in seconds. cancelHideTimer() runs first so an
        // older move loop cannot keep running.
        mHideTask = mScheduler.scheduleAtFixedRate(() -> postMouseUpdate(dx, dy), delaySeconds * 1000, 12L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onSystemFilter(boolean show) {
        imeShownFallback = show;
        Dialog dialog = mFunctionSelectDialog;
        if (dialog != null && dialog.isShowing()) {
            // The list is only rebuilt while the dialog is showing, so it reflects the new IME
            // flag.
            mFunctionItems.clear();
            mFunctionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(isDragFlag, isMousePointerMode2, imeShownFallback, DeviceUtils.isPad(), isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyOn(), extraFunctionEnabled));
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
            showShortToast(getString(2131756118));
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
                if (RemoteControlActivity.getScreenPrivateDialogManager(RemoteControlActivity.this).dialog != null
                        && RemoteControlActivity.getScreenPrivateDialogManager(RemoteControlActivity.this).dialog.isShowing()) {
                    LogUtil2.e(RemoteControlActivity.getScreenPrivateDialogTag(RemoteControlActivity.this),
                            "mSceenPrivateDialog is showing,transferBubble not show");
                    return;
                }
                if (RemoteControlActivity.getGestureGuideWindow(RemoteControlActivity.this) != null
                        && RemoteControlActivity.getGestureGuideWindow(RemoteControlActivity.this).isShowing()) {
                    LogUtil2.e(RemoteControlActivity.getGestureGuideTag(RemoteControlActivity.this),
                            "mGestureGuidePopupWindow is showing,transferBubble not show");
                    return;
                }
                if (RemoteControlActivity.getFunctionSelectDialog(RemoteControlActivity.this) != null
                        && RemoteControlActivity.getFunctionSelectDialog(RemoteControlActivity.this).isShowing()) {
                    LogUtil2.e(RemoteControlActivity.getFunctionSelectTag(RemoteControlActivity.this),
                            "mFunctionSelectDialog is showing,transferBubble not show");
                    LogUtil2.e(RemoteControlActivity.getFunctionSelectSpTag(RemoteControlActivity.this),
                            "SP_FILE_TRANSFER_SHOW_BUBBLE set false");
                    PreferenceStore.getInstance().putBoolean("SP_FILE_TRANSFER_SHOW_BUBBLE", false);
                    return;
                }
                if (RemoteControlActivity.isImePreShow(RemoteControlActivity.this)) {
                    LogUtil2.e(RemoteControlActivity.getImePreShowTag(RemoteControlActivity.this),
                            "mImePreShow is true,transferBubble not show");
                    LogUtil2.e(RemoteControlActivity.getImePreShowSpTag(RemoteControlActivity.this),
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
                    LogUtil2.e(RemoteControlActivity.getDisplayRatioTag(RemoteControlActivity.this),
                            "setDisplayRatioForVivoMultiTaskMode success");
                } catch (Exception e) {
                    LogUtil2.i(RemoteControlActivity.getDisplayRatioErrorTag(RemoteControlActivity.this),
                            "setDisplayRatioForVivoMultiTaskMode failed, " + e);
                }
            }
        });
    }

}
