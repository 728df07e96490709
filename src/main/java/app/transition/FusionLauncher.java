/*
 * Drives a fusion transition between an anchor view (or an optional overlay group) and a list
 * popup. setupFusion builds the exit target (a custom NorsaNia or a FusionContent), the anchor
 * target, and the ShareTransitionManager and ShareTransitionController supplied by the
 * TransitionFactory; it also installs a TouchInterceptor on the popup and registers onPopupDismiss
 * as the popup's dismiss callback. While the animation runs, a click that lands inside the
 * transition rect is replayed into the list view, and a click that lands inside the anchor rect
 * cancels the reverse animation and is replayed into hostRoot. fusionStarted makes dismiss
 * handling run once, and the released flag makes release run once.
 */
package app.transition;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.LogUtils;
import com.torviria.uidesign.transition.NorsaNia;
import com.torviria.uidesign.transition.OverlaySurfaceManager;
import com.torviria.uidesign.transition.ShareTransitionController;
import com.torviria.uidesign.transition.ShareTransitionManager;
import com.torviria.uidesign.transition.TransitionTargetProvider;
import com.torviria.uidesign.transition.TransitionViewUtils;
import com.torviria.uidesign.transition.ViewNorsaNia;
import com.torviria.uidesign.transition.ViewGroupNorsaNia;

import app.listpopup.ListPopupWindowCore;
import app.listpopup.VListPopupWindow;

import touch2.PopupTouchInterceptor;
import touch.TouchInterceptor;

/**
 * VList 融合三大阶段流程封装。
 *
 * <p>负责封装以下场景：</p>
 * <ul>
 * <li>Setup:创建融合视图、控制器、动画和触摸拦截器</li>
 * <li>运行阶段:执行前后融合动画和捕获关键帧</li>
 * <li>Release:恢复触摸监听并释放 Fusion 相关资源</li>
 * </ul>
 */
public final class FusionLauncher {
    // -------------------------------------------------------------------------
    // TAG：
    // -------------------------------------------------------------------------

    private static final String TAG = "VListPopupFusionLauncher";

    // -------------------------------------------------------------------------
    // Fields：
    // -------------------------------------------------------------------------

    public final ViewGroup hostRoot;
    /**
     * 共享状态宿主。
     */
    public final PopupHost popup;
    /**
     * 锚点视图。
     */
    public final View anchorView;
    /**
     * Optional; when null the anchor view alone serves as the animation target.
     */
    public final ViewGroup overlayGroup;
    /**
     * Supplies the exit and enter motions, manager, controller, direction, scale and listener used
     * by setupFusion.
     */
    public final TransitionFactory config;

    /**
     * fusionView, fusionTransition and overlayPopup stay null until setupFusion; the touch checks
     * and release test for null before using them.
     */
    public NorsaNia fusionView;
    public ShareTransitionController fusionTransition;
    public ShareTransitionManager overlayPopup;

    /**
     * 是否已经发起过 Fusion dismiss。
     */
    public boolean fusionStarted;
    /**
     * 是否已经执行过 release。
     */
    public boolean released;
    /**
     * 是否直接跳过退出动画。
     */
    public boolean instantDismiss;

    /**
     * Set only by switchInterceptionToOverlay; release detaches it from the overlay root and
     * clears it.
     */
    public View.OnTouchListener touchListener;

    /**
     * Null when the popup has no PopupTouchInterceptor, in which case clicks are not intercepted
     * and the start and stop methods do nothing to it.
     */
    public TouchInterceptor fusionInterceptor;
    /**
     * Uptime stamps for when forward and reverse interception began; -1 means not set, and
     * stopInterception resets both.
     */
    public long forwardDownTime = -1;
    public long reverseDownTime = -1;

    public FusionLauncher(ViewGroup hostRoot, PopupHost popup, View anchorView, TransitionFactory config) {
        // Variant without an overlay group, so targets are built from the anchor view.
        this(hostRoot, popup, anchorView, null, config);
    }

    public FusionLauncher(ViewGroup hostRoot, PopupHost popup, View anchorView, ViewGroup overlayGroup, TransitionFactory config) {
        this.hostRoot = hostRoot;
        this.popup = popup;
        this.anchorView = anchorView;
        this.overlayGroup = overlayGroup;
        this.config = config;
    }

    // -------------------------------------------------------------------------
    // Setup：
    // -------------------------------------------------------------------------

