/*
 * Builds closed rectangle paths with rounded corners and turns paths into flat lists of
 * alternating x, y coordinates. The smooth-corner builders join each edge to a 40° circular arc
 * through a cubic on either side. Their tuning switches on whether the shorter side exceeds 2.6
 * times the radius, and the equal-radius builder falls back to buildRoundRect's quarter arcs when
 * the box is too small. createSquircleRect traces superellipse quadrants point by point through
 * addSquircleArc and can record each vertex via addPointIfDistinct. The samplers walk a path with
 * PathMeasure at a fixed step and keep the points where the tangent changes.
 */
package app.vibrancy;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Build;

import java.util.ArrayList;

import app.diag.RenderLog;

/**
 * Path sampling and smooth-corner (continuous-curvature style) rounded-rectangle builders.
 * Builds squircle-cornered rectangle paths, optionally recording every emitted vertex as flat x,y
 * pairs.
 */
public abstract class PathUtils {
    /**
     * Scratch bounds that collectPathPointsWithStep overwrites through isRect on each call, so it
     * only describes the most recently sampled path.
     */
    public static final RectF TEMP_RECT_BOUNDS = new RectF();

    public static void collectPathPoints(Path path, ArrayList outPoints) {
        collectPathPointsWithStep(path, outPoints, /*sampleStep=*/10.0f);
    }

    /**
     * Appends to outPoints without clearing it, so the logged count includes any entries already
     * there. sampleStep must be positive; at zero the loop never advances. Only the first contour
     * is measured, while samplePathContoursWithStep covers every contour.
     */
    public static void collectPathPointsWithStep(Path path, ArrayList outPoints, float sampleStep) {
        android.graphics.RectF bounds = TEMP_RECT_BOUNDS;
        boolean isRect = path.isRect(bounds);

        RenderLog.info("PathUtils", "getPathPoints: isRect=" + isRect
            + ", sampleStep=" + sampleStep
            + ", tempRectBounds=" + bounds.toShortString());

        // A rectangle yields five points: top-left, top-right, bottom-right, bottom-left and
        // top-left again, so the ring is closed.
        if (isRect) {
            outPoints.add(bounds.left); outPoints.add(bounds.top);
            outPoints.add(bounds.right); outPoints.add(bounds.top);
            outPoints.add(bounds.right); outPoints.add(bounds.bottom);
            outPoints.add(bounds.left); outPoints.add(bounds.bottom);
            outPoints.add(bounds.left); outPoints.add(bounds.top);
        } else {
            PathMeasure pm = new PathMeasure(path, false);
            float length = pm.getLength();
            final float[] pos = new float[2];
            final float[] tan = new float[2];
            final float[] lastPromisingTan = new float[2];
            final float[] lastPromisingPos = new float[2];
            boolean lastPointRequiresManualAddition = false;

            float d = 0f;
            while (d < length) {
                pm.getPosTan(d, pos, tan);
                // 切线方向变化时才记录采样点，同方向的连续点只保留最后一个
                if (lastPromisingTan[0] != tan[0] || lastPromisingTan[1] != tan[1]) {
                    lastPromisingTan[0] = tan[0];
                    lastPromisingTan[1] = tan[1];
                    // Emits the buffered last sample of the straight run that just ended, ahead of
                    // the sample where the direction turns, so each run keeps its first and last
                    // samples. Tangents are compared exactly, so on curves nearly every sample is
                    // kept.
                    if (lastPointRequiresManualAddition) {
                        outPoints.add(lastPromisingPos[0]);
                        outPoints.add(lastPromisingPos[1]);
                        lastPointRequiresManualAddition = false;
                    }
                    outPoints.add(pos[0]); outPoints.add(pos[1]);
                } else {
                    lastPromisingPos[0] = pos[0]; lastPromisingPos[1] = pos[1];
                    lastPointRequiresManualAddition = true;
                }
                d += sampleStep;
            }
            // With a positive step this always holds, because the last sampled distance is below
            // length or the loop never ran. The exact end point is therefore appended, standing in
            // for any pending run end. Example: a line of length 35 with step 10 keeps d=0,
            // buffers 10, 20 and 30, then appends d=35, giving two points.
            if (d - sampleStep < length) {
                pm.getPosTan(length, pos, tan);
                outPoints.add(pos[0]); outPoints.add(pos[1]);
            }
        }

        RenderLog.info("PathUtils", "getPathPoints: done, branch="
            + (isRect ? "rectFixed8" : "pathMeasureSample")
            + ", pointCount=" + (outPoints.size() / 2));
    }

