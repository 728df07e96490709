/*
 * Renders a glowing, blurred gradient sphere that fades and grows in, keeps its colours moving
 * while shown, then fades and shrinks away, with optional shadow, particle, glow-stroke and rim
 * layers on top. initNodes builds the render nodes once and registers three animations, in groups
 * 5001, 5002 and 5003. The enter and exit listeners share the progress, sphereScale and warp
 * colour state, and each adds only the change since its previous frame. setOpacity handles the
 * group ids: after 5001 it plays 5002, whose repeating listener drives onAnimationFrame. draw
 * clips every layer except the shadow to the current path and draws them in a fixed order.
 */
package com.vivo.fastrenderengine.effect2;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;

import app.animation.AlphaUpdateListener;
import app.animation.ColorAnimator;
import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.blur2.ParticleEmitter;
import app.blur2.StrokeMesh;
import app.diag.DebugFlags;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.diag.ViewHdrUtils;
import app.lighteffect3.CircleGradientEffect;
import app.util2.ArrayUtils;
import app.vibrancy.PathUtils;
import app.vibrancy.SystemEffectFlags;
import callMe.DebugLogger;
import callMe.MathUtils2;
import effect.node.InnerStrokeNode;
import effect.node.VisibleArcCalculator;
import gradient.ParticleGradientShader;
import text.BoolConcat;

import com.vivo.fastrenderengine.animation.SpringInterpolator;

import java.util.ArrayList;

public final class GeneratingCtrlEffectV2 extends com.vivo.fastrenderengine.base.BaseOuterLightEffect {
    /**
     * Offscreen blur wrapping sphereNode and added through addNode; its bounds extend 200 px past
     * the view on every side.
     */
    public CanvasRenderer.BlurNode blurNode = null;
    /**
     * Shadow counterpart of blurNode; it is never passed to addNode, so draw paints it itself
     * before the clipped layer.
     */
    public CanvasRenderer.BlurNode shadowBlurNode = null;
    /**
     * Glow strokes along the outline; they exist only if glowEnabled2 was true when initNodes ran.
     */
    public CanvasRenderer.PathNode innerGlowNode;
    public CanvasRenderer.PathNode outerGlowNode;
    /**
     * When set, it takes priority over the inherited blurRadius4 and getPath() for clipping, glow
     * paths and sampling.
     */
    public Path clipPathOverride;
    /**
     * Overall visibility in [0, 1]: enter adds to it, exit subtracts, and applyAlphas and the
     * shader alpha read it.
     */
    public float progress = 0.0f;
    public CircleGradientEffect shadowShader;
    public Paint particlePaint = null;
    /**
     * Gates particle drawing and sets particle alpha; the exit listener keeps it equal to
     * progress.
     */
    public float rippleAlpha = 0.0f;
    /**
     * Running total of the frame increments passed to onAnimationFrame, used as the particle
     * system time; it resets to 0 when particles reset.
     */
    public long particleTime = 0;
    /**
     * Saturation and per-channel RGB multiplier combined by applyColorFilter; with both at 1 the
     * filter leaves colours unchanged.
     */
    public float saturation = 1.0f;
    public float channelScale = 1.0f;
    public float brightness = 1.0f;
    /**
     * Reused buffer of outline points sampled by updateGlowPath; it is cleared on each call.
     */
    public ArrayList pathPoints2;

    public CircleGradientEffect sphereShader = null;

    /**
     * Five colour blobs stepped together on the sphere shader and on the shadow shader when one
     * exists; each is built from an index, an RGBA start colour, five 3-value rows and five
     * numbers.
     */
    public final ColorAnimator[] colorBlobs = {
        new ColorAnimator(0, new float[] {0.13725491f, 0.7490196f, 1.0f, 1.0f},
                new float[][] {{1.0f, 1.0f, 0.0f}, {-0.3f, 0.26f, 0.12f}, {0.52f, 0.14f, 0.26f}, {-0.08f, 0.6f, 1.0f},
                {0.22f, -1.0f, -0.02f}}, new float[] {99.0f, 91.0f, 90.0f, 99.0f, 93.0f}),
        new ColorAnimator(1, new float[] {1.0f, 0.69803923f, 0.44705883f, 1.0f},
                new float[][] {{-0.26f, 0.74f, 0.36f}, {-0.52f, -1.0f, -1.0f}, {1.0f, -0.08f, -0.46f}, {-0.32f, -0.5f, 1.0f},
                {-0.9f, 0.16f, -0.68f}}, new float[] {84.0f, 91.0f, 95.0f, 81.0f, 90.0f}),
        new ColorAnimator(2, new float[] {0.60784316f, 0.24705882f, 1.0f, 1.0f},
                new float[][] {{1.0f, -0.38f, 0.9f}, {-0.52f, -0.32f, 0.26f}, {0.62f, -1.0f, 1.0f}, {0.12f, 1.0f, 0.02f},
                {-0.3f, 1.0f, 0.18f}}, new float[] {104.0f, 109.0f, 115.0f, 113.0f, 108.0f}),
        new ColorAnimator(3, new float[] {1.0f, 0.44705883f, 0.4392157f, 1.0f},
                new float[][] {{-0.08f, 1.0f, 0.8f}, {0.5f, -0.7f, -0.42f}, {-1.0f, 0.8f, 0.6f}, {0.5f, -1.0f, 0.5f},
                {-0.3f, 0.2f, 0.8f}}, new float[] {99.0f, 104.0f, 99.0f, 93.0f, 93.0f}),
        new ColorAnimator(4, new float[] {1.0f, 1.0f, 1.0f, 0.29803923f},
                new float[][] {{0.02f, -0.14f, 1.0f}, {-0.24f, 0.42f, 1.0f}, {-0.4f, -0.18f, 1.0f}, {-0.22f, 0.5f, 1.0f},
                {0.54f, -0.76f, 0.5f}}, new float[] {147.0f, 144.0f, 138.0f, 133.0f, 133.0f})
    };
    /**
     * Repeating animation in group 5002 that feeds onAnimationFrame.
     */
    public AnimationConfig progressAnimator;
    /**
     * Static, so shared by every instance: it is the smallest sphere scale, where the sphere
     * starts and where the exit animation stops shrinking it.
     */
    public static float baseScale = 0.47f;
    public float sphereScale = baseScale;

