/*
 * Keeps one floating overlay on screen through the system WindowManager, in one of three forms: a
 * welt view, a full ball or a half-hidden ball. All state is static, so every instance shares the
 * same views, side flag, mode and single LayoutParams object, which each show method changes and
 * passes to its view. showWelt must run first, because only it creates the windowManager and
 * layoutParams that showBall and showHideBall use. The show methods add a view only when it has no
 * parent. hideCurrent and showCurrent switch the visibility of the current mode's view, and the
 * remove methods detach views and drop them.
 */
package app.control;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import com.vivo.remotecontrol.service.SuspensionBallService;
import com.vivo.remotecontrol.widget.HideSuspensionBallView;
import com.vivo.remotecontrol.widget.SuspensionBallView;
import com.vivo.remotecontrol.widget.WeltSuspensionBallView;

public class SuspensionBallManager {

    /**
     * Double-checked locking in getInstance relies on volatile so that other threads see a fully
     * built instance.
     */
    public static volatile SuspensionBallManager instance;
    
    public static WindowManager windowManager;
    public static SuspensionBallView ballView;
    public static WeltSuspensionBallView weltView;
    public static HideSuspensionBallView hideView;
    /**
     * Decides which screen edge the show methods anchor x to; this class only reads it.
     */
    public static boolean isLeftSide = false;
    public static int currentMode = 0; // 0=半圆模式, 1=球模式, 2=半球隐藏模式
    
    // 默认宽度
    public static int ballWidth = 125;
    public static int weltWidth = 140;
    public static int hideWidth = 60;
    
    public static WindowManager.LayoutParams layoutParams;

    public static SuspensionBallManager getInstance() {
        if (instance == null) {
            synchronized (SuspensionBallManager.class) {
                if (instance == null) {
                    instance = new SuspensionBallManager();
                };
            }
        }
        return instance;
    }

    
    /**
     * 显示半圆模式（Welt View）
     */
    public void showWelt(Context context) {
        currentMode = 0;
        // windowManager is fetched lazily and kept for the remove methods.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        
        // Position and size are set only when the welt view is created. A repeat call while the
        // view exists leaves layoutParams as the last show call set them.
        if (weltView == null) {
            weltView = new WeltSuspensionBallView(context);
        
            // 1. 首先检查是否已经初始化
            if (layoutParams == null) {
                // 第一次调用，创建新的LayoutParams
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.width = weltWidth;
                layoutParams.height = 125;
                // On the first placement the view sits against the right edge, a third of the way
                // down; a 1080x2400 screen gives x 940 and y 800.
                layoutParams.x = context.getResources().getDisplayMetrics().widthPixels - layoutParams.width;
                layoutParams.y = context.getResources().getDisplayMetrics().heightPixels / 3;
            } else {
                // 2. 已经初始化，更新位置和大小
                layoutParams.width = weltWidth;
                if (!isLeftSide) {
                    // Later creations take the service's screenWidth, not the display metrics used
                    // on the first creation.
                    layoutParams.x = SuspensionBallService.screenWidth - weltWidth;
                } else {
                    layoutParams.x = 0;
                }
            }
        }

        // The overlay window type is set on every call, before addView.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // The parent check stops a repeat call from adding the same view twice, which
        // WindowManager would reject.
        if (weltView.getParent() == null) {
            windowManager.addView(weltView, layoutParams);
        }
        
        weltView.scheduleShowAnimation();
    }
    
    /**
     * 显示球模式（Ball View）
     */
    public void showBall(Context context) {
        currentMode = 1;
        // This changes the shared params object that the welt view was added with.
        layoutParams.width = ballWidth;
        if (ballView == null) {
            ballView = new SuspensionBallView(context);
        }
        
        // The ball sits inside the welt's strip. With weltWidth 140 and ballWidth 125, the left
        // case gives x 15; on a 1080 screen the right case gives x 940, ending at 1065.
        if (isLeftSide) {
            layoutParams.x = weltWidth - ballWidth;
        } else {
            layoutParams.x = SuspensionBallService.screenWidth - weltWidth;
        }
        
        ballView.setParams(layoutParams);
        if (ballView.getParent() == null) {
            windowManager.addView(ballView, layoutParams);
        }
        ballView.scheduleAutoHide();
    }
    
    /**
     * 显示半球隐藏模式
     */
    public void showHideBall(Context context) {
        currentMode = 2;
        layoutParams.width = hideWidth;
        if (hideView == null) {
            hideView = new HideSuspensionBallView(context);
        }
        
        // Example: on a 1080 screen the right-side half ball starts at x 1020, so its 60 px width
        // ends at the edge.
        if (!isLeftSide) {
            layoutParams.x = SuspensionBallService.screenWidth - hideWidth;
        } else {
            layoutParams.x = 0; // 半球贴左侧
        }
        
        if (hideView.getParent() == null) {
            windowManager.addView(hideView, layoutParams);
        }
    }
    
    /**
     * 隐藏当前模式的视图
     */
    public void hideCurrent(Context context) {
        // Only the view for currentMode is touched. A mode outside 0 to 2, or a view not yet
        // created, does nothing; views stay attached to the window.
        switch (currentMode) {
            case 0: // 半圆模式
                if (weltView != null) {
                    weltView.setVisibilityState(View.GONE);
                }
                break;
            case 1: // 球模式
                if (ballView != null) {
                    ballView.setVisibilityState(View.GONE);
                }
                break;
            case 2: // 半球隐藏模式
                if (hideView != null) {
                    hideView.setVisibilityState(View.GONE);
                }
                break;
        }
    }
    
    /**
     * 显示当前模式的视图
     */
    public void showCurrent(Context context) {
        // Mirrors hideCurrent: it only makes an existing view visible and never creates one.
        switch (currentMode) {
            case 0: // 半圆模式
                if (weltView != null) {
                    weltView.setVisibilityState(View.VISIBLE);
                }
                break;
            case 1: // 球模式
                if (ballView != null) {
                    ballView.setVisibilityState(View.VISIBLE);
                }
                break;
            case 2: // 半球隐藏模式
                if (hideView != null) {
                    hideView.setVisibilityState(View.VISIBLE);
                }
                break;
        }
    }
    
    /**
     * 移除半圆视图
     */
    public void removeWelt(Context context) {
        // Pending messages are cleared even with a null context. The view is detached and the
        // field cleared only when context is non-null, so a null context leaves weltView set.
        if (weltView != null) {
            weltView.removePendingMessages();
            if (context != null) {
                ViewManager manager = windowManager;
                if (manager != null) {
                    manager.removeView(weltView);
                }
                weltView = null;
            }
        }
    }
    
    /**
     * 移除球视图
     */
    public void removeBall(Context context) {
        // Unlike removeWelt, this clears ballView even when nothing could be removed from the
        // window.
        if (ballView != null) {
            ballView.cancelAutoHide();
            if (context != null && windowManager != null) {
                windowManager.removeView(ballView);
            }
            ballView = null;
        }
    }
    
    /**
     * 移除隐藏球视图
     */
    public void removeHideView(Context context) {
        if (hideView != null) {
            if (context != null && windowManager != null) {
                windowManager.removeView(hideView);
            }
            hideView = null;
        }
    }
    
    /**
     * 移除所有视图
     */
    public void removeAll(Context context) {
        // The ball and hide views are removed before the welt; each guard skips views that were
        // never shown.
        if (ballView != null) {
            removeBall(context);
        }
        if (hideView != null) {
            removeHideView(context);
        }
        if (weltView != null) {
            removeWelt(context);
        }
    }
    
    public SuspensionBallManager() {
    }

}
