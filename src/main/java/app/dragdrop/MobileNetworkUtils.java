/*
 * Static helpers in three groups. Network checks forward to NetworkUtils2 and ignore any context
 * passed. Window-mode checks read the resources configuration and the hosting activity. Drag
 * helpers hold a mode value and build a default shadow. The several multi-task methods all return
 * the same combined check, so changing it changes all of them.
 */
package app.dragdrop;

import android.app.Activity;
import android.app.WindowConfiguration;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import app.util3.NetworkUtils2;

/**
 * The network kind, the window mode the app runs in (free-form window, split or multi-task), and
 * the shadow of a drag that leaves the app.
 */
public final class MobileNetworkUtils {
    /** 1 while a drag started here carries files to the computer, 0 otherwise. */
    public static volatile int dragMode;

    private MobileNetworkUtils() {
    }

    public static boolean isMobileConnected() {
        return NetworkUtils2.isMobileNetworkConnected();
    }

    public static boolean isMobileNetwork(Context context) {
        return NetworkUtils2.isMobileNetworkConnected();
    }

    public static boolean isMobileNetworkConnected(Context context) {
        return NetworkUtils2.isMobileNetworkConnected();
    }

    public static boolean isWifiConnected() {
        return NetworkUtils2.isWifiConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkConnected();
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; an application context or a
        // plain Context yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The app runs in a free-form window. */
    public static boolean isFreeWindowMode(Context context) {
        if (context == null) {
            return false;
        }
        // Reads the windowing mode from the configuration of this context's resources.
        return context.getResources().getConfiguration().windowConfiguration.getWindowingMode()
                == WindowConfiguration.WINDOWING_MODE_FREEFORM;
    }

    /** The app shares the screen: a free-form window or a split screen. */
    public static boolean isVivoMultiTaskMode(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = activityOf(context);
        // Split screen is only seen through an activity, so with an application context only the
        // free-form case is detected.
        return isFreeWindowMode(context) || (activity != null && activity.isInMultiWindowMode());
    }

    public static boolean isInVivoMultiTaskMode(Context context) {
        return isVivoMultiTaskMode(context);
    }

    public static boolean isMultiTaskMode(Context context) {
        return isVivoMultiTaskMode(context);
    }

    /** The app's window is smaller than the screen, so sizes come from the window, not the display. */
    public static boolean isWindowMode(Context context) {
        return isVivoMultiTaskMode(context);
    }

    public static void setDragMode(int mode) {
        // The field is volatile, so a value written on one thread is seen by readers on another.
        dragMode = mode;
    }

    /** A drag shadow that draws the view at its measured size, touched at its centre. */
    public static View.DragShadowBuilder createDragShadow(View view) {
        return new View.DragShadowBuilder(view);
    }
}
