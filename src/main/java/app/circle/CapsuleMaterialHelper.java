/*
 * Sets up glass tint, press shadow, border light, gradient and ripple effects on a capsule-shaped
 * view through effect builders and reflective view calls. The constructor records the night-mode
 * bits and builds five colour stops in glassInfo. Both updateBlurColor and updateBorderColor write
 * stop 3 in place (colour, alpha or blend type), so each sees what the other last left there.
 * updateBorderShadow and updateBlurShadow store the effect builder in borderHelper; applyGradient
 * and updateMaskOffset do nothing until one of them has run.
 */
package app.circle;

import app.solmevik.AnimationStyle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;


import app.lighteffect2.ShadowEffectDelegate;

import app.shader.BlurMultiFilterShader;
import app.shader.ColorSpec;
import app.shader.MaterialConfig;
import app.shader.PaletteBuilder;

import liquid.ChildLiquidController;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.FeatureUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.button.fab.AbsFabButtonHelper;

import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.MaterialParams;
import com.selsaro.materialsdk.Scene2;

import glass2.GlassCallback;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;
import glass2.GlassPreset;

import java.util.ArrayList;
import java.util.List;

import view.lighteffect.ViewEffectBuilder;

/**
 * State used here, including uiMode, pressed, focusable, hovered, the alpha overrides and the
 * helper references, is inherited from AbsFabButtonHelper, and the methods below both read and
 * replace it.
 */
public class CapsuleMaterialHelper extends AbsFabButtonHelper {

    /**
     * Each constant copies one GlassPreset.STANDARD field once, at class initialisation.
     * applyBlurAlpha passes all seven, in this field order, to both setTrailStrokeParams calls and
     * also multiplies blurRadius2 by 360.
     */
    public static final float blurRadius1 = GlassPreset.STANDARD.refractionIntensity;
    public static final float blurRadius2 = GlassPreset.STANDARD.refractionOffset;
    public static final float blurRadius3 = GlassPreset.STANDARD.refractionRange;
    public static final int strokeWidth4 = GlassPreset.STANDARD.shapeType;
    public static final float strokeWidth3 = GlassPreset.STANDARD.edgeSmoothness;
    public static final int clipPathMethod = GlassPreset.STANDARD.blurRadius;
    public static final float matrix = GlassPreset.STANDARD.tintAlpha;


    /**
     * initMaskParams must run before either update method, because both index glassInfo.stops by
     * position 0 to 4 and would fail on an empty list.
     */
    public CapsuleMaterialHelper(Context context) {
        super(context);
        if (context != null) {
            // The mask keeps only the night bits, so later comparisons against UI_MODE_NIGHT_NO
            // and UI_MODE_NIGHT_YES work; for example 0x21 (night yes plus normal type) becomes
            // 0x20. With a null context, uiMode keeps its inherited value.
            uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }
        initMaskParams();
        initAlphaValues();
    }

    /**
     * 构造蒙版参数
     */
    public void initMaskParams() {
        // 构造蒙版参数
        glassInfo = new MaterialConfig();
        // The position of each stop is part of the contract: the update methods read stops 0, 1, 2
        // and 4 as they are, and overwrite stop 3. Stop 3 starts with blend type 11, which is also
        // the value updateBorderColor gives it outside night mode.
        List<ColorSpec> colorSpecs = new ArrayList<>();
        colorSpecs.add(new ColorSpec(6, new int[]{0x99, 0x99, 0x99}, 0.99f));
        colorSpecs.add(new ColorSpec(13, new int[]{0xff, 0xff, 0xff}, 0.99f));
        colorSpecs.add(new ColorSpec(0, new int[]{0xff, 0xff, 0xff}, 0.5f));
        colorSpecs.add(new ColorSpec(11, new int[]{0x00, 0x7a, 0xff}, 0.99f));
        colorSpecs.add(new ColorSpec(4, new int[]{0xff, 0xff, 0xff}, 0.1f));
        //特效配置项
        glassInfo.stops = colorSpecs;
        // 初始化滤镜对象
        vibrancyHelper = new BlurMultiFilterShader(context);

    }

