/*
 * Tears the effect down when its view leaves the window: clears the render engine if there is one,
 * stops the frame loop, returns the frame statistics to blank values and releases the effect.
 * Attaching does nothing.
 */
package mirozo;

import android.view.View;

import app.diag.RenderLog;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

public final class AttachListener implements View.OnAttachStateChangeListener {
    public final MiroZoEffect effect;

    public AttachListener(MiroZoEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        MiroZoLog.log("[TL-Renderer] onViewDetachedFromWindow: auto interrupt to stop frame loop");
        MiroZoEffect e = this.effect;
        if (e.renderEngine != null) {
            e.renderEngine.clear();
        }
        // The loop is stopped before the statistics are reset and the effect is released.
        e.stopFrameLoop("interrupted");
        MiroZoInvariants inv = e.frameStats;

        // Times go back to -1 and the last state to 1, which is also the state a new LightUnit
        // starts in.
        inv.roundStartTime = -1L;
        inv.lastRoundId = 0L;
        inv.zombieSince = -1L;
        inv.pendingFadeSince = -1L;
        inv.lastState = 1;
        inv.hadRound = false;
        e.release();
        // 状态变更
        if (MiroZoLog.enabled) {
            if (MiroZoLog.stateLogEnabled) RenderLog.verbose("MiroZo", String.format("[TL-State] id:%d, INTERRUPTED, reason=%s", -1, "MiroZoEffect.interrupt"));
        }
    }
}
