/*
 * Immutable pair of brightness and saturation factors, both printed by toString.
 */
package app.lighteffect;

public final class ColorFilter {
    public final float brightness;
    public final float saturation;

    public ColorFilter(float brightness, float saturation) {
        this.brightness = brightness;
        this.saturation = saturation;
    }

    @Override public final String toString() {
        return "ColorFilter{brightness=" + brightness + ", saturation=" + saturation + "}";
    }
}
