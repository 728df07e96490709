/*
 * Runs on each animation update to step the light physics inside a trace section. It does nothing
 * until the effect is initialized and has a render engine. It then checks the frame invariants,
 * stops the loop when no node remains, and otherwise advances the physics and stops the loop once
 * the touch is stationary.
 */
package mirozo;

import app.animation3.AnimationConfig;
import app.diag.TraceUtils;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

public final class TickListener implements AnimationConfig.UpdateListener {
    public final MiroZoEffect effect;

    public TickListener(MiroZoEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onUpdate(float dtSec, int frameCount) {
        MiroZoEffect effect = this.effect;
        TraceUtils.traceBegin("[LightEffect]TL#onTick");
        try {
            if (!effect.initialized) return;
            LightPhysicsDriver driver = effect.renderEngine;
            if (driver == null) return;

            // Runs before the node-count test, so the check sees the state in which the loop may
            // stop.
            effect.frameStats.check(driver.strategy, driver.node, effect.frameLoopRunning);

            if (effect.renderEngine.getNodeCount() == 0) {
                effect.stopFrameLoop("no_active_node");
                return;
            }

            effect.renderEngine.updatePhysics();
            MiroZoLog.logTick(System.nanoTime(), frameCount);

            if (effect.renderEngine.isTouchStationary()) {
                MiroZoLog.logIdle();
                effect.stopFrameLoop("position_stable");
            }
        } finally {
            TraceUtils.traceEnd();
        }
    }
}