    /**
     * Blur radius for a 72 px wide view; layout scales it by width / 72, so a 144 px view gets 7 *
     * 2 = 14.
     */
    public int blurRadius = 7;
    public float shadowBlurRadius = 6.0f;
    /**
     * Length of one colour cycle in milliseconds; frame increments are divided by it to get cycle
     * fractions.
     */
    public float cycleDuration = 10000.0f;

    public boolean particleEnabled = false;

    public ParticleEmitter particleEffect = null;

    /**
     * Entry handles for the enter and exit groups; setupEnterAnimators removes the old enter
     * handle before adding new ones.
     */
    public AnimationConfig enterAnimator = null;
    public AnimationConfig exitAnimator = null;
    /**
     * Last interpolated values seen by the enter and exit listeners, so each frame applies only
     * the difference; setOpacity zeroes them before the next run.
     */
    public float enterElapsed = 0.0f;
    public float exitElapsed = 0.0f;
    /**
     * Makes setupEnterAnimators run only once, on the first request for scene 9002.
     */
    public boolean enterStarted = false;

    /**
     * Rect nodes painted with the sphere and shadow shaders, positioned inside their blur nodes
     * with a 200 px margin.
     */
    public CanvasRenderer.RectNode sphereNode = null;
    public CanvasRenderer.RectNode shadowSphereNode = null;

    private static final String TAG = "GeneratingCtrlEffectV2";

    /**
     * Fraction of the view size the sphere rect covers; it is 0.5 before entry and 1 once fully
     * shown.
     */
    public float sphereRadiusScale = 1.0f;

    /**
     * Shadow blur node shift in pixels, applied to both x and y.
     */
    public float shadowOffset = 11.0f;
    public float shadowAlpha = 0.5f;
    /**
     * Read when the sphere nodes are built; enabling it later does not create the shadow nodes.
     */
    public boolean shadowEnabled = false;
    public final Paint generatingPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final SpringInterpolator enterInterpolator = new SpringInterpolator(0.0f, 1.0f, 0.6f, 0.0f);
    public final SpringInterpolator exitInterpolator = new SpringInterpolator(0.0f, 1.0f, 0.8f, 0.0f);
    public boolean colorEnabled = true;
    /**
     * Background colour given to both sphere shaders; the constructor sets it before initNodes
     * because createSphereNodes reads it.
     */
    public final float[] baseColor;
    /**
     * Warp colour last sent to the shaders; previousColor keeps the value the exit listener fades
     * toward zero.
     */
    public final float[] currentColor = new float[4];
    public final float[] previousColor = new float[4];
    /**
     * Warp fade-in level in [0, 1]: it ramps up in onAnimationFrame and is scaled back down on
     * exit.
     */
    public float fadeProgress = 0.0f;
    /**
     * Position in the five-slot palette cycle, wrapped into [0, 1].
     */
    public float cyclePhase = 0.0f;
    /**
     * Shadow rect size as a fraction of the view.
     */
    public float shadowScale = 0.8f;
    public boolean glowEnabled2 = false;
    /**
     * Rim stroke built from a mesh of the outline; its alpha follows progress * rimAlphaScale.
     */
    public InnerStrokeNode rimEffect;
    public float innerGlowWidth = 6.0f;
    public float innerGlowBlur = 11.0f;
    public float innerGlowAlpha = 1.0f;
    public float outerGlowWidth = 25.0f;
    public float outerGlowBlur = 34.0f;
    public float outerGlowAlpha = 0.8f;
    /**
     * Base stroke width for the rim mesh; field initialisers run after super(context), so the
     * inherited context is already set here.
     */
    public float basePathWidth = ScreenUtils.dpToPx(context, 2.0f);
    public float rimOffset = 0.0f;
    public float rimShift = 0.0f;
    /**
     * Mode-dependent multipliers set in onStateChanged and applied through applyAlphas.
     */
    public float rimAlphaScale = 1.0f;
    /**
     * Only the value 4 selects the 0.5 daytime shadow alpha; any other value gives 0.35.
     */
    public int colorVariant = 4;
    public float particleSpeed = 5.0f;
    public float particleRotation = 0.0f;
    /**
     * Particle counts defined for a 72 x 72 view and scaled by computeSizeFactor.
     */
    public int particleCountA = 8;
    public int particleCountB = 50;
    public int particleCountC = 50;
    public float particleOffsetX = 0.0f;
    public float particleOffsetY = 0.0f;
    public float particleOffsetZ = 0.0f;
    public float particleSizeA = 0.6f;
    public float particleSizeB = 0.3f;
    public float particleSpreadA = 0.1f;
    public float particleSpreadB = 0.05f;
    public float particleDecay = 0.33333f;
    public boolean particleFlag = true;
    public final float[] particleStartColor = {1.0f,1.0f,1.0f,0.9f};
    public final float[] particleStartOffset = {0.0f,0.0f,0.0f,0.1f};
    public final float[] particleEndColor = {1.0f,1.0f,1.0f,0.0f};
    public final float[] particleEndOffset = {0.0f,0.0f,0.0f,0.0f};
    public float particleRadius = 0.16f;
    public float particleAlpha = 1.0f;
    public float particleSpread = 0.16f;
    public float particleMaxDistance = 50.0f;
    public float particleSoftness = 0.5f;
    public float particleMinSpeed = 0.1f;
    public float particleMaxSpeed = 0.3f;
    public float particleMinLife = 0.2f;
    public float particleMaxLife = 0.7f;
    public boolean particleLoop = true;
    public float particleDrag = 1.16f;
    public boolean particleFade = true;
    public float particleMinSize = 40.0f;
    public float particleMaxSize = 5.0f;
    public float particleStretch = 0.25f;
    public float particleSpin = 0.2f;
    /**
     * Multiplier on the glow stroke widths and blurs and on the rim stroke width.
     */
    public float densityScale = 1.0f;

