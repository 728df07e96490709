package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cast.PresentationManager;
import display.DensityUtils;
import app.bralenix.BraleNixManager;
import dragdrop.DebugSocket;
import app.dragdrop.DragAndDropDialog;
import app.dragdrop.DragMonitorWrapper;
import app.dragdrop.MobileNetworkUtils;
import app.quavibex.QuaviBexHelper;
import app.model.DialogHelper;
import app.model.KeyboardPresenter;
import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import rtc.RtcSdk;
import app.control.SuspensionListener;
import upload.UploadToPcManager;
import app.util3.ControlMouseListener;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.InputDeviceManager;
import app.util3.LogUtil2;
import app.util3.PrefsUtil;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;
import util.TaskbarUtils;

import butterknife.BindView;
import com.torviria.core.utils.z_2;
import com.torviria.widget.sheet.i_2;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.DeviceScreenInfo;
import com.vivo.remotecontrol.entiy.PcDragInfo;
import com.vivo.remotecontrol.ui.filetransfer.drag.MyDragShadowView;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {
    // 悬停模式辅助器：开启时才判断底部触摸区域
    public final QuaviBexHelper bottomInvalidTouchHelper;

    @BindView
    ConstraintLayout mTopRectCl;
    @BindView
    ConstraintLayout mBottomRectCl;
    @BindView
    ConstraintLayout mRootView;
    // 用于显示外接鼠标指针
    @BindView
    ImageView mMousePointer;
    @BindView
    DragMoveLayout2 mKeyMousePadView;
    // 被控设备界面显示区域
    @BindView
    CustomizedSurfaceView mControlWindow;
    @BindView
    ConstraintLayout mConnectLayout;
    // 自适应手机屏幕的View
    @BindView
    ConstraintLayout mAdjustScreen;
    // 组合键布局
    @BindView
    LinearLayout mCombinationKeyLayout;
    // 虚拟键盘布局
    @BindView
    LinearLayout mCustomKeyBoardLayout;
    // 用于获取软键盘输入文字
    @BindView
    ImeInterceptView mInputInterceptEditText;
    @BindView
    KeyMousePadView mTouchpadKeyMousePadView;
    // 触控板区域背景
    @BindView
    View mTouchpadBgV;
    // 虚拟鼠标
    @BindView
    VirtualMouseView mVirtualMouseView;
    public Rect bottomRectInWindow;
    // 根布局背景缓存
    public BitmapDrawable backgroundDrawable;
    public boolean isMousePointerMode2;
    public boolean isGestureHandled;
    public boolean isControlPaused;
    public boolean firstFrameRendered;
    public boolean isMultimediaPending;
    public int dottedBoxState;
    public List dragFilePaths;
    public boolean isExitConfirmed;
    public boolean isAutoShowMenu;
    public boolean isLockPortrait;
    public boolean isOrientationLocked;
    public boolean isAdjustScreenOn;
    public int lastInputDeviceType;
    public int availableScreenWidth;
    public int screenWidth;
    public int screenHeight;
    // 控制窗口可用高度
    public int availableScreenHeight;
    // 悬停模式下的屏幕高度：[0] 为可用高度，[1] 为原始高度
    public int[] quaviBexScreenSize;
    public RootViewDeferringInsetsCallback insetsCallback;
    public Rect controlWindowRect;
    public int mCursorPivotX;
    public int lastFingerY;
    public int mConnectRetryCount;
    public float deviceScreenWidth;
    public float deviceScreenHeight;
    public float mScrollSpeed;
    public AtomicLong eventSequence;
    public KeyboardPresenter activeDialog;
    public CombinationKeyAdapter combinationKeyAdapter;
    // 快捷键盘
    public ShortcutKeyBoardAdapter shortcutAdapter;
    public DialogHelper mShortcutDialog;
    public int leftEdge;
    public long lastDownTime;
    public float lastTouchX2;
    // 功能选择弹窗
    public i_2 functionSelectDialog;
    public FrameLayout.LayoutParams duplicationLayoutParams;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    // 定时任务
    public ScheduledFuture scheduledTask;
    public boolean isConnecting;
    public Set inputModes;
    public boolean isAdjusted;
    public final BraleNixManager.Listener downloadListener;
    public UploadToPcManager.Listener uploadListener;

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
            tipText += getString(2131755450);
            count = 2;
        }

        if (isLock) {
            // 已有第一段时，把其中的句号换成分号再拼接第二段
            String suffix = (count > 1) ?
                    tipText.replace("。", "；") : tipText;
            tipText = suffix + getString(2131755449);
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
        if (bottomInvalidTouchHelper.isQuaviBex() && ev != null) {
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
        return bottomInvalidTouchHelper;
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
        if (bottomInvalidTouchHelper.isQuaviBex() && ev != null) {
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
        requestInputFocus();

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
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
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
        return quaviBexScreenSize[1];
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
            requestInputFocus();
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
            boolean isTaskbarShown = TaskbarUtils.isTaskbarShown(this);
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
        // In hang mode, the available height comes from quaviBexScreenSize[0] and not from the
        // measured screen height.
        availableScreenHeight = bottomInvalidTouchHelper.isQuaviBex() ? quaviBexScreenSize[0] : screenHeight;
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
        MobileNetworkUtils.setDragMode(1);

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
        DebugSocket shadow = new DebugSocket(MobileNetworkUtils.createDragShadow(shadowView));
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
        if (isMousePointerMode2 && isBeyondBounds && mMousePointer.getBottom() > availableScreenHeight) {
            mControlWindow.resetAvailableScreenSize(availableScreenWidth, availableScreenHeight, false);
            mControlWindow.moveBy(0, availableScreenHeight - mMousePointer.getBottom());
            LogUtil2.info(TAG, "case1");
            return;
        }
        // 非鼠标指针模式下，手指位置低于可用高度时把控制窗口上移
        if (!isMousePointerMode2 && isBeyondBounds && lastFingerY > availableScreenHeight) {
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
            getWindow().setBackgroundDrawable(new ColorDrawable(z_2.d(this, 2131099691)));
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(z_2.d(this, 2131101469)));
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
}
