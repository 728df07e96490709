/*
 * Holds the given LoadingLightEffect in panelLight while serving as a
 * LoadingDiffusionNode.EndListener; it is fixed at construction.
 */
package panellight.adapter;

import com.vivo.systemlighteffect.panellight.LoadingDiffusionNode;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;

public final class PanelLightStateAdapter implements LoadingDiffusionNode.EndListener {
    public final LoadingLightEffect panelLight;

    public PanelLightStateAdapter(LoadingLightEffect loadingLightEffect) {
        this.panelLight = loadingLightEffect;
    }
}
