/*
 * Draws a single rounded-rect stroke as a light effect, inset into a box given by size and insets.
 * setFlags picks one of eight preset styles from three booleans, copies it and layers debug
 * overrides when present, then calls updateLayout. setParams stores size, radius and insets and
 * calls updateLayout only once a style exists. updateLayout turns the style into a stroke width, a
 * half-stroke offset, the node's size and radius, and a solid or gradient paint. draw shifts the
 * canvas and draws the node, and does nothing until setFlags has chosen a style.
 */
package app.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemProperties;

import app.blur2.CanvasRenderer;
import app.diag.RenderLog;
import app.lighteffect6.LightEffect;
import text.FloatConcat;

/**
 * Timeline light-effect: renders a rounded-rect stroke with CanvasRenderer.
 * The stroke is inset by half its width so it stays inside the shape.
 */
public class TimelineLiteDrawHelper implements LightEffect {

    /**
     * Read once when the class loads; when true, updateLayout forces opaque red at full alpha and
     * draw adds a text overlay.
     */
    public static final boolean debugTimeline =
            SystemProperties.getBoolean("persist.vivo.systemlighteffect.debugTimeline", false);

    /** Type of the built-in style overrides; none are defined. */
    public abstract static class StyleOverrides {
    }

    public static StyleOverrides defaultOverrides() {
        return null; // 开发者默认：全部为空（完全走本地 style）
    }

    /**
     * Of the preset values, updateLayout uses only the fourth to seventh: color, alpha, gradient
     * shift and stroke extra. Here the shift is -0.5 and the extra 0.5, so the stroke is
     * max((0.5+0.5)*0.65, 1) = 1 and the shader fades from clear at the top to opaque at the
     * bottom.
     */
    public static final TimelineStyle defaultStyle = createStyle(
            0x000000, 0.10f, 2, 0xFFFFFF, 0.30f, -0.5f, 0.5f,
            0xB2C6FF, 0.10f, -4.0f, 10f);

    public static final TimelineStyle whiteStyle = createStyle(
            0xFFFFFF, 0.05f, 1, 0xFFFFFF, 0.30f, 0.5f, 0.5f,
            0xFFEACC, 0.05f, 3.0f, 10f);
    static { whiteStyle.gradient = true; Color.rgb(0xFF, 0xFF, 0xFF); whiteStyle.gradientEndAlpha = 0f; }

    public static final TimelineStyle blackStyle = createStyle(
            0x000000, 0.05f, 2, 0xD9E2FF, 0.15f, -0.5f, 5.6f,
            0xB2C6FF, 0.10f, -5.0f, 15f);
    static { blackStyle.gradient = true; Color.rgb(0x00, 0x00, 0x00); blackStyle.gradientEndAlpha = 0f; }

    /**
     * A positive shift reverses the fade, so the top is opaque; the stroke is (5.6+0.5)*0.65 =
     * 3.965.
     */
    public static final TimelineStyle plainStyle = createStyle(
            0x000000, 0.05f, 2, 0xFFF4E6, 0.15f, 0.5f, 5.6f,
            0xFFEACC, 0.10f, 4.0f, 20f);

    public static final TimelineStyle softStyle = createStyle(
            0x000000, 0.10f, 2, 0xFFFFFF, 0.30f, -0.5f, 0.5f,
            0xB2C6FF, 0.15f, -2.0f, 8f);

    /**
     * The stroke here works out to (0.5+0.5)*0.65 = 0.65, so the 1-pixel floor applies.
     */
    public static final TimelineStyle hardStyle = createStyle(
            0x000000, 0.03f, 2, 0xFFFFFF, 0.30f, 0.5f, 0.5f,
            0xFFEACC, 0.10f, 12.0f, 10f);

    public static final TimelineStyle dimStyle = createStyle(
            0x000000, 0.03f, 2, 0xF2F5FF, 0.20f, -0.5f, 5.6f,
            0xB2C6FF, 0.15f, -4.0f, 15f);

    public static final TimelineStyle darkStyle = createStyle(
            0xFFFFFF, 0.10f, 0, 0xFFFFFF, 0.20f, 0.5f, 5.6f,
            0xFFE4E5, 0.08f, 4.0f, 14f);
    static { darkStyle.gradient = true; Color.rgb(0xFF, 0xFF, 0xFF); darkStyle.gradientEndAlpha = 0f; }

    /**
     * Stays 1 until the first valid setParams, which fixes it at 0.65.
     */
    public float scale = 1f;
    public final Paint strokePaint;
    public final CanvasRenderer.RoundRectNode shapeDrawer;
    public TimelineStyle currentStyle;
    public float cornerRadius;
    public float shapeWidth, shapeHeight;
    public float insetLeft, insetTop, insetRight, insetBottom;
    /**
     * Half the stroke width, because the stroke is centred on the node's outline.
     */
    public float glowOffset;
    public Paint debugPaint;

