/*
 * Single-method listener that receives a RefreshContent through onRenderEvent.
 */
package app.effect.callback;

import ui.refresh.RefreshContent;

public interface RenderEventListener {
    void onRenderEvent(RefreshContent renderContext);
}
