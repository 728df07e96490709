/*
 * Static helpers for screen geometry and child lookup, used by responsive layout code.
 */
package responsive.attr;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import rxui.util.RxuiLog;

public abstract class RxuiAttrsUtil {
    /**
     * Uses reflection to find the field with the given name in the internal dimen resource class,
     * then reads its value as a resource id and converts it to pixels. Any failure, such as an
     * unknown name, is logged and -1 is returned.
     */
    public static int getSystemDimen(Context mContext, String name) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField(name).get(object).toString());
            statusHeight = mContext.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            RxuiLog.errorWithCause("RxuiAttrsUtil", "getStatusBarHeight error:", e);
        }
        return statusHeight;
    }

    /**
     * Returns half the display height in pixels. When isOrigin is true, real metrics are used,
     * which cover the whole display; otherwise getMetrics is used. If no WindowManager is
     * available, heightPixels stays 0 and the result is 0.
     */
    public static int getDisplayCenterCoord(Context context, boolean isOrigin) {
        int center = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) {
            if (isOrigin) {
                wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                wm.getDefaultDisplay().getMetrics(displayMetrics);
            }
        }
        RxuiLog.debug("RxuiAttrsUtil", "getDisPlayCenterCoord displayMetrics.heightPixels=" + displayMetrics.heightPixels);
        center = displayMetrics.heightPixels / 2;
        return center;
    }

    public static int getViewCenterCoord(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        RxuiLog.debug("RxuiAttrsUtil", "getViewCenterCoord location[1]=" + location[1]);
        // Gives the distance from the view's top edge in window coordinates to the real display's
        // vertical center. For example, a center of 1200 and a top at 300 give 900; the result is
        // negative when the view starts below the center.
        int viewCenter = getDisplayCenterCoord(view.getContext(),true) - location[1];
        RxuiLog.debug("RxuiAttrsUtil", "getViewCenterCoord viewCenter=" + viewCenter);
        return viewCenter;
    }

    /**
     * Returns -1 for a null layout or when no child is VISIBLE; INVISIBLE and GONE children are
     * both skipped.
     */
    public static int getFirstVisibleChildIndex(LinearLayout linearLayout) {
        int idx = -1;
        if (linearLayout != null) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                if (linearLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                    idx = i;
                    break;
                }
            }
        }
        return idx;
    }
}
