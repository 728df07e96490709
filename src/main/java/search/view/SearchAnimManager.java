/*
 * Holds shared interpolators, durations and animators for a search view's animations.
 * createAnimator builds 0-to-1 ValueAnimators and registers each one in two maps, both keyed by
 * its duration. cancelAll and cancelDurationAnimators strip listeners, cancel the animators and
 * clear those maps. isAnimating checks the six named animator fields plus the registered
 * animators. playTogetherWithListener runs a caller's animators together with every registered one
 * and cancels the registered ones when the set ends, while getSearchAnimation caches one in-set
 * and one out-set per manager.
 */
package search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.search.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import motion2.SpringInterpolator3;

/**
 * 一个简易Searchview动画管理类
 * 用于采取一致的动画时长与插值器
 *
 */
public class SearchAnimManager {

    /**
     * Each curve is a cubic Bezier from (0,0) to (1,1) whose two control points are given as x1,
     * y1, x2, y2.
     */
    public static final Interpolator EXPO_OUT_INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);
    public static final Interpolator SHARP_INTERPOLATOR = new PathInterpolator(0.2f, 0.15f, 0.f, 1f);
    public static final Interpolator STANDARD_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    public static final Interpolator EMPHASIZE_INTERPOLATOR = new PathInterpolator(0.33f, 0.f, 0.67f, 1f);

    public static final Interpolator DECELERATE_INTERPOLATOR = new PathInterpolator(0.40f, 0.f, 0.2f, 1f);


    public static final int SWITCH_TYPE_MOVE = 0;
    public static final int SWITCH_TYPE_ALPHA = 1;
    /**
     * These are not final, so any code can change the shared default durations for every manager.
     */
    public static int SHORT_DURATION = 100;
    public static int LONG_DURATION = 200;

    public final String vTag = "vsearchview_7.0.1.22_VSearchAnimManager";

    /**
     * Never assigned in this class; they are public so that callers can store their animators
     * here, and isAnimating checks all six, while cancelAll leaves them alone.
     */
    public ValueAnimator primaryAnimator;
    public ValueAnimator secondaryAnimator;
    public ValueAnimator tertiaryAnimator;

    public ValueAnimator quaternaryAnimator;

    public ValueAnimator quinaryAnimator;

    public ValueAnimator senaryAnimator;

    /**
     * Keyed by animator duration, because createAnimator passes the duration here as well; each
     * list grows with every animator of that duration until a cancel clears the map.
     */
    public Map<Long, List<ValueAnimator>> animatorsByStartDelay = new HashMap<>();
    //动画时长
    public Map<Long, List<ValueAnimator>> animatorsByDuration = new HashMap<>();


    public AnimationSet inAnimationSet;
    public AnimationSet outAnimationSet;

    /**
     * Appends to the list for the key and creates that list on first use; an animator added twice
     * appears twice.
     */
    public final void registerByStartDelay(long duration, ValueAnimator anim) {
        List<ValueAnimator> valueAnimatorList = animatorsByStartDelay.get(duration);
        if (valueAnimatorList == null) {
            valueAnimatorList = new ArrayList<>();
        }
        valueAnimatorList.add(anim);
        animatorsByStartDelay.put(duration, valueAnimatorList);
    }

    public final void registerByDuration(long duration, ValueAnimator anim) {
        List<ValueAnimator> anims = animatorsByDuration.get(duration);
        if (anims == null) {
            anims = new ArrayList<>();
        }
        anims.add(anim);
        animatorsByDuration.put(duration, anims);
    }

    /**
     * For example, createAnimator(200, 100, STANDARD_INTERPOLATOR) returns an unstarted animator
     * that begins 100 ms after start and sits under key 200 in both maps. The caller must start it
     * or play it through playTogether.
     */
    public ValueAnimator createAnimator(long duration, long delay, TimeInterpolator interpolator) {
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(vTag, "checkExecuteAnim create new  ValueAnimator");
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(delay);
        valueAnimator.setInterpolator(interpolator);
        registerByStartDelay(duration, valueAnimator);
        //动画时长
        registerByDuration(duration, valueAnimator);
        return valueAnimator;
    }

    public ValueAnimator createSimpleAnimator(long duration, TimeInterpolator interpolator) {
        return createAnimator(duration, 0, interpolator);
    }


    /**
     * Listeners are removed before cancel, so cancelling fires no end or cancel callbacks on them;
     * animators present in both maps are cancelled twice, which has no further effect.
     */
    public void cancelAll() {
        if (animatorsByStartDelay != null && !animatorsByStartDelay.isEmpty()) {
            for (List<ValueAnimator> valueAnimatorList : animatorsByStartDelay.values()) {
                if (valueAnimatorList == null) {
                    continue;
                }
                for (ValueAnimator a : valueAnimatorList) {
                    a.removeAllUpdateListeners();
                    a.removeAllListeners();
                    a.cancel();
                }
            }
            animatorsByStartDelay.clear();
        }
        cancelDurationAnimators();
    }


    /**
     * Collects every registered list into one list so that cancelAnimators can clear the map once
     * after the loop.
     */
    public void cancelDurationAnimators() {
        if (animatorsByDuration != null && !animatorsByDuration.isEmpty()) {
            List<Animator> allAnimators = new ArrayList<>();
            for (List<ValueAnimator> valueAnimatorList : animatorsByDuration.values()) {
                if (valueAnimatorList == null) {
                    continue;
                }
                // 收集动画
                allAnimators.addAll(valueAnimatorList);
            }
            cancelAnimators(allAnimators);
        }
    }

    /**
     * Also clears animatorsByDuration completely and empties the list that was passed in, but
     * leaves animatorsByStartDelay unchanged.
     */
    public final void cancelAnimators(List<Animator> animators) {
        for (Animator a : animators) {
            if (a instanceof ValueAnimator) {
                ((ValueAnimator) a).removeAllUpdateListeners();
            }
            a.removeAllListeners();
            a.cancel();
        }
        animatorsByDuration.clear();
        animators.clear();

    }

    //Spring弹簧动画
    public SpringInterpolator3 createSpringLow() {
        // Every preset uses damping 0 and a minimum visible change of 0.0001; only the third
        // argument differs between them, ranging from 0.2 to 0.6.
        SpringInterpolator3 spring = new SpringInterpolator3(0, 1, 0.2f, 0, 1);
        spring.setDamping(0.0);
        spring.setMinVisibleChange(0.0001f);
        return spring;
    }

    //Spring弹簧动画
    public SpringInterpolator3 createSpringMediumLow() {
        SpringInterpolator3 spring = new SpringInterpolator3(0, 1, 0.25f, 0, 1);
        spring.setDamping(0.0);
        spring.setMinVisibleChange(0.0001f);
        return spring;
    }

    //Spring弹簧动画
    public SpringInterpolator3 createSpringMedium() {
        SpringInterpolator3 spring = new SpringInterpolator3(0, 1, 0.3f, 0, 1);
        spring.setDamping(0.0);
        spring.setMinVisibleChange(0.0001f);
        return spring;
    }

    //Spring弹簧动画
    public SpringInterpolator3 createSpringMediumHigh() {
        SpringInterpolator3 spring = new SpringInterpolator3(0, 1, 0.35f, 0, 1);
        spring.setDamping(0.0);
        spring.setMinVisibleChange(0.0001f);
        return spring;
    }

    //Spring弹簧动画
    public SpringInterpolator3 createSpringHigh() {
        SpringInterpolator3 spring = new SpringInterpolator3(0, 1, 0.5f, 0, 1);
        spring.setDamping(0.0);
        spring.setMinVisibleChange(0.0001f);
        return spring;
    }

    //Spring弹簧动画
    public SpringInterpolator3 createSpringVeryHigh() {
        SpringInterpolator3 spring = new SpringInterpolator3(0, 1, 0.6f, 0, 1);
        spring.setDamping(0.0);
        spring.setMinVisibleChange(0.0001f);
        return spring;
    }

    // The search view's named springs, each one of the presets above.
    public SpringInterpolator3 getExpandInterpolator() {
        // Each getter builds a new spring on every call, so callers never share an instance even
        // when two getters use the same preset.
        return createSpringMedium();
    }

    public SpringInterpolator3 getCollapseInterpolator() {
        return createSpringMedium();
    }

    public SpringInterpolator3 getScaleInterpolator() {
        return createSpringHigh();
    }

    public SpringInterpolator3 getAlphaInterpolator() {
        return createSpringLow();
    }

    public SpringInterpolator3 getEnterInterpolator() {
        return createSpringMediumHigh();
    }

    public SpringInterpolator3 getExitInterpolator() {
        return createSpringMediumLow();
    }

    public SpringInterpolator3 getKeyboardInterpolator() {
        return createSpringDelayed();
    }

    public SpringInterpolator3 getSpringInterpolator() {
        return createSpringVeryHigh();
    }

    public SpringInterpolator3 createSpringDelayed() {
        // Unlike the presets, this spring sets the fourth argument to 0.3 and uses damping 450.
        SpringInterpolator3 spring = new SpringInterpolator3(0, 1, 0.6f, 0.3f, 1);
        spring.setDamping(450.0);
        spring.setMinVisibleChange(0.0001f);
        return spring;
    }

    /**
     * Each direction is built once and cached, so later calls return the same set with any changes
     * a caller made to it; the context is used only on the first build.
     */
    public AnimationSet getSearchAnimation(Context context, boolean isInAnim) {
        if (isInAnim) {
            if (inAnimationSet == null) {
                inAnimationSet = buildSearchAnimation(context, isInAnim);
            }
            return inAnimationSet;
        }
        if (outAnimationSet == null) {
            outAnimationSet = buildSearchAnimation(context, isInAnim);
        }
        return outAnimationSet;
    }

    /**
     * The non-sharing AnimationSet lets each child keep its own interpolator. The in-set slides up
     * from one own-height below while fading from 0 to 1 after a 100 ms offset, and the out-set
     * slides up by one own-height while fading out; the slide duration comes from the spring and
     * the fade lasts 200 ms.
     */
    public final AnimationSet buildSearchAnimation(Context context, boolean isInAnim) {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.setZAdjustment(Animation.ZORDER_BOTTOM);
        Animation translateAnim;
        translateAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                isInAnim ? 1.0f : 0,
                Animation.RELATIVE_TO_SELF,
                isInAnim ? 0 : -1.0f
        );
        SpringInterpolator3 interpolator = new SpringInterpolator3(0, 1, 0.4f, 0, 1);
        interpolator.setDamping(0.0);
        translateAnim.setInterpolator(interpolator);
        translateAnim.setDuration((long) interpolator.getDuration());
        animationSet.addAnimation(translateAnim);


        Animation alphaAnim = new AlphaAnimation(isInAnim ? 0.0f : 1.0f, isInAnim ? 1f : 0.0f);
        if (isInAnim) {
            alphaAnim.setStartOffset(100);
        }
        alphaAnim.setDuration(200);
        alphaAnim.setInterpolator(AnimationUtils.loadInterpolator(context,
                R.anim.hint_switch_alpha_interpolator));
        animationSet.addAnimation(alphaAnim);
        return animationSet;
    }

    /**
     * isStarted is also true during a start delay, so a delayed animator that has not begun moving
     * still counts as running.
     */
    public boolean hasRunningDurationAnimator() {
        if (animatorsByDuration == null || animatorsByDuration.isEmpty()) {
            return false;
        }
        for (List<ValueAnimator> list : animatorsByDuration.values()) {
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (ValueAnimator animator : list) {
                if (animator.isStarted()) {
                    return true;
                }
            }
        }
        return false;
    }

    // 检查是否有动画正在执行
    public boolean isAnimating() {
        if ((primaryAnimator != null && primaryAnimator.isStarted()) ||
                (quaternaryAnimator != null && quaternaryAnimator.isStarted()) ||
                (secondaryAnimator != null && secondaryAnimator.isStarted()) ||
                (tertiaryAnimator != null && tertiaryAnimator.isStarted()) ||
                (quinaryAnimator != null && quinaryAnimator.isStarted()) ||
                (senaryAnimator != null && senaryAnimator.isStarted()) ||
                hasRunningDurationAnimator()) {
            return true;
        }
        return false;
    }

    /**
     * animatorList is extended in place with every registered animator.
     */
    public void playTogether(List<Animator> animatorList) {
        playTogetherWithListener(animatorList, null);
    }

    /**
     * needRemove is captured at call time and added to the caller's list. When the set ends, the
     * caller's listener runs first, then those animators are cancelled with their listeners
     * removed, and animatorsByDuration is cleared, including any animators registered after this
     * call.
     */
    public void playTogetherWithListener(List<Animator> animatorList, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet;
        List<Animator> needRemove = new ArrayList<>();
        for (List<ValueAnimator> valueAnimatorList : animatorsByDuration.values()) {
            if (valueAnimatorList == null) {
                continue;
            }
            // 收集动画
            needRemove.addAll(valueAnimatorList);
        }
        animatorSet = new AnimatorSet();
        animatorList.addAll(needRemove);
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                SearchAnimManager.this.cancelAnimators(needRemove);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }
        });
        animatorSet.start();
    }

}