    public TimelineLiteDrawHelper(Context ctx) {
        TimelineDebugSettings.init(ctx.getApplicationContext());
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        shapeDrawer = new CanvasRenderer.RoundRectNode(strokePaint);

        if (debugTimeline) {
            debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            debugPaint.setColor(Color.YELLOW);
            debugPaint.setTextSize(28f);
        }
    }

    @Override
    public final void setFlags(boolean light, boolean dark, boolean strong) {
        TimelineStyle base;
        if (strong) {
            if (light) base = dark ? defaultStyle : whiteStyle;
            else base = dark ? blackStyle : plainStyle;
        } else {
            if (light) base = dark ? softStyle : hardStyle;
            else base = dark ? dimStyle : darkStyle;
        }
        TimelineDebugSettings.TimelineEffectOverrides debugStyle = TimelineDebugSettings.getStyle(false);
        defaultOverrides();
        // Overrides go onto a copy, because writing them into the shared static presets would leak
        // into every later setFlags.
        if (debugStyle == null) {
            currentStyle = base;
        } else {
            currentStyle = copyStyle(base);
            applyOverrides(currentStyle, debugStyle);
        }
        updateLayout();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (currentStyle == null) return;

        float l = insetLeft, t = insetTop;
        float r = shapeWidth - insetRight;
        float b = shapeHeight - insetBottom;
        if (r <= l || b <= t) return;

        canvas.save();
        // The node is shrunk by the stroke width, so shifting by half the stroke keeps the
        // stroke's outer edge on the inset box. With insetLeft 10 and a stroke of 4, the path sits
        // at 12 and the stroke spans 10 to 14.
        canvas.translate(l + glowOffset, t + glowOffset);
        shapeDrawer.draw(canvas);
        // Restoring here keeps the translation away from the debug text and from later drawing by
        // the caller.
        canvas.restore();

        if (debugTimeline) {
            // The three lines have baselines 96, 64 and 32 px above the inset bottom, each 4 px
            // right of the inset left.
            String line1 = "w=" + (int) shapeWidth + " h=" + (int) shapeHeight + " radius=" + (int) cornerRadius;
            String line2 = "l=" + (int) insetLeft + " t=" + (int) insetTop;
            String line3 = "r=" + (int) insetRight + " b=" + (int) insetBottom;
            float dx = l + 4f;
            canvas.drawText(line1, dx, b - 96f, debugPaint);
            canvas.drawText(line2, dx, b - 64f, debugPaint);
            canvas.drawText(line3, dx, b - 32f, debugPaint);
        }
    }

    @Override
    public final void setParams(float w, float h, float radius,
                                float insetLeft, float insetTop, float insetRight, float insetBottom,
                                boolean supportNativeRoundRect, boolean useBlur, boolean frosted) {
        // A non-positive size is logged and dropped, and the last valid geometry and scale are
        // kept.
        if (w <= 0 || h <= 0) {
            RenderLog.debug("TimelineLiteDrawHelper", "onShapeChanged: skip, invalid size " + w + "x" + h);
            return;
        }
        this.shapeWidth = w;
        this.shapeHeight = h;
        this.cornerRadius = radius;
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
        scale = 0.65f;
        shapeDrawer.setUseNativeRoundRect(supportNativeRoundRect);
        // Without a style, layout waits for the next setFlags, which calls updateLayout itself.
        if (currentStyle != null) updateLayout();
        callMe.DebugLog.logAppended(FloatConcat.concat("onShapeChanged: size=", w, "x", h, " radius=").append(radius).append(" scale="), scale, "TimelineLiteDrawHelper");
    }

