/*
 * Static slots for one weakly held object and an int id.
 */
package lighteffect.smear;

import java.lang.ref.WeakReference;

public abstract class WeakViewHolder {
    public static WeakReference cachedRef;
    public static int cacheId;
}