    public float scaleA = 1.0f;
    public float scaleB = 1.0f;
    public float scaleC = 1.0f;
    public float particleWidthScale = 1.0f;
    public float particleHeightScale = 1.0f;
    /**
     * Five RGBA warp colours cycled in onAnimationFrame; slot 0 is also the target of the initial
     * fade-in.
     */
    public final float[][] colorPalette = {
        new float[] {0.22f, 0.28f, 0.06f, 0.1f},
        new float[] {0.04f, 0.17f, 0.16f, 0.18f},
        new float[] {0.03f, 0.0f, 0.31f, 0.35f},
        new float[] {0.0f, 0.1f, 0.0f, 0.06f},
        new float[] {0.16f, 0.08f, 0.22f, 0.26f}
    };

    /**
     * Builds the nodes and registers every animation as soon as the view is constructed.
     */
    public GeneratingCtrlEffectV2(Context context) {
        super(context);
        baseColor = new float[] {0.1254902f, 0.58431375f, 1.0f, 1.0f};
        // The calculator is constructed but not kept.
        new VisibleArcCalculator();
        initNodes();
    }

    /**
     * The glow strokes start fully transparent and applyAlphas raises them with progress. Each
     * stroke is centred on the outline, and draw clips to that same outline, so only the inner
     * half shows; doubling the width keeps innerGlowWidth * densityScale visible, for example 6 *
     * 1 → a 12 px stroke with about 6 px inside.
     */
    public final void createGlowNodes() {
        Paint paint = new Paint();
        paint.setColor(-1);
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((innerGlowWidth * densityScale) * 2.0f);
        paint.setMaskFilter(new BlurMaskFilter(innerGlowBlur * densityScale, BlurMaskFilter.Blur.NORMAL));
        ViewHdrUtils.setPaintHdrInfo(paint, false, 1.0f);
        innerGlowNode = new CanvasRenderer.PathNode(paint);

        Paint paint2 = new Paint();
        paint2.setColor(-1);
        paint2.setAlpha(0);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth((outerGlowWidth * densityScale) * 2.0f);
        paint2.setMaskFilter(new BlurMaskFilter(outerGlowBlur * densityScale, BlurMaskFilter.Blur.NORMAL));
        ViewHdrUtils.setPaintHdrInfo(paint2, false, 1.0f);
        outerGlowNode = new CanvasRenderer.PathNode(paint2);

        float[] color = {
            1.0f,
            1.0f,
            1.0f,
            0.0f,
        };
        this.rimEffect = new InnerStrokeNode(context, color);
        this.rimEffect.updateAlpha(0.0f);
        // The rim gradient spans half its range, shifted by rimOffset; with the default 0 that is
        // 0 to 0.5.
        this.rimEffect.strokeGradient.setRange(this.rimOffset, 0.5f + this.rimOffset);
        Paint outPaint = this.rimEffect.getPaint();
        ViewHdrUtils.setPaintHdrInfo(outPaint, false, 1.0f);
    }

    /**
     * The blur node covers the view plus 200 px on each side, so the blur has room at the edges;
     * updateSphereSize places the sphere rect inside that enlarged area.
     */
    public final void updateSphereLayout() {
        updateSphereSize(this.sphereRadiusScale);
        if (blurNode != null) {
            blurNode.setSize3(getWidth() + 400f, getHeight() + 400f);
            blurNode.setBlurRadius(blurRadius * (getWidth() / 72.0f));
            blurNode.setPosition(getLeft() - 200f, getTop() - 200f);
        }
    }

    /**
     * Runs once: a sphereNode that already exists means the nodes were built. Particle and glow
     * nodes depend on their flags at this moment. The two listeners keep the layout and glow paths
     * in step with the view, and the three animation groups are registered last, after the shaders
     * they modify exist.
     */
    public final void initNodes() {
        if (this.sphereNode != null) {
            return;
        }

        createSphereNodes();
        this.channelScale = 1.0f;
        applyColorFilter();
        this.saturation = 1.0f;
        applyColorFilter();
        if (this.particleEnabled) {
            createParticleEffect();
        }
        if (this.glowEnabled2) {
            createGlowNodes();
        }
        // The listener's first two arguments are the new width and height; the glow nodes take
        // them directly, while the other layers re-read the view bounds.
        setOnSizeChangedListener((i, i2, i3, i4) -> {
            RenderLog.debug(TAG, "[setOnSizeChangedListener] w:" + i + " h:" + i2 + ", getWidth:" + getWidth() + ", getHeight:" + getHeight() + ", getLeft:" + getLeft() + ", getTop:" + getTop());
            updateSphereLayout();
            if (shadowEnabled) {
                updateShadowLayout();
            }
            if (particleEnabled) {
                updateParticleLayout();
            }
            if (glowEnabled2) {
                if (innerGlowNode != null) {
                    innerGlowNode.setSize3(i, i2);
                }
                if (outerGlowNode != null) {
                    outerGlowNode.setSize3(i, i2);
                }
            }
        });

        // The glow nodes follow the same path priority that draw uses for clipping:
        // clipPathOverride, then blurRadius4, then getPath().
        setOnPathChangedListener(() -> {
            if (GeneratingCtrlEffectV2.this.glowEnabled2) {
                GeneratingCtrlEffectV2.this.updateGlowPath();
                if (GeneratingCtrlEffectV2.this.innerGlowNode != null) {
                    Path path = clipPathOverride;
                    if (path == null && GeneratingCtrlEffectV2.this.blurRadius4 == null) {
                        GeneratingCtrlEffectV2.this.innerGlowNode.setPath(GeneratingCtrlEffectV2.this.getPath());
                    } else {
                        GeneratingCtrlEffectV2.this.innerGlowNode.setPath(path != null ? path : GeneratingCtrlEffectV2.this.blurRadius4);
                    }
                }
                if (GeneratingCtrlEffectV2.this.outerGlowNode != null) {
                    Path path2 = clipPathOverride;
                    if (path2 == null && GeneratingCtrlEffectV2.this.blurRadius4 == null) {
                        GeneratingCtrlEffectV2.this.outerGlowNode.setPath(GeneratingCtrlEffectV2.this.getPath());
                    } else {
                        GeneratingCtrlEffectV2.this.outerGlowNode.setPath(path2 != null ? path2 : GeneratingCtrlEffectV2.this.blurRadius4);
                    }
                }
            }
        });

        startEnterAnimation();
        startProgressAnimation();
        startExitAnimation();
    }

