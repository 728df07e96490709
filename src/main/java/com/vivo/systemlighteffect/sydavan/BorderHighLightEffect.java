/*
 * Draws a highlighted border light around a circle, a rounded rectangle or an arbitrary path,
 * built from up to three render nodes: a stroked edge painted with a sweep gradient, a blurred
 * inner stroke, and a filled linear-gradient layer. setShapeConfig creates the nodes and their
 * paints, then updateSize (reached through onSizeChanged, applySizeChange or invalidateBorder)
 * lays them out, works out where the nine sweep-gradient stops fall on the perimeter, and rebuilds
 * and rotates the shaders. Two animation groups raise and lower animProgress and innerProgress,
 * which drive the edge and inner alpha, while onStateChanged and applyNightMode retune alpha per
 * scene and night mode. Colors and stop positions are shared state, so initColors or
 * setEdgeColorsAndPositions must run before the next size pass for the shaders to pick them up.
 */
package com.vivo.systemlighteffect.sydavan;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.SystemProperties;
import android.os.Trace;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import debuglog.DebugLog;
import debuglog.DebugLogger;
import app.effect.BaseCanvasEffect;
import app.vibrancy.PathUtils;
import app.vibrancy.VibrancyUtils;
import border.BorderHighLightConstant;
import border.highlight.ClipPathOnPostDraw;
import border.highlight.TranslateClipOnPostDraw;
import app.view.effect.BooleanLogUtil;
import render.HighlightPathNode;
import app.blur2.CanvasRenderer;
import app.blur2.LoggingCanvas;
import text.BoolConcat;
import text.FloatConcat;
import app.diag.DeviceCapabilities;
import app.diag.ReflectionHelper;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.diag.ViewHdrUtils;

import java.lang.reflect.Method;

public class BorderHighLightEffect extends BaseCanvasEffect {
    private static final String TAG = "EdgeHighLightEffect";
    /**
     * Evenly spaced sweep stops. They are used when the inner size is not positive. For a square
     * border, the perimeter calculation in updateSize produces these same values.
     */
    public static final float[] GRADIENT_POSITIONS = new float[]{0.0f, 0.125f, 0.25f, 0.375f, 0.5f, 0.625f, 0.75f, 0.875f, 1.0f};
    /**
     * Fraction in 0..1 from setAlphaScale. It scales how fast animProgress moves in both animation
     * groups, and onStateChanged copies it into animProgress directly.
     */
    public float alphaScale = 1.0f;
    public boolean blurEnabled = false;
    public float blurRadius = 0.0f;
    public float centerX;
    public float centerY;
    public boolean colorsPreset = false;
    public boolean colorsCustom = false;
    public SweepGradient sweepGradient;
    /**
     * Cached result of the reflective lookup in clipCanvasPath. It is filled on the first call
     * that finds the method and reused for every later canvas.
     */
    public Method clipPathMethod;
    /**
     * The stroke widths set in the constructor are device-pixel values doubled, the same
     * convention that setStrokeWidth and setInnerStrokeWidth apply to caller values. The blur
     * radii are not doubled.
     */
    public final int lightStrokeWidth;
    public final int strokeWidth4;
    public final int strokeWidth3;
    public final int blur4Width;
    public final int blurRadius1;
    public final int blurRadius2;
    public final int blurRadius3;
    public final int blurRadius4;

    public Path mPath;
    public RectF pathBounds;
    public int edgePaddingLeft;
    public int edgePaddingRight;
    public int edgePaddingTop;
    public int edgePaddingBottom;
    public int viewWidth;
    public int viewHeight;
    /**
     * Extra height given to the inner node of a rounded rectangle when innerType is 3. The node is
     * moved up by the same amount so its bottom edge stays in place.
     */
    public int roundOffset;
    public float translationX;
    public float translationY;
    public boolean visible = true;
    /**
     * Shared rotation matrix that rotateEdgeGradient rebuilds on each call and hands to both the
     * sweep shader and the linear gradient.
     */
    public final Matrix matrix = new Matrix();
    public float rotateAngle = 0.0f;
    /**
     * Once true, updateSize rotates the sweep gradient by rotateAngle minus offsetAngle instead of
     * choosing a default angle.
     */
    public boolean hasRotation = false;
    public boolean nightModeEnabled = false;
    /**
     * When true, onSizeChanged uses the incoming view size and visibility follows the base width
     * and height. When false, the last viewWidth and viewHeight are kept.
     */
    public boolean useSystemSize = true;
    public int maxAlpha = 255;
    public boolean hardwareRequired = true;
    public boolean skipShape = false;
    public int shapeType = 1;
    public float strokeWidth = 12.0f;
    public int colorPrimary = 1442840575;
    public int colorSecondary = 721420287;
    public int colorTertiary = 218103807;
    public int colorQuaternary = 905969663;
    public int colorAlternate = 452984831;
    /**
     * innerProgress drives the edge alpha and animProgress drives the inner alpha, each kept in
     * 0..1 by the animation callbacks.
     */
    public float innerProgress = 0.0f;
    public float animProgress = 0.0f;
    public float radiusLimit = 800.0f;
    public float cornerRadiusX = 50.0f;
    public float cornerRadiusY = 50.0f;
    public final Path edgePath = new Path();
    public final RectF rectBounds = new RectF();
    public int[] gradientColors = {335017975, 217577463};
    public float[] gradientStops = {0.0f, 1.0f};

    public CanvasRenderer.DrawNode edgeEffect;
    public Paint edgePaint;
    /**
     * Nine colors for the sweep gradient, paired index by index with edgePositions.
     * updateEdgeColorList overwrites them in place, and the length must stay 9 for that to happen.
     */
    public int[] edgeColors = {452984831, 905969663, 452984831, 218103807, 721420287, 1442840575, 721420287, 218103807,
            452984831};
    public float[] edgePositions = new float[9];
    /**
     * Degrees between the gradient's zero angle and the first stop, computed in updateSize as 90
     * minus the angle of the first stop point. It is subtracted from rotateAngle so rotation is
     * measured from that point.
     */
    public float offsetAngle;
    public Paint gradientPaint;
    public LinearGradient linearGradient;
    public Paint innerPaint;
    public boolean fillEnabled;
    public int innerType = 0;
    public CanvasRenderer.DrawNode innerEffect;
    public CanvasRenderer.DrawNode gradientEffect;
    public int sceneType;
    public boolean fixedSizeFlag = false;
    public boolean animatorActive = false;
    public int animatorMode = 0;
    /**
     * Set by setEdgeColorsAndPositions so that updateSize keeps the caller's stop positions
     * instead of recomputing them.
     */
    public boolean positionsLocked = false;

