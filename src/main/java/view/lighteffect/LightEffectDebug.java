/*
 * Reads the system property once, at class load; it is false when unset.
 */
package view.lighteffect;

import android.os.SystemProperties;

public abstract class LightEffectDebug {
    public static final boolean debugTimelineParams = SystemProperties.getBoolean(
        "persist.vivo.systemlighteffect.debugTimelineParams", false
    );
}