    /**
     * Counts grow with view area and sizes with the square root of the area; for a 144 x 144 view
     * the factor is 4, so the emission rate is 8 * 4 = 32 and the size range is multiplied by 2.
     * Casting to int truncates, so tiny views can get 0 particles.
     */
    public final void updateParticleLayout() {
        if (particleEffect == null) {
            return;
        }
        // The emitter is centred on the view, and its radius is half the shorter side.
        particleEffect.setPosition(getLeft() + (getWidth() / 2.0f), getTop() + (getHeight() / 2.0f));
        particleEffect.setSize3(getWidth(), getHeight());
        particleEffect.setRadius(Math.min(getWidth(), getHeight()) / 2.0f);

        float widthScale = computeSizeFactor();
        float lengthScale = (float) Math.sqrt(widthScale);
        particleEffect.setEmissionRate((int) (particleCountA * widthScale));
        particleEffect.setMaxParticles((int) (particleCountB * widthScale));
        particleEffect.setBurstCount((int) (particleCountC * widthScale));
        particleEffect.setSizeRange(particleWidthScale * lengthScale, particleHeightScale * lengthScale);
    }

    /**
     * Centres a rect of scale times the view size inside the blur node's coordinates, which start
     * 200 px before the view. For example, width 100 and scale 0.5 give a 50 px rect at x = 25 +
     * 200 = 225. It does nothing until both the shader and the node exist.
     */
    public final void updateSphereSize(float scale) {
        if (sphereShader == null || sphereNode == null) {
            RenderLog.info(TAG, "[setGeneratingCtrlSize] mSphereNode or mSphereShader is null");
            return;
        }
        sphereShader.setCanvasSize(getWidth() * scale, getHeight() * scale);
        sphereNode.setSize3(getWidth() * scale, getHeight() * scale);
        sphereNode.setPosition(
                (getWidth() * (1.0f - scale) / 2.0f) + 200.0f,
                (getHeight() * (1.0f - scale) / 2.0f) + 200.0f
        );
    }

    /**
     * Same layout as updateSphereLayout, except the blur node is moved by shadowOffset so the
     * shadow sits down and to the right of the sphere.
     */
    public final void updateShadowLayout() {
        updateShadowSize(shadowScale);
        if (shadowBlurNode != null) {
            shadowBlurNode.setSize3(getWidth() + 400f, getHeight() + 400f);
            shadowBlurNode.setBlurRadius(shadowBlurRadius * (getWidth() / 72.0f));
            shadowBlurNode.setPosition(getLeft() - 200f + shadowOffset, getTop() - 200f + shadowOffset);
        }
    }

    public final void updateShadowSize(float scale) {
        if (shadowShader == null || shadowSphereNode == null) {
            RenderLog.info(TAG, "[setGeneratingCtrlShadowRatioSize] mSphereShadowNode or mSphereShadowShader is null");
            return;
        }
        shadowShader.setCanvasSize(getWidth() * scale, getHeight() * scale);
        shadowSphereNode.setSize3(getWidth() * scale, getHeight() * scale);
        shadowSphereNode.setPosition(
                (getWidth() * (1.0f - scale) / 2.0f) + 200.0f,
                (getHeight() * (1.0f - scale) / 2.0f) + 200.0f
        );
    }

    /**
     * Converts progress into alpha for the glow paints and the rim; for example, progress 0.5 with
     * innerGlowAlpha 1 gives (int) 127.5 = 127.
     */
    public final void applyAlphas() {
        if (this.innerGlowNode != null) {
            this.innerGlowNode.getPaint().setAlpha((int) (this.progress * 255.0f * this.innerGlowAlpha));
        }
        if (this.outerGlowNode != null) {
            this.outerGlowNode.getPaint().setAlpha((int) (this.progress * 255.0f * this.outerGlowAlpha));
        }
        if (this.rimEffect != null) {
            this.rimEffect.updateAlpha(this.progress * this.rimAlphaScale);
        }
    }

