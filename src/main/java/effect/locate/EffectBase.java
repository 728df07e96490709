/*
 * Base ShapeNode that keeps the object passed at construction as host. Destruction is left
 * entirely to ShapeNode.
 */
package effect.locate;

import glrender.ShapeNode;

public abstract class EffectBase extends ShapeNode {
    public final Object host;

    public EffectBase(Object obj) {
        this.host = obj;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
