/*
 * Turns a growing path into a timed trail of sampled points and paints the trail as two dot layers
 * through a blur effect. addPath samples the new part of the path into trail at a fixed spacing
 * and advances distance. updateTrail then drops points older than the trail duration and copies
 * the rest into renderPoints under that list's lock. drawColorLayer and drawFadeLayer read
 * renderPoints under the same lock, bound every 15th point, and pass drawColorDots or
 * drawFadingDots to the blur effect as the drawing callback. width and height must be set before
 * drawing, since they clamp the bounds.
 */
package app.smear;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import app.blur2.BlurEffect;

import com.vivo.systemlighteffect.smear.SmearView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class SmearRenderer {

    public final SmearView view;
    public final float density;
    public int width, height;
    /**
     * Points in increasing distance and time order, oldest first; addPath appends to the end and
     * updateTrail prunes from the front.
     */
    public final LinkedList<TrailPoint> trail;
    /**
     * Path length already sampled into the trail; addPath resumes sampling from here, and reset
     * returns it to zero.
     */
    public float distance = 0f;
    /**
     * Distance of the oldest point still within the trail duration, used as the start of the
     * colour fade-in.
     */
    public float tailDistance;
    public float baseSize;
    public ColorGradient palette;
    /**
     * Snapshot of trail read by the draw methods, guarded by synchronizing on the list itself.
     */
    public final ArrayList<TrailPoint> renderPoints = new ArrayList<>();
    /**
     * Length behind the head, in pixels, over which the white dots are drawn and fade out.
     */
    public float fadeLength;
    public final LinkedList<TrailPoint> pendingPoints = new LinkedList<>();
    public final Object lock = new Object();
    /**
     * Blur region for the colour layer, reused each frame; expandedBounds plays the same role for
     * the fade layer.
     */
    public final RectF drawBounds = new RectF();
    public final RectF expandedBounds = new RectF();
    /**
     * Multiplies the dot radii; updateTrail prunes expired points only while this is exactly 1.
     */
    public float scale = 1f;
    public final PathMeasure measure = new PathMeasure();

    public SmearRenderer(SmearView view) {
        this.view = view;
        density = view.getContext().getResources().getDisplayMetrics().density;
        // Sizes in the params are in dp and are converted to pixels with the display density.
        baseSize = view.getSmearParams().baseSize * density;
        trail = new LinkedList<>();
        palette = new ColorGradient(view.getSmearParams(), density);
        fadeLength = view.getSmearParams().strokeWidth4 * density;
    }

    public final void updateTrail() {
        long timestamp = System.currentTimeMillis();

        if (!trail.isEmpty()) {
            Iterator<TrailPoint> iterator = trail.iterator();

            // Drop points older than the trail duration
            if (scale == 1f) while (iterator.hasNext()) {
                // Because points are in time order, the first point still young enough ends the
                // scan and its distance becomes tailDistance; if every point has expired, the
                // trail empties and tailDistance keeps its old value.
                TrailPoint trailPoint = iterator.next();
                if ((timestamp - trailPoint.timestamp) < view.getSmearParams().trailDuration) {
                    tailDistance = trailPoint.distance;
                    break;
                }
                iterator.remove();
            }
        }

        // Copying under the renderPoints lock means a concurrent draw never sees a half-filled
        // list.
        synchronized (renderPoints) {
            renderPoints.clear();
            renderPoints.addAll(trail);
        }
    }

    /**
     * Draws every 4th point as a circle coloured by its distance along the path; radii grow from
     * blurRadius2 times the base radius at the oldest point to the full base radius at the newest.
     */
    public final void drawColorDots(float scale, ArrayList<TrailPoint> colorPoints,
                                float tailDistance, float distance, Paint paint, Canvas overlayCanvas, Paint dotPaint) {
        final float factor = 1.0f / scale;
        // The caller scaled the canvas by scale, so this undoes that scale and the dots land in
        // view coordinates.
        overlayCanvas.scale(factor, factor);
        for (int i = 0; i < colorPoints.size(); i++) {
            TrailPoint trailPoint = colorPoints.get(i);
            PointF point = trailPoint.point;
            if (i % 4 != 0) continue;

            float f = (float) i / colorPoints.size();
            float baseRadius = view.getSmearParams().colorWidth / 2f * density;
            // Linear blend by index fraction f: with base radius 10 and blurRadius2 0.5, point 0
            // gets 5 and a point halfway along the list gets 7.5.
            float sparkRadius = baseRadius * f + baseRadius * view.getSmearParams().blurRadius2 * (1f - f);
            float minWidth = sparkRadius * this.scale;

            int posX = (int) point.x, posY = (int) point.y;

            ColorGradient ramp = this.palette;
            float pointDistance = trailPoint.distance;
            int localColor;
            if (distance <= 0f) {
                localColor = ramp.startColor;
            } else {
                // Position inside the color cycle, mirrored on every odd cycle
                int cycle = (int) Math.floor(pointDistance / ramp.cycleLength);
                float progress = pointDistance % ramp.cycleLength / ramp.cycleLength;
                if (cycle % 2 == 1) progress = 1f - progress;
                progress = Math.max(0f, Math.min(1f, progress));

                int rgb;
                // Four equal segments of the progress range each blend two neighbouring stops, so
                // the colour passes through start, quarter, mid, three-quarter and end.
                if (progress < 0.25f) {
                    rgb = ColorGradient.blendColors(ramp.startColor, ramp.quarterColor, progress / 0.25f);
                } else if (progress < 0.5f) {
                    rgb = ColorGradient.blendColors(ramp.quarterColor, ramp.midColor, (progress - 0.25f) / 0.25f);
                } else if (progress < 0.75f) {
                    rgb = ColorGradient.blendColors(ramp.midColor, ramp.threeQuarterColor, (progress - 0.5f) / 0.25f);
                } else {
                    rgb = ColorGradient.blendColors(ramp.threeQuarterColor, ramp.endColor, (progress - 0.75f) / 0.25f);
                }

                // Alpha fades in from the tail over the first part of the trail
                int alpha = 0;
                float span = distance - tailDistance;
                if (pointDistance >= tailDistance && span > 0f && ramp.fadeInFraction > 0f) {
                    // Example: tail 100, head 300 and fadeInFraction 0.25 give fadeEnd 150; a
                    // point at 125 gets alpha 127 and points from 150 on are opaque, while points
                    // at or before the tail stay transparent.
                    float fadeEnd = span * ramp.fadeInFraction + tailDistance;
                    if (pointDistance > tailDistance) {
                        alpha = pointDistance >= fadeEnd ? 255
                                : (int) ((pointDistance - tailDistance) / (fadeEnd - tailDistance) * 255f);
                    }
                }
                localColor = Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
            }

            // SRC mode replaces the pixels under the circle instead of blending, so a later dot's
            // alpha overwrites an earlier overlapping dot; the mode is cleared after each circle.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setColor(localColor);

            overlayCanvas.drawCircle(posX, posY, minWidth, paint);
            paint.setXfermode(null);
        }
    }

    /**
     * Draws every 6th point within fadeLength of the head as a white circle sized from blur4Width,
     * fading from transparent at fadeLength behind the head to opaque at the head.
     */
    public final void drawFadingDots(float scale, ArrayList<TrailPoint> points, float distance, Paint paint, Canvas overlayCanvas, Paint dotPaint) {
        // Restoring the original scale + dots
        final float factor = 1.0f / scale;
        overlayCanvas.scale(factor, factor);
        for (int i = 0; i < points.size(); i++) {
            TrailPoint trailPoint = points.get(i);
            // Points further back than fadeLength are skipped before the index test, but i still
            // counts them, so the every-6th sampling stays aligned to the whole list.
            if ((distance - trailPoint.distance) > fadeLength) continue;

            PointF point = trailPoint.point;
            if (i % 6 != 0) continue;

            float f = (float) i / points.size();
            float baseRadius = view.getSmearParams().blur4Width / 2f * density;
            float brushSize = baseRadius * f + baseRadius * view.getSmearParams().blurRadius2 * (1f - f);
            float minWidth = brushSize * this.scale;

            int posX = (int) point.x, posY = (int) point.y;

            // White, fading out towards the end of the fade length
            int localColor;
            if (distance <= 0f) {
                localColor = Color.WHITE;
            } else {
                float fadeStart = distance - fadeLength;
                // Example: head 500 and fadeLength 100 give fadeStart 400, so a point at 450 gets
                // alpha 127.
                int alpha = trailPoint.distance <= fadeStart ? 0
                        : trailPoint.distance >= distance ? 255
                        : (int) ((trailPoint.distance - fadeStart) / (distance - fadeStart) * 255f);
                localColor = Color.argb(alpha, 255, 255, 255);
            }

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setColor(localColor);

            overlayCanvas.drawCircle(posX, posY, minWidth, paint);
            paint.setXfermode(null);
        }
    }

    /**
     * Bounds the white dots, pads the box by baseSize and draws the blur region on a canvas scaled
     * by 2, with drawFadingDots as the callback that undoes that scale.
     */
    public final void drawFadeLayer(Canvas targetCanvas, Paint paint, BlurEffect blurEffect) {
        final float scaleFactor = 2.0f;

        synchronized (renderPoints) {
            ArrayList<TrailPoint> sampledPoints = renderPoints;
            // Distance is read once, so the bounds and the dots use the same head position.
            float fadeDistance = distance;

            if (!sampledPoints.isEmpty()) {
                // The box starts inverted so the first included point sets it; if every point is
                // skipped, it stays inverted before the inset.
                int minX = width, minY = height, maxX = 0, maxY = 0;

                for (int i = 0; i < sampledPoints.size(); i++) {
                    TrailPoint sp = sampledPoints.get(i);

                    if ((fadeDistance - sp.distance) > fadeLength) continue;

                    PointF point = sp.point;

                    // Only every 15th point is measured for the bounds, fewer than the every-6th
                    // points drawn; the baseSize inset below widens the box.
                    if (i % 15 != 0) continue;

                    float f = (float) i / sampledPoints.size();
                    float baseRadius = view.getSmearParams().blur4Width / 2f * density;
                    float brushSize = baseRadius * f + baseRadius * view.getSmearParams().blurRadius2 * (1f - f);
                    float sparkRadius = brushSize * scale;

                    int px = (int) point.x, py = (int) point.y;

                    // Each dot's extent is clamped to 0..width-1 and 0..height-1.
                    int l = (int) Math.max(0, px - sparkRadius), r = (int) Math.min(width - 1, px + sparkRadius);
                    int t = (int) Math.max(0, py - sparkRadius), b = (int) Math.min(height - 1, py + sparkRadius);

                    if (l < minX) minX = l;
                    if (t < minY) minY = t;
                    if (r > maxX) maxX = r;
                    if (b > maxY) maxY = b;

                }

                expandedBounds.set(minX, minY, maxX, maxY);
                expandedBounds.inset(-baseSize, -baseSize);

                targetCanvas.save();
                targetCanvas.scale(scaleFactor, scaleFactor);

                // The callback receives the renderPoints list itself, not a copy.
                targetCanvas.drawRenderNode(blurEffect.renderBlurRegion(expandedBounds, (blurCanvas, blurPaint) -> {
                    drawFadingDots(scaleFactor, sampledPoints, fadeDistance, paint, blurCanvas, blurPaint);
                }));
                targetCanvas.restore();
            }
        }
    }

    /**
     * Follows the same flow as drawFadeLayer for the coloured dots, with radii from colorWidth and
     * no fadeLength cut, then draws a solid circle of diameter baseSize at the newest point with
     * fillPaint.
     */
    public final void drawColorLayer(Canvas targetCanvas, Paint paint, BlurEffect blurEffect, Paint fillPaint) {
        final float scaleFactor = 2.0f;

        synchronized (renderPoints) {
            ArrayList<TrailPoint> sampledPoints = renderPoints;

            if (!sampledPoints.isEmpty()) {
                // Tail and head distances are captured once, so the callback colours the dots
                // against consistent values.
                float tailDistance = this.tailDistance, distance = this.distance;

                int minX = width, minY = height, maxX = 0, maxY = 0;
                for (int i = 0; i < sampledPoints.size(); i++) {
                    PointF point = sampledPoints.get(i).point;
                    if (i % 15 == 0) {
                        float t = (float) i / sampledPoints.size();
                        float baseRadius = view.getSmearParams().colorWidth / 2f * density;
                        float radius = baseRadius * t + baseRadius * view.getSmearParams().blurRadius2 * (1 - t);
                        float rad = radius * scale;

                        int px = (int) point.x, py = (int) point.y;
                        int l = (int)Math.max(0, px - rad), r = (int)Math.min(width - 1, px + rad);
                        int t2 = (int)Math.max(0, py - rad), b = (int)Math.min(height - 1, py + rad);

                        if (l < minX) minX = l;
                        if (t2 < minY) minY = t2;
                        if (r > maxX) maxX = r;
                        if (b > maxY) maxY = b;
                    }
                }

                drawBounds.set(minX, minY, maxX, maxY);
                drawBounds.inset(-baseSize, -baseSize);

                targetCanvas.save();
                targetCanvas.scale(scaleFactor, scaleFactor);

                targetCanvas.drawRenderNode(blurEffect.renderBlurRegion(drawBounds, (overlayCanvas, dotPaint) -> {
                    drawColorDots(scaleFactor, sampledPoints, tailDistance, distance, paint, overlayCanvas, dotPaint);
                }));
                targetCanvas.restore();

                // The last element is the most recently added point, the head of the smear.
                PointF headPoint = sampledPoints.get(sampledPoints.size() - 1).point;
                targetCanvas.drawCircle(headPoint.x, headPoint.y, baseSize / 2f, fillPaint);
            }
        }
    }

    /**
     * Samples positions from the already covered distance to the path's new length every
     * targetSpacing pixels, stamping each with the current time and its distance; targetSpacing
     * must be positive for the loop to end.
     */
    public final void addPath(Path path, float targetSpacing) {
        // The path is locked while PathMeasure reads it; an empty path adds nothing and skips
        // pruning.
        synchronized (path) {
            if (path.isEmpty()) return;
            measure.setPath(path, false);
        }

        float targetLength = measure.getLength();
        float currentDistance = this.distance;

        // A path that has not grown past distance adds no points, but the trail is still pruned so
        // old points expire.
        if (targetLength <= currentDistance) {
            updateTrail();
            return;
        }

        float[] pos = new float[2];
        pendingPoints.clear();

        // Example: distance 10, length 25 and spacing 5 sample 10, 15, 20 and 25; a later call
        // starts at 25 again, so that distance can appear twice.
        for (float d = currentDistance; d <= targetLength; d += targetSpacing) {
            measure.getPosTan(d, pos, null);

            // Positions are truncated to whole pixels.
            final int x = (int) pos[0], y = (int) pos[1];
            final PointF point = new PointF(x, y);

            pendingPoints.add(new TrailPoint(point, System.currentTimeMillis(), d));
            trail.add(new TrailPoint(point, System.currentTimeMillis(), d));
        }

        // Recorded as the full length even when the last step fell short of it, so the next call
        // starts where this path ends.
        this.distance = targetLength;

        synchronized (lock) {
            updateTrail();
        }
    }

    /**
     * Zeroes the distances and scale and empties the render snapshot; trail keeps its points until
     * updateTrail prunes them by age.
     */
    public final void reset() {
        distance = 0f;
        tailDistance = 0f;

        scale = 1f;

        synchronized (renderPoints) {
            renderPoints.clear();
        }
    }

}
