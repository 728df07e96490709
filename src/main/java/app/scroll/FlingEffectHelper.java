/*
 * Switches a fling effect on or off for the OverScroller inside a RecyclerView or NestedScrollView
 * by reflection. Each view-specific call first runs initFlingMethod, which looks up a public
 * setFlingEffect(Context, boolean) on OverScroller and stores it in the static
 * setFlingEffectMethod. The view-specific methods then read the scroller out of a private field
 * and hand it to applyFlingEffect, which invokes the stored method. Failures are logged and turned
 * into a false result rather than thrown.
 */
package app.scroll;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.sybenix.SpringLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fling 效果工具类
 */
public abstract class FlingEffectHelper {


    /**
     * 为 RecyclerView 或 NestedScrollView 设置 fling 效果，其他 View 返回 false
     */
    public static boolean applyFlingEffectToView(Context context, View view, boolean springEffect) {
        // RecyclerView is checked first; any other view type, including null, gets false.
        if (view instanceof RecyclerView) {
            return  applyFlingEffectToRecycler(context, (RecyclerView) view, springEffect);
        } else if (view instanceof NestedScrollView) {
            return applyFlingEffectToNested(context, (NestedScrollView) view, springEffect);
        }
        return false;
    }

    public static boolean initFlingMethod() {
        try {
            Class<?> OverScroller = Class.forName("android.widget.OverScroller");
            // getMethod finds only public methods; on failure the field keeps its previous value,
            // which is null until a lookup has succeeded.
            setFlingEffectMethod = OverScroller.getMethod("setFlingEffect", Context.class, boolean.class);
            return  true;
        } catch (Exception e) {
            Log.e("FlingEffectHelper",  "initMethod fail e: " + e.getMessage());
            return false;
        }
    }
    

    // 反射获取的 OverScroller.setFlingEffect 方法
    public static Method setFlingEffectMethod ;

    /**
     * 为 RecyclerView 设置 fling 效果
     */
    public static boolean applyFlingEffectToRecycler(Context context, RecyclerView rv, boolean springEffect) {
        if (rv == null) return false;
        boolean success = false;
        // The lookup is repeated on every call; its result is used only as the fallback below.
        boolean initialized = initFlingMethod();
        Log.d("FlingEffectHelper", "initOverScrollerMethod: success=" + initialized);
        try {
            // Read from RecyclerView.class so subclasses resolve it too; a null flinger makes
            // getClass throw, which the outer catch turns into false.
            Field mViewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            mViewFlingerField.setAccessible(true);
            Object mViewFlinger = mViewFlingerField.get(rv);
            Class<?> viewFlingerClass = mViewFlinger.getClass();
            Field targetField;
            // The scroller field is tried under two names; if both are absent, the second
            // NoSuchFieldException reaches the outer catch.
            try {
                targetField = viewFlingerClass.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                targetField = viewFlingerClass.getDeclaredField("mOverScroller");
            }
            targetField.setAccessible(true);
            Object scroller = targetField.get(mViewFlinger);
            if (scroller instanceof OverScroller) {
                success = applyFlingEffect(context,(OverScroller) scroller, springEffect);
            } else {
                // A null or non-OverScroller value cannot take the effect, so the result only
                // reports whether the method lookup worked.
                success = initialized;
            }
        } catch (Exception e) {
            Log.e("FlingEffectHelper", "flinger exception : " + e);
        }
        Log.d("FlingEffectHelper", "hookOverScroller: success=" + success);
        return success;
    }

    /**
     * 为 NestedScrollView 设置 fling 效果
     */
    public static boolean applyFlingEffectToNested(Context context, NestedScrollView nsv, boolean springEffect) {
        if (nsv == null) return false;
        boolean success = false;
        boolean initialized = initFlingMethod();
        try {
            Field targetField;
            try {
                // The field is looked up on NestedScrollView itself, so subclasses of
                // NestedScrollView resolve it as well.
                targetField = NestedScrollView.class.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                targetField = NestedScrollView.class.getDeclaredField("mOverScroller");
            }
            targetField.setAccessible(true);
            Object scroller = targetField.get(nsv);
            if (scroller instanceof OverScroller) {
                success = applyFlingEffect(context, (OverScroller) scroller, springEffect);
            } else {
                success = initialized;
            }
        } catch (Exception e) {
            SpringLog.logError("FlingEffectHelper", "nestedScrollView exception : " + e.getMessage());
        }
        return success;
    }

    /**
     * True only when the stored method is non-null and invoke returns without throwing; an
     * exception raised inside the target arrives wrapped and is logged here.
     */
    public static boolean applyFlingEffect(Context context, OverScroller scroller, boolean springEffect) {
        if (scroller == null) return false;
        boolean success = false;
        // 通过反射调用 setFlingEffect
        if (setFlingEffectMethod != null) {
            try {
                setFlingEffectMethod.invoke(scroller, context,springEffect);
                success = true;
            } catch (Exception e) {
                Log.e("FlingEffectHelper", "setSpringEffect e: " + e);
            }
        }
        return success;
    }

}
