/*
 * Holds the parameters of one view's shadow as public mutable fields, read by the delegate that
 * draws it. ShadowConfigBuilder fills a single instance and build() hands out a copy. forView and
 * copy make further copies, for example one per target view. Unset values are marked by sentinels
 * such as -1 and Integer.MIN_VALUE. resolved is the one field that copy() does not carry, so every
 * copy starts out unresolved.
 */
package app.tornevan;

import android.view.View;

import java.util.Objects;

/**
 * 阴影配置参数
 * <p>
 * Built with {@link ShadowConfigBuilder} and read by {@link ShadowEffectDelegate}. Values left at
 * their defaults (-1, Integer.MIN_VALUE, 0xff000000) make the delegate use its own defaults.
 */
public class ShadowConfig {

    /** 目标 View */
    public View visible;
    /** 是否绘制阴影 */
    public boolean blurRadius4 = true;
    /** 形状类型: 1 矩形, 2 圆角矩形, 3 椭圆 */
    public int shapeType = 2;
    /** 绘制顺序 */
    public int drawOrder = 0;
    /** 圆角半径 */
    public float innerType = 0;
    /** 形状区域, 未设置时使用 View 尺寸 */
    public float centerX = -1;
    public float centerY = -1;
    public float width = -1;
    public float height = -1;
    /**
     * The offset fields use Integer.MIN_VALUE, not -1, as their unset sentinel, so that -1 stays
     * usable as a real offset.
     */
    public float centerOffsetX = Integer.MIN_VALUE;
    public float centerOffsetY = Integer.MIN_VALUE;
    public float offsetX = Integer.MIN_VALUE;
    public float offsetY = Integer.MIN_VALUE;
    /**
     * The scalar parameters from here on use -1 as their unset sentinel, and the builder stores
     * them unchecked.
     */
    public float radius = -1;
    public float elevation = -1;
    public int color = 0xff000000;
    public int secondaryColor = 0xff000000;
    public float rotation = -1;
    public float blur = -1;
    public float spread = -1;
    public float scale = -1;
    public float depth = -1;
    public float alpha = -1;
    /**
     * Feature flags: only edgeEnabled starts on, and the builder can flip each one.
     */
    public boolean clipEnabled = false;
    public boolean highQuality = false;
    public float glowSpread = -1;
    public float stretch = -1;
    public float innerRadius = -1;
    public boolean innerEnabled = false;
    public boolean edgeEnabled = true;
    public boolean tintEnabled = false;
    public int innerStrokeStyle = 3;
    /** 参数是否已应用到阴影代理 */
    public boolean resolved = false;

