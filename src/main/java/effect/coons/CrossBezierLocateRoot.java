/*
 * A named LayerNode that holds a Coons render node and its LocationEffect, so CoonsGLDrawer can
 * return both as one output object. Both references are final and set once.
 */
package effect.coons;

import glrender.LayerNode;
import effect.locate.LocationEffect;
import app.sydavan.CoonsPriveRixRenderNode;

public final class CrossBezierLocateRoot extends LayerNode {
    public final LocationEffect locateEffect;
    public final CoonsPriveRixRenderNode shader;

    public CrossBezierLocateRoot(CoonsPriveRixRenderNode coonsPriveRixRenderNode, LocationEffect locationEffect) {
        super("cross_bezier_locate_root");
        this.shader = coonsPriveRixRenderNode;
        this.locateEffect = locationEffect;
    }
}
