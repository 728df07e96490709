/*
 * Holds a large set of rendering and animation parameters as public mutable fields and passes them
 * on in two ways: through getters, and as a VibrancyUtils.MaterialParams built by toRippleStyle.
 * The chainable setters clamp many values into ranges, but because the fields are public, a direct
 * assignment skips those clamps. Peak alpha is kept as three related values. setNightMode and
 * setPeakAlphas recompute peakAlpha from the day or night value for the current nightMode, while
 * setPeakAlpha writes peakAlpha and the day value together, so call order decides the final
 * peakAlpha. copy() produces a snapshot whose Curve objects are duplicated, and the nested Curve
 * describes an easing either as cubic bezier control points or as spring parameters.
 */
package dalmevik;

import android.graphics.Color;

import app.vibrancy.VibrancyUtils;

/**
 * MiroZoConfig - 触摸光效配置
 *
 * 所有触摸光效参数的统一配置点，setter 支持链式调用。
 * 提供 toRippleStyle() 方法转换为 VibrancyUtils.MaterialParams。
 */
public class MiroZoConfig {
    
    /**
     * 光效显示模式
     */
    public static enum Mode {
        DIAGONAL,
        TOUCH_POINT_MAX,
        CIRCLE_FILL
    }
    
    // ============ 核心渲染参数 ============
    
    /** 最大半径 */
    public float maxRadius = 300f;
    
    /** 峰值透明度 */
    public float peakAlpha = 1f;
    
    /** 颜色索引或自定义颜色 */
    public int colorIndex = -1;
    
    /** 自定义触摸阈值 */
    public float touchSlop = -1f;
    
    /** 最大多指数量 */
    public int maxPointerCount = 5;
    
    // ============ 行为控制参数 ============
    
    /** 功能开关 */
    public boolean enabled = true;
    
    /** 是否启用夜间模式 */
    public boolean nightMode = false;
    
    /** 夜间模式峰值透明度 */
    public float nightPeakAlpha = 0.2f;
    
    /** 日间模式峰值透明度 */
    public float dayPeakAlpha = 0.8f;
    
    /** 光效显示模式 */
    public Mode mode = Mode.TOUCH_POINT_MAX;
    
    /** 是否启用裁剪 */
    public boolean clipToBounds = false;
    
    /** 速度上限（不小于1） */
    public float speedLimit = 2f;
    
    /** 是否跟随View */
    public boolean attachToView = false;
    
    /** 是否自动隐藏层级 */
    public boolean autoHide = false;
    
    // ============ 扩散参数 ============
    
    /** 外层扩散半径 */
    public float spreadRadius = 0f;
    
    /** 光晕层数 */
    public int layerCount = 1;
    
    /** 光晕颜色（ARGB） */
    public int accentColor = 0xFFFFFFFF;
    
    /** 内层光晕比例 0-1 */
    public float innerRatio = 0.5f;
    
    // ============ 基础渲染参数 ============
    
    /** 基础半径 */
    public float baseRadius = 64f;
    
    /** 总时长 */
    public long duration = 5000L;
    
    /** 淡入时长 */
    public int fadeInDuration = 200;
    
    /** 释放时长 */
    public int releaseDuration = 200;
    
    /** 扩散动画时长 */
    public int expandDuration = 300;
    
    /** 收缩动画时长 */
    public int collapseDuration = 500;
    
    // ============ 曲线参数 ============
    
    /** 进入曲线 */
    public Curve enterCurve = Curve.spring(0.2f, 0f, 0f);
    
    /** 移动跟手曲线 */
    public Curve moveCurve = Curve.bezier(0.4f, 0f, 0.2f, 1f);
    
    /** 释放曲线 */
    public Curve releaseCurve = Curve.bezier(0.25f, 0.12f, 0.25f, 1f);
    
    /** 弹簧曲线 */
    public Curve springCurve = Curve.spring(0.5f, 0f, 0f);
    
    /** 停靠曲线 */
    public Curve settleCurve = Curve.bezier(0f, 0f, 0.2f, 1f);

    // ============ 光效参数 ============
    
