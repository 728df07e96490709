/*
 * An immutable key of three values. It compares by all three and hashes them together with
 * Objects.hash, so it can index a hash map of colour filters. Keys built from the same index,
 * plate id and HDR flag find the same entry.
 */
package app.priverix;

import java.util.Objects;

/**
 * Key of the colour filter table: the scene (priveRix) index, the plate id and whether HDR is on.
 * Equal fields make equal keys.
 */
public final class ColorFilterKey {
    public final int priveRixIndex;
    public final int plateId;
    public final boolean hdr;

    public ColorFilterKey(int priveRixIndex, int plateId, boolean hdr) {
        this.priveRixIndex = priveRixIndex;
        this.plateId = plateId;
        this.hdr = hdr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ColorFilterKey)) {
            return false;
        }
        ColorFilterKey other = (ColorFilterKey) o;
        // All three fields must match, so two keys that differ only in hdr address two separate
        // entries.
        return priveRixIndex == other.priveRixIndex && plateId == other.plateId && hdr == other.hdr;
    }

    @Override
    public int hashCode() {
        return Objects.hash(priveRixIndex, plateId, hdr);
    }

    @Override
    public String toString() {
        return "ColorFilterKey{priveRixIndex=" + priveRixIndex + ", plateId=" + plateId + ", hdr=" + hdr + '}';
    }
}