    /**
     * Samples the outline every 4 units, using the same path priority as the glow nodes, and turns
     * the samples into a stroke mesh at least 1 px wide; 2 dp times densityScale 1 on a 3x screen
     * gives 6 px. The mesh and the raw points then drive the rim node. If no path is available,
     * the list stays empty.
     */
    public final void updateGlowPath() {
        float strokePx = Math.max(basePathWidth * densityScale, 1.0f);
        if (pathPoints2 == null) {
            pathPoints2 = new ArrayList();
        }
        pathPoints2.clear();
        if (blurRadius4 != null || clipPathOverride != null) {
            PathUtils.collectPathPointsWithStep(clipPathOverride != null ? clipPathOverride : blurRadius4, pathPoints2, 4.0f);
        } else {
            Path path = getPath();
            if (path != null) {
                PathUtils.collectPathPointsWithStep(path, pathPoints2, 4.0f);
            }
        }

        StrokeMesh mesh = new StrokeMesh();
        // The cast relies on collectPathPointsWithStep filling the list with Float objects.
        mesh.buildPolyline((Float[]) pathPoints2.toArray(new Float[pathPoints2.size()]), strokePx, 5.0f, blur4Width, true);
        Float[] floats = ArrayUtils.toFloatObjects(pathPoints2);
        if (this.rimEffect != null) {
            this.rimEffect.setPathData(mesh);
            this.rimEffect.setSize3(getWidth(), getHeight());
            if (this.rimEffect != null) {
                getWidth();
                getHeight();
                this.rimEffect.strokeGradient.setScale(0.22222222f, 0.22222222f);
            }
            this.rimEffect.updateFromPath(2, floats);
        }
    }

    /**
     * Area relative to a 72 x 72 view, so 72 x 72 gives 1 and 144 x 72 gives 2; a zero width or
     * height falls back to 72 so the factor never reaches 0.
     */
    public final float computeSizeFactor() {
        float w = getWidth() > 0.0f ? getWidth() : 72.0f;
        float h = getHeight() > 0.0f ? getHeight() : 72.0f;
        return (w * h) / 5184.0f;
    }

    public final void createSphereNodes() {
        sphereShader = new CircleGradientEffect(context);
        sphereShader.setBgColor(baseColor);
        sphereShader.setScale(sphereScale);

        // A step of 0 puts each blob's starting state into the fresh shader before the first
        // frame.
        for (ColorAnimator blob : colorBlobs) {
            blob.step(sphereShader, 0.0f, false);
        }

        generatingPaint.setShader(sphereShader);
        sphereNode = new CanvasRenderer.RectNode(generatingPaint);
        blurNode = new CanvasRenderer.BlurNode(4.0f, blurRadius);
        RenderLog.debug(TAG, "[createSphereNode] getLeft:" + getLeft() + " getTop:" + getTop() + ", getWidth:" + getWidth() + ", getHeight:" + getHeight());
        // The sphere rect is drawn into the blur node offscreen, so the blur applies to it.
        blurNode.setOffscreen(true);
        blurNode.addChild(sphereNode);

        // The shadow uses the same colours, scale and blobs as the sphere, but with its own paint
        // alpha (shadowAlpha * 255, 127 by default).
        if (shadowEnabled) {
            shadowShader = new CircleGradientEffect(context);
            shadowShader.setBgColor(baseColor);
            shadowShader.setScale(sphereScale);
            for (ColorAnimator blob : colorBlobs) {
                blob.step(shadowShader, 0.0f, false);
            }
            shadowPaint.setShader(shadowShader);
            shadowPaint.setAlpha((int) (shadowAlpha * 255.0f));

            shadowSphereNode = new CanvasRenderer.RectNode(shadowPaint);
            shadowBlurNode = new CanvasRenderer.BlurNode(4.0f, shadowBlurRadius);
            shadowBlurNode.setOffscreen(true);
            shadowBlurNode.addChild(shadowSphereNode);

        }
        addNode(blurNode);
    }

    /**
     * Builds a colour matrix from saturation and channelScale. preConcat makes the saturation
     * matrix act first and the RGB scaling second, while alpha passes through unchanged. Only
     * generatingPaint gets this filter, so the shadow is not affected.
     */
    public final void applyColorFilter() {
        if (generatingPaint == null) {
            RenderLog.info(TAG, "[applyColorFilter] mGeneratingPaint is null");
            return;
        }
        ColorMatrix satMatrix = new ColorMatrix();
        satMatrix.setSaturation(saturation);
        ColorMatrix channelMatrix = new ColorMatrix(new float[]{
                channelScale, 0f, 0f, 0f, 0f,
                0f, channelScale, 0f, 0f, 0f,
                0f, 0f, channelScale, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
        });
        ColorMatrix combined = new ColorMatrix();
        combined.set(channelMatrix);
        combined.preConcat(satMatrix);
        generatingPaint.setColorFilter(new ColorMatrixColorFilter(combined));
    }