    public void setupFusion() {
        // 1. 获取退出动画视图
        NorsaNia exitMotion = config.getExitMotion();
        // A custom exit motion gets the popup's animation style override set to 0 here, which
        // FusionContent does in its own constructor; both branches receive the popup's background
        // color as the compat color.
        if (exitMotion != null) { // 自定义退出动画
            fusionView = exitMotion;
            popup.setAnimationStyleOverride(0);
            fusionView.setCompatBackgroundColor(popup.getBackgroundColor());
        } else { // 默认 ListView
            fusionView = new FusionContent(popup, anchorView, overlayGroup);
            fusionView.setCompatBackgroundColor(popup.getBackgroundColor());
        }

        // hideBackground follows config.isReversed() only for the default FusionContent; custom
        // motions are left as they are.
        if (fusionView instanceof FusionContent) {
            ((FusionContent) fusionView).setHideBackground(config.isReversed());
        }

        overlayPopup = config.createController(hostRoot);
        config.getHelper();

        // Direction 1 keeps the manager's default mode; any other value is passed through.
        if (config.getDirection() != 1) {
            overlayPopup.setTransitionMode(config.getDirection());
        }

        // When the controller reports onReverse, interception stops, the controller is driven
        // forward and every fusion resource is released; onForward only stops interception and
        // sets up the forward state, so resources stay for a later dismiss.
        ShareTransitionController.TransitionCallback fusionCallback = new ShareTransitionController.TransitionCallback() {
            @Override
            public void onReverse(ShareTransitionController controller) {
                stopInterception();
                controller.startForward();
                release();
            }

            @Override
            public void onForward(ShareTransitionController controller) {
                stopInterception();
                controller.setupForward();
            }
        };

        // 5. 设置触摸拦截
        setupTouchInterceptor();

        // 6. 设置退出回调（由 PopupHost 决定触发时机）
        popup.setDismissCallback(this::onPopupDismiss);

        // 7. 创建动画目标
        float blurScale = config.getScale();
        // An enter motion from config wins; otherwise the overlay group is used if present, else
        // the anchor view, each preferring its own TransitionTargetProvider.
        NorsaNia animationTarget = config.getEnterMotion();
        if (animationTarget == null) {
            if (overlayGroup != null) {
                if (overlayGroup instanceof TransitionTargetProvider) {
                    animationTarget = ((TransitionTargetProvider) overlayGroup).provide();
                } else {
                    animationTarget = new ViewGroupNorsaNia(overlayGroup, anchorView, blurScale);
                }
            } else {
                if (anchorView instanceof TransitionTargetProvider) {
                    animationTarget = ((TransitionTargetProvider) anchorView).provide();
                } else {
                    animationTarget = new ViewNorsaNia(anchorView, blurScale);
                }
            }
            // Only targets built here from plain views get a compat background color read from
            // that view; provider-made targets keep their own.
            if (overlayGroup != null) {
                if (!(overlayGroup instanceof TransitionTargetProvider)) {
                    animationTarget.setCompatBackgroundColor(TransitionViewUtils.getBackgroundColorOrDefault(overlayGroup));
                }
            } else if (!(anchorView instanceof TransitionTargetProvider)) {
                animationTarget.setCompatBackgroundColor(TransitionViewUtils.getBackgroundColorOrDefault(anchorView));
            }
        }

        overlayPopup.setAnchorTarget(animationTarget);

        // 8. 设置过渡目标
        overlayPopup.setTransitionTarget(fusionView);

        // 9. 创建过渡控制器
        fusionTransition = config.createTransition(overlayPopup, fusionCallback);
        fusionTransition.setConfig(config.getListener());

        // 10. 准备容器并捕获内容
        overlayPopup.prepareAndCapture(this::onFusionCollapsed, this::onFusionExpanded);

        // 11. 检查释放
        if (!fusionView.isShowing() && !released) {
            release();
        }
    }

    public void onFusionCollapsed() {
        fusionTransition.prepareForward();
    }

    public void onFusionExpanded() {
        // Interception is armed before finishIfIdle so clicks made during the forward animation
        // are already caught.
        startForwardInterception();
        fusionTransition.finishIfIdle();
    }

