/*
 * Blurs drawn content in two passes through a pair of RenderNodes. A ContentDrawer records into
 * horizontalNode, which carries the horizontal shader effect, and that node is then drawn into
 * verticalNode, which carries the vertical effect, so the vertical pass works on output that has
 * already been blurred horizontally. The setters push parameters into the GaussianBlurShader
 * helper and then call updateEffects to attach fresh RenderEffects to both nodes. width and height
 * start at zero, so call setSize before rendering; otherwise both nodes are positioned with empty
 * bounds.
 */
package app.blur2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.os.SystemClock;

import java.lang.reflect.Method;

import app.diag.ReflectionHelper;
import app.diag.RenderSwitch;
import app.shader.RuntimeShaderFactory;
import app.util3.NightModeUtil;

public class BlurEffect {
    public float height;
    public RenderEffect horizontalEffect;
    public final RenderNode horizontalNode;
    public long lastUpdateTime;
    /**
     * Supplies the two blur shaders when RenderSwitch.enabled, and receives the radius, ratio and
     * texture-size updates from the setters.
     */
    public final GaussianBlurShader mBlurHelper;
    /**
     * Handed to every ContentDrawer; it carries the constructor's RuntimeShader when one was
     * given.
     */
    public final Paint mPaint;
    public float offsetX;
    public float offsetY;
    /**
     * Divisor that maps view coordinates to node pixels, truncated by int casts: a width of 1079
     * at scale 2 gives a 539-pixel node.
     */
    public float scale;
    public RenderEffect verticalEffect;
    public final RenderNode verticalNode;
    public float width;

    /**
     * Callback that records the source content into the horizontal node using the coordinate space
     * of that node, which is width/scale by height/scale.
     */
    public interface ContentDrawer {
        void draw(Canvas canvas, Paint paint);
    }

    public final RuntimeShader horizontalShader;
    public final RuntimeShader verticalShader;

    public BlurEffect(float scale, boolean z) {
        // Passes a null shader, so mPaint is left without one.
        this((Context) null, (RuntimeShader) null, scale, z);
    }

    public BlurEffect(Context context, RuntimeShader runtimeShader, float scale) {
        this(context, runtimeShader, scale, false);
    }

    /**
     * Width, height and offsets are divided by the scale; a scale of zero gives infinities,
     * which become huge ints in the casts.
     */
    public BlurEffect(Context context, RuntimeShader runtimeShader, float scale, boolean z) {
        RuntimeShader vertical;
        RuntimeShader horizontal;
        this.scale = 1.0f;
        Paint paint = new Paint();
        this.mPaint = paint;
        if (runtimeShader != null) {
            paint.setShader(runtimeShader);
        }
        GaussianBlurShader blurHelper = new GaussianBlurShader(z);
        this.mBlurHelper = blurHelper;
        // RenderSwitch.enabled is read once here, and because the shader fields are final, later
        // changes to the switch do not affect this instance.
        if (RenderSwitch.enabled) {
            horizontal = blurHelper.getSelfShader();
            vertical = blurHelper.getSourceShader();
        } else {
            // Pass-through shaders that only sample the input.
            vertical = RuntimeShaderFactory.createShader("uniform shader inputShader;\nuniform int radius;\nconst int MAX_BLUR_RADIUS = 100;\nuniform float2 texSize;\nuniform float offset[MAX_BLUR_RADIUS];\nuniform float weight[MAX_BLUR_RADIUS];\n\nfloat4 main(float2 fragCoord) {\n    return inputShader.eval(fragCoord);\n}\n");
            horizontal = RuntimeShaderFactory.createShader("uniform shader inputShader;\nuniform int radius;\nconst int MAX_BLUR_RADIUS = 100;\nuniform float2 texSize;\nuniform float offset[MAX_BLUR_RADIUS];\nuniform float weight[MAX_BLUR_RADIUS];\n\nfloat4 main(float2 fragCoord) {\n    return inputShader.eval(fragCoord);\n}\n");
        }
        this.verticalShader = vertical;
        this.horizontalShader = horizontal;
        this.horizontalNode = new RenderNode("BlurRenderNode");
        this.verticalNode = new RenderNode("BlurVRenderNode");
        this.scale = scale;
    }

    /**
     * If either shader is null, both effects stay null and every render call retries this method,
     * drawing the content without any effect.
     */
    public final void updateEffects() {
        if (this.verticalShader == null || this.horizontalShader == null) {
            return;
        }
        // "inputShader" names the child uniform declared in the shader source, so each node's
        // recorded content is fed to its shader through it.
        this.horizontalEffect = RenderEffect.createRuntimeShaderEffect(this.horizontalShader, "inputShader");
        this.verticalEffect = RenderEffect.createRuntimeShaderEffect(this.verticalShader, "inputShader");
        this.horizontalNode.setRenderEffect(this.horizontalEffect);
        this.verticalNode.setRenderEffect(this.verticalEffect);
        this.lastUpdateTime = SystemClock.elapsedRealtime();
    }