    /**
     * Many field names differ from the emitter setter they feed: for example, particleSizeA/B set
     * the rotation range, particleSpeed sets the lifetime and particleOffsetX sets the speed, so
     * change values by following the setter calls. As in updateParticleLayout, counts scale with
     * the area factor and sizes with its square root.
     */
    public final void createParticleEffect() {
        ParticleGradientShader gradientEffect = new ParticleGradientShader(context);
        gradientEffect.setFeather(0.5f);
        particlePaint = new Paint();
        ViewHdrUtils.setPaintHdrInfo(particlePaint, true, 1.0f);
        particlePaint.setShader(gradientEffect);
        // SRC_ATOP draws particles only where the layer already has content, so they stay on the
        // sphere.
        particlePaint.setBlendMode(BlendMode.SRC_ATOP);
        particleEffect = new ParticleEmitter(particlePaint);
        int lengthFactor = 0;
        particleEffect.setEmitterShape(lengthFactor);
        particleEffect.setStartColor(
                particleStartColor[0], particleStartColor[1], particleStartColor[2], particleStartColor[3],
                particleStartOffset[0], particleStartOffset[1], particleStartOffset[2], particleStartOffset[3]
        );
        particleEffect.setEndColor(
                particleEndColor[0], particleEndColor[1], particleEndColor[2], particleEndColor[3],
                particleEndOffset[0], particleEndOffset[1], particleEndOffset[2], particleEndOffset[3]
        );
        float computeFactor = computeSizeFactor();
        float sqrtSizeFactor = (float) Math.sqrt(computeFactor);
        particleEffect.setSizeRange(particleWidthScale * sqrtSizeFactor, particleHeightScale * sqrtSizeFactor);
        particleEffect.setRotationRange(particleSizeA, particleSizeB);
        particleEffect.setSpinRange(particleSpreadA, particleSpreadB);
        particleEffect.setLifetime(particleSpeed);
        particleEffect.setLifetimeVariance(particleRotation);
        particleEffect.setSpeed(particleOffsetX);
        particleEffect.setSpeedVariance(particleOffsetY);
        particleEffect.setEmissionRate((int) (particleCountA * computeFactor));
        particleEffect.setMaxParticles((int) (particleCountB * computeFactor));
        particleEffect.setBurstCount((int) (particleCountC * computeFactor));
        particleEffect.setLooping(true);
        particleEffect.setDuration(0.0f);
        particleEffect.setGravity(particleOffsetZ);
        particleEffect.setFadeByDistance(particleFlag);
        particleEffect.setPeakRatio(particleDecay);
        particleEffect.setUseFadeCurve(true);
        particleEffect.setFadeInTime(particleSoftness);
        particleEffect.setSizeCurve(particleMinSpeed, particleMaxSpeed);
        particleEffect.setFadeRange(particleMinLife, particleMaxLife);
        particleEffect.setLoopEnabled(particleLoop);
        particleEffect.setEdgeBiasPower(particleDrag);
        particleEffect.setTwoLayer(particleFade);
        particleEffect.setDrift(particleMinSize);
        particleEffect.setRibbonWidth(particleMaxSize);
        particleEffect.setTrailLength(particleStretch);
        particleEffect.setTrailAlpha(particleSpin);
        particleEffect.setCoordinateSpace(lengthFactor);
        particleEffect.setRotationAxis(particleRadius, particleAlpha, particleSpread, particleMaxDistance);
    }

    /**
     * Runs once, from onStateChanged, and replaces the enter group's contents. It adds an alpha
     * animation, a listener that copies its value into rippleAlpha, and a delta-based grow step
     * like startEnterAnimation's. The grow step also maps progress 0 → 1 to a sphere rect scale of
     * 0.5 → 1.
     */
    public final void setupEnterAnimators() {
        removeAnimation(5001, enterAnimator);
        enterAnimator = addEffectToGroup(5001, new AnimationConfig(583, 600, enterInterpolator, new AlphaUpdateListener(this)));
        addEffectToGroup(5001, new AnimationConfig(583, 416, (alpha) -> {
            rippleAlpha = alpha;
        }));
        // Adds only the change since the previous callback: values 0.3 then 0.7 add 0.3 and then
        // 0.4. A full 0 → 1 run raises sphereScale by 0.53, from 0.47 to 1. Both values are capped
        // at 1.
        addEffectToGroup(5001, new AnimationConfig(350, 600, enterInterpolator, p -> {
            float dp = p - enterElapsed;
            enterElapsed = p;
            progress = Math.min(1.0f, progress + dp);
            sphereShader.setAlpha(progress);
            sphereScale = Math.min(1.0f, sphereScale + (1.0f - baseScale) * dp);
            sphereShader.setScale(sphereScale);
            sphereRadiusScale = 0.5f + progress * 0.5f;
            updateSphereSize(sphereRadiusScale);
        }));
    }

    /**
     * The first enter listener for group 5001. Like the later one, it works on deltas, but it also
     * updates the shadow shader, forces rippleAlpha to 1 and refreshes the glow and rim alphas
     * every frame.
     */
    public final void startEnterAnimation() {
        enterAnimator = addEffectToGroup(5001, new AnimationConfig(0, 600, enterInterpolator, p -> {
            float dp = p - enterElapsed;
            enterElapsed = p;
            progress = Math.min(1.0f, progress + dp);
            sphereShader.setAlpha(progress);
            sphereScale = Math.min(1.0f, sphereScale + (1.0f - baseScale) * dp);
            sphereShader.setScale(sphereScale);
            if (shadowShader != null) {
                shadowShader.setAlpha(progress);
                shadowShader.setScale(sphereScale);
            }
            rippleAlpha = 1.0f;
            applyAlphas();
        }));
    }

    /**
     * The listener receives both the interpolated value and an elapsed increment, and
     * onAnimationFrame uses the increment as its frame time.
     */
    public final void startProgressAnimation() {
        progressAnimator = new AnimationConfig(0, (int) cycleDuration,  (p, elapsed) -> {
            this.onAnimationFrame(p, elapsed);
        });
        progressAnimator.setRepeat(2, -1);
        addEffectToGroup(5002, progressAnimator);
    }

    /**
     * The exit group reverses the enter state through updateProgress.
     */
    public final void startExitAnimation() {
        exitAnimator = addEffectToGroup(5003, new AnimationConfig(0, 800, exitInterpolator, p -> {
            updateProgress(p);
        }));
    }

