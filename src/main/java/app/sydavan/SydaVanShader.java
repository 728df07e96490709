/*
 * Holds uniform state for a runtime shader and uploads it. applyPriveRix is the main upload. It
 * reads grid size, background color, up to nine vertices and smooth mode from a PriveRix, then
 * re-sends every stored field, so a value set through a field or setter is in effect on the next
 * call. Brightness, saturation and the dither parameters are both stored and uploaded by their
 * setters. setColorAxes and setBlocks only upload, and applyPriveRix does not resend them. Each
 * applyPriveRix call advances ditherPhase by one.
 */
package app.sydavan;

import android.graphics.Color;
import android.graphics.RuntimeShader;

import app.shader.Float4Uniforms;
import app.shader.FloatArrayUniforms;
import app.shader.FloatUniforms;
import app.shader.IntUniforms;

import app.util2.ColorSpaceUtils;

import callMe.DebugLogger;

import priverix.PriveRix;
import priverix.PriveRixVertex;

import effects.shaders.Float2Uniforms;
import effects.shaders.Float3Uniforms;

import graphics.path.PathSmoother;

/**
 * Runtime shader for the 3x3 mesh gradient; the public fields hold the values that applyPriveRix
 * uploads each time it runs.
 */
public final class SydaVanShader extends RuntimeShader {

    public static final int NO_FLAGS = 0;

    /**
     * Nine (x, y) pairs; vertex i uses indices i*2 and i*2+1. Reused across calls, so
     * applyPriveRix clears any unused slots.
     */
    public final float[] cornerPositions = new float[3 * 3 * 2];
    /**
     * Nine four-float colors; vertex i starts at i*4. Alpha is always the fourth float.
     */
    public final float[] cornerColors = new float[3 * 3 * 4];
    public float brightness = 1f;   // default: no change
    public float saturation = 1f;    // default: no change
    public int colorSpace = 1;        // 1: corner colors are converted with ColorSpaceUtils before upload
    public int renderMode = 2;
    /**
     * Sent as one vec3 in index order on every applyPriveRix call.
     */
    public final float[] recoveryParams = new float[]{0.35f, 5.2f, 1.9f};
    public float ditherStrength = 1.0f;
    public int ditherDarkOnly = 1;
    /**
     * Advanced by each applyPriveRix call. Starting from 0 it goes 1, 2, …, 1023, then wraps to 0.
     */
    public float ditherPhase = 0f;
    public int resolutionWidth = 0;
    public int resolutionHeight = 0;
    public int originX = 0;
    public int originY = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    /**
     * Chooses what applyPriveRix sends as u_origin. useOrigin is tested first, so it wins when
     * both are true.
     */
    public boolean useOffset = false;
    public boolean useOrigin = false;

    public SydaVanShader(String sksl) {
        super(sksl);

        // Defines u_blockCount and u_blockEdgeInset before any setBlocks call, so the shader
        // starts with zero blocks.
        IntUniforms.setIntUniform(this, "u_blockCount", 0);
        FloatUniforms.setFloatUniform(this, "u_blockEdgeInset", 0f);
    }

    public final void resetBlockCount() {
        IntUniforms.setIntUniform(this, "u_blockCount", 0);
    }

    /**
     * Stores the value as well as uploading it, because applyPriveRix uploads the field again on
     * every call.
     */
    public final void setBrightness(float brightness) {
        this.brightness = brightness;
        FloatUniforms.setFloatUniform(this, "u_brightness", brightness);
    }

    /**
     * Uploads only, without storing, so the axes stay as last set here; applyPriveRix does not
     * touch them.
     */
    public final void setColorAxes(float yellowAxisX, float yellowAxisY, float blueAxisX, float blueAxisY) {
        Float2Uniforms.setVec2(this, "u_yellowAxis", yellowAxisX, yellowAxisY);
        Float2Uniforms.setVec2(this, "u_blueAxis", blueAxisX, blueAxisY);
    }

    /**
     * Stored in fields because applyPriveRix re-uploads both on each call; darkOnly becomes the
     * int 1 or 0.
     */
    public final void setDitherParams(float strength, boolean darkOnly) {
        ditherStrength = strength;
        ditherDarkOnly = darkOnly ? 1 : 0;
        DebugLogger.appendAndLog(new StringBuilder("[setDitherParams] mDitherStrength:").append(ditherStrength).append(", mDitherDarkOnly:"),
                ditherDarkOnly, "SydaVanCoonsShader");
        FloatUniforms.setFloatUniform(this, "u_ditherStrength", ditherStrength);
        IntUniforms.setIntUniform(this, "u_ditherDarkOnly", ditherDarkOnly);
    }

    /**
     * The count and the four arrays are uploaded as given; nothing here checks that each array
     * holds count entries.
     */
    public final void setBlocks(int count, float[] tops, float[] bottoms, float[] originsY, float[] sizes, float edgeInset) {
        IntUniforms.setIntUniform(this, "u_blockCount", count);
        FloatArrayUniforms.setFloatArrayUniform(this, "u_blockTops", tops);
        FloatArrayUniforms.setFloatArrayUniform(this, "u_blockBottoms", bottoms);
        FloatArrayUniforms.setFloatArrayUniform(this, "u_blockOriginsY", originsY);
        FloatArrayUniforms.setFloatArrayUniform(this, "u_blockCanvasSizes", sizes);
        FloatUniforms.setFloatUniform(this, "u_blockEdgeInset", edgeInset);
    }

