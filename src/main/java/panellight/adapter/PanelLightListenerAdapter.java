/*
 * Holds the given LoadingLightEffect in panelLight while serving as a
 * LoadingDiffusionNode.StateListener; the reference is fixed at construction.
 */
package panellight.adapter;

import com.vivo.systemlighteffect.panellight.LoadingDiffusionNode;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;

public final class PanelLightListenerAdapter implements LoadingDiffusionNode.StateListener {
    public final LoadingLightEffect panelLight;

    public PanelLightListenerAdapter(LoadingLightEffect loadingLightEffect) {
        this.panelLight = loadingLightEffect;
    }
}