    // 25°（弧度）
    private static final double ANGLE = 0.4363323129985824;
    /**
     * cos 25° ≈ 0.906 and sin 25° ≈ 0.423. The corner builders use r − r·cos and r − r·sin
     * (≈0.094r and ≈0.577r) as offsets from the corner to the ends of the 40° arc, which spans 25°
     * to 65° of each quarter circle.
     */
    public static final double COS_ANGLE = Math.cos(ANGLE);
    public static final double SIN_ANGLE = Math.sin(ANGLE);

    /**
     * Gives how far a smooth corner reaches along each edge: 1.3r when the shorter side exceeds
     * 2.6r, otherwise 1.1r, and 0 for a non-positive radius. Example: r=10 gives 13 in a 40×40 box
     * and 11 in a 20×40 box. addCornerArc uses the same 2.6r test, so the reach and the curve
     * tuning change together.
     */
    public static float scaleRadius(float radius, float width, float height) {
        if (radius <= 0.0f) {
            return 0.0f;
        }
        float factor = Math.min(width, height) > radius * 2.6f ? 1.3f : 1.1f;
        return radius * factor;
    }

    // (x, y) 为角点；index: 0=左上, 1=右上, 2=右下, 3=左下
    public static void addCornerArc(Path path, float x, float y, float radius, float length, float w, float h, int index) {
        // Draws one corner clockwise from the current point to the point length away from the
        // corner on the outgoing edge. The current point should sit length away on the incoming
        // edge. A cubic leads into a 40° arc and a mirrored cubic leaves it; the cubic ends meet
        // the arc ends exactly, so arcTo adds no joining line. Indexes outside 0–3 draw nothing.
        float dXCos = (float) (radius - radius * COS_ANGLE);
        float dYSin = (float) (radius - radius * SIN_ANGLE);
        float cp1Ratio = 0.4f;
        float cp0Offset = -0.008f * radius;

        // Larger boxes get a longer control arm (0.61r instead of 0.4r) and a larger shift of the
        // control point beside the arc.
        if (Math.min(w, h) > radius * 2.6f) {
            cp0Offset = -0.013f * radius;
            cp1Ratio = 0.61f;
        }

        float controlLen = cp1Ratio * radius;

        // In case 0 the arc's circle is centred at (x+r, y+r) and sweeps 205°→245°, with 0° along
        // +x and angles growing clockwise on screen; the other cases mirror this in their own
        // quadrant.
        switch (index) {
            case 0:
                path.cubicTo(x, y + length - controlLen, x + dXCos - cp0Offset, y + dYSin,
                    x + dXCos, y + dYSin);
                RectF rect0 = new RectF(x, y, x + 2 * radius, y + 2 * radius);
                path.arcTo(rect0, 205.0f, 40.0f);
                path.cubicTo(x + dYSin, y + dXCos - cp0Offset, x + length - controlLen, y,
                    x + length, y);
                break;
            case 1:
                path.cubicTo(x - length + controlLen, y, x - dYSin, y + dXCos - cp0Offset,
                    x - dYSin, y + dXCos);
                RectF rect1 = new RectF(x - 2 * radius, y, x, y + 2 * radius);
                path.arcTo(rect1, 295.0f, 40.0f);
                path.cubicTo(x - dXCos + cp0Offset, y + dYSin, x, y + length - controlLen,
                    x, y + length);
                break;
            case 2:
                path.cubicTo(x, y - length + controlLen, x - dXCos + cp0Offset, y - dYSin,
                    x - dXCos, y - dYSin);
                RectF rect2 = new RectF(x - 2 * radius, y - 2 * radius, x, y);
                path.arcTo(rect2, 25.0f, 40.0f);
                path.cubicTo(x - dYSin, y - dXCos + cp0Offset, x - length + controlLen, y,
                    x - length, y);
                break;
            case 3:
                path.cubicTo(x + length - controlLen, y, x + dYSin, y - dXCos + cp0Offset,
                    x + dYSin, y - dXCos);
                RectF rect3 = new RectF(x, y - 2 * radius, x + 2 * radius, y);
                path.arcTo(rect3, 115.0f, 40.0f);
                path.cubicTo(x + dXCos - cp0Offset, y - dYSin, x, y - length + controlLen,
                    x, y - length);
                break;
        }
    }

