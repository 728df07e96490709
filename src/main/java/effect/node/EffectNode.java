/*
 * Base class for mesh nodes drawn with a shader paint. setPathData copies a StrokeMesh's vertices,
 * texture coordinates and indices into the node and keeps the mesh. updateFromPath turns path
 * points into one progress value and hands it to the subclass's applyProgress. For effect type 1
 * the value comes from where the mesh's first vertex lies around the node centre; for other types
 * it is the computed path length divided by the mesh length.
 */
package effect.node;

import android.graphics.Paint;
import android.graphics.PointF;

import app.blur2.CanvasRenderer;
import app.blur2.StrokeMesh;
import app.diag.RenderLog;

public abstract class EffectNode extends CanvasRenderer.MeshNode {

    private StrokeMesh pathData;

    /**
     * Used as the log tag in updateFromPath.
     */
    public abstract String getTypeName2();

    public abstract void applyProgress(float vSin);

    public EffectNode(Paint paint) {
        super(paint);
    }

    /**
     * Null or empty points change nothing. In type 1 the point values are not read.
     */
    public void updateFromPath(int effectType, Float[] pathPoints) {
        if (pathPoints == null || pathPoints.length == 0) {
            return;
        }
        float pathVSin = 0.0F;
        if (effectType == 1) {
            PointF startPoint = null;
            if (pathData != null && pathData.getVertices() != null) {
                startPoint = new PointF(pathData.getVertices()[0], pathData.getVertices()[1]);
            }
            float centerX = getX() + getWidth() / 2.0F;
            float centerY = getY() + getHeight() / 2.0F;

            RenderLog.debug(this.getTypeName2(), "centerX:" + centerX + ", centerY:" + centerY);
            PointF center = new PointF(centerX, centerY);

            if (startPoint != null) {
                float dx = startPoint.x - center.x;
                float dy = -(startPoint.y - center.y);
                // atan2(dx, dy) with y flipped measures the angle clockwise from straight up.
                // Example: centre (100,100) and first vertex (200,100) give 90°, so the result is
                // -0.25; a vertex at (100,0) gives 0.
                float rad = (float) Math.atan2(dx, dy);
                float angle = (float) Math.toDegrees(rad);
                if (angle < 0) {
                    angle += 360f;
                }
                pathVSin = angle;
            }
            // Without path data the angle stays 0, so the result is 0.
            pathVSin = -pathVSin / 360f;
        } else {
            if (pathData != null && pathData.getVertices() != null) {
                float pathTotal = this.pathData.getLength();
                pathVSin = computePathLength(pathPoints) / pathTotal;
            }
        }
        applyProgress(pathVSin);
    }

    /**
     * A null mesh or null vertices are ignored, and the earlier mesh stays in use.
     */
    public final void setPathData(StrokeMesh data) {
        if (data == null || data.getVertices() == null) {
            return;
        }
        this.pathData = data;
        setVertices(data.getVertices());
        setTexCoords(data.getTexCoords());
        setIndices(data.getIndices());
    }

    /**
     * Reads the points as x,y pairs and needs at least two pairs, or it returns 0. It finds the
     * first pair with the smallest y, then the first later pair that is not level with it within
     * 0.001, falling back to the lowest pair itself. It adds up the segment lengths from pair 0 to
     * the lowest pair, plus half the x gap between the end pair and the lowest pair. Example:
     * (0,10),(0,4),(2,0),(6,0),(8,5) gives 6 + 4.47 + (8-2)/2 = 13.47.
     */
    public static float computePathLength(Float[] pathPoints) {
        if (pathPoints == null || pathPoints.length < 4) {
            return 0;
        }
        int segmentNum = pathPoints.length / 2;
        float total = 0.0F;
        int start = -1;
        float startY = Float.MAX_VALUE;
        for (int i = 0; i < pathPoints.length; i += 2) {
            float y = pathPoints[i + 1];
            if (y < startY) {
                start = i;
                startY = y;
            }
        }
        int end;
        //跳过与最低点Y偏差<0.001的顶点
        for (end = start + 2; end < pathPoints.length && Math.abs(pathPoints[end + 1] - startY) < 0.001F; end += 2) {
        }
        if (end >= pathPoints.length) {
            end = start;
        }
        float endX = pathPoints[end];
        float startX = pathPoints[start];
        float add = (endX - startX) / 2.0F;
        float[] lengthPerStep = new float[segmentNum - 1];
        for (int i = 0; i < segmentNum - 1 && i < start / 2; i++) {
            int index = i * 2;
            float x = pathPoints[index];
            float y = pathPoints[index + 1];

            index = (i + 1) * 2;
            float nextX = pathPoints[index];
            float nextY = pathPoints[index + 1];

            float dx = x - nextX;
            float dy = y - nextY;

            lengthPerStep[i] = (float) Math.sqrt(dx * dx + dy * dy);
            total += lengthPerStep[i];
        }
        total += add;
        return total;
    }
}
