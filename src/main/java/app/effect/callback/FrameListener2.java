/*
 * Single-method listener that receives a RefreshContent through onFrame.
 */
package app.effect.callback;

import ui.refresh.RefreshContent;

public interface FrameListener2 {
    void onFrame(RefreshContent renderContext);
}