    /**
     * Uploads the plate's background color, up to 9 corner positions and colors, and the other render uniforms.
     * Does nothing for a null plate.
     */
    public final void applyPriveRix(PriveRix priveRix) {
        if (priveRix == null) {
            return;
        }
        int gridW = priveRix.width();
        int gridH = priveRix.height();
        // Vertices at or past this count are zeroed. For example, a 2x2 grid fills slots 0–3 and
        // clears 4–8, so stale values from an earlier, larger plate never reach the shader. Only
        // the first 9 vertices of a larger grid are used.
        int totalCount = gridW * gridH;
        int bgColor = priveRix.backgroundColor();
        // Each 0–255 channel of the packed ARGB int is scaled to 0–1; for example, 255 gives 1.0
        // and 128 gives about 0.502.
        Float4Uniforms.setFloat4Uniform(this, "u_bgColor",
                Color.red(bgColor) / 255.0f,
                Color.green(bgColor) / 255.0f,
                Color.blue(bgColor) / 255.0f,
                Color.alpha(bgColor) / 255.0f);
        PriveRixVertex[] patches = priveRix.vertices();
        for (int i = 0; i < 9; i++) {
            int posIdx = i * 2;
            int colorIdx = i * 4;
            if (i >= totalCount) {
                cornerPositions[posIdx + 0] = 0f;
                cornerPositions[posIdx + 1] = 0f;
                cornerColors[colorIdx + 0] = 0f;
                cornerColors[colorIdx + 1] = 0f;
                cornerColors[colorIdx + 2] = 0f;
                cornerColors[colorIdx + 3] = 0f;
            } else {
                // Requires vertices() to hold at least min(totalCount, 9) entries.
                PriveRixVertex patch = patches[i];
                cornerPositions[posIdx + 0] = patch.x;
                cornerPositions[posIdx + 1] = patch.y;
                // With colorSpace 1, the RGB values go through toOklab and its first three results
                // are stored; otherwise RGB is copied as is. Alpha is copied unchanged in both
                // cases.
                if (colorSpace == 1) {
                    float[] lab = ColorSpaceUtils.toOklab(patch.color[0], patch.color[1], patch.color[2]);
                    cornerColors[colorIdx + 0] = lab[0];
                    cornerColors[colorIdx + 1] = lab[1];
                    cornerColors[colorIdx + 2] = lab[2];
                } else {
                    cornerColors[colorIdx + 0] = patch.color[0];
                    cornerColors[colorIdx + 1] = patch.color[1];
                    cornerColors[colorIdx + 2] = patch.color[2];
                }
                cornerColors[colorIdx + 3] = patch.color[3];
            }
        }
        // The corner positions are passed, with the grid size, through PathSmoother.smooth; its
        // resulting points, not the raw corners, become u_hCtrl.
        FloatArrayUniforms.setFloatArrayUniform(this, "u_hCtrl", PathSmoother.smooth(cornerPositions, gridW, gridH).points);
        FloatArrayUniforms.setFloatArrayUniform(this, "u_colors", cornerColors);
        FloatUniforms.setFloatUniform(this, "u_brightness", brightness);
        FloatUniforms.setFloatUniform(this, "u_saturation", saturation);
        IntUniforms.setIntUniform(this, "u_smoothMode", priveRix.smoothMode);
        IntUniforms.setIntUniform(this, "u_colorSpace", colorSpace);
        IntUniforms.setIntUniform(this, "u_renderMode", renderMode);
        Float3Uniforms.setVec3(this, "u_recoveryParams", recoveryParams[0], recoveryParams[1], recoveryParams[2]);
        // Mod 1024 keeps the phase in [0, 1024): from 1023 it goes to 1024 % 1024 = 0.
        ditherPhase = (ditherPhase + 1f) % 1024f;
        FloatUniforms.setFloatUniform(this, "u_ditherStrength", ditherStrength);
        IntUniforms.setIntUniform(this, "u_ditherDarkOnly", ditherDarkOnly);
        FloatUniforms.setFloatUniform(this, "u_ditherPhase", ditherPhase);
        Float2Uniforms.setVec2(this, "u_resolution", resolutionWidth, resolutionHeight);
        // With useOrigin, the origin is sent as is. With useOffset, origin plus offset is sent;
        // for example, origin (10, 20) and offset (5, 5) give (15, 25). Otherwise only the offset
        // is sent, and the canvas size fields are overwritten with the resolution.
        if (useOrigin) {
            Float2Uniforms.setVec2(this, "u_origin", originX, originY);
        } else if (useOffset) {
            Float2Uniforms.setVec2(this, "u_origin", originX + offsetX, originY + offsetY);
        } else {
            canvasWidth = resolutionWidth;
            canvasHeight = resolutionHeight;
            Float2Uniforms.setVec2(this, "u_origin", offsetX, offsetY);
        }
        // This is the canvas size fields as set, except in the last branch above, where they were
        // just copied from the resolution.
        Float2Uniforms.setVec2(this, "u_canvasSize", canvasWidth, canvasHeight);
    }

    /**
     * Set the saturation multiplier (default 1.0).
     */
    public final void setSaturation(float saturation) {
        // Stored as well as uploaded, because applyPriveRix re-sends this field on every call.
        this.saturation = saturation;
        FloatUniforms.setFloatUniform(this, "u_saturation", saturation);
    }
}
