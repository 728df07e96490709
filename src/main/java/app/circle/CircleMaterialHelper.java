/*
 * Sets up glass and material effects for a circular button view, on top of the hooks inherited
 * from AbsFabButtonHelper. The constructor captures the night-mode bits and builds a five-entry
 * stop list in glassInfo. The background methods recolour entry 3 of that list and push it into a
 * shader or a glass config, and the border and shadow methods rebuild effects through
 * ViewEffectBuilder. Both border methods replace borderHelper on each call, and applyGradient and
 * updateCircleShape act on whichever builder was assigned last. They do nothing before
 * borderHelper exists, and both background methods need the stop list that initMaterialParams
 * builds.
 */
package app.circle;

import app.solmevik.AnimationStyle;
import app.lighteffect2.ShadowEffectDelegate;
import liquid.ChildLiquidController;
import app.shader.BlurMultiFilterShader;
import app.shader.ColorSpec;
import app.shader.MaterialConfig;
import app.shader.PaletteBuilder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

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

/// @brief 圆形 Material 帮手类
public class CircleMaterialHelper extends AbsFabButtonHelper {

    /**
     * Copied once, when the class loads, from GlassPreset.STANDARD, so the names don't match the
     * source fields: strokeWidth4 holds shapeType, blurRadius1 to blurRadius3 hold the refraction
     * intensity, offset and range, strokeWidth3 holds edgeSmoothness and clipPathMethod holds
     * blurRadius. applyBlurAlpha passes them to setTrailStrokeParams in exactly this order.
     */
    public static final int strokeWidth4 = GlassPreset.STANDARD.shapeType;
    public static final float blurRadius1 = GlassPreset.STANDARD.refractionIntensity;
    public static final float blurRadius2 = GlassPreset.STANDARD.refractionOffset;
    public static final float blurRadius3 = GlassPreset.STANDARD.refractionRange;
    public static final float strokeWidth3 = GlassPreset.STANDARD.edgeSmoothness;
    public static final int clipPathMethod = GlassPreset.STANDARD.blurRadius;

    /**
     * Holds the preset's tintAlpha and is the last argument to both setTrailStrokeParams calls.
     */
    public static final float matrix = GlassPreset.STANDARD.tintAlpha;

    public CircleMaterialHelper(Context context) {
        super(context);
        if (context != null) {
            // Only the night bits of uiMode are kept, so later comparisons against
            // UI_MODE_NIGHT_YES and UI_MODE_NIGHT_NO work. If the context is null, uiMode
            // keeps its inherited value.
            uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }
        // Runs before initDefaultValues and before any update method can run, so glassInfo.stops
        // and vibrancyHelper exist before the background methods index into the list.
        initMaterialParams();
        initDefaultValues();
    }

    /// @brief 刷新光弧
    @Override
    public void updateBorderBounds(View view, float radius, int bgColor, int borderWidth, float offsetY, float offsetX) {
        // 初始化配置帮助类
        float circleBorderHeight = borderWidth;
        // A new builder is created on every call and replaces borderHelper, so applyGradient and
        // updateCircleShape act on the latest one.
        borderHelper = ViewEffectBuilder.create(view).setEffectDrawOrder(4, 0).unmute();
        // Width and height are both the border width, the third value is 0.35 of it, and the
        // centre is half the view width plus offsetX and half the border plus offsetY. For
        // example, a border of 100, a view width of 120 and zero offsets give (100, 100, 35, 60,
        // 50).
        borderHelper.setFilterParams(view.getId(), circleBorderHeight, circleBorderHeight, circleBorderHeight * 0.7f / 2, view.getWidth() / 2f + offsetX, circleBorderHeight / 2 + offsetY);
        borderHelper.setFilterValue(view.getId(), radius);
        // focusable and pressed are state inherited from the superclass; only their true branches
        // add the mode and scene calls.
        if (focusable) {
            borderHelper.setFilterMode(view.getId(), 0);
        }
        // 设置边界样式
        applyGradient(view, bgColor);

        // The scene is set after applyGradient, so the gradient is already on the fresh builder
        // when the scene is applied.
        if (pressed) {
            borderHelper.setEffectScene(view.getId());
        }
    }