    public final void updateLayout() {
        TimelineStyle s = currentStyle;
        if (s == null) return;

        float s2 = scale;
        // The gradient's vertical span falls back to the full height when the insets use it all
        // up.
        float shadowSpan = shapeHeight - insetTop - insetBottom;
        if (shadowSpan <= 0) shadowSpan = shapeHeight;
        float offsetAbs = Math.abs(s.gradientShift);
        // The width grows with the size of the shift, whatever its sign, and never drops below 1
        // pixel.
        float stroke = Math.max((s.strokeExtra + offsetAbs) * s2, 1f);
        glowOffset = stroke / 2f;
        float adjW = shapeWidth - insetLeft - insetRight;
        float adjH = shapeHeight - insetTop - insetBottom;
        shapeDrawer.setSize3(Math.max(adjW - stroke, 0), Math.max(adjH - stroke, 0));
        // The radius is reduced by half the stroke so the stroke's outer edge follows the
        // requested radius. A radius of 20 with a stroke of 4 gives 18, clamped at 0.
        shapeDrawer.setCornerRadius(Math.max(cornerRadius - glowOffset, 0), Math.max(cornerRadius - glowOffset, 0));

        int color = debugTimeline ? 0xFFFF0000 : s.color;
        float alpha = debugTimeline ? 1.0f : s.alpha;

        Paint p = strokePaint;
        p.setStrokeWidth(Math.max((s.strokeExtra + offsetAbs) * s2, 1f));
        if (offsetAbs > 0.001f) { // 仅当 offset 非零时才使用 shader
            int c = color;
            // Alpha 0..1 becomes 0..255 in the top byte. The clear end keeps the same RGB with
            // alpha 0, so only opacity changes along the fade.
            int srcA = (int) (alpha * 255f);
            int srcArgb = (c & 0x00FFFFFF) | (srcA << 24);
            int clearArgb = (c & 0x00FFFFFF);
            int A = (s.gradientShift > 0) ? srcArgb : clearArgb;
            int B = (s.gradientShift > 0) ? clearArgb : srcArgb;
            // The gradient runs from y=0 to shadowSpan in the translated canvas, that is from the
            // top of the stroke box. CLAMP holds the end colours past that range.
            Shader shader = new android.graphics.LinearGradient(
                    0, 0, 0, shadowSpan, A, B, Shader.TileMode.CLAMP);
            p.setShader(shader);
        } else {
            // 无渐变：纯色 + alpha
            p.setShader(null);
            p.setColor(color);
            // setColor also sets alpha from the colour's top byte, so setAlpha must come after it.
            p.setAlpha((int) (alpha * 255f));
        }
    }

    /**
     * Each RGB int is split into channels, so Color.rgb yields an opaque colour. Stored: ca as
     * fillAlpha, fc as color, fa as alpha, go as gradientShift, se as strokeExtra, bm as
     * blurRadius, bi as spread, sa as sizeFactor. The gradient fields keep their defaults.
     */
    public static TimelineStyle createStyle(int cf, float ca, int cg,
                                            int fc, float fa, float go,
                                            float se, int ac, float sa, float bi, float bm) {
        TimelineStyle s = new TimelineStyle();
        Color.rgb((cf >> 16) & 0xFF, (cf >> 8) & 0xFF, cf & 0xFF);
        s.fillAlpha = ca;
        s.color = Color.rgb((fc >> 16) & 0xFF, (fc >> 8) & 0xFF, fc & 0xFF);
        s.alpha = fa;
        s.gradientShift = go;
        s.strokeExtra = se;
        Color.rgb((ac >> 16) & 0xFF, (ac >> 8) & 0xFF, ac & 0xFF);
        s.blurRadius = bm;
        s.spread = bi;
        s.sizeFactor = sa;
        return s;
    }

    /**
     * A new instance with every field copied, so overrides never touch the preset passed in.
     */
    public static TimelineStyle copyStyle(TimelineStyle s) {
        TimelineStyle c = new TimelineStyle();
        c.fillAlpha = s.fillAlpha;
        c.gradient = s.gradient;
        c.gradientEndAlpha = s.gradientEndAlpha;
        c.color = s.color;
        c.alpha = s.alpha;
        c.gradientShift = s.gradientShift;
        c.strokeExtra = s.strokeExtra;
        c.blurRadius = s.blurRadius;
        c.spread = s.spread;
        c.sizeFactor = s.sizeFactor;
        return c;
    }

    /**
     * A null field keeps the preset value. The bevel fields map to the stroke's colour, alpha,
     * shift and extra width, and the glow fields to sizeFactor, spread and blurRadius.
     */
    public static void applyOverrides(TimelineStyle t, TimelineDebugSettings.TimelineEffectOverrides o) {
        if (o.fillAlpha != null) t.fillAlpha = o.fillAlpha;
        if (o.fillEndAlpha != null) t.gradientEndAlpha = o.fillEndAlpha;
        if (o.bevelColor != null) t.color = o.bevelColor;
        if (o.bevelAlpha != null) t.alpha = o.bevelAlpha;
        if (o.bevelOffsetY != null) t.gradientShift = o.bevelOffsetY;
        if (o.bevelRadius != null) t.strokeExtra = o.bevelRadius;
        if (o.glowAlpha != null) t.sizeFactor = o.glowAlpha;
        if (o.glowOffsetY != null) t.spread = o.glowOffsetY;
        if (o.glowRadius != null) t.blurRadius = o.glowRadius;
    }

}
