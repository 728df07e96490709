/*
 * Immutable pair of brightness and saturation factors, which the helper stores as its filter after
 * each plate lookup.
 */
package app.priverix;

/** 调色板的颜色滤镜参数（亮度、饱和度）。 */
public final class ColorFilter2 {
    /** 亮度系数 */
    public final float brightness;
    /** 饱和度系数 */
    public final float saturation;

    public ColorFilter2(float brightness, float saturation) {
        this.brightness = brightness;
        this.saturation = saturation;
    }

    /**
     * Label reads ColorFilter, not the class name.
     */
    @Override
    public final String toString() {
        return "ColorFilter{" +
                "brightness=" + brightness +
                ", saturation=" + saturation +
                '}';
    }
}
