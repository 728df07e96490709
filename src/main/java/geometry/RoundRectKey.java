/*
 * A value key for a rounded rect. Two keys are equal exactly when all six fields match, and the
 * hash covers the same six fields.
 */
package geometry;

import java.util.Objects;

/**
 * Identifies a rounded-rect outline: which corners are rounded (as flags), its edges and its corner
 * radius. Equal keys describe the same outline, so its sampled points can be shared.
 */
public final class RoundRectKey {
    /**
     * All fields are final, so a key's hash cannot change while it sits in a map.
     */
    final int cornerFlags;
    final float left;
    final float top;
    final float right;
    final float bottom;
    final float cornerRadius;

    public RoundRectKey(int cornerFlags, float left, float top, float right, float bottom, float cornerRadius) {
        this.cornerFlags = cornerFlags;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoundRectKey key = (RoundRectKey) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // how the boxed floats hash in Objects.hash.
        return cornerFlags == key.cornerFlags && Float.compare(key.left, left) == 0 && Float.compare(key.top, top) == 0
                && Float.compare(key.right, right) == 0 && Float.compare(key.bottom, bottom) == 0
                && Float.compare(key.cornerRadius, cornerRadius) == 0;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(cornerFlags, left, top, right, bottom, cornerRadius);
    }
}
