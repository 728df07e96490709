/*
 * Drives one touch light: each instance owns a LightUnit holding the touch position and live
 * radius, a radial-gradient shader installed on an anti-aliased fill paint, and a circle node that
 * draws it. Callers request phases through transitionTo, which stores from/to radius and alpha, a
 * duration and an interpolator. Once per frame, update smooths the center, advances the fade-out
 * ring and the main interpolation, then writes geometry and shader uniforms. A finished fade-out
 * sets the LightUnit to state 1 with its removal flag, and a fade-out requested too soon after an
 * appear or dim is deferred through pendingFadeOut until update chains it.
 */
package mirozo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import app.blur2.CanvasRenderer;
import app.diag.RenderLog;
import app.diag.TraceUtils;
import app.diag.ViewHdrUtils;
import app.shader.FloatUniforms;
import app.color.IndexUtil;
import callMe.MathUtils2;
import effects.shaders.Float2Uniforms;
import effects.shaders.Float3Uniforms;
import effects.shaders.MiroZoRadialGradient;
import motion2.SpringInterpolator3;
import dalmevik.MiroZoConfig;

/** Main render controller and state machine for one touch-light instance. */
public final class MiroZoRender {
    /** Returned for spring curves whose damping and velocity are both zero. */
    public static final IdentityInterpolator identityInterpolator = new IdentityInterpolator();
    /**
     * Circle node whose position and size follow the smoothed radius each frame; its paint carries
     * the shader.
     */
    public final CanvasRenderer.CircleNode shape;
    public final Paint paint;
    /** {@link MiroZoRadialGradient} shader rendering the light. */
    public final MiroZoRadialGradient shader;

    // ---- State machine core
    /** Data model and calculation logic. */
    public final LightUnit state;

