/*
 * Renders a color-plate effect from a set of moving balls whose state lives in a
 * BallColorShaderHelper. The constructor and the palette and base-color setters copy the helper's
 * current ColorFilter2 saturation and brightness into uniforms. update() is meant to run each
 * frame: it advances the helper with a wrapped millisecond clock, then uploads ball positions,
 * radii, colors, the background color and the active ball count. When a FrameSampler is attached,
 * update() also records ball levels and total ball area about once per second.
 */
package effects.shaders;

import android.content.Context;

import app.priverix.BallColorShaderHelper;
import app.priverix.BallColorShaderManager;
import app.priverix.ColorFilter2;
import app.priverix.ColorFilterKey;
import app.effect.report.FrameSampler;
import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatArrayUniforms;
import app.shader.FloatUniforms;
import app.shader.IntUniforms;
import com.vivo.systemlighteffect.R;
import telrirel.motion.MotionCurve;

public final class BasePriveRixEffect extends ResourceRuntimeShader {
    /**
     * Owns the ball simulation and the current color filter; every setter and update() read from
     * it.
     */
    public final BallColorShaderHelper simulation;
    /**
     * Optional sampler; while it is null, update() skips all sampling work.
     */
    public FrameSampler stats;

    /**
     * Starts with 8 balls, with saturation and brightness taken from the helper's initial filter
     * and self hard light off. update() later overwrites the ball count based on ballMode.
     */
    public BasePriveRixEffect(final Context context, final int priveRixIndex, final float scale) {
        super(context, R.raw.base_color_plate_effect);
        this.simulation = new BallColorShaderHelper(context, priveRixIndex, scale);
        IntUniforms.setIntUniform(this, "uActualBallNum", 8);
        final ColorFilter2 filter = this.simulation.filter;
        FloatUniforms.setFloatUniform(this, "uSaturation", filter.saturation);
        FloatUniforms.setFloatUniform(this, "uBrightness", filter.brightness);
        IntUniforms.setIntUniform(this, "uEnableSelfHardLight", 0);
    }

    /**
     * Sets the flag to 1; the constructor is the only shown code that writes 0.
     */
    public final void enableSelfHardLight() {
        IntUniforms.setIntUniform(this, "uEnableSelfHardLight", 1);
    }

    /**
     * Unlike setPalette, this writes the helper's fields directly and rebuilds the filter from a
     * ColorFilterKey of the index, the helper's priveRixId and the high-res flag. It then pushes
     * the new filter's saturation and brightness.
     */
    public final void setBaseColor(final int priveRixIndex, final boolean supportsHighRes) {
        final BallColorShaderHelper simulation = this.simulation;
        if (simulation != null) {
            simulation.supportsHighRes = supportsHighRes;
            simulation.priveRixIndex = priveRixIndex;
            final BallColorShaderManager manager2 = simulation.renderer;
            final ColorFilterKey key = new ColorFilterKey(priveRixIndex, simulation.priveRixId, supportsHighRes);
            // getClass() here only throws NullPointerException if renderer is null; the lookup
            // below is static and does not use the instance.
            manager2.getClass();
            final ColorFilter2 plateFilter = BallColorShaderManager.getPlateColorFilter(key);
            simulation.filter = plateFilter;
            final ColorFilter2 filter2 = this.simulation.filter;
            FloatUniforms.setFloatUniform(this, "uSaturation", filter2.saturation);
            FloatUniforms.setFloatUniform(this, "uBrightness", filter2.brightness);
        }
    }

    /**
     * Overrides the filter-derived brightness until the next setBaseColor or setPalette call
     * writes the filter's value again.
     */
    public final void setBrightness(final float value) {
        FloatUniforms.setFloatUniform(this, "uBrightness", value);
    }

    public final void setGlobalPos(final float x, final float y) {
        Float2Uniforms.setVec2(this, "uGlobalPos", x, y);
    }

    /**
     * Hands the switch to the helper's changePriveRix, then re-reads whatever filter that leaves
     * on the helper.
     */
    public final void setPalette(final int priveRixIndex, final boolean supportsHighRes) {
        final BallColorShaderHelper simulation = this.simulation;
        if (simulation != null) {
            simulation.changePriveRix(priveRixIndex, supportsHighRes);
            final ColorFilter2 filter = this.simulation.filter;
            FloatUniforms.setFloatUniform(this, "uSaturation", filter.saturation);
            FloatUniforms.setFloatUniform(this, "uBrightness", filter.brightness);
        }
    }

    public final void setSaturation(final float value) {
        FloatUniforms.setFloatUniform(this, "uSaturation", value);
    }

    /**
     * The clock wraps at 200,000 ms so the value fits in an int and the animation phase restarts
     * every 200 seconds. For example, 1,234,567 ms becomes 34,567.
     */
    public final void update() {
        BallColorShaderManager.getInstance().getClass();
        final int epochSine = (int) (System.currentTimeMillis() % 200000L);
        this.simulation.updateBalls(epochSine);
        FloatArrayUniforms.setFloatArrayUniform(this, "uBallPosAndR", this.simulation.ballPositions);
        FloatArrayUniforms.setFloatArrayUniform(this, "uBallColor", this.simulation.ballColors);
        FloatArrayUniforms.setFloatArrayUniform(this, "uBackColor", this.simulation.baseColor);
        // A nonzero ballMode uses 8 ball slots, and 0 uses 6. The same rule decides how many balls
        // are sampled below.
        IntUniforms.setIntUniform(this, "uActualBallNum", this.simulation.ballMode != 0 ? 8 : 6);
        final FrameSampler presentationSampler = this.stats;
        if (presentationSampler != null) {
            final BallColorShaderHelper helper = this.simulation;
            final MotionCurve[] balls = helper.balls;
            final int ballSlots = helper.ballMode != 0 ? 8 : 6;
            if (balls != null) {
                final long now = System.currentTimeMillis();
                // Sample at most once per second
                if (now - presentationSampler.lastSampleTime >= 1000L) {
                    presentationSampler.lastSampleTime = now;
                    presentationSampler.sampleCount.incrementAndGet();
                    float totalArea = 0.0f;
                    // Bounded by both the slot count and the array length, so a shorter balls
                    // array cannot be indexed past its end.
                    for (int i = 0; i < ballSlots && i < balls.length; ++i) {
                        final MotionCurve ball = balls[i];
                        if (ball != null) {
                            final int level = (int) ball.currentLevel;
                            // Only levels 0 through 5 have buckets; other levels are not counted
                            // here, but those balls still add to the area.
                            if (level >= 0 && level < 6) {
                                presentationSampler.bucketCounts.incrementAndGet(level);
                            }
                            // Each ball adds πr² using currentOffset as r. For example, radii 2
                            // and 3 give 4π + 9π ≈ 40.84.
                            final double radius = ball.currentOffset;
                            totalArea += (float) (3.141592653589793 * radius * radius);
                        }
                    }
                    // Replaced on each sample rather than accumulated, so it holds only the latest
                    // second's total.
                    presentationSampler.renderScore = totalArea;
                }
            }
        }
    }
}