    /// @brief 绘制液体波纹
    public void initLiquidRipple(View view, int touchX) {
        // Creates the ripple controller lazily, at most once, and only when touchX is greater than
        // 0. A touchX of 0 is skipped, and once rippleHelper exists, later calls with another
        // touchX change nothing.
        if (rippleHelper == null && view != null && touchX > 0) { // 初始化液体波纹
            AnimationStyle animationStyle = new AnimationStyle.AnimationStyleBuilder().setInterpolatorType(2).
                    setFillMode(10002).setLoop(false).build();
            rippleHelper = new ChildLiquidController(view, animationStyle);
            // Auto start is off, so this method only prepares the controller and doesn't start the
            // ripple.
            rippleHelper.setAutoStart(false);
            rippleHelper.setTouchX(touchX);
        }
    }

    /// @brief 初始化Material参数
    public void initMaterialParams() {
        // Each call replaces glassInfo with a fresh config, which drops any colour and alpha that
        // the update methods wrote into the previous stop list.
        glassInfo = new MaterialConfig();
        List<ColorSpec> stopList = new ArrayList<>();
        // The order of the five stops matters: both background methods read them by index 0 to 4,
        // and index 3 is the one they recolour with the background.
        stopList.add(new ColorSpec(6, new int[]{153, 153, 153}, 0.99f));
        stopList.add(new ColorSpec(13, new int[]{255, 255, 255}, 0.99f));
        stopList.add(new ColorSpec(0, new int[]{255, 255, 255}, 0.5f));
        stopList.add(new ColorSpec(11, new int[]{0, 122, 255}, 0.99f));
        stopList.add(new ColorSpec(4, new int[]{255, 255, 255}, 0.1f));
        glassInfo.stops = stopList;

        vibrancyHelper = new BlurMultiFilterShader(context);
    }

    /// @brief 初始化默认属性值
    public void initDefaultValues() {
        // applyGradient uses dimAlpha and shadowAlpha when FeatureUtils2 reports support, and
        // normalAlpha and focusAlpha otherwise.
        dimAlpha = 0.2f;
        shadowAlpha = 0.6f;
        normalAlpha = 0.7f;
        focusAlpha = 1f;
    }

    /// @brief 设置边界样式
    public void applyGradient(View view, int color) {
        // Nothing happens until updateBorderBounds has created borderHelper.
        if (borderHelper != null) {
            // Both ends of the gradient have the same colour, so only the alpha changes from
            // position 0 to 1: from 0.2 to 0.6 when the feature is supported, and from 0.7 to 1
            // when it isn't.
            int[] mColorList = new int[]{color, color};
            float[] mAlphaList = FeatureUtils2.isSupported(context) ? new float[]{dimAlpha, shadowAlpha} : new float[]{normalAlpha, focusAlpha};
            float[] mPositionList = new float[]{0, 1f};
            borderHelper.setFilterCurve(view.getId(), mColorList, mAlphaList, mPositionList);
        }
    }


    /// @brief 不透明度变化
    public void updateCircleShape(View view, float scaleXY, float radius, float requestSize, float offsetX, float offsetY) {
        if (borderHelper != null) {
            // Does nothing until a border method has created borderHelper.
            borderHelper.setFilterValue(view.getId(), radius);
            // The same scale is used on all three axes, about a pivot at the centre of the
            // requested size. For example, requestSize 56 with offsets 4 and 8 gives a pivot of
            // (32, 36).
            borderHelper.setColorMatrix(view.getId(), scaleXY, scaleXY, scaleXY, offsetX + requestSize / 2f, offsetY + requestSize / 2f);
        }
    }