    /**
     * Each call subtracts the change since the previous exit value, the mirror of the enter
     * listener: progress is floored at 0 and sphereScale at baseScale. The blobs step with their
     * exit flag, and the warp colour shrinks by the same amount through fadeProgress. Once
     * progress reaches 0, particles reset so the next entry starts clean.
     */
    public final void updateProgress(float progress5) {
        float progressDiff = progress5 - this.exitElapsed;
        this.exitElapsed = progress5;
        this.progress = Math.max(0.0f, this.progress - progressDiff);
        this.sphereShader.setAlpha(this.progress);
        this.sphereScale = Math.max(this.baseScale, this.sphereScale - (1.0f - this.baseScale) * progressDiff);
        this.sphereShader.setScale(this.sphereScale);

        for (ColorAnimator blob : this.colorBlobs) {
            blob.step(this.sphereShader, progressDiff, true);
        }

        if (this.shadowShader != null) {
            this.shadowShader.setAlpha(this.progress);
            this.shadowShader.setScale(this.sphereScale);
            for (ColorAnimator blob : this.colorBlobs) {
                blob.step(this.shadowShader, progressDiff, true);
            }
        }

        if (colorEnabled) {
            // previousColor holds the last cycled colour, so the warp fades from that colour
            // rather than from the palette.
            float fadeP = Math.max(0, fadeProgress - progressDiff);
            fadeProgress = fadeP;
            currentColor[0] = previousColor[0] * fadeP;
            currentColor[1] = previousColor[1] * fadeP;
            currentColor[2] = previousColor[2] * fadeP;
            currentColor[3] = previousColor[3] * fadeP;
            sphereShader.setWarp(currentColor);

            if (shadowShader != null) {
                shadowShader.setWarp(currentColor);
            }
        }

        this.rippleAlpha = this.progress;
        if (this.rippleAlpha <= 0.0f && this.particleEffect != null) {
            this.particleEffect.reset();
            this.particleTime = 0L;
        }
        applyAlphas();
    }

    /**
     * Re-lays out every enabled layer after the base class takes the new path; glow paths are
     * refreshed separately by the path-changed listener.
     */
    @Override
    public final void setCustomPath(Path path) {
        super.setCustomPath(path);
        updateSphereLayout();
        if (shadowEnabled) {
            updateShadowLayout();
        }
        if (particleEnabled) {
            updateParticleLayout();
        }
    }

    /**
     * Only scene 9002 is handled. It sets up the enter animators once, starts a hidden sphere at
     * half size, and picks night or day alpha multipliers. When progress is already 1, those
     * alphas are applied at once, because applyAlphas is otherwise only called from animation
     * callbacks.
     */
    @Override
    public final void onStateChanged(boolean isNightMode, boolean enableHdr, int requestScene) {
        DebugLogger.log(BoolConcat.concat("setEffectEnv: isNightMode = ", isNightMode, "; enableHdr = ", enableHdr,
                "; requestScene = "), requestScene, TAG);
        if (requestScene == 9002) {
            if (!enterStarted) {
                setupEnterAnimators();
                enterStarted = true;
            }
            if (progress <= 0.0f) {
                sphereRadiusScale = 0.5f;
            }
            if (isNightMode) {
                rimAlphaScale = 0.8f;
                innerGlowAlpha = 0.6f;
                outerGlowAlpha = 0.3f;
                shadowAlpha = 0.7f;
            } else {
                rimAlphaScale = 1.0f;
                innerGlowAlpha = 1.0f;
                outerGlowAlpha = 0.8f;
                shadowAlpha = colorVariant == 4 ? 0.5f : 0.35f;
            }
            if (progress >= 1.0f) {
                if (rimEffect != null) {
                    rimEffect.updateAlpha(rimAlphaScale);
                }
                if (innerGlowNode != null) {
                    innerGlowNode.getPaint().setAlpha((int) (innerGlowAlpha * 255.0f));
                }
                if (outerGlowNode != null) {
                    outerGlowNode.getPaint().setAlpha((int) (outerGlowAlpha * 255.0f));
                }
            }
        }
    }

    @Override
    public final String getEffectName() {
        return "GeneratingCtrlEffectV2";
    }

    /**
     * The shadow is painted first, outside the layer, so it is not clipped. Everything else goes
     * into a layer with a 200 px margin, clipped to the current path, in this order: base content,
     * particles while rippleAlpha > 0, inner glow, outer glow, rim. restore then composites the
     * layer.
     */
    @Override
    public final void draw(Canvas canvas) {
        if (shadowBlurNode != null) {
            shadowBlurNode.draw(canvas);
        }

        canvas.saveLayer(getLeft() - 200.0f, getTop() - 200.0f, getRight() + 200.0f, getBottom() + 200.0f, null, Canvas.ALL_SAVE_FLAG);

        Path path = clipPathOverride;
        if (path != null) {
            canvas.clipPath(path);
        } else if (blurRadius4 != null) {
            canvas.clipPath(blurRadius4);
        } else {
            Path path5 = getPath();
            if (path5 != null) {
                canvas.clipPath(path5);
            }
        }
        // When effect params are enabled, brightness and blur radius are re-read from system
        // properties every frame, defaulting to the current values; a brightness property that
        // isn't a number makes parseFloat throw.
        if (SystemEffectFlags.isEffectParamsEnabled()) {
            brightness = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.generatingctrl.brightness", "" + brightness));
            blurNode.setEffectScale(brightness);
            blurRadius = SystemProperties.getInt("persist.debug.systemeffect.generatingctrl.blurradius", blurRadius);
            blurNode.setBlurRadius(blurRadius * (getWidth() / 72.0f));
        }

        super.draw(canvas);
        if (particleEffect != null && rippleAlpha > 0.0f) {
            particleEffect.draw(canvas);
        }

        if (innerGlowNode != null) {
            innerGlowNode.onDraw(canvas);
        }
        if (outerGlowNode != null) {
            outerGlowNode.onDraw(canvas);
        }
        if (rimEffect != null) {
            rimEffect.onDraw(canvas);
        }
        canvas.restore();
    }

