/*
 * Gives one view a rounded clip and, when AiosUtils reports an AIOS ROM, optional glass, touch and
 * icon-blur effects. The constructor fixes the corner radius once and installs the clip outline.
 * startGlass and startIconBlur then create or refresh their effect objects, and dispatchTouch
 * forwards touch events to whichever effects exist. reset tears everything down. The start methods
 * reconfigure or replace an existing effect rather than adding a second one.
 */
package app.ui.shell;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import childliquid.ChildLiquidController;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;

import glass2.GlassCallback;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;

public class OutlineHelper {
    /**
     * Computed once at construction and shared by the clip outline and every glass corner radius.
     */
    public final int cornerRadius;
    /**
     * Created by the first startGlass call and reused afterwards; null again after releaseGlass.
     */
    public GlassEffectDelegate glassEffect;
    public LiquidDelegate iconBlurEffect;
    /**
     * Only blocks forwarding to touchHandler; the icon blur effect still receives events.
     */
    public boolean suspended;
    public final View targetView;
    /**
     * Only cancelled and cleared in reset.
     */
    public ValueAnimator animator;
    public boolean animating;

    public ChildLiquidController touchHandler;

    public OutlineHelper(View targetView) {
        this.targetView = targetView;
        // The radius must be set before setupOutline, because the provider reads it each time the
        // outline is requested.
        this.cornerRadius = computeCornerRadius(targetView.getContext());
        setupOutline(targetView);
    }

    /**
     * Off that ROM the radius is a fixed 100 dp converted to pixels. On it, a dimension resource
     * is chosen by the theme fillet level: level 0 picks one resource and any other level picks
     * the other.
     */
    public static int computeCornerRadius(Context context) {
        if (!AiosUtils.isAiosRom(context)) {
            return DensityUtils2.dp2pxBySystem(context, 100F);
        }

        int radiusResId = VThemeIconUtils.getThemeFilletLevel() == 0
                ? 2131167617
                : 2131167616;

        return context.getResources().getDimensionPixelSize(radiusResId);
    }

