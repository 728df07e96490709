/*
 * Plain mutable record of glass-effect parameters: blur, saturation, final opacity and blend type,
 * a refraction pair, three parallel mask slots, and one light's color, rotation, lengths, stroke
 * width, intensity and opacity. Every field is public, so callers can bypass the setters and
 * getters, which only assign and return. No value is range-checked here and nothing is derived;
 * the object just carries what callers put in. toString renders the fields as one string for
 * logging.
 */
package glass;

/**
 * 玻璃效果几何参数封装
 */
public class GlassGeometry {
    public float blurRadius;           //模糊半径
    public float saturation;           //模糊饱和度
    public float finalOpacity;         //最终不透明度
    public int finalFusion;            //融合类型

    /**
     * Has no setter or getter; it is read and written only as a public field, and defaults to
     * false.
     */
    public boolean needGlassEffect;
    
    //光影
    public float refractionRange;
    public float refractionIntensity;
    /**
     * Mask slots 1, 2 and 3 each use the same-numbered color, fusion and opacity fields; the ints
     * and floats default to 0 until set.
     */
    public int maskColor1;
    public int maskColor2;
    public int maskColor3;
    public int maskFusion1;
    public int maskFusion2;
    public int maskFusion3;
    public float maskOpacity1;
    public float maskOpacity2;
    public float maskOpacity3;

    //Light1
    public int mLightColor          = 0x00000000;
    public float mLight1Rotation    = 0.0f;
    public float light1Intensity;
    public float mLight1LengthL     = 0.0f;
    public float mLight1LengthR     = 0.0f;
    public float mLight1StrokeWidth = 0.0f;
    public float light1Opacity = 0.0f;

    /**
     * Accessor names differ from field names here: LengthLeft and LengthRight map to
     * mLight1LengthL and mLight1LengthR, and LightColor maps to mLightColor.
     */
    public void setLight1LengthLeft(float v) { mLight1LengthL = v; }

    public void setLight1LengthRight(float v) { mLight1LengthR = v; }

    public void setLight1Rotation(float v) { mLight1Rotation = v; }

    public void setLight1Opacity(float v) { light1Opacity = v; }

    public void setLight1StrokeWidth(float v) { mLight1StrokeWidth = v; }

    public void setLightColor(int v) { mLightColor = v; }

    public void setMaskColor1(int v) { maskColor1 = v; }

    public void setMaskColor2(int v) { maskColor2 = v; }

    public void setMaskColor3(int v) { maskColor3 = v; }

    public void setMaskFusion1(int v) { maskFusion1 = v; }

    public void setMaskFusion2(int v) { maskFusion2 = v; }

    public void setMaskFusion3(int v) { maskFusion3 = v; }

    public void setMaskOpacity1(float v) { maskOpacity1 = v; }

    public void setMaskOpacity2(float v) { maskOpacity2 = v; }

    public void setMaskOpacity3(float v) { maskOpacity3 = v; }

    public void setRefractionIntensity(float v) { refractionIntensity = v; }

    public void setRefractionRange(float v) { refractionRange = v; }

    public void setSaturation(float v) { saturation = v; }

    /**
     * Getters below return the stored field unchanged, with no default substituted for a value
     * that was never set.
     */
    public float getBlurRadius() { return blurRadius; }

    public int getFinalFusion() { return finalFusion; }

    public float getFinalOpacity() { return finalOpacity; }

    public float getLight1Intensity() { return light1Intensity; }

    public float getLight1LengthLeft() { return mLight1LengthL; }

    public float getLight1LengthRight() { return mLight1LengthR; }

    public float getLight1Rotation() { return mLight1Rotation; }

    public float getLight1Opacity() { return light1Opacity; }

    public float getLight1StrokeWidth() { return mLight1StrokeWidth; }

    public int getLightColor() { return mLightColor; }

    public int getMaskColor1() { return maskColor1; }

    public int getMaskColor2() { return maskColor2; }

    public int getMaskColor3() { return maskColor3; }

    public int getMaskFusion1() { return maskFusion1; }

    public int getMaskFusion2() { return maskFusion2; }

    public int getMaskFusion3() { return maskFusion3; }

    public float getMaskOpacity1() { return maskOpacity1; }

    public float getMaskOpacity2() { return maskOpacity2; }

    public float getMaskOpacity3() { return maskOpacity3; }

    public float getRefractionIntensity() { return refractionIntensity; }

    public float getRefractionRange() { return refractionRange; }

    public float getSaturation() { return saturation; }

    @Override
    public String toString() {
        return "GlassGeometry{" +
                "blurRadius=" + blurRadius +
                ", saturation=" + saturation +
                ", finalOpacity=" + finalOpacity +
                ", finalFusion=" + finalFusion +
                ", needGlassEffect=" + needGlassEffect +
                ", refractionRange=" + refractionRange +
                ", refractionIntensity=" + refractionIntensity +
                ", maskColor1=" + maskColor1 +
                ", maskColor2=" + maskColor2 +
                ", maskColor3=" + maskColor3 +
                ", maskFusion1=" + maskFusion1 +
                ", maskFusion2=" + maskFusion2 +
                ", maskFusion3=" + maskFusion3 +
                ", maskOpacity1=" + maskOpacity1 +
                ", maskOpacity2=" + maskOpacity2 +
                ", maskOpacity3=" + maskOpacity3 +
                ", mLightColor=" + mLightColor +
                ", mLight1Rotation=" + mLight1Rotation +
                ", light1Intensity=" + light1Intensity +
                ", mLight1LengthL=" + mLight1LengthL +
                ", mLight1LengthR=" + mLight1LengthR +
                ", mLight1StrokeWidth=" + mLight1StrokeWidth +
                '}';
    }

    /**
     * Setters for blur radius, final fusion, final opacity and light intensity sit here after
     * toString but behave like the setters above.
     */
    public void setBlurRadius(float v) { blurRadius = v; }

    public void setFinalFusion(int v) { finalFusion = v; }

    public void setFinalOpacity(float v) { finalOpacity = v; }

    public void setLight1Intensity(float v) { light1Intensity = v; }
}
