package app.sydavan;

import com.vivo.systemlighteffect.R;

import priverix.PriveRix;

import app.diag.ResourceRef;
import app.diag.RenderLog;
import app.diag.TextResourceReader;

import callMe.DebugLogger;
import callMe.FormatHelper;

import glrender.RenderConfig;
import glrender.ShaderProgramSpec;
import glrender.ShapeNode;

/**
 * Mesh-gradient color plate render node.
 * <p>
 * Renders into an offscreen FBO of `(nodeSize / fboScale)` pixels; `fboScale` defaults to `16`.
 */
public final class CoonsPriveRixRenderNode extends ShapeNode {

    // Floats per 3x3 grid corner coordinate / color array.
    public final float[] patchPositions = new float[18]; // 9 corner positions
    public final float[] patchColors = new float[36];     // 9 corner colors (RGBA)

    public final float[] controlPoints = new float[24];

    public int gradientMode = 0;

    // Brightness / saturation multipliers (default 1.0).
    public float brightness = 1.0f;
    public float saturation = 1.0f;

    // Render color space (default 1).
    public int colorSpace = 1;

    // Render mode (default 2).
    public final int renderMode = 2;

    // FBO-scale factor for the low-resolution offscreen pass; default 16, runtime-tunable via [setFboScale].
    public float fboScale = 16f;

    // Recovery parameters (vec3).
    public final float[] recoveryParams = new float[]{0.35f, 5.2f, 1.9f};

    public float originX = 0f, originY = 0f;
    public float offsetX2 = 0f, offsetY2 = 0f;
    public int resolutionX = 0, resolutionY = 0;
    public int dstX = 0, dstY = 0;
    public int canvasX = 0, canvasY = 0;
    public boolean dirty = false;
    public boolean hasOffset = false;
    public PriveRix priveRix = null;
    public final int[] viewport = new int[4];

    /**
     * Builds the shader program for this node; width and height are passed straight into the
     * program spec along with both shader sources.
     */
    public CoonsPriveRixRenderNode(Object ctx, int width, int height) {
        super();
        // The instance is not kept.
        new RenderConfig();
        // Load the fragment shader from the raw resources.
        ShaderProgramSpec.Attribute[] attrs = new ShaderProgramSpec.Attribute[0];
        // The fragment shader source is read from a raw resource; only the vertex shader is inline
        // below.
        String fragCode = TextResourceReader.readText(new ResourceRef(ctx, R.raw.mesh_gradient_cross_bezier_frag));
        // Vertex shader: MVP transform, texture coordinate flipped vertically.
        String vertCode = "#version 320 es\n" +
                "layout (location = 0) in vec4 aPosition;\n" +
                "layout (location = 1) in vec2 aTexCoord;\n" +
                "uniform mat4 MVP;\n" +
                "out vec2 vTexCoord;\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position = MVP * aPosition;\n" +
                "   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n" +
                "}\n";

        // No vertex attributes are declared in the spec (empty array), so the layout locations in
        // the vertex source are what bind position and texture coordinate.
        ShaderProgramSpec spec = new ShaderProgramSpec(1, "coons_color_plate", width, height, vertCode, fragCode, attrs);
        attach(spec);
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    /**
     * Adjust the FBO-scale factor at runtime.
     *
     * @param scale new scale; must be greater than 0. A value of `1` means no downsampling.
     */
    public final void setFboScale(float scale) {
        // Zero or negative scales are rejected and the current scale is kept, so the FBO size
        // division below never divides by zero.
        if (scale <= 0f) {
            RenderLog.warn("coonsPriveRixRenderNode", "setFboScale invalid scale: " + scale + ", ignore");
            return;
        }
        // Changes smaller than 0.001 count as no change and are not applied.
        if (Math.abs(fboScale - scale) < 0.001f) {
            RenderLog.warn("coonsPriveRixRenderNode", "setFboScale no change: " + fboScale + " -> " + scale);
            return;
        }
        float oldScale = fboScale;
        fboScale = scale;
        // Logs the node size and the resulting FBO size; for example a 1080x2400 node at scale 16
        // gives a 67x150 FBO, the fractions truncated by the int casts.
        DebugLogger.appendAndLog(FormatHelper.appendFloats(new StringBuilder("setFboScale: "), oldScale, " -> ", scale, ", nodeSize=")
                .append((int) this.offsetX).append("x").append((int) this.offsetY)
                .append(", fboSize=").append((int) (this.offsetX / scale)).append("x"), (int) (this.offsetY / scale), "coonsPriveRixRenderNode");
    }
}
