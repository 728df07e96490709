/*
 * Draws a stroke along the inside edge of a circle or rounded rectangle with a movable lit
 * segment, either through its own render nodes or by passing parameters to the material SDK's
 * glass effect. setShapeType creates the nodes and registers refreshOutline with setFrameCallback,
 * and size changes flow through applySize, which rebuilds the outline, the visible stroke length
 * and the rotation. Outline points and stroke meshes are sampled once and shared through
 * SurfaceEffectManager caches, and one stroke mesh feeds the inner stroke, flow and solid nodes.
 * materialParam holds the alpha, start and length ratios, so local nodes and the glass builder
 * read the same state, and materialSdkDrawing chooses between them. Alpha comes from the fade
 * animations, theme changes and a two-step reset animator, and rotation can be driven by a sensor
 * helper guarded by sensorLock.
 */
package com.vivo.systemlighteffect.sydavan.v2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;

import border.AlphaResetAnimatorListener;
import border.AngleStartListener;
import border.AttachStateListener;
import border.BorderHighLightConstant;
import border.PaintHolder;
import border.SensorAngleListener;

import app.util2.ArrayUtils;

import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.MaterialBuilder;
import com.selsaro.materialsdk.Scene2;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.gyroscope.SensorAngleHelper;
import com.vivo.systemlighteffect.gyroscope.SensorAngleManager;

import app.diag.DeviceCapabilities;
import app.diag.ReflectionHelper;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.diag.TraceUtils;

import app.vibrancy.PathUtils;
import app.vibrancy.SystemEffectFlags;
import app.vibrancy.VibrancyUtils;

import telrirel.motion.Bounds;
import geometry.RoundRectKey;

import logformat.DebugLog;
import logformat.DebugLogger;
import logformat.FormatHelper;
import logformat.LogBuilder;
import logformat.LogWriter;

import app.view.effect.BooleanLogUtil;

import app.lighteffect5.SurfaceEffectManager;

import app.blur2.CanvasRenderer;
import app.blur2.StrokeMesh;

import effect.node.ArcParams;
import effect.node.GradientEffect;
import effect.node.HighlightInnerNode;
import effect.node.InnerStrokeNode;
import effect.node.TrailStrokeUtil;
import effect.node.ShadowEffect;
import effect.node.SolidInnerStrokeNode;
import effect.node.VisibleArcCalculator;

import java.util.ArrayList;
import java.util.Arrays;

public class TrailInnerStrokeEffect extends BaseLightEffect {
    private static final String TAG = "TrailInnerStrokeEffect";

    /**
     * Group ids read by applyAlpha, setAlphaFloat and setColor: 0 targets the stroke nodes, 1 the
     * shadow glow, and 2, which only setColor handles, the gradient fill.
     */
    private static final int STROKE_ALPHA_GROUP = 0;

    private static final int SHADOW_ALPHA_GROUP = 1;

    private static final int STROKE_COLOR_GROUP = 2;

    /**
     * Values of shapeType; FORM_CIRCLE makes applySize install a circle as the custom outline
     * path, and FORM_ROUND_RECT turns on the aspect-ratio handling in updateAngleOffset and
     * updateStrokeLength.
     */
    private static final int FORM_CIRCLE = 1;

    private static final int FORM_ROUND_RECT = 2;

    /**
     * Keys of the two animation configs registered in the constructor.
     */
    private static final int ANIM_HIGHLIGHT = 1001;

    private static final int ANIM_FADE_OUT = 1002;

    /**
     * Full 8-bit alpha; every int alpha given to setAlphaFloat or setStrokeAlpha is divided by it,
     * so 128 becomes about 0.502.
     */
    private static final int ALPHA_NORMAL = 255;

    private static final int ALPHA_VH_NIGHT = 64;

    private static final int ALPHA_VH_DAY = 128;

    private static final int ALPHA_SW_NIGHT = 7;

    private static final int ALPHA_SW_DAY = 14;

    /**
     * Durations in ms, also used as the divisors that turn each animation step into a change of
     * fadeProgress.
     */
    private static final int HIGHLIGHT_DURATION = 350;

    private static final int FADE_OUT_DURATION = 1000;

    /**
     * Minimum gap in ms between two applied updates of the reset animator, so it pushes at most
     * about 33 alpha changes a second.
     */
    private static final int FADE_INTERVAL = 30;

    /**
     * Day and night stroke colours; argbToFloats gives alpha 85/255, about 0.333, for the day one
     * and 49/255, about 0.192, for the night one, and that alpha becomes targetAlpha when the
     * inner stroke is created.
     */
    private static final int STROKE_COLOR_DAY = 0x55FFFFFF;

    private static final int STROKE_COLOR_NIGHT = 0x31FFFFFF;

    private static final float STROKE_WIDTH_DP = 1.5f;

    /**
     * Set once by the static block; the glass methods check it before calling into the material
     * SDK.
     */
    public static final boolean MATERIAL_SDK_AVAILABLE;

    /**
     * One flag per corner, all true after construction; a false entry gives that corner radius 0
     * in the plain path, or switches the smooth path from the squircle to
     * buildSmoothRectWithCorners.
     */
    public final boolean[] cornerRadiusFlags = new boolean[4];
    /**
     * Guards only sensorHelper; the helper is swapped under the lock and used after the lock is
     * released.
     */
    public final Object sensorLock = new Object();
    public final VisibleArcCalculator visibleArcUtil;
    public float viewWidth;
    public float viewHeight;
    public int originalWidth;
    public int originalHeight;
    public GradientEffect gradientShader;
    public CanvasRenderer.PathNode pathNode;
    public PaintHolder shadowNode;
    public ShadowEffect glowNode;
    public SolidInnerStrokeNode solidNode;
    public HighlightInnerNode flowNode;
    public InnerStrokeNode innerStrokeNode;
    public boolean useCircleCacheEnabled = true;
    public float strokeWidth;
    public float shadowWidth;
    /**
     * Wall-clock time of the last update the reset animator applied; it is set to 0 before each
     * run so the first frame always passes the FADE_INTERVAL check.
     */
    public long lastUpdateTime = 0L;
    /**
     * Stroke alpha at full fade progress, in 0..1; the fade animations multiply it by
     * fadeProgress.
     */
    public float strokeAlpha = 0.5f;
    /**
     * Fade state in 0..1 kept by the highlight and fade-out animations; theme changes read it to
     * decide whether to show a new alpha or keep the stroke at 0.
     */
    public float fadeProgress = 1.0f;
    public float lastOffsetX;
    public float lastOffsetY;
    public boolean borderDrawPaused = false;
    public int materialGroupId = -1;
    public final SensorAngleListener sensorListener = new SensorAngleListener(this);
    public boolean useSystemSize = true;
    /**
     * angleOffset is the caller's rotation and rotateOffsetAngle the shape-derived offset; the
     * stroke is drawn at normalizeAngle(angleOffset - rotateOffsetAngle).
     */
    public float angleOffset = 0;
    public float rotateOffsetAngle = 0;
    public int shapeType = FORM_CIRCLE;
    public int strokeType = 0;
    public int shadowType = 0;
    public int gradientType = 0;
    public boolean pendingSmoothCorners = false;
    public float scaleFactor = 1.02f;
    public float animDuration = 800f;
    public boolean nightMode = false;
    /**
     * Alpha in 0..1 that setAlphaFloat applies and the reset animator raises the stroke back to.
     */
    public float targetAlpha = 0.5f;
    public PathInterpolator fadeInInterpolator = new PathInterpolator(0.25f, 0.45f, 0.30f, 1.0f);
    public int fadeInDuration = 300;
    public PathInterpolator fadeOutInterpolator = new PathInterpolator(0.25f, 0.45f, 0.30f, 1.0f);
    public int fadeOutDuration = 300;
    public boolean drawEnabled = true;
    public AttachStateListener attachStateListener;
    public boolean useCircleCachePathPoints;
    /**
     * Sampled outline points, filled by getOutlineMesh on first use and cleared by refreshOutline
     * so the next mesh build resamples; the list may be the one shared through
     * SurfaceEffectManager's cache.
     */
    public ArrayList outlinePathPoints;
    public boolean useRoundRectCachePathPoints;
    public Material.SceneListener onSceneChangedListener;
    public MaterialBuilder materialGlassBuilder;
    public SensorAngleHelper sensorHelper;
    public boolean useMaterialGlass = false;
    public boolean useGlassColor = false;
    public int sceneMode = 0;
    public boolean glassActive = false;
    /**
     * volatile because release reads it outside sensorLock.
     */
    public volatile boolean sensorRecyclable = false;
    /**
     * True when the material SDK draws the stroke; stroke updates then go to postDrawGlass instead
     * of innerStrokeNode, which applyMaterialScene removes.
     */
    public boolean materialSdkDrawing = false;
    /**
     * Shared stroke state: ratio is the alpha, startRatio the rotation as a fraction of a turn,
     * offsetX and offsetY the stroke length ratios; it persists across switches between local and
     * glass drawing.
     */
    public final ArcParams materialParam = new ArcParams();
    public float pendingAlpha = 0f;
    /**
     * -1 means unset; only when both are set do they replace the computed stroke length given to
     * the inner stroke shader.
     */
    public float cachedAngleX = -1f;
    public float cachedAngleY = -1f;
    /**
     * Last stroke mesh built for the inner stroke, reused when ensureInnerStrokeNode creates the
     * node later.
     */
    public StrokeMesh lastStrokeMesh;
    /**
     * Current dim-and-restore animation; a new run or setAlphaFloat cancels a running one.
     */
    public AnimatorSet resetAngleAnimatorSet;