    public RenderNode renderBlur(ContentDrawer contentDrawer) {
        // Example: width 1080, height 600, scale 2 and offset (100, 40) give a 540x300 horizontal
        // node at the origin and a vertical node spanning (50, 20) to (590, 320).
        int i = (int) (this.width / this.scale);
        int i2 = (int) (this.height / this.scale);
        int i3 = (int) (this.offsetX / this.scale);
        int i4 = (int) (this.offsetY / this.scale);
        // Builds the effects lazily on the first render if no setter has built them yet.
        if (this.horizontalEffect == null) {
            updateEffects();
        }
        this.horizontalNode.setPosition(0, 0, i, i2);
        Canvas canvas = this.horizontalNode.beginRecording();
        NightModeUtil.setCanvasNightMode(canvas, 0);
        if (contentDrawer != null) {
            contentDrawer.draw(canvas, this.mPaint);
        }
        this.horizontalNode.endRecording();
        // The offset moves only the vertical node within its parent; the whole horizontally
        // blurred content is drawn into it unshifted.
        this.verticalNode.setPosition(i3, i4, i + i3, i2 + i4);
        Canvas outputCanvas = this.verticalNode.beginRecording();
        NightModeUtil.setCanvasNightMode(outputCanvas, 0);
        outputCanvas.drawRenderNode(this.horizontalNode);
        this.verticalNode.endRecording();
        return this.verticalNode;
    }

    /**
     * Unlike renderBlur, this ignores offsetX and offsetY and places the output at the scaled
     * rectangle instead.
     */
    public RenderNode renderBlurRegion(RectF rectF, ContentDrawer contentDrawer) {
        int i = (int) (this.width / this.scale);
        int i2 = (int) (this.height / this.scale);
        int i3 = (int) (rectF.left / this.scale);
        int i4 = (int) (rectF.right / this.scale);
        int i5 = (int) (rectF.top / this.scale);
        int i6 = (int) (rectF.bottom / this.scale);
        if (this.horizontalEffect == null) {
            updateEffects();
        }
        this.horizontalNode.setPosition(0, 0, i, i2);
        Canvas canvas = this.horizontalNode.beginRecording();
        NightModeUtil.setCanvasNightMode(canvas, 0);
        if (contentDrawer != null) {
            contentDrawer.draw(canvas, this.mPaint);
        }
        this.horizontalNode.endRecording();
        this.verticalNode.setPosition(i3, i5, i4, i6);
        Canvas outputCanvas = this.verticalNode.beginRecording();
        NightModeUtil.setCanvasNightMode(outputCanvas, 0);
        // Shifts the canvas by the region's scaled top-left corner so that corner lands at the
        // vertical node's origin; with rect (200, 100, 600, 300) at scale 2, point (100, 50) of
        // the horizontal output is drawn at (0, 0).
        outputCanvas.translate(-i3, -i5);
        outputCanvas.drawRenderNode(this.horizontalNode);
        this.verticalNode.endRecording();
        return this.verticalNode;
    }

    public void setBlurRadius(float f) {
        // Forwards the value to the helper's setAlpha, not to its setBlurRadius.
        this.mBlurHelper.setAlpha(f);
        updateEffects();
    }

    public void setHdrRadius(float radius) {
        // A zero or negative radius leaves the helper unchanged, but the effects are still
        // rebuilt.
        if (RenderSwitch.enabled && radius > 0.0f) {
            this.mBlurHelper.setBlurRadius(radius);
        }
        updateEffects();
    }

    // RenderNode.setHdrInfo is not public API, so it is invoked reflectively.
    public void applyHdrBrightness(float brightness) {
        // The horizontal node always gets a fixed 1.0f, and only the vertical node gets the
        // caller's brightness; a failed lookup or invocation is swallowed, so that node keeps its
        // previous state.
        RenderNode horizontal = this.horizontalNode;
        if (horizontal != null) {
            try {
                Method method = ReflectionHelper.findMethodOf(horizontal, "setHdrInfo", new Class[]{Boolean.TYPE, Float.TYPE});
                method.setAccessible(true);
                method.invoke(this.horizontalNode, Boolean.TRUE, Float.valueOf(1.0f));
            } catch (Exception e) {
            }
        }
        RenderNode vertical = this.verticalNode;
        if (vertical != null) {
            try {
                Method method = ReflectionHelper.findMethodOf(vertical, "setHdrInfo", new Class[]{Boolean.TYPE, Float.TYPE});
                method.setAccessible(true);
                method.invoke(this.verticalNode, Boolean.TRUE, Float.valueOf(brightness));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only stores the values, with no effect rebuild; they apply at the next renderBlur.
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setColorScale(float colorScale) {
        this.mBlurHelper.setHdrRatio(colorScale);
        updateEffects();
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        if (RenderSwitch.enabled) {
            // The helper gets the scaled size, matching the node size that renderBlur uses; width
            // and height are stored either way.
            this.mBlurHelper.setTexSize(width / this.scale, height / this.scale);
        }
        updateEffects();
    }
}