    // 范围
    public float positionMin = 0f;
    /**
     * The setters clamp positionMin and positionMax to 0-1, each on its own; assigning the public
     * field directly bypasses that clamp.
     */
    public float positionMax = 1f;
    /**
     * setInertia and setStrengthX also clamp to 0-1, so 1.5 is stored as 1 and -0.3 as 0.
     */
    public float inertia = 0.5f;
    public float strengthX = 1f;
    // 淡出
    public float fadeStart = 0.2f;
    /**
     * setFadeStart, setFadeEnd and setAlphaMultiplier each clamp to 0-1 independently, so no
     * ordering between fadeStart and fadeEnd is enforced.
     */
    public float fadeEnd = 1f;
    public float alphaMultiplier = 1f;
    // 倾斜
    public float tiltAmount = 0f;
    /**
     * setTiltAmount and setTiltMax both clamp to 0-1.
     */
    public float tiltMax = 1f;
    // 缩放
    public float startScale = 1.6f;
    public float endScale = 1.6f;
    public float overshootScale = 1.5f;
    /**
     * setStretchFactor clamps to 0.1-4, so 5 becomes 4 and 0 becomes 0.1; setMaxStretch clamps
     * maxStretch to 1-2.
     */
    public float stretchFactor = 1f;
    public float maxStretch = 1.15f;
    // 移动光效
    public int blendMode = 1;              // 混合模式 0-2
    public float blurAmount = 0.1f;        // 模糊程度 0-1
    /**
     * setShadowScale clamps to 1-3, so the default of 1 sits on the lower bound.
     */
    public float shadowScale = 1f;         // 阴影缩放 1-3
    /**
     * Stored as a raw ARGB int with no clamping; 0xFFFFFFFF is opaque white.
     */
    public int lightColor = 0xFFFFFFFF;    // 光效颜色
    public float glowRatio = 0.55f;        // 光晕比例 0-0.9
    /**
     * setGlowSpread clamps this to 0-0.5, a narrower range than glowRatio's 0-0.9, so 0.8 is
     * stored as 0.5.
     */
    public float glowSpread = 0.3f;        // 光晕扩散程度
    /**
     * setEdgeWidth clamps to 0-0.5.
     */
    public float edgeWidth = 0.25f;        // 边缘宽度
    /**
     * setFillStyle clamps the int to 0 or 1.
     */
    public int fillStyle = 0;              // 填充样式 0-1
    /**
     * setSpeedFactor clamps to 0.5-3, so 0.2 becomes 0.5.
     */
    public float speedFactor = 1f;         // 速度因子
    /**
     * setMaxDistance only floors this at 0; there is no upper bound.
     */
    public float maxDistance = 600f;       // 最大距离
    /**
     * setAngleOffset clamps to 0-3.
     */
    public float angleOffset = 0f;         // 角度偏移 0-3
    /**
     * setRotationSpeed and setScaleFactor store any value, including negative ones.
     */
    public float rotationSpeed = 0f;       // 旋转速度
    public float scaleFactor = 1f;         // 缩放因子
    /**
     * setHoldDuration floors this at 0.
     */
    public int holdDuration = 500;         // 保持时长
    /**
     * Raw ARGB int with no clamping; the default 0xFF000000 is opaque black.
     */
    public int strokeColor = 0xFF000000;   // 描边颜色
    /**
     * setShine clamps to 0-1.
     */
    public float shine = 0f;               // 发光 0-1
    