    /** Node fill color, red channel (0-255). */
    public int nodeRed;
    /** Node fill color, green channel (0-255). */
    public int nodeGreen;
    /** Node fill color, blue channel (0-255). */
    public int nodeBlue;
    /**
     * When above zero, applyGradient passes the dim stops instead of the gradStop fields.
     */
    public float dimAmount = 0f;
    /**
     * The six gradStop values go to shader.setGradient in declaration order while dimAmount is not
     * positive; applyConfig replaces them from the configuration.
     */
    public float gradStopA = 0f;
    public float gradStopB = 1.0f;
    public float gradStopC = 0.5f;
    public float gradStopD = 1.0f;
    public float gradStopE = 0f;
    public float gradStopF = 0.5f;
    /**
     * Last three setGradient arguments when dimAmount is positive; the first three are then fixed
     * at 0, 1 and 0.5.
     */
    public float dimStopA = 1.0f;
    public float dimStopB = 0f;
    public float dimStopC = 1.0f;
    /**
     * Stroke color channels, divided by 255 and handed to setContrast on every frame where the
     * light has positive alpha and radius.
     */
    public int colorRed = 0;
    public int colorGreen = 0;
    public int colorBlue = 0;
    /**
     * Multiplied by the fraction of alpha to glowRatio to give the glow strength; e.g. 0.6 at half
     * of glowRatio yields 0.3.
     */
    public float glowFactor = 0f;
    /**
     * Drawn-radius multiplier, applied only while the glow strength is positive and this value
     * exceeds 1.
     */
    public float glowScale = 1.15f;
    // Ring effect spawned when the light fades out.
    public long ringStartTime = -1;
    public long roundId;
    /**
     * Ring length in milliseconds; zero or less makes its progress 1 on the first frame, so the
     * ring ends at once.
     */
    public int ringDuration = 500;
    public MiroZoConfig.Curve ringCurve =
            MiroZoConfig.Curve.bezier(0f, 0f, 0.2f, 1f);
    /**
     * Chooses the ring's starting alpha at spawn: 1 gives full alpha, 2 gives glowRatio, and any
     * other value uses the light's alpha at that moment.
     */
    public int ringAlphaMode = 0;
    public float ringAlphaScale = 0.1f;
    public float ringAlphaPower = 1.0f;
    /**
     * Hollow ratio and the two feathers go unchanged into the ring uniforms each frame.
     */
    public float ringHollowRatio = 0.55f;
    public float ringInnerFeather = 0.3f;
    public float ringOuterFeather = 0.25f;
    /**
     * Multiplier on the main radius when ringRadiusMode is nonzero; zero or less selects
     * ringRadiusFixed instead.
     */
    public float ringRadiusBase = 0f;
    /**
     * Zero scales the main radius by ringRadiusScale; any other value uses ringRadiusBase or
     * ringRadiusFixed.
     */
    public int ringRadiusMode = 0;
    public float ringRadiusScale = 1.0f;
    public float ringRadiusFixed = 600.0f;
    /**
     * The eased ring progress is remapped into the span from ringStartFraction to ringEndFraction
     * before it sets the ring's radius and alpha.
     */
    public float ringStartFraction = 0f;
    public float ringEndFraction = 1.0f;
    /**
     * Set when a ring spawns: its starting alpha, a copy of the start fraction, and the full
     * radius that progress scales.
     */
    public float ringAlphaFrom;
    public float ringProgressOffset;
    public float ringBaseRadius;
    public boolean inNodeTree = false;
    /**
     * Last computed visibility, kept so the log fires only when it flips.
     */
    public boolean visible = false;
    // Interpolation from/to/duration/curve values.
    public long interpStartTime = -1;
    /**
     * Length of the running main interpolation in ms; every started transition overwrites it.
     */
    public int interpDuration = 300;
    public Interpolator mainInterpolator;
    public float radiusFrom = 0, radiusTo = 0;
    public float alphaFrom = 0, alphaTo = 0;
    /**
     * -1 means no interpolated value yet, so readers fall back to the LightUnit's targetRadius and
     * targetAlpha.
     */
    public float animRadius = -1;
    public float animAlpha = -1;
    /**
     * Marks the running interpolation as a fade-out; update uses it to finish early and to mark
     * the light for removal.
     */
    public boolean fadingOut = false;
    /** When the node was taken off the tree for good; -1 while it is not being removed. */
    public long removalTime = -1L;
    /**
     * Uptime of the last appear start, or -1; a fade-out within 150 ms of it can be deferred.
     */
    public long appearStartTime = -1;
    /**
     * Uptime of the last dim start, or -1; it drives the same 150 ms check for dim compensation.
     */
    public long dimStartTime = -1;
    /**
     * Set when a fade-out is deferred; update clears it and calls transitionTo(5) once the
     * deferred phase finishes.
     */
    public boolean pendingFadeOut = false;
    /**
     * True only for phases whose radius is interpolated (3, 5, and 4 with dim scaling); otherwise
     * update tracks the live radius.
     */
    public boolean radiusAnimating = false;
    /** Current interpolation state (1..5). */
    public int state2 = 1;
    /**
     * Radius multiplier for a dim requested through dimRequested; also scales the live radius
     * while useDimScale is set.
     */
    public float dimRadiusScale = 1.5f;
    public boolean useDimScale = false;
    /**
     * One-shot request consumed by the next dim transition, which copies it into useDimScale and
     * clears it.
     */
    public boolean dimRequested = false;
    /**
     * Radius actually drawn after time smoothing; a value that is not positive restarts smoothing
     * from the current draw radius.
     */
    public float smoothedRadius = -1f;
    public long smoothTime = 0;
    public MiroZoConfig.Curve appearCurve = MiroZoConfig.Curve.spring(0.2f, 0.0f, 0.0f);
    public MiroZoConfig.Curve releaseCurve = MiroZoConfig.Curve.bezier(0.4f, 0f, 0.2f, 1f);
    public MiroZoConfig.Curve fadeCurve = MiroZoConfig.Curve.bezier(0.25f, 0.12f, 0.25f, 1f);
    public MiroZoConfig.Curve pulseCurve = MiroZoConfig.Curve.spring(0.5f, 0.0f, 0.0f);
    /**
     * Phase durations in milliseconds, recomputed by applyConfig as the configured durations times
     * the stretch factor.
     */
    public int appearDuration = 200;
    public int releaseDuration = 200;
    public int fadeDuration = 300;
    public int pulseDuration = 500;
    /**
     * The fade-out target is pressRadiusScale times the live base radius, or pulseRadiusScale
     * times the current radius when leaving a dim.
     */
    public float pressRadiusScale = 1.6f;
    public float pulseRadiusScale = 1.6f;
    public float spreadScale = 1.0f;
    public float peakRadius = -Float.MAX_VALUE;
    public float peakAlpha = -Float.MAX_VALUE;
    public int pendingState = 0;
    /**
     * Built from ringCurve at each ring spawn and reused on every ring frame.
     */
    public Interpolator ringInterpolator;

    /**
     * Order matters: the LightUnit must exist before applyConfig writes its fields, and the shader
     * and paint must exist before applyGradient and the HDR call use them.
     */
    public MiroZoRender(Context context, long roundId, float x, float y,
                     MiroZoConfig config) {
        this.roundId = roundId;
        this.state = new LightUnit(x, y, config);

        int colorIdx = config.getColorIndex();
        this.nodeRed = Color.red(colorIdx);
        this.nodeGreen = Color.green(colorIdx);
        this.nodeBlue = Color.blue(colorIdx);

        this.shader = new MiroZoRadialGradient(context);
        // Same values as the gradStop field defaults; applyConfig replaces them right after.
        shader.setGradient(0f, 1f, 0.5f, 1f, 0f, 0.5f);
        // The ring stays off until a fade-out spawns one.
        shader.deactivateRing();
        shader.setContrast(Color.red(config.getStrokeColor()) / 255f,
                Color.green(config.getStrokeColor()) / 255f,
                Color.blue(config.getStrokeColor()) / 255f,
                config.getShine(), config.getMaxStretch());

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);

