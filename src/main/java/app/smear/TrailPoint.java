/*
 * Holds one sampled trail position: its pixel point, its time in milliseconds and its distance
 * along the path.
 */
package app.smear;

import android.graphics.PointF;

public final class TrailPoint {

    public final float distance;
    public final PointF point;
    public final Long timestamp;

    public TrailPoint(PointF point, Long timestamp, float distance) {
        this.point = point;
        this.timestamp = timestamp;
        this.distance = distance;
    }

}
