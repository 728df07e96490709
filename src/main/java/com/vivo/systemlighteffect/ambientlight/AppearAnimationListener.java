/*
 * Runs when a node's appear animation finishes. It logs the node's effectId and hdrRatio. If the
 * ratio is above 1, it switches HDR off on the node's paint and reports level 1.0 to the impl's
 * callback when one is set. In every case it then calls invokeCallback on the impl's light effect.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.diag.ViewHdrUtils;

import callMe.DebugLog;

import listener.LevelChangeListener;

public final class AppearAnimationListener implements AmbientEffectNode.Listener {
    public final AmbientLightEffectImpl effectImpl;
    public final AmbientEffectNode node;

    public AppearAnimationListener(AmbientLightEffectImpl effectImpl, AmbientEffectNode node) {
        this.effectImpl = effectImpl;
        this.node = node;
    }

    @Override
    public final void onAnimationEnd() {
        StringBuilder sb = new StringBuilder();
        sb.append("startAppearAnimation onAnimationEnd effectId:");
        sb.append(node.effectId);
        sb.append("; hdrRatio = ");
        DebugLog.appendAndLog(sb, node.hdrRatio, "AmbientLightEffectImpl");
        float hdrRadio = node.hdrRatio;
        if (hdrRadio > 1.0f) {
            ViewHdrUtils.setPaintHdrInfo(node.paint, false, 1.0f);
            LevelChangeListener levelChangeListener = effectImpl.mCallback;
            if (levelChangeListener != null) {
                levelChangeListener.onLevelChanged(1.0f);
            }
        }
        effectImpl.mLightEffect.invokeCallback();
    }
}
