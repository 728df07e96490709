/*
 * Stores keyed RenderGroups in insertion order. It can build a debug string of every group's
 * state, and it can filter the groups that are visible, match a direction and have a recorded
 * display list on a chosen node.
 */
package app.reflect;

import android.graphics.RenderNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class RenderGroupRegistry {
    public final LinkedHashMap groups = new LinkedHashMap();

    /**
     * Reads nodes[0] and nodes[1] directly as the gradient and edge nodes, so each group's nodes
     * array needs at least two entries; a null node prints false rather than failing.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder("[");
        for (Map.Entry entry : (Set<Map.Entry>) this.groups.entrySet()) {
            RenderGroup renderGroup = (RenderGroup) entry.getValue();
            sb.append("(key=");
            sb.append(entry.getKey());
            sb.append(" gid=");
            sb.append(renderGroup.gid);
            sb.append(" dir=");
            sb.append(renderGroup.dir);
            sb.append(" visible=");
            sb.append(renderGroup.visible);
            sb.append(" drawUnion=");
            sb.append(renderGroup.drawUnion);
            sb.append(" gradHasDL=");
            RenderNode[] nodes = renderGroup.nodes;
            sb.append(nodes[0] != null && nodes[0].hasDisplayList());
            sb.append(" edgeHasDL=");
            RenderNode[] nodes2 = renderGroup.nodes;
            sb.append(nodes2[1] != null && nodes2[1].hasDisplayList());
            sb.append(")");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Filters to visible groups of direction dir whose node bucket has a recorded display list.
     */
    public final void collectVisible(int dir, int bucket, ArrayList arrayList) {
        if (arrayList == null) {
            arrayList = new ArrayList();
        } else {
            // The list is cleared first, so results never accumulate across calls.
            arrayList.clear();
        }
        // Iteration follows LinkedHashMap insertion order, so matching groups come out in the
        // order they were added.
        Iterator it = this.groups.values().iterator();
        while (it.hasNext()) {
            RenderGroup renderGroup = (RenderGroup) it.next();
            if (renderGroup.visible && renderGroup.dir == dir) {
                // A group is skipped when its node for this bucket is null or has not been
                // recorded yet.
                RenderNode node = renderGroup.getNode(bucket);
                if (node != null && node.hasDisplayList()) {
                    arrayList.add(renderGroup);
                }
            }
        }
    }
}