    // 波点参数
    public float ringThickness = 0.5f;         // 波点厚度
    /**
     * The setters from here down to glowAlpha store values without any clamping; in the code
     * shown, these fields are read only by toRippleStyle, which forwards them into MaterialParams.
     */
    public float ringRadius = 60f;             // 波点半径
    /**
     * Combined with startGreen and startBlue through Color.rgb into mask1Color; Color.rgb shifts
     * the channels into place without masking them, so values outside 0-255 spill into the
     * neighbouring channels.
     */
    public int startRed = 255;                 // 起始背景红色
    public int startGreen = 255;               // 起始背景绿色
    public int startBlue = 255;                // 起始背景蓝色
    public float ringAlpha = 0.07f;            // 波点透明度
    /**
     * This int is forwarded to mask1Fusion, not used as a segment count in the code shown.
     */
    public int ringSegments = 4;               // 波点段数
    public int endRed = 255;                   // 终止背景红色
    public int endGreen = 255;                 // 终止背景绿色
    public int endBlue = 255;                  // 终止背景蓝色
    /**
     * Forwarded to mask2Opacity, and sweepCount to mask2Fusion.
     */
    public float sweepRatio = 0.3f;            // 涟漪比例
    public int sweepCount = 6;                 // 涟漪数量
    public int innerRed = 0;                   // 波点颜色红色
    public int innerGreen = 0;                 // 波点颜色绿色
    public int innerBlue = 0;                  // 波点颜色蓝色
    public float innerAlpha = 0f;              // 波点颜色透明度
    /**
     * This int feeds mask3Fusion rather than any colour channel.
     */
    public int shadowAlpha = 0;                // 波点颜色灰度
    public float shadowSpread = 1f;            // 波点扩散程度
    /**
     * This int feeds finalFusion, and shadowSpread feeds finalOpacity.
     */
    public int glowAlpha = 0;                  // 内壳暗度

    
    // ============ 构造器 ============
    
    public MiroZoConfig() {
    }
    
    // ============ 辅助方法 ============
    
    /**
     * 创建配置副本
     */
    public MiroZoConfig copy() {
        // Starts from a fresh default instance and overwrites its fields one by one. Any field
        // added to the class must also be added here, or the copy quietly keeps that field's
        // default.
        MiroZoConfig copy = new MiroZoConfig();
        copy.maxRadius = maxRadius;
        copy.peakAlpha = peakAlpha;
        copy.colorIndex = colorIndex;
        copy.touchSlop = touchSlop;
        copy.maxPointerCount = maxPointerCount;
        copy.enabled = enabled;
        copy.nightMode = nightMode;
        copy.nightPeakAlpha = nightPeakAlpha;
        copy.dayPeakAlpha = dayPeakAlpha;
        copy.mode = mode;
        copy.clipToBounds = clipToBounds;
        copy.speedLimit = speedLimit;
        copy.attachToView = attachToView;
        copy.autoHide = autoHide;
        copy.layerCount = layerCount;
        copy.accentColor = accentColor;
        copy.ringThickness = ringThickness;
        copy.ringRadius = ringRadius;
        copy.startRed = startRed;
        copy.startGreen = startGreen;
        copy.startBlue = startBlue;
        copy.ringAlpha = ringAlpha;
        copy.ringSegments = ringSegments;
        copy.endRed = endRed;
        copy.endGreen = endGreen;
        copy.endBlue = endBlue;
        copy.sweepRatio = sweepRatio;
        copy.sweepCount = sweepCount;
        copy.innerRed = innerRed;
        copy.innerGreen = innerGreen;
        copy.innerBlue = innerBlue;
        copy.innerAlpha = innerAlpha;
        copy.shadowAlpha = shadowAlpha;
        copy.shadowSpread = shadowSpread;
        copy.glowAlpha = glowAlpha;
        copy.innerRatio = innerRatio;
        copy.spreadRadius = spreadRadius;
        copy.baseRadius = baseRadius;
        copy.duration = duration;
        copy.fadeInDuration = fadeInDuration;
        copy.releaseDuration = releaseDuration;
        copy.expandDuration = expandDuration;
        copy.collapseDuration = collapseDuration;
        // Each curve is duplicated through Curve.copy so the clone does not share bezier arrays
        // with this config; if any curve field has been set to null, this line throws
        // NullPointerException.
        copy.enterCurve = enterCurve.copy();
        copy.moveCurve = moveCurve.copy();
        copy.releaseCurve = releaseCurve.copy();
        copy.springCurve = springCurve.copy();
        copy.settleCurve = settleCurve.copy();
        copy.positionMin = positionMin;
        copy.positionMax = positionMax;
        copy.inertia = inertia;
        copy.strengthX = strengthX;
        copy.fadeStart = fadeStart;
        copy.fadeEnd = fadeEnd;
        copy.alphaMultiplier = alphaMultiplier;
        copy.tiltAmount = tiltAmount;
        copy.tiltMax = tiltMax;
        copy.startScale = startScale;
        copy.endScale = endScale;
        copy.overshootScale = overshootScale;
        copy.stretchFactor = stretchFactor;
        copy.blendMode = blendMode;
        copy.blurAmount = blurAmount;
        copy.shadowScale = shadowScale;
        copy.lightColor = lightColor;
        copy.glowRatio = glowRatio;
        copy.glowSpread = glowSpread;
        copy.edgeWidth = edgeWidth;
        copy.fillStyle = fillStyle;
        copy.speedFactor = speedFactor;
        copy.maxDistance = maxDistance;
        copy.angleOffset = angleOffset;
        copy.rotationSpeed = rotationSpeed;
        copy.scaleFactor = scaleFactor;
        copy.holdDuration = holdDuration;
        copy.strokeColor = strokeColor;
        copy.shine = shine;
        copy.maxStretch = maxStretch;
        return copy;
    }
    
