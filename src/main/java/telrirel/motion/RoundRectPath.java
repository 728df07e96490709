package telrirel.motion;

/**
 * Rounded-rectangle perimeter path centred on the point ({@code left}, {@code top}),
 * rotated by {@code rotation} radians around that point and shifted along the
 * perimeter by {@code phase}.
 * <p>
 * Path structure (8 segments, clockwise in screen coords):
 *   seg 0: arc       Top-left corner
 *   seg 1: straight  Top edge
 *   seg 2: arc       Top-right corner
 *   seg 3: straight  Right edge
 *   seg 4: arc       Bottom-right corner
 *   seg 5: straight  Bottom edge
 *   seg 6: arc       Bottom-left corner
 *   seg 7: straight  Left edge
 */
public final class RoundRectPath {

    private final float left;
    private final float top;
    private final float radius;
    private final float width;
    private final float height;
    private final double rotation;
    private final float phase;

    // 4 center points of the rounded rectangle corners
    private final float[][] corners = new float[4][2];

    // Pre-computed segment lengths and total perimeter
    private final double[] segmentLengths = new double[8];
    private double perimeter;

    public RoundRectPath(float left, float top, float radius, float width, float height,
                  double rotation, float phase) {
        this.left = left;
        this.top = top;
        this.radius = radius;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.phase = phase;

        perimeter = 0.0;
        for (int i = 0; i < segmentLengths.length; i++) {
            // Even segments are quarter circles of length πr/2. For example, r=10 gives about
            // 15.71.
            if (i % 2 == 0) {
                segmentLengths[i] = (Math.PI * radius) / 2.0; // arc segment length
            } else if (i == 1 || i == 5) {
                // horizontal edges: width minus both corner radii
                segmentLengths[i] = width - radius * 2.0f;
            } else {
                // vertical edges: height minus both corner radii
                segmentLengths[i] = height - radius * 2.0f;
            }
            perimeter += segmentLengths[i];
        }

        // 4 corner centers in path order
        float hw = width / 2.0f;
        float hh = height / 2.0f;
        // left and top act as the rectangle's center, not its top-left corner. Corners are inset
        // by radius from each edge.
        this.corners[0][0] = left - hw + radius;   this.corners[0][1] = top - hh + radius;
        this.corners[1][0] = left + hw - radius;   this.corners[1][1] = top - hh + radius;
        this.corners[2][0] = left + hw - radius;   this.corners[2][1] = top + hh - radius;
        this.corners[3][0] = left - hw + radius;   this.corners[3][1] = top + hh - radius;
    }

    private static void lerpPoint(float x0, float y0, float x1, float y1, float t, float[] result) {
        float inv = 1.0f - t;
        result[0] = x1 * t + x0 * inv;
        result[1] = y1 * t + y0 * inv;
    }

    /**
     * Find the perimeter point at normalized progress {@code fraction} (0~1) shifted by the phase,
     * rotated by {@code rotation} radians around ({@code left}, {@code top}).
     * <p>
     * Arc segments (0,2,4,6):  Math.sin(t) / Math.cos(t)  → quarter-circle
     * Straight segments (1,3,5,7): linear interpolation between corners
     */
    public final float[] pointAt(float fraction) {
        // Keeps only the fractional part, so fraction+phase of 1.25 maps to 0.25. Negative sums
        // also wrap into [0,1).
        double remaining = (fraction + phase) - Math.floor(fraction + phase);

        // Locate the target segment on the perimeter
        double cumulative = 0.0;
        int segIdx = 0;
        double segProgress = 0.0;
        for (int i = 0; i < segmentLengths.length; i++) {
            cumulative += segmentLengths[i];
            // If rounding keeps every check false, segment 0 is used with progress 0.
            if (segmentLengths[i] > 0.0 && cumulative / perimeter >= remaining) {
                segIdx = i;
                // This measures the distance left to the segment's end, not from its start, so t
                // runs backwards within the segment.
                segProgress = cumulative - remaining * perimeter;
                break;
            }
        }
        // Zero-length segments are skipped above, so the chosen segment has a nonzero length.
        double t = segProgress / segmentLengths[segIdx];

        float sinT = 0.0f;
        float cosT = 0.0f;
        float linT = 0.0f;

        if (segIdx % 2 == 0) {
            double angle = t * (Math.PI / 2.0);
            sinT = (float) Math.sin(angle);
            cosT = (float) Math.cos(angle);
        } else {
            // Inverting the reversed t gives linear progress from the first corner to the second.
            linT = (float) (1.0 - t);
        }

        float[] point = new float[2];
        switch (segIdx) {
            case 0: // Top-left arc (corner 0)
                point[0] = this.corners[0][0] - sinT * radius;
                point[1] = this.corners[0][1] - radius * cosT;
                break;
            case 1: // Top edge
                lerpPoint(this.corners[0][0], this.corners[0][1] - radius,
                        this.corners[1][0], this.corners[1][1] - radius, linT, point);
                break;
            case 2: // Top-right arc (corner 1)
                point[0] = radius * cosT + this.corners[1][0];
                point[1] = this.corners[1][1] - radius * sinT;
                break;
            case 3: // Right edge
                lerpPoint(this.corners[1][0] + radius, this.corners[1][1],
                        this.corners[2][0] + radius, this.corners[2][1], linT, point);
                break;
            case 4: // Bottom-right arc (corner 2)
                point[0] = sinT * radius + this.corners[2][0];
                point[1] = radius * cosT + this.corners[2][1];
                break;
            case 5: // Bottom edge
                lerpPoint(this.corners[2][0], this.corners[2][1] + radius,
                        this.corners[3][0], this.corners[3][1] + radius, linT, point);
                break;
            case 6: // Bottom-left arc (corner 3)
                point[0] = this.corners[3][0] - radius * cosT;
                point[1] = radius * sinT + this.corners[3][1];
                break;
            case 7: // Left edge
                lerpPoint(this.corners[3][0] - radius, this.corners[3][1],
                        this.corners[0][0] - radius, this.corners[0][1], linT, point);
                break;
            default:
                break;
        }

        // Apply rotation around the center point.
        double ox = point[0] - this.left;
        double tmp = Math.cos(rotation) * ox - Math.sin(rotation) * (point[1] - this.top);
        float x = (float) (tmp + this.left);
        tmp = Math.sin(rotation) * (point[0] - this.left) + Math.cos(rotation) * (point[1] - this.top) + this.top;
        float y = (float) tmp;

        return new float[]{x, y};
    }
}
