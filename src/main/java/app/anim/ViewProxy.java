/*
 * Calls View methods that are looked up by name through reflection: a link flag and creating,
 * destroying or repositioning a root-window animation leash. If View lacks a method or the call
 * throws, the failure is logged and swallowed, so callers get a null leash or no effect instead of
 * an exception.
 */
package app.anim;

import android.view.SurfaceControl;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import log.Logger;

public class ViewProxy {

    /**
     * Keyed by method name alone; each name used here is always looked up with one fixed parameter
     * list.
     */
    private final Map<String, Method> methodCache = new ConcurrentHashMap<>();
    private final View view;
    public ViewProxy(View view) {
        this.view = view;
    }

    /** 按方法名缓存 Method。 */
    private Method getViewMethod(String name, Class<?>... params) throws NoSuchMethodException {
        Method method = methodCache.get(name);
        if (method == null) {
            method = View.class.getMethod(name, params);
            methodCache.put(name, method);
        }
        return method;
    }

    public void enableLiquidLink(boolean enabled) {
        // The exception is caught and logged, so a View without this method simply leaves the link
        // flag unset.
        try {
            Method m = getViewMethod("setLinkForLiquid", boolean.class);
            m.invoke(view, enabled);
        } catch (Exception e) {
            Logger.warn("ViewProxy", "setLinkForLiquid failed: ");
        }
    }

    public SurfaceControl createRootWindowLeash() {
        // The link is turned on before the leash is created, even if the creation then fails.
        enableLiquidLink(true);
        try {
            Method m = getViewMethod("createRootWindowAnimationLeash");
            // Returns null when the lookup or the call fails, so callers must check for null
            // before using the leash.
            return (SurfaceControl) m.invoke(view);
        } catch (Exception e) {
            Logger.warn("ViewProxy", "createRootWindowAnimationLeash failed: " + e);
            return null;
        }
    }

    public void destroyRootWindowLeash() {
        try {
            Method m = getViewMethod("destroyRootWindowAnimationLeash");
            m.invoke(view);
        } catch (Exception e) {
            Logger.warn("ViewProxy", "destroyRootWindowAnimationLeash failed: " + e);
        }
    }

    public void updateWindowLeashPosition(int gravity, int viewRotation,
            float alpha, float scaleX, float scaleY, float offsetY) {
        try {
            // The six parameter types must match the argument order passed to invoke below; a
            // mismatch ends in the logged catch.
            Method m = getViewMethod("updateWindowAnimationLeashPosition",
                    int.class, int.class, float.class, float.class, float.class, float.class);
            m.invoke(view, gravity, viewRotation, alpha, scaleX, scaleY, offsetY);
        } catch (Exception e) {
            Logger.warn("ViewProxy", "updateWindowAnimationLeashPosition(x,y,sx,sy,px,py) failed: " + e);
        }
    }

}
