/*
 * Draws a panel effect in three layers, a flat fill and then two blurred ring-shaped shadows from
 * the glow and bevel settings, all clipped to the panel outline. setFlags picks one of eight
 * static presets from three booleans, copies it and applies the composite debug overrides when any
 * exist, then pushes colors, alphas and blend modes into the paints through updatePaints.
 * setParams stores size, insets and corner shape, rebuilds the clip path and sets the scale that
 * multiplies every shadow offset, spread and blur. draw returns early until setFlags has given it
 * a style. The paths, rects and blur filters are reused fields, rewritten on every drawShadow
 * call.
 */
package app.timeline;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemProperties;

import diag.FloatLog;
import app.lighteffect6.LightEffect;
import app.diag.RenderLog;
import app.vibrancy.PathUtils;
import render.DrawNodes;
import app.util2.SquircleUtils;
import text.FloatConcat;

public class TimelineFullDrawHelper implements LightEffect {
    /**
     * Read once when the class loads; when true, updatePaints makes all three layers opaque red
     * while the blend modes still follow the style.
     */
    public static final boolean debugEnabled = SystemProperties.getBoolean("persist.vivo.systemlighteffect.debugTimeline", false);

    public final Paint fillPaint;
    public final Paint innerPaint;
    public final Paint outerPaint;
    public final Paint maskPaint;
    /**
     * Draws the fill with fillPaint; setParams gives it its size, corner radius and corner mode.
     */
    public final DrawNodes.RoundRectNode drawer;
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public float width;
    public float height;
    public float radius;
    public float insetLeft;
    public float insetTop;
    public float insetRight;
    public float insetBottom;

    /**
     * Stays 1.0 until setParams sets 0.65 or the override's scale factor.
     */
    public float scale = 1.0f;
    public boolean useCustomCorners;

    public final Path outerPath = new Path();
    public final Path innerPath = new Path();
    public final Path outlinePath = new Path();
    public final Path differencePath = new Path();
    public final RectF shapeBounds = new RectF();
    public final RectF innerBounds = new RectF();
    public final RectF outerBounds = new RectF();
    /**
     * Each blur filter is cached with the sigma it was built for; -1 means none is built yet and
     * never matches a real sigma, since filters are only built when the blur is positive.
     */
    public BlurMaskFilter outerBlurFilter;
    public float outerBlurRadius = -1;
    public BlurMaskFilter innerBlurFilter;
    public float innerBlurRadius = -1;
    /**
     * Mirrors isSmoothCorner from setParams; with useCustomCorners it picks the path builder in
     * drawShadow.
     */
    public boolean rounded = true;
    public float cornerRadius = 0.0f;

    public TimelineLayerStyle style;

