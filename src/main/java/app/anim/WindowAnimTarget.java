/*
 * Animates a Dialog, PopupWindow or standalone window view, either by moving a SurfaceControl
 * leash through ViewProxy or, when no leash exists, by moving and resizing the window and scaling
 * its content view. Callers store translation, scale, pivot and anchor through the setters or
 * applyAnimation, then commitTransform pushes them to the leash, dropping changes below
 * translateThreshold and scaleThreshold. clearOverrides must run before an animation: it builds
 * the proxy, captures the content size and screen origin, freezes the content layout and creates
 * the leash. clearState and release undo that work. The fallback path is debounced by
 * DEBOUNCE_DURATION through fallbackRunnable, posted on the content view, and specialCase decides
 * whether the window keeps its original size while the content view carries the transform.
 */
package app.anim;

import android.app.Dialog;
import android.os.SystemProperties;
import android.view.Gravity;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import log.Logger;

/**
 * 基于 SurfaceControl（SC）的窗口动画目标（兼容 Dialog/PopupWindow/WindowManagerView/ListPopupWindow）。
 *
 * <p>API 语义：
 * <ul>
 *   <li>{@link #setPivot(float, float)}：设置本目标独立使用的动画中心点（内部保存 {@code pivotX/Y}，与父窗口无关）。</li>
 *   <li>{@link #setAnchor(float, float)}：设置窗口在父窗口/屏幕坐标系下的锚点偏移（用于将 window-local pivot 映射到全局 pivot）。</li>
 * </ul>
 *
 * <p><b>两分支实现</b>：
 * <ul>
 *   <li>{@link #commitTransform()}：通过 ViewProxy 将变换提交到独立的 SurfaceControl。</li>
 *   <li>{@link #applyFallbackUpdate()}：fallback，计算 offset 补偿缩放后通过 {@link #fallbackUpdateWindow(int, int, int, int)}
 *   移动 window，同时更新 ContentView 的 Transform；按窗口类型选择 WM API 或 ListPopupWindow。</li>
 * </ul>
 *
 * <p><b>specialCase</b>：Dialog/WindowManagerView 不锁定 LayoutParams，直接标记为 specialCase；
 * 其他类型会锁定 ContentView 的 LayoutParams，若锁定后尺寸未生效，也切换为 specialCase。
 * specialCase 下 fallback 保持窗口原始尺寸，通过 ContentView 的缩放/平移呈现变换。
 */
public class WindowAnimTarget implements AnimationTarget {
    // ==================== 防抖 ====================
    public static final long DEBOUNCE_DURATION =
            SystemProperties.getLong("debug.vivo.soft_animation.debounce_duration", 16L);
    /**
     * getContentView, freezeContentViewLayoutParams, restoreContentViewLayoutParams,
     * applyFallbackUpdate and fallbackUpdateWindow all switch on these tags to choose per-window
     * behaviour.
     */
    private static final int WINDOW_TYPE_DIALOG = 0;
    private static final int WINDOW_TYPE_POPUP = 1;
    private static final int WINDOW_TYPE_WMV = 2;
    private static final int WINDOW_TYPE_LIST_POPUP = 3;
    /**
     * Each constructor assigns only the source matching windowType and sets the other sources to
     * null; getContentView resolves the view to measure and scale from that source.
     */
    public final View view;
    public final Dialog dialog;
    public final PopupWindow popupWindow;
    public final ListPopupWindow listPopupWindow;
    public final int windowType;
    /**
     * Created by clearOverrides from the proxy. While it is null, applyAnimation, commitTransform
     * and resetTransform take the window-moving fallback path instead.
     */
    public SurfaceControl leash;
    /**
     * Size given at construction; getWidth and getHeight return it only until a positive content
     * size has been measured.
     */
    public final int initialWidth;
    public final int initialHeight;
    /**
     * Content view size captured when the proxy is built or read lazily by getWidth/getHeight. -1
     * means unknown, and both freezing and fallback refuse to run while either dimension is not
     * positive.
     */
    public int originWidth = -1;
    public int originHeight = -1;
    /**
     * Copy of the content view's params taken just before they are locked, and put back on
     * restore. It stays null for Dialog and WMV targets, which are never locked.
     */
    public ViewGroup.LayoutParams savedLayoutParams = null;
    /**
     * Set once freezing succeeds; applyContentViewScale and the deferred size check do nothing
     * unless it is set.
     */
    public boolean contentFrozen = false;
    /**
     * Records that the content view's scale (and in special case also its translation or pivot)
     * was changed, so restore knows to put them back.
     */
    public boolean scaleApplied = false;
    public boolean specialCase = false;
    /**
     * Posted right after new LayoutParams are set, so it runs after they have had a chance to take
     * effect. If the content was frozen at 400x300 but now measures 360x300, the params were
     * overridden and fallback must keep the window size instead.
     */
    public final Runnable specialCaseCheckRunnable = new Runnable() {
        @Override
        public void run() {
            View contentView = getContentView();
            // Does nothing once restore has unfrozen the content, because there is no longer a
            // frozen size to compare against.
            if (contentView == null || !contentFrozen) {
                return;
            }
            int currentWidth = contentView.getWidth();
            int currentHeight = contentView.getHeight();
            if (currentWidth != originWidth || currentHeight != originHeight) {
                specialCase = true;
                Logger.warn("BaseWindowAnimTarget",
                        "mSpecialCaseCheckRunnable: LayoutParams overridden, switch to special case. getWidth=" + currentWidth + ", mOriginWidth=" + originWidth);
            } else {
                Logger.debug("BaseWindowAnimTarget",
                        "mSpecialCaseCheckRunnable: LayoutParams effective, keep generic mode");
            }
        }
    };
    /**
     * Built only once the content view is attached to a window; while it is null no leash can be
     * created, and commit and reset just return.
     */
    public ViewProxy viewProxy;
    /**
     * originX/originY hold the content view's screen position, or the anchor from setAnchor. They
     * are added to the window-local pivot to form the leash's global pivot and serve as the base
     * position in fallback.
     */
    public boolean originInitialized = false;
    public float originX;
    public float originY;
    /**
     * -1 means no anchor has been set. ensureOriginInitialized tests only the X value against -1
     * and then takes both values.
     */
    public float externalOffsetX = -1.0f;
    public float externalOffsetY = -1.0f;
    /**
     * Current target transform in window-local pixels; every setter rounds translation to whole
     * pixels.
     */
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /**
     * Pivot inside the window: it is added to the origin for the leash and divided by the origin
     * size in fallback.
     */
    public float pivotX = 0.5f;
    public float pivotY = 0.5f;
    /**
     * Time of the last immediate fallback; scheduleFallbackUpdate compares the current time with
     * it to debounce.
     */
    public long lastFallbackTime = 0;
    public boolean fallbackPending = false;
    /**
     * Set only by ensureSurfaceControlInitialized. clearOverrides clears it first, so each
     * animation start rebuilds the proxy and re-reads the size.
     */
    public boolean surfaceInitialized = false;

