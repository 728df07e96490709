package app.vibrancy;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * Builds squircle-cornered rectangle paths, optionally recording every emitted vertex as flat x,y
 * pairs.
 */
public abstract class PathUtils2 {
    /**
     * Returns the superellipse exponent: 3 when radius fits, lower (rounder) as radius overshoots
     * maxRadius. maxRadius of zero with a larger radius divides by zero.
     */
    public static float smoothCornerExponent(float radius, float maxRadius) {
        if (radius > maxRadius) {
            float excess = radius - maxRadius;
            float ratio = excess / maxRadius;
            int percent = Math.round(ratio * 100.0F);
            // The percent rounding and the ×100/100 cancel, so p is 3 minus 2.5 per whole percent
            // of excess; with excess 20% of maxRadius, p = 3 - 0.5 = 2.5.
            float p = (float) (3.0F - (float) percent / 100.0F * 100.0F * 0.025);
            if (p > 3.0F) p = 3.0F;
            // Clamped to [2.1, 3]; the 2.1 floor is reached from 36% excess upward.
            if (p < 2.1F) p = 2.1F;
            return p;
        }
        return 3.0F;
    }

    /**
     * Appends 91 line segments tracing one superellipse quarter around (cx, cy); sx and sy pick
     * the quadrant and cwFromHorizontal picks the traversal direction so the quarter joins the
     * straight edges in order.
     */
    public static void addSquircleArc(
            Path path,
            float cx, float cy,
            int sx, int sy,
            float radius,
            float exponent,
            boolean cwFromHorizontal,
            ArrayList<Float> points
    ) {
        if (cwFromHorizontal) {
            // Угол от 0° до 90°
            for (int i = 0; i <= 90; i++) {
                double t = i * 1.5707963267948966 / 90; // 0→1.5708
                double cosV = Math.cos(t);
                double sinV = Math.sin(t);
                // Raising cos to 2/exponent gives |x/r|^n + |y/r|^n = 1; at exponent 2 this is a
                // circle, at 3 a flatter squircle.
                double x = sx * radius * Math.signum(cosV) * Math.pow(Math.abs(cosV), 2.0F / exponent);
                double y = sy * radius * Math.signum(sinV) * Math.pow(Math.abs(sinV), 2.0F / exponent);
                float px = cx + (float) x;
                float py = cy + (float) y;
                path.lineTo(px, py);
                addPointIfDistinct(points, px, py);
            }
        } else {
            // Угол от 90° до 0°
            for (int i = 90; i >= 0; i--) {
                double t = i * 1.5707963267948966 / 90; // 1.5708→0
                double cosV = Math.cos(t);
                double sinV = Math.sin(t);
                double x = sx * radius * Math.signum(cosV) * Math.pow(Math.abs(cosV), 2.0F / exponent);
                double y = sy * radius * Math.signum(sinV) * Math.pow(Math.abs(sinV), 2.0F / exponent);
                float px = cx + (float) x;
                float py = cy + (float) y;
                path.lineTo(px, py);
                addPointIfDistinct(points, px, py);
            }
        }
    }

    /**
     * Null points means the caller wants no vertex record. A point within 0.001 of the previous
     * pair on both axes is dropped, so arc endpoints meeting straight edges are not stored twice.
     */
    public static void addPointIfDistinct(ArrayList<Float> points, float x, float y) {
        if (points == null) {
            return;
        }
        int size = points.size();
        // Fewer than two entries means no previous pair to compare against.
        if (size >= 2) {
            float lastX = points.get(size - 2);
            float lastY = points.get(size - 1);
            boolean sameX = Math.abs(lastX - x) < 0.001F;
            boolean sameY = Math.abs(lastY - y) < 0.001F;
            if (sameX && sameY) {
                return;
            }
        }
        points.add(x);
        points.add(y);
    }

    public static Path createSquircleRect(float left, float top, float right, float bottom, float radius, ArrayList<Float> optionalPoints) {
        Path path = new Path();
        float width = right - left;
        float height = bottom - top;
        // Square views whose radius is within 3 of half the side become a plain round rect, since
        // a squircle there would be nearly a circle anyway.
        if (width == height && radius >= width / 2.0F - 3.0F) {
            path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
            path.close();
            return path;
        }
        float maxR = Math.min(width, height) / 2.0F;
        // The 1.4 scale makes squircle corners visually match a circular radius of the given size,
        // e.g. radius 10 gives a 14 corner.
        float radiusPx = radius * 1.4f;
        float cornerRadius;
        float exponent;
        // A corner larger than half the short side would overlap its neighbour, so it is capped
        // and the exponent lowered to keep the shape rounder instead.
        if (radiusPx > maxR) {
            cornerRadius = maxR;
            exponent = smoothCornerExponent(radiusPx, maxR);
        } else {
            cornerRadius = radiusPx;
            exponent = 3.0F;
        }
        float clb = left + cornerRadius;
        float crt = right - cornerRadius;
        float clt = top + cornerRadius;
        float cbt = bottom - cornerRadius;
        // Traces clockwise from the left edge: top-left, top-right, bottom-right, bottom-left,
        // each corner arc followed by the next straight edge.
        path.moveTo(left, clt);
        addPointIfDistinct(optionalPoints, left, clt);
        addSquircleArc(path, clb, clt, -1, -1, cornerRadius, exponent, true, optionalPoints);
        path.lineTo(crt, top);
        addPointIfDistinct(optionalPoints, crt, top);
        addSquircleArc(path, crt, clt, 1, -1, cornerRadius, exponent, false, optionalPoints);
        path.lineTo(right, cbt);
        addPointIfDistinct(optionalPoints, right, cbt);
        addSquircleArc(path, crt, cbt, 1, 1, cornerRadius, exponent, true, optionalPoints);
        path.lineTo(clb, bottom);
        addPointIfDistinct(optionalPoints, clb, bottom);
        addSquircleArc(path, clb, cbt, -1, 1, cornerRadius, exponent, false, optionalPoints);
        path.lineTo(left, clt);
        addPointIfDistinct(optionalPoints, left, clt);
        path.close();
        return path;
    }
}