    /**
     * The argument is an animation group id, not an alpha. Each case resets the state its group
     * needs and then reports the end through notifyAnimationEnd; ids that match no case do
     * nothing.
     */
    @Override
    public final void setOpacity(int opacity) {
        switch (opacity) {
            case 5001:
                if (DebugFlags.isDebugText()) {
                    setDebugText("ENTER_GENERATING");
                    setDebugTextPosition(width / 2.0f, height / 2.0f);
                }
                // Clears the enter delta base and the colour cycle, restarts particles if enabled,
                // and then plays the repeating group 5002.
                enterElapsed = 0.0f;
                cyclePhase = 0.0f;
                if (particleEnabled) {
                    particleTime = 0L;
                    if (particleEffect != null) {
                        particleEffect.reset();
                        updateParticleLayout();
                    }
                }
                notifyAnimationEnd(5001);
                playInGroup(5002);
                break;
            case 5002:
                if (DebugFlags.isDebugText()) {
                    setDebugText("GENERATING");
                    setDebugTextPosition(width / 2.0f, height / 2.0f);
                }

                // Snaps every shown value to its final state (full alpha, full scale, full-size
                // rect) so the repeating phase starts from a fixed point.
                progress = 1.0f;
                sphereShader.setAlpha(progress);
                sphereScale = 1.0f;
                sphereShader.setScale(sphereScale);

                if (shadowShader != null) {
                    shadowShader.setAlpha(progress);
                    shadowShader.setScale(sphereScale);
                }
                sphereRadiusScale = 1.0f;
                updateSphereSize(sphereRadiusScale);

                if (particleEnabled) {
                    rippleAlpha = 1.0f;
                    updateParticleLayout();
                }
                applyAlphas();
                notifyAnimationEnd(5002);
                break;
            case 5003:
                if (DebugFlags.isDebugText()) {
                    setDebugText("EXIT_GENERATING");
                    setDebugTextPosition(width / 2.0f, height / 2.0f);
                }

                // Zeroes the exit delta base and copies each blob's current colour and alpha into
                // its start values, so stepping with the exit flag begins from the colour on
                // screen.
                exitElapsed = 0.0f;
                for (ColorAnimator blob : colorBlobs) {
                    blob.elapsed = 0.0f;
                    blob.startColor[0] = blob.currentColor[0];
                    blob.startColor[1] = blob.currentColor[1];
                    blob.startColor[2] = blob.currentColor[2];
                    blob.startAlpha = blob.currentAlpha;
                }
                cyclePhase = 0.0f;
                notifyAnimationEnd(5003);
                break;
        }
    }

    /**
     * dt is the frame increment as a fraction of cycleDuration; for example, 16 ms / 10000 =
     * 0.0016. Nothing advances when the interpolated value is 0 or less. The blobs step first,
     * then the warp colour, then the particles.
     */
    public final void onAnimationFrame(float startValue, int duration) {
        final float dt = duration / cycleDuration;
        if (startValue > 0.0f) {
            for (ColorAnimator blob : colorBlobs) {//5个色块
                blob.step(sphereShader, dt, false);
                if (shadowShader != null) {
                    blob.step(shadowShader, dt, false);
                }
            }

            if (colorEnabled) {
                if (fadeProgress < 1) {
                    // The rate of 12.5 per cycle fills the fade in 1 / 12.5 = 0.08 of a cycle,
                    // which is 800 ms at the default 10000 ms.
                    fadeProgress = Math.min(1, fadeProgress + dt * 12.5f);
                    float f = fadeProgress;
                    previousColor[0] = currentColor[0] = colorPalette[0][0] * f;
                    previousColor[1] = currentColor[1] = colorPalette[0][1] * f;
                    previousColor[2] = currentColor[2] = colorPalette[0][2] * f;
                    previousColor[3] = currentColor[3] = colorPalette[0][3] * f;
                    sphereShader.setWarp(currentColor);
                    if (shadowShader != null) {
                        shadowShader.setWarp(currentColor);
                    }
                } else {
                    cyclePhase += dt;
                    if (cyclePhase > 1) {
                        cyclePhase -= 1;
                    }
                    // The cycle is split into five slots of 0.2. For phase 0.45: idx = 2, so the
                    // colour blends slot 2 with slot 3, and blend = (0.45 − 0.4) * 5 = 0.25. A
                    // phase of exactly 1 gives idx 5, which the modulo wraps back to slot 0.
                    int idx = (int) Math.floor(cyclePhase / 0.2f);
                    int idx1 = idx % 5;
                    int idx2 = (idx + 1) % 5;
                    float blend = (cyclePhase - idx * 0.2f) * 5.0f;
                    currentColor[0] = MathUtils2.lerp(colorPalette[idx2][0], colorPalette[idx1][0], blend, colorPalette[idx1][0]);
                    currentColor[1] = MathUtils2.lerp(colorPalette[idx2][1], colorPalette[idx1][1], blend, colorPalette[idx1][1]);
                    currentColor[2] = MathUtils2.lerp(colorPalette[idx2][2], colorPalette[idx1][2], blend, colorPalette[idx1][2]);
                    currentColor[3] = MathUtils2.lerp(colorPalette[idx2][3], colorPalette[idx1][3], blend, colorPalette[idx1][3]);
                    previousColor[0] = currentColor[0];
                    previousColor[1] = currentColor[1];
                    previousColor[2] = currentColor[2];
                    previousColor[3] = currentColor[3];
                    sphereShader.setWarp(currentColor);
                    if (shadowShader != null) {
                        shadowShader.setWarp(currentColor);
                    }
                }
            }

            // particleTime accumulates the raw increments, so the particle system runs on its own
            // clock, and it is zeroed whenever the particles reset.
            if (particleEffect != null) {
                particleEffect.setParticleAlpha(rippleAlpha);
                particleTime += duration;
                particleEffect.update(particleTime);
            }
        }
    }
}
