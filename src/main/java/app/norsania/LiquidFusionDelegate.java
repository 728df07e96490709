/*
 * Renders a shared fusion and glass effect on a host view for up to three target views described
 * by a NorsaNiaRegistry. refreshState first moves the glass effect between the host and its
 * targets, then applies the config, then sets outlines, and last recomputes the fusion. Applying
 * the config may flip fusionEnabled through LiquidFusionReflection, and updateFusion relies on
 * that flag. updateFusion gathers the visible targets and writes their bounds in host coordinates
 * into shapeParams, five floats per target. It then pushes the radius, the shapes, the corner
 * transform, the shadow parameters and the light parameters to the host. Per-view
 * GlassEffectDelegate instances and outline flags live in maps keyed by identity hash, and every
 * push to the host is skipped while fusionEnabled is false.
 */
package app.norsania;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;

import app.anim.LiquidSpringAnimationHelper;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;

import glass2.GlassCallback;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fusion.FusionHost;

public class LiquidFusionDelegate implements FusionHost {

    /**
     * Never null, because the constructor rejects null, so later checks on it never take their
     * early-return branch.
     */
    public final View hostView;
    /**
     * While false, updateFusion, applyConfig, refreshGlassState and refreshOutlines return at
     * once, and effects already applied stay as they are.
     */
    public boolean enabled = true; // 统一的开关

    /**
     * Built lazily by getConfig when null; release sets it back to null, so the next use builds a
     * fresh default registry.
     */
    public NorsaNiaRegistry config;

    /**
     * Scratch list that updateFusion clears and refills on every call, holding the enabled targets
     * whose view is VISIBLE.
     */
    public final List<NorsaNiaRegistry.NorsaNiaCallback> visibleItems = new ArrayList<>();
    /**
     * Changed only in applyNightMode, and only when the reflection call reports success; every
     * apply* push to the host checks it.
     */
    public boolean fusionEnabled = false;

    // 使用 Map 管理特效实例
    public java.util.Map<Integer, GlassEffectDelegate> fusionMap = new java.util.HashMap<>();
    // 记录当前边框的启用/禁用状态，避免重复更新
    public java.util.Map<Integer, Boolean> outlineStates = new java.util.HashMap<>();

    /**
     * Three slots of five floats each (left, top, right, bottom, corner radius) in host
     * coordinates; slot i starts at i*5, so the second target uses indices 5 to 9.
     */
    public final float[] shapeParams = new float[3 * 5];

    // 复用的参数数组
    public final float[] viewBounds = new float[5];
    /**
     * updateFusion sets each used slot to 3f and passes the array to applyTransform.
     */
    public final float[] cornerRadii = new float[3];
    /**
     * Scratch output for computeParentOffset, reused by computeViewBounds.
     */
    public final float[] viewOffset = new float[2];
    /**
     * This array and the shadow and highlight arrays below are indexed by target slot 0 to 2,
     * zeroed by resetShapeParams and filled only when glow is on.
     */
    public final float[] shadowRadii = new float[3];
    public final int[] shadowOffsetX = new int[3];
    public final int[] shadowOffsetY = new int[3];
    public final float[] shadowAlphas = new float[3];
    public final float[] highlightX = new float[3];
    public final float[] highlightY = new float[3];
    public final float[] highlightWidth = new float[3];
    public final float[] highlightHeight = new float[3];

    /**
     * Kept in the range 0 to 1 by setIntensity; multiplies each target's shadow radius.
     */
    public float intensity = 1f;
    /**
     * Set by the animation listener and consumed once: updateFusion reads it and then resets it to
     * 0.
     */
    public float dynamicRadius = 0f;

    /**
     * Used only when some target has a drawable and dynamicRadius is not positive.
     */
    public float fallbackRadius = 0f; // 动态半径不可用时的回退半径，默认0f

    // 高亮控制字段
    public View highlightView = null;
    /**
     * Added to both the left and right edges of highlightView's bounds, which shifts its shape
     * sideways without resizing it.
     */
    public float extraOffset = 0f;
    /**
     * When true, computeViewBounds measures targets as if unscaled, and updateFusion hands the
     * real scales to the host through setScaleX and setScaleY instead.
     */
    public boolean ignoreScale = true;

