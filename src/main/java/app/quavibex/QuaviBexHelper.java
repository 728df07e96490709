/*
 * Holds the one active posture tracker, picking the implementation by SDK level when tracking
 * starts and forwarding calls to it. Every query and forward checks for a null tracker, so calls
 * made before startTracking or after stopTracking report not-in-mode or do nothing.
 */
package app.quavibex;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.util3.LogUtil2;

/** 悬停模式监听帮助类 */
public class QuaviBexHelper {

    /**
     * Set by startTracking and cleared by stopTracking; null whenever nothing is being tracked.
     */
    public QuaviBexTracker mQuaviBexTracker;

    /**
     * VivoMultiTaskMode 多任务模式变化
     */
    public void onVivoMultiTaskModeChanged(boolean multiTaskMode) {
        // Reads the field once so that the null check and the call use the same instance.
        QuaviBexTracker tracker = mQuaviBexTracker;
        if (tracker != null) {
            tracker.onVivoMultiTaskModeChanged(multiTaskMode);
        }
    }

    public boolean isInQuaviBex() {
        QuaviBexTracker tracker = mQuaviBexTracker;
        return (tracker != null && tracker.isInQuaviBex());
    }

    /**
     * 开始监听悬停状态。Android 13 及以上使用 QuaviBexTracker13
     *
     * @param activity 前台activity
     * @param callback 悬停状态变化回调
     */
    public void startTracking(FragmentActivity activity, QuaviBexTracker.QuaviBexListener callback) {
        LogUtil2.logInfo("QuaviBexHelper", "startQuaviBexChangeTracker");
        // TIRAMISU is API 33 (Android 13); older releases use QuaviBexTracker12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mQuaviBexTracker = new QuaviBexTracker13();
        } else {
            mQuaviBexTracker = new app.drarefen.QuaviBexTracker12();
        }
        mQuaviBexTracker.startTracking(activity, callback);
    }

    /**
     * 停止监听
     */
    public void stopTracking() {
        LogUtil2.logInfo("QuaviBexHelper", "stopQuaviBexChangeTracker");
        QuaviBexTracker tracker = mQuaviBexTracker;
        if (tracker != null) {
            tracker.stopTracking();
            // Clearing the field makes isInQuaviBex return false until tracking is started again.
            mQuaviBexTracker = null;
        }
    }

    /**
     * Same answer as isInQuaviBex.
     */
    public boolean isQuaviBex() {
        return isInQuaviBex();
    }

    /**
     * System multi-window changes feed the same path as vendor multi-task changes.
     */
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        onVivoMultiTaskModeChanged(isInMultiWindowMode);
    }
}
