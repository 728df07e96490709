/*
 * Drives liquid fusion effects on a FrameLayout through View methods that are looked up by
 * reflection when the layout is constructed. Each setter stores its value in a field and, while
 * fusion is enabled, pushes it at once through the matching reflected method; a null method makes
 * that push a no-op. updateFusionParams packs the bounds and radius of up to three shapes into a
 * 15-float array and sends it with dynamicK and the visible count, then sends corner smoothing and
 * alpha. updateRunnable reaches it through flushUpdate, and detaching cancels animators and clears
 * the override maps and any posted update.
 */
package com.torviria.animation.liquid;

import com.torviria.animation.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;


import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

public class VLiquidFusionLayoutV2 extends FrameLayout {
    public interface WrapperAlphaAnimEndListener {
    }

    public interface AnimationEndListener {
    }

    public float[] lightParamsA;
    public float[] lightParamsB;
    public float[] lightParamsC;
    public float[] lightParamsD;
    public float[] shadowParamsColor;
    public int[] shadowParamsY;
    public int[] shadowParamsZ;
    public float[] shadowParamsX;
    /**
     * Tag key for a per-view radius: setRadius writes it, and getFusionRadius reads it after
     * checking radiusOverrides.
     */
    public final int radiusTagKey = R.id.tag_liquid_fusion_radius;
    /**
     * Sent as the first argument of setLiquidFusionParams on every update; it defaults to 30.
     */
    public float dynamicK = 30.0f;
    public boolean fusionFlagC = false;
    public int materialType = 0;
    public int materialStyle = 0;
    public boolean liquidFusionEnabled = true;
    /**
     * Chooses how updateFusionParams measures shapes: 1 uses layout-relative bounds and 0 uses
     * window bounds. Any other value leaves boundsBuffer with whatever was last written into it.
     */
    public int fusionMode = 1;
    /**
     * Holds five floats per shape for up to three shapes: left, top, right, bottom, radius. The
     * array is reused on every update, so unused slots are zeroed explicitly.
     */
    public float[] shapeParams = new float[15];
    /**
     * One corner smoothing value per shape index, rewritten on every update from cornerOverrides,
     * with 2 as the default.
     */
    public float[] cornerSmoothValues = {2.0f, 2.0f, 2.0f};
    public float fusionAlpha = 1.0f;
    public float smoothRatio = 0.0f;
    public int fusionColor = 0;
    public int fusionPairFlags = 0;
    /**
     * Argument array reused for the params call, so no new array is allocated per update.
     */
    public final Object[] invokeArgs = new Object[3];
    /**
     * Each Method field below stays null when View.getMethod throws for it.
     */
    public Method liquidFusionEnabledMethod = null;
    public Method liquidFusionParamsMethod = null;
    public Method materialMethod = null;
    public Method materialCustomizedMethod = null;
    public Method materialCornerRadiusMethod = null;
    public Method absorbColorMethod = null;
    public Method blendColorMethod = null;
    public Method cornerSmoothMethod = null;
    public Method alphaMethod = null;
    public Method smoothRatioMethod = null;
    public Method shadowParamsMethod = null;
    public Method lightParamsMethod = null;
    public boolean animating = false;
    public int runningAnimations = 0;
    /**
     * When true, every updateFusionParams call sends fusionAlpha again.
     */
    public boolean alphaSyncEnabled = false;
    /**
     * Gates the corner smoothing call in updateFusionParams.
     */
    public boolean cornerSmoothEnabled = false;
    public final Map viewAnimators = new LinkedHashMap<>();
    public int animationIndex = 0;
    public final Map animators = new HashMap<>();
    public final Map alphaAnimators = new HashMap<>();
    public final List<ValueAnimator> runningAnimators = new ArrayList<>();
    public boolean cancelled = false;
    public Runnable pendingRunnable = null;
    /**
     * Overrides are keyed by view object. radiusOverrides takes precedence over the radius tag,
     * and cornerOverrides feeds cornerSmoothValues; detach and clearAnimationState clear all three
     * maps.
     */
    public final Map<View, Float> radiusOverrides = new HashMap<>();
    public final Map<View, Float> cornerOverrides = new HashMap<>();
    public final Map<View, Float> smoothOverrides = new HashMap<>();
    /**
     * Records whether updateRunnable is queued, so detach knows whether it has a callback to
     * remove.
     */
    public boolean updatePosted = false;
    public final Runnable updateRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            // The flag is cleared before the update runs, so a new update can be posted while this
            // one runs.
            VLiquidFusionLayoutV2.this.updatePosted = false;
            VLiquidFusionLayoutV2.this.flushUpdate();
        }
    };
    /**
     * Scratch buffer that receives each shape's bounds before they are copied into shapeParams.
     */
    public final float[] boundsBuffer = new float[4];

    public abstract static class DynamicKAnim {
    }

    public VLiquidFusionLayoutV2(Context context) {
        super(context);
        initLiquidFusion();
    }

    public VLiquidFusionLayoutV2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initLiquidFusion();
    }

    public VLiquidFusionLayoutV2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initLiquidFusion();
    }

    /**
     * When a view carries a Float under one of these keys, it replaces the view's own scale in
     * getWindowBounds and the base getFusionBounds; a tag of any other type fails the Float cast.
     */
    public abstract static class ScaleTagKeys {
        public static final int scaleXKey = R.id.tag_liquid_fusion_scaleX;
        public static final int scaleYKey = R.id.tag_liquid_fusion_scaleY;
    }

    /**
     * Runs from every constructor, so the reflected methods are resolved before any setter can use
     * them.
     */
    public final void initLiquidFusion() {
        loadReflectiveMethods();
    }

    public final void flushUpdate() {
        updateFusionParams();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
        clearAnimationState();
        this.animators.clear();
        this.alphaAnimators.clear();
        this.radiusOverrides.clear();
        this.cornerOverrides.clear();
        this.smoothOverrides.clear();
        if (this.updatePosted) {
            removeCallbacks(this.updateRunnable);
            this.updatePosted = false;
        }
        Logger.debug("FusionDemo/VLiquidFusionLayoutV2", "onDetachedFromWindow: all resources cleaned up");
    }

    // Resolves the liquid fusion methods of View at runtime; missing ones stay null.
    public final void loadReflectiveMethods() {
        Class<float[]> floatArrayClass = float[].class;
        Class<int[]> intArrayClass = int[].class;
        // Each lookup has its own try block, so one missing method does not prevent the others
        // from loading; a failure is only logged.
        try {
            this.liquidFusionEnabledMethod = View.class.getMethod("setLiquidFusionEnabled", Integer.TYPE, Boolean.TYPE, Boolean.TYPE);
        } catch (Exception e) {
            Logger.error("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setLiquidFusionEnabledMethod: " + e);
        }
        try {
            // The params method takes dynamicK, a shape count and the packed shape array, which is
            // the order invokeArgs uses in updateFusionParams.
            this.liquidFusionParamsMethod = View.class.getMethod("setLiquidFusionParams", Float.TYPE, Integer.TYPE, float[].class);
        } catch (Exception e) {
            Logger.error("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setLiquidFusionParamsMethod: " + e);
        }
        try {
            this.materialMethod = View.class.getMethod("setMaterial", Integer.TYPE, Integer.TYPE);
        } catch (Exception e) {
            Logger.debug("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setMaterialMethod: " + e);
        }
        try {
            this.materialCustomizedMethod = View.class.getMethod("setMaterialCustomized", Float.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE);
        } catch (Exception e) {
            Logger.debug("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setMaterialCustomizedMethod: " + e);
        }
        try {
            this.materialCornerRadiusMethod = View.class.getMethod("setMaterialCornerRadius", Float.TYPE);
        } catch (Exception e) {
            Logger.debug("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setMaterialCornerRadiusMethod: " + e);
        }
        try {
            this.absorbColorMethod = View.class.getMethod("setLiquidFusionAbsorbColor", Integer.TYPE);
        } catch (Exception e) {
            Logger.debug("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setLiquidFusionAbsorbColorMethod: " + e);
        }
        try {
            this.blendColorMethod = View.class.getMethod("setLiquidFusionColor", Integer.TYPE);
        } catch (Exception e) {
            Logger.debug("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setLiquidFusionBlendColorMethod: " + e);
        }
        try {
            this.cornerSmoothMethod = View.class.getMethod("setLiquidFusionCornerSmoothTransition", floatArrayClass);
        } catch (Exception e) {
            Logger.debug("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setLiquidFusionCornerSmoothTransitionMethod: " + e);
        }
        try {
            this.alphaMethod = View.class.getMethod("setLiquidFusionAlpha", Float.TYPE);
        } catch (Exception e) {
            Logger.warn("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setLiquidFusionAlphaMethod: " + e);
        }
        try {
            this.smoothRatioMethod = View.class.getMethod("setLiquidFusionSmoothRatio", Float.TYPE);
        } catch (Exception e) {
            Logger.warn("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setLiquidFusionSmoothRatioMethod: " + e);
        }
        try {
            this.shadowParamsMethod = View.class.getMethod("setLiquidFusionShadowParams", floatArrayClass, intArrayClass, intArrayClass, floatArrayClass);
        } catch (Exception e) {
            Logger.warn("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setLiquidFusionShadowParamsMethod: " + e);
        }
        try {
            this.lightParamsMethod = View.class.getMethod("setLiquidFusionLightParams", floatArrayClass, floatArrayClass, floatArrayClass, floatArrayClass);
        } catch (Exception e) {
            Logger.warn("FusionDemo/VLiquidFusionLayoutV2", "Failed to get setLiquidFusionLightParamsMethod: " + e);
        }
    }

    /**
     * Only stores the values and pushes nothing. liquidFusionEnabled then gates the later setters
     * and updateFusionParams.
     */
    public void setLiquidFusion(int mode, boolean enabled, boolean flag) {
        this.fusionMode = mode;
        this.liquidFusionEnabled = enabled;
        this.fusionFlagC = flag;
    }

    public void setMaterial(int type, int style) {
        this.materialType = type;
        this.materialStyle = style;
    }

    public void setInitialDynamicK(float dynamicK) {
        this.dynamicK = dynamicK;
    }

    public void setFusionPairFlags(int flags) {
        this.fusionPairFlags = flags;
    }

    /**
     * The color is kept even while fusion is disabled, but it is sent only while fusion is
     * enabled.
     */
    public void setFusionColor(@ColorInt int color) {
        this.fusionColor = color;
        if (this.liquidFusionEnabled) {
            applyColor(color);
        }
    }

    public void setLiquidFusionAbsorbColor(@ColorInt int color) {
        try {
            this.absorbColorMethod.invoke(this, Integer.valueOf(color));
        } catch (Throwable t) {
            Logger.error("FusionDemo/VLiquidFusionLayoutV2", "Failed to invoke setLiquidFusionAbsorbColor: " + t);
        }
    }

    public void setLiquidFusionColor(@ColorInt int color) {
        try {
            this.blendColorMethod.invoke(this, Integer.valueOf(color));
        } catch (Exception e) {
            Logger.error("FusionDemo/VLiquidFusionLayoutV2", "Failed to invoke setLiquidFusionBlendColor: " + e);
        }
    }

    /**
     * The value is remembered so that updateFusionParams can send it again when alphaSyncEnabled
     * is set.
     */
    public void setLiquidFusionAlpha(float alpha) {
        this.fusionAlpha = alpha;
        if (this.liquidFusionEnabled) {
            applyAlpha(alpha);
        }
    }

    public void setLiquidFusionSmoothRatio(float ratio) {
        this.smoothRatio = ratio;
        if (this.liquidFusionEnabled) {
            applySmoothRatio(ratio);
        }
    }

    /**
     * The arrays are stored by reference, so later changes the caller makes to them also appear in
     * these fields.
     */
    public void setLiquidFusionShadowParams(float[] shadowX, int[] shadowY, int[] shadowZ, float[] shadowColor) {
        this.shadowParamsX = shadowX;
        this.shadowParamsY = shadowY;
        this.shadowParamsZ = shadowZ;
        this.shadowParamsColor = shadowColor;
        if (this.liquidFusionEnabled) {
            applyShadowParams(shadowX, shadowY, shadowZ, shadowColor);
        }
    }

    public void setLiquidFusionLightParams(float[] lightA, float[] lightB, float[] lightC, float[] lightD) {
        this.lightParamsA = lightA;
        this.lightParamsB = lightB;
        this.lightParamsC = lightC;
        this.lightParamsD = lightD;
        if (this.liquidFusionEnabled) {
            applyLightParams(lightA, lightB, lightC, lightD);
        }
    }

    /**
     * The apply helpers share one pattern: they do nothing when the reflected method is null, and
     * they log a failed call instead of throwing.
     */
    public final void applyAlpha(float alpha) {
        try {
            if (this.alphaMethod != null) {
                this.alphaMethod.invoke(this, Float.valueOf(alpha));
            }
        } catch (Exception e) {
            Logger.warn("FusionDemo/VLiquidFusionLayoutV2", "Failed to invoke setLiquidFusionAlpha: " + e);
        }
    }

    public final void applySmoothRatio(float ratio) {
        try {
            if (this.smoothRatioMethod != null) {
                this.smoothRatioMethod.invoke(this, Float.valueOf(ratio));
            }
        } catch (Exception e) {
            Logger.warn("FusionDemo/VLiquidFusionLayoutV2", "Failed to invoke setLiquidFusionSmoothRatio: " + e);
        }
    }

    public final void applyShadowParams(float[] shadowX, int[] shadowY, int[] shadowZ, float[] shadowColor) {
        try {
            if (this.shadowParamsMethod != null) {
                this.shadowParamsMethod.invoke(this, shadowX, shadowY, shadowZ, shadowColor);
            }
        } catch (Exception e) {
            Logger.warn("FusionDemo/VLiquidFusionLayoutV2", "Failed to invoke setLiquidFusionShadowParams: " + e);
        }
    }

    public final void applyLightParams(float[] lightA, float[] lightB, float[] lightC, float[] lightD) {
        try {
            if (this.lightParamsMethod != null) {
                this.lightParamsMethod.invoke(this, lightA, lightB, lightC, lightD);
            }
        } catch (Exception e) {
            Logger.warn("FusionDemo/VLiquidFusionLayoutV2", "Failed to invoke setLiquidFusionLightParams: " + e);
        }
    }

    public final void applyColor(int color) {
        try {
            if (this.blendColorMethod != null) {
                this.blendColorMethod.invoke(this, Integer.valueOf(color));
            }
        } catch (Exception e) {
            Logger.warn("FusionDemo/VLiquidFusionLayoutV2", "Failed to invoke setLiquidFusionColor: " + e);
        }
    }

    /**
     * Takes the top-left corner from getLocationInWindow and scales only width and height, so the
     * right and bottom edges grow from that corner whatever the pivot. Example: location (20, 40),
     * size 100x60 and scale 0.5 give 20, 40, 70, 70. Each call allocates a new location array.
     */
    public void getWindowBounds(View view, float[] bounds) {
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        Object tag = view.getTag(ScaleTagKeys.scaleXKey);
        Object tag2 = view.getTag(ScaleTagKeys.scaleYKey);
        float effectiveScaleX = tag != null ? ((Float) tag).floatValue() : scaleX;
        float effectiveScaleY = tag2 != null ? ((Float) tag2).floatValue() : scaleY;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0];
        float y = location[1];
        bounds[0] = x;
        bounds[1] = y;
        bounds[2] = x + (view.getWidth() * effectiveScaleX);
        bounds[3] = y + (view.getHeight() * effectiveScaleY);
    }

    /**
     * Scales around the pivot in the parent's coordinates, using the scale tags in place of the
     * view's own scale when they are present. Example: top 0, height 80, pivotY 40 and tag scaleY
     * 1.5 give top -20 and bottom 100.
     */
    public void getFusionBounds(View view, float[] bounds) {
        float pivotX = view.getPivotX();
        float pivotY = view.getPivotY();
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        Object tag = view.getTag(ScaleTagKeys.scaleXKey);
        Object tag2 = view.getTag(ScaleTagKeys.scaleYKey);
        if (tag != null) {
            scaleX = (Float) tag;
        }
        if (tag2 != null) {
            scaleY = (Float) tag2;
        }
        float left = view.getLeft() + (pivotX * (1.0f - scaleX)) + view.getTranslationX();
        float top = view.getTop() + (pivotY * (1.0f - scaleY)) + view.getTranslationY();
        bounds[0] = left;
        bounds[1] = top;
        bounds[2] = view.getLeft() + pivotX + ((view.getWidth() - pivotX) * scaleX) + view.getTranslationX();
        bounds[3] = view.getTop() + pivotY + ((view.getHeight() - pivotY) * scaleY) + view.getTranslationY();
    }

    /**
     * By default the shapes are the direct children in child order; the flex subclass can replace
     * this source.
     */
    public View getFusionShapeAt(int index) {
        return getChildAt(index);
    }

    public int getFusionShapeCount() {
        return getChildCount();
    }

    public void updateFusionParams() {
        int fusionShapeCount = getFusionShapeCount();
        // Nothing is sent when there are no shapes or fusion is disabled.
        if (fusionShapeCount == 0 || !this.liquidFusionEnabled) {
            return;
        }
        // At most three shapes are used; any shape after the third is ignored.
        int min = Math.min(fusionShapeCount, 3);
        // Clears the slots beyond the shapes considered. For example, with two shapes, floats 10
        // to 14 are zeroed.
        for (int i = min * 5; i < 15; i++) {
            this.shapeParams[i] = 0.0f;
        }
        int visibleCount = min;
        for (int index = 0; index < min; index++) {
            View fusionShapeAt = getFusionShapeAt(index);
            // 8 is View.GONE. A gone or null shape lowers visibleCount, and later shapes move down
            // into its slot.
            if (fusionShapeAt != null && fusionShapeAt.getVisibility() != View.GONE) {
                float fusionRadius = getFusionRadius(fusionShapeAt);
                if (this.fusionMode == 1) {
                    getFusionBounds(fusionShapeAt, this.boundsBuffer);
                } else if (this.fusionMode == 0) {
                    getWindowBounds(fusionShapeAt, this.boundsBuffer);
                }
                // Packs visible shapes downward, since min - visibleCount is the number of shapes
                // skipped so far. Example: with three shapes and the first one gone, visibleCount
                // is 2 when index 1 is reached, so index 1 writes at offset 0 and index 2 at
                // offset 5.
                int offset = (index - (min - visibleCount)) * 5;
                this.shapeParams[offset] = this.boundsBuffer[0];
                this.shapeParams[offset + 1] = this.boundsBuffer[1];
                this.shapeParams[offset + 2] = this.boundsBuffer[2];
                this.shapeParams[offset + 3] = this.boundsBuffer[3];
                this.shapeParams[offset + 4] = fusionRadius;
            } else {
                visibleCount--;
            }
        }
        // Zeroes the slots left over by gone shapes; in the example above, floats 10 to 14.
        for (int i = visibleCount * 5; i < min * 5; i++) {
            this.shapeParams[i] = 0.0f;
        }
        try {
            if (this.liquidFusionParamsMethod != null) {
                // The arguments are dynamicK, the number of packed shapes and the whole 15-float
                // array.
                this.invokeArgs[0] = Float.valueOf(this.dynamicK);
                this.invokeArgs[1] = Integer.valueOf(visibleCount);
                this.invokeArgs[2] = this.shapeParams;
                Object result = this.liquidFusionParamsMethod.invoke(this, this.invokeArgs);
                // A null result is logged as the older void signature; only a Boolean false is
                // treated as a failure.
                if (result == null) {
                    Logger.warn("FusionDemo/VLiquidFusionLayoutV2", "invoke setLiquidFusionParams returned null (old void API), result=null");
                } else if ((result instanceof Boolean) && !((Boolean) result).booleanValue()) {
                    Logger.error("FusionDemo/VLiquidFusionLayoutV2", "invoke setLiquidFusionParams failed, returned false, result=" + result);
                }
            }
        } catch (Exception e) {
            Logger.error("FusionDemo/VLiquidFusionLayoutV2", "Failed to invoke setLiquidFusionParams: " + e);
        }
        // Corner values use the raw shape index, not the packed slot. The loop always covers three
        // indices, and an index with no shape or no override gets 2.
        for (int index = 0; index < 3; index++) {
            View shape = getFusionShapeAt(index);
            Float f = shape != null ? this.cornerOverrides.get(shape) : null;
            this.cornerSmoothValues[index] = f != null ? f.floatValue() : 2.0f;
        }
        try {
            if (this.cornerSmoothEnabled && this.cornerSmoothMethod != null) {
                Object result = this.cornerSmoothMethod.invoke(this, new Object[]{this.cornerSmoothValues});
                if ((result instanceof Boolean) && !((Boolean) result).booleanValue()) {
                    Logger.error("FusionDemo/VLiquidFusionLayoutV2", "invoke setLiquidFusionCornerSmoothTransition failed, returned false");
                }
            }
        } catch (Throwable t) {
            Logger.error("FusionDemo/VLiquidFusionLayoutV2", "Failed to invoke setLiquidFusionCornerSmoothTransition: " + t);
        }
        // Alpha is sent again after the params only when alphaSyncEnabled is set and the alpha
        // method was found.
        if (this.alphaSyncEnabled && this.alphaMethod != null) {
            applyAlpha(this.fusionAlpha);
        }
    }

    /**
     * Stores the radius twice, in the override map and in the view's tag. clearAnimationState and
     * detach clear only the map, so the tag still applies afterwards.
     */
    public void setRadius(View view, float radius) {
        this.radiusOverrides.put(view, Float.valueOf(radius));
        view.setTag(this.radiusTagKey, Float.valueOf(radius));
    }

    /**
     * The lookup order is the override map, then a Float radius tag, then half the shorter side.
     * Example: a 120x80 view with neither an override nor a tag gets 40.
     */
    public float getFusionRadius(View view) {
        Float f = this.radiusOverrides.get(view);
        if (f != null) {
            return f.floatValue();
        }
        Object tag = view.getTag(this.radiusTagKey);
        if (tag instanceof Float) {
            return ((Float) tag).floatValue();
        }
        return Math.min(view.getWidth(), view.getHeight()) / 2.0f;
    }

    /**
     * Works like setInitialDynamicK; the new value is sent on the next updateFusionParams call.
     */
    public void setDynamicK(float dynamicK) {
        this.dynamicK = dynamicK;
    }

    public void setOnAnimationEndListener(AnimationEndListener animationEndListener) {
    }

    public void setDynamicKAnim(DynamicKAnim dynamicKAnim) {
    }

    public float getDynamicK() {
        return this.dynamicK;
    }

    public void setOnWrapperAlphaAnimEndListener(WrapperAlphaAnimEndListener wrapperAlphaAnimEndListener) {
    }

    public int getFusionPairFlags() {
        return this.fusionPairFlags;
    }

    public int getRunningAnimationCount() {
        return this.runningAnimations;
    }

    public void cancelAnimations() {
        // The pending runnable is removed from the view's queue and dropped before any animator is
        // touched.
        if (this.pendingRunnable != null) {
            removeCallbacks(this.pendingRunnable);
            this.pendingRunnable = null;
        }
        Iterator it = this.animators.values().iterator();
        if (it.hasNext()) {
            it.next();
            throw null;
        }
        this.animators.clear();
        Iterator it2 = this.alphaAnimators.values().iterator();
        if (it2.hasNext()) {
            it2.next();
            throw null;
        }
        this.alphaAnimators.clear();
        this.cancelled = true;
        // Every running ValueAnimator is cancelled, then the list is cleared and the counters
        // reset, so getRunningAnimationCount returns 0 afterwards.
        for (ValueAnimator valueAnimator : this.runningAnimators) {
            valueAnimator.cancel();
        }
        this.runningAnimators.clear();
        this.animating = false;
        this.runningAnimations = 0;
        Iterator it3 = this.viewAnimators.values().iterator();
        if (it3.hasNext()) {
            it3.next();
            throw null;
        }
    }

    /**
     * Clears the per-view maps and resets animationIndex but leaves the animator state to
     * cancelAnimations; the radius tag written by setRadius stays on the view.
     */
    public void clearAnimationState() {
        this.viewAnimators.clear();
        this.animationIndex = 0;
        this.radiusOverrides.clear();
        this.cornerOverrides.clear();
        this.smoothOverrides.clear();
    }
}