    // ============ Getters ============
    
    public float getPeakAlpha() { return peakAlpha; }
    /**
     * Getters return fields as they are; the Curve getters hand out the same instance this config
     * holds, so writing into its values array changes this config too.
     */
    public int getColorIndex() { return colorIndex; }
    public float getTouchSlop() { return touchSlop; }
    public int getMaxPointerCount() { return maxPointerCount; }
    public boolean isEnabled() { return enabled; }
    public float getNightPeakAlpha() { return nightPeakAlpha; }
    public float getDayPeakAlpha() { return dayPeakAlpha; }
    public Mode getMode() { return mode; }
    public boolean isClipToBounds() { return clipToBounds; }
    public float getSpeedLimit() { return speedLimit; }
    public boolean isAutoHide() { return autoHide; }
    public float getSpreadRadius() { return spreadRadius; }
    public int getLayerCount() { return layerCount; }
    public float getInnerRatio() { return innerRatio; }
    public float getBaseRadius() { return baseRadius; }
    public long getDuration() { return duration; }
    public int getFadeInDuration() { return fadeInDuration; }
    public int getReleaseDuration() { return releaseDuration; }
    public int getExpandDuration() { return expandDuration; }
    public int getCollapseDuration() { return collapseDuration; }
    public Curve getEnterCurve() { return enterCurve; }
    public Curve getMoveCurve() { return moveCurve; }
    public Curve getReleaseCurve() { return releaseCurve; }
    public Curve getSpringCurve() { return springCurve; }
    public Curve getSettleCurve() { return settleCurve; }
    public float getPositionMin() { return positionMin; }
    public float getPositionMax() { return positionMax; }
    public float getInertia() { return inertia; }
    public float getStrengthX() { return strengthX; }
    public float getFadeStart() { return fadeStart; }
    public float getFadeEnd() { return fadeEnd; }
    public float getAlphaMultiplier() { return alphaMultiplier; }
    public float getTiltAmount() { return tiltAmount; }
    public float getTiltMax() { return tiltMax; }
    public float getStartScale() { return startScale; }
    public float getEndScale() { return endScale; }
    public float getOvershootScale() { return overshootScale; }
    public float getStretchFactor() { return stretchFactor; }
    public float getMaxStretch() { return maxStretch; }
    public int getBlendMode() { return blendMode; }
    public float getBlurAmount() { return blurAmount; }
    public float getShadowScale() { return shadowScale; }
    public float getGlowRatio() { return glowRatio; }
    public float getGlowSpread() { return glowSpread; }
    public float getEdgeWidth() { return edgeWidth; }
    public int getFillStyle() { return fillStyle; }
    public float getSpeedFactor() { return speedFactor; }
    public float getMaxDistance() { return maxDistance; }
    public float getAngleOffset() { return angleOffset; }
    public float getRotationSpeed() { return rotationSpeed; }
    public float getScaleFactor() { return scaleFactor; }
    public int getHoldDuration() { return holdDuration; }
    public int getStrokeColor() { return strokeColor; }
    public float getShine() { return shine; }

    // ============ Setters（链式调用）============
    