    /**
     * Returns true on every call; once fusionStarted is set, later calls do nothing else.
     */
    public boolean onPopupDismiss(VListPopupWindow.DismissCallback.DismissReason reason) {
        if (fusionStarted) {
            return true;
        }
        fusionStarted = true;
        // Instant dismiss skips the reverse animation: the controller is driven forward, the
        // content's self rendering stops, the popup is dismissed if still showing, and everything
        // is released at once.
        if (instantDismiss) {
            fusionTransition.startForward();
            fusionView.setSelfRenderEnabled(false);
            if (popup.isShowing()) {
                popup.dismiss();
            }
            release();
        } else {
            // The stamp is taken before startReverseInterception, which hands it to the
            // interceptor.
            reverseDownTime = SystemClock.uptimeMillis();
            // Only a ListPopupWindowCore has its own exit animation interrupted before the reverse
            // fusion starts.
            if (popup instanceof ListPopupWindowCore) {
                ((ListPopupWindowCore) popup).interruptExitAnimation();
            }
            fusionTransition.startReverse();
            // 激活反向触摸拦截
            startReverseInterception();
            // After reverse interception is armed, touches are taken from the popup's interceptor
            // and routed through the overlay root instead.
            switchInterceptionToOverlay();
            // 50ms 后若 popup 仍在显示则关闭
            anchorView.postDelayed(new DismissTask(this), 50L);
        }
        return true;
    }

    /**
     * 设置关闭时是否跳过反向动画。
     */
    public void setInstantDismiss(boolean instant) {
        this.instantDismiss = instant;
    }

    public boolean isFusionActive() {
        // False before setupFusion has created the controller.
        return fusionTransition != null && fusionTransition.isAnimating();
    }

    /**
     * 设置内容位置的 X/Y 偏移修正标志。
     */
    public void setContentFlags(boolean offsetX, boolean offsetY) {
        // Has no effect for a custom exit motion or before setupFusion.
        if (fusionView instanceof FusionContent) {
            ((FusionContent) fusionView).setOffsetFlags(offsetX, offsetY);
        }
    }

    // -------------------------------------------------------------------------
    // Release Cleanup：
    // -------------------------------------------------------------------------

    /**
     * 释放 Fusion。
     *
     * <p>恢复触摸监听并清理 Fusion 回调、动画和 controller。</p>
     */
    public void release() {
        if (released) {
            return;
        }
        // The flag is set before any cleanup, so a callback that calls release again during
        // cleanup returns at once.
        released = true;

        // 恢复触摸监听
        stopInterception();
        // An overlay root listener exists only if switchInterceptionToOverlay ran.
        if (touchListener != null && overlayPopup != null) {
            OverlaySurfaceManager manager = overlayPopup.getLayerHelper();
            if (manager != null) {
                View rootView = manager.getRootLayer();
                if (rootView != null) {
                    rootView.setOnTouchListener(null);
                }
            }
            touchListener = null;
        }

        // 清理触摸拦截器
        PopupTouchInterceptor interceptor = popup.getTouchInterceptor();
        // The popup's interceptor slot is cleared only when this launcher created its own
        // interceptor.
        if (interceptor != null && fusionInterceptor != null) {
            interceptor.setInterceptor(null);
        }

        // 清理 controller 状态
        if (fusionTransition != null) {
            // The controller's animation is cancelled before its flags are reset.
            fusionTransition.cancelAnimation();
            fusionTransition.resetFlags();
        }

        // 清理 overlay manager 资源
        if (overlayPopup != null) {
            // The exit target is detached before the transition is ended and captured bitmaps are
            // recycled.
            overlayPopup.clearTransitionTarget();
            overlayPopup.endTransition();
            overlayPopup.recycleBitmaps();
        }

        LogUtils.debug(TAG, "fusion resources released");
    }

    // -------------------------------------------------------------------------
    // Touch Interception：
    // -------------------------------------------------------------------------

    /**
     * 创建融合触摸拦截器并挂到 popup 的 PopupTouchInterceptor 上，
     * 拦截到的 DOWN + UP 点击按正向/反向分别处理。
     */
    public void setupTouchInterceptor() {
        // Without a PopupTouchInterceptor the launcher runs with no click interception, and
        // fusionInterceptor stays null.
        PopupTouchInterceptor holder = popup.getTouchInterceptor();
        if (holder == null) {
            LogUtils.warn(TAG, "setupFusionTouchInterceptor: popup has no PopupTouchInterceptor");
            return;
        }
        fusionInterceptor = new TouchInterceptor();

        // 分派回调
        fusionInterceptor.setListener(new TouchInterceptor.Listener() {
            @Override
            public boolean onForwardClick(MotionEvent down, MotionEvent up, long upTime) {
                return forwardClick(down, up, upTime);
            }

            @Override
            public boolean onReverseClick(MotionEvent down, MotionEvent up, long upTime) {
                return reverseClick(down, up, upTime);
            }
        });

        holder.setInterceptor(fusionInterceptor);
    }

