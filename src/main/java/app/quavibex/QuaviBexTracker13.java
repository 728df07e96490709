/*
 * Tracks the half-open, horizontal-fold hang posture through Jetpack WindowManager layout updates
 * on Android 13 and later. layoutListener turns each WindowLayoutInfo into notifyQuaviBexChange
 * calls, which update the posture state at once and tell the callback 20 ms later, but only
 * outside multi-task and split-screen modes. onVivoMultiTaskModeChanged then withdraws or replays
 * that report as multi-task mode toggles. The shared fields are read and written from the layout
 * listener and from runnables posted through ThreadUtils.
 */
package app.quavibex;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import app.dragdrop.MobileNetworkUtils;

import com.vivo.remotecontrol.RemoteControlApplication;

import java.util.List;

import app.util3.DeviceUtils;
import app.util3.LogUtil2;
import app.util3.ScreenUtils2;
import app.util3.ThreadUtils;

/** Android 13 及以上的悬停模式监听 */
public class QuaviBexTracker13 implements QuaviBexTracker {

    /**
     * isQuaviBex is the device posture; enterQuaviBex records whether the callback was last told
     * it is in hang mode. Both must be true for isInQuaviBex.
     */
    public boolean isQuaviBex = false;
    public boolean enterQuaviBex = false;

    /**
     * Cleared by stopTracking; each posted runnable checks it, so reports still pending after a
     * stop are dropped and enterQuaviBex is left as it was.
     */
    public QuaviBexTracker.QuaviBexListener callback;

    /**
     * Non-null only between startTracking and stopTracking; used to remove layoutListener.
     */
    public WindowInfoTrackerCallbackAdapter adapter;

