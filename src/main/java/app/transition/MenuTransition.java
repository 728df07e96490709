/*
 * Drives a shared-element transition with two snapshots: an anchor that shrinks and fades toward
 * an offset point, and a menu that grows from a small rounded shape at the anchor into the target
 * view's bounds; closing plays the reverse. Each visual quantity lives in a FloatValueProperty
 * that a SpringAnimator chain animates. Update listeners call the apply*Frame methods, which read
 * all properties and write layout, alpha, blur, clip radius and image matrix onto the host's
 * snapshot views. Geometry captured in container coordinates and the spec set in prepareForward
 * are shared by every chain. Counters expandPending and closePending make the finish work run
 * once, and separate material, glass and progress-fade springs run alongside and are snapped by
 * endMaterialAndGlass.
 */
package app.transition;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.animation2.DynamicAnimation;
import app.animation2.DynamicAnimation2;
import app.animation2.FloatValueHolder2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.RtlUtils;
import com.torviria.uidesign.transition.LiquidManager;
import com.torviria.uidesign.transition.RoundedSnapshotView;
import com.torviria.uidesign.transition.ShareTransitionController;
import com.torviria.uidesign.transition.ShareTransitionManager;
import floatproperty.FloatValueProperty;
import util.trace.TraceUtils;
import view.animation.SpringAnimator;

/**
 * prepareForward must run before animateForward, animateReverse or interruptAndReverse, because it
 * sets spec, which all of them read, and animateForward must have created the anchor and menu
 * properties before animateReverse resets them.
 */
public class MenuTransition extends ShareTransitionController {
    /**
     * Async trace section names: animateForward, animateReverse and interruptAndReverse begin
     * them, and end listeners, interruptAndReverse and cancelAnimation end them.
     */
    private static final String ANIM_EXPAND = "Anim:Menu:Expand";
    private static final String ANIM_CLOSE = "Anim:Menu:Close";

    // Anchor 动画属性
    public FloatValueProperty anchorPosX, anchorPosY, anchorAlpha, anchorBlur, anchorScaleW, anchorScaleH;
    // Anchor 内容缩放 W/H，独立于外容器缩放
    public FloatValueProperty anchorContentScaleW, anchorContentScaleH;

    // Anchor 展开时是否有内容缩放
    public boolean hasAnchorAnim;
    // Anchor 收起时是否有内容缩放
    public boolean hasContentAnim;

    // 材质渐变进度
    public FloatValueProperty materialProgress;
    // 液态玻璃过渡进度
    public FloatValueProperty glassTransition;

    /**
     * Spring chains owned by each phase; a non-null field marks a chain that isAnimating checks,
     * and end listeners, endMaterialAndGlass, the reverse methods or cancelAnimation set these
     * back to null.
     */
    public DynamicAnimation2 anchorExpandAnim;
    public DynamicAnimation2 menuExpandAnim;
    public DynamicAnimation2 anchorCloseAnim;
    public DynamicAnimation2 menuCloseAnim;
    public DynamicAnimation2 materialExpandAnim;
    public DynamicAnimation2 materialCloseAnim;
    public DynamicAnimation2 glassExpandAnim;
    public DynamicAnimation2 glassCloseAnim;

    // 进度遮罩渐变
    public FloatValueProperty kFade;
    public DynamicAnimation2 kFadeAnim;

    // 展开 / 收起 动画尚未结束的属性个数
    public int expandPending;
    /**
     * Shared by the menu and anchor close chains: animateReverse and interruptAndReverse set it to
     * 14, for eight menu and six anchor properties, plus one per optional content-scale spring,
     * and every close end listener decrements it once.
     */
    public int closePending;

    /**
     * Only cancelAnimation touches this field: a non-null animator is cancelled and cleared there.
     */
    public ValueAnimator animator;

    // Anchor bitmap拍摄原始中心位置(Container坐标系)
    public float anchorCenterX;
    public float anchorCenterY;
    // Anchor 目标位置
    public float targetX;
    /**
     * Computed by updateAnchorCenter as the menu center moved by the page offsets; the anchor
     * springs here on expand, and resetViewsForClose centers the anchor here before a full close.
     */
    public float targetY;
    // Menu的最终中心位置(Container坐标系)
    public float menuCenterX;
    /**
     * Center of the transition target's rect; expand drives menuPosX/Y to it and a full close
     * starts from it.
     */
    public float menuCenterY;

    // 目标视图的原始位置(Container坐标系)
    public int anchorLeft;
    /**
     * Top-left of the transition target relative to the container; resetViewsForClose uses it
     * directly as the menu snapshot's margins.
     */
    public int anchorTop;
    // Menu 起始中心位置(Container坐标系)
    public int menuLeft;
    /**
     * prepareMenuExpand and both close chains use these as center coordinates: the layout margin
     * subtracts half the width. updateAnchorCenter truncates both to int.
     */
    public int menuTop;
    public int anchorCenterYInt;

    /**
     * Set in prepareForward, either from the inherited config or from createSpec; every size,
     * timing, stiffness and threshold here comes from it, and startMenuCloseAnim writes one
     * threshold into it.
     */
    public BaseTransitionConfig spec;

    // Menu 起点尺寸
    public int menuStartW;
    /**
     * Menu starting size in pixels, converted with dp2px in captureAnchorGeometry, so it follows
     * screen density.
     */
    public int menuStartH;

    /**
     * Host cast to ViewTransition in prepareForward; that cast throws ClassCastException if host
     * is another kind of manager.
     */
    public ViewTransition layer;

    // 目标视图的原始尺寸
    public int anchorW;
    /**
     * Target view size: expand springs menuW/menuH to these values, and getFromValue divides by
     * them.
     */
    public int anchorH;
    // 异形Menu 特有，内容起点尺寸
    public int menuContentStartW;
    /**
     * Close chains spring menuW/menuH back to these values, which equal menuStartW/H unless the
     * spec gives a positive content size.
     */
    public int menuContentStartH;

    // Menu 动画属性
    public FloatValueProperty menuPosX, menuPosY, menuW, menuH, menuAlpha, menuBlur, cornerBlend, menuScale, menuContentScale;

    // 目标视图的圆角
    public float cornerRadius;
    // Menu 短边 × blurRadiusRatio
    public float blurRadius;

    /**
     * Millisecond timestamps from System.nanoTime taken when expand and close start;
     * applyMenuFrame, applyMenuFrameStretch and interruptAndReverse subtract them to find how far
     * into a delay window a frame lies.
     */
    public long animStartTime;
    public long closeStartTime;

    // 收起时宽高是否直接取短边
    public boolean skipStretch;

    // Anchor 收缩后的尺寸
    public float anchorStartW, anchorStartH;

    /**
     * Each holder is passed to SpringAnimator.getOrCreate to build one chain and to
     * SpringAnimator.cancel to stop it, so the anchor, menu, material, glass and fade groups start
     * and cancel separately. The same holder serves both the expand and the close of its group.
     */
    public final FloatValueHolder2 anchorSpring = new FloatValueHolder2(0f);
    public final FloatValueHolder2 menuSpring = new FloatValueHolder2(0f);
    public final FloatValueHolder2 materialSpring = new FloatValueHolder2(0f);
    /**
     * One matrix reused by applyAnchorFrame, applyAnchorFrameRounded and applyImageMatrix; each
     * resets it before building a scale-then-center transform, so no new Matrix is created per
     * frame.
     */
    public final Matrix imageMatrixCache = new Matrix();
    public final FloatValueHolder2 glassSpring = new FloatValueHolder2(0f);
    public final FloatValueHolder2 fadeSpring = new FloatValueHolder2(0f);

    /**
     * Passes host and callback to the base controller; no geometry or animation state exists until
     * prepareForward and animateForward run.
     */
    public MenuTransition(ShareTransitionManager host, TransitionCallback callback) {
        super(host, callback);
    }

    /**
     * Measures the view at exactly width × height and lays it out at the margins shifted by the
     * parent's padding, so the frame's bounds are applied right away. For example, margins 10,20
     * in a parent padded 4,6 with a 100×50 view give bounds (14, 26, 114, 76). A null view is
     * ignored.
     */
    public void layoutView(RoundedSnapshotView view, int width, int height, int leftMargin, int topMargin) {
        if (view == null) return;
        int paddingLeft = 0;
        int paddingTop = 0;
        // 父容器的 Padding 需要叠加到布局位置上
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            paddingLeft = parent.getPaddingLeft();
            paddingTop = parent.getPaddingTop();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        int l = leftMargin + paddingLeft;
        int t = topMargin + paddingTop;
        int r = l + width;
        int b = t + height;
        view.layout(l, t, r, b);
    }

    /**
     * 捕获Anchor 原始位置和尺寸,锁定最终位置
     */
    public void captureAnchorGeometry() {
        // ① Anchor 快照中心（Container 坐标系）
        anchorCenterX = host.anchorX - host.containerX + host.anchorWidth / 2f;
        // Converts the host's anchor rect to container coordinates and takes its center: anchorX
        // 500, containerX 20 and anchorWidth 40 give anchorCenterX 500. spec must already be set
        // because later steps read it.
        anchorCenterY = host.anchorY - host.containerY + host.anchorHeight / 2f;

        // ② 目标视图的原始位置、尺寸，Menu 最终中心 == 目标视图中心
        anchorLeft = host.transitionX - host.containerX;
        // The menu center and anchorLeft/Top come from the transition target rect, while
        // anchorCenterX/Y come from the anchor rect; expand moves the menu from near the second to
        // the first.
        anchorTop = host.transitionY - host.containerY;
        anchorW = host.transitionWidth;
        anchorH = host.transitionHeight;
        menuCenterX = anchorLeft + anchorW / 2f;
        menuCenterY = anchorTop + anchorH / 2f;

        // Must run after both centers are known: it derives targetX/Y from the menu center and
        // menuLeft/Top from the anchor center.
        updateAnchorCenter();

        // ③ Menu 起点尺寸
        menuStartW = DensityUtils2.dp2px(host.getContext(), spec.menuWidthPx);
        menuStartH = DensityUtils2.dp2px(host.getContext(), spec.menuHeightPx);

        // Anchor 收缩后的尺寸
        anchorStartW = DensityUtils2.dp2px(host.getContext(), spec.anchorWidthPx);
        // Size the anchor shrinks to on expand and starts from on close.
        anchorStartH = DensityUtils2.dp2px(host.getContext(), spec.anchorHeightPx);

        // 异形Menu 的内容物尺寸，未配置时与 Menu 起点尺寸一致
        menuContentStartW = spec.contentWidthPx > 0 ?
                DensityUtils2.dp2px(host.getContext(), spec.contentWidthPx) : menuStartW;
        // A non-positive content size falls back to the menu start size, so contentWidthPx 0 makes
        // menuContentStartW equal menuStartW.
        menuContentStartH = spec.contentHeightPx > 0 ?
                DensityUtils2.dp2px(host.getContext(), spec.contentHeightPx) : menuStartH;

        // ④ cornerRadius
        cornerRadius = host.getTransitionTarget().getRadius();

        // ⑤ blurRadius：Menu 短边 × blurRadiusRatio
        blurRadius = Math.min(menuStartW, menuStartH) * spec.blurRadiusRatio;
    }

    /**
     * Expand-phase frame for the anchor snapshot, run from every anchor spring's update listener.
     * It reads all anchor properties and writes them at once, so each frame is consistent
     * whichever spring ticked. When hasAnchorAnim is set and the anchor is not fully transparent,
     * the drawable is scaled by the content-scale pair and recentered through imageMatrixCache.
     */
    public void applyAnchorFrame() {
        RoundedSnapshotView ivA = host.getAnchorSnapshotView();
        if (ivA == null) return;

        float cx = anchorPosX.get(null);
        float cy = anchorPosY.get(null);
        float alpha = anchorAlpha.get(null);
        float blur = anchorBlur.get(null);
        // 这里 scale 直接就是像素值
        float w = anchorScaleW.get(null);
        float h = anchorScaleH.get(null);

        // Floor then clamp to 1, so a spring that reaches zero or below never yields an empty
        // view: 0.7 becomes 1 and 40.9 becomes 40.
        int width = Math.max(1, (int) Math.floor(w));
        int height = Math.max(1, (int) Math.floor(h));

        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) ivA.getLayoutParams();
        lp1.width = width;
        lp1.height = height;
        // Margins put the view's center at (cx, cy): cx 100 with width 40 gives leftMargin 80.
        lp1.leftMargin = (int) Math.floor(cx - width / 2f);
        lp1.topMargin = (int) Math.floor(cy - height / 2f);
        if (RtlUtils.sDebug) {
            RtlUtils.logD("DebugParams", "Anchor cy cx is: " + cy + "cx = " + cx + " real centerY is " + cy + width / 2 + " topMargin is " + lp1.topMargin + " leftMargin is " + lp1.leftMargin + " width is " + lp1.width + " height is " + lp1.height);
        }
        // The layout params are mutated in place, and layoutView applies the new bounds on this
        // frame.
        layoutView(ivA, width, height, lp1.leftMargin, lp1.topMargin);

