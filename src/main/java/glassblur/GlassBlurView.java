/*
 * Glass-effect wrapper for a view that builds its GlassParams from the current material scene,
 * supplies a shadow tinted with the given background color, and adapts floating action buttons.
 * getGlassParams picks a plain compat fallback, a weak preset or a strong/medium preset, with
 * applyGlassStyle filling the shared mask layers before any blur radius override.
 * setSelfRenderEnabled hides the wrapped view while self rendering is off, and drawContentToBitmap
 * hides a FAB's own blur and shadow children while the content is captured so they do not appear
 * in the bitmap.
 */
package glassblur;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.uidesign.transition.GlassParams;
import com.torviria.uidesign.transition.NorsaNia;
import com.torviria.uidesign.transition.ViewNorsaNia;
import com.torviria.widget.button.fab.AbsFabButton;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import app.tornevan.ShadowEffectDelegate;
import app.liquid.LiquidDelegate;
import glass2.GlassPreset;

public class GlassBlurView extends ViewNorsaNia {

    public int backgroundColor;

    /**
     * backgroundColor tints mask layers 4 and 5 and the shadow; it is also assigned to the
     * inherited mCompatBackgroundColor.
     */
    public GlassBlurView(View view, int backgroundColor) {
        super(view);
        this.backgroundColor = backgroundColor;
        mCompatBackgroundColor = backgroundColor;
    }


    @Override
    public GlassParams getGlassParams() {
        Scene2 currentScene = Material.getCurrentScene();
        // Without a current scene the combined LIGHT_OR_DARK mode and STRONG_OR_MEDIUM setting are
        // used, which leads into the strong/medium branch.
        Scene2.UiMode uiMode = currentScene != null ? currentScene.getUiMode() : Scene2.UiMode.LIGHT_OR_DARK;
        Scene2.GlassSetting glassSetting = currentScene != null ? currentScene.getGlassSetting() : Scene2.GlassSetting.STRONG_OR_MEDIUM;
        GlassParams glassParams = null;
        // A disabled glass setting or a compat context gets a bare GlassParams carrying only the
        // compat background color and, below, the corner radius.
        if (glassSetting == Scene2.GlassSetting.OFF || ContextUtils.isCompat(view.getContext())) {
            glassParams = new GlassParams();
            glassParams.compatBackgroundColor = getCompatBackgroundColor();
        } else {
            if (glassSetting == Scene2.GlassSetting.WEAK) {
                // The weak preset id depends on whether the mode is exactly LIGHT; LIGHT_OR_DARK
                // and DARK both take the other id.
                glassParams = GlassParams.create(uiMode == Scene2.UiMode.LIGHT ? 1 : 254, uiMode, glassSetting);
                applyGlassStyle(glassParams, uiMode);
            } else {
                glassParams = GlassParams.create(401, uiMode, glassSetting);
                // applyGlassStyle sets blurRadius to 0.04, so the STRONG and MEDIUM overrides must
                // come after it; any other setting in this branch keeps 0.04.
                applyGlassStyle(glassParams, uiMode);
                if (glassSetting == Scene2.GlassSetting.STRONG) {
                    glassParams.blurRadius = 0.008f;
                } else if (glassSetting == Scene2.GlassSetting.MEDIUM) {
                    glassParams.blurRadius = 0.02f;
                }
            }
        }
        if (glassParams != null) {
            glassParams.cornerRadius = getRadius();
        }
        return glassParams;
    }

    /**
     * Writes six mask layers and the inner stroke light onto the given params, treating only an
     * exact DARK mode as dark. Layers 4 and 5 both use backgroundColor with swapped opacities, so
     * light modes show it through layer 4 and dark mode through layer 5.
     */
    public final void applyGlassStyle(GlassParams glassParams, Scene2.UiMode uiMode) {
        boolean isDark = uiMode == Scene2.UiMode.DARK;
        glassParams.blurRadius = 0.04f;
        glassParams.saturation = 0.0f;
        glassParams.finalOpacity = 1.0f;
        glassParams.maskFusion1 = 6;
        glassParams.maskColor1 = -6710887;
        glassParams.maskOpacity1 = 0.99f;
        glassParams.maskFusion2 = 13;
        glassParams.maskColor2 = -1;
        glassParams.maskOpacity2 = 0.99f;
        glassParams.maskFusion3 = 0;
        glassParams.maskColor3 = -1;
        glassParams.maskOpacity3 = 0.5f;
        glassParams.maskFusion4 = 11;
        glassParams.maskColor4 = backgroundColor;
        glassParams.maskOpacity4 = isDark ? 0.0f : 0.99f;
        glassParams.maskFusion5 = 9;
        glassParams.maskColor5 = backgroundColor;
        glassParams.maskOpacity5 = isDark ? 0.99f : 0.0f;
        glassParams.maskFusion6 = 4;
        glassParams.maskColor6 = -1;
        glassParams.maskOpacity6 = 0.1f;
        glassParams.setInnerStrokeLight(GlassPreset.STANDARD);
        // The inner stroke is dimmer in dark mode: 0.24 instead of 0.6.
        glassParams.innerStrokeLightIntensity = isDark ? 0.24f : 0.6f;
    }

