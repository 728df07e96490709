/*
 * Turns 2D point lists into triangle meshes held in the public vertex, texture-coordinate and
 * index arrays. buildFromPoints fans a ring of points around their centroid. buildFromPaths,
 * buildPolyline and buildClosedLoop build three rows of vertices along a line (an inner offset
 * row, the line itself and an outer offset row) and join them with two quads per segment. Each
 * build assigns new arrays to the fields, except on the early-exit paths, so the getters return
 * whatever the most recent successful build produced. isLeftTurn decides which side the offset
 * rows fall on when the caller asks for it.
 */
package app.blur2;

import java.util.ArrayList;

public class StrokeMesh {
    /**
     * Triangle list, three vertex numbers per triangle; because the values are cast to short, a
     * mesh must stay at or below 32768 vertices for the numbers to keep their value.
     */
    public short[] indices;
    /**
     * Both arrays hold interleaved x,y (or u,v) pairs, so vertex n lives at [n * 2] and [n * 2 +
     * 1].
     */
    public float[] vertices, texCoords;
    /**
     * Allocated only by buildClosedLoop, with three slots per input point.
     */
    public int[] intIndices;
    /**
     * Total polyline length set by buildFromPaths and buildPolyline; buildFromPoints and
     * buildClosedLoop leave it unchanged.
     */
    public float length = 0;

    public void buildFromPoints(float[] points) {
        // Fewer than three points returns without touching the fields, so the previous mesh stays
        // in place.
        if (points == null || points.length < 6) return;

        // An odd trailing float is ignored by the integer division.
        int count = points.length / 2;
        float center_x = 0, center_y = 0;
        for (int i = 0; i < count; i++) {
            center_x += points[i * 2];
            center_y += points[i * 2 + 1];
        }
        center_x /= count;
        center_y /= count;

        // One slot per ring point plus a final slot for the centroid, whose vertex number is
        // count.
        vertices = new float[(count + 1) * 2];
        texCoords = new float[(count + 1) * 2];
        indices = new short[count * 3];

        for (int i = 0; i < count; i++) {
            vertices[i * 2] = points[i * 2];
            vertices[i * 2 + 1] = points[i * 2 + 1];

            // u runs along the ring without reaching 1; with 4 points it is 0, 0.25, 0.5, 0.75,
            // and the centre gets (0.5, 1).
            texCoords[i * 2] = i / (float) count;
            texCoords[i * 2 + 1] = 0;
        }

        vertices[count * 2] = center_x;
        vertices[count * 2 + 1] = center_y;

        texCoords[count * 2] = 0.5f;
        texCoords[count * 2 + 1] = 1f;

        // Triangle fan around the centre vertex
        for (int i = 0; i < count; i++) {
            // The modulo makes the last triangle join point count-1 back to point 0, closing the
            // fan.
            int next = (i + 1) % count;
            indices[i * 3] = (short) i;
            indices[i * 3 + 1] = (short) next;
            indices[i * 3 + 2] = (short) count;
        }
    }