    /**
     * The registry is created on first use by getConfig.
     */
    public LiquidFusionDelegate(View hostView) {
        this(hostView, null);
    }

    public LiquidFusionDelegate(View hostView, NorsaNiaRegistry config) {
        if (hostView == null) {
            throw new IllegalArgumentException("hostView == null");
        }
        this.hostView = hostView;
        this.config = config;
    }

    /**
     * 设置整体开关。
     * 禁用时跳过后续的刷新与融合更新。
     */
    public void setEnabled(boolean enabled) {
        // Only stores the flag; nothing is refreshed until refreshState or updateFusion runs
        // again.
        this.enabled = enabled;
    }

    /**
     * 绑定动画回调。
     */
    public final void bindAnimationCallbacks() {
        // Below API 33 no listener is bound. The listener set depends on fusionEnabled at call
        // time, so applyConfig calls this after applyNightMode to install or clear listeners to
        // match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NorsaNiaRegistry.NorsaNiaCallback[] callbacks = getConfig().getTargets();
            ArrayList<NorsaNiaRegistry.NorsaNiaCallback> toBind = new ArrayList<>();
            for (int i = 0; i < ListUtils.sizeOf(callbacks); i++) {
                NorsaNiaRegistry.NorsaNiaCallback callback = (NorsaNiaRegistry.NorsaNiaCallback) ListUtils.getOrNull(callbacks, i);
                // Only enabled targets that have a drawable get a listener.
                if (callback.isEnabled() && callback.getDrawable() != null) {
                    toBind.add(callback);
                }
            }
            for (NorsaNiaRegistry.NorsaNiaCallback callback : toBind) {
                callback.getDrawable().setListener(
                        !fusionEnabled ? null : new LiquidSpringAnimationHelper.ExternalTransformCallback() {
                            @Override
                            public void applyExternalTransform(float scaleX, float scaleY, float transX, float transY, float pivotX, float pivotY) {
                                View v = callback.getView();
                                v.setPivotX(pivotX);
                                v.setPivotY(pivotY);
                                v.setScaleX(scaleX);
                                v.setScaleY(scaleY);
                                v.setTranslationX(transX);
                                v.setTranslationY(transY);

                                // A NaN translation counts as zero. At scale 1 with no shift, the
                                // radius is set to 0, so updateFusion falls back to
                                // fallbackRadius; any other transform, for example scale 1.05,
                                // uses the fusion params radius.
                                boolean isResetState = (scaleX == 1.0f && scaleY == 1.0f &&
                                        (Float.isNaN(transX) || transX == 0) &&
                                        (Float.isNaN(transY) || transY == 0));
                                // Must come before updateFusion, which reads dynamicRadius and
                                // then clears it.
                                setDynamicRadius(LiquidFusionDelegate.this, isResetState ? 0 : getConfig().getFusionParams().getRadius());
                                updateFusion();

                            }

                            @Override
                            public void applyDeformPixels(float scaleX, float scaleY, float transX, float transY, float pivotX, float pivotY) {
                            }

                            @Override
                            public void applyExternalScaleX(float scaleX, float pivotX, float pivotY) {
                                View v = callback.getView();
                                v.setPivotX(pivotX);
                                v.setPivotY(pivotY);
                                v.setScaleX(scaleX);
                                // Only scaleX arrives here, so the other axis and the translations
                                // are read back from the view.
                                boolean isResetState = (scaleX == 1.0f &&
                                        v.getScaleY() == 1.0f &&
                                        v.getTranslationX() == 0 &&
                                        v.getTranslationY() == 0);
                                setDynamicRadius(LiquidFusionDelegate.this, isResetState ? 0 : getConfig().getFusionParams().getRadius());
                                updateFusion();
                            }

                            @Override
                            public void applyExternalScaleY(float scaleY, float pivotX, float pivotY) {
                                View v = callback.getView();
                                v.setPivotX(pivotX);
                                v.setPivotY(pivotY);
                                v.setScaleY(scaleY);
                                boolean isResetState = (v.getScaleX() == 1.0f &&
                                        scaleY == 1.0f &&
                                        v.getTranslationX() == 0 &&
                                        v.getTranslationY() == 0);
                                setDynamicRadius(LiquidFusionDelegate.this, isResetState ? 0 : getConfig().getFusionParams().getRadius());
                                updateFusion();
                            }

                            @Override
                            public void onExternalReset() {
                                // Restores a centred pivot and the identity transform but does not
                                // call updateFusion, so the host keeps the old shapes until the
                                // next update.
                                View v = callback.getView();
                                v.setPivotX(v.getWidth() / 2f);
                                v.setPivotY(v.getHeight() / 2f);
                                v.setScaleX(1.0f);
                                v.setScaleY(1.0f);
                                v.setTranslationX(0);
                                v.setTranslationY(0);
                            }
                        });
            }
        }
    }

    public final void applyTransform(float[] transform) {
        // Forwards cornerRadii, always 3f per used slot, as the smooth corner transition.
        if (hostView != null && fusionEnabled) {
            LiquidFusionReflection.setCornerSmoothTransition(hostView, transform);
        }
    }

    public void setBackgroundEnabled(boolean enable, boolean auto) {
        // With auto set, refreshState re-applies everything; nothing happens when there are no
        // fusion params.
        NorsaNiaRegistry.FusionParams c = getConfig().getFusionParams();
        if (c != null) {
            c.setEnabled(enable);
            if (auto) refreshState();
        }
    }

    public void setOutlineEnabled(boolean enable, boolean auto) {
        // With auto set, only the glass state is refreshed, not the outlines.
        NorsaNiaRegistry.AbsorbParams m = getConfig().getAbsorbParams();
        if (m != null) {
            m.setEnabled(enable);
            if (auto) refreshGlass();
        }
    }

    public final void setViewGlassState(View v, NorsaNiaRegistry.AbsorbParams m, boolean enable) {
        // If the absorb params lack a primary drawable, createFusion yields null and nothing is
        // enabled.
        if (v == null || m == null) return;
        GlassEffectDelegate delegate = getOrCreateFusion(v, m);
        if (delegate != null) {
            delegate.setGlassEnabled(enable);
        }
    }

    public final void applyOutline(View v, NorsaNiaRegistry.AbsorbParams m, float radius, boolean enable) {
        // Disabling works even with null params, because only enabling needs the absorb strength.
        if (v == null || (enable && m == null)) return;
        int key = getViewKey(v);
        // 状态未变化，跳过更新
        Boolean lastState = outlineStates.get(key);
        // Only the on/off flag is compared, so calling again with a new radius but the same flag
        // leaves the existing provider in place.
        if (lastState != null && enable == lastState) return;
        // 更新 OutlineProvider
        v.setOutlineProvider(enable ? new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline out) {
                out.setRoundRect(
                        0, 0, view.getWidth(), view.getHeight(), radius
                );
            }
        } : null);
        // Targets are clipped to their outline; the host view never is.
        v.setClipToOutline(enable && v != hostView);
        if (enable) {
            // The absorb strength is treated as dp and converted to pixels for the elevation.
            v.setElevation(DensityUtils2.dp2pxBySystem(v.getContext(), m.getStrength()));
        } else {
            v.setElevation(0);
        }
        // 记录当前状态
        outlineStates.put(key, enable);
    }

    public void setIntensity(float intensity) {
        // Clamped before the change check, so 1.4 and 1.0 both store 1 and the second call does
        // nothing.
        intensity = Math.max(0f, Math.min(1f, intensity));
        if (Float.compare(this.intensity, intensity) != 0) {
            this.intensity = intensity;
            if (fusionEnabled && hostView != null) {
                NorsaNiaRegistry.NorsaNiaCallback[] callbacks = getConfig().getTargets();
                if (callbacks != null) {
                    // Only the first three targets have slots in the shadow arrays.
                    int len = Math.min(callbacks.length, 3);
                    for (int i = 0; i < len; i++) {
                        NorsaNiaRegistry.NorsaNiaCallback callback = callbacks[i];
                        if (callback == null || !callback.isEnabled()) continue;
                        final float[] params = callbacks[i].getShadowParams();
                        if (params != null && params.length > 0) {
                            // Only the radius is rescaled, for example 12 * 0.5 gives 6; the
                            // offsets and alphas keep the values from the last updateFusion.
                            shadowRadii[i] = params[0] * intensity;
                        }
                    }
                }
                applyShadowParams(shadowRadii, shadowOffsetX, shadowOffsetY, shadowAlphas);
                invalidateHost();/*立即刷新*/
            }
        }
    }

    /** Sets the fusion peak (px): the strength of both the absorb and the fusion params. */
    public void setKPeak(float kPeak) {
        // Only writes the strengths; nothing is pushed until the next refresh.
        NorsaNiaRegistry config = getConfig();
        config.getAbsorbParams().strength = kPeak;
        config.getFusionParams().strength = kPeak;
    }

    public void setFallbackRadius(float fallbackRadius) {
        this.fallbackRadius = fallbackRadius;
    }

    public final void updateGlassState(boolean enable) {
        // A target with liquid enabled only has its liquid flag set to the new value. After it is
        // turned off, later calls take the other branch and drive its glass delegate directly.
        NorsaNiaRegistry.NorsaNiaCallback[] callbacks = getConfig().getTargets();
        if (callbacks != null) {
            NorsaNiaRegistry.AbsorbParams m = getConfig().getAbsorbParams();
            for (NorsaNiaRegistry.NorsaNiaCallback c : callbacks) {
                if (c.isLiquidEnabled()) {
                    c.setLiquidEnabled(enable);
                } else {
                    if (enable) {
                        setViewGlassState(c.getView(), m, true);
                    } else {
                        removeGlass(c.getView());
                    }
                }
            }
        }
    }

    public final void updateOutlines(boolean enable) {
        // The same pattern for shadows: a target with shadow enabled gets its flag set, and others
        // get a rounded outline using their own radius.
        NorsaNiaRegistry.NorsaNiaCallback[] callbacks = getConfig().getTargets();
        if (callbacks != null) {
            NorsaNiaRegistry.AbsorbParams m = getConfig().getAbsorbParams();
            for (NorsaNiaRegistry.NorsaNiaCallback c : callbacks) {
                if (c.isShadowEnabled()) {
                    c.setShadowEnabled(enable);
                } else {
                    applyOutline(c.getView(), m, c.getRadius(), enable);
                }
            }
        }
    }

    // ================== 外部简单控制方法 ==================

    public void setColor(int color) {

        if (hostView == null) return;
        if (getConfig() == null || getConfig().getFusionParams() == null) return;

        // The colour is stored even while fusion is off, so a later applyConfig path can still
        // read it from the registry.
        getConfig().getFusionParams().setColor(color);
        if (fusionEnabled) {
            LiquidFusionReflection.setAbsorbColor(hostView, color);
        }
    }

    public void setRadius(float radius) {
        if (hostView == null) return;
        if (getConfig() == null || getConfig().getFusionParams() == null) return;
        if (this.intensity == radius) return; // 与当前强度相同则忽略

        // The value is stored as the fusion radius and pushed as alpha. setIntensity then receives
        // the same value and clamps it to the range 0 to 1.
        getConfig().getFusionParams().setRadius(radius);
        if (fusionEnabled) {
            LiquidFusionReflection.setAlpha(hostView, radius);
        }
        setIntensity(radius);
    }

    public void setBlurSource(GlassEffectConfig config, boolean autoUpdate) {
        if (hostView != null) {
            NorsaNiaRegistry.AbsorbParams m = getConfig().getAbsorbParams();
            // The new source is always stored in the params. An existing host delegate gets
            // updateConfig, but none is created here, and getOrCreateFusion returns that same
            // instance.
            m.setPrimaryDrawable(config);
            final int key = getViewKey(hostView);
            GlassEffectDelegate fusion = fusionMap.get(key);
            if (fusion != null) {
                GlassEffectDelegate created = getOrCreateFusion(hostView, m);
                created.updateConfig(config, autoUpdate);
            }
        }
    }

    // 计算父链累积偏移
    public final void computeParentOffset(View view, float[] out) {
        // Adds each ancestor's left plus translationX, and its top plus translationY, up to but
        // not including hostView. If hostView is not an ancestor, it sums up to the root. Ancestor
        // scale is ignored: a container at left 20 with translationX 5 gives an x offset of 25.
        out[0] = 0f;
        out[1] = 0f;
        ViewParent parent = view.getParent();
        while (parent instanceof View && parent != hostView) {
            View pv = (View) parent;
            out[0] += pv.getLeft() + pv.getTranslationX();
            out[1] += pv.getTop() + pv.getTranslationY();
            parent = pv.getParent();
        }
    }

    // 计算 View 在宿主坐标系中的边界，out[4] 为按缩放调整后的圆角
    public final void computeViewBounds(View view, float p, float[] out) {
        // Reproduces how View scales around its pivot. For left 0, width 100, pivotX 50 and scale
        // 0.8, the scaled span is 10 to 90; with ignoreScale it stays 0 to 100.
        float pivotX = view.getPivotX();
        float pivotY = view.getPivotY();
        float sX = view.getScaleX();
        float sY = view.getScaleY();
        if (ignoreScale) {
            sX = 1f;
            sY = 1f;
        }
        float localLeft = view.getLeft() + (1 - sX) * pivotX + view.getTranslationX();
        float localTop = view.getTop() + (1 - sY) * pivotY + view.getTranslationY();
        float localRight = view.getLeft() + pivotX + (view.getWidth() - pivotX) * sX + view.getTranslationX();
        float localBottom = view.getTop() + pivotY + (view.getHeight() - pivotY) * sY + view.getTranslationY();
        computeParentOffset(view, viewOffset);
        out[0] = localLeft + viewOffset[0];
        out[1] = localTop + viewOffset[1];
        out[2] = localRight + viewOffset[0];
        out[3] = localBottom + viewOffset[1];
        // The corner radius shrinks with the smaller scale factor; with ignoreScale it is p
        // unchanged.
        out[4] = p * Math.min(sX, sY);
    }

    public final GlassEffectDelegate getOrCreateFusion(View targetView, NorsaNiaRegistry.AbsorbParams config) {
        if (targetView == null) return null;

        // 使用 View 的 identityHashCode 作为 Key
        final int key = getViewKey(targetView);
        // A lookup keyed by identity hash, so a delegate is created only when this key has no
        // entry or its entry is null.
        GlassEffectDelegate fusion = fusionMap.get(key);

        if (fusion == null) {
            fusion = createFusion(targetView, config);
            fusionMap.put(key, fusion);
        }
        return fusion;
    }

    public NorsaNiaRegistry getConfig() {
        // Lazily builds a default registry so callers never get null.
        if (config == null) {
            config = new NorsaNiaRegistry.Builder().build();
        }
        return config;
    }

    // 统一 Key 生成逻辑
    public final int getViewKey(View v) {
        // Uses object identity rather than equals or hashCode, so each view instance has a key
        // that does not change over its lifetime.
        return System.identityHashCode(v);
    }


    public final GlassEffectDelegate createFusion(View targetView, NorsaNiaRegistry.AbsorbParams config) {
        // Needs a primary drawable; when a secondary drawable is set, it takes precedence as the
        // effect config. The result reported to the callback is ignored.
        if (targetView != null && config != null && config.getPrimaryDrawable() != null) {
            GlassEffectConfig effectConfig = config.getSecondaryDrawable() != null ? config.getSecondaryDrawable() : config.getPrimaryDrawable();
            return new GlassEffectDelegate(targetView, effectConfig, new GlassCallback() {
                @Override
                public void isGlassSuccess(boolean isGlassSuccess) {
                }
            });
        }
        return null;
    }

    public void invalidateHost() {
        if (hostView != null) {
            hostView.invalidate();
        }
    }


    public boolean isFusionEnabled() {
        return fusionEnabled;
    }

    //核心方法
    public void updateFusion() {
        if (!enabled) return;
        // When fusion is off, or there are no targets, the host's shapes, shadows and lights are
        // zeroed.
        if (!fusionEnabled) {
            clearFusion();
            return;
        }
        NorsaNiaRegistry.NorsaNiaCallback[] allCallbacks = getConfig().getTargets();
        if (allCallbacks == null || allCallbacks.length == 0) {
            clearFusion();
            return;
        }
        visibleItems.clear();
        for (NorsaNiaRegistry.NorsaNiaCallback item : allCallbacks) {
            if (item.isEnabled() && item.getView() != null && item.getView().getVisibility() == View.VISIBLE) {
                visibleItems.add(item);
            }
        }
        NorsaNiaRegistry.NorsaNiaCallback[] items = visibleItems.toArray(new NorsaNiaRegistry.NorsaNiaCallback[0]);
        int count = items.length;

        // This returns before resetShapeParams, so whatever shapes the host already has stay in
        // place.
        if (count == 0 || count > 3) {
            // 数量为 0 或超过 3 时不更新
            return;
        }

        boolean hasLayoutPending = false;
        for (NorsaNiaRegistry.NorsaNiaCallback item : items) {
            View view = item.getView();
            // A view with both width and height at 0 is taken as not yet laid out. The update is
            // re-posted to the host until layout happens, and no partial shapes are pushed.
            if (view.getWidth() == 0 && view.getHeight() == 0) {
                hasLayoutPending = true;
                break;
            }
        }
        if (hasLayoutPending) {
            if (hostView != null) {
                hostView.post(this::updateFusion);
            }
            return;
        }

        // Zeroing first leaves the slots beyond count empty, so a target that drops out leaves no
        // stale shape.
        resetShapeParams();
        // Glow needs secondary absorb to be on and the host outline currently enabled, as recorded
        // by refreshOutlines through applyOutline.
        boolean hasGlow = getConfig().isSecondaryAbsorbEnabled() && Boolean.TRUE.equals(outlineStates.get(getViewKey(hostView)));
        // These arrays stay zero unless ignoreScale is set.
        float[] scaleX = new float[3];
        float[] scaleY = new float[3];

        boolean animHelper = false;
        for (int i = 0; i < count; i++) {
            NorsaNiaRegistry.NorsaNiaCallback item = items[i];
            View view = item.getView();
            float p = item.getRadius();
            // Visibility was already filtered above, so in practice this catches a fully
            // transparent view, which gets an all-zero shape.
            if (view.getVisibility() != View.VISIBLE || 0f == view.getAlpha()) {
                Arrays.fill(viewBounds, 0f);
            } else {
                if (ignoreScale) {
                    scaleX[i] = view.getScaleX();
                    scaleY[i] = view.getScaleY();
                }
                computeViewBounds(view, p, viewBounds);
                // 高亮偏移计算
                if (highlightView != null && highlightView == view && extraOffset != 0f) {
                    viewBounds[0] += extraOffset;
                    viewBounds[2] += extraOffset;
                }
            }
            int offset = i * 5;
            shapeParams[offset] = viewBounds[0];
            shapeParams[offset + 1] = viewBounds[1];
            shapeParams[offset + 2] = viewBounds[2];
            shapeParams[offset + 3] = viewBounds[3];
            shapeParams[offset + 4] = viewBounds[4];
            cornerRadii[i] = 3f;
            // Reads shadow radius, offsets and alpha from shadow params 0 to 3, and highlight x,
            // y, width and height from light params 0 to 3. Offsets, highlight y and highlight
            // width are cast to int.
            if (hasGlow) {
                final float[] params = item.getShadowParams();
                shadowRadii[i] = params[0] * intensity;
                shadowOffsetX[i] = (int) params[1];
                shadowOffsetY[i] = (int) params[2];
                shadowAlphas[i] = params[3];
                final float[] p2 = item.getLightParams();
                highlightX[i] = p2[0];
                highlightY[i] = (int) p2[1];
                highlightWidth[i] = (int) p2[2];
                highlightHeight[i] = p2[3];
            }
            // Any target with an animation drawable switches the radius to the animated value.
            if (item.getDrawable() != null) {
                animHelper = true;
            }
        }
        LiquidFusionReflection.setScaleX(hostView, scaleX);
        LiquidFusionReflection.setScaleY(hostView, scaleY);
        float radius;
        // With no drawable, the fusion params radius is used. With a drawable, dynamicRadius 0 and
        // fallback 8, the radius is 8; if both are 0, it is 0.
        if (!animHelper) {
            radius = getConfig().getFusionParams().getRadius();
        } else {
            radius = dynamicRadius > 0 ? dynamicRadius : (fallbackRadius > 0 ? fallbackRadius : 0f);
        }

        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD("uidesign_7.0.1.21_VLiquidFusionDelegate", "performFusionUpdate.isLiquidFusionEnable=" + isFusionEnabled() + ",isMaterialEnable=" + getConfig().isAbsorbEnabled());
            LogUtils.logD("uidesign_7.0.1.21_VLiquidFusionDelegate", "performFusionUpdate.mTempDynamick=" + dynamicRadius + ",fusionCount=" + count + ".shapeParams = " + Arrays.toString(shapeParams));
        }
        // Shapes are pushed before the corner transform. dynamicRadius is then cleared, so each
        // animated frame must set it again before calling updateFusion.
        applyFusion(radius, count, shapeParams);
        applyTransform(cornerRadii);
        dynamicRadius = 0;
        if (hasGlow) {
            applyShadowParams(shadowRadii, shadowOffsetX, shadowOffsetY, shadowAlphas);
            applyShapeParams(highlightX, highlightY, highlightWidth, highlightHeight);
        }
        invalidateHost();
    }


    /**
     * Static so the anonymous listener can write the field through its outer instance.
     */
    public static void setDynamicRadius(LiquidFusionDelegate delegate, float dynamicRadius) {
        delegate.dynamicRadius = dynamicRadius;
    }

    public void onAnimationChanged() {
        // 重新绑定动画回调
        bindAnimationCallbacks();
    }

    /**
     * Order matters: applyConfig decides fusionEnabled, which updateFusion requires, and
     * refreshOutlines records the host outline state that updateFusion reads to decide on glow.
     */
    public void refreshState() {
        refreshGlassState();
        applyConfig();
        refreshOutlines();
        if (fusionEnabled) {
            updateFusion();
        }
    }

    /**
     * Refreshes only the glass state; outlines, colour and fusion shapes are untouched.
     */
    public void refreshGlass() {
        refreshGlassState();
    }

    public void release() {
        // Both params are disabled before refreshState, so applyNightMode can switch fusion off
        // and the outlines and glass are removed. The listeners, the registry, the delegates and
        // the cached states are then dropped.
        NorsaNiaRegistry config = getConfig();
        NorsaNiaRegistry.AbsorbParams m = config.getAbsorbParams();
        m.setEnabled(false);
        config.getFusionParams().setEnabled(false);
        refreshState();
        NorsaNiaRegistry.NorsaNiaCallback[] callbacks = config.getTargets();
        if (callbacks != null) {
            for (NorsaNiaRegistry.NorsaNiaCallback callback : callbacks) {
                if (callback != null && callback.getDrawable() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    callback.getDrawable().setListener(null);
                }
            }
        }
        this.config = null;
        for (GlassEffectDelegate fusion : fusionMap.values()) {
            if (fusion != null) fusion.release();
        }
        fusionMap.clear();
        outlineStates.clear();
    }

    public final void resetShapeParams() {
        // Clears all three slots and every shadow and highlight entry, then pushes a zero count
        // with radius 0.
        for (int i = 0; i < shapeParams.length; i++) shapeParams[i] = 0;

        // 重置阴影参数
        for (int i = 0; i < 3; i++) {
            shadowRadii[i] = 0f;
            shadowOffsetX[i] = 0;
            shadowOffsetY[i] = 0;
            shadowAlphas[i] = 0f;
            highlightX[i] = 0f;
            highlightY[i] = 0f;
            highlightWidth[i] = 0f;
            highlightHeight[i] = 0f;
        }
        applyFusion(0f, 0, shapeParams);
    }

    public final void clearFusion() {
        // Besides the shapes, also pushes the zeroed shadow and light arrays so no glow is left on
        // the host.
        resetShapeParams();
        applyFusion(0f, 0, shapeParams);
        applyShadowParams(shadowRadii, shadowOffsetX, shadowOffsetY, shadowAlphas);
        applyShapeParams(highlightX, highlightY, highlightWidth, highlightHeight);
    }

    public final void removeGlass(View v) {
        if (v != null) {
            // Only disables the delegate; it stays in fusionMap and is reused when glass is
            // enabled again.
            GlassEffectDelegate delegate = fusionMap.get(getViewKey(v));
            if (delegate != null) delegate.setGlassEnabled(false);
        }
    }

    public void setHighlight(View view, float offset) {
        // 设置高亮 View 及其水平偏移
        highlightView = view;
        extraOffset = offset;
    }

    public final void applyColor(NorsaNiaRegistry.FusionParams colorConfig) {
        if (hostView != null && colorConfig != null && fusionEnabled) {
            // Uses the end colour; a value of 0 is never pushed, so the host keeps its previous
            // colour.
            final int color = colorConfig.getColorEnd();
            if (color != 0) LiquidFusionReflection.setAbsorbColor(hostView, color);
        }
    }

    public final void applyNightMode(NorsaNiaRegistry.FusionParams colorConfig) {
        if (hostView == null || colorConfig == null) return;
        boolean shouldEnable = getConfig().isFusionEnabled();
        // Acts only when the desired state differs. A failed reflection call leaves fusionEnabled
        // unchanged, so a later applyConfig tries again.
        if (fusionEnabled != shouldEnable) {
            if (LiquidFusionReflection.setEnabled(hostView, colorConfig.getMode(), shouldEnable && getConfig().isAbsorbEnabled(), shouldEnable)) {
                fusionEnabled = shouldEnable;
            }
        }
    }

    public final void applyConfig() {
        // Night mode runs first so that applyColor and the listener binding see the updated
        // fusionEnabled.
        if (!enabled) return;
        NorsaNiaRegistry.FusionParams color = getConfig().getFusionParams();
        applyNightMode(color);
        applyColor(color);
        bindAnimationCallbacks();
    }

    public final void applyShapeParams(float[] hx, float[] hy, float[] hw, float[] hh) {
        // Pushes the highlight rectangles; skipped while fusion is off.
        if (hostView == null || !fusionEnabled) return;
        LiquidFusionReflection.setLightParams(hostView, hx, hy, hw, hh);
    }

    public final void refreshGlassState() {
        if (!enabled) return;
        // With fusion on, the glass moves from the targets to the host, where it follows the
        // absorb flag; with fusion off, the host glass is disabled and the targets follow the
        // absorb flag.
        if (getConfig().isFusionEnabled()) {
            updateGlassState(false);
            NorsaNiaRegistry.AbsorbParams m = getConfig().getAbsorbParams();
            setViewGlassState(hostView, m, getConfig().isAbsorbEnabled());
        } else {
            removeGlass(hostView);
            updateGlassState(getConfig().isAbsorbEnabled());
        }
    }

    public final void applyFusion(float radius, int count, float[] shapeParams) {
        // Count tells the host how many five-float slots of shapeParams are in use.
        if (hostView == null || !fusionEnabled) return;
        LiquidFusionReflection.setParams(hostView, radius, count, shapeParams);
    }

    public final void refreshOutlines() {
        if (!enabled) return;
        // Mirrors refreshGlassState for outlines using the secondary absorb flag; the host outline
        // always has radius 0.
        if (getConfig().isFusionEnabled()) {
            updateOutlines(false);
            NorsaNiaRegistry.AbsorbParams m = getConfig().getAbsorbParams();
            applyOutline(hostView, m, 0, getConfig().isSecondaryAbsorbEnabled());
        } else {
            applyOutline(hostView, null, 0, false);
            updateOutlines(getConfig().isSecondaryAbsorbEnabled());
        }
    }

    public final void applyShadowParams(float[] radii, int[] ox, int[] oy, float[] alphas) {
        // Pushes shadow radii, offsets and alphas per slot; skipped while fusion is off.
        if (hostView == null || !fusionEnabled) return;
        LiquidFusionReflection.setShadowParams(hostView, radii, ox, oy, alphas);
    }
}
