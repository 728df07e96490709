/*
 * Cross-fades two groups of views by driving one ValueAnimator whose value f runs from the fade-in
 * views' current alpha up to 1, writing 1 - f to the fade-out side and f to the fade-in side. Each
 * frame sets view alpha, blur radius on Android 12 and later, and the refraction position and
 * alpha of GlassEffect objects, scaled from values captured when start runs. Instances come from
 * Builder, which fills the lists from two ViewGroupSlots. finish and cancel each notify the
 * listener at most once per start, and once one of them has notified, the other stays silent.
 */
package app.animation5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;

import com.torviria.core.utils.DensityUtils2;

import java.util.Collections;
import java.util.List;

import glass2.GlassEffect;
import glass2.ViewGroupSlots;
import motion2.SpringInterpolator3;

/**
 * 两个视图之间的交叉淡入淡出动画控制器，通过 Builder 创建实例。
 * 同时处理视图透明度、模糊效果（Android 12+）以及 GlassEffect 的折射参数。
 */

public final class CrossFadeAnimator implements Animation2 {

    // View相关字段
    /**
     * 要淡出的视图（基准视图）
     */
    public final View fadeOutView;

    /**
     * 要淡入的视图（基准视图）
     */
    public final View fadeInView;

    /**
     * 要淡出的视图列表
     * 支持同时管理多个视图
     */
    public final List fadeOutViews;

    /**
     * 要淡入的视图列表
     * 支持同时管理多个视图
     */
    public final List fadeInViews;

    // 模糊效果相关字段
    /**
     * 要淡出的模糊视图列表
     */
    public final List fadeOutBlurViews;

    /**
     * 要淡入的模糊视图列表
     */
    public final List fadeInBlurViews;

    // GlassEffect相关字段
    /**
     * 要淡出的GlassEffect对象列表
     */
    public final List fadeOutRefractions;

    // 启动动画所需的记录
    /**
     * 淡出GlassEffect对象的起始强度列表
     */
    public float[] fromIntensities;

    /**
     * 淡出GlassEffect对象的起始范围列表
     */
    public float[] fromRanges;

    /**
     * 淡入GlassEffect对象的目标强度列表
     */
    public float[] toIntensities;

    /**
     * 淡入GlassEffect对象的目标范围列表
     */
    public float[] toRanges;

    /**
     * 要淡入的GlassEffect对象列表
     */
    public final List fadeInRefractions;

    // 动画相关字段
    /**
     * 动画时长（毫秒）
     */
    public final long duration;

    /**
     * 弹簧插值器参数
     */
    public final float interpolatorX1;
    public final float interpolatorY1;

    /**
     * 弹簧插值器的起始速度
     */
    public final float dampingRatio;

    /**
     * 动画实例，用于控制动画执行
     */
    public ValueAnimator animator;

    /**
     * 动画状态标志，表示动画是否已完成
     */
    public boolean finished;

    /**
     * 动画监听器，用于接收动画完成回调
     */
    public Listener listener;


    /**
     * The static accessors and update wrappers from here down to updateRefractionAlpha let the
     * anonymous listeners in start reach this instance through CrossFadeAnimator.this; each one
     * only reads a field or forwards its arguments.
     */
    public static List getFadeInViews(CrossFadeAnimator animator) {
        return animator.fadeInViews;
    }

    public static List getFadeInBlurViews(CrossFadeAnimator animator) {
        return animator.fadeInBlurViews;
    }

    public static float[] getToIntensities(CrossFadeAnimator animator) {
        return animator.toIntensities;
    }

    public static List getFadeInRefractions(CrossFadeAnimator animator) {
        return animator.fadeInRefractions;
    }

    public static float[] getToRanges(CrossFadeAnimator animator) {
        return animator.toRanges;
    }

    public static View getFadeInView(CrossFadeAnimator animator) {
        return animator.fadeInView;
    }

    public static List getFadeOutViews(CrossFadeAnimator animator) {
        return animator.fadeOutViews;
    }

    public static List getFadeOutBlurViews(CrossFadeAnimator animator) {
        return animator.fadeOutBlurViews;
    }

    public static float[] getFromIntensities(CrossFadeAnimator animator) {
        return animator.fromIntensities;
    }

    public static List getFadeOutRefractions(CrossFadeAnimator animator) {
        return animator.fadeOutRefractions;
    }