    /**
     * Delayed half of the debounce: it applies whatever fields are current when it runs, and does
     * nothing if clearFallbackState cleared the pending flag in the meantime.
     */
    public final Runnable fallbackRunnable = new Runnable() {
        @Override
        public void run() {
            if (fallbackPending) {
                applyFallbackUpdate();
                fallbackPending = false;
            }
        }
    };

    /**
     * Minimum change since the last commit before the leash is updated. Because translation is
     * stored rounded, any move of one pixel or more passes; a scale step from 1.0 to 1.0005 is
     * dropped.
     */
    public float translateThreshold = 0.75f;
    public float scaleThreshold = 0.001f;
    /**
     * Last values pushed to the leash. NaN means nothing has been committed yet, which forces the
     * next commit through.
     */
    public float lastTx = Float.NaN;
    public float lastTy = Float.NaN;
    public float lastSx = Float.NaN;
    public float lastSy = Float.NaN;

    /**
     * Reads the decor view's current size, which is 0 before layout; getWidth and getHeight then
     * measure the content view later.
     */
    public WindowAnimTarget(Dialog dialog) {
        this(dialog, dialogDecorWidth(dialog), dialogDecorHeight(dialog));
    }

    /**
     * Tries to build the proxy right away; if the decor is not attached yet, initSurfaceControl
     * returns and clearOverrides builds it later.
     */
    public WindowAnimTarget(Dialog dialog, int initialWidth, int initialHeight) {
        this.dialog = dialog;
        this.popupWindow = null;
        this.listPopupWindow = null;
        this.view = null;
        this.windowType = WINDOW_TYPE_DIALOG;
        this.initialWidth = initialWidth;
        this.initialHeight = initialHeight;
        initSurfaceControl();
        Logger.debug("BaseWindowAnimTarget", "created Dialog type: " + this.initialWidth + "x" + this.initialHeight);
    }

    /**
     * Uses the popup's configured width and height as the initial size.
     */
    public WindowAnimTarget(PopupWindow popupWindow) {
        this(popupWindow, popupWindow.getWidth(), popupWindow.getHeight());
    }

    /**
     * Returns 0 when the dialog has no window or the lookup throws, so constructing a target for
     * an unprepared dialog does not fail.
     */
    public static int dialogDecorHeight(Dialog dialog) {
        try {
            android.view.Window window = dialog.getWindow();
            return window != null ? window.getDecorView().getHeight() : 0;
        } catch (Exception e) {
            Logger.error("BaseWindowAnimTarget", "getDialogDecorViewHeight error: " + e);
            return 0;
        }
    }

    /**
     * Same rule as dialogDecorHeight, applied to the width.
     */
    public static int dialogDecorWidth(Dialog dialog) {
        try {
            android.view.Window window = dialog.getWindow();
            return window != null ? window.getDecorView().getWidth() : 0;
        } catch (Exception e) {
            Logger.error("BaseWindowAnimTarget", "getDialogDecorViewWidth error: " + e);
            return 0;
        }
    }

    public WindowAnimTarget(PopupWindow popupWindow, int initialWidth, int initialHeight) {
        this.dialog = null;
        this.popupWindow = popupWindow;
        this.listPopupWindow = null;
        this.view = null;
        this.windowType = WINDOW_TYPE_POPUP;
        this.initialWidth = initialWidth;
        this.initialHeight = initialHeight;
        initSurfaceControl();
        Logger.debug("BaseWindowAnimTarget", "created PopupWindow type: " + this.initialWidth + "x" + this.initialHeight);
    }

    public WindowAnimTarget(View view) {
        this(view, view.getWidth(), view.getHeight());
    }