    /**
     * Returns true only for shapeType 1, 2 or 3, so a builder call with type 0 or 4 turns the
     * shadow off. It does not read the blurRadius4 draw flag.
     */
    public boolean hasShadow() {
        return shapeType >= 1 && shapeType <= 3;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    /** 返回以 view 为目标的副本 */
    public ShadowConfig forView(View view) {
        // The original stays unchanged. The copy has the new target and, like every copy, resolved
        // false.
        ShadowConfig copy = copy();
        copy.visible = view;
        return copy;
    }

    /**
     * The copy is shallow, so the target View is shared, not cloned. A newly added field must be
     * copied here and compared in equals, or copies and comparisons will silently drop it.
     */
    public ShadowConfig copy() {
        ShadowConfig c = new ShadowConfig();
        c.visible = visible;
        c.blurRadius4 = blurRadius4;
        c.shapeType = shapeType;
        c.drawOrder = drawOrder;
        c.innerType = innerType;
        c.centerX = centerX;
        c.centerY = centerY;
        c.width = width;
        c.height = height;
        c.centerOffsetX = centerOffsetX;
        c.centerOffsetY = centerOffsetY;
        c.offsetX = offsetX;
        c.offsetY = offsetY;
        c.radius = radius;
        c.elevation = elevation;
        c.color = color;
        c.secondaryColor = secondaryColor;
        c.rotation = rotation;
        c.blur = blur;
        c.spread = spread;
        c.scale = scale;
        c.depth = depth;
        c.alpha = alpha;
        c.clipEnabled = clipEnabled;
        c.highQuality = highQuality;
        c.glowSpread = glowSpread;
        c.stretch = stretch;
        c.innerRadius = innerRadius;
        c.innerEnabled = innerEnabled;
        c.edgeEnabled = edgeEnabled;
        c.tintEnabled = tintEnabled;
        c.innerStrokeStyle = innerStrokeStyle;
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShadowConfig)) return false;
        ShadowConfig c = (ShadowConfig) o;
        // The view is compared by identity, the floats with ==. resolved is left out, so a
        // resolved config still equals its unresolved copy.
        return visible == c.visible && blurRadius4 == c.blurRadius4 && shapeType == c.shapeType
                && drawOrder == c.drawOrder && innerType == c.innerType && centerX == c.centerX
                && centerY == c.centerY && width == c.width && height == c.height
                && centerOffsetX == c.centerOffsetX && centerOffsetY == c.centerOffsetY
                && offsetX == c.offsetX && offsetY == c.offsetY && radius == c.radius
                && elevation == c.elevation && color == c.color && secondaryColor == c.secondaryColor
                && rotation == c.rotation && blur == c.blur && spread == c.spread && scale == c.scale
                && depth == c.depth && alpha == c.alpha && clipEnabled == c.clipEnabled
                && highQuality == c.highQuality && glowSpread == c.glowSpread && stretch == c.stretch
                && innerRadius == c.innerRadius && innerEnabled == c.innerEnabled
                && edgeEnabled == c.edgeEnabled && tintEnabled == c.tintEnabled
                && innerStrokeStyle == c.innerStrokeStyle;
    }

    @Override
    public int hashCode() {
        // Only a subset of the fields that equals compares is hashed, so configs differing only in
        // drawOrder, rotation or the flags share a hash.
        return Objects.hash(visible, shapeType, innerType, centerX, centerY, width, height,
                offsetX, offsetY, radius, color, secondaryColor, blur, spread, alpha);
    }

    /**
     * Each setter mutates the one public config and returns this for chaining. Later calls
     * overwrite earlier ones that write the same field.
     */
    public static class ShadowConfigBuilder {
        public final ShadowConfig config = new ShadowConfig();

        /** 以 View 自身尺寸的圆角矩形为阴影区域 */
        public ShadowConfigBuilder target(View view, float cornerRadius) {
            // Sets the shape and corner radius but not the area fields, which keep whatever
            // earlier calls set (-1 on a fresh builder).
            config.visible = view;
            config.shapeType = 2;
            config.innerType = cornerRadius;
            return this;
        }

        /**
         * The four edges are stored as given into centerX, centerY, width and height. For example,
         * shape(1, 0, 0, 100, 50) leaves width 100 and height 50. type is not checked.
         */
        public ShadowConfigBuilder shape(int type, float left, float top, float right, float bottom) {
            config.shapeType = type;
            config.centerX = left;
            config.centerY = top;
            config.width = right;
            config.height = bottom;
            return this;
        }

        public ShadowConfigBuilder rect(float left, float top, float right, float bottom) {
            return shape(1, left, top, right, bottom);
        }

        public ShadowConfigBuilder roundRect(float left, float top, float right, float bottom, float cornerRadius) {
            // The radius is written before delegating; shape never touches innerType, so the value
            // survives.
            config.innerType = cornerRadius;
            return shape(2, left, top, right, bottom);
        }

        public ShadowConfigBuilder oval(float left, float top, float right, float bottom) {
            return shape(3, left, top, right, bottom);
        }

        public ShadowConfigBuilder radius(float cornerRadius) {
            // Writes innerType, the same field that target and roundRect write, so the last of
            // these calls wins.
            config.innerType = cornerRadius;
            return this;
        }

        public ShadowConfigBuilder offset(float x, float y) {
            config.offsetX = x;
            config.offsetY = y;
            return this;
        }

        public ShadowConfigBuilder outerRadius(float radius) {
            // Writes the radius field; the corner radius lives in innerType instead.
            config.radius = radius;
            return this;
        }

        public ShadowConfigBuilder innerRadius(float radius) {
            config.innerRadius = radius;
            return this;
        }

        public ShadowConfigBuilder tile(int color, int secondaryColor) {
            config.color = color;
            config.secondaryColor = secondaryColor;
            return this;
        }

        public ShadowConfigBuilder spread(float spread) {
            config.spread = spread;
            return this;
        }

        public ShadowConfigBuilder blurRadius(float blur) {
            config.blur = blur;
            return this;
        }

        public ShadowConfigBuilder glowRadius(float radius) {
            // Writes blur, just as blurRadius does, so whichever of the two is called later
            // decides the value.
            config.blur = radius;
            return this;
        }

        public ShadowConfigBuilder glowSpread(float spread) {
            config.glowSpread = spread;
            return this;
        }

        public ShadowConfigBuilder stretch(float stretch) {
            config.stretch = stretch;
            return this;
        }

        public ShadowConfigBuilder intensity(float intensity) {
            // The intensity is kept in the depth field.
            config.depth = intensity;
            return this;
        }

        public ShadowConfigBuilder alpha(float alpha) {
            config.alpha = alpha;
            return this;
        }

        public ShadowConfigBuilder scale(float scaleX, float scaleY) {
            // Only one scale is kept: the larger axis. For example, scale(1.2f, 0.8f) stores 1.2.
            config.scale = Math.max(scaleX, scaleY);
            return this;
        }

        public ShadowConfigBuilder innerEnabled(boolean enabled) {
            config.innerEnabled = enabled;
            return this;
        }

        public ShadowConfigBuilder edgeEnabled(boolean enabled) {
            config.edgeEnabled = enabled;
            return this;
        }

        public ShadowConfigBuilder tintEnabled(boolean enabled) {
            config.tintEnabled = enabled;
            return this;
        }

        public ShadowConfigBuilder innerStrokeStyle(int style) {
            config.innerStrokeStyle = style;
            return this;
        }

        public ShadowConfigBuilder shadowEnabled(boolean enabled) {
            // blurRadius4 is the draw-shadow flag, and it starts true.
            config.blurRadius4 = enabled;
            return this;
        }

        public ShadowConfig build() {
            // Returns a copy, so the builder can keep being changed and reused. For example,
            // build(), then offset(2, 2), then build() again yields two independent configs.
            return config.copy();
        }
    }
}
