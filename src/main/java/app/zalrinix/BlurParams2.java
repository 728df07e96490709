/*
 * Holds the settings for one blur material: radius, saturation, up to three colour masks, final
 * opacity, material, blur and content types, corner shape, gradient presets and assorted flags.
 * Every setter except setBlurLevel stores its argument unchanged and returns this, so calls chain,
 * and four of them also write a debug log. The constructor seeds many fields with -1, a value that
 * only the two resolve methods test. The static create*Gradient factories build BlurParams presets
 * that fit gradientParams, and toString flattens the state into one pipe-separated line for logs.
 */
package app.zalrinix;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.LogUtils;

/**
 * 模糊效果参数类
 */
public class BlurParams2 {

    /**
     * No setter writes this, so it stays null until a caller assigns the public field;
     * getBlurRegion returns that reference.
     */
    public RectF blurRegion;
    /**
     * Written only by setClipOutline, which also raises hasSetClipOutline, so an explicit false
     * can be told apart from the untouched default false.
     */
    public boolean clipOutline;
    public float darkenPercent;
    /**
     * Null until setCornerRadius is called; setRadiusMode(-1) puts it back to null.
     */
    public BlurRadii cornerRadius;
    public float saturation;
    public int markerColor;
    public float radius;
    /**
     * Each of mask layers 1 to 3 pairs an opacity, a colour and a fusion value. The constructor
     * sets none of them, so all nine start at 0. Layers 1 and 2 have setters, but layer 3 has only
     * getters, so its fields are written directly.
     */
    public float maskOpacity1;
    public int maskColor1;
    public int maskFusion1;
    public float maskOpacity2;
    public int maskColor2;
    public int maskFusion2;
    public float maskOpacity3;
    public int maskColor3;
    public int maskFusion3;
    /**
     * Starts at 0 and has no setter; getBlurRegionRadius returns it alongside blurRegion.
     */
    public float blurRegionRadius;
    public float finalOpacity;
    /**
     * Starts at 0, has no setter, and is read through getFinalFusion.
     */
    public int finalFusion;
    public int materialType;
    public int materialFps;
    public int blurType;
    public int contentType;
    public float blurAlpha;
    /**
     * Raised by every setClipOutline call, whatever value is passed.
     */
    public boolean hasSetClipOutline;
    public boolean forceUpdateBg;
    public int forceUpdateBgId;
    public int clearType;
    public boolean needClearGray;
    public boolean needCustomMaterial;
    /**
     * An int rather than a flag: setG2Style writes it, getG2Style reads it, and the constructor
     * sets -1.
     */
    public int needG2Style;
    /**
     * Both setUseMaterialGradient and setGradientEnabled write this one field.
     */
    public boolean useMaterialGradient;
    /**
     * Holds a BlurParams, which is a different class, such as one built by createNeutralGradient;
     * null until setGradientParams is called.
     */
    public BlurParams gradientParams;
    public boolean isBlurEnable;
    public boolean isApplyGlobalTheme;
    public boolean hasCustomBackground;
    public int materialNightMode;
    /**
     * A negative value lets resolveBlurLevelForDevice return a level of its own on some devices;
     * written through setBlurLevel.
     */
    public int blurLevel;
    public boolean damageHardwareLayer;
    public int imageAlphaInBlur;
    public int groupId;

    /**
     * Fields absent from this list keep Java defaults (0, false, null). contentType at -1 makes
     * resolveBlurLevel fall back to its night or day value, and blurLevel at -1 allows
     * resolveBlurLevelForDevice to choose a level.
     */
    public BlurParams2() {
        this.radius = -1f;
        this.saturation = -1f;
        this.markerColor = -1;
        this.finalOpacity = 1f; // 默认不透明
        this.groupId = -1;
        this.darkenPercent = -1f;
        this.materialType = -1;
        this.blurType = -1;
        this.contentType = -1;
        this.blurAlpha = -1;
        this.hasSetClipOutline = false;
        this.forceUpdateBgId = -1;
        this.materialFps = 240;
        this.clearType = -1;
        this.needClearGray = false; // 默认不需要清除灰色
        this.needCustomMaterial = false; // 默认不需要自定义材质
        this.needG2Style = -1; // 默认不需要 G2 风格
        this.useMaterialGradient = false; // 默认不使用材质渐变
        this.isBlurEnable = true; // 默认启用模糊
        this.isApplyGlobalTheme = false; // 默认不应用全局主题
        this.hasCustomBackground = false; // 默认没有自定义背景
        this.materialNightMode = 0;
        this.blurLevel = -1;
        this.damageHardwareLayer = false;
        this.imageAlphaInBlur = -1;
    }

