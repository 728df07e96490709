/*
 * Static display and scroll helpers: dp-to-pixel conversion, screen size with a dp-based fallback,
 * and checks for whether a view can still scroll in a direction, with ListView routed through
 * ListViewCompat.
 */
package app.scroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

public abstract  class ScrollUtils2 {


    /**
     * dp为单位转换为像素px
     */
    public static int dpToPx(Context context, int dpValue) {
        Context appContext = context.getApplicationContext();
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        // Adds 0.5 before truncating to round to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px. Negative inputs truncate toward zero, so -10 dp gives -27.
        return (int) (dpValue * metrics.density + 0.5f);
    }


    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // A zero height, whether no WindowManager was returned or none was reported, falls back to
        // 2400 dp in pixels, e.g. 6600 px at density 2.75.
        if (dm.heightPixels == 0) {
            dm.heightPixels = dpToPx(context, 2400);
        }
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // Same fallback for width, using 1080 dp.
        if (dm.widthPixels == 0) {
            dm.widthPixels = dpToPx(context, 1080);
        }
        return dm.widthPixels;
    }

    /**
     * 是否可以上滑
     */
    public static boolean canScrollUp(View view) {
        if (view instanceof ListView) {
            // Direction -1 asks whether content lies before the current position, toward the top.
            return ListViewCompat.canScrollList((ListView) view, -1);
        }
        return view.canScrollVertically(-1);
    }

    /**
     * 是否可以下滑
     */
    public static boolean canScrollDown(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, 1);
        }
        return view.canScrollVertically(1);
    }

    /**
     * 是否可以左滑
     */
    public static boolean canScrollLeft(View view) {
        if (view instanceof ListView) {
            // canScrollList checks only vertical scrolling, so for a ListView this reports whether
            // it can scroll toward the top, not left.
            return ListViewCompat.canScrollList((ListView) view, -1);
        }
        return view.canScrollHorizontally(-1);
    }

    /**
     * 是否可以右滑
     */
    public static boolean canScrollRight(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, 1);
        }
        return view.canScrollHorizontally(1);
    }


}
