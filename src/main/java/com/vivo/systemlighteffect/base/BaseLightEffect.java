/*
 * Base for canvas light effects that turns its settings into an outline path and sampled points.
 * The outline comes from pathOverride, then rectOverride, then customPath, then the view size
 * minus insets. Corners use either one radius or four radii, with optional smooth corners built by
 * PathUtils. Setters raise the dirty flag; the pre-draw listener fires frameCallback once while it
 * is set and then clears it, and each layout sets it again and refreshes the cached window size.
 * getPath, getPoints and getPointsArray reuse cachedPath, pathPoints and pathResult, so each call
 * overwrites the previous result.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.util.ArrayList;

import app.blur2.StrokeMesh;
import app.diag.DebugFlags;
import app.diag.RenderLog;
import app.effect.BaseCanvasEffect;
import app.lighteffect5.EffectListener;
import lighteffect5.SizeListener;
import app.vibrancy.PathUtils;

/**
 * 光线效果基类。
 *
 * <p>继承自 {@link BaseCanvasEffect}，提供路径与边界构建、圆角设置、
 * 尺寸变化处理以及调试信息显示。
 */
public abstract class BaseLightEffect extends BaseCanvasEffect {

    /** 自定义路径。 */
    public Path customPath = null;

    /** 自定义路径的边界信息。 */
    public final RectF customBounds = new RectF();

    /** 可选的边界覆写，优先于其他配置生效。 */
    public RectF boundsOverride = null;

    /** 从外部传入的路径（拥有最高优先级）。 */
    public Path pathOverride = null;

    public final RectF cachedBounds = new RectF();

    /** 通过 {@link #setBounds(RectF)} 设置的矩形。 */
    public RectF rectOverride = null;

    /** {@link #getPath()} 生成的路径缓存。 */
    public Path cachedPath = null;

    /** 圆角半径。 */
    public float cornerRadius = 0f;

    /** 四角半径，顺序为左上、右上、右下、左下。 */
    public final float[] cornerRadii = new float[4];

    /** 标记是否需要使用四角独立半径。 */
    public boolean hasCornerRadii = false;

    /**
     * Passed to StrokeMesh.buildPolyline by getPoints when keepEndpoints is true; the closed-loop
     * build does not take it.
     */
    public boolean fillEnabled = false;

    /**
     * When true, buildPath and getPath use the PathUtils smooth builders instead of
     * Path.addRoundRect, and hasRoundedCorners reports true.
     */
    public boolean smoothCorners; // 是否启用平滑圆角

    public boolean glowEnabled; // 是否启用外发光

    public float glowWidth; // 发光宽度

    /** 效果有效内容的上边距。 */
    public int topInset;
    /** 效果有效内容的右边距。 */
    public int rightInset;
    /** 效果有效内容的底边距。 */
    public int bottomInset;
    /** 效果有效内容的左边距。 */
    public int leftInset;

    /** 标记效果需要重新布局/刷新，避免重复回调。 */
    public boolean dirty = true;

    /** 绘制时在 dirty 状态下触发一次的回调。 */
    public EffectListener frameCallback = null;

    /** 尺寸监听。 */
    public SizeListener sizeListener = null;

    /** 用于获取屏幕尺寸的窗口管理器。 */
    public WindowManager windowManager = null;

    /** 屏幕宽度缓存。 */
    public int screenWidth = 1080;

    /** 屏幕高度缓存。 */
    public int screenHeight = 2400;

    /**
     * A single mesh refilled by getPoints and getPointsArray. Callers get the same instance each
     * time, so a later call replaces an earlier result.
     */
    public final StrokeMesh pathResult = new StrokeMesh();

    /** 路径点列表临时缓存。 */
    public final ArrayList<Float> pathPoints = new ArrayList<>();

    /** 当前应用的颜色模式。 */
    public int colorMode = -1;

    public float alpha = 1.0f;

    /**
     * The pre-draw listener acts only while dirty is set and a frameCallback exists, then clears
     * dirty. Without a callback the flag stays set, and a callback set later fires on the next
     * draw.
     */
    public BaseLightEffect(Context context) {
        super(context);
        setLayoutListener(this::onLayout);
        setPreDrawListener(canvas -> {
            if (!(dirty && frameCallback != null)) return;
            frameCallback.onComplete();
            dirty = false;
        });
    }