    /**
     * The view itself is the content view, so its attach state decides whether a proxy can be
     * built now.
     */
    public WindowAnimTarget(View view, int initialWidth, int initialHeight) {
        this.dialog = null;
        this.popupWindow = null;
        this.listPopupWindow = null;
        this.view = view;
        this.windowType = WINDOW_TYPE_WMV;
        this.initialWidth = initialWidth;
        this.initialHeight = initialHeight;
        initSurfaceControl();
        Logger.debug("BaseWindowAnimTarget", "created WindowManagerView type: " + this.initialWidth + "x" + this.initialHeight);
    }

    /**
     * These static accessors let outside code read or set the debounce and special-case flags, or
     * run a fallback at once, bypassing the debounce.
     */
    public static boolean isContentFrozen(WindowAnimTarget self) {
        return self.contentFrozen;
    }

    public static void setSpecialCase(WindowAnimTarget self, boolean v) {
        self.specialCase = v;
    }

    public static boolean isFallbackPending(WindowAnimTarget self) {
        return self.fallbackPending;
    }

    public static void setFallbackPending(WindowAnimTarget self, boolean v) {
        self.fallbackPending = v;
    }

    public static void runFallbackUpdate(WindowAnimTarget self) {
        self.applyFallbackUpdate();
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Measures the content view lazily and caches the size. With initialWidth 0 and content 320
     * wide, the result is 320; content that still measures 0 falls back to initialWidth.
     */
    @Override
    public int getWidth() {
        if (originWidth <= 0) {
            View contentView = getContentView();
            if (contentView != null) {
                originWidth = contentView.getWidth();
            }
        }
        return originWidth > 0 ? originWidth : initialWidth;
    }

    @Override
    public int getHeight() {
        if (originHeight <= 0) {
            View contentView = getContentView();
            if (contentView != null) {
                originHeight = contentView.getHeight();
            }
        }
        return originHeight > 0 ? originHeight : initialHeight;
    }

    /**
     * 准备动画：重置尺寸与原点状态，初始化 ViewProxy 与原点，冻结 ContentView 的 LayoutParams，
     * 并创建独立的根窗口动画 leash。
     */
    @Override
    public void clearOverrides() {
        // Reset so that the proxy, size and origin are recomputed for this animation instead of
        // reusing values from an earlier one.
        surfaceInitialized = false;
        originInitialized = false;
        originWidth = -1;
        originHeight = -1;

        // Cancels any delayed fallback left over from an earlier run before the state it reads is
        // rebuilt.
        clearFallbackState();
        // The order matters: freezing needs the captured size, and creating the leash needs the
        // proxy built here.
        ensureSurfaceControlInitialized();
        ensureOriginInitialized();

        // 冻结 ContentView 的 LayoutParams
        freezeContentViewLayoutParams();
        // Forces the first commit of the new animation through, regardless of thresholds.
        resetLastCommit();

        // 创建独立 SurfaceControl
        if (viewProxy != null) {
            // A null result here sends every later update through the debounced fallback path.
            leash = viewProxy.createRootWindowLeash();
            Logger.debug("BaseWindowAnimTarget", "createRootWindowAnimationLeash: type=" + windowType +
                    ", success=" + (leash != null) + ", size=(" + originWidth + "x" + originHeight + "), origin=(" + originX + "," + originY + ")");
        }
    }

    public void resetLastCommit() {
        lastTx = Float.NaN;
        lastTy = Float.NaN;
        lastSx = Float.NaN;
        lastSy = Float.NaN;
    }

    /**
     * Only the X components are tested, because every reset clears all four values together.
     */
    private boolean isCommitStateUnset() {
        return Float.isNaN(lastTx) || Float.isNaN(lastSx);
    }

    @Override
    public void setTranslation(float tx, float ty) {
        // Keeps the current scale and pivot. With a leash this only stores values, so
        // commitTransform must be called to show them.
        applyAnimation(tx, ty, scaleX, scaleY, pivotX, pivotY);
    }

    @Override
    public void setTranslationX(float tx) {
        // Stores only; no commit and no fallback is triggered.
        translateX = Math.round(tx);
    }

    @Override
    public void setTranslationY(float ty) {
        translateY = Math.round(ty);
    }

    @Override
    public void setScaleX(float sx) {
        scaleX = sx;
    }

    @Override
    public void setScaleY(float sy) {
        scaleY = sy;
    }

    /**
     * Keeps the current translation; like setTranslation, it only stores values when a leash
     * exists.
     */
    @Override
    public void setScaleAndPivot(float sx, float sy, float px, float py) {
        applyAnimation(translateX, translateY, sx, sy, px, py);
    }

    /**
     * @param px 窗口内部的 pivotX，不影响 WMS 定位。
     * @param py 窗口内部的 pivotY，不影响 WMS 定位。
     */
    @Override
    public void setPivot(float px, float py) {
        // Takes effect on the next commit or fallback; the origin is added there, not here.
        pivotX = px;
        pivotY = py;
    }

    /**
     * @param ox X 轴锚点。
     * @param oy Y 轴锚点。
     */
    @Override
    public void setAnchor(float ox, float oy) {
        // Only takes effect if it is set before the origin is computed. Once originInitialized is
        // true, a new anchor is ignored until clearOverrides, clearState or release resets that
        // flag.
        externalOffsetX = ox;
        externalOffsetY = oy;
        Logger.debug("BaseWindowAnimTarget", "setOriginOffset: (" + ox + ", " + oy + ")");
    }

    /**
     * Stores the full transform with translation rounded, so 12.6 becomes 13. When the proxy and
     * leash exist it returns and leaves pushing to commitTransform; otherwise it schedules the
     * window-moving fallback.
     */
    public void applyAnimation(float tx, float ty, float sx, float sy, float px, float py) {
        // 确保 originX, originY 已设置
        ensureOriginInitialized();

        translateX = Math.round(tx);
        translateY = Math.round(ty);
        scaleX = sx;
        scaleY = sy;
        pivotX = px;
        pivotY = py;
        if (viewProxy != null && leash != null) {
            return;
        }
        Logger.warn("BaseWindowAnimTarget", "applyAnim: ViewProxy or SurfaceControl not available, fallback. type=" + windowType);
        scheduleFallbackUpdate();
    }

    /**
     * Pushes the stored transform to the leash only when it has moved far enough since the last
     * push. Without a leash it routes to the fallback path instead.
     */
    @Override
    public void commitTransform() {
        if (viewProxy == null) {
            Logger.warn("BaseWindowAnimTarget", "commitTransform: proxy is null, skip");
            return;
        }
        if (leash == null) {
            Logger.warn("BaseWindowAnimTarget", "commitTransform: SurfaceControl not available, fallback. type=" + windowType);
            scheduleFallbackUpdate();
            return;
        }

        // A NaN scale is sent as 1.0, so the leash is never given NaN.
        float sx = Float.isNaN(scaleX) ? 1.0f : scaleX;
        float sy = Float.isNaN(scaleY) ? 1.0f : scaleY;

        // If any one component crosses its threshold, all four are sent. For example, last tx 10
        // and now 11 passes because 1 is at least 0.75, even if the scale is unchanged.
        boolean translationChanged = isCommitStateUnset()
                || Math.abs(translateX - lastTx) >= translateThreshold
                || Math.abs(translateY - lastTy) >= translateThreshold;
        boolean scaleChanged = isCommitStateUnset()
                || Math.abs(sx - lastSx) >= scaleThreshold
                || Math.abs(sy - lastSy) >= scaleThreshold;
        if (!translationChanged && !scaleChanged) {
            Logger.debug("BaseWindowAnimTarget", "commitTransform: skip, delta below threshold."
                    + " dTx=" + Math.abs(translateX - lastTx)
                    + ", dTy=" + Math.abs(translateY - lastTy)
                    + ", dSx=" + Math.abs(sx - lastSx)
                    + ", dSy=" + Math.abs(sy - lastSy));
            return;
        }
        Logger.beginTrace("WindowAnimationTarget commitTransform");

        // 将父窗口/屏幕坐标系的 origin（originX/originY）加到窗口内部 pivot 上，得到最终的全局 pivot。
        float gpx = pivotX + originX;
        float gpy = pivotY + originY;

        Logger.debug("BaseWindowAnimTarget", "commitTransform: tx=" + translateX + ", ty=" + translateY
                + ", sx=" + sx + ", sy=" + sy + ", gpx=" + gpx + ", gpy=" + gpy);

        // With pivot (100, 50) and origin (200, 400), the leash scales about (300, 450). The int
        // cast drops nothing, since the setters already rounded the translation.
        viewProxy.updateWindowLeashPosition((int) translateX, (int) translateY, sx, sy, gpx, gpy);
        // Recorded only after a real push, so skipped small steps add up until their total crosses
        // a threshold.
        lastTx = translateX;
        lastTy = translateY;
        lastSx = scaleX;
        lastSy = scaleY;
        Logger.endTrace();
    }

    /**
     * Returns to identity and pushes it unconditionally, bypassing thresholds. Without a leash it
     * resets the fields and lets fallback restore the window and content.
     */
    @Override
    public void resetTransform() {
        if (viewProxy == null) {
            Logger.warn("BaseWindowAnimTarget", "forceResetTransform: proxy is null, skip");
            return;
        }
        if (leash == null) {
            Logger.warn("BaseWindowAnimTarget", "forceResetTransform: SurfaceControl not available, fallback. type=" + windowType);
            resetTransformState();
            scheduleFallbackUpdate();
            return;
        }

        // 将变换状态重置为初始值
        resetTransformState();


        // pivot 在窗口内部坐标系中保持不变（由 setPivot 设置），再加上 origin 得到全局 pivot。
        float gpx = pivotX + originX;
        float gpy = pivotY + originY;

        Logger.debug("BaseWindowAnimTarget", "forceResetTransform: force commit reset state, tx=0, ty=0, sx=1.0, sy=1.0"
                + ", gpx=" + gpx + ", gpy=" + gpy);
        // 强制提交到 SurfaceControl (参数: tx, ty, sx, sy, pivotX, pivotY)
        viewProxy.updateWindowLeashPosition(0, 0, 1.0f, 1.0f, gpx, gpy);

        // 记录已提交的状态
        lastTx = 0f;
        // Records identity as committed, so a later commit that stays within the thresholds of
        // identity is skipped.
        lastTy = 0f;
        lastSx = 1.0f;
        lastSy = 1.0f;
    }

    /**
     * Ends an animation: it destroys the leash through the proxy, restores the content layout and
     * clears the origin so the next clearOverrides recomputes it. Unlike release, it keeps the
     * proxy, anchor, pivot and transform values.
     */
    @Override
    public void clearState() {
        // 销毁独立 SurfaceControl
        if (viewProxy != null) {
            viewProxy.destroyRootWindowLeash();
            Logger.debug("BaseWindowAnimTarget", "destroyRootWindowAnimationLeash: type=" + windowType);
        }
        surfaceInitialized = false;
        originWidth = -1;
        originHeight = -1;
        originInitialized = false;
        originX = 0f;
        originY = 0f;
        clearFallbackState();
        restoreContentViewLayoutParams();
        resetLastCommit();
    }

    /**
     * Full teardown: it also drops the proxy and leash and returns transform, pivot and anchor to
     * their defaults, so clearOverrides must run again before animating.
     */
    @Override
    public void release() {
        // 释放 SurfaceControl 资源
        if (viewProxy != null) {
            viewProxy.destroyRootWindowLeash();
            viewProxy = null;
        }
        surfaceInitialized = false;
        leash = null;
        originWidth = -1;
        originHeight = -1;
        originInitialized = false;
        originX = 0f;
        originY = 0f;
        translateX = 0f;
        translateY = 0f;
        scaleX = 1.0f;
        scaleY = 1.0f;
        pivotX = 0.5f;
        pivotY = 0.5f;
        externalOffsetX = -1.0f;
        externalOffsetY = -1.0f;
        restoreContentViewLayoutParams();
        resetLastCommit();
        Logger.debug("BaseWindowAnimTarget",
                "release: type=" + windowType);
    }

    /**
     * Resolves the view that stands for the window: the dialog's decor, the popup's content, the
     * given view, or a list popup's list parent. It is looked up on every call, so it reflects
     * content replaced after construction.
     */
    public View getContentView() {
        switch (windowType) {
            case WINDOW_TYPE_DIALOG:
                return dialog != null ? dialog.getWindow().getDecorView() : null;
            case WINDOW_TYPE_POPUP:
                return popupWindow != null ? popupWindow.getContentView() : null;
            case WINDOW_TYPE_WMV:
                return view;
            case WINDOW_TYPE_LIST_POPUP:
                if (listPopupWindow == null) return null;
                View list = listPopupWindow.getListView();
                if (list == null) return null;
                android.view.ViewParent parent = list.getParent();
                if (parent instanceof View) {
                    return (View) parent;
                }
                return null;
            default:
                Logger.warn("BaseWindowAnimTarget", "getContentView: unknown windowType=" + windowType);
                return null;
        }
    }

    /* ==================== SurfaceControl / Matrix 相关工具方法 ==================== */

    /**
     * 确保 ViewProxy 与原始尺寸已初始化。
     *
     * <p>若 surfaceInitialized==true 直接返回，否则在 ContentView 已附加到窗口时创建 ViewProxy 并记录尺寸。
     * @see #initSurfaceControl()
     */
    public final void ensureSurfaceControlInitialized() {
        if (surfaceInitialized) return;
        try {
            View contentView = getContentView();
            // Without an attached view there is no window to back a proxy, so the flag stays false
            // and a later call retries.
            if (contentView == null || !contentView.isAttachedToWindow()) {
                Logger.debug("BaseWindowAnimTarget", "ensureSurfaceControlInitialized: contentView not ready ");
                return;
            }
            viewProxy = new ViewProxy(contentView);
            originWidth = contentView.getWidth();
            originHeight = contentView.getHeight();

            // Set only after success, so an exception above leaves initialization open to a retry.
            surfaceInitialized = true;
            Logger.debug("BaseWindowAnimTarget", "ensureSurfaceControlInitialized: width=" + originWidth + ", height=" + originHeight);
        } catch (Exception e) {
            Logger.error("BaseWindowAnimTarget", "ensureSurfaceControlInitialized error: " + e);
        }
    }

    /**
     *  获取窗口的原始位置偏移(originX / originY)
     */
    public final void ensureOriginInitialized() {
        if (originInitialized) return;
        // An anchor from setAnchor takes precedence over the measured screen position.
        if (externalOffsetX != -1) {
            originX = externalOffsetX;
            originY = externalOffsetY;
            originInitialized = true;
            Logger.debug("BaseWindowAnimTarget", "ensureOriginInitialized: using external offset (" + originX + ", " + originY + ")");
            return;
        }

            View contentView = getContentView();
            // Uses screen coordinates of the content view's top-left, so a popup at (120, 640)
            // gives origin (120, 640). If the view is detached, originInitialized stays false and
            // the next call measures again.
            if (contentView != null && contentView.isAttachedToWindow()) {
                int[] loc = new int[2];
                contentView.getLocationOnScreen(loc);
                originX = loc[0];
                originY = loc[1];
                originInitialized = true;
                Logger.debug("BaseWindowAnimTarget", "ensureOriginInitialized: (" + originX + ", " + originY + ")");
            } else {
                // Fallback to (0, 0) if contentView not ready or detached
                Logger.warn("BaseWindowAnimTarget", "ensureOriginInitialized: contentView not attached, using (0, 0)");
            }
    }

    /**
     * Clears translation and scale but keeps pivot and origin, and clears the commit record so the
     * next commit is forced.
     */
    public final void resetTransformState() {
        translateX = 0f;
        translateY = 0f;
        scaleX = 1.0f;
        scaleY = 1.0f;
        resetLastCommit();
    }

    /**
     * 冻结 ContentView 当前 LayoutParams。
     */
    public final void freezeContentViewLayoutParams() {
        // Runs once per cycle; restoreContentViewLayoutParams clears the flag again.
        if (contentFrozen) return;
        // The captured size is required because the locked params pin the view to exactly that
        // size.
        if (originWidth <= 0 || originHeight <= 0) {
            Logger.warn("BaseWindowAnimTarget",
                    "freezeContentViewLayoutParams: skip, origin size not ready. w=" + originWidth + ", h=" + originHeight);
            return;
        }
        View contentView = getContentView();
        if (contentView == null) {
            Logger.warn("BaseWindowAnimTarget", "freezeContentViewLayoutParams: skip, contentView null");
            return;
        }

        if (windowType == WINDOW_TYPE_DIALOG || windowType == WINDOW_TYPE_WMV) {
            // 这两个类型不在这里锁定和修改，需要标记并且在 fallback 里面特殊处理。
            contentFrozen = true;
            specialCase = true;
            Logger.debug("BaseWindowAnimTarget", "freezeContentViewLayoutParams: special case for type=" + windowType
                    + ", " + originWidth + "x" + originHeight);
            return;
        }

        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp == null) {
            // This happens before the copy below, so restore later installs these sized params
            // rather than none.
            lp = new FrameLayout.LayoutParams(originWidth, originHeight);
        }

        // The copy is taken before mutation because lp is the view's own object and is edited in
        // place below.
        savedLayoutParams = copyLayoutParams(lp);
        // With fixed width and height, later window resizes in fallback no longer change the
        // content's laid-out size; only scaling grows or shrinks it.
        lp.width = originWidth;
        lp.height = originHeight;
        applyCenterGravity(lp);
        contentView.setLayoutParams(lp);

        contentFrozen = true;
        specialCase = false;
        Logger.debug("BaseWindowAnimTarget",
                "freezeContentViewLayoutParams: " + originWidth + "x" + originHeight);

        // 延迟检查：若锁定后尺寸与冻结尺寸不同（LayoutParams 未生效），切换为 specialCase
        contentView.removeCallbacks(specialCaseCheckRunnable);
        contentView.post(specialCaseCheckRunnable);
    }

