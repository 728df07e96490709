/*
 * Builds a HardwareBufferRenderer that draws into the given HardwareBuffer.
 */
package app.blur2;

import android.graphics.HardwareBufferRenderer;
import android.hardware.HardwareBuffer;

public abstract class BufferRendererFactory {
    public static HardwareBufferRenderer createBufferRenderer(HardwareBuffer hardwareBuffer) {
        return new HardwareBufferRenderer(hardwareBuffer);
    }
}
