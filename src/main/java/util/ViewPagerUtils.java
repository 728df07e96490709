/*
 * Reaches a private ViewPager2 method through reflection. Any of the caught failures, including
 * the method not existing, is logged and swallowed, so refresh does not pass those exceptions on
 * to callers.
 */
package util;

import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util3.LogUtil2;

/**
 * ViewPager2 helpers.
 */
public final class ViewPagerUtils {
    private static final String TAG = "ViewPagerUtils";

    private ViewPagerUtils() {
    }

    /**
     * Applies the pager's pending state (mPendingCurrentItem and the adapter state) now, through
     * ViewPager2's private restorePendingState().
     */
    public static void refresh(ViewPager2 viewPager) {
        try {
            Method method = ViewPager2.class.getDeclaredMethod("restorePendingState");
            // Needed because the method is private; without it, invoke throws
            // IllegalAccessException.
            method.setAccessible(true);
            method.invoke(viewPager);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil2.logInfo(TAG, "refresh failed: " + e);
        }
    }
}
