/*
 * Classifies the current window into an integer status from multi-window mode, fold state, device
 * type and orientation. It also detects whether a foldable screen is open. With an activity, fold
 * detection uses the device type reported by DisplayManager2. Without one, it falls back to the
 * aspect ratio of the real display.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.remotecontrol.RemoteControlApplication;

import responsive.DeviceInfo2;
import responsive.DisplayManager2;

public abstract class WindowStatusUtil {
    /**
     * Returns 7 for a null activity, multi-window mode or a phone in portrait; 9 for an unfolded
     * foldable; 13 or 12 for a tablet in portrait or landscape; and 3 for a phone in landscape.
     */
    public static int getWindowStatus(Activity activity) {
        if (activity == null) {
            LogUtil2.logDebug("WindowStatusUtil", "getCurrentWindowStatus mActivity == null");
            return 7;
        }
        boolean isInMultiWindowMode = activity.isInMultiWindowMode();
        LogUtil2.logDebug("WindowStatusUtil", "getCurrentWindowStatus isInMultiWindowMode: " + isInMultiWindowMode);
        if (!isInMultiWindowMode) {
            // The fold check comes before the orientation checks, so an unfolded foldable returns
            // 9 in either orientation.
            if (isFoldScreenUnfolded(activity) && DeviceUtils.isFoldableDevice()) {
                return 9;
            }
            int orientation = activity.getResources().getConfiguration().orientation;
            LogUtil2.logDebug("WindowStatusUtil", "getCurrentWindowStatus orientation: " + orientation);
            if (DeviceUtils.isTablet()) {
                return orientation == Configuration.ORIENTATION_PORTRAIT ? 13 : 12;
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return 7;
            }
            return 3;
        }
        LogUtil2.logInfo("WindowStatusUtil", "getCurrentWindowStatus return default");
        return 7;
    }

    public static boolean isFoldScreenOpen() {
        float glassHeightToWidthRatio;
        Display display = ((WindowManager) RemoteControlApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        float screenHeight = (float) displayMetrics.heightPixels;
        float screenWidth = (float) displayMetrics.widthPixels;
        // The ratio is always short side over long side, so rotation does not change it, e.g. 1080
        // x 2400 gives 0.45 (false) and 1916 x 2160 gives about 0.89 (true).
        if (screenHeight > screenWidth) {
            glassHeightToWidthRatio = screenWidth / screenHeight;
        } else {
            glassHeightToWidthRatio = screenHeight / screenWidth;
        }
        LogUtil2.logDebug("WindowStatusUtil", "isFoldScreenOpen ratio: " + glassHeightToWidthRatio + " realScreenHeight: " + screenHeight + " realScreenWidth: " + screenWidth);
        if (glassHeightToWidthRatio > 0.6f) {
            return true;
        }
        return false;
    }

    public static boolean isFoldScreenUnfolded(Activity activity) {
        // Without an activity there is no device info to ask, so the display ratio decides.
        if (activity == null) {
            return isFoldScreenOpen();
        }
        DeviceInfo2 currentDeviceInfo = DisplayManager2.getInstance().getDeviceInfo(activity);
        // Missing device info counts as not unfolded.
        boolean equals = currentDeviceInfo != null && TextUtils.equals(currentDeviceInfo.getDeviceType(), "foldable_unfold");
        LogUtil2.logDebug("WindowStatusUtil", "isFoldScreenOpen deviceInfo: " + currentDeviceInfo + " isUnfold: " + equals);
        return equals;
    }
}
