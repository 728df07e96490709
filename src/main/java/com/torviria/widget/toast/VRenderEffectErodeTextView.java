/*
 * A TextView that draws its text through a runtime-shader RenderEffect whose erosion radius can be
 * set directly or animated. Each constructor reads the shader source once from a raw resource.
 * rebuildRenderEffect compiles a shader for the current size and reuses it while the size stays
 * the same, then pushes the radius, circular flag and alpha threshold as uniforms and can chain a
 * blur on top. Every setter and animation frame goes through refreshRenderEffect, which acts only
 * on API 33 and later once the view has a nonzero size. onSizeChanged drops the cached shader, so
 * the next build uses the new size.
 */
package com.torviria.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.torviria.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.shader.FloatUniforms;
import app.shader.RuntimeShaderFactory;

import toast.RenderInit;

/**
 * 基于 RenderEffect + RuntimeShader 的腐蚀 TextView。
 *
 * <p>要求：API 33+。
 */
public class VRenderEffectErodeTextView extends TextView {
    /**
     * Null when reading the resource failed, in which case rebuildRenderEffect returns at once and
     * no effect is ever set.
     */
    public String shaderSource;
    /**
     * Size the cached shader was built for; rebuildRenderEffect compares these with the requested
     * size to decide whether to recompile.
     */
    public int shaderWidth;
    public int shaderHeight;

    public float erodeRadius = 0f;
    public boolean circular = true;
    public float erodeAlphaThreshold = 0.1f;
    /**
     * Blur added over the erode effect only when above 0.1, so 0.05 gives erosion alone; both
     * setters clamp it to zero or more.
     */
    public float blurRadius = 0f;
    /**
     * Cached compiled shader, reused across radius changes and set back to null by onSizeChanged.
     */
    public RuntimeShader shader;
    /**
     * Current erode animation or null; cancelAnimation clears it before each new animation starts.
     */
    public ValueAnimator animator;

