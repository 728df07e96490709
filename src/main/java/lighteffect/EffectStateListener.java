package lighteffect;

import lighteffect5.SizeListener;

/**
 * A light effect that follows the layout of its own area; it is registered as the effect's size
 * listener.
 */
public interface EffectStateListener extends SizeListener {
}
