/*
 * Runs a panel light effect that paints a wave-scan shader through scanPaint onto an ambient
 * render node, with a blur node that can take that node's place. The constructor builds a spring
 * interpolator and an alpha animation, then initNodes creates the paint, shader, nodes and size
 * listeners and registers three animation configs in group 3001. Either node's size listener
 * subtracts the blur padding, resizes both nodes and rebuilds shaderParams, so the wave geometry
 * follows scanWidth. The parameter animation compresses wave height and spacing and scales the
 * paint's HDR alpha. The blur animation swaps scanNode for blurNode at its start and swaps them
 * back at its end.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;

import motion2.SpringInterpolator3;

import render.RenderNodes;

import shader.WavesScanShader;

import app.diag.RenderLog;
import app.diag.ViewHdrUtils;

public class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {

    /**
     * Source of blurNode; it is removed from and re-added to the effect by the blur animation.
     */
    public RenderNodes.AmbientDrawable scanNode;
    //扫描背景
    public Paint scanPaint;
    public WavesScanShader scanShader;
    public int scanWidth;
    public int scanHeight;
    /**
     * Three rows of five values: wave centres and wave widths as fractions of scanWidth, and wave
     * offsets in between; updateShader rebuilds the array and updateShaderParams rewrites offset
     * entries 1 and 2 each frame.
     */
    public float[][] shaderParams;
    /**
     * True only from the start callback to the end callback of the parameter animation.
     */
    public boolean scanning = false;
    /**
     * updateBlurScale maps t to minScale + (maxScale - minScale) * t + 1, so the defaults run from
     * 1 at t = 0 to 16 at t = 1.
     */
    public float maxScale = 15.0f;
    public float blurRadius = 4.0f;
    /**
     * Paint alpha scale during the parameter animation is 1 + bounceFactor * (1 - progress): 2.2
     * at progress 0, falling to 1 at progress 1.
     */
    public float bounceFactor = 1.2f;//弹性系数
    /**
     * Max wave height is scanHeight * (1 - shrinkFactor * t), so at t = 1 it is 12% of scanHeight.
     */
    public float shrinkFactor = 0.88f;//收缩系数
    /**
     * Shader ratio is alphaFactor * (1 - t): 0.6 at the start of the alpha animation, 0 at its
     * end.
     */
    public float alphaFactor = 0.6f;//渐隐系数
    public float minScale = 0.0f;
    public SpringInterpolator3 scanInterpolator;
    /**
     * Duration in milliseconds and bounce; the spring takes the duration in seconds, so 2000
     * becomes 2.0.
     */
    public final float[] scanAnimParams = {2000.0f, 0.05f};
    /**
     * 未用这个参数
     */
    public final float[] alphaAnimParams = {1500.0f, 0.15f};
    public boolean enabled = true;
    public final float maxDuration = 1300.0f;
    public final float[] startAlphas = {0.88f, 0.78f};
    public final float[] endAlphas = {0.6f, 0.36f};
    public final float[] offsets = {0.0f, 4.0f};
    /**
     * 不变透明度
     */
    public boolean skipAlphaScaling = false;
    public final AnimationConfig scanAnimator;

    public WavesNoBoundScanLightEffect(Context context) {
        super(context);
        scanInterpolator = new SpringInterpolator3(0.0f, 1.0f, scanAnimParams[0] / 1000.0f, scanAnimParams[1], 1);

        WavesNoBoundScanLightEffect effect = WavesNoBoundScanLightEffect.this;

        // Must be assigned before initNodes runs, because initNodes registers it and
        // setScanAnimationParams reconfigures it only when it is non-null.
        scanAnimator = new AnimationConfig(250, (int) scanAnimParams[0], scanInterpolator,
                progress -> {
                    effect.updateShaderAlpha(progress);
                },
                () -> {
                    // Forcing progress 1 at the end puts the ratio at exactly 0 whatever the last
                    // frame delivered.
                    effect.updateShaderAlpha(1);
                });

        initNodes();
    }

    private void initNodes() {
        RenderLog.debug("WavesNoBoundScanLightEffect", "[WavesNoBoundScanLightEffect]");
        scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scanPaint.setStyle(Paint.Style.FILL);
        scanShader = new WavesScanShader(mContext);
        scanShader.setIntensity(0.4f);
        // scanWidth and scanHeight are still 0 here, so every centre and width in shaderParams is
        // 0 until a size listener fires.
        updateShader();
        scanPaint.setShader(scanShader);
        scanNode = new RenderNodes.AmbientDrawable(scanPaint);
        scanNode.setEnabled(nodeEnabled);
        addNode(scanNode);

        //模糊处理结构
        blurNode = new RenderNodes.BlurDrawable(blurRadius, 1.0f);
        blurNode.setSource(scanNode);

        WavesNoBoundScanLightEffect effect = WavesNoBoundScanLightEffect.this;
        scanNode.setOnSizeChangedListener((visibleWidth, visibleHeight, visibleLeft, visibleTop) -> {
            RenderLog.debug("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mScanNode w:"+visibleWidth+", h:"+visibleHeight);
            //绘制区域，去掉模糊边界
            effect.scanWidth = visibleWidth - effect.blurPaddingLeft - effect.blurPaddingRight;
            effect.scanHeight = visibleHeight - effect.blurPaddingTop - effect.blurPaddingBottom;
            if (effect.scanNode != null) {
                effect.scanNode.setSize(effect.scanWidth, effect.scanHeight);
                effect.scanNode.setScale(effect.nodeScale, effect.nodeScale);
            }
            if (effect.blurNode != null) {
                effect.blurNode.setBlur(effect.getBlurScale(), effect.getBlurRadius());
                //设置模糊区域大小
                effect.blurNode.setSize(effect.scanWidth, effect.scanHeight);
            }
            effect.updateShader();
        });

        // Same body as the scanNode listener, so sizes stay in step whichever node is currently
        // attached.
        blurNode.setOnSizeChangedListener((visibleWidth, visibleHeight, visibleLeft, visibleTop) -> {
            RenderLog.debug("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mBlurNode w:"+visibleWidth+", h:"+visibleHeight);
            //绘制区域，去掉模糊边界
            effect.scanWidth = visibleWidth - effect.blurPaddingLeft - effect.blurPaddingRight;
            effect.scanHeight = visibleHeight - effect.blurPaddingTop - effect.blurPaddingBottom;
            if (effect.scanNode != null) {
                effect.scanNode.setSize(effect.scanWidth, effect.scanHeight);
                effect.scanNode.setScale(effect.nodeScale, effect.nodeScale);
            }
            if (effect.blurNode != null) {
                effect.blurNode.setBlur(effect.getBlurScale(), effect.getBlurRadius());
                //设置模糊区域大小
                effect.blurNode.setSize(effect.scanWidth, effect.scanHeight);
            }
            effect.updateShader();
        });

        //扫描动画
        addEffectToGroup(3001, scanAnimator);
        // Reapplies the default duration and bounce to the spring and sets scanAnimator's duration
        // to 2000 ms.
        setScanAnimationParams(scanAnimParams[0], scanAnimParams[1]);
        // The 1.2 follows the constructor's seconds convention and matches this config's 1200 ms
        // duration.
        SpringInterpolator3 paramInterpolator = new SpringInterpolator3(0.0f, 1.0f, 1.2f, 0.1f, 1);
        addEffectToGroup(3001, new AnimationConfig(0, 1200, paramInterpolator,
                () -> {
                    effect.scanning = true;
                },
                progress -> {
                    effect.updateShaderParams(progress);

                    if (!effect.skipAlphaScaling) {
                        // Example: progress 0.5 gives 1 + 1.2 * 0.5 = 1.6.
                        float scale = 1.0f + effect.bounceFactor * (1f - progress);
                        effect.applyPaintAlpha(true, scale);
                    }
                },
                () -> {
                    effect.scanning = false;
                    // t = 0 restores the full max height, offsets of -65 and a peak alpha of 1.
                    effect.updateShaderParams(0);

                    if (!effect.skipAlphaScaling) {
                        effect.applyPaintAlpha(false, 1.0f);
                    }
                }
        ));
        //模糊动画
        addEffectToGroup(3001, new AnimationConfig(250, 750, new LinearInterpolator(),
                () -> {
                    // Swaps the plain node for the blur node, which draws scanNode as its source.
                    effect.removeNode(effect.scanNode);
                    effect.addNode(effect.blurNode);
                },
                (progress) -> {
                    effect.updateBlurScale(progress);
                },
                () -> {
                    // Resets the blur scale to minScale + 1 before putting scanNode back.
                    effect.updateBlurScale(0);
                    effect.removeNode(effect.blurNode);
                    effect.addNode(effect.scanNode);
                }
        ));
    }

    private void updateShader() {
        if (scanShader != null) {
            // Starts at ratio 0; updateShaderAlpha sets it from alphaFactor while the alpha
            // animation runs.
            scanShader.setRatio(0);//比例
            scanShader.setMaxHeight(scanHeight * 1);//最大高度
            scanShader.setSize(scanWidth, scanHeight);
            scanShader.setPeakAlpha(1f);//峰值透明度
        }
        float w = scanWidth;
        // Example with w = 1000: centres 50, 300, 530, 820, 1000 and widths 270, 380, 230, 0, 0.
        shaderParams = new float[][]{
                {
                    w * 0.05f,
                    w * 0.3f,
                    w * 0.53f,
                    w * 0.82f,
                    w * 1.0f
                },//波纹中心坐标
                {
                    52.0f,
                    -65.0f,
                    -65.0f,
                    26.0f,
                    -13.0f
                },//Offsets5个
                {
                    w * 0.27f,
                    w * 0.38f,
                    w * 0.23f,
                    w * 0.0f,
                    w * 0.0f
                }//宽度5个
        };
    }

    public final void setScanAnimationParams(float duration, float bounceFactor) {
        RenderLog.debug("WavesNoBoundScanLightEffect", "[setScanAnimationAlphaParams], duration:"+ duration+", bounce:"+ bounceFactor);
        if (scanInterpolator != null) {
            scanInterpolator.setDurationSpring(duration / 1000.0F, bounceFactor);
        }

        if (scanAnimator != null) {
            scanAnimator.setDuration((int) duration);
            scanAnimator.setInterpolator(scanInterpolator);
        }
    }

    private void applyPaintAlpha(boolean on, float alpha) {
        if (scanPaint != null) {
            ViewHdrUtils.setPaintHdrInfo(scanPaint, on, alpha);
        }
    }

    private void updateShaderAlpha(float t) {

        // Values above 1 are clamped so the ratio cannot drop below 0; values below 0 are not
        // clamped.
        if (t > 1) t = 1;
        if (scanShader != null) {
            scanShader.setRatio(alphaFactor * (1f - t));// 逐渐透明
        }
    }

    private void updateBlurScale(float t) {
        if (t > 1) t = 1;
        if (blurNode != null) {
            // Example: t = 0.5 gives 0 + 15 * 0.5 + 1 = 8.5.
            float size = minScale + ((maxScale - minScale) * t + 1);
            blurNode.setBlurScale(size);
        }
    }

    private void updateShaderParams(float t) {
        if (t > 1) t = 1;
        if (scanShader != null) {
            //此处需要把高度直接压缩到指定高度
            scanShader.setMaxHeight(scanHeight * (1f - shrinkFactor * t));
            //压缩波纹间距
            shaderParams[1][1] = -65.0f * (1.0f - 0.3f * t);
            shaderParams[1][2] = shaderParams[1][1];
            scanShader.setWaves(shaderParams[0], shaderParams[1]); //波纹中心
            scanShader.setWaveWidths(shaderParams[2]);                  //波纹宽度
            // 在 80% 时淡出
            if (t > 0.8f) {
                // Linear from 1.0 at t = 0.8 down to 0.4 at t = 1, matching the else branch at
                // 0.8; t = 0.9 gives 0.3 + 0.4 = 0.7.
                float alpha = (1f - t) * 0.6f / (1f - 0.8f);
                scanShader.setPeakAlpha(alpha + 0.4f);
            } else {
                scanShader.setPeakAlpha(1f);
            }
        }
    }
}