    /**
     * The fold from the last posture change; null after an exit. The multi-task replay reports it
     * again.
     */
    public FoldingFeature foldingFeature;
    /**
     * Runs for every layout update; each FoldingFeature in the list is checked on its own, and
     * notifyQuaviBexChange ignores results that match the current state.
     */
    public Consumer layoutListener = new Consumer<WindowLayoutInfo>() {
        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo) {
            // On devices without support, layout updates change no state.
            if (!DeviceUtils.isQuaviBexSupported()) {
                LogUtil2.logInfo("HangModeTracker13", "unsurpport quaviBex");
                return;
            }

            List<DisplayFeature> displayFeatures = windowLayoutInfo.getDisplayFeatures();
            LogUtil2.logInfo("HangModeTracker13", "accept displayFeatures.size() = " + displayFeatures.size());

            if (displayFeatures.isEmpty()) {
                // 没有折叠区域，视为非悬停模式
                notifyQuaviBexChange(false, null);
            } else {
                for (DisplayFeature displayFeature : displayFeatures) {
                    LogUtil2.logInfo("HangModeTracker13", "accept feature = " + displayFeature);
                    if (!(displayFeature instanceof FoldingFeature)) {
                        continue;
                    }
                    FoldingFeature foldFeature = (FoldingFeature) displayFeature;
                    LogUtil2.logInfo("HangModeTracker13", "accept foldFeature.getOrientation() = " + foldFeature.getOrientation());

                    // Example: a HALF_OPENED fold with VERTICAL orientation fails the check and
                    // counts as an exit.
                    boolean quaviBex = checkFoldingFeature(foldFeature);
                    if (quaviBex) {
                        notifyQuaviBexChange(true, foldFeature);
                    } else {
                        // 不是半开的横向折叠，退出悬停模式
                        notifyQuaviBexChange(false, null);
                    }
                }
            }
        }
    };

    /**
     * 多任务模式变化：进入多任务模式时退出悬停模式；退出多任务模式且仍处于悬停状态时重新进入。
     *
     * @param vivoMultiTaskMode 是否为多任务模式
     */
    @Override
    public void onVivoMultiTaskModeChanged(boolean vivoMultiTaskMode) {
        LogUtil2.logInfo("HangModeTracker13", "changeQuaviBex isQuaviBex = " + isQuaviBex + ", mEnterQuaviBex : " + enterQuaviBex + ", vivoMultiTaskMode : " + vivoMultiTaskMode);
        // Entering multi-task mode while the listener believes hang mode is on posts an exit
        // report, leaving isQuaviBex unchanged so the posture can be replayed later.
        if (vivoMultiTaskMode && enterQuaviBex) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        enterQuaviBex = false;
                        callback.onQuaviBexChanged(false, null);
                    }
                }
            });
            return;
        }
        // Leaving multi-task mode while the posture still holds but was never reported, for
        // example because the 20 ms check suppressed it, replays the entry with the stored fold.
        if (!vivoMultiTaskMode && isQuaviBex && !enterQuaviBex) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // isQuaviBex is read again when the runnable runs, so a posture change in
                        // between is reported as its current value.
                        enterQuaviBex = isQuaviBex;
                        callback.onQuaviBexChanged(isQuaviBex, new QuaviBexInfo(isQuaviBex, foldingFeature, -1));
                    }
                }
            });
        }
    }

    @Override
    public void startTracking(FragmentActivity activity, QuaviBexTracker.QuaviBexListener callback) {
        // On unsupported devices nothing is registered, and callback and adapter keep their
        // previous values.
        if (!DeviceUtils.isQuaviBexSupported()) {
            return;
        }
        // Removes any earlier registration first, so repeated starts do not stack listeners.
        stopTracking();
        LogUtil2.logInfo("HangModeTracker13", "startHangModeChangeTracker13");
        this.callback = callback;
        adapter = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(activity));
        // 绑定layoutListener，最后一个传入参数为窗口状态监听回调
        adapter.addWindowLayoutInfoListener(activity, runnable -> {
            // Runs the listener inline on whichever thread delivers the layout update.
            runnable.run();
        }, layoutListener);
    }

    @Override
    public void stopTracking() {
        LogUtil2.logInfo("HangModeTracker13", "stopHangModeChangeTracker13");
        // Cleared before the listener is removed, so posted runnables stop delivering at once.
        this.callback = null;
        WindowInfoTrackerCallbackAdapter currentAdapter = adapter;
        if (currentAdapter != null) {
            currentAdapter.removeWindowLayoutInfoListener(layoutListener);
            adapter = null;
        }
    }

    @Override
    public boolean isInQuaviBex() {
        // After an exit, isQuaviBex is already false while enterQuaviBex can still be true until a
        // report runs.
        return isQuaviBex && enterQuaviBex;
    }

    /**
     * 判断是否为半开且折叠边为横向的悬停状态
     *
     * @param feature 折叠特征，可为 null
     * @return true:半开且横向折叠；false:其他情况
     */
    public final boolean checkFoldingFeature(FoldingFeature feature) {
        // Both the HALF_OPENED state and HORIZONTAL orientation must match; any other combination
        // counts as not in the posture.
        return (feature != null) && (feature.getState() == FoldingFeature.State.HALF_OPENED) && (feature.getOrientation() == FoldingFeature.Orientation.HORIZONTAL);
    }

    /**
     * 状态变更后延迟通知监听处理
     * @param newIsQuaviBex 是否为折叠屏模式
     * @param newFoldingFeature 折叠线坐标信息
     */
    public final void notifyQuaviBexChange(final boolean newIsQuaviBex, final FoldingFeature newFoldingFeature) {
        LogUtil2.logInfo("HangModeTracker13", "onQuaviBexChange isQuaviBex = " + newIsQuaviBex + ", mIsQuaviBex = " + isQuaviBex + ", foldingFeature = " + newFoldingFeature + ", mEnterQuaviBex : " + enterQuaviBex);
        // 状态无变化则忽略
        if (isQuaviBex == newIsQuaviBex) {
            return;
        }
        // State changes here even when the delayed report is later suppressed; isInQuaviBex then
        // stays false because enterQuaviBex is not updated.
        isQuaviBex = newIsQuaviBex;
        foldingFeature = newFoldingFeature;
        LogUtil2.logInfo("HangModeTracker13", "onQuaviBexChange mIsQuaviBex = " + isQuaviBex);
        // Multitask and split screen are checked 20 ms later; if either is active, enterQuaviBex
        // is left unchanged and nothing is reported.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!MobileNetworkUtils.isMultiTaskMode(RemoteControlApplication.getInstance()) && !ScreenUtils2.isSplitScreenMode()) {
                    // With no callback, for example after stopTracking, enterQuaviBex is also left
                    // unchanged.
                    if (callback != null) {
                        enterQuaviBex = isQuaviBex;
                        // Uses the feature captured with this change, while isQuaviBex is read at
                        // run time and may have changed again.
                        callback.onQuaviBexChanged(isQuaviBex, new QuaviBexInfo(isQuaviBex, newFoldingFeature, -1));
                    }
                    return;
                }
                // 多任务模式下不支持悬停模式
                LogUtil2.logInfo("HangModeTracker13", "VivoMultiTaskMode unsurpport quaviBex");
            }
        }, 20L);
    }



}
