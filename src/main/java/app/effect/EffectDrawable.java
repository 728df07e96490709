/*
 * Wraps a BaseCanvasEffect as a Drawable so it can occupy a view's background or foreground slot.
 * draw forwards the canvas to the effect, and onBoundsChange passes the new and previous sizes to
 * it. When the debug server override is on, drawing goes through a LoggingCanvas that records the
 * effect's calls under a tag made from the effect's class name and identity hash, and setEffect
 * keeps that registration in step when the effect is swapped.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.blur2.LoggingCanvas;
import app.diag.DebugFlags;

public class EffectDrawable extends Drawable {
    public BaseCanvasEffect effect;
    /**
     * Created lazily on the first debug draw and reused afterwards.
     */
    public LoggingCanvas layer = null;
    /**
     * Size from the previous bounds change, 0x0 before the first; passed to the effect as the old
     * size.
     */
    public int mLastWidth;
    public int mLastHeight;

    public String getEffectTag(BaseCanvasEffect e) {
        return e.getClass().getSimpleName() + "#" + Integer.toHexString(System.identityHashCode(e));
    }

    public void setEffect(BaseCanvasEffect effect) {
        if (layer != null && this.effect != null) {
            layer.unregisterCanvas(getEffectTag(this.effect));
        }
        if (layer != null && effect != null) {
            layer.registerCanvas(getEffectTag(effect));
        }
        this.effect = effect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Draws only when the effect does not need hardware acceleration or the canvas has it;
        // otherwise the frame is skipped without any output.
        if (effect != null && (effect.isHardwareRequired() && canvas.isHardwareAccelerated() || !effect.isHardwareRequired())) {
            if (DebugFlags.isDebugServer() && DebugFlags.isOverridden()) {
                if (layer == null) {
                    layer = new LoggingCanvas();
                    layer.registerCanvas(getEffectTag(effect));
                }
                // The delegate is set only around the recording and cleared afterwards, so the
                // layer holds no canvas between frames.
                layer.setDelegate(canvas);
                layer.startRecording();
                effect.draw(layer);
                layer.stopRecording();
                layer.setDelegate(null);
            } else {
                effect.draw(canvas);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (effect != null) {
            // Example: going from 100x50 to 200x80 calls setBounds(200, 80, 100, 50); the fields
            // update afterwards, so the next change sees 200x80 as the old size.
            effect.setBounds(bounds.width(), bounds.height(), mLastWidth, mLastHeight);
            mLastWidth = bounds.width();
            mLastHeight = bounds.height();
        }
    }
}
