/*
 * Plays a popup's closing animation, fading the content view and shrinking it toward the anchor's
 * centre, then runs a completion callback once per started animation. animateClose builds a
 * ValueAnimator from 0 to 1. Its update listener drives alpha, blur alpha and scale, and its end
 * and cancel listeners restore the view and call onEnd. The animator field is the only state: it
 * is set while an animation may be running and is cleared by cancelAnimation or by either
 * listener.
 */
package app.listpopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import app.drawable.PopupHandle;
import app.transition.BaseTransitionConfig;
import com.torviria.core.utils.BlurUtils;
import util.trace.TraceUtils;

/**
 * 关闭动画管理器
 *
 * 职责：统一管理关闭时的缩放 + 渐隐动画。
 * 特点：
 *   1. 动画结束/取消时引用置空，isAnimating()随animator.isRunning()自动准确
 *   2. 曲线 cubic-bezier(0.4, 0, 1, 1)，时长为 60ms 乘以时长系数
 *   3. 以锚点中心为缩放轴心
 */
public class PopupCloseAnimator {

    public ValueAnimator animator;

    /** 取消正在执行的动画 */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** 是否正在关闭动画中 */
    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /**
     * 启动退出动画（缩放 + 渐隐）
     *
     * @param view            弹窗内容视图（动画目标），为空时直接执行回调
     * @param popup           弹窗管理器（获取锚点等信息）
     * @param onEnd           动画结束或取消后执行的回调
     */
    public void animateClose(View view, PopupHandle popup, Runnable onEnd) {
        // A call made while an animation runs returns here and its onEnd is never run.
        // cancelAnimation then drops a leftover animator that is no longer running.
        if (isAnimating()) return;
        cancelAnimation();

        if (view == null) {
            if (onEnd != null) onEnd.run();
            return;
        }

        View trigger = popup.getAnchor();
        int[] startLoc = new int[2];
        trigger.getLocationOnScreen(startLoc);
        // 以锚点中心为缩放轴心
        float pivotX = startLoc[0] + trigger.getWidth() / 2f;
        // The anchor's screen centre, shifted into the view's own coordinates: an anchor at (100,
        // 200) sized 80 by 40 has centre (140, 220), and a view at (50, 150) gets pivot (90, 70).
        float pivotY = startLoc[1] + trigger.getHeight() / 2f;
        int[] endLoc = new int[2];
        view.getLocationOnScreen(endLoc);
        float startViewX = pivotX - endLoc[0];
        float startViewY = pivotY - endLoc[1];
        view.setPivotX(startViewX);
        view.setPivotY(startViewY);

        animator = ValueAnimator.ofFloat(0f, 1f);
        // A fontScale of 1.0 gives 60 ms, and 1.5 gives 90 ms.
        animator.setDuration((long)(60 * BaseTransitionConfig.fontScale));//快速消失/退出
        animator.setInterpolator(PathInterpolatorCompat.create(0.4f, 0f, 1f, 1f));
        TraceUtils.beginAsyncTrace("Anim:Level2Menu:Close");
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();

                // 渐隐
                float alpha = 1f - progress;
                view.setAlpha(alpha);
                BlurUtils.applyBlurAlpha(view, view.getAlpha());

                // 线性缩小至1%
                float scale = 1f - progress * (1f - 0.01f);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });

        // A one-element array lets the anonymous listener change a captured value. Android's
        // ValueAnimator.cancel() calls onAnimationCancel and then onAnimationEnd, and this flag
        // keeps onEnd from running twice.
        final boolean[] finished = {false};
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(1f);
                BlurUtils.applyBlurAlpha(view, 1f);
                // 恢复缩放
                view.setScaleX(1f);
                view.setScaleY(1f);
                // Cleared before onEnd, so isAnimating already reports false inside the callback.
                animator = null;
                if (!finished[0]) {
                    if (onEnd != null) {
                        finished[0] = true;
                        onEnd.run();
                    }
                }
                TraceUtils.endAsyncTrace("Anim:Level2Menu:Close");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel restores only the BlurUtils alpha; view alpha and scale are left at their last
                // animated values unless onAnimationEnd also runs.
                BlurUtils.applyBlurAlpha(view, 1f);
                animator = null;
                if (!finished[0]) {
                    if (onEnd != null) {
                        finished[0] = true;
                        onEnd.run();
                    }
                }
                TraceUtils.endAsyncTrace("Anim:Level2Menu:Close");
            }
        });

        animator.start();
    }


}
