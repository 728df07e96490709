package app.animation5;

import android.view.View;

/**
 * 可被跟踪的视图动画，提供启动、取消以及取消/完成回调。
 */
public interface Animation2 {

    /**
     * 获取动画关联的View对象
     *
     * @return 动画关联的View对象
     */
    View getView();

    /**
     * 启动动画
     */
    void start(Listener listener);

    /**
     * 取消动画
     */
    void cancel();

    /**
     * 动画事件监听器
     *
     */
    interface Listener {
        /**
         * 动画取消时调用
         */
        void onCancel();

        /**
         * 动画正常完成时调用
         */
        void onComplete();
    }

}