    /**
     * 设置模糊半径。
     *
     * @param r 模糊半径。
     */
    public BlurParams2 setRadius(float r) {
        this.radius = r;
        // Returning this allows chains such as new
        // BlurParams2().setRadius(20f).setSaturation(1.2f).setFinalOpacity(0.8f).
        return this;
    }

    public float getRadius() {
        return this.radius;
    }

    /**
     * 设置模糊饱和度。
     *
     * @param s 模糊饱和度。
     */
    public BlurParams2 setSaturation(float s) {
        this.saturation = s;
        return this;
    }

    public float getSaturation() {
        return this.saturation;
    }

    /**
     * 设置标记颜色。
     *
     * @param c 标记颜色。
     */
    public BlurParams2 setMarkerColor(int c) {
        this.markerColor = c;
        return this;
    }

    public int getMarkerColor() {
        return this.markerColor;
    }

    /**
     * 设置第一层蒙版颜色。
     *
     * @param c 蒙版颜色。
     */
    public BlurParams2 setMaskColor1(int c) {
        this.maskColor1 = c;
        return this;
    }

    public int getMaskColor1() {
        return this.maskColor1;
    }

    /**
     * 设置第二层蒙版颜色。
     *
     * @param c 蒙版颜色。
     */
    public BlurParams2 setMaskColor2(int c) {
        this.maskColor2 = c;
        return this;
    }

    public int getMaskColor2() {
        return this.maskColor2;
    }

    /**
     * 设置第一层蒙版不透明度。
     *
     * @param a 不透明度。
     */
    public BlurParams2 setMaskOpacity1(float a) {
        this.maskOpacity1 = a;
        return this;
    }

    public float getMaskOpacity1() {
        return this.maskOpacity1;
    }

    /**
     * 设置第二层蒙版不透明度。
     *
     * @param a 不透明度。
     */
    public BlurParams2 setMaskOpacity2(float a) {
        this.maskOpacity2 = a;
        return this;
    }

    public float getMaskOpacity2() {
        return this.maskOpacity2;
    }


    /**
     * maskColor3 and maskFusion3 have no setters here, so these getters return whatever a caller
     * assigned directly, 0 by default.
     */
    public int getMaskColor3Value() {
        return this.maskColor3;
    }

    public int getMaskFusion3Value() {
        return this.maskFusion3;
    }

    /**
     * 设置第一层蒙版混合模式。
     *
     * @param mode 混合模式。
     */
    public BlurParams2 setMaskFusion1(int mode) {
        this.maskFusion1 = mode;
        return this;
    }

    public int getMaskFusion1() {
        return this.maskFusion1;
    }

    /**
     * 设置第二层蒙版混合模式。
     *
     * @param mode 混合模式。
     */
    public BlurParams2 setMaskFusion2(int mode) {
        this.maskFusion2 = mode;
        return this;
    }

    public int getMaskFusion2() {
        return this.maskFusion2;
    }

    /**
     * 设置最终效果不透明度。
     *
     * @param a 不透明度。
     */
    public BlurParams2 setFinalOpacity(float a) {
        this.finalOpacity = a;
        return this;
    }

    public float getFinalOpacity() {
        return this.finalOpacity;
    }

    /**
     * 获取最终效果混合模式。
     */
    public int getFinalFusion() {
        // finalFusion has no setter in this class, so this returns 0 unless the public field was
        // assigned.
        return this.finalFusion;
    }

    public float getDarkenPercent() {
        return this.darkenPercent;
    }

    /**
     * 设置材质类型
     *
     * @param materialType 材质类型
     * @return 自身实例，便于链式调用
     */
    public BlurParams2 setMaterialType(int materialType) {
        this.materialType = materialType;
        // The guard keeps logging off unless LogUtils.isDebug is set; only the tag and a fixed
        // message are written, not the new value.
        if (LogUtils.isDebug) {
            LogUtils.logDebug("VBlurUtils", "setMaterialType");
        }
        return this;
    }