    /**
     * 初始化各模式的 alpha 值
     */
    public void initAlphaValues() {
        // applyGradient uses these values in pairs as the start and end alpha: dimAlpha with
        // shadowAlpha when FeatureUtils2 reports support, and normalAlpha with focusAlpha
        // otherwise.
        dimAlpha = 0.2f;
        shadowAlpha = 0.6f;
        normalAlpha = 0.4f;
        focusAlpha = 0.4f;
    }


    @Override
    public void updateBlurColor(View borderView, int color, int blurWidth, int blurHeight, float cornerRadius) {
        // A missing view or a zero size returns before glassInfo is touched, so stop 3 keeps the
        // colour from the previous call.
        if (borderView == null || blurWidth <= 0 || blurHeight <= 0) {
            return;
        }
        //蒙版滤镜参数
        int[] rgb = splitColorChannels(color);
        // This writes into the shared stop 3, so the colour stays in glassInfo and
        // updateBorderColor sees it too.
        glassInfo.stops.get(3).setRgb(rgb);
        // Apart from maskParam5, these are the list's own objects, so the alpha written to
        // maskParam4 below stays in glassInfo stop 3 after this method returns.
        ColorSpec maskParam1 = glassInfo.stops.get(0);
        ColorSpec maskParam2 = glassInfo.stops.get(1);
        ColorSpec maskParam3 = glassInfo.stops.get(2);
        ColorSpec maskParam4 = glassInfo.stops.get(3);
        // maskParam5 is a new stop with blend type 9 that copies stop 3's colour and alpha, so
        // changing it leaves glassInfo alone.
        ColorSpec maskParam5 = new ColorSpec(9, glassInfo.stops.get(3).getRgb(), glassInfo.stops.get(3).getAlpha());
        ColorSpec maskParam6 = glassInfo.stops.get(4);

        // 根据 uiMode 设置 alpha 值
        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            maskParam4.setAlpha(0.99f);
            maskParam5.setAlpha(0.0f);
        } else {
            maskParam4.setAlpha(0.0f);
            maskParam5.setAlpha(0.99f);
        }
        // The three primary palettes differ only in the first argument (0.008, 0.02, 0.04). The
        // three secondary palettes are built from identical inputs. The pairs are used for STRONG,
        // MEDIUM and WEAK respectively, and light and dark share the same pair at each strength.
        MaterialParams finalOutlineParam1 = PaletteBuilder.buildScaledPalette(0.008f, glassInfo, maskParam1, maskParam2, maskParam3);
        MaterialParams finalOutlineParam2 = PaletteBuilder.buildPalette(glassInfo, maskParam4, maskParam5, maskParam6);

        MaterialParams finalOutlineParam3 = PaletteBuilder.buildScaledPalette(0.02f, glassInfo, maskParam1, maskParam2, maskParam3);
        MaterialParams finalOutlineParam4 = PaletteBuilder.buildPalette(glassInfo, maskParam4, maskParam5, maskParam6);

        MaterialParams finalOutlineParam5 = PaletteBuilder.buildScaledPalette(0.04f, glassInfo, maskParam1, maskParam2, maskParam3);
        MaterialParams finalOutlineParam6 = PaletteBuilder.buildPalette(glassInfo, maskParam4, maskParam5, maskParam6);
        // The long log string is built only when debug logging is on, so release paths pay nothing
        // for it.
        if (LogUtils.debugEnabled) {
            LogUtils.info("CapsuleMaterialHelper", "onInitRoundRectGlassEffectView params: blurValue=" + glassInfo.strength
                    + ", saturation=" + glassInfo.radius + ", finalOpacity=" + glassInfo.opacity + ", finalFusion=" + glassInfo.blendMode + ", mCurrentUiMode=" + uiMode
                    + "\n, maskParam1=[color={" + maskParam1.getRgb()[0] + "," + maskParam1.getRgb()[1] + "," + maskParam1.getRgb()[2] + "}, opacity=" + maskParam1.getAlpha() + ", filterType=" + maskParam1.getBlendType()
                    + "]\n, maskParam2=[color={" + maskParam2.getRgb()[0] + "," + maskParam2.getRgb()[1] + "," + maskParam2.getRgb()[2] + "}, opacity=" + maskParam2.getAlpha() + ", filterType=" + maskParam2.getBlendType()
                    + "]\n, maskParam3=[color={" + maskParam3.getRgb()[0] + "," + maskParam3.getRgb()[1] + "," + maskParam3.getRgb()[2] + "}, opacity=" + maskParam3.getAlpha() + ", filterType=" + maskParam3.getBlendType()
                    + "]\n, maskParam4=[color={" + maskParam4.getRgb()[0] + "," + maskParam4.getRgb()[1] + "," + maskParam4.getRgb()[2] + "}, opacity=" + maskParam4.getAlpha() + ", filterType=" + maskParam4.getBlendType()
                    + "]\n, maskParam5=[color={" + maskParam5.getRgb()[0] + "," + maskParam5.getRgb()[1] + "," + maskParam5.getRgb()[2] + "}, opacity=" + maskParam5.getAlpha() + ", filterType=" + maskParam5.getBlendType()
                    + "]\n, maskParam6=[color={" + maskParam6.getRgb()[0] + "," + maskParam6.getRgb()[1] + "," + maskParam6.getRgb()[2] + "}, opacity=" + maskParam6.getAlpha() + ", filterType=" + maskParam6.getBlendType() + "]");
        }

