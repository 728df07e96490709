/*
 * Switches a spring effect on scrolling views by reflection. Framework ScrollView,
 * HorizontalScrollView and AbsListView get a one-argument setSpringEffect(boolean) called on the
 * view itself. RecyclerView, NestedScrollView and the ScrollView-specific setSpringEffect instead
 * call setSpringEffect(Context, boolean), and optionally setSpringEffectParam, on their inner
 * OverScroller. Both lookups store into the same static setSpringEffectMethod, so whichever init
 * ran last decides its signature, and each path re-runs its own init right before invoking.
 * safeSetSpringEffect serializes calls on lock.
 */
package app.scroll;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.sybenix.SpringLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 弹簧效果工具类
 */
public abstract class SpringEffectHelper {

    // 反射方法和状态控制
    public static Method setSpringParamMethod;
    public static Method setSpringEffectMethod;
    public static Method setSpringFlagMethod;

    /**
     * Gate for the one-time lookup of setSpringParamMethod in initSpringReflection; it starts
     * false and a successful lookup clears it, so the lookup runs only while something has set it
     * to true.
     */
    public static boolean paramsInitNeeded;
    /**
     * This class sets and clears it only while holding lock, so another thread cannot see it true.
     * It only turns away a re-entrant call on the thread already inside safeSetSpringEffect, and
     * that call is answered with true.
     */
    public static boolean isProcessing = false;
    public static final Object lock = new Object();

    // 弹簧效果参数
    public static double springMass = 1;              // 质量
    /**
     * Handed to setSpringEffectParam in the order stiffness, mass, damping, minimum velocity,
     * tolerance, end value, which differs from the order declared here.
     */
    public static double springStiffness = 2.2;      // 刚度
    public static double springDamping = 26;         // 阻尼
    public static double springMinVelocity = 176;      // 最小速度
    public static double springTolerance = 28;       // 容差
    public static double springMaxValue = 176;         // 模拟结束值


    public static boolean initSpringMethod(View view) {
        // AbsListView is tested first, then ScrollView, then HorizontalScrollView; for any other
        // view nothing is looked up and true is still returned. A failed lookup leaves the
        // previous method in place and returns false.
        try {
            if (view instanceof AbsListView) {
                setSpringEffectMethod = Class.forName("android.widget.AbsListView")
                        .getMethod("setSpringEffect", boolean.class);
            } else if (view instanceof ScrollView) {
                setSpringEffectMethod = Class.forName("android.widget.ScrollView")
                        .getMethod("setSpringEffect", boolean.class);
            } else if (view instanceof HorizontalScrollView) {
                setSpringEffectMethod = Class.forName("android.widget.HorizontalScrollView")
                        .getMethod("setSpringEffect", boolean.class);
            }
            return true;
        } catch (Exception e) {
            SpringLog.logError("SpringEffectHelper", "initMethod fail e: " + e.getMessage());
            return false;
        }
    }

    /**
     * 为 RecyclerView 启用弹簧效果
     */
    public static boolean applySpringToRecycler(Context context, RecyclerView rv, boolean springEffect) {
        if (rv == null) return false;
        boolean success = false;
        // Returns true only when the parameter method was looked up on this call, so the fallback
        // below is usually false.
        boolean initialized = initSpringReflection();
        try {
            // Same private-field walk as for flinging: the flinger, then its scroller under either
            // name; a missing field or a null flinger ends in the catch with false.
            Field mViewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            mViewFlingerField.setAccessible(true);
            Object mViewFlinger = mViewFlingerField.get(rv);
            Class<?> viewFlingerClass = mViewFlinger.getClass();
            Field targetField;
            try {
                targetField = viewFlingerClass.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                targetField = viewFlingerClass.getDeclaredField("mOverScroller");
            }
            targetField.setAccessible(true);
            Object scroller = targetField.get(mViewFlinger);
            if (scroller instanceof OverScroller) {
                success = applySpring(context, (OverScroller) scroller, springEffect);
            } else {
                success = initialized;
            }
        } catch (Exception e) {
            SpringLog.logError("SpringEffectHelper", "flinger exception : " + e.getMessage());
        }
        return success;
    }

    /**
     * 为 NestedScrollView 启用弹簧效果
     */
    public static boolean applySpringToNested(Context context, NestedScrollView nsv, boolean springEffect) {
        if (nsv == null) return false;
        boolean success = false;
        boolean initialized = initSpringReflection();
        try {
            Field targetField;
            try {
                targetField = NestedScrollView.class.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                targetField = NestedScrollView.class.getDeclaredField("mOverScroller");
            }
            targetField.setAccessible(true);
            Object scroller = targetField.get(nsv);
            if (scroller instanceof OverScroller) {
                success = applySpring(context, (OverScroller) scroller, springEffect);
            } else {
                success = initialized;
            }
        } catch (Exception e) {
            SpringLog.logError("SpringEffectHelper", "nestedScrollView exception : " + e.getMessage());
        }
        return success;
    }