    public MiroZoConfig setMaxRadius(float v) { this.maxRadius = v; return this; }
    /**
     * Writes both peakAlpha and dayPeakAlpha even when nightMode is on, so in night mode the
     * active alpha becomes v while nightPeakAlpha stays unchanged.
     */
    public MiroZoConfig setPeakAlpha(float v) { this.peakAlpha = v; this.dayPeakAlpha = v; return this; }
    public MiroZoConfig setColorIndex(int v) { this.colorIndex = v; return this; }
    public MiroZoConfig setEnabled(boolean v) { this.enabled = v; return this; }
    /**
     * Selects peakAlpha from the stored pair: with defaults, setNightMode(true) sets peakAlpha to
     * 0.2 and setNightMode(false) to 0.8, replacing the initial 1.
     */
    public MiroZoConfig setNightMode(boolean v) { 
        this.nightMode = v; 
        this.peakAlpha = v ? nightPeakAlpha : dayPeakAlpha;
        return this; 
    }
    /**
     * Stores both values, then picks the one for the current mode; with nightMode true,
     * setPeakAlphas(0.9f, 0.3f) leaves peakAlpha at 0.3.
     */
    public MiroZoConfig setPeakAlphas(float dayAlpha, float nightAlpha) {
        this.dayPeakAlpha = dayAlpha;
        this.nightPeakAlpha = nightAlpha;
        this.peakAlpha = nightMode ? nightAlpha : dayAlpha;
        return this;
    }
    public MiroZoConfig setMode(Mode v) { this.mode = v; return this; }
    public MiroZoConfig setClipToBounds(boolean v) { this.clipToBounds = v; return this; }
    /**
     * Floors the value at 1, so 0.5 becomes 1; a NaN argument passes through, because Math.max
     * returns NaN.
     */
    public MiroZoConfig setSpeedLimit(float v) { this.speedLimit = Math.max(1f, v); return this; }
    public MiroZoConfig setAttachToView(boolean v) { this.attachToView = v; return this; }
    /**
     * layerCount is stored unchecked, so 0 or negative values are kept as given.
     */
    public MiroZoConfig setAutoHideLayers(boolean v, int layerCount) {
        this.autoHide = v; this.layerCount = layerCount; return this;
    }
    /**
     * Negative values become 0.
     */
    public MiroZoConfig setSpreadRadius(float v) { this.spreadRadius = Math.max(0, v); return this; }
    /**
     * Clamps to 0-1, so 1.4 becomes 1 and -0.2 becomes 0.
     */
    public MiroZoConfig setInnerRatio(float v) { this.innerRatio = Math.max(0, Math.min(1f, v)); return this; }
    public MiroZoConfig setBaseRadius(float v) { this.baseRadius = Math.max(0, v); return this; }
    /**
     * Floors the long duration at 0; the int duration setters below do the same for their fields.
     */
    public MiroZoConfig setDuration(long v) { this.duration = Math.max(0, v); return this; }
    public MiroZoConfig setFadeInDuration(int v) { this.fadeInDuration = Math.max(0, v); return this; }
    public MiroZoConfig setReleaseDuration(int v) { this.releaseDuration = Math.max(0, v); return this; }
    public MiroZoConfig setExpandDuration(int v) { this.expandDuration = Math.max(0, v); return this; }
    public MiroZoConfig setCollapseDuration(int v) { this.collapseDuration = Math.max(0, v); return this; }
    /**
     * Replaces enterCurve with a new spring Curve instead of editing the old one, so references
     * obtained earlier through getEnterCurve keep the previous values.
     */
    public MiroZoConfig setEnterCurve(float stiffness, float damping, float mass) {
        this.enterCurve = Curve.spring(stiffness, damping, mass);
        return this;
    }
    /**
     * The four bezier control values are stored without range checks.
     */
    public MiroZoConfig setMoveCurve(float x1, float y1, float x2, float y2) {
        this.moveCurve = Curve.bezier(x1, y1, x2, y2);
        return this;
    }
    public MiroZoConfig setReleaseCurve(float x1, float y1, float x2, float y2) {
        this.releaseCurve = Curve.bezier(x1, y1, x2, y2);
        return this;
    }
    public MiroZoConfig setSpringCurve(float stiffness, float damping, float mass) {
        this.springCurve = Curve.spring(stiffness, damping, mass);
        return this;
    }
    public MiroZoConfig setPositionMin(float v) { this.positionMin = Math.max(0, Math.min(1, v)); return this; }
    public MiroZoConfig setPositionMax(float v) { this.positionMax = Math.max(0, Math.min(1, v)); return this; }
    public MiroZoConfig setInertia(float v) { this.inertia = Math.max(0, Math.min(1, v)); return this; }
    public MiroZoConfig setStrengthX(float v) { this.strengthX = Math.max(0, Math.min(1, v)); return this; }
    public MiroZoConfig setFadeStart(float v) { this.fadeStart = Math.max(0, Math.min(1, v)); return this; }
    public MiroZoConfig setFadeEnd(float v) { this.fadeEnd = Math.max(0, Math.min(1, v)); return this; }
    public MiroZoConfig setAlphaMultiplier(float v) { this.alphaMultiplier = Math.max(0, Math.min(1, v)); return this; }
    public MiroZoConfig setTiltAmount(float v) { this.tiltAmount = Math.max(0, Math.min(1, v)); return this; }
    public MiroZoConfig setTiltMax(float v) { this.tiltMax = Math.max(0, Math.min(1, v)); return this; }
    /**
     * Clamps to 1-3, so 0.5 becomes 1 and 4 becomes 3.
     */
    public MiroZoConfig setStartScale(float v) { this.startScale = Math.max(1, Math.min(3, v)); return this; }
    public MiroZoConfig setStretchFactor(float v) { this.stretchFactor = Math.max(0.1f, Math.min(4f, v)); return this; }
    public MiroZoConfig setMaxStretch(float v) { this.maxStretch = Math.max(1f, Math.min(2f, v)); return this; }
    public MiroZoConfig setBlendMode(int v) { this.blendMode = Math.max(0, Math.min(2, v)); return this; }
    public MiroZoConfig setBlurAmount(float v) { this.blurAmount = Math.max(0, Math.min(1, v)); return this; }
    public MiroZoConfig setShadowScale(float v) { this.shadowScale = Math.max(1, Math.min(3, v)); return this; }
    public MiroZoConfig setLightColor(int v) { this.lightColor = v; return this; }
    public MiroZoConfig setGlowRatio(float v) { this.glowRatio = Math.max(0, Math.min(0.9f, v)); return this; }
    public MiroZoConfig setGlowSpread(float v) { this.glowSpread = Math.max(0, Math.min(0.5f, v)); return this; }
    public MiroZoConfig setEdgeWidth(float v) { this.edgeWidth = Math.max(0, Math.min(0.5f, v)); return this; }
    public MiroZoConfig setFillStyle(int v) { this.fillStyle = Math.max(0, Math.min(1, v)); return this; }
    public MiroZoConfig setSpeedFactor(float v) { this.speedFactor = Math.max(0.5f, Math.min(3.0f, v)); return this; }
    public MiroZoConfig setMaxDistance(float v) { this.maxDistance = Math.max(0, v); return this; }
    public MiroZoConfig setAngleOffset(float v) { this.angleOffset = Math.max(0, Math.min(3.0f, v)); return this; }
    public MiroZoConfig setRotationSpeed(float v) { this.rotationSpeed = v; return this; }
    public MiroZoConfig setScaleFactor(float v) { this.scaleFactor = v; return this; }
    public MiroZoConfig setHoldDuration(int v) { this.holdDuration = Math.max(0, v); return this; }
    public MiroZoConfig setStrokeColor(int v) { this.strokeColor = v; return this; }
    public MiroZoConfig setShine(float v) { this.shine = Math.max(0, Math.min(1, v)); return this; }