    public static float[] getFromRanges(CrossFadeAnimator animator) {
        return animator.fromRanges;
    }

    public static View getFadeOutView(CrossFadeAnimator animator) {
        return animator.fadeOutView;
    }

    public static void updateBlur(CrossFadeAnimator animator, List views, float alpha) {
        animator.setBlur(views, alpha);
    }

    public static void updateRefraction(CrossFadeAnimator animator, List refractions, float[] intensities, float[] ranges, float alpha) {
        animator.setRefraction(refractions, intensities, ranges, alpha);
    }

    /**
     * Reached from onAnimationEnd, so a natural end runs the same finish path that start uses when
     * the remaining duration is zero.
     */
    public static void completeAnimation(CrossFadeAnimator animator) {
        animator.finish();
    }

    public static void updateViewAlpha(CrossFadeAnimator animator, List views, float alpha) {
        animator.setViewAlpha(views, alpha);
    }

    public static void updateRefractionAlpha(CrossFadeAnimator animator, List refractions, float alpha) {
        animator.setRefractionAlpha(refractions, alpha);
    }

    /**
     * 构造函数，由Builder调用
     *
     * @param builder 构建器实例
     */
    public CrossFadeAnimator(Builder builder) {
        // Builder.build has already rejected null anchors; the lists below may still arrive null.
        this.fadeOutView = Builder.getFadeOutView(builder);
        this.fadeInView = Builder.getFadeInView(builder);
        // Null view and blur lists become an empty immutable list so the loops need no extra care,
        // while the refraction lists are kept as given; when one is null, collectIntensities and
        // collectRanges return null and setRefraction skips it.
        this.fadeOutViews = Builder.getFadeOutViews(builder) != null ? Builder.getFadeOutViews(builder) : Collections.emptyList();
        this.fadeInViews = Builder.getFadeInViews(builder) != null ? Builder.getFadeInViews(builder) : Collections.emptyList();
        this.fadeOutBlurViews = Builder.getFadeOutBlurViews(builder) != null ? Builder.getFadeOutBlurViews(builder) : Collections.emptyList();
        this.fadeInBlurViews = Builder.getFadeInBlurViews(builder) != null ? Builder.getFadeInBlurViews(builder) : Collections.emptyList();
        this.fadeOutRefractions = Builder.getFadeOutRefractions(builder);
        this.fadeInRefractions = Builder.getFadeInRefractions(builder);
        this.duration = Builder.getDuration(builder);
        // The fields are filled crosswise: this.interpolatorX1 gets the builder's interpolatorY1
        // and this.interpolatorY1 gets its interpolatorX1. start passes interpolatorY1 before
        // interpolatorX1, so the interpolator receives the builder's X1 and then Y1 (defaults 0.3
        // and 0).
        this.interpolatorX1 = Builder.getInterpolatorY1(builder);
        this.interpolatorY1 = Builder.getInterpolatorX1(builder);
        this.dampingRatio = Builder.getDampingRatio(builder);
    }

    /**
     * 收集GlassEffect列表的当前强度值
     */
    public final float[] collectIntensities(List refractions) {
        // Returns an array parallel to the list: index i holds entry i's current intensity, or 0
        // when the entry is null or its glass is disabled, so setRefraction can index both with
        // the same i.
        if (refractions == null) {
            return null;
        }
        float[] intensities = new float[refractions.size()];
        for (int i = 0; i < refractions.size(); i++) {
            GlassEffect refraction = (GlassEffect) refractions.get(i);
            if (refraction != null && refraction.isGlassEnabled()) {
                intensities[i] = refraction.getRefractionIntensity();
            } else {
                intensities[i] = 0f;
            }
        }
        return intensities;
    }

    /**
     * 获取视图列表中第一个视图的透明度
     */
    public final float getFirstViewAlpha(List views) {
        // A null or empty list yields 0, which start reads as a fade-in beginning from
        // transparent; only the first view's alpha is read.
        if (views != null && !views.isEmpty()) {
            return ((View) views.get(0)).getAlpha();
        }
        return 0f;
    }

    /**
     * 收集GlassEffect列表的当前范围值
     */
    public final float[] collectRanges(List refractions) {
        // Same layout as collectIntensities but holding ranges, so for one list both arrays have
        // the same length.
        if (refractions == null) {
            return null;
        }
        float[] ranges = new float[refractions.size()];
        for (int i = 0; i < refractions.size(); i++) {
            GlassEffect refraction = (GlassEffect) refractions.get(i);
            if (refraction != null && refraction.isGlassEnabled()) {
                ranges[i] = refraction.getRefractionRange();
            } else {
                ranges[i] = 0f;
            }
        }
        return ranges;
    }