    @Override
    public void setSelfRenderEnabled(boolean selfRenderEnabled) {
        super.setSelfRenderEnabled(selfRenderEnabled);
        // Alpha 0 hides the view itself while self rendering is off, and 1 shows it again.
        view.setAlpha(selfRenderEnabled ? 1.0f : 0.0f);
        // A FAB's liquid spring animation is cancelled and reset when rendering is turned off,
        // only on API 33 and above and only if the delegate exists.
        if (!selfRenderEnabled && view instanceof AbsFabButton) {
            LiquidDelegate delegate = ((AbsFabButton) view).getLiquidSpringAnimationDelegate();
            if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                delegate.cancelAndReset();
            }
        }
    }

    @Override
    public NorsaNia.ShadowParams getShadowParams() {
        Context context = view.getContext();
        boolean isEnabled = isBlurEnabled(context);
        float shadowSpread, shadowRange, shadowBlurRadius, shadowOffsetX, shadowOffsetY, alpha;
        if (isEnabled) {
            // Night mode means any uiMode night bits other than NIGHT_NO, including undefined, and
            // gives the lower 0.3 alpha.
            alpha = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO ? 0.3f : 0.4f;
            shadowSpread = DensityUtils2.dpToPxByContext(context, ShadowEffectDelegate.defaultSpread);
            shadowRange = DensityUtils2.dpToPxByContext(context, ShadowEffectDelegate.defaultRange);
            shadowBlurRadius = DensityUtils2.dpToPxByContext(context, ShadowEffectDelegate.defaultBlurRadius);
            shadowOffsetX = DensityUtils2.dpToPxByContext(context, ShadowEffectDelegate.defaultOffsetX);
            shadowOffsetY = DensityUtils2.dpToPxByContext(context,ShadowEffectDelegate.defaultOffsetY);
        } else {
            // With blur off the shadow uses fixed dp values converted to pixels and no horizontal
            // offset.
            alpha = 0.4f;
            shadowSpread = DensityUtils2.dpToPxByContext(context, 40f);
            shadowRange = DensityUtils2.dpToPxByContext(context, 3333f);
            shadowBlurRadius = DensityUtils2.dpToPxByContext(context, 883f);
            shadowOffsetY = DensityUtils2.dpToPxByContext(context, -600f);
            shadowOffsetX = 0f;
        }
        int shadowColor = ColorUtils2.withAlpha(backgroundColor, alpha);
        // The constructor takes spread, offsets, range and blur radius in that order, which
        // differs from the order they are computed in.
        return new NorsaNia.ShadowParams(1f, 0, shadowColor, shadowSpread, shadowOffsetX, shadowOffsetY, shadowRange, shadowBlurRadius);
    }

    @Override
    public void drawContentToBitmap(Canvas canvas) {
        // Only for FABs with blur enabled: the blur and shadow child views are made transparent
        // for the capture and their previous alphas are restored afterwards, so neither is drawn
        // into the bitmap.
        if (isBlurEnabled(view.getContext()) && view instanceof AbsFabButton) {
            View fabBlurView = ((AbsFabButton) view).getFabBlurView();
            View shadowView = ((AbsFabButton) view).getShadowView();
            float blurViewAlpha = fabBlurView.getAlpha();
            float shadowAlpha = shadowView.getAlpha();
            fabBlurView.setAlpha(0f);
            shadowView.setAlpha(0f);
            super.drawContentToBitmap(canvas);
            // Restoring after the super call leaves the on-screen look unchanged once the capture
            // is done.
            fabBlurView.setAlpha(blurViewAlpha);
            shadowView.setAlpha(shadowAlpha);
            return;
        }
        super.drawContentToBitmap(canvas);
    }
}