    /**
     * 为 LayoutParams 设置居中 gravity。
     * <p>
     * <ul>
     *   <li>WindowManager.LayoutParams — Dialog / PopupWindow 的 DecorView 用，需要设置 gravity。</li>
     *   <li>FrameLayout.LayoutParams — FrameLayout 子 View 用的 LayoutParams，需要设置 gravity。</li>
     *   <li>MarginLayoutParams — 没有 gravity 字段，跳过设置。</li>
     * </ul>
     */
    public final void applyCenterGravity(ViewGroup.LayoutParams lp) {
        // A plain ViewGroup.LayoutParams matches no branch and is left unchanged without a log;
        // MarginLayoutParams only logs.
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        } else if (lp instanceof WindowManager.LayoutParams) {
            ((WindowManager.LayoutParams) lp).gravity = Gravity.CENTER;
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            Logger.warn("BaseWindowAnimTarget",
                    "applyCenterGravity: MarginLayoutParams without gravity, skip. type=" + lp.getClass().getName());
        }
    }

    /**
     * 恢复 ContentView LayoutParams。
     */
    public final void restoreContentViewLayoutParams() {
        View contentView = getContentView();
        // With no content view there is nothing to undo on a view, so only the flags and the saved
        // copy are cleared.
        if (contentView == null) {
            contentFrozen = false;
            scaleApplied = false;
            specialCase = false;
            savedLayoutParams = null;
            return;
        }

        // Cancels a pending size check, so it cannot set specialCase again after restore.
        contentView.removeCallbacks(specialCaseCheckRunnable);

        // 恢复缩放；specialCase 模式下还修改过平移和 pivot，需要一并恢复。
        if (scaleApplied) {
            contentView.setScaleX(1.0f);
            contentView.setScaleY(1.0f);
            if (specialCase) {
                contentView.setTranslationX(0f);
                contentView.setTranslationY(0f);
                // In special case, fallback also moved the pivot for these two types, so it goes
                // back to the view centre; for example, a 400x300 view gets (200, 150).
                if (windowType == WINDOW_TYPE_DIALOG || windowType == WINDOW_TYPE_WMV) {
                    contentView.setPivotX(contentView.getWidth() / 2f);
                    contentView.setPivotY(contentView.getHeight() / 2f);
                }
            }
            scaleApplied = false;
        }
        // Only the locked types have a saved copy; Dialog and WMV skip this step because nothing
        // was saved.
        if (contentFrozen && savedLayoutParams != null) {
            contentView.setLayoutParams(savedLayoutParams);
            savedLayoutParams = null;
            Logger.debug("BaseWindowAnimTarget", "restoreContentViewLayoutParams: restored");
        }
        contentFrozen = false;
        specialCase = false;
    }

    /**
     * 复制 LayoutParams 对象。
     */
    public final ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams source) {
        // Keeps only selected fields for each type. WindowManager params keep size, gravity, type,
        // format and flags; FrameLayout params keep size, gravity and margins; MarginLayoutParams
        // use the platform copy constructor; any other type keeps only width and height. Null
        // becomes MATCH_PARENT on both axes.
        if (source == null) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (source instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams src = (WindowManager.LayoutParams) source;
            WindowManager.LayoutParams dst = new WindowManager.LayoutParams(src.width, src.height);
            dst.gravity = src.gravity;
            dst.type = src.type;
            dst.format = src.format;
            dst.flags = src.flags;
            return dst;
        } else if (source instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams src = (FrameLayout.LayoutParams) source;
            FrameLayout.LayoutParams dst = new FrameLayout.LayoutParams(src.width, src.height);
            dst.gravity = src.gravity;
            dst.leftMargin = src.leftMargin;
            dst.topMargin = src.topMargin;
            dst.rightMargin = src.rightMargin;
            dst.bottomMargin = src.bottomMargin;
            return dst;
        } else if (source instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) source);
        } else {
            Logger.warn("BaseWindowAnimTarget", "deepCopyLayoutParams: unknown LayoutParams type="
                    + source.getClass().getName() + ", fallback to base copy (width/height only)");
            return new ViewGroup.LayoutParams(source.width, source.height);
        }
    }

    /**
     * Resetting the time to 0 makes the next schedule run immediately, since the current time
     * minus 0 far exceeds the debounce.
     */
    public final void clearFallbackState() {
        fallbackPending = false;
        lastFallbackTime = 0;
        View contentView = getContentView();
        if (contentView != null) {
            contentView.removeCallbacks(fallbackRunnable);
        }
    }


    /**
     * Runs the first request after a quiet period at once, and merges later requests within
     * DEBOUNCE_DURATION into one delayed run. With 16 ms, calls at 0, 5 and 9 ms apply at 0 and
     * then once at 25 ms, using the fields current at that moment.
     */
    public final void scheduleFallbackUpdate() {
        long now = System.currentTimeMillis();
        fallbackPending = true;
        long interval = now - lastFallbackTime;
        if (interval >= DEBOUNCE_DURATION) {
            lastFallbackTime = now;
            applyFallbackUpdate();
            fallbackPending = false;
        } else {
            View contentView = getContentView();
            // Without a content view the request stays pending, but nothing is posted to run it.
            if (contentView != null) {
                contentView.removeCallbacks(fallbackRunnable);
                contentView.postDelayed(fallbackRunnable, DEBOUNCE_DURATION);
            }
        }
    }

    /**
     * 执行 SurfaceControl 不可用时的 fallback 更新逻辑。
     * Scale(ScaleX/ScaleY) -> Size(缩放后尺寸) -> Offset(视觉偏移补偿) -> Pos(最终位置)。
     */
    public final void applyFallbackUpdate() {
        ensureOriginInitialized();

        // The origin must be known, because every window position below is computed from it.
        if (originWidth <= 0 || originHeight <= 0 || !originInitialized) {
            Logger.warn("BaseWindowAnimTarget", "fallbackUpdate: skip, size/origin not ready. width=" + originWidth
                    + ", height=" + originHeight + ", originInit=" + originInitialized);
            return;
        }
        // Scale
        float currentScaleX = scaleX;
        float currentScaleY = scaleY;

        // Size
        float scaledW = originWidth * currentScaleX;
        float scaledH = originHeight * currentScaleY;

        // Offset：基于局部坐标系的 pivot 计算视觉补偿偏移
        // pivotX/pivotY 是相对于 ContentView 左上角的局部坐标
        float pivotNormX = (originWidth > 0) ? (pivotX / originWidth) : 0f;
        float pivotNormY = (originHeight > 0) ? (pivotY / originHeight) : 0f;

        // With originWidth 400, pivotX 200 and scale 0.5: scaledW is 200, the normalized pivot is
        // 0.5, so offsetX = -(200-400)*0.5 = 100. The window shifts right 100 px, which keeps the
        // pivot at the same place on screen.
        float offsetX = -(scaledW - originWidth) * pivotNormX;
        float offsetY = -(scaledH - originHeight) * pivotNormY;

        // Pos
        // translateX/Y 是外部调用者在局部坐标系中设置的平移量
        // originX/originY 是 ContentView 在屏幕上的绝对位置
        // 所以最终位置 = originX + translateX + offsetX
        float finalX = originX + translateX + offsetX;
        float finalY = originY + translateY + offsetY;

        // 窗口位置和尺寸取整
        int windowX = Math.round(finalX);
        int windowY = Math.round(finalY);
        int windowW = Math.round(scaledW);
        int windowH = Math.round(scaledH);

        Logger.debug("BaseWindowAnimTarget", String.format(
                "fallbackUpdate: Scale(%.2f, %.2f) -> Size(%d, %d) -> Offset(%.1f, %.1f) -> Pos(%d, %d) [specialCase=%b]",
                currentScaleX, currentScaleY,
                windowW, windowH,
                offsetX, offsetY,
                windowX, windowY,
                specialCase));

        View contentView = getContentView();

        // For Dialog and WMV in special case the window is never moved or resized; the whole
        // transform goes onto the content view's pivot, scale and translation.
        if (specialCase && (windowType == WINDOW_TYPE_DIALOG || windowType == WINDOW_TYPE_WMV)) {
            if (contentView != null) {
                contentView.setPivotX(pivotX);
                contentView.setPivotY(pivotY);
                contentView.setScaleX(Float.isNaN(scaleX) ? 1.0f : scaleX);
                contentView.setScaleY(Float.isNaN(scaleY) ? 1.0f : scaleY);
                contentView.setTranslationX(translateX);
                contentView.setTranslationY(translateY);
                scaleApplied = true;
            }
            return;
        }

        // In special case the window keeps its original size and only moves; otherwise it takes
        // the scaled size.
        int fbWindowW = specialCase ? originWidth : windowW;
        int fbWindowH = specialCase ? originHeight : windowH;
        fallbackUpdateWindow(windowX, windowY, fbWindowW, fbWindowH);

        // Has an effect only on frozen content, whose fixed layout size is scaled visually to
        // match the window.
        applyContentViewScale(currentScaleX, currentScaleY);

        // specialCase: fallbackUpdateWindow 保持原始窗口尺寸，
        // 需要补偿 contentView 视觉位移：目标位置相对 origin 的偏移 + 居中补偿。
        if (specialCase && contentView != null && contentFrozen) {
            // With origin 200, windowX 300, windowW 200 and originWidth 400: (300-200) +
            // (200-400)/2 = 0, so the content needs no extra shift.
            float contentVisualX = (windowX - originX) + (windowW - originWidth) / 2.0f;
            float contentVisualY = (windowY - originY) + (windowH - originHeight) / 2.0f;
            contentView.setTranslationX(contentVisualX);
            contentView.setTranslationY(contentVisualY);
        }
    }

    /**
     * 设置 ContentView 的缩放，仅在 LayoutParams 已冻结时生效；NaN 视为 1.0。
     */
    public final void applyContentViewScale(float currentScaleX, float currentScaleY) {
        View contentView = getContentView();
        if (contentView == null) return;

        if (!contentFrozen) {
            Logger.warn("BaseWindowAnimTarget", "applyContentViewScale: skip, contentView not frozen");
            return;
        }

        float sx = Float.isNaN(currentScaleX) ? 1.0f : currentScaleX;
        float sy = Float.isNaN(currentScaleY) ? 1.0f : currentScaleY;

        contentView.setScaleX(sx);
        contentView.setScaleY(sy);
        scaleApplied = true;
    }

    /**
     * 降级分支：通过 WM API 更新窗口位置和尺寸。
     */
    public final void fallbackUpdateWindow(int x, int y, int w, int h) {
        switch (windowType) {
            case WINDOW_TYPE_DIALOG:
                if (dialog != null) {
                    android.view.Window window = dialog.getWindow();
                    if (window != null) {
                        // The window's own params are edited and passed back through
                        // setAttributes, which is what makes the change take effect.
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.x = x;
                        lp.y = y;
                        lp.width = w;
                        lp.height = h;
                        window.setAttributes(lp);
                        Logger.debug("BaseWindowAnimTarget", "fallbackUpdateWindow Dialog: setAttributes(" + x + ", " + y + ", " + w + ", " + h + ")");
                    }
                }
                break;
            case WINDOW_TYPE_POPUP:
                // Requests made while the popup is hidden are dropped, not queued.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.update(x, y, w, h);
                    Logger.debug("BaseWindowAnimTarget", "fallbackUpdateWindow PopupWindow: update(" + x + ", " + y + ", " + w + ", " + h + ")");
                } else {
                    Logger.warn("BaseWindowAnimTarget", "fallbackUpdateWindow PopupWindow: skip update, popup not showing");
                }
                break;
            // Nothing is moved here for this type; applyFallbackUpdate still applies content
            // scaling when the view is frozen.
            case WINDOW_TYPE_WMV:
                Logger.warn("BaseWindowAnimTarget", "fallbackUpdateWindow WindowManagerView: leash not available, skip. x=" + x
                        + ", y=" + y + ", w=" + w + ", h=" + h);
                break;
            // Only the size is applied here; x and y are not used for list popups.
            case WINDOW_TYPE_LIST_POPUP:
                if (listPopupWindow != null) {
                    listPopupWindow.setContentWidth(w);
                    listPopupWindow.setHeight(h);
                    Logger.debug("BaseWindowAnimTarget", "fallbackUpdateWindow ListPopupWindow: setContentWidth/Height("
                            + w + ", " + h + ")");
                } else {
                    Logger.warn("BaseWindowAnimTarget", "fallbackUpdateWindow ListPopupWindow: mListPopupWindow null, skip");
                }
                break;
            default:
                Logger.warn("BaseWindowAnimTarget", "fallbackUpdateWindow: unknown windowType=" + windowType);
                break;
        }
    }

    /**
     * Early counterpart of ensureSurfaceControlInitialized, used by the constructors. It does not
     * set surfaceInitialized, and clearOverrides clears that flag anyway, so an attached view gets
     * a fresh proxy at each animation start.
     */
    public final void initSurfaceControl() {
        try {
            View contentView = getContentView();
            if (contentView == null || !contentView.isAttachedToWindow()) {
                Logger.debug("BaseWindowAnimTarget",
                        "initSurfaceControl: contentView not ready, defer to lazy init");
                return;
            }
            viewProxy = new ViewProxy(contentView);
            originWidth = contentView.getWidth();
            originHeight = contentView.getHeight();
            Logger.debug("BaseWindowAnimTarget",
                    "initSurfaceControl: window(" + initialWidth + ", " + initialHeight
                            + "), view(" + originWidth + ", " + originHeight + ")");
        } catch (Exception e) {
            Logger.error("BaseWindowAnimTarget", "initSurfaceControl error: " + e);
        }
    }
}
