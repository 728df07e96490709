/*
 * Holds a MiroZoEffect for the LightListener interface and adds no behaviour of its own.
 */
package mirozo;

import app.touch2.LightListener;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

public final class EffectHolder implements LightListener {
    public final MiroZoEffect effect;

    public EffectHolder(MiroZoEffect effect) {
        this.effect = effect;
    }
}