    @Override
    public void applyBorderAlpha(View view, float alpha) {
        // Replaces blurHelper with a fresh builder that clears its transform and shader and sets
        // an overlay from the current hovered flag.
        blurHelper = ViewEffectBuilder.create(view)
                .clearTransform().resetShader()
                .setBounds(1, 2, 2, 0).setPaintAntiAlias(true).setOverlay(this.hovered, 1);
    }

    @Override
    public void applyBlurAlpha(View view, float radius) {
        // Replaces blurHelper and configures its border light. Stroke colours and trail params are
        // set twice: first for the strong-or-medium glass setting, then for the weak one, both
        // times with the same preset constants. The border light radius is refractionOffset
        // multiplied by 360.
        blurHelper = ViewEffectBuilder.create(view);
        blurHelper.getPaintEffect()
                .setBorderLightVersion(2)
                .attachBorderLight()
                .setTrailStrokeClipped(true)
                .setTrailStrokeWidth(1)
                .setBorderLightShapeTypeWithFlags(1, true, false)
                .setBorderLightG2Style(false)
                .setBorderLightRectRadius(radius)
                .enableVibrancyWithSide(true, 1, 1)
                .setBorderLightStrokeMode(false)
                .setStrokeColors(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.STRONG_OR_MEDIUM)
                .setTrailStrokeParams(strokeWidth4, blurRadius1, blurRadius2, blurRadius3, strokeWidth3, clipPathMethod, matrix)
                .setStrokeColors(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.WEAK)
                .setTrailStrokeParams(strokeWidth4, blurRadius1, blurRadius2, blurRadius3, strokeWidth3, clipPathMethod, matrix)
                .setBorderLightRadius(blurRadius2 * 360)
                .resetTrailStroke();
    }

