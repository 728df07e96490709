package ambientlight;

import android.view.View;

import app.vibrancy.VibrancyUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.a_2;

import java.util.function.Consumer;

/**
 * Runs when an ambient animation ends and clears the vibrancy effect on the drawable's view if D()
 * still reports it.
 */
public class AmbientLightEndCallback implements a_2.a_3 {
    private final AmbientLightDrawable outerDrawable;
    private final AmbientLightEffect effect;

    public AmbientLightEndCallback(AmbientLightDrawable drawable, AmbientLightEffect ef) {
        this.outerDrawable = drawable;
        this.effect = ef;
    }

    @Override
    public void onAnimationEnd() {
        // The same D() check and the same 2 and 1 arguments as startIconAnimation, so only
        // vibrancy that was applied gets cleared.
        if (effect.D()) {
            AmbientLightDrawable.applyEffect(
                    outerDrawable,
                    (Consumer<View>) v -> VibrancyUtils.clearVibrancyEffect(v,
                            2,
                            1));
        }
    }
}
