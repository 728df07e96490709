/*
 * Base for a group of RenderNodes with an id, a direction, a visibility flag, and clip and draw
 * bounds; subclasses decide which node getNode returns for an index.
 */
package app.reflect;

import android.graphics.Rect;
import android.graphics.RenderNode;

public abstract class RenderGroup {
    public Rect clipBounds;
    public int dir;
    public Rect drawUnion;
    public int gid;
    public RenderNode[] nodes;
    public boolean visible;

    public abstract RenderNode getNode(int i);
}
