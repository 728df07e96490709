/*
 * Value type for four float edges; no ordering between them is enforced.
 */
package telrirel.motion;

import java.util.Objects;

/** Axis-aligned bounds. */
public final class Bounds {

    final float left;
    final float top;
    final float right;
    final float bottom;

    public Bounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Float.compare makes NaN edges equal to NaN and treats 0.0 and -0.0 as different, matching
     * the Float boxing that Objects.hash uses in hashCode.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Bounds bounds = (Bounds) o;
        return Float.compare(bounds.left, left) == 0 && Float.compare(bounds.top, top) == 0 && Float.compare(bounds.right, right) == 0 && Float.compare(bounds.bottom, bottom) == 0;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(left, top, right, bottom);
    }
}
