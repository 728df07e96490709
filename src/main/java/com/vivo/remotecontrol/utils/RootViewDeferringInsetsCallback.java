/*
 * Tracks the soft keyboard for a remote-control screen through two paths: window insets and inset
 * animations. onApplyWindowInsets reads the IME inset and corrects its height for split-screen,
 * fold and multi-task windows. It tells the ImeListener right away, then after a 150 ms debounce
 * on the main-thread handler sorts the result into fixed, changed or floating keyboard states for
 * the SuspensionListener owner. The animation callbacks pass IME heights to the ImeListener while
 * the keyboard moves. Fields such as curHeight, mLastInsets and mHasOpenKeyboard carry state
 * between calls, and release clears the owner so the debounced runnable returns early.
 */
package com.vivo.remotecontrol.utils;

import display.DisplayUtils;
import display.ScreenSizeUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.TaskInfo;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.FtFeature;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import app.dragdrop.MobileNetworkUtils;

import com.torviria.core.utils.CanvasUtils;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;
import com.vivo.remotecontrol.widget.ImeInterceptView;

import app.control.SuspensionListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.util3.DeviceUtils;
import app.util3.ScreenUtils;
import app.util3.SystemPropertyUtils;
import app.util3.ScreenUtils2;
import app.util3.DimenUtils;
import app.util3.GlobalTaskUtils;
import app.util3.VersionUtils;
import app.util3.LogUtil2;

/**
 * Serves as both the insets listener and the insets animation callback, so both paths read and
 * write the same keyboard fields.
 */