    /**
     * @param paths               - collection of points
     * @param strokeWidth         - offset of the outer edge against the normal
     * @param directionCorrection - offset of the inner edge along the normal
     * @param checkTurnButtPath   - orient the normals by the turn of the first three points
     */
    public void buildFromPaths(ArrayList paths, float strokeWidth, float directionCorrection, boolean checkTurnButtPath) {

        // First pass sizes the shared arrays, skipping the paths that the second pass also skips.
        // Each kept path needs (count - 1) * 12 indices, so the total (vertSize - number of paths)
        // * 12 always fits in (vertSize - 1) * 12.
        int vertSize = 0;
        for (Object path : paths) {
            Float[] points = ((Float[]) path);
            if (points.length < 4) continue;
            vertSize += points.length / 2;
        }
        // When no path has two points, the arrays are not reallocated and keep the previous build.
        if (vertSize > 0) {
            vertices = new float[vertSize * 3 * 2];
            texCoords = new float[vertSize * 3 * 2];
            indices = new short[(vertSize - 1) * 12];
        }

        int idxVert = 0, idxIndex = 0;
        for (Object path : paths) {

            Float[] points = ((Float[]) path);

            boolean leftTurn = true;
            // The turn of the first three points decides on which side the normals point
            if (checkTurnButtPath && points.length >= 6)
                leftTurn = isLeftTurn(points[0], points[1], points[2], points[3], points[4], points[5]);

            // This skip matches the first pass, so skipped paths take no vertex or index slots.
            if (points.length < 4) continue;

            int count = points.length / 2;

            // Despite its name, this array holds each segment's length; the same lengths feed the
            // running u coordinate below.
            float[] dirPerSegment = new float[count - 1];
            float segmentsLength = 0;
            for (int i = 0; i < count - 1; i++) {
                float dx = points[i * 2] - points[(i + 1) * 2];
                float dy = points[i * 2 + 1] - points[(i + 1) * 2 + 1];
                segmentsLength += dirPerSegment[i] = (float) Math.sqrt(dx * dx + dy * dy);
            }
            // Assigned on every path, so after the loop it holds only the last kept path's length.
            length = segmentsLength;

            float[] dirPerPoint = new float[(count - 1) * 2];
            for (int i = 0; i < count - 1; i++) {

                float dx = points[(i + 1) * 2] - points[i * 2];
                float dy = points[(i + 1) * 2 + 1] - points[i * 2 + 1];
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                // Unit normal of segment i. With leftTurn, a segment along +x (dx = 1, dy = 0)
                // gets (0, -1); otherwise it gets (0, 1).
                if (leftTurn){
                    dirPerPoint[i * 2] = dy / distance;
                    dirPerPoint[i * 2 + 1] = -dx / distance;
                }
                else {
                    dirPerPoint[i * 2] = -dy / distance;
                    dirPerPoint[i * 2 + 1] = dx / distance;
                }
            }

            // Per-point normal: normalized sum of the normals of the adjacent segments
            float[] dirPerPoint2 = new float[count * 2];
            for (int i = 0; i < count; i++) {
                // The first point adds segment count-2 and the last point adds segment 0, so both
                // endpoints always get the same normal. For example, with 3 points every point
                // gets the sum of segments 0 and 1.
                dirPerPoint2[i * 2] = dirPerPoint[(i - 1 < 0 ? (count - 2) * 2 : (i - 1) * 2)] + dirPerPoint[(i >= count - 1 ? 0 : i * 2)];
                dirPerPoint2[i * 2 + 1] = dirPerPoint[(i - 1 < 0 ? (count - 2) * 2 + 1 : (i - 1) * 2 + 1)] + dirPerPoint[(i >= count - 1 ? 1 : i * 2 + 1)];

                float length = (float) Math.sqrt(dirPerPoint2[i * 2] * dirPerPoint2[i * 2] + dirPerPoint2[i * 2 + 1] * dirPerPoint2[i * 2 + 1]);
                dirPerPoint2[i * 2] /= length;
                dirPerPoint2[i * 2 + 1] /= length;
            }

            // Three rows of vertices per path: inner edge, centre line, outer edge
            float segmentLengthsStaked = 0;
            // Row 0 sits at idxVert, row 1 at idxVert + count * 2 and row 2 at idxVert + count * 4
            // within this path's block. u is the distance travelled so far divided by the total
            // length. For (0,0), (3,0), (3,4) that gives 0, 3/7 and 1, or 1, 4/7 and 0 when the
            // turn is not left.
            for (int i = 0; i < count; i++) {
                float l = (i == 0 ? 0 : dirPerSegment[i - 1]);
                segmentLengthsStaked += l;

                // The inner row moves along the normal by directionCorrection, while the outer row
                // below moves against it by strokeWidth, so positive values put the two rows on
                // opposite sides of the line.
                vertices[idxVert + i * 2] = points[i * 2] + dirPerPoint2[i * 2] * directionCorrection;
                vertices[idxVert + i * 2 + 1] = points[i * 2 + 1] + dirPerPoint2[i * 2 + 1] * directionCorrection;
                texCoords[idxVert + i * 2] = leftTurn ? segmentLengthsStaked / segmentsLength : 1f - segmentLengthsStaked / segmentsLength;
                texCoords[idxVert + i * 2 + 1] = 0.f;

                vertices[idxVert + count * 2 + i * 2] = points[i * 2];
                vertices[idxVert + count * 2 + i * 2 + 1] = points[i * 2 + 1];
                texCoords[idxVert + count * 2 + i * 2] = texCoords[idxVert + i * 2];
                texCoords[idxVert + count * 2 + i * 2 + 1] = 1.f;

                vertices[idxVert + count * 4 + i * 2] = points[i * 2] + dirPerPoint2[i * 2] * -strokeWidth;
                vertices[idxVert + count * 4 + i * 2 + 1] = points[i * 2 + 1] + dirPerPoint2[i * 2 + 1] * -strokeWidth;
                texCoords[idxVert + count * 4 + i * 2] = texCoords[idxVert + i * 2];
                texCoords[idxVert + count * 4 + i * 2 + 1] = 0.f;
            }

            // idxVert counts floats, so halving it gives the first vertex number of this path's
            // block.
            int startIdx = idxVert / 2;
            for (int i = 0; i < count - 1; i++) {
                // Segment i becomes a quad between row 0 and row 1 (triangles 0-2) and a quad
                // between row 1 and row 2 (triangles 3-4). Adding count steps one row down.
                indices[idxIndex + i * 12] = (short) (startIdx + i);
                indices[idxIndex + i * 12 + 1] = (short) (startIdx + i + count);
                indices[idxIndex + i * 12 + 2] = (short) (startIdx + i + 1);

                indices[idxIndex + i * 12 + 3] = (short) (startIdx + i + 1);
                indices[idxIndex + i * 12 + 4] = (short) (startIdx + i + count);
                indices[idxIndex + i * 12 + 5] = (short) (startIdx + i + count + 1);

                indices[idxIndex + i * 12 + 6] = (short) (startIdx + i + count);
                indices[idxIndex + i * 12 + 7] = (short) (startIdx + i + count * 2);
                indices[idxIndex + i * 12 + 8] = (short) (startIdx + i + count + 1);

                indices[idxIndex + i * 12 + 9] = (short) (startIdx + i + count + 1);
                indices[idxIndex + i * 12 + 10] = (short) (startIdx + i + count * 2);
                indices[idxIndex + i * 12 + 11] = (short) (startIdx + i + count * 2 + 1);
            }

            // Advances past this path's 3 * count vertices and (count - 1) * 12 indices, so the
            // next path starts right after it.
            idxVert += count * 3 * 2;
            idxIndex += (count - 1) * 12;
        }
    }


