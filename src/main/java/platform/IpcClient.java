/*
 * Lets widgets check whether the user turned system animations off, read from the global animator
 * duration scale.
 */
package platform;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads system settings that widgets follow.
 */
public final class IpcClient {
    private IpcClient() {
    }

    /** True when the user switched animations off (animator duration scale 0). */
    public static boolean isAnimationReduced(Context context) {
        // With no context the setting cannot be read, so animations count as on.
        if (context == null) {
            return false;
        }
        // The default 1f means a device that never stored the setting is treated as animating
        // normally.
        float scale = Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale == 0f;
    }
}