    public final void setupOutline(View view) {
        if (view == null) {
            return;
        }

        // The rounded rectangle is rebuilt from the view's current width and height on each
        // request, so the clip follows the view's size.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), cornerRadius);
            }
        });

        // Without clipping, the outline would only shape shadows and not the drawn content.
        view.setClipToOutline(true);
    }

    /**
     * Registers six combinations of light or dark mode with strong, medium or weak glass. The
     * calls after each withComboKey configure that key, so the order of the chain matters. Strong
     * and medium get their own style numbers and enabled parameter arrays, while weak goes through
     * withStyleAndModeOff. The light and dark arrays differ only in their last two values.
     */
    public final void applyGlassStyle(GlassEffectConfig.Builder builder) {
        float[] lightParams = {0.1F, 0.0F, 0.4F, 0.1F, 43.0F, 0.0F};
        float[] darkParams = {0.1F, 0.0F, 0.4F, 0.1F, 0.0F, 240.0F};

        builder
                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG)
                .withStyleAndMode(409, 1)
                .setComboEnabled(true)
                .setComboParams(lightParams)

                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG)
                .withStyleAndMode(411, 1)
                .setComboEnabled(true)
                .setComboParams(darkParams)

                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM)
                .withStyleAndMode(410, 1)
                .setComboEnabled(true)
                .setComboParams(lightParams)

                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM)
                .withStyleAndMode(412, 1)
                .setComboEnabled(true)
                .setComboParams(darkParams)

                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.WEAK)
                .withStyleAndModeOff(203, 1)
                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.WEAK)
                .withStyleAndModeOff(253, 1);
    }

    public void startGlass() {
        // No effect is built when there is no view or the ROM check fails.
        if (targetView == null || !AiosUtils.isAiosRom(targetView.getContext())) {
            return;
        }

        // Shared by the scene listener, the error listener and the delegate, so success and
        // failure are reported through one place.
        GlassCallback logger = new GlassCallback() {
            @Override
            public void isGlassSuccess(boolean success) {
                LogUtils.logD("SwitchBtnMatHelper", "isGlassSuccess: " + success);
            }
        };

        // Starts from a radius-based preset, then sets all four corners to the same radius.
        GlassEffectConfig.Builder builder = GlassEffectConfig.Builder
                .fromConfig(
                        GlassEffectConfig.createWithRadius(
                                cornerRadius, 0, true,
                                true, 51, 0, 0, null, null
                        )
                )
                .setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                .setOpacity(1.0f)
                .setBlurEnabled(true)
                .setRefractionEnabled(true)
                .setShadowEnabled(true)
                .setBlurLevel(0x4)
                .setHighlightEnabled(true)
                .setTouchEnabled(true)
                .setDebugEnabled(false)
                .withView(targetView)
                .setShapeType(0x3)
                .setSceneListener(new Material.SceneListener() {
                    @Override
                    public void onSceneChanged(Scene2 fromScene, Scene2 toScene) {
                        logger.isGlassSuccess(true);
                    }
                })
                .setErrorListener(new Material.ErrorListener() {
                    @Override
                    public void onError(View view, String msg, Throwable throwable) {
                        LogUtils.logD("SwitchBtnMatHelper", "Glass effect error: " + msg);
                        logger.isGlassSuccess(false);
                    }
                });

        // Must run before build so that the combo settings are part of the built config.
        applyGlassStyle(builder);

        builder.setPriority(0x1);
        GlassEffectConfig baseConfig = GlassEffectConfig.withInnerStrokeLight(builder.build(), 0x0);

        // A live delegate is reconfigured instead of replaced, so repeated calls keep a single
        // glass effect on the view.
        if (glassEffect != null) {
            glassEffect.setConfig(baseConfig);
        } else {
            glassEffect = new GlassEffectDelegate(targetView, baseConfig, logger);
        }
    }

    public void releaseGlass() {
        // Clearing the field makes the next startGlass build a fresh delegate.
        if (glassEffect != null) {
            glassEffect.release();
            glassEffect = null;
        }

        if (targetView != null) {
            Material.j(targetView);
            Material.k(targetView);
        }
    }

    public void dispatchTouch(MotionEvent event) {
        if (targetView == null || !AiosUtils.isAiosRom(targetView.getContext())) {
            return;
        }

        // Each effect gets the event independently; suspension silences only the touch handler.
        if (touchHandler != null && !suspended) {
            touchHandler.dispatchTouch(event);
        }

        // The SDK check matches startIconBlur, which never creates this effect below Android 13.
        if (iconBlurEffect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            iconBlurEffect.dispatchTouch(event);
        }
    }

    public void startIconBlur() {
        if (targetView == null) return;
        Context context = targetView.getContext();
        if (!AiosUtils.isAiosRom(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        // The previous effect is reset before the field is overwritten, instead of simply being
        // dropped.
        if (iconBlurEffect != null) {
            iconBlurEffect.reset();
        }
        PopupMotionConfig config = PopupMotionConfig.createBouncy(context);
        iconBlurEffect = new LiquidDelegate(targetView, config);
    }

    public void reset() {
        // Each effect is torn down first. Then the animator is cancelled and cleared and the
        // animating flag is reset; suspended keeps its value.
        releaseGlass();
        stopTouchEffect();
        stopIconBlur();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animating = false;
    }

    public void stopIconBlur() {
        // The reset runs only under the same SDK and ROM conditions that startIconBlur needs, but
        // the field is cleared in every case.
        if (iconBlurEffect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (targetView != null && AiosUtils.isAiosRom(targetView.getContext())) {
                iconBlurEffect.reset();
            }
        }
        iconBlurEffect = null;
    }

    public void stopTouchEffect() {
        if (touchHandler != null) {
            touchHandler.release();
            touchHandler = null;
        }
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
}
