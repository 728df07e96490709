/*
 * Wraps a context so that getResources returns a lazily built ResourcesBridge around the base
 * resources, mapping ids through the helper set by setResourceHelper. Changing the helper drops
 * the cached bridge, so the next getResources builds one for the new helper. getResMapId and
 * loadIsolateResourceXml are shortcuts into the bridge and the helper.
 */
package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.torviria.resmap.map.MapInterface;

/** A context whose resources go through a ResourcesBridge, mapped by the helper it is given. */
public class ContextBridge extends ContextWrapper {
    private MapInterface resourceHelper;
    private ResourcesBridge resources;

    public ContextBridge(Context base) {
        super(base);
    }

    public ContextBridge setResourceHelper(MapInterface helper) {
        this.resourceHelper = helper;
        // Clearing the cache forces the next getResources to wrap the new helper; without it the
        // old helper would keep mapping.
        this.resources = null;
        return this;
    }

    public MapInterface getResourceHelper() {
        return resourceHelper;
    }

    /** True when a mapping helper is set, so the views inflated here take mapped resources. */
    public boolean isFitConfig() {
        return resourceHelper != null;
    }

    @Override
    public Resources getResources() {
        // Built on first use and cached; a null helper still yields a bridge, which then passes
        // every id through unchanged.
        if (resources == null) {
            resources = new ResourcesBridge(super.getResources(), resourceHelper);
        }
        return resources;
    }

    /** The id that the mapping helper gives for resId, or resId itself when nothing maps it. */
    public int getResMapId(int resId) {
        // The cast holds because getResources here always returns a ResourcesBridge.
        return ((ResourcesBridge) getResources()).map(resId);
    }

    /** Loads the helper's extra mappings from an XML resource; returns this bridge for chaining. */
    public ContextBridge loadIsolateResourceXml(int xmlResId) {
        if (resourceHelper != null) {
            // Uses the base context's resources, so the XML itself is read without mapping.
            resourceHelper.loadIsolateResourceXml(getBaseContext().getResources(), xmlResId);
        }
        return this;
    }
}
