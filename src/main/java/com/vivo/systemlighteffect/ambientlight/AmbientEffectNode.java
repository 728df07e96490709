/*
 * Draws one ambient light shape on a CanvasRenderer draw node and animates it in and out through a
 * Paint shared with that node. The constructor picks a circle, ellipse or rounded-rectangle node
 * from type and wires two AnimationConfigs whose frames call updateAppear and updateHide.
 * updatePaint sets shader, HDR and blur and leaves alpha at 0, so nothing shows until an appear
 * frame or setVisible raises it. setSize and setPosition fix width, height, posX, posY and
 * direction, which each frame reads. appearValue carries the appear's progress into updateHide and
 * getHideAnimator, so a hide shrinks from where the appear stopped.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import app.diag.ReflectionHelper;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;
import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import app.shader.IntUniforms;

import app.blur2.CanvasRenderer;
import callMe.MathUtils2;

import effects.shaders.ColorGradientAlpha;
import effects.shaders.Float2Uniforms;

import java.math.BigDecimal;

public class AmbientEffectNode {

    private static final String TAG = "AmbientEffectNode";

    /**
     * Identifies the node in log lines and is the group key HideAnimationListener passes to
     * addListenerToGroup.
     */
    public int effectId;
    public final int type; // 1 为圆形，4 为椭圆，其余为圆角矩形（2 使用着色器特效）

    public final CanvasRenderer.DrawNode renderer;
    public final Context context;
    public Shader shader;

    /**
     * radius is the circle or ellipse radius at full appearance. maxAlpha caps paint alpha only
     * for type 1 and sets the uAlpha uniform in setVisible; other types go to 255.
     */
    public float width, height, radius, maxAlpha = 1f;
    // 0/2: 横向靠左/靠右，1/3: 纵向靠上/靠下，5: 居中
    public int direction;
    /**
     * Top-left corner of the node, found as a centre point minus half of width and height;
     * animation frames offset from it.
     */
    public float posX, posY;
    /**
     * Corner radii of the rounded rectangle at full appearance; the non-type-2 rounded path scales
     * both by the animation value.
     */
    public float vectorY, vectorX;
    public int startColor = Color.parseColor("#ffffff");
    public int endColor = Color.parseColor("#ffffff");
    /**
     * For type 4, updatePaint rebuilds both entries and gives the end colour alpha 0, so the
     * radial glow fades out at its radius.
     */
    public int[] gradientColors = new int[] {
            Color.argb(255, Color.red(startColor), Color.green(startColor), Color.blue(startColor)),
            Color.argb(255, Color.red(endColor), Color.green(endColor), Color.blue(endColor)),
    };
    /**
     * Shared by RadialGradient and ColorGradientAlpha; RadialGradient needs it to be as long as
     * gradientColors.
     */
    public float[] gradientStops = new float[]{0f, 1f};
    /**
     * Two rows of four floats, one per entry of gradientStops, handed to ColorGradientAlpha for
     * every type other than 1 and 4.
     */
    public float[][] shaderColors = new float[][]{
            {1f, 1f, 1f, 0.8f},
            {1f, 1f, 1f, 0.2f},
    };
    /**
     * The default of 100 means updatePaint blurs the shape unless setBlurRadius has first lowered
     * it to zero or below.
     */
    public float blurRadius = 100f;
    /**
     * The same instance is given to the renderer, so every alpha, shader or filter change here is
     * what the node draws with.
     */
    public final Paint paint = new Paint();
    public float hdrRatio = 1.2f;
    public final AnimationConfig appearAnimator;
    public int animationDuration = 200;

    public final AnimationConfig hideAnimator;
    /**
     * Progress of the last appear frame, 0 to 1. A value of 0 makes updateHide end at once;
     * setVisible(0) sets it to 1 and resetAppearValue clears it.
     */
    public float appearValue;
    /**
     * Size the appear starts from: a radius for circle and ellipse, or half a side for the rounded
     * rectangle, which also ends its hide at that size.
     */
    public float inset = 0f;

    /**
     * For type 2, true stretches the shape along its long axis during appear and hide, while false
     * keeps full size and fades only alpha.
     */
    public boolean interpolate = true;

    public AmbientEffectNode(int type, Context context) {
        this.type = type;
        this.context = context;

        // 根据类型创建对应的 Renderer
        if (type == 1) {
            this.renderer = new CanvasRenderer.CircleNode(paint);
        } else if (type == 4) {
            this.renderer = new CanvasRenderer.EllipseNode(paint);
        } else {
            this.renderer = new CanvasRenderer.RoundRectNode(paint);
        }

        // The end callback reads appearListener only when the animation finishes, so
        // setAppearListener may be called after construction.
        appearAnimator = new AnimationConfig(0, 200,
                this::updateAppear, () -> {
                    if (appearListener != null) {
                        appearListener.onAnimationEnd();
                    }
                });
        appearAnimator.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
        // The duration is read once here, so a later change to animationDuration only takes effect
        // through updateAnimation or getHideAnimator.
        hideAnimator = new AnimationConfig(0, animationDuration,
                this::updateHide, () -> {
                    if (hideListener != null) {
                        hideListener.onAnimationEnd();
                    }
                });
        hideAnimator.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    }

    /**
     * Builds the paint for the current type. Type 4 centres its gradient on renderer.getX and getY
     * at call time, so place the node first. Alpha is reset to 0, which hides a node already shown
     * until the next appear frame or setVisible(0).
     */
    public final void updatePaint() {
        if (type == 1) {
            paint.setColor(Color.WHITE);
        } else if (type == 4) {
            gradientColors[0] = Color.argb(255,
                    Color.red(startColor), Color.green(startColor), Color.blue(startColor));
            gradientColors[1] = Color.argb(0,
                    Color.red(endColor), Color.green(endColor), Color.blue(endColor));
            shader = new RadialGradient(renderer.getX(), renderer.getY(), radius,
                    gradientColors, gradientStops, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            // Type 2 and the other non-circle, non-ellipse types read width and height here, so
            // the shader takes whatever setSize last stored.
            shader = new ColorGradientAlpha(context, shaderColors, gradientStops, width, height);
            paint.setShader(shader);
        }
        ViewHdrUtils.setPaintHdrInfo(paint, true, hdrRatio);
        // Only a positive radius adds a filter here.
        if (blurRadius > 0f) {
            BlurMaskFilter maskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
            paint.setMaskFilter(maskFilter);
        }
        paint.setAlpha(0); // 初始透明
    }

    public final void setRadius(float radius) {
        // Written as a negation so that zero, negative and NaN radii all leave the node unchanged.
        if (!(radius > 0)) {
            return;
        }
        this.radius = radius;
        // A RadialGradient fixes its radius when built, so type 4 rebuilds it; type 2 and the
        // other types only store the value.
        if (type == 1) {
            ((CanvasRenderer.CircleNode) renderer).setRadius(radius);
        } else if (type == 4) {
            ((CanvasRenderer.EllipseNode) renderer).setRadius(radius);
            shader = new RadialGradient(renderer.getX(), renderer.getY(), radius,
                    gradientColors, gradientStops, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    public final void setSize(float width, float height) {
        RenderLog.debug(TAG, "setSize: mEffectWidth=" + width + ", mEffectHeight=" + height);
        this.width = width;
        this.height = height;
        // Circle nodes take no size, so only rounded-rectangle and ellipse nodes receive width and
        // height.
        if (renderer instanceof CanvasRenderer.RoundRectNode) {
            ((CanvasRenderer.RoundRectNode) renderer).setSize(width, height);

        }
        if (renderer instanceof CanvasRenderer.EllipseNode) {
            ((CanvasRenderer.EllipseNode) renderer).setSize(width, height);
        }
        if (type == 2) {
            if (shader instanceof ResourceRuntimeShader) {
                Float2Uniforms.setVec2((ResourceRuntimeShader) shader, "size", width, height);
            }
        }
    }

    public final void setPosition(float x, float y, float eventX, float eventY) {
        // Picks which end the shape grows from by where the event falls along the long axis. For
        // width 300, height 100 and eventX 60, the ratio is 0.2, giving 0; eventX 150 gives 0.5
        // and so 5. A square node always gets 5.
        if (this.width > this.height) {
            double ratio = eventX / this.width;
            if (ratio < 0.5) {
                direction = 0;
            } else if (ratio > 0.5) {
                direction = 2;
            } else {
                direction = 5;
            }
        } else if (this.width < this.height) {
            double ratio = eventY / this.height;
            if (ratio < 0.5) {
                direction = 1;
            } else if (ratio > 0.5) {
                direction = 3;
            } else {
                direction = 5;
            }
        } else {
            direction = 5;
        }
        if (shader instanceof ResourceRuntimeShader) {
            IntUniforms.setIntUniform((ResourceRuntimeShader) shader, "direction", direction);
        }
        // x and y are the centre. Width and height must already be set, because they are read to
        // find the top-left corner.
        this.posX = x - this.width / 2f;
        this.posY = y - this.height / 2f;
        renderer.setPosition(posX, posY);
    }

    /**
     * 重置位置
     */
    public final void resetPosition(float centerX, float centerY) {
        // Direction 5 matches no type-2 branch in updateAppear or updateHide, so after a reset the
        // shape keeps its full size and only its alpha animates.
        direction = 5;
        if (shader instanceof ResourceRuntimeShader) {
            IntUniforms.setIntUniform(
                    (ResourceRuntimeShader) shader, "direction", direction);
        }
        this.posX = centerX - this.width / 2f;
        this.posY = centerY - this.height / 2f;
        renderer.setPosition(posX, posY);
    }

    public final void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        // Zero, negative and NaN radii remove the filter; every positive value builds a
        // BlurMaskFilter.
        if (!(blurRadius > 0f)) {
            paint.setMaskFilter(null);
            return;
        }
        BlurMaskFilter maskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(maskFilter);
    }

    /**
     * 设置透明度，取值限制在 0 到 1 之间
     */
    public void setAlpha(float alpha) {
        // Clamps, then truncates: 0.5 gives 127 and 1.3 gives 255. NaN passes through both Math
        // calls, and (int) NaN is 0.
        int finalAlpha = (int) (255 * Math.max(0f, Math.min(1f, alpha)));
        paint.setAlpha(finalAlpha);
    }

    /**
     * 设置动画起始尺寸使用的 inset
     */
    public void setInset(float inset) {
        this.inset = inset;
    }

    /**
     * 设置是否进行插值计算
     */
    public void setInterpolate(boolean interpolate) {
        this.interpolate = interpolate;
    }

    public final void setVisible(int level) {
        // Level 0 shows the node at full strength with no animation and sets appearValue to 1, so
        // a later hide starts from full. Any other level zeroes alpha and leaves appearValue
        // alone.
        if (level == 0) {
            if (shader instanceof ResourceRuntimeShader) {
                FloatUniforms.setFloatUniform(
                        (ResourceRuntimeShader) shader, "uAlpha", maxAlpha);
            }
            if (type == 1) {
                int alpha = (int) (255 * maxAlpha);
                paint.setAlpha(alpha);
            } else {
                paint.setAlpha(255);
            }
            appearValue = 1f;
        } else {
            paint.setAlpha(0);
        }
    }

    public final void setHdrRatio(float hdrRadio) {
        // Accepts 1 to 8 inclusive. An out-of-range or unchanged ratio is logged and ignored, and
        // exactly 1 switches HDR off on the paint.
        if (hdrRadio > 8 || hdrRadio < 1) {
            RenderLog.error(TAG, "setHdrRadio: hdrRadio is not in the range of 1-8 .hdrRadio =" + hdrRadio);
            return;
        }
        if (this.hdrRatio == hdrRadio) {
            RenderLog.error(TAG, "setHdrRadio hdrRadio is equal so return !");
            return;
        }
        this.hdrRatio = hdrRadio;
        if (this.hdrRatio == 1) {
            ViewHdrUtils.setPaintHdrInfo(paint, false, this.hdrRatio);
        } else {
            ViewHdrUtils.setPaintHdrInfo(paint, true, this.hdrRatio);
        }
    }

    /**
     * Called with each appear frame's progress. Non-positive and NaN values return before
     * appearValue is stored, so a running appear never records 0.
     */
    public final void updateAppear(float value) {
        if (!(value > 0)) {
            return;
        }
        RenderLog.debug(TAG, "doAppearAnimation effectId=" + effectId
                + " value=" + value + " appearAnimation=" + appearAnimator.hashCode());
        if (value == 0) {
            return;
        }
        appearValue = value;
        if (type == 1) {
            int alpha = (int) (maxAlpha * 255 * value);
            paint.setAlpha(alpha);
        } else {
            int alpha = (int) (255 * value);
            paint.setAlpha(alpha);
        }
        if (type == 1 || type == 4) {
            // Grows from inset to radius: radius 100, inset 20 and value 0.5 give 60.
            float newRadius = value * (radius - inset) + inset;
            if (type == 1) {
                ((CanvasRenderer.CircleNode) renderer).setRadius(newRadius);
            } else if (type == 4) {
                ((CanvasRenderer.EllipseNode) renderer).setRadius(newRadius);
            }
        } else if (type == 2){
            if (shader instanceof ResourceRuntimeShader) {
                FloatUniforms.setFloatUniform((ResourceRuntimeShader) shader, "uAlpha", value);
            }
            if (!interpolate) {
                int alpha = (int) (255 * value);
                paint.setAlpha(alpha);
            }
            // Type 2 works on copies, so width and height keep the full target size for later
            // frames. Direction 5 changes only alpha and uAlpha.
            float currentWidth = width;
            float currentHeight = height;
            if (direction == 0) {
                if (interpolate) {
                    currentWidth = MathUtils2.lerp(currentWidth, currentHeight, value, currentHeight);
                }
                Float2Uniforms.setVec2((ResourceRuntimeShader) shader, "size", currentWidth, currentHeight);
                renderer.setSize(currentWidth, currentHeight);
                renderer.setPosition(posX, posY);

            } else if (direction == 1) {
                if (interpolate) {
                    currentHeight = MathUtils2.lerp(currentHeight, currentWidth, value, currentWidth);
                }
                Float2Uniforms.setVec2((ResourceRuntimeShader) shader, "size", currentWidth, currentHeight);
                renderer.setSize(currentWidth, currentHeight);
                renderer.setPosition(posX, posY);

            } else if (direction == 2) {
                if (interpolate) {
                    float lastWidth = currentWidth;
                    float lastPosX = MathUtils2.lerp(1, value, lastWidth - currentHeight, posX);
                    // Starts as a height-sided square and stretches to full width: width 300,
                    // height 100 and value 0.25 give 150.
                    currentWidth = (lastWidth - currentHeight) * value + currentHeight;
                    renderer.setPosition(lastPosX, posY);
                } else {
                    renderer.setPosition(posX, posY);
                }
                Float2Uniforms.setVec2((ResourceRuntimeShader) shader, "size", currentWidth, currentHeight);
                renderer.setSize(currentWidth, currentHeight);

            } else if (direction == 3) {
                if (interpolate) {
                    float lastHeight = currentHeight;
                    float lastPosY =  MathUtils2.lerp(1, value, lastHeight - currentWidth, posY);
                    // The same stretch on the vertical axis, from a width-sided square to full
                    // height.
                    currentHeight = (lastHeight - currentWidth) * value + currentWidth;
                    renderer.setPosition(posX, lastPosY);
                } else {
                    renderer.setPosition(posX, posY);
                }
                Float2Uniforms.setVec2((ResourceRuntimeShader) shader, "size", currentWidth, currentHeight);
                renderer.setSize(currentWidth, currentHeight);

            }
        } else {
            // Without a ResourceRuntimeShader, this branch changes only paint alpha.
            if (shader instanceof ResourceRuntimeShader) {
                FloatUniforms.setFloatUniform((ResourceRuntimeShader) shader, "uAlpha", value);
                // 当 inset 为负数时，inset2 也是负数
                float inset2 = inset * 2;
                // Both sides use width, giving a square: width 200, inset 10 and value 0.5 give
                // 110.
                float universalSize1 = (width - inset2) * value + inset2;
                Float2Uniforms.setVec2((ResourceRuntimeShader) shader, "size", universalSize1, universalSize1);
                float universalSize2 = (width - inset2) * value + inset2;
                renderer.setSize(universalSize2, universalSize2);
                ((CanvasRenderer.RoundRectNode) renderer).setCornerRadius(vectorX * value, vectorY * value);
                // 尺寸缩小时同步平移，使矩形保持居中
                float translation = (width / 2 - inset) * (1 - value);
                // With the same numbers, translation is 45, so the square spans posX+45 to
                // posX+155 and its centre stays at posX+100.
                renderer.setPosition(posX + translation, posY + translation);
            }
        }
    }

    /**
     * Called with each hide frame's progress. Every size and alpha is scaled by (1 - value) *
     * appearValue, so the hide continues from where the appear stopped rather than from full.
     */
    public final void updateHide(float value) {
        RenderLog.debug(TAG, "doHideAnimation effectId=" + effectId + " value=" + value
                + " mLastAppearAnimationValue=" + appearValue + " hideAnimation=" + hideAnimator.hashCode());
        // A NaN frame or a node never shown ends the hide at once by calling hideListener
        // directly.
        if (Float.isNaN(value) || appearValue == 0) {
            RenderLog.error(TAG, effectId + " doHideAnimation \u76f4\u63a5\u7ed3\u675f");
            if (hideListener != null) {
                hideListener.onAnimationEnd();
            }
            return;
        }
        if (type == 1) {
            // For example, appearValue 0.8, value 0.5 and maxAlpha 1 give 102.
            int alpha = (int) ((1 - value) * appearValue * (maxAlpha * 255));
            paint.setAlpha(alpha);
        } else {
            int alpha = (int) ((1 - value) * appearValue * 255);
            paint.setAlpha(alpha);
        }
        if (type == 1 || type == 4) {
            if (appearValue <= 0) {
                return;
            }
            float newRadius = (radius - inset) * appearValue;
            newRadius = MathUtils2.lerp(1, value, newRadius, inset);
            if (type == 1) {
                ((CanvasRenderer.CircleNode) renderer).setRadius(newRadius);
            } else if (type == 4) {
                ((CanvasRenderer.EllipseNode) renderer).setRadius(newRadius);
            }
        } else if (type == 2){
            if (shader instanceof ResourceRuntimeShader) {
                FloatUniforms.setFloatUniform((ResourceRuntimeShader) shader, "uAlpha", (1 - value) * appearValue);
            }
            if (!interpolate) {
                int alpha = (int) ((1 - value) * 255 * appearValue);
                paint.setAlpha(alpha);
            }
            float currentWidth = width;
            float currentHeight = height;
            if (direction == 0) {
                if (interpolate) {
                    // Shrinks from full width to a height-sided square: width 300, height 100,
                    // appearValue 1 and value 0.5 give 200.
                    currentWidth = (width - height) * (1 - value) * appearValue + height;
                }
                Float2Uniforms.setVec2((ResourceRuntimeShader) shader, "size", currentWidth, currentHeight);
                renderer.setSize(currentWidth, currentHeight);
                renderer.setPosition(posX, posY);
            } else if (direction == 1) {
                if (interpolate) {
                    currentHeight = (height - width) * (1 - value) * appearValue + width;
                }
                Float2Uniforms.setVec2((ResourceRuntimeShader) shader, "size", currentWidth, currentHeight);
                renderer.setSize(currentWidth, currentHeight);
                renderer.setPosition(posX, posY);
            } else if (direction == 2) {
                if (interpolate) {
                    float lastWidth = currentWidth;
                    currentWidth = (width - height) * (1 - value) * appearValue + height;
                    // Shifts right as it shrinks. With appearValue 1, value 0.5 and the numbers
                    // above, x is posX+100 and width is 200, so the right edge stays at posX+300.
                    float newPosX = posX + (lastWidth - currentHeight) * value;
                    renderer.setPosition(newPosX, posY);
                } else {
                    renderer.setPosition(posX, posY);
                }
                Float2Uniforms.setVec2((ResourceRuntimeShader) shader, "size", currentWidth, currentHeight);
                renderer.setSize(currentWidth, currentHeight);
            } else if (direction == 3) {
                if (interpolate) {
                    float lastHeight = currentHeight;
                    currentHeight = (lastHeight - currentWidth) * (1 - value) * appearValue + currentWidth;
                    // Vertical counterpart: with appearValue 1, the bottom edge stays at posY plus
                    // height.
                    float newPosY = posY + (lastHeight - currentWidth) * value * appearValue;
                    renderer.setPosition(posX, newPosY);
                } else {
                    renderer.setPosition(posX, posY);
                }
                Float2Uniforms.setVec2((ResourceRuntimeShader) shader, "size", currentWidth, currentHeight);
                renderer.setSize(currentWidth, currentHeight);
            }
        } else {
            if (shader instanceof ResourceRuntimeShader) {
                ResourceRuntimeShader resourceShader = (ResourceRuntimeShader) shader;
                float alpha = appearValue * (1 - value);
                FloatUniforms.setFloatUniform(resourceShader, "uAlpha", alpha);
                // 当 inset 为负数时，inset2 也是负数
                float inset2 = inset * 2;
                // Ends at inset2 when value reaches 1: width 200, inset 10, appearValue 1 and
                // value 0.5 give 110.
                float universalSize = inset2 + (width - inset2) * (1 - value) * appearValue;
                Float2Uniforms.setVec2(resourceShader, "size", universalSize, universalSize);
                float size = (width - inset2) * (1 - value) * appearValue + inset2;
                renderer.setSize(size, size);
                ((CanvasRenderer.RoundRectNode) renderer).setCornerRadius(vectorX * (1 - value) * appearValue, vectorY * (1 - value) * appearValue);
                // 从出现动画停留处的平移量过渡到完全收缩时的平移量，使矩形保持居中
                float translation = (width / 2 - inset) * (1 - appearValue);
                // With those numbers, translation goes from 0 to 45, keeping the square's centre
                // at posX+100.
                translation += ((width / 2 - inset) - translation) * value;
                renderer.setPosition(posX + translation, posY + translation);
            }
        }
    }

    /**
     * Public fields read by the animators' end callbacks at finish time; hideListener is assigned
     * directly, as it has no setter here.
     */
    public HideAnimationListener hideListener;
    public Listener appearListener;

    public void setAppearListener(Listener appearListener) {
        this.appearListener = appearListener;
    }

    /**
     * Puts both animations on this duration and redraws the node at its current appear value, so
     * colours or alpha changed since take effect at once.
     */
    public final void updateAnimation(int duration) {
        animationDuration = duration;
        appearAnimator.duration = duration;
        hideAnimator.duration = duration;
        // A node at 0 has nothing drawn to refresh, so it is left as it is.
        if (appearValue > 0f) {
            updateAppear(appearValue);
        }
    }

    public void resetAppearValue() {
        // After this, updateHide ends at once and getHideAnimator gives the full duration.
        this.appearValue = 0f;
    }

    public final AnimationConfig getHideAnimator() {
        // Scales the hide duration to how far the appear got; for example 200 ms at appearValue
        // 0.4 gives 80 ms. A full or zero appear uses the full animationDuration.
        if (appearValue < 1 && appearValue > 0) {
            // intValue truncates, so for example 0.999 of 200 ms gives 199 rather than 200.
            hideAnimator.duration = BigDecimal.valueOf(animationDuration).multiply(
                    BigDecimal.valueOf(appearValue)).intValue();
        } else {
            hideAnimator.duration = animationDuration;
        }
        return hideAnimator;
    }

    public interface Listener {
        void onAnimationEnd();
    }

    public void enableVibrancy() {
        // Turns on setVibrancyEffect on the paint by reflection, with the method looked up by name
        // at run time rather than bound at compile time.
        ReflectionHelper.invokeMethod(
                paint,
                "setVibrancyEffect",
                new Class[]{boolean.class},
                new Object[]{true}
        );
    }

}