    public BorderHighLightEffect(Context context) {
        super(context);
        // Each width is dpToPx of the design value times two, so for example 1.5 dp at a density
        // giving 4 px yields a 12 px stroke.
        strokeWidth = ScreenUtils.dpToPx(context, 1.0f) * 2;
        lightStrokeWidth = ScreenUtils.dpToPx(context, 1.5f) * 2;
        strokeWidth4 = ScreenUtils.dpToPx(context, 4.0f) * 2;
        strokeWidth3 = ScreenUtils.dpToPx(context, 1.0f) * 2;
        blur4Width = ScreenUtils.dpToPx(context, 2.52f) * 2;
        blurRadius1 = ScreenUtils.dpToPx(context, 8.0f);
        blurRadius2 = ScreenUtils.dpToPx(context, 35.0f);
        blurRadius3 = ScreenUtils.dpToPx(context, 3.0f);
        blurRadius4 = ScreenUtils.dpToPx(context, 6.5f);
        // Group 1001 raises both progress values. Each callback adds p/350 (scaled by alphaScale
        // for animProgress) and caps the result at 1. The inner alpha is also pushed directly only
        // while the mesh animator is active.
        addEffectToGroup(1001, new AnimationConfig(0, 350, new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), (context1, p) -> {
            animProgress = Math.min(1.0f, animProgress + (p / 350.0f * alphaScale));
            innerProgress = Math.min(1.0f, innerProgress + (p / 350.0f));
            updateInnerAlpha(animProgress, innerProgress);
            if (!animatorActive) {
                return;
            }
            setInnerAlpha((int) (animProgress * 255.0f));
        }));
        // Group 1002 is the mirror of 1001: it subtracts p/1000 and floors at 0, so it runs with
        // the slower divisor.
        addEffectToGroup(1002, new AnimationConfig(0, 1000, (context12, p2) -> {
            animProgress = Math.max(0.0f, animProgress - (p2 / 1000.0f * alphaScale));
            innerProgress = Math.max(0.0f, innerProgress - (p2 / 1000.0f));
            updateInnerAlpha(animProgress, innerProgress);
            if (!animatorActive) {
                return;
            }
            setInnerAlpha((int) (animProgress * 255.0f));
        }));
        // On ROM 17 and later the colors are always recomputed with the ROM 17 rules. On older
        // ROMs, if every alpha ratio is 1, the field defaults are kept, because recomputing would
        // not change their alpha.
        if (DeviceCapabilities.getRomVersion() >= 17.0f) {
            initColors(colorPrimary, colorQuaternary, colorTertiary, true);

        } else if (isDefaultAlpha()) {
            return;
        } else {
            initColors(colorPrimary, colorQuaternary, colorTertiary, false);
        }

    }

    public void setBlurRatio(float ratio) {
    }

    @Override
    public String getEffectName() {
        return "EdgeHighLightEffect";
    }

    /**
     * Rebuilds the node set from scratch. A type value of 0 means that node is not created. The
     * gradient node is added first, then the inner node is inserted at the front, then the edge
     * node is appended.
     */
    public void setShapeConfig(int shapeType, int edgeType, int innerType, int gradientType) {
        // skipShape suppresses the inner light. This happens before the all-zero check, so a call
        // that asks only for an inner light is rejected.
        if (skipShape) {
            innerType = 0;
        }
        // Nothing to build, so the existing nodes are left untouched.
        if (edgeType == 0 && innerType == 0 && gradientType == 0) {
            RenderLog.error(TAG, "setShapeType error: No configuration parameters are set !");
            return;
        }
        // Old nodes are cleared and their references dropped before any new ones are created, so a
        // failed rebuild cannot leave stale casts in updateSize.
        clear();
        this.edgeEffect = null;
        this.innerEffect = null;
        this.gradientEffect = null;
        this.shapeType = shapeType;
        if (gradientType != 0) {
            RenderLog.debug(TAG, "[initGradientLight]");
            this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.gradientPaint.setStyle(Paint.Style.FILL);
            // shapeType 1 is a circle, 2 is a rounded rectangle, and any other value is a custom
            // path taken from mPath.
            if (shapeType == 1) {
                this.gradientEffect = new CanvasRenderer.CircleNode(this.gradientPaint);
            } else if (shapeType == 2) {
                this.gradientEffect = new CanvasRenderer.RoundRectNode(this.gradientPaint);
                ((CanvasRenderer.RoundRectNode) this.gradientEffect).setUseNativeRoundRect(false);
            } else {
                this.gradientEffect = new HighlightPathNode(this.gradientPaint, this.animatorActive, this.animatorMode);
            }
            addNode(this.gradientEffect);
        }
        if (innerType != 0) {
            initInnerLight(shapeType, innerType);
        }
        // Recorded even when it is 0. updateSize reads it to decide whether the rounded-rectangle
        // inner node gets the extra roundOffset height.
        this.innerType = innerType;
        if (edgeType != 0) {
            initEdgeLight(shapeType);
        }
    }

    /**
     * Convenience form that always requests an edge light and maps the two flags to types 1 or 0.
     */
    public void setShapeType(int shapeType, boolean isNeedInner, boolean isNeedGradient) {
        setShapeConfig(shapeType, 1, isNeedInner ? 1 : 0, isNeedGradient ? 1 : 0);
    }

    @Override
    public boolean isHardwareRequired() {
        return this.hardwareRequired;
    }

    /**
     * The argument is doubled before storing, matching the constructor's convention. The paint is
     * updated only if the edge light already exists; otherwise initEdgeLight picks up the stored
     * value later.
     */
    public void setStrokeWidth(float width) {
        this.strokeWidth = width * 2.0f;
        if (this.edgePaint != null) {
            this.edgePaint.setStrokeWidth(this.strokeWidth);
        }
    }

    /**
     * Only scene type 0 touches vibrancy. It is enabled when looping and cleared otherwise.
     */
    public void setSceneConfig(View view, boolean isLoop, int loopCount, int sceneType) {
        super.setLoop(isLoop, loopCount);
        this.sceneType = sceneType;
        if (sceneType == 0) {
            applyVibrancy(view, isLoop);
        }
    }

    public void applySizeChange(int w, int h) {
        updateSize(w, h, this.translationX, this.translationY, true);
    }

    public void applySizeChangeWithTranslation(int w, int h, float translationX, float translationY) {
        updateSize(w, h, translationX, translationY, true);
    }

    /**
     * Central layout pass. It updates visibility, clamps translation, recomputes stop positions
     * unless they are locked, places every node for the current shape, and rebuilds the sweep
     * shader and its rotation.
     */
    public void updateSize(int w, int h, float translationX, float translationY, boolean isNeedCheckTransX) {
        if (this.shapeType == 1 || this.shapeType == 2) {
            // For the two built-in shapes visibility follows the size; for custom paths it is
            // forced back on. drawNodes skips everything while this is false.
            this.visible = this.useSystemSize ? this.width > 0 && this.height > 0 : w > 0 && h > 0;
        } else if (!this.visible) {
            this.visible = true;
        }
        // A zero dimension exits after the visibility update, so the nodes keep their previous
        // layout.
        if (w == 0 || h == 0) {
            RenderLog.warn(TAG, "[sizeChange] return");
            return;
        }
        Trace.beginSection("BorderHighLightEffect.onSizeChanged");
        // Positive translations are dropped to 0 when checking is requested, so nodes can only be
        // shifted toward the origin. Both public size entry points request this check.
        if (isNeedCheckTransX && translationX > 0.0f) {
            translationX = 0.0f;
        }
        if (isNeedCheckTransX && translationY > 0.0f) {
            translationY = 0.0f;
        }
        this.translationX = translationX;
        this.translationY = translationY;

        viewWidth = w;
        viewHeight = h;
        int innerWidth = w - this.edgePaddingLeft - this.edgePaddingRight;
        int innerHeight = h - this.edgePaddingTop - this.edgePaddingBottom;
        // Circle radius from the full view size, not the padded size. For example, 300×200 gives r
        // = 100.
        float r = Math.min(w, h) / 2.0f;

        BooleanLogUtil.appendBooleanAndLog(new StringBuilder("[sizeChange]  w:").append(w).append(" h:").append(h)
                .append("mPaddingLeft:").append(this.edgePaddingLeft).append(", mPaddingRight:").append(this.edgePaddingRight)
                .append(", mPaddingTop:").append(this.edgePaddingTop).append(", mPaddingBottom:").append(this.edgePaddingBottom)
                .append(", radius:").append(r).append(" translationX:").append(translationX).append(" translationY:")
                .append(translationY).append(" isUpdateEdgePos"), this.positionsLocked, TAG);
        // Finds where each of the nine stops sits as an angle around the center. The stops are
        // spaced at equal distances along the perimeter, not at equal angles, so the gradient
        // stays even along long sides.
        if (!this.positionsLocked) {
            float halfWidth = innerWidth / 2.0f;
            float halfHeight = innerHeight / 2.0f;
            if (halfWidth <= 0.0f || halfHeight <= 0.0f) {
                RenderLog.warn(TAG, "[calculatePositions] invalid size, halfWidth=" + halfWidth + ", halfHeight=" + halfHeight);
                this.offsetAngle = 45.0f;
                this.edgePositions = (float[]) GRADIENT_POSITIONS.clone();
            } else {
                // One eighth of the perimeter. For halfWidth = halfHeight = 100, single is 100,
                // and the positions come out as 0, 0.125, … 1.0 with initAngle 45.
                float single = (halfWidth + halfHeight) * 4.0f / 8.0f;
                // Stop 0 lies five steps back from the top-center point, so stop 5 sits at
                // perimeter position 0 and lines up with colorPrimary in updateEdgeColorList.
                float initAngle = computeAngle(halfWidth, halfHeight, ((float) -5) * single);
                this.edgePositions = new float[9];
                float currentAngle = 0.0f;
                for (int i = 0; i < 9; i++) {
                    float angle = computeAngle(halfWidth, halfHeight, ((float) (i - 5)) * single) - initAngle;
                    // Unwrap so the positions never decrease, as the sweep shader needs. In the
                    // square example, stop 7 computes as −45, which becomes 315, giving 0.875.
                    while (angle < currentAngle) {
                        angle += 360.0f;
                    }
                    this.edgePositions[i] = angle / 360.0f;
                    currentAngle = angle;
                }
                // The last stop is pinned to exactly 1 so float error cannot leave a gap at the
                // seam.
                this.edgePositions[8] = 1.0f;
                this.offsetAngle = 90.0f - initAngle;
            }
        }
        this.rectBounds.set(0.0f, 0.0f, (float) innerWidth, (float) innerHeight);
        this.edgePath.reset();
        if (this.shapeType == 1) {
            // The circle path is built around the origin, and the nodes are positioned at padding
            // + r, so the sweep center stays at (0, 0).
            this.edgePath.addCircle(0.0f, 0.0f, r, Path.Direction.CW);
            if (this.edgeEffect != null) {
                ((CanvasRenderer.CircleNode) this.edgeEffect).setRadius(r);
                ((CanvasRenderer.CircleNode) this.edgeEffect).setPosition(((float) this.edgePaddingLeft) + r, ((float) this.edgePaddingTop) + r);
            }
            if (this.innerEffect != null) {
                ((HighlightPathNode) this.innerEffect).setPath(this.edgePath);
                ((HighlightPathNode) this.innerEffect).setPosition(((float) this.edgePaddingLeft) + r, ((float) this.edgePaddingTop) + r);
            }
            if (this.gradientEffect != null) {
                ((CanvasRenderer.CircleNode) this.gradientEffect).setRadius(r);
                this.gradientEffect.setPosition(((float) this.edgePaddingLeft) + r, ((float) this.edgePaddingTop) + r);
                createCircleGradient(getMidEdgePosition(), r, ((float) this.edgePaddingLeft) + r, ((float) this.edgePaddingTop) + r, null);
            }
            this.centerX = 0.0f;
            this.centerY = 0.0f;
        } else if (this.shapeType == 2) {
            this.edgePath.addRoundRect(this.rectBounds, this.cornerRadiusX, this.cornerRadiusY, Path.Direction.CW);
            if (this.edgeEffect != null) {
                this.edgeEffect.setSize((float) innerWidth, (float) innerHeight);
                this.edgeEffect.setPosition(((float) this.edgePaddingLeft) - translationX, ((float) this.edgePaddingTop) - translationY);
            }
            if (this.innerEffect != null) {
                // For innerType 3, roundOffset is strokeWidth3 × 0.75 rounded. For example, a 6 px
                // stroke gives 5 px (4.5 rounds up).
                this.roundOffset = this.innerType == 3 ? Math.round(((float) this.strokeWidth3) * 0.75f) : 0;
                this.innerEffect.setSize((float) innerWidth, (float) (innerHeight + this.roundOffset));
                this.innerEffect.setPosition(((float) this.edgePaddingLeft) - translationX, this.edgePaddingTop - this.roundOffset - translationY);
            }
            if (this.gradientEffect != null) {
                this.gradientEffect.setSize((float) innerWidth, (float) innerHeight);
                this.gradientEffect.setPosition(((float) this.edgePaddingLeft) - translationX, ((float) this.edgePaddingTop) - translationY);
                createRectGradient(getMidEdgePosition(), ((float) innerWidth) / 2.0f, ((float) innerHeight) / 2.0f, (float) innerWidth, (float) innerHeight, null);
            }
            // Reapplies the stored radii to the newly sized round-rect nodes.
            setCornerRadiusXY(this.cornerRadiusX, this.cornerRadiusY);
            this.centerX = ((float) innerWidth) / 2.0f;
            this.centerY = ((float) innerHeight) / 2.0f;
        } else {
            // Custom shapes depend on mPath being set beforehand. If it is missing, only an error
            // is logged and the sweep center keeps its last value.
            if (this.mPath != null) {
                this.edgePath.addPath(this.mPath);
                if (this.edgeEffect != null) {
                    ((HighlightPathNode) this.edgeEffect).setPath(this.mPath);
                }
                if (this.innerEffect != null) {
                    ((HighlightPathNode) this.innerEffect).setPath(this.mPath);
                }

                // The bounds are kept in pathBounds because rotateEdgeGradient needs them later to
                // size the linear gradient.
                this.pathBounds = new RectF();
                PathUtils.computeBounds(this.mPath, this.pathBounds);
                this.centerX = this.pathBounds.centerX();
                this.centerY = this.pathBounds.centerY();
                if (this.gradientEffect != null) {
                    ((HighlightPathNode) this.gradientEffect).setPath(this.mPath);
                    createRectGradient(getMidEdgePosition(), this.centerX, this.centerY, this.pathBounds.width(), this.pathBounds.height(), null);
                }
            } else {
                RenderLog.error(TAG, "mPath is null");
            }
        }
        // A new sweep shader is built on every size pass from the current colors and positions.
        // This is why color or position changes take effect only on the next updateSize.
        this.sweepGradient = new SweepGradient(this.centerX, this.centerY, this.edgeColors, this.edgePositions);
        if (this.hasRotation) {
            rotateEdgeGradient(this.rotateAngle - this.offsetAngle, this.sweepGradient, true);
        } else if (DeviceCapabilities.getRomVersion() >= 17.0f) {
            float defaultAngle = BorderHighLightConstant.DEFAULT_BHL_ANGLE;
            this.rotateAngle = defaultAngle + 90.0f;
            this.hasRotation = true;
            DebugLog.logFloat(new StringBuilder("[sizeChange] rom17 default bhl angle=").append(defaultAngle).append(", mRotateAngle=").append(this.rotateAngle).append(", mOffsetAngle="), this.offsetAngle, TAG);
            rotateEdgeGradient(this.rotateAngle - this.offsetAngle, this.sweepGradient, true);
        }
        if (this.edgePaint != null) {
            this.edgePaint.setShader(this.sweepGradient);
        }
        // The HDR paint info is reapplied on each pass using blurRadius as the value.
        if (this.blurEnabled) {
            float f = this.blurRadius;
            if (this.edgePaint != null) {
                ViewHdrUtils.setPaintHdrInfo(this.edgePaint, true, f);
            }
            if (this.innerPaint != null) {
                ViewHdrUtils.setPaintHdrInfo(this.innerPaint, true, f);
            }
        }
        Trace.endSection();
    }

    /**
     * Must be called before setShapeConfig, because path nodes read animatorActive and
     * animatorMode when they are constructed.
     */
    public void enableAnimator(int mode) {
        this.animatorActive = true;
        this.animatorMode = mode;
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean useEdgeMode, int type) {
        RenderLog.info(TAG, BoolConcat.concat("[setEffectEnv] isNightMode:", isNightMode, ", enableHdr:", useEdgeMode, ", requestScene:").append(type).toString());
        int i = 90;
        if (type == 1000 || type == 3000 || type == 3001) {
            // Night mode gives alpha 30 for 3001 and 80 otherwise; day mode gives 163. The stroke
            // widths 3 and 7.5 are doubled by setInnerStrokeWidth.
            setInnerAlpha(isNightMode ? type == 3001 ? 30 : 80 : 163);
            setInnerStrokeWidth(isNightMode ? 3.0f : 7.5f);
        } else if (type == 2000) {
            // A non-negative property value overrides the defaults of 90 at night and 150 by day.
            // For example, 150 gives alphaScale 150/255 ≈ 0.588.
            int InnerTargetAlpha = SystemProperties.getInt("persist.debug.border.InnerTargetAlpha", -1);
            if (InnerTargetAlpha >= 0) {
                i = InnerTargetAlpha;
            } else if (!isNightMode) {
                i = 150;
            }
            setAlphaScale(i);
            // If the light is already showing and no mesh animator runs, progress jumps straight
            // to the new scale instead of waiting for the next animation.
            if (this.animProgress > 0.0f && !this.animatorActive) {
                this.animProgress = this.alphaScale;
                updateInnerAlpha(this.animProgress, this.innerProgress);
            }
        } else if (type == 1001) {
            setAlphaScale(isNightMode ? 38 : 153);
        }
    }

    /**
     * Stop 5 is the top-center point that carries colorPrimary. The linear gradients are aimed
     * along its fraction of a full turn; in the square case this is 0.625, or 225°.
     */
    public final float getMidEdgePosition() {
        if (this.edgePositions == null) {
            return 0.0f;
        }
        return this.edgePositions.length > 5 ? this.edgePositions[5] : 0.0f;
    }

    /**
     * Builds a linear gradient across a width×height box through its center. The start point is
     * where a ray at percentage × 360° exits the box, and the end point is where the opposite ray
     * exits.
     */
    public final void createRectGradient(float percentage, float centerX, float centerY, float width, float height, Matrix matrix) {
        float angleDegrees = 360.0f * percentage;
        float angleRadians = (float) Math.toRadians((double) angleDegrees);
        float cos = (float) Math.cos((double) angleRadians);
        float sin = (float) Math.sin((double) angleRadians);
        // Distance to the nearer box edge along the ray. A zero component rules out that side. For
        // 225° in a 200×100 box centered at (100, 50), minT = min(141.4, 70.7) = 70.7, so start =
        // (50, 0).
        float minT = Math.min(cos == 0.0f ? Float.MAX_VALUE : width / 2.0f / Math.abs(cos),
                sin == 0.0f ? Float.MAX_VALUE : height / 2.0f / Math.abs(sin));
        float x = centerX + (minT * cos);
        float y = centerY + (minT * sin);

        // Coordinates are clamped at 0, so a box whose center is closer to the origin than its
        // half-size gets a shortened gradient.
        PointF start = new PointF(Math.max(x, 0.0f), Math.max(y, 0.0f));

        // Opposite direction. In the example, 225 + 180 = 405 wraps to 45°, giving end = (150,
        // 100).
        float oppositeAngle = angleDegrees + 180.0f;
        if (oppositeAngle > 360.0f) {
            oppositeAngle -= 360.0f;
        }
        float angleRad1 = (float) Math.toRadians(oppositeAngle);

        float cos1 = (float) Math.cos(angleRad1);
        float sin1 = (float) Math.sin(angleRad1);
        float minT1 = Math.min(sin1 == 0.0f ? Float.MAX_VALUE : width / 2.0f / Math.abs(cos1),
                sin1 != 0.0f ? height / 2.0f / Math.abs(sin1) : Float.MAX_VALUE);
        float x1 = centerX + (minT1 * cos1);
        float y1 = centerY + (minT1 * sin1);
        PointF end = new PointF(Math.max(x1, 0.0f), Math.max(y1, 0.0f));
        DebugLog.logFloat(FloatConcat.concat("[createRectLinearGradientShader] x:", x, " y:", y, ", x1:").append(x1)
                .append(", y1:").append(y1).append(" percentage: ").append(percentage).append(" centerX:").append(centerX)
                .append(" centerY:"), centerY, TAG);
        // A NaN endpoint leaves the previous shader on the paint unchanged.
        if (!Float.isNaN(start.x) && !Float.isNaN(start.y) && !Float.isNaN(end.x) && !Float.isNaN(end.y)) {
            this.linearGradient = new LinearGradient(start.x, start.y, end.x, end.y, gradientColors, gradientStops, Shader.TileMode.CLAMP);
            if (matrix != null) {
                this.linearGradient.setLocalMatrix(matrix);
            }
            if (this.gradientPaint != null) {
                this.gradientPaint.setShader(this.linearGradient);
            }
        }
    }

    /**
     * Endpoints are the two points on the circle at percentage × 360° and at the opposite angle.
     * For 0.625 with r = 100 around (0, 0), this gives about (−70.7, −70.7) and (70.7, 70.7).
     */
    public final void createCircleGradient(float percentage, float radius, float centerX, float centerY, Matrix matrix) {
        float angleDegrees = 360.0f * percentage;
        float angleRadians = (float) Math.toRadians((double) angleDegrees);
        float x = (radius * ((float) Math.cos((double) angleRadians))) + centerX;
        float y = (radius * ((float) Math.sin((double) angleRadians))) + centerY;
        PointF start = new PointF(x, y);

        float angle1Degrees = angleDegrees + 180.0f;
        if (angle1Degrees > 360.0f) {
            angle1Degrees -= 360.0f;
        }
        float angle1Radians = (float) Math.toRadians((double) angle1Degrees);
        float x1 = (radius * ((float) Math.cos((double) angle1Radians))) + centerX;
        float y1 = (radius * ((float) Math.sin((double) angle1Radians))) + centerY;

        RenderLog.debug(TAG, "[createCircleLinearGradientShader] x:" + x + " y:" + y + ", x1:" + x1 + ", y1:" + y1 + " percentage: " + percentage + " centerX:" + centerX + " centerY:" + centerY);
        PointF end = new PointF(x1, y1);
        if (!Float.isNaN(start.x) && !Float.isNaN(start.y) && !Float.isNaN(end.x) && !Float.isNaN(end.y)) {
            this.linearGradient = new LinearGradient(start.x, start.y, end.x, end.y, gradientColors, gradientStops, Shader.TileMode.CLAMP);
            if (matrix != null) {
                this.linearGradient.setLocalMatrix(matrix);
            }
            if (this.gradientPaint != null) {
                this.gradientPaint.setShader(this.linearGradient);
            }
        }
    }

    /**
     * Rotates the sweep shader about (centerX, centerY) and, when requested, rebuilds the linear
     * gradient with the same matrix so both layers turn together. Nothing happens without an edge
     * node.
     */
    public final void rotateEdgeGradient(float angle, SweepGradient gradientShader, boolean isNeedGradient) {
        if (gradientShader == null || this.edgeEffect == null) {
            return;
        }

        Trace.beginSection("BorderHighLightEffect.rotateEdge");
        // A zero rotation is the identity matrix, so the result is just the single postRotate
        // below and rotations never accumulate across calls.
        this.matrix.setRotate(0.0f, this.centerX, this.centerY);
        float width = this.edgeEffect.getWidth();
        float height = this.edgeEffect.getHeight();

        this.matrix.postRotate(angle, this.centerX, this.centerY);
        gradientShader.setLocalMatrix(this.matrix);
        if (this.shapeType == 1) {
            // The circle radius is taken from the edge node's size, so it matches what updateSize
            // last set.
            float radius = Math.min(this.edgeEffect.getWidth(), this.edgeEffect.getHeight()) / 2.0f;
            if (this.gradientEffect != null && isNeedGradient) {
                createCircleGradient(getMidEdgePosition(), radius, this.centerX, this.centerY, this.matrix);
            }

        } else if (this.shapeType == 2) {
            if (this.gradientEffect != null && isNeedGradient) {
                createRectGradient(getMidEdgePosition(), this.centerX, this.centerY, width, height, this.matrix);
            }

        } else {
            // Custom paths need the bounds from updateSize. Before the first size pass, this
            // branch logs and returns after the shader is already rotated.
            if (this.pathBounds == null) {
                RenderLog.error(TAG, "[rotateEdgeGradient] mPathRectF is null");
                Trace.endSection();
                return;
            }
            float pathWidth = this.pathBounds.width();
            float pathHeight = this.pathBounds.height();
            float pathCenterX = this.pathBounds.centerX();
            float pathCenterY = this.pathBounds.centerY();
            if (this.gradientEffect != null && isNeedGradient) {
                createRectGradient(getMidEdgePosition(), pathCenterX, pathCenterY, pathWidth, pathHeight, this.matrix);
            }

        }
        Trace.endSection();
    }

    /**
     * Creates the blurred inner stroke. innerType 1 to 4 selects the blur radius, color and width;
     * any other value leaves a plain stroke paint. The node is inserted at index 0, ahead of the
     * others in the node list.
     */
    public final void initInnerLight(int shapeType, int innerType) {
        RenderLog.debug(TAG, "[initInnerLight]");
        this.innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.innerPaint.setStyle(Paint.Style.STROKE);
        if (this.innerPaint != null) {
            switch (innerType) {
                case 1:
                    this.innerPaint.setMaskFilter(new BlurMaskFilter((float) this.blurRadius1, BlurMaskFilter.Blur.NORMAL));
                    this.innerPaint.setColor(872415231);
                    this.innerPaint.setStrokeWidth((float) this.lightStrokeWidth);
                    break;
                case 2:
                    this.innerPaint.setMaskFilter(new BlurMaskFilter((float) this.blurRadius2, BlurMaskFilter.Blur.NORMAL));
                    this.innerPaint.setColor(1728053247);
                    this.innerPaint.setStrokeWidth((float) this.strokeWidth4);
                    break;
                case 3:
                    this.innerPaint.setMaskFilter(new BlurMaskFilter((float) this.blurRadius3, BlurMaskFilter.Blur.NORMAL));
                    this.innerPaint.setColor(-1543503873);
                    this.innerPaint.setStrokeWidth((float) this.strokeWidth3);
                    break;
                case 4:
                    this.innerPaint.setMaskFilter(new BlurMaskFilter((float) this.blurRadius4, BlurMaskFilter.Blur.NORMAL));
                    this.innerPaint.setColor(872415231);
                    this.innerPaint.setStrokeWidth((float) this.blur4Width);
                    break;
            }
        }
        if (shapeType == 1) {
            this.innerEffect = new HighlightPathNode(this.innerPaint, this.animatorActive, this.animatorMode);
            // With the mesh animator, the path node's own alpha starts from the current
            // animProgress so a rebuild does not jump.
            if (this.animatorActive) {
                ((HighlightPathNode) this.innerEffect).setMeshAlpha(this.animProgress * BorderHighLightConstant.BHL_INNER_ALPHA_RATIO);
            }
        } else if (shapeType == 2) {
            this.innerEffect = new CanvasRenderer.RoundRectNode(this.innerPaint);
        } else {
            this.innerEffect = new HighlightPathNode(this.innerPaint, this.animatorActive, this.animatorMode);
            if (this.animatorActive) {
                ((HighlightPathNode) this.innerEffect).setMeshAlpha(this.animProgress * BorderHighLightConstant.BHL_INNER_ALPHA_RATIO);
            }
        }
        // Each node gets a post-draw listener constructed with this effect.
        this.innerEffect.setPostDrawListener(new TranslateClipOnPostDraw(this));
        addNodeAt(0, this.innerEffect);
    }

    /**
     * Derives the five edge colors from three inputs. When colorsPreset is set, the inputs are
     * used as given; otherwise each is scaled by its constant alpha ratio.
     */
    public final void initColors(int primaryColor, int brightColor, int darkColor, boolean isRom17Plus) {
        int secondaryColor;
        this.colorPrimary = this.colorsPreset ? primaryColor : applyAlpha(BorderHighLightConstant.BHL_GRADIENT_HIGHLIGHT_ALPHA_RATIO, primaryColor);
        boolean isuseRom17Color = isRom17Plus && DeviceCapabilities.getRomVersion() >= 17.0f;
        // With ROM 17 colors, the second bright color simply copies the primary instead of using
        // brightColor.
        this.colorQuaternary = isuseRom17Color ? this.colorPrimary : this.colorsPreset ? brightColor : applyAlpha(BorderHighLightConstant.BHL_GRADIENT_SECOND_BRIGHT_ALPHA_RATIO, brightColor);
        this.colorTertiary = this.colorsPreset ? darkColor : applyAlpha(BorderHighLightConstant.BHL_GRADIENT_DARK_ALPHA_RATIO, darkColor);
        // The shift and mask extract the alpha byte. Halving it gives the half-strength variant;
        // for example, alpha 200 becomes 100 with the same RGB.
        int alphaHalf = (primaryColor >> 24) & 255;
        if (this.colorsPreset) {
            int aHalf = alphaHalf / 2;
            secondaryColor = (primaryColor & 16777215) | (aHalf << 24);
        } else {
            int aHalf = alphaHalf / 2;
            secondaryColor = (primaryColor & 16777215) | (aHalf << 24);
            secondaryColor = applyAlpha(BorderHighLightConstant.BHL_GRADIENT_HIGHLIGHT_HALF_ALPHA_RATIO, secondaryColor);
        }
        this.colorSecondary = secondaryColor;
        // The alternate color is the half-alpha version of the secondary source: the primary's
        // half under ROM 17, otherwise brightColor's half.
        if (isuseRom17Color) {
            this.colorAlternate = this.colorSecondary;
        } else {
            int alphaPrimaryHalf = (brightColor >> 24) & 255;
            if (this.colorsPreset) {
                this.colorAlternate = ((alphaPrimaryHalf / 2) << 24) | (brightColor & 16777215);
            } else {
                this.colorAlternate = applyAlpha(BorderHighLightConstant.BHL_GRADIENT_SECOND_BRIGHT_HALF_ALPHA_RATIO, ((alphaPrimaryHalf / 2) << 24) | (brightColor & 16777215));
            }
        }
        // Only the color array is refreshed here. The sweep shader picks it up on the next
        // updateSize.
        updateEdgeColorList();
    }

    // Angle, in degrees, of the point lying at the given distance along the perimeter of a rx*ry half-size rectangle.
    public static float computeAngle(float rx, float ry, float perimeterPosition) {
        float w = rx * 2.0f;
        float h = ry * 2.0f;
        float perimeter = (rx + ry) * 4.0f;
        // The Java % keeps the dividend's sign, so negative positions are wrapped up by one
        // perimeter. For example, −500 with perimeter 800 becomes 300.
        float pos = perimeterPosition % perimeter;
        if (pos < 0.0f) {
            pos += perimeter;
        }
        float x;
        float y;
        if (pos < rx) {
            x = pos;
            y = -ry;
        } else if (pos < rx + h) {
            x = rx;
            y = -ry + (pos - rx);
        } else if (pos < rx + h + w) {
            x = rx - ((pos - rx) - h);
            y = ry;
        } else if (pos < rx + h + w + h) {
            x = -rx;
            y = ry - (((pos - rx) - h) - w);
        } else {
            x = -rx + (((pos - rx) - h) - w - h);
            y = -ry;
        }
        // atan2 in y-down screen coordinates, mapped into 0..360, so points above the center fall
        // between 180 and 360.
        float angle = (float) Math.toDegrees(Math.atan2(y, x));
        if (angle < 0.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    /**
     * Clips with clipG2Path when the canvas offers it, using a direct call on LoggingCanvas and a
     * cached reflective call otherwise. Plain clipPath is used only when the lookup fails.
     * Invocation errors are logged and the clip is skipped.
     */
    public final void clipCanvasPath(Canvas canvas, Path clipPath) {
        if (canvas == null || clipPath == null) {
            return;
        }
        if (canvas instanceof LoggingCanvas) {
            ((LoggingCanvas) canvas).clipG2Path(clipPath);
            return;
        }
        if (this.clipPathMethod == null) {
            // The lookup result is cached from whichever canvas first reaches here. A failed
            // lookup stays null and is retried on the next call.
            this.clipPathMethod = ReflectionHelper.findMethodOf(canvas, "clipG2Path", new Class[]{Path.class});
        }
        try {
            if (this.clipPathMethod != null) {
                this.clipPathMethod.invoke(canvas, clipPath);
            } else {
                canvas.clipPath(clipPath);
            }
        } catch (Exception e) {
            RenderLog.error(TAG, "error: " + e);
        }
    }

    /**
     * Creates the stroked edge node. Its shader is not set here and arrives with the next
     * updateSize, so the edge has no gradient until a size pass runs.
     */
    public final void initEdgeLight(int shapeType) {
        RenderLog.error(TAG, "[initEdgeLight]: shapeType = " + shapeType + "; mStrokeWidth = " + this.strokeWidth + "; id = " + getName());
        this.edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.edgePaint.setStyle(Paint.Style.STROKE);
        this.edgePaint.setStrokeWidth(this.strokeWidth);

        float alphaDefault = BorderHighLightConstant.BHL_ALPHA_RATIO;
        // Night mode on ROM 17 and later halves the edge alpha. This is the same factor that
        // applyNightMode and updateInnerAlpha use.
        float scale = this.nightModeEnabled && DeviceCapabilities.getRomVersion() >= 17.0f ? 0.5f : 1.0f;
        this.edgePaint.setAlpha(Math.max(0, Math.min(255, Math.round(255.0f * alphaDefault * scale))));
        if (shapeType == 1) {
            this.edgeEffect = new CanvasRenderer.CircleNode(this.edgePaint);
        } else if (shapeType == 2) {
            this.edgeEffect = new CanvasRenderer.RoundRectNode(this.edgePaint);
        } else {
            this.edgeEffect = new HighlightPathNode(this.edgePaint, this.animatorActive, this.animatorMode);
            if (this.animatorActive) {
                ((HighlightPathNode) this.edgeEffect).setMeshAlpha(alphaDefault * this.animProgress);
            }
        }
        this.edgeEffect.setPostDrawListener(new ClipPathOnPostDraw(this));
        addNode(this.edgeEffect);
    }

    /**
     * Sets or clears the view's vibrancy, then calls setVibrancyEffect reflectively on whichever
     * paints exist.
     */
    public final void applyVibrancy(View hostView, boolean isEnable) {
        if (isEnable) {
            VibrancyUtils.setVibrancyEffect(hostView, getLoopCount(), 1, 2);
        } else {
            VibrancyUtils.clearVibrancyEffect(hostView, 1, 2);
        }
        if (this.edgePaint != null) {
            ReflectionHelper.invokeMethod(this.edgePaint, "setVibrancyEffect", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(isEnable)});
        }
        if (this.innerPaint != null) {
            ReflectionHelper.invokeMethod(this.innerPaint, "setVibrancyEffect", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(isEnable)});
        }
    }

    /**
     * Compares the configuration's night flag with the stored one and acts only on a change.
     */
    public void updateNightMode() {
        int currentMode = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean newIsNightMode = currentMode == Configuration.UI_MODE_NIGHT_YES;
        if (this.nightModeEnabled != newIsNightMode) {
            RenderLog.debug(TAG, "applyLightDarkAlpha: nightMode " + this.nightModeEnabled + " -> " + newIsNightMode);
            applyNightMode(newIsNightMode);
        }
    }

    /**
     * Lays the colors out symmetrically around stop 5, the brightest point. Indices 0 and 8 share
     * colorAlternate, so the sweep meets itself without a visible seam.
     */
    public final void updateEdgeColorList() {
        if (this.edgeColors == null || this.edgeColors.length != 9) {
            RenderLog.error(TAG, "updateEdgeColorList: invalid EDGE_COLOR_LIST.");
            return;
        }
        this.edgeColors[0] = this.colorAlternate;
        this.edgeColors[1] = this.colorQuaternary;
        this.edgeColors[2] = this.colorAlternate;
        this.edgeColors[3] = this.colorTertiary;
        this.edgeColors[4] = this.colorSecondary;
        this.edgeColors[5] = this.colorPrimary;
        this.edgeColors[6] = this.colorSecondary;
        this.edgeColors[7] = this.colorTertiary;
        this.edgeColors[8] = this.colorAlternate;
    }

    /**
     * True when every gradient alpha ratio is 1, meaning that scaling color alpha would have no
     * effect.
     */
    public static boolean isDefaultAlpha() {
        return BorderHighLightConstant.BHL_GRADIENT_HIGHLIGHT_ALPHA_RATIO == 1.0f
                && BorderHighLightConstant.BHL_GRADIENT_HIGHLIGHT_HALF_ALPHA_RATIO == 1.0f
                && BorderHighLightConstant.BHL_GRADIENT_SECOND_BRIGHT_ALPHA_RATIO == 1.0f
                && BorderHighLightConstant.BHL_GRADIENT_SECOND_BRIGHT_HALF_ALPHA_RATIO == 1.0f
                && BorderHighLightConstant.BHL_GRADIENT_DARK_ALPHA_RATIO == 1.0f;
    }

    /**
     * Scales only the alpha byte and clamps it to 0..255. For example, alpha 200 × 0.5 gives 100,
     * and 200 × 1.5 is capped at 255.
     */
    public static int applyAlpha(float alpha, int color) {
        int currentAlpha = (color >> 24) & 255;
        return (Math.max(0, Math.min(255, Math.round((float) currentAlpha * alpha))) << 24) | (color & 16777215);
    }

    /**
     * The stored angle is the argument plus 90. updateSize later subtracts offsetAngle, so for a
     * square an input of 0 rotates by 90 − 45 = 45°.
     */
    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle + 90.0f;
        this.hasRotation = true;
    }

    /**
     * The radius is applied to the paints only on the next updateSize.
     */
    public void enableBlur(float blurRadius) {
        if (!this.blurEnabled) {
            this.blurEnabled = true;
        }
        this.blurRadius = blurRadius;
    }

    /**
     * Reruns the size pass with the stored size and translation so new colors, angles or positions
     * take effect. It is skipped before any non-zero size has been seen.
     */
    public void invalidateBorder() {
        if (this.viewWidth == 0 || this.viewHeight == 0) {
            RenderLog.warn(TAG, "invalidateBorderHL: == 0");
            return;
        }
        applySizeChange(this.viewWidth, this.viewHeight);
        invokeCallback();
    }

    /**
     * Edge alpha follows innerProgress with a 153 ceiling on the paint and 255 on the path node's
     * border. Inner alpha follows animProgress. Both are multiplied by their constant ratios and
     * clamped to 0..255.
     */
    public void updateInnerAlpha(float animProgress, float innerProgress) {
        if (this.edgePaint != null) {
            float scale = this.nightModeEnabled && DeviceCapabilities.getRomVersion() >= 17.0f ? 0.5f : 1.0f;
            float alphaDefault = BorderHighLightConstant.BHL_ALPHA_RATIO;
            this.edgePaint.setAlpha(Math.max(0, Math.min(255, Math.round(153.0f * innerProgress * alphaDefault * scale))));
            if (this.edgeEffect instanceof HighlightPathNode) {
                ((HighlightPathNode) this.edgeEffect).setBorderAlpha(Math.max(0, Math.min(255, Math.round(innerProgress * 255.0f * alphaDefault * scale))));
            }
        }
        if (this.innerPaint != null) {
            this.innerPaint.setAlpha(Math.max(0, Math.min(255, Math.round(animProgress * 255.0f * BorderHighLightConstant.BHL_INNER_ALPHA_RATIO))));
        }
    }

    public void onAnimProgress(float progress) {
    }

    @Override
    public final void drawNodes(Canvas canvas) {
        if (!this.visible) {
            return;
        }
        super.drawNodes(canvas);
    }

    public void onEdgeSizeChanged(int w, int h) {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // When useSystemSize is off, the stored size replaces the incoming one both for the base
        // class and for the layout pass.
        int effectiveW = this.useSystemSize ? w : this.viewWidth;
        int effectiveH = this.useSystemSize ? h : this.viewHeight;
        super.onSizeChanged(effectiveW, effectiveH, oldw, oldh);
        BooleanLogUtil.appendBooleanAndLog(new StringBuilder("[onSizeChanged] w:").append(w).append(", h:").append(h)
                .append(", oldw:").append(oldw).append(", oldh:").append(oldh).append(", mShapeType:").append(this.shapeType)
                .append(" mIsSystemSizeChange: "), this.useSystemSize, TAG);
        applySizeChange(effectiveW, effectiveH);
    }

    /**
     * Accepted only when both arrays are non-null and exactly 9 long; otherwise nothing changes.
     * Accepting them locks the positions against recomputation in updateSize.
     */
    public void setEdgeColorsAndPositions(int[] edgeColorList, float[] edgePositionList) {
        if (edgeColorList != null && edgePositionList != null && edgeColorList.length == edgePositionList.length && edgeColorList.length == 9) {
            this.positionsLocked = true;
            // Each color is scaled by the ratio matching its role in updateEdgeColorList, so
            // caller colors get the same alpha treatment as computed ones.
            if (!isDefaultAlpha()) {
                int[] adjustedColorList = new int[edgeColorList.length];
                for (int i = 0; i < edgeColorList.length; i++) {
                    float alphaRatio;
                    switch (i) {
                        case 0:
                        case 2:
                        case 8:
                            alphaRatio = BorderHighLightConstant.BHL_GRADIENT_SECOND_BRIGHT_HALF_ALPHA_RATIO;
                            break;
                        case 1:
                            alphaRatio = BorderHighLightConstant.BHL_GRADIENT_SECOND_BRIGHT_ALPHA_RATIO;
                            break;
                        case 3:
                        case 7:
                            alphaRatio = BorderHighLightConstant.BHL_GRADIENT_DARK_ALPHA_RATIO;
                            break;
                        case 4:
                        case 6:
                            alphaRatio = BorderHighLightConstant.BHL_GRADIENT_HIGHLIGHT_HALF_ALPHA_RATIO;
                            break;
                        case 5:
                            alphaRatio = BorderHighLightConstant.BHL_GRADIENT_HIGHLIGHT_ALPHA_RATIO;
                            break;
                        default:
                            alphaRatio = 1.0f;
                            break;
                    }
                    adjustedColorList[i] = applyAlpha(alphaRatio, edgeColorList[i]);
                }
                edgeColorList = adjustedColorList;
            }
            // The arrays are stored by reference, so changes the caller makes to them later also
            // reach the next updateSize. The positions must not decrease for the sweep shader.
            this.edgeColors = edgeColorList;
            this.edgePositions = edgePositionList;
        }
    }

    public void setSkipShape(boolean skipShape) {
        this.skipShape = skipShape;
    }

    /**
     * Only round-rect nodes respond; circle and path nodes ignore the flag.
     */
    public void setFillEnabled(boolean isEnable) {
        this.fillEnabled = isEnable;
        if (this.edgeEffect instanceof CanvasRenderer.RoundRectNode) {
            ((CanvasRenderer.RoundRectNode) this.edgeEffect).setUseNativeRoundRect(isEnable);
        }
        if (this.innerEffect instanceof CanvasRenderer.RoundRectNode) {
            ((CanvasRenderer.RoundRectNode) this.innerEffect).setUseNativeRoundRect(isEnable);
        }
    }

    /**
     * Values outside 0..255 are ignored rather than clamped. The animator's mesh alphas are
     * derived from animProgress, not from the argument.
     */
    public void setInnerAlpha(int alpha) {
        if (alpha > 255 || alpha < 0) {
            return;
        }
        if (this.innerPaint != null) {
            this.innerPaint.setAlpha(Math.max(0, Math.min(255, alpha)));
            if (this.animatorActive) {
                if (this.innerEffect instanceof HighlightPathNode) {
                    ((HighlightPathNode) this.innerEffect).setMeshAlpha(this.animProgress * BorderHighLightConstant.BHL_INNER_ALPHA_RATIO);
                }
                if (this.edgeEffect instanceof HighlightPathNode) {
                    ((HighlightPathNode) this.edgeEffect).setMeshAlpha(this.animProgress * BorderHighLightConstant.BHL_ALPHA_RATIO);
                }
            }

        }
    }

    public void setInnerMaskFilter(MaskFilter maskFilter) {
        if (this.innerPaint != null) {
            this.innerPaint.setMaskFilter(maskFilter);
        }
    }

    public void setInnerColor(int color) {
        if (this.innerPaint != null) {
            this.innerPaint.setColor(color);
        }
    }

    public void setInnerStrokeWidth(float width) {
        if (this.innerPaint != null) {
            // Doubled, like the other stroke widths, so 7.5 becomes a 15 px stroke.
            this.innerPaint.setStrokeWidth(2.0f * width);
        }
    }

    /**
     * For example, 153 gives 0.6.
     */
    public void setAlphaScale(int scale) {
        this.alphaScale = ((float) scale) / 255.0f;
    }

    public void onInnerProgress(float progress) {
    }

    public void setRadiusLimit(float limit) {
        this.radiusLimit = limit;
    }

    /**
     * Only on ROM 17 and later with an edge paint, it halves or doubles the current edge alpha and
     * clamps it. The round trip can drift by one, for example 201 → 101 → 202.
     */
    public void applyNightMode(boolean nightMode) {
        if (this.nightModeEnabled != nightMode) {
            this.nightModeEnabled = nightMode;
            if (DeviceCapabilities.getRomVersion() >= 17.0f && this.edgePaint != null) {
                int currentAlpha = this.edgePaint.getAlpha();
                int newAlpha = Math.max(0, Math.min(255, this.nightModeEnabled ? Math.round(((float) currentAlpha) * 0.5f) : Math.round(((float) currentAlpha) / 0.5f)));
                DebugLogger.logInt(new StringBuilder().append("applyNightModeEdgeAlpha: ").append(this.nightModeEnabled).append(", alpha ").append(currentAlpha).append(" -> "), newAlpha, TAG);
                this.edgePaint.setAlpha(newAlpha);
                invokeCallback();
            }
        }
    }

    public void setFixedSize(boolean fixed) {
        this.fixedSizeFlag = fixed;
    }

    /**
     * Padding takes effect on the next size pass, which subtracts it from the view size and
     * offsets the nodes by left and top.
     */
    public void setEdgePadding(int left, int top, int right, int bottom) {
        this.edgePaddingLeft = left;
        this.edgePaddingTop = top;
        this.edgePaddingRight = right;
        this.edgePaddingBottom = bottom;
    }

    public void setCornerRadius(float radius) {
        setCornerRadiusXY(radius, radius);
    }

    /**
     * Stores the radii for the next size pass and pushes them at once to any existing round-rect
     * nodes.
     */
    public void setCornerRadiusXY(float rx, float ry) {
        this.cornerRadiusX = rx;
        this.cornerRadiusY = ry;
        if (this.edgeEffect instanceof CanvasRenderer.RoundRectNode) {
            ((CanvasRenderer.RoundRectNode) this.edgeEffect).setCornerRadius(rx, ry);
        }
        if (this.innerEffect instanceof CanvasRenderer.RoundRectNode) {
            ((CanvasRenderer.RoundRectNode) this.innerEffect).setCornerRadius(rx, ry);
        }
        if (this.gradientEffect instanceof CanvasRenderer.RoundRectNode) {
            ((CanvasRenderer.RoundRectNode) this.gradientEffect).setCornerRadius(rx, ry);
        }
    }
}
