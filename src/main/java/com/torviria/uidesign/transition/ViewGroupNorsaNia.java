/*
 * Adds a container to the view-backed transition target. Size, location and drawing all still come
 * from the anchor view given to the parent.
 */
package com.torviria.uidesign.transition;

import android.view.View;
import android.view.ViewGroup;

/** A transition target for a container, anchored on one of its views. */
public class ViewGroupNorsaNia extends ViewNorsaNia {
    protected final ViewGroup group;

    public ViewGroupNorsaNia(ViewGroup group, View anchor, float cornerRadius) {
        // The anchor, not the group, is the view that is measured and drawn.
        super(anchor, cornerRadius);
        this.group = group;
    }

    public ViewGroup getGroup() {
        return group;
    }
}
