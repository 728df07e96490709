/*
 * Holds an effect weak reference beside the shared host; clear() only nulls that reference.
 */
package app.lighteffect2;

import java.lang.ref.WeakReference;

/**
 * 持有一个弱引用，清理时处理其引用对象并将弱引用置空。
 */
public class WeakRefCleaner {
    public WeakReference effectRef;
    public final LightEffectHolder host;

    public WeakRefCleaner(LightEffectHolder host) {
        this.host = host;
    }

    public void clear() {
        this.effectRef = null;
    }
}
