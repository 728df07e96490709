package com.vivo.remotecontrol.ui.remotecontrol.control;

import aa.DensityUtils;
import aa.DeviceUtils;
import aa.PreferenceStore;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dragdrop.DragMonitorWrapper;

import butterknife.BindView;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.FunctionItem;
import com.vivo.remotecontrol.entiy.FunctionType;
import com.vivo.remotecontrol.entiy.PCKeyEvent;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.FunctionSelectAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import app.control.SuspensionListener;

import app.quavibex.QuaviBexHelper;
import app.quavibex.QuaviBexInfo;
import app.quavibex.QuaviBexUtil;

import java.util.List;
import java.util.concurrent.ScheduledFuture;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import app.util3.ControlMouseListener;
import app.util3.EventTracker;
import app.util3.InputDeviceManager;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import app.util3.PrefsUtil;
import app.util3.SafeHandler;
import app.util3.ThreadUtils;

/**
 * Remote-control screen. It draws the local mouse pointer and its two duplicate images, manages
 * hang mode, and turns function-panel commands into messages sent through the presenter.
 */
public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter>
        implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {
    /**
     * Pointer box width in px. setMousePointerImage reuses it with SCROLL_STEP_PX as the pointer
     * view's width and height, so both stay 32dp.
     */
    public static final int iconSizePx = DensityUtils.dp2px(32.0F);
    public static final int SCROLL_STEP_PX = DensityUtils.dp2px(32.0F);

    /**
     * Pixel offsets of the first duplicate pointer from the main pointer. They apply only when
     * drawMousePointerMove is called with isAddOffset true.
     */
    public static int duplicationOffsetX = 15;
    public static int duplicationOffsetY = 21;

    /**
     * Pixel offsets of the second duplicate pointer, applied under the same isAddOffset rule as
     * the first.
     */
    public static int duplicationSOffsetX = 5;
    public static int duplicationSOffsetY = 21;

    @BindView(R.id.layout_root_view)
    ConstraintLayout mRootView;

    @BindView(R.id.control_mouse_pad_view)
    VirtualMouseView mVirtualMouseView;

    @BindView(R.id.fl_mouse_pointers)
    View mMask;

    @BindView(R.id.full_screen_adapt)
    ConstraintLayout mFullScreenAdapt;

    @BindView(R.id.touchpad_view)
    KeyMousePadView mTouchpadKeyMousePadView;

    @BindView(R.id.key_mouse_pad_view)
    DragMoveLayout2 mKeyMousePadView;

    @BindView(R.id.adjust_screen)
    ConstraintLayout mAdjustScreen;

    @BindView(R.id.mouse_pointer)
    ImageView mMousePointer;

    @BindView(R.id.mouse_pointer_duplication)
    ImageView mMousePointerDuplication;

    @BindView(R.id.mouse_pointer_duplication_s)
    ImageView mMousePointerDuplicationS;

    @BindView(R.id.combination_key)
    LinearLayout mCombinationKeyLayout;

    public SafeHandler delayHandler;
    public SafeHandler delayedTaskRunner;
    public Handler handler;
    public float mAccumulatedOffset;
    public float mAccumulatedOffsetY;
    public float mMouseTop;
    public float mMouseLeft;
    public float cursorX;
    public ShortcutKeyBoardAdapter shortcutAdapter;
    public long hangStartTime;
    /**
     * 横竖屏状态保存
     */
    public int mRotation;

    public List functionItems;
    public FunctionSelectAdapter functionSelectAdapter;
    public boolean isFold;
    public int clickedItemPosition;
    public int leftEdge;
    public int mScreenHeightPx;
    public int availableScreenHeight;
    public int adjustBottomRectHeight;
    public FrameLayout.LayoutParams pointerLayoutParams;
    public FrameLayout.LayoutParams duplicationLayoutParams;
    public FrameLayout.LayoutParams duplicationSLayoutParams;

    public ScheduledFuture scheduledTask;

    public CombinationKeyAdapter combinationKeyAdapter;
    public NetworkMonitor.ConnectionStateListener deviceStateListener;

    public boolean isMousePointerMode2;
    public boolean isAudioOpen;
    public boolean isRemoteAudioOpen;
    public boolean isOnClickMouse;
    public boolean isSessionStopped;
    public boolean isLockPortrait;
    public boolean imeShownNormal;
    public boolean isCombinationKeyShown;
    public boolean imeShownFallback;

    public int mMouseOffset;
    public int mMouseOffsetY;
    public int mCursorPivotX;
    public int pointerPaddingLeft;
    public int mAdjustMode2;

    public final QuaviBexHelper bottomInvalidTouchHelper;
    public int[] topBottomHeight;
    public boolean wasOnClickMouse;

    //调节屏幕
    public boolean isAdjustScreenShown;
    public boolean isDragging2;

    public void setPadSelected(boolean flag) {
        if (mKeyMousePadView != null) {
            mKeyMousePadView.setKeyPadSelected(flag);
        }
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.setKeyPadSelected(flag);
        }
    }

    public final void restoreAutoRotation() {
        setRequestedOrientation(-1);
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
                showDragDownloadDialog(2131755266);
                return;
            }
            if (DragMonitorWrapper.getInstance().getDragMode() == 2) {
                setPointerRotation(2131755266);
            }
        }
    }

    @Override
    public void exitFullScreenAdapt() {
        // Clears every queued delayed task first, so a task posted earlier cannot run after the
        // adapt layer is hidden.
        delayedTaskRunner.removeCallbacksAndMessages(null);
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
                EventTracker.trackExitRemoteControl("3", connectDuration, pushType, RemoteControlPresenter.isRemoteFileMode, getFunctionItemsNames(), getSelectedKeysText());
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
        topBottomHeight = QuaviBexUtil.calculateTopBottomHeight(quaviBexInfo, mRootView);
        LogUtil2.logInfo(tag, "enterQuaviBex topBottomHeight[0] = " + topBottomHeight[0] + ", topBottomHeight[1] = " + topBottomHeight[1]);
        // The click-mouse state is captured on entry, before setMousePointerMode runs, and later
        // restored onto the touchpad.
        wasOnClickMouse = isOnClickMouse;
        if (isVirtualMouseVisible()) {
            showShortToast(getString(2131755180));
        }
        // Only a positive top height forces pointer mode and shifts the layout. Pointer capture is
        // requested only when a mouse is connected and capture is not already held.
        if (topBottomHeight[0] > 0) {
            setMousePointerMode(true, false, false);
            applyQuaviBexTopHeight(topBottomHeight[0], true);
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
                showCombinationKey(false, false);
            }
            if (((RemoteControlPresenter) presenter).isFullScreenAdapt()) {
                ((RemoteControlPresenter) presenter).setQuaviBex(true);
            }
            // The keyboard state is reset when the remote soft keyboard is up in remote file mode,
            // or when the local soft keyboard is up outside it.
            if (RemoteControlPresenter.isRemoteFileMode || !((RemoteControlPresenter) presenter).isSoftKeyboardShown()) {
                if (RemoteControlPresenter.isRemoteFileMode && ((RemoteControlPresenter) presenter).isRemoteSoftKeyboardShown()) {
                    mTouchpadKeyMousePadView.resetKeyboardState();
                }
            } else {
                mTouchpadKeyMousePadView.resetKeyboardState();
            }
            // The key pad is hidden now and reselected after 500ms, once the hang-mode layout has
            // settled.
            if (mKeyMousePadView != null && mKeyMousePadView.isKeyPadShowing()) {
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
                dismissFunctionPanel();
                // Panel-closing commands defer their real work by 200ms on delayHandler, so the
                // dismissal runs first.
                delayHandler.postDelayed(new FullScreenAdaptTask(this), 200L);
                return;
            }
            case "touch_mode":
                LogUtil2.logDebug(tag, "user click change mode,isMousePointerMode cur=" + isMousePointerMode2);
                setMousePointerMode(!isMousePointerMode2, false, true);
                return;
            case "show_desktop": {
                dismissFunctionPanel();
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
                dismissFunctionPanel();
                delayHandler.postDelayed(new FinishRemoteControlTask(this), 200L);
                EventTracker.trackFunctionClick("5", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "adjust_screen": {
                // Toggles the state. A fresh list is then built from the presenter, and the item
                // at the same position supplies the new visual state. This relies on both lists
                // having the same order.
                isAdjustScreenShown ^= true;
                FunctionItem newItem = (FunctionItem) ((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode2, isAudioOpen, isScreenExpanded, isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyScreen(), isAdjustScreenShown).get(clickedItemPosition);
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
                    applyOrientation(4);
                    EventTracker.trackFunctionClick("3", "1", RemoteControlPresenter.isRemoteFileMode);
                    isLockPortrait = false;
                    showShortToast(getString(2131756119));
                } else {
                    applyOrientation(14);
                    mRotation = getResources().getConfiguration().orientation;
                    EventTracker.trackFunctionClick("3", "0", RemoteControlPresenter.isRemoteFileMode);
                    isLockPortrait = true;
                    showShortToast(getString(2131756110));
                }
                // The whole list is rebuilt because the lock state can change several items. In
                // remote file mode it takes the remote audio flag.
                functionItems.clear();
                functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode2, RemoteControlPresenter.isRemoteFileMode ? isRemoteAudioOpen : isAudioOpen, isScreenExpanded, isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyScreen(), isAdjustScreenShown));
                functionSelectAdapter.notifyDataSetChanged();
                return;
            }
            case "open_finder": {
                dismissFunctionPanel();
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
                            mKeyMousePadView.hideKeyboard();
                        }
                        if (mTouchpadKeyMousePadView != null && mTouchpadKeyMousePadView.isShown()) {
                            mTouchpadKeyMousePadView.hideKeyboard();
                        }
                    }
                }
                // This check comes after the keyboard handling, so the keyboard may already be
                // hidden when the toast is shown and the toggle is skipped.
                if (((RemoteControlPresenter) presenter).isFullScreenAdapt() && !((RemoteControlPresenter) presenter).isPrivacyScreenSupported()) {
                    showShortToast(getString(2131755500));
                    return;
                }
                ((RemoteControlPresenter) presenter).setPrivacyScreen(!((RemoteControlPresenter) presenter).isPrivacyScreen());
                // The message is built after the toggle, so it carries the new privacy state: 1
                // for on, 0 for off.
                FunctionType type = new FunctionType("privacyScreen", ((RemoteControlPresenter) presenter).isPrivacyScreen(), ((RemoteControlPresenter) presenter).isPrivacyScreen() ? 1 : 0);
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                FunctionItem newItem = (FunctionItem) ((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode2, RemoteControlPresenter.isRemoteFileMode ? isRemoteAudioOpen : isAudioOpen, isScreenExpanded, isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyScreen(), isAdjustScreenShown).get(clickedItemPosition);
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
                dismissFunctionPanel();
                FunctionType type = new FunctionType("openDock");
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                EventTracker.trackFunctionClick("18", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "fold":
                dismissFunctionPanel();
                return;
            case "power_management": {
                dismissFunctionPanel();
                delayHandler.postDelayed(new PowerManagementTask(this), 200L);
                EventTracker.trackFunctionClick("6", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "land_screen":
                // Switches to the opposite orientation: 0 is landscape and 1 is portrait.
                if (DeviceUtils.isPortrait()) {
                    applyOrientation(0);
                    return;
                }
                applyOrientation(1);
                return;
            case "gesture_guide": {
                dismissFunctionPanel();
                ((WindowManager) getSystemService("window")).getDefaultDisplay().getRotation();
                openGestureGuide();
                EventTracker.trackFunctionClick("2", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "launch_pad": {
                dismissFunctionPanel();
                FunctionType type = new FunctionType("openLaunchpad");
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                EventTracker.trackFunctionClick("16", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "open_audio": {
                if (!RemoteControlPresenter.isRemoteFileMode) {
                    isAudioOpen ^= true;
                    functionItems.clear();
                    functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode2, isAudioOpen, isScreenExpanded, isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyScreen(), isAdjustScreenShown));
                    functionSelectAdapter.notifyDataSetChanged();
                    ((RemoteControlPresenter) presenter).setAudioOpen(isAudioOpen);
                    // 3 asks to open audio transfer and 2 asks to close it.
                    FunctionType type = isAudioOpen ? new FunctionType("multimediaTransfer", false, 3)
                            : new FunctionType("multimediaTransfer", false, 2);
                    ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                    if (isAudioOpen) {
                        showShortToast(getString(2131756118));
                        EventTracker.trackFunctionClick("9", "1", RemoteControlPresenter.isRemoteFileMode);
                        return;
                    }
                    showShortToast(getString(2131756109));
                    EventTracker.trackFunctionClick("10", "0", RemoteControlPresenter.isRemoteFileMode);
                    return;
                }
                FunctionType type;
                // In remote file mode, opening only sends the request. isRemoteAudioOpen and the
                // list are not changed here.
                if (!isRemoteAudioOpen) {
                    type = new FunctionType("multimediaTransfer", false, 3);
                } else {
                    functionItems.clear();
                    // In this branch !isRemoteAudioOpen is false, so the list is rebuilt showing
                    // audio off before the flag is cleared.
                    functionItems.addAll(((RemoteControlPresenter) presenter).getFunctionItems(isFold, isMousePointerMode2, !isRemoteAudioOpen, DeviceUtils.isScreenExpanded(), isLockPortrait, ((RemoteControlPresenter) presenter).isPrivacyScreen(), isAdjustScreenShown));
                    functionSelectAdapter.notifyDataSetChanged();
                    ((RemoteControlPresenter) presenter).setAudioOpen(!isRemoteAudioOpen);
                    type = new FunctionType("multimediaTransfer", false, 2);
                    showShortToast(getString(2131756109));
                    EventTracker.trackFunctionClick("10", "0", RemoteControlPresenter.isRemoteFileMode);
                    isRemoteAudioOpen = false;
                }
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                return;
            }
            case "dispatch_center": {
                dismissFunctionPanel();
                FunctionType type = new FunctionType("openControlCenter");
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                EventTracker.trackFunctionClick("15", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "task_manager": {
                dismissFunctionPanel();
                FunctionType type = new FunctionType("taskManager");
                ((RemoteControlPresenter) presenter).sendFunctionMessage(type);
                EventTracker.trackFunctionClick("8", "", RemoteControlPresenter.isRemoteFileMode);
                return;
            }
            case "switch_screen": {
                EventTracker.trackFunctionClick("11", "", RemoteControlPresenter.isRemoteFileMode);
                // The click is tracked even when full-screen adapt blocks the screen switch.
                if (((RemoteControlPresenter) presenter).isFullScreenAdapt()) {
                    showShortToast(getString(2131755503));
                    return;
                }
                dismissFunctionPanel();
                delayHandler.postDelayed(new SwitchScreenTask(this), 200L);
                return;
            }
            case "switch_window": {
                dismissFunctionPanel();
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
}
