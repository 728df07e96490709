/*
 * Provides per-id ambient light controls on a canvas effect and forwards them to an
 * AmbientLightEffectImpl that holds the AmbientEffectNode objects in its effects map, keyed by id.
 * The three add methods create nodes through the impl. The other setters look up the node by id
 * and do nothing when no node exists for that id. The duration, blur radius and HDR setters then
 * check the global "ambient_debug_key" setting, and when it is 1 they overwrite the caller's value
 * with one read from global settings. Alpha and geometry changes finish with
 * impl.mLightEffect.invokeCallback().
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import listener.LevelChangeListener;
import app.effect.BaseCanvasEffect;
import app.vibrancy.GlobalSettings;
import effects.shaders.ColorGradientAlpha;
import app.diag.RenderLog;

import java.util.Arrays;

/**
 * AmbientLightEffect 管理环境光（Ambient Light）效果，调用委托给内部持有的 AmbientLightEffectImpl。
 *
 * @see BaseCanvasEffect 绘制宿主基类
 */
public class AmbientLightEffect extends BaseCanvasEffect {
    /**
     * All per-effect state lives in this impl, which gets a back-reference to this effect.
     */
    public final AmbientLightEffectImpl impl;

    @Override
    public String getEffectName() {
        return "AmbientLightEffect";
    }

    public AmbientLightEffect(Context context) {
        super(context);
        // The impl receives this, so it can only be built after the superclass constructor has
        // run.
        this.impl = new AmbientLightEffectImpl(context, this);
    }

    public final boolean isLoopEnabled() {
        return this.loopEnabled;
    }

    /**
     * Creates a circle node through the impl under the given id.
     */
    public void setAmbientColor(int id, float centerX, float centerY, float radius) {
        this.impl.addCircleAmbientEffect(id, centerX, centerY, radius);
    }

    public void setAmbientBounds(int id, float centerX, float centerY, float width, float height, float radius) {
        this.impl.addOvalAmbientEffect(id, centerX, centerY, width, height, radius);
    }

    /**
     * The four trailing floats go to addRoundRectAmbientEffect unchanged and in the same order.
     */
    public void setAmbientGradientBounds(int id, float x, float y, float width, float height,
                                          float a, float b, float c, float d) {
        this.impl.addRoundRectAmbientEffect(id, x, y, width, height, a, b, c, d);
    }

    /**
     * Each getter down to getSpreadRadius returns an impl int field directly: maxRadius,
     * minRadius, endDelay, frameCount, startDelay and pendingCount, in that order.
     */
    public int getCornerRadius() {
        return this.impl.maxRadius;
    }

    public int getAlphaChannel() {
        return this.impl.minRadius;
    }

    public int getOffsetX() {
        return this.impl.endDelay;
    }

    public int getOffsetY() {
        return this.impl.frameCount;
    }

    public int getShadowRadius() {
        return this.impl.startDelay;
    }

    public int getSpreadRadius() {
        return this.impl.pendingCount;
    }

    /**
     * Hands the id and listener to the impl's hideAmbientLightEffect.
     */
    public void setEffectListener(int id, AmbientEffectNode.Listener listener) {
        this.impl.hideAmbientLightEffect(id, listener);
    }

    public void setAmbientLightAlpha(int id, float alpha) {
        AmbientLightEffectImpl implInstance = this.impl;
        RenderLog.debug("AmbientLightEffectImpl", "setAmbientLightAlpha effectId=" + id + " alpha=" + alpha);
        // An unknown id gives null, so nothing changes and no callback runs.
        AmbientEffectNode nodeForId = (AmbientEffectNode) implInstance.effects.get(id);
        if (nodeForId != null) {
            nodeForId.setAlpha(alpha);
            implInstance.mLightEffect.invokeCallback();
        }
    }

    public void setAnimationDuration(int id, int duration) {
        AmbientLightEffectImpl implInstance = this.impl;
        RenderLog.debug("AmbientLightEffectImpl", "setAnimationDuration effectId = " + id + ", duration = " + duration);
        AmbientEffectNode nodeForId = (AmbientEffectNode) implInstance.effects.get(id);
        if (nodeForId != null) {
            // The node field and both animators get the same duration before updateAnimation
            // applies it.
            nodeForId.animationDuration = duration;
            nodeForId.hideAnimator.duration = duration;
            nodeForId.appearAnimator.duration = duration;
            nodeForId.updateAnimation(duration);
        }
        // 调试开关打开时，用系统设置中的时长覆盖
        if (GlobalSettings.getGlobalInt(implInstance.mContext, "ambient_debug_key", 0) == 1 && nodeForId != null) {
            int debugDuration = GlobalSettings.getGlobalInt(implInstance.mContext, "ambient_debug_animation_duration_radius_key", 200);
            nodeForId.animationDuration = debugDuration;
            nodeForId.hideAnimator.duration = debugDuration;
            nodeForId.appearAnimator.duration = debugDuration;
            nodeForId.updateAnimation(debugDuration);
        }
    }

