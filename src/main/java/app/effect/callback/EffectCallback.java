/*
 * Adds eight effect lifecycle callbacks on top of the three inherited listeners, so one
 * implementer receives every notification. Started and ended take identical child-flag, scale,
 * center and animation-type arguments. Started, visible, resized and moved pass a RefreshHeader2,
 * while ended, toggled, size-changed and progress pass a RefreshHeaderExtension.
 */
package app.effect.callback;

import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;

/**
 * Effect callback interface combining the frame, render-event and pair listeners.
 */
public interface EffectCallback extends FrameListener2, RenderEventListener, PairListener {
    void onEffectStarted(RefreshHeader2 context, boolean isChildEffect, float scaleX, int centerX, int centerY, int animationType);

    void onEffectEnded(RefreshHeaderExtension context, boolean isChildEffect, float scaleX, int centerX, int centerY, int animationType);

    void onEffectToggled(RefreshHeaderExtension preference, boolean enabled);

    void onEffectSizeChanged(RefreshHeaderExtension context, int width, int height);

    void onEffectProgress(RefreshHeaderExtension context, int centerX, int centerY);

    void onEffectVisible(RefreshHeader2 context, boolean isScaleDown);

    void onEffectResized(RefreshHeader2 context, int centerX, int centerY);

    void onEffectMoved(RefreshHeader2 context, int width, int height);
}
