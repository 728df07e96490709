/*
 * Global effect listener that starts the debug IPC client, if enabled, whenever an effect attaches
 * to a view that has a context.
 */
package app.view.effect;

import android.view.View;

import app.effect.BaseCanvasEffect;
import app.effect.EffectUtils;

import debug.DebugIpcClient;

/**
 * View和特效关联变化的全局监听器
 *
 * 监听关联Effect的View添加和移除事件
 * 当关联的View开始时初始化并检查DebugServer
 *
 */
public final class ViewEffectCallback implements EffectUtils.ViewEffectCallback {

    @Override
    public final void onEffectAttached(View view, BaseCanvasEffect baseCanvasEffect, int i) {
        if (view != null && view.getContext() != null) {
            DebugIpcClient.startIfEnabled(view.getContext());
        }
    }

    /**
     * Detach events are ignored; nothing started on attach is stopped here.
     */
    @Override
    public final void onEffectDetached(View view, int i) {
    }
}
