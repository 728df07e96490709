/*
 * Immutable, value-compared key for ParamTable built from three flags, so HashMap lookups match on
 * content rather than on identity.
 */
package app.touch;

/** 参数表查找键 */
public final class ParamKey {
    public final boolean hdr, night, vibrancy;

    public ParamKey(boolean hdr, boolean night, boolean vibrancy) {
        this.hdr = hdr;
        this.night = night;
        this.vibrancy = vibrancy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ParamKey)) return false;
        ParamKey k = (ParamKey) o;
        return hdr == k.hdr && night == k.night && vibrancy == k.vibrancy;
    }

    @Override
    public int hashCode() {
        // Works out to 961*hdr + 31*night + vibrancy, so each of the eight combinations hashes
        // differently; for example (true,false,true) gives 962.
        return 31 * (31 * (hdr ? 1 : 0) + (night ? 1 : 0)) + (vibrancy ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Key{hdr=" + hdr + ",night=" + night + ",vibrancy=" + vibrancy + "}";
    }
}
