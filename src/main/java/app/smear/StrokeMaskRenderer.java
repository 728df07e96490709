package app.smear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;

import theme.style.ColorConfig;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class StrokeMaskRenderer {

    public final PathMeasure pathMeasure = new PathMeasure();
    public Bitmap bitmap;
    public byte[] pixels;
    public float radius;
    public final float density;
    public int width, height;

    public StrokeMaskRenderer(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public final Bitmap renderMask(Path path) {
        // The mask is cleared on every call, so each render shows only the given path.
        Arrays.fill(pixels, (byte) 0);

        pathMeasure.setPath(path, false);
        float pathLength = pathMeasure.getLength();
        float[] point = new float[2];

        // Sampling
        for (float distance = 0; distance <= pathLength; distance += 2) {
            // Calculating the opacity of the segment at
            // the current position of the path
            float factor = Math.max(0.01f, Math.min(1, distance / pathLength));
            // Alpha grows along the path, from a floor of 1% (about 2) at the start to 255 at the
            // end, so later samples overwrite earlier ones more opaquely.
            byte opacity = (byte) (0xFF * factor);

            if (pathMeasure.getPosTan(distance, point, null)) {
                // Coordinates are scaled into mask space by ColorConfig.scaleStart, and the
                // distance test below uses the same scaled values.
                int cy = (int)(point[1] * ColorConfig.scaleStart);
                int cx = (int)(point[0] * ColorConfig.scaleStart);

                // Minimum and maximum coordinates of the rectangle
                // in which the point will be drawn
                int left = Math.max(0, (int) (cx - radius));
                // The rectangle is clamped to the mask, so points near or past the edge write only
                // the pixels inside it.
                int right = Math.min(width - 1, (int) (cx + radius));
                int top = Math.max(0, (int)(cy - radius));
                int bottom = Math.min(height - 1, (int) (cy + radius));

                // Drawing a smudge point
                for (int y = top; y <= bottom; y++) {
                    for (int x = left; x <= right; x++) {
                        float dx = x - cx;
                        float dy = y - cy;

                        // Check that (x, y) belongs to the given radius
                        if (dx * dx + dy * dy <= radius * radius) {
                            // The mask holds one byte per pixel in row-major order, so pixels must
                            // hold at least width * height entries.
                            int i = x + y * width;
                            pixels[i] = opacity;
                        }
                    }
                }
            }
        }

        // Copying the pixel array into a bitmap
        // We get a cached bitmap
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        // The same bitmap is returned on every call and is overwritten by the next render.
        return bitmap;
    }

}