    /**
     * 重置GlassEffect状态，确保干净的起始状态
     */
    public final void resetRefractions() {
        // 先清除淡出列表
        if (fadeOutRefractions != null) {
            // Only enabled, non-null effects are cleared; the rest are left untouched.
            for (Object o : fadeOutRefractions) {
                GlassEffect refraction = (GlassEffect) o;
                if (refraction != null && refraction.isGlassEnabled()) {
                    refraction.clearGlass();
                }
            }
        }
        // 再清除淡入列表
        if (fadeInRefractions != null) {
            for (Object o : fadeInRefractions) {
                GlassEffect refraction = (GlassEffect) o;
                if (refraction != null && refraction.isGlassEnabled()) {
                    refraction.clearGlass();
                }
            }
        }
    }

    /**
     * 设置视图列表的透明度
     */
    public final void setViewAlpha(List views, float alpha) {
        // Null lists and null entries are skipped; every other entry is cast to View, so the list
        // may hold only Views.
        if (views != null) {
            for (Object o : views) {
                View view = (View) o;
                if (view != null) {
                    view.setAlpha(alpha);
                }
            }
        }
    }

    /**
     * 设置GlassEffect列表的透明度
     */
    public final void setRefractionAlpha(List refractions, float alpha) {
        // Unlike the other GlassEffect helpers, this one does not check isGlassEnabled, so
        // disabled effects also receive the alpha.
        if (refractions == null) {
            return;
        }
        for (int i = 0; i < refractions.size(); i++) {
            GlassEffect refraction = (GlassEffect) refractions.get(i);
            if (refraction != null) {
                refraction.setGlassAlpha(alpha);
            }
        }
    }

    /**
     * 获取动画关联的View（淡入视图）
     *
     * @return fadeInView
     */
    @Override
    public View getView() {
        // AnimationTracker keys its bookkeeping by this view.
        return fadeInView;
    }