    public VRenderEffectErodeTextView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public VRenderEffectErodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public VRenderEffectErodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * Before layout, width or height is 0 and nothing is built; values set meanwhile stay in the
     * fields and are applied by onSizeChanged.
     */
    public final void refreshRenderEffect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getWidth() > 0 && getHeight() > 0) {
            rebuildRenderEffect(getWidth(), getHeight());
        }
    }

    /**
     * ValueAnimator.cancel also calls onAnimationEnd, so an endAction passed to a cancelled
     * animation still runs.
     */
    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
    }

    /**
     * Called from every constructor; with null attrs the field defaults remain, namely radius 0,
     * circular true and threshold 0.1.
     */
    public final void loadAttributes(AttributeSet attrs) {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VErodeView);
            erodeRadius = ta.getFloat(R.styleable.VErodeView_erodeRadius, 0f);
            circular = ta.getBoolean(R.styleable.VErodeView_erodeCircular, true);
            erodeAlphaThreshold = ta.getFloat(R.styleable.VErodeView_erodeAlphaThreshold, 0.1f);
            ta.recycle();
        }
        shaderSource = readRawResource(getContext(), R.raw.erode_effect_shader);
        if (shaderSource == null) {
            LogUtils.logMessage("RERErodeTextView", "加载 sksl 失败，RenderEffect 将不可用");
        }
    }

    /**
     * Jumps to radius 6, then animates down to 0 over duration milliseconds, rebuilding the effect
     * on each frame. Any earlier animation is cancelled first and its endAction fires through
     * onAnimationEnd.
     */
    public void animateErodeOut(long duration, final Runnable endAction) {
        cancelAnimation();
        //先设置 erodeRadius 标准值 6f
        erodeRadius = 6f;
        refreshRenderEffect();
        //再把 erodeRadius 降到0
        animator = ValueAnimator.ofFloat(6f, 0f);
        animator.setDuration(duration);
        animator.addUpdateListener(this::onErodeDecreaseUpdate);
        if (endAction != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endAction.run();
                }
            });
        }
        animator.start();
    }

    /**
     * Mirror of animateErodeOut: starts at radius 0 and animates up to 6, refreshing the effect on
     * every frame.
     */
    public void animateErodeIn(long duration, final Runnable endAction) {
        cancelAnimation();
        erodeRadius = 0f;
        refreshRenderEffect();
        animator = ValueAnimator.ofFloat(0f, 6f);
        animator.setDuration(duration);
        animator.addUpdateListener(this::onErodeIncreaseUpdate);
        if (endAction != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endAction.run();
                }
            });
        }
        animator.start();
    }

    /**
     * ofFloat supplies Float animated values, which are unboxed here; each frame costs only
     * uniform updates while the size is unchanged.
     */
    public final void onErodeDecreaseUpdate(ValueAnimator a) {
        erodeRadius = (float) a.getAnimatedValue();
        refreshRenderEffect();
    }

    public final void onErodeIncreaseUpdate(ValueAnimator a) {
        erodeRadius = (float) a.getAnimatedValue();
        refreshRenderEffect();
    }

    /**
     * Uniforms are pushed on every call, but compiling happens only for the first build or a new
     * size. For example, 200 by 40 followed by 200 by 40 compiles once, while a later 220 by 40
     * compiles again.
     */
    public final void rebuildRenderEffect(int width, int height) {
        if (shaderSource == null) {
            return;
        }

        try {
            //shader 按控件 width、height 创建，为此仅在 width、height 变更时 才需要重新创建 shader
            if (shader == null || shaderWidth != width || shaderHeight != height) {
                // Runs before every compile, so it is called again whenever the size changes.
                RenderInit.init();
                // 关键：只编译一次，执行重操作
                shader = RuntimeShaderFactory.createShader(shaderSource);
                FloatUniforms.setFloatUniform(shader, "uWidth", width);
                FloatUniforms.setFloatUniform(shader, "uHeight", height);
                shaderWidth = width;
                shaderHeight = height;
            }
            //erodeRadius 是动态变化的，所以随时变动 Uniform 即可
            FloatUniforms.setFloatUniform(shader, "uErodeRadius", erodeRadius);
            FloatUniforms.setFloatUniform(shader, "uCircular", circular ? 1.0f : 0.0f);
            FloatUniforms.setFloatUniform(shader, "uErodeAlphaThreshold", erodeAlphaThreshold);
            // The view's own rendered content reaches the shader through its input named uChannel.
            RenderEffect erodeEffect = RenderEffect.createRuntimeShaderEffect(shader, "uChannel");
            // 底层腐蚀高清，上层模糊 过渡
            if (blurRadius > 0.1f) {
                RenderEffect blurEffect = RenderEffect.createBlurEffect(
                        blurRadius, blurRadius, Shader.TileMode.CLAMP);
                // createChainEffect(outer, inner) feeds the inner effect's output into the outer
                // one, so erosion runs first and its result is then blurred.
                RenderEffect finalEffect = RenderEffect.createChainEffect(blurEffect, erodeEffect);
                setRenderEffect(finalEffect);
            } else {
                setRenderEffect(erodeEffect);
            }
        } catch (Exception e) {
            Log.e("RERErodeTextView", "rebuildRenderEffect 失败", e);
        }
    }

    /**
     * Joins every line with a trailing newline, decoding with the platform default charset, and
     * returns null after logging if an IOException occurs.
     */
    public final String readRawResource(Context ctx, int resId) {
        try {
            InputStream is = ctx.getResources().openRawResource(resId);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) sb.append(line).append("\n");
            br.close();
            is.close();
            return sb.toString();
        } catch (IOException e) {
            LogUtils.logException("ErodeTextView", "读取着色器文件失败", e);
            return null;
        }
    }

    /**
     * Like the other setters, this stores the value and then refreshes; before layout it only
     * updates the field.
     */
    public void setErodeRadius(float radius) {
        erodeRadius = radius;
        refreshRenderEffect();
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
        refreshRenderEffect();
    }

    public void setErodeAlphaThreshold(float threshold) {
        this.erodeAlphaThreshold = threshold;
        refreshRenderEffect();
    }

    /**
     * Negative input clamps to 0, so setBlurRadius(-3) removes the blur from the chain.
     */
    public void setBlurRadius(float radius) {
        this.blurRadius = Math.max(0f, radius);
        refreshRenderEffect();
    }

    /**
     * Setting all four values together rebuilds the effect once instead of once per setter.
     */
    public void setErodeAndBlur(float erodeRadius, boolean circular, float threshold, float blurRadius) {
        this.erodeRadius = erodeRadius;
        this.circular = circular;
        this.erodeAlphaThreshold = threshold;
        this.blurRadius = Math.max(0f, blurRadius);
        refreshRenderEffect();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Dropping the cache forces recompilation even when the new size equals the cached
            // one.
            shader = null;
            rebuildRenderEffect(w, h);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until TextView has created its text layout.
        if (getLayout() == null) {
            return;
        }
        try {
            // A NullPointerException from the superclass drawing is logged, and that frame's text
            // is skipped instead of crashing.
            super.onDraw(canvas);
        } catch (NullPointerException e) {
            LogUtils.logException("RERErodeTextView", "onDraw skipped due to invalid RectF state (Android 17 hardware-accel path)", e);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the animation, so it no longer rebuilds the effect; a pending endAction
        // still runs through onAnimationEnd.
        cancelAnimation();
    }
}