    public boolean canReverseIntercept(long now, MotionEvent down) {
        // Before setup any non-negative time passes. Afterwards the controller's toValue must be
        // at least 0.9 and the event inside the anchor rect: 0.95 with a point inside passes, 0.85
        // fails.
        if (fusionTransition == null) return now >= 0;
        boolean animatedTriggered = fusionTransition.getToValue() >= 0.9f;
        boolean insideOverlay = isInsideOverlay(down);
        return animatedTriggered && insideOverlay;
    }

    /**
     * 判断触摸点是否落在悬浮面板区域内。
     */
    public boolean isInsideOverlay(MotionEvent event) {
        if (overlayPopup == null) return false;
        OverlaySurfaceManager layer = overlayPopup.getLayerHelper();
        if (layer == null || layer.getRootLayer() == null) return false;
        int[] loc = new int[2];
        layer.getRootLayer().getLocationOnScreen(loc);
        // Event coordinates are relative to the overlay root, so the root's screen position is
        // added before an inclusive test against the manager's anchor rect. Root at (0, 50) and
        // event at (20, 30) give (20, 80), inside an anchor at (10, 60) sized 100 by 40.
        float x = loc[0] + event.getX();
        float y = loc[1] + event.getY();
        return x >= overlayPopup.anchorX
                && x <= overlayPopup.anchorX + overlayPopup.anchorWidth
                && y >= overlayPopup.anchorY
                && y <= overlayPopup.anchorY + overlayPopup.anchorHeight;
    }

    // -------------------------------------------------------------------------
    // Forward Interception：
    // -------------------------------------------------------------------------

    public boolean canForwardIntercept(long now, MotionEvent upEvent) {
        if (fusionTransition == null) return now >= 0;
        // Same rule as the reverse check, but on fromValue and the transition rect.
        boolean animatedTriggered = fusionTransition.getFromValue() >= 0.9f;
        boolean insideListBounds = isInsideListBounds(upEvent);
        return animatedTriggered && insideListBounds;
    }


    public boolean isInsideListBounds(MotionEvent event) {
        if (overlayPopup == null) return false;
        View listView = popup.getListView();
        if (listView == null) return false;
        // ListView 相对根 window 的绝对坐标
        int[] listLoc = new int[2];
        // The offset comes from the list view's root view, not the list view, before the inclusive
        // test against the transition rect.
        listView.getRootView().getLocationOnScreen(listLoc);
        float x = listLoc[0] + event.getX();
        float y = listLoc[1] + event.getY();
        return x >= overlayPopup.transitionX
                && x <= overlayPopup.transitionX + overlayPopup.transitionWidth
                && y >= overlayPopup.transitionY
                && y <= overlayPopup.transitionY + overlayPopup.transitionHeight;
    }