    public static boolean applySpring(Context context, OverScroller scroller, boolean springEffect) {
        if (scroller == null) return false;
        boolean success = false;
        // 尝试通过反射设置弹簧效果
        if (setSpringEffectMethod != null) {
            // Uses the two-argument signature that initSpringReflection has just stored for these
            // OverScroller paths.
            try {
                setSpringEffectMethod.invoke(scroller, context, springEffect);
                success = true;
            } catch (Exception e) {
                SpringLog.logError("SpringEffectHelper", "setSpringEffect e: " + e);
            }
        }
        // 尝试设置详细的弹簧参数
        if (setSpringParamMethod != null && springEffect) {
            // Tuning parameters are pushed only when enabling, and their outcome overrides the
            // first step: a failure here yields false even if setSpringEffect worked, and success
            // yields true even if it failed.
            try {
                setSpringParamMethod.invoke(scroller, context,
                        springStiffness,      // 刚度
                        springMass,           // 质量
                        springDamping,        // 阻尼
                        springMinVelocity,     // 最小速度
                        springTolerance,      // 容差
                        springMaxValue        // 模拟结束值
                );
                success = true;
            } catch (Exception e) {
                SpringLog.logError("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                success = false;
            }
        }
        return success;
    }


    /**
     * 初始化弹簧反射相关方法
     */
    public static boolean initSpringReflection() {
        try {
            Class<?> overScrollerClass = Class.forName("android.widget.OverScroller");
            // On success this replaces setSpringEffectMethod with the OverScroller signature,
            // overwriting any view-level method stored by initSpringMethod.
            setSpringEffectMethod = overScrollerClass.getMethod("setSpringEffect",
                    Context.class,
                    boolean.class);
            // 获取详细参数设置方法
            if (paramsInitNeeded) {
                // getDeclaredMethod looks only at methods declared by OverScroller itself, of any
                // visibility.
                setSpringParamMethod = overScrollerClass.getDeclaredMethod("setSpringEffectParam",
                        Context.class,    // 上下文参数
                        double.class,     // 刚度
                        double.class,     // 质量
                        double.class,     // 阻尼
                        double.class,     // 最小速度
                        double.class,     // 容差
                        double.class      // 模拟结束值
                );
                paramsInitNeeded = false;
                return true;
            }
        } catch (Exception e) {
            SpringLog.logError("SpringEffectHelper", "initMethod fail e: " + e);
        }
        // Reached both on failure and when setSpringEffect was found but no parameter lookup was
        // due, so false does not mean setSpringEffect is missing.
        return false;
    }


    /**
     * 设置滑动弹簧效果
     *
     * @param view         目标视图
     * @param springEffect 是否启用效果
     * @return 是否设置成功
     */
    public static boolean safeSetSpringEffect(Context context, View view, boolean springEffect) {
        // Holds lock for the whole operation, so concurrent callers wait rather than being
        // skipped.
        synchronized (lock) {
            if (isProcessing) {
                SpringLog.logVerbose("SpringEffectHelper", "SpringEffect is processing, skip duplicate call");
                return true;
            }

            isProcessing = true;
            try {
                return setSpringEffectInternal(context, view, springEffect);
            } catch (Exception e) {
                SpringLog.logError("SpringEffectHelper", "safeSetSpringEffect unexpected error: " + e.getMessage());
                return false;
            } finally {
                // Cleared in finally so an exception cannot leave later calls skipped.
                isProcessing = false;
            }
        }
    }

    public static boolean setSpringEffectInternal(Context context, View view, boolean springEffect) {
        if (view instanceof AbsListView ||
                view instanceof ScrollView ||
                view instanceof HorizontalScrollView) {
            // Must run before the invoke: an earlier RecyclerView or NestedScrollView call may
            // have left the two-argument OverScroller signature in the shared field.
            boolean success = initSpringMethod(view);
            // 尝试通过反射设置弹簧效果
            if (setSpringEffectMethod != null) {
                try {
                    setSpringEffectMethod.invoke(view, springEffect);
                } catch (Exception e) {
                    SpringLog.logError("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                    success = false;
                }
            }
            if (setSpringFlagMethod != null) {
                try {
                    // This optional flag method receives the inverse of springEffect.
                    setSpringFlagMethod.invoke(view, !springEffect);
                } catch (Exception e) {
                    SpringLog.logError("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                    success = false;
                }
            }
            return success;
        } else {
            if (view instanceof RecyclerView) {
                return applySpringToRecycler(context, (RecyclerView) view, springEffect);
            } else if (view instanceof NestedScrollView) {
                return applySpringToNested(context, (NestedScrollView) view, springEffect);
            }
        }
        // Views of any other type, including null, are left unchanged and still reported as
        // success.
        return true;
    }

    /**
     * 为 ScrollView 启用弹簧效果
     */
    public static boolean setSpringEffect(Context context, ScrollView sv, boolean springEffect) {
        if (sv == null) return false;
        boolean success = false;
        boolean initialized = initSpringReflection();
        try {
            // Only the mScroller name is tried here, so a missing field ends in the catch with
            // false. As elsewhere, the fallback result is true only if the parameter lookup ran on
            // this call.
            Field targetField = ScrollView.class.getDeclaredField("mScroller");
            targetField.setAccessible(true);
            Object scroller = targetField.get(sv);
            if (scroller instanceof OverScroller) {
                success = applySpring(context, (OverScroller) scroller, springEffect);
            } else {
                success = initialized;
            }
        } catch (Exception e) {
            SpringLog.logError("SpringEffectHelper", "scrollView exception : " + e.getMessage());
        }
        return success;
    }
}