        this.shape = new CanvasRenderer.CircleNode(paint, x, y, 0f);
        shape.setTranslate(false);
        shape.setTag("MiroZo_Single");

        applyConfig(config);

        MiroZoLog.logVisibility("[TL-Node] CREATED (V5/AGSL): round=" + roundId + ", single + ring nodes at ("
                + x + ", " + y + ")");
    }

    // ================================================================
    // Construction and configuration
    // ================================================================

    public static Interpolator createInterpolator(MiroZoConfig.Curve c) {
        // A missing curve becomes a linear PathInterpolator, the same fallback used for bezier
        // curves without exactly four control values.
        if (c == null) return new PathInterpolator(0, 0, 1, 1);
        if (c.type == MiroZoConfig.Curve.CurveType.SPRING) {
            float stiffness = c.stiffness;
            float damping = c.damping;
            // The curve's mass field serves as the spring's start velocity and is truncated to an
            // int below.
            float velocity = c.mass;
            // With damping and that velocity both zero, the shared identity interpolator is
            // returned, so progress passes through unchanged.
            if (damping == 0 && velocity == 0)
                return identityInterpolator;
            // Stiffness is clamped to at least 0.001, so a zero or negative value still builds a
            // spring.
            float finalStiffness = Math.max(0.001f, stiffness);
            SpringInterpolator3 interpolator = new SpringInterpolator3(0, 1, finalStiffness, damping, 1);
            interpolator.setIntegerStartVelocity((int) velocity);
            return interpolator;
        }
        if (c.values != null && c.values.length == 4)
            return new PathInterpolator(c.values[0], c.values[1], c.values[2],
                    c.values[3]);
        return new PathInterpolator(0, 0, 1, 1);
    }

    /**
     * Applies the full configuration: sizing, colors, curves, and gradient
     * parameters.
     */
    public final void applyConfig(MiroZoConfig config) {
        // The spread radius becomes the center smoothing time constant that update uses.
        if (config != null) {
            state.glowRatio = config.getGlowRatio();
            state.dimAlphaRatio = config.getInnerRatio();
            state.centerSmoothTau = config.getSpreadRadius();
            MiroZoLog.logNode("[RADIUS-DIAG] LightUnit.applyConfig: strategy=" + config.getMode()
                    + ", dimAlphaRatio=" + state.dimAlphaRatio + ", centerSmoothTau=" + state.centerSmoothTau);
        }
        // Update node color.
        int colorIdx = config.getColorIndex();
        this.nodeRed = Color.red(colorIdx);
        this.nodeGreen = Color.green(colorIdx);
        this.nodeBlue = Color.blue(colorIdx);

        // Each duration is the configured value times this stretch factor, truncated and clamped
        // at zero; e.g. 200 × 1.5 gives 300 ms, and a negative product gives 0.
        float baseDur = config.getStretchFactor();
        this.appearDuration = Math.max(0, (int) (config.getFadeInDuration() * baseDur));
        this.releaseDuration = Math.max(0, (int) (config.getReleaseDuration() * baseDur));
        this.fadeDuration = Math.max(0, (int) (config.getExpandDuration() * baseDur));
        this.pulseDuration = Math.max(0, (int) (config.getCollapseDuration() * baseDur));
        MiroZoConfig.Curve cEnter = config.getEnterCurve();
        MiroZoConfig.Curve cMove = config.getMoveCurve();
        MiroZoConfig.Curve cRelease = config.getReleaseCurve();
        MiroZoConfig.Curve cSpring = config.getSpringCurve();
        // A null curve keeps the current one; enter maps to appear, move to release, release to
        // fade, and spring to pulse.
        if (cEnter != null) appearCurve = cEnter;
        if (cMove != null) releaseCurve = cMove;
        if (cRelease != null) fadeCurve = cRelease;
        if (cSpring != null) pulseCurve = cSpring;
        pressRadiusScale = config.getStartScale();
        pulseRadiusScale = config.getEndScale();
        dimRadiusScale = config.getOvershootScale();
        spreadScale = config.getBaseRadius();

        // Gradient parameters.
        this.gradStopA = config.getPositionMin();
        this.gradStopB = config.getPositionMax();
        this.gradStopC = config.getInertia();
        this.gradStopD = config.getStrengthX();
        this.gradStopE = config.getFadeStart();
        this.gradStopF = config.getFadeEnd();
        this.dimStopA = config.getTiltAmount();
        this.dimStopB = config.getTiltMax();
        this.dimStopC = config.getAlphaMultiplier();
        this.colorRed = Color.red(config.getStrokeColor());
        this.colorGreen = Color.green(config.getStrokeColor());
        this.colorBlue = Color.blue(config.getStrokeColor());
        this.glowFactor = config.getShine();
        this.glowScale = config.getMaxStretch();
        // Sends the stops just stored to the shader; dimAmount decides which set is used.
        applyGradient();

        // Ring parameters.
        MiroZoConfig.Curve cSettle = config.getSettleCurve();
        if (cSettle != null) ringCurve = cSettle;
        this.ringAlphaMode = config.getBlendMode();
        this.ringAlphaScale = config.getBlurAmount();
        this.ringAlphaPower = config.getShadowScale();
        // The ring's hollow ratio reads the same config value as state.glowRatio above.
        this.ringHollowRatio = config.getGlowRatio();
        this.ringInnerFeather = config.getGlowSpread();
        this.ringOuterFeather = config.getEdgeWidth();
        this.ringRadiusMode = config.getFillStyle();
        this.ringRadiusScale = config.getSpeedFactor();
        this.ringRadiusFixed = config.getMaxDistance();
        this.ringRadiusBase = config.getAngleOffset();
        this.ringStartFraction = config.getRotationSpeed();
        this.ringEndFraction = config.getScaleFactor();
        this.ringDuration = config.getHoldDuration();
        // When clipping to bounds, the paint gets HDR info enabled with the configured speed
        // limit; otherwise it is set to false with 1.0.
        if (config.isClipToBounds())
            ViewHdrUtils.setPaintHdrInfo(paint, true, config.getSpeedLimit());
        else ViewHdrUtils.setPaintHdrInfo(paint, false, 1.0f);
    }

    // ================================================================
    // Transition builders
    // ================================================================

    /**
     * Returns the current light radius, preferring the interpolated
     * {@link #animRadius} value when present.
     */
    public final float currentRadius() {
        // animRadius below zero is the no-value sentinel.
        return animRadius >= 0 ? animRadius : state.targetRadius;
    }

    /**
     * Starts the main radius/alpha interpolation toward {@code newInterpState}
     * (1..5). A fade-out (5) requested less than 150 ms after an appear or a dim
     * first completes that phase and then chains the fade-out.
     *
     * @param newInterpState the target state
     */
    public final void transitionTo(int newInterpState) {
        float targetRadius;
        int duration;
        Interpolator mainInterp;
        float curX = state.posX;
        float curY = state.posY;
        // Live radius at the LightUnit's current position; when it is not positive, the current
        // radius stands in.
        float effectiveBase = state.computeRadius(curX, curY);
        if (effectiveBase <= 0) effectiveBase = currentRadius();
        float targetAlpha = state.glowRatio;
        float curRadius;
        // While dimming or fading out, continue from the animated radius.
        if ((state2 == 4 || state2 == 5) && animRadius >= 0) {
            curRadius = animRadius;
        } else if (effectiveBase > 0) {
            curRadius = effectiveBase;
        } else {
            curRadius = currentRadius();
        }
        float curAlpha;
        // An existing animated alpha is clamped into 0..1; without one, the LightUnit's
        // targetAlpha is the start.
        if (animAlpha >= 0) curAlpha = Math.max(0, Math.min(1, animAlpha));
        else curAlpha = state.targetAlpha;
        // A dim or appear with no animated alpha yet starts from 0, so its alpha rises from zero.
        if (newInterpState == 4 && animAlpha < 0) {
            curAlpha = 0;
        }
        if (newInterpState == 2 && animAlpha < 0) {
            curAlpha = 0;
        }

        // Fade-out during a short appear: finish the appear first.
        if (newInterpState == 5 && state2 != 4 && appearStartTime >= 0
                && !pendingFadeOut) {
            // Example: the appear began 40 ms ago, so 110 ms remain; alpha eases to glowRatio over
            // that time in state 2 with the radius held, and update starts the fade-out when it
            // ends.
            long elapsed = SystemClock.uptimeMillis() - appearStartTime;
            final long MIN_APPEAR_MS = 150L;
            if (elapsed < MIN_APPEAR_MS) {
                float appearRadius = state.computeRadius(state.posX, state.posY);
                if (appearRadius <= 0) appearRadius = currentRadius();
                // At least 1 ms, so the deferred phase always has a positive duration.
                int remaining = (int) Math.max(1, MIN_APPEAR_MS - elapsed);
                radiusFrom = appearRadius;
                radiusTo = appearRadius;
                alphaFrom = curAlpha;
                alphaTo = targetAlpha;
                interpDuration = remaining;
                mainInterpolator = createInterpolator(appearCurve);
                fadingOut = false;
                interpStartTime = SystemClock.uptimeMillis();
                state2 = 2;
                radiusAnimating = false;
                // While this is set, later fade-out requests skip both deferral checks.
                pendingFadeOut = true;
                String msg = "[TL-Interp] MIN_APPEAR: alpha=" + curAlpha + " -> " + targetAlpha + ", remaining=" + remaining + "ms, appearElapsed=" + elapsed + "ms, then FADE_OUT";
                if (MiroZoLog.enabled && MiroZoLog.lifecycleLogEnabled)
                    RenderLog.debug("MiroZo", msg);
                return;
            }
        }
        // Fade-out during a short dim: bring alpha up to the dim level first.
        if (newInterpState == 5 && state2 == 4 && dimStartTime >= 0
                && !pendingFadeOut) {
            // Compensation runs only within 150 ms of the dim start and while alpha is below the
            // dim peak; e.g. glowRatio 0.8 and dimAlphaRatio 0.5 give a peak of 0.4, so alpha 0.25
            // at 60 ms eases to 0.4 over 90 ms.
            long elapsed = SystemClock.uptimeMillis() - dimStartTime;
            float dimAlpha = curAlpha;
            float peakDimAlpha = state.dimAlphaRatio * targetAlpha;
            final long MIN_CANCEL_MS = 150L;
            if (elapsed < MIN_CANCEL_MS && dimAlpha < peakDimAlpha) {
                int remaining = (int) Math.max(1, MIN_CANCEL_MS - elapsed);
                float dimRadius = animRadius >= 0 ? animRadius : currentRadius();
                radiusFrom = dimRadius;
                radiusTo = dimRadius;
                alphaFrom = dimAlpha;
                alphaTo = peakDimAlpha;
                interpDuration = remaining;
                mainInterpolator = createInterpolator(fadeCurve);
                fadingOut = false;
                interpStartTime = SystemClock.uptimeMillis();
                state2 = 4;
                radiusAnimating = false;
                pendingFadeOut = true;
                String msg = "[TL-Interp] DIM_COMPENSATE: alpha=" + dimAlpha + " -> " + peakDimAlpha + ", remaining=" + remaining + "ms, dimElapsed=" + elapsed + "ms, then FADE_OUT";
                if (MiroZoLog.enabled && MiroZoLog.lifecycleLogEnabled)
                    RenderLog.debug("MiroZo", msg);
                return;
            }
        }
        // Any input that falls outside cases 1 to 4 stops the main interpolation and returns
        // without changing state2.
        switch (IndexUtil.toZeroBased(newInterpState)) {
            case 1: { // state 2: appear
                useDimScale = false;
                duration = appearDuration;
                mainInterp = createInterpolator(appearCurve);
                // Recorded so a fade-out requested soon after can be deferred; pendingFadeOut is
                // reset so that check can apply again.
                appearStartTime = SystemClock.uptimeMillis();
                pendingFadeOut = false;
                targetRadius = effectiveBase;
                // The appear starts and ends at the live base, so only alpha moves.
                curRadius = effectiveBase;
                break;
            }
            case 2: { // state 3
                useDimScale = false;
                duration = releaseDuration;
                mainInterp = createInterpolator(releaseCurve);
                targetRadius = effectiveBase;
                break;
            }
            case 3: { // state 4: dim
                useDimScale = dimRequested;
                dimRequested = false;
                if (useDimScale) {
                    // Scale from the target radius, or the live base when it is not positive.
                    float dimBase = effectiveBase;
                    // A positive targetRadius wins over the live base; e.g. targetRadius 80 with
                    // dimRadiusScale 1.5 gives a target of 120.
                    float arr1 = state.targetRadius;
                    if (!(arr1 <= 0)) dimBase = arr1;
                    targetRadius = dimBase * dimRadiusScale;
                } else {
                    // Without scaling, the radius holds where it is.
                    targetRadius = curRadius;
                }
                // The dim alpha target is dimAlphaRatio of glowRatio.
                targetAlpha = state.dimAlphaRatio * targetAlpha;
                duration = fadeDuration;
                mainInterp = createInterpolator(fadeCurve);
                dimStartTime = SystemClock.uptimeMillis();
                break;
            }
            case 4: { // state 5: fade out, spawning the ring
                // Leaving a dim grows from the current radius; otherwise the growth starts from
                // the live base. E.g. a base of 100 with pressRadiusScale 1.6 targets 160.
                if (state2 == 4) {
                    targetRadius = pulseRadiusScale * curRadius;
                } else targetRadius = pressRadiusScale * effectiveBase;
                useDimScale = false;
                duration = pulseDuration;
                mainInterp = createInterpolator(pulseCurve);
                if (state2 == 4) {
                    // After a dim, the ring's size is computed from the radius reached in the dim.
                    effectiveBase = curRadius;
                }
                // A ring spawns only if alpha is at least half of glowRatio; e.g. glowRatio 0.8
                // needs 0.4, so alpha 0.3 skips it.
                final float spawnThreshold = state.glowRatio * 0.5f;
                if (curAlpha < spawnThreshold) {
                    MiroZoLog.log("[TL-Ring] skip spawn: mainAlpha=" + curAlpha + " below threshold=" + (state.glowRatio * 0.5f));
                } else {
                    // Mode 0 scales the main radius; otherwise ringRadiusBase scales it
                    // when positive, else the fixed radius is used.
                    if (ringRadiusMode == 0) ringBaseRadius = effectiveBase * ringRadiusScale;
                    else {
                        // E.g. for a base of 100, mode 0 with scale 1.0 gives 100, while a nonzero
                        // mode with ringRadiusBase 0 gives the fixed 600.
                        ringBaseRadius = ringRadiusBase > 0 ? effectiveBase * ringRadiusBase : ringRadiusFixed;
                    }
                    switch (ringAlphaMode) {
                        case 1: {
                            ringAlphaFrom = 1f;
                            break;
                        }
                        case 2: {
                            ringAlphaFrom = state.glowRatio;
                            break;
                        }
                        default: {
                            ringAlphaFrom = curAlpha;
                        }
                        break;
                    }
                    // The chosen start alpha is then scaled; curAlpha 0.8 with the default 0.1
                    // gives 0.08.
                    ringAlphaFrom *= ringAlphaScale;
                    ringProgressOffset = ringStartFraction;
                    ringInterpolator = createInterpolator(ringCurve);
                    // Setting a start time activates the ring in update; a new spawn restarts any
                    // ring still running.
                    ringStartTime = SystemClock.uptimeMillis();
                    MiroZoLog.log("[TL-Ring] spawn at (" + curX + "," + curY + "), baseRadius=" + ringBaseRadius + ", alphaFrom=" + ringAlphaFrom + ", duration=" + ringDuration);
                }
                // A fade-out always targets alpha 0, which update's early-finish check requires.
                targetAlpha = 0;
            }
            break;
            default: {
                // Clearing the start time halts update's main interpolation; animated values stay
                // as they were.
                interpStartTime = -1;
                fadingOut = false;
                radiusAnimating = false;
                return;
            }
        }
        String msg =  "[TL-Interp] START: state=" + StateNames.toName(newInterpState)+
                ", radius=" + curRadius + " -> " + targetRadius + ", alpha=" + curAlpha + " -> " + targetAlpha + ", duration=" + duration + "ms";
        if (MiroZoLog.enabled && MiroZoLog.lifecycleLogEnabled) RenderLog.debug("MiroZo", msg);

        // Start the main interpolation.
        this.radiusFrom = curRadius;
        this.radiusTo = targetRadius;
        this.alphaFrom = curAlpha;
        this.alphaTo = targetAlpha;
        this.interpDuration = duration;
        this.mainInterpolator = mainInterp;
        this.fadingOut = (newInterpState == 5);
        this.interpStartTime = SystemClock.uptimeMillis();
        this.state2 = newInterpState;
        // An appear (2) fades only alpha, while update makes the radius track the live value.
        this.radiusAnimating = (newInterpState == 3
                || newInterpState == 5
                || (newInterpState == 4 && useDimScale));
    }

    // ================================================================
    // Per-frame driver
    // ================================================================

    /**
     * Called every frame: smooths the center, advances the ring and main
     * interpolations, then syncs the node geometry and shader uniforms.
     */
    public final void update() {
        final long now = SystemClock.uptimeMillis();
        // Smooth the center toward the latest touch position (step capped at 50 ms).
        if (state.centerSmoothTau <= 0) {
            state.posX = state.currentX;
            state.posY = state.currentY;
        } else {
            // lastTouchTime is reset to now at the end of every update, so dt is the time since
            // the previous frame, capped at 50 ms; a negative stored time gives no step.
            long last = state.lastTouchTime;
            long dt;
            if (last >= 0) {
                dt = Math.min(now - last, 50L);
            } else {
                dt = 0;
            }
            if (dt > 0) {
                // Exponential follow fraction: with tau 20 and dt 16, follow is 1 − e^−0.8 ≈ 0.55.
                float follow = 1f - (float) Math.exp(-dt / state.centerSmoothTau);
                float x = state.posX;
                state.posX = MathUtils2.lerp(state.currentX, x, follow, x);
                float y = state.posY;
                state.posY = MathUtils2.lerp(state.currentY, y, follow, y);
            }
        }
        state.lastTouchTime = now;
        // Ring effect progress.
        if (ringStartTime >= 0) {
            long ringElapsed = SystemClock.uptimeMillis() - ringStartTime;
            // Progress is elapsed time over ringDuration, clamped to 0..1.
            float progress = Math.max(0, Math.min(1, ringDuration > 0 ? (float) ringElapsed / ringDuration : 1f));
            float t = ringInterpolator != null ? ringInterpolator.getInterpolation(progress) : progress;
            // Remap example: start fraction 0.2, end fraction 1 and an eased value of 0.5 give t =
            // 0.6.
            t = ringProgressOffset + t * (ringEndFraction - ringProgressOffset);
            t = Math.max(0, Math.min(1, t));
            float ringRadius = ringBaseRadius * t;
            // Alpha follows sin(πt) raised to ringAlphaPower, so it is zero at t = 0 and t = 1 and
            // peaks at t = 0.5; e.g. a base radius of 100 at t 0.5 draws radius 50 with the full
            // ringAlphaFrom.
            float sine = (float) Math.sin(t * Math.PI);
            float ringAlpha = ringAlphaFrom * (float) Math.pow(Math.max(0, sine), ringAlphaPower);
            MiroZoRadialGradient _ringShader = shader;
            boolean _ringActive = ringRadius > 0 && ringAlpha > 0;
            // The radius uniform never drops below 1, even while the ring is inactive.
            float _ringRadius = Math.max(1f, ringRadius);
            float _ringHollow = this.ringHollowRatio;
            float _ringInnerFeather = this.ringInnerFeather;
            float _ringOuterFeather = this.ringOuterFeather;
            FloatUniforms.setFloatUniform(_ringShader, "uRingActive", _ringActive ? 1f : 0f);
            FloatUniforms.setFloatUniform(_ringShader, "uRingRadius", _ringRadius);
            FloatUniforms.setFloatUniform(_ringShader, "uRingHollowRatio", _ringHollow);
            FloatUniforms.setFloatUniform(_ringShader, "uRingInnerFeather", _ringInnerFeather);
            FloatUniforms.setFloatUniform(_ringShader, "uRingOuterFeather", _ringOuterFeather);
            FloatUniforms.setFloatUniform(_ringShader, "uRingAlpha", ringAlpha);
            // The ring ends when raw progress reaches 1; the -1 start time keeps later frames out
            // of this block.
            if (progress >= 1f) {
                ringStartTime = -1;
                FloatUniforms.setFloatUniform(shader, "uRingActive", 0f);
                MiroZoLog.log("[TL-Ring] done");
            }
        }

        // ================================================================
        // Advance the main interpolation.
        // ================================================================
        if (interpStartTime >= 0) {
            long elapsed = SystemClock.uptimeMillis() - interpStartTime;
            // A non-positive duration gives progress 1 at once, so the phase snaps on its first
            // frame.
            float rawProgress = Math.max(0, Math.min(1, interpDuration > 0
                    ? (float) elapsed / interpDuration : 1f));
            float progress = mainInterpolator != null
                    ? mainInterpolator.getInterpolation(rawProgress) : rawProgress;
            // Interpolate radius.
            if (radiusAnimating) {
                animRadius = MathUtils2.lerp(radiusTo, radiusFrom, progress, radiusFrom);
            }
            // Interpolate alpha.
            animAlpha = Math.max(0, Math.min(1, alphaFrom + (alphaTo - alphaFrom) * progress));
            boolean wasFadingOut = fadingOut;
            // Early fade-out finish when alpha approaches 0.
            if (wasFadingOut && animAlpha < 0.01f && alphaTo <= 0) {
                animAlpha = 0;
                animRadius = radiusTo;
                interpStartTime = -1;
                radiusAnimating = false;
                appearStartTime = -1;
                dimStartTime = -1;
                fadingOut = false;
                state.state = 1;
                state.removalMarked = true;
                if (MiroZoLog.enabled && MiroZoLog.lifecycleLogEnabled) {
                    RenderLog.debug("MiroZo", "[TL-Interp] FADE_OUT early-finish: alpha<0.01, marking for removal");
                }
            } else if (rawProgress >= 1f) {
                // Snap to target values.
                if (radiusAnimating) animRadius = radiusTo;
                animAlpha = alphaTo;
                interpStartTime = -1;
                radiusAnimating = false;
                // Chain the fade-out queued by MIN_APPEAR / DIM_COMPENSATE.
                if (pendingFadeOut) {
                    pendingFadeOut = false;
                    appearStartTime = -1;
                    dimStartTime = -1;
                    transitionTo(5);
                } else if (wasFadingOut) {
                    fadingOut = false;
                    state.state = 1;
                    state.removalMarked = true;
                    if (MiroZoLog.enabled && MiroZoLog.lifecycleLogEnabled)
                        RenderLog.debug("MiroZo", "[TL-Interp] FADE_OUT completed, marking for removal");
                }
            }
        }

        // Follow the live radius while no radius interpolation is running.
        if (!radiusAnimating || interpStartTime < 0) {
            // Any positive live radius overrides animRadius here, times dimRadiusScale while
            // useDimScale holds; e.g. a live radius of 80 with scale 1.5 gives 120.
            float effectiveBase = state.computeRadius(state.posX, state.posY);
            if (effectiveBase > 0) {
                float animScale = useDimScale ? dimRadiusScale : 1f;
                this.animRadius = effectiveBase * animScale;
            }
        }

        TraceUtils.traceBegin("[LightEffect]TL#syncToNode");
        try {
            float curX = state.posX;
            float curY = state.posY;
            float liveRadius = state.computeRadius(curX, curY);
            // The drawn radius is the larger of the animated and live radii, so an animation can
            // grow the light but cannot shrink it below the live value.
            float currentR = Math.max(animRadius >= 0 ? animRadius : 0, liveRadius > 0 ? liveRadius : currentRadius());
            float currentA = animAlpha >= 0 ? Math.max(0, Math.min(1, animAlpha)) : state.targetAlpha;

            // The glow fraction is alpha over glowRatio, clamped to 0..1, and zero when glowRatio
            // is not positive.
            float t = state.glowRatio > 0 ? Math.max(0, Math.min(1, currentA / state.glowRatio)) : 0f;
            final float glowT = glowFactor * t;

            final float drawRadius;
            if (glowT > 0 && glowScale > 1.0) {
                drawRadius = currentR * glowScale;
            } else drawRadius = currentR;

            // Time-based exponential smoothing of the drawn radius (60 ms time constant).
            final float smoothedR;
            // The negated test also catches NaN, restarting smoothing from the draw radius.
            if (!(smoothedRadius > 0)) {
                smoothedRadius = drawRadius;
                smoothTime = SystemClock.uptimeMillis();
                smoothedR = drawRadius;
            } else {
                long smoothNow = SystemClock.uptimeMillis();
                float dt = smoothNow - smoothTime;
                if (dt > 0) {
                    // 60 ms time constant: dt 16 gives a blend weight of 1 − e^−0.267 ≈ 0.23.
                    final float decay = (float) Math.exp(-dt / 60.0f);
                    float alpha = 1f - decay;
                    smoothedRadius = MathUtils2.lerp(drawRadius, smoothedRadius, alpha, smoothedRadius);
                }
                smoothTime = smoothNow;
                smoothedR = smoothedRadius;
            }

            // The node uses the smoothed radius, while the shader's uRadius below gets the
            // unsmoothed currentR.
            shape.setPosition(curX, curY);
            float size = 2 * smoothedR;
            shape.setSize(size, size);
            shape.setRadius(smoothedR);

            // Visibility transition detection.
            // Invisible condition: alpha <= 0.01 or radius <= 0.1px.
            boolean nowVisible = (currentA > 0.01f) && (currentR > 0.1f);
            if (nowVisible != visible) {
                visible = nowVisible;
                if (visible) {
                    MiroZoLog.logVisibility("[TL-Node] VISIBLE: alpha=" + currentA + ", radius=" + currentR);
                } else {
                    MiroZoLog.logVisibility("[TL-Node] INVISIBLE: alpha=" + currentA + ", radius=" + currentR);
                }
            }

            // Uniforms change only for a positive alpha and radius; otherwise only uAlpha is
            // zeroed, and the rest keep their last values.
            if (!(currentA <= 0) && !(currentR <= 0)) {
                final float cr, cg, cb;
                cr = (float) nodeRed / 255f;
                cg = (float) nodeGreen / 255f;
                cb = (float) nodeBlue / 255f;
                final MiroZoRadialGradient sh = shader;
                Float2Uniforms.setVec2(sh, "uCenter", curX, curY);
                FloatUniforms.setFloatUniform(sh, "uRadius", currentR);
                Float3Uniforms.setVec3(sh, "uColor", cr, cg, cb);
                FloatUniforms.setFloatUniform(sh, "uAlpha", currentA);
                // Contrast receives the alpha-scaled glow each frame, so the glow fades with the
                // light.
                shader.setContrast((colorRed) / 255f, (colorGreen) / 255f, (colorBlue) / 255f, glowT, glowScale);
            } else {
                FloatUniforms.setFloatUniform(shader, "uAlpha", 0f);
            }
        } finally {
            TraceUtils.traceEnd();
        }
    }

    public final void applyGradient() {
        // Dim mode keeps the first three stops fixed and takes the last three from the dim fields.
        if (dimAmount > 0) {
            shader.setGradient(0f, 1f, 0.5f, dimStopA, dimStopB, dimStopC);
        } else {
            shader.setGradient(gradStopA, gradStopB, gradStopC, gradStopD, gradStopE, gradStopF);
        }
    }

    @Override
    public final String toString() {
        return "MiroZoRender{state=" + StateNames.toName(state.state) + ", pos=(" + state.posX + ", " + state.posY + ")"
                + ", radius=" + currentRadius() + "(anim=" + animRadius + ", target=" + state.targetRadius + ")"
                + ", alpha=" + (animAlpha >= 0 ? Math.max(0, Math.min(1, animAlpha)) : state.targetAlpha) + "(anim=" + animAlpha + ", target=" + state.targetAlpha + ")"
                + ", interpActive=" + (interpStartTime >= 0)
                + ", inNodeTree=" + inNodeTree + "}";
    }

    /** Interpolator that returns its input unchanged. */
    public static final class IdentityInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return input;
        }
    }
}
