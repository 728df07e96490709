/*
 * Holds a flat float array of path coordinates, keeping the caller's array reference.
 */
package graphics.path;

public final class PathData {
    
    public final float[] points;
    
    public PathData(float[] points) {
        this.points = points;
    }
}