        ivA.setAlpha(alpha);
        // updateBoundsClip rounds the clip to half the current short side unless the anchor
        // target's own radius is smaller.
        host.applyBlur(ivA, blur);
        updateBoundsClip(width, height);
        // Skipped when the anchor is fully transparent, which avoids matrix work on invisible
        // frames; the null checks guard properties that do not exist yet.
        if (hasAnchorAnim && anchorContentScaleW != null && anchorContentScaleH != null && ivA.getAlpha() > 0) {
            float sx = anchorContentScaleW.get(null);
            float sy = anchorContentScaleH.get(null);
            ImageView contentView = ivA.getContentView();
            Drawable d = contentView.getDrawable();
            // Drawables without an intrinsic size, such as a plain color, report -1, so the matrix
            // is only built for a positive intrinsic size.
            if (d != null
                    && d.getIntrinsicWidth() > 0
                    && d.getIntrinsicHeight() > 0) {
                // MATRIX scale type makes the ImageView draw with the matrix set below instead of
                // its own fitting.
                contentView.setScaleType(ImageView.ScaleType.MATRIX);
                imageMatrixCache.reset();
                imageMatrixCache.setScale(sx, sy);
                // The translation centers the scaled drawable: width 100, intrinsic width 80 and
                // sx 1.5 give tx = (100 − 120) / 2 = −10.
                float tx = (width - d.getIntrinsicWidth() * sx) / 2f;
                float ty = (height - d.getIntrinsicHeight() * sy) / 2f;
                imageMatrixCache.postTranslate(tx, ty);
                contentView.setImageMatrix(imageMatrixCache);
            }
        }
    }

    /**
     * 展开时逐帧刷新 Menu
     */
    public void applyMenuFrame() {
        // Expand-phase frame for the menu, run from each menu spring's update listener. The
        // laid-out size is menuW/H times menuScale; during the expand delay it is squared. The
        // clip radius then blends from a full pill toward the target's own radius by cornerBlend.
        RoundedSnapshotView ivT = host.getTargetSnapshotView();
        if (ivT == null) return;

        float cx = menuPosX.get(null);
        float cy = menuPosY.get(null);
        float w = menuW.get(null);
        float h = menuH.get(null);
        float alpha = menuAlpha.get(null);
        float blur = menuBlur.get(null);
        float sc = menuScale.get(null);

        // The scale is applied to the pixel size rather than as a view scale, so layout, clip and
        // matrix all see the final size: w 200 and sc 0.5 give width 100.
        int width = Math.max(1, (int) Math.floor(w * sc));
        int height = Math.max(1, (int) Math.floor(h * sc));

        // 展开延迟期：宽高统一用短边，之后逐渐展开
        if (spec.expandDelayDp > 0) {
            // Elapsed milliseconds since prepareMenuExpand stamped animStartTime; the delay from
            // scaleByDensity is compared directly with this value.
            long current = System.nanoTime() / 1000000 - animStartTime;
            long delay = (long) spec.scaleByDensity(spec.expandDelayDp);
            // Before the delay ends, the menu is a square of its short side: 300×100 becomes
            // 100×100.
            if (current < delay) {
                int size = Math.min(width, height);
                width = height = size;
            } else {
                int settle = spec.expandSettleDp;
                if (settle > 0) {
                    long settleTime = (long) spec.scaleByDensity(settle);
                    if (current < delay + settleTime) {
                        // Smoothstep t²(3−2t) eases the square back to the full rectangle over
                        // settleTime. Halfway through, t stays 0.5, so 300×100 becomes 200×100.
                        // After delay plus settleTime, neither branch changes the size.
                        float t = (float) (current - delay) / settleTime;
                        t = t * t * (3f - 2f * t);
                        int square = Math.min(width, height);
                        width = (int) (square + (width - square) * t);
                        height = (int) (square + (height - square) * t);
                    }
                }
            }
        }

        float blend = cornerBlend.get(null);
        // At blend 0 the radius is half the short side, giving fully round ends; at 1 it is the
        // target's cornerRadius. For 200×100, blend 0.25 and radius 24: 50 × 0.75 + 24 × 0.25 =
        // 43.5.
        float cornerRadius = Math.min(width, height) / 2f * (1 - blend)
                + this.cornerRadius * blend;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivT.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Margins use the possibly squared size, so squaring keeps the menu centered on (cx, cy).
        lp.leftMargin = (int) Math.floor(cx - width / 2f);
        lp.topMargin = (int) Math.floor(cy - height / 2f);
        if (RtlUtils.sDebug) {
            RtlUtils.logD("DebugParams", "Menu cy is " + cy + " real centerY is " + (cy + height / 2));
        }
        layoutView(ivT, width, height, lp.leftMargin, lp.topMargin);

        ivT.setAlpha(alpha);
        host.applyBlur(ivT, blur);
        // applyCornerRadius clips the snapshot and, when a glass layer exists, gives it the same
        // shape; applyImageMatrix then rescales the inner content if the spec configures content
        // scaling.
        applyCornerRadius(cornerRadius);
        applyImageMatrix(ivT, width, height);
    }

    /**
     * 锚点动画（收起）
     */
    public void applyAnchorFrameRounded() {
        // Close-phase twin of applyAnchorFrame: it rounds width and height instead of flooring
        // them (40.6 becomes 41), skips debug logging, and gates the content-scale matrix on
        // hasContentAnim rather than hasAnchorAnim.
        RoundedSnapshotView ivA = host.getAnchorSnapshotView();
        if (ivA == null) return;
        float cx = anchorPosX.get(null);
        float cy = anchorPosY.get(null);
        float alpha = anchorAlpha.get(null);
        float blur = anchorBlur.get(null);
        float w = anchorScaleW.get(null);
        float h = anchorScaleH.get(null);
        int width = Math.max(1, Math.round(w));
        int height = Math.max(1, Math.round(h));
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) ivA.getLayoutParams();
        lp1.width = width;
        lp1.height = height;
        lp1.leftMargin = (int) Math.floor(cx - width / 2f);
        lp1.topMargin = (int) Math.floor(cy - height / 2f);
        layoutView(ivA, width, height, lp1.leftMargin, lp1.topMargin);

        ivA.setAlpha(alpha);
        host.applyBlur(ivA, blur);
        updateBoundsClip(width, height);

        // Content scale on close applies only when the spec configured close content scaling and
        // the anchor is not fully transparent.
        if (hasContentAnim && anchorContentScaleW != null && anchorContentScaleH != null && ivA.getAlpha() > 0) {
            float sx = anchorContentScaleW.get(null);
            float sy = anchorContentScaleH.get(null);
            ImageView contentView = ivA.getContentView();
            Drawable d = contentView.getDrawable();
            if (d != null
                    && d.getIntrinsicWidth() > 0
                    && d.getIntrinsicHeight() > 0) {
                contentView.setScaleType(ImageView.ScaleType.MATRIX);
                imageMatrixCache.reset();
                imageMatrixCache.setScale(sx, sy);
                // Same centering as on expand, so the scaled drawable stays centered in the
                // current anchor box.
                float tx = (width - d.getIntrinsicWidth() * sx) / 2f;
                float ty = (height - d.getIntrinsicHeight() * sy) / 2f;
                imageMatrixCache.postTranslate(tx, ty);
                contentView.setImageMatrix(imageMatrixCache);
            }
        }
    }

    /**
     * 收起时逐帧刷新 Menu
     */
    public void applyMenuFrameStretch() {
        // Close-phase menu frame, run from the menu close listeners. The size is shaped in reverse
        // of applyMenuFrame: skipStretch forces a square at once; otherwise the rectangle holds
        // until the last settle window before the close delay, eases to a square across it, and
        // stays square after the delay. The glass fade is also updated from the current center
        // before layout.
        RoundedSnapshotView ivT = host.getTargetSnapshotView();
        if (ivT == null) return;

        float cx = menuPosX.get(null);
        float cy = menuPosY.get(null);
        float w = menuW.get(null);
        float h = menuH.get(null);
        float alpha = menuAlpha.get(null);
        float blur = menuBlur.get(null);
        float sc = menuScale.get(null);

        int width = Math.max(1, (int) Math.floor(w * sc));
        int height = Math.max(1, (int) Math.floor(h * sc));

        // interruptAndReverse sets skipStretch when the expand was cut off before leaving its
        // square phase, so the close stays square; animateReverse and cancelAnimation clear it.
        if (skipStretch) {
            int size = Math.min(width, height);
            width = height = size;
        } else if (spec.closeDelayDp > 0) {
            // Close timing scales with scaleByFont, while the expand uses scaleByDensity.
            long current = System.nanoTime() / 1000000 - closeStartTime;
            long delay = (long) spec.scaleByFont(spec.closeDelayDp);
            if (current < delay) {
                // 收起的最后 settle 时长内逐渐收成短边
                int settle = spec.closeSettleDp;
                if (settle > 0) {
                    long settleTime = (long) spec.scaleByFont(settle);
                    // settleStart lies settleTime before the delay ends. With delay 300 and settle
                    // 100 it is 200, so at 250 ms t is 0.5 and 300×100 becomes 300 − 200 × 0.5 =
                    // 200 wide. Before 200 ms the full size is kept.
                    long settleStart = delay - settleTime;
                    if (current >= settleStart) {
                        float t = (float) (current - settleStart) / settleTime;
                        t = t * t * (3f - 2f * t);
                        int square = Math.min(width, height);
                        width = (int) (width - (width - square) * t);
                        height = (int) (height - (height - square) * t);
                    }
                }
            } else {
                // Past the delay, the menu stays square at its short side.
                int size = Math.min(width, height);
                width = height = size;
            }
        }

        float blend = cornerBlend.get(null);
        float cornerRadius = Math.min(width, height) / 2f * (1 - blend)
                + this.cornerRadius * blend;

        // The glass fade follows how far the center has travelled back, not the elapsed time.
        updateGlassFade(cx, cy);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivT.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.leftMargin = (int) Math.floor(cx - width / 2f);
        lp.topMargin = (int) Math.floor(cy - height / 2f);
        layoutView(ivT, width, height, lp.leftMargin, lp.topMargin);

        ivT.setAlpha(alpha);
        host.applyBlur(ivT, blur);
        applyCornerRadius(cornerRadius);
        applyImageMatrix(ivT, width, height);
    }

    /**
     * 更新异形Menu内容物的缩放
     */
    public final void applyImageMatrix(RoundedSnapshotView ivT, int width, int height) {
        // Scales the menu snapshot's drawable uniformly by menuContentScale and centers it in a
        // width × height box. It acts only when the spec configures expand or close content
        // scaling, the property exists and the view is not fully transparent. Width 100, intrinsic
        // width 80 and scale 1.5 give a translation of −10 on that axis.
        boolean hasEdge = OverflowChecks.hasExpandContentScale(spec) || OverflowChecks.hasCloseContentScale(spec);
        if (hasEdge && menuContentScale != null && !(ivT.getAlpha() <= 0)) {
            float sc = menuContentScale.get(null);
            ImageView contentView = ivT.getContentView();
            Drawable d = contentView.getDrawable();

            if (d != null
                    && d.getIntrinsicWidth() > 0
                    && d.getIntrinsicHeight() > 0) {
                contentView.setScaleType(ImageView.ScaleType.MATRIX);
                imageMatrixCache.reset();
                imageMatrixCache.setScale(sc, sc);
                float tx = (width - d.getIntrinsicWidth() * sc) / 2f;
                float ty = (height - d.getIntrinsicHeight() * sc) / 2f;
                imageMatrixCache.postTranslate(tx, ty);
                contentView.setImageMatrix(imageMatrixCache);
            }
        }
    }

    /**
     * A. 更新 Anchor 裁剪圆角
     */
    public void updateBoundsClip(int menuW, int menuH) {
        // Clips the anchor to the smaller of half the given box's short side and the anchor
        // target's own radius. A non-positive target radius is replaced by Integer.MAX_VALUE, so
        // only the half-short-side bound applies. For a 40×30 box and radius 8 the result is 8;
        // with radius 0 it is 15. The result goes to the snapshot clip and, when present, to the
        // glass shape.
        float innerR;
        if (host.getAnchorTarget().getRadius() > 0f) {
            innerR = host.getAnchorTarget().getRadius();
        } else {
            innerR = (float) Integer.MAX_VALUE;
        }
        // The parameters are the anchor box sizes passed in by callers; they shadow the
        // menuW/menuH fields.
        float outerR = Math.min(menuW, menuH) / 2f;
        float boundsCorner = Math.min(outerR, innerR);
        if (host.anchorSnapshotView != null) {
            host.anchorSnapshotView.setClipRadius(boundsCorner);
        }
        if (host.glassTransition != null && host.anchorSnapshotView != null) {
            host.glassTransition.setShapeRadius(host.anchorSnapshotView.getContentView(), boundsCorner);
        }
    }

    /**
     * B. 更新 Menu 裁剪圆角
     */
    public void applyCornerRadius(float cornerRadius) {
        // Applies one radius to the menu snapshot's clip and to its glass shape, each only when
        // the host objects it needs exist.
        if (host.targetSnapshotView != null) {
            host.targetSnapshotView.setClipRadius(cornerRadius);
        }
        if (host.glassTransition != null && host.targetSnapshotView != null) {
            host.glassTransition.setShapeRadius(host.targetSnapshotView.getContentView(), cornerRadius);
        }
    }

    /**
     * 收起前把 Menu 和 Anchor 恢复到展开终态
     */
    public void resetViewsForClose() {
        // Puts both snapshots into the state expand leaves them in, so a full close starts from a
        // known frame. The menu gets the target rect, full opacity, no blur and the target's
        // corner radius; the anchor gets its shrunk size centered on targetX/Y and zero alpha.
        // menuContentScale must already exist, as prepareMenuExpand creates it.
        RoundedSnapshotView ivT = host.getTargetSnapshotView();
        RoundedSnapshotView ivA = host.getAnchorSnapshotView();
        if (ivT != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivT.getLayoutParams();
            // Uses setLayoutParams, so these bounds take effect at the next layout pass rather
            // than immediately as layoutView does.
            lp.width = anchorW;
            lp.height = anchorH;
            lp.leftMargin = anchorLeft;
            lp.topMargin = anchorTop;
            ivT.setLayoutParams(lp);
            ivT.setAlpha(1f);
            menuContentScale.set(null, 1f);
            ivT.setClipRadius(cornerRadius);
            host.applyBlur(ivT, 0f);
            ivT.setVisibility(View.VISIBLE);
        }
        if (ivA != null) {
            int width = DensityUtils2.dp2px(host.getContext(), spec.anchorWidthPx);
            int height = DensityUtils2.dp2px(host.getContext(), spec.anchorHeightPx);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivA.getLayoutParams();
            lp.width = width;
            lp.height = height;
            // Centers the anchor on the expand end point: targetX 300 and width 40 give leftMargin
            // 280.
            lp.leftMargin = Math.round(targetX - width / 2f);
            lp.topMargin = Math.round(targetY - height / 2f);
            ivA.setLayoutParams(lp);
            updateBoundsClip(width, height);
            ivA.setAlpha(0f);
            // Content scale is set to the spec's rest values only when close content scaling is
            // configured, matching the gate in applyAnchorFrameRounded.
            if (hasContentAnim) {
                anchorContentScaleW.set(null, spec.contentScaleWRest);
                anchorContentScaleH.set(null, spec.contentScaleHRest);
            }
            // Anchor blur starts at host.defaultCornerRadius, the same value the anchor blur
            // springs to on expand and starts from on close.
            host.applyBlur(ivA, host.defaultCornerRadius);
            ivA.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Anchor 展开：Anchor 收缩并淡出
     */
    public void startAnchorExpand() {
        // Creates fresh anchor properties at the captured center, full opacity, no blur and the
        // original size, then starts one chain toward targetX/Y, zero alpha, blur
        // defaultCornerRadius and the shrunk size. Each property takes its own target, stiffness,
        // threshold and start offset from spec, and every tick calls applyAnchorFrame. The chain
        // has no end listener and is not counted in expandPending.
        RoundedSnapshotView ivA = host.getAnchorSnapshotView();
        if (ivA == null) return;

        host.applyTargetProgress();

        anchorPosX = new FloatValueProperty(anchorCenterX, "AnchorPosX");
        anchorPosY = new FloatValueProperty(anchorCenterY, "AnchorPosY");
        anchorAlpha = new FloatValueProperty(1f, "AnchorAlpha");
        anchorBlur = new FloatValueProperty(0f, "AnchorBlur");
        anchorScaleW = new FloatValueProperty(host.anchorWidth, "AnchorScaleW");
        anchorScaleH = new FloatValueProperty(host.anchorHeight, "AnchorScaleH");
        // Content scale starts at 1 and gets a spring only when hasAnchorAnim is set and that axis
        // has a positive end value in spec; otherwise it stays at 1.
        anchorContentScaleW = new FloatValueProperty(1f, "AnchorContentScaleW");
        anchorContentScaleH = new FloatValueProperty(1f, "AnchorContentScaleH");

        float restCornerRadius = host.defaultCornerRadius;
        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) -> applyAnchorFrame();
        // The chain is built on anchorSpring, the holder the close chains reuse; animateReverse
        // and interruptAndReverse cancel that holder before closing.
        DynamicAnimation2 run = SpringAnimator.getOrCreate(anchorSpring)
                .animateWithType1(anchorPosX, targetX, spec.scaleByDensity(spec.anchorPosXEnd), spec.anchorPosXStiffness)
                .animateToFinalPosition(anchorPosX, spec.unscaleByDensity(spec.anchorPosXThreshold), false)
                .setVelocity(anchorPosX, 1f)
                .addUpdateListener(anchorPosX, updateListener)
                .setStartOffset(anchorPosX, spec.scaleIntByDensity(spec.anchorPosXDelay))
                .animateWithType1(anchorPosY, targetY, spec.scaleByDensity(spec.anchorPosYEnd), spec.anchorPosYStiffness)
                .animateToFinalPosition(anchorPosY, spec.unscaleByDensity(spec.anchorPosYThreshold), false)
                .setVelocity(anchorPosY, 1f)
                .addUpdateListener(anchorPosY, updateListener)
                .setStartOffset(anchorPosY, spec.scaleIntByDensity(spec.anchorPosYDelay))
                .animateWithType1(anchorAlpha, 0f, spec.scaleByDensity(spec.anchorAlphaEnd), spec.anchorAlphaStiffness)
                .animateToFinalPosition(anchorAlpha, spec.unscaleByDensity(spec.anchorAlphaThreshold), false)
                .setVelocity(anchorAlpha, 0.001f)
                .addUpdateListener(anchorAlpha, updateListener)
                .setStartOffset(anchorAlpha, spec.scaleIntByDensity(spec.anchorAlphaDelay))
                .animateWithType1(anchorBlur, restCornerRadius, spec.scaleByDensity(spec.anchorBlurEnd), spec.anchorBlurStiffness)
                .animateToFinalPosition(anchorBlur, spec.unscaleByDensity(spec.anchorBlurThreshold), false)
                .setVelocity(anchorBlur, 1f)
                .addUpdateListener(anchorBlur, updateListener)
                .setStartOffset(anchorBlur, spec.scaleIntByDensity(spec.anchorBlurDelay))
                .animateWithType1(anchorScaleW, anchorStartW, spec.scaleByDensity(spec.anchorScaleWEnd), spec.anchorScaleWStiffness)
                .animateToFinalPosition(anchorScaleW, spec.unscaleByDensity(spec.anchorScaleWThreshold), false)
                .setVelocity(anchorScaleW, 1f)
                .addUpdateListener(anchorScaleW, updateListener)
                .setStartOffset(anchorScaleW, spec.scaleIntByDensity(spec.anchorScaleWDelay))
                .animateWithType1(anchorScaleH, anchorStartH, spec.scaleByDensity(spec.anchorScaleHEnd), spec.anchorScaleHStiffness)
                .animateToFinalPosition(anchorScaleH, spec.unscaleByDensity(spec.anchorScaleHThreshold), false)
                .setVelocity(anchorScaleH, 1f)
                .addUpdateListener(anchorScaleH, updateListener)
                .setStartOffset(anchorScaleH, spec.scaleIntByDensity(spec.anchorScaleHDelay));
        anchorExpandAnim = run;

        // Each content axis is added on its own, so one axis can animate while the other stays at
        // 1.
        if (hasAnchorAnim && spec.contentScaleWEnd > 0) {
            anchorExpandAnim.animateWithType1(anchorContentScaleW, spec.contentScaleWStart, spec.scaleByDensity(spec.contentScaleWEnd), spec.contentScaleWStiffness)
                    .setStartOffset(anchorContentScaleW, spec.scaleIntByDensity(spec.contentScaleWDelay))
                    .animateToFinalPosition(anchorContentScaleW, spec.unscaleByDensity(spec.contentScaleWThreshold), false)
                    .setVelocity(anchorContentScaleW, 0.001f)
                    .addUpdateListener(anchorContentScaleW, updateListener);
        }
        if (hasAnchorAnim && spec.contentScaleHEnd > 0) {
            anchorExpandAnim.animateWithType1(anchorContentScaleH, spec.contentScaleHStart, spec.scaleByDensity(spec.contentScaleHEnd), spec.contentScaleHStiffness)
                    .setStartOffset(anchorContentScaleH, spec.scaleIntByDensity(spec.contentScaleHDelay))
                    .animateToFinalPosition(anchorContentScaleH, spec.unscaleByDensity(spec.contentScaleHThreshold), false)
                    .setVelocity(anchorContentScaleH, 0.001f)
                    .addUpdateListener(anchorContentScaleH, updateListener);
        }

        anchorExpandAnim.start();
    }

    /** 启动 LiquidGlass 过渡动画（0 → 1.0） */
    public void startGlassExpand() {
        // Does nothing without a host glass layer. Otherwise it springs a new glassTransition from
        // 0 to 1 and, on every tick, pushes the value into the glass layer and the host's shadow
        // interpolation. The end listener clears glassExpandAnim, which endMaterialAndGlass checks
        // to decide whether to snap the glass.
        LiquidManager glass = host.glassTransition;
        if (glass == null) return;
        glassTransition = new FloatValueProperty(0f, "GlassTransition");
        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) -> {
            // Rechecked on every frame instead of relying on the check made when the spring
            // started.
            if (host.glassTransition != null) {
                host.glassTransition.applyGlassTransition(glassTransition.get(null));
                host.interpolateShadow(glassTransition.get(null));
            }
        };
        DynamicAnimation2 expand = SpringAnimator.getOrCreate(glassSpring)
                .animateWithType1(glassTransition, 1f, spec.scaleByDensity(spec.glassExpandEnd), spec.glassExpandStiffness)
                .animateToFinalPosition(glassTransition, spec.unscaleByDensity(spec.glassExpandThreshold), false)
                .setVelocity(glassTransition, 0.001f)
                .addUpdateListener(glassTransition, updateListener)
                .setStartOffset(glassTransition, spec.scaleIntByDensity(spec.glassExpandDelay))
                .addEndListener(glassTransition, (animation, canceled, value, velocity) -> glassExpandAnim = null);
        glassExpandAnim = expand;
        glassExpandAnim.start();
    }

    /** 启动材质渐变动画（0 → 1.0） */
    public void startMaterialExpand() {
        // Springs materialProgress from 0 to 1 with stiffness 0 and no final-position threshold.
        // Each tick asks the glass layer to run its deferred work rather than reading the value.
        // The end listener clears materialExpandAnim.
        materialProgress = new FloatValueProperty(0f, "MaterialProgress");
        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) -> {
            if (host.glassTransition != null) {
                host.glassTransition.runDeferred();
            }
        };
        DynamicAnimation2 expand = SpringAnimator.getOrCreate(materialSpring)
                .animateWithType1(materialProgress, 1f, spec.scaleByDensity(spec.materialExpandEnd), 0f)
                .setVelocity(materialProgress, 0.001f)
                .addUpdateListener(materialProgress, updateListener)
                .setStartOffset(materialProgress, spec.scaleIntByDensity(spec.materialExpandDelay))
                .addEndListener(materialProgress, (animation, canceled, value, velocity) -> {
                    materialExpandAnim = null;
                    });
        materialExpandAnim = expand;
        materialExpandAnim.start();
    }

    /**
     * 准备 Menu 的展开动画
     */
    public void prepareMenuExpand() {
        // Lays out the menu snapshot at menuStart × menuInitScale centered on menuLeft/menuTop,
        // fully transparent and with a round clip, then builds the chain that carries it to the
        // target rect. Must run after captureAnchorGeometry, whose sizes and centers it reads.
        RoundedSnapshotView ivT = host.getTargetSnapshotView();
        if (ivT == null) return;

        // Stamped before the chain starts, so the elapsed time in applyMenuFrame also counts the
        // chain's start offsets.
        animStartTime = System.nanoTime() / 1000000;

        // 布局：menuStart × menuInitScale
        int initW = Math.max(1, Math.round(menuStartW * spec.menuInitScale));
        // Initial size: 200×80 with menuInitScale 0.5 gives 100×40, and Math.max keeps at least 1
        // pixel.
        int initH = Math.max(1, Math.round(menuStartH * spec.menuInitScale));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivT.getLayoutParams();
        lp.width = initW;
        lp.height = initH;
        // menuLeft/menuTop are centers, so half the size is subtracted; integer division drops
        // half a pixel for odd sizes. The clip radius that follows is half the short side, giving
        // 20 for 100×40.
        lp.leftMargin = menuLeft - initW / 2;
        lp.topMargin = menuTop - initH / 2;
        ivT.setLayoutParams(lp);

        ivT.setAlpha(0f);

        // 起始为圆形
        ivT.setClipRadius(Math.min(initW, initH) / 2f);
        host.applyBlur(ivT, host.defaultCornerRadius);

        ivT.setVisibility(View.VISIBLE);

        // Properties start where this layout puts the menu: menuW/H hold the unscaled start size
        // while menuScale carries menuInitScale, so their product matches the initial layout.
        menuPosX = new FloatValueProperty(menuLeft, "MenuPosX");
        menuPosY = new FloatValueProperty(menuTop, "MenuPosY");

        menuW = new FloatValueProperty(menuStartW, "MenuW");
        menuH = new FloatValueProperty(menuStartH, "MenuH");

        menuAlpha = new FloatValueProperty(0f, "MenuAlpha");
        menuBlur = new FloatValueProperty(host.defaultCornerRadius, "MenuBlur");

        cornerBlend = new FloatValueProperty(0f, "CornerBlend");
        menuScale = new FloatValueProperty(spec.menuInitScale, "MenuScale");

        // 异形层内容缩放的初始值
        menuContentScale = new FloatValueProperty(spec.menuContentInitScale, "MenuContentScale");

        // Eight menu properties each carry endListener, plus one when content scaling is
        // configured. The count must match the number of end listeners added, or the finish runs
        // early or never.
        expandPending = (OverflowChecks.hasExpandContentScale(spec) ? 1 : 0) + 8;

        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) -> {
                    applyMenuFrame();
                };

        DynamicAnimation.OnAnimationEndListener endListener =
                (animation, canceled, value, velocity) -> {
                    // Each settled or cancelled menu spring decrements the count once. Only the
                    // call that reaches zero clears menuExpandAnim, and only without cancellation
                    // does it end the trace, hide the anchor snapshot, snap material and glass to
                    // their end and report forward completion.
                    expandPending--;
                    if (expandPending <= 0) {
                        menuExpandAnim = null;
                        if (!canceled) {
                            TraceUtils.endAsyncTrace(ANIM_EXPAND);
                            final View anchorView = host.getAnchorSnapshotView();
                            if (anchorView != null) {
                                anchorView.setAlpha(0f);
                                anchorView.setVisibility(View.INVISIBLE);
                            }
                            endMaterialAndGlass(true);
                            onForwardEnded();
                        }
                    }
                };
        // Targets: position to the menu center, size to the target view size, alpha 1, blur 0,
        // cornerBlend 1 and menuScale 1.
        DynamicAnimation2 expand = SpringAnimator.getOrCreate(menuSpring)
                .animateWithType1(menuPosX, menuCenterX, spec.scaleByDensity(spec.menuPosXEnd), spec.menuPosXStiffness)
                .animateToFinalPosition(menuPosX, spec.unscaleByDensity(spec.menuPosXThreshold), false)
                .setVelocity(menuPosX, 1.0f)
                .addUpdateListener(menuPosX, updateListener)
                .setStartOffset(menuPosX, spec.scaleIntByDensity(spec.menuPosXDelay))
                .addEndListener(menuPosX, endListener)
                .animateWithType1(menuPosY, menuCenterY, spec.scaleByDensity(spec.menuPosYEnd), spec.menuPosYStiffness)
                .animateToFinalPosition(menuPosY, spec.unscaleByDensity(spec.menuPosYThreshold), false)
                .setVelocity(menuPosY, 1f)
                .addUpdateListener(menuPosY, updateListener)
                .setStartOffset(menuPosY, spec.scaleIntByDensity(spec.menuPosYDelay))
                .addEndListener(menuPosY, endListener)
                .animateWithType1(menuW, anchorW, spec.scaleByDensity(spec.menuWEnd), spec.menuWStiffness)
                .animateToFinalPosition(menuW, spec.unscaleByDensity(spec.menuWThreshold), false)
                .setVelocity(menuW, 1f)
                .addUpdateListener(menuW, updateListener)
                .setStartOffset(menuW, spec.scaleIntByDensity(spec.menuWDelay))
                .addEndListener(menuW, endListener)
                .animateWithType1(menuH, anchorH, spec.scaleByDensity(spec.menuHEnd), spec.menuHStiffness)
                .animateToFinalPosition(menuH, spec.unscaleByDensity(spec.menuHThreshold), false)
                .setVelocity(menuH, 1f)
                .addUpdateListener(menuH, updateListener)
                .setStartOffset(menuH, spec.scaleIntByDensity(spec.menuHDelay))
                .addEndListener(menuH, endListener)
                .animateWithType1(menuAlpha, 1f, spec.scaleByDensity(spec.menuAlphaEnd), spec.menuAlphaStiffness)
                .animateToFinalPosition(menuAlpha, spec.unscaleByDensity(spec.menuAlphaThreshold), false)
                .setVelocity(menuAlpha, 0.001f)
                .addUpdateListener(menuAlpha, updateListener)
                .setStartOffset(menuAlpha, spec.scaleIntByDensity(spec.menuAlphaDelay))
                .addEndListener(menuAlpha, endListener)
                .animateWithType1(menuBlur, 0f, spec.scaleByDensity(spec.menuBlurEnd), spec.menuBlurStiffness)
                .animateToFinalPosition(menuBlur, spec.unscaleByDensity(spec.menuBlurThreshold), false)
                .setVelocity(menuBlur, 1.0f)
                .addUpdateListener(menuBlur, updateListener)
                .setStartOffset(menuBlur, spec.scaleIntByDensity(spec.menuBlurDelay))
                .addEndListener(menuBlur, endListener)
                .animateWithType1(cornerBlend, 1.0f, spec.scaleByDensity(spec.cornerBlendEnd), spec.cornerBlendStiffness)
                .animateToFinalPosition(cornerBlend, spec.unscaleByDensity(spec.cornerBlendThreshold), false)
                .setVelocity(cornerBlend, 0.001f)
                .setStartOffset(cornerBlend, spec.scaleIntByDensity(spec.cornerBlendDelay))
                .addUpdateListener(cornerBlend, updateListener)
                .addEndListener(cornerBlend, endListener)
                .animateWithType1(menuScale, 1.0f, spec.scaleByDensity(spec.menuScaleEnd), spec.menuScaleStiffness)
                .animateToFinalPosition(menuScale, spec.unscaleByDensity(spec.menuScaleThreshold), false)
                .setVelocity(menuScale, 0.01f)
                .addUpdateListener(menuScale, updateListener)
                .setStartOffset(menuScale, spec.scaleIntByDensity(spec.menuScaleDelay))
                .addEndListener(menuScale, endListener);
        menuExpandAnim = expand;
        // Content scale takes one of three forms, tested in order on spec: animateWithSpring with
        // both the main and Alt end and stiffness pairs, else animateWithType1 with the main pair,
        // else animateWithType1 with the Alt pair and the Alt delay.
        if (OverflowChecks.hasExpandContentScale(spec)) {
            if (OverflowChecks.hasExpandContentScaleTwoStage(spec)) {
                menuExpandAnim.animateWithSpring(menuContentScale, 1f, spec.scaleByDensity(spec.menuContentScaleEnd),
                                spec.menuContentScaleStiffness, spec.scaleByDensity(spec.menuContentScaleEndAlt), spec.menuContentScaleStiffnessAlt)
                        .animateToFinalPosition(menuContentScale, spec.unscaleByDensity(spec.menuContentScaleThreshold), false)
                        .setVelocity(menuContentScale, 0.001f)
                        .setStartOffset(menuContentScale, spec.scaleIntByDensity(spec.menuContentScaleDelay))
                        .addUpdateListener(menuContentScale, updateListener)
                        .addEndListener(menuContentScale, endListener);
            } else if (OverflowChecks.hasExpandContentScaleFirstStage(spec)) {
                menuExpandAnim.animateWithType1(menuContentScale, 1f, spec.scaleByDensity(spec.menuContentScaleEnd), spec.menuContentScaleStiffness)
                        .animateToFinalPosition(menuContentScale, spec.unscaleByDensity(spec.menuContentScaleThreshold), false)
                        .setVelocity(menuContentScale, 0.001f)
                        .setStartOffset(menuContentScale, spec.scaleIntByDensity(spec.menuContentScaleDelay))
                        .addUpdateListener(menuContentScale, updateListener)
                        .addEndListener(menuContentScale, endListener);
            } else if (OverflowChecks.hasExpandContentScaleSecondStage(spec)) {
                menuExpandAnim.animateWithType1(menuContentScale, 1f, spec.scaleByDensity(spec.menuContentScaleEndAlt), spec.menuContentScaleStiffnessAlt)
                        .animateToFinalPosition(menuContentScale, spec.unscaleByDensity(spec.menuContentScaleThreshold), false)
                        .setVelocity(menuContentScale, 0.001f)
                        .setStartOffset(menuContentScale, spec.scaleIntByDensity(spec.menuContentScaleDelayAlt))
                        .addUpdateListener(menuContentScale, updateListener)
                        .addEndListener(menuContentScale, endListener);
            }
        }

        menuExpandAnim.start();
    }

    /** 启动进度遮罩 k 渐变动画 */
    public void startFadeAnim(float startOffset, int delay, boolean isClose) {
        // Cancels the fade holder and drops the old reference before deciding. When host progress
        // is already 0 or less nothing starts; otherwise kFade springs from the current progress
        // to 0, and each tick writes it back through host.setProgress. Close calls scale the peak
        // and delay by font, expand calls by density.
        SpringAnimator.cancel(fadeSpring);
        kFadeAnim = null;

        float currentK = host.getProgress();
        if (currentK <= 0f) return;

        float fadePeak = isClose ? spec.scaleByFont(startOffset) : spec.scaleByDensity(startOffset);

        int peakDelay = isClose ? spec.scaleIntByFont(delay) : spec.scaleIntByDensity(delay);
        kFade = new FloatValueProperty(currentK, "KFade");
        kFadeAnim = SpringAnimator.getOrCreate(fadeSpring)
                .animateWithType1(kFade, 0f, fadePeak, 0f)
                .setVelocity(kFade, 0.001f)
                .setStartOffset(kFade, peakDelay)
                .addUpdateListener(kFade, (animation, value, velocity) -> {
                    host.setProgress(kFade.get(null));
                })
                .addEndListener(kFade, (animation, canceled, value, velocity) -> {
                    kFadeAnim = null;
                });
        kFadeAnim.start();
    }

    /**
     * Anchor 收起：从收缩态还原到原始位置和尺寸
     */
    public void startAnchorCloseAnim() {
        // Full close for the anchor: resets its properties to the expand end state, then springs
        // them back to the captured center, full opacity, no blur and the original size, drawing
        // each tick through applyAnchorFrameRounded. Requires the properties created by
        // startAnchorExpand, and shares closePending with the menu close chain.
        RoundedSnapshotView ivA = host.getAnchorSnapshotView();
        if (ivA == null) return;

        // The explicit reset makes a full close independent of where the expand springs actually
        // stopped.
        anchorPosX.set(null, targetX);
        anchorPosY.set(null, targetY);
        anchorAlpha.set(null, 0f);
        anchorBlur.set(null, host.defaultCornerRadius);
        anchorScaleW.set(null, anchorStartW);
        anchorScaleH.set(null, anchorStartH);
        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) ->
                        applyAnchorFrameRounded();
        DynamicAnimation.OnAnimationEndListener endListener =
                (animation, canceled, value, velocity) -> {
                    // Decrements the shared count. At zero without cancellation it ends the close
                    // trace, clears both close chains, snaps material and glass to the closed
                    // state and reports reverse completion. At zero after a cancel, only this
                    // chain's reference is cleared.
                    closePending--;
                    if (closePending <= 0 && !canceled) {
                        TraceUtils.endAsyncTrace(ANIM_CLOSE);
                        menuCloseAnim = null;
                        anchorCloseAnim = null;
                        endMaterialAndGlass(false);
                        onReverseEnded();
                        return;
                    }
                    if (closePending <= 0) {
                        anchorCloseAnim = null;
                    }
                };
        DynamicAnimation2 expand = SpringAnimator.getOrCreate(anchorSpring)
                .animateWithType1(anchorPosX, anchorCenterX, spec.scaleByFont(spec.anchorPosXCloseEnd), spec.anchorPosXCloseStiffness)
                .animateToFinalPosition(anchorPosX, spec.unscaleByFont(spec.anchorPosXCloseThreshold), false)
                .setVelocity(anchorPosX, 1f)
                .addUpdateListener(anchorPosX, updateListener)
                .setStartOffset(anchorPosX, spec.scaleIntByFont(spec.anchorPosXCloseDelay))
                .addEndListener(anchorPosX, endListener)
                .animateWithType1(anchorPosY, anchorCenterY, spec.scaleByFont(spec.anchorPosYCloseEnd), spec.anchorPosYCloseStiffness)
                .animateToFinalPosition(anchorPosY, spec.unscaleByFont(spec.anchorPosYCloseThreshold), false)
                .setVelocity(anchorPosY, 1f)
                .addUpdateListener(anchorPosY, updateListener)
                .setStartOffset(anchorPosY, spec.scaleIntByFont(spec.anchorPosYCloseDelay))
                .addEndListener(anchorPosY, endListener)
                .animateWithType1(anchorAlpha, 1f, spec.scaleByFont(spec.anchorAlphaEnd), spec.anchorAlphaStiffness)
                .animateToFinalPosition(anchorAlpha, spec.unscaleByFont(spec.anchorAlphaThreshold), false)
                .setVelocity(anchorAlpha, 0.001f)
                .addUpdateListener(anchorAlpha, updateListener)
                .setStartOffset(anchorAlpha, spec.scaleIntByFont(spec.anchorAlphaCloseDelay))
                .addEndListener(anchorAlpha, endListener)
                .animateWithType1(anchorBlur, 0f, spec.scaleByFont(spec.anchorBlurEnd), spec.anchorBlurStiffness)
                .animateToFinalPosition(anchorBlur, spec.unscaleByFont(spec.anchorBlurThreshold), false)
                .setVelocity(anchorBlur, 1f)
                .addUpdateListener(anchorBlur, updateListener)
                .setStartOffset(anchorBlur, spec.scaleIntByFont(spec.anchorBlurCloseDelay))
                .addEndListener(anchorBlur, endListener)
                .animateWithType1(anchorScaleW, host.anchorWidth, spec.scaleByFont(spec.anchorScaleWCloseEnd), spec.anchorScaleWCloseStiffness)
                .animateToFinalPosition(anchorScaleW, spec.unscaleByFont(spec.anchorScaleWCloseThreshold), false)
                .setVelocity(anchorScaleW, 1f)
                .setStartOffset(anchorScaleW, spec.scaleIntByFont(spec.anchorScaleWCloseDelay))
                .addUpdateListener(anchorScaleW, updateListener)
                .addEndListener(anchorScaleW, endListener)
                .animateWithType1(anchorScaleH, host.anchorHeight, spec.scaleByFont(spec.anchorScaleHCloseEnd), spec.anchorScaleHCloseStiffness)
                .animateToFinalPosition(anchorScaleH, spec.unscaleByFont(spec.anchorScaleHCloseThreshold), false)
                .setVelocity(anchorScaleH, 1f)
                .setStartOffset(anchorScaleH, spec.scaleIntByFont(spec.anchorScaleHCloseDelay))
                .addUpdateListener(anchorScaleH, updateListener)
                .addEndListener(anchorScaleH, endListener);
        anchorCloseAnim = expand;

        // Content axes spring back to 1 only when close content scaling is positive for that axis;
        // these are the extra closePending slots counted in animateReverse.
        if (hasContentAnim && spec.contentScaleWCloseEnd > 0) {
            anchorCloseAnim.animateWithType1(anchorContentScaleW, 1f, spec.scaleByFont(spec.contentScaleWCloseEnd), spec.contentScaleWCloseStiffness)
                    .setStartOffset(anchorContentScaleW, spec.scaleIntByFont(spec.contentScaleWCloseDelay))
                    .animateToFinalPosition(anchorContentScaleW, spec.unscaleByFont(spec.contentScaleWCloseThreshold), false)
                    .setVelocity(anchorContentScaleW, 0.001f)
                    .addUpdateListener(anchorContentScaleW, updateListener)
                    .addEndListener(anchorContentScaleW, endListener);
        }
        if (hasContentAnim && spec.contentScaleHCloseEnd > 0) {
            anchorCloseAnim.animateWithType1(anchorContentScaleH, 1f, spec.scaleByFont(spec.contentScaleHCloseEnd), spec.contentScaleHCloseStiffness)
                    .setStartOffset(anchorContentScaleH, spec.scaleIntByFont(spec.contentScaleHCloseDelay))
                    .animateToFinalPosition(anchorContentScaleH, spec.unscaleByFont(spec.contentScaleHCloseThreshold), false)
                    .setVelocity(anchorContentScaleH, 0.001f)
                    .addUpdateListener(anchorContentScaleH, updateListener)
                    .addEndListener(anchorContentScaleH, endListener);
        }
        anchorCloseAnim.start();
    }

    /**
     * 中途中断时，Anchor 从当前状态开始收起
     */
    public void startAnchorCloseFromCurrent() {
        // Close for an interrupted expand: the anchor springs from whatever values the cancelled
        // expand left, with the same targets, timings and end handling as startAnchorCloseAnim.
        // Before starting, it only caps the content scale at the spec rest values and makes the
        // snapshot visible.
        RoundedSnapshotView ivA = host.getAnchorSnapshotView();
        if (ivA == null) return;

        // 内容缩放不超过收起起点的值
        if (anchorContentScaleH != null) {
            float cSx = anchorContentScaleH.get(null);
            // A content scale above the rest value is lowered to it: rest 1.2 and current 1.4
            // become 1.2, while 0.9 is kept.
            if (cSx > spec.contentScaleHRest) {
                anchorContentScaleH.set(null, spec.contentScaleHRest);
            }
        }
        if (anchorContentScaleW != null) {
            float cSw = anchorContentScaleW.get(null);
            if (cSw > spec.contentScaleWRest) {
                anchorContentScaleW.set(null, spec.contentScaleWRest);
            }
        }
        // The expand finish hides the anchor snapshot; making it visible here covers that state.
        ivA.setVisibility(View.VISIBLE);
        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) ->
                        applyAnchorFrameRounded();
        DynamicAnimation.OnAnimationEndListener endListener =
                (animation, canceled, value, velocity) -> {
                    closePending--;
                    if (closePending <= 0 && !canceled) {
                        TraceUtils.endAsyncTrace(ANIM_CLOSE);
                        menuCloseAnim = null;
                        anchorCloseAnim = null;
                        endMaterialAndGlass(false);
                        onReverseEnded();
                        return;
                    }
                    if (closePending <= 0) {
                        anchorCloseAnim = null;
                    }
                };
        DynamicAnimation2 expandAnim = SpringAnimator.getOrCreate(anchorSpring)
                .animateWithType1(anchorPosX, anchorCenterX, spec.scaleByFont(spec.anchorPosXCloseEnd), spec.anchorPosXCloseStiffness)
                .animateToFinalPosition(anchorPosX, spec.unscaleByFont(spec.anchorPosXCloseThreshold), false)
                .setVelocity(anchorPosX, 1f)
                .addUpdateListener(anchorPosX, updateListener)
                .setStartOffset(anchorPosX, spec.scaleIntByFont(spec.anchorPosXCloseDelay))
                .addEndListener(anchorPosX, endListener)
                .animateWithType1(anchorPosY, anchorCenterY, spec.scaleByFont(spec.anchorPosYCloseEnd), spec.anchorPosYCloseStiffness)
                .animateToFinalPosition(anchorPosY, spec.unscaleByFont(spec.anchorPosYCloseThreshold), false)
                .setVelocity(anchorPosY, 1f)
                .addUpdateListener(anchorPosY, updateListener)
                .setStartOffset(anchorPosY, spec.scaleIntByFont(spec.anchorPosYCloseDelay))
                .addEndListener(anchorPosY, endListener)
                .animateWithType1(anchorAlpha, 1f, spec.scaleByFont(spec.anchorAlphaEnd), spec.anchorAlphaStiffness)
                .animateToFinalPosition(anchorAlpha, spec.unscaleByFont(spec.anchorAlphaThreshold), false)
                .setVelocity(anchorAlpha, 0.001f)
                .addUpdateListener(anchorAlpha, updateListener)
                .setStartOffset(anchorAlpha, spec.scaleIntByFont(spec.anchorAlphaCloseDelay))
                .addEndListener(anchorAlpha, endListener)
                .animateWithType1(anchorBlur, 0f, spec.scaleByFont(spec.anchorBlurEnd), spec.anchorBlurStiffness)
                .animateToFinalPosition(anchorBlur, spec.unscaleByFont(spec.anchorBlurThreshold), false)
                .setVelocity(anchorBlur, 1f)
                .addUpdateListener(anchorBlur, updateListener)
                .setStartOffset(anchorBlur, spec.scaleIntByFont(spec.anchorBlurCloseDelay))
                .addEndListener(anchorBlur, endListener)
                .animateWithType1(anchorScaleW, host.anchorWidth, spec.scaleByFont(spec.anchorScaleWCloseEnd), spec.anchorScaleWCloseStiffness)
                .animateToFinalPosition(anchorScaleW, spec.unscaleByFont(spec.anchorScaleWCloseThreshold), false)
                .setVelocity(anchorScaleW, 1f)
                .setStartOffset(anchorScaleW, spec.scaleIntByFont(spec.anchorScaleWCloseDelay))
                .addUpdateListener(anchorScaleW, updateListener)
                .addEndListener(anchorScaleW, endListener)
                .animateWithType1(anchorScaleH, host.anchorHeight, spec.scaleByFont(spec.anchorScaleHCloseEnd), spec.anchorScaleHCloseStiffness)
                .animateToFinalPosition(anchorScaleH, spec.unscaleByFont(spec.anchorScaleHCloseThreshold), false)
                .setVelocity(anchorScaleH, 1f)
                .setStartOffset(anchorScaleH, spec.scaleIntByFont(spec.anchorScaleHCloseDelay))
                .addUpdateListener(anchorScaleH, updateListener)
                .addEndListener(anchorScaleH, endListener);
        anchorCloseAnim = expandAnim;

        if (hasContentAnim && spec.contentScaleWCloseEnd > 0) {
            anchorCloseAnim.animateWithType1(anchorContentScaleW, 1f, spec.scaleByFont(spec.contentScaleWCloseEnd), spec.contentScaleWCloseStiffness)
                    .setStartOffset(anchorContentScaleW, spec.scaleIntByFont(spec.contentScaleWCloseDelay))
                    .animateToFinalPosition(anchorContentScaleW, spec.unscaleByFont(spec.contentScaleWCloseThreshold), false)
                    .setVelocity(anchorContentScaleW, 0.001f)
                    .addUpdateListener(anchorContentScaleW, updateListener)
                    .addEndListener(anchorContentScaleW, endListener);
        }
        if (hasContentAnim && spec.contentScaleHCloseEnd > 0) {
            anchorCloseAnim.animateWithType1(anchorContentScaleH, 1f, spec.scaleByFont(spec.contentScaleHCloseEnd), spec.contentScaleHCloseStiffness)
                    .setStartOffset(anchorContentScaleH, spec.scaleIntByFont(spec.contentScaleHCloseDelay))
                    .animateToFinalPosition(anchorContentScaleH, spec.unscaleByFont(spec.contentScaleHCloseThreshold), false)
                    .setVelocity(anchorContentScaleH, 0.001f)
                    .addUpdateListener(anchorContentScaleH, updateListener)
                    .addEndListener(anchorContentScaleH, endListener);
        }
        anchorCloseAnim.start();
    }

    /**
     * 关闭状态下的液态玻璃动画，从1~0，让阴影一起消失
     */
    public void startGlassCollapse() {
        // Full close of the glass layer: forces glassTransition to 1, creating it if the expand
        // never did, then springs it to 0 while feeding the glass layer and shadow on each tick.
        // Skipped entirely without a glass layer.
        LiquidManager glass = host.glassTransition;
        if (glass == null) return;
        if (glassTransition == null) glassTransition = new FloatValueProperty(1f, "GlassTransition");
        glassTransition.set(null, 1f);

        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) -> {
                    if (host.glassTransition != null) {
                        host.glassTransition.applyGlassTransition(glassTransition.get(null));
                        host.interpolateShadow(glassTransition.get(null));
                    }
                };
        DynamicAnimation.OnAnimationEndListener endListener =
                (animation, canceled, value, velocity) -> {
                    glassCloseAnim = null;
                };

        glassCloseAnim = SpringAnimator.getOrCreate(glassSpring)
                .animateWithType1(glassTransition, 0f, spec.scaleByFont(spec.glassCollapseEnd), spec.glassCollapseStiffness)
                .animateToFinalPosition(glassTransition, spec.unscaleByFont(spec.glassCollapseThreshold), false)
                .setVelocity(glassTransition, 0.001f)
                .addUpdateListener(glassTransition, updateListener)
                .setStartOffset(glassTransition, spec.scaleIntByFont(spec.glassCollapseDelay))
                .addEndListener(glassTransition, endListener);
        glassCloseAnim.start();
    }

    /**
     * 中断时液态玻璃从当前值收起
     */
    public void startGlassCollapseAlt() {
        // Variant for an interrupted close: same spring to 0, but the value is not reset, so it
        // starts where the cancelled glass expand stopped; the property is created at 1 only when
        // missing.
        LiquidManager glass = host.glassTransition;
        if (glass == null) return;
        if (glassTransition == null) glassTransition = new FloatValueProperty(1f, "GlassTransition");

        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) -> {
                    if (host.glassTransition != null) {
                        host.glassTransition.applyGlassTransition(glassTransition.get(null));
                        host.interpolateShadow(glassTransition.get(null));
                    }
                };
        DynamicAnimation.OnAnimationEndListener endListener =
                (animation, canceled, value, velocity) -> {
                    glassCloseAnim = null;
                };
        glassCloseAnim = SpringAnimator.getOrCreate(glassSpring)
                .animateWithType1(glassTransition, 0f, spec.scaleByFont(spec.glassCollapseEnd), spec.glassCollapseStiffness)
                .animateToFinalPosition(glassTransition, spec.unscaleByFont(spec.glassCollapseThreshold), false)
                .setVelocity(glassTransition, 0.001f)
                .addUpdateListener(glassTransition, updateListener)
                .setStartOffset(glassTransition, spec.scaleIntByFont(spec.glassCollapseDelay))
                .addEndListener(glassTransition, endListener);
        glassCloseAnim.start();
    }

    /** 材质淡出 1→0 */
    public void startMaterialClose() {
        // Forces materialProgress to 1 and springs it to 0, asking the glass layer to run deferred
        // work each tick. Requires materialProgress to exist, as startMaterialExpand creates it;
        // unlike the expand, no start offset is set.
        materialProgress.set(null, 1f);

        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) -> {
                    if (host.glassTransition != null) {
                        host.glassTransition.runDeferred();
                    }
                };

        DynamicAnimation.OnAnimationEndListener endListener =
                (animation, canceled, value, velocity) -> {
                    materialCloseAnim = null;
                };
        materialCloseAnim = SpringAnimator.getOrCreate(materialSpring)
                .animateWithType1(materialProgress, 0f, spec.scaleByFont(spec.materialCloseEnd), 0f)
                .setVelocity(materialProgress, 0.001f)
                .addUpdateListener(materialProgress, updateListener)
                .addEndListener(materialProgress, endListener);
        materialCloseAnim.start();
    }

    // Material 中断还原
    public void restartMaterialClose() {
        // Counterpart for an interrupted close: keeps the current progress, or starts at 1 when
        // none exists, and springs to 0.
        if (materialProgress == null) materialProgress = new FloatValueProperty(1.0f, "MaterialProgress");
        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) -> {
                    if (host.glassTransition != null) {
                        host.glassTransition.runDeferred();
                    }
                };

        DynamicAnimation.OnAnimationEndListener endListener =
                (animation, canceled, value, velocity) -> {
                    materialCloseAnim = null;
                };
        // 从当前进度开始走回头路
        materialCloseAnim = SpringAnimator.getOrCreate(materialSpring)
                .animateWithType1(materialProgress, 0f, spec.scaleByFont(spec.materialCloseEnd), 0f)
                .setVelocity(materialProgress, 0.001f)
                .addUpdateListener(materialProgress, updateListener)
                .addEndListener(materialProgress, endListener);
        materialCloseAnim.start();
    }

    /**
     * Menu 从展开终态收回到起始形状
     */
    public void startMenuExpand() {
        // Full close for the menu: resets every menu property to the expand end state, then
        // springs position back to menuLeft/menuTop, size to the content start size, alpha to 0,
        // blur to defaultCornerRadius, cornerBlend to 0, and scale and content scale to the spec's
        // start values. Frames go through applyMenuFrameStretch. Requires the properties from
        // prepareMenuExpand.
        RoundedSnapshotView ivT = host.getTargetSnapshotView();
        if (ivT == null) return;

        host.applyTargetProgress();

        // 起始值 = 展开终态
        menuPosX.set(null, menuCenterX);
        menuPosY.set(null, menuCenterY);
        menuW.set(null, (float) anchorW);
        menuH.set(null, (float) anchorH);
        menuAlpha.set(null, 1f);
        menuBlur.set(null, 0f);
        cornerBlend.set(null, 1f);
        menuScale.set(null, 1f);
        menuContentScale.set(null, 1f);

        float restCornerRadius = host.defaultCornerRadius;

        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) -> {
                    applyMenuFrameStretch();
                };
        // This end listener also hides the menu snapshot when the shared count reaches zero
        // without cancellation; the anchor close listeners do not.
        DynamicAnimation.OnAnimationEndListener endListener =
                (animation, canceled, value, velocity) -> {
                    closePending--;
                    if (closePending <= 0 && !canceled) {
                        TraceUtils.endAsyncTrace(ANIM_CLOSE);
                        menuCloseAnim = null;
                        anchorCloseAnim = null;
                        ivT.setVisibility(View.INVISIBLE);
                        endMaterialAndGlass(false);
                        onReverseEnded();
                        return;
                    }
                    if (closePending <= 0) {
                        menuCloseAnim = null;
                    }
                };
        // Built on menuSpring, the holder the expand chain used; animateReverse cancels it just
        // before this call.
        menuCloseAnim = SpringAnimator.getOrCreate(menuSpring)
                .animateWithType1(menuPosX, menuLeft, spec.scaleByFont(spec.menuPosXExpandEnd), spec.menuPosXExpandStiffness)
                .animateToFinalPosition(menuPosX, spec.unscaleByFont(spec.menuPosXExpandThreshold), false)
                .setVelocity(menuPosX, 1f)
                .addUpdateListener(menuPosX, updateListener)
                .setStartOffset(menuPosX, spec.scaleIntByFont(spec.menuPosXExpandDelay))
                .addEndListener(menuPosX, endListener)
                .animateWithType1(menuPosY, menuTop, spec.scaleByFont(spec.menuPosYExpandEnd), spec.menuPosYExpandStiffness)
                .animateToFinalPosition(menuPosY, spec.unscaleByFont(spec.menuPosYExpandThreshold), false)
                .setVelocity(menuPosY, 1f)
                .addUpdateListener(menuPosY, updateListener)
                .setStartOffset(menuPosY, spec.scaleIntByFont(spec.menuPosYExpandDelay))
                .addEndListener(menuPosY, endListener)
                .animateWithType1(menuW, menuContentStartW, spec.scaleByFont(spec.menuWExpandEnd), spec.menuWExpandStiffness)
                .animateToFinalPosition(menuW, spec.unscaleByFont(spec.menuWExpandThreshold), false)
                .setVelocity(menuW, 1f)
                .addUpdateListener(menuW, updateListener)
                .setStartOffset(menuW, spec.scaleIntByFont(spec.menuWExpandDelay))
                .addEndListener(menuW, endListener)
                .animateWithType1(menuH, menuContentStartH, spec.scaleByFont(spec.menuHExpandEnd), spec.menuHExpandStiffness)
                .animateToFinalPosition(menuH, spec.unscaleByFont(spec.menuHExpandThreshold), false)
                .setVelocity(menuH, 1f)
                .addUpdateListener(menuH, updateListener)
                .setStartOffset(menuH, spec.scaleIntByFont(spec.menuHExpandDelay))
                .addEndListener(menuH, endListener)
                .animateWithType1(menuAlpha, 0f, spec.scaleByFont(spec.menuAlphaEnd), spec.menuAlphaStiffness)
                .animateToFinalPosition(menuAlpha, spec.unscaleByFont(spec.menuAlphaThreshold), false)
                .setVelocity(menuAlpha, 0.001f)
                .addUpdateListener(menuAlpha, updateListener)
                .setStartOffset(menuAlpha, spec.scaleIntByFont(spec.menuAlphaCloseDelay))
                .addEndListener(menuAlpha, endListener)
                .animateWithType1(menuBlur, restCornerRadius, spec.scaleByFont(spec.menuBlurEnd), spec.menuBlurStiffness)
                .animateToFinalPosition(menuBlur, spec.unscaleByFont(spec.menuBlurThreshold), false)
                .setVelocity(menuBlur, 1.0f)
                .addUpdateListener(menuBlur, updateListener)
                .setStartOffset(menuBlur, spec.scaleIntByFont(spec.menuBlurCloseDelay))
                .addEndListener(menuBlur, endListener)
                .animateWithType1(cornerBlend, 0f, spec.scaleByFont(spec.cornerBlendExpandEnd), spec.cornerBlendExpandStiffness)
                .animateToFinalPosition(cornerBlend, spec.unscaleByFont(spec.cornerBlendExpandThreshold), false)
                .setVelocity(cornerBlend, 0.001f)
                .addUpdateListener(cornerBlend, updateListener)
                .setStartOffset(cornerBlend, spec.scaleIntByFont(spec.cornerBlendExpandDelay))
                .addEndListener(cornerBlend, endListener)
                .animateWithType1(menuScale, spec.menuScaleExpandStart, spec.scaleByFont(spec.menuScaleExpandEnd), spec.menuScaleExpandStiffness)
                .animateToFinalPosition(menuScale, spec.unscaleByFont(spec.menuScaleExpandThreshold), false)
                .setVelocity(menuScale, 0.01f)
                .addUpdateListener(menuScale, updateListener)
                .setStartOffset(menuScale, spec.scaleIntByFont(spec.menuScaleExpandDelay))
                .addEndListener(menuScale, endListener);
        // Same three-way content-scale choice as on expand, using the close-side spec fields and
        // passing menuContentScaleExpandTolerance where the expand passes the Alt stiffness.
        if (OverflowChecks.hasCloseContentScale(spec)) {
            if (OverflowChecks.hasCloseContentScaleTwoStage(spec)) {
                menuCloseAnim.animateWithSpring(menuContentScale, spec.menuContentScaleExpandStart, spec.scaleByFont(spec.menuContentScaleExpandEnd), spec.menuContentScaleExpandStiffness, spec.scaleByFont(spec.menuContentScaleExpandEndAlt), spec.menuContentScaleExpandTolerance)
                        .animateToFinalPosition(menuContentScale, spec.unscaleByFont(spec.menuContentScaleExpandThreshold), false)
                        .setVelocity(menuContentScale, 0.001f)
                        .setStartOffset(menuContentScale, spec.scaleIntByFont(spec.menuContentScaleExpandDelay))
                        .addUpdateListener(menuContentScale, updateListener)
                        .addEndListener(menuContentScale, endListener);
            } else if (OverflowChecks.hasCloseContentScaleFirstStage(spec)) {
                menuCloseAnim.animateWithType1(menuContentScale, spec.menuContentScaleExpandStart, spec.scaleByFont(spec.menuContentScaleExpandEnd), spec.menuContentScaleExpandStiffness)
                        .animateToFinalPosition(menuContentScale, spec.unscaleByFont(spec.menuContentScaleExpandThreshold), false)
                        .setVelocity(menuContentScale, 0.001f)
                        .setStartOffset(menuContentScale, spec.scaleIntByFont(spec.menuContentScaleExpandDelay))
                        .addUpdateListener(menuContentScale, updateListener)
                        .addEndListener(menuContentScale, endListener);
            } else if (OverflowChecks.hasCloseContentScaleSecondStage(spec)) {
                menuCloseAnim.animateWithType1(menuContentScale, spec.menuContentScaleExpandStart, spec.scaleByFont(spec.menuContentScaleExpandEndAlt), spec.menuContentScaleExpandTolerance)
                        .animateToFinalPosition(menuContentScale, spec.unscaleByFont(spec.menuContentScaleExpandThreshold), false)
                        .setVelocity(menuContentScale, 0.001f)
                        .setStartOffset(menuContentScale, spec.scaleIntByFont(spec.menuContentScaleExpandDelayAlt))
                        .addUpdateListener(menuContentScale, updateListener)
                        .addEndListener(menuContentScale, endListener);
            }
        }
        menuCloseAnim.start();
    }

    /**
     * 中断时 Menu 从当前状态收回
     */
    public void startMenuCloseAnim() {
        // Close for an interrupted expand: same targets and end handling as startMenuExpand, but
        // the properties are not reset, so the springs start from the values the cancelled expand
        // left.
        RoundedSnapshotView ivT = host.getTargetSnapshotView();
        if (ivT == null) return;

        host.applyTargetProgress();

        float restCornerRadius = host.defaultCornerRadius;
        DynamicAnimation.OnAnimationUpdateListener updateListener =
                (animation, value, velocity) ->
                        applyMenuFrameStretch();
        DynamicAnimation.OnAnimationEndListener endListener =
                (animation, canceled, value, velocity) -> {
                    closePending--;
                    if (closePending <= 0 && !canceled) {
                        TraceUtils.endAsyncTrace(ANIM_CLOSE);
                        menuCloseAnim = null;
                        anchorCloseAnim = null;
                        ivT.setVisibility(View.INVISIBLE);
                        endMaterialAndGlass(false);
                        onReverseEnded();
                        return;
                    }
                    if (closePending <= 0) {
                        menuCloseAnim = null;
                    }
                };
        // When skipStretch is on, the Y position threshold is set to 0 on spec before the chain
        // reads it.
        if (skipStretch) {
            spec.menuPosYExpandThreshold = 0f;
        }
        menuCloseAnim = SpringAnimator.getOrCreate(menuSpring)
                .animateWithType1(menuPosX, menuLeft, spec.scaleByFont(spec.menuPosXExpandEnd), spec.menuPosXExpandStiffness)
                .animateToFinalPosition(menuPosX, spec.unscaleByFont(spec.menuPosXExpandThreshold), false)
                .setVelocity(menuPosX, 1f)
                .addUpdateListener(menuPosX, updateListener)
                .setStartOffset(menuPosX, spec.scaleIntByFont(spec.menuPosXExpandDelay))
                .addEndListener(menuPosX, endListener)
                .animateWithType1(menuPosY, menuTop, spec.scaleByFont(spec.menuPosYExpandEnd), spec.menuPosYExpandStiffness)
                .animateToFinalPosition(menuPosY, spec.unscaleByFont(spec.menuPosYExpandThreshold), false)
                .setVelocity(menuPosY, 1f)
                .addUpdateListener(menuPosY, updateListener)
                .setStartOffset(menuPosY, spec.scaleIntByFont(spec.menuPosYExpandDelay))
                .addEndListener(menuPosY, endListener)
                .animateWithType1(menuW, menuContentStartW, spec.scaleByFont(spec.menuWExpandEnd), spec.menuWExpandStiffness)
                .animateToFinalPosition(menuW, spec.unscaleByFont(spec.menuWExpandThreshold), false)
                .setVelocity(menuW, 1f)
                .addUpdateListener(menuW, updateListener)
                .setStartOffset(menuW, spec.scaleIntByFont(spec.menuWExpandDelay))
                .addEndListener(menuW, endListener)
                .animateWithType1(menuH, menuContentStartH, spec.scaleByFont(spec.menuHExpandEnd), spec.menuHExpandStiffness)
                .animateToFinalPosition(menuH, spec.unscaleByFont(spec.menuHExpandThreshold), false)
                .setVelocity(menuH, 1f)
                .addUpdateListener(menuH, updateListener)
                .setStartOffset(menuH, spec.scaleIntByFont(spec.menuHExpandDelay))
                .addEndListener(menuH, endListener)
                .animateWithType1(menuAlpha, 0f, spec.scaleByFont(spec.menuAlphaEnd), spec.menuAlphaStiffness)
                .animateToFinalPosition(menuAlpha, spec.unscaleByFont(spec.menuAlphaThreshold), false)
                .setVelocity(menuAlpha, 0.001f)
                .addUpdateListener(menuAlpha, updateListener)
                .setStartOffset(menuAlpha, spec.scaleIntByFont(spec.menuAlphaCloseDelay))
                .addEndListener(menuAlpha, endListener)
                .animateWithType1(menuBlur, restCornerRadius, spec.scaleByFont(spec.menuBlurEnd), spec.menuBlurStiffness)
                .animateToFinalPosition(menuBlur, spec.unscaleByFont(spec.menuBlurThreshold), false)
                .setVelocity(menuBlur, 1.0f)
                .addUpdateListener(menuBlur, updateListener)
                .setStartOffset(menuBlur, spec.scaleIntByFont(spec.menuBlurCloseDelay))
                .addEndListener(menuBlur, endListener)
                .animateWithType1(cornerBlend, 0f, spec.scaleByFont(spec.cornerBlendExpandEnd), spec.cornerBlendExpandStiffness)
                .animateToFinalPosition(cornerBlend, spec.unscaleByFont(spec.cornerBlendExpandThreshold), false)
                .setVelocity(cornerBlend, 0.001f)
                .addUpdateListener(cornerBlend, updateListener)
                .setStartOffset(cornerBlend, spec.scaleIntByFont(spec.cornerBlendExpandDelay))
                .addEndListener(cornerBlend, endListener)
                .animateWithType1(menuScale, spec.menuScaleExpandStart, spec.scaleByFont(spec.menuScaleExpandEnd), spec.menuScaleExpandStiffness)
                .animateToFinalPosition(menuScale, spec.unscaleByFont(spec.menuScaleExpandThreshold), false)
                .setVelocity(menuScale, 0.01f)
                .addUpdateListener(menuScale, updateListener)
                .setStartOffset(menuScale, spec.scaleIntByFont(spec.menuScaleExpandDelay))
                .addEndListener(menuScale, endListener);
        if (OverflowChecks.hasCloseContentScale(spec)) {
            if (OverflowChecks.hasCloseContentScaleTwoStage(spec)) {
                menuCloseAnim.animateWithSpring(menuContentScale, spec.menuContentScaleExpandStart, spec.scaleByFont(spec.menuContentScaleExpandEnd), spec.menuContentScaleExpandStiffness, spec.scaleByFont(spec.menuContentScaleExpandEndAlt), spec.menuContentScaleExpandTolerance)
                        .animateToFinalPosition(menuContentScale, spec.unscaleByFont(spec.menuContentScaleExpandThreshold), false)
                        .setVelocity(menuContentScale, 0.001f)
                        .setStartOffset(menuContentScale, spec.scaleIntByFont(spec.menuContentScaleExpandDelay))
                        .addUpdateListener(menuContentScale, updateListener)
                        .addEndListener(menuContentScale, endListener);
            } else if (OverflowChecks.hasCloseContentScaleFirstStage(spec)) {
                menuCloseAnim.animateWithType1(menuContentScale, spec.menuContentScaleExpandStart, spec.scaleByFont(spec.menuContentScaleExpandEnd), spec.menuContentScaleExpandStiffness)
                        .animateToFinalPosition(menuContentScale, spec.unscaleByFont(spec.menuContentScaleExpandThreshold), false)
                        .setVelocity(menuContentScale, 0.001f)
                        .setStartOffset(menuContentScale, spec.scaleIntByFont(spec.menuContentScaleExpandDelay))
                        .addUpdateListener(menuContentScale, updateListener)
                        .addEndListener(menuContentScale, endListener);
            } else if (OverflowChecks.hasCloseContentScaleSecondStage(spec)) {
                menuCloseAnim.animateWithType1(menuContentScale, spec.menuContentScaleExpandStart, spec.scaleByFont(spec.menuContentScaleExpandEndAlt), spec.menuContentScaleExpandTolerance)
                        .animateToFinalPosition(menuContentScale, spec.unscaleByFont(spec.menuContentScaleExpandThreshold), false)
                        .setVelocity(menuContentScale, 0.001f)
                        .setStartOffset(menuContentScale, spec.scaleIntByFont(spec.menuContentScaleExpandDelayAlt))
                        .addUpdateListener(menuContentScale, updateListener)
                        .addEndListener(menuContentScale, endListener);
            }
        }
        menuCloseAnim.start();
    }

    /**
     * 动画结束时，终止材质与液态玻璃动画并写入终态
     */
    public void endMaterialAndGlass(boolean isForward) {
        // 取消 kFade 动画，防止覆盖进度
        SpringAnimator.cancel(fadeSpring);
        // Called when the expand or close finishes. After the fade is stopped, progress is forced
        // to 0. Material and glass are then each cancelled and snapped only if the chain for the
        // matching direction is still referenced: forward snaps to 1, reverse to 0, and the glass
        // layer is refreshed to show that value.
        kFadeAnim = null;
        host.setProgress(0f);

        // A null reference, as left by that spring's own end listener, skips the snap.
        if (isForward ? materialExpandAnim != null : materialCloseAnim != null) {
            SpringAnimator.cancel(materialSpring);
            if (isForward) {
                materialExpandAnim = null;
            } else {
                materialCloseAnim = null;
            }
            if (materialProgress != null) {
                materialProgress.set(null, isForward ? 1f : 0f);
            }
            // 终结态下强制刷新液态玻璃着色器参数
            if (host.glassTransition != null) {
                host.glassTransition.runDeferred();
            }
        }
        if (isForward ? glassExpandAnim != null : glassCloseAnim != null) {
            SpringAnimator.cancel(glassSpring);
            if (isForward) {
                glassExpandAnim = null;
            } else {
                glassCloseAnim = null;
            }
            if (glassTransition != null) {
                glassTransition.set(null, isForward ? 1f : 0f);
            }
            if (host.glassTransition != null) {
                host.glassTransition.applyGlassTransition(isForward ? 1f : 0f);
            }
        }
    }

    /**
     * 按 Menu 收起行程计算液态玻璃淡出，行程最后 10% 内逐渐淡出
     */
    public final void updateGlassFade(float x, float y) {
        // Measures travel along the close path from the menu center toward menuLeft/menuTop and
        // fades the glass only over the last 10%. With menuLeft 100 and menuCenterX 300, absX is
        // 200; at x = 110 progress is 190/200 = 0.95, so fade = 1 − 0.05/0.1 = 0.5. A zero-length
        // path keeps fade at 1.
        float dx = menuLeft - menuCenterX;
        float dy = menuTop - menuCenterY;
        float absX = Math.abs(dx);
        float absY = Math.abs(dy);
        float fade;
        if (absX > 0f || absY > 0f) {
            float progress;
            // Only the longer axis is measured; a tie uses X.
            if (absX >= absY) {
                if (absX > 0f) {
                    progress = Math.abs(x - menuCenterX) / absX;
                } else {
                    progress = 0f;
                }
            } else if (absY > 0f) {
                progress = Math.abs(y - menuCenterY) / absY;
            } else {
                progress = 0f;
            }
            // Progress past 1 from spring overshoot is clamped: 1.2 gives (0.3 / 0.1) clamped to
            // 1, so fade is 0.
            if (progress >= 0.9f) {
                fade = 1f - Math.max(0f, Math.min(1f, (progress - 0.9f) / 0.1f));
            } else {
                fade = 1f;
            }
        } else {
            fade = 1f;
        }
        LiquidManager glass = host.glassTransition;
        if (glass != null) {
            // The first argument is always 1 here; only the second varies with travel.
            glass.setFadeParams(1f, fade);
        }
    }

    public void updateAnchorCenter() {
        // Derives the points that depend on both captured centers. targetX/Y are the menu center
        // moved by the spec's page offsets, with X mirrored for right-to-left layouts.
        // menuLeft/menuTop are the anchor center moved up by pageOffsetBottom and truncated to
        // int. With menuCenterX 300 and a 16 px offset, targetX is 316 for left-to-right and 284
        // for right-to-left.
        float mirror = isRtl() ? -1f : 1f;
        targetX = menuCenterX + mirror * DensityUtils2.dp2px(host.getContext(), spec.pageOffsetX);
        targetY = menuCenterY + DensityUtils2.dp2px(host.getContext(), spec.pageOffsetY);

        menuLeft = (int) anchorCenterX;
        menuTop = (int) (anchorCenterY - DensityUtils2.dp2px(host.getContext(), spec.pageOffsetBottom));

        anchorCenterYInt = (int) anchorCenterY;
    }

    public BaseTransitionConfig createSpec() {
        // Fallback spec: picks a speed preset by the level that levelForDuration derives from the
        // target's content height in dp.
        return SpeedPreset.forLevel(BaseTransitionConfig.levelForDuration(computeContentHeight()));
    }

    public int computeContentHeight() {
        // Returns 0 when there is no host or transition target; otherwise returns the target's
        // content height converted from px to dp.
        if (host == null || host.getTransitionTarget() == null) return 0;
        int contentHeight = host.getTransitionTarget().getContentHeight();
        return DensityUtils2.px2dp(host.getContext(), contentHeight);
    }

    @Override
    public void cancelAnimation() {
        // Stops every group at once. It ends both trace sections whether or not they began, clears
        // skipStretch, cancels the animator and all five spring holders, and drops every chain
        // reference so isAnimating reports false. It does not snap end states or call
        // onForwardEnded or onReverseEnded itself.
        TraceUtils.endAsyncTrace(ANIM_EXPAND);
        TraceUtils.endAsyncTrace(ANIM_CLOSE);
        skipStretch = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        SpringAnimator.cancel(anchorSpring);
        SpringAnimator.cancel(menuSpring);
        SpringAnimator.cancel(materialSpring);
        SpringAnimator.cancel(fadeSpring);
        SpringAnimator.cancel(glassSpring);
        anchorExpandAnim = null;
        menuExpandAnim = null;
        materialExpandAnim = null;
        anchorCloseAnim = null;
        menuCloseAnim = null;
        materialCloseAnim = null;
        kFadeAnim = null;
        glassExpandAnim = null;
        glassCloseAnim = null;
    }

    @Override
    public float getFromValue() {
        // The menu's current scaled size relative to the target view, taken as the smaller axis
        // ratio: menuW 200, menuH 80 and scale 0.5 against 400×100 give min(0.25, 0.4) = 0.25.
        // Returns 0 before the menu properties exist or for a non-positive target size.
        if (menuW == null || menuH == null || menuScale == null || anchorW <= 0 || anchorH <= 0)
            return 0f;
        float w = menuW.get(null) * menuScale.get(null);
        float h = menuH.get(null) * menuScale.get(null);
        return Math.min(w / anchorW, h / anchorH);
    }

    @Override
    public float getToValue() {
        // Compares the longer side of the anchor snapshot's current layout params with the longer
        // side of the original anchor: 60×40 against 120×80 gives 60/120 = 0.5. Returns 0 without
        // a snapshot or with a non-positive anchor size.
        View anchorView = host.anchorSnapshotView;
        if (anchorView == null
                || host.anchorWidth <= 0 || host.anchorHeight <= 0)
            return 0f;
        ViewGroup.LayoutParams lp = anchorView.getLayoutParams();
        float size = Math.max(lp.height, lp.width);
        return size / Math.max(host.anchorWidth, host.anchorHeight);
    }

    @Override
    public void finishForward() {
        // Turns off self rendering of the anchor target, which startForward turned on.
        host.getAnchorTarget().setSelfRenderEnabled(false);
    }

    @Override
    public boolean isAnimating() {
        // True while any of the nine chain references is set and running; a reference still set
        // after its chain has stopped does not count.
        return (anchorExpandAnim != null && anchorExpandAnim.isRunning())
                || (menuExpandAnim != null && menuExpandAnim.isRunning())
                || (anchorCloseAnim != null && anchorCloseAnim.isRunning())
                || (menuCloseAnim != null && menuCloseAnim.isRunning())
                || (materialExpandAnim != null && materialExpandAnim.isRunning())
                || (materialCloseAnim != null && materialCloseAnim.isRunning())
                || (kFadeAnim != null && kFadeAnim.isRunning())
                || (glassExpandAnim != null && glassExpandAnim.isRunning())
                || (glassCloseAnim != null && glassCloseAnim.isRunning());
    }

    @Override
    public void prepareForward() {
        // 优先使用容器传入的配置
        if (config instanceof BaseTransitionConfig) {
            // When the inherited config is a BaseTransitionConfig, that same object is used, its
            // speed level is recomputed from the content height and applyConfig is called, so
            // these writes stay on it; otherwise createSpec builds a new spec.
            this.spec = (BaseTransitionConfig) config;
            int dur = computeContentHeight();
            spec.speedLevel = BaseTransitionConfig.levelForDuration(dur);
            spec.applyConfig();
        } else {
            spec = createSpec();
        }
        // The layer's target size comes from the spec's menu size converted with dp2px; the cast
        // requires host to be a ViewTransition.
        this.layer = (ViewTransition) host;
        layer.targetWidth = DensityUtils2.dp2px(host.getContext(), spec.menuWidthPx);
        layer.targetHeight = DensityUtils2.dp2px(host.getContext(), spec.menuHeightPx);
        host.targetProgress = spec.startProgress;

        // Computed once per forward preparation: any positive expand content end enables anchor
        // content scaling on expand, and any positive close end enables it on close.
        hasAnchorAnim = spec.contentScaleWEnd > 0 || spec.contentScaleHEnd > 0;
        hasContentAnim = spec.contentScaleWCloseEnd > 0 || spec.contentScaleHCloseEnd > 0;
    }

    @Override
    public void startForward() {
        // Enables anchor self rendering, prepares the host's layer helper, resets the base flags
        // and clears skipStretch before the expand begins.
        host.getAnchorTarget().setSelfRenderEnabled(true);
        host.getLayerHelper().prepare();
        resetFlags();
        skipStretch = false;
    }

    @Override
    public void animateForward() {
        // Order matters: geometry comes first because every start reads the centers and sizes, and
        // prepareMenuExpand stamps animStartTime and sets expandPending before its chain starts.
        // The fade begins from the host's current progress, and glass opacity is set last, only
        // when a glass layer exists.
        TraceUtils.beginAsyncTrace(ANIM_EXPAND);
        captureAnchorGeometry();
        startAnchorExpand();
        prepareMenuExpand();
        startMaterialExpand();
        startGlassExpand();
        startFadeAnim(spec.expandFadeDp, spec.expandFadeDelay, false);
        LiquidManager glass = host.glassTransition;
        if (glass != null) glass.setOpacity(spec.opacity);
    }

    // 逆向播放动画（收起）
    @Override
    public void animateReverse() {
        // Full close from the expanded state. It recaptures geometry, cancels the anchor, menu,
        // material and glass springs, clears their expand references, resets the views to the
        // expanded frame and sets closePending. It then starts the menu, anchor, material, glass
        // and fade close chains; the fade holder is cancelled inside startFadeAnim.
        TraceUtils.beginAsyncTrace(ANIM_CLOSE);
        captureAnchorGeometry();
        SpringAnimator.cancel(anchorSpring);
        SpringAnimator.cancel(menuSpring);
        anchorExpandAnim = null;
        menuExpandAnim = null;
        materialExpandAnim = null;
        SpringAnimator.cancel(materialSpring);
        SpringAnimator.cancel(glassSpring);
        glassExpandAnim = null;
        resetViewsForClose();
        // 14 is eight menu plus six anchor end listeners, with one more for menu content scale and
        // one per anchor content axis with a positive close end. For example, both anchor axes on
        // and no menu content scale give 16.
        closePending = (OverflowChecks.hasCloseContentScale(spec) ? 1 : 0) + 14;
        if (hasContentAnim) {
            if (spec.contentScaleWCloseEnd > 0) {
                closePending++;
            }
            if (spec.contentScaleHCloseEnd > 0) {
                closePending++;
            }
        }

        skipStretch = false;
        // Stamped before the chains start; applyMenuFrameStretch measures the close delay from
        // this moment.
        closeStartTime = System.nanoTime() / 1000000;
        startMenuExpand();
        startAnchorCloseAnim();
        startMaterialClose();
        startGlassCollapse();
        startFadeAnim(spec.closeFadeDp, spec.closeFadeDelay, true);
    }

    /**
     * 展开途中被中断，从当前状态开始收起
     */
    @Override
    public void interruptAndReverse() {
        // Close that starts mid-expand: it ends the expand trace, begins the close trace, cancels
        // all five spring groups including the fade, and starts the from-current variants so
        // nothing jumps back to the expanded frame. resetViewsForClose is not called here.
        TraceUtils.endAsyncTrace(ANIM_EXPAND);
        TraceUtils.beginAsyncTrace(ANIM_CLOSE);
        captureAnchorGeometry();
        SpringAnimator.cancel(anchorSpring);
        SpringAnimator.cancel(menuSpring);
        SpringAnimator.cancel(materialSpring);
        SpringAnimator.cancel(fadeSpring);
        SpringAnimator.cancel(glassSpring);
        anchorExpandAnim = null;
        menuExpandAnim = null;
        materialExpandAnim = null;
        kFadeAnim = null;
        glassExpandAnim = null;
        // Same count as in animateReverse, because the from-current chains add the same end
        // listeners.
        closePending = (OverflowChecks.hasCloseContentScale(spec) ? 1 : 0) + 14;
        if (hasContentAnim) {
            if (spec.contentScaleWCloseEnd > 0) {
                closePending++;
            }
            if (spec.contentScaleHCloseEnd > 0) {
                closePending++;
            }
        }
        // 若仍处于展开延迟期内，收起时宽高直接取短边
        if (spec.expandDelayDp > 0) {
            // skipStretch is true while the expand is still inside its delay plus settle window:
            // delay 100 and settle 80 with 150 ms elapsed give 150 < 180, so the menu stays square
            // on the way back.
            long msec = System.nanoTime() / 1000000 - animStartTime;
            long delay = (long) spec.scaleByDensity(spec.expandDelayDp);
            long settle = spec.expandSettleDp > 0 ? (long) spec.scaleByDensity(spec.expandSettleDp) : 0;
            skipStretch = msec < delay + settle;
        } else {
            skipStretch = false;
        }
        closeStartTime = System.nanoTime() / 1000000;
        startMenuCloseAnim();
        startAnchorCloseFromCurrent();
        restartMaterialClose();
        startGlassCollapseAlt();
        startFadeAnim(spec.closeFadeDp, spec.closeFadeDelay, true);
    }
}
