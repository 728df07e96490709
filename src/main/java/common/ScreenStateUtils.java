/*
 * Both checks read fresh state on each call: the keyguard through the application context, and the
 * orientation from the system-wide configuration.
 */
package common;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.vivo.remotecontrol.RemoteControlApplication;

/**
 * Lock state and orientation of the device screen.
 */
public final class ScreenStateUtils {
    private ScreenStateUtils() {
    }

    public static boolean isScreenUnlocked() {
        Context context = RemoteControlApplication.getAppContext();
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Without a keyguard service the screen counts as unlocked.
        return keyguardManager == null || !keyguardManager.isKeyguardLocked();
    }

    public static boolean isLandscape() {
        // Any other orientation value, undefined included, counts as not landscape.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
