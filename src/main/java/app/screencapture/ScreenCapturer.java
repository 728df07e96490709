/*
 * A one-method contract for turning CaptureArgs into a Bitmap, implemented by ScreenCaptureV36 and
 * ScreenCaptureV37.
 */
package app.screencapture;

import android.graphics.Bitmap;

public interface ScreenCapturer {
    Bitmap capture(CaptureArgs args);
}
