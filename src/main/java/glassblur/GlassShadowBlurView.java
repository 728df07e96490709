/*
 * Variant of GlassBlurView that also sets the inherited corner radius field and supplies its own
 * shadow parameters. Its getShadowParams computes the same values as the parent's: a
 * theme-dependent alpha with the delegate defaults when blur is enabled, fixed dp values
 * otherwise, tinted with backgroundColor.
 */
package glassblur;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.uidesign.transition.NorsaNia;

import app.tornevan.ShadowEffectDelegate;

public class GlassShadowBlurView extends GlassBlurView {

    public GlassShadowBlurView(View mView, int backgroundColor, float radius) {
        super(mView, backgroundColor);
        // The radius is stored in the inherited mRadius after the parent constructor has set both
        // background colors.
        mRadius = radius;
    }

    @Override
    public NorsaNia.ShadowParams getShadowParams() {
        Context context = view.getContext();
        boolean isEnabled = isBlurEnabled(context);
        float shadowSpread, shadowRange, shadowBlurRadius, shadowOffsetX, shadowOffsetY, alpha;
        if (isEnabled) {
            // Any night bits other than NIGHT_NO count as night here too, giving 0.3 instead of
            // 0.4.
            alpha = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO ? 0.3f : 0.4f;
            shadowSpread = DensityUtils2.dpToPxByContext(context, ShadowEffectDelegate.defaultSpread);
            shadowRange = DensityUtils2.dpToPxByContext(context, ShadowEffectDelegate.defaultRange);
            shadowBlurRadius = DensityUtils2.dpToPxByContext(context, ShadowEffectDelegate.defaultBlurRadius);
            shadowOffsetX = DensityUtils2.dpToPxByContext(context, ShadowEffectDelegate.defaultOffsetX);
            shadowOffsetY = DensityUtils2.dpToPxByContext(context, ShadowEffectDelegate.defaultOffsetY);
        } else {
            alpha = 0.4f;
            shadowSpread = DensityUtils2.dpToPxByContext(context, 40f);
            shadowRange = DensityUtils2.dpToPxByContext(context, 3333f);
            shadowBlurRadius = DensityUtils2.dpToPxByContext(context, 883f);
            shadowOffsetY = DensityUtils2.dpToPxByContext(context, -600f);
            shadowOffsetX = 0f;
        }
        // The shadow color is backgroundColor with the chosen alpha, so the shadow follows the
        // same tint as the glass mask layers.
        int shadowColor = ColorUtils2.withAlpha(backgroundColor, alpha);
        return new NorsaNia.ShadowParams(1f, 0, shadowColor, shadowSpread, shadowOffsetX, shadowOffsetY, shadowRange, shadowBlurRadius);

    }
}