    public boolean forwardClick(MotionEvent down, MotionEvent up, long now) {
        if (canForwardIntercept(now, up)) {
            // completeForward runs first, then the list view receives copies of DOWN and UP in
            // that order.
            fusionTransition.completeForward();
            dispatchToListView(down);
            dispatchToListView(up);
            LogUtils.debug(TAG, "forward intercept click: DOWN+UP dispatched to ListView");
            return true;
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // Reverse Interception：
    // -------------------------------------------------------------------------

    public boolean reverseClick(MotionEvent down, MotionEvent up, long now) {
        if (canReverseIntercept(now, up)) {
            // 1. 直接传给宿主根布局
            int[] popupLoc = new int[2];
            if (overlayPopup != null) {
                OverlaySurfaceManager layer = overlayPopup.getLayerHelper();
                if (layer != null && layer.getRootLayer() != null) {
                    layer.getRootLayer().getLocationOnScreen(popupLoc);
                }
            }
            // The reverse animation is cancelled before the click is replayed into hostRoot.
            fusionTransition.cancelReverse();
            dispatchToHost(down, popupLoc);
            dispatchToHost(up, popupLoc);
            LogUtils.debug(TAG, "reverse intercept click: DOWN+UP dispatched to hostRoot");
            return true;
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // Touch Dispatching：
    // -------------------------------------------------------------------------

    public void startForwardInterception() {
        // Ignored after release; the stamp is taken here and handed to the interceptor.
        if (released) return;
        forwardDownTime = SystemClock.uptimeMillis();
        if (fusionInterceptor != null) {
            fusionInterceptor.startForward(forwardDownTime);
            LogUtils.debug(TAG, "forward touch interception activated");
        }
    }

    public void startReverseInterception() {
        if (released) return;
        if (fusionInterceptor != null) {
            // reverseDownTime is stamped by onPopupDismiss just before this call.
            fusionInterceptor.startReverse(reverseDownTime);
            LogUtils.debug(TAG, "reverse touch interception activated");
        }
    }

    public void stopInterception() {
        // stop is called only while the interceptor is active, but both stamps are reset in every
        // case.
        if (fusionInterceptor != null && fusionInterceptor.isActive()) {
            fusionInterceptor.stop();
            LogUtils.debug(TAG, "fusion touch interception stopped");
        }
        forwardDownTime = -1;
        reverseDownTime = -1;
    }

    public void switchInterceptionToOverlay() {
        if (released || overlayPopup == null) return;
        OverlaySurfaceManager layer = overlayPopup.getLayerHelper();
        if (layer == null) {
            LogUtils.warn(TAG, "switchTouchInterceptionToOverlay: overlay manager is null");
            return;
        }
        View overlayRoot = layer.getRootLayer();
        if (overlayRoot == null) {
            LogUtils.warn(TAG, "switchTouchInterceptionToOverlay: overlay root is null");
            return;
        }

        // 从 PopupHost 拦截器移除，改为挂到 overlay root
        PopupTouchInterceptor holder = popup.getTouchInterceptor();
        if (holder != null) {
            holder.setInterceptor(null);
        }
        // 转发监听到 overlay root
        touchListener = (v, event) -> onOverlayTouch(v, event);
        overlayRoot.setOnTouchListener(touchListener);

        LogUtils.debug(TAG, "touch interception switched to overlay root");
    }

    /**
     * overlay root 的 OnTouchListener，转发给融合触摸拦截器。
     */
    public boolean onOverlayTouch(View v, MotionEvent event) {
        if (fusionInterceptor != null) {
            // Without an interceptor the touch is not consumed.
            return fusionInterceptor.onTouch(v, event);
        }
        return false;
    }

    /**
     * 将事件转换为 hostRoot 的屏幕空间并分发。
     *
     * @param popupLoc overlay root 的 getLocationOnScreen 结果
     */
    public void dispatchToHost(MotionEvent event, int[] popupLoc) {
        // A copy is shifted by the overlay origin minus hostRoot's origin, turning overlay-local
        // coordinates into hostRoot-local ones, and recycled after dispatch while the caller's
        // event stays unchanged. Overlay at (0, 100) and hostRoot at (0, 24) give a shift of (0,
        // 76).
        MotionEvent translated = MotionEvent.obtain(event);
        int[] rootLoc = new int[2];
        hostRoot.getLocationOnScreen(rootLoc);
        float dx = popupLoc[0] - rootLoc[0];
        float dy = popupLoc[1] - rootLoc[1];
        translated.offsetLocation(dx, dy);
        hostRoot.dispatchTouchEvent(translated);
        translated.recycle();
    }

    public void dispatchToListView(MotionEvent event) {
        View listView = popup.getListView();
        if (listView != null) {
            // The copy keeps the event's coordinates and is recycled after dispatch; nothing
            // happens when there is no list view.
            MotionEvent copy = MotionEvent.obtain(event);
            listView.dispatchTouchEvent(copy);
            copy.recycle();
        }
    }

    /**
     * Posted by onPopupDismiss with a 50 ms delay; it keeps a reference to the launcher until it
     * runs.
     */
    public static class DismissTask implements Runnable {
        public final FusionLauncher launcher;

        public DismissTask(FusionLauncher launcher) {
            this.launcher = launcher;
        }

        @Override
        public void run() {
            if (launcher.popup.isShowing()) {
                launcher.popup.dismiss();
            }
        }
    }
}
