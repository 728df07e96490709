package com.vivo.remotecontrol.ui.remotecontrol.control;

import common.PreferenceStore;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import remote.RemoteDataManager;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import app.control.GestureManager;
import app.control.SuspensionListener;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import app.bralenix.BraleNixManager;

import upload.UploadToPcManager;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import app.util3.NetworkMonitor;
import app.util3.ControlMouseListener;
import app.util3.EventTracker;
import app.util3.DeviceManager;
import app.util3.DeviceUtils2;
import app.util3.HoverEventHandler;
import app.util3.TwoFingerTapDetector;
import app.util3.LogUtil2;
import app.util3.SafeHandler;
import app.util3.ToastHelper;
import app.cast.PresentationManager;

/**
 * Remote-control screen. Touch, two-finger and keyboard events become mouse actions sent through
 * the presenter. The view is a scaled surface bounded by
 * getTopEdge/getBottomEdge/getLeftEdge/getRightEdge.
 */
public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {

    /**
     * Static, so every instance of this activity shares the value. initViews resets it to 0.
     */
    public static int lastTouchX;
    public static int lastTouchY;

    public static boolean fixedPointerMode = false;
    public static int duplicationOffsetX = 15;
    public static boolean autoDownPageMode = false;
    public static boolean isInMultiWindowMode = false;

    public float touchX;
    public ScheduledFuture mPendingHideTask;
    public SafeHandler delayHandler;
    public SafeHandler delayedTaskRunner;
    public float touchY;
    public float mouseBottom;
    public float mMouseLeft;
    public float cursorX;
    public Rect bottomRectInWindow;  //输入法控件位置区域
    public HoverEventHandler hoverHandler;
    public List functionItems;
    public NetworkMonitor.Listener networkListener;
    public GestureManager gestureRecognizer;  // 手势识别管理器
    public TwoFingerTapDetector mTwoFingerListener;
    public float mousePointerX;
    public ControlMouseListener connectionTimer;

    @BindView(R.id.cdtw_control_layout)
    CustomizedSurfaceView mControlWindow;

    @BindView(R.id.f1_f12_shortkey)
    LinearLayout mF1F12ShortKeyLayout;  // F1-F12 快捷键布局

    @BindView(R.id.mLlImeBottomView)
    LinearLayout mImeBottomView;        // 底部键盘视图

    @BindView(R.id.cdtw_mouse_pointer)
    ImageView mMousePointer;  // 鼠标指针图标

    @BindView(R.id.cons_shortcut_bar)
    ConstraintLayout mShortcutBar;      // 水平快捷键外部容器布局

    @BindView(R.id.shortcut_recyclerview)
    RecyclerView mShortcutRecycleView;  // 水平快捷键布局

    @BindView(R.id.virtual_mouse)
    VirtualMouseView mVirtualMouseView;

    /**
     * The callback used by Android to manage the view inset animations.
     */
    public RootViewDeferringInsetsCallback insetsCallback;
    public ScheduledFuture scheduledTask;
    public boolean isRecoveringFromBackground = false;
    public boolean hasPendingAction = false;
    public boolean mIsDragging = false;
    public boolean mIgnoreConfigChange = false;
    public final float density;
    public boolean isCursorLocked; // 标记“点击操作是否锁定”状态
    public boolean isControlPaused;                            // 控制暂停
    public int currentLayoutHeight;
    public int lastFingerY;
    public boolean isConnecting;
    public boolean isTargetYQueued;
    public boolean isControlMode;
    public boolean isMousePointerMode;
    public Handler mHandler;
    public final UploadToPcManager.Listener uploadListener;
    public BraleNixManager.Listener downloadListener;
    public float mAccumulatedOffset;
    public int mAdjustMode; // 调整模式
    public float mLastAdjustHeight;
    public float mScrollOffset;
    public boolean isAdjustingY;
    public long lastLeftClickTime;  // 记录上次左键点击的时间戳
    public BroadcastReceiver broadcastReceiver;

    @Override
    public void initViews() {
        // Session data from the launching intent must be set before the SIP account is registered
        // and before any presenter call below.
        mPresenter.setSessionData(getIntent());
        mPresenter.registerSipAccount();
        RemoteDataManager.getInstance(getApplicationContext()).bindDevice(DeviceManager.getInstance(getApplicationContext()).getDeviceNo(), "AC10029",
                getApplicationContext().getString(2131756034), DeviceUtils2.getAppVersionCode(getApplicationContext()), "");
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
        isCursorLocked = mPresenter.isClickMouseOn();
        initMessageHandler();  // 初始化消息处理器
        delayedTaskRunner = new SafeHandler();  // 创建延时任务处理器
        
        // 创建手势管理器并设置手势回调
        gestureRecognizer = new GestureManager(getApplicationContext(), new GestureManager.GestureCallback() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                LogUtil2.logDebug(RemoteControlActivity.getSingleTapTag(RemoteControlActivity.this), "onSingleTapUp() called with: motionEvent = [" + motionEvent + "]");
                if (!RemoteControlActivity.isControlMode(RemoteControlActivity.this)) {
                    return false;
                }
                if (RemoteControlActivity.isMousePointerMode(RemoteControlActivity.this)) {
                    if (RemoteControlActivity.isLongPressMode(RemoteControlActivity.this)) {
                        ((RemoteControlPresenter) RemoteControlActivity.getTapPresenter(RemoteControlActivity.this)).dealRightMouseKey(RemoteControlActivity.getPointerX(RemoteControlActivity.this), RemoteControlActivity.getPointerY(RemoteControlActivity.this), false);
                    } else {
                        if (((RemoteControlPresenter) RemoteControlActivity.getMousePresenter(RemoteControlActivity.this)).isRemoteFileMode) {
                            long currentTime = System.currentTimeMillis();
                            // Double-click rule in remote file mode. A second tap counts as a
                            // double-click only when it comes within 300 ms of the last single
                            // click and lands less than 20 px from it on both axes. For example, a
                            // tap 250 ms later and 15 px to the right sends a double-click at the
                            // first tap's cursor position. A tap 12 px right but 320 ms later is a
                            // new single click.
                            if ((currentTime - RemoteControlActivity.getLastLeftClickTime(RemoteControlActivity.this) < 300) && Math.abs(RemoteControlActivity.getCursorX(RemoteControlActivity.this) - RemoteControlActivity.getPointerX(RemoteControlActivity.this))<20 && Math.abs(RemoteControlActivity.getCursorY(RemoteControlActivity.this) - RemoteControlActivity.getPointerY(RemoteControlActivity.this)) < 20) {
                                ((RemoteControlPresenter) RemoteControlActivity.getDoubleTapPresenter(RemoteControlActivity.this)).dealLeftMouseKey(RemoteControlActivity.getCursorX(RemoteControlActivity.this), RemoteControlActivity.getCursorY(RemoteControlActivity.this), true);  // 执行双击
                            } else {
                                // The time and cursor are updated only on a single click, so a
                                // double-click leaves them unchanged. A third quick tap near the
                                // same spot gives another double-click.
                                RemoteControlActivity.setLastLeftClickTime(RemoteControlActivity.this, currentTime);  // 更新最后点击时间
                                RemoteControlActivity.setCursorX(RemoteControlActivity.this, RemoteControlActivity.getPointerX(RemoteControlActivity.this));  // 更新光标X坐标
                                RemoteControlActivity.setCursorY(RemoteControlActivity.this, RemoteControlActivity.getPointerY(RemoteControlActivity.this));  // 更新光标Y坐标
                                ((RemoteControlPresenter) RemoteControlActivity.getLongTapPresenter(RemoteControlActivity.this)).dealLeftMouseKey(RemoteControlActivity.getCursorX(RemoteControlActivity.this), RemoteControlActivity.getCursorY(RemoteControlActivity.this), false);  // 执行单击
                            }
                        } else {
                            ((RemoteControlPresenter) RemoteControlActivity.getMovePresenter(RemoteControlActivity.this)).dealLeftMouseKey(RemoteControlActivity.getPointerX(RemoteControlActivity.this), RemoteControlActivity.getPointerY(RemoteControlActivity.this), false);
                        }
                    }
                    RemoteControlActivity.applyPointerOffset(RemoteControlActivity.this, RemoteControlActivity.getPointerOffsetX(RemoteControlActivity.this), RemoteControlActivity.getPointerOffsetY(RemoteControlActivity.this));  // 应用鼠标偏移
                } else {
                    // Direct-touch mode. A tap less than 50 px outside the top or bottom edge is
                    // snapped onto that edge, so near-misses around the letterboxed surface still
                    // register. For example, with the top edge at 200, a tap at y=170 becomes
                    // y=200. A tap at y=140 is ignored.
                    float y = motionEvent.getY();  // 获取当前 Y 坐标
                    LogUtil2.logInfo(RemoteControlActivity.getEdgeTag(RemoteControlActivity.this), "mControlWindow.getTopEdge() - eventY=" + (mControlWindow.getTopEdge() - y) + "   eventY - mControlWindow.getBottomEdge()=" + (y - mControlWindow.getBottomEdge()));
                    if (mControlWindow.getTopEdge() > y && mControlWindow.getTopEdge() - y < 50.0F) {
                        motionEvent.setLocation(motionEvent.getX(), mControlWindow.getTopEdge());
                    } else if (y > mControlWindow.getBottomEdge() && (y - mControlWindow.getBottomEdge()) < 50.0F) {
                        motionEvent.setLocation(motionEvent.getX(), mControlWindow.getBottomEdge());
                    }
                    // Only taps inside the vertical edges are forwarded. Remote coordinates are
                    // relative to the surface, so the left and top edges are subtracted.
                    if (motionEvent.getY() >= mControlWindow.getTopEdge() && motionEvent.getY() <= mControlWindow.getBottomEdge()) {
                        LogUtil2.logError(RemoteControlActivity.getMotionTag(RemoteControlActivity.this), "motionEvent==" + motionEvent);
                        if(RemoteControlActivity.getHoverEventHandler(RemoteControlActivity.this)!=null && RemoteControlActivity.getHoverEventHandler(RemoteControlActivity.this).isInterceptEnabled()){

                            ((RemoteControlPresenter) RemoteControlActivity.getCursorPresenter(RemoteControlActivity.this)).dealRightMouseKey((int) motionEvent.getX() - mControlWindow.getLeftEdge(), (int)motionEvent.getY()-mControlWindow.getTopEdge(),false);
                        }else {
                            RemoteControlActivity.handleMotionEvent(RemoteControlActivity.this, motionEvent, false);
                        }
                    }
                }

                // This cleanup runs for every tap in control mode, whether or not a click was
                // sent. The tap itself is never consumed, because the method always returns false.
                RemoteControlActivity.setCursorLocked(RemoteControlActivity.this, false);
                RemoteControlActivity.setHoverActive(RemoteControlActivity.this, false);  // 取消悬停状态
                RemoteControlActivity.this.onLeftLongClick();
                RemoteControlActivity.this.resetCursorPosition();  // 重置光标位置
                RemoteControlActivity.refreshLayout(RemoteControlActivity.this);
                LogUtil2.logError(RemoteControlActivity.getCoordTag(RemoteControlActivity.this), ("motionEvent.getX()=" + motionEvent.getX() + " motionEvent.getY()=" + motionEvent.getY()));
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
                LogUtil2.logDebug(RemoteControlActivity.getScaleTag(RemoteControlActivity.this), "onScale() called with: detector = [" + scaleGestureDetector + "]");
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                LogUtil2.logDebug(RemoteControlActivity.getScaleBeginTag(RemoteControlActivity.this), "onScaleBegin() called with: detector = [" + scaleGestureDetector + "]");
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                LogUtil2.logDebug(RemoteControlActivity.getScaleEndTag(RemoteControlActivity.this), "onScaleEnd() called with: detector = [" + scaleGestureDetector + "]");
            }

            @Override
            public boolean onScroll2(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
                LogUtil2.logDebug(RemoteControlActivity.getSlipTag(RemoteControlActivity.this), "singleFingeronSlipProcess() called with: e1 = [" + motionEvent + "], e2 = [" + motionEvent1 + "], dx = [" + distanceX + "], dy = [" + distanceY + "]");
                return false;
            }

            @Override
            public boolean onTouchUp(MotionEvent motionEvent) {
                LogUtil2.logDebug(RemoteControlActivity.getUpTag(RemoteControlActivity.this), "onUp() called with: motionEvent = [" + motionEvent + "]");
                return false;
            }

            @Override
            public boolean onGestureSlip(GestureManager.GestureType gestureType, MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX) {
                return false;
            }
        });

        // 创建双指点击监听器并设置回调
        mTwoFingerListener=new TwoFingerTapDetector() {
            // Holds the scale returned by the last enlarge. It is -1 until the first enlarge.
            public float lastScale = -1f;
            @Override
            public void onTwoFingerDoubleTap(MotionEvent motionEvent) {
                LogUtil2.logInfo(RemoteControlActivity.getTwoFingerTag(RemoteControlActivity.this), "onTwoFingerDoubleTap---" + isScaleEnlarged(RemoteControlActivity.this));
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
                    showShortToast(getString(2131755931));
                    PresentationManager.getInstance(RemoteControlApplication.getInstance()).setShowing(false);
                }
                // The enlarge guide is shown only while its first-use preference is still true,
                // and never over another dialog that is showing.
                if (PreferenceStore.getInstance().getBoolean("FIRST_ENLARGE_GESTURE_GUIDE", true) && (getActiveDialog(RemoteControlActivity.this) == null || !getActiveDialog(RemoteControlActivity.this).isShowing())) {
                    showEnlargeGuide(RemoteControlActivity.this, 2);
                }
            }

            @Override
            public void onSingleTap(float x, float y) {
                LogUtil2.logDebug(RemoteControlActivity.getTwoFingerSingleTag(RemoteControlActivity.this), "onTwoFingerSingleTap");
                ToastHelper.delayFeedback(RemoteControlActivity.this, 100L);
                // In pointer mode, a two-finger tap right-clicks at the mouse pointer. Otherwise
                // it right-clicks at the tap point, converted to surface coordinates.
                if (isMousePointerMode(RemoteControlActivity.this)) {
                    ((RemoteControlPresenter) RemoteControlActivity.getTwoFingerPresenter(RemoteControlActivity.this)).dealRightMouseKey(RemoteControlActivity.getPointerX(RemoteControlActivity.this), RemoteControlActivity.getPointerY(RemoteControlActivity.this), false);
                } else {
                    ((RemoteControlPresenter) RemoteControlActivity.getTwoFingerTapPresenter(RemoteControlActivity.this)).dealRightMouseKey((int) x - mControlWindow.getLeftEdge(), (int) y - mControlWindow.getTopEdge(), false);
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
        mPresenter.scheduleRetry();
        mPresenter.setStopMultiMediaTransfer(false);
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
                    hideMouseView(RemoteControlActivity.this);
                    setMouseMode(RemoteControlActivity.this, false);
                    resetMouseState(RemoteControlActivity.this);
                }
                mF1F12ShortKeyLayout.setVisibility(View.GONE);
                mShortcutRecycleView.scrollToPosition(0);
                resetHandler(RemoteControlActivity.this, false);
                updateMouseBounds(RemoteControlActivity.this);
                finishShortcutAnimation(RemoteControlActivity.this);
            }
        }, 200L);
        EventTracker.track("5", mPresenter.isRemoteFileMode);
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
                    int newPointerY = getQuaviBexHelper(RemoteControlActivity.this).isInQuaviBex() ? getBottomCenter(RemoteControlActivity.this)[0] : (int) (getStartOffset(RemoteControlActivity.this) - current);
                    setPointerY(RemoteControlActivity.this, newPointerY);
                    // With no adjust mode, or with the screen locked, the available size is reset
                    // absolutely. Otherwise the window moves by the change in lift since the
                    // previous frame. This needs mLastAdjustHeight to hold the last frame's value.
                    if (mAdjustMode == 0 || isScreenLocked()) {
                        mControlWindow.resetAvailableScreenSize(getAdjustMode(RemoteControlActivity.this), getAdjustOffset(RemoteControlActivity.this), true);
                        applyMoveY(RemoteControlActivity.this, mControlWindow.getMoveY());
                    } else {
                        float deltaHeight = computeLiftOffset(RemoteControlActivity.this, (int) current, animation.getAnimatedFraction());
                        mControlWindow.resetAvailableScreenSize(getAdjustMode(RemoteControlActivity.this), getAdjustOffset(RemoteControlActivity.this), false);
                        float dy = deltaHeight - mLastAdjustHeight;
                        mControlWindow.moveBy(0, dy);

                        applyMoveY(RemoteControlActivity.this, mControlWindow.getMoveY());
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
                            if (lockMoveY > mControlWindow.getTopEdge() && !((RemoteControlPresenter) getBottomPresenter(RemoteControlActivity.this)).isBottomPassword()) {
                                mControlWindow.moveBy(0, -lockMoveY);
                                applyMoveY(RemoteControlActivity.this, mControlWindow.getMoveY());
                            }
                        }
                        mAdjustMode = 0;
                        lastFingerY = 0;
                        setDragEnabled(RemoteControlActivity.this, false);
                        RemoteControlActivity.hideMouseView(RemoteControlActivity.this);
                        RemoteControlActivity.setMouseMode(RemoteControlActivity.this, false);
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


}