    /// @brief 更新背景Material
    @Override
    public void updateBorderBackground(View view, int bgColor, int circleBorderHeight, Drawable backgroundDrawable) {
        // If any exception is thrown along the material path, the catch block falls back to
        // backgroundDrawable. Reflective calls made before the failure are not undone.
        try {
            List<ColorSpec> stopArray = this.glassInfo.stops;
            // 设置背景色
            int[] backGroundColor = splitColorChannels(bgColor);
            // Writes the background RGB into the shared stop in place. Its blend type is 9 only
            // when uiMode is night-yes, and 11 in every other case, including an undefined night
            // mode.
            stopArray.get(3).setRgb(backGroundColor);
            if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                stopArray.get(3).setBlendType(9);
            } else {
                stopArray.get(3).setBlendType(11);
            }
            // 给圆角赋值
            float finalBackRadius = circleBorderHeight / 2f;
            // 绘制Material
            CanvasUtils.invoke(view, "setMaterial", 0, 1);
            // The corner radius is half the height, computed as a float; a height of 56 gives 28.
            CanvasUtils.invoke(view, "setMaterialCornerRadius", finalBackRadius);
            // Pushes the whole config, then the stop list, then the radius together with the
            // square size, and only after that reads the shader for setVibrancyEffect.
            vibrancyHelper.applyMaterialParams(view, glassInfo);
            vibrancyHelper.setFilterParams(stopArray);
            vibrancyHelper.setRadiusSize(finalBackRadius, circleBorderHeight, circleBorderHeight);
            CanvasUtils.invoke(view, "setVibrancyEffect", vibrancyHelper.getShader(), 1);
            // The underlay flags are set here only when AiosUtils is enabled, while
            // updateBlurBackground always sets them.
            if (AiosUtils.isEnabled(context)) {
                CanvasUtils.invokeWithTypes(view, "setMaterialDrawOnHwUnderlay", new Class[]{boolean.class}, new Object[]{true});
                CanvasUtils.invokeWithTypes(view, "setMaterialDrawFullContentOnHwUnderlay", new Class[]{boolean.class}, new Object[]{true});
            }
        } catch (Exception e) {
            if (LogUtils.DEBUG) {
                LogUtils.log("CircleMaterialHelper", "serBackGroundBlur error" + e.getMessage());
            }
            // The fallback drawable is applied only when an exception is caught.
            view.setBackground(backgroundDrawable);
        }
    }

    /// @brief 更新背景模糊
    @Override
    public void updateBlurBackground(View view, int bgColor, int borderWidth, Drawable backgroundDrawable) {
        // A null view or a non-positive width returns before any shared stop is changed.
        if (view == null || borderWidth <= 0) {
            return;
        }
        // 设置背景色
        int[] backGroundColor = splitColorChannels(bgColor);
        List<ColorSpec> stopArray = this.glassInfo.stops;
        // Changes the shared stop list in place, so the RGB and the alphas set below stay in
        // glassInfo and carry over into later calls, including updateBorderBackground.
        stopArray.get(3).setRgb(backGroundColor);

        ColorSpec mask1 = stopArray.get(0);
        ColorSpec mask2 = stopArray.get(1);
        ColorSpec mask3 = stopArray.get(2);
        ColorSpec mask4 = stopArray.get(3);
        // mask5 is a new spec built from stop 3's colour and alpha with blend type 9. It is not
        // added to the stop list.
        ColorSpec mask5 = new ColorSpec(9, stopArray.get(3).getRgb(), stopArray.get(3).getAlpha());
        ColorSpec mask6 = stopArray.get(4);

        // Light mode shows mask4 and hides mask5; night-yes and undefined modes do the reverse.
        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            mask4.setAlpha(0.99f);
            mask5.setAlpha(0f);
        } else {
            mask4.setAlpha(0f);
            mask5.setAlpha(0.99f);
        }

        // Each pair is built from the same masks. The first palette of a pair is scaled by 0.008,
        // 0.02 or 0.04; the second is built with identical unscaled inputs. The strong, medium and
        // weak blocks use pairs 1-2, 3-4 and 5-6.
        MaterialParams materialParams1 = PaletteBuilder.buildScaledPalette(0.008f, this.glassInfo, mask1, mask2, mask3);
        MaterialParams materialParams2 = PaletteBuilder.buildPalette(this.glassInfo, mask4, mask5, mask6);
        MaterialParams materialParams3 = PaletteBuilder.buildScaledPalette(0.02f, this.glassInfo, mask1, mask2, mask3);
        MaterialParams materialParams4 = PaletteBuilder.buildPalette(this.glassInfo, mask4, mask5, mask6);
        MaterialParams materialParams5 = PaletteBuilder.buildScaledPalette(0.04f, this.glassInfo, mask1, mask2, mask3);
        MaterialParams materialParams6 = PaletteBuilder.buildPalette(this.glassInfo, mask4, mask5, mask6);

        if (LogUtils.DEBUG) {
            LogUtils.log("CircleMaterialHelper", "onInitCircleGlassEffectView params: "
                    + "blurValue=" + glassInfo.strength
                    + ", saturation=" + glassInfo.radius
                    + ", finalOpacity=" + glassInfo.opacity
                    + ", finalFusion=" + glassInfo.blendMode
                    + ", uiMode=" + uiMode + "\n"

                    + ", maskParam1=[color={" + mask1.getRgb()[0] + "," + mask1.getRgb()[1] + "," + mask1.getRgb()[2] + "}, "
                    + "opacity=" + mask1.getAlpha() + ", filterType=" + mask1.getBlendType() + "]\n"

                    + ", maskParam2=[color={" + mask2.getRgb()[0] + "," + mask2.getRgb()[1] + "," + mask2.getRgb()[2] + "}, "
                    + "opacity=" + mask2.getAlpha() + ", filterType=" + mask2.getBlendType() + "]\n"

                    + ", maskParam3=[color={" + mask3.getRgb()[0] + "," + mask3.getRgb()[1] + "," + mask3.getRgb()[2] + "}, "
                    + "opacity=" + mask3.getAlpha() + ", filterType=" + mask3.getBlendType() + "]\n"

                    + ", maskParam4=[color={" + mask4.getRgb()[0] + "," + mask4.getRgb()[1] + "," + mask4.getRgb()[2] + "}, "
                    + "opacity=" + mask4.getAlpha() + ", filterType=" + mask4.getBlendType() + "]\n"

                    + ", maskParam5=[color={" + mask5.getRgb()[0] + "," + mask5.getRgb()[1] + "," + mask5.getRgb()[2] + "}, "
                    + "opacity=" + mask5.getAlpha() + ", filterType=" + mask5.getBlendType() + "]\n"

                    + ", maskParam6=[color={" + mask6.getRgb()[0] + "," + mask6.getRgb()[1] + "," + mask6.getRgb()[2] + "}, "
                    + "opacity=" + mask6.getAlpha() + ", filterType=" + mask6.getBlendType() + "]");
        }

        // Clears the view's own background before the glass effect is configured.
        view.setBackgroundColor(Color.TRANSPARENT);

        // The config holds six blocks, one for each UI mode and glass setting; light and dark get
        // the same tints for a given setting. The strong and medium blocks take their corner
        // values from getGlassRadius and getGlassDepth with a separate code per block, and the
        // weak blocks use fixed values of 0 and 60.
        GlassEffectConfig fabConfig = (new GlassEffectConfig.Builder())
                .withBlurEnabled(false)
                .withShadowFlag(0)
                .withUniformRadius(borderWidth / 2f)
                .withShadowLevel(4)
                .withStyle(0)

                .withPalette(new Material.SceneListener() {
                    // Only logs the scene change, and only in debug builds.
                    @Override
                    public void onSceneChanged(Scene2 scene, Scene2 scene1) {
                        if (LogUtils.DEBUG) {
                            LogUtils.log("CircleMaterialHelper", " onSceneChanged scene:" + scene.toString() + " scene1:" + scene1.toString());
                        }
                    }
                })

                .withColorScheme(new Material.ErrorListener() {
                    // Only logs the error message, and only in debug builds.
                    @Override
                    public void onError(View view, String s, Throwable throwable) {
                        if (LogUtils.DEBUG) {
                            LogUtils.log("CircleMaterialHelper", " onError s:" + s);
                        }
                    }
                })

                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG)
                .withStyleAndModeOff(0, 1)
                .withCorner(getGlassRadius(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG, 409), getGlassDepth(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG, 409))
                .withPrimaryTint(materialParams1)
                .withSecondaryTint(materialParams2)

                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG)
                .withStyleAndModeOff(0, 1)
                .withCorner(getGlassRadius(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG, 411), getGlassDepth(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG, 411))
                .withPrimaryTint(materialParams1)
                .withSecondaryTint(materialParams2)

                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM)
                .withStyleAndModeOff(0, 1)
                .withCorner(getGlassRadius(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM, 410), getGlassDepth(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM, 410))
                .withPrimaryTint(materialParams3)
                .withSecondaryTint(materialParams4)

                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM)
                .withStyleAndModeOff(0, 1)
                .withCorner(getGlassRadius(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM, 412), getGlassDepth(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM, 412))
                .withPrimaryTint(materialParams3)
                .withSecondaryTint(materialParams4)

                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.WEAK)
                .withStyleAndModeOff(0, 1)
                .withCorner(0f, 60f)
                .withPrimaryTint(materialParams5)
                .withSecondaryTint(materialParams6)

                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.WEAK)
                .withStyleAndModeOff(0, 1)
                .withCorner(0f, 60f)
                .withPrimaryTint(materialParams5)
                .withSecondaryTint(materialParams6)
                .build();

        // The delegate is created once, with the first view, and reused. Later calls only swap its
        // config and don't pass it the new view.
        if (glassEffect == null) {
            glassEffect = new GlassEffectDelegate(view, fabConfig, new GlassCallback() {
                @Override
                public void isGlassSuccess(boolean isSuccess) {
                    if (LogUtils.DEBUG) {
                        LogUtils.log("CircleMaterialHelper", "setGlassSuccess");
                    }
                }
            });
        } else {
            glassEffect.setConfig(fabConfig);
        }

        // Set on every successful call, regardless of AiosUtils.
        CanvasUtils.invokeWithTypes(view, "setMaterialDrawOnHwUnderlay", new Class[]{boolean.class}, new Object[]{true});
        CanvasUtils.invokeWithTypes(view, "setMaterialDrawFullContentOnHwUnderlay", new Class[]{boolean.class}, new Object[]{true});
    }

    @Override
    public void updateBlurBounds(View view, float radius, int bgColor, int diameter, float offsetY, float offsetX) {
        // Only a pressed button gets a new shadow; otherwise the view and borderHelper are left
        // unchanged.
        if (!pressed) {
            return;
        }
        float circleSize = diameter;
        // The inset is half the diameter on both axes, with the full diameter as its size; a
        // diameter of 56 gives (28, 28, 56, 56).
        float azimuthAngle = circleSize / 2f;
        if (LogUtils.DEBUG) {
            LogUtils.print("radius----" + DensityUtils2.convert(context, radius) + "----offsetX-----" + DensityUtils2.convert(context, offsetX) + "----offsetY-----" + DensityUtils2.convert(context, offsetY));
        }
        view.setBackgroundColor(Color.TRANSPARENT);
        // Replaces borderHelper, so later applyGradient and updateCircleShape calls target this
        // shadow builder.
        borderHelper = ViewEffectBuilder.create(view);
        ShadowEffectDelegate shadowEffect = borderHelper.getMotionEffect();
        shadowEffect.addShadow();
        shadowEffect.setInset(azimuthAngle, azimuthAngle, circleSize, circleSize);

        // Each value comes from an inherited field or a default on
        // app.tornevan.ShadowEffectDelegate. Note the mapping below: setSpread receives the value
        // picked from alphaDark, and setRadius receives the one picked from alphaMedium.
        float shadowElevation = pickDpOrDefault(alphaLight, app.tornevan.ShadowEffectDelegate.defaultSpread);
        float shadowDensity = pickDpOrDefault(alphaDark, app.tornevan.ShadowEffectDelegate.defaultBlurRadius);
        float shadowSpread = pickDpOrDefault(alphaMedium, app.tornevan.ShadowEffectDelegate.defaultRange);
        float shadowOffsetX = pickDpOrDefault(alphaStrong, app.tornevan.ShadowEffectDelegate.defaultOffsetX);
        float shadowOffsetY = pickDpOrDefault(alphaWeak, app.tornevan.ShadowEffectDelegate.defaultOffsetY);
        shadowEffect.setElevation(shadowElevation);
        shadowEffect.setSpread(shadowDensity);
        shadowEffect.setRadius(shadowSpread);
        shadowEffect.setOffsetX((shadowOffsetX));
        shadowEffect.setOffsetY((shadowOffsetY));

        // The non-strong style tints the shadow with bgColor, and its alpha falls back to 0.4 in
        // light mode or 0.3 otherwise. The strong style uses fixed default colours and alpha.
        if (!isStrongStyle()) {
            shadowEffect.setShadowOffset(bgColor, app.tornevan.ShadowEffectDelegate.defaultSecondaryColor);
            if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                shadowEffect.setAlpha(pickAlpha(lightAlpha, 0.4f));
            } else {
                shadowEffect.setAlpha(pickAlpha(darkAlpha, 0.3f));
            }

        } else {
            shadowEffect.setShadowOffset(app.tornevan.ShadowEffectDelegate.defaultColor, app.tornevan.ShadowEffectDelegate.defaultSecondaryColor);
            shadowEffect.setAlpha(app.tornevan.ShadowEffectDelegate.defaultAlpha);
        }

        // A new provider is set on each pressed call, and the oval follows the view's size at the
        // time the outline is queried.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
    }
}
