/*
 * Picks a numeric TypeEvaluator for an animation target value and tracks the display's frame
 * interval. A Context is held weakly. It is set by setContext, or taken from a View or Window by
 * attachContext. getMaxDeltaTimeSec uses it to ask DeviceUtils for the refresh-rate category at
 * most once per ten seconds, then maps that category to milliseconds per frame. Between checks, or
 * when no context is held, it returns the cached FRAME_INTERVAL_MS. Both the interval and the last
 * check time are public mutable statics shared by every caller.
 */
package animation.util2;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

import anim.evaluator.ByteEvaluator;
import anim.evaluator.DoubleEvaluator;
import anim.evaluator.LongEvaluator;
import anim.evaluator.ShortEvaluator;

/**
 * AnimatorUtils
 */
public abstract class AnimatorUtils {

    private static final String TAG = "AnimatorUtils";

    /**
     * 默认60帧间隔时间
     */
    public static double FRAME_INTERVAL_MS = 16.6;

    /**
     * last check time
     */
    public static long lastRefreshCheckTiem = 0;

    /**
     * Raw weak reference, so holding a context here does not keep it alive. It stays null until
     * setContext or attachContext runs, and getMaxDeltaTimeSec casts its referent back to Context.
     */
    public static WeakReference contextRef;

    /**
     * 判断是否为纯数类型
     *
     * @param value 判断的对象
     * @return 属于纯数返回true, 否则返回false
     */
    public static boolean isNumericType(Object value) {
        // Checks exactly the six boxed types that createEvaluator handles, so a true result here
        // means createEvaluator will not return null for the same value.
        if (value instanceof Float) {
            return true;
        }

        if (value instanceof Integer) {
            return true;
        }

        if (value instanceof Short) {
            return true;
        }

        if (value instanceof Double) {
            return true;
        }

        if (value instanceof Long) {
            return true;
        }

        if (value instanceof Byte) {
            return true;
        }

        // Reached for null and for any other type, such as a String or Character.
        VAnimationLog.logError(TAG, "None type");
        return false;
    }

    /**
     * 根据目标值创建默认的插值器, 目前支持的类型为纯数(float int short double long byte)
     *
     * @param value 目标值
     * @return 返回可以创建用的插值器, 不支持的类型返回null
     */
    public static TypeEvaluator createEvaluator(Object value) {
        // Each boxed type gets the evaluator of the same type. The types are disjoint, so the
        // order of these checks does not change the result.
        if (value instanceof Float) {
            return new FloatEvaluator();
        }

        if (value instanceof Integer) {
            return new IntEvaluator();
        }

        if (value instanceof Short) {
            return new ShortEvaluator();
        }

        if (value instanceof Double) {
            return new DoubleEvaluator();
        }

        if (value instanceof Long) {
            return new LongEvaluator();
        }

        if (value instanceof Byte) {
            return new ByteEvaluator();
        }

        // Callers must handle this null for null or unsupported values.
        VAnimationLog.logError(TAG, "None evaluator");
        return null;
    }

    /**
     * 保存上下文的弱引用, 用于查询刷新率
     * @param context 上下文
     */
    public static void setContext(Context context) {
        VAnimationLog.logDebug(TAG, "setContext");
        // Unconditionally replaces any earlier reference, unlike attachContext, which keeps a live
        // one.
        contextRef = new WeakReference<>(context);
    }

    /**
     * 从视图中获取其上下文
     *
     * @param obj 期望进行获取上下文的对象
     */
    public static void attachContext(Object obj) {
        if (obj == null) {
            return;
        }

        // Only fills the reference when none is held or the previous context has been collected.
        // Objects other than a View or Window leave it unchanged.
        if (contextRef == null || contextRef.get() == null) {
            Context context = null;
            if (obj instanceof View) {
                context = ((View) obj).getContext();
            } else if (obj instanceof Window) {
                context = ((Window) obj).getContext();
            }

            if (context != null) {

                setContext(context);
            }

        }
    }

    /**
     * 根据屏幕刷新率获得每帧的间隔时间(毫秒), 默认16.6
     * @return 每帧的间隔时间
     */
    public static double getMaxDeltaTimeSec() {
        VAnimationLog.logDebug(TAG, "getMaxDeltaTimeSec");
        // Both null branches return the cached interval, which stays 16.6 until a lookup succeeds.
        if (null == contextRef) {
            VAnimationLog.logDebug(TAG, "null == mContextWeakReference");
            return FRAME_INTERVAL_MS;
        }

        Context context = (Context) contextRef.get();
        if (context == null) {
            VAnimationLog.logDebug(TAG, "null == context");
            return FRAME_INTERVAL_MS;
        }

        // uptimeMillis is monotonic since boot, so the ten-second window is not affected by
        // wall-clock changes.
        long currentTime = SystemClock.uptimeMillis();
        //十秒查询一次刷新率即可
        if (currentTime - lastRefreshCheckTiem < 10000) {
            return FRAME_INTERVAL_MS;
        }

        // The timestamp is stored before the lookup, so whatever interval results is reused for
        // the next ten seconds.
        lastRefreshCheckTiem = currentTime;
        int refreshRate = DeviceUtils.getRefreshRateCategory(context);
        // Each interval is 1000 divided by the rate, truncated to one decimal. For example,
        // 1000/144 = 6.94 gives 6.9 and 1000/90 = 11.11 gives 11.1. Any other category, such as
        // 165, falls back to the 60 Hz value.
        switch (refreshRate) {
            case 144:
                FRAME_INTERVAL_MS = 6.9;
                break;
            case 120:
                FRAME_INTERVAL_MS = 8.3;
                break;
            case 90:
                FRAME_INTERVAL_MS = 11.1;
                break;
            case 72:
                FRAME_INTERVAL_MS = 13.8;
                break;
            case 60:
                FRAME_INTERVAL_MS = 16.6;
                break;
            case 30:
                FRAME_INTERVAL_MS = 33.3;
                break;
            default:
                FRAME_INTERVAL_MS = 16.6;
                break;
        }

        VAnimationLog.logDebug(TAG, "MAX_DELTA_TIME_SEC=" + FRAME_INTERVAL_MS);
        return FRAME_INTERVAL_MS;
    }
}