    public int getMaterialType() {
        return this.materialType;
    }

    /**
     * 设置模糊类型
     *
     * @param blurType 模糊类型
     * @return 自身实例，便于链式调用
     */
    public BlurParams2 setBlurType(int blurType) {
        this.blurType = blurType;
        if (LogUtils.isDebug) {
            LogUtils.logDebug("VBlurUtils", "setBlurType");
        }
        return this;
    }

    public int getBlurType() {
        return this.blurType;
    }

    public int getContentType() {
        return this.contentType;
    }

    /**
     * 设置内容类型
     *
     * @param contentType 内容类型
     * @return 自身实例，便于链式调用
     */
    public BlurParams2 setContentType(int contentType) {
        this.contentType = contentType;
        if (LogUtils.isDebug) {
            // Unlike the other logging setters, this one writes at info level and includes the new
            // value.
            LogUtils.logInfo("VBlurUtils", "setContentType：" + contentType);
        }
        return this;
    }

    public float getBlurAlpha() {
        return this.blurAlpha;
    }


    /**
     * 设置模糊透明度
     *
     * @param blurAlpha 透明度
     * @return 自身实例，便于链式调用
     */
    public BlurParams2 setBlurAlpha(float blurAlpha) {
        this.blurAlpha = blurAlpha;
        // The guard also avoids building the concatenated message when debug logging is off.
        if (LogUtils.isDebug) {
            LogUtils.logDebug("VBlurUtils", "setBlurAlpha:" + blurAlpha);
        }
        return this;
    }

    public RectF getBlurRegion() {
        return this.blurRegion;
    }

    public float getBlurRegionRadius() {
        return this.blurRegionRadius;
    }

    public boolean isClipOutline() {
        return this.clipOutline;
    }

    /**
     * 设置是否裁剪轮廓，同时标记已设置过
     *
     * @param clipOutline 是否裁剪轮廓
     * @return 自身实例，便于链式调用
     */
    public BlurParams2 setClipOutline(boolean clipOutline) {
        // Raised on every call, true or false, so later readers of hasSetClipOutline know the
        // value was chosen on purpose.
        this.hasSetClipOutline = true;
        this.clipOutline = clipOutline;
        return this;
    }

    /**
     * 设置圆角半径
     *
     * @param cornerRadius 圆角半径
     * @return 自身实例，便于链式调用
     */
    public BlurParams2 setCornerRadius(BlurRadii cornerRadius) {
        // Stores the given object itself, so later changes to its corner fields show through
        // getCornerRadius; passing null leaves this field as setRadiusMode(-1) does.
        this.cornerRadius = cornerRadius;
        return this;
    }

    public BlurRadii getCornerRadius() {
        return this.cornerRadius;
    }

    /**
     * Shape of the blurred area: 0 a capsule whose ends are half circles, -1 the corner radii.
     */
    public int shapeMode = -1;

