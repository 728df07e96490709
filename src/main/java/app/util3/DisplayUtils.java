/*
 * Reads screen density and layout direction from the application's current resources, so callers
 * can turn dp into pixels and tell whether layouts run right to left.
 */
package app.util3;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.remotecontrol.RemoteControlApplication;

public abstract class DisplayUtils {
    public static int dpToPx(int dpValue) {
        DisplayMetrics displayMetrics = RemoteControlApplication.getInstance().getResources().getDisplayMetrics();
        // The cast truncates toward zero: density 2.75 and 10 dp give 27.5, which becomes 27 px.
        return (int) (displayMetrics.density * dpValue);
    }

    public static boolean isRtl() {
        return isRtlLayout();
    }

    public static boolean isRtlLayout() {
        Configuration conf = RemoteControlApplication.getInstance().getResources().getConfiguration();
        int layoutDirection = conf.getLayoutDirection();
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }
}