    public static void computeBounds(Path path, RectF bounds) {
        if (path != null && bounds != null) {
            // API 35 and later use the single-argument computeBounds and earlier releases the
            // two-argument form; a null path or bounds leaves bounds unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                path.computeBounds(bounds);
            } else {
                path.computeBounds(bounds, true);
            }
        }
    }

    public static Path buildSmoothRect(Path p, float x1, float y1, float x2, float y2, float r0, float r1, float r2, float r3) {
        // Equal radii go to buildSmoothRectWithCorners, which has the small-size fallback, with
        // the flags then all true or all false. Unequal radii are drawn below with no size check,
        // each corner reaching scaleRadius of its own radius.
        if (r0 == r1 && r1 == r2 && r2 == r3) {
            return buildSmoothRectWithCorners(p, x1, y1, x2, y2, r0,
                    r0 > 0, r1 > 0, r2 > 0, r3 > 0);
        }

        // Reuses the caller's path after reset, otherwise allocates one; a negative width or
        // height returns it empty.
        if (p == null) {
            p = new Path();
        } else {
            p.reset();
        }
        float w = x2 - x1;
        float h = y2 - y1;
        if (w < 0 || h < 0) return p;

        float s0 = scaleRadius(r0, w, h);
        float y1L = y1 + s0;

        p.moveTo(x1, y1L);

        // A non-positive radius gives a square corner: scaleRadius yields 0, so the second lineTo
        // has zero length and the next edge starts at the corner.
        if (r0 > 0) {
            addCornerArc(p, x1, y1, r0, s0, w, h, 0);
        } else {
            p.lineTo(x1, y1);
            p.lineTo(x1 + scaleRadius(0, w, h), y1);
        }

        float s1 = scaleRadius(r1, w, h);
        p.lineTo(x2 - s1, y1);
        if (r1 > 0) {
            addCornerArc(p, x2, y1, r1, s1, w, h, 1);
        } else {
            p.lineTo(x2, y1);
            p.lineTo(x2, y1 + scaleRadius(0, w, h));
        }

        float s2 = scaleRadius(r2, w, h);
        p.lineTo(x2, y2 - s2);
        if (r2 > 0) {
            addCornerArc(p, x2, y2, r2, s2, w, h, 2);
        } else {
            p.lineTo(x2, y2);
            p.lineTo(x2 - scaleRadius(0, w, h), y2);
        }

        float s3 = scaleRadius(r3, w, h);
        p.lineTo(x1 + s3, y2);
        if (r3 > 0) {
            addCornerArc(p, x1, y2, r3, s3, w, h, 3);
        } else {
            p.lineTo(x1, y2);
            p.lineTo(x1, y2 - scaleRadius(0, w, h));
        }

        p.lineTo(x1, y1L);
        p.close();
        return p;
    }

    public static Path buildSmoothRectWithCorners(Path p, float x1, float y1, float x2, float y2, float r, boolean tl, boolean tr, boolean br, boolean bl) {
        if (p == null) {
            p = new Path();
        } else {
            p.reset();
        }
        float w = x2 - x1;
        float h = y2 - y1;
        if (w < 0 || h < 0) return p;

        // 尺寸不足以容纳平滑圆角时退化为普通圆角矩形
        float threshold = r * 2.2f;
        // Two reaches of 1.1r need 2.2r, so smaller sides cannot fit smooth corners and
        // buildRoundRect draws plain arcs instead. Example: r=20 in a 40-wide box gives 44 > 40.
        if (threshold > w || threshold > h) return buildRoundRect(p, x1, y1, x2, y2, r, tl, tr, br, bl);

        float dXCos = (float) (r - r * COS_ANGLE);
        float dYSin = (float) (r - r * SIN_ANGLE);
        float cp1Ratio = 0.4f;
        float cp0Offset = -0.008f * r;
        // Inlines scaleRadius and addCornerArc with one radius for every corner. Example: r=10 in
        // a 100×100 box gives offset 13, arm 6.1 and cp0Offset −0.13, and in 25×25 it gives 11, 4
        // and −0.08. Either way twice the offset fits the side, so no edge runs backwards.
        float offset = 1.1f * r;
        if (Math.min(w, h) > r * 2.6f) {
            cp0Offset = -0.013f * r;
            cp1Ratio = 0.61f;
            offset = 1.3f * r;
        }

        float controlLen = cp1Ratio * r;

        p.moveTo(x1, y1 + offset);

        if (tl) {
            p.cubicTo(x1, y1 + offset - controlLen, x1 + dXCos - cp0Offset, y1 + dYSin,
                    x1 + dXCos, y1 + dYSin);
            RectF rect0 = new RectF(x1, y1, x1 + 2 * r, y1 + 2 * r);
            p.arcTo(rect0, 205.0f, 40.0f);
            p.cubicTo(x1 + dYSin, y1 + dXCos - cp0Offset, x1 + offset - controlLen, y1,
                    x1 + offset, y1);
        } else {
            // A disabled corner is square but the edge still resumes at offset, so the straight
            // edges stay the same as with smooth corners.
            p.lineTo(x1, y1);
            p.lineTo(x1 + offset, y1);
        }

        p.lineTo(x2 - offset, y1);
        if (tr) {
            p.cubicTo(x2 - offset + controlLen, y1, x2 - dYSin, y1 + dXCos - cp0Offset,
                    x2 - dYSin, y1 + dXCos);
            RectF rect1 = new RectF(x2 - 2 * r, y1, x2, y1 + 2 * r);
            p.arcTo(rect1, 295.0f, 40.0f);
            p.cubicTo(x2 - dXCos + cp0Offset, y1 + dYSin, x2, y1 + offset - controlLen,
                    x2, y1 + offset);
        } else {
            p.lineTo(x2, y1);
            p.lineTo(x2, y1 + offset);
        }

        p.lineTo(x2, y2 - offset);
        if (br) {
            p.cubicTo(x2, y2 - offset + controlLen, x2 - dXCos + cp0Offset, y2 - dYSin,
                    x2 - dXCos, y2 - dYSin);
            RectF rect2 = new RectF(x2 - 2 * r, y2 - 2 * r, x2, y2);
            p.arcTo(rect2, 25.0f, 40.0f);
            p.cubicTo(x2 - dYSin, y2 - dXCos + cp0Offset, x2 - offset + controlLen, y2,
                    x2 - offset, y2);
        } else {
            p.lineTo(x2, y2);
            p.lineTo(x2 - offset, y2);
        }

        p.lineTo(x1 + offset, y2);
        if (bl) {
            p.cubicTo(x1 + offset - controlLen, y2, x1 + dYSin, y2 - dXCos + cp0Offset,
                    x1 + dYSin, y2 - dXCos);
            RectF rect3 = new RectF(x1, y2 - 2 * r, x1 + 2 * r, y2);
            p.arcTo(rect3, 115.0f, 40.0f);
            p.cubicTo(x1 + dXCos - cp0Offset, y2 - dYSin, x1, y2 - offset + controlLen,
                    x1, y2 - offset);
        } else {
            p.lineTo(x1, y2);
            p.lineTo(x1, y2 - offset);
        }

        p.lineTo(x1, y1 + offset);
        p.close();
        return p;
    }

    public static Path buildRoundRect(Path path, float left, float top, float right, float bottom, float radius, boolean tl, boolean tr, boolean br, boolean bl) {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        // Sizes are truncated to int before the checks. A negative size returns null rather than
        // the path, which has already been reset or allocated.
        int w = (int) (right - left);
        int h = (int) (bottom - top);
        if (w < 0 || h < 0) return null;

        // An oversized radius shrinks to half the shorter truncated side. Example: 30.7×50 with
        // r=20 truncates to 30, and 40 > 30, so r becomes 15.
        if (radius * 2 > w || radius * 2 > h) {
            radius = Math.min(w, h) / 2f;
        }
        float r = radius;
        // Each enabled corner is a 90° arc that starts where the previous edge ended. A disabled
        // corner runs to the corner point and then r along the next edge.
        path.moveTo(left, top + r);
        if (tl) {
            RectF r1 = new RectF(left, top, left + 2 * r, top + 2 * r);
            path.arcTo(r1, 180.0f, 90.0f);
        } else {
            path.lineTo(left, top);
            path.lineTo(left + r, top);
        }
        path.lineTo(right - r, top);
        if (tr) {
            RectF r2 = new RectF(right - 2 * r, top, right, top + 2 * r);
            path.arcTo(r2, 270.0f, 90.0f);
        } else {
            path.lineTo(right, top);
            path.lineTo(right, top + r);
        }
        path.lineTo(right, bottom - r);
        if (br) {
            RectF r3 = new RectF(right - 2 * r, bottom - 2 * r, right, bottom);
            path.arcTo(r3, 0.0f, 90.0f);
        } else {
            path.lineTo(right, bottom);
            path.lineTo(right - r, bottom);
        }
        path.lineTo(left + r, bottom);
        if (bl) {
            RectF r4 = new RectF(left, bottom - 2 * r, left + 2 * r, bottom);
            path.arcTo(r4, 90.0f, 90.0f);
        } else {
            path.lineTo(left, bottom);
            path.lineTo(left, bottom - r);
        }
        path.lineTo(left, top + r);
        path.close();
        return path;
    }

    public static ArrayList samplePathContours(Path path) {
        return samplePathContoursWithStep(path, 10.0f);
    }

    /**
     * Samples each contour the way collectPathPointsWithStep does, but without the rectangle
     * shortcut, and returns one Float[] of alternating x, y per contour in path order. The
     * do-while measures the first contour before asking for the next, so even an empty path yields
     * one entry.
     */
    public static ArrayList samplePathContoursWithStep(Path path, float sampleStep) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        ArrayList resultContours = new ArrayList();

        do {
            ArrayList contourPoints = new ArrayList();
            float length = pathMeasure.getLength();

            float[] pos = new float[2];
            float[] tan = new float[2];
            float[] lastPromisingTan = new float[2];
            float[] lastPromisingPos = new float[2];
            boolean lastPointRequiresManualAddition = false;

            float d = 0;
            while (d < length) {
                pathMeasure.getPosTan(d, pos, tan);

                // 切线方向变化时才记录采样点，同方向的连续点只保留最后一个
                if (lastPromisingTan[0] != tan[0] || lastPromisingTan[1] != tan[1]) {
                    lastPromisingTan[0] = tan[0];
                    lastPromisingTan[1] = tan[1];

                    if (lastPointRequiresManualAddition) {
                        contourPoints.add(Float.valueOf(lastPromisingPos[0]));
                        contourPoints.add(Float.valueOf(lastPromisingPos[1]));
                        lastPointRequiresManualAddition = false;
                    }
                    contourPoints.add(Float.valueOf(pos[0]));
                    contourPoints.add(Float.valueOf(pos[1]));
                } else {
                    lastPromisingPos[0] = pos[0];
                    lastPromisingPos[1] = pos[1];
                    lastPointRequiresManualAddition = true;
                }

                d += sampleStep;
            }

            if (d - sampleStep < length) {
                pathMeasure.getPosTan(length, pos, tan);
                contourPoints.add(Float.valueOf(pos[0]));
                contourPoints.add(Float.valueOf(pos[1]));
            }

            resultContours.add(contourPoints.toArray(new Float[contourPoints.size()]));
        } while (pathMeasure.nextContour());

        return resultContours;
    }

    /**
     * Maps how far a radius overshoots its limit to a superellipse exponent. It is 3 at or below
     * the limit, then drops 0.025 per rounded percent of excess, with a floor of 2.1. Example: 12
     * over 10 is 20% → 2.5, and 14 over 10 is 40% → 2.0, clamped to 2.1. Lower values bring the
     * corner closer to a circle.
     */
    public static float smoothCornerExponent(float radius, float maxRadius) {
        if (radius > maxRadius) {
            float excess = radius - maxRadius;
            float ratio = excess / maxRadius;
            int percent = Math.round(ratio * 100.0F);
            float p = (float) (3.0F - (float) percent / 100.0F * 100.0F * 0.025);
            if (p > 3.0F) p = 3.0F;
            if (p < 2.1F) p = 2.1F;
            return p;
        }
        return 3.0F;
    }

    /**
     * Adds 91 vertices, one per degree, on the quadrant |x/r|^n + |y/r|^n = 1 around (cx, cy),
     * using x = r·cos(t)^(2/n) and y = r·sin(t)^(2/n). sx and sy (±1) pick the quadrant. When
     * cwFromHorizontal is true the arc runs from (cx+sx·r, cy) to (cx, cy+sy·r), otherwise in
     * reverse. Each vertex is also offered to points.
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
     * Skips null lists and any vertex within 0.001 on both axes of the last recorded pair. Only
     * the last pair is checked, so an arc's first vertex, equal to the preceding lineTo end, is
     * dropped, while a ring's closing point is kept.
     */
    public static void addPointIfDistinct(ArrayList<Float> points, float x, float y) {
        if (points == null) {
            return;
        }
        int size = points.size();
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
        // A square whose radius is within 3 of half its side becomes an ordinary rounded rect, and
        // optionalPoints stays untouched.
        if (width == height && radius >= width / 2.0F - 3.0F) {
            path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
            path.close();
            return path;
        }
        float maxR = Math.min(width, height) / 2.0F;
        // The radius is enlarged by 1.4; above half the shorter side it is capped there and the
        // exponent lowered instead. Example: 100×60 with radius 25 gives 35 > 30, so the corners
        // get radius 30 and exponent 3 − 17×0.025 = 2.575, while radius 10 gives 14 and exponent
        // 3.
        float radiusPx = radius * 1.4f;
        float cornerRadius;
        float exponent;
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
        // Traces clockwise from the top of the left edge, each arc starting where the preceding
        // lineTo ended. The final recorded point repeats the first, so the point list ends where
        // it began.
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
