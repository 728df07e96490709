/*
 * Holds the process-wide capturer, chosen once at class load: ScreenCaptureV36 below API level 37,
 * ScreenCaptureV37 from 37 on.
 */
package app.screencapture;

import android.os.Build;

public abstract class ScreenCaptures {
    public static ScreenCapturer screenCapturer;

    static {
        if (Build.VERSION.SDK_INT < 37) {
            screenCapturer = new ScreenCaptureV36();
        } else {
            screenCapturer = new ScreenCaptureV37();
        }
    }
}