    /**
     * Same three-row strip as a single path in buildFromPaths, written from vertex 0.
     * skipDegenerate guards against near-zero segment and normal lengths.
     */
    public void buildPolyline(Float[] points, float strokeWidth, float directionCorrection, boolean checkTurnButtPath, boolean skipDegenerate) {

        boolean leftTurn = true;
        // The turn of the first three points decides on which side the normals point
        if (checkTurnButtPath && points.length >= 6)
            leftTurn = isLeftTurn(points[0], points[1], points[2], points[3], points[4], points[5]);

        // Fewer than two points returns before any allocation, leaving the previous mesh in place;
        // the turn check above only runs with three or more points.
        if (points.length < 4)
            return;

        int vertSize = points.length / 2;
        vertices = new float[vertSize * 3 * 2];
        texCoords = new float[vertSize * 3 * 2];
        indices = new short[(vertSize - 1) * 12];

        int count = points.length / 2;

        float[] dirPerSegment = new float[count - 1];
        float segmentsLength = 0;
        for (int i = 0; i < count - 1; i++) {
            float dx = points[i * 2] - points[(i + 1) * 2];
            float dy = points[i * 2 + 1] - points[(i + 1) * 2 + 1];
            segmentsLength += dirPerSegment[i] = (float) Math.sqrt(dx * dx + dy * dy);
        }
        length = segmentsLength;

        float[] dirPerPoint = new float[(count - 1) * 2];
        for (int i = 0; i < count - 1; i++) {

            float dx = points[(i + 1) * 2] - points[i * 2];
            float dy = points[(i + 1) * 2 + 1] - points[i * 2 + 1];
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            // A skipped segment keeps the array's zero normal, so it adds nothing to the sums of
            // its neighbouring points.
            if (skipDegenerate && distance <= 1e-6f)
                continue;

            if (leftTurn){
                dirPerPoint[i * 2] = dy / distance;
                dirPerPoint[i * 2 + 1] = -dx / distance;
            }
            else {
                dirPerPoint[i * 2] = -dy / distance;
                dirPerPoint[i * 2 + 1] = dx / distance;
            }
        }

        float[] dirPerPoint2 = new float[count * 2];
        for (int i = 0; i < count; i++) {
            dirPerPoint2[i * 2] = dirPerPoint[(i - 1 < 0 ? (count - 2) * 2 : (i - 1) * 2)] + dirPerPoint[(i >= count - 1 ? 0 : i * 2)];
            dirPerPoint2[i * 2 + 1] = dirPerPoint[(i - 1 < 0 ? (count - 2) * 2 + 1 : (i - 1) * 2 + 1)] + dirPerPoint[(i >= count - 1 ? 1 : i * 2 + 1)];

            float length = (float) Math.sqrt(dirPerPoint2[i * 2] * dirPerPoint2[i * 2] + dirPerPoint2[i * 2 + 1] * dirPerPoint2[i * 2 + 1]);
            // A near-zero sum is left unscaled, so that point's inner and outer vertices land
            // almost on the centre line.
            if (skipDegenerate && length <= 1e-6f)
                continue;

            dirPerPoint2[i * 2] /= length;
            dirPerPoint2[i * 2 + 1] /= length;
        }


        float segmentLengthsStaked = 0;
        for (int i = 0; i < count; i++) {
            float l = (i == 0 ? 0 : dirPerSegment[i - 1]);
            segmentLengthsStaked += l;

            vertices[i * 2] = points[i * 2] + dirPerPoint2[i * 2] * directionCorrection;
            vertices[i * 2 + 1] = points[i * 2 + 1] + dirPerPoint2[i * 2 + 1] * directionCorrection;
            texCoords[i * 2] = leftTurn ? segmentLengthsStaked / segmentsLength : 1f - segmentLengthsStaked / segmentsLength;
            texCoords[i * 2 + 1] = 0.f;

            vertices[count * 2 + i * 2] = points[i * 2];
            vertices[count * 2 + i * 2 + 1] = points[i * 2 + 1];
            texCoords[count * 2 + i * 2] = texCoords[i * 2];
            texCoords[count * 2 + i * 2 + 1] = 1.f;

            vertices[count * 4 + i * 2] = points[i * 2] + dirPerPoint2[i * 2] * -strokeWidth;
            vertices[count * 4 + i * 2 + 1] = points[i * 2 + 1] + dirPerPoint2[i * 2 + 1] * -strokeWidth;
            texCoords[count * 4 + i * 2] = texCoords[i * 2];
            texCoords[count * 4 + i * 2 + 1] = 0.f;
        }

        for (int i = 0; i < count - 1; i++) {
            indices[i * 12] = (short) (i);
            indices[i * 12 + 1] = (short) (i + count);
            indices[i * 12 + 2] = (short) (i + 1);

            indices[i * 12 + 3] = (short) (i + 1);
            indices[i * 12 + 4] = (short) (i + count);
            indices[i * 12 + 5] = (short) (i + count + 1);

            indices[i * 12 + 6] = (short) (i + count);
            indices[i * 12 + 7] = (short) (i + count * 2);
            indices[i * 12 + 8] = (short) (i + count + 1);

            indices[i * 12 + 9] = (short) (i + count + 1);
            indices[i * 12 + 10] = (short) (i + count * 2);
            indices[i * 12 + 11] = (short) (i + count * 2 + 1);
        }
    }

