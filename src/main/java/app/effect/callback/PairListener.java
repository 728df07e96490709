/*
 * Listener given a RefreshContent together with a primary and secondary EffectNode.
 */
package app.effect.callback;

import constant.EffectNode;
import ui.refresh.RefreshContent;

public interface PairListener {
    void onPairChanged(RefreshContent refreshContent, EffectNode primaryConfig, EffectNode secondaryConfig);
}
