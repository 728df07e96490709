package toast;

import android.os.IBinder;

/**
 * Callback through which ToastService drives a single toast view.
 */
public interface TokenCallback {
    /**
     * 显示 ToastView
     */
    void show(IBinder token);

    /**
     * 隐藏 ToastView
     */
    void hide();
    /**
     * Called when a toast's timer expires.
     */
    void onTimeout();
}