    /**
     * Builds the same three-row layout as buildPolyline, but the normals always use the (dy, -dx)
     * orientation. It does not set length.
     */
    public void buildClosedLoop(Float[] points, float strokeWidth, float directionCorrection, boolean skipDegenerate) {

        if (points.length < 4)
            return;

        int vertSize = points.length / 2;
        vertices = new float[vertSize * 3 * 2];
        texCoords = new float[vertSize * 3 * 2];
        intIndices = new int[vertSize * 3];
        indices = new short[(vertSize - 1) * 12];

        int count = points.length / 2;

        // Unlike the other builders, this array holds unit normals, two floats per segment.
        float[] dirPerSegment = new float[(count - 1) * 2];
        for (int i = 0; i < count - 1; i++) {

            float dx = points[(i + 1) * 2] - points[i * 2];
            float dy = points[(i + 1) * 2 + 1] - points[i * 2 + 1];
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            if (skipDegenerate && distance <= 1e-6f)
                continue;

            dirPerSegment[i * 2] = dy / distance;
            dirPerSegment[i * 2 + 1] = -dx / distance;
        }

        float[] dirPerPoint = new float[count * 2];
        for (int i = 0; i < count; i++) {
            // As in the other builders, point 0 and the last point get the same summed normal.
            // When the last point repeats the first, the two vertices at the seam therefore
            // coincide. The index strips below never link the last point back to the first on
            // their own.
            dirPerPoint[i * 2] = dirPerSegment[(i - 1 < 0 ? (count - 2) * 2 : (i - 1) * 2)] + dirPerSegment[(i >= count - 1 ? 0 : i * 2)];
            dirPerPoint[i * 2 + 1] = dirPerSegment[(i - 1 < 0 ? (count - 2) * 2 + 1 : (i - 1) * 2 + 1)] + dirPerSegment[(i >= count - 1 ? 1 : i * 2 + 1)];

            float length = (float) Math.sqrt(dirPerPoint[i * 2] * dirPerPoint[i * 2] + dirPerPoint[i * 2 + 1] * dirPerPoint[i * 2 + 1]);
            if (skipDegenerate && length <= 1e-6f)
                continue;

            dirPerPoint[i * 2] /= length;
            dirPerPoint[i * 2 + 1] /= length;
        }

        // Texture coordinates equal the vertex positions
        for (int i = 0; i < count; i++) {


            vertices[i * 2] = points[i * 2] + dirPerPoint[i * 2] * directionCorrection;
            vertices[i * 2 + 1] = points[i * 2 + 1] + dirPerPoint[i * 2 + 1] * directionCorrection;
            // The texture coordinates are in the same units as the input points rather than a 0 to
            // 1 range.
            texCoords[i * 2] = vertices[i * 2];
            texCoords[i * 2 + 1] = vertices[i * 2 + 1];

            vertices[count * 2 + i * 2] = points[i * 2];
            vertices[count * 2 + i * 2 + 1] = points[i * 2 + 1];
            texCoords[count * 2 + i * 2] = vertices[count * 2 + i * 2];
            texCoords[count * 2 + i * 2 + 1] = vertices[count * 2 + i * 2 + 1];

            vertices[count * 4 + i * 2] = points[i * 2] + dirPerPoint[i * 2] * -strokeWidth;
            vertices[count * 4 + i * 2 + 1] = points[i * 2 + 1] + dirPerPoint[i * 2 + 1] * -strokeWidth;
            texCoords[count * 4 + i * 2] = vertices[count * 4 + i * 2];
            texCoords[count * 4 + i * 2 + 1] = vertices[count * 4 + i * 2 + 1];
        }

        // The triangles match buildPolyline's layout: two quads per segment, rows count vertices
        // apart.
        for (int i = 0; i < count - 1; i++) {
            indices[i * 12] = (short) (i);
            indices[i * 12 + 1] = (short) (i + count);
            indices[i * 12 + 2] = (short) (i + 1);

            indices[i * 12 + 3] = (short) (i + 1);
            indices[i * 12 + 4] = (short) (i + count);
            indices[i * 12 + 5] = (short) (i + count + 1);

            indices[i * 12 + 6] = (short) (i + count);
            indices[i * 12 + 7] = (short) (i + count * 2);
            indices[i * 12 + 8] = (short) (i + count + 1);

            indices[i * 12 + 9] = (short) (i + count + 1);
            indices[i * 12 + 10] = (short) (i + count * 2);
            indices[i * 12 + 11] = (short) (i + count * 2 + 1);
        }
    }

    /**
     * Returns the field's array itself, not a copy, so caller changes affect this mesh. The next
     * successful build replaces the array instead of refilling it.
     */
    public float[] getVertices() {
        return vertices;
    }


    public short[] getIndices() {
        return indices;
    }

    public float getLength() {
        return length;
    }

    public float[] getTexCoords() {
        return texCoords;
    }

    /**
     * Z component of the cross product of AB and BC, positive for a counter-clockwise turn in a
     * y-up frame. For A(0,0), B(1,0), C(1,1) it gives 1 * 1 - 0 * 0 = 1, so the result is true.
     */
    public final boolean isLeftTurn(float ax, float ay, float bx, float by, float cx, float cy) {
        float vec1_x = (bx - ax);
        float vec1_y = (by - ay);

        float vec2_x = (cx - bx);
        float vec2_y = (cy - by);

        float cross_z = vec1_x * vec2_y - vec2_x * vec1_y;
        // Collinear points, and turns the other way, return false.
        if (cross_z > 0)
            return true;
        else
            return false;
    }
}