    /**
     * No check is made, so any int is stored, though the field's own comment documents only 0 and
     * -1.
     */
    public BlurParams2 setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
        return this;
    }


    /**
     * 设置是否强制更新背景
     *
     * @param force 是否强制更新
     * @return 自身实例，便于链式调用
     */
    /** Inset (pixels) of the blurred region from the view's edges. */
    public int padding;
    /** Whether the content behind may be blurred from a reduced-resolution copy. */
    public boolean needDownScale = true;

    /**
     * Stored as given with no range check, so a negative inset is kept as well.
     */
    public BlurParams2 setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /**
     * The field starts true, so this call matters only for turning downscaling off.
     */
    public BlurParams2 setNeedDownScale(boolean needDownScale) {
        this.needDownScale = needDownScale;
        return this;
    }

    /**
     * This flag is independent of forceUpdateBgId: setting one leaves the other as it was.
     */
    public BlurParams2 setForceUpdateBg(boolean force) {
        this.forceUpdateBg = force;
        return this;
    }

    public BlurParams2 setForceUpdateBgId(int forceUpdateBgId) {
        this.forceUpdateBgId = forceUpdateBgId;
        return this;
    }

    /**
     * Returns -1 until setForceUpdateBgId is called, because the constructor seeds that value.
     */
    public int getForceUpdateBgId() {
        return this.forceUpdateBgId;
    }

    /**
     * 获取清除类型
     */
    public int getClearType() {
        return this.clearType;
    }

    /**
     * needClearGray and clearType have no setters here; they stay false and -1 unless a caller
     * writes the fields.
     */
    public boolean needClearGray() {
        return this.needClearGray;
    }

    public boolean needCustomMaterial() {
        // setForceCustomParams also writes the field returned here.
        return this.needCustomMaterial;
    }

    public int getG2Style() {
        return this.needG2Style;
    }

    public boolean hasSetClipOutline() {
        return this.hasSetClipOutline;
    }

    /**
     * 设置材质的刷新帧率
     *
     * @param fps 帧率
     * @return 自身实例，便于链式调用
     */
    public BlurParams2 setMaterialFps(int fps) {
        // No range check is made: 0 or a negative rate is stored as given, replacing the default
        // of 240 set in the constructor.
        this.materialFps = fps;
        return this;
    }

    public int getMaterialFps() {
        return this.materialFps;
    }

    public boolean isUseMaterialGradient() {
        return this.useMaterialGradient;
    }

    /**
     * 设置材质渐变参数
     *
     * @param params 材质渐变参数
     * @return 自身实例，便于链式调用
     */
    public BlurParams2 setGradientParams(BlurParams params) {
        this.gradientParams = params;
        return this;
    }

    public BlurParams getGradientParams() {
        return this.gradientParams;
    }

    /**
     * 设置是否启用模糊效果
     *
     * @param enable 是否启用模糊效果
     * @return 自身实例，便于链式调用
     */
    public BlurParams2 setBlurEnable(boolean enable) {
        // The field starts true, so blur stays on unless this is called with false.
        this.isBlurEnable = enable;
        return this;
    }

    public boolean isBlurEnable() {
        return this.isBlurEnable;
    }

    /**
     * 设置是否应用全局主题。
     */
    public BlurParams2 setApplyGlobalTheme(boolean apply) {
        this.isApplyGlobalTheme = apply;
        return this;
    }

    public boolean isApplyGlobalTheme() {
        return this.isApplyGlobalTheme;
    }

    public boolean hasCustomBackground() {
        // hasCustomBackground has no setter here and stays false unless assigned directly.
        return this.hasCustomBackground;
    }

    
    /**
     * 设置材质夜间模式
     * @param mode 夜间模式设置
     * @return BlurParams2 自身实例，便于链式调用
     */
    public BlurParams2 setMaterialNightMode(int mode) {
        this.materialNightMode = mode;
        return this;
    }

    /**
     * Returns 0 until setMaterialNightMode is called, since the constructor sets 0.
     */
    public int getMaterialNightMode() {
        return this.materialNightMode;
    }

    /**
     * 设置G2材质样式
     *
     * @param g2Style G2样式值
     * @return BlurParams2 自身实例，便于链式调用
     */
    public BlurParams2 setG2Style(int g2Style) {
        this.needG2Style = g2Style;
        return this;
    }

    /**
     * 设置是否使用材质渐变
     *
     * @param use 是否使用
     * @return BlurParams2 自身实例，便于链式调用
     */
    public BlurParams2 setUseMaterialGradient(boolean use) {
        this.useMaterialGradient = use;
        return this;
    }

    // The material gradient's shape: mode, scale, and where it starts and ends (0..1 of the height).
    public int gradientMode = -1;
    /**
     * These gradient shape fields are separate from gradientParams and from useMaterialGradient;
     * each starts at -1 and changes only through its own setter.
     */
    public float gradientScale = -1f;
    public float gradientStart = -1f;
    public float gradientEnd = -1f;

    public BlurParams2 setGradientEnabled(boolean enabled) {
        // This writes the same field as setUseMaterialGradient, so the two calls are
        // interchangeable.
        return setUseMaterialGradient(enabled);
    }

    public BlurParams2 setGradientMode(int mode) {
        this.gradientMode = mode;
        return this;
    }

    public BlurParams2 setGradientScale(float scale) {
        this.gradientScale = scale;
        return this;
    }

    public BlurParams2 setGradientStart(float start) {
        this.gradientStart = start;
        return this;
    }

    public BlurParams2 setGradientEnd(float end) {
        this.gradientEnd = end;
        return this;
    }

    /** Mode 0 rounds the blur by the corner radius; -1 drops the rounding (no corner radius). */
    public BlurParams2 setRadiusMode(int mode) {
        // Any mode other than -1 returns without touching cornerRadius, so rounding removed here
        // comes back only through setCornerRadius.
        if (mode == -1) {
            this.cornerRadius = null;
        }
        return this;
    }

    /** Forces the custom material params over the system's own. */
    public BlurParams2 setForceCustomParams(boolean force) {
        // Writes the same needCustomMaterial field that needCustomMaterial() returns.
        this.needCustomMaterial = force;
        return this;
    }

    /**
     * 创建中性灰渐变参数
     *
     * @param isNightMode 是否夜间模式
     * @return 中性灰渐变参数实例
     */
    public static BlurParams createNeutralGradient(boolean isNightMode) {
        // Both branches pass identical arguments, so the result does not depend on isNightMode;
        // each call returns a new instance.
        if (isNightMode) {
            // The meaning and order of the sixteen floats follow the BlurParams constructor.
            return new BlurParams(
                    0.0f, 0.0f,
                    0.0f, 0.0f,
                    0.00f, 0.00f, 0.0f,
                    0.0f,
                    0.86f, 0.95f, 1.0f, .6f,
                    0.95f, 1.0f, .61f,
                    0.0f
            );
        } else {
            return new BlurParams(
                    0.0f, 0.0f,
                    0.0f, 0.0f,
                    0.00f, 0.00f, 0.0f,
                    0.0f,
                    0.86f, 0.95f, 1.0f, .6f,
                    0.95f, 1.0f, .61f,
                    0.0f
            );
        }
    }

    /**
     * 创建浅色渐变参数
     *
     * @param isNightMode 是否夜间模式
     * @return 浅色渐变参数实例
     */
    public static BlurParams createLightGradient(boolean isNightMode) {
        // Built the same way as the neutral preset but with different values; here too, night and
        // day pass the same arguments.
        if (isNightMode) {
            return new BlurParams(
                    0.0f, 0.0f,
                    0.0f, 0.0f,
                    0.00f, 0.00f, 0.0f,
                    0.0f,
                    0.74f, 0.9f, 1.0f, 0.6f,
                    0.9f, 1.0f, 0.6f,
                    0.02f
            );
        } else {
            return new BlurParams(
                    0.0f, 0.0f,
                    0.0f, 0.0f,
                    0.00f, 0.00f, 0.0f,
                    0.0f,
                    0.74f, 0.9f, 1.0f, 0.6f,
                    0.9f, 1.0f, 0.6f,
                    0.02f
            );
        }
    }

    /**
     * 创建深色渐变参数
     *
     * @param isNightMode 是否夜间模式
     * @return 深色渐变参数实例
     */
    public static BlurParams createDarkGradient(boolean isNightMode) {
        // Night and day arguments match here as well, and each call returns a fresh object.
        if (isNightMode) {
            return new BlurParams(
                    0.0f, 0.0f,
                    0.0f, 0.0f,
                    0.00f, 0.0f, 0.0f,
                    0.0f,
                    0.8f, 0.9f, 1.0f, 0.6f,
                    0.9f, 1.0f, 0.6f,
                    0.02f
            );
        } else {
            return new BlurParams(
                    0.0f, 0.0f,
                    0.0f, 0.0f,
                    0.00f, 0.0f, 0.0f,
                    0.0f,
                    0.8f, 0.9f, 1.0f, 0.6f,
                    0.9f, 1.0f, 0.6f,
                    0.02f
            );
        }
    }

    public int getGroupId() {
        return this.groupId;
    }

    public float getMaskOpacity3() {
        return this.maskOpacity3;
    }

    public int getBlurLevel() {
        return this.blurLevel;
    }

    /**
     * Returns the stored blurLevel unless four conditions all hold: it is negative, type is 1, 2
     * or 3, the device reports SDK_INT 37 or later with a ROM version of at least 17.0, and
     * groupType is 2 or 19. In that case it returns 4.
     */
    public int resolveBlurLevelForDevice(final Context context, final int type, final int groupType) {
        int level = getBlurLevel();
        if (level < 0 && (type == 1 || type == 2 || type == 3)) {
            if (Build.VERSION.SDK_INT >= 37 && !(AiosUtils.getRomVersion() < 17.0f)) {
                // Example: blurLevel -1, type 2 and groupType 19 on SDK 37 with ROM 17.0 give 4.
                // The same call with groupType 5, or on ROM 16.0, gives -1.
                if (groupType == 2 || groupType == 19) {
                    return 4;
                }
            }
        }
        // A non-negative stored level always wins, so blurLevel 3 returns 3 on any device.
        return level;
    }

    public boolean isDamageHardwareLayer() {
        return this.damageHardwareLayer;
    }

    public BlurParams2 setDamageHardwareLayer(final boolean damageHardwareLayer) {
        this.damageHardwareLayer = damageHardwareLayer;
        return this;
    }

    /**
     * Unlike the other setters, this returns void, so it cannot sit inside a chain.
     */
    public void setBlurLevel(final int blurLevel) {
        this.blurLevel = blurLevel;
    }

    
    /**
     * 取参数中设置的内容类型，未设置时夜间模式返回 0，否则返回 1
     */
    public static int resolveBlurLevel(BlurParams2 materialParams, boolean isInNightMode) {
        // A null params object is treated like an unset contentType.
        int contentType = (materialParams != null) ? materialParams.getContentType() : -1;
        // Examples: contentType 2 gives 2, while null params or contentType -1 give 0 in night
        // mode and 1 otherwise.
        return (contentType != -1) ? contentType : (isInNightMode ? 0 : 1);
    }

    public int getImageAlphaInBlur() {
        return imageAlphaInBlur;
    }

    @Override
    public String toString() {
        // Each entry is written as name=value, separated by '|'. gradientParams appears under the
        // key materialGradientParams, and shapeMode, padding, needDownScale and the gradient shape
        // fields are not included.
        return new StringBuilder()
                .append("radius=").append(radius).append("|")
                .append("saturation=").append(saturation).append("|")
                .append("markerColor=").append(markerColor).append("|")
                .append("maskColor1=").append(maskColor1).append("|")
                .append("maskOpacity1=").append(maskOpacity1).append("|")
                .append("maskFusion1=").append(maskFusion1).append("|")
                .append("maskColor2=").append(maskColor2).append("|")
                .append("maskOpacity2=").append(maskOpacity2).append("|")
                .append("maskFusion2=").append(maskFusion2).append("|")
                .append("maskColor3=").append(maskColor3).append("|")
                .append("maskOpacity3=").append(maskOpacity3).append("|")
                .append("maskFusion3=").append(maskFusion3).append("|")
                .append("finalOpacity=").append(finalOpacity).append("|")
                .append("finalFusion=").append(finalFusion).append("|")
                .append("darkenPercent=").append(darkenPercent).append("|")
                .append("materialType=").append(materialType).append("|")
                .append("blurType=").append(blurType).append("|")
                .append("contentType=").append(contentType).append("|")
                .append("blurAlpha=").append(blurAlpha).append("|")
                .append("forceUpdateBg=").append(forceUpdateBg).append("|")
                .append("forceUpdateBgId=").append(forceUpdateBgId).append("|")
                .append("clearType=").append(clearType).append("|")
                .append("needClearGray=").append(needClearGray).append("|")
                .append("needCustomMaterial=").append(needCustomMaterial).append("|")
                .append("needG2Style=").append(needG2Style).append("|")
                .append("useMaterialGradient=").append(useMaterialGradient).append("|")
                .append("materialGradientParams=").append(gradientParams).append("|")
                .append("isBlurEnable=").append(isBlurEnable).append("|")
                .append("isApplyGlobalTheme=").append(isApplyGlobalTheme).append("|")
                .append("hasCustomBackground=").append(hasCustomBackground).append("|")
                .append("materialNightMode=").append(materialNightMode).append("|")
                .append("blurLevel=").append(blurLevel).append("|")
                .append("damageHardwareLayer=").append(damageHardwareLayer).append("|")
                .append("imageAlphaInBlur=").append(imageAlphaInBlur).append("|")
                .append("cornerRadius=").append(cornerRadius).append("|")
                .append("blurRegion=").append(blurRegion).append("|")
                .append("blurRegionRadius=").append(blurRegionRadius).append("|")
                .append("materialFps=").append(materialFps).append("|")
                .append("clipOutline=").append(clipOutline).append("|")
                .append("hasSetClipOutline=").append(hasSetClipOutline).append("|")
                .append("groupId=").append(groupId)
                .toString();
    }
}