    /**
     * 启动动画
     *
     * @param listener 类型Listener
     */
    @Override
    public void start(Listener listener) {
        // Storing the listener and clearing finished lets a previously finished instance be
        // started again; finish and cancel rely on both to notify only once.
        this.listener = listener;
        this.finished = false;
        // 重置所有GlassEffect，确保干净的起始状态
        resetRefractions();

        // 收集淡出GlassEffect的当前强度和范围值
        this.fromIntensities = collectIntensities(fadeOutRefractions);
        // The snapshots are taken after resetRefractions, so they hold what the effects report
        // once cleared; every later frame scales these fixed arrays rather than live values.
        this.fromRanges = collectRanges(fadeOutRefractions);

        // 收集淡入GlassEffect的当前强度和范围值
        this.toIntensities = collectIntensities(fadeInRefractions);
        this.toRanges = collectRanges(fadeInRefractions);

        //cross alpha
        float endAlpha = getFirstViewAlpha(fadeInViews);
        // A fade-in side already above 0.99 restarts from 0; otherwise the cross-fade resumes from
        // the fade-in view's current alpha. Example: alpha 0.3 gives endAlpha 0.3 and startAlpha
        // 0.7, while alpha 1.0 gives endAlpha 0 and startAlpha 1.
        if (endAlpha > 0.99f) {
            endAlpha = 0;
        }
        // endAlpha and startAlpha always sum to 1, matching the per-frame split between f and 1 -
        // f.
        float startAlpha = 1 - endAlpha;
        //update start state
        setRefraction(fadeOutRefractions, fromIntensities, fromRanges, startAlpha);
        setRefraction(fadeInRefractions, toIntensities, toRanges, endAlpha);
        // 设置GlassEffect和视图的起始透明度
        setRefractionAlpha(fadeOutRefractions, startAlpha);
        setRefractionAlpha(fadeInRefractions, endAlpha);
        setViewAlpha(fadeOutViews, startAlpha);
        setViewAlpha(fadeInViews, endAlpha);

        // Arguments are 0, 1, this.interpolatorY1, this.interpolatorX1 and 1; the interpolator's
        // getDuration result sets the run time below.
        final SpringInterpolator3 springInterpolator = new SpringInterpolator3(
                0,
                1,
                interpolatorY1,
                interpolatorX1,
                1
        );
        springInterpolator.setMinVisibleChange(0.0001f);
        // dampingRatio is passed as the start velocity.
        springInterpolator.setStartVelocity(dampingRatio, false);
        // 时长按剩余的透明度比例缩放
        final long alphaDuration = (long) (springInterpolator.getDuration() * startAlpha);
        // The long cast truncates, so a very short remaining span becomes 0 and the transition
        // ends at once through finish, which still sets final alphas, hides fadeOutView and calls
        // onComplete; animator then stays unset for cancel. Example: a spring duration of 500 with
        // startAlpha 0.001 gives 0.5, truncated to 0.
        if (alphaDuration <= 0) {
            finish();
            return;
        }

        //start cross alpha
        animator = ValueAnimator.ofFloat(endAlpha, 1.0f);
        animator.setDuration(alphaDuration);
        animator.setInterpolator(springInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取动画进度
                float fMap = (float) animation.getAnimatedValue();
                // fMap is the fade-in share and UMap the fade-out share, and they sum to 1 each
                // frame. Blur runs opposite to alpha: fade-out blur views get fMap and blur more
                // as they fade, while fade-in blur views get UMap and sharpen.
                float UMap = 1.0f - fMap;
     
                // 视图透明度：同步控制
                updateViewAlpha(CrossFadeAnimator.this, getFadeOutViews(CrossFadeAnimator.this), UMap);
                updateViewAlpha(CrossFadeAnimator.this, getFadeInViews(CrossFadeAnimator.this), fMap);
                // blur 效果
                updateBlur(CrossFadeAnimator.this, getFadeOutBlurViews(CrossFadeAnimator.this), fMap);
                updateBlur(CrossFadeAnimator.this, getFadeInBlurViews(CrossFadeAnimator.this), UMap);
                // Refraction positions scale the start snapshots: at f = 0.6, a fade-out effect
                // captured at intensity 10 is set to 4 and a fade-in effect captured at 10 is set
                // to 6.
                updateRefraction(CrossFadeAnimator.this, getFadeOutRefractions(CrossFadeAnimator.this), getFromIntensities(CrossFadeAnimator.this), getFromRanges(CrossFadeAnimator.this), UMap);
                updateRefraction(CrossFadeAnimator.this, getFadeInRefractions(CrossFadeAnimator.this), getToIntensities(CrossFadeAnimator.this), getToRanges(CrossFadeAnimator.this), fMap);
                updateRefractionAlpha(CrossFadeAnimator.this, getFadeOutRefractions(CrossFadeAnimator.this), UMap);
                updateRefractionAlpha(CrossFadeAnimator.this, getFadeInRefractions(CrossFadeAnimator.this), fMap);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel removes this listener before stopping the animator, so only a natural end
                // reaches finish here.
                completeAnimation(CrossFadeAnimator.this);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Both anchors are made visible when animation begins, undoing a GONE that an
                // earlier finish may have left on the fade-out anchor.
                getFadeOutView(CrossFadeAnimator.this).setVisibility(View.VISIBLE);
                getFadeInView(CrossFadeAnimator.this).setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * 取消动画
     */
    @Override
    public void cancel() {
        // Listeners are removed before ValueAnimator.cancel because cancel also dispatches
        // onAnimationEnd, which would otherwise run finish and report completion. When the
        // animator is not running, nothing is stopped. View alpha, refraction values and
        // visibility are left as they are in either case; only blur is cleared.
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.cancel();
        }
        clearBlurEffects(fadeOutBlurViews);
        clearBlurEffects(fadeInBlurViews);
        // onCancel fires only if finish has not run, and at most once, because the listener is
        // cleared right after the call.
        if (listener != null && !finished) {
            listener.onCancel();
            listener = null;
        }
    }

    /**
     * 应用模糊效果到视图（Android 12+）
     */
    public final void applyBlurEffect(View view, float blurAlpha) {
        // RenderEffect requires API 31 (VERSION_CODES.S); on older versions this does nothing.
        // Example: if dp2pxBySystem returns 45 for 15, blurAlpha 0.5 gives radius 22.5, while
        // blurAlpha 0 falls to the else branch and removes the effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Blur radius is 15 scaled by DensityUtils2.dp2pxBySystem for this view's context, times blurAlpha; values
            // at or below 0.01 remove the effect.
            float blurRadius = DensityUtils2.dp2pxBySystem(view.getContext(), 15.0f) * blurAlpha;
            if (blurRadius > 0.01f) {
                // CLAMP extends the edge pixels when the blur samples beyond the view's bounds.
                RenderEffect effect = RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.CLAMP);
                view.setRenderEffect(effect);
            } else {
                view.setRenderEffect(null);
            }
        }
    }

    /**
     * 设置模糊视图列表的模糊效果
     */
    public final void setBlur(List views, float blurAlpha) {
        if (views != null) {
            for (Object o : views) {
                View view = (View) o;
                if (view != null) {
                    applyBlurEffect(view, blurAlpha);
                }
            }
        }
    }

    /**
     * 按比例设置GlassEffect列表的折射强度和范围
     */
    public final void setRefraction(List refractions, float[] intensities, float[] ranges, float blurAlpha) {
        // Any null among the list and the two arrays makes this a no-op. The arrays must be at
        // least as long as the list, which holds when both came from the collect helpers for the
        // same list. Each enabled effect gets its snapshot multiplied by blurAlpha, so 0 collapses
        // it and 1 restores the snapshot.
        if (refractions == null || intensities == null || ranges == null) {
            return;
        }
        for (int i = 0; i < refractions.size(); i++) {
            GlassEffect refraction = (GlassEffect) refractions.get(i);
            if (refraction != null && refraction.isGlassEnabled()) {
                float intensity = intensities[i];
                float range = ranges[i];
                refraction.setRefractionPosition(intensity * blurAlpha, range * blurAlpha);
            }
        }
    }

    /**
     * 清除模糊效果
     */
    public final void clearBlurEffect(View view) {
        // Same API 31 gate as applyBlurEffect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.setRenderEffect(null);
        }
    }

    /**
     * 清除视图列表的模糊效果
     */
    public final void clearBlurEffects(List views) {
        if (views != null) {
            for (Object o : views) {
                View view = (View) o;
                if (view != null) {
                    clearBlurEffect(view);
                }
            }
        }
    }

    /**
     * 设置多个 GlassEffect 的动画模式
     *
     * @param refractions GlassEffect 列表
     * @param animating   是否处于动画模式
     */
    public final void setRefractionAnimationMode(List refractions, boolean animating) {
        // Null and disabled effects are skipped, as in the other GlassEffect helpers.
        if (refractions != null) {
            for (int i = 0; i < refractions.size(); i++) {
                GlassEffect refraction = (GlassEffect) refractions.get(i);
                if (refraction != null && refraction.isGlassEnabled()) {
                    refraction.setAnimating(animating);
                }
            }
        }
    }

    /**
     * 动画完成处理
     */
    public final void finish() {
        // Later calls, for example a natural end after the flag is already set, return here
        // without touching views or the listener.
        if (finished) {
            return;
        }
        finished = true;
        // 清除模糊效果
        clearBlurEffects(fadeOutBlurViews);
        clearBlurEffects(fadeInBlurViews);
        // 恢复视图透明度到最终状态
        setViewAlpha(fadeOutViews, 1.0f);
        setViewAlpha(fadeInViews, 1.0f);

        // Only the fade-in refractions are raised to alpha 1; the fade-out ones keep the alpha
        // written by the last frame.
        setRefractionAlpha(fadeInRefractions, 1.0f);

        fadeOutView.setVisibility(View.GONE);
        // Runs after the last frame's setRefraction, so the effects end in their cleared state
        // rather than at the scaled positions.
        resetRefractions();
        // 淡出的 GlassEffect 进入动画模式，淡入的退出动画模式
        setRefractionAnimationMode(fadeOutRefractions, true);
        setRefractionAnimationMode(fadeInRefractions, false);
        // 通知动画完成
        if (listener != null) {
            listener.onComplete();
            listener = null;
        }
    }

    /**
     * CrossFadeAnimator的构建器类，使用构建者模式创建动画实例
     * 支持链式调用，允许自由组合不同的视图和效果
     *
     */
    public static class Builder {

        /**
         * 要淡出的视图（基准视图）
         */
        public View fadeOutView;

        /**
         * 要淡入的视图（基准视图）
         */
        public View fadeInView;

        /**
         * 要淡出的视图列表
         */
        public List fadeOutViews;

        /**
         * 要淡入的视图列表
         */
        public List fadeInViews;

        /**
         * 要淡出的模糊视图列表
         */
        public List fadeOutBlurViews;

        /**
         * 要淡入的模糊视图列表
         */
        public List fadeInBlurViews;

        /**
         * 要淡出的GlassEffect对象列表
         */
        public List fadeOutRefractions;

        /**
         * 要淡入的GlassEffect对象列表
         */
        public List fadeInRefractions;

        /**
         * 动画时长，默认400ms
         */
        public long duration = 400;


        /**
         * 弹簧插值器参数，默认0.3f和0
         */
        public float interpolatorX1 = 0.3f;
        public float interpolatorY1 = 0.0f;

        /**
         * 弹簧插值器的起始速度，默认0
         */
        public float dampingRatio = 0f;


        /**
         * Static getters read by the CrossFadeAnimator constructor.
         */
        public static long getDuration(Builder builder) {
            return builder.duration;
        }

        public static List getFadeInViews(Builder builder) {
            return builder.fadeInViews;
        }

        public static List getFadeInBlurViews(Builder builder) {
            return builder.fadeInBlurViews;
        }

        public static List getFadeInRefractions(Builder builder) {
            return builder.fadeInRefractions;
        }

        public static View getFadeInView(Builder builder) {
            return builder.fadeInView;
        }

        public static List getFadeOutViews(Builder builder) {
            return builder.fadeOutViews;
        }

        public static List getFadeOutBlurViews(Builder builder) {
            return builder.fadeOutBlurViews;
        }

        public static List getFadeOutRefractions(Builder builder) {
            return builder.fadeOutRefractions;
        }

        public static View getFadeOutView(Builder builder) {
            return builder.fadeOutView;
        }

        public static float getInterpolatorY1(Builder builder) {
            return builder.interpolatorY1;
        }

        public static float getInterpolatorX1(Builder builder) {
            return builder.interpolatorX1;
        }

        public static float getDampingRatio(Builder builder) {
            return builder.dampingRatio;
        }

        /**
         * 设置淡入ViewGroupSlots
         *
         * @param fadeInGroup 淡入视图组
         * @return 当前Builder实例，用于链式调用
         */
        public Builder setFadeIn(ViewGroupSlots fadeInGroup) {
            // Stores the group's list references, not copies: anchorView becomes the anchor,
            // primaryList the alpha views, secondaryList the blur views and tertiaryList the
            // GlassEffect objects, matching the casts made later. A null group throws
            // NullPointerException.
            this.fadeInView = fadeInGroup.anchorView;
            this.fadeInViews = fadeInGroup.primaryList;
            this.fadeInBlurViews = fadeInGroup.secondaryList;
            this.fadeInRefractions = fadeInGroup.tertiaryList;
            return this;
        }

        /**
         * 设置淡出ViewGroupSlots
         *
         * @param fadeOutGroup 淡出视图组
         * @return 当前Builder实例，用于链式调用
         */
        public Builder setFadeOut(ViewGroupSlots fadeOutGroup) {
            // Same mapping for the fade-out side; calling it again replaces the previous group
            // entirely.
            this.fadeOutView = fadeOutGroup.anchorView;
            this.fadeOutViews = fadeOutGroup.primaryList;
            this.fadeOutBlurViews = fadeOutGroup.secondaryList;
            this.fadeOutRefractions = fadeOutGroup.tertiaryList;
            return this;
        }

        /**
         * 设置动画时长
         *
         * @param duration 动画时长，单位毫秒
         * @return 当前Builder实例，用于链式调用
         */
        public Builder setDuration2(long duration) {
            // Copied into the animator's duration field by the constructor.
            this.duration = duration;
            return this;
        }
      
        /**
         * 构建CrossFadeAnimator实例
         * 会验证参数合法性
         *
         * @return 构建的CrossFadeAnimator实例
         * @throws IllegalArgumentException 如果fadeOutView或fadeInView为null
         */
        public CrossFadeAnimator build() {
            // 验证必要参数
            if (fadeOutView == null) {
                // Only the anchors are required, since onAnimationStart and finish call
                // setVisibility on them; null lists are tolerated downstream.
                throw new IllegalArgumentException("fadeOutView must not be null");
            }
            if (fadeInView == null) {
                throw new IllegalArgumentException("fadeInView must not be null");
            }

            return new CrossFadeAnimator(this);
        }
    }
}