    /**
     * Marks the effect dirty and fetches the WindowManager from the context on first use. The
     * current window bounds are read on every layout, so screenWidth and screenHeight follow the
     * window rather than w and h. With no context the defaults of 1080 by 2400 remain.
     */
    public final void onLayout(int w, int h, int oldW, int oldH) {
        dirty = true;
        if (windowManager == null) {
            Context context = this.context;
            if (context != null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
        }
        if(windowManager != null) {
            WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            screenWidth = bounds.width();
            screenHeight = bounds.height();
        }
        // Debug text goes at the origin for effects whose name contains OuterGrow, and at 100,100
        // for all others.
        if (DebugFlags.isDebugText()) {
            if (getName().contains("OuterGrow")) {
                setDebugText("SizeChanged w:" + w + " h:" + h + " view:" + getName());
                setDebugPosition(0, 0);
            } else {
                setDebugText("SizeChanged w:" + w + " h:" + h + " view:" + getName());
                setDebugPosition(100, 100);
            }
        }
    }

    @Override
    public String getEffectName() {
        return "BaseLightEffect";
    }

    /**
     * Both refresh methods only stop the effect in this class.
     */
    public void refreshEffect() {
        stop();
    }

    public void refreshEffectAgain() {
        stop();
    }

    /**
     * The bounds getters all use the same precedence: boundsOverride, then customBounds when a
     * custom path is set, then the view size minus insets. For example, width 1080 with insets
     * of 20 on each side gives left 20, right 1060 and width 1040.
     */
    public float getLeft() {
        if (boundsOverride != null) {
            return boundsOverride.left;
        }
        if (customPath != null) {
            return customBounds.left;
        }
        return leftInset;
    }

    public float getTop() {
        if (boundsOverride != null) {
            return boundsOverride.top;
        }
        if (customPath != null) {
            return customBounds.top;
        }
        return topInset;
    }

    public float getRight() {
        if (boundsOverride != null) {
            return boundsOverride.right;
        }
        if (customPath != null) {
            return customBounds.right;
        }
        return width - rightInset;
    }

    public float getBottom() {
        if (boundsOverride != null) {
            return boundsOverride.bottom;
        }
        if (customPath != null) {
            return customBounds.bottom;
        }
        return height - bottomInset;
    }

    public float getWidth() {
        if (boundsOverride != null) {
            return boundsOverride.width();
        }
        if (customPath != null) {
            return customBounds.width();
        }
        return width - leftInset - rightInset;
    }

    public float getHeight() {
        if (boundsOverride != null) {
            return boundsOverride.height();
        }
        if (customPath != null) {
            return customBounds.height();
        }
        return height - topInset - bottomInset;
    }

    /**
     * Acts only when debug text is enabled. It labels the rectangle as a path or a plain RectF and
     * places the label at its top-left corner, shifted by 100 on each axis for effects whose name
     * lacks OuterGrow.
     */
    public final void logPathBounds(RectF pathBounds, boolean isPath) {
        if (DebugFlags.isDebugText()) {
            String text = isPath ? "pathBounds:" : "RectF:";
            if (getName().contains("OuterGrow")) {
                setDebugText(text+pathBounds+" view:"+getName());
                setDebugPosition(pathBounds.left, pathBounds.top);
            } else {
                setDebugText(text+pathBounds+" view:"+getName());
                setDebugPosition(pathBounds.left + 100, pathBounds.top + 100);
            }
        }
    }

    /**
     * Fills outPath when it is given, or a new Path otherwise, following the same priority as
     * getPath. Each edge moves inward by expand, so rectangle 0,0,100,50 with expand 5 becomes
     * 5,5,95,45, and a negative expand grows it. Override and custom paths are copied unchanged,
     * and expand does not apply to them.
     */
    public Path buildPath(Path outPath, float expand) {
        Path path = outPath != null ? outPath : new Path();
        if (pathOverride != null) {
            path.reset();
            path.set(pathOverride);
            return path;
        }
        if (rectOverride != null) {
            path.reset();
            float left = rectOverride.left + expand;
            float top = rectOverride.top + expand;
            float right = rectOverride.right - expand;
            float bottom = rectOverride.bottom - expand;
            // The four stored radii are spread into the eight values addRoundRect expects, one x
            // and y pair per corner, clockwise from top-left.
            if (hasCornerRadii) {
                if (smoothCorners) {
                    PathUtils.buildSmoothRect(path, left, top, right, bottom, cornerRadii[0], cornerRadii[1], cornerRadii[2], cornerRadii[3]);
                } else {
                    float[] radii = new float[]{
                            cornerRadii[0], cornerRadii[0],
                            cornerRadii[1], cornerRadii[1],
                            cornerRadii[2], cornerRadii[2],
                            cornerRadii[3], cornerRadii[3]};
                    path.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
                }
                return path;
            } else {
                if (smoothCorners) {
                    PathUtils.buildSmoothRectWithCorners(
                            path, left, top, right, bottom, cornerRadius, true, true, true, true);
                } else {
                    path.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
                }
                return path;
            }
        }
        if (customPath != null) {
            path.reset();
            path.set(customPath);
            return path;
        }
        float left = getLeft() + expand;
        float top = getTop() + expand;
        float right = getRight() - expand;
        float bottom = getBottom() - expand;
        if (hasCornerRadii) {
            if (smoothCorners) {
                PathUtils.buildSmoothRect(path, left, top, right, bottom, cornerRadii[0], cornerRadii[1], cornerRadii[2], cornerRadii[3]);
            } else {
                path.reset();
                float[] radii = new float[]{
                        cornerRadii[0], cornerRadii[0],
                        cornerRadii[1], cornerRadii[1],
                        cornerRadii[2], cornerRadii[2],
                        cornerRadii[3], cornerRadii[3]};
                path.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
            }
        } else {
            if (smoothCorners) {
                PathUtils.buildSmoothRectWithCorners(
                        path, left, top, right, bottom, cornerRadius, true, true, true, true);
            } else {
                path.reset();
                // A zero or negative single radius gives a plain rectangle.
                if (cornerRadius > 0f) {
                    path.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
                } else {
                    path.addRect(left, top, right, bottom, Path.Direction.CW);
                }
            }
        }
        return path;
    }

    /**
     * Samples the current getPath outline. Its points are collected into pathPoints and copied
     * into a Float array. That array is built as an open polyline when keepEndpoints is true,
     * using fillEnabled, or as a closed loop otherwise, with the given step and angle threshold.
     */
    public StrokeMesh getPoints(float sampleStep, float angleThreshold, boolean keepEndpoints) {
        Path path = getPath();
        pathPoints.clear();
        PathUtils.collectPathPoints(path, pathPoints);
        Float[] arr = new Float[pathPoints.size()];
        if (keepEndpoints) {
            pathResult.buildPolyline(pathPoints.toArray(arr), sampleStep, angleThreshold, fillEnabled, false);
        } else {
            pathResult.buildClosedLoop(pathPoints.toArray(arr), sampleStep, angleThreshold, false);
        }
        return pathResult;
    }

    /**
     * Builds the mesh directly from the raw collected points with no sampling step. They are
     * copied into a float array first because buildFromPoints takes primitive floats.
     */
    public StrokeMesh getPointsArray() {
        Path path = getPath();
        pathPoints.clear();
        PathUtils.collectPathPoints(path, pathPoints);
        float[] pointsArray = new float[pathPoints.size()];
        for (int i = 0; i < pathPoints.size(); i++) {
            pointsArray[i] = pathPoints.get(i);
        }
        pathResult.buildFromPoints(pointsArray);
        return pathResult;
    }

    /**
     * Ignores pathOverride, rectOverride and smoothCorners and always uses addRoundRect when no
     * custom path is set, including for a radius of zero.
     */
    public Path buildRoundPath(Path outPath, float expand) {
        Path path = outPath != null ? outPath : new Path();
        if (customPath != null) {
            path.reset();
            path.set(customPath);
            return path;
        }
        path.reset();
        float left = getLeft() + expand;
        float top = getTop() + expand;
        float right = getRight() - expand;
        float bottom = getBottom() - expand;
        if (hasCornerRadii) {
            float[] radii = new float[]{
                    cornerRadii[0], cornerRadii[0],
                    cornerRadii[1], cornerRadii[1],
                    cornerRadii[2], cornerRadii[2],
                    cornerRadii[3], cornerRadii[3]};
            path.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
        } else {
            path.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        return path;
    }

    /**
     * With a four-element edges array, a false entry zeroes that corner, in the order top-left,
     * top-right, bottom-right, bottom-left. For example, radius 24 with edges
     * true,true,false,false rounds only the top corners. Any other length rounds every corner as
     * buildRoundPath does.
     */
    public Path buildPathWithEdges(Path outPath, float expand, boolean[] edges) {
        Path path = outPath != null ? outPath : new Path();
        if (customPath != null) {
            path.reset();
            path.set(customPath);
            return path;
        }
        path.reset();
        float left = getLeft() + expand;
        float top = getTop() + expand;
        float right = getRight() - expand;
        float bottom = getBottom() - expand;
        if (edges.length == 4) {
            float topLeft = hasCornerRadii ? cornerRadii[0] : cornerRadius;
            float topRight = hasCornerRadii ? cornerRadii[1] : cornerRadius;
            float bottomRight = hasCornerRadii ? cornerRadii[2] : cornerRadius;
            float bottomLeft = hasCornerRadii ? cornerRadii[3] : cornerRadius;
            if (!edges[0]) {
                topLeft = 0f;
            }
            if (!edges[1]) {
                topRight = 0f;
            }
            if (!edges[2]) {
                bottomRight = 0f;
            }
            if (!edges[3]) {
                bottomLeft = 0f;
            }
            float[] radii = new float[]{
                    topLeft, topLeft,
                    topRight, topRight,
                    bottomRight, bottomRight,
                    bottomLeft, bottomLeft
            };
            path.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
        } else {
            if (hasCornerRadii) {
                float[] radii = new float[]{
                        cornerRadii[0], cornerRadii[0],
                        cornerRadii[1], cornerRadii[1],
                        cornerRadii[2], cornerRadii[2],
                        cornerRadii[3], cornerRadii[3]};
                path.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
            } else {
                path.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
            }
        }
        return path;
    }

    /**
     * Returns pathOverride or customPath as the same objects held in the fields. Otherwise it
     * rebuilds cachedPath on each call with no expand, and returns that one shared object each
     * time.
     */
    public Path getPath() {
        // 优先级：pathOverride > rectOverride > customPath > 默认边界矩形
        if (pathOverride != null) {
            return pathOverride;
        }
        if (rectOverride != null) {
            if (cachedPath == null) {
                cachedPath = new Path();
            }
            float left = rectOverride.left;
            float top = rectOverride.top;
            float right = rectOverride.right;
            float bottom = rectOverride.bottom;
            if (hasCornerRadii) {
                if (smoothCorners) {
                    PathUtils.buildSmoothRect(
                        cachedPath, left, top, right, bottom, cornerRadii[0], cornerRadii[1], cornerRadii[2], cornerRadii[3]
                    );
                } else {
                    cachedPath.reset();
                    float[] radii = new float[]{
                            cornerRadii[0], cornerRadii[0],
                            cornerRadii[1], cornerRadii[1],
                            cornerRadii[2], cornerRadii[2],
                            cornerRadii[3], cornerRadii[3]};
                    cachedPath.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
                }
            } else {
                if (smoothCorners) {
                    PathUtils.buildSmoothRectWithCorners(cachedPath, left, top, right, bottom, cornerRadius, true, true, true, true);
                } else {
                    cachedPath.reset();
                    // Here any nonzero radius, including a negative one, takes the round-rect
                    // branch.
                    if (cornerRadius != 0) {
                        cachedPath.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
                    } else {
                        cachedPath.addRect(left, top, right, bottom, Path.Direction.CW);
                    }
                }
            }
            return cachedPath;
        }
        if (customPath != null) {
            return customPath;
        }
        if (cachedPath == null) {
            cachedPath = new Path();
        }
        float left = getLeft();
        float top = getTop();
        float right = getRight();
        float bottom = getBottom();
        if (hasCornerRadii) {
            if (smoothCorners) {
                PathUtils.buildSmoothRect(cachedPath, left, top, right, bottom, cornerRadii[0], cornerRadii[1], cornerRadii[2], cornerRadii[3]);
            } else {
                cachedPath.reset();
                float[] radii = new float[]{
                        cornerRadii[0], cornerRadii[0],
                        cornerRadii[1], cornerRadii[1],
                        cornerRadii[2], cornerRadii[2],
                        cornerRadii[3], cornerRadii[3]};
                cachedPath.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
            }
        } else {
            if (smoothCorners) {
                PathUtils.buildSmoothRectWithCorners(cachedPath, left, top, right, bottom, cornerRadius, true, true, true, true);
            } else {
                cachedPath.reset();
                if (cornerRadius != 0) {
                    cachedPath.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
                } else {
                    cachedPath.addRect(left, top, right, bottom, Path.Direction.CW);
                }
            }
        }
        return cachedPath;
    }

    /**
     * Clears pathOverride, so this rectangle takes top priority in getPath and buildPath.
     * boundsOverride is left as it is, so the bounds getters do not follow this rectangle.
     */
    public void setBounds(RectF bounds) {
        rectOverride = bounds;
        pathOverride = null;
        dirty = true;
    }

    /**
     * Only stores the mode; it does not set dirty.
     */
    public void setColorMode(int colorMode) {
        RenderLog.debug("BaseLightEffect", "setColorMode mode:" + colorMode + " id:" + getName());
        this.colorMode = colorMode;
    }

    /**
     * Switches to per-corner mode until setRadius is called again.
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        RenderLog.debug("BaseLightEffect", "setCornerRadius topLeft:" + topLeft + ","
                + "topRight:" + topRight + "," + "bottomRight:" + bottomRight + ","
                + "bottomLeft:" + bottomLeft + " id:" + getName());
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomRight;
        cornerRadii[3] = bottomLeft;
        hasCornerRadii = true;
        dirty = true;
    }

    /**
     * Any path override, custom path or smooth corners counts as rounded, whatever the radii.
     * Otherwise the result is true only if a radius in the active mode is positive; for example,
     * four radii of 0 give false even when cornerRadius is 12.
     */
    public boolean hasRoundedCorners() {
        if (pathOverride != null) {
            return true;
        }
        if (customPath != null) {
            return true;
        }
        if (smoothCorners) {
            return true;
        }
        if (hasCornerRadii) {
            for (float radius : cornerRadii) {
                if (radius > 0f) {
                    return true;
                }
            }
            return false;
        }
        return cornerRadius > 0f;
    }

    /**
     * Returns to single-radius mode. The four stored radii are kept but ignored until
     * setCornerRadii is called again.
     */
    public void setRadius(float radius) {
        RenderLog.debug("BaseLightEffect", "setRadius radius:" + radius + " id:" + getName());
        cornerRadius = radius;
        hasCornerRadii = false;
        dirty = true;
    }

    public void setSmoothCorners(boolean smoothCorners) {
        this.smoothCorners = smoothCorners;
        dirty = true;
    }

    // 是否启用外发光效果
    public void setGlow(boolean enabled, float glowWidth) {
        // Only stores the values; it does not set dirty.
        this.glowEnabled = enabled;
        this.glowWidth = glowWidth;
    }

    public void setFillEnabled(boolean fillEnabled) {
        this.fillEnabled = fillEnabled;
    }

    public void setSizeListener(SizeListener listener) {
        this.sizeListener = listener;
    }

    public void setFrameCallback(EffectListener callback) {
        this.frameCallback = callback;
    }

    /**
     * 设置自定义路径。
     */
    public void setCustomPath(Path path) {
        // The bounds are computed once here, so later edits to the same Path object do not update
        // customBounds. Clearing boundsOverride makes the bounds getters report these custom
        // bounds. pathOverride and rectOverride still take precedence in getPath and buildPath.
        this.customPath = path;
        PathUtils.computeBounds(path, customBounds);
        boundsOverride = null;
        dirty = true;
        logPathBounds(customBounds, true);
    }

    /**
     * 标记下一帧需要重新布局或重绘。
     */
    public void markDirty() {
        dirty = true;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setAnimationMode(int mode) {
		
	}

    public void setOpacity(int index) {
    }
}
