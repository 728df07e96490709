package com.vivo.remotecontrol.ui.remotecontrol.control;
import device.DensityUtils;
import device.DeviceUtils;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.torviria.widget.sheet.i_2;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.CombinationKeyType;
import com.vivo.remotecontrol.entiy.FunctionItem;
import com.vivo.remotecontrol.entiy.FunctionType;
import com.vivo.remotecontrol.entiy.accountauth.AccessLockInfo;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.FunctionSelectAdapter;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import app.control.SuspensionListener;
import app.control.ViewUtils;

import app.model.VersionTipDialog;

import app.quavibex.QuaviBexHelper;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import util.ScreenUtils;
import app.util3.ControlMouseListener;
import app.util3.EventTracker;
import app.util3.HoverEventHandler;
import util.LogUtil;
import app.util3.SafeHandler;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView,
        SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {

    public static int lastTouchX;
    public static int lastTouchY;
    public static boolean fixedPointerMode = false;
    /**
     * 额外偏移
     */
    public static int duplicationOffsetX = 15;
    public static int duplicationOffsetY = 21;
    public static int duplicationSOffsetX = 5;
    public static int duplicationSOffsetY = 21;
    public SafeHandler delayHandler;
    public ScheduledFuture hideFuture;
    public VersionTipDialog inputHelper;
    public float downX;
    public float downY;
    public float mMouseLeft;
    public Dialog confirmDialog;
    public i_2 functionSelectDialog;
    public float mMouseTop;
    public HoverEventHandler hoverHandler;
    public List functionItems;
    public FunctionSelectAdapter functionSelectAdapter;
    public int virtualMouseTop;
    public int virtualMouseBottom;
    public RecyclerView functionRecycleView;
    public int virtualMouseLeft;
    public boolean isFold;
    @BindView
    LinearLayout mCombinationKeyLayout;
    @BindView
    RecyclerView mCombinationRecycleView;
    @BindView
    LinearLayout mCustomKeyBoardLayout;
    @BindView
    ImageView mDottedBoxView;
    @BindView
    View mFullScreenMask;
    @BindView
    LinearLayout mImeBottomView;
    @BindView
    DragMoveLayout2 mKeyMousePadView;
    @BindView
    LeftRightMouseView mLeftRightMouseView;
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
    public CombinationKeyAdapter combinationKeyAdapter;
    public int virtualMouseRight;
    public FrameLayout.LayoutParams pointerLayoutParams;
    public FrameLayout.LayoutParams duplicationLayoutParams;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    public float mLastTranslateY;
    public boolean isMousePointerMode;
    public boolean imeShownNormal;
    public boolean imeShownFallback;
    public boolean isLeftKeyDown;
    public boolean isRightKeyDown;
    public boolean isGestureHandled;
    public boolean isLockPortrait;
    public long fingerDownTime;
    /**
     * 是否拖拽模式
     */
    public boolean isDragMode;
    public AtomicLong dragCounter;
    public boolean imeHideRequested;
    public int longPressTimeout;
    public int dottedBoxState;
    public final QuaviBexHelper bottomInvalidTouchHelper;
    public boolean isConnecting;
    public boolean cancelClicked;
    public boolean isEscapePending;
    public boolean extendedFunctions;
    public final DialogManager mConfirmDialogHolder;
    public Handler mHandler;
    public float lastMoveX;

    public final void switchToKeyboardMode() {
        // Keyboard mode is refused while the access lock is both set and active.
        if (((RemoteControlPresenter) presenter).accessLocked && ((RemoteControlPresenter) presenter).lockActive) {
            showShortToast(getString(2131756132));
            return;
        }
        hidePopups();
        clearPendingState();
        ((RemoteControlPresenter) presenter).setInputMode(1);
        if (RemoteControlPresenter.isRemoteFileMode) {
            ((RemoteControlPresenter) presenter).setFileDragging(false);
            // In remote file mode the key-mouse pads only collapse when no keyboard is connected.
            // In the other mode they always collapse.
            if (!((RemoteControlPresenter) presenter).isKeyboardConnected()) {
                ((RemoteControlPresenter) presenter).setKeyboardConnected(false);
                if (mKeyMousePadView != null && mKeyMousePadView.isShown()) {
                    mKeyMousePadView.collapse();
                }
                if (mTouchpadKeyMousePadView != null && mTouchpadKeyMousePadView.isShown()) {
                    mTouchpadKeyMousePadView.collapse();
                }
            }
        } else {
            ((RemoteControlPresenter) presenter).setKeyboardShown(false);
            if (mKeyMousePadView != null && mKeyMousePadView.isShown()) {
                mKeyMousePadView.collapse();
            }
            if (mTouchpadKeyMousePadView != null && mTouchpadKeyMousePadView.isShown()) {
                mTouchpadKeyMousePadView.collapse();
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
                LogUtil.logDebug(TAG, "自定义键盘不可见");
                animateCustomKeyboard(isShown, false);
                // Showing the custom keyboard waits 100 ms before closing the system input method
                // and making the bottom view visible. The layout refresh is then posted once more
                // so it runs after that visibility change is laid out.
                mImeBottomView.postDelayed(new Runnable() {
                    public final void refreshInputOnPost() {
                        RemoteControlActivity.this.refreshInputLayout();
                    }

                    @Override
                    public void run() {
                        if (RemoteControlActivity.isQuickKeyboardVisible(RemoteControlActivity.this)) {
                            LogUtil.logDebug(RemoteControlActivity.getLogTag(RemoteControlActivity.this), "快捷键盘视图可见 关闭");
                            RemoteControlActivity.setQuickKeyboardVisible(RemoteControlActivity.this, false);
                        }
                        LogUtil.logDebug(RemoteControlActivity.getEventTag(RemoteControlActivity.this), "关闭系统输入法");
                        RemoteControlActivity.this.closeSystemIme();
                        RemoteControlActivity.this.mImeBottomView.setVisibility(View.VISIBLE);
                        RemoteControlActivity.setImeLayoutVisible(RemoteControlActivity.this, true, isShown);
                        RemoteControlActivity.updateImeState(RemoteControlActivity.this);
                        RemoteControlActivity.this.mImeBottomView.post(() -> refreshInputOnPost());
                    }
                }, 100L);
                return;
            }
            // If the custom keyboard is already visible, only the system input method is closed.
            closeSystemIme();
            LogUtil.logDebug(TAG, "自定义键盘处于可见状态,直接返回");
            return;
        }
        imeHideRequested = false;
        LogUtil.logDebug(TAG, "打开系统输入法");
        openSystemIme();
    }

    @Override
    public void onAccessLockInfoChanged(AccessLockInfo accessLockInfo) {}

    public final void handleTouchEvent(MotionEvent event, int x, int y) {
        // 4098 and 20482 are touchscreen and stylus sources
        if (hoverHandler != null && event.getSource() != 4098 && event.getSource() != 20482) {
            moveMousePointer(x - mMousePointer.getWidth(), y - mMousePointer.getHeight());
            // Any source other than the default one is treated as a touch: hover is blocked, and a
            // secondary-button press also turns interception on. The default source switches back
            // to hover with interception off.
            if (event.getSource() != HoverEventHandler.defaultSource) {
                LogUtil.logInfo(TAG + "_event", "onTouchEvent 双指down==" + event);
                hoverHandler.setHoverBlocked(true);
                hoverHandler.setMode(HoverEventHandler.HoverMode.TOUCH);
                if (event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                    hoverHandler.setInterceptEnabled(true);
                }
            } else {
                hoverHandler.setHoverBlocked(false);
                hoverHandler.setMode(HoverEventHandler.HoverMode.HOVER);
                hoverHandler.setInterceptEnabled(false);
                LogUtil.logInfo(TAG + "_event", "onTouchEvent 单指down==" + event);
            }
        }
    }

    public final void setKeyMousePadEnable(boolean enabled) {
        DragMoveLayout2 mKeyMousePadView = this.mKeyMousePadView;
        if (mKeyMousePadView != null) {
            mKeyMousePadView.onStateChanged(enabled);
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
        LogUtil.logInfo(TAG, "setImeBottomViewMargin : " + leftMargin + "  " + rightMargin + " " + windowInsets);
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
        LogUtil.logInfo(TAG, "setImeBottomViewMargin leftMargin = " + navLeft + ", rightMargin = " + navRight);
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
        inputHelper.showTipDialog(bottomInvalidTouchHelper.isInQuaviBex());
    }

    public final void determineWhetherDragMode(MotionEvent motionEvent) {
        LogUtil.logInfo(TAG, "determineWhetherDragMode event.getEventTime()=" + motionEvent.getEventTime() + ",mFingerDownTime=" + fingerDownTime + "," + (motionEvent.getEventTime() - fingerDownTime));
        dragCounter.getAndAdd(1L);
        // Drag mode is only decided on the first counted move after the finger goes down, with one
        // pointer, and not while a right key is held or drag mode is already on. A non-hover move
        // must outlast the long-press timeout, and any move must outlast it by 100 ms.
        if (dragCounter.get() == 1L && motionEvent.getPointerCount() == 1 && ((!isMouseHoverMove(motionEvent) && motionEvent.getEventTime() - fingerDownTime > longPressTimeout) || motionEvent.getEventTime() - fingerDownTime > longPressTimeout + 100) && !isDragMode && !isRightKeyDown) {
            // In remote file mode with dragging possible, an escape key goes out first if a
            // gesture was already handled, and isEscapePending records that. Otherwise drag mode
            // only starts when no gesture was handled.
            if ((ScreenUtils.isDragEnabled() || isConnecting) && RemoteControlPresenter.isRemoteFileMode) {
                if (isGestureHandled) {
                    ((RemoteControlPresenter) presenter).sendKeyName("escape");
                    isEscapePending = true;
                }
                isDragMode = true;
            } else if (!isGestureHandled) {
                isDragMode = true;
            }
        }
        // For source 20482, a move within 10 px of the down point on both axes resets the counter.
        // The next move is then treated as the first again, so the long-press check can still fire
        // while the finger stays put.
        if (motionEvent.getSource() == 20482 && !isDragMode && Math.abs(motionEvent.getX() - downX) < 10.0F && Math.abs(motionEvent.getY() - downY) < 10.0F) {
            dragCounter.set(0L);
        }
        LogUtil.logInfo(TAG, "determineWhetherDragMode isSignerFingerDragMode=" + isDragMode + "\n");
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
        refreshInputLayout();
    }

    public final void scheduleDelayedHide() {
        // The control layout update runs 300 ms later through delayHandler.
        delayHandler.postDelayed(() -> updateControlLayout(), 300L);
    }

    @Override
    public void onCustomPointerReady(Bitmap bitmap, int i, int i2) {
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
            mVirtualMouseView.setCustomPointerImageView(bitmap, i / 2, i2 / 2, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            setMousePointerImage(scaleBitmap(bitmap, 0.5f), i / 2, i2 / 2);
            return;
        }
        mVirtualMouseView.setCustomPointerImageView(bitmap, i, i2, bitmap.getWidth(), bitmap.getHeight());
        setMousePointerImage(bitmap, i, i2);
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
        LogUtil.logError(TAG, "setIsMousePointerMode isMousePointerMode =" + isMousePointerMode);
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
            LogUtil.logDebug("算出来item高度后的余数：", remainder);
            ViewUtils.setMargins(mCombinationRecycleView, DensityUtils.dp2px(7.0F), 0, DensityUtils.dp2px(7.0F), remainder + 1);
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
        if (bottomInvalidTouchHelper != null && bottomInvalidTouchHelper.isInQuaviBex()) {
            delayHandler.postDelayed(() -> adjustShortcutBarForIme(), 20L);
        }
        mImeBottomView.setVisibility(View.VISIBLE);
        setShortcutBarVisible(true);
        mCombinationKeyLayout.setVisibility(View.VISIBLE);
        mCombinationRecycleView.setVisibility(View.VISIBLE);
        setPadSelected(true);
        refreshInputLayout();
        LogUtil.logError(TAG, "mCombinationKeyLayout=" + mCombinationKeyLayout.getHeight() + " 键盘加快捷键高度：" + (getKeyboardHeight() + getShortcutBarHeight()) + " " + combinationKeys.size() + " " + i + " " + DensityUtils.dp2px((itemDecorationCount / i) * 62 + 40));
    }

    @Override
    public void onRightClick() {
        LogUtil.logDebug(TAG, "onRightKeyDown~~~~~~~");
        isRightKeyDown = true;
        mLeftRightMouseView.setRightMouseKeyBackground(2131558498);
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

    public void hideFullScreenMask() {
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
}