        borderView.setBackgroundColor(Color.TRANSPARENT);
        // The chain is laid out in groups, each opened by withComboKey, one group per ui-mode and
        // glass-setting combination, six in all. STRONG and MEDIUM take their refraction from
        // getGlassRadius and getGlassDepth, while both WEAK groups use a fixed 0 and 60.
        GlassEffectConfig config = new GlassEffectConfig.Builder()
                .withBlurEnabled(false)
                .withShadowFlag(0)
                .withRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                .withShadowType(4)
                .withGlowStyle(0)

                // 订阅场景变化
                .withPalette(new Material.SceneListener() {
                    // This listener and the error listener below only log, and only when debug
                    // logging is on, so scene changes and errors have no other effect here.
                    @Override
                    public void onSceneChanged(Scene2 scene, Scene2 scene1) {
                        if (LogUtils.debugEnabled) {
                            LogUtils.debug("CapsuleMaterialHelper", " onSceneChanged scene:" + scene.toString() + " scene1:" + scene1.toString());
                        }
                    }
                })
                .withColorScheme(new Material.ErrorListener() {
                    @Override
                    public void onError(View view, String s, Throwable throwable) {
                        if (LogUtils.debugEnabled) {
                            LogUtils.debug("CapsuleMaterialHelper", " onError s:" + s);
                        }
                    }
                })
                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG)
                .withStyleAndModeOff(0, 1)
                .withRefraction(getGlassRadius(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG, 409), getGlassDepth(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG, 409))
                .withPrimaryTint(finalOutlineParam1)
                .withSecondaryTint(finalOutlineParam2)

                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG)
                .withStyleAndModeOff(0, 1)
                .withRefraction(getGlassRadius(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG, 411), getGlassDepth(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG, 411))
                .withPrimaryTint(finalOutlineParam1)
                .withSecondaryTint(finalOutlineParam2)

                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM)
                .withStyleAndModeOff(0, 1)
                .withRefraction(getGlassRadius(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM, 410), getGlassDepth(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM, 410))
                .withPrimaryTint(finalOutlineParam3)
                .withSecondaryTint(finalOutlineParam4)
                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM)
                .withStyleAndModeOff(0, 1)
                .withRefraction(getGlassRadius(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM, 412), getGlassDepth(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM, 412))
                .withPrimaryTint(finalOutlineParam3)
                .withSecondaryTint(finalOutlineParam4)

                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.WEAK)
                .withStyleAndModeOff(0, 1)
                .withRefraction(0.0f, 60.0f)
                .withPrimaryTint(finalOutlineParam5)
                .withSecondaryTint(finalOutlineParam6)
                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.WEAK)
                .withStyleAndModeOff(0, 1)
                .withRefraction(0.0f, 60.0f)
                .withPrimaryTint(finalOutlineParam5)
                .withSecondaryTint(finalOutlineParam6)
                .build();

        // The delegate is created once, bound to the first borderView it sees. Later calls only
        // replace its config, so a different view passed later still leaves the effect attached to
        // the first one.
        if (glassEffect == null) {
            glassEffect = new GlassEffectDelegate(borderView, config, new GlassCallback() {
                @Override
                public void isGlassSuccess(boolean isGlassSuccess) {
                    if (LogUtils.debugEnabled) {
                        LogUtils.debug("CapsuleMaterialHelper", "setGlassSuccess");
                    }
                }
            });
        } else {
            glassEffect.setConfig(config);
        }
        // These are invoked by name with explicit boolean parameter types. Here they run every
        // time, whereas updateBorderColor sets them only when AiosUtils reports enabled.
        CanvasUtils.invokeWithTypes(borderView, "setMaterialDrawOnHwUnderlay", new Class[]{boolean.class}, new Object[]{true});
        CanvasUtils.invokeWithTypes(borderView, "setMaterialDrawFullContentOnHwUnderlay", new Class[]{boolean.class}, new Object[]{true});
    }

    @Override
    public void updateBlurShadow(View borderView, float cornerRadius, int os, int pixel, int cp, float borderWidth, float boost, float density) {
        // The shadow is applied only while pressed; otherwise nothing changes, and borderHelper is
        // not replaced.
        if (!pressed) {
            return;
        }
        // pixel and cp serve as width and height; for example 200 by 80 gives a transform centre
        // of (100, 40).
        float mViewWidth = pixel;
        float mViewHeight = cp;
        float mCenterX = mViewWidth / 2.0f;
        float mCenterY = mViewHeight / 2.0f;
        if (LogUtils.debugEnabled) {
            LogUtils.log("radius----" + DensityUtils2.convert(context, cornerRadius) + "----offsetX-----" + DensityUtils2.convert(context, boost) + "----offsetY-----" + DensityUtils2.convert(context, borderWidth));
        }
        borderView.setBackgroundColor(Color.TRANSPARENT);
        // The assignment stores the builder in borderHelper, which lets applyGradient and
        // updateMaskOffset act after this call.
        ShadowEffectDelegate motionEffect = (borderHelper = ViewEffectBuilder.create(borderView)).getMotionEffect();
        motionEffect.addShadow();
        motionEffect.setTransform(mCenterX, mCenterY, mViewWidth, mViewHeight, density);
        float finalElevation;
        float finalSpread;
        float finalRadius;
        float finalOffsetX;
        float finalOffsetY;
        // Each field is paired with its own default of the shadow delegate, so keep the pairs aligned
        // when editing.
        finalElevation = pickDpOrDefault(alphaLight, app.tornevan.ShadowEffectDelegate.defaultSpread);
        finalSpread = pickDpOrDefault(alphaDark, app.tornevan.ShadowEffectDelegate.defaultBlurRadius);
        finalRadius = pickDpOrDefault(alphaMedium, app.tornevan.ShadowEffectDelegate.defaultRange);
        finalOffsetX = pickDpOrDefault(alphaStrong, app.tornevan.ShadowEffectDelegate.defaultOffsetX);
        finalOffsetY = pickDpOrDefault(alphaWeak, app.tornevan.ShadowEffectDelegate.defaultOffsetY);
        motionEffect.setElevation(finalElevation);
        motionEffect.setSpread(finalSpread);
        motionEffect.setRadius(finalRadius);
        motionEffect.setOffsetX(finalOffsetX);
        motionEffect.setOffsetY(finalOffsetY);
        // In the non-strong style, the primary shadow colour comes from os. Alpha falls back to
        // 0.4 with UI_MODE_NIGHT_NO and 0.3 in every other mode. The strong style uses the
        // delegate's default colours and alpha in every mode.
        if (!isStrongStyle()) {
            motionEffect.setShadowOffset(os, app.tornevan.ShadowEffectDelegate.defaultSecondaryColor);
            if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                motionEffect.setAlpha(pickAlpha(lightAlpha, 0.4f));
            } else {
                motionEffect.setAlpha(pickAlpha(darkAlpha, 0.3f));
            }
        } else {
            motionEffect.setShadowOffset(app.tornevan.ShadowEffectDelegate.defaultColor, app.tornevan.ShadowEffectDelegate.defaultSecondaryColor);
            motionEffect.setAlpha(app.tornevan.ShadowEffectDelegate.defaultAlpha);
        }
        // The outline reads the view's size each time it is queried, not pixel and cp, and takes
        // the density argument as its corner radius.
        borderView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), density);
            }
        });
    }

    @Override
    public void updateBorderColor(View borderView, int os, int blurValue, int width, float mCornerRadius) {
        // Every failure in the body, including a stops list shorter than four, is caught and
        // logged only in debug builds. Calls made before the failure stay applied to the view.
        try {
            int[] rgb1 = splitColorChannels(os);
            //滤镜
            List<ColorSpec> stops = glassInfo.stops;
            stops.get(3).setRgb(rgb1);
            // This tests UI_MODE_NIGHT_YES, whereas updateBlurColor tests NIGHT_NO, so an
            // undefined night mode counts as light here (blend type 11) but dark there.
            if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                stops.get(3).setBlendType(9);
            } else {
                stops.get(3).setBlendType(11);
            }

            CanvasUtils.invoke(borderView, "setMaterial", 0, 1);
            // 同步圆角
            CanvasUtils.invoke(borderView, "setMaterialCornerRadius", mCornerRadius);
            // The material and filter parameters and the radii are all set before getShader is
            // read, so the shader handed to setVibrancyEffect is fetched only after every setter
            // has run.
            vibrancyHelper.applyMaterialParams(borderView, glassInfo);
            vibrancyHelper.setFilterParams(stops);
            // The same radius is used for all four corners, which gives a uniform capsule.
            float[] radii = {mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius};

            vibrancyHelper.setRadiusArrays(radii, blurValue, width);
            CanvasUtils.invoke(borderView, "setVibrancyEffect", vibrancyHelper.getShader(), 1);
            if (AiosUtils.isEnabled(context)) {
                CanvasUtils.invokeWithTypes(borderView, "setMaterialDrawOnHwUnderlay", new Class[]{boolean.class}, new Object[]{true});
                CanvasUtils.invokeWithTypes(borderView, "setMaterialDrawFullContentOnHwUnderlay", new Class[]{boolean.class}, new Object[]{true});
            }
        } catch (Exception e) {
            if (LogUtils.debugEnabled) {
                LogUtils.debug("CapsuleMaterialHelper", "serBackGroundBlur error" + e.getMessage());
            }
        }
    }


    /**
     * 设置渐变色
     */
    public void applyGradient(View borderView, int os) {
        // This is a no-op until borderHelper exists. Both colour stops use os, so only alpha
        // changes along the curve: for example 0.2 at position 0 rising to 0.6 at 1 when the
        // feature is supported, and a flat 0.4 otherwise.
        if (borderHelper != null) {
            int[] colors = new int[]{os, os};
            float[] alphaCaps;
            if (FeatureUtils2.isSupported(context)) {
                alphaCaps = new float[]{dimAlpha, shadowAlpha};
            } else {
                alphaCaps = new float[]{normalAlpha, focusAlpha};
            }
            float[] stops = new float[]{0f, 1f};
            borderHelper.setFilterCurve(borderView.getId(), colors, alphaCaps, stops);
        }
    }

    @Override
    public void updateBorderShadow(View borderView, float blurRadius, int blurColor, int width, int height, float offsetY, float offsetX, float cornerRadius) {
        // Each call replaces borderHelper with a new builder, so effects set through the previous
        // one are no longer reachable from here.
        borderHelper = ViewEffectBuilder.create(borderView)
                .setEffectDrawOrder(4, 0)
                .unmute();
        // The effect centre is the view centre shifted by the offsets; for example width 120 and
        // offsetX 4 give centerX 64. The same point is passed as both centre pairs.
        float center = width / 2f;
        float centerX = center + offsetX;
        float center2 = height / 2f;
        float centerY = center2 + offsetY;
        borderHelper.setTransform(
                borderView.getId(),
                width, height,
                centerX, centerY,
                centerX, centerY,
                cornerRadius, cornerRadius
        );
        borderHelper.setFilterValue(borderView.getId(), blurRadius);
        // Filter mode 0 is set only when focusable; otherwise the mode is left as it was.
        if (focusable) {
            borderHelper.setFilterMode(borderView.getId(), 0);
        }
        // 设置渐变曲线
        applyGradient(borderView, blurColor);
        // setEffectScene runs only while pressed, after the transform, value and gradient are
        // already in place.
        if (pressed) {
            borderHelper.setEffectScene(borderView.getId());
        }
    }

    /**
     * The capsule's shadow from its blur radii (across, along, and the top corner), its offset, the
     * capsule's size and the shadow colour's alpha (0-255, black).
     */
    public void applyFabShadow(View view, float blurRadiusX, float blurRadiusY, float blurRadiusTop, int offsetY,
                               int width, int height, int offsetX, int colorAlpha) {
        if (view == null || width <= 0 || height <= 0) {
            return;
        }
        // Alpha is clamped to 0 to 255 and shifted into the top byte of an otherwise black colour:
        // 128 gives 0x80000000, 300 gives 0xFF000000 and -5 gives 0. The larger blur radius
        // becomes the shadow blur, and blurRadiusTop becomes the corner radius.
        int shadowColor = Math.max(0, Math.min(255, colorAlpha)) << 24;
        updateBorderShadow(view, Math.max(blurRadiusX, blurRadiusY), shadowColor, width, height, offsetY, offsetX, blurRadiusTop);
    }

    public void setupRipple(View borderView, int mElevation) {
        // The controller is created at most once, and only for a non-null view with a positive
        // elevation. It starts suppressed, and the elevation value is used as its corner radius.
        if (rippleHelper == null && borderView != null && mElevation > 0) {
            AnimationStyle animationStyle = new AnimationStyle.AnimationStyleBuilder()
                    .setInterpolatorType(2)
                    .setFillMode(10002)
                    .setLoop(false)
                    .build();
            rippleHelper = new ChildLiquidController(borderView, animationStyle);
            rippleHelper.setSuppressed(true);
            rippleHelper.setCornerRadius(mElevation);
        }
    }

    public void updateMaskOffset(View borderView, float mCornerRadius, float mElevation, float mRadius, float hoverOpacity, float pressOpacity, float cornerRadius, float blurRadius, float i) {
        // Does nothing until borderHelper exists. The last two colour-matrix arguments are
        // derived; for example pressOpacity 0.6 with blurRadius 0.1 gives 0.4.
        if (borderHelper != null) {
            borderHelper.setFilterValue(borderView.getId(), hoverOpacity);
            borderHelper.setColorMatrix(borderView.getId(), mCornerRadius, mElevation, mRadius, pressOpacity / 2.0f + blurRadius, cornerRadius / 2.0f + i);
        }
    }

    /**
     * The border light is configured in full on a new builder stored in blurHelper. Each
     * setStrokeColors call is followed by the same trail-stroke parameters, so STRONG_OR_MEDIUM
     * and WEAK look alike.
     */
    @Override
    public void applyBlurAlpha(View borderView, float mCornerRadius) {
        (blurHelper = ViewEffectBuilder.create(borderView))
                .getPaintEffect()
                .setBorderLightVersion(2)
                .attachBorderLight()
                .setTrailStrokeClipped(true)
                .setBorderLightShapeTypeWithFlags(2, false, false)
                .setBorderLightG2Style(false)
                .setBorderLightRectRadius(mCornerRadius)
                .enableVibrancyWithSide(true, 1, 1)
                .setBorderLightStrokeMode(false)
                .setTrailStrokeWidth(1)
                .setStrokeColors(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.STRONG_OR_MEDIUM)
                .setTrailStrokeParams(strokeWidth4, blurRadius1, blurRadius2, blurRadius3, strokeWidth3, clipPathMethod, matrix)
                .setStrokeColors(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.WEAK)
                .setTrailStrokeParams(strokeWidth4, blurRadius1, blurRadius2, blurRadius3, strokeWidth3, clipPathMethod, matrix)
                .setBorderLightRadius(360 * blurRadius2)
                .resetTrailStroke();
    }

    @Override
    public void applyBorderAlpha(View borderView, float mRadius) {
        // This replaces blurHelper, so a border light set up earlier by applyBlurAlpha is no
        // longer held here. The overlay reads hovered as it is at call time.
        blurHelper = ViewEffectBuilder.create(borderView)
                .clearTransform()
                .resetShader()
                .setBounds(2, 2, 2, 0)
                .setPaintStrokeWidth(mRadius)
                .setPaintAntiAlias(true)
                .setOverlay(hovered, 1);
    }

}
