/*
 * Applies or removes a render-effect blur on views. Applying needs API 33 and clearing needs API
 * 31; below those levels both calls do nothing.
 */
package rxui.util;

import android.os.Build;
import android.view.View;

import blur.BlurConfig;
import blur.RenderEffects;

public abstract class BlurUtils {
    public static void setBlurRadius(float fraction, View... views) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }

        // Fractions under 0.01 count as no blur, so the effect is cleared rather than built.
        if (fraction < 0.01f) {
            clearBlur(views);
            return;
        }

        for (View view : views) {
            BlurConfig config = BlurConfig.create(0.0f, 20.0f);
            config.setFraction(fraction);
            view.setRenderEffect(RenderEffects.createViewEffect(view, config));
        }
    }

    public static void clearBlur(View... views) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }

        for (View view : views) {
            view.setRenderEffect(null);
        }
    }
}