    static {
        // Evaluated once when the class loads; the result is stored in MATERIAL_SDK_AVAILABLE
        // whichever way the check ends.
        boolean available = false;
        try {
            // Lets the ClassNotFoundException clause below compile.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Touching the SDK fails here when the host does not ship it.
            Scene2 defaultScene = Material.DEFAULT_SCENE;
            available = true;
        } catch (ClassNotFoundException e) {
            RenderLog.info(TAG, "materialsdk is not customized/integrated by host.");
        } catch (Throwable e) {
            RenderLog.error(TAG, "materialsdk exists but failed to check: " + e.getMessage());
        }
        MATERIAL_SDK_AVAILABLE = available;
    }

    public TrailInnerStrokeEffect(Context context) {
        super(context);
        Arrays.fill(cornerRadiusFlags, true);
        strokeWidth = ScreenUtils.dpToPx(context, STROKE_WIDTH_DP);
        setSmoothCorners(true);
        visibleArcUtil = new VisibleArcCalculator();
        // Highlight step: each callback adds the second argument divided by 350 to fadeProgress,
        // capped at 1, then scales the stroke alpha and a 0.1 shadow base by it; the last callback
        // pins the progress at 1.
        addEffectToGroup(ANIM_HIGHLIGHT, new AnimationConfig(
                0, HIGHLIGHT_DURATION,
                new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f),
                (fraction, interpolated) -> {
                    fadeProgress = Math.min(1.0f, fadeProgress + interpolated / (float) HIGHLIGHT_DURATION);
                    applyAlpha(fadeProgress * strokeAlpha, STROKE_ALPHA_GROUP);
                    applyAlpha(fadeProgress * 0.1f, SHADOW_ALPHA_GROUP);
                },
                () -> fadeProgress = 1.0f
        ));