public class RootViewDeferringInsetsCallback extends WindowInsetsAnimationCompat.Callback
        implements OnApplyWindowInsetsListener {

    public static final String TAG = RootViewDeferringInsetsCallback.class.getSimpleName();

    /**
     * IME, status bar and navigation bar type masks, read once when the class loads.
     */
    public static final int IME_TYPE = WindowInsetsCompat.Type.ime();
    public static final int STATUS_BAR_TYPE = WindowInsetsCompat.Type.statusBars();
    public static final int NAVIGATION_BAR_TYPE = WindowInsetsCompat.Type.navigationBars();
    /**
     * Pixels between the bottom of the screen and the bottom of the scaled task window, set by
     * updateVivoMultiTaskBottom; it is static, so all instances share the last value computed.
     */
    public static int vivoMultiTaskBottom = 0;
    /**
     * Scale of the task window in the multi-task view; the pad multi-task path divides by it, and
     * its starting value of 1 leaves heights unscaled.
     */
    public static float vivoMultiTaskScale = 1.0f;
    /**
     * Receives the debounced keyboard state; release sets it to null, which makes the pending 150
     * ms runnable return without acting.
     */
    @Nullable
    public SuspensionListener mOwner;

    /**
     * Last insets that passed the duplicate filter; used to skip repeated events and by the
     * isImeVisible queries.
     */
    @Nullable
    public WindowInsetsCompat mLastInsets;


    // 键盘是否真的被弹出的状态量
    public boolean mHasOpenKeyboard = false;

    // 流体状态的键盘是否显示
    public boolean mHasOpenFlowKeyboard = false;

    // 正确的键盘高度
    public int mKeyboardHeight = 0;

    /**
     * Height recorded on the previous debounced pass; a later pass with the same height sends
     * onEdgeChange instead of onStateChange.
     */
    public int mKeyboardHeightPrevious = 0;

    /**
     * True from the first onProgress frame with a changed height until onEnd.
     */
    public boolean isAnimiting = false;

    // 真实的键盘高度，可以用于判断是否是收起键盘。
    public int curHeight = 0;
    public int mSavedHeight = 0;
    /**
     * Set to false automatically 500 ms after being set to true.
     */
    public boolean waitingForKeyboard = false; // 标记是否等待键盘打开
    // 沉浸式键盘切换消失/出现时更新ImeInterceptView宽度
    public boolean resizeImeView = false;
    /**
     * Last IME bottom inset seen by onProgress; onEnd reports the end of the animation only when
     * this is zero or less.
     */
    public int fullImmersionImeHeight; // 沉浸式键盘大小
    /**
     * Held weakly so this callback does not keep the activity reachable on its own.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Set only when the activity is a RemoteControlActivity and null otherwise; the split-screen
     * and pointer-capture paths check it before use.
     */
    public RemoteControlActivity mActivity;
    public ImeListener imeListener;
    /**
     * Main-thread handler for delayed work; each new inset event removes all its pending callbacks
     * first, so only the latest event's runnable runs.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    /**
     * dispatchMode goes to the animation callback base class, and listener becomes mOwner.
     */
    public RootViewDeferringInsetsCallback(int dispatchMode, SuspensionListener listener,
                                           Activity activity) {
        super(dispatchMode);
        this.mOwner = listener;
        activityRef = new WeakReference<>(activity);
        if (null != activityRef.get() && activityRef.get() instanceof RemoteControlActivity) {
            this.mActivity = (RemoteControlActivity) activity;
        }
    }

    // 读取vivo多任务窗口中本应用的位置与缩放比例，计算其底部偏移
    public static void updateVivoMultiTaskBottom() {
        new ArrayList<>();
        try {
            // Asks the task service for up to 10 tasks and acts only on the first one in windowing
            // mode 100 whose top activity class name contains RemoteControlActivity.
            List<ActivityManager.RunningTaskInfo> tasks = ActivityTaskManager.getService()
                    .getTasks(10, true, false, 0);
            for (ActivityManager.RunningTaskInfo info : tasks) {
                if (info == null || info.configuration.windowConfiguration.getWindowingMode() != 100
                        || !info.topActivity.getClassName().contains("RemoteControlActivity")) {
                    continue;
                }
                LogUtil2.logInfo("getVivoMultiTaskModeTasks configuration", "" + info.configuration);
                try {
                    // Position and scale are read by reflection from TaskInfo fields; if a field
                    // is missing or cannot be accessed, the static values keep their earlier
                    // results.
                    Field pointField = TaskInfo.class.getDeclaredField("pointInVivoMultiTask");
                    pointField.setAccessible(true);
                    Point point = (Point) pointField.get(info);
                    Field scaleField = TaskInfo.class.getDeclaredField("scaleInVivoMultiTask");
                    scaleField.setAccessible(true);
                    vivoMultiTaskScale = (Float) scaleField.get(info);
                    // Bottom offset is the full height minus the scaled app height minus the
                    // window's top: max height 2000, app height 1600, scale 0.5 and point.y 300
                    // give 2000 - 800 - 300 = 900.
                    vivoMultiTaskBottom = (int) (info.configuration.windowConfiguration.getMaxBounds().height()
                            - info.configuration.windowConfiguration.getAppBounds().height() * vivoMultiTaskScale
                            - point.y);
                    LogUtil2.logInfo("getVivoMultiTaskModeTasks Success", "point : " + point + " ,scale "
                            + vivoMultiTaskScale + " , vivoMutilTashBottom : " + vivoMultiTaskBottom);
                } catch (NoSuchFieldException e) {
                    LogUtil2.logInfo("getVivoMultiTaskModeTasks NoSuchFieldException", e.getMessage());
                } catch (IllegalAccessException e) {
                    LogUtil2.logInfo("getVivoMultiTaskModeTasks IllegalAccessException", e.getMessage());
                }
                // Stops after the first matching task, even when the reflection failed.
                break;
            }
        } catch (RemoteException e) {
            LogUtil2.logInfo("getVivoMultiTaskModeTasks RemoteException", e.getMessage());
        }
    }

    public boolean isFlowKeyboardShown() {
        return mHasOpenFlowKeyboard;
    }

    public void setImeListener(ImeListener imeListener) {
        this.imeListener = imeListener;
    }

    /**
     * 沉浸式键盘切换时设置是否更新ImeInterceptView宽度
     */
    public void setResizeImeView(boolean resizeImeView) {
        this.resizeImeView = resizeImeView;
        LogUtil2.logInfo(TAG, "resizeImeView : " + this.resizeImeView);
    }

    /**
     * 沉浸式键盘切换时如果移动/固定键盘弹出，更新状态变量，防止进入其他键盘分支
     **/
    public void setWaitingForKeyboardWithTimeout(boolean waitingForKeyboard) {
        this.waitingForKeyboard = waitingForKeyboard;
        Activity activity = activityRef.get();
        if (activity != null && this.waitingForKeyboard) {
            // Posted on the decor view rather than on handler, so clearPendingCallbacks and the
            // handler resets in onApplyWindowInsets do not cancel it; a false argument just clears
            // the flag and starts no timer.
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RootViewDeferringInsetsCallback.this.waitingForKeyboard = false;
                }
            }, 500); // 500 毫秒后自动重置
        }
    }

    // 健壮性处理 取消所有延迟任务
    public void clearPendingCallbacks() {
        // Removes every pending runnable on this handler, including the debounced inset pass; the
        // null check covers calls made after release.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Every return is CONSUMED, so the insets are not passed further. In a top-bottom split or a
     * fold left-right split it only schedules an activity update. Otherwise it filters out
     * repeated events, computes curHeight, notifies imeListener at once and schedules the owner
     * update for 150 ms later.
     */
    @Override
    /**
     * 当应用窗口的插入发生变化时调用
     * @param v 应用窗口的视图
     * @param insets 当前窗口插入信息
     * @return 返回处理后的WindowInsetsCompat对象
     */
    public WindowInsetsCompat onApplyWindowInsets(View v, @NonNull WindowInsetsCompat insets) {
        // 获取窗口配置信息
        int mode = ScreenUtils2.getWindowMode(activityRef.get());
        // 检查是否处于多窗口模式
        boolean multiMode = ScreenUtils2.isInMultiWindowMode();
        // 检查是否为上下分屏模式
        boolean splitTopAndBottom = ScreenUtils2.isSplitTopAndBottom(mode);
        // 检查是否为左右分屏模式（折叠屏）
        boolean splitLeftAndRightFoldOfFold = (DeviceUtils.isFoldDevice() || DeviceUtils.isFoldScreen(activityRef.get()))
                && ScreenUtils2.isSplitLeftAndRight(mode);
        // 检查设备是否有导航栏
        boolean hasNavigationBar = ScreenUtils.hasNavigationBar(activityRef.get());

        // 检查是否显示全局任务
        boolean globalTaskShow = GlobalTaskUtils.isGlobalTaskShow(activityRef.get());
        // 获取全局任务高度
        int globalTaskHeight = GlobalTaskUtils.getGlobalTaskHeight(activityRef.get());

        // 检查设备是否支持沉浸式全面屏
        boolean immersive = FtFeature.isFeatureSupport("vivo.software.immersive.v2");
        // 获取手势导航状态
        int isGestureOpen = Settings.Secure.getInt(activityRef.get().getContentResolver(), "navigation_gesture_on", 0);
        // 获取导航栏的插入信息
        Insets insetsNav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

        // 记录调试信息
        LogUtil2.logInfo(TAG, "hasNavBar: " + hasNavigationBar + " ,insetsNav: " + insetsNav + " ,multiMode: " + multiMode + " ,splitTopAndBottom: " + splitTopAndBottom + " ,immersive: " + immersive + " ,gesture: " + isGestureOpen + " ,splitLeftAndRightFoldOfFold: "
                + splitLeftAndRightFoldOfFold + " globalTaskShow: " + globalTaskShow
                + " globalTaskHeight: " + globalTaskHeight);

        // 获取应用窗口范围
        Rect usableFrame = new Rect();
        // coverDisplayHeight is how far the visible frame stops above the bottom of the app
        // bounds; a bounds bottom of 2400 and a visible bottom of 1500 give 900.
        activityRef.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(usableFrame);
        Rect appBounds = activityRef.get().getResources().getConfiguration().windowConfiguration.getBounds();
        int coverDisplayHeight = appBounds.bottom - usableFrame.bottom;
        LogUtil2.logInfo(TAG, "VisibleDisplayFrame : " + usableFrame + " appBounds : " + appBounds + "  coverHeight : " + coverDisplayHeight);
        
        // 处理上下分屏或折叠屏模式
        if (splitTopAndBottom || splitLeftAndRightFoldOfFold) {
            // After release the handler is null, so split-screen events are consumed with no
            // update.
            if (handler == null) {
                return WindowInsetsCompat.CONSUMED;
            }
            // Only the latest split-screen event is acted on: 500 ms later for a top-bottom split,
            // or on the next message turn for a fold split.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                // 获取键盘高度
                int keyHeight = getKeyboardHeight(activityRef.get());
                // 检查键盘是否可见
                boolean keyboardVisible = insets.isVisible(IME_TYPE);
                // In a fold left-right split, the activity is always told the keyboard is hidden.
                if (splitLeftAndRightFoldOfFold) {
                    keyboardVisible = false;
                }
                // 记录键盘状态
                LogUtil2.logInfo(TAG, "keyboardHeight " + keyHeight + " , keyboardVisible : "
                        + keyboardVisible + " ,insetsisVisible" + insets.isVisible(IME_TYPE));
                if (mActivity != null) {
                    // 通知Activity窗口选择状态
                    mActivity.setPadSelected(keyboardVisible);
                    if (splitLeftAndRightFoldOfFold) {
                        mActivity.onFoldSplitMode();
                    }
                    if (splitTopAndBottom) {
                        // 通知Activity显示变化
                        boolean hasTaskBar = hasNavigationBar || globalTaskShow;
                        // hasTaskBar is true when either a navigation bar or the global task bar
                        // is shown.
                        mActivity.onDisplayChanged(coverDisplayHeight, keyboardVisible, keyHeight, mode, hasTaskBar);
                    }
                }
            }, splitLeftAndRightFoldOfFold ? 0 : 500);
            return WindowInsetsCompat.CONSUMED;
        }


        // 获取当前键盘的Insets信息
        Insets ime = insets.getInsets(IME_TYPE);
        // 判断键盘是否可见
        boolean visible = insets.isVisible(IME_TYPE);
        // 获取导航栏高度
        int navigationBarHeight = ScreenSizeUtils.getNavigationBarHeight();
        
        // 记录键盘状态日志
        LogUtil2.logInfo(TAG, "onApplyWindowInsets--->WindowInsetsCompat值：" + ime + " hasNavBar: " + hasNavigationBar
                + " navBarHeight: " + navigationBarHeight + " keyboardHeight: " + getKeyboardHeight(activityRef.get())
                + " visible: " + visible);
        // Two cases are dropped before any state changes. First, a keyboard taller than a sixth of
        // the screen by inset or by reflected height (over 400 px on a 2400 px screen) while
        // waitingForKeyboard. Second, a visible IME inset while isImeInterceptShown is true and
        // either the reflected height is zero or no more than the navigation inset is covered.
        if ((waitingForKeyboard && (ime.bottom > DisplayUtils.getScreenHeight() / 6 || getKeyboardHeight(activityRef.get()) > DisplayUtils.getScreenHeight() / 6))
                || (ime.bottom > 0 && visible && isImeInterceptShown() && (getKeyboardHeight(activityRef.get()) <= 0 || coverDisplayHeight - insetsNav.bottom <= 0))) {
            LogUtil2.logInfo(TAG, "needclose, ignore this");
            return WindowInsetsCompat.CONSUMED;
        }
        // Insets that repeat the last IME bottom and visibility are ignored, so mLastInsets
        // changes only when the keyboard actually changes.
        if (mLastInsets != null && ime.bottom == mLastInsets.getInsets(IME_TYPE).bottom && visible == mLastInsets.isVisible(IME_TYPE)) {
            LogUtil2.logInfo(TAG, "needclose, ignore this");
            return WindowInsetsCompat.CONSUMED;
        }
        mLastInsets = insets;

        curHeight = ime.bottom;
        // The multi-task offset and scale are refreshed only when the activity holds pointer
        // capture on a pad; otherwise the last static values are reused.
        if (mActivity != null && mActivity.isPointerCaptured() && CanvasUtils.isPad()) {
            updateVivoMultiTaskBottom();
        }
        LogUtil2.logInfo(TAG, "curHeight : " + curHeight + "  ,gesture : " + isGestureOpen + " ,vivoMutilTashBottom " + vivoMultiTaskBottom + " , scale " + vivoMultiTaskScale + " , immersive " + immersive);
        // In multi-task mode the inset can read zero while the reflected height is positive, so
        // curHeight is taken from coverDisplayHeight instead.
        if (MobileNetworkUtils.isVivoMultiTaskMode(activityRef.get()) && curHeight == 0 && getKeyboardHeight(activityRef.get()) > 0) {
            LogUtil2.logInfo(TAG, "vivoMultiTaskMode, Keyboard is show, but cannot get correct height");
            curHeight = coverDisplayHeight;
        }
        // On a pad in multi-task mode, the height comes from the reflected IME window height
        // rather than the inset. It is then shifted by vivoMultiTaskBottom and divided by
        // vivoMultiTaskScale to map it into the scaled window.
        if (MobileNetworkUtils.isVivoMultiTaskMode(activityRef.get()) && CanvasUtils.isPad()) {
            int realKeyboardHeight = getKeyboardHeight(activityRef.get());
            if (isGestureOpen == 0 && realKeyboardHeight > 0 && vivoMultiTaskScale > 0) { // 三键导航无法得到准确的导航栏值，状态栏需要叠加
                realKeyboardHeight += navigationBarHeight;
            }
            if (realKeyboardHeight > 0) {
                int style = Settings.Secure.getInt(activityRef.get().getContentResolver(), "navigation_home_indicator_icon_style", 0);
                int openState = Settings.Secure.getInt(activityRef.get().getContentResolver(), "navigation_bottom_gesture_insets", 0);
                LogUtil2.logInfo(TAG, "hideState : " + style + " openState : " + openState);
                // When gesture navigation is on and the indicator style setting is not 12, the
                // bottom bar size property is converted from dp to pixels and added; 18 is the
                // fallback value passed in.
                if (style != 12 && isGestureOpen != 0) {
                    int navigationBarSize = SystemPropertyUtils.getSystemPropertyInt("persist.vivo.bottom.bar.portrait.size", 18);
                    realKeyboardHeight += DimenUtils.dp2px(activityRef.get(), navigationBarSize);
                }
            }
            // 键盘高度需扣除底部多任务窗偏移，并按多任务窗缩放比例换算
            curHeight = (int) ((realKeyboardHeight - vivoMultiTaskBottom) / vivoMultiTaskScale) - 1;

            // The mapped height, for example (1000 - 200) / 0.5 - 1 = 1599, is set to 0 when the
            // inset is zero and the IME is not visible. Otherwise the subtraction and the minus
            // one would leave a nonzero value with no keyboard shown.
            if (ime.bottom == 0 && !mLastInsets.isVisible(IME_TYPE)) {
                LogUtil2.logInfo(TAG, "keyBoard not show");
                curHeight = 0;
            }

        }

        // The keyboard counts as open when curHeight is more than 10 px above the navigation bar
        // height, or above 10 px when there is no bar. For example, 140 with a 126 bar leaves 14,
        // so it is open. A visible keyboard that is not open triggers neither call.
        boolean isAlreadyOpen = curHeight - (!hasNavigationBar ? 0 : navigationBarHeight) > 10;
        if (isAlreadyOpen) {
            imeListener.onKeyboardShown(curHeight);
        } else if (!visible) {
            imeListener.onKeyboardHidden();
        }
        // 判断键盘高度是否叠加了导航条高度
        imeListener.setNavBarHeightAdded(false);
        // The flag is reset on every event and set to true only on newer ROMs with a navigation
        // bar, on a pad or a landscape fold, when curHeight equals the reflected height.
        if (VersionUtils.getRomVersion() >= VersionUtils.ROM_VERSION_THRESHOLD && ScreenUtils.hasNavigationBar(activityRef.get())) {
            if (DeviceUtils.isPadDevice() || DeviceUtils.isPadScreen(activityRef.get())
                    || ((DeviceUtils.isFoldScreen(activityRef.get()) || DeviceUtils.isFoldDevice()) && DisplayUtils.isLandscape())) {
                // 底层返回的键盘高度是否包含了底部导航条
                if (curHeight == getKeyboardHeight(activityRef.get())) {
                    LogUtil2.logInfo(TAG, "isAddNavBarHeight");
                    imeListener.setNavBarHeightAdded(true);
                }
            }
        }
        // Skipped after release or when there is no owner. Otherwise it replaces any pending pass,
        // so only the last of a burst of events within 150 ms is evaluated, using curHeight and
        // mLastInsets as they are when it runs.
        if (handler != null && mOwner != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOwner == null || mLastInsets == null) {
                        return;
                    }
                    LogUtil2.logInfo(TAG, "最后选择的onApplyWindowInsets--->WindowInsetsCompat值：" + curHeight + ", isAlreadyOpen = " + mHasOpenKeyboard + " isVisible=" + mLastInsets.isVisible(IME_TYPE) + " getKeyboardHeight:" + getKeyboardHeight(v.getContext()));

                    // A height no taller than the navigation bar, after the keyboard was open and
                    // is no longer visible, resets all open state and reports a collapse.
                    if (curHeight <= ScreenSizeUtils.getNavigationBarHeight() && mHasOpenKeyboard
                            && !mLastInsets.isVisible(IME_TYPE)) {
                        mHasOpenKeyboard = false;
                        mHasOpenFlowKeyboard = false;
                        mKeyboardHeightPrevious = 0;
                        mOwner.onExpandChange(false);
                        return;
                    }
                    // 无论是固定键盘还是联想键盘都是通过这个位置来展示的。
                    if (curHeight > DisplayUtils.getScreenHeight() / 6 && (!mHasOpenKeyboard || mHasOpenFlowKeyboard)) {
                        // 如果键盘还没有完全下来的话。
                        if (getKeyboardHeight(v.getContext()) <= 0) {
                            // The inset arrived before the IME window reports a height, so nothing
                            // changes and a later event has to retry.
                            return;
                        }
                        // This is a first open, or a switch from floating to fixed: the height is
                        // recorded as both previous and current before it is reported.
                        mHasOpenKeyboard = true;
                        mHasOpenFlowKeyboard = false;
                        mKeyboardHeightPrevious = curHeight;
                        mKeyboardHeight = curHeight;
                        if (!ScreenUtils.hasNavigationBar(v.getContext())) {
                            // 首次弹出键盘，或者变成固定
                            mOwner.onStateChange(curHeight, mHasOpenFlowKeyboard, false);
                        } else if (VersionUtils.getRomVersion() < VersionUtils.ROM_VERSION_THRESHOLD) {
                            mOwner.onStateChange(curHeight, mHasOpenFlowKeyboard, false);
                        } else if (DeviceUtils.isPadMode() && DeviceUtils.isPadScreen(activityRef.get())) {
                            // On newer ROMs in pad mode on a pad screen, a single-window event
                            // whose inset equals the reflected height updates the fields but is
                            // not reported.
                            if (multiMode || curHeight != getKeyboardHeight(v.getContext())) {
                                mOwner.onStateChange(curHeight, mHasOpenFlowKeyboard, false);
                            }
                        } else {
                            mOwner.onStateChange(curHeight, mHasOpenFlowKeyboard, false);
                        }
                    } else if (curHeight > DisplayUtils.getScreenHeight() / 6 && mHasOpenKeyboard) {
                        // 第二次收到键盘高度，且与前一次高度相同并且不是显示联想键盘了。
                        if (curHeight == mKeyboardHeightPrevious && !mHasOpenFlowKeyboard) {
                            // A repeat of the previous height confirms the earlier measurement, so
                            // the owner gets onEdgeChange rather than a new state.
                            mHasOpenFlowKeyboard = false;
                            mKeyboardHeightPrevious = curHeight;
                            mKeyboardHeight = curHeight;
                            // 第一次测得的键盘高度是正确的
                            mOwner.onEdgeChange(mKeyboardHeight, mHasOpenFlowKeyboard);
                        } else {
                            // A different height replaces the previous one, and onStateChange gets
                            // true as its third argument.
                            LogUtil2.logInfo(TAG, "再次收到新的软键盘高度，且和之前的不同：" + mKeyboardHeightPrevious + "新高度：" + curHeight);
                            mHasOpenFlowKeyboard = false;
                            mKeyboardHeightPrevious = curHeight;
                            mKeyboardHeight = curHeight;
                            // 最后一次确认过的键盘高度才是正确的
                            mOwner.onStateChange(curHeight, mHasOpenFlowKeyboard, true);
                        }
                    }

                    // 流式键盘
                    if ((curHeight <= ScreenSizeUtils.getNavigationBarHeight() || curHeight <= DisplayUtils.getScreenHeight() / 6)
                            && mLastInsets.isVisible(IME_TYPE)) {
                        if (ScreenUtils.hasNavigationBar(activityRef.get())) {
                            ScreenSizeUtils.getNavigationBarHeight();
                        }
                        LogUtil2.logInfo(TAG, "mHasOpenFlowKeyboard");

                        // A visible keyboard no taller than a sixth of the screen or the bar
                        // height is recorded as floating. It is reported on every debounced pass
                        // where this holds, even if nothing changed.
                        mHasOpenKeyboard = true;
                        mHasOpenFlowKeyboard = true;
                        mKeyboardHeightPrevious = curHeight;
                        mKeyboardHeight = curHeight;
                        // 如果已经收到了一次键盘高度之后，又收到了显示联想键盘的消息
                        mOwner.onStateChange(curHeight, mHasOpenFlowKeyboard, false);
                    }
                }
            }, 150);
        }
        return WindowInsetsCompat.CONSUMED;
    }


    /**
     * 获取软键盘高度
     *
     * @param c 上下文
     * @return 软键盘高度
     */
    public final int getKeyboardHeight(Context c) {
        int keyboardHeight = 0;
        try {
            // Calls InputMethodManager's non-public getInputMethodWindowVisibleHeight by
            // reflection. Any failure, including a missing method, is printed and yields 0, so 0
            // stands for both no keyboard and no reading.
            InputMethodManager im = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
            Method method = im.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight");
            method.setAccessible(true);
            keyboardHeight = (int) method.invoke(im);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil2.logInfo(TAG, "getKeyboardHeight : " + keyboardHeight);
        return keyboardHeight;
    }


    @Override
    public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
        LogUtil2.logInfo(TAG, "WindowInsetsAnimation onPrepare");
    }

    /**
     * Does nothing when isInsetsSuppressed is true. Otherwise it forwards each new IME bottom
     * inset with the interpolated fraction of the animation whose mask is exactly IME, or 0 if
     * there is none. Frames with an unchanged height are not forwarded.
     */
    @Override
    @NonNull
    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets,
                                         @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
        if (isInsetsSuppressed()) return insets;

        int newFullImmersionImeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        LogUtil2.logError(TAG, "onProgress old : " + fullImmersionImeHeight + " ,new : " + newFullImmersionImeHeight);
        if (fullImmersionImeHeight == newFullImmersionImeHeight) {
            return insets;
        }
        float fraction = 0;
        for (WindowInsetsAnimationCompat item : runningAnimations) {
            if (item.getTypeMask() == WindowInsetsCompat.Type.ime()) {
                fraction = item.getInterpolatedFraction(); // 获取键盘动画插值后的进度
                break;
            }
        }
        isAnimiting = true;
        fullImmersionImeHeight = newFullImmersionImeHeight;
        imeListener.onKeyboardAnimating(newFullImmersionImeHeight, fraction, true);
        return insets;
    }

    @Override
    @NonNull
    public WindowInsetsAnimationCompat.BoundsCompat onStart(@NonNull WindowInsetsAnimationCompat animation,
                                                            @NonNull WindowInsetsAnimationCompat.BoundsCompat bounds) {
        LogUtil2.logInfo(TAG, "WindowInsetsAnimation onStart");
        return super.onStart(animation, bounds);
    }

    /**
     * Clears the animating flag for any animation type. The end is reported only when insets are
     * not suppressed and the last height seen by onProgress is 0 or less.
     */
    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        LogUtil2.logInfo(TAG, "onEnd :   getTypeMask : " + animation.getTypeMask() + " mFullImmersionImeHeight : " + fullImmersionImeHeight);
        isAnimiting = false;
        if (!isInsetsSuppressed() && fullImmersionImeHeight <= 0) {
            imeListener.onKeyboardAnimationEnd();
        }
    }

    /**
     * After this, the queued runnable returns because mOwner is null, later events skip the
     * debounced step, and isImeVisible reports false.
     */
    public void release() {
        mOwner = null;
        mLastInsets = null;
        handler = null;
    }

    public int getPreviousHeight() {
        return mKeyboardHeightPrevious;
    }

    /**
     * Returns mKeyboardHeight, except on fold devices with the keyboard not open, in immersive
     * keyboard mode with resizeImeView set. There, height (the bottom inset) 1800 above width (the
     * top inset) 900 with a stored 500 returns 600, a third. Height 900 below width 1800 with a
     * stored 600 returns 450, a half.
     */
    public int getCustomKeyboardHeight() {
        // 键盘未显示时，按横竖屏切换修正记录的键盘高度
        if (!isImeVisibleAndOpen() && (DeviceUtils.isFoldScreen(activityRef.get()) || DeviceUtils.isFoldDevice())) {
            if (activityRef.get() instanceof RemoteControlActivity) {
                RemoteControlActivity activity = (RemoteControlActivity) activityRef.get();
                if (activity.isImmersiveKeyboardMode() && resizeImeView) {
                    int width = activity.getTopInset();
                    int height = activity.getBottomInset();
                    LogUtil2.logInfo(TAG, "width : " + width
                            + " ,height : " + height
                            + " ,mKeyboardShowHeight : " + mKeyboardHeight);
                    int customHeight = mKeyboardHeight;
                    // 横屏转竖屏：高度太小
                    if (height > width && mKeyboardHeight < activity.getBottomInset() / 3) {
                        // 上边空出的高度太大
                        customHeight = activity.getBottomInset() / 3;
                        LogUtil2.logInfo(TAG, "横屏转竖屏，键盘高度太小， customHeight ： " + customHeight);
                    }
                    // 竖屏转横屏：键盘高度太大
                    if (height < width && mKeyboardHeight > activity.getBottomInset() / 2) {
                        customHeight = activity.getBottomInset() / 2;
                        LogUtil2.logInfo(TAG, "竖屏转横屏，键盘高度太大，customHeight ： " + customHeight);
                    }
                    return customHeight;

                }
            }
        }
        return mKeyboardHeight;
    }


    public int getSavedHeight() {
        return mSavedHeight;
    }

    /**
     * True when ScreenUtils2 says to ignore IME insets, or on a fold device when its fold check
     * does; onProgress and onEnd then send nothing to the listener.
     */
    public boolean isInsetsSuppressed() {
        return ScreenUtils2.shouldIgnoreImeInsets(activityRef.get())
                || ((DeviceUtils.isFoldScreen(activityRef.get()) || DeviceUtils.isFoldDevice())
                && ScreenUtils2.shouldIgnoreImeInsetsOnFold(activityRef.get()));
    }

    /**
     * Delegates to ImeInterceptView.isGoogleLatinIme; the result feeds the ignore rule in
     * onApplyWindowInsets.
     */
    public final boolean isImeInterceptShown() {
        return ImeInterceptView.isGoogleLatinIme();
    }

    /**
     * Needs both the last insets showing the IME and the open flag, which is set only by the
     * debounced pass, so it turns true at least 150 ms after the inset event.
     */
    public boolean isImeVisibleAndOpen() {
        return mLastInsets != null && mLastInsets.isVisible(IME_TYPE) && mHasOpenKeyboard;
    }

    public boolean isImeVisible() {
        return mLastInsets != null && mLastInsets.isVisible(IME_TYPE);
    }

    public boolean isAnimating() {
        return isAnimiting;
    }

    /**
     * Immediate callbacks, unlike the debounced SuspensionListener: shown and hidden come from
     * onApplyWindowInsets, animating and end from the animation callbacks. These calls are made
     * without a null check, so setImeListener must run before the first inset event or animation
     * frame.
     */
    public interface ImeListener {

        /**
         * onProgress passes true for isShow on every frame, whether the keyboard is opening or
         * closing.
         */
        void onKeyboardAnimating(int newHeight, float fraction, boolean isShow);

        void onKeyboardAnimationEnd();

        void onKeyboardShown(int height);

        void onKeyboardHidden();

        void setNavBarHeightAdded(boolean navBarHeightAdded);

    }
}