    public MiroZoConfig setRingThickness(float v) { this.ringThickness = v; return this; }
    public MiroZoConfig setRingRadius(float v) { this.ringRadius = v; return this; }
    public MiroZoConfig setStartRed(int v) { this.startRed = v; return this; }
    public MiroZoConfig setStartGreen(int v) { this.startGreen = v; return this; }
    public MiroZoConfig setStartBlue(int v) { this.startBlue = v; return this; }
    public MiroZoConfig setRingAlpha(float v) { this.ringAlpha = v; return this; }
    public MiroZoConfig setRingSegments(int v) { this.ringSegments = v; return this; }
    public MiroZoConfig setEndRed(int v) { this.endRed = v; return this; }
    public MiroZoConfig setEndGreen(int v) { this.endGreen = v; return this; }
    public MiroZoConfig setEndBlue(int v) { this.endBlue = v; return this; }
    public MiroZoConfig setSweepRatio(float v) { this.sweepRatio = v; return this; }
    public MiroZoConfig setSweepCount(int v) { this.sweepCount = v; return this; }
    public MiroZoConfig setInnerRed(int v) { this.innerRed = v; return this; }
    public MiroZoConfig setInnerGreen(int v) { this.innerGreen = v; return this; }
    public MiroZoConfig setInnerBlue(int v) { this.innerBlue = v; return this; }
    public MiroZoConfig setInnerAlpha(float v) { this.innerAlpha = v; return this; }
    public MiroZoConfig setShadowAlpha(int v) { this.shadowAlpha = v; return this; }
    public MiroZoConfig setShadowSpread(float v) { this.shadowSpread = v; return this; }
    public MiroZoConfig setGlowAlpha(int v) { this.glowAlpha = v; return this; }

