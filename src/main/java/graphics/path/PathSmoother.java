package graphics.path;

public abstract class PathSmoother {
    
    // Each segment becomes start point, two control points and end point (8 floats).
    public static PathData smooth( float[] points,
                                   int controlPointCount,
                                   int sampledLength) {
        PathData resultPathData;
        // Integer division: with sampledLength 5, halfLength is 2, so the middle sample is the
        // third point of the segment.
        int halfLength = sampledLength / 2;
        // Each segment is written as start, two control points and end, as x,y pairs: 8 floats.
        float[] resultPathPoints = new float[8 * controlPointCount];
        for (int segmentIndex = 0; segmentIndex < controlPointCount; segmentIndex++) {
            // Segments are consecutive runs of sampledLength points, so points must hold at least
            // 2 * sampledLength * controlPointCount floats.
            int pointStartIndex = sampledLength * segmentIndex;
            int pointIndex = pointStartIndex * 2;
            float startX = points[pointIndex];
            float startY = points[pointIndex + 1];
            pointIndex = (pointStartIndex + sampledLength - 1) * 2;
            float endX = points[pointIndex];
            float endY = points[pointIndex + 1];
            pointIndex = (pointStartIndex + halfLength) * 2;
            float controlX = points[pointIndex];
            float controlY = points[pointIndex + 1];
            // Control points start one third of the way along the chord from each end.
            float controlNOffsetX0 = (endX - startX) / 3.0f;
            float controlNOffsetY0 = (endY - startY) / 3.0f;
            float controlMaxX = Math.abs(controlNOffsetX0);
            // The middle sample's horizontal offset from the chord midpoint is limited to one
            // third of the chord width. With startX 0, endX 30 and a midpoint sample at 25, the
            // offset 10 stays as 10; a sample at 40 is clamped to 10.
            float controlClampedX = Math.max(-controlMaxX, Math.min(controlMaxX, controlX - (startX + endX) * 0.5f));
            float controlMidY = controlY - (startY + endY) * 0.5f;
            // The sample's x as a 0..1 fraction along the chord, minus 0.5, sets how the vertical
            // offset splits between the two control points: the first gets (1 - w) of it and the
            // second (1 + w). A chord with no width splits it evenly.
            float chordWidth = endX - startX;
            float controlOffsetX = chordWidth != 0.0f ? (controlX - startX) / chordWidth - 0.5f : 0.0f;
            resultPathPoints[8 * segmentIndex] = startX;
            resultPathPoints[(8 * segmentIndex) + 1] = startY;
            resultPathPoints[(8 * segmentIndex) + 2] = startX + controlNOffsetX0 + controlClampedX;
            resultPathPoints[(8 * segmentIndex) + 3] = (1.0f - controlOffsetX) * controlMidY + (startY + controlNOffsetY0);
            resultPathPoints[(8 * segmentIndex) + 4] = endX - controlNOffsetX0 + controlClampedX;
            resultPathPoints[(8 * segmentIndex) + 5] = controlMidY * (controlOffsetX + 1.0f) + (endY - controlNOffsetY0);
            resultPathPoints[(8 * segmentIndex) + 6] = endX;
            resultPathPoints[(8 * segmentIndex) + 7] = endY;
        }
        resultPathData = new PathData(resultPathPoints);
        return resultPathData;
    }
}
