package ambientlight;

import android.view.View;

import app.vibrancy.VibrancyUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;

import java.util.function.Consumer;

/**
 * Runs when an ambient animation ends and clears the vibrancy effect on the drawable's view if vibrancy
 * still reports it.
 */
public class AmbientLightEndCallback implements AmbientEffectNode.Listener {
    private final AmbientLightDrawable outerDrawable;
    private final AmbientLightEffect effect;

    public AmbientLightEndCallback(AmbientLightDrawable drawable, AmbientLightEffect ef) {
        this.outerDrawable = drawable;
        this.effect = ef;
    }

    @Override
    public void onAnimationEnd() {
        // The same vibrancy check and the same 2 and 1 arguments as startIconAnimation, so only
        // vibrancy that was applied gets cleared.
        if (effect.isLoopEnabled()) {
            AmbientLightDrawable.applyEffect(
                    outerDrawable,
                    (Consumer<View>) v -> VibrancyUtils.clearVibrancyEffect(v,
                            2,
                            1));
        }
    }
}