        // Fade-out mirrors the highlight: it subtracts the second argument divided by 1000, floors
        // at 0, and the last callback pins fadeProgress at 0, after which theme changes keep the
        // stroke hidden.
        addEffectToGroup(ANIM_FADE_OUT, new AnimationConfig(
                0, FADE_OUT_DURATION,
                (fraction, interpolated) -> {
                    fadeProgress = Math.max(0.0f, fadeProgress - interpolated / (float) FADE_OUT_DURATION);
                    applyAlpha(fadeProgress * strokeAlpha, STROKE_ALPHA_GROUP);
                    applyAlpha(fadeProgress * 0.1f, SHADOW_ALPHA_GROUP);
                },
                () -> fadeProgress = 0.0f
        ));
    }

    /**
     * Splits a packed ARGB int into {r, g, b, a} floats in 0..1 with alpha last; 0x55FFFFFF gives
     * {1, 1, 1, 0.333}.
     */
    public static float[] argbToFloats(int argb) {
        return new float[]{
                ((argb >> 16) & 0xFF) / 255f,
                ((argb >> 8) & 0xFF) / 255f,
                (argb & 0xFF) / 255f,
                ((argb >> 24) & 0xFF) / 255f
        };
    }

    /**
     * Turns a start and end angle in degrees into fractions of a turn, e.g. 45 and 135 become
     * 0.125 and 0.375, stores them in materialParam and pushes them to whichever path draws.
     */
    public final void applyStrokeRange(float startAngle, float endAngle) {
        materialParam.offsetX = startAngle / 360f;
        materialParam.offsetY = endAngle / 360f;
        if (materialSdkDrawing) {
            postDrawGlass();
        } else if (innerStrokeNode != null) {
            // The cached pair is used only when neither value is the -1 sentinel.
            if (cachedAngleX != -1f && cachedAngleY != -1f) {
                innerStrokeNode.shader.setLength(cachedAngleX, cachedAngleY);
            } else {
                innerStrokeNode.shader.setLength(materialParam.offsetX, materialParam.offsetY);
            }
        }
    }

    @Override
    public String getEffectName() {
        return TAG;
    }

    /**
     * Chooses the drawing path for a new scene. Stroke types 0 and 3 return early, since they use
     * no inner stroke node.
     */
    public final void applyMaterialScene(Scene2 curScene) {
        if (curScene == null) {
            RenderLog.error(TAG, this.getName() + " configChildNodeMaterialBuilder: curScene is null");
            return;
        }
        if (strokeType == 0 || strokeType == 3) {
            return;
        }

        // && binds before ||, so the SDK draws when sceneMode is 1 or when the glass setting is
        // anything but WEAK or OFF; sceneMode 0 with WEAK keeps local drawing.
        if (sceneMode == 1 || curScene.getGlassSetting() != Scene2.GlassSetting.WEAK && curScene.getGlassSetting() != Scene2.GlassSetting.OFF) {
            RenderLog.info(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " configChildNodeMaterialBuilder: ").append(curScene.getGlassSetting().name()).append(" Material SDK draw, destroy mInnerStrokeNode=").append(innerStrokeNode != null).toString());
            materialSdkDrawing = true;
            // The local node is taken off the node list and dropped so the stroke is not drawn
            // twice; ensureInnerStrokeNode rebuilds it from materialParam if a later scene falls
            // back.
            if (innerStrokeNode != null) {
                removeNode(innerStrokeNode);
                innerStrokeNode = null;
            }
            postDrawGlass();
        } else {
            RenderLog.info(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " configChildNodeMaterialBuilder: ").append(curScene.getGlassSetting().name()).append(" SystemLight SDK draw, mInnerStrokeNode=").append(innerStrokeNode == null ? "null(will create)" : innerStrokeNode).toString());
            materialSdkDrawing = false;
            ensureInnerStrokeNode();
        }
    }

    public boolean isDrawEnabled() {
        return drawEnabled;
    }

    /**
     * Order matters: applyMaterialScene sets materialSdkDrawing, which updateAngleOffset reads
     * through shouldUseGlass before the rotation is recomputed.
     */
    public final void onSceneChanged(Scene2 curScene, Scene2 lastScene) {
        applyMaterialScene(curScene);
        updateAngleOffset();
        updateRotation(normalizeAngle(angleOffset - rotateOffsetAngle));
    }

    /**
     * Switches the vibrancy effect on the view and paint, then requests a redraw through
     * invokeCallback.
     */
    public final void refreshVibrancy(boolean isEnable, View view, Paint paint) {
        TraceUtils.traceBegin("[LightEffect]BHL#refreshVibrancy#" + isEnable);
        if (isEnable) {
            // A loop count of -1 is passed on as 2; any other count is passed unchanged.
            if (getLoopCount() == -1) {
                VibrancyUtils.setVibrancyEffect(view, 2, 1, 2);
            } else {
                VibrancyUtils.setVibrancyEffect(view, getLoopCount(), 1, 2);
            }
            // Group ids of 0 or below skip both reflective material calls.
            if (materialGroupId > 0) {
                ReflectionHelper.invokeMethod(view, "setMaterialGroupID",
                        new Class[]{int.class, int.class}, new Object[]{materialGroupId, 1});
                ReflectionHelper.invokeMethod(view, "setMaterialForceUpdateBg",
                        new Class[]{boolean.class, int.class}, new Object[]{false, 1});
            }
        } else if (!isLoop()) {
            VibrancyUtils.clearVibrancyEffect(view, 1, 2);
        }
        // The paint's setVibrancyEffect is looked up by name at run time through ReflectionHelper.
        if (paint != null) {
            ReflectionHelper.invokeMethod(paint, "setVibrancyEffect",
                    new Class[]{boolean.class}, new Object[]{isEnable});
        }
        invokeCallback();
        TraceUtils.traceEnd();
    }

    /**
     * A no-op without the SDK or before initMaterialGlass has bound a builder.
     */
    public void activeMaterialGlass(Scene2.UiMode mode, Scene2.GlassSetting setting) {
        if (!MATERIAL_SDK_AVAILABLE) {
            RenderLog.error(TAG, this.getName() + " activeMaterialGlass: materialsdk not available, skip.");
            return;
        }
        if (materialGlassBuilder != null) {
            materialGlassBuilder.activate(mode, setting);
        }
    }

    /**
     * Same guards as activeMaterialGlass: no SDK or no bound builder means nothing is applied.
     */
    public void applyMaterialGlassBHL() {
        if (!MATERIAL_SDK_AVAILABLE) {
            RenderLog.error(TAG, this.getName() + " applyMaterialGlassBHL: materialsdk not available, skip.");
            return;
        }
        if (materialGlassBuilder != null) {
            materialGlassBuilder.apply();
        }
    }

    /**
     * Takes the rotation in degrees. An angle of 90 gives ratio 0.25, and the inner stroke shader
     * gets positions 0.25 and 0.75, half a turn apart.
     */
    public final void updateRotation(float angle) {
        if (gradientShader != null) {
            gradientShader.setRotateAngle(angle);
        }
        float ratio = angle / 360f;
        materialParam.startRatio = ratio;
        if (materialSdkDrawing) {
            postDrawGlass();
        } else if (innerStrokeNode != null) {
            innerStrokeNode.shader.setPosition(ratio, 0.5f + ratio);
        }
    }

    /**
     * v is an alpha in 0..1. The stroke group writes materialParam.ratio first so the glass path
     * and an inner stroke node created later see the same alpha.
     */
    public final void applyAlpha(float v, int group) {
        switch (group) {
            case STROKE_ALPHA_GROUP:
                if (strokeType != 0) {
                    materialParam.ratio = v;
                    if (materialSdkDrawing) {
                        postDrawGlass();
                    } else if (innerStrokeNode != null) {
                        innerStrokeNode.updateAlpha(v);
                    }
                    if (solidNode != null) {
                        solidNode.shader.setAlpha(v);
                    }
                }
                break;
            case SHADOW_ALPHA_GROUP:
                if (shadowType != 0 && glowNode != null) {
                    // Intensity is v times BorderHighLightConstant.BHL_INNER_ALPHA_RATIO, clamped
                    // to 0..1.
                    float inner = Math.max(0f, Math.min(1f, (v * BorderHighLightConstant.BHL_INNER_ALPHA_RATIO)));
                    glowNode.setShadowIntensity(inner);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each recognised provider sets the stroke alpha used by the fade animations and applies it
     * now, except when fadeProgress is 0, where the stroke stays at 0. Other provider values
     * change nothing.
     */
    public void onThemeChanged(boolean isList, boolean isReset, int provider) {
        if (provider == 9000) {
            int alpha = isList ? ALPHA_VH_NIGHT : ALPHA_VH_DAY;
            setStrokeAlpha(alpha, STROKE_ALPHA_GROUP);
            if (fadeProgress > 0) {
                setAlphaFloat(alpha, STROKE_ALPHA_GROUP);
            } else {
                setAlphaFloat(0, STROKE_ALPHA_GROUP);
            }
        } else if (provider == 9001) {
            int alpha = isList ? ALPHA_VH_DAY : ALPHA_NORMAL;
            setStrokeAlpha(alpha, STROKE_ALPHA_GROUP);
            if (fadeProgress > 0) {
                setAlphaFloat(alpha, STROKE_ALPHA_GROUP);
            } else {
                setAlphaFloat(0, STROKE_ALPHA_GROUP);
            }
        } else if (provider == 8000 || provider == 7000) {
            // Pads get a fixed 2 px width, other devices 1.5 dp; markDirty runs only when the
            // width actually changes.
            float width = ScreenUtils.isPadDevice() ? 2 : ScreenUtils.dpToPx(context, STROKE_WIDTH_DP);
            if (strokeWidth != width) {
                strokeWidth = width;
                markDirty();
            }
            // With isList the colour is white and the alpha 14, about 0.055; otherwise black at 7,
            // about 0.027. setColor with the stroke group uses this colour only for the solid
            // node.
            int color = isList ? Color.WHITE : Color.BLACK;
            int alpha = isList ? ALPHA_SW_DAY : ALPHA_SW_NIGHT;
            setColor(color, STROKE_ALPHA_GROUP);
            setStrokeAlpha(alpha, STROKE_ALPHA_GROUP);
            if (fadeProgress > 0) {
                setAlphaFloat(alpha, STROKE_ALPHA_GROUP);
            } else {
                setAlphaFloat(0, STROKE_ALPHA_GROUP);
            }
        }
    }

    /**
     * Sets rotateOffsetAngle, the shape-derived part of the rotation.
     */
    public final void updateAngleOffset() {
        if (DeviceCapabilities.getRomVersion() >= 17.0f) {
            if (shouldUseGlass()) {
                rotateOffsetAngle = BorderHighLightConstant.DEFAULT_BHL_ANGLE;
            } else {
                // A non-square round rect scales the default angle by its aspect ratio, e.g. 200
                // by 100 gives twice DEFAULT_BHL_ANGLE; the height check avoids a division by
                // zero.
                if (shapeType == FORM_ROUND_RECT && viewWidth != viewHeight && viewHeight > 0f) {
                    rotateOffsetAngle = viewWidth / viewHeight * BorderHighLightConstant.DEFAULT_BHL_ANGLE;
                } else {
                    rotateOffsetAngle = BorderHighLightConstant.DEFAULT_BHL_ANGLE;
                }
            }
        } else {
            // Otherwise the offset is 360 minus the normalized angle VisibleArcCalculator gives
            // for the top-left corner relative to the centre, (-w/2, h/2).
            float offsetAngle = 360f - VisibleArcCalculator.normalizedAngle(-viewWidth / 2, viewHeight / 2);
            DebugLog.log(offsetAngle, "getRectTopLeftVertexOffsetPos offsetAngle:", "VisibleArcUtil");
            rotateOffsetAngle = offsetAngle;
        }
    }

    /**
     * Dims the stroke from its current alpha to 0 in 500 ms, waits 100 ms, then raises it to
     * targetAlpha in 500 ms. Both end values are captured here, when the animators are built.
     */
    public final void createResetAngleAnimator() {
        float showAlpha = materialParam.ratio;
        float goalAlpha = targetAlpha;
        LogWriter.write(FormatHelper.appendPair(
                TrailStrokeUtil.appendEffect(this, new StringBuilder(), " createResetAngleAnimator mRotateOffsetAngle = "),
                rotateOffsetAngle, ", showAlpha = ", showAlpha, ", targetAlpha = "), goalAlpha, TAG);
        lastUpdateTime = 0;
        // Both animators share this listener and therefore one throttle: frames closer than
        // FADE_INTERVAL to the last applied one are dropped without touching alpha or redrawing.
        ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastUpdateTime >= FADE_INTERVAL) {
                lastUpdateTime = currentTime;
                applyAlpha((Float) animation.getAnimatedValue(), STROKE_ALPHA_GROUP);
                redrawBorder();
            }
        };

        ValueAnimator lowAlphaAnimator = ValueAnimator.ofFloat(showAlpha, 0);
        lowAlphaAnimator.setDuration(500);
        lowAlphaAnimator.setInterpolator(new LinearInterpolator());
        lowAlphaAnimator.addUpdateListener(updateListener);

        ValueAnimator highAlphaAnimator = ValueAnimator.ofFloat(0, goalAlpha);
        highAlphaAnimator.setDuration(500);
        highAlphaAnimator.setStartDelay(100);
        highAlphaAnimator.setInterpolator(new LinearInterpolator());
        highAlphaAnimator.addUpdateListener(updateListener);
        highAlphaAnimator.addListener(new AngleStartListener(this));

        // Listeners are removed before cancelling so the old set's listeners do not act on the
        // cancelled run.
        if (resetAngleAnimatorSet != null && resetAngleAnimatorSet.isRunning()) {
            resetAngleAnimatorSet.removeAllListeners();
            resetAngleAnimatorSet.cancel();
        }

        resetAngleAnimatorSet = new AnimatorSet();
        resetAngleAnimatorSet.playSequentially(lowAlphaAnimator, highAlphaAnimator);
        resetAngleAnimatorSet.addListener(new AlphaResetAnimatorListener(showAlpha, goalAlpha, this));
        resetAngleAnimatorSet.start();
    }

    /**
     * Creates the local inner stroke node on demand, or re-adds an existing one that is no longer
     * in the draw list.
     */
    public final void ensureInnerStrokeNode() {
        if (innerStrokeNode == null) {
            RenderLog.info(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " ensureInnerStrokeNodeExists: lazy create InnerStrokeNode, mLastStrokeMesh=").append(lastStrokeMesh != null ? "valid" : "null").toString());
            float[] color = argbToFloats(nightMode ? STROKE_COLOR_NIGHT : STROKE_COLOR_DAY);
            innerStrokeNode = new InnerStrokeNode(context, color);
            // Reuses the mesh from the last updateFlowNode; without one a mesh is built here and
            // kept. Both branches then size the node, set the stroke length and pass the outline
            // points that getOutlineMesh filled.
            if (lastStrokeMesh != null) {
                innerStrokeNode.setPathData(lastStrokeMesh);
                innerStrokeNode.setSize(viewWidth, viewHeight);
                updateStrokeLength();
                innerStrokeNode.updateFromPath(shapeType, ArrayUtils.toFloatObjects(outlinePathPoints));
            } else {
                RenderLog.warn(TAG, this.getName() + " ensureInnerStrokeNodeExists: mLastStrokeMesh is null, creating mesh on demand");
                lastStrokeMesh = getOutlineMesh(strokeWidth, 0, 1);
                innerStrokeNode.setPathData(lastStrokeMesh);
                innerStrokeNode.setSize(viewWidth, viewHeight);
                updateStrokeLength();
                innerStrokeNode.updateFromPath(shapeType, ArrayUtils.toFloatObjects(outlinePathPoints));
            }
            // Position and alpha come from materialParam, so a node created after glass drawing
            // starts from the state the glass path last had.
            float startRatio = materialParam.startRatio;
            innerStrokeNode.shader.setPosition(startRatio, 0.5f + startRatio);
            LogWriter.write(TrailStrokeUtil.appendEffect(this, new StringBuilder(), " ensureInnerStrokeNodeExists: mMaterialParam.alpha = "), materialParam.ratio, TAG);
            innerStrokeNode.updateAlpha(materialParam.ratio);
            addNode(innerStrokeNode);
        } else {
            if (!nodes.contains(innerStrokeNode)) {
                RenderLog.info(TAG, this.getName() + " ensureInnerStrokeNodeExists: re-add existing node to draw list");
                addNode(innerStrokeNode);
            }
        }
    }

    /**
     * Rebuilds the gradient path, the shadow mesh and the stroke meshes for the current size;
     * setShapeType registers it with setFrameCallback.
     */
    public final void refreshOutline() {
        if (gradientType != 0) {
            Path gradientPath = new Path();
            TraceUtils.traceBegin("[LightEffect]TrailInnerStrokeEffect.DrawPath gradient");
            buildPathWithEdges(gradientPath, 0, cornerRadiusFlags);
            TraceUtils.traceEnd();

            pathNode.setPath(gradientPath);
            pathNode.setSize(viewWidth, viewHeight);

            gradientShader.setResolution(viewWidth, viewHeight);
        }

        // Clearing the points makes the next getOutlineMesh call resample the outline for the
        // current bounds.
        outlinePathPoints = null;

        if (shadowType != 0 && SystemEffectFlags.isInnerLightEnabled(shadowType)) {
            StrokeMesh outlineMesh;
            TraceUtils.traceBegin("[LightEffect]TrailInnerStrokeEffect.OutlineMesh shadow");
            // The shadow mesh uses the doubled shadowWidth with antialias 1.0 and form 2, while
            // updateFlowNode uses form 1 and antialias 0, so the mesh cache keys keep them apart.
            outlineMesh = getOutlineMesh(shadowWidth, 1.0f, 2);
            TraceUtils.traceEnd();
            // A mesh without vertices leaves the shadow node's previous geometry in place.
            if (outlineMesh.getVertices() != null) {
                shadowNode.setVertices(outlineMesh.getVertices());
                shadowNode.setTexCoords(outlineMesh.getTexCoords());
                shadowNode.setIndices(outlineMesh.getIndices());
            }
        }

        updateFlowNode();
    }

    /**
     * Turns glass drawing on or off for a view. Without the SDK glassSupport is true, so the
     * following check decides.
     */
    public void initMaterialGlass(View view, boolean useMaterialGlass) {
        boolean glassSupport = !MATERIAL_SDK_AVAILABLE || Material.isGlassSupported();
        if (!glassSupport) {
            this.useMaterialGlass = false;
            this.materialGlassBuilder = null;
            RenderLog.error(TAG, this.getName() + " device is not support glass effect");
            return;
        }
        if (useMaterialGlass && !MATERIAL_SDK_AVAILABLE) {
            RenderLog.error(TAG, this.getName() + " initMaterialGlass: materialsdk not available, skip. Please add 'com.selsaro.materialsdk' dependency to your module if you want to use glass material.");
            this.useMaterialGlass = false;
            return;
        }
        this.useMaterialGlass = useMaterialGlass;
        if (useMaterialGlass) {
            if (materialGlassBuilder == null) {
                materialGlassBuilder = Material.bindView(view);
            }
            // The scene listener is registered only once; if the view is not attached yet,
            // glassActive stays false and no scene is applied here.
            if (onSceneChangedListener == null) {
                onSceneChangedListener = this::onSceneChanged;
                if (view.isAttachedToWindow()) {
                    Material.addIntensityListener(onSceneChangedListener);
                    Scene2 curScene = Material.getCurrentScene();
                    RenderLog.debug(TAG, this.getName() + " initMaterialGlass: curScene = " + curScene);
                    applyMaterialScene(curScene);
                    glassActive = true;
                } else {
                    RenderLog.debug(TAG, this.getName() + " initMaterialGlass: view is not attached to window");
                    glassActive = false;
                }
            }
            // The attach listener is added at most once per effect.
            if (attachStateListener == null) {
                attachStateListener = new AttachStateListener(this, view);
                view.addOnAttachStateChangeListener(attachStateListener);
            }
        } else {
            // Turning glass off falls back to the local inner stroke node for stroke types other
            // than 0 and 3.
            materialSdkDrawing = false;
            if (strokeType != 0 && strokeType != 3) {
                ensureInnerStrokeNode();
            }
        }
        RenderLog.debug(TAG, this.getName() + " initMaterialGlass: enable = " + useMaterialGlass + "; mUseMaterialGlass = " + this.useMaterialGlass + "; mMaterialGlassBuilder = " + materialGlassBuilder + "; mOnSceneChangedListener = " + onSceneChangedListener + "; view = " + view);
    }

    /**
     * Re-applies the last stored size and offsets.
     */
    public void rebuildSize() {
        invalidateSize(originalWidth, originalHeight, lastOffsetX, lastOffsetY);
    }

    public void invalidateSize(int w, int h, float x, float y) {
        // A zero width or height is logged and ignored, so the previous geometry stays.
        if (w == 0 || h == 0) {
            RenderLog.warn(TAG, this.getName() + " invalidate width: == 0");
            return;
        }
        applySize(w, h, x, y);
        redrawBorder();
    }

    /**
     * Runs on the main thread through postDrawGlass and sends materialParam to the glass builder.
     */
    public final void drawMaterialGlass() {
        if (materialGlassBuilder == null) return;
        if (useGlassColor) {
            // The colour is split and rebuilt with +0.5 rounding, which restores the same ARGB:
            // 85/255*255 + 0.5 = 85.5, truncated to 85. The stroke width is truncated to whole
            // pixels.
            float[] color = argbToFloats(nightMode ? STROKE_COLOR_NIGHT : STROKE_COLOR_DAY);
            int argb = Color.argb((int) (color[3] * 255 + 0.5f), (int) (color[0] * 255 + 0.5f),
                    (int) (color[1] * 255 + 0.5f), (int) (color[2] * 255 + 0.5f));
            materialGlassBuilder.setGlassEffectInnerStrokeLight(argb, materialParam.ratio,
                    materialParam.startRatio, materialParam.offsetX, materialParam.offsetY,
                    (int) strokeWidth).apply();
        } else {
            // Without glass colour only the rotation fraction is sent.
            materialGlassBuilder.setGlassEffectInnerStrokeLightRotation(materialParam.startRatio).apply();
        }
    }

    /**
     * While borderDrawPaused is set, redraw requests are logged and dropped.
     */
    public final void redrawBorder() {
        if (!borderDrawPaused) {
            invokeCallback();
        } else {
            RenderLog.info(TAG, this.getName() + " redrawBorderHL but pauseBorderHlDraw");
        }
    }

    /**
     * True only when glass was requested, the SDK is present and the current scene chose SDK
     * drawing.
     */
    public final boolean shouldUseGlass() {
        return useMaterialGlass && MATERIAL_SDK_AVAILABLE && materialSdkDrawing;
    }

    public final void postDrawGlass() {
        SensorAngleManager.getInstance().postOnMainThreadIfNeed(this::drawMaterialGlass);
    }

    /**
     * Sets the stroke length. Round rects whose aspect ratio exceeds 1.3 either way get a length
     * from the visible arc; every other case gets 0.2222 of a turn, that is 80 degrees, at both
     * ends.
     */
    public final void updateStrokeLength() {
        if (shapeType == FORM_ROUND_RECT &&
                (viewWidth / viewHeight > 1.3f || viewHeight / viewWidth > 1.3f)) {
            if (!(viewWidth <= 0f) && !(viewHeight <= 0f)) {
                // Recalculate the visible arc only when size or night mode changed.
                if (visibleArcUtil.width != viewWidth || visibleArcUtil.height != viewHeight
                        || visibleArcUtil.nightMode != nightMode) {
                    RenderLog.debug("VisibleArcUtil", "calculateRectStrokeLength Changed, rectWidth:" + visibleArcUtil.width
                            + " rectHeight:" + visibleArcUtil.height + " isNightMode:" + nightMode);
                    visibleArcUtil.width = viewWidth;
                    visibleArcUtil.height = viewHeight;
                    visibleArcUtil.nightMode = nightMode;
                    visibleArcUtil.calculate();
                }
                // arcRatio is the end of lengthRatioRange, taken as 1 minus it when the arc runs
                // clockwise. With maxArc 180 and arcRatio 0.25 the range is 45 to 135 degrees,
                // stored as 0.125 and 0.375.
                float arcRatio;
                if (visibleArcUtil.clockwise) {
                    arcRatio = 1.0f - visibleArcUtil.lengthRatioRange[1];
                } else {
                    arcRatio = visibleArcUtil.lengthRatioRange[1];
                }
                RenderLog.debug("VisibleArcUtil", "visibleArc:" + visibleArcUtil.maxArc + ", arcRatio = " + arcRatio);
                float visibleArc = visibleArcUtil.maxArc;
                applyStrokeRange(visibleArc * arcRatio, (1.0f - arcRatio) * visibleArc);
                return;
            }
            RenderLog.error("VisibleArcUtil", "calculateRectStrokeLength size invalid");
        } else {
            materialParam.offsetX = 0.22222222f;
            materialParam.offsetY = 0.22222222f;
            if (materialSdkDrawing) {
                postDrawGlass();
            } else if (innerStrokeNode != null) {
                if (cachedAngleX != -1f && cachedAngleY != -1f) {
                    innerStrokeNode.shader.setLength(cachedAngleX, cachedAngleY);
                } else {
                    innerStrokeNode.shader.setLength(materialParam.offsetX, materialParam.offsetY);
                }
            }
        }
    }

    /**
     * Builds the stroke mesh and hands it to the nodes that use it; stroke type 0 does nothing.
     */
    public final void updateFlowNode() {
        if (strokeType != 0) {
            StrokeMesh strokeMesh;
            TraceUtils.traceBegin("[LightEffect]TrailInnerStrokeEffect.updateFlowNode");
            // This call also fills outlinePathPoints, which the point conversion below relies on.
            strokeMesh = getOutlineMesh(strokeWidth, 0, 1);
            TraceUtils.traceEnd();
            LogWriter.write(TrailStrokeUtil.appendEffect(this, new StringBuilder(), " updateStrokeNode mStrokeWidth:"), strokeWidth, TAG);
            // Solid stroke type 3 only receives the mesh; the flow and inner stroke nodes are left
            // alone.
            if (strokeType == 3) {
                if (solidNode != null) {
                    solidNode.setPathData(strokeMesh);
                    solidNode.setSize(viewWidth, viewHeight);
                    return;
                }
            } else {
                // Kept so ensureInnerStrokeNode can build the node later without resampling.
                lastStrokeMesh = strokeMesh;
                Float[] flowPoints = ArrayUtils.toFloatObjects(outlinePathPoints);
                if (materialSdkDrawing) {
                    updateStrokeLength();
                } else if (innerStrokeNode != null) {
                    innerStrokeNode.setPathData(strokeMesh);
                    innerStrokeNode.setSize(viewWidth, viewHeight);
                    updateStrokeLength();
                    innerStrokeNode.updateFromPath(shapeType, flowPoints);
                }
                if (flowNode != null) {
                    flowNode.setPathData(strokeMesh);
                    flowNode.setSize(viewWidth, viewHeight);
                    // The flow node is reset to progress 0 and alpha 0 on every rebuild.
                    flowNode.applyProgress(0);
                    flowNode.updateAlpha(0);
                    flowNode.updateFromPath(shapeType, flowPoints);
                }
            }
        }
    }

    /**
     * Detaches the effect from the view: the SDK listener and hosting, the attach listener, and
     * for recyclable sensors the sensor helper.
     */
    public void release(View view) {
        if (MATERIAL_SDK_AVAILABLE) {
            RenderLog.debug(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " release: ").append(onSceneChangedListener).toString());
            if (onSceneChangedListener != null) {
                Material.removeIntensityListener(onSceneChangedListener);
            }
            Material.unhostView(view);
        }
        view.removeOnAttachStateChangeListener(attachStateListener);
        glassActive = false;
        if (sensorRecyclable) {
            SensorAngleHelper helper;
            // The helper is taken out under the lock and disabled outside it, so a concurrent
            // enableRotateBySensor sees null and creates a new one.
            synchronized (sensorLock) {
                helper = sensorHelper;
                sensorHelper = null;
            }
            if (helper != null) {
                RenderLog.debug(TAG, this.getName() + " release: disable sensor helper to avoid listener leak");
                helper.enableSensor(view, sensorListener, false, false);
            }
        }
    }

    /**
     * alpha is 0..255. For the stroke group it becomes the new targetAlpha, e.g. 64 gives about
     * 0.251; a running reset animation is stopped and the rotation snapped to its current value
     * before the alpha is applied.
     */
    public void setAlphaFloat(float alpha, int type) {
        if (type == STROKE_ALPHA_GROUP) {
            targetAlpha = alpha / (float) ALPHA_NORMAL;
            if (resetAngleAnimatorSet != null && resetAngleAnimatorSet.isRunning()) {
                RenderLog.debug(TAG, this.getName() + " mResetAngleAnimatorSet.isRunning()");
                resetAngleAnimatorSet.removeAllListeners();
                resetAngleAnimatorSet.cancel();
                updateRotation(normalizeAngle(angleOffset - rotateOffsetAngle));
                redrawBorder();
            }
            applyAlpha(targetAlpha, type);
        } else {
            applyAlpha(alpha / (float) ALPHA_NORMAL, type);
        }
    }

    /**
     * For the stroke group the inner stroke ignores the passed colour and resets to the day or
     * night constant, also resetting targetAlpha; the solid node takes the passed colour and its
     * alpha.
     */
    public void setColor(int color, int type) {
        switch (type) {
            case STROKE_ALPHA_GROUP:
                if (strokeType != 0) {
                    if (innerStrokeNode != null) {
                        float[] inner = argbToFloats(nightMode ? STROKE_COLOR_NIGHT : STROKE_COLOR_DAY);
                        targetAlpha = inner[3];
                        innerStrokeNode.updateAlpha(inner[3]);
                        innerStrokeNode.shader.setColor(inner);
                    }
                    if (solidNode != null) {
                        float[] floats = argbToFloats(color);
                        solidNode.shader.setAlpha(floats[3]);
                        solidNode.shader.setColor(floats);
                    }
                }
                break;
            case SHADOW_ALPHA_GROUP:
                if (shadowType != 0 && glowNode != null) {
                    float[] floats = argbToFloats(color);
                    // glowNode is created only when the shadow type enables inner light. A
                    // non-zero type that does not enable it leaves the node null and is skipped.
                    glowNode.setColor(floats);
                }
                break;
            // Recolours the gradient only when a gradient layer was set up.
            case STROKE_COLOR_GROUP:
                if (gradientType != 0 && gradientShader != null) {
                    float[] floats = argbToFloats(color);
                    gradientShader.setGradientColor(floats);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the values straight to the glass builder; without the SDK or glass mode it only logs.
     */
    public void setMaterialGlassParam(int lightColor, float ratio, float startRatio, float offsetX,
                                      float offsetY, int strokeWidth, float alpha) {
        if (MATERIAL_SDK_AVAILABLE && useMaterialGlass) {
            if (materialGlassBuilder != null) {
                materialGlassBuilder.setGlassEffectInnerStrokeLight(lightColor, ratio, startRatio,
                        offsetX, offsetY, strokeWidth, alpha);
            }
        } else {
            RenderLog.error(TAG, this.getName() + " setMaterialGlassBHLParam: overload skip. MATERIAL_SDK_AVAILABLE = " + MATERIAL_SDK_AVAILABLE + "; mUseMaterialGlass = " + useMaterialGlass);
        }
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    /**
     * A non-zero offset also stops applySize from recomputing rotateOffsetAngle.
     */
    public void setRotateOffset(float ranges) {
        angleOffset = ranges;
        markDirty();
    }

    /**
     * Records the shape and layer types and creates and adds a node for every enabled layer:
     * gradient, shadow glow and stroke.
     */
    public void setShapeType(int position, int strokeType, int shadowType, int gradientType) {
        shapeType = position;
        this.strokeType = strokeType;
        this.shadowType = shadowType;
        this.gradientType = gradientType;

        if (gradientType != 0) {
            gradientShader = new GradientEffect(context);
            gradientShader.setGradientAlpha(0.02f, 0.01f);
            gradientShader.setGradientColor(argbToFloats(0xFFF7F7F7));
            Paint paint = new Paint();
            paint.setShader(gradientShader);
            pathNode = new CanvasRenderer.PathNode(paint);
            addNode(pathNode);
        }

        // Shadow types 1, 2 and 3 choose the glow width and colour; any other type that enables
        // inner light is rewritten to type 1.
        if (SystemEffectFlags.isInnerLightEnabled(shadowType)) {
            int innerShadowColor;
            if (this.shadowType == 1) {
                innerShadowColor = 0x33FFFFFF;
                this.shadowWidth = ScreenUtils.dpToPx(context, STROKE_WIDTH_DP) * 2;
            } else if (this.shadowType == 2) {
                this.shadowWidth = ScreenUtils.dpToPx(context, 4f) * 2;
                innerShadowColor = 0x66FFFFFF;
            } else if (this.shadowType == 3) {
                this.shadowWidth = ScreenUtils.dpToPx(context, 1f) * 2;
                innerShadowColor = 0xA3FFFFFF;
            } else {
                this.shadowType = 1;
                innerShadowColor = 0x33FFFFFF;
                this.shadowWidth = ScreenUtils.dpToPx(context, STROKE_WIDTH_DP) * 2;
            }
            glowNode = new ShadowEffect(context);
            // The starting intensity, BHL_INNER_ALPHA_RATIO times 0.1 clamped to 0..1, equals what
            // the fade animations set at full progress.
            float innerAlpha = Math.max(0f, Math.min(1f, (BorderHighLightConstant.BHL_INNER_ALPHA_RATIO * 0.1f)));
            glowNode.setShadowIntensity(innerAlpha);
            glowNode.setShadowSize(1.0f);
            glowNode.setColor(argbToFloats(innerShadowColor));
            Paint paint = new Paint();
            paint.setShader(glowNode);
            shadowNode = new PaintHolder(paint);
            addNode(shadowNode);
        }

        if (strokeType != 0) {
            int color = nightMode ? STROKE_COLOR_NIGHT : STROKE_COLOR_DAY;
            if (strokeType == 3) {
                float[] floats = argbToFloats(color);
                solidNode = new SolidInnerStrokeNode(context, floats);
                addNode(solidNode);
            } else {
                // When the SDK already draws, no local node is made; ensureInnerStrokeNode builds
                // one if a later scene falls back.
                if (shouldUseGlass()) {
                    RenderLog.info(TAG, this.getName() + " setShapeType: skip createFlowNode, material SDK draws BHL");
                } else {
                    float[] floats = argbToFloats(color);
                    targetAlpha = floats[3];
                    // targetAlpha and materialParam.ratio start at the colour's alpha, about 0.333
                    // by day or 0.192 at night.
                    materialParam.ratio = targetAlpha;
                    innerStrokeNode = new InnerStrokeNode(context, floats);
                    addNode(innerStrokeNode);
                }
            }
        }

        // Applying the scene after the nodes exist lets applyMaterialScene remove or keep the node
        // just created.
        if (useMaterialGlass && MATERIAL_SDK_AVAILABLE) {
            Scene2 curScene = Material.getCurrentScene();
            RenderLog.info(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " setShapeType: re-config material builder after node creation, curScene=").append(curScene != null ? curScene.getGlassSetting().name() : "null").toString());
            if (curScene != null) {
                applyMaterialScene(curScene);
            }
        }

        setFrameCallback(this::refreshOutline);
    }

    /**
     * Shortcut with stroke type 1 and shadow and gradient types of 1 or 0.
     */
    public void setShapeTypeWithFlags(int position, boolean shadow, boolean gradient) {
        setShapeType(position, 1, shadow ? 1 : 0, gradient ? 1 : 0);
    }

    /**
     * Only the stroke group is stored; the fade animations use the value, nothing is applied now.
     */
    public void setStrokeAlpha(int alpha, int type) {
        if (type == STROKE_ALPHA_GROUP) {
            strokeAlpha = alpha / (float) ALPHA_NORMAL;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Skips drawing at zero size and logs any throwable from the nodes instead of passing it
        // to the caller.
        if (width > 0 && height > 0) {
            try {
                super.onDraw(canvas);
            } catch (Throwable t) {
                RenderLog.errorWithCause(TAG, "onDraw error:", t);
            }
        }
    }

    public void setVibrancy(View view, int source, int type, int materialGroupID) {
        // Only type 1 enables vibrancy; other types update the loop setting and group id but do
        // not call refreshVibrancy.
        boolean isEnable = (type == 1);
        RenderLog.debug(TAG, this.getName() + " vibrancyType:" + type + ", contentType:" + source + "; isVibrancyOpen:" + isEnable);
        super.setLoop(isEnable, source);
        this.materialGroupId = materialGroupID;
        if (shadowNode != null && isEnable) {
            refreshVibrancy(true, view, shadowNode.getPaint());
        }
        // The inner stroke paint is skipped while the SDK draws.
        if (innerStrokeNode != null && isEnable && !materialSdkDrawing) {
            refreshVibrancy(true, view, innerStrokeNode.getPaint());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // When useSystemSize is false the stored size is reused and the incoming size is only
        // logged.
        int actualW = useSystemSize ? w : originalWidth;
        int actualH = useSystemSize ? h : originalHeight;
        super.onSizeChanged(actualW, actualH, oldw, oldh);
        BooleanLogUtil.appendBooleanAndLog(LogBuilder.appendPair(new StringBuilder().append(getName()).append(" onSizeChanged: ").append(actualW).append(", "),
                actualH, "; originSize = ", w, ", ").append(h).append("; mIsSystemSizeChange = "), useSystemSize, TAG);
        applySize(actualW, actualH, lastOffsetX, lastOffsetY);
    }

    public void setMaterialGroupId(int groupId) {
        materialGroupId = groupId;
    }

    /**
     * Stores the size, builds the circle outline for circles, and recomputes stroke length and
     * rotation.
     */
    public void applySize(int w, int h, float offsetW, float offsetH) {
        lastOffsetX = offsetW;
        lastOffsetY = offsetH;
        width = w;
        height = h;
        originalWidth = w;
        originalHeight = h;
        viewWidth = getWidth();
        viewHeight = getHeight();
        DebugLogger.write(new StringBuilder().append(getName()).append(" [sizeChanged]  w:").append(w).append(" h:").append(h)
                .append(", mPaddingLeft:").append(leftInset).append(", mPaddingRight:").append(rightInset).append(", mPaddingTop:")
                .append(topInset).append(", mPaddingBottom:"), bottomInset, TAG);
        if (shapeType == FORM_CIRCLE) {
            float w2 = originalWidth;
            float h2 = originalHeight;
            Path circlePath = new Path();
            // The circle is centred in the inset area with half the shorter side as radius; 200 by
            // 100 with zero insets gives centre (100, 50) and radius 50.
            circlePath.addCircle(w2 / 2 + leftInset, h2 / 2 + topInset, Math.min(w2, h2) / 2, Path.Direction.CW);
            setCustomPath(circlePath);
        }
        // Solid strokes skip the stroke length and rotation updates.
        if (strokeType == 3) {
            RenderLog.warn(TAG, this.getName() + " is solid stroke, so not support rotate!");
            return;
        }
        // Recomputed only while no caller offset is set.
        if (angleOffset == 0) {
            updateAngleOffset();
        }
        updateStrokeLength();
        updateRotation(normalizeAngle(angleOffset - rotateOffsetAngle));
    }

    public void enableRotateBySensor(View view, boolean enable, boolean recyclable) {
        // Solid stroke type 3 ignores sensor requests.
        if (strokeType == 3) {
            RenderLog.warn(TAG, this.getName() + " is solid stroke, so not supportSensor!");
            return;
        }
        RenderLog.debug(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " enableRotateEdgeBySensor(): ").append(hashCode()).append(",")
                .append(enable).append(",").append(recyclable).append(", viewId=").append(System.identityHashCode(view))
                .append(", isAttached=").append(view != null && view.isAttachedToWindow()).append(", isShown=")
                .append(view != null && view.isShown()).append(", view=").append(view).toString());
        SensorAngleHelper helper;
        // Enabling creates the helper once and copies sensorRecyclable into it; disabling detaches
        // it. The helper itself is called outside the lock.
        synchronized (sensorLock) {
            if (enable) {
                if (sensorHelper == null) {
                    sensorHelper = new SensorAngleHelper();
                    RenderLog.debug(TAG, this.getName() + " supportSensor: create helper, sync recyclable=" + sensorRecyclable);
                    sensorHelper.setRecyclable(sensorRecyclable);
                }
                helper = sensorHelper;
            } else {
                helper = sensorHelper;
                sensorHelper = null;
            }
        }
        if (helper != null) {
            helper.enableSensor(view, sensorListener, enable, recyclable);
        }
    }

    /**
     * Wraps any finite angle into [0, 360): -30 % 360 is -30, which becomes 330, and 725 becomes
     * 5. NaN or infinity is logged with a stack trace and mapped to 0.
     */
    public final float normalizeAngle(float angle) {
        if (Float.isNaN(angle) || Float.isInfinite(angle)) {
            RenderLog.errorWithCause(TAG, getName() + " normalizeAngle: illegal angle=" + angle + ", thread=" + Thread.currentThread().getName(), new Throwable());
            return 0;
        }
        float result = angle % 360f;
        return result < 0 ? result + 360f : result;
    }

    /**
     * Returns a stroke mesh of the given width along the outline. Points are sampled once until
     * refreshOutline clears them, and both points and meshes are shared through
     * SurfaceEffectManager.
     */
    public final StrokeMesh getOutlineMesh(float width, float antialias, int form) {
        if (outlinePathPoints == null) {
            TraceUtils.traceBegin("[LightEffect]getOutlinePathPoints");
            boolean[] radius = cornerRadiusFlags;
            ArrayList<Float> points;

            // A custom path, such as the circle from applySize, uses the primary point cache keyed
            // by size and insets; otherwise a key of corner flags, bounds and radius selects the
            // secondary one.
            if (customPath != null) {
                if (useCircleCacheEnabled && SurfaceEffectManager.getInstance().hasPrimaryTarget(new Bounds(originalWidth, originalHeight, leftInset, topInset))) {
                    useCircleCachePathPoints = true;
                    RenderLog.info(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " getOutlinePathPoints: shapeType=").append(shapeType).append(", mOutlinePath notNull, HIT circle path cache (mUseCircleCachePathPoints=true)").toString());
                    points = SurfaceEffectManager.getInstance().getPrimaryTargets();
                } else {
                    points = new ArrayList<>();
                    PathUtils.collectPathPointsWithStep(customPath, points, 4);
                    useCircleCachePathPoints = false;
                    RenderLog.info(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " getOutlinePathPoints: shapeType=").append(shapeType).append(", mOutlinePath notNull, create circle path (mUseCircleCachePathPoints=false)").toString());
                    SurfaceEffectManager.getInstance().setPrimary(new Bounds(originalWidth, originalHeight, leftInset, topInset), points);
                }
            } else {
                float left = getLeft();
                float top = getTop();
                float right = getRight();
                float bottom = getBottom();
                float cornerRadius = this.cornerRadius;
                int flags = SurfaceEffectManager.getInstance().toFlags(radius);
                RoundRectKey key = new RoundRectKey(flags, left, top, right, bottom, cornerRadius);
                if (SurfaceEffectManager.getInstance().isSecondaryKey(key)) {
                    useRoundRectCachePathPoints = true;
                    RenderLog.info(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " getOutlinePathPoints: shapeType=").append(shapeType).append(", mOutlinePath null, HIT roundRect path cache (mUseRoundRectCachePathPoints=true)").toString());
                    points = SurfaceEffectManager.getInstance().getSecondaryTargets();
                } else {
                    if (cachedPath == null) {
                        cachedPath = new Path();
                    }
                    points = new ArrayList<>();
                    // Smooth corners use the squircle only when all four flags are set, which may
                    // fill the points directly; any disabled corner uses
                    // buildSmoothRectWithCorners.
                    if (smoothCorners && radius.length == 4) {
                        boolean anyCornerDisabled = false;
                        for (boolean r : radius) {
                            if (!r) {
                                anyCornerDisabled = true;
                                break;
                            }
                        }
                        if (!anyCornerDisabled) {
                            cachedPath.set(PathUtils.createSquircleRect(getLeft(), getTop(), getRight(), getBottom(), this.cornerRadius, points));
                        } else {
                            PathUtils.buildSmoothRectWithCorners(cachedPath, getLeft(), getTop(), getRight(), getBottom(), this.cornerRadius,
                                    radius[0], radius[1], radius[2], radius[3]);
                        }
                    } else {
                        cachedPath.reset();
                        float r = this.cornerRadius;
                        // Enabled corners get the full radius and disabled ones 0; a zero radius
                        // gives a plain rectangle.
                        if (r != 0 && radius.length == 4) {
                            float[] radii = new float[8];
                            float tlr = radius[0] ? r : 0f;
                            float trr = radius[1] ? r : 0f;
                            float blr = radius[2] ? r : 0f;
                            float brr = radius[3] ? r : 0f;
                            radii[0] = tlr; radii[1] = tlr;
                            radii[2] = trr; radii[3] = trr;
                            radii[4] = blr; radii[5] = blr;
                            radii[6] = brr; radii[7] = brr;
                            cachedPath.addRoundRect(getLeft(), getTop(), getRight(), getBottom(), radii, Path.Direction.CW);
                        } else {
                            cachedPath.addRect(getLeft(), getTop(), getRight(), getBottom(), Path.Direction.CW);
                        }
                    }
                    Path drawPath = cachedPath;
                    // Points are sampled from the path with step 4 only when the squircle builder
                    // left the list empty.
                    if (points.isEmpty()) {
                        PathUtils.collectPathPointsWithStep(drawPath, points, 4);
                    }
                    SurfaceEffectManager.getInstance().setSecondary(key, points);
                    useRoundRectCachePathPoints = false;
                    RenderLog.info(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " getOutlinePathPoints: shapeType=").append(shapeType).append(", mOutlinePath null, create roundRect path (mUseRoundRectCachePathPoints=false)").toString());
                }
            }

            outlinePathPoints = points;
            TraceUtils.traceEnd();
        }

        ArrayList points = outlinePathPoints;
        // A mesh cache hit also needs the points to have come from the cache, so a freshly sampled
        // outline always gets a new mesh.
        boolean isRoundRectMeshValid = SurfaceEffectManager.getInstance().matchesSecondary(form, width, antialias, true, fillEnabled);
        boolean isCircleMeshValid = SurfaceEffectManager.getInstance().matchesPrimary(form, width, antialias, true, fillEnabled);

        RenderLog.info(TAG, TrailStrokeUtil.appendEffect(this, new StringBuilder(), " getOutlineMesh: shapeType=").append(shapeType).append(", mOutlinePath=")
                .append(customPath != null ? "notNull" : "null").append(", mUseCircleCachePathPoints=").append(useCircleCachePathPoints)
                .append(", mUseRoundRectCachePathPoints=").append(useRoundRectCachePathPoints).append(", type=").append(form)
                .append(", isCircleMeshValid=").append(isCircleMeshValid).append(", isRoundRectMeshValid=").append(isRoundRectMeshValid).toString());
        if (customPath != null && useCircleCachePathPoints && isCircleMeshValid) {
            RenderLog.info(TAG, this.getName() + " getOutlineMesh: HIT circle mesh cache, type=" + form);
            return SurfaceEffectManager.getInstance().getSecondaryShape(form);
        }
        if (customPath == null && useRoundRectCachePathPoints && isRoundRectMeshValid) {
            RenderLog.info(TAG, this.getName() + " getOutlineMesh: HIT roundRect mesh cache, type=" + form);
            return SurfaceEffectManager.getInstance().getPrimaryShape(form);
        }

        RenderLog.info(TAG, this.getName() + " getOutlineMesh: create new mesh (no cache hit), type=" + form + ", mOutlinePath=" + (customPath != null ? "notNull" : "null"));
        StrokeMesh mesh = new StrokeMesh();
        // A new mesh goes into the cache that matches the outline kind, keyed by form, width and
        // antialias.
        mesh.buildPolyline((Float[]) points.toArray(new Float[points.size()]), width, antialias, fillEnabled, true);

        if (customPath != null) {
            SurfaceEffectManager.getInstance().putSecondary(form, mesh, width, antialias, true, fillEnabled);
        } else {
            SurfaceEffectManager.getInstance().putPrimary(form, mesh, width, antialias, true, fillEnabled);
        }

        return mesh;
    }

}