    public void setLightSpread(int id, float spread) {
        AmbientEffectNode nodeForId = (AmbientEffectNode) this.impl.effects.get(id);
        if (nodeForId != null) {
            nodeForId.setInset(spread);
        }
    }

    public void setBlurRadius(int id, float radius) {
        AmbientLightEffectImpl implInstance = this.impl;
        AmbientEffectNode nodeForId = (AmbientEffectNode) implInstance.effects.get(id);
        if (nodeForId != null) {
            RenderLog.debug("AmbientLightEffectImpl", "setBlurRadius effectId = " + id + ", blurRadius = " + radius);
            nodeForId.setBlurRadius(radius);
        }
        // The debug blur radius defaults to 100 and replaces the one just set.
        if (GlobalSettings.getGlobalInt(implInstance.mContext, "ambient_debug_key", 0) == 1 && nodeForId != null) {
            nodeForId.setBlurRadius(GlobalSettings.getGlobalInt(implInstance.mContext, "ambient_debug_radius_key", 100));
        }
    }

    /**
     * The three arrays must be non-null and of equal length, with at most 10 entries. Otherwise a
     * warning is logged and the node is left unchanged.
     */
    public void setColors(int id, int[] colors, float[] alphas, float[] gradientPositions) {
        AmbientLightEffectImpl implInstance = this.impl;
        RenderLog.debug("AmbientLightEffectImpl", "setColors effectId=" + id + " colors=" + Arrays.toString(colors) + " alphas=" + Arrays.toString(alphas) + " gradientPositions=" + Arrays.toString(gradientPositions));
        AmbientEffectNode nodeForId = (AmbientEffectNode) implInstance.effects.get(id);
        if (nodeForId != null) {
            if (colors != null && alphas != null && gradientPositions != null && colors.length == alphas.length && gradientPositions.length == alphas.length) {
                if (colors.length > 10) {
                    RenderLog.warn("AmbientEffectNode", "setColorsAndAlphas colors \u957f\u5ea6\u8d85\u8fc710");
                    return;
                }
                RenderLog.debug("AmbientEffectNode", "setColors colors=" + Arrays.toString(colors) + " alphas=" + Arrays.toString(alphas) + " gradientPositions=" + Arrays.toString(gradientPositions));
                // maxAlpha ends as the largest alpha; for example {0.2, 0.8, 0.5} gives 0.8.
                if (alphas.length > 0) {
                    nodeForId.maxAlpha = alphas[0];
                    for (int i = 1; i < alphas.length; i++) {
                        float alpha = alphas[i];
                        if (nodeForId.maxAlpha < alpha) {
                            nodeForId.maxAlpha = alpha;
                        }
                    }
                }
                // Stores the caller's array itself, so later changes to it by the caller reach the
                // node.
                nodeForId.gradientStops = gradientPositions;
                int type = nodeForId.type;
                // Type 1 paints one solid color, the first entry; the alphas affect only maxAlpha
                // here.
                if (type == 1) {
                    nodeForId.paint.setColor(colors[0]);
                } else if (type == 4) {
                    nodeForId.gradientColors = new int[colors.length];
                    for (int i = 0; i < colors.length; i++) {
                        // The alpha comes from alphas, not from the color's own alpha byte; for
                        // example 0.5 gives (int) 127.5 = 127.
                        nodeForId.gradientColors[i] = Color.argb((int) (alphas[i] * 255.0f), Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
                    }
                    // The first and last colors are kept separately as start and end colors.
                    nodeForId.startColor = colors[0];
                    nodeForId.endColor = colors[colors.length - 1];
                    // The gradient is fixed to the current renderer centre and radius when
                    // this runs.
                    RadialGradient gradient = new RadialGradient(nodeForId.renderer.getX(), nodeForId.renderer.getY(), nodeForId.radius, nodeForId.gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                    nodeForId.shader = gradient;
                    nodeForId.paint.setShader(gradient);
                } else {
                    // 其余类型以归一化的 RGBA 分量交给着色器
                    nodeForId.shaderColors = new float[colors.length][];
                    for (int i = 0; i < colors.length; i++) {
                        // Each component is scaled to 0–1; for example a red of 255 becomes 1.0,
                        // and alpha is taken as given from alphas.
                        nodeForId.shaderColors[i] = new float[]{Color.red(colors[i]) / 255.0f, Color.green(colors[i]) / 255.0f, Color.blue(colors[i]) / 255.0f, alphas[i]};
                    }
                    Shader shader = nodeForId.shader;
                    // Only a ColorGradientAlpha receives the new colors right away. Any other
                    // shader keeps its old ones, with the components just stored.
                    if (shader instanceof ColorGradientAlpha) {
                        ((ColorGradientAlpha) shader).setColorsAndSteps(nodeForId.shaderColors, gradientPositions);
                    }
                }
                // Every accepted call, whatever the type, ends by reapplying the animation with
                // the node's current duration.
                nodeForId.updateAnimation(nodeForId.animationDuration);
                return;
            }
            // This point is reached when a node exists but an array is null or the lengths differ.
            RenderLog.warn("AmbientEffectNode", "setColorsAndAlphas colors or alphas is null \u6216\u8005\u6570\u7ec4\u957f\u5ea6\u4e0d\u4e00\u81f4");
        }
    }

    public void setHdrRatio(int id, float hdrRatio, LevelChangeListener callback) {
        AmbientLightEffectImpl implInstance = this.impl;
        RenderLog.debug("AmbientLightEffectImpl", "setHdrRadio effectId = " + id + ", hdrRadio = " + hdrRatio);
        // A null callback keeps the previously stored one, and a non-null one is stored even when
        // no node matches the id.
        if (callback != null) {
            implInstance.mCallback = callback;
        }
        AmbientEffectNode nodeForId = (AmbientEffectNode) implInstance.effects.get(id);
        if (nodeForId != null) {
            nodeForId.setHdrRatio(hdrRatio);
            // When the debug key is 1, the HDR ratio read from settings, default 1.0, replaces the
            // caller's ratio.
            if (GlobalSettings.getGlobalInt(implInstance.mContext, "ambient_debug_key", 0) == 1) {
                nodeForId.setHdrRatio(GlobalSettings.getGlobalFloat(implInstance.mContext, "ambient_debug_hdr_key", 1.0f));
            }
        }
    }

    /**
     * Sets the node's radius through setRadius.
     */
    public void setDiffusionRadius(int id, float radius) {
        AmbientEffectNode nodeForId = (AmbientEffectNode) this.impl.effects.get(id);
        if (nodeForId != null) {
            nodeForId.setRadius(radius);
        }
    }

    public void setRoundRectAmbientDiffusion(int id, boolean isDiffusion) {
        AmbientLightEffectImpl implInstance = this.impl;
        RenderLog.debug("AmbientLightEffectImpl", "setRoundRectAmbientDiffusion effectId=" + id + " isDiffusion=" + isDiffusion);
        AmbientEffectNode nodeForId = (AmbientEffectNode) implInstance.effects.get(id);
        // Only type 2 nodes take the interpolate flag, and other types ignore it silently.
        if (nodeForId != null && nodeForId.type == 2) {
            nodeForId.setInterpolate(isDiffusion);
        }
    }

    /**
     * Forwards to the impl's showAmbientEffect with the id.
     */
    public void removeEffect(int id) {
        this.impl.showAmbientEffect(id);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        RenderLog.debug("AmbientLightEffect", "onSizeChanged:" + width + " h" + height + "oldw " + oldw + " oldh" + oldh);
    }

    public void updateSizeAndPosition(int id, float width, float height, float centerX, float centerY) {
        AmbientLightEffectImpl implInstance = this.impl;
        RenderLog.debug("AmbientLightEffectImpl", "updateAmbientLightSizeAndPosition" + id + ",effectWidth=" + width + ",effectHeight=" + height + ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientEffectNode nodeForId = (AmbientEffectNode) implInstance.effects.get(id);
        if (nodeForId != null) {
            // The way position is applied depends on the type: type 2 also gets half-extents, type
            // 3 is reset, and types 1 and 4 move the renderer. Any other type skips geometry but
            // still triggers the callback.
            int i = nodeForId.type;
            if (i != 1) {
                if (i == 2) {
                    nodeForId.setSize(width, height);
                    // For example, width 200 and height 100 pass half-extents of 100 and 50.
                    nodeForId.setPosition(centerX, centerY, width / 2.0f, height / 2.0f);
                } else if (i == 3) {
                    nodeForId.setSize(width, height);
                    nodeForId.resetPosition(centerX, centerY);
                } else if (i == 4) {
                    nodeForId.setSize(width, height);
                    nodeForId.renderer.setPosition(centerX, centerY);
                }
            } else {
                nodeForId.setSize(width, height);
                nodeForId.renderer.setPosition(centerX, centerY);
            }
            implInstance.mLightEffect.invokeCallback();
        }
    }

    public void updateSizeAndPositionRadial(int id, float width, float height, float cornerRadius, float centerX, float centerY) {
        AmbientLightEffectImpl implInstance = this.impl;
        RenderLog.debug("AmbientLightEffectImpl", "updateAmbientLightSizeAndPosition" + id + ",effectWidth=" + width + ",effectHeight=" + height + ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientEffectNode nodeForId = (AmbientEffectNode) implInstance.effects.get(id);
        if (nodeForId != null) {
            int i = nodeForId.type;
            // Only types 1 and 4 accept the corner radius; other types change nothing but still
            // trigger the callback.
            if (i == 1 || i == 4) {
                nodeForId.setSize(width, height);
                nodeForId.setRadius(cornerRadius);
                nodeForId.renderer.setPosition(centerX, centerY);
            }
            implInstance.mLightEffect.invokeCallback();
        }
    }
}
