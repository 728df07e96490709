/*
 * Groups a StrokeMesh with start and end fractions and closed and reversed flags; the constructor
 * stores each argument as given, holds the mesh by reference and performs no validation.
 */
package telrirel.motion;

import app.blur2.StrokeMesh;

/** Path configuration. */
public final class PathConfig {
    public final StrokeMesh path;
    public final float startFraction;
    public final float endFraction;
    public final boolean closed;
    public final boolean reversed;

    public PathConfig(StrokeMesh path, float startFraction, float endFraction, boolean closed, boolean reversed) {
        this.path = path;
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        this.closed = closed;
        this.reversed = reversed;
    }
}
