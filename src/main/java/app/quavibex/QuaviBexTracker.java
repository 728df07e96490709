/*
 * Contract for a posture tracker: start and stop listening for a given activity, take multi-task
 * mode changes from outside and answer whether hang mode has been reported to the listener.
 */
package app.quavibex;

import androidx.fragment.app.FragmentActivity;

/** 悬停模式监听接口 */
public interface QuaviBexTracker {

    /**
     * VivoMultiTaskMode 多任务模式变化
     */
    void onVivoMultiTaskModeChanged(boolean multiTaskMode);


    /**
     * The listener receives each reported change; stopTracking ends delivery.
     */
    void startTracking(FragmentActivity activity, QuaviBexTracker.QuaviBexListener callback);


    void stopTracking();


    /**
     * True only while the posture holds and the listener has been told so.
     */
    boolean isInQuaviBex();

    /**
     * 折叠屏状态监听回调
     */
    interface QuaviBexListener {

        /**
         * 折叠屏模式状态及折叠信息回调
         *
         * @param isQuaviBex true:为折叠屏模式；false：非折叠屏模式
         * @param foldingFeature 折叠位置信息
         */
        void onQuaviBexChanged(boolean isQuaviBex, QuaviBexInfo foldingFeature);

    }

}