    /**
     * Keeps only the RGB of the three colors, since alpha comes from the separate fields. Both X
     * offsets and both spreads are zero, bevelFilter is fixed at 1 (PLUS in updatePaints), and
     * blendMode becomes glowFilter; the end-fill fields keep their defaults.
     */
    public static TimelineLayerStyle createStyle(int fillColor, float fillAlpha, int fillFilter,
                                                  int bevelColor, float bevelAlpha, float bevelOffsetY, float bevelRadius,
                                                  int glowColor, float glowAlpha, float glowOffsetY, float glowRadius,
                                                  int blendMode) {
        TimelineLayerStyle s = new TimelineLayerStyle();
        s.fillColor = Color.rgb(Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor));
        s.fillAlpha = fillAlpha;
        s.fillFilter = fillFilter;
        s.bevelColor = Color.rgb(Color.red(bevelColor), Color.green(bevelColor), Color.blue(bevelColor));
        s.bevelAlpha = bevelAlpha;
        s.bevelOffsetX = 0;
        s.bevelOffsetY = bevelOffsetY;
        s.bevelRadius = bevelRadius;
        s.bevelSpread = 0;
        s.bevelFilter = 1;
        s.glowColor = Color.rgb(Color.red(glowColor), Color.green(glowColor), Color.blue(glowColor));
        s.glowAlpha = glowAlpha;
        s.glowOffsetX = 0;
        s.glowOffsetY = glowOffsetY;
        s.glowRadius = glowRadius;
        s.glowSpread = 0;
        s.glowFilter = blendMode;
        return s;
    }

    /**
     * Field-by-field copy so overrides can be applied without changing the shared static presets.
     */
    public static TimelineLayerStyle copyStyle(TimelineLayerStyle src) {
        TimelineLayerStyle s = new TimelineLayerStyle();
        s.fillColor = src.fillColor;
        s.fillAlpha = src.fillAlpha;
        s.fillFilter = src.fillFilter;
        s.fillEndEnabled = src.fillEndEnabled;
        s.fillEndAlpha = src.fillEndAlpha;
        s.bevelColor = src.bevelColor;
        s.bevelAlpha = src.bevelAlpha;
        s.bevelOffsetX = src.bevelOffsetX;
        s.bevelOffsetY = src.bevelOffsetY;
        s.bevelRadius = src.bevelRadius;
        s.bevelSpread = src.bevelSpread;
        s.bevelFilter = src.bevelFilter;
        s.glowColor = src.glowColor;
        s.glowAlpha = src.glowAlpha;
        s.glowOffsetX = src.glowOffsetX;
        s.glowOffsetY = src.glowOffsetY;
        s.glowRadius = src.glowRadius;
        s.glowSpread = src.glowSpread;
        s.glowFilter = src.glowFilter;
        return s;
    }

    /**
     * Sets the end-fill flag and alpha on s itself and returns the same object, so it can wrap
     * createStyle in the preset initializers.
     */
    public static TimelineLayerStyle applyOutline(TimelineLayerStyle s, int outlineColor, float outlineAlpha) {
        s.fillEndEnabled = true;
        Color.rgb(Color.red(outlineColor), Color.green(outlineColor), Color.blue(outlineColor));
        s.fillEndAlpha = outlineAlpha;
        return s;
    }

    /**
     * o must be non-null; null fields keep the style's value. scaleFactor is not applied here, as
     * setParams reads it directly.
     */
    public static void applyOverrides(TimelineLayerStyle s, TimelineDebugSettings.TimelineEffectOverrides o) {
        if (o.fillColor != null) {
            s.fillColor = o.fillColor;
        }
        if (o.fillAlpha != null) {
            s.fillAlpha = o.fillAlpha;
        }
        if (o.fillEndAlpha != null) {
            s.fillEndAlpha = o.fillEndAlpha;
        }
        if (o.bevelFilter != null) {
            s.bevelFilter = o.bevelFilter;
        }
        if (o.glowFilter != null) {
            s.glowFilter = o.glowFilter;
        }
        if (o.bevelColor != null) {
            s.bevelColor = o.bevelColor;
        }
        if (o.bevelAlpha != null) {
            s.bevelAlpha = o.bevelAlpha;
        }
        if (o.bevelOffsetX != null) {
            s.bevelOffsetX = o.bevelOffsetX;
        }
        if (o.bevelOffsetY != null) {
            s.bevelOffsetY = o.bevelOffsetY;
        }
        if (o.bevelRadius != null) {
            s.bevelRadius = o.bevelRadius;
        }
        if (o.bevelSpread != null) {
            s.bevelSpread = o.bevelSpread;
        }
        if (o.glowColor != null) {
            s.glowColor = o.glowColor;
        }
        if (o.glowAlpha != null) {
            s.glowAlpha = o.glowAlpha;
        }
        if (o.glowOffsetX != null) {
            s.glowOffsetX = o.glowOffsetX;
        }
        if (o.glowOffsetY != null) {
            s.glowOffsetY = o.glowOffsetY;
        }
        if (o.glowRadius != null) {
            s.glowRadius = o.glowRadius;
        }
        if (o.glowSpread != null) {
            s.glowSpread = o.glowSpread;
        }
        if (o.fillFilter != null) {
            s.fillFilter = o.fillFilter;
        }
    }

    public static OverridesPlaceholder getOverrides() {
        return null;
    }

    public abstract static class OverridesPlaceholder {
    }

    /**
     * Arguments follow createStyle's order; e.g. presetPrimaryLight has fill alpha 0.15 with fill
     * filter 2 (MULTIPLY in updatePaints), and a glow offset -30 on Y with radius 35 and blend 1
     * (PLUS).
     */
    public static final TimelineLayerStyle presetPrimaryLight =
            applyOutline(createStyle(0x000000, 0.15f, 2, 0xCCDDFF, 0.20f, -5f, 16f, 0x73A2FF, 0.13f, -30f, 35f, 1), 0x000000, 0.15f);
    public static final TimelineLayerStyle presetPrimaryDim =
            applyOutline(createStyle(0x000000, 0.08f, 2, 0xFFF9F2, 0.20f, 6.5f, 16f, 0xFFF4E6, 0.06f, 30f, 50f, 1), 0x000000, 0.08f);
    public static final TimelineLayerStyle presetSecondaryLight =
            applyOutline(createStyle(0x000000, 0.05f, 2, 0xFFFFFF, 0.12f, 2f, 4f, 0xB2C6FF, 0.10f, -5f, 15f, 1), 0x000000, 0f);
    public static final TimelineLayerStyle presetSecondaryGlow =
            applyOutline(createStyle(0x000000, 0.05f, 2, 0xFFFFFF, 0.15f, 2f, 4f, 0xFFEACC, 0.10f, 4f, 20f, 1), 0x000000, 0f);

    /**
     * The compact presets pass 0 as the last argument, so their glow draws with SRC_OVER instead
     * of PLUS.
     */
    public static final TimelineLayerStyle presetCompactStrong =
            applyOutline(createStyle(0x000000, 0.03f, 2, 0xE6EBFF, 0.25f, -7f, 22f, 0x99B3FF, 0.18f, -20f, 40f, 0), 0x000000, 0.03f);
    public static final TimelineLayerStyle presetCompactSoft =
            applyOutline(createStyle(0x000000, 0.015f, 2, 0xFFFFFF, 0.25f, 6f, 17f, 0xFFEACC, 0.15f, 20f, 40f, 0), 0x000000, 0.015f);

    public static final TimelineLayerStyle presetAltLight =
            applyOutline(createStyle(0x000000, 0.03f, 2, 0xFFFFFF, 0.10f, 2f, 3f, 0xB2C6FF, 0.15f, -4f, 15f, 1), 0x000000, 0f);
    public static final TimelineLayerStyle presetAltDefault =
            applyOutline(createStyle(0xFFFFFF, 0.10f, 0, 0xFFFFFF, 0.10f, 2f, 3f, 0xFFEACC, 0.08f, 4f, 14f, 1), 0xFFFFFF, 0f);

    /**
     * Loads the debug overrides before the first setFlags can ask for them; context must be
     * non-null. No style is set yet, so draw does nothing until setFlags runs.
     */
    public TimelineFullDrawHelper(Context context) {
        TimelineDebugSettings.init(context.getApplicationContext());
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.drawer = new DrawNodes.RoundRectNode(this.fillPaint);
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.maskPaint.setBlendMode(BlendMode.DST_IN);
    }

    @Override
    public final void setFlags(boolean isPrimary, boolean isLightWallpaper, boolean useFirstChannelStyle) {
        // useFirstChannelStyle chooses the primary and secondary presets over the compact and alt
        // ones, then isPrimary and isLightWallpaper narrow it down; e.g. (true, false, true) gives
        // presetPrimaryDim.
        TimelineLayerStyle preset = useFirstChannelStyle
                ? (isPrimary ? (isLightWallpaper ? presetPrimaryLight : presetPrimaryDim)
                : (isLightWallpaper ? presetSecondaryLight : presetSecondaryGlow))
                : (isPrimary ? (isLightWallpaper ? presetCompactStrong : presetCompactSoft)
                : (isLightWallpaper ? presetAltLight : presetAltDefault));
        // Always the composite overrides, whatever the flags.
        TimelineDebugSettings.TimelineEffectOverrides override = TimelineDebugSettings.getStyle(true);
        getOverrides();
        if (override == null) {
            // Here style is the shared static preset itself, so writing to its fields would change
            // it for every instance.
            style = preset;
        } else {
            style = copyStyle(preset);
            if (override != null) {
                applyOverrides(style, override);
            }
        }
        updatePaints();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (style == null) return;
        // Example: width 100 with insetLeft 60 and insetRight 40 gives cx 60 and cr 60, so nothing
        // is drawn.
        float cx = insetLeft;
        float cy = insetTop;
        float cr = width - insetRight;
        float cb = height - insetBottom;
        if (cr <= cx || cb <= cy) return;
        canvas.save();
        // Clip before translating, because clipPath is built in untranslated coordinates from the
        // insets, while shapeBounds starts at 0,0 in the translated space.
        canvas.clipPath(clipPath);
        canvas.translate(cx, cy);
        // Order matters: fill first, then the glow ring with innerPaint, then the bevel ring with
        // outerPaint, each blending over what came before; restore undoes both the clip and the
        // translate.
        drawer.draw(canvas);
        drawShadow(canvas, innerPaint, style.glowOffsetX, style.glowOffsetY, style.glowRadius, style.glowSpread);
        drawShadow(canvas, outerPaint, style.bevelOffsetX, style.bevelOffsetY, style.bevelRadius, style.bevelSpread);
        canvas.restore();
    }

    @Override
    public final void setParams(float w, float h, float r,
                                float left, float top, float right, float bottom,
                                boolean isSmoothCorner, boolean hasShapeMask, boolean shouldClip) {
        // Non-positive sizes are ignored and the previous geometry stays; insets larger than the
        // size give a negative child size, which draw then skips.
        if (w <= 0 || h <= 0) {
            RenderLog.debug("TimelineFullDrawHelper", "onShapeChanged: skip, invalid size " + w + "x" + h);
            return;
        }
        width = w;
        height = h;
        radius = r;
        insetLeft = left;
        insetTop = top;
        insetRight = right;
        insetBottom = bottom;
        useCustomCorners = hasShapeMask;
        float childW = w - left - right;
        float childH = h - top - bottom;
        TimelineDebugSettings.TimelineEffectOverrides override = TimelineDebugSettings.getStyle(true);
        // The override factor is clamped to at least 0.01, so 0 or a negative value gives 0.01;
        // with the default 0.65 a glow offset of -30 becomes -19.5.
        if (override != null && override.scaleFactor != null) {
            scale = Math.max(0.01f, override.scaleFactor);
        } else {
            scale = 0.65f;
        }

        // Without shouldClip the previous clip path is kept; it stays empty until a call with
        // shouldClip true.
        if (shouldClip) {
            bounds.set(left, top, w - right, h - bottom);
            clipPath.reset();
            // A shape mask wins over smooth corners and gets a squircle; a plain rounded rect is
            // used only when neither is set.
            if (isSmoothCorner && !hasShapeMask) {
                PathUtils.buildSmoothRect(clipPath, bounds.left, bounds.top, bounds.right, bounds.bottom,
                        this.radius, this.radius, this.radius, this.radius);
            } else if (hasShapeMask) {
                SquircleUtils.addSquircle(bounds.left, bounds.top, bounds.right, bounds.bottom, radius, clipPath);
            } else {
                clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
            }
        }
        drawer.setUseNativeRoundRect(isSmoothCorner);
        drawer.setSize(childW, childH);
        drawer.setCornerRadius(r, r);
        rounded = isSmoothCorner;
        cornerRadius = r;
        shapeBounds.set(0, 0, childW, childH);
        if (style != null) updatePaints();
        FloatLog.debug(FloatConcat.concat("onShapeChanged: size=", w, "x", h, " radius=").append(r).append(" scale="),
                scale, "TimelineFullDrawHelper");
    }

    public final void updatePaints() {
        if (style == null) return;
        // Alpha is applied separately below, so debug red is opaque only because its alpha is
        // forced to 1.0.
        int fillColor = debugEnabled ? 0xFFFF0000 : style.fillColor;
        int innerColor = debugEnabled ? 0xFFFF0000 : style.glowColor;
        int outerColor = debugEnabled ? 0xFFFF0000 : style.bevelColor;
        float fillAlpha = debugEnabled ? 1.0f : style.fillAlpha;
        float innerAlpha = debugEnabled ? 1.0f : style.glowAlpha;
        float outerAlpha = debugEnabled ? 1.0f : style.bevelAlpha;
        fillPaint.setShader(null);
        // setColor replaces alpha with the color's top byte, which is zero for createStyle colors,
        // so setAlpha must follow it. The float is truncated after scaling: 0.15 × 255 = 38.25
        // gives 38.
        fillPaint.setColor(fillColor);
        fillPaint.setAlpha((int) (fillAlpha * 255f));
        innerPaint.setShader(null);
        innerPaint.setColor(innerColor);
        innerPaint.setAlpha((int) (innerAlpha * 255f));
        outerPaint.setShader(null);
        outerPaint.setColor(outerColor);
        outerPaint.setAlpha((int) (outerAlpha * 255f));

        int fillBlend = style.fillFilter;
        // Fill maps 2 to MULTIPLY and 1 to SCREEN; glow and bevel map 2 to COLOR_BURN and 1 to
        // PLUS; any other value gives SRC_OVER.
        fillPaint.setBlendMode(fillBlend == 2 ? BlendMode.MULTIPLY : (fillBlend == 1 ? BlendMode.SCREEN : BlendMode.SRC_OVER));
        int innerBlend = style.glowFilter;
        innerPaint.setBlendMode(innerBlend == 2 ? BlendMode.COLOR_BURN : (innerBlend == 1 ? BlendMode.PLUS : BlendMode.SRC_OVER));
        int outerBlend = style.bevelFilter;
        outerPaint.setBlendMode(outerBlend == 2 ? BlendMode.COLOR_BURN : (outerBlend == 1 ? BlendMode.PLUS : BlendMode.SRC_OVER));
    }


    /**
     * Fills a ring, the shape padded by four sigma on each side minus the shape moved by the
     * offset and shrunk by the spread, with a blurred paint, so the ring's soft inner edge falls
     * inside the shape. Example with scale 0.65, offsetY -30, radius 35, spread 0: oy -19.5, br
     * 22.75, sigma 17.0625, pad 68.25.
     */
    public final void drawShadow(Canvas canvas, Paint paint, float offsetX, float offsetY, float blurRadius, float spread) {
        float ox = offsetX * scale;
        float oy = offsetY * scale;
        float sp = spread * scale;
        float br = scale * blurRadius;
        // Scale is at least 0.01, so only a negative blur radius reaches this clamp, and it leaves
        // the ring unblurred.
        if (br < 0f) br = 0f;
        float innerLeft = shapeBounds.left + ox + sp;
        float innerTop = shapeBounds.top + oy + sp;
        float innerRight = shapeBounds.right + ox - sp;
        float innerBottom = shapeBounds.bottom + oy - sp;
        // Returns when the spread leaves no inner rect, e.g. a spread larger than half the width.
        if (innerRight - innerLeft <= 0f || innerBottom - innerTop <= 0f) return;
        innerBounds.set(innerLeft, innerTop, innerRight, innerBottom);
        // Blur radius used for the mask filter; the outer bounds are padded by four times it.
        float sigma = 0.75f * br;
        float pad = 4f * sigma;
        outerBounds.set(shapeBounds.left - pad, shapeBounds.top - pad,
                shapeBounds.right + pad, shapeBounds.bottom + pad);
        outerPath.reset();
        innerPath.reset();
        outlinePath.reset();
        differencePath.reset();
        // The outer corner grows by the pad to stay concentric; the inner corner shrinks by the
        // spread and is clamped at zero.
        float outerRadius = Math.max(0f, cornerRadius + pad);
        float innerRadius = Math.max(0f, cornerRadius - sp);
        if (rounded && !useCustomCorners) {
            PathUtils.buildSmoothRectWithCorners(outerPath, outerBounds.left, outerBounds.top, outerBounds.right, outerBounds.bottom,
                    outerRadius, true, true, true, true);
        } else if (rounded) {
            SquircleUtils.addSquircle(outerBounds.left, outerBounds.top, outerBounds.right, outerBounds.bottom, outerRadius, outerPath);
        } else {
            outerPath.addRoundRect(outerBounds, outerRadius, outerRadius, Path.Direction.CW);
        }
        if (rounded && !useCustomCorners) {
            PathUtils.buildSmoothRectWithCorners(innerPath, innerBounds.left, innerBounds.top, innerBounds.right, innerBounds.bottom,
                    innerRadius, true, true, true, true);
        } else if (rounded) {
            SquircleUtils.addSquircle(innerBounds.left, innerBounds.top, innerBounds.right, innerBounds.bottom, innerRadius, innerPath);
        } else {
            innerPath.addRoundRect(innerBounds, innerRadius, innerRadius, Path.Direction.CW);
        }
        differencePath.set(outerPath);
        // DIFFERENCE keeps the outer area not covered by the inner shape, leaving a hole where the
        // shifted shape sits.
        differencePath.op(innerPath, Path.Op.DIFFERENCE);
        outlinePath.set(differencePath);
        paint.setStyle(Paint.Style.FILL);
        if (br > 0f) {
            BlurMaskFilter f;
            // The cache is chosen by paint identity, so any paint other than innerPaint shares the
            // outer filter; a filter is rebuilt only when sigma changes.
            if (paint == innerPaint) {
                if (innerBlurFilter == null || innerBlurRadius != sigma) {
                    innerBlurFilter = new BlurMaskFilter(sigma, BlurMaskFilter.Blur.NORMAL);
                    innerBlurRadius = sigma;
                }
                f = innerBlurFilter;
            } else {
                if (outerBlurFilter == null || outerBlurRadius != sigma) {
                    outerBlurFilter = new BlurMaskFilter(sigma, BlurMaskFilter.Blur.NORMAL);
                    outerBlurRadius = sigma;
                }
                f = outerBlurFilter;
            }
            paint.setMaskFilter(f);
        } else {
            // Clears any filter left from an earlier blurred call, so the ring draws with a hard
            // edge.
            paint.setMaskFilter(null);
        }
        canvas.drawPath(outlinePath, paint);
    }

}