    /**
     * Immutable description of an easing curve. type decides which fields mean anything: BEZIER
     * uses values, and SPRING uses stiffness, damping and mass.
     */
    public static final class Curve {
        public enum CurveType { BEZIER, SPRING }
        public final CurveType type;
        /**
         * Holds x1, y1, x2, y2 for BEZIER and is null for SPRING; the reference is final, but its
         * elements can still be written.
         */
        public final float[] values;
        public final float stiffness;
        public final float damping;
        public final float mass;
        
        /**
         * Stores the given array reference without copying it, so later writes by the caller show
         * up in this Curve.
         */
        public Curve(CurveType type, float[] values, float stiffness, float damping, float mass) {
            this.type = type;
            this.values = values;
            this.stiffness = stiffness;
            this.damping = damping;
            this.mass = mass;
        }
        
        /**
         * Spring fields are set to zero, so readers must branch on type rather than on those
         * values.
         */
        public static Curve bezier(float x1, float y1, float x2, float y2) {
            return new Curve(CurveType.BEZIER, new float[]{x1, y1, x2, y2}, 0f, 0f, 0f);
        }
        
        /**
         * values stays null here, so code that indexes values must first check that type is
         * BEZIER.
         */
        public static Curve spring(float stiffness, float damping, float mass) {
            return new Curve(CurveType.SPRING, null, stiffness, damping, mass);
        }
        
        public Curve copy() {
            // Clones the array, when present, so the copy and the original do not share control
            // points.
            return new Curve(type, values != null ? values.clone() : null, stiffness, damping, mass);
        }
    }
    
    // ============ 工具方法 ============
    
    /**
     * 转换为 VibrancyUtils.MaterialParams
     */
    public VibrancyUtils.MaterialParams toRippleStyle() {
        // Builds a new MaterialParams on each call, using only the ring, sweep, inner and shadow
        // fields; none of the other settings reach it.
        VibrancyUtils.MaterialParams style = new VibrancyUtils.MaterialParams();
        
        // 第一遮罩层 (RING)
        style.blurRadius = ringThickness;
        style.saturation = ringRadius;
        // Color.rgb produces a fully opaque colour; transparency comes only from the separate
        // opacity field.
        style.mask1Color = Color.rgb(startRed, startGreen, startBlue);
        style.mask1Opacity = ringAlpha;
        style.mask1Fusion = ringSegments;
        
        // 第二遮罩层 (SWEEP)
        style.mask2Color = Color.rgb(endRed, endGreen, endBlue);
        style.mask2Opacity = sweepRatio;
        style.mask2Fusion = sweepCount;
        
        // 第三遮罩层 (INNER)
        style.mask3Color = Color.rgb(innerRed, innerGreen, innerBlue);
        style.mask3Opacity = innerAlpha;
        style.mask3Fusion = shadowAlpha;
        
        // 第四遮罩层 (SHADOW)
        style.finalOpacity = shadowSpread;
        style.finalFusion = glowAlpha;
        
        // The returned object does not change when this config is edited afterwards; call this
        // again to pick up changes.
        return style;
    }
    
    @Override
    public String toString() {
        // Prints only five fields, so two configs with the same string can still differ in every
        // other setting.
        return "MiroZoConfig{" +
                "maxRadius=" + maxRadius +
                ", peakAlpha=" + peakAlpha +
                ", touchSlop=" + touchSlop +
                ", maxPointerCount=" + maxPointerCount +
                ", isNightMode=" + nightMode +
                '}';
    }
}
