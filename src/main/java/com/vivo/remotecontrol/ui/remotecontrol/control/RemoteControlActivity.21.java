package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import remote.RemoteDataManager;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.FunctionType;
import com.vivo.remotecontrol.helper.RemoteControlHelper;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;

import app.control.SuspensionListener;
import app.control.GestureManager;

import app.quavibex.QuaviBexHelper;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

import connect.ConnectChangeManager;

import app.bralenix.BraleNixManager;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import app.cast.PresentationManager;
import utils.CompatManager;
import app.util3.ControlMouseListener;
import app.util3.DeviceManager;
import app.util3.DeviceUtils;
import app.util3.DeviceUtils2;
import app.util3.DisplayUtils;
import app.util3.EventTracker;
import app.util3.HoverEventHandler;
import app.util3.InputDeviceManager;
import app.util3.LogUtil2;
import app.util3.PrefsUtil;
import app.util3.SafeHandler;
import utils.ThreadUtils;
import app.util3.TwoFingerTapDetector;
import upload.UploadToPcManager;
import rtc.RtcSdk;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {

    private static final int HIDE_PRIMARY = 4660;

    public static boolean imeInterceptActive = false;
    public static boolean isActivityResumed = true;
    public static boolean isInMultiWindowMode = false;
    public float mAccumulatedOffset;
    public SafeHandler delayHandler;
    public float secondPointerDownY;
    public float downX;
    public float cursorX;
    public float mMouseLeft;
    public float mouseBottom;
    public Rect touchPadRect;
    public HoverEventHandler hoverHandler;
    public int mTargetX;
    public UploadToPcManager.UploadItemListener deviceListener;
    public int mTargetY;
    public float mLastTranslateY;
    public GestureManager gestureManager;
    public TwoFingerTapDetector mTwoFingerListener;

    // ============================= View Declarations =============================
    @BindView(R.id.iv_back)
    ImageView ivBack;
    public float mousePointerX;
    public float mousePointerY;
    public ControlMouseListener connectionTimer;
    @BindView(R.id.connect_layout)
    ConstraintLayout mConnectLayout;
    @BindView(R.id.contol_win)
    CustomizedSurfaceView mControlWindow;
    @BindView(R.id.dotted_box_view)
    ImageView mDottedBoxView;
    @BindView(R.id.full_screen_adapt_root)
    ConstraintLayout mFullScreenAdapt;
    @BindView(R.id.input_intercept_edit_text)
    ImeInterceptView mInputInterceptEditText;
    @BindView(R.id.drag_move_layout)
    DragMoveLayout2 mKeyMousePadView;
    @BindView(R.id.mouse_pointer_view)
    ImageView mMousePointer;
    @BindView(R.id.root_view)
    ConstraintLayout mRootView;
    @BindView(R.id.refresh_layout_bottom)
    ConstraintLayout mShortcutBar;
    public CombinationKeyAdapter combinationKeyAdapter;
    public int leftEdge;
    public int rightEdge;
    public int topEdge;
    public int bottomEdge;
    public float lastTouchX2;
    public float lastTouchY2;
    public ScheduledFuture scheduledTask;
    public boolean hasPendingAction = false;
    public boolean isMousePointerMode2;
    public boolean isMultimediaPending;
    public boolean isFileModeMultimedia;
    public boolean isCursorLocked;
    /**
     * is mouse left key down or not
     */
    public boolean isLeftKeyDown;
    /**
     * is mouse right key down or not
     */
    public boolean isRightKeyDown;
    public boolean pointerCaptured;
    public boolean isDraggingSelection;
    public boolean isGestureHandled;
    public boolean firstFrameRendered;
    public boolean isLockPortrait;
    public boolean isControlPaused;
    public boolean isControlViewCreated;
    public boolean isMouseModeActive;
    public long fingerDownTime;
    public boolean isDragMode;
    public boolean isDragging;
    public AtomicLong dragCounter;
    public int mScreenHeightPx;
    public int dottedBoxState;
    public int lastFingerY;
    public boolean isAutoShowMenu;
    public final QuaviBexHelper quaviBexHelper;
    public boolean cancelClicked;
    public final RemoteControlHelper remoteControlHelper;
    public boolean isConnectStatusShown;
    public long lastFrameTime;
    public boolean isMultimediaAutoOpened;
    public int lastRotation;
    public Set mEventSources;
    public long lastDownTime;
    public boolean hasStopped;
    public boolean multimediaResumeFlag;
    public Handler mHandler;
    public final BraleNixManager.TaskListener keyListener;
    public ConnectChangeManager.OrientationChangeListener mOrientationChangeListener;
    public int mAdjustMode;
    public final View.OnDragListener mDragListener;
    public float cumulativeOffsetY;
    public int mMouseOffsetY;
    public long lastLayoutTime;
    public float minOffsetX;
    public float lastY;
    public float lastEventX;
    public float lastEventY;


    @Override
    public void onFirstFrameRendered() {
        LogUtil2.error(TAG,  "onFirstFrameRendered，音视频显示第一帧.");
        // Setup runs only once the session is ready, the connect status is not shown and the user
        // has not cancelled; firstFrameRendered then unlocks touch handling.
        if (!isConnectStatusShown && ((RemoteControlPresenter) presenter).isSessionReady() && !cancelClicked) {
            submitPairCode();
            firstFrameRendered = true;

            ((RemoteControlPresenter) presenter).cancelRetry();
            RemoteDataManager.getInstance(this).bindDevice(DeviceManager.getInstance(this).getDeviceNo(), "AC10011",
                    getApplicationContext().getString(2131755141), DeviceUtils2.getAppVersionCode(this),
                    ((RemoteControlPresenter) presenter).getSessionId());
            scheduleDelayedHide();
            if (isAutoShowMenu && !((RemoteControlPresenter) presenter).isPrivateScreenModeSaved() && !PrefsUtil.isDialogSetStatus(getBaseContext())) {
                // Stops here before the menu is posted if the window is gone or the activity is
                // destroyed. In that case the pending-task resume and the drag setup below are
                // skipped too.
                if (mControlWindow == null || isDestroyed()) {
                    return;
                }
                mControlWindow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RemoteControlActivity.this.showBottomSheetMenu();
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
        quaviBexHelper.onMultiWindowModeChanged(isInMultiWindowMode);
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
        ThreadUtils.runOnUiThread(new Runnable() {

            public final void resetScreenSize() {
                RemoteControlActivity activity = RemoteControlActivity.this;
                activity.mControlWindow.resetAvailableScreenSize(RemoteControlActivity.getAvailableWidth(activity),
                        RemoteControlActivity.getAvailableHeight(RemoteControlActivity.this), true);
            }

            @Override
            public void run() {
                LogUtil2.info(RemoteControlActivity.getInfoTag(RemoteControlActivity.this),
                        "isStopMultimediaTransfer=" + RemoteControlActivity.isStopMultimediaTransfer(RemoteControlActivity.this));
                // Multimedia transfer stopped while in the background is reopened with type 1, and
                // both stop flags are cleared so it is not reopened twice.
                if (RemoteControlActivity.isStopMultimediaTransfer(RemoteControlActivity.this)
                        || ((RemoteControlPresenter) RemoteControlActivity.getRemotePresenter(RemoteControlActivity.this)).isStopMultiMediaTransfer()) {
                    LogUtil2.error(RemoteControlActivity.getErrorTag(RemoteControlActivity.this), "send pc to open MultimediaTransfer");
                    FunctionType type = new FunctionType("multimediaTransfer", false, 1);
                    ((RemoteControlPresenter) RemoteControlActivity.getControlPresenter(RemoteControlActivity.this)).sendFunctionMessage(type);
                    RemoteControlActivity.setStopMultimediaTransfer(RemoteControlActivity.this, false);
                    ((RemoteControlPresenter) RemoteControlActivity.getMediaPresenter(RemoteControlActivity.this)).setStopMultiMediaTransfer(false);
                }
                if (RemoteControlActivity.needsStateRestore(RemoteControlActivity.this)) {
                    RemoteControlActivity.restoreMultimediaState(RemoteControlActivity.this);
                }

                // The screen-size reset is posted to the delay handler rather than run inline, so
                // it runs after the current UI work, when the window size may have settled.
                RemoteControlActivity.getDelayHandler(RemoteControlActivity.this).post(() -> resetScreenSize());
                if (RemoteControlActivity.shouldReopenMultimedia(RemoteControlActivity.this)) {
                    FunctionType functionType = new FunctionType("multimediaTransfer", false, 3);
                    ((RemoteControlPresenter) RemoteControlActivity.getSendPresenter(RemoteControlActivity.this)).sendFunctionMessage(functionType);
                    ((RemoteControlPresenter) RemoteControlActivity.getFilePresenter(RemoteControlActivity.this)).setSipFlag(true);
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
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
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
        LogUtil2.debug(TAG, "onTouchEvent ==" + event + " isMousePointerMode=" + isMousePointerMode2 + ",mControlViewCreated=" + isControlViewCreated);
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
        if (isMousePointerMode2 && (event.isFromSource(4098) || event.isFromSource(20482))
                && (DeviceUtils.isFoldDevice() || DeviceUtils.isFlipDevice() && !isInBottomInvalidTouchRect(event) || hasPointerCapture())) {
            LogUtil2.info(TAG, "点击屏幕指针模式切换为触屏模式");
            mRootView.releasePointerCapture();
            isMousePointerMode2 = false;
            showLockedState(false, isCursorLocked);
        }

        // On a flip device with the screen locked, a touch-screen tap inside the touch pad area
        // switches to pointer mode. Pointer capture is requested only if neither the activity nor
        // the root view holds it and an external input flag is set.
        if (!isMousePointerMode2 && DeviceUtils.isFlipDevice()
                && isScreenLocked()
                && event.isFromSource(InputDevice.SOURCE_TOUCHSCREEN)
                && isInTouchPadRect(event)
        ) {
            LogUtil2.info(TAG, "折叠屏悬停模式点下方切换为指针模式");
            isMousePointerMode2 = true;
            setMousePointerMode(false);
            if (!hasPointerCapture() && !mRootView.hasPointerCapture() && InputDeviceManager.getInstance(this).isExternalFlagSet()) {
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
            motionEvent = toMouseEvent(event);
        } else {
            motionEvent = event;
        }
        gestureManager.onTouchEvent(motionEvent);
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
                if (!isMousePointerMode2) {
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
                if (!isMousePointerMode2 && System.currentTimeMillis() - lastLayoutTime > 230L) {
                    adjustPointerMargins((int) x, (int) y);
                    ((RemoteControlPresenter) presenter).dealMouseMoveSend(minOffsetX, lastY, x - mControlWindow.getLeftEdge(), y - mControlWindow.getTopEdge());
                }
                mControlWindow.setPointerCount(0);
                mControlWindow.recordDownPoints(motionEvent);
                fingerDownTime = motionEvent.getDownTime();
                isDragMode = false;
                isDragging = false;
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
                        isDragMode = true;
                    }
                }
                cancelScheduledTasks();

                break;
            case MotionEvent.ACTION_MOVE:
                // 0: touchpad or hover source, 1: touch screen
                int inputSource;
                if (hoverHandler != null && motionEvent.getSource() != 4098) {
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
                if (!isDragMode && (inputSource == 0 || !isScreenLocked()) && Math.abs(moveX) < 3.0F && Math.abs(moveY) < 3.0F) {
                    lastTouchX2 = x;
                    lastTouchY2 = y;
                    LogUtil2.info(TAG, "\u5904\u7406\u624b\u6307\u6296\u52a8 \u79fb\u52a8\u8ddd\u79bb\u5c0f\u4e8e3 \u5ffd\u7565");
                    return true;
                }
                cancelScheduledTasks();
                determineDragMode(motionEvent);
                //between the big move distance not send
                if (Math.abs(x - lastTouchX2) > 100 || Math.abs(y - lastTouchY2) > 100) {
                    sendTouchEvent(x, y, "up", false);
                }
                lastTouchX2 = x;
                lastTouchY2 = y;

                if (!isMousePointerMode2) {
                    leftEdge = mControlWindow.getLeftEdge();
                    rightEdge = mControlWindow.getRightEdge();
                    topEdge = mControlWindow.getTopEdge();
                    bottomEdge = mControlWindow.getBottomEdge();
                }
                // In drag mode the second finger drives the drag: its offset is measured from the
                // last second-finger point, which is then replaced, so each move sends only the
                // new step.
                if (motionEvent.getPointerCount() == 2) {
                    if (isDragMode) {
                        float distanceX = motionEvent.getX(1);
                        float distanceY = motionEvent.getY(1);
                        float moveOffsetX = distanceX - mAccumulatedOffset;
                        float moveOffsetY = distanceY - secondPointerDownY;
                        mAccumulatedOffset = distanceX;
                        secondPointerDownY = distanceY;
                        handleSingleFingerMove(motionEvent, distanceX, distanceY, moveOffsetX, moveOffsetY);
                    } else {
                        handleTwoFingerMove(motionEvent, moveX, moveY);
                    }
                } else if (mControlWindow.getPointerCounter() <= 0 && motionEvent.getPointerCount() == 1) {
                    LogUtil2.info(TAG, "---onTouchEvent===  eventX=" + x + ",eventY=" + y + ",dx==" + moveX + ",dy==" + moveY);
                    handleSingleFingerMove(motionEvent, x, y, moveX, moveY);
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
                if (isDragMode || isDragging) {
                    if (!isMousePointerMode2) {
                        ((RemoteControlPresenter) presenter).dealMouseMove((int) mMousePointer.getX() - mControlWindow.getLeftEdge(), (int) mMousePointer.getY() - mControlWindow.getTopEdge(), (int) mMousePointer.getX() - mControlWindow.getLeftEdge(), (int) mMousePointer.getY() - mControlWindow.getTopEdge(), "up");
                    } else {
                        int centerX = getPointerCenterX();
                        int pointerCenterY = getPointerY();
                        ((RemoteControlPresenter) presenter).dealMouseMove(centerX, pointerCenterY, centerX, pointerCenterY, "up");
                    }
                    isDraggingSelection = false;
                    isDragMode = false;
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
            if (!hasPointerCapture()
                    && mConnectLayout.getVisibility() != View.VISIBLE
                    && !mRootView.hasPointerCapture()
                    && InputDeviceManager.getInstance(this).isExternalFlagSet()
            ) {
                mRootView.requestPointerCapture();
                isMousePointerMode2 = true;
                LogUtil2.info(TAG, "requestPointerCapture");
            }
        } else {
            isMousePointerMode2 = false;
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
}
